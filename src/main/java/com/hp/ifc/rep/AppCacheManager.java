package com.hp.ifc.rep;

import java.util.Hashtable;

import com.hp.ifc.types.AppOID;

/**
 * Tells whether what this process loaded of an entity's repository items (entities, roles,
 * labels, settings, ...) is still fresh, or must be loaded again because it was changed.
 */
public class AppCacheManager
{
	/**
	 * An entity is fresh exactly while its id is a key here; the Boolean value is never read.
	 * Hashtable synchronizes each single call.
	 */
	private static final Hashtable fresh = new Hashtable();

	/** True if the items of the entity were loaded and not changed since. */
	public static boolean isFresh(long entityId)
	{
		return fresh.containsKey(new Long(entityId));
	}

	/** Marks the items of the entity as just loaded. */
	public static void setAsFresh(long entityId)
	{
		fresh.put(new Long(entityId), Boolean.TRUE);
	}

	/** Marks the items of the entity as changed, so that they are loaded again. */
	public static void setAsUnFresh(long entityId)
	{
		// Removing an id that is absent does nothing, so marking an entity as changed twice is
		// harmless.
		fresh.remove(new Long(entityId));
	}

	public static void setAsUnFresh(AppOID entityId)
	{
		setAsUnFresh(entityId.longValue());
	}

	/**
	 * Marks the items of the entity as changed.
	 * @param alsoCached false to keep a cache file that was written for them
	 */
	public static void setAsUnFresh(AppOID entityId, boolean alsoCached)
	{
		setAsUnFresh(entityId.longValue());
	}
}
