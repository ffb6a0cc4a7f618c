package com.hp.ifc.rep.rules.uirules;

import com.hp.ifc.bus.AppSrvRepository;
import com.hp.ifc.rep.AppAbstractInfoManager;
import com.hp.ifc.rep.AppCacheManager;
import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.rep.IAppInfo;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.AppOIDPool;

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

	private boolean loaded;

	public static AppUIRules getSingleton()
	{
		return self;
	}

	/** All user interface rules. */
	public static AppUIRuleInfo[] getRules()
	{
		self.loadIfNeeded();
		IAppInfo[] infos = self.getInfos();
		AppUIRuleInfo[] rules = new AppUIRuleInfo[infos.length];
		System.arraycopy(infos, 0, rules, 0, infos.length);
		return rules;
	}

	private void loadIfNeeded()
	{
		if (loaded && AppCacheManager.isFresh(ENTITY))
			return;
		try
		{
			// loadInfos hands the rules to getSingleton() itself
			if (AppSrvRepository.self.loadInfos(0, AppDictionary.getDefaultLocale(), AppOIDPool.getOID(ENTITY),
				AppUIRuleInfo.class.getName(), AppUIRules.class.getName()) != null)
			{
				loaded = true;
				AppCacheManager.setAsFresh(ENTITY);
			}
		}
		catch (InstantiationException e)
		{
			AppLog.log("AppUIRules", e);
		}
	}
}
