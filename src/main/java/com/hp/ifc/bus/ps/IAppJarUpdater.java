package com.hp.ifc.bus.ps;

/**
 * The remote service that hands out and installs the server's hotfix and service pack jars.
 */
public interface IAppJarUpdater
{
	byte[] loadHotfix(String existingHotfix);
	byte[] loadHotfix(String existingHotfix, boolean checkSharing);
	byte[] loadServicepack(String existingVersionInfo);
	String getServicepackVersionInfo();
	boolean applyHotfix(String filename, byte[] bytes);
	boolean applyHotfix(String filename, byte[] bytes, boolean checkSharing);
}
