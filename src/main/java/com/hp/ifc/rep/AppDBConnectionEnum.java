package com.hp.ifc.rep;

/**
 * The database connections of an account: 1 the repository user, 11 the data user.
 */
public class AppDBConnectionEnum
{
	/**
	 * True only for the two connection ids, 1 and 11.
	 */
	public static boolean valid(int connection)
	{
		return connection == AppConnectionInfo.REPOSITORY || connection == AppConnectionInfo.DATA;
	}
}
