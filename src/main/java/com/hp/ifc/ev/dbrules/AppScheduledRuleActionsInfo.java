package com.hp.ifc.ev.dbrules;

import com.hp.ifc.ev.rules.AppScheduledRuleTask;
import com.hp.ifc.rep.AppAbstractInfo;
import com.hp.ifc.rep.IAppInfo;
import com.hp.ifc.rep.actions.IAppActionInfo;
import com.hp.ifc.rep.rules.AppRuleConditionCompound;
import com.hp.ifc.types.AppOID;

/**
 * A scheduled rule task in the form older servers stored it; convert gives the task of today.
 */
public class AppScheduledRuleActionsInfo extends AppAbstractInfo
{
	private static final long serialVersionUID = 1L;

	private AppOID entityID;
	private AppOID primaryKey;
	private AppRuleConditionCompound expression;
	private IAppActionInfo[] actions;
	private AppOID ruleID;
	private String description;
	private long when;
	private String url;

	/** The task with the same item, rule, actions, time and server. */
	public IAppInfo convert()
	{
		AppScheduledRuleTask task = new AppScheduledRuleTask(entityID, primaryKey, expression, actions, ruleID, description);
		// Keeps the stored identifier, so the task of today has the same ID as the stored one.
		task.setID(getID());
		task.setWhen(when);
		// The time and the server address are carried over as stored.
		task.setUrl(url);
		return task;
	}
}
