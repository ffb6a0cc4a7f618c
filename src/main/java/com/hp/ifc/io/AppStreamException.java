package com.hp.ifc.io;

/**
 * Reading or writing a stream failed, or the stream does not hold what was expected.
 */
public class AppStreamException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	/**
	 * This is unchecked, so stream methods need no throws clause; the cause keeps the IOException.
	 */
	public AppStreamException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
