package com.hp.ifc.util.marshal;

import java.util.List;

/**
 * An IAppIterator over parallel lists of keys and values, as the marshal collections and
 * AppHashTable keep them.
 */
public class AppListIterator implements IAppIterator
{
	private final Object[] keys;
	private final Object[] values;
	private int position;

	public AppListIterator(List keys, List values)
	{
		// Both lists are copied to arrays, so later changes to the collection do not show in this
		// walk. The values list must be at least as long as the keys list.
		this.keys = keys.toArray();
		this.values = values.toArray();
	}

	public boolean atEnd()
	{
		return position >= keys.length;
	}

	public void advance()
	{
		position++;
	}

	public Object key()
	{
		// Past the end, key and value give null rather than throwing.
		return atEnd() ? null : keys[position];
	}

	public Object value()
	{
		return atEnd() ? null : values[position];
	}
}
