package com.hp.ifc.install.verify;

import static org.junit.Assert.*;

import org.junit.Test;

import com.hp.ifc.da.DatabaseStandIn;
import com.hp.ifc.install.database.WizardDatabase;

/**
 * The structure check from its main on a database made by the wizard: as made, where it finds no
 * difference; with a table outside the model, a message row taken away and a column dropped; and
 * once on a database of another version, which it refuses to check.
 */
public class AppCheckStructureTest
{
	@Test
	public void reportsWhereTheDatabaseDiffersFromTheModel() throws Exception
	{
		WizardDatabase.create();
		String out = WizardDatabase.run(AppCheckStructure.class, new String[0]);
		assertTrue(out, out.endsWith("Finished.\nexit=0"));
		// On a database as made, none of the messages that report a difference appear.
		assertFalse(out, out.contains(" in the database.") || out.contains(" NOT ok") || out.contains(" not defined "));

		WizardDatabase.sql(DatabaseStandIn.DATA_USER, new String[] { "CREATE TABLE itsm_extra (ext_oid NUMBER(19) NOT NULL)" });
		// The message goes from both tables, so both message checks report it.
		WizardDatabase.sql(DatabaseStandIn.REPO_USER, new String[] {
			"DELETE FROM rep_messages WHERE mes_oid = 69765", "DELETE FROM rep_messages_locale WHERE msl_mes_oid = 69765",
			"ALTER TABLE rep_servers DROP COLUMN svi_count" });

		out = WizardDatabase.run(AppCheckStructure.class, new String[0]);
		// Exit code 1 when differences are found.
		assertTrue(out, out.endsWith("exit=1"));
		inOrder(out, new String[] { "Database version:4.5.0556.0204", "Checking messages(rep_messages)",
			"findOid did not find oid:69765 in the database.", "Checking messages(rep_messages_locale)",
			"findOid did not find oid:69765 in the database.", "Checking labels(rep_labels)", "Checking tables",
			"repository table:REP_SERVERS is NOT ok:Column \"SVI_COUNT\" not found; SQL statement:", "Checking tables not in object model",
			"table:ITSM_EXTRA is not defined in the object model !", "Checking obsolete attributes", "Finished." });
		assertTrue(WizardDatabase.log("logStructure.txt").contains("[Database Structure] table:ITSM_EXTRA is not defined"));

		// Another version makes the check stop before it checks anything.
		WizardDatabase.sql(DatabaseStandIn.REPO_USER, new String[] { "UPDATE ifc_system SET sys_version = '4.5.0557.0100'" });
		out = WizardDatabase.run(AppCheckStructure.class, new String[0]);
		inOrder(out, new String[] { "Version conflict !", "DatabaseVersion:4.5.0557.0100 and ClassVersion:4.5.0556.0204", "Finished." });
		assertFalse(out, out.contains("Checking messages"));
		assertTrue(out, out.endsWith("exit=1"));
	}

	/** The lines stand in the output in this order. */
	private static void inOrder(String out, String[] lines)
	{
		int at = 0;
		for (int i = 0; i < lines.length; i++)
		{
			// Each line is searched after the one before it, so a text expected twice must appear
			// twice; the newline makes the match end a line.
			at = out.indexOf(lines[i] + "\n", at);
			assertTrue(lines[i] + " in " + out, at >= 0);
			at += lines[i].length();
		}
	}
}
