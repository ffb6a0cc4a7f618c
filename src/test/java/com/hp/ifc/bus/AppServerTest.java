package com.hp.ifc.bus;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import com.hp.httpclient.HttpClient;
import com.hp.ifc.bus.common.AppLoginArguments;
import com.hp.ifc.bus.ps.IAppServerEntity;
import com.hp.ifc.bus.ps.IAppServerSession;
import com.hp.ifc.da.DatabaseStandIn;
import com.hp.ifc.net.AppURL;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.sys.AppOIDFactory;
import com.hp.ifc.sys.AppORB;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.sys.AppVersionInfo;
import com.hp.ifc.types.AppCalendar;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppAttributeValues;
import com.hp.ifc.util.marshal.AppQuery;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppWorkflowManager;
import com.hp.itsm.ServerStandIn;

/**
 * The server started as its main does, on the database stand-in: a client in another JVM calls it
 * over ITP, the entity service runs on the system session, and the HTTP end point serves files.
 */
public class AppServerTest
{
	private static final long PERSON = 7001L, NAME = 7002L;

	@BeforeClass
	public static void startServer() throws Exception
	{
		DatabaseStandIn.start();
		File web = new File(AppSystem.getRootFolder(), "web");
		web.mkdirs();
		Files.write(new File(web, "hello.htm").toPath(), "<html>hello</html>".getBytes("UTF-8"));
		Files.write(new File(web, "notfound.htm").toPath(), "<html>not found</html>".getBytes("UTF-8"));
		ServerStandIn.startServer();
	}

	@Test
	public void clientOverItpPingsAndLogsInUpToTheLicenceCheck() throws Exception
	{
		String text = DatabaseStandIn.run(Files.createTempDirectory("itsm-client").toString(), null, Client.class,
			new String[] { "localhost", String.valueOf(ServerStandIn.itpPort()) }, 60);
		assertTrue(text, text.contains("PING done"));
		assertTrue(text, text.contains("LOGIN refused: Message 3043688539"));			// more named accounts than licensed
		assertTrue(text, text.contains("LOGIN wrong password refused: Message 69765"));
		assertTrue(text, text.contains("LOCALLOGIN refused: Message 3043688539"));
	}

	@Test
	public void entityServiceSavesFindsAndCountsOnTheSystemSession()
	{
		AppSession session = AppWorkflowManager.getSystemSession();
		IAppServerEntity server = (IAppServerEntity) AppORB.proxyOf(IAppServerEntity.class, session.getServerURL());
		AppOID id = AppOIDFactory.create();
		AppAttributeValues values = new AppAttributeValues();
		values.setValue(21L, id);
		values.setValue(NAME, "Ada Lovelace");
		AppQuery insert = new AppQuery();
		insert.setInsertQuery(new AppOID(PERSON), values);
		server.save(session.getID(), PERSON, null, new AppQuery[] { insert });

		AppAttributeSelection selection = new AppAttributeSelection();
		selection.putValue(21L);
		selection.putValue(NAME);
		AppQuery find = new AppQuery();
		find.setSelectQuery(new AppOID(PERSON), selection, new AppWhere(NAME, "Ada Lovelace"));
		AppRecordset found = server.find(session.getID(), find);
		assertEquals(1, found.getRecordCount());
		assertEquals(id.longValue(), found.getLong(0));
		AppQuery count = new AppQuery();
		count.setCountQuery(new AppOID(PERSON), null);
		assertEquals(1, server.count(session.getID(), count));
	}

	@Test
	public void httpGetServesFilesOfTheWebFolder() throws Exception
	{
		HttpClient http = new HttpClient("localhost", ServerStandIn.httpPort());
		assertEquals("<html>hello</html>", new String(http.get("/hello.htm", 5000), "UTF-8"));
		assertEquals("<html>not found</html>", new String(http.get("/missing.htm", 5000), "UTF-8"));
	}

	/** A client of the server in a JVM of its own: host and ITP port as arguments. */
	public static class Client
	{
		public static void main(String[] args) throws Exception
		{
			AppSystem.runAsClient(args);
			IAppServerSession server = (IAppServerSession) AppORB.proxyOf(IAppServerSession.class,
				new AppURL("ITP", args[0], Integer.parseInt(args[1])));
			server.ping();
			System.out.println("PING done");
			login(server, "LOGIN", "admin", false);
			login(server, "LOGIN wrong password", "nope", false);
			login(server, "LOCALLOGIN", "admin", true);
			System.exit(0);
		}

		private static void login(IAppServerSession server, String what, String password, boolean local)
		{
			AppLoginArguments login = new AppLoginArguments();
			login.applAccountName = "admin";
			login.applPassword = password;
			login.interactive = !local;
			login.versionClient = AppVersionInfo.getApplicationVersion().toLongVersionString();
			login.hostName = AppSystem.getLocalHostname();
			login.lcid = 1033;
			login.clientTime = new AppCalendar().toDouble();
			try
			{
				Object result = local ? server.localLogin(login) : server.login(login);
				System.out.println(what + " returned " + result);
			}
			catch (AppException e)
			{
				System.out.println(what + " refused: " + e.getMessage());
			}
		}
	}
}
