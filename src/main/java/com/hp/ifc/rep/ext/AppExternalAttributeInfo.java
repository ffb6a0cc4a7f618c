package com.hp.ifc.rep.ext;

import java.util.Hashtable;
import java.util.Vector;

import com.hp.ifc.rep.AppAbstractInfo;
import com.hp.ifc.types.AppOID;

/**
 * An attribute of an external entity (entity 381221): its name, the attributes of the system it
 * is mapped to, whether it is required, its default value and the mappings of its values.
 */
public class AppExternalAttributeInfo extends AppAbstractInfo
{
	private static final long serialVersionUID = 1L;

	private String name;
	private AppOID[] mappedAttributes;
	private boolean required;
	private AppOID defaultValue;
	private Vector valueMappings = new Vector();
	private AppValueMappingInfo[] valueMappingArray = new AppValueMappingInfo[0];
	private Hashtable valueMappingsByValue = new Hashtable();

	/**
	 * @param mappedAttributes	the attributes of the system the attribute is mapped to
	 * @param defaultValue	the value used when the external value is empty, or null
	 */
	public AppExternalAttributeInfo(AppOID id, String name, AppOID[] mappedAttributes, boolean required,
		AppOID defaultValue)
	{
		setID(id);
		this.name = name;
		this.mappedAttributes = mappedAttributes;
		this.required = required;
		this.defaultValue = defaultValue;
	}

	String getName()
	{
		return name;
	}

	public void addValueMapping(AppValueMappingInfo mapping)
	{
		// Until setRedundantFields runs again, the new mapping is missing from the array and the
		// table.
		valueMappings.addElement(mapping);
	}

	/** Sets the fields derived from the added value mappings: their list and their table by external value. */
	public void setRedundantFields()
	{
		valueMappingArray = new AppValueMappingInfo[valueMappings.size()];
		valueMappings.copyInto(valueMappingArray);
		Hashtable table = new Hashtable();
		// Mappings without an external value appear only in the array, as Hashtable takes no null
		// keys. When a value repeats, the later mapping wins the table.
		for (int i = 0; i < valueMappingArray.length; i++)
			if (valueMappingArray[i].getExternalValue() != null)
				table.put(valueMappingArray[i].getExternalValue(), valueMappingArray[i]);
		// Built aside and assigned at once, so readers see either the old table or the complete
		// new one.
		valueMappingsByValue = table;
	}
}
