package com.hp.ifc.sys;

/**
 * What the server runs on: its site, the repository's version, and the database product and
 * driver.
 */
public class AppServiceProviderInfo
{
	/**
	 * Static and never set here, so 0 and null until assigned.
	 */
	public static int site;
	public static String serverVersion;
	public static String DBMS_Name;
	public static String driver_name;
	public static String driver_version;
}
