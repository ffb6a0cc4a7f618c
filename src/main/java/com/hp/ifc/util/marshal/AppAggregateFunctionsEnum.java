package com.hp.ifc.util.marshal;

/**
 * The column functions of a query: 1 to 5 aggregate rows (count, sum, average, minimum,
 * maximum); higher codes only transform a value (date parts, length).
 */
public class AppAggregateFunctionsEnum
{
	public static boolean valid(Integer function)
	{
		// Only the aggregating codes 1 to 5 pass; null and the transforming codes fail.
		return function != null && function.intValue() >= 1 && function.intValue() <= 5;
	}
}
