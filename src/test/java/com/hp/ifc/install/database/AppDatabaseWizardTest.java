package com.hp.ifc.install.database;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;

import com.hp.ifc.da.DatabaseStandIn;
import com.hp.ifc.install.common.AppDBLog;
import com.hp.ifc.install.common.AppMessage;
import com.hp.ifc.sys.AppSystem;

/**
 * The wizard's progress pages: the script load moves its page on, and modules made from scripts
 * are loaded (with their forms file) and upgraded through the loaders of the wizard's pages.
 */
public class AppDatabaseWizardTest
{
	@Test
	public void theScriptLoadMovesItsPageOn() throws Exception
	{
		AppMessage.setconsole(true);
		AppDatabaseWizard.LoadScriptPage page = new AppDatabaseWizard().new LoadScriptPage();
		// Cleared first, so the check below shows that the load itself validated the page.
		page.setValidated(false);
		AppDatabase database = new AppDatabase(0);
		database.setConsole(true);
		database.setDataScriptfilename(WizardDatabase.script("data.sql"));
		database.setRepoScriptfilename(WizardDatabase.script("repository.sql"));
		// The page the script load moves on when it is done.
		database.rScriptLoadPage = page;
		database.loadDataScript();
		database.loadRepoScript();
		// Only the repository thread is joined; the data load must have ended by then as well.
		database.aLoadRepoScriptThread.join();
		assertTrue(page.isValidated());
		assertFalse(database.aLoadDataScriptThread.isAlive());
		assertTrue(database.getRepoStatement().getStatements().size() > 0);
	}

	@Test
	public void loadsAndUpgradesTheModules() throws Exception
	{
		WizardDatabase.create();
		File work = Files.createTempDirectory("work").toFile(), upgrade = new File(work, "repo/tables/upgrade");
		upgrade.mkdirs();
		String module = script(work, "cadm.sql", "INSERT INTO ifc_modules (mod_oid, mod_lockseq, mod_name, mod_acronym, mod_javapackage, mod_version) "
			+ "VALUES (9200901, 1, 'Service editor', 'CADM', 'cadm', '1');");
		String step = script(work, "cadm1to2.sql", "UPDATE ifc_modules SET mod_version = '2' WHERE mod_javapackage = 'cadm';");
		// The module has repository rows only, so its data script is empty.
		assertTrue(AppScriptLoader.makeDataFiles("/dev/null", module, upgrade + "/janus_bl.dsd", upgrade + "/janus_bl.rsd"));
		assertTrue(AppScriptLoader.makeDataFiles("/dev/null", step, upgrade + "/janus1to2.dsd", upgrade + "/janus1to2.rsd"));
		// The forms file stands next to the data files; the module load reads it.
		script(upgrade, "forms.xml", "<forms><form name=\"servicecall\"/></forms>");
		// The working folder becomes work, which holds repo/tables/upgrade.
		System.setProperty("user.dir", work.getPath());
		AppDBLog.openLog(AppSystem.getLogFolder() + "logDatabase.txt");

		AppDatabase database = new AppDatabase();
		assertTrue(database.fetchCurrentDatabaseAccounts());
		assertTrue(database.openConnections());
		database.setConsole(true);
		database.setDirectToDisk(true);
		Vector modules = new Vector();
		modules.addElement(new String[] { "Service Editor Business Logic", upgrade + "/janus_bl.dsd", upgrade + "/janus_bl.rsd" });
		database.loadModules(modules, null, null);
		database.aModuleLoaderThread.join();
		assertFalse(database.getErrorsHappend());
		String log = new String(Files.readAllBytes(new File(AppSystem.getLogFolder() + "logDatabase.txt").toPath()), "UTF-8");
		assertTrue(log, log.contains("Finished importing forms.") && log.contains("Total errors in repo statements:0"));
		// Version 1 after the load; the upgrade step below makes it 2.
		assertEquals("1", WizardDatabase.query(DatabaseStandIn.REPO_USER, "select mod_version from ifc_modules where mod_javapackage = 'cadm'"));

		// Run on this thread, so its changes are done when run returns.
		new AppModuleUpgradeDatabase(database, upgrade.getPath(), null).run();
		assertFalse(database.getErrorsHappend());
		assertEquals("2", WizardDatabase.query(DatabaseStandIn.REPO_USER, "select mod_version from ifc_modules where mod_javapackage = 'cadm'"));

		// a forms file that is not well-formed fails the load
		script(upgrade, "forms.xml", "<forms><form>");
		// Even with no modules, the load reads the forms file and fails on it.
		database.loadModules(new Vector(), null, null);
		database.aModuleLoaderThread.join();
		assertTrue(database.getErrorsHappend());
	}

	/** Writes the text to the file in the folder; gives its path. */
	private static String script(File folder, String name, String text) throws Exception
	{
		File file = new File(folder, name);
		// FileWriter writes in the platform's default charset; the texts written here are ASCII
		// only.
		FileWriter out = new FileWriter(file);
		out.write(text);
		out.close();
		return file.getPath();
	}
}
