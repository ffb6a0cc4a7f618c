/*
 * Stand-in for the vendor's licence-key library, which cannot be had. This decoder refuses every
 * key: decodeKey always answers null, so no licence is ever valid with it.
 */
package com.hp.ovkey3;

public class Decoder
{
	/** Refuses the key: always null. */
	public LicenseKey decodeKey(String key, String ip)
	{
		return null;
	}
}
