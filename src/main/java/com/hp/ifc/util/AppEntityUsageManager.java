package com.hp.ifc.util;

import com.hp.ifc.types.AppOID;

/**
 * Keeps which sessions use and edit which items, so that a user is told when another one
 * edits the same item.
 */
public abstract class AppEntityUsageManager
{
	public abstract AppOID[] getAllUsers(Long entityID, Long entityType, Long caller, Boolean modified);

	public abstract long[][] updateUsage(EntityUsageInfoStruct info);

	public abstract void unregisterUsage(Long entityID, Long entityType, Long caller);
}
