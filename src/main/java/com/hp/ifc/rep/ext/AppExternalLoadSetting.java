package com.hp.ifc.rep.ext;

import java.util.Hashtable;
import java.util.Vector;

import com.hp.ifc.rep.AppAbstractInfo;
import com.hp.ifc.types.AppOID;

/**
 * An external load setting (entity 381184): how the data of an external system is loaded, by its
 * external entities.
 */
public class AppExternalLoadSetting extends AppAbstractInfo
{
	private static final long serialVersionUID = 1L;

	private String name;
	private Vector entities = new Vector();
	private AppExternalEntityInfo[] entityArray = new AppExternalEntityInfo[0];
	private Hashtable entitiesByName = new Hashtable();

	public AppExternalLoadSetting(AppOID id, String name)
	{
		setID(id);
		this.name = name;
	}

	public void addExternalEntity(AppExternalEntityInfo entity)
	{
		// The entity reaches entityArray and entitiesByName only when setRedundantFields is next
		// called.
		entities.addElement(entity);
	}

	/** Sets the fields derived from the added entities: their list and their table by name. */
	public void setRedundantFields()
	{
		entityArray = new AppExternalEntityInfo[entities.size()];
		entities.copyInto(entityArray);
		Hashtable table = new Hashtable();
		// Nameless entities are left out of the table. When two share a name, the later one wins.
		for (int i = 0; i < entityArray.length; i++)
			if (entityArray[i].getName() != null)
				table.put(entityArray[i].getName(), entityArray[i]);
		entitiesByName = table;
	}
}
