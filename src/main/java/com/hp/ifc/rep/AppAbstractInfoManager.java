package com.hp.ifc.rep;

import java.util.Hashtable;

import com.hp.ifc.types.AppOID;

/**
 * Keeps the infos of one kind that the repository loaded, by identifier.
 */
public abstract class AppAbstractInfoManager
{
	private Hashtable infos = new Hashtable();

	/** Replaces the kept infos by the given ones; null entries are left out. */
	public synchronized void setInfos(IAppInfo[] newInfos)
	{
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
		return id == null ? null : (IAppInfo) infos.get(id);
	}

	/** All kept infos. */
	public synchronized IAppInfo[] getInfos()
	{
		return (IAppInfo[]) infos.values().toArray(new IAppInfo[infos.size()]);
	}

	/** Keeps the info in place of the one with its identifier, or only drops that one. */
	protected synchronized void keep(IAppInfo info, boolean drop)
	{
		if (drop)
			infos.remove(info.getID());
		else
			infos.put(info.getID(), info);
	}
}
