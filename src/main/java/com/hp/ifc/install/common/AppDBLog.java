package com.hp.ifc.install.common;

import com.hp.ifc.util.AppLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class AppDBLog
{
	public static final String REVISION = "$Revision: 5 $";
	
	private static String logfile = null;
	private static BufferedWriter aStatementWriter = null;
	private static BufferedWriter aMemDebugWriter = null;
	
	/** Log context for database wizard operations */
	public static String CTX_DBWIZARD = "Database Wizard";
	
	/** Log context for database creation actions */
	public static String CTX_DBACTION = "Database Creation";
	
	/** Name of the file to which memory information is logged */
	private static String memlogfile = "logmemory.txt";
	
	/** The name of the file to which statements are logged */
	private static String statementslogfile = "logstatements.txt";
	
	/** The last string for which logInserts was called */
	private static String oldString = "";
	
	private static boolean console = false;
	private static AppLogOutputStream logoutputstream = null;
	
	
	public static void setconsole(boolean console_in)
	{
		console = console_in;
		AppMessage.setconsole(console_in);
	}
	
	/**
		Get the name of the file to which messages are logged
	*/
	public static String getLogfile()
	{
		// Falls back lazily to the main log's file name when openLog was never called.
		if(logfile == null)
			logfile = AppLog.getLogfile();
			
		return logfile;
	}

	/**
		Initialize the log file to the specified file
	*/
	public static void openLog(String logfile_in)
	{
		try
		{
			logfile = logfile_in;
			AppLog.setLogFile(logfile);
			logoutputstream = new AppLogOutputStream();
		}
		catch (Exception e)
		{
			AppMessage.showError("Exception in AppDBLog->openLogFile:" +e.getMessage());
		}
	}
	
	public static void writeLog(String context, String message)
	{
		try
		{
			if(console) System.out.println(message);
			AppLog.log(context, message);
			AppLog.flush();
		}
		catch(Exception e)
		{
			AppMessage.showError(e);
		}
	}
	
	public static void writeLog(Throwable exception)
	{
		try
		{
			if(console) exception.printStackTrace();
			AppLog.log(exception);
			AppLog.flush();
		}
		catch(Exception e)
		{
			AppMessage.showError(e);
		}
	}
	
	public static void writeLog(String context, String message, Throwable t)
	{
		writeLog(context, message);
		writeLog(t);
	}
	
	public static void writeLog(String message, Throwable t)
	{
		// Logs the message, the exception's message and then its stack trace, all under the
		// database creation context.
		writeLog(CTX_DBACTION, message);
		writeLog(CTX_DBACTION, t.getMessage());
		writeLog(t);
	}
	
	public static void writeLog(String message)
	{
		writeLog(CTX_DBACTION, message);
	}
	
	/**
		Write the given string to the log only if it is different from
		the last string sent to this method.
	*/
	public static void logInserts(String string_in)
	{
		// Only consecutive duplicates are suppressed; a repeat after a different string is logged
		// again.
		if(!string_in.equals(oldString))
			writeLog(string_in);
		oldString = string_in;
	}
	
	/**
		Get access to an output stream that can be used for writing to the
		log file
	*/
	public static AppLogOutputStream getOutputStream()
	{
		return logoutputstream;
	}
	
	/**
		Write the given statement to the logstatements.txt file
		(in the same directory as the main log file).
	*/
	public static void writeStatement(String statement)
	{
		try
		{
			if(aStatementWriter == null)
			{
				// Keeps everything up to and including the last separator, e.g. "/tmp/x/a.log"
				// gives "/tmp/x/"; if there is no separator the result is "" and the file goes to
				// the working directory.
				String logdir = getLogfile().substring(
				0,getLogfile().lastIndexOf(File.separator) + 1);
				String logstatementfile = logdir.concat(statementslogfile);
				// Created once and kept open; FileWriter truncates any earlier file at the first
				// statement of each run.
				aStatementWriter = new BufferedWriter(new FileWriter(logstatementfile));
			}
			
			aStatementWriter.write(statement);
			aStatementWriter.newLine();
			aStatementWriter.flush();
		}
		catch (IOException ioException)
		{
			AppDBLog.writeLog(CTX_DBACTION, "Unable to log statements", ioException);
		}
	
	}
	
	/**
		Write the given memory debug information to the logmemory.txt file
		(created in the same directory as the log file)
	*/
	public static void writeMemDebug(String memDebugMessage)
	{
		try
		{
			if(aMemDebugWriter == null)
			{
				String logdir = getLogfile().substring(
				0,getLogfile().lastIndexOf(File.separator) + 1);
				String logmemfile = logdir.concat(memlogfile);
				aMemDebugWriter = new BufferedWriter(new FileWriter(logmemfile));
			}
			
			// Each line is prefixed by the current date and time so entries can be matched with
			// the main log.
			aMemDebugWriter.write(new Date() + ":" + memDebugMessage);
			aMemDebugWriter.newLine();
			aMemDebugWriter.flush();
		}
		catch (IOException ioException)
		{
			AppDBLog.writeLog(CTX_DBACTION, "Unable to log memory information", ioException);
		}	
	}	
}
