package com.hp.ifc.util.marshal.recordset;

/**
 * Makes the fields of recordsets.
 */
public class AppFieldFactory
{
	private static final AppFieldFactory instance = new AppFieldFactory();

	public static AppFieldFactory getInstance()
	{
		return instance;
	}

	/** A field of the type (see AppField) with the label and the width. */
	public AppField createField(int type, String label, int definedSize)
	{
		// Sets only type, name and size. Precision and scale stay 0, and nullable stays true.
		return new AppField(type, label, definedSize);
	}
}
