package com.hp.ifc.net.tcp;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import com.hp.ifc.rep.AppSettings;
import com.hp.ifc.util.AppLog;

/**
 * A server's listening socket for one protocol. Its port is the value "port" of the server's
 * settings group of the protocol (AppSettings ITP, HTTP or SMTP), else the handler's default
 * port; a group with "activated" false keeps it closed. Each accepted connection is served on
 * its own AppTcpThread, in the end point's thread group, by the request handler.
 */
public class AppEndPoint
{
	private final ThreadGroup threadGroup;
	private final AppRequestHandler handler;
	private ServerSocket serverSocket;
	private int port;

	public AppEndPoint(ThreadGroup threadGroup, AppRequestHandler handler)
	{
		this.threadGroup = threadGroup;
		this.handler = handler;
	}

	/**
	 * Opens the port and starts accepting connections, unless the protocol is not activated
	 * or the end point runs already.
	 *
	 * @throws IOException if the port cannot be opened (e.g. another program uses it)
	 */
	public synchronized void start() throws IOException
	{
		// A second start while running does nothing.
		if (serverSocket != null)
			return;
		AppSettings settings = AppSettings.getServerSettings().getSubGroup(getProtocol());
		// A group without "activated" counts as activated.
		if (!settings.getPropertyAsBoolean("activated", true))
		{
			AppLog.log(getProtocol(), getProtocol() + " end point not activated");
			return;
		}
		port = settings.getPropertyAsInt("port", handler.getDefaultPort());
		// If the port cannot be opened, serverSocket stays null, so the end point counts as
		// stopped and start can be called again.
		final ServerSocket socket = new ServerSocket(port);
		serverSocket = socket;
		Thread listener = new Thread(threadGroup, getProtocol() + " end point " + port)
		{
			public void run()
			{
				// The listener gets the socket itself, so stop setting the field to null does not
				// affect it.
				listen(socket);
			}
		};
		listener.start();
		AppLog.log(getProtocol(), getProtocol() + " end point listening on port " + port);
	}

	private void listen(ServerSocket socket)
	{
		while (true)
		{
			Socket client;
			try
			{
				client = socket.accept();
			}
			catch (IOException e)
			{
				// accept throws once stop has closed the socket; only other failures are logged.
				if (!socket.isClosed())
					AppLog.log(getProtocol(), getProtocol() + " end point on port " + port + " stopped: " + e);
				return;
			}
			try
			{
				// Small replies such as ITP messages and SMTP lines go out at once, not held back
				// to be merged.
				client.setTcpNoDelay(true);
				AppTcpConnection connection = new AppTcpConnection(client, this);
				AppConnectionSet.add(connection);
				new AppTcpThread(threadGroup, connection, handler).start();
			}
			catch (Throwable t)
			{
				AppLog.log(getProtocol(), t);
				try
				{
					client.close();
				}
				catch (IOException e)
				{
					// closed anyway
				}
			}
		}
	}

	/** Stops accepting connections and closes the open connections of this end point. */
	public void stop()
	{
		// The lock covers only the socket; the connections are closed outside it.
		synchronized (this)
		{
			if (serverSocket == null)
				return;
			try
			{
				serverSocket.close();
			}
			catch (IOException e)
			{
				// closed anyway
			}
			serverSocket = null;
		}
		Vector connections = AppConnectionSet.getConnections();
		Object[] open;
		synchronized (connections)
		{
			// The copy is taken under the Vector's lock, so the Vector is not locked while
			// connections close.
			open = connections.toArray();
		}
		for (int i = 0; i < open.length; i++)
			if (((AppTcpConnection) open[i]).getEndPoint() == this)
				((AppTcpConnection) open[i]).close();
		AppLog.log(getProtocol(), getProtocol() + " end point on port " + port + " stopped");
	}

	/** True while the end point accepts connections. */
	public synchronized boolean isStarted()
	{
		return serverSocket != null;
	}

	/** The port it listens on (known once started). */
	public int getPort()
	{
		// 0 until the first start; after stop, it keeps the last port.
		return port;
	}

	/** The protocol of its request handler. */
	public String getProtocol()
	{
		return handler.getProtocol();
	}
}
