/*
 * Stand-in for the vendor's licence-key library, which cannot be had. This encoder makes no key:
 * it always answers null.
 */
package com.hp.ovkey3;

public class Encoder
{
	/** Makes no key: always null. */
	public String makeLicenseKey(long expiration, String ip, int number, int product, String annotation)
	{
		return null;
	}

	/** Makes no key: always null. */
	public String makeDemoKey(String annotation, int product)
	{
		return null;
	}
}
