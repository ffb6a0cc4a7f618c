package com.hp.ifc.wf;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppRecordset;

/**
 * A set of items as a find loaded them: the recordset of their selected attributes, followed by
 * their identifier and lock sequence; or the set of items of a parent item's set attribute, loaded
 * when first used. The items made in the set (addNew) belong to it too.
 */
public class AppEntitySet implements IAppAttributeSet, Serializable
{
	private static final long serialVersionUID = 1L;

	private AppEntityHome home;
	private AppAttributeSelection selection;
	private AppRecordset recordset;
	private final Hashtable opened = new Hashtable();
	/** The items made in the set, in the order they were made. */
	private final Vector added = new Vector();
	private IAppEntity parent;
	private AppOID parentAttribute;

	/** The items that a find of the home returned. */
	AppEntitySet(AppEntityHome home, AppAttributeSelection selection, AppRecordset recordset)
	{
		this.home = home;
		this.selection = selection;
		this.recordset = recordset;
	}

	/** The items of the parent's set attribute. */
	public AppEntitySet(IAppEntity parent, AppOID parentAttribute)
	{
		this.parent = parent;
		this.parentAttribute = parentAttribute;
	}

	/** The attribute of the items that refers to the parent. */
	AppOID getRelationAttribute()
	{
		return parentAttribute == null ? null : AppObjectModel.getAttributeInfo(parentAttribute).getRelationToParent();
	}

	private AppEntityHome home()
	{
		if (home == null)
		{
			AppAttributeInfo attribute = AppObjectModel.getAttributeInfo(parentAttribute);
			home = parent.getSession().getEntityHome(attribute.getEntityToInfo().getID());
		}
		return home;
	}

	/** Loads the items of the parent's set attribute on first use. */
	private AppRecordset loaded()
	{
		if (recordset == null)
		{
			AppWhere where = getRelationAttribute() == null ? null : new AppWhere(getRelationAttribute().longValue(), parent.getID());
			AppEntitySet items = home().query(new AppAttributeSelection(), where);
			selection = items.selection;
			recordset = items.recordset;
		}
		return recordset;
	}

	public AppRecordset getRecordset()
	{
		return loaded();
	}

	public int getEntityCount()
	{
		return getIdList().length;
	}

	/** The identifiers of the loaded items, in the recordset's order, and then of the items made in the set. */
	public AppOID[] getIdList()
	{
		AppRecordset rs = loaded();
		Vector ids = new Vector();
		int idColumn = rs.getFields().length - 2;
		for (int i = 0; i < rs.getRecordCount(); i++)
		{
			rs.move(i);
			ids.addElement(new AppOID(rs.getLong(idColumn)));
		}
		for (int i = 0; i < added.size(); i++)
		{
			AppOID id = ((IAppEntity) added.elementAt(i)).getID();
			if (!ids.contains(id))
				ids.addElement(id);
		}
		return (AppOID[]) ids.toArray(new AppOID[ids.size()]);
	}

	private boolean moveTo(AppOID id)
	{
		AppRecordset rs = loaded();
		int idColumn = rs.getFields().length - 2;
		for (int i = 0; i < rs.getRecordCount(); i++)
		{
			rs.move(i);
			if (rs.getLong(idColumn) == id.longValue())
				return true;
		}
		return false;
	}

	public Object getAttributeValue(AppOID id, long attribute)
	{
		return getAttributeValue(id, new AppOID[] { new AppOID(attribute) });
	}

	public Object getAttributeValue(AppOID id, AppOID[] path)
	{
		if (!moveTo(id))
			return null;
		AppOID[][] paths = selection.getAttribsSet();
		for (int i = 0; i < paths.length; i++)
			if (java.util.Arrays.equals(paths[i], path))
				return AppObjectModel.getAttributeInfo(path[path.length - 1]).toObject(home().getSession(), recordset.getField(i).getValue());
		return null;
	}

	public IAppEntity open(AppOID id)
	{
		return open(id, selection == null ? new AppAttributeSelection() : selection);
	}

	public IAppEntity open(AppOID id, boolean checkLock)
	{
		return open(id);
	}

	/** The item, from the items this set opened or made, else opened from the database. */
	public IAppEntity open(AppOID id, AppAttributeSelection selection)
	{
		AppEntity item = (AppEntity) opened.get(id);
		if (item == null)
		{
			item = (AppEntity) home().open(id, selection);
			belongs(item);
		}
		return item;
	}

	private void belongs(AppEntity item)
	{
		if (parent != null)
			item.setParentSet(this);
		opened.put(item.getID(), item);
	}

	public IAppEntity addNew(AppAttributeSelection selection)
	{
		return addNew(selection, true);
	}

	public IAppEntity addNew(AppAttributeSelection selection, boolean check)
	{
		return addNew(null, null, selection, check);
	}

	/** A new item of the entity (the set's own if null) with the identifier (a new one if null). */
	public IAppEntity addNew(AppOID entity, AppOID id, AppAttributeSelection selection, boolean check)
	{
		AppEntityHome itemHome = entity == null ? home() : home().getSession().getEntityHome(entity);
		AppEntity item = (AppEntity) itemHome.openNew(selection, check);
		if (id != null)
			item.setValue(AppEntity.PRIMARY_KEY, id, false);
		belongs(item);
		added.addElement(item);
		return item;
	}

	public IAppEntity getParent()
	{
		return parent;
	}

	public AppOID getParentAttribute()
	{
		return parentAttribute;
	}

	public void setSort(int column)
	{
		loaded().setSort(column);
	}
}
