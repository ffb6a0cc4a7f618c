package com.hp.ifc.bus.replay;

import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.marshal.AppQuery;

/**
 * Records the queries the clients send, for replaying them later, when recording is switched on
 * (settings group Server\replay\recording, record=true).
 */
public class AppQueryLog
{
	/** Records a query of the session: action 1 find, 3 save, 5 count. */
	public static void log(int sessionID, int action, long pkValue, AppQuery query)
	{
		// One line per query, fields separated by spaces: session, action, key, then the query
		// text.
		AppLog.log("Replay", sessionID + " " + action + " " + pkValue + " " + query.toStringEx());
	}

	public static void log(int sessionID, int action, long pkValue, AppQuery[] queries)
	{
		// An empty array logs nothing; each query gets its own line with the same key.
		for (int i = 0; i < queries.length; i++)
			log(sessionID, action, pkValue, queries[i]);
	}
}
