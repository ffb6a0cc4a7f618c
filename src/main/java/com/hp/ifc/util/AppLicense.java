package com.hp.ifc.util;

import com.hp.ifc.license.ps.ILicenseServer;
import com.hp.ifc.sys.AppORB;

/**
 * Checks licence keys through the licence server.
 */
public class AppLicense
{
	/** The decoded key, or null if the licence server does not accept it. */
	public static AppKey decodeKey(String key, String annotation)
	{
		// Each call goes to the licence server through the proxy that AppORB gives.
		return ((ILicenseServer) AppORB.proxyOf(ILicenseServer.class)).decodeKey(key, annotation);
	}
}
