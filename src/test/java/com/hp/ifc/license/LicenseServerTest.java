package com.hp.ifc.license;

import static org.junit.Assert.*;

import org.junit.Test;

import com.hp.ifc.license.ps.ILicenseServer;
import com.hp.ifc.sys.AppORB;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.types.AppCalendar;
import com.hp.ifc.util.AppLicense;

/** The licence server with the refusing key library: no key is made and none is accepted. */
public class LicenseServerTest
{
	@Test
	public void everyKeyIsRefused()
	{
		// Server mode is set before the server is made.
		AppSystem.runAsServer();
		LicenseServer server = new LicenseServer();
		AppCalendar nextYear = new AppCalendar();
		// The expiry lies a year ahead, so it is not why the key is refused.
		nextYear.addDays(365);
		assertNull(server.makeKey(nextYear, null, 10, 1314, "ten users"));
		assertNull(server.makeDemoKey(1314));
		assertNull(server.decodeKey("ABCD-EFGH-IJKL-MNOP", "127.0.0.1"));
		assertNull(AppLicense.decodeKey("ABCD-EFGH-IJKL-MNOP", null));
		// With null, the proxy is the local server object itself.
		assertTrue(AppORB.proxyOf(ILicenseServer.class, null) instanceof LicenseServer);
	}
}
