package com.hp.ifc.bus;

import com.hp.ifc.ev.AppEvent;
import com.hp.ifc.util.marshal.AppQuery;

/**
 * Items of an entity were saved: the session, the item, and the queries that saved them.
 */
public class AppEntityChangeEvent extends AppEvent
{
	private static final long serialVersionUID = 1L;

	private final int sessionID;
	private final long pkValue;
	private final Object argument;
	private final AppQuery[] queries;

	public AppEntityChangeEvent(int sessionID, long pkValue, Object argument, AppQuery[] queries)
	{
		this.sessionID = sessionID;
		this.pkValue = pkValue;
		this.argument = argument;
		// The array is kept, not copied, and getQueries hands out that same array.
		this.queries = queries;
	}

	/**
	 * Only the session and the queries can be read back from the event.
	 */
	public int getSessionID()		{ return sessionID; }
	public AppQuery[] getQueries()	{ return queries; }
}
