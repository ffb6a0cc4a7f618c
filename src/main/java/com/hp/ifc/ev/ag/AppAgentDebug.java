package com.hp.ifc.ev.ag;

import com.hp.ifc.util.AppLog;

/**
 * Debug output of the agent manager: it goes to the log only while debugging is on.
 */
public class AppAgentDebug
{
	/**
	 * Off until setDebug(true).
	 */
	private static boolean debug;

	public static void setDebug(boolean on)
	{
		debug = on;
	}

	/** Logs a text, or an exception with its stack trace. */
	public static void println(Object text)
	{
		if (!debug)
			return;
		// A Throwable goes to the log call that writes its stack trace.
		if (text instanceof Throwable)
			AppLog.log("Agent Debug", (Throwable) text);
		else
			AppLog.log("Agent Debug", String.valueOf(text));
	}

	/** Logs a text under a category. */
	public static void log(String category, String text)
	{
		if (debug)
			AppLog.log(category, text);
	}
}
