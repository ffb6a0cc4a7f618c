package com.hp.ifc.util;

import java.lang.ref.SoftReference;
import java.util.Hashtable;

/**
 * A cache of values by name. A value is dropped when it has not been used for the given time,
 * or when memory runs short.
 */
public class AppWeakReferences
{
	private final long timeout;
	private final Hashtable entries = new Hashtable();

	/** A cache whose values live the given number of milliseconds after their last use. */
	public AppWeakReferences(long timeout)
	{
		this.timeout = timeout;
	}

	/** The value of the name, or null if there is none or it has expired. */
	public synchronized Object getValue(String name)
	{
		Entry entry = (Entry) entries.get(name);
		if (entry == null)
			return null;
		Object value = entry.value.get();
		long now = System.currentTimeMillis();
		// Soft references let the collector drop a value when memory runs short; an expired or
		// collected entry is removed only when its name is read.
		if (value == null || now - entry.lastUse > timeout)
		{
			entries.remove(name);
			return null;
		}
		// Each read restarts the timeout, so a value that is read often lives on.
		entry.lastUse = now;
		return value;
	}

	public synchronized void setValue(String name, Object value)
	{
		Entry entry = new Entry();
		// A null value acts like a collected one: getValue gives null and drops the entry. Setting
		// a name again replaces its value and restarts its timer.
		entry.value = new SoftReference(value);
		entry.lastUse = System.currentTimeMillis();
		entries.put(name, entry);
	}

	/** Drops all values. */
	public synchronized void close()
	{
		entries.clear();
	}

	private static class Entry
	{
		SoftReference value;
		long lastUse;
	}
}
