package com.hp.ifc.util;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;

/**
 * The server's log. Lines go to the log file set by setLogFile, and to the output stream of a
 * window that shows the log; with neither, to standard output.
 */
public class AppLog
{
	private static String logFile;
	private static AppLogWriter fileWriter;
	private static PrintStream logOutputStream;

	/** Logs into the named file from now on, appending to it. */
	public static synchronized void setLogFile(String name) throws IOException
	{
		// Opens the new file before closing the old, so a failing open leaves logging to the
		// previous file.
		AppLogWriter writer = new AppLogWriter(new FileWriter(name, true));
		if (fileWriter != null)
			fileWriter.close();
		fileWriter = writer;
		logFile = name;
	}

	/** The name of the log file, or null. */
	public static synchronized String getLogfile()
	{
		return logFile;
	}

	/** Copies the log into the output stream of a window from now on. */
	public static synchronized void setLogOutputStream(PrintStream out)
	{
		logOutputStream = out;
	}

	/** Stops copying the log into the window's output stream. */
	public static synchronized void removeLogOutputStream()
	{
		logOutputStream = null;
	}

	/** Logs a text under a category. */
	public static synchronized void log(String category, String text)
	{
		if (fileWriter != null)
			fileWriter.log(category, text);
		if (logOutputStream != null)
			logOutputStream.println(AppLogWriter.line(category, text));
		// Standard output only while neither target is set; a window stream alone stops printing
		// there.
		if (fileWriter == null && logOutputStream == null)
			System.out.println(AppLogWriter.line(category, text));
	}

	/** Logs an error with its stack trace under a category. */
	public static void log(String category, Throwable t)
	{
		// Counted here, so every error logged with a stack trace adds to the count, whatever its
		// category.
		AppLogWriter.countError();
		log(category, AppUtilities.getStackTrace(t));
	}

	/** Logs an error with its stack trace. */
	public static void log(Throwable t)
	{
		log("Error", t);
	}

	public static void error(String text)
	{
		AppLogWriter.countError();
		log("Error", text);
	}

	public static void info(String text)
	{
		log("Info", text);
	}

	public static void debug(String text)
	{
		// Logged whether or not DEBUG is on; callers check the switch.
		log("Debug", text);
	}

	public static synchronized void flush()
	{
		if (fileWriter != null)
			fileWriter.flush();
	}
}
