package com.hp.ifc.io;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A file opened for reading or writing, and helpers for files and folders.
 */
public class AppFile
{
	/** Open an existing file. */
	public static final int FILEMODE_OPEN = 1;
	/** Create the file, replacing an existing one. */
	public static final int FILEMODE_CREATE = 2;
	public static final int FILEACCESS_READ = 1;
	public static final int FILEACCESS_WRITE = 2;

	private final RandomAccessFile file;

	/**
	 * Opens the named file.
	 * @param mode FILEMODE_OPEN or FILEMODE_CREATE
	 * @param access FILEACCESS_READ or FILEACCESS_WRITE
	 */
	public AppFile(String name, int mode, int access) throws IOException
	{
		File f = new File(name);
		// Only FILEMODE_OPEN checks first; a folder of that name counts as missing.
		if (mode == FILEMODE_OPEN && !f.isFile())
			throw new IOException("File not found: " + name);
		// Any access other than FILEACCESS_READ opens as "rw", which creates a missing file.
		file = new RandomAccessFile(f, access == FILEACCESS_READ ? "r" : "rw");
		// This empties an existing file, which needs write access.
		if (mode == FILEMODE_CREATE)
			file.setLength(0);
	}

	/** The length of the file in bytes. */
	public long length() throws IOException
	{
		return file.length();
	}

	/** Reads up to len bytes into buffer; returns the number read, 0 at the end of the file. */
	public int read(byte[] buffer, int offset, int len) throws IOException
	{
		int n = file.read(buffer, offset, len);
		// End of file (-1) becomes 0, so a len of 0 also gives 0.
		return n < 0 ? 0 : n;
	}

	public void close() throws IOException
	{
		file.close();
	}

	/** True if the path names an existing folder. */
	public static boolean isDirectory(String path)
	{
		return new File(path).isDirectory();
	}

	/** Creates the folder and the folders above it that are missing. */
	public static void createDirectories(String path) throws IOException
	{
		File f = new File(path);
		// An existing folder is accepted; a file of that name makes mkdirs fail.
		if (!f.isDirectory() && !f.mkdirs())
			throw new IOException("Cannot create folder " + path);
	}

	/** Deletes the file if it exists. */
	public static void delete(String path)
	{
		new File(path).delete();
	}
}
