package com.hp.ifc.util.marshal;

/**
 * The explicit operators of a criterium, 0 to 35 (AppWhereSQL decodes them: 0 and 1 equal,
 * 2 greater, 3 smaller, 4 greater or equal, 5 smaller or equal, 11 and 12 null tests, 30 like,
 * ...); -1 lets the value choose.
 */
public class AppCriteriumOperatorEnum
{
	public static boolean valid(int operator)
	{
		// -1 fails here, as it is not an explicit operator.
		return operator >= 0 && operator <= 35;
	}
}
