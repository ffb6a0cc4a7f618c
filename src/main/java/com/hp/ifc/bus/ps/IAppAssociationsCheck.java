package com.hp.ifc.bus.ps;

import com.hp.ifc.util.marshal.AppIdSet;
import com.hp.ifc.util.marshal.recordset.AppRecordset;

/**
 * The remote service that lists what refers to items before they are deleted.
 */
public interface IAppAssociationsCheck
{
	/** The items that refer to the items, or null if none do. */
	AppRecordset checkAssociations(long entityID, AppIdSet ids, boolean onlyDependencies);

	/** The items that depend on the items, or null if none do. */
	AppRecordset checkDependencies(long entityID, AppIdSet ids);
}
