package com.hp.ifc.rep;

/**
 * The primitive types of attribute values.
 */
public class AppPrimitiveTypeEnum
{
	public static final int INTEGER = 0;
	public static final int DATE = 1;
	public static final int TEXT = 2;
	public static final int NUMBER = 3;
	public static final int IDENTIFIER = 4;

	/**
	 * Indexed by the constants, so the order must match 0 to 4. Any other value gives "Unknown".
	 */
	private static final String[] names = { "Integer", "Date", "Text", "Number", "Identifier" };

	/** The name of the primitive type. */
	public static String toString(int type)
	{
		return type >= 0 && type < names.length ? names[type] : "Unknown";
	}
}
