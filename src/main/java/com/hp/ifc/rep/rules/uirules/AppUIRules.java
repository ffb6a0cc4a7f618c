package com.hp.ifc.rep.rules.uirules;

import com.hp.ifc.rep.AppAbstractInfoManager;

/**
 * Keeps the user interface rules, which the repository stores serialized in attribute 2898919518
 * of entity 281481206431748. They are loaded through AppSrvRepository.loadInfos, which also gives
 * the notification actions their texts, on first use and again once the entity was changed.
 */
public class AppUIRules extends AppAbstractInfoManager
{
	/** The entity of the user interface rules. */
	private static final long ENTITY = 281481206431748L;

	private static final AppUIRules self = new AppUIRules();

	public static AppUIRules getSingleton()
	{
		return self;
	}

	/** All user interface rules. */
	public static AppUIRuleInfo[] getRules()
	{
		// Loads before reading, so the first call does the load and later calls read the kept
		// rules.
		self.loadIfNeeded(ENTITY, AppUIRuleInfo.class);
		return (AppUIRuleInfo[]) self.getInfos(new AppUIRuleInfo[0]);
	}
}
