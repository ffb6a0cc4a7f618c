package com.hp.ifc.da;

/**
 * The Oracle dialect (0) of the SQL builder: outer joins with "(+)" in the where clause, and
 * deletes that cascade to the dependent tables.
 */
class AppSqlOracle extends AppSQL
{
	/**
	 * Joins stay in the where clause with "(+)", and deletes rely on the database cascading to
	 * dependent tables.
	 */
	AppSqlOracle(int dialect)
	{
		super(dialect);
		bANSIJoin = false;
		bCascadingDelete = true;
		oWhere.oProcessor = this;
	}
}
