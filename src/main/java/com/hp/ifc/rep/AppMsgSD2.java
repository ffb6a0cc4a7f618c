package com.hp.ifc.rep;

/**
 * Creates the exceptions of the repository's messages for clients of protocol version 2.
 */
public class AppMsgSD2
{
	/** The exception for the message id with one value. */
	public static AppException create(long id, String value)
	{
		// The String goes to create(long, Object) as a single value.
		return AppMsg.create(id, value);
	}
}
