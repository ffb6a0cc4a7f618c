package com.hp.itsm.srv.reports;

import com.hp.ifc.da.AppQueryManager;
import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppQuery;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppField;
import com.hp.ifc.util.marshal.recordset.AppRecordset;

/**
 * The history lines of an item, oldest first, walked with a cursor, with the functional
 * identifier and the description of the item. A history line that records a change tells which
 * attribute changed and its new value. The history lines of all item types inherit these
 * attributes from one entity (9200200); the code names no identifiers for them, so these are
 * chosen here.
 */
public class HistoryLineData
{
	public static final String REVISION = "$Revision: 1 $";

	/** The date the history line was made. */
	public static final long REGISTERED = 9200201L;
	/** The subject of the history line. */
	public static final long SUBJECT = 9200202L;
	/** The text of the history line. */
	public static final long DESCRIPTION = 9200203L;
	/** The attribute whose change the history line records. */
	public static final long ATTRIBUTE = 9200204L;
	/** The value of that attribute before the change. */
	public static final long VALUE_FROM = 9200205L;
	/** The value of that attribute after the change (an identifier for a reference). */
	public static final long VALUE_TO = 9200206L;

	/** The description of the work items. */
	private static final long ITEM_DESCRIPTION = 556335107L;
	/**
	 * Attribute 21 is the key of each entity read here: the item is both selected and matched by
	 * it.
	 */
	private static final long PRIMARY_KEY = 21L;

	private final AppOID parentID;
	private final long functionalID;
	private final String parentDescription;
	private final AppRecordset recordset;

	private HistoryLineData(AppOID parentID, long functionalID, String parentDescription, AppRecordset recordset)
	{
		this.parentID = parentID;
		this.functionalID = functionalID;
		this.parentDescription = parentDescription;
		this.recordset = recordset;
	}

	/** The history lines of the item; none if its item type has none. */
	public static HistoryLineData getHistoryLines(AppOID itemType, AppOID itemID)
	{
		AppEntityInfo item = AppObjectModel.getEntityInfo(itemType);

		// the item's functional identifier and description
		AppOID functionalAttribute = item.getFunctionalIDAttributeID();
		// The description comes from ITEM_DESCRIPTION when the entity has it, else from its
		// default show attribute; with neither, the description stays null.
		AppOID descriptionAttribute = hasAttribute(item, ITEM_DESCRIPTION) ? new AppOID(ITEM_DESCRIPTION) : item.getDefaultShowAttributeID();
		AppAttributeSelection itemSelection = new AppAttributeSelection(PRIMARY_KEY);
		if (functionalAttribute != null)
			itemSelection.putValue(functionalAttribute);
		if (descriptionAttribute != null)
			itemSelection.putValue(descriptionAttribute);
		AppRecordset itemRecord = select(itemType, itemSelection, new AppWhere(PRIMARY_KEY, itemID));
		long functionalID = 0;
		String description = null;
		// An item that is not found keeps functional identifier 0 and a null description.
		if (itemRecord.getRecordCount() > 0)
		{
			itemRecord.moveFirst();
			// Column 0 is the key and the optional columns follow in the order put, so the
			// description is column 1 without a functional attribute and column 2 with one.
			int column = 1;
			if (functionalAttribute != null)
				functionalID = itemRecord.getLong(column++);
			if (descriptionAttribute != null)
				description = itemRecord.getString(column);
		}
		itemRecord.release();

		// the history lines, by date
		AppAttributeSelection lineSelection = new AppAttributeSelection(ATTRIBUTE);
		// This order fixes the columns the getters read: attribute 0, new value 1, date 2, subject
		// 3.
		lineSelection.putValue(VALUE_TO);
		lineSelection.putValue(REGISTERED);
		lineSelection.putValue(SUBJECT);
		AppRecordset lines = null;
		AppOID linesAttribute = item.getHistoryLineAttributeID();
		AppAttributeInfo set = linesAttribute == null ? null : AppObjectModel.getAttributeInfo(linesAttribute);
		// Without a history-line attribute, a target entity or a relation to the parent, the item
		// gets an empty recordset, so a count of 0.
		if (set != null && set.getEntityToInfo() != null && set.getRelationToParent() != null)
		{
			lines = select(set.getEntityToInfo().getID(), lineSelection,
				new AppWhere(set.getRelationToParent().longValue(), itemID));
			// Sorting on column 2, the date, gives the oldest-first order.
			lines.setSort(2);
		}
		else
			lines = new AppRecordset();
		// The cursor starts on the first line, so callers may read without calling moveFirst.
		lines.moveFirst();
		return new HistoryLineData(itemID, functionalID, description, lines);
	}

	private static boolean hasAttribute(AppEntityInfo entity, long attribute)
	{
		AppAttributeInfo[] attributes = entity.getAttributes();
		for (int i = 0; i < attributes.length; i++)
			if (attributes[i].getID().longValue() == attribute)
				return true;
		return false;
	}

	private static AppRecordset select(AppOID entity, AppAttributeSelection selection, AppWhere where)
	{
		AppQuery query = new AppQuery();
		query.setUseQueryRestriction(false);
		query.setSelectQuery(entity, selection, where);
		return AppQueryManager.execute(query);
	}

	public int getRecordCount()				{ return recordset.getRecordCount(); }
	public void moveFirst()					{ recordset.moveFirst(); }
	public void moveNext()					{ recordset.moveNext(); }

	/** The attribute whose change the current line records, 0 if none. */
	public long getAttribute()
	{
		return recordset.getField(0).getLong();
	}

	/** The new value of the changed attribute, as an identifier; null if it has none. */
	public AppOID getValueTo()
	{
		AppField value = recordset.getField(1);
		// A null and a zero value both give null, so 0 never becomes an identifier.
		return value.getValue() == null || value.getLong() == 0 ? null : new AppOID(value.getLong());
	}

	/** The date of the current line, in days since 30 December 1899. */
	public double getDate()
	{
		return recordset.getField(2).getDouble();
	}

	/** The subject of the current line. */
	public String getSubject()
	{
		return recordset.getField(3).getString();
	}

	/** The item of the history lines. */
	public AppOID getParentID()				{ return parentID; }
	/** The functional identifier of the item, 0 if it has none. */
	public long getFunctionalID()			{ return functionalID; }
	/** The description of the item. */
	public String getParentDescription()	{ return parentDescription; }
}
