package com.hp.ifc.net;

/**
 * A remote call lost its connection: reading or writing failed after the connection was made,
 * so the call may or may not have run on the server. getDetail gives the IOException.
 */
public class AppConnectIOException extends AppRemoteException
{
	private static final long serialVersionUID = 1L;

	/**
	 * The call may have run on the server, so repeating it may run it twice.
	 */
	public AppConnectIOException(String message, Throwable detail)
	{
		super(message, detail);
	}
}
