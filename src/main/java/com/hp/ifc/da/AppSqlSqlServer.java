package com.hp.ifc.da;

/**
 * The SQL Server dialect (1) of the SQL builder: ANSI joins, and deletes that remove the rows of
 * the dependent tables one by one.
 */
class AppSqlSqlServer extends AppSQL
{
	AppSqlSqlServer(int dialect)
	{
		super(dialect);
		bANSIJoin = true;
		bCascadingDelete = false;
		oWhere.oProcessor = this;
	}
}
