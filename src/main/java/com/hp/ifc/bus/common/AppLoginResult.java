package com.hp.ifc.bus.common;

import java.io.Serializable;
import java.util.Hashtable;

import com.hp.ifc.wf.AppSession;

/**
 * What a login gives the client: its session, the high value for the identifiers it makes, and
 * the versions of the cached entities.
 */
public class AppLoginResult implements Serializable
{
	private static final long serialVersionUID = 1L;

	public AppSession session;
	public long highForOID;
	/**
	 * Entity identifier (Long) to version (Long); a higher version means a cached copy is old.
	 */
	public Hashtable serverVersions;
}
