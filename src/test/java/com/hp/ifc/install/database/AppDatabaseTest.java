package com.hp.ifc.install.database;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Vector;

import org.junit.Test;

import com.hp.ifc.da.DatabaseStandIn;
import com.hp.ifc.rep.AppConnectionInfo;

/**
 * The database wizard's jobs through AppDatabase, in the console: a database created from the
 * data files made of the schema scripts, and a backup of it to .dsd/.rsd, which creates the same
 * database again.
 */
public class AppDatabaseTest
{
	private static final String DATA = DatabaseStandIn.DATA_USER, REPO = DatabaseStandIn.REPO_USER;
	private static final String[] TABLES = { "IFC_SYSTEM", "IFC_ENTITIES", "IFC_ATTRIBUTES", "IFC_COLUMNS", "REP_LABELS", "REP_ACCOUNTS", "ITSM_CODES" };

	@Test
	public void createsTheDatabaseFromTheDataFilesAndBacksItUp() throws Exception
	{
		WizardDatabase.create();
		// Counted from the scripts, so the test follows changes to the schema; only statements
		// that begin a line are counted.
		int dataTables = count("data.sql", "\nCREATE TABLE "), repoTables = count("repository.sql", "\nCREATE TABLE ");
		assertEquals(String.valueOf(dataTables), WizardDatabase.query(DATA, "select count(*) from user_tables"));
		assertEquals(String.valueOf(repoTables), WizardDatabase.query(REPO, "select count(*) from user_tables"));
		assertEquals("4.5.0556.0204", WizardDatabase.query(REPO, "select sys_version from ifc_system"));
		assertEquals("admin", WizardDatabase.query(REPO, "select acc_loginname from rep_accounts where acc_oid = 2"));
		// An afternoon time, for the 24-hour check on the backup below.
		WizardDatabase.sql(DATA, new String[] { "insert into itsm_historylines_sc (hsc_oid, hsc_registered) values (1, timestamp '2004-03-15 14:30:00')" });

		// the backup, as the wizard's backup page makes it
		File folder = Files.createTempDirectory("backup").toFile();
		File dsd = new File(folder, "backup.dsd"), rsd = new File(folder, "backup.rsd");
		AppDatabase database = new AppDatabase();
		assertTrue(database.fetchCurrentDatabaseAccounts());
		assertTrue(database.openConnections());
		database.setConsole(true);
		database.setDirectToDisk(true);
		database.setDataBinaryfilename(dsd.getPath());
		database.setRepoBinaryfilename(rsd.getPath());
		database.loadDatabases();
		// The backup runs on its own thread; it must end before the connections are closed.
		database.aLoadDatabaseThread.join();
		database.closeConnections();
		assertFalse(database.getErrorsHappend());
		// each file holds the tables of its own user
		assertEquals(dataTables, count(dsd, "#CREATETABLE#"));
		assertEquals(repoTables, count(rsd, "#CREATETABLE#"));
		// Compared as a sum over both files, so which file holds a given key does not matter.
		assertEquals(count("data.sql", " PRIMARY KEY ") + count("repository.sql", " PRIMARY KEY "),
			count(dsd, "#PRIMARYKEY#") + count(rsd, "#PRIMARYKEY#"));
		// an afternoon time is written in the 24-hour form that the restore reads
		assertEquals(1, count(dsd, "'03/15/2004 14:30:00'"));

		// a second database made from the backup has the same rows
		Connection admin = DatabaseStandIn.connect("copy", DATA);
		// The copy needs the repository user before an account can name it.
		admin.createStatement().execute("CREATE USER " + REPO + " PASSWORD '" + REPO + "' ADMIN");
		admin.close();
		AppConnectionInfo connection = AppConnectionInfo.get(11);
		// Created as the default account, so runCommandLineScripts below restores into the copy.
		AppConnectionInfo.createDBAccount(null, true, "copy", 0, "MSDAORA.1", DATA, DATA, "localhost", String.valueOf(connection.getPort()), "copy", 1, 4,
			REPO, REPO, "localhost", String.valueOf(connection.getPort()), "copy", 1, 4);
		assertTrue(new AppDatabase().runCommandLineScripts(dsd.getPath(), rsd.getPath()));
		for (int i = 0; i < TABLES.length; i++)
			assertEquals(TABLES[i], rows(DatabaseStandIn.INSTANCE, TABLES[i]), rows("copy", TABLES[i]));
	}

	/** The number of times the text stands in the schema script. */
	private static int count(String script, String text) throws Exception
	{
		// The limit -1 keeps trailing empty pieces, so a match at the very end is counted: "a,b,"
		// split at "," gives 3 pieces, 2 matches.
		return new String(Files.readAllBytes(new File(WizardDatabase.script(script)).toPath()), "UTF-8").split(text, -1).length - 1;
	}

	/** The number of statements in the data file that hold the element: the marker of their kind, or a value. */
	private static int count(File file, String marker) throws Exception
	{
		AppStatement statements = AppStatement.newStatementWithType(0);
		statements.setConsole(true);
		statements.setBinaryFilename(file.getPath());
		statements.loadBinFile(false, false);
		int n = 0;
		// Each statement is a Vector of elements; contains matches a whole element, so a value is
		// given with its quotes.
		while (statements.getStatements().hasMoreElements())
			if (((Vector) statements.getStatements().getNextElement()).contains(marker))
				n++;
		return n;
	}

	/** The rows of the table, as one text, in the order of their first column. */
	private static String rows(String instance, String table) throws Exception
	{
		Connection c = DatabaseStandIn.connect(instance, DATA);
		// Ordered by the first column, so two databases compare alike whatever order their rows
		// were inserted in.
		ResultSet rs = c.createStatement().executeQuery("select * from " + table + " order by 1");
		StringBuffer out = new StringBuffer();
		while (rs.next())
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
				out.append(rs.getString(i)).append(i == rs.getMetaData().getColumnCount() ? "\n" : "|");
		c.close();
		return out.toString();
	}
}
