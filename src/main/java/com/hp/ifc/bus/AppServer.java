package com.hp.ifc.bus;

import com.hp.ifc.util.AppLog;

/**
 * The application server.
 */
public class AppServer
{
	private static boolean allowedToTerminate = true;
	private static boolean canShowOutput;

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
		if (allowedToTerminate)
			System.exit(exitCode);
	}
}
