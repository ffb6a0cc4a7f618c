package com.hp.ifc.da;

/**
 * The SQL Server dialect (1) of the SQL builder: ANSI joins, whose join conditions go into the ON
 * clause of the joined table, and deletes that remove the rows of the dependent tables one by one.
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

	/** Adds the join condition to the ON clause of the joined table; gives -1, as no where part is added. */
	int addJoinCondition(AppStatementData masterPart, AppStatementData relatedTablePart, String columnNameMasterTable,
		String columnNameRelatedTable)
	{
		// The condition goes into the FROM part of the master component, with both aliases and the
		// master's outer-join setting; no where part is added to either component.
		return masterPart.addFromJoin(oWhere.getRelationCondition(masterPart.getTableAlias(), columnNameMasterTable,
			masterPart.getOuterJoin(), relatedTablePart.getTableAlias(), columnNameRelatedTable));
	}
}
