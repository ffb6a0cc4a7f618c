package com.hp.ifc.rep.views;

import com.hp.ifc.rep.AppAbstractInfo;
import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;

/**
 * The base of the views (entity 476381185): the name, or the label a view of an older version
 * took its name from, the entity shown, the filter, the fixed filter on one attribute, the
 * formats with their conditions and whether the view is blocked.
 */
public abstract class AppAbstractViewInfo extends AppAbstractInfo implements IAppViewInfo
{
	private static final long serialVersionUID = 1L;

	private String name;
	private AppOID labelID;
	private AppOID entityID;
	private boolean blocked;
	private AppFilterInfo filterInfo;
	private AppOID filteredAttributeID;
	private AppOID filteredAttributeValue;
	private AppFormatInfo[] fmtConditions;

	/**
	 * @param labelID	the label the name was taken from, or null
	 * @param filteredAttributeID	the attribute of the fixed filter, or null
	 * @param filteredAttributeValue	the item the fixed filter's attribute must refer to, or null
	 */
	protected AppAbstractViewInfo(AppOID id, String name, AppOID labelID, AppOID entityID, boolean blocked,
		AppFilterInfo filterInfo, AppOID filteredAttributeID, AppOID filteredAttributeValue, AppFormatInfo[] fmtConditions)
	{
		setID(id);
		this.name = name;
		this.labelID = labelID;
		this.entityID = entityID;
		this.blocked = blocked;
		this.filterInfo = filterInfo;
		this.filteredAttributeID = filteredAttributeID;
		this.filteredAttributeValue = filteredAttributeValue;
		this.fmtConditions = fmtConditions;
	}

	/**
	 * Once a name is set, toString uses it instead of the label's text.
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	public AppOID getLabelID()
	{
		return labelID;
	}

	public AppEntityInfo getEntityInfo()
	{
		// A view without an entity gives null here, and toStringEx then shows "no entity".
		return entityID == null ? null : AppObjectModel.getEntityInfo(entityID);
	}

	public boolean getBlocked()
	{
		return blocked;
	}

	public AppFilterInfo getFilterInfo()
	{
		return filterInfo;
	}

	public AppOID getFilteredAttributeID()
	{
		return filteredAttributeID;
	}

	public AppOID getFilteredAttributeValue()
	{
		return filteredAttributeValue;
	}

	/** The formats of the view, each with the condition of the items it applies to. */
	public AppFormatInfo[] getFmtConditions()
	{
		return fmtConditions;
	}

	/** The name, or without one the text of the label. */
	public String toString()
	{
		// The label counts only when no name is set. With neither a name nor a label, the result
		// is null.
		if (name == null && labelID != null)
			return AppDictionary.getInstance().getLabelText(labelID);
		return name;
	}

	public String toStringEx()
	{
		AppEntityInfo entity = getEntityInfo();
		// For example, view "Mine" of entity "Task" gives "Mine (Task, " followed by its
		// identifier and ")".
		return toString() + " (" + (entity == null ? "no entity" : entity.getName()) + ", " + getID() + ")";
	}
}
