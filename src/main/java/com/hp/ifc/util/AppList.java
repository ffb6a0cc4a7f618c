package com.hp.ifc.util;

import java.lang.reflect.Array;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * An ordered list of items.
 */
public class AppList
{
	private final Vector items = new Vector();

	public void addItem(Object item)
	{
		items.addElement(item);
	}

	public void insertItem(int index, Object item)
	{
		// Shifts later items up; index may equal the size to append, and a larger one throws.
		items.insertElementAt(item, index);
	}

	public boolean containsItem(Object item)
	{
		return items.contains(item);
	}

	/** The index of the first item equal to the given one, or -1. */
	public int findIndex(Object item)
	{
		// Compares with equals; a null item finds the first null.
		return items.indexOf(item);
	}

	public Object getItem(int index)
	{
		return items.elementAt(index);
	}

	public int getSize()
	{
		return items.size();
	}

	public void removeAllItems()
	{
		items.removeAllElements();
	}

	public Object[] getAllItems()
	{
		return items.toArray();
	}

	/** The items in an array of the given element type. */
	public Object[] getAllItems(Class elementType)
	{
		return items.toArray((Object[]) Array.newInstance(elementType, items.size()));
	}

	/** Sorts the items in the comparator's order. */
	public void sort(Comparator order)
	{
		// Stable: items that compare equal keep their order.
		Collections.sort(items, order);
	}
}
