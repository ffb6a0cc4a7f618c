package com.hp.ifc.install.database;

/**
 * A tablespace chosen in the wizard for a database user: its name, the datafile that holds it
 * (null when an existing tablespace is used), the start size and the size it grows by.
 */
public class AppTablespace
{
	public String name = null;
	public String datafile = null;
	/**
	 * Sizes are held as text; nothing here checks their unit or format.
	 */
	public String size = null;
	public String extend = null;
}
