package com.hp.ifc.rep;

import com.hp.ifc.types.AppOID;

/**
 * A cartridge (a module of the repository) with its vendor.
 */
public class AppCartridgeInfo extends AppAbstractInfo
{
	private static final long serialVersionUID = 1L;

	private AppOID vendorID;
	private String name;

	public AppCartridgeInfo(AppOID id, AppOID vendorID, String name)
	{
		// The id goes to the inherited setter; the vendor and the name are held only here.
		setID(id);
		this.vendorID = vendorID;
		this.name = name;
	}
}
