package com.hp.ifc.util;

import com.hp.ifc.rep.AppException;

/**
 * Debug output, which goes to the log under the category "Debug".
 */
public class AppDebug
{
	public static void println(Object text)
	{
		if (text instanceof Throwable)
			AppLog.log("Debug", (Throwable) text);
		else
			AppLog.log("Debug", String.valueOf(text));
	}

	public static void error(Throwable t)
	{
		AppLog.log(t);
	}

	public static void error(String text, Throwable t)
	{
		// Text and stack trace go as two entries under Error, and each adds one to the error
		// count.
		AppLog.error(text);
		AppLog.log(t);
	}

	public static void printStackTrace(Throwable t)
	{
		AppLog.log("Debug", t);
	}

	/** Fails with an exception if the condition does not hold. */
	public static void assertTrue(boolean condition)
	{
		// Always checked, unlike Java's assert statement, which can be off.
		if (!condition)
			throw new AppException("Assertion failed");
	}
}
