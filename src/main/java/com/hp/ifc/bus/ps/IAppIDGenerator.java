package com.hp.ifc.bus.ps;

/**
 * The remote service that hands out the numbers of a sequence.
 */
public interface IAppIDGenerator
{
	/** The next number of the category's sequence, as text. */
	String getNextID(long categoryOID);
}
