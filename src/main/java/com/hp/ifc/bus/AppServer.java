package com.hp.ifc.bus;

import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.util.Vector;

import com.hp.ifc.ev.AppEventManager;
import com.hp.ifc.ev.ag.AppAgentManager;
import com.hp.ifc.net.http.AppHttpRequestHandler;
import com.hp.ifc.net.itp.AppItpRequestHandler;
import com.hp.ifc.net.smtp.AppSmtpRequestHandler;
import com.hp.ifc.net.tcp.AppEndPoint;
import com.hp.ifc.net.tcp.AppRequestHandler;
import com.hp.ifc.rep.AppConnectionInfo;
import com.hp.ifc.rep.AppSettings;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.ui.AppPrintStream;
import com.hp.ifc.ui.AppStatusForm;
import com.hp.ifc.util.AppCompilerDirectives;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.taskman.AppScheduledTasksQueue;

/**
 * The application server: boots the business layer on the database accounts of the settings,
 * opens its end points (ITP, HTTP, SMTP for inbound mail; one whose port cannot be opened is
 * logged and left out) and starts the event manager with the rule manager, the agent
 * manager, the scheduled tasks and the health monitor, and shows the status window when the
 * setting showServerGui asks for it. Shutdown stops them in reverse.
 */
public class AppServer
{
	private static boolean allowedToTerminate = true;
	private static boolean canShowOutput = true;
	private static final Vector endPoints = new Vector();

	private static AppServer instance;

	private boolean started;
	private boolean statusFormShown;
	private final AppEventManager eventManager = new AppEventManager();

	/** Starts the server with the command line on the default database account of its settings, logging to its log file. */
	public static void main(String[] args)
	{
		try
		{
			AppServer server = getInstance(args);
			// The log file is set before the connection setup and startup, so their messages land
			// in it; by default logserver.txt in the system log folder.
			AppLog.setLogFile(AppSettings.getServerSettings().getProperty("logFileName", AppSystem.getLogFolder() + "logserver.txt"));
			AppConnectionInfo.initialize();
			server.startup();
		}
		catch (Throwable t)
		{
			AppLog.log("System", t);
			// Any failure to start ends the process with code 1, unless terminating is not
			// allowed.
			terminate(1);
		}
	}

	/** The server of this process, made on first use with the command line given. */
	public static synchronized AppServer getInstance(String[] args)
	{
		// The command line counts only on the first call; later calls get the same server whatever
		// they pass.
		if (instance == null)
		{
			AppSystem.runAsServer(args == null ? new String[0] : args);
			AppSettings.initializeServer(null);
			instance = new AppServer();
		}
		return instance;
	}

	/** The server of this process, for programs that run it inside them without windows. */
	public static AppServer getInstanceNoGui(String[] args)
	{
		AppServer server = getInstance(args);
		server.setShowNoOutput();
		return server;
	}

	/** The server shows no messages in windows. */
	public void setShowNoOutput()
	{
		// The flag is static, so it holds for the whole process, not just this server.
		canShowOutput = false;
	}

	/** Boots the business layer on the current database account and starts the end points and services. */
	public synchronized void startup() throws IOException
	{
		// A second startup while running does nothing.
		if (started)
			return;
		AppSettings settings = AppSettings.getServerSettings();
		AppLog.log("System", "Starting server " + AppSystem.getLocalHostname() + ":" + AppSystem.getServerPort());
		// The business layer is reached before any end point opens for requests.
		AppBusinessManager.Ping();

		// An end point that cannot open its port is logged and left out; startup goes on with the
		// rest.
		startEndPoint(new AppItpRequestHandler());
		startEndPoint(new AppHttpRequestHandler());
		startEndPoint(new AppSmtpRequestHandler());
		eventManager.startup();
		AppAgentManager.startup();
		AppScheduledTasksQueue.startup(AppSystem.getLocalHostname() + ":" + AppSystem.getServerPort());
		Thread monitor = new Thread(new AppServerHealthMonitor(), "Server Health");
		// A daemon thread, so it never keeps the process alive.
		monitor.setDaemon(true);
		monitor.start();
		// The status form is shown at most once, only with output allowed, the setting on and a
		// display present.
		if (!statusFormShown && canShowOutput && settings.getPropertyAsBoolean("showServerGui", false) && !GraphicsEnvironment.isHeadless())
			showStatusForm();
		// Set only after every step; if one throws, started stays false and a later call runs the
		// steps again.
		started = true;
		AppLog.log("System", "Server started.");
	}

	private void showStatusForm()
	{
		try
		{
			AppPrintStream output = new AppPrintStream(System.out);
			AppLog.setLogOutputStream(output);
			new AppStatusForm(output).startup();
			// Set only on success; a failing form is logged and never stops startup.
			statusFormShown = true;
		}
		catch (Exception e)
		{
			AppLog.log("System", e);
		}
	}

	private void startEndPoint(AppRequestHandler handler)
	{
		// Each protocol runs in its own thread group, named after it.
		AppEndPoint endPoint = new AppEndPoint(new ThreadGroup(handler.getProtocol() + " Service"), handler);
		try
		{
			endPoint.start();
		}
		catch (IOException e)
		{
			AppLog.log("System", handler.getProtocol() + " end point cannot start: " + e.getMessage());
			return;
		}
		// Only end points that report started are kept for shutdown and getEndPoints.
		if (endPoint.isStarted())
		{
			endPoints.addElement(endPoint);
			AppLog.log("System", handler.getProtocol() + " end point started on port " + endPoint.getPort());
		}
	}

	/** Stops the services and end points in reverse order and takes the server out of the database. */
	public synchronized void shutdown() throws IOException
	{
		if (!started)
			return;
		AppLog.log("System", "Stopping server.");
		// Stopping runs in reverse of startup: services first, then end points newest first, the
		// business layer last.
		AppServerHealthMonitor.shutdown();
		AppScheduledTasksQueue.shutdown();
		AppAgentManager.shutdown();
		eventManager.shutdown();
		synchronized (endPoints)
		{
			for (int i = endPoints.size() - 1; i >= 0; i--)
				((AppEndPoint) endPoints.elementAt(i)).stop();
			endPoints.removeAllElements();
		}
		AppBusinessManager.stop();
		started = false;
		AppLog.log("System", "Server stopped.");
	}

	/** The end points that run, one per protocol. */
	public static Vector getEndPoints() throws IOException
	{
		// The live list itself is returned, not a copy; shutdown empties it.
		return endPoints;
	}

	public static boolean getDebug()
	{
		return AppCompilerDirectives.DEBUG;
	}

	/** Whether terminate may end the process; programs that run the server inside them say no. */
	public static void setAllowedToTerminate(boolean allowed)
	{
		allowedToTerminate = allowed;
	}

	/** Whether the server may show messages in windows. */
	public static boolean getCanShowOutput()
	{
		return canShowOutput;
	}

	/** Ends the process with exit code 1. */
	public static void terminate()
	{
		terminate(1);
	}

	/** Ends the process with the exit code, unless that is not allowed. */
	public static void terminate(int exitCode)
	{
		AppLog.log("System", "Server terminates with exit code " + exitCode);
		AppLog.flush();
		// When not allowed, the exit is only logged and the process goes on running.
		if (allowedToTerminate)
			System.exit(exitCode);
	}
}
