package com.hp.ifc.util.marshal.recordset;

import java.io.Serializable;
import java.util.Date;

import com.hp.ifc.types.AppCalendar;
import com.hp.ifc.types.AppOID;

/**
 * A column of an AppRecordset, holding the value of the current record. The value stays when
 * the recordset moves away or is released; setting it changes the current record too.
 * Types: 2 int, 3 long, 4 double, 5 float, 6 date, 7 string, 8 text, 10 long string.
 */
public class AppField implements Serializable
{
	private static final long serialVersionUID = 1L;

	public static final int INT = 2, LONG = 3, DOUBLE = 4, FLOAT = 5, DATE = 6, STRING = 7, TEXT = 8, LONGSTRING = 10;

	private final int type;
	private final String name;
	private final int definedSize;
	private byte precision;
	private byte numericScale;
	private boolean nullable = true;
	private Object value;
	/**
	 * Transient, so after deserialization the field is unbound until AppRecordset.readObject binds
	 * it again.
	 */
	private transient AppRecordset recordset;
	private int column;

	AppField(int type, String name, int definedSize)
	{
		this.type = type;
		this.name = name;
		this.definedSize = definedSize;
	}

	/** Binds the field to its column of the recordset. */
	void bind(AppRecordset recordset, int column)
	{
		this.recordset = recordset;
		this.column = column;
	}

	/** Takes the value of the current record. */
	void show(Object value)
	{
		// Unlike setValue, this does not write back to the recordset, which is where the value
		// comes from.
		this.value = value;
	}

	public int getType()					{ return type; }
	public String getName()					{ return name; }
	public int getDefinedSize()				{ return definedSize; }
	public int getPrecision()				{ return precision; }
	public int getNumericScale()			{ return numericScale; }
	public void setPrecision(byte p)		{ precision = p; }
	public void setNumericScale(byte s)		{ numericScale = s; }
	public void setNullable(boolean n)		{ nullable = n; }

	public Object getValue()
	{
		return value;
	}

	public boolean isNull()
	{
		return value == null;
	}

	/** Sets the value of the current record. */
	public void setValue(Object newValue)
	{
		value = newValue;
		// An unbound field keeps the value only in itself.
		if (recordset != null)
			recordset.store(column, newValue);
	}

	public void setDouble(double d)
	{
		setValue(new Double(d));
	}

	public void setNull()
	{
		setValue(null);
	}

	public String getString()
	{
		if (value instanceof Double || value instanceof Float)
		{
			double d = ((Number) value).doubleValue();
			// Whole numbers below 1e18 print without a fraction; for example, 42.0 gives "42".
			// Fractional or larger ones use Double.toString.
			if (d == Math.rint(d) && Math.abs(d) < 1e18)
				return Long.toString((long) d);
		}
		if (value instanceof Date)
			return new AppCalendar(((Date) value).getTime()).toString();
		return value == null ? null : value.toString();
	}

	public long getLong()
	{
		if (value instanceof Number)
			return ((Number) value).longValue();
		if (value instanceof AppOID)
			return ((AppOID) value).longValue();
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue() ? 1 : 0;
		if (value instanceof String)
		{
			try
			{
				// Text is parsed as a double and cut toward zero, so "12.9" gives 12. Text that
				// does not parse gives 0.
				return (long) Double.parseDouble(((String) value).trim());
			}
			catch (NumberFormatException e)
			{
				return 0;
			}
		}
		return 0;
	}

	public int getInt()
	{
		// Keeps only the low 32 bits, so a long above Integer.MAX_VALUE wraps around.
		return (int) getLong();
	}

	/** The value as a number; a date as days since 30 December 1899. */
	public double getDouble()
	{
		if (value instanceof Number)
			return ((Number) value).doubleValue();
		if (value instanceof Date)
			return new AppCalendar(((Date) value).getTime()).toDouble();
		if (value instanceof String)
		{
			try
			{
				return Double.parseDouble(((String) value).trim());
			}
			catch (NumberFormatException e)
			{
				return 0;
			}
		}
		// Booleans and AppOIDs go through getLong; any other type gives 0.
		return getLong();
	}

	public float getFloat()
	{
		return (float) getDouble();
	}

	/** True for a number other than 0, or the text "true", "1" or "Y". */
	public boolean getBoolean()
	{
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue();
		if (value instanceof Number)
			return ((Number) value).doubleValue() != 0;
		if (value instanceof String)
		{
			String s = ((String) value).trim();
			return s.equalsIgnoreCase("true") || s.equals("1") || s.equalsIgnoreCase("Y");
		}
		return false;
	}

	/** The value as a date; a number is taken as days since 30 December 1899. */
	public Date getDate()
	{
		if (value instanceof Date)
			return (Date) value;
		if (value instanceof Number)
			return new AppCalendar(((Number) value).doubleValue()).getTime();
		// Text is not parsed; it gives null like any other type.
		return null;
	}

	public String toString()
	{
		return name + "=" + value;
	}
}
