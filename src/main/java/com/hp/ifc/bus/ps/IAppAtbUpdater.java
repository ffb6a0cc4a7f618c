package com.hp.ifc.bus.ps;

/**
 * The remote service that gives the administration console its deployed atb file.
 */
public interface IAppAtbUpdater
{
	/** The file's bytes, empty if the client's copy (by MD5) is current, null if none is deployed. */
	byte[] loadAdminConsoleAtb(String md5);
}
