package com.hp.ifc.rep.rules.dbrules;

import java.util.Vector;

import com.hp.ifc.rep.AppAbstractInfoManager;
import com.hp.ifc.types.AppOID;

/**
 * Keeps the database rules, which the repository stores serialized in attribute 2898919518 of
 * entity 281481595191297. They are loaded through AppSrvRepository.loadInfos on first use and
 * again once the entity was changed.
 */
public class AppDBRules extends AppAbstractInfoManager
{
	/** The entity of the database rules. */
	private static final long ENTITY = 281481595191297L;

	/**
	 * The one shared instance: the static getters load into it and read from it, so all callers
	 * use the same cache.
	 */
	private static final AppDBRules self = new AppDBRules();

	public static AppDBRules getSingleton()
	{
		return self;
	}

	/** All database rules. */
	public static AppDBRuleInfo[] getRules()
	{
		self.loadIfNeeded(ENTITY, AppDBRuleInfo.class);
		return (AppDBRuleInfo[]) self.getInfos(new AppDBRuleInfo[0]);
	}

	/** The rule of the identifier, or null. */
	public static AppDBRuleInfo getRule(AppOID id)
	{
		self.loadIfNeeded(ENTITY, AppDBRuleInfo.class);
		return (AppDBRuleInfo) self.getInfo(id);
	}

	/**
	 * The rules for the entity that fire on the query action (AppQueryActionEnum: 2 insert,
	 * 3 update, 4 delete), blocked ones too.
	 */
	public static AppDBRuleInfo[] getInfosForEntityAndAction(AppOID entity, int action)
	{
		// Goes through getRules, so the rules are loaded before they are filtered.
		AppDBRuleInfo[] rules = getRules();
		Vector found = new Vector();
		for (int i = 0; i < rules.length; i++)
			if (rules[i].isTriggeredBy(entity, action))
				found.addElement(rules[i]);
		// The result is empty, never null, when no rule fires on the action.
		AppDBRuleInfo[] result = new AppDBRuleInfo[found.size()];
		found.copyInto(result);
		return result;
	}
}
