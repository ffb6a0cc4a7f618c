package com.hp.itsm.srv;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppWorkflowManager;
import com.hp.itsm.ServerStandIn;

/** The links between configuration items, saved by SrvCiComponents, may form no cycle. */
public class SrvCiComponentsTest
{
	private static final long CI = 796000260L, NAME = 797704214L, LINK = 801767433L, PARENT = 801767440L, CHILD = 801767438L;

	@BeforeClass
	public static void start() throws Exception
	{
		ServerStandIn.start();
	}

	private static AppOID link(AppOID parent, AppOID child)
	{
		return ServerStandIn.save(LINK, new Object[] { PARENT, parent, CHILD, child }).getID();
	}

	@Test
	public void aLinkThatClosesACycleIsRefused()
	{
		AppOID a = ServerStandIn.save(CI, new Object[] { NAME, "Rack" }).getID();
		AppOID b = ServerStandIn.save(CI, new Object[] { NAME, "Server" }).getID();
		AppOID c = ServerStandIn.save(CI, new Object[] { NAME, "Disk" }).getID();
		// The links form Rack above Server above Disk, so linking Disk above Rack would close a
		// cycle.
		link(a, b);
		link(b, c);
		try
		{
			link(c, a);
			fail("cycle saved");
		}
		catch (AppException e)
		{
			// The message names the path from the new parent up to the child.
			assertEquals("Linking Rack below Disk would make a cycle: Disk -> Server -> Rack", e.getMessage(AppDictionary.getInstance()));
		}
		AppSession session = AppWorkflowManager.getSystemSession();
		// The refused link was not stored: no link has Disk as parent.
		assertEquals(0, session.getEntityHome(LINK).count(new AppWhere(PARENT, c)));
		// A second path from Rack down to Disk makes no cycle, so it is saved and Rack has two
		// children.
		link(a, c);
		assertEquals(2, session.getEntityHome(LINK).count(new AppWhere(PARENT, a)));
	}
}
