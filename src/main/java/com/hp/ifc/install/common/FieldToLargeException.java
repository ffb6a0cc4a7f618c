/*
 * Builds an exception whose message states a field's actual length and its allowed maximum; only
 * the two-int constructor is public.
 */
package com.hp.ifc.install.common;

public class FieldToLargeException extends Exception
{
	public FieldToLargeException(int actualSize, int maxSize)
	{
		this("The field length is " + actualSize + " but the maximum is " + maxSize
			+ " please reduce the size of the field.");
	}
	
	private FieldToLargeException()
	{
	}
	
	private FieldToLargeException(String message)
	{
		super(message);
	}
}
