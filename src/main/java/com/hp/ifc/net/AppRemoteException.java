package com.hp.ifc.net;

/**
 * A remote call failed: the call could not be sent, its answer could not be read, or the
 * server threw an exception that the called method does not declare. getDetail gives the
 * exception behind it.
 */
public class AppRemoteException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	/** A failure with its text and the exception behind it (may be null). */
	public AppRemoteException(String message, Throwable detail)
	{
		// The detail is stored as the cause, so getDetail and getCause always agree; subclasses
		// pass theirs through here.
		super(message, detail);
	}

	/** The exception behind the failure, or null: the cause given to the constructor. */
	public Throwable getDetail()
	{
		return getCause();
	}
}
