package com.hp.ifc.bus.ps;

import com.hp.ifc.util.marshal.AppQuery;
import com.hp.ifc.util.marshal.recordset.AppRecordset;

/**
 * The remote service that finds, counts and saves the items of the entities for a session.
 */
public interface IAppServerEntity
{
	/** The records the select query finds. */
	AppRecordset find(int sessionID, AppQuery query);

	/** The number of items the count query counts. */
	int count(int sessionID, AppQuery query);

	/** Saves the queries of an item in one transaction. */
	void save(int sessionID, long pkValue, Object argument, AppQuery[] queries);
}
