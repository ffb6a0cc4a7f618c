package com.hp.ifc.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The administration console's atb file, read whole into memory.
 */
public class AppAtb
{
	private final byte[] bytes;

	public AppAtb(String path) throws IOException
	{
		// Reads the whole file at once; a missing or unreadable file throws IOException.
		bytes = Files.readAllBytes(new File(path).toPath());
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
}
