package com.hp.ifc.util;

/**
 * An object that AppArrays can sort.
 */
public interface IAppComparable
{
	/** Negative, zero or positive as this object is less than, equal to or greater than the other. */
	int compareTo(Object other);
}
