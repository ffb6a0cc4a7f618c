package com.hp.ifc.types;

import java.util.Hashtable;

/**
 * The registry of the data types: one shared instance per data type class.
 */
public class AppDataTypes
{
	private static final Hashtable types = new Hashtable();

	/**
	 * Returns the instance of the given data type class, creating and registering it on first use.
	 */
	public static synchronized IAppDataType get(Class typeClass)
	{
		// Synchronized, so two threads cannot create two instances of one type.
		IAppDataType type = (IAppDataType) types.get(typeClass);
		if (type == null)
		{
			try
			{
				// Needs a public constructor without arguments. A failed class is not stored, so
				// it is tried again next time.
				type = (IAppDataType) typeClass.newInstance();
			}
			catch (Exception e)
			{
				// Any failure, including a class that is not a data type, ends up here.
				throw new IllegalArgumentException("Not a data type: " + typeClass.getName());
			}
			types.put(typeClass, type);
		}
		return type;
	}
}
