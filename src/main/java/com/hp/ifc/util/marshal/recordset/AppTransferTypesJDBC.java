package com.hp.ifc.util.marshal.recordset;

/**
 * The transfer types of the JDBC driver of a SQL dialect; the drivers of both dialects use the
 * types of AppTransferTypes.
 */
public class AppTransferTypesJDBC
{
	private static final AppTransferTypesJDBC[] lists = { new AppTransferTypesJDBC(), new AppTransferTypesJDBC() };

	/** The type list of the dialect (0 Oracle, 1 SQL Server). */
	public static AppTransferTypesJDBC getTypeList(int dialect)
	{
		// A dialect other than 0 or 1 throws ArrayIndexOutOfBoundsException.
		return lists[dialect];
	}
}
