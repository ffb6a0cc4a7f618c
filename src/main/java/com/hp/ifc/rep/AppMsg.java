package com.hp.ifc.rep;

/**
 * Creates the exceptions of the repository's messages.
 */
public class AppMsg
{
	/** The exception for the message id. */
	public static AppException create(long id)
	{
		// An empty array, not null, when there are no values.
		return new AppException(id, new Object[0]);
	}

	/** The exception for the message id with one value, or with the values of an array. */
	public static AppException create(long id, Object value)
	{
		// An Object[] is taken as the values themselves. To pass an array as one value, wrap it in
		// another array.
		return new AppException(id, value instanceof Object[] ? (Object[]) value : new Object[] { value });
	}

	public static AppException create(long id, Object first, Object second)
	{
		return new AppException(id, new Object[] { first, second });
	}

	public static AppException create(long id, Object first, Object second, Object third)
	{
		return new AppException(id, new Object[] { first, second, third });
	}
}
