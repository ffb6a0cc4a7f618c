package com.hp.ifc.net.tcp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

/**
 * A connection that an end point accepted: its socket's streams and the client's address.
 */
public class AppTcpConnection
{
	/** The requests served by all end points since the start. */
	private static long requestsProcessed;

	private final Socket socket;
	private final AppEndPoint endPoint;
	private boolean closed;

	/**
	 * Only code in this package can create a connection.
	 */
	AppTcpConnection(Socket socket, AppEndPoint endPoint)
	{
		this.socket = socket;
		this.endPoint = endPoint;
	}

	public InputStream getInputStream() throws IOException
	{
		return socket.getInputStream();
	}

	public OutputStream getOutputStream() throws IOException
	{
		return socket.getOutputStream();
	}

	/** The client's address. */
	public InetAddress getInetAddress()
	{
		return socket.getInetAddress();
	}

	/** The client's port. */
	public int getPort()
	{
		return socket.getPort();
	}

	/** The client's end of the connection, like ITP://10.1.2.3:4711. */
	public String getRemoteURL()
	{
		return endPoint.getProtocol() + "://" + getInetAddress().getHostAddress() + ":" + getPort();
	}

	/** Closes the connection; closing it again does nothing. */
	public void close()
	{
		// Only the flag is under the lock. The removal and the socket close run once, outside it,
		// in the caller that set the flag first.
		synchronized (this)
		{
			if (closed)
				return;
			closed = true;
		}
		// The connection leaves the set before its socket is closed.
		AppConnectionSet.remove(this);
		try
		{
			socket.close();
		}
		catch (IOException e)
		{
			// closed anyway
		}
	}

	synchronized boolean isClosed()
	{
		return closed;
	}

	AppEndPoint getEndPoint()
	{
		return endPoint;
	}

	/** The number of requests that the end points served since the start. */
	public static synchronized long getRequestProcessed()
	{
		return requestsProcessed;
	}

	/**
	 * Synchronized because every connection thread calls it after each request.
	 */
	static synchronized void requestProcessed()
	{
		requestsProcessed++;
	}
}
