package com.hp.ifc.util;

import com.hp.ifc.da.AppQueryManager;
import com.hp.ifc.sys.AppOIDFactory;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppQuery;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.util.ps.IAppEntityUsageManager;

public class SrvEntityUsageManager extends AppEntityUsageManager
	implements IAppEntityUsageManager {
	private static final AppAttributeSelection lockSeqSel = new AppAttributeSelection(29L);
	private static final String sessionCheckQuery =
		"select ses_oid from rep_sessions where ses_oid = ";
	private AppRecordset session;

	/** 
	 * This quickly returns the identities of all other users who've 
	 * registered themselves for specified entities.
	 * @param entityID - the entity's id
	 * @param entityType - the entity's type
	 * @param caller - the identity of the caller
	 * @param modified - wheather the entity is being modified
	 * @return the user IDs of the accounts
	 */
	@Override
	public AppOID[] getAllUsers(
		Long entityID,
		Long entityType,
		Long caller,
		Boolean modified) {

		// collect the accounts of all sessions using the entity
		AppRecordset r =
			AppQueryManager.executeQuery(
				"select acc_oid from "
					+ "rep_accounts, rep_sessions, ifc_entityusages where "
					+ "ifc_entityusages.eua_id = rep_sessions.ses_oid and "
					+ "rep_sessions.ses_acc_oid = rep_accounts.acc_oid and "
					+ "ifc_entityusages.eua_item = "
					+ entityID.longValue()
					+ " and "
					+ "ifc_entityusages.eua_itemtype = "
					+ entityType.longValue()
					+ " and "
					+ "ifc_entityusages.eua_modified = "
					+ (Boolean.TRUE.equals(modified) ? "1" : "0")
					+ ((null == caller)
						? ""
						: (" and ifc_entityusages.eua_id != " + caller.longValue())),
				1);

		// A null recordset yields an empty array rather than null, so callers can always iterate
		// the result.
		int count = null == r ? 0 : r.getRecordCount();
		AppOID[] ret = new AppOID[count];
		if (null != r)
			r.moveFirst();
		for (int i = 0; i < count; i++) {
			ret[i] = new AppOID(r.getLong(0));
			r.moveNext();
		}
		return ret;
	}

	/**
	 * Registers and clears entity usages 
	 * @param info - A <code>EntityUsageInfoStruct</code> that
	 * holds information on the entity usage
	 * @return an array of entity statuses, one row per entity, where
	 *           [*][0] - the number of usages not modifying the entity
	 *           [*][1] - the number of usages modifying the entity
	 *           [*][2] - 1 if the stored check differs from the current lock sequence
	 *           [*][3] - the id of the item i.e. for when called from a remote client
	 *         A row is null if the entity was not found.
	 */
	@Override
	public long[][] updateUsage(EntityUsageInfoStruct info) {
		long session = info.getId();
		Long[] entities = info.getEntityIDs();
		int size = info.elementCount();
		long[][] ret = new long[size][4];
		AppRecordset r = null;
		AppQuery q;

		q = new AppQuery();
		q.setAction(1);

		long me, emt;
		for (int i = 0; i < size; i++) {
			me = entities[i].longValue();
			EntityUsageInfoStruct.EntityUsageInfoStructTupple str = info.getStruct(entities[i]);
			emt = str.getItemType();
			int efe = str.isEditing();
			long ret2 = str.getContext();

			// Rows for an invalid session are left as all zeros; only a valid session registers or
			// refreshes usage.
			if (checkSession(session)) {
				// check for modifiability
				q.setSelectQuery(
					new AppOID(emt),
					lockSeqSel,
					new AppWhere(21L, new AppOID(me)));
				// The same AppQuery is reused for every entity, only its select part is replaced
				// each pass.
				r = AppQueryManager.execute(q);

				// if it is availble
				if (null != r && 0 < r.getRecordCount()) {
					// exists already?
					int check =
						null != r && 0 != r.getRecordCount() ? r.getInt(0) : 0;

					// Update first and insert only when no row matched, so one session keeps at
					// most one usage row per item, type and context.
					if (0 == AppQueryManager.executeDMLQuery(
								"update ifc_entityusages set eua_modified = "
							+ efe
							+ (str.isRefreshing()
								? ",eua_check = " + check
								: "")
							+  " where eua_item = "
							+ me
							+ " and eua_itemtype = "
							+ emt
							+ " and eua_context = "
							+ ret2
							+ " and eua_id = "
							+ session,
										1)) {
						AppQueryManager.executeDMLQuery(
							"insert into ifc_entityusages"
								+ " (eua_oid, eua_item, eua_itemtype, eua_id, eua_check, "
								+ " eua_context, eua_modified, eua_lockseq)"
								+ " values "
								+ "("
								+ AppOIDFactory.create().longValue()
								+ ","
								+ me
								+ ", "
								+ emt
								+ ", "
								+ session
								+ ", "
								+ check
								+ ", "
								+ ret2
								+ ", "
								+ efe
								+ ", "
								+ " 0)",
							1);
					} else {
						// On a refresh an existing row already received the new check value in the
						// update above, so no comparison is made here.
						if (str.isRefreshing()) {
							if (-1 == ret2)
								// remove if we're un editing an entity
								removeUsages(me, emt, new long[]{session}, true);
						} 
						else {
							// check for usage
							ret[i][2] =
								AppQueryManager.executeQuery(
										"select eua_check from ifc_entityusages"
											+ " where eua_item = " + me
											+ " and eua_itemtype = " + emt
											+ " and eua_context = " + ret2
											+ " and eua_id = " + session,
										1).getInt(0) == check ? 0 : 1;
						}
					}
				} else {
					// A null row tells the caller the entity was not found; the counts below are
					// then skipped because r is empty.
					ret[i] = null;
				}
			} 

			// NOTE: the fact that an operation has occured indicates that the 
			// session is valid at that point
			// check for someone else modifying
			if (null != r && 0 < r.getRecordCount()) {
				// check the users who've said they can modify it
				r =
					AppQueryManager.executeQuery(
						"select eua_modified from ifc_entityusages where eua_item = "
							+ me
							+ " and eua_itemtype = "
							+ emt
							+ " order by eua_modified DESC",
						1);

				int mod = 0;
				// Rows are ordered by eua_modified descending, so the modifying usages come first
				// and counting stops at the first 0.
				while (!r.getEOF() && 1 == r.getInt(0)) {
					mod++;
					r.moveNext();
				}

				ret[i][1] = mod;
				// Example: 5 usage rows with 2 modifying give [0] = 3 and [1] = 2.
				ret[i][0] = r.getRecordCount() - mod;
				ret[i][3] = entities[i].longValue();
			}
		}

		return ret;
	}

	/**
	 * Removes the usage of the entity by the specified session id.
	 * @param entityID the id of the entity
	 * @param emt the entity type
	 * @param session the session id
	 */
	@Override
	public void unregisterUsage(Long entityID, Long emt, Long session) {
		removeUsages(
			entityID.longValue(),
			emt.longValue(),
			new long[] { session.longValue()},
			false);
	}

	/**
	 * Removes all entities registered for by the specified session id.
	 * @param session the session id
	 */
	public static void unregisterAllUsages(long[] session) {
		if (null != session && session.length > 0)
			removeUsages(-1, -1, session, false);
	}

	/**
	 * Removes all usages of this entity - called when deleting the entity
	 * @param e	the entity id
	 * @param t the entity type
	 */
	public static void removeEntity(Long e, Long t) {
		if ((null != e) && (null != t))
			removeUsages(e.longValue(), t.longValue(), null, false);
	}

	/**
	 * A value of -1 for entityID or emt and a null or empty session array each mean that condition
	 * is not applied.
	 */
	private static void removeUsages(
		final long entityID,
		final long emt,
		final long[] session,
		final boolean stepsOnly) {
		String ret = "";
		boolean lot = false;

		if (-1 != entityID) {
			ret += "eua_item = " + entityID;
			lot = true;
		}
		if (-1 != emt) {
			ret += (lot ? " and " : " ") + "eua_itemtype = " + emt;
			lot = true;
		}
		String sessionQ = null;
		if (null != session && session.length > 0) {
			if (1 == session.length)
				sessionQ = "eua_id = " + session[0];
			else {
				// Sessions are split into IN lists of at most 250 ids joined with OR, keeping each
				// list under database IN limits.
				final int incr = 250;
				final int total = session.length;
				final int mmax = total / incr;
				int effLim = 0;
				StringBuffer buf = new StringBuffer("(eua_id in (");

				for (int i = 0; i <= mmax; i++) {
					// Example: 600 sessions give mmax 2 and chunks of 250, 250 and 100; 500
					// sessions give a last chunk of 0, which ends the loop.
					effLim = i == mmax ? total - mmax * incr : incr;
					if (0 == effLim)
						break;
					// assemble a chunk of exactly <= incr sessions
					for (int j = i * incr; j < i * incr + effLim - 1; j++)
						buf.append(session[j] + ",");
					buf.append(session[i * incr + effLim - 1] + ")");
					if (i < mmax && i * incr + effLim < total)
						buf.append(" or eua_id in (");
				}
				buf.append(")");
				sessionQ = buf.toString();
			}
			ret += (lot ? " and " : " ") + sessionQ;
			lot = true;
		}

		ret = ret.trim();
		// Deleting an entity also removes usages whose context is that entity.
		if (-1 != entityID && -1 != emt && null == session)
			ret = "(" + ret + ") or eua_context = " + entityID;
		else if (-1 != entityID || -1 != emt || null == session) {
			ret =
				ret
					+ (lot ? " and (" : " (")
					+ "eua_context = -1 or eua_modified = 0)";
			// sessionQ may still be null here, which puts the text "null" into the clause.
			ret = (stepsOnly ? "" : "(" + ret + ") or ") + "(eua_context = " + entityID + " and " + sessionQ + ")";
		}

		AppQueryManager.executeDMLQuery(
							"delete from ifc_entityusages where " + ret,
							1);
	}

	/**
	 * Also stores the query result in the session field as a side effect.
	 */
	private boolean checkSession(long sessionID) {
		session =
			AppQueryManager.executeQuery(
				sessionCheckQuery + sessionID,
				1);
		return null != session && 0 < session.getRecordCount();
	}
}
