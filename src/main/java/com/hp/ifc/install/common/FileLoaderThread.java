package com.hp.ifc.install.common;

import com.hp.ifc.install.ui.AppProgressBar;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Loads a text file into a Swing document in 4096-char chunks and moves the bar forward as it
 * goes.
 */
public class FileLoaderThread extends Thread
{	
	private Document doc = null;
	private File f = null;
	private AppProgressBar progressbar = null;
	
	public FileLoaderThread(File file_in, Document doc_in, AppProgressBar bar_in)
	{
		f = file_in;
		doc = doc_in;
		progressbar = bar_in;
	}
	
	public void run()
	{
		
		try
		{
			progressbar.setMinimum(0);
			// The bar counts chars while its maximum is in bytes, so multibyte files may not reach
			// the maximum; files over 2 GB overflow the int cast.
			progressbar.setMaximum((int) f.length());
			
			// Get an appropriate Reader for the file.
			Reader r = new FileReader(f);
			
			// Buffer for reading the file content in chunks.
			char[] loadbuffer = new char[4096];
			
			int nch;
			// As long as there is more left to read in the file..
			while((nch = r.read(loadbuffer, 0, loadbuffer.length)) != -1)
			{
				// Runs off the event thread; each chunk is appended at the current end of the
				// document.
				doc.insertString(doc.getLength(), new String(loadbuffer, 0, nch), null);
				progressbar.setValue(progressbar.getValue() + nch);
			}
		}
		catch (IOException ioException)
		{
			AppDBLog.writeLog("IOException in fileLoad:", ioException);
			AppMessage.showError(ioException);
		}
		catch (BadLocationException badlocationException)
		{
			AppDBLog.writeLog("BadLocationException in fileLoad:", badlocationException);
			AppMessage.showError(badlocationException);
		}		
	}
}
