package com.hp.ifc.net.tcp;

import java.util.Vector;

/**
 * The open connections that the server's end points accepted.
 */
public class AppConnectionSet
{
	/**
	 * Vector locks each single call; going through it needs the lock on the Vector, as
	 * AppEndPoint.stop takes it.
	 */
	private static final Vector connections = new Vector();

	/** The open connections (AppTcpConnection); lock the Vector while going through it. */
	public static Vector getConnections()
	{
		return connections;
	}

	static void add(AppTcpConnection connection)
	{
		connections.addElement(connection);
	}

	static void remove(AppTcpConnection connection)
	{
		connections.removeElement(connection);
	}
}
