package com.hp.ifc.rep.actions;

import com.hp.ifc.bus.AppSrvRepository;
import com.hp.ifc.rep.AppAbstractInfoManager;
import com.hp.ifc.rep.AppCacheManager;
import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.rep.IAppInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppSession;

/**
 * Keeps the actions (overview and smart link actions, entity 416179) that AppSrvRepository
 * loads. They are loaded on first use and again once the entity was changed.
 */
public class AppActions extends AppAbstractInfoManager
{
	/** The entity of the actions. */
	private static final long ENTITY = 416179L;

	private static final AppActions self = new AppActions();

	public static AppActions getSingleton()
	{
		return self;
	}

	/** Loads the actions again, with their texts in the session's language. */
	public void refreshData(AppSession session)
	{
		// Locale 0 means the session has none set, so the default locale is used.
		load(session.getLocale() == 0 ? AppDictionary.getDefaultLocale() : session.getLocale());
	}

	/** The action of the identifier, or null. */
	public static IAppActionInfo getAction(AppOID id)
	{
		// A stale cache is reloaded in the default locale, whatever locale refreshData used last.
		if (!AppCacheManager.isFresh(ENTITY))
			self.load(AppDictionary.getDefaultLocale());
		return (IAppActionInfo) self.getInfo(id);
	}

	private void load(int locale)
	{
		setInfos((IAppInfo[]) AppSrvRepository.loadActions(locale).getValueList(IAppActionInfo.class));
		// Marked fresh only after setInfos returns, so a failed load leaves the cache stale and
		// the next getAction tries again.
		AppCacheManager.setAsFresh(ENTITY);
	}
}
