package com.hp.ifc.da;

import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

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
 * users, loads the repository and data scripts, and makes an account of dialect 0 (Oracle) the default one.
 */
public class DatabaseStandIn
{
	public static final String DATA_USER = "itsm";
	public static final String REPO_USER = "itsmrep";
	public static final String INSTANCE = "itsm";

	private static int port;

	/** Starts the stand-in once and points the settings of this JVM at it. */
	public static synchronized void start() throws Exception
	{
		if (port != 0)
			return;
		File root = Files.createTempDirectory("itsm-root").toFile();
		System.setProperty("app.root", root.getPath());
		ServerSocket free = new ServerSocket(0);
		port = free.getLocalPort();
		free.close();
		Server.createTcpServer("-tcpPort", String.valueOf(port), "-ifNotExists", "-baseDir", new File(root, "db").getPath()).start();

		String url = "jdbc:h2:tcp://localhost:" + port + "/" + INSTANCE + ";MODE=Oracle";
		Connection c = DriverManager.getConnection(url, DATA_USER, DATA_USER);
		Statement s = c.createStatement();
		s.execute("CREATE USER " + REPO_USER + " PASSWORD '" + REPO_USER + "' ADMIN");
		RunScript.execute(c, new InputStreamReader(DatabaseStandIn.class.getResourceAsStream("/sql/repository.sql"), "UTF-8"));
		RunScript.execute(c, new InputStreamReader(DatabaseStandIn.class.getResourceAsStream("/sql/data.sql"), "UTF-8"));
		c.close();

		AppSettings.initializeServer(null);
		AppConnectionInfo.createDBAccount(null, true, "itsm on localhost", 0, "MSDAORA.1", DATA_USER, DATA_USER, "localhost",
			String.valueOf(port), INSTANCE, 1, 4, REPO_USER, REPO_USER, "localhost", String.valueOf(port), INSTANCE, 1, 4);
		AppConnectionInfo.initialize();
		AppSystem.runAsServer();
		AppConnectionPool.initConnectionPool();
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
		File root = Files.createTempDirectory("itsm-root").toFile();
		System.setProperty("app.root", root.getPath());
		ServerSocket free = new ServerSocket(0);
		port = free.getLocalPort();
		free.close();
		Server.createTcpServer("-tcpPort", String.valueOf(port), "-ifNotExists", "-baseDir", new File(root, "db").getPath()).start();
		Connection c = DriverManager.getConnection("jdbc:h2:tcp://localhost:" + port + "/" + INSTANCE + ";MODE=Oracle", DATA_USER, DATA_USER);
		c.createStatement().execute("CREATE USER " + REPO_USER + " PASSWORD '" + REPO_USER + "' ADMIN");
		c.close();
		AppSystem.runAsServer();
		AppSettings.initializeServer(null);
		AppConnectionInfo.createDBAccount(null, true, "itsm on localhost", 0, "MSDAORA.1", DATA_USER, DATA_USER, "localhost",
			String.valueOf(port), INSTANCE, 1, 4, REPO_USER, REPO_USER, "localhost", String.valueOf(port), INSTANCE, 1, 4);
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
}
