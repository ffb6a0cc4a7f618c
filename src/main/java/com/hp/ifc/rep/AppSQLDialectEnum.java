package com.hp.ifc.rep;

/**
 * The SQL dialects: 0 Oracle, 1 SQL Server.
 */
public class AppSQLDialectEnum
{
	/**
	 * The index is the dialect number, so a new dialect goes at the end.
	 */
	public static final String[] names = { "Oracle", "SQL Server" };
}
