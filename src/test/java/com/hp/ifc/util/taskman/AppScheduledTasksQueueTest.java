package com.hp.ifc.util.taskman;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;

import org.junit.Test;

import com.hp.ifc.da.DatabaseStandIn;
import com.hp.ifc.ev.rules.AppScheduledRuleTask;
import com.hp.ifc.rep.AppSettings;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.util.AppUtilities;

/**
 * The task loader (AppScheduledTasksQueue -count=3) run as its main in a JVM of its own on the
 * database stand-in, as the README loads it: once it has ended and the database has been closed
 * and opened again, the 3 tasks of its server are stored, due in 1, 2 and 3 hours.
 */
public class AppScheduledTasksQueueTest
{
	@Test
	public void theLoadersTasksOutliveAClosedDatabase() throws Exception
	{
		DatabaseStandIn.startLoaded();
		String[] endPoints = { "ITP", "HTTP", "SMTP" };
		// The loader's JVM reads the same app.root, so the end points saved here move it onto free
		// ports.
		for (int i = 0; i < endPoints.length; i++)
			AppSettings.getServerSettings().getSubGroup(endPoints[i]).setProperty("port", String.valueOf(DatabaseStandIn.freePort()));
		AppSettings.getServerSettings().save();
		// Taken before the run, so each due time is measured from a moment no later than the
		// loader's own start.
		long start = System.currentTimeMillis();
		String out = DatabaseStandIn.run(System.getProperty("app.root"), null, AppScheduledTasksQueue.class, new String[] { "-count=3" }, 180);
		// The output is the failure message; it must also end with the exit code 0.
		assertTrue(out, out.contains("3 dummy tasks created") && out.endsWith("exit=0"));

		// the loader's connections were the last ones, so the database has been closed: this opens it again
		Connection repository = DatabaseStandIn.connect(DatabaseStandIn.INSTANCE, DatabaseStandIn.REPO_USER);
		ResultSet rows = repository.createStatement().executeQuery("SELECT sct_info FROM rep_scheduled_tasks");
		long[] hours = new long[3];
		int count = 0;
		for (; rows.next(); count++)
		{
			AppScheduledRuleTask task = (AppScheduledRuleTask) AppUtilities.serializedStringToObject(rows.getString(1));
			assertEquals(AppSystem.getLocalHostname() + ":" + AppSystem.getServerPort(), task.getURL());
			// Milliseconds to hours, rounded so that the run time drops out: 3,640,000 ms gives
			// 1.01, which rounds to 1.
			hours[count] = Math.round((task.getWhen() - start) / 3600000.0);
		}
		repository.close();
		assertEquals(3, count);
		// The row order is not fixed, so the hours are sorted before comparing.
		Arrays.sort(hours);
		assertArrayEquals(new long[] { 1, 2, 3 }, hours);
	}
}
