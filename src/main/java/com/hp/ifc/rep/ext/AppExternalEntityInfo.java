package com.hp.ifc.rep.ext;

import java.util.Hashtable;
import java.util.Vector;

import com.hp.ifc.rep.AppAbstractInfo;
import com.hp.ifc.types.AppOID;

/**
 * An external entity of an external load setting (entity 381193): its name, the entity of the
 * system its rows are loaded into, the template used for them, and its external attributes.
 */
public class AppExternalEntityInfo extends AppAbstractInfo
{
	private static final long serialVersionUID = 1L;

	private String name;
	private AppOID entityID;
	private AppOID templateID;
	private Vector attributes = new Vector();
	private AppExternalAttributeInfo[] attributeArray = new AppExternalAttributeInfo[0];
	private Hashtable attributesByName = new Hashtable();

	/**
	 * @param entityID	the entity of the template, into which the rows are loaded
	 * @param templateID	the template the loaded items are made from
	 */
	public AppExternalEntityInfo(AppOID id, String name, AppOID entityID, AppOID templateID)
	{
		setID(id);
		this.name = name;
		this.entityID = entityID;
		this.templateID = templateID;
	}

	String getName()
	{
		return name;
	}

	public void addExternalAttribute(AppExternalAttributeInfo attribute)
	{
		// Added attributes reach the array and the table only once setRedundantFields is called.
		attributes.addElement(attribute);
	}

	/** Sets the fields derived from the added attributes: their list and their table by name. */
	public void setRedundantFields()
	{
		attributeArray = new AppExternalAttributeInfo[attributes.size()];
		attributes.copyInto(attributeArray);
		Hashtable table = new Hashtable();
		// Nameless attributes stay out of the table, since Hashtable takes no null keys. When two
		// share a name, the later one wins.
		for (int i = 0; i < attributeArray.length; i++)
			if (attributeArray[i].getName() != null)
				table.put(attributeArray[i].getName(), attributeArray[i]);
		// The table is filled before it is assigned, so it is never seen half-built.
		attributesByName = table;
	}
}
