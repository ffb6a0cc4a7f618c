package com.hp.ifc.sys;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Hashtable;

import com.hp.ifc.net.AppURL;
import com.hp.ifc.rep.AppException;

/**
 * Hands out the objects behind the remote interfaces (the I... interfaces of the ps packages).
 * In the server, and for the server's own address, that is the object that implements the
 * interface: com.hp.ifc.bus.ps.IAppServerEntity is served by com.hp.ifc.bus.AppServerEntity.
 */
public class AppORB
{
	private static final Hashtable implementations = new Hashtable();

	/** The object behind the interface on this program's server. */
	public static Object proxyOf(Class remoteInterface)
	{
		if (!AppSystem.isServer())
			throw new AppException("No connection to a server for " + remoteInterface.getName());
		return local(remoteInterface);
	}

	/** The object behind the interface on the server at the address. */
	public static Object proxyOf(Class remoteInterface, AppURL url)
	{
		if (url == null || isLocal(url))
			return proxyOf(remoteInterface);
		throw new AppException("No connection to " + url + " for " + remoteInterface.getName());
	}

	/** Gives back an object got from proxyOf. */
	public static void release(Object proxy)
	{
	}

	/** True for this server's own address. */
	static boolean isLocal(AppURL url)
	{
		if (!AppSystem.isServer() || url.getPort() != AppSystem.getServerPort())
			return false;
		InetAddress address = url.getAddress();
		try
		{
			return address.isLoopbackAddress() || address.isAnyLocalAddress() || NetworkInterface.getByInetAddress(address) != null;
		}
		catch (SocketException e)
		{
			return false;
		}
	}

	/** The implementation of the interface, made once. */
	private static synchronized Object local(Class remoteInterface)
	{
		Object implementation = implementations.get(remoteInterface);
		if (implementation == null)
		{
			String name = remoteInterface.getName();
			int dot = name.lastIndexOf('.');
			String className = name.substring(0, name.lastIndexOf(".ps.")) + "." + name.substring(dot + 2);
			try
			{
				implementation = Class.forName(className).newInstance();
			}
			catch (Exception e)
			{
				throw new AppException("No implementation " + className + " of " + name + ": " + e);
			}
			implementations.put(remoteInterface, implementation);
		}
		return implementation;
	}
}
