package com.hp.ifc.rep.rules.dbrules;

import java.util.Vector;

import com.hp.ifc.bus.AppSrvRepository;
import com.hp.ifc.rep.AppAbstractInfoManager;
import com.hp.ifc.rep.AppCacheManager;
import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.rep.IAppInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.AppOIDPool;

/**
 * Keeps the database rules, which the repository stores serialized in attribute 2898919518 of
 * entity 281481595191297. They are loaded through AppSrvRepository.loadInfos on first use and
 * again once the entity was changed.
 */
public class AppDBRules extends AppAbstractInfoManager
{
	/** The entity of the database rules. */
	private static final long ENTITY = 281481595191297L;

	private static final AppDBRules self = new AppDBRules();

	private boolean loaded;

	public static AppDBRules getSingleton()
	{
		return self;
	}

	/** All database rules. */
	public static AppDBRuleInfo[] getRules()
	{
		self.loadIfNeeded();
		IAppInfo[] infos = self.getInfos();
		AppDBRuleInfo[] rules = new AppDBRuleInfo[infos.length];
		System.arraycopy(infos, 0, rules, 0, infos.length);
		return rules;
	}

	/** The rule of the identifier, or null. */
	public static AppDBRuleInfo getRule(AppOID id)
	{
		self.loadIfNeeded();
		return (AppDBRuleInfo) self.getInfo(id);
	}

	/**
	 * The rules for the entity that fire on the query action (AppQueryActionEnum: 2 insert,
	 * 3 update, 4 delete), blocked ones too.
	 */
	public static AppDBRuleInfo[] getInfosForEntityAndAction(AppOID entity, int action)
	{
		AppDBRuleInfo[] rules = getRules();
		Vector found = new Vector();
		for (int i = 0; i < rules.length; i++)
			if (rules[i].isTriggeredBy(entity, action))
				found.addElement(rules[i]);
		AppDBRuleInfo[] result = new AppDBRuleInfo[found.size()];
		found.copyInto(result);
		return result;
	}

	private void loadIfNeeded()
	{
		if (loaded && AppCacheManager.isFresh(ENTITY))
			return;
		try
		{
			// loadInfos hands the rules to getSingleton() itself
			if (AppSrvRepository.self.loadInfos(0, AppDictionary.getDefaultLocale(), AppOIDPool.getOID(ENTITY),
				AppDBRuleInfo.class.getName(), AppDBRules.class.getName()) != null)
			{
				loaded = true;
				AppCacheManager.setAsFresh(ENTITY);
			}
		}
		catch (InstantiationException e)
		{
			AppLog.log("AppDBRules", e);
		}
	}
}
