package com.hp.ifc.bus;

import java.util.Hashtable;
import java.util.Vector;

import com.hp.ifc.bus.ps.IAppHierarchyCheck;
import com.hp.ifc.da.AppQueryManager;
import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppQuery;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppRecordset;

/**
 * Checks a many-to-many hierarchy for cycles. The hierarchy is the rows of a link entity: the
 * parent attribute of a row refers to an item, the child attribute to an item below it.
 */
public class AppHierarchyCheck implements IAppHierarchyCheck
{
	/**
	 * Whether a new link row (parent, child) would close a loop: that is the case when the
	 * child is the parent or lies above it. The links are followed upwards from the parent,
	 * level by level, so the loop found is a shortest one.
	 *
	 * @return null without a loop, else the names of its items (the default show attribute of
	 * the entity the parent attribute refers to, or the id): the parent, the items above it in
	 * turn, and the child last
	 */
	public Vector checkNMSubTree(AppOID entityID, AppOID parentAttributeID, AppOID childAttributeID, AppOID childID, AppOID parentID)
	{
		if (childID == null || parentID == null)
			return null;
		// each item reached, with the item below it through which it was reached
		Hashtable below = new Hashtable();
		// The parent maps to itself, so the walk back down stops there and it is never queued
		// again.
		below.put(parentID, parentID);
		Vector level = new Vector();
		level.addElement(parentID);
		// A link from an item to itself is a loop of its own, found without any query.
		boolean found = childID.equals(parentID);
		while (!found && !level.isEmpty())
		{
			Vector next = new Vector();
			for (int i = 0; i < level.size() && !found; i++)
			{
				AppOID item = (AppOID) level.elementAt(i);
				Vector parents = parentsOf(entityID, parentAttributeID, childAttributeID, item);
				for (int j = 0; j < parents.size(); j++)
				{
					AppOID parent = (AppOID) parents.elementAt(j);
					// Items already reached are skipped; this ends the search on loops already in
					// the data and keeps the first, shortest way found.
					if (below.containsKey(parent))
						continue;
					below.put(parent, item);
					if (parent.equals(childID))
					{
						found = true;
						// The break leaves this item's parents; the found test of the loops stops
						// the rest of the level.
						break;
					}
					next.addElement(parent);
				}
			}
			level = next;
		}
		if (!found)
			return null;

		// the way from the child down to the parent, turned round
		Vector cycle = new Vector();
		cycle.addElement(childID);
		// Each step goes to the item below through which this one was reached, until the parent.
		for (AppOID item = childID; !item.equals(parentID);)
		{
			item = (AppOID) below.get(item);
			cycle.insertElementAt(item, 0);
		}
		// For a self link nothing was added above, so the parent is listed twice: parent, then
		// child.
		if (childID.equals(parentID))
			cycle.insertElementAt(parentID, 0);

		AppEntityInfo itemEntity = null;
		AppAttributeInfo parentAttribute = AppObjectModel.getAttributeInfo(parentAttributeID);
		if (parentAttribute != null)
			itemEntity = parentAttribute.getEntityToInfo();
		Vector names = new Vector();
		for (int i = 0; i < cycle.size(); i++)
			names.addElement(nameOf(itemEntity, (AppOID) cycle.elementAt(i)));
		return names;
	}

	/** The items that the link rows name as parents of the item. */
	private static Vector parentsOf(AppOID entityID, AppOID parentAttributeID, AppOID childAttributeID, AppOID item)
	{
		AppQuery query = new AppQuery();
		query.setSelectQuery(entityID, new AppAttributeSelection(parentAttributeID), new AppWhere(childAttributeID.longValue(), item));
		AppRecordset rs = AppQueryManager.execute(query);
		Vector parents = new Vector();
		try
		{
			rs.moveFirst();
			for (int i = 0; i < rs.getRecordCount(); i++)
			{
				// Rows without a parent are skipped.
				if (!rs.getField(0).isNull())
					parents.addElement(new AppOID(rs.getField(0).getLong()));
				rs.moveNext();
			}
		}
		finally
		{
			// The recordset is released even when reading it fails.
			rs.release();
		}
		return parents;
	}

	/** The item's default show attribute, or its id if it has none. */
	private static String nameOf(AppEntityInfo entity, AppOID id)
	{
		// Without a show attribute or a primary key there is nothing to query by, so the id stands
		// as the name.
		if (entity == null || entity.getDefaultShowAttributeID() == null || entity.getPrimaryKeyID() == null)
			return id.toString();
		AppQuery query = new AppQuery();
		query.setSelectQuery(entity.getID(), new AppAttributeSelection(entity.getDefaultShowAttributeID()),
			new AppWhere(entity.getPrimaryKeyID().longValue(), id));
		AppRecordset rs = AppQueryManager.execute(query);
		try
		{
			rs.moveFirst();
			String name = rs.getRecordCount() > 0 ? rs.getField(0).getString() : null;
			return name == null ? id.toString() : name;
		}
		finally
		{
			rs.release();
		}
	}
}
