package com.hp.ifc.util;

import com.hp.ifc.types.AppOID;

/**
 * Hands out one shared AppOID instance per identifier value.
 */
public abstract class AppOIDPool
{
	/**
	 * The one pool behind getOID, created when this class is loaded.
	 */
	private static final AppOIDPool pool = new AppOIDPoolImpl();

	/** The shared instance for the value. */
	public static AppOID getOID(long oid)
	{
		return pool.getAppOID(oid);
	}

	/** Returns the pooled instance for the value, creating it if needed. */
	protected abstract AppOID getAppOID(long oid);
}
