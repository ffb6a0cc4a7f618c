package com.hp.ifc.util;

import java.io.PrintWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes log lines, each with its time and context, and counts the errors logged in the process.
 */
public class AppLogWriter
{
	private static int errorCount;

	private final PrintWriter out;

	public AppLogWriter(Writer writer)
	{
		// Autoflush on, so each line reaches the writer at once.
		out = new PrintWriter(writer, true);
	}

	/** Writes one line: time, context and text. */
	public synchronized void log(String context, String text)
	{
		out.println(line(context, text));
	}

	public void flush()
	{
		out.flush();
	}

	public void close()
	{
		out.close();
	}

	static String line(String context, String text)
	{
		// A new SimpleDateFormat per call, because one shared instance is not thread-safe and this
		// method is not synchronized.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " [" + context + "] " + text;
	}

	/**
	 * Package access, so AppLog can count errors it logs.
	 */
	static synchronized void countError()
	{
		errorCount++;
	}

	/** The number of errors logged since the start. */
	public static synchronized int getErrorcount()
	{
		return errorCount;
	}

	/** Announces in the log that a part starts logging under the given context. */
	public static void logContext(String context)
	{
		AppLog.log(context, "Logging under context " + context);
	}
}
