package com.hp.ifc.rep.forms;

import com.hp.ifc.rep.AppAbstractInfo;
import com.hp.ifc.types.AppOID;

/**
 * A page of a form (entity 209): its name and its items, in tab order.
 */
public class AppPageInfo extends AppAbstractInfo
{
	private static final long serialVersionUID = 1L;

	private String name;
	private AppPageAttributeInfo[] attributes;

	public AppPageInfo(AppOID id, String name, AppPageAttributeInfo[] attributes)
	{
		setID(id);
		this.name = name;
		// The items array is kept as given, not copied; its order is the tab order.
		this.attributes = attributes;
	}
}
