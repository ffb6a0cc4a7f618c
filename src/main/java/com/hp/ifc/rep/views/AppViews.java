package com.hp.ifc.rep.views;

import com.hp.ifc.bus.AppSrvRepository;
import com.hp.ifc.bus.ps.IAppServerEntity;
import com.hp.ifc.rep.AppAbstractInfoManager;
import com.hp.ifc.rep.AppCacheManager;
import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.rep.IAppInfo;
import com.hp.ifc.sys.AppORB;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.AppOIDPool;
import com.hp.ifc.util.AppUtilities;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppIdSet;
import com.hp.ifc.util.marshal.AppQuery;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.wf.AppEntityHome;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.IAppEntity;

/**
 * Keeps the views, which the repository stores serialized in attribute 2898919518 of entity
 * 476381185. They are loaded through AppSrvRepository.loadInfos on first use and again once the
 * entity was changed; saveInfo and removeInfo change them in the repository.
 */
public class AppViews extends AppAbstractInfoManager
{
	/** The entity of the views. */
	private static final long ENTITY = 476381185L;
	/** The attribute holding the serialized view. */
	private static final long INFO_ATTRIBUTE = 2898919518L;
	private static final long PRIMARY_KEY = 21L;
	private static final long LOCKSEQ = 29L;

	private static final AppViews self = new AppViews();

	private boolean loaded;

	public static AppViews getSingleton()
	{
		return self;
	}

	/** The view of the identifier, or null. */
	public static IAppViewInfo getView(AppOID id)
	{
		self.loadIfNeeded();
		return (IAppViewInfo) self.getInfo(id);
	}

	/** All views. */
	public static IAppViewInfo[] getViews()
	{
		self.loadIfNeeded();
		IAppInfo[] infos = self.getInfos();
		IAppViewInfo[] views = new IAppViewInfo[infos.length];
		System.arraycopy(infos, 0, views, 0, infos.length);
		return views;
	}

	private void loadIfNeeded()
	{
		if (loaded && AppCacheManager.isFresh(ENTITY))
			return;
		try
		{
			// loadInfos hands the views to getSingleton() itself
			if (AppSrvRepository.self.loadInfos(0, AppDictionary.getDefaultLocale(), AppOIDPool.getOID(ENTITY),
				IAppViewInfo.class.getName(), AppViews.class.getName()) != null)
			{
				loaded = true;
				AppCacheManager.setAsFresh(ENTITY);
			}
		}
		catch (InstantiationException e)
		{
			AppLog.log("AppViews", e);
		}
	}

	/** Stores the view in the repository, as a new item if it is not kept yet, and keeps it. */
	public void saveInfo(AppSession session, AppAbstractViewInfo info)
	{
		loadIfNeeded();
		AppEntityHome home = session.getEntityHome(ENTITY);
		IAppEntity item;
		if (info.getID() == null)
		{
			item = home.openNew(new AppAttributeSelection());
			info.setID(item.getID());
		}
		else if (getInfo(info.getID()) == null)
		{
			item = home.openNew(new AppAttributeSelection());
			item.setValue(21L, info.getID());
		}
		else
		{
			item = home.open(info.getID(), new AppAttributeSelection());
			item.beginEdit();
		}
		item.setValue(INFO_ATTRIBUTE, AppUtilities.objectToSerializedString(info));
		item.saveEdit();
		keep(info, false);
	}

	/** Deletes the view from the repository and no longer keeps it. */
	public void removeInfo(AppSession session, IAppViewInfo info)
	{
		AppOID id = info.getID();
		IAppServerEntity server = (IAppServerEntity) AppORB.proxyOf(IAppServerEntity.class, session.getServerURL());
		AppQuery find = new AppQuery();
		find.setUseQueryRestriction(false);
		find.setSelectQuery(AppOIDPool.getOID(ENTITY), new AppAttributeSelection(LOCKSEQ), new AppWhere(PRIMARY_KEY, id));
		AppRecordset rs = server.find(session.getID(), find);
		if (rs.getRecordCount() > 0)
		{
			rs.moveFirst();
			AppIdSet ids = new AppIdSet();
			ids.setValue(id, rs.getInt(0));
			AppQuery delete = new AppQuery();
			delete.setDeleteQuery(AppOIDPool.getOID(ENTITY), ids);
			server.save(session.getID(), ENTITY, null, new AppQuery[] { delete });
		}
		rs.release();
		keep(info, true);
	}
}
