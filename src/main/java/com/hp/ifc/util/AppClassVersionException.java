package com.hp.ifc.util;

/**
 * A stream holds an object in a version that its class cannot load.
 */
public class AppClassVersionException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so load methods can throw it without declaring it.
	 */
	public AppClassVersionException()
	{
		super("The stream holds an unknown version of the class");
	}
}
