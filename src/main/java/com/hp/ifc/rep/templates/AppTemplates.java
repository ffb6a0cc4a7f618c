package com.hp.ifc.rep.templates;

import com.hp.ifc.bus.AppSrvRepository;
import com.hp.ifc.rep.AppAbstractInfoManager;
import com.hp.ifc.rep.AppCacheManager;
import com.hp.ifc.rep.IAppInfo;

/**
 * Keeps the templates (entity 81687) that AppSrvRepository.loadTemplates loads. They are loaded
 * on first use and again once the entity was changed.
 */
public class AppTemplates extends AppAbstractInfoManager
{
	/** The entity of the templates. */
	private static final long ENTITY = 81687L;

	private static final AppTemplates self = new AppTemplates();

	/** All templates. */
	public static AppTemplateInfo[] getTemplates()
	{
		// not synchronized: AppSrvRepository.loadTemplates(AppOID) calls this while it holds the
		// lock of AppSrvRepository, and loading takes that lock too
		if (!AppCacheManager.isFresh(ENTITY))
		{
			// The templates are replaced before the entity is marked fresh. If loadTemplates
			// throws, the entity stays stale and the next call loads again.
			self.setInfos((IAppInfo[]) AppSrvRepository.loadTemplates().getValueList(AppTemplateInfo.class));
			AppCacheManager.setAsFresh(ENTITY);
		}
		return (AppTemplateInfo[]) self.getInfos(new AppTemplateInfo[0]);
	}
}
