package com.hp.itsm.srv;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppWorkflowManager;
import com.hp.ifc.wf.IAppEntity;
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

	private static AppOID save(long entity, long[] attributes, Object[] values)
	{
		IAppEntity item = AppWorkflowManager.getSystemSession().getEntityHome(entity).openNew(new AppAttributeSelection());
		for (int i = 0; i < attributes.length; i++)
			item.setValue(attributes[i], values[i]);
		item.saveEdit();
		return item.getID();
	}

	private static AppOID link(AppOID parent, AppOID child)
	{
		return save(LINK, new long[] { PARENT, CHILD }, new Object[] { parent, child });
	}

	@Test
	public void aLinkThatClosesACycleIsRefused()
	{
		AppOID a = save(CI, new long[] { NAME }, new Object[] { "Rack" });
		AppOID b = save(CI, new long[] { NAME }, new Object[] { "Server" });
		AppOID c = save(CI, new long[] { NAME }, new Object[] { "Disk" });
		link(a, b);
		link(b, c);
		try
		{
			link(c, a);
			fail("cycle saved");
		}
		catch (AppException e)
		{
			assertEquals("Linking Rack below Disk would make a cycle: Disk -> Server -> Rack", e.getMessage(AppDictionary.getInstance()));
		}
		AppSession session = AppWorkflowManager.getSystemSession();
		assertEquals(0, session.getEntityHome(LINK).count(new AppWhere(PARENT, c)));
		link(a, c);
		assertEquals(2, session.getEntityHome(LINK).count(new AppWhere(PARENT, a)));
	}
}
