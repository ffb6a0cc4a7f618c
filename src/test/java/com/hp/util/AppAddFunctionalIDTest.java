package com.hp.util;

import static org.junit.Assert.*;

import org.junit.Test;

import com.hp.ifc.da.DatabaseStandIn;
import com.hp.ifc.install.database.WizardDatabase;

/**
 * The functional identifier job from its main on a database made by the wizard with configuration
 * items of which three have no identifier: they get the next ones in the order of their
 * registration, and the sequence follows; a second run finds nothing to do.
 */
public class AppAddFunctionalIDTest
{
	private static final String DATA = DatabaseStandIn.DATA_USER;

	@Test
	public void givesItemsWithoutIdentifierTheNextOnes() throws Exception
	{
		WizardDatabase.create();
		String insert = "INSERT INTO itsm_configuration_items (cit_oid, cit_lockseq, cit_name1, cit_id, cit_reg_created) VALUES ";
		WizardDatabase.sql(DATA, new String[] { insert + "(77001, 1, 'printer', 40, DATE '2004-01-05')",
			insert + "(77002, 1, 'router', NULL, DATE '2004-03-01')", insert + "(77003, 1, 'server', NULL, DATE '2004-02-01')",
			insert + "(77004, 1, 'switch', NULL, DATE '2004-04-01')" });

		String out = WizardDatabase.run(AppAddFunctionalID.class, new String[0]);
		assertTrue(out, out.endsWith("exit=0"));
		String ids = "select cit_name1 || '=' || cit_id from itsm_configuration_items order by cit_oid";
		assertEquals("printer=40,router=42,server=41,switch=43", WizardDatabase.query(DATA, ids));
		assertEquals("2,2,2", WizardDatabase.query(DATA, "select cit_lockseq from itsm_configuration_items where cit_oid > 77001 order by 1"));
		assertEquals("43", WizardDatabase.query(DatabaseStandIn.REPO_USER, "select seq_usn from ifc_sequences where seq_cat_oid = 796000260"));
		assertTrue(WizardDatabase.log("logAddFunctionalID.txt").contains("Sequence of the functional identifiers of configurationitem set to 43"));

		out = WizardDatabase.run(AppAddFunctionalID.class, new String[0]);
		assertTrue(out, out.endsWith("exit=0"));
		assertEquals("printer=40,router=42,server=41,switch=43", WizardDatabase.query(DATA, ids));
	}
}
