package com.hp.ifc.bus.common;

import java.io.Serializable;

/**
 * What a client sends to log in: the account and password, its version, host and port, locale
 * and clock, and optionally a new licence key with its annotation.
 */
public class AppLoginArguments implements Serializable
{
	/**
	 * Client and server must agree on this id and the fields to exchange the object.
	 */
	private static final long serialVersionUID = 1L;

	public String applAccountName;
	public String applPassword;
	/** True for a user at a screen, false for a program. */
	public boolean interactive;
	/** True if only an application account, not a person, logs in. */
	public boolean applicationAccountOnly;
	public String versionClient;
	public String hostName;
	public int ipPort;
	public int lcid;
	/** The client's time, in days since 30 December 1899. */
	public double clientTime;
	public String licenseKey;
	public String licenseAnnotation;
}
