package com.hp.ifc.rep;

import java.util.Hashtable;
import java.util.Vector;

import com.hp.ifc.types.AppOID;

/**
 * The repository's object model: its attribute types, entities with their attributes, and
 * cartridges, as AppInfoManager loads them.
 */
public class AppObjectModel
{
	/**
	 * setModel fills new tables and then assigns them, so the old tables stay whole until they are
	 * replaced.
	 */
	private static Hashtable attributeTypes = new Hashtable();
	private static Hashtable entities = new Hashtable();
	private static Hashtable attributes = new Hashtable();
	/**
	 * Null until the first setModel, while the other tables start empty.
	 */
	private static AppEntityInfo[] allEntities;
	private static AppCartridgeInfo[] cartridges = new AppCartridgeInfo[0];

	/** Takes over the loaded model. */
	static synchronized void setModel(AppAttributeTypeInfo[] types, AppEntityInfo[] loadedEntities, AppCartridgeInfo[] loadedCartridges)
	{
		Hashtable t = new Hashtable();
		for (int i = 0; i < types.length; i++)
			t.put(types[i].getID(), types[i]);
		Hashtable e = new Hashtable();
		Hashtable a = new Hashtable();
		Vector all = new Vector();
		for (int i = 0; i < loadedEntities.length; i++)
		{
			// Null entities are skipped. A null type or attribute would throw.
			if (loadedEntities[i] == null)
				continue;
			all.addElement(loadedEntities[i]);
			e.put(loadedEntities[i].getID(), loadedEntities[i]);
			AppAttributeInfo[] atts = loadedEntities[i].getAttributes();
			for (int j = 0; j < atts.length; j++)
				a.put(atts[j].getID(), atts[j]);
		}
		attributeTypes = t;
		entities = e;
		attributes = a;
		allEntities = (AppEntityInfo[]) all.toArray(new AppEntityInfo[all.size()]);
		// The given array itself is kept, not a copy.
		cartridges = loadedCartridges;
	}

	/** Loads the model from the repository again. */
	public static void refresh()
	{
		// Goes through AppInfoManager, so the data mapping model is initialized again between the
		// types and the entities.
		AppInfoManager.loadObjectModel();
	}

	/** All entities, or null before the model is loaded. */
	public static AppEntityInfo[] getAllEntities()
	{
		return allEntities;
	}

	public static AppEntityInfo getEntityInfo(AppOID id)
	{
		return id == null ? null : (AppEntityInfo) entities.get(id);
	}

	public static AppEntityInfo getEntityInfo(long id)
	{
		// Unlike the AppOID overloads, these take no null.
		return (AppEntityInfo) entities.get(new AppOID(id));
	}

	public static AppAttributeInfo getAttributeInfo(AppOID id)
	{
		return id == null ? null : (AppAttributeInfo) attributes.get(id);
	}

	public static AppAttributeInfo getAttributeInfo(long id)
	{
		return (AppAttributeInfo) attributes.get(new AppOID(id));
	}

	public static AppAttributeTypeInfo getAttributeTypeInfo(AppOID id)
	{
		return id == null ? null : (AppAttributeTypeInfo) attributeTypes.get(id);
	}

	/** The attributes that refer to another entity: references and sets. */
	public static AppAttributeInfo[] getAllAssociations()
	{
		Vector result = new Vector();
		// Iterates over a copy, in Hashtable order rather than load order.
		Object[] all = attributes.values().toArray();
		for (int i = 0; i < all.length; i++)
		{
			AppAttributeInfo a = (AppAttributeInfo) all[i];
			if (a.getEntityToInfo() != null)
				result.addElement(a);
		}
		return (AppAttributeInfo[]) result.toArray(new AppAttributeInfo[result.size()]);
	}

	public static AppCartridgeInfo[] getAllCartridges()
	{
		return cartridges;
	}
}
