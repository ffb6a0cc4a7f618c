package com.hp.ifc.rep;

import java.util.Hashtable;

import com.hp.ifc.bus.AppSrvRepository;
import com.hp.ifc.bus.ps.IAppServerEntity;
import com.hp.ifc.sys.AppORB;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.AppOIDPool;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppIdSet;
import com.hp.ifc.util.marshal.AppQuery;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.wf.AppSession;

/**
 * Keeps the infos of one kind that the repository loaded, by identifier.
 */
public abstract class AppAbstractInfoManager
{
	private static final long PRIMARY_KEY = 21L;
	private static final long LOCKSEQ = 29L;

	private Hashtable infos = new Hashtable();

	/** Replaces the kept infos by the given ones; null entries are left out. */
	public synchronized void setInfos(IAppInfo[] newInfos)
	{
		// The table is built aside and swapped in with one assignment, so readers see the old
		// table or the new one, never a half-filled one. An info whose identifier is null makes
		// Hashtable.put throw NullPointerException. Of two infos with the same identifier, the
		// later one is kept.
		Hashtable table = new Hashtable();
		if (newInfos != null)
			for (int i = 0; i < newInfos.length; i++)
				if (newInfos[i] != null)
					table.put(newInfos[i].getID(), newInfos[i]);
		infos = table;
	}

	/** The info of the identifier, or null. */
	public synchronized IAppInfo getInfo(AppOID id)
	{
		// Hashtable.get throws on a null key, hence the test.
		return id == null ? null : (IAppInfo) infos.get(id);
	}

	/** All kept infos. */
	public synchronized IAppInfo[] getInfos()
	{
		// A new array each time, so callers cannot change the kept table through it.
		return (IAppInfo[]) infos.values().toArray(new IAppInfo[infos.size()]);
	}

	/** All kept infos, in an array of the type of the given one (see Collection.toArray). */
	protected synchronized Object[] getInfos(Object[] array)
	{
		return infos.values().toArray(array);
	}

	/**
	 * Loads the infos that the repository stores serialized for the entity, unless they were
	 * loaded and the entity was not changed since. AppSrvRepository.loadInfos hands them to the
	 * getSingleton() of this manager's class.
	 *
	 * @param infoClass	the class of the infos
	 */
	protected void loadIfNeeded(long entity, Class infoClass)
	{
		// Nothing is loaded while the cache marks the entity fresh.
		if (AppCacheManager.isFresh(entity))
			return;
		try
		{
			// The entity is marked fresh only when loadInfos returns non-null; otherwise the next
			// call tries again.
			if (AppSrvRepository.self.loadInfos(0, AppDictionary.getDefaultLocale(), AppOIDPool.getOID(entity),
				infoClass.getName(), getClass().getName()) != null)
				AppCacheManager.setAsFresh(entity);
		}
		catch (InstantiationException e)
		{
			// After this error the entity stays not fresh, so it is retried.
			AppLog.log(getClass().getSimpleName(), e);
		}
	}

	/** Keeps the info in place of the one with its identifier, or only drops that one. */
	protected synchronized void keep(IAppInfo info, boolean drop)
	{
		if (drop)
			infos.remove(info.getID());
		else
			infos.put(info.getID(), info);
	}

	/** Deletes the stored item of the info from the entity, if it is stored, and no longer keeps it. */
	protected void removeStored(AppSession session, long entity, IAppInfo info)
	{
		AppOID id = info.getID();
		IAppServerEntity server = (IAppServerEntity) AppORB.proxyOf(IAppServerEntity.class, session.getServerURL());
		AppQuery find = new AppQuery();
		find.setUseQueryRestriction(false);
		// Reads only the LOCKSEQ column of the row whose PRIMARY_KEY equals the info's identifier,
		// with the query restriction off.
		find.setSelectQuery(AppOIDPool.getOID(entity), new AppAttributeSelection(LOCKSEQ), new AppWhere(PRIMARY_KEY, id));
		AppRecordset rs = server.find(session.getID(), find);
		try
		{
			if (rs.getRecordCount() > 0)
			{
				rs.moveFirst();
				AppIdSet ids = new AppIdSet();
				// The delete carries the identifier together with the lock sequence that was just
				// read.
				ids.setValue(id, rs.getInt(0));
				AppQuery delete = new AppQuery();
				delete.setDeleteQuery(AppOIDPool.getOID(entity), ids);
				server.save(session.getID(), entity, null, new AppQuery[] { delete });
			}
		}
		finally
		{
			// Released whether the delete succeeds or throws.
			rs.release();
		}
		// Dropped from the kept infos even when no stored row was found. It is not reached if find
		// or save throws.
		keep(info, true);
	}
}
