package com.hp.ifc.util.marshal;

import java.io.Serializable;
import java.util.Vector;

/**
 * A map that keeps its entries in the order they were set; a query's map holds the function
 * (Integer code) to apply to each selected column (Integer position).
 */
public class AppMap implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final Vector keys = new Vector();
	private final Vector values = new Vector();

	public void setValue(Object key, Object value)
	{
		// Keys are looked up one by one with equals. A key that is set again keeps its first
		// position, and only its value changes.
		int i = keys.indexOf(key);
		if (i < 0)
		{
			keys.addElement(key);
			values.addElement(value);
		}
		else
			values.setElementAt(value, i);
	}

	public Object getValue(Object key)
	{
		int i = keys.indexOf(key);
		// Gives null both for a missing key and for a key set to null; containsKey tells them
		// apart.
		return i < 0 ? null : values.elementAt(i);
	}

	public boolean containsKey(Object key)
	{
		return keys.contains(key);
	}

	public IAppIterator begin()
	{
		return new AppListIterator(keys, values);
	}
}
