package com.hp.ifc.sys;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;

import com.hp.ifc.rep.AppSettings;
import com.hp.ifc.util.AppLog;

/**
 * The running program: whether it runs as the server or as a client, and its folders and host.
 * The root folder is the system property <code>app.root</code>, else the working folder; the
 * other folders lie in it.
 */
public class AppSystem
{
	public static final String FILE_SEPARATOR = File.separator;

	private static boolean server;
	private static boolean client;
	/**
	 * Empty rather than null until a run method stores the arguments.
	 */
	private static String[] arguments = new String[0];

	/** Runs the program as the application server. */
	public static void runAsServer()
	{
		// The client flag is left as it is.
		server = true;
	}

	/** Runs the program as the application server, started with the given arguments. */
	public static void runAsServer(String[] args)
	{
		arguments = args;
		runAsServer();
	}

	/** Runs the program as a client of the application server, started with the given arguments. */
	public static void runAsClient(String[] args)
	{
		arguments = args;
		server = false;
		client = true;
	}

	/** Stops what the system started: the log is written out. */
	public static void shutdown()
	{
		AppLog.flush();
	}

	/**
	 * True after runAsServer; runAsClient sets it back to false.
	 */
	public static boolean isServer()
	{
		return server;
	}

	/** True once the program has said it runs as a client of the application server. */
	public static boolean isClient()
	{
		return client;
	}

	/** True for a client that runs the business layer itself; no program here does. */
	public static boolean is2Tier()
	{
		return false;
	}

	/** True for the server and its clients. */
	public static boolean is3Tier()
	{
		return true;
	}

	/**
	 * Always equal to isServer, since is3Tier is always true.
	 */
	public static boolean is3TierServer()
	{
		return server && is3Tier();
	}

	/** The root folder, ending in a separator. */
	public static String getRootFolder()
	{
		// The app.root property wins over the working folder, so one installation can be started
		// from any folder.
		String root = System.getProperty("app.root", System.getProperty("user.dir"));
		// The separator is added only if missing, so the folder getters can append a name
		// directly.
		return root.endsWith(FILE_SEPARATOR) ? root : root + FILE_SEPARATOR;
	}

	public static String getLogFolder()
	{
		// Each call creates the folder if it is missing.
		return folder("log");
	}

	public static String getCacheFolder()
	{
		return folder("cache");
	}

	public static String getImagesFolder()
	{
		return folder("images");
	}

	public static String getRepositoryFolder()
	{
		return folder("repo");
	}

	public static String getTempFolder()
	{
		// Normalised in the same way as the root folder.
		String temp = System.getProperty("java.io.tmpdir");
		return temp.endsWith(FILE_SEPARATOR) ? temp : temp + FILE_SEPARATOR;
	}

	/** The named folder in the root folder, created if missing, ending in a separator. */
	private static String folder(String name)
	{
		// No separator is needed here because the root already ends in one: root "/opt/app/" gives
		// "/opt/app/log".
		File f = new File(getRootFolder() + name);
		// The result is not checked; if the folder cannot be made, the path is still returned.
		f.mkdirs();
		return f.getPath() + FILE_SEPARATOR;
	}

	public static String getLocalHostname()
	{
		try
		{
			// An unresolvable local host falls back to a fixed name rather than failing.
			return InetAddress.getLocalHost().getHostName();
		}
		catch (UnknownHostException e)
		{
			return "localhost";
		}
	}

	public static String getLocalIPAddress()
	{
		try
		{
			// Falls back to the loopback address, the same as the host name does.
			return InetAddress.getLocalHost().getHostAddress();
		}
		catch (UnknownHostException e)
		{
			return "127.0.0.1";
		}
	}

	/** The name under which this server is known: its host name. */
	public static String getServerName()
	{
		return getLocalHostname();
	}

	public static String getComputerName()
	{
		return getLocalHostname();
	}

	/** The full name of the host, or the name as given if it cannot be resolved. */
	public static String getFullyQualifiedHostName(String host)
	{
		try
		{
			// The name is resolved, so this may make a DNS request.
			return InetAddress.getByName(host).getCanonicalHostName();
		}
		catch (UnknownHostException e)
		{
			return host;
		}
	}

	/** The port of the server's ITP end point. */
	public static int getServerPort()
	{
		// 30999 is used when the ITP settings give no port.
		return AppSettings.getItpSettings().getPropertyAsInt("port", 30999);
	}
}
