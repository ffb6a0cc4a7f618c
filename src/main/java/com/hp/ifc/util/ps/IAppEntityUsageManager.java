package com.hp.ifc.util.ps;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.EntityUsageInfoStruct;

/**
 * The remote service that keeps which sessions use and edit which items.
 */
public interface IAppEntityUsageManager
{
	/** The accounts of the other sessions using the item. */
	AppOID[] getAllUsers(Long entityID, Long entityType, Long caller, Boolean modified);

	/** Registers or refreshes the session's use of the items; see SrvEntityUsageManager. */
	long[][] updateUsage(EntityUsageInfoStruct info);

	/** Ends the session's use of the item. */
	void unregisterUsage(Long entityID, Long entityType, Long caller);
}
