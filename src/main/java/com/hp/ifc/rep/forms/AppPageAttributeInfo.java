package com.hp.ifc.rep.forms;

import com.hp.ifc.rep.AppAbstractInfo;
import com.hp.ifc.types.AppOID;

/**
 * An item on a page of a form (entity 212): its text, the attribute it shows and its kind.
 */
public class AppPageAttributeInfo extends AppAbstractInfo
{
	private static final long serialVersionUID = 1L;

	private String text;
	private AppOID attribute;
	/**
	 * The type is stored unchecked: values outside 0 to 4 pass through, and the attribute is not
	 * checked against it.
	 */
	private int type;

	/**
	 * @param attribute	the attribute the item shows (attribute 2123), or null
	 * @param type	0 an attribute, 1 an item without attribute, 2, 3 and 4 the items marked by the
	 * 	flags 281478970868174, 281478970868178 and 281478307184718 of the row
	 */
	public AppPageAttributeInfo(AppOID id, String text, AppOID attribute, int type)
	{
		setID(id);
		this.text = text;
		this.attribute = attribute;
		this.type = type;
	}
}
