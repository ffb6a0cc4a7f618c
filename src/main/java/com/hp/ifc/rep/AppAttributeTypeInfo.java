package com.hp.ifc.rep;

import java.util.Date;

import com.hp.ifc.types.AppCalendar;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppSession;

/**
 * An attribute type of the repository (a row of ifc_attrib_types): its name, the data type class
 * that handles its values, its length, its primitive type (see AppPrimitiveTypeEnum) and its
 * system type (372965377 reference, 372965378 set, 372965379 lock sequence, 372965381 primary
 * key, ...).
 */
public class AppAttributeTypeInfo extends AppAbstractInfo
{
	private static final long serialVersionUID = 1L;

	private static final long ST_REFERENCE = 372965377L;
	private static final long ST_PRIMARY_KEY = 372965381L;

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

	/**
	 * The value as the attribute type holds it: Boolean for a Boolean data type, AppOID for an
	 * identifier or a reference, Double (days since 30 December 1899) for a date, Double for a
	 * number, Integer for an integer, String for a text.
	 *
	 * @param session the session the value is for; unused, a value means the same in all sessions
	 * @param raw the value as a recordset or a text holds it
	 */
	public Object toObject(AppSession session, Object raw)
	{
		if (raw == null)
			return null;
		// Tested before the primitive type, so a Boolean data type always gives a Boolean.
		if (className != null && className.endsWith("Boolean"))
		{
			if (raw instanceof Boolean)
				return raw;
			// Any nonzero number is true: 2 gives true, 0.0 gives false.
			if (raw instanceof Number)
				return Boolean.valueOf(((Number) raw).doubleValue() != 0);
			String s = raw.toString().trim();
			// Only "true" in any case, or "1", is true; "yes" and "2" give false.
			return Boolean.valueOf(s.equalsIgnoreCase("true") || s.equals("1"));
		}
		switch (primitiveType)
		{
			case AppPrimitiveTypeEnum.TEXT:
				return raw.toString();
			case AppPrimitiveTypeEnum.DATE:
				// A Date becomes its AppCalendar day number; anything else goes through number.
				if (raw instanceof Date)
					return new Double(new AppCalendar(((Date) raw).getTime()).toDouble());
				return new Double(number(raw));
			case AppPrimitiveTypeEnum.NUMBER:
				return new Double(number(raw));
			default:
				// An existing AppOID is passed on as it is. The casts below truncate toward zero,
				// so "12.9" gives 12.
				if (raw instanceof AppOID)
					return raw;
				if (primitiveType == AppPrimitiveTypeEnum.IDENTIFIER || systemType == ST_REFERENCE || systemType == ST_PRIMARY_KEY)
					return new AppOID((long) number(raw));
				// A value beyond the int range is cut to Integer.MAX_VALUE or Integer.MIN_VALUE by
				// the cast.
				return new Integer((int) number(raw));
		}
	}

	private static double number(Object raw)
	{
		if (raw instanceof Number)
			return ((Number) raw).doubleValue();
		if (raw instanceof AppOID)
			return ((AppOID) raw).longValue();
		if (raw instanceof Boolean)
			return ((Boolean) raw).booleanValue() ? 1 : 0;
		// Text that is not a number throws NumberFormatException.
		return Double.parseDouble(raw.toString().trim());
	}

	/** True for a text type long enough to be stored as a 64K text. */
	public boolean isText64KType()
	{
		// Example: a text type of length 4000 is a 64K text, one of length 3999 is not.
		return primitiveType == AppPrimitiveTypeEnum.TEXT && maxLength >= TEXT_64K_LENGTH;
	}
}
