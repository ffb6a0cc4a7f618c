package com.hp.ifc.rep.templates;

import com.hp.ifc.rep.AppAbstractInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;

/**
 * A template (entity 81687): the values a new item of its entity is made with.
 */
public class AppTemplateInfo extends AppAbstractInfo
{
	private static final long serialVersionUID = 1L;

	private AppOID entityID;
	private String name;
	private AppOID reference;
	private boolean securedAccess;
	private AppTemplateValueInfo[] values;
	private AppOID masterTemplateID;

	/**
	 * @param entityID	the entity of the template (attribute 81692)
	 * @param reference	the template's value of attribute 281480851816637
	 * @param securedAccess	the template's flag of attribute 281484479693080
	 * @param masterTemplateID	the template's value of attribute 633318810911259
	 */
	public AppTemplateInfo(AppOID entityID, AppOID id, String name, AppOID reference, boolean securedAccess,
		AppTemplateValueInfo[] values, AppOID masterTemplateID)
	{
		setID(id);
		this.entityID = entityID;
		this.name = name;
		this.reference = reference;
		this.securedAccess = securedAccess;
		this.values = values;
		this.masterTemplateID = masterTemplateID;
	}

	/**
	 * The entity is looked up in the object model on each call. The template itself keeps only the
	 * entity's identifier.
	 */
	public AppEntityInfo getEntityInfo()
	{
		return AppObjectModel.getEntityInfo(entityID);
	}

	/**
	 * Returns the array itself, not a copy, so changing it changes the template.
	 */
	public AppTemplateValueInfo[] getValues()
	{
		return values;
	}

	/** The name of the template. */
	public String toString()
	{
		// Null if the template was made without a name.
		return name;
	}
}
