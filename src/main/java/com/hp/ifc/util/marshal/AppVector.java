package com.hp.ifc.util.marshal;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Vector;

/**
 * An ordered list of values.
 */
public class AppVector implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final Vector values;

	public AppVector()
	{
		values = new Vector();
	}

	public AppVector(int capacity)
	{
		// A capacity of 0 or less becomes 1, since Vector throws on a negative capacity.
		values = new Vector(Math.max(capacity, 1));
	}

	public void putValue(Object value)
	{
		values.addElement(value);
	}

	public Object getValue(int index)
	{
		return values.elementAt(index);
	}

	public void removeValue(Object value)
	{
		// Removes only the first value equal to the argument.
		values.removeElement(value);
	}

	public int getSize()
	{
		return values.size();
	}

	/** The values in an array of the given element type. */
	public Object[] getAllItems(Class elementType)
	{
		// elementType must be a reference type. A value that is not of that type makes toArray
		// throw ArrayStoreException.
		return values.toArray((Object[]) Array.newInstance(elementType, values.size()));
	}
}
