package com.hp.ifc.util.marshal;

import java.util.List;

/**
 * An IAppIterator over parallel lists of keys and values, as the marshal collections keep them.
 */
class AppListIterator implements IAppIterator
{
	private final Object[] keys;
	private final Object[] values;
	private int position;

	AppListIterator(List keys, List values)
	{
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
		return atEnd() ? null : keys[position];
	}

	public Object value()
	{
		return atEnd() ? null : values[position];
	}
}
