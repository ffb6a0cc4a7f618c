package com.hp.ifc.install.database;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.hp.ifc.da.DatabaseStandIn;

/**
 * The Unicode conversion from its main on a database made by the wizard, with a table of text
 * rows (one column NOT NULL) and a table without a primary key, which the conversion refuses.
 */
public class AppConvertToUnicodeTest
{
	private static final String DATA = DatabaseStandIn.DATA_USER;

	@Test
	public void convertsTheTextColumnsOfBothUsers() throws Exception
	{
		// The conversion asks its question in a Swing dialog, so without a display the test is
		// skipped rather than failed.
		assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
		WizardDatabase.create();
		WizardDatabase.sql(DATA, new String[] {
			"CREATE TABLE itsm_notes (not_oid NUMBER(19) NOT NULL, not_title VARCHAR2(40) NOT NULL, not_code CHAR(3))",
			"ALTER TABLE itsm_notes ADD CONSTRAINT pk_itsm_notes PRIMARY KEY (not_oid)",
			"INSERT INTO itsm_notes VALUES (1, 'Grüße aus Köln', 'DE')", "INSERT INTO itsm_notes VALUES (2, 'Été', NULL)",
			"CREATE TABLE itsm_nokey (nok_text VARCHAR2(10))", "INSERT INTO itsm_nokey VALUES ('as is')" });

		// The program runs in a JVM of its own; Answering clicks the first button of each dialog
		// that program shows.
		String out = WizardDatabase.run(Answering.class, new String[0]);
		assertTrue(out, out.contains("answered: Yes") && out.endsWith("exit=0"));
		// A stack trace printed by the answering thread would also fail this check, so a dialog
		// without a button shows up here.
		assertTrue(out, out.contains("ITSM_NOTES (") && !out.contains("Exception"));
		assertTrue(out, out.contains("No primary Keys on table:ITSM_NOKEY\nTable NOT converted !"));
		String types = "select data_type from user_tab_columns where table_name = '%s' order by column_id";
		// Types come in column order: NUMBER stays, VARCHAR2 becomes NVARCHAR2 and CHAR becomes
		// NCHAR.
		assertEquals("NUMBER,NVARCHAR2,NCHAR", WizardDatabase.query(DATA, String.format(types, "ITSM_NOTES")));
		assertEquals("VARCHAR2", WizardDatabase.query(DATA, String.format(types, "ITSM_NOKEY")));
		assertEquals("NVARCHAR2", WizardDatabase.query(DatabaseStandIn.REPO_USER,
			"select data_type from user_tab_columns where table_name = 'REP_LABELS' and column_name = 'LBL_TEXT'"));
		assertEquals("Grüße aus Köln,Été", WizardDatabase.query(DATA, "select not_title from itsm_notes order by not_oid"));
		// The NOT NULL of not_title is still there after the conversion, enabled, as a check
		// constraint.
		assertEquals("C", WizardDatabase.query(DATA, "select constraint_type from user_constraints where status = 'ENABLED' "
			+ "and constraint_name = 'SYS_C_NOT_TITLE'"));
		// No row gives an empty text, so this passes only if the conversion left no constraint
		// disabled.
		assertEquals("", WizardDatabase.query(DATA, "select constraint_name from user_constraints where status = 'DISABLED'"));
	}

	/** Runs the program's main and answers its question with the first button, Yes. */
	public static class Answering
	{
		public static void main(String[] args) throws Exception
		{
			Thread answer = new Thread()
			{
				public void run()
				{
					// Each dialog is answered once; without the set, a dialog still showing after
					// the click would be clicked again every 200 ms.
					Set seen = new HashSet();
					for (;;)
					{
						try
						{
							Thread.sleep(200);
							Window[] windows = Window.getWindows();
							for (int i = 0; i < windows.length; i++)
								if (windows[i] instanceof JDialog && windows[i].isShowing() && seen.add(windows[i]))
								{
									final JButton yes = button(((JDialog) windows[i]).getContentPane());
									System.out.println("answered: " + yes.getText());
									// The click goes to the event dispatch thread, where Swing
									// components must be used.
									SwingUtilities.invokeLater(new Runnable() { public void run() { yes.doClick(); } });
								}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			};
			// A daemon, so its endless loop does not keep the JVM alive once main has returned.
			answer.setDaemon(true);
			answer.start();
			AppConvertToUnicode.main(args);
		}

		private static JButton button(Container container)
		{
			Component[] children = container.getComponents();
			for (int i = 0; i < children.length; i++)
			{
				if (children[i] instanceof JButton)
					return (JButton) children[i];
				// Depth first, in component order, so the first button found is the one answered.
				if (children[i] instanceof Container && button((Container) children[i]) != null)
					return button((Container) children[i]);
			}
			return null;
		}
	}
}
