package com.hp.ifc.rep;

import com.hp.ifc.types.AppOID;

/**
 * An attribute type of the repository (a row of ifc_attrib_types): its name, the data type class
 * that handles its values, its length, its primitive type (see AppPrimitiveTypeEnum) and its
 * system type (372965377 reference, 372965378 set, 372965379 lock sequence, 372965381 primary
 * key, ...).
 */
public class AppAttributeTypeInfo extends AppAbstractInfo
{
	private static final long serialVersionUID = 1L;

	/** Texts of at least this length are stored as 64K texts. */
	private static final int TEXT_64K_LENGTH = 4000;

	private String name;
	private String className;
	private int maxLength;
	private int primitiveType;
	private long systemType;
	private long defaultUIItem;

	public AppAttributeTypeInfo(long id, String name, String className, int maxLength, int primitiveType, long systemType,
		long defaultUIItem)
	{
		setID(new AppOID(id));
		this.name = name;
		this.className = className;
		this.maxLength = maxLength;
		this.primitiveType = primitiveType;
		this.systemType = systemType;
		this.defaultUIItem = defaultUIItem;
	}

	public String getName()				{ return name; }
	/** The name of the data type class that handles the values. */
	public String getClassName()		{ return className; }
	public int getMaxLength()			{ return maxLength; }
	public int getPrimitiveType()		{ return primitiveType; }
	public long getSystemType()			{ return systemType; }

	/** True for a text type long enough to be stored as a 64K text. */
	public boolean isText64KType()
	{
		return primitiveType == AppPrimitiveTypeEnum.TEXT && maxLength >= TEXT_64K_LENGTH;
	}
}
