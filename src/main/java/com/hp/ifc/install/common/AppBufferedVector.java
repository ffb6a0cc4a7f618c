package com.hp.ifc.install.common;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Disk-backed list stored as a zip with an "elements" entry of serialized objects and a "size"
 * entry holding the count; write with addElementToDisk then save, read with load then
 * getNextElement.
 */
public class AppBufferedVector
{	
	private String filename = null;
	private int currentindex = 0;			// current position in vector
	private boolean endreached = false;		// true once the last element was read
	private int totalelements = 0;			// size of collection
	private int itemsprocessed = 0;			// number of elements read so far
	private int value = 1;
	private boolean dynamicloading = true;
	private int elementsloaded = 0;

	private ObjectInputStream objectinputstream = null;
	private InputStream zipinputstream = null;
	private FileOutputStream fileoutputstream = null;
	private ZipOutputStream zipoutputstream = null;
	private ObjectOutputStream objectoutputstream = null;

	private boolean debug = false;
	private String elementsentry = "elements";
	private String sizeentry = "size";
	private ZipEntry elementszipentry = null;
	private ZipEntry sizezipentry = null;
	private ZipFile zipfile = null;

	public void setFilename(String string_in)
	{
		filename = string_in;
	}

	/**
	 * print collection size into the file. Assumes that all elements
	 * are loaded into the file. To be called before closing the stream.
	 * If no file name is set or writing fails, an Exception is thrown.
	 */
	public void save() throws Exception
	{
		if(filename == null)
			throw new Exception("no save file specified !");

		int size;

		try
		{
			if(objectoutputstream==null)
			{
				openOutputStream();
			}

			size = totalelements;
 			// Closes the "elements" entry first so the count goes into a separate "size" entry
 			// that load can find by name.
 			zipoutputstream.closeEntry();
			// write down size
			sizezipentry = new ZipEntry(sizeentry);
			zipoutputstream.putNextEntry(sizezipentry);
			// A fresh ObjectOutputStream writes its own stream header into the new entry, which
			// load needs to open the "size" entry on its own.
			objectoutputstream = new ObjectOutputStream(zipoutputstream);
			objectoutputstream.writeInt(size);
   		objectoutputstream.flush();
		   objectoutputstream.reset();
   		zipoutputstream.closeEntry();


			// Closing the object stream also closes the zip and file streams, so no more elements
			// can be added after save.
			objectoutputstream.close();
		}
		catch(Exception e)
		{
			AppDBLog.writeLog(
				"Exception in AppBufferedVector->save !",e);
			throw e;
		}
	}

	public boolean hasMoreElements()
	{
		return !endreached;		
	}


	private void openInputStream()
	{
		// creates input streams for the current elements 
		try
		{
			elementszipentry = zipfile.getEntry(elementsentry);
			zipinputstream = zipfile.getInputStream(elementszipentry);
			objectinputstream = new ObjectInputStream(zipinputstream);
		}
		catch(Exception e)
		{
			AppDBLog.writeLog(
				"Exception in AppBufferedVector->openInputStream !",e);
		}
	}

	private void closeInputStream()
	{
		// closes the current input stream
		try
		{
			objectinputstream.close();
		}
		catch(Exception e)
		{
			AppDBLog.writeLog(
				"Exception in AppBufferedVector->closeInputStream !",e);
		}		
	}	

	private void resetInputStream()
	{
		closeInputStream();
		openInputStream();
	}

	/*
	 * set cursor before first element ; called also when finished
	 * inserting elements into collection.
	 */	
	public void resetBeginPoint()
	{
		// An empty collection keeps endreached unchanged; getNextElement sets it on the first call
		// instead.
		if(totalelements!=0)
			endreached = false;
		currentindex = 0;
		resetInputStream();
	}
	
	public Object getNextElement()
		throws IOException, ClassNotFoundException
	{
		Object object = null;

		// With zero elements no object stream read is tried, because the "elements" entry holds
		// only the stream header.
		if(totalelements == 0)
		{
			endreached = true;
			return null;
		}

		// read next element
		object = objectinputstream.readObject();

		currentindex++;
		itemsprocessed++;

		// End is detected by count, not by reaching end of stream, so the "size" entry must match
		// the number of objects written.
		if(currentindex == totalelements)
		{
			endreached = true;
		}

		return object;
	}
	
	
	public void load() throws Exception
	{
		if(filename == null)
			throw new Exception("No load file specified !");

		// open file and get total elements size

		try
		{
			zipfile = new ZipFile(filename);

			// get total number of elements in dataset
			sizezipentry = zipfile.getEntry(sizeentry);
			zipinputstream = zipfile.getInputStream(sizezipentry);
			objectinputstream = new ObjectInputStream(zipinputstream);
			// The count is read before any element, so getNextElement knows when to stop without
			// reading past the last object.
			totalelements = objectinputstream.readInt();

			// A negative count is rejected here, before the elements stream is opened.
			if(totalelements < 0)
				throw new Exception("Size is negative !");

			// create stream to load elements
			openInputStream();
		}
		catch(Exception e)
		{
			AppDBLog.writeLog(
				"Exception in AppBufferedVector->load !",e);
			throw e;
		}
	}
	
	/**
	 * Only the zip file is closed; this is valid only after load has set zipfile.
	 */
	public void close() throws IOException
	{
		zipfile.close();
	}

	private void openOutputStream() throws IOException
	{
		// creates output stream
		fileoutputstream = new FileOutputStream(filename);
		zipoutputstream = new ZipOutputStream(fileoutputstream);
		elementszipentry = new ZipEntry(elementsentry);
		zipoutputstream.putNextEntry(elementszipentry);
		objectoutputstream = new ObjectOutputStream(zipoutputstream);
	}

	/*
	 * addElementToDisk - adds an object to the end of the collection. This operation
	 * is always done to the output stream that writes to disk
	 */
	public void addElementToDisk(Object object) throws IOException
	{
		if(objectoutputstream==null)
		{
			openOutputStream();
		}

		try
		{
			objectoutputstream.writeObject(object);
			// Resetting after each object stops the stream from keeping back-references to every
			// written object, which would hold them all in memory.
			objectoutputstream.reset();
		}
		catch(IOException ioException)
		{
			AppDBLog.writeLog(ioException);
			AppMessage.showError(ioException);
			throw ioException;
		}
		// Counts the element only when writing succeeded, so size matches the number of objects
		// stored.
		totalelements++;
	}

	/*
	 * reset size and counters to be able to reuse the object
	 */
	public void clear()
	{
		totalelements = 0;
		currentindex = 0;
		itemsprocessed = 0;
		endreached = false;
		// Dropping the stream makes the next add open a new file and overwrite the old one.
		objectoutputstream = null;
	}
	
	public int size()
	{
		return totalelements;
	}
}
