package com.hp.ifc.wf;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.recordset.AppRecordset;

/**
 * A set of items: the result of a find, or the items of a set attribute of a parent item.
 */
public interface IAppEntitySet
{
	AppRecordset getRecordset();
	/**
	 * In AppEntitySet: the loaded items in the recordset's order, then the items made in the set,
	 * each once.
	 */
	AppOID[] getIdList();
	/**
	 * In AppEntitySet, the length of getIdList.
	 */
	int getEntityCount();
	/** The value of the item's attribute as the set loaded it. */
	Object getAttributeValue(AppOID id, long attribute);
	/**
	 * The path leads from the item through references, as the selection holds it; null if the item
	 * or the path was not loaded.
	 */
	Object getAttributeValue(AppOID id, AppOID[] path);
	IAppEntity open(AppOID id);
	IAppEntity open(AppOID id, AppAttributeSelection selection);
	/**
	 * AppEntitySet opens as open(id) does, whatever checkLock is.
	 */
	IAppEntity open(AppOID id, boolean checkLock);
	/** A new item of the set. */
	IAppEntity addNew(AppAttributeSelection selection);
	IAppEntity addNew(AppAttributeSelection selection, boolean check);
	IAppEntity addNew(AppOID entity, AppOID id, AppAttributeSelection selection, boolean check);
	/** The item whose set attribute this set is, or null. */
	IAppEntity getParent();
	/** The set attribute of the parent, or null. */
	AppOID getParentAttribute();
	/** Sorts the loaded items on a column of the recordset. */
	void setSort(int column);
}
