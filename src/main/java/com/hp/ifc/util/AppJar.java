package com.hp.ifc.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;

/**
 * A jar file of the server (a hotfix or a service pack), read whole into memory.
 */
public class AppJar
{
	private final String filename;
	private final byte[] bytes;

	/** Reads the named jar file. */
	public AppJar(String filename) throws IOException
	{
		this.filename = filename;
		this.bytes = Files.readAllBytes(new File(filename).toPath());
	}

	/**
	 * Writes the bytes into the named jar file. A null file name stands for no jar.
	 */
	public AppJar(String filename, byte[] bytes) throws IOException
	{
		this.filename = filename;
		// A null array becomes an empty one, so getBytes and getMD5 never see null.
		this.bytes = bytes == null ? new byte[0] : bytes;
		// With a null name nothing is written; an existing file is overwritten, not appended to.
		if (filename != null)
		{
			FileOutputStream out = new FileOutputStream(filename);
			try
			{
				out.write(this.bytes);
			}
			finally
			{
				// In finally, so a failed write still releases the file.
				out.close();
			}
		}
	}

	public String getFilename()
	{
		return filename;
	}

	public byte[] getBytes()
	{
		return bytes;
	}

	/** The MD5 digest of the content. */
	public String getMD5()
	{
		return AppMD5Encoder.encode(bytes);
	}

	/** The Implementation-Version of the jar's manifest, or null. */
	public String getVersion()
	{
		try
		{
			JarInputStream jar = new JarInputStream(new ByteArrayInputStream(bytes));
			Manifest manifest = jar.getManifest();
			jar.close();
			return manifest == null ? null : manifest.getMainAttributes().getValue("Implementation-Version");
		}
		catch (IOException e)
		{
			// Unreadable content gives null, as does a jar without a manifest or without the
			// attribute.
			return null;
		}
	}

	public String toString()
	{
		return "jar " + filename;
	}
}
