package com.hp.itsm.srv;

import com.hp.ifc.da.AppQueryManager;
import com.hp.ifc.da.AppTransContext;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppMap;
import com.hp.ifc.util.marshal.AppQuery;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppRecordset;

/**
 * Sets the sequences of the functional identifiers after they were given out by other means. The
 * sequence of an entity's functional identifiers is the row of ifc_sequences whose category is
 * the entity: its value is the last identifier given out.
 */
public class SrvUpdateSequences
{
	public static final String REVISION = "$Revision: 1 $";

	/** The aggregate function MAX of AppQuery.setFunction. */
	private static final int MAX = 5;

	/**
	 * Sets the sequence of the entity's functional identifiers to the highest one its items have,
	 * so that the next one given out follows it.
	 */
	public static void UpdateSequence(long entityId)
	{
		AppEntityInfo entity = AppObjectModel.getEntityInfo(entityId);
		if (entity == null)
			throw new AppException("Unknown entity " + entityId);
		// Only entities with a functional identifier have such a sequence.
		AppOID functionalId = entity.getFunctionalIDAttributeID();
		if (functionalId == null)
			throw new AppException("Entity " + entity.getName() + " has no functional identifier");

		AppQuery query = new AppQuery();
		query.setUseQueryRestriction(false);
		AppMap function = new AppMap();
		function.setValue(new Integer(0), new Integer(MAX));
		query.setFunction(function);
		query.setSelectQuery(entity.getID(), new AppAttributeSelection(functionalId), new AppWhere());
		AppRecordset rs = AppQueryManager.execute(query);
		long highest;
		try
		{
			// With no items the highest is 0, so the sequence is set back to 0.
			rs.moveFirst();
			highest = rs.getRecordCount() > 0 ? rs.getField(0).getLong() : 0;
		}
		finally
		{
			// Released in finally, so a failed read does not keep the record set open.
			rs.release();
		}

		String value = "?" + highest + "\0";
		String category = "?" + entityId + "\0";
		AppTransContext context = AppTransContext.getContext();
		boolean done = false;
		try
		{
			// The update runs first; if no row has the category yet (0 rows changed), one is
			// inserted.
			if (AppQueryManager.executeDMLQuery("update ifc_sequences set seq_usn = " + value + " where seq_cat_oid = " + category, 1,
				context, 3) == 0)
				AppQueryManager.executeDMLQuery("insert into ifc_sequences (seq_cat_oid, seq_usn) values (" + category + ", " + value + ")", 1,
					context, 2);
			// Commits only when both statements ran; any exception rolls back before it
			// propagates, and the log line is then not written.
			done = true;
		}
		finally
		{
			if (done)
				context.commit();
			else
				context.rollback();
		}
		AppLog.log("System", "Sequence of the functional identifiers of " + entity.getName() + " set to " + highest);
	}
}
