package com.hp.ifc.util.marshal.recordset;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppLog;

/**
 * The records a query returned, with a cursor: the fields show the values of the current record.
 */
public class AppRecordset implements Serializable, Cloneable
{
	private static final long serialVersionUID = 1L;

	private AppField[] fields = new AppField[0];
	private Vector records = new Vector();
	private int cursor;

	/** Gives the recordset its columns. */
	public void setFields(AppField[] fields)
	{
		// The array is kept, not copied. Binding makes each field's setValue write into this
		// recordset's current record.
		this.fields = fields;
		for (int i = 0; i < fields.length; i++)
			fields[i].bind(this, i);
	}

	/** Starts the recordset without records. */
	public void open()
	{
		// The fields stay bound and keep showing the old values until the next move.
		records = new Vector();
		cursor = 0;
	}

	/** Adds an empty record and makes it the current one. */
	public void addNew()
	{
		// The new record holds null in every column.
		records.addElement(new Object[fields.length]);
		move(records.size() - 1);
	}

	public AppField[] getFields()		{ return fields; }
	public AppField getField(int i)		{ return fields[i]; }
	public int getRecordCount()			{ return records.size(); }

	/** True when the cursor is past the last record. */
	public boolean getEOF()
	{
		return cursor >= records.size();
	}

	/** Makes the record at the position (from 0) the current one. */
	public void move(int position)
	{
		// A negative position becomes 0, so moveLast on an empty recordset lands at 0. A position
		// at or past the end leaves every field null and getEOF true.
		cursor = Math.max(0, position);
		Object[] record = cursor < records.size() ? (Object[]) records.elementAt(cursor) : null;
		for (int i = 0; i < fields.length; i++)
			fields[i].show(record == null ? null : record[i]);
	}

	public void moveFirst()		{ move(0); }
	public void moveLast()		{ move(records.size() - 1); }
	/**
	 * moveNext at EOF raises the cursor further, and getEOF stays true.
	 */
	public void moveNext()		{ move(cursor + 1); }
	public void movePrevious()	{ move(cursor - 1); }

	/** Sets a column of the current record. */
	void store(int column, Object value)
	{
		// At EOF there is no current record, so the value stays only in the field.
		if (cursor < records.size())
			((Object[]) records.elementAt(cursor))[column] = value;
	}

	private void set(Object value, int column)
	{
		fields[column].setValue(value);
	}

	public void setInt(int value, int column)			{ set(new Integer(value), column); }
	public void setLong(long value, int column)			{ set(new Long(value), column); }
	public void setDouble(double value, int column)		{ set(new Double(value), column); }
	public void setFloat(float value, int column)		{ set(new Float(value), column); }
	public void setString(String value, int column)		{ set(value, column); }
	public void setDate(Date value, int column)			{ set(value, column); }

	public String getString(int column)		{ return fields[column].getString(); }
	public int getInt(int column)			{ return fields[column].getInt(); }
	public long getLong(int column)			{ return fields[column].getLong(); }
	public boolean getBoolean(int column)	{ return fields[column].getBoolean(); }

	/** Drops the records; the fields keep the values they show. */
	public void release()
	{
		// Same effect as open.
		records = new Vector();
		cursor = 0;
	}

	/** Sorts the records on a column, ascending, and moves to the first. */
	public void setSort(int column)
	{
		setSort(new int[] { column });
	}

	/** Sorts the records on the columns named, separated by commas (as "C1,C2"). */
	public void setSort(String columnNames)
	{
		StringTokenizer names = new StringTokenizer(columnNames, ",");
		int[] columns = new int[names.countTokens()];
		for (int i = 0; i < columns.length; i++)
		{
			String name = names.nextToken().trim();
			columns[i] = -1;
			// Names match in any case, and the first field with the name wins.
			for (int j = 0; j < fields.length && columns[i] < 0; j++)
				if (name.equalsIgnoreCase(fields[j].getName()))
					columns[i] = j;
			if (columns[i] < 0)
				throw new IllegalArgumentException("No column " + name + " to sort on");
		}
		setSort(columns);
	}

	/** Sorts the records on the columns, ascending, nulls first, and moves to the first. */
	public void setSort(final int[] columns)
	{
		// Collections.sort is stable, so records equal on every sort column keep their order.
		Collections.sort(records, new Comparator()
		{
			public int compare(Object a, Object b)
			{
				for (int i = 0; i < columns.length; i++)
				{
					int c = compareValues(((Object[]) a)[columns[i]], ((Object[]) b)[columns[i]]);
					if (c != 0)
						return c;
				}
				return 0;
			}
		});
		moveFirst();
	}

	private static int compareValues(Object a, Object b)
	{
		if (a == null || b == null)
			return a == null ? (b == null ? 0 : -1) : 1;
		if (a instanceof Number && b instanceof Number)
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		if (a instanceof Date && b instanceof Date)
			return ((Date) a).compareTo((Date) b);
		if (a instanceof AppOID && b instanceof AppOID)
			return Long.compare(((AppOID) a).longValue(), ((AppOID) b).longValue());
		// Mixed or other types compare by their text. For example, an Integer 10 sorts before a
		// String "9".
		return a.toString().compareTo(b.toString());
	}

	/** A copy with its own cursor and fields over copies of the records. */
	public Object clone()
	{
		AppRecordset copy = new AppRecordset();
		AppField[] copied = new AppField[fields.length];
		for (int i = 0; i < fields.length; i++)
			copied[i] = AppFieldFactory.getInstance().createField(fields[i].getType(), fields[i].getName(), fields[i].getDefinedSize());
		copy.setFields(copied);
		copy.open();
		for (int i = 0; i < records.size(); i++)
			copy.records.addElement(((Object[]) records.elementAt(i)).clone());
		// Puts the copy at the same cursor, so its fields show the same values.
		copy.move(cursor);
		return copy;
	}

	/** Writes the records to the log. */
	public void show()
	{
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < fields.length; i++)
			text.append(i == 0 ? "" : " | ").append(fields[i].getName());
		for (int r = 0; r < records.size(); r++)
		{
			Object[] record = (Object[]) records.elementAt(r);
			text.append("\n");
			for (int i = 0; i < record.length; i++)
				text.append(i == 0 ? "" : " | ").append(record[i]);
		}
		AppLog.log("Data Access", text.toString());
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		// The fields' link to the recordset is transient. Rebinding lets setValue write into the
		// records again.
		in.defaultReadObject();
		for (int i = 0; i < fields.length; i++)
			fields[i].bind(this, i);
	}
}
