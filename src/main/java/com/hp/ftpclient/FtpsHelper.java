package com.hp.ftpclient;

import javax.net.SocketFactory;
import javax.net.ssl.SSLException;

/**
 * Prepares the secure sockets of an FTPS connection.
 */
public interface FtpsHelper
{
	/** Sets up the factory that opens the connection's sockets. */
	void initSocketFactory(SocketFactory socketFactory) throws SSLException;

	/** True if FTPS can be used. */
	boolean isSupported();

	/** Installs what FTPS needs, once before the first connection. */
	void initialize();
}
