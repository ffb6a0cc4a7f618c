package com.hp.ifc.net.tcp;

import com.hp.ifc.util.AppCompilerDirectives;
import com.hp.ifc.util.AppLog;

/**
 * The ITP request that the current thread serves: it adds up the time its queries take.
 * The ITP request handler begins one for each request and ends it when the reply is sent.
 */
public class AppItpTransaction
{
	/**
	 * One slot per thread, so each request thread sees only its own transaction. The slot is
	 * untyped, so getCurrentTransaction casts.
	 */
	private static final ThreadLocal current = new ThreadLocal();

	private long queryTime;
	private long startTime;
	private String service;
	private String method;

	/** The transaction of the current thread, or null outside an ITP request. */
	public static AppItpTransaction getCurrentTransaction()
	{
		return (AppItpTransaction) current.get();
	}

	/** Begins the transaction of a request on the current thread: the service, its method and arguments. */
	public static AppItpTransaction begin(String service, String method, Object[] arguments)
	{
		AppItpTransaction transaction = new AppItpTransaction();
		// Wall-clock start; end logs the difference from it in milliseconds.
		transaction.startTime = System.currentTimeMillis();
		transaction.setCurrentRequest(service, method, arguments, false);
		// Replaces any transaction still current on this thread without ending it.
		current.set(transaction);
		return transaction;
	}

	/**
	 * Ends the transaction: the current thread serves no request any more. Debug builds log
	 * the request with its time and the time of its queries.
	 */
	public void end()
	{
		// Clears the slot only while this transaction is still the current one, so ending an older
		// transaction after a newer begin on the same thread leaves the newer one in place.
		if (current.get() == this)
			current.set(null);
		if (AppCompilerDirectives.DEBUG)
			AppLog.log("ITP", service + "." + method + ": " + (System.currentTimeMillis() - startTime) + " ms, queries " + queryTime + " ms");
	}

	/** Records the request that the transaction serves: the service and its method, for the debug log. */
	public void setCurrentRequest(String service, String method, Object[] arguments, boolean readOnly)
	{
		this.service = service;
		this.method = method;
	}

	/** Adds the time a query took, in milliseconds. */
	public void addQueryTime(long milliseconds)
	{
		// Sums every query of the request; end shows the total.
		queryTime += milliseconds;
	}
}
