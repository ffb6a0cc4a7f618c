package com.hp.ifc.da;

/**
 * One element of an AppWhereTree: its logical operator (1 AND, 2 OR) and either the key
 * "alias,index" of a where part of a statement component, or a subtree in braces.
 */
class AppWhereUnit
{
	/**
	 * Exactly one of partKey and subTree is set; getWhere tests subTree first.
	 */
	final int logicalOperator;
	final String partKey;
	final AppWhereTree subTree;

	AppWhereUnit(int logicalOperator, String partKey)
	{
		this.logicalOperator = logicalOperator;
		this.partKey = partKey;
		this.subTree = null;
	}

	AppWhereUnit(int logicalOperator, AppWhereTree subTree)
	{
		this.logicalOperator = logicalOperator;
		this.partKey = null;
		this.subTree = subTree;
	}
}
