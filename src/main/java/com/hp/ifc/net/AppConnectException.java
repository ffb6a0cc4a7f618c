package com.hp.ifc.net;

/**
 * A remote call found no connection: the server could not be reached (no one listens on the
 * port, the host does not answer in time, ...). getDetail gives the exception of the connect,
 * e.g. a java.net.ConnectException "Connection refused".
 */
public class AppConnectException extends AppRemoteException
{
	private static final long serialVersionUID = 1L;

	/**
	 * Unlike AppConnectIOException, this means the call never reached the server.
	 */
	public AppConnectException(String message, Throwable detail)
	{
		super(message, detail);
	}
}
