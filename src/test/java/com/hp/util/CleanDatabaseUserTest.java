package com.hp.util;

import static org.junit.Assert.*;

import org.junit.Test;

import com.hp.ifc.da.DatabaseStandIn;
import com.hp.ifc.install.database.WizardDatabase;
import com.hp.ifc.rep.AppConnectionInfo;

/**
 * The user clean-up program from its main on a database made by the wizard: an unknown account is
 * refused, the account of the database gets both users' objects dropped.
 */
public class CleanDatabaseUserTest
{
	@Test
	public void dropsTheObjectsOfBothUsersOfTheAccount() throws Exception
	{
		WizardDatabase.create();
		String tables = "select count(*) from user_tables";
		String dataTables = WizardDatabase.query(DatabaseStandIn.DATA_USER, tables);
		String repoTables = WizardDatabase.query(DatabaseStandIn.REPO_USER, tables);

		String refused = WizardDatabase.run(CleanDatabaseUser.class, new String[] { "-ACCOUNT", "NoSuchAccount", "-QUIET" });
		assertTrue(refused, refused.contains("Using account:NoSuchAccount") && refused.endsWith("exit=1"));
		assertEquals(dataTables, WizardDatabase.query(DatabaseStandIn.DATA_USER, tables));

		String out = WizardDatabase.run(CleanDatabaseUser.class, new String[] { "-ACCOUNT", AppConnectionInfo.getCurrentDefault() });
		assertTrue(out, out.endsWith("exit=0"));
		assertTrue(out, out.contains("Dropping objects from datastore\nDROP TABLE "));
		assertTrue(out, out.contains("ALTER TABLE ITSM_CODES DROP CONSTRAINT PK_ITSM_CODES CASCADE"));
		assertTrue(out, out.contains("DROP TABLE REP_LABELS\n"));
		assertEquals(Integer.parseInt(dataTables) + Integer.parseInt(repoTables), out.split("\nDROP TABLE ").length - 1);
		assertEquals("0", WizardDatabase.query(DatabaseStandIn.DATA_USER, tables));
		assertEquals("0", WizardDatabase.query(DatabaseStandIn.REPO_USER, tables));
	}
}
