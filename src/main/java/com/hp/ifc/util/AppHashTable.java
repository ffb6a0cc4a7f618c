package com.hp.ifc.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import com.hp.ifc.io.AppStreamer;
import com.hp.ifc.io.IAppDataStream;
import com.hp.ifc.io.IAppPersistable;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppListIterator;
import com.hp.ifc.util.marshal.IAppIterator;

/**
 * A Hashtable that lists its values as an array and saves itself into a stream. Saved tables
 * hold AppOID keys and persistable values.
 */
public class AppHashTable extends Hashtable
{
	private static final long serialVersionUID = 1L;

	public AppHashTable()
	{
		super();
	}

	public AppHashTable(int capacity)
	{
		// Capacities of zero or below become 1, so a negative one doesn't make Hashtable throw.
		super(Math.max(capacity, 1));
	}

	public AppHashTable(int capacity, float loadFactor)
	{
		super(Math.max(capacity, 1), loadFactor);
	}

	/** The values, in no particular order. */
	public synchronized Object[] getValueList()
	{
		return values().toArray();
	}

	/** The values in an array of the given element type. */
	public synchronized Object[] getValueList(Class elementType)
	{
		// A value not of elementType makes toArray throw ArrayStoreException.
		return values().toArray((Object[]) Array.newInstance(elementType, size()));
	}

	/** Walks the entries: their keys and values. */
	public synchronized IAppIterator getIterator()
	{
		// Keys and values are copied under the lock, so later changes to the table don't reach the
		// iterator.
		ArrayList keys = new ArrayList(keySet());
		ArrayList values = new ArrayList(keys.size());
		for (int i = 0; i < keys.size(); i++)
			values.add(get(keys.get(i)));
		return new AppListIterator(keys, values);
	}

	/** Replaces the content with the entries saved by save. */
	public synchronized void load(IAppDataStream stream)
	{
		// Cleared first; a read that fails midway leaves only the entries read so far.
		clear();
		int n = stream.readInt();
		for (int i = 0; i < n; i++)
		{
			Object key = AppStreamer.readOID(stream);
			put(key, AppStreamer.readObject(stream));
		}
	}

	/** Saves the entries: their number, then each AppOID key with its persistable value. */
	public synchronized void save(IAppDataStream stream)
	{
		// The count goes first so load knows how many pairs follow; a key that isn't an AppOID or
		// a value that isn't IAppPersistable makes the casts throw.
		stream.writeInt(size());
		for (Enumeration keys = keys(); keys.hasMoreElements();)
		{
			Object key = keys.nextElement();
			AppStreamer.writeOID(stream, (AppOID) key);
			AppStreamer.writeObject(stream, (IAppPersistable) get(key));
		}
	}
}
