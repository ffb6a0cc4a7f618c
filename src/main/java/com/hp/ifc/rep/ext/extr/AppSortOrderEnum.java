package com.hp.ifc.rep.ext.extr;

/**
 * The sort orders: 1 ascending, 2 descending.
 */
public class AppSortOrderEnum
{
	public static final long ASCENDING = 1L;
	public static final long DESCENDING = 2L;

	public static boolean valid(long sortOrder)
	{
		return sortOrder == ASCENDING || sortOrder == DESCENDING;
	}

	/** The SQL keyword of the sort order. */
	public static String toSQL(long sortOrder)
	{
		// Every value but DESCENDING gives ASC, invalid ones included; call valid first to reject
		// them.
		return sortOrder == DESCENDING ? "DESC" : "ASC";
	}
}
