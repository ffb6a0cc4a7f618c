package com.hp.ifc.sys;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Vector;

import com.hp.ifc.bus.AppServer;
import com.hp.ifc.net.AppConnectException;
import com.hp.ifc.net.AppConnectIOException;
import com.hp.ifc.net.AppRemoteException;
import com.hp.ifc.net.AppURL;
import com.hp.ifc.net.itp.AppItpRequestHandler;
import com.hp.ifc.net.tcp.AppEndPoint;
import com.hp.ifc.net.tcp.AppTcpThread;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.AppSettings;

/**
 * Hands out the objects behind the remote interfaces (the I... interfaces of the ps packages).
 * In the server, and for the server's own address while the server serves a request (see
 * proxyOf(Class, AppURL)), that is the object that implements the interface:
 * com.hp.ifc.bus.ps.IAppServerEntity is served by com.hp.ifc.bus.AppServerEntity, and the few
 * whose implementation has another name by the class that IMPLEMENTATIONS names.
 * <p>
 * For any other address, and for proxyOf(Class) in a program that runs as a client, it is a
 * proxy of the interface whose calls go over TCP to the ITP end point at that address, where
 * AppItpRequestHandler runs them (the wire format is described there). A client finds its
 * server in its settings: the host is the property "server" of the server settings group
 * (default: this host), the port that of its ITP group (AppSystem.getServerPort(), default 30999).
 * <p>
 * A proxy's call throws what the server's method threw (a RuntimeException or Error as it is,
 * a checked exception if the method declares it, else an AppRemoteException with it as detail);
 * AppConnectException if the server cannot be reached, AppConnectIOException if the connection
 * fails during the call. The connect waits at most the server setting "socketTimeOut" in
 * milliseconds (default 1000).
 * <p>
 * The connections to a server are kept for the next calls: at most the minimum of
 * setMinMaxClientConnections stay open unused, and at most its maximum are open at once (a call
 * beyond it waits for a free one).
 */
public class AppORB
{
	/**
	 * The implementations made by local, one for each interface, kept for the life of the program.
	 */
	private static final Hashtable implementations = new Hashtable();
	/** The remote interfaces whose implementation the name rule does not find, with it. */
	private static final String[][] IMPLEMENTATIONS = {
		{ "com.hp.ifc.util.ps.IAppEntityUsageManager", "com.hp.ifc.util.SrvEntityUsageManager" },
		{ "com.hp.itsm.srv.ps.IScheduleSLAReport", "com.hp.itsm.srv.slm.SrvSLA" } };
	/** The connections to each server, by AppURL. */
	private static final Hashtable pools = new Hashtable();

	/**
	 * By default one unused connection stays open to each server, and there is no limit on open
	 * ones.
	 */
	private static int minClientConnections = 1;
	private static int maxClientConnections = Integer.MAX_VALUE;

	/**
	 * The object behind the interface on this program's server: in the server its
	 * implementation, in a client a proxy of the server that its settings name.
	 */
	public static Object proxyOf(Class remoteInterface)
	{
		// In the server every call is local, and no settings are read.
		if (AppSystem.isServer())
			return local(remoteInterface);
		String host = AppSettings.getServerSettings().getProperty("server", AppSystem.getLocalHostname());
		try
		{
			return remote(remoteInterface, new AppURL("ITP", host, AppSystem.getServerPort()));
		}
		catch (UnknownHostException e)
		{
			throw new AppConnectException("Unknown server host " + host + " for " + remoteInterface.getName(), e);
		}
	}

	/**
	 * The object behind the interface on the server at the address. A call to this server's own
	 * address is a direct call when it is made while serving a request of an end point (or before
	 * the ITP end point runs); from another thread of the server it goes through the ITP end point
	 * as a peer's call does, so that the implementation finds the connection of its thread.
	 */
	public static Object proxyOf(Class remoteInterface, AppURL url)
	{
		// A null address means this program's own server. The direct call needs both the own
		// address and either a thread of an end point or no ITP end point; every other call goes
		// over TCP, even to this server.
		if (url == null || isLocal(url) && (Thread.currentThread() instanceof AppTcpThread || !servesItp()))
			return proxyOf(remoteInterface);
		return remote(remoteInterface, url);
	}

	/** True in a server whose ITP end point runs. */
	private static boolean servesItp()
	{
		try
		{
			Vector endPoints = AppServer.getEndPoints();
			// Iterated under the vector's lock, so end points added or removed meanwhile cannot
			// break the loop.
			synchronized (endPoints)
			{
				for (int i = 0; i < endPoints.size(); i++)
					if (((AppEndPoint) endPoints.elementAt(i)).getProtocol().equals("ITP"))
						return true;
			}
		}
		catch (IOException e)
		{
			// no end points
		}
		return false;
	}

	/** Gives back an object got from proxyOf: the unused connections to its server are closed. */
	public static void release(Object proxy)
	{
		// Objects from local are not proxies and are left as they are.
		if (proxy == null || !Proxy.isProxyClass(proxy.getClass()))
			return;
		InvocationHandler handler = Proxy.getInvocationHandler(proxy);
		if (handler instanceof RemoteCall)
		{
			// The pool is shared by address, so this closes the unused connections of every proxy
			// of that server, not only this one's.
			ClientConnections pool = (ClientConnections) pools.get(((RemoteCall) handler).url);
			if (pool != null)
				pool.closeIdle();
		}
	}

	/**
	 * Sets how many unused connections to a server stay open (minimum) and how many may be
	 * open at once (maximum).
	 */
	public static synchronized void setMinMaxClientConnections(int min, int max)
	{
		// min may be 0, so that no connection stays unused. max is at least 1, so take can always
		// open a connection.
		minClientConnections = Math.max(0, min);
		maxClientConnections = Math.max(1, max);
	}

	/** True for this server's own address. */
	static boolean isLocal(AppURL url)
	{
		// A client never has a local address. The port is checked before the host.
		if (!AppSystem.isServer() || url.getPort() != AppSystem.getServerPort())
			return false;
		InetAddress address = url.getAddress();
		try
		{
			// An address of any of this host's interfaces counts as local, besides loopback and
			// the any-address.
			return address.isLoopbackAddress() || address.isAnyLocalAddress() || NetworkInterface.getByInetAddress(address) != null;
		}
		catch (SocketException e)
		{
			return false;
		}
	}

	/**
	 * The implementation of the interface in this program, made once: the class named by the
	 * rule com.hp.ifc.X.ps.IAppY -> com.hp.ifc.X.AppY, or by IMPLEMENTATIONS.
	 */
	public static synchronized Object local(Class remoteInterface)
	{
		Object implementation = implementations.get(remoteInterface);
		if (implementation == null)
		{
			String name = remoteInterface.getName();
			int dot = name.lastIndexOf('.');
			// For example, for com.hp.ifc.bus.ps.IAppServerEntity, ps is the index of ".ps." and
			// dot that of the last dot. ps + 3 == dot holds only when ps is the last package.
			int ps = name.lastIndexOf(".ps.");
			if (ps < 0 || ps + 3 != dot || !name.startsWith("I", dot + 1))
				throw new AppException(name + " is not a remote interface");
			// Drops ".ps" and the leading I: com.hp.ifc.bus + "." + AppServerEntity.
			String className = name.substring(0, ps) + "." + name.substring(dot + 2);
			// A listed interface overrides the name rule.
			for (int i = 0; i < IMPLEMENTATIONS.length; i++)
				if (IMPLEMENTATIONS[i][0].equals(name))
					className = IMPLEMENTATIONS[i][1];
			try
			{
				// Needs a public constructor without arguments. Any failure, also one thrown by
				// the constructor, becomes an AppException.
				implementation = Class.forName(className).newInstance();
			}
			catch (Exception e)
			{
				throw new AppException("No implementation " + className + " of " + name + ": " + e);
			}
			if (!remoteInterface.isInstance(implementation))
				throw new AppException(className + " does not implement " + name);
			// Kept only once it is checked, so after a failure the next call tries again. The lock
			// on the method makes one instance for each interface.
			implementations.put(remoteInterface, implementation);
		}
		return implementation;
	}

	private static Object remote(Class remoteInterface, AppURL url)
	{
		// No connection is made here; the proxy's first call opens one.
		return Proxy.newProxyInstance(remoteInterface.getClassLoader(), new Class[] { remoteInterface }, new RemoteCall(remoteInterface, url));
	}

	private static ClientConnections pool(AppURL url)
	{
		// Locked, so two threads never make two pools for one address.
		synchronized (pools)
		{
			ClientConnections pool = (ClientConnections) pools.get(url);
			if (pool == null)
			{
				pool = new ClientConnections(url);
				pools.put(url, pool);
			}
			return pool;
		}
	}

	/** Sends the calls of a proxy to the server. */
	private static class RemoteCall implements InvocationHandler
	{
		final Class remoteInterface;
		final AppURL url;

		RemoteCall(Class remoteInterface, AppURL url)
		{
			this.remoteInterface = remoteInterface;
			this.url = url;
		}

		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
		{
			// equals, hashCode and toString are answered here without a call to the server. equals
			// is identity.
			if (method.getDeclaringClass() == Object.class)
			{
				if (method.getName().equals("equals"))
					return Boolean.valueOf(proxy == args[0]);
				if (method.getName().equals("hashCode"))
					return Integer.valueOf(System.identityHashCode(proxy));
				return remoteInterface.getName() + " at " + url;
			}
			String call = remoteInterface.getName() + "." + method.getName() + " at " + url;
			byte[] request;
			try
			{
				// The request is the interface name, the method name, the parameter types and the
				// arguments. Null arguments are sent as an empty array.
				request = AppItpRequestHandler.toMessage(new Object[] { remoteInterface.getName(), method.getName(), method.getParameterTypes(), args == null ? new Object[0] : args });
			}
			catch (IOException e)
			{
				throw new AppRemoteException("Cannot send the arguments of " + call + ": " + e, e);
			}
			byte[] answer = pool(url).call(request, call);
			Object[] reply;
			try
			{
				reply = AppItpRequestHandler.fromMessage(answer);
			}
			catch (Exception e)
			{
				throw new AppRemoteException("Cannot read the reply of " + call + ": " + e, e);
			}
			// TRUE in reply[0] means a normal return with the result in reply[1]. Otherwise
			// reply[1] is what the method threw.
			if (Boolean.TRUE.equals(reply[0]))
				return reply[1];
			Throwable thrown = (Throwable) reply[1];
			if (thrown instanceof RuntimeException || thrown instanceof Error)
				throw thrown;
			// A checked exception the method does not declare would reach the caller as an
			// UndeclaredThrowableException, so it is wrapped in an AppRemoteException instead.
			Class[] declared = method.getExceptionTypes();
			for (int i = 0; i < declared.length; i++)
				if (declared[i].isInstance(thrown))
					throw thrown;
			throw new AppRemoteException(call + " failed: " + thrown, thrown);
		}
	}

	/** The open connections to one server. */
	private static class ClientConnections
	{
		private final AppURL url;
		private final Vector idle = new Vector();
		private int open;

		ClientConnections(AppURL url)
		{
			this.url = url;
		}

		/** Sends the request on a connection and gives its reply. */
		byte[] call(byte[] request, String call)
		{
			ClientConnection connection = take();
			// Set only after a whole reply was read. A connection that failed during the call is
			// closed rather than reused, since its stream may hold part of a message.
			boolean keep = false;
			try
			{
				OutputStream out = connection.socket.getOutputStream();
				out.write(request);
				out.flush();
				byte[] reply = AppItpRequestHandler.readMessage(connection.in);
				keep = true;
				return reply;
			}
			catch (IOException e)
			{
				throw new AppConnectIOException("Connection to " + url + " failed during " + call + ": " + e, e);
			}
			finally
			{
				// Also runs on failure, so the connection counted in open is always given back.
				give(connection, keep);
			}
		}

		/** An unused open connection, else a new one. */
		private ClientConnection take()
		{
			synchronized (this)
			{
				while (true)
				{
					// Takes the connection given back last. A closed one is dropped from the count
					// before the next is tried.
					while (!idle.isEmpty())
					{
						ClientConnection connection = (ClientConnection) idle.remove(idle.size() - 1);
						if (connection.isAlive())
							return connection;
						connection.close();
						open--;
					}
					// open counts the connections in use and the unused ones, so the maximum
					// covers both.
					if (open < maxClientConnections)
						break;
					try
					{
						// Woken by give, closeIdle or a failed connect, which all call notifyAll.
						wait();
					}
					catch (InterruptedException e)
					{
						Thread.currentThread().interrupt();
						throw new AppConnectException("Interrupted while waiting for a connection to " + url, e);
					}
				}
				// The count is raised under the lock, but the connect runs outside it, so a slow
				// server does not hold up threads that could use an unused connection.
				open++;
			}
			try
			{
				return new ClientConnection(url);
			}
			catch (IOException e)
			{
				synchronized (this)
				{
					// Frees the counted slot, so that a waiting thread can try again.
					open--;
					notifyAll();
				}
				throw new AppConnectException("Cannot connect to " + url + ": " + e.getMessage(), e);
			}
		}

		private synchronized void give(ClientConnection connection, boolean keep)
		{
			// Only up to minClientConnections stay open unused; the others are closed at once.
			if (keep && idle.size() < minClientConnections)
			{
				idle.addElement(connection);
			}
			else
			{
				connection.close();
				open--;
			}
			notifyAll();
		}

		synchronized void closeIdle()
		{
			while (!idle.isEmpty())
			{
				((ClientConnection) idle.remove(idle.size() - 1)).close();
				open--;
			}
			notifyAll();
		}
	}

	/** A client's connection to a server's ITP end point. */
	private static class ClientConnection
	{
		final Socket socket;
		final InputStream in;

		ClientConnection(AppURL url) throws IOException
		{
			socket = new Socket();
			try
			{
				// The connect waits at most socketTimeOut milliseconds. The read timeout stays 0,
				// so a call waits for its reply without limit.
				socket.connect(new InetSocketAddress(url.getAddress(), url.getPort()), AppSettings.getServerSettings().getPropertyAsInt("socketTimeOut", 1000));
				// Each request is written whole, so a send delay would only slow every call.
				socket.setTcpNoDelay(true);
				in = socket.getInputStream();
			}
			catch (IOException e)
			{
				// Closes the socket on any failure, so that no half-open socket is left.
				close();
				throw e;
			}
		}

		/** False if the server closed the connection while it was unused. */
		boolean isAlive()
		{
			try
			{
				// A read of 1 millisecond: a timeout means the connection is still open, while an
				// end of stream or an error means it is closed.
				socket.setSoTimeout(1);
				try
				{
					// an unused connection gets no data: only its end can be read
					in.read();
					return false;
				}
				catch (SocketTimeoutException e)
				{
					return true;
				}
				finally
				{
					// Back to no timeout, so that calls wait for their replies.
					socket.setSoTimeout(0);
				}
			}
			catch (IOException e)
			{
				return false;
			}
		}

		void close()
		{
			try
			{
				socket.close();
			}
			catch (IOException e)
			{
				// closed anyway
			}
		}
	}
}
