package com.hp.ifc.da;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The conditions of a query's where clause as a tree: the query builder adds the where parts of
 * the statement components and the groups of conditions, and the SQL builder renders them.
 */
class AppWhereTree
{
	private final Vector units = new Vector();

	void addElement(AppWhereUnit unit)
	{
		units.addElement(unit);
	}

	int size()
	{
		return units.size();
	}

	/**
	 * Appends the conditions to the SQL text; each after the first is preceded by its logical
	 * operator, groups are put in braces.
	 *
	 * @param components the statement components by alias
	 * @param dialect the SQL dialect
	 */
	void getWhere(StringBuffer sql, Hashtable components, int dialect)
	{
		AppWhereSQL where = AppSQL.sqlWhereClass[dialect];
		AppSQLTextsLib lib = AppSQL.sqlTextsClass[dialect];
		for (int i = 0; i < units.size(); i++)
		{
			AppWhereUnit unit = (AppWhereUnit) units.elementAt(i);
			// The first unit's operator is never rendered, so a leading AND or OR has no effect.
			if (i > 0)
				sql.append(lib.sLineFeed).append(where.getLogicalOperator(unit.logicalOperator));
			if (unit.subTree != null)
			{
				sql.append(lib.sLeftBrace);
				// A subtree renders with the same components and dialect, so nested groups give
				// nested braces.
				unit.subTree.getWhere(sql, components, dialect);
				sql.append(lib.sRightBrace);
			}
			else
			{
				// The key is "alias,index" and the last comma splits it. Example: "T1,2" gives
				// where part 2 of the component with alias T1.
				int comma = unit.partKey.lastIndexOf(',');
				AppStatementData component = (AppStatementData) components.get(unit.partKey.substring(0, comma));
				sql.append(component.getWhereParts().elementAt(Integer.parseInt(unit.partKey.substring(comma + 1))));
			}
		}
	}
}
