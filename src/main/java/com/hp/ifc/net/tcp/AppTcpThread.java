package com.hp.ifc.net.tcp;

import java.io.EOFException;
import java.io.IOException;
import java.net.SocketException;

import com.hp.ifc.util.AppLog;

/**
 * The thread that serves one connection of an end point through the end point's request
 * handler. Code that serves a request finds its connection with
 * ((AppTcpThread) Thread.currentThread()).getTcpConnection().
 */
public class AppTcpThread extends Thread
{
	private final AppTcpConnection connection;
	private final AppRequestHandler handler;

	AppTcpThread(ThreadGroup group, AppTcpConnection connection, AppRequestHandler handler)
	{
		super(group, handler.getProtocol() + " connection " + connection.getInetAddress().getHostAddress() + ":" + connection.getPort());
		this.connection = connection;
		this.handler = handler;
		// Daemon, so open connections do not keep the JVM running.
		setDaemon(true);
	}

	/** The connection that this thread serves. */
	public AppTcpConnection getTcpConnection()
	{
		return connection;
	}

	/**
	 * Hands the connection to the handler, again and again while the handler keeps it open,
	 * and closes it at the end. Each return of process counts as a request served.
	 */
	public void run()
	{
		try
		{
			do
			{
				handler.process(connection);
				// Counted only when process returns normally; a request that throws is not
				// counted.
				AppTcpConnection.requestProcessed();
			}
			while (!handler.closeAfterProcess() && !connection.isClosed());
		}
		catch (EOFException e)
		{
			// the client closed the connection
		}
		catch (SocketException e)
		{
			// the connection was reset or closed by the end point
		}
		catch (IOException e)
		{
			// Only I/O errors other than end of stream and socket errors are logged.
			AppLog.log(handler.getProtocol(), "Connection " + connection.getRemoteURL() + " failed: " + e);
		}
		catch (Throwable t)
		{
			AppLog.log(handler.getProtocol(), t);
		}
		finally
		{
			// Runs on every exit, errors included. close does nothing the second time, so a
			// handler that closed the connection itself does no harm.
			connection.close();
		}
	}
}
