/*
 * Stand-in for the vendor's licence-key library, which cannot be had: the decoded key with the
 * members com.hp.ifc.license.LicenseServer reads. The stand-in decoder never makes one.
 */
package com.hp.ovkey3;

public class LicenseKey
{
	private String key;
	private String annotation;
	private long start;
	private long expiration;
	private String ip;
	private int number;
	private int product;

	private LicenseKey()
	{
	}

	public String getKey()			{ return key; }
	public String getAnnotation()	{ return annotation; }
	/** The start, in milliseconds since 1970. */
	public long getStart()			{ return start; }
	public long getExpiration()		{ return expiration; }
	public String getIp()			{ return ip; }
	public int getNumber()			{ return number; }
	public int getProduct()			{ return product; }
}
