package com.hp.ifc.rep.templates;

import com.hp.ifc.rep.AppAbstractInfo;
import com.hp.ifc.types.AppOID;

/**
 * A value of a template (entity 81764): the attribute it is for (within the attribute of the
 * parent attribute, if any), the value as text, the source list, the template of the item a
 * reference gets, and the items a set gets.
 */
public class AppTemplateValueInfo extends AppAbstractInfo
{
	private static final long serialVersionUID = 1L;

	private AppOID attributeID;
	private AppOID parentAttributeID;
	private String value;
	private String sourceList;
	private AppOID valueTemplate;
	private AppTemplateEntitySetValueInfo[] entitySetValues;

	/**
	 * @param parentAttributeID	the attribute of the template's entity the attribute is reached
	 * 	through (attribute 151676)
	 * @param valueTemplate	the template of the item a reference gets (attribute 281478711672833)
	 */
	public AppTemplateValueInfo(AppOID id, AppOID attributeID, AppOID parentAttributeID, String value, String sourceList,
		AppOID valueTemplate, AppTemplateEntitySetValueInfo[] entitySetValues)
	{
		setID(id);
		this.attributeID = attributeID;
		this.parentAttributeID = parentAttributeID;
		this.value = value;
		this.sourceList = sourceList;
		this.valueTemplate = valueTemplate;
		this.entitySetValues = entitySetValues;
	}

	public AppOID getAttributeID()
	{
		return attributeID;
	}

	/** The attribute of the template's entity the attribute is reached through; 0 if none. */
	public AppOID getParentAttributeID()
	{
		return parentAttributeID;
	}

	/** The value as text; the identifier of the item for a reference. */
	public String getValue()
	{
		return value;
	}

	/**
	 * The template for the item a reference value gets. getValue holds that item's identifier as
	 * text instead.
	 */
	public AppOID getValueTemplate()
	{
		return valueTemplate;
	}

	/** The items of a set value. */
	public AppTemplateEntitySetValueInfo[] getEntitySetValues()
	{
		// Returned as the constructor got it: no copy, and null stays null.
		return entitySetValues;
	}
}
