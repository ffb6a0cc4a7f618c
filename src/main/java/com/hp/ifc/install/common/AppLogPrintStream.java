package com.hp.ifc.install.common;

import java.io.PrintStream;

/**
 A print stream that writes to the log output stream.
 */
public class AppLogPrintStream extends PrintStream
{
	
	public AppLogPrintStream()
	{
		// Built on the stream set by AppDBLog.openLog, so openLog must run first.
		super(AppDBLog.getOutputStream());
	}
}
