package com.hp.itsm.srv.slm;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import com.hp.ifc.sys.AppTimeZone;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.AppWorkflowManager;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;
import com.hp.itsm.ServerStandIn;

/**
 * A saved service level metric gets its report scheduled (SrvSLA); when it is due, the scheduled
 * task (SLAReportTask) writes the results: the calls of the agreement in the period, their outage
 * within the support hours of the service level (in the time zone of the SLA's provider), and the calls
 * that failed it.
 */
public class SrvSLATest
{
	private static final AppOID HIGH = new AppOID(9201012L), LOW = new AppOID(9201011L);
	private static final long RESULTS = 281479084966362L, METRIC = 281479084966366L, CALLS = 281479084966384L,
		OUTAGES = 281479084966387L, AVAILABILITY = 281479084966380L, VIOLATION = 281479327908325L, PRERUN = 281479207649755L,
		NEGATIVE = 281479084966408L, NEGATIVE_CALL = 281479084966406L;

	@BeforeClass
	public static void start() throws Exception
	{
		ServerStandIn.start();
	}

	/** A service call of the agreement, registered and closed some hours ago (0: still open). */
	private static AppOID call(AppOID sla, AppOID impact, double registered, double closed, double now)
	{
		IAppEntity call = AppWorkflowManager.getSystemSession().getEntityHome(563019801L).openNew(new AppAttributeSelection());
		call.setValue(281478535249929L, sla);
		call.setValue(281478611337217L, impact);
		call.getValueAsEntity(555679750L).setValue(555024388L, new Double(now - registered / 24));
		if (closed > 0)
			call.setValue(556335112L, new Double(now - closed / 24));
		call.saveEdit();
		return call.getID();
	}

	@Test
	public void aSavedMetricGetsTheRowsOfItsReportWhenItIsDue() throws Exception
	{
		double now = AppTimeZone.getCurrentUTC().toDouble();
		AppOID level = ServerStandIn.save(281478448218157L, new Object[] { 281478448218160L, "Always" }).getID();
		ServerStandIn.save(414429L, new Object[] { 414622L, new Double(1), 414628L, new Double(1), 281478684934163L, level });	// the whole week
		// the provider's time zone is the one of the report
		AppOID zone = ServerStandIn.save(2690908176L, new Object[] { 2690908179L, "GMT+02:00" }).getID();
		AppOID provider = ServerStandIn.save(555155488L, new Object[] { 735969281L, "Provider Ltd", 281480860008570L, zone }).getID();
		AppOID sla = ServerStandIn.save(281478453133419L, new Object[] { 281478432555121L, "Gold", 281478453133424L, level,
			281478432555133L, provider }).getID();
		AppOID failed = call(sla, HIGH, 12, 6, now);
		call(sla, LOW, 2, 0, now);
		// a report every day, the first period ending in 3 seconds
		AppOID daily = ServerStandIn.save(9200800L, new Object[] { 9200801L, new Double(now - 1 + 3.0 / 86400), 9200802L, new Integer(1),
			9200803L, new Integer(1) }).getID();
		AppOID metric = ServerStandIn.save(281478983975472L, new Object[] { 281478983975467L, "Availability of Gold", 281478990135399L, sla,
			281478983975468L, daily, 281478983975480L, Boolean.TRUE, 281478985613780L, Boolean.TRUE, 281478983975486L, HIGH,
			281478983975489L, HIGH, 281478985613774L, new Double(99) }).getID();

		IAppEntitySet results = null;
		for (int i = 0; i < 300 && (results == null || results.getIdList().length == 0); i++)
		{
			Thread.sleep(100);
			results = AppWorkflowManager.getSystemSession().getEntityHome(RESULTS).find(new AppAttributeSelection(PRERUN),
				new AppWhere(METRIC, metric));
		}
		assertEquals(1, results.getIdList().length);
		IAppEntity result = results.open(results.getIdList()[0]);
		assertFalse(result.getValueAsBoolean(PRERUN));
		assertEquals(2, result.getValueAsInt(CALLS));
		assertEquals(1, result.getValueAsInt(OUTAGES));
		assertEquals(75, result.getValueAsDouble(AVAILABILITY).doubleValue(), 0.01);		// 6 of 24 hours out
		assertTrue(result.getValueAsBoolean(VIOLATION));
		IAppEntitySet negative = result.getValueAsSet(NEGATIVE);
		assertEquals(1, negative.getIdList().length);
		assertEquals(failed, negative.open(negative.getIdList()[0]).getSubOID(NEGATIVE_CALL));
	}
}
