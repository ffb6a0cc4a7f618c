package com.hp.ifc.sys;

import com.hp.ifc.bus.AppSequencer;
import com.hp.ifc.types.AppOID;

/**
 * Makes new object identifiers: the site in the top 16 bits, then the high value that the
 * repository hands out to this process (see AppSequencer), a new one each time the running low
 * value of 16 bits is used up, so that identifiers made by several servers and sites never collide.
 */
public class AppOIDFactory
{
	private static final int LOW_BITS = 16;

	private static long high = -1;
	private static long site;
	private static int low;

	/** Starts handing out identifiers of the site under the given high value. */
	public static synchronized void initialize(int siteNumber, long highValue)
	{
		site = siteNumber;
		high = highValue;
		low = 0;
	}

	/** A new identifier. */
	public static synchronized AppOID create()
	{
		if (high < 0)
			throw new IllegalStateException("The OID factory is not initialized");
		if (low == (1 << LOW_BITS))
		{
			high = AppSequencer.getNextHighForOID();
			low = 0;
		}
		return new AppOID((site << 48) | (high << LOW_BITS) | low++);
	}
}
