package com.hp.ifc.util;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Sorting of arrays.
 */
public class AppArrays
{
	private static final Comparator ORDER = new Comparator()
	{
		public int compare(Object a, Object b)
		{
			// Each element must implement IAppComparable, or the cast throws ClassCastException;
			// the sort is stable.
			return ((IAppComparable) a).compareTo(b);
		}
	};

	/** Sorts the array in the order of its elements' compareTo. */
	public static void sort(IAppComparable[] array)
	{
		Arrays.sort(array, ORDER);
	}
}
