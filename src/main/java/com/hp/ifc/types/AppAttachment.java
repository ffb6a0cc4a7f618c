package com.hp.ifc.types;

import java.io.Serializable;

/**
 * An attachment: a file stored on the server's disk.
 */
public class AppAttachment implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as given; nothing checks that the file exists.
	 */
	private final String truePath;

	/** Creates the attachment of the file at the given path. */
	public AppAttachment(String truePath)
	{
		this.truePath = truePath;
	}

	/** Returns the full path of the file on the server. */
	public String getTruePath()
	{
		return truePath;
	}
}
