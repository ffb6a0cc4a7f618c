package com.hp.ifc.ev.rules;

import com.hp.ifc.ev.dbrules.AppScheduledRuleActions;
import com.hp.ifc.rep.AppAbstractInfo;
import com.hp.ifc.rep.actions.IAppActionInfo;
import com.hp.ifc.rep.rules.AppRuleConditionCompound;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.taskman.IAppScheduledTask;

/**
 * The actions of a database rule with a timed condition, scheduled for an item: when it is due,
 * the condition is evaluated again and the actions run if it still holds.
 */
public class AppScheduledRuleTask extends AppAbstractInfo implements IAppScheduledTask
{
	private static final long serialVersionUID = 1L;

	private final AppOID entityID;
	private final AppOID primaryKey;
	private final AppRuleConditionCompound expression;
	/**
	 * getActions hands out this array itself, so a change made by a caller changes the task.
	 */
	private final IAppActionInfo[] actions;
	private final AppOID ruleID;
	private final String description;
	/**
	 * This is 0 until setWhen is called, because the constructor sets neither the time nor the
	 * url.
	 */
	private long when;
	private String url;
	/**
	 * This field is transient, so a deserialized task holds 0 here until setTaskIdentifier is
	 * called again.
	 */
	private transient int taskIdentifier;

	public AppScheduledRuleTask(AppOID entityID, AppOID primaryKey, AppRuleConditionCompound expression, IAppActionInfo[] actions,
		AppOID ruleID, String description)
	{
		this.entityID = entityID;
		this.primaryKey = primaryKey;
		this.expression = expression;
		this.actions = actions;
		this.ruleID = ruleID;
		this.description = description;
	}

	/** Runs the rule's actions if its condition still holds. */
	public void run()
	{
		// The task is passed whole, because AppScheduledRuleActions needs the item, the condition
		// and the actions together.
		AppScheduledRuleActions.run(this);
	}

	public AppOID getEntityID()						{ return entityID; }
	public AppOID getPrimaryKeyIDValue()			{ return primaryKey; }
	public AppRuleConditionCompound getExpression()	{ return expression; }
	public IAppActionInfo[] getActions()			{ return actions; }
	public AppOID getRuleID()						{ return ruleID; }
	public String getDescription()					{ return description; }
	public long getWhen()							{ return when; }
	public void setWhen(long when)					{ this.when = when; }
	public String getURL()							{ return url; }
	public void setUrl(String url)					{ this.url = url; }
	public void setTaskIdentifier(int id)			{ taskIdentifier = id; }
}
