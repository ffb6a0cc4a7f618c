package com.hp.ifc.util;

import java.io.Serializable;

/**
 * An ordered list of long values. It travels with the roles of a session to the clients.
 */
public class AppLongList implements Serializable
{
	private static final long serialVersionUID = 1L;

	private long[] items;
	private int size;

	public AppLongList()
	{
		this(10);
	}

	public AppLongList(int capacity)
	{
		// At least one slot, so the doubling in addItem never stays at zero: a capacity of 0 gives
		// 1, then 2, then 4.
		items = new long[Math.max(capacity, 1)];
	}

	public void addItem(long item)
	{
		if (size == items.length)
		{
			// Doubling keeps appends cheap on average; a full list of 10 grows to 20.
			long[] larger = new long[size * 2];
			System.arraycopy(items, 0, larger, 0, size);
			items = larger;
		}
		items[size++] = item;
	}

	public boolean containsItem(long item)
	{
		for (int i = 0; i < size; i++)
			if (items[i] == item)
				return true;
		return false;
	}

	public long getItem(int index)
	{
		// Slots past size hold only zeros, so indexes up to the array length are refused as well.
		if (index >= size)
			throw new ArrayIndexOutOfBoundsException(index);
		return items[index];
	}

	public int getSize()
	{
		return size;
	}
}
