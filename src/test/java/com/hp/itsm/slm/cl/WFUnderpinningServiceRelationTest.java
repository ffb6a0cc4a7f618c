package com.hp.itsm.slm.cl;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppWorkflowManager;
import com.hp.ifc.wf.IAppEntity;
import com.hp.itsm.ServerStandIn;

/**
 * The checks of the underpinning relations of a business service: no relation to itself, only to
 * a service of an allowed type, and none twice.
 */
public class WFUnderpinningServiceRelationTest
{
	private static final long SERVICE = 281478419251378L, NAME = 281478419251383L, TYPE = 281484135235657L,
		UNDERPINNED = 281484158894392L, FROM = 281484155814215L, TO = 281484155814222L;
	private static final AppOID BUSINESS = new AppOID(281484180390194L), INFRASTRUCTURE = new AppOID(9201032L),
		FACILITY = new AppOID(9201033L);
	private static AppOID mail, network, building;

	@BeforeClass
	public static void start() throws Exception
	{
		ServerStandIn.start();
		// One service of each type: an infrastructure service may underpin a business service, but
		// a facility may not.
		mail = service("Mail", BUSINESS);
		network = service("Network", INFRASTRUCTURE);
		building = service("Building", FACILITY);
	}

	private static AppOID service(String name, AppOID type)
	{
		// The long constants are boxed to Long in the Object[], which is the type save needs.
		return ServerStandIn.save(SERVICE, new Object[] { NAME, name, TYPE, type }).getID();
	}

	/** Relates the service to the business service Mail; the message if that is refused. */
	private static String relate(AppOID to)
	{
		AppSession session = AppWorkflowManager.getSystemSession();
		// Opened again on every call, so the set holds the relations that are already saved.
		IAppEntity from = session.getEntityHome(SERVICE).open(mail, new AppAttributeSelection());
		try
		{
			IAppEntity relation = from.getValueAsSet(UNDERPINNED).addNew(new AppAttributeSelection());
			relation.setValue(FROM, mail);
			relation.setValue(TO, to);
			relation.saveEdit();
			return null;
		}
		catch (AppException e)
		{
			// The message comes from the dictionary; null means the relation was saved.
			return e.getMessage(AppDictionary.getInstance());
		}
	}

	@Test
	public void anAllowedServiceIsRelatedOnce()
	{
		assertNull(relate(network));
		// The same pair is refused the second time.
		assertEquals("The services are related already.", relate(network));
		// Exactly one relation is stored: the refused attempt added none.
		assertEquals(1, AppWorkflowManager.getSystemSession().getEntityHome(SERVICE).open(mail, new AppAttributeSelection())
			.getValueAsSet(UNDERPINNED).getIdList().length);
	}

	@Test
	public void aServiceIsNotRelatedToItselfNorToOneOfATypeThatIsNotAllowed()
	{
		assertEquals("A service cannot underpin itself.", relate(mail));
		assertEquals("A service of this type cannot underpin a service of that type.", relate(building));
	}
}
