package com.hp.idk.rep;

/**
 * A file attached to an item: its name and its content, as an e-mail sends it.
 */
public class AttachedItem
{
	private final String fileName;
	private final byte[] data;

	public AttachedItem(String fileName, byte[] data)
	{
		this.fileName = fileName;
		// The array is kept as given, not copied, and getData hands out that same array.
		this.data = data;
	}

	/** The name of the file, without its folder. */
	public String getFileName()
	{
		return fileName;
	}

	/** The content of the file. */
	public byte[] getData()
	{
		return data;
	}
}
