package com.hp.ifc.install.database;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import com.hp.ifc.da.DatabaseStandIn;
import com.hp.ifc.install.common.AppDBLog;
import com.hp.ifc.sys.AppSystem;

import oracle.jdbc.pool.OracleConnectionPoolDataSource;

/**
 * Test helper: a database made the way the database wizard makes one, on the database stand-in of
 * this JVM: the data files are made from the schema scripts (load script, then save) and the
 * tables of both users are created from them through AppDatabase. The maintenance programs then
 * run on it in a JVM of their own, with the settings of this one.
 */
public class WizardDatabase
{
	private static int port;

	/** Starts the stand-in and creates the database; gives the data files, .dsd and .rsd. */
	public static File[] create() throws Exception
	{
		port = DatabaseStandIn.startEmpty();
		AppDBLog.setconsole(true);
		File tables = new File(AppSystem.getRepositoryFolder(), "tables");
		tables.mkdirs();
		File dsd = new File(tables, "datafile.dsd"), rsd = new File(tables, "repofile.rsd");
		// The data files are made from the scripts and then loaded, as the wizard does; either
		// step failing fails the test.
		assertTrue(AppScriptLoader.makeDataFiles(script("data.sql"), script("repository.sql"), dsd.getPath(), rsd.getPath()));
		assertTrue(new AppDatabase().runCommandLineScripts(dsd.getPath(), rsd.getPath()));
		return new File[] { dsd, rsd };
	}

	/** The path of a schema script of the build. */
	public static String script(String name) throws Exception
	{
		// The scripts lie under /sql on the test class path; a missing one fails here.
		return new File(WizardDatabase.class.getResource("/sql/" + name).toURI()).getPath();
	}

	/**
	 * Runs the statements as the user on the wizard's database, through the Oracle driver's
	 * stand-in as the programs do (so a table made here is the user's own).
	 */
	public static void sql(String user, String[] statements) throws Exception
	{
		OracleConnectionPoolDataSource source = new OracleConnectionPoolDataSource();
		source.setURL("jdbc:oracle:thin:@localhost:" + port + ":" + DatabaseStandIn.INSTANCE);
		// Each user's password is its own name.
		Connection c = source.getPooledConnection(user, user).getConnection();
		Statement s = c.createStatement();
		for (int i = 0; i < statements.length; i++)
			s.execute(statements[i]);
		c.close();
	}

	/** The first column of the query's rows, joined by commas, as the user sees them. */
	public static String query(String user, String query) throws Exception
	{
		Connection c = DatabaseStandIn.connect(DatabaseStandIn.INSTANCE, user);
		ResultSet rs = c.createStatement().executeQuery(query);
		StringBuffer out = new StringBuffer();
		while (rs.next())
			out.append(out.length() == 0 ? "" : ",").append(rs.getString(1));
		c.close();
		return out.toString();
	}

	/**
	 * Runs the class's main with the arguments in a JVM of its own, in a working folder of its
	 * own, with the root folder of this one; gives its output, then "exit=" and its exit code.
	 */
	public static String run(Class main, String[] args) throws Exception
	{
		File work = new File(System.getProperty("app.root"), "work");
		work.mkdirs();
		return DatabaseStandIn.run(System.getProperty("app.root"), work, main, args, 120);
	}

	/** The text of the log file that the program run wrote in its working folder. */
	public static String log(String name) throws Exception
	{
		// The file is read from the working folder that run gave the program.
		return new String(java.nio.file.Files.readAllBytes(new File(new File(System.getProperty("app.root"), "work"), name).toPath()), "UTF-8");
	}
}
