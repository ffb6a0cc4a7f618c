package com.hp.ifc.ev.rules;

import com.hp.ifc.rep.rules.actions.AppRuleExternalUpdateInfo;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.IAppEntity;

/**
 * The external system update action of a database rule. Its action info names no external system
 * and no data to send, so the action can only report the item that is to be updated: it writes
 * the item, its functional id and the rule to the log under "External System".
 */
public class AppExecuteExternalDataUpdate
{
	private static final String _context = "External System";

	/**
	 * Reports the item for the external system.
	 *
	 * @param debug	true to log the action in the rule manager's log as well
	 * @param ruleID	the rule
	 * @param ruleName	the rule, for the log
	 * @param session	the session the item is read in
	 * @param entity	the item the rule fired for
	 * @param logAction	true to write the log line
	 */
	public static void execute(boolean debug, AppRuleExternalUpdateInfo action, long ruleID, String ruleName,
		AppSession session, IAppEntity entity, boolean logAction)
	{
		// A null entity stands for a deleted item, so nothing is read from it. The functional id
		// is added in parentheses only when the item has one.
		String text = "Update of " + (entity == null ? "a deleted item" : entity.getEntityInfo().getName() + " "
			+ entity.getID() + (entity.getFunctionalId() == null ? "" : " (" + entity.getFunctionalId() + ")"))
			+ " for the external system by rule \"" + ruleName + "\" (" + ruleID + "), action " + action.getID();
		// The same text serves both logs. With logAction and debug both set, it is written twice,
		// once under each context.
		if (logAction)
			AppLog.log(_context, text);
		if (debug)
			AppLog.log("DBRuleManager", text);
	}
}
