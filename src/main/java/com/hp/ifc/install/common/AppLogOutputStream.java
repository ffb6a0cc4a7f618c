package com.hp.ifc.install.common;

import java.io.IOException;
import java.io.OutputStream;

/**
 Implementation of an output stream to be used when writing log
 information to file.
 */
public class AppLogOutputStream extends OutputStream
{
	private StringBuffer textbuffer = null;
	private String newline = null;
	private char[] newlinearray = null;
	private char[] workarray = null;
	
	
	public AppLogOutputStream()
	{
		textbuffer = new StringBuffer();
		newline = System.getProperty("line.separator");
		newlinearray = newline.toCharArray();
	}
	
	
	/**
	 Write a string of characters to output
	 */
	private void write(String string) throws IOException
	{
		workarray = string.toCharArray();
		for(int index = 0;index < workarray.length;index++)
		{
			write(workarray[index]);
		}
	}
	
	/**
	 Writes to a buffer, if newline character is encountered empties
	 the buffer.
	 */
	public void write(int character) throws IOException
	{
		// Carriage returns are dropped so "\r\n" and "\n" both end a line exactly once.
		if(((char)character) == '\r') return;
		if((char)character == '\n')
		{
			// write the buffer to the log
			AppDBLog.writeLog(new String(textbuffer));
			// Clearing after the write keeps each log entry to one line of text.
			textbuffer.setLength(0);
			AppDBLog.writeLog(newline);
		}
		else
		{
			textbuffer.append((char)character);
		}
	}
	
	public void close()
	{
		// Flushes a trailing partial line that never saw a newline.
		AppDBLog.writeLog(new String(textbuffer));
		textbuffer.setLength(0);
	}
}
