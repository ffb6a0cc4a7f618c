package com.hp.ifc.util.marshal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

import com.hp.ifc.types.AppOID;

/**
 * The identifiers of the items a query changes or deletes, each with the lock sequence (Integer)
 * the item had when it was read; in ascending order of identifier.
 */
public class AppIdSet implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final TreeMap ids = new TreeMap();

	public void setValue(AppOID id, int lockseq)
	{
		setValue(id, new Integer(lockseq));
	}

	public void setValue(AppOID id, Integer lockseq)
	{
		// Keyed by the numeric value, so identifiers equal in value share one entry and the later
		// lock sequence wins, and walking goes in ascending order; the AppOID given is kept for
		// begin and getFirstID.
		ids.put(new Long(id.longValue()), new Object[] { id, lockseq });
	}

	public int getSize()
	{
		return ids.size();
	}

	/** The lowest identifier, or null. */
	public AppOID getFirstID()
	{
		return ids.isEmpty() ? null : (AppOID) ((Object[]) ids.get(ids.firstKey()))[0];
	}

	/** Walks the identifiers (keys) with their lock sequences (values). */
	public IAppIterator begin()
	{
		ArrayList keys = new ArrayList();
		ArrayList values = new ArrayList();
		for (Iterator i = ids.values().iterator(); i.hasNext();)
		{
			Object[] entry = (Object[]) i.next();
			keys.add(entry[0]);
			values.add(entry[1]);
		}
		return new AppListIterator(keys, values);
	}

	public String toString()
	{
		StringBuffer text = new StringBuffer("{");
		for (IAppIterator i = begin(); !i.atEnd(); i.advance())
			text.append(text.length() > 1 ? ", " : "").append(i.key()).append('/').append(i.value());
		return text.append('}').toString();
	}
}
