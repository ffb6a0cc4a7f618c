package com.hp.itsm.srv.reports;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import com.hp.ifc.da.DatabaseStandIn;
import com.hp.ifc.rep.AppGeneralSettings;
import com.hp.ifc.sys.AppTimeZone;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.AppWorkflowManager;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;
import com.hp.itsm.ServerStandIn;

/**
 * RefreshAnalyzedData (ReportingManager.main) logs in to the server with the system account (which
 * the licence check leaves out) and has it make the analysed data of the assignment time (report 6)
 * from the history lines of the service calls.
 */
public class ReportingManagerTest
{
	private static final long ANALYZED = 281482755375112L, ITEM = 281482755375117L, FROM = 281483731140688L, TO = 281483731140692L,
		FROM_PERSON = 281482637017113L, TO_PERSON = 281482637017120L, REPORT = 281482637017109L;

	@BeforeClass
	public static void start() throws Exception
	{
		ServerStandIn.start();
	}

	/** A new service call assigned to the two people one and a half days ago and one day ago. */
	private static IAppEntity call(String description, AppOID[] people, double now)
	{
		IAppEntity call = AppWorkflowManager.getSystemSession().getEntityHome(563019801L).openNew(new AppAttributeSelection());
		call.setValue(556335107L, description);
		for (int i = 0; i < 2; i++)
		{
			IAppEntity line = call.getValueAsSet(662896686L).addNew(new AppAttributeSelection());
			line.setValue(9200201L, new Double(now - 1 + i * 0.5));
			line.setValue(9200202L, "Assigned");
			line.setValue(9200204L, new Integer(665649185));
			line.setValue(9200206L, String.valueOf(people[i].longValue()));
			line.transferChanges();
		}
		call.saveEdit();
		return call;
	}

	/** The analysed data of the item. */
	private static IAppEntitySet records(IAppEntity item)
	{
		return AppWorkflowManager.getSystemSession().getEntityHome(ANALYZED).find(new AppAttributeSelection(REPORT), new AppWhere(ITEM, item.getID()));
	}

	@Test
	public void refreshAnalyzedDataHasTheServerMakeTheAssignmentTimesFromTheHistoryLines() throws Exception
	{
		double now = AppTimeZone.getCurrentUTC().toDouble();
		AppOID[] people = { new AppOID(9201052L), new AppOID(9201053L) };
		IAppEntity call = call("Projector dark", people, now);
		Thread.sleep(1000);		// the dates are kept to the second: a run in the same second takes the item again

		File root = Files.createTempDirectory("itsm-client").toFile();
		Files.write(new File(root, "settings.ini").toPath(), ("[Server\\ITP]\r\nport=" + ServerStandIn.itpPort() + "\r\n").getBytes("UTF-8"));
		String output = DatabaseStandIn.run(root.getPath(), null, ReportingManager.class, new String[0], 120);
		assertTrue(output, output.endsWith("exit=1"));
		assertTrue(output, output.contains("Refresh Done"));
		IAppEntitySet records = records(call);
		assertEquals(1, records.getIdList().length);
		IAppEntity record = records.open(records.getIdList()[0]);
		assertEquals(new AppOID(6), record.getSubOID(REPORT));
		assertEquals(people[0], record.getSubOID(FROM_PERSON));
		assertEquals(people[1], record.getSubOID(TO_PERSON));
		assertEquals(0.5, record.getValueAsDouble(TO).doubleValue() - record.getValueAsDouble(FROM).doubleValue(), 1e-6);
		assertTrue(AppGeneralSettings.getValueAsDouble(281483292377090L) >= now);

		// the next run rebuilds only the items made or changed since the last one
		IAppEntity later = call("Beamer loud", people, now);
		output = DatabaseStandIn.run(root.getPath(), null, ReportingManager.class, new String[0], 120);
		assertTrue(output, output.contains("Refresh all items inserted/modified after: "));
		assertArrayEquals(records.getIdList(), records(call).getIdList());
		assertEquals(1, records(later).getIdList().length);
	}
}
