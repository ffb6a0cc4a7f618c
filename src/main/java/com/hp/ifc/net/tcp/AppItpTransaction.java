package com.hp.ifc.net.tcp;

/**
 * The ITP request that the current thread serves: it adds up the time its queries take.
 */
public class AppItpTransaction
{
	private static final ThreadLocal current = new ThreadLocal();

	private long queryTime;
	private String service;
	private String method;
	private Object[] arguments;

	/** The transaction of the current thread, or null outside an ITP request. */
	public static AppItpTransaction getCurrentTransaction()
	{
		return (AppItpTransaction) current.get();
	}

	/** Records the request that the transaction serves: the service, its method and arguments. */
	public void setCurrentRequest(String service, String method, Object[] arguments, boolean readOnly)
	{
		this.service = service;
		this.method = method;
		this.arguments = arguments;
	}

	/** Adds the time a query took, in milliseconds. */
	public void addQueryTime(long milliseconds)
	{
		queryTime += milliseconds;
	}
}
