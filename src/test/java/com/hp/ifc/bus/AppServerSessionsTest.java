package com.hp.ifc.bus;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hp.ifc.bus.ps.IAppServerSession;
import com.hp.ifc.da.DatabaseStandIn;
import com.hp.ifc.net.AppURL;
import com.hp.ifc.sys.AppORB;
import com.hp.ifc.sys.AppSystem;
import com.hp.itsm.ServerStandIn;

/**
 * Clients log in as system over ITP on two servers of one database: the server of this JVM and a
 * second one that its main starts in a JVM of its own. Each registers its own sessions in
 * rep_sessions, and a server killed and started again drops those of its last run.
 */
public class AppServerSessionsTest
{
	private static File secondRoot;
	private static int secondPort;
	private static Process second;

	@BeforeClass
	public static void startServers() throws Exception
	{
		DatabaseStandIn.start();
		secondRoot = Files.createTempDirectory("itsm-second").toFile();
		secondPort = DatabaseStandIn.freePort();
		// The second server copies the first's settings and appends ITP, HTTP and SMTP ports of
		// its own, so both run on one machine.
		String settings = new String(Files.readAllBytes(new File(AppSystem.getRootFolder(), "settings.ini").toPath()), "UTF-8")
			+ "\r\n[Server\\ITP]\r\nport=" + secondPort + "\r\n[Server\\HTTP]\r\nport=" + DatabaseStandIn.freePort()
			+ "\r\n[Server\\SMTP]\r\nport=" + DatabaseStandIn.freePort() + "\r\n";
		Files.write(new File(secondRoot, "settings.ini").toPath(), settings.getBytes("UTF-8"));
		ServerStandIn.startServer();
		startSecond();
	}

	@AfterClass
	public static void stopSecond()
	{
		second.destroyForcibly();
	}

	/** Starts the second server and waits until it answers. */
	private static void startSecond() throws Exception
	{
		second = DatabaseStandIn.java(secondRoot.getPath(), AppServer.class, new String[0]).redirectErrorStream(true)
			.redirectOutput(new File(secondRoot, "out.txt")).start();
		// Up to 600 tries 100 ms apart, about a minute; a process that has ended fails at once.
		for (int i = 0; i < 600; i++)
		{
			try
			{
				server(secondPort).ping();
				return;
			}
			catch (Exception e)
			{
				assertTrue("The second server ended", second.isAlive());
				Thread.sleep(100);
			}
		}
		fail("The second server does not answer");
	}

	private static IAppServerSession server(int port) throws Exception
	{
		return (IAppServerSession) AppORB.proxyOf(IAppServerSession.class, new AppURL("ITP", "localhost", port));
	}

	/** The sessions that rep_sessions holds for the server of the ITP port. */
	private static int sessions(int port) throws Exception
	{
		Connection repository = DatabaseStandIn.connect(DatabaseStandIn.INSTANCE, DatabaseStandIn.REPO_USER);
		// Both servers share one database, so their sessions are told apart by the ITP port.
		ResultSet rows = repository.createStatement().executeQuery("SELECT COUNT(*) FROM rep_sessions WHERE ses_server_ipport = " + port);
		rows.next();
		int count = rows.getInt(1);
		repository.close();
		return count;
	}

	@Test
	public void eachServerLogsInAndOutItsOwnClient() throws Exception
	{
		int first = server(ServerStandIn.itpPort()).login("system", null);
		int other = server(secondPort).login("system", null);
		assertNotEquals(first, other);
		assertEquals(1, sessions(ServerStandIn.itpPort()));
		assertEquals(1, sessions(secondPort));
		server(secondPort).logout(other);
		assertEquals(0, sessions(secondPort));
		assertEquals(1, sessions(ServerStandIn.itpPort()));
		server(ServerStandIn.itpPort()).logout(first);
		assertEquals(0, sessions(ServerStandIn.itpPort()));
	}

	@Test
	public void aServerKilledAndStartedAgainDropsItsOldSessions() throws Exception
	{
		server(secondPort).login("system", null);
		server(secondPort).login("system", null);
		assertEquals(2, sessions(secondPort));
		// Killed without logout, its two rows stay until the restart; waitFor makes sure the old
		// process is gone before the new one takes the port.
		second.destroyForcibly().waitFor();
		startSecond();
		assertEquals(0, sessions(secondPort));
		// A fresh login and logout on the restarted server checks that it still works and counts 0
		// after.
		server(secondPort).logout(server(secondPort).login("system", null));
		assertEquals(0, sessions(secondPort));
	}
}
