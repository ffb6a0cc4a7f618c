package com.hp.ifc.util.marshal;

import java.io.Serializable;
import java.util.Vector;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppOIDPool;

/**
 * The values of an item's attributes, by attribute identifier, in the order they were set.
 * A value may itself be an AppAttributeValues, holding the values of a dependent item.
 */
public class AppAttributeValues implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Parallel lists: the value of keys[i] is values[i].
	 */
	private final Vector keys = new Vector();
	private final Vector values = new Vector();

	public void setValue(AppOID attribute, Object value)
	{
		// Setting an attribute again replaces its value in its place; attributes are matched by
		// equals.
		int i = keys.indexOf(attribute);
		if (i < 0)
		{
			keys.addElement(attribute);
			values.addElement(value);
		}
		else
			values.setElementAt(value, i);
	}

	public void setValue(long attribute, Object value)
	{
		setValue(AppOIDPool.getOID(attribute), value);
	}

	/** The value of the attribute, or null. */
	public Object getValue(AppOID attribute)
	{
		int i = keys.indexOf(attribute);
		// Null both for a missing attribute and for a stored null; containsKey tells them apart.
		return i < 0 ? null : values.elementAt(i);
	}

	public Object getValue(long attribute)
	{
		return getValue(AppOIDPool.getOID(attribute));
	}

	public boolean containsKey(AppOID attribute)
	{
		return keys.contains(attribute);
	}

	public int getSize()
	{
		return keys.size();
	}

	public void clear()
	{
		keys.removeAllElements();
		values.removeAllElements();
	}

	/** Walks the attributes (keys) with their values. */
	public IAppIterator begin()
	{
		return new AppListIterator(keys, values);
	}

	public String toString()
	{
		StringBuffer text = new StringBuffer("{");
		for (int i = 0; i < keys.size(); i++)
			text.append(i == 0 ? "" : ", ").append(keys.elementAt(i)).append('=').append(values.elementAt(i));
		return text.append('}').toString();
	}
}
