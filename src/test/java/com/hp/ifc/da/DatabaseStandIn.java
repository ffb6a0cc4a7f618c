package com.hp.ifc.da;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.concurrent.TimeUnit;

import org.h2.tools.RunScript;
import org.h2.tools.Server;

import com.hp.ifc.bus.AppBusinessManager;
import com.hp.ifc.bus.AppServer;
import com.hp.ifc.rep.AppConnectionInfo;
import com.hp.ifc.rep.AppSettings;
import com.hp.ifc.sys.AppSystem;

/**
 * Test helper: the database stand-in for the tests of this JVM. It starts the H2 database server
 * on a free port of this machine, in a root folder of its own, creates the data and repository
 * users, loads the repository and data scripts, and makes an account of dialect 0 (Oracle), or of
 * dialect 1 (SQL Server) if it is so started, the default one.
 * It also finds free ports and runs a program of the build in a JVM of its own (run).
 */
public class DatabaseStandIn
{
	public static final String DATA_USER = "itsm";
	public static final String REPO_USER = "itsmrep";
	public static final String INSTANCE = "itsm";

	/**
	 * A port of 0 means not started. Every start method is synchronized and returns early once it
	 * is set.
	 */
	private static int port, dialect;

	/** Starts the stand-in once and points the settings of this JVM at it. */
	public static synchronized void start() throws Exception
	{
		start(0);
	}

	/** Starts the stand-in once with an account of the SQL dialect and points the settings of this JVM at it. */
	public static synchronized void start(int sqlDialect) throws Exception
	{
		// After the first start, the dialect of a later call is ignored.
		if (port != 0)
			return;
		dialect = sqlDialect;
		startLoaded();
		// The pool is initialized only after the scripts have loaded the tables.
		AppConnectionPool.initConnectionPool();
	}

	/**
	 * Starts the stand-in once with the tables and rows of the scripts loaded, as the README loads
	 * them, and no connection of this JVM open.
	 */
	public static synchronized void startLoaded() throws Exception
	{
		if (port != 0)
			return;
		startEmpty();
		// Both scripts run through one connection of the data user, repository.sql first.
		Connection c = connect(INSTANCE, DATA_USER);
		RunScript.execute(c, new InputStreamReader(DatabaseStandIn.class.getResourceAsStream("/sql/repository.sql"), "UTF-8"));
		RunScript.execute(c, new InputStreamReader(DatabaseStandIn.class.getResourceAsStream("/sql/data.sql"), "UTF-8"));
		c.close();
	}

	/** startEmpty with an account of the SQL dialect. */
	public static synchronized int startEmpty(int sqlDialect) throws Exception
	{
		// The dialect is taken only before the first start.
		if (port == 0)
			dialect = sqlDialect;
		return startEmpty();
	}

	/**
	 * Starts the stand-in once with the data and repository users but without their tables, as a
	 * database administrator leaves it for the database wizard, and makes their account the
	 * default one; gives the port of the database server.
	 */
	public static synchronized int startEmpty() throws Exception
	{
		if (port != 0)
			return port;
		// Each JVM gets a new root folder. app.root is set before AppSettings reads it.
		File root = Files.createTempDirectory("itsm-root").toFile();
		System.setProperty("app.root", root.getPath());
		port = freePort();
		// -ifNotExists lets the first connection create the database under root/db.
		Server.createTcpServer("-tcpPort", String.valueOf(port), "-ifNotExists", "-baseDir", new File(root, "db").getPath()).start();
		// The data user's connection creates the database and so becomes its admin. That admin
		// right is needed to create the repository user.
		Connection c = connect(INSTANCE, DATA_USER);
		// The password equals the user name, as connect expects.
		c.createStatement().execute("CREATE USER " + REPO_USER + " PASSWORD '" + REPO_USER + "' ADMIN");
		c.close();
		AppSystem.runAsServer();
		AppSettings.initializeServer(null);
		// Both accounts point at the same host, port and instance and differ only in user. The
		// provider name follows the dialect.
		AppConnectionInfo.createDBAccount(null, true, "itsm on localhost", dialect, dialect == 0 ? "MSDAORA.1" : "SQLOLEDB.1", DATA_USER,
			DATA_USER, "localhost", String.valueOf(port), INSTANCE, 1, 4, REPO_USER, REPO_USER, "localhost", String.valueOf(port), INSTANCE, 1, 4);
		AppConnectionInfo.initialize();
		return port;
	}

	/** Starts the stand-in and boots the business layer on it, as the server does. */
	public static synchronized void bootBusinessLayer() throws Exception
	{
		start();
		AppServer.setAllowedToTerminate(false);
		AppBusinessManager.Ping();
	}

	/** A connection of the user (password as name) to the instance of the stand-in's database server. */
	public static Connection connect(String instance, String user) throws Exception
	{
		// The MODE lets H2 accept the SQL of the account's dialect. This only works once
		// startEmpty has set the port.
		return DriverManager.getConnection("jdbc:h2:tcp://localhost:" + port + "/" + instance + (dialect == 0 ? ";MODE=Oracle" : ";MODE=MSSQLServer"),
			user, user);
	}

	/**
	 * Runs the class's main with the arguments in a JVM of its own, with the class path of this one
	 * and the root folder given, in the working folder given (null: this one's), for at most the
	 * seconds given; gives its output, then "exit=" and its exit code.
	 */
	public static String run(String root, File work, Class main, String[] args, int seconds) throws Exception
	{
		// A null working folder keeps this JVM's folder. Error output is merged into the stream
		// read below.
		Process process = java(root, main, args).directory(work).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
		StringBuffer lines = new StringBuffer();
		// Output is read to its end before waitFor, so a full pipe cannot stall the child. The
		// time limit only counts from there.
		for (String line; (line = out.readLine()) != null;)
			lines.append(line).append('\n');
		assertTrue(lines.toString(), process.waitFor(seconds, TimeUnit.SECONDS));
		// exitValue is only valid once waitFor has returned true.
		return lines.append("exit=").append(process.exitValue()).toString();
	}

	/** The command that runs the class's main with the arguments in a JVM of its own, with the class path of this one and the root folder given. */
	public static ProcessBuilder java(String root, Class main, String[] args)
	{
		// There are five fixed entries, then the arguments in order.
		String[] command = new String[5 + args.length];
		command[0] = System.getProperty("java.home") + "/bin/java";
		command[1] = "-Dapp.root=" + root;
		command[2] = "-cp";
		command[3] = System.getProperty("java.class.path");
		command[4] = main.getName();
		System.arraycopy(args, 0, command, 5, args.length);
		return new ProcessBuilder(command);
	}

	/** A port of this machine that no program listens on. */
	public static int freePort() throws Exception
	{
		// Port 0 lets the system pick a free port. The socket is closed so the server can bind
		// that port.
		ServerSocket socket = new ServerSocket(0);
		int free = socket.getLocalPort();
		socket.close();
		return free;
	}
}
