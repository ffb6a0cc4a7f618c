package com.hp.ifc.rep;

import com.hp.ifc.types.AppOID;

/**
 * An item of the user interface (a row of rep_ui_items) with its module.
 */
public class AppUIItemInfo extends AppAbstractInfo
{
	private static final long serialVersionUID = 1L;

	private String name;
	private AppOID module;

	/**
	 * Keeps the name and module as given; the identifier comes from setID.
	 */
	public AppUIItemInfo(AppOID id, String name, AppOID module)
	{
		setID(id);
		this.name = name;
		this.module = module;
	}
}
