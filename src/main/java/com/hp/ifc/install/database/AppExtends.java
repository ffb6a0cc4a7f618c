package com.hp.ifc.install.database;

/**
 * The storage clause values of created tables and indexes: initial and next extent, minimum and
 * maximum number of extents and percent increase, as the text the database takes (e.g. "40K",
 * "UNLIMITED").
 */
public class AppExtends
{
	public String initextent;
	public String nextextent;
	public String minextent;
	public String maxextent;
	public String pctincrease;

	/**
	 * Nothing is checked or converted; each value is kept as the text given, and the public fields
	 * can be changed afterwards.
	 */
	public AppExtends(String initextent, String nextextent, String minextent, String maxextent, String pctincrease)
	{
		this.initextent = initextent;
		this.nextextent = nextextent;
		this.minextent = minextent;
		this.maxextent = maxextent;
		this.pctincrease = pctincrease;
	}
}
