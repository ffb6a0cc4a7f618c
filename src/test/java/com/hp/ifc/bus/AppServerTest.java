package com.hp.ifc.bus;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InvalidClassException;
import java.lang.reflect.Method;
import java.net.Socket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

import com.hp.httpclient.HttpClient;
import com.hp.ifc.bus.common.AppLoginArguments;
import com.hp.ifc.bus.ps.IAppAssociationsCheck;
import com.hp.ifc.bus.ps.IAppServerEntity;
import com.hp.ifc.bus.ps.IAppServerSession;
import com.hp.ifc.da.AppTransContext;
import com.hp.ifc.da.DatabaseStandIn;
import com.hp.ifc.da.ps.IAppCreateReportingViews;
import com.hp.ifc.net.AppURL;
import com.hp.ifc.net.http.AppHttpRequestHandler;
import com.hp.ifc.net.itp.AppItpRequestHandler;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.db.ps.IAppDataDictionaryReport;
import com.hp.ifc.sys.AppOIDFactory;
import com.hp.ifc.sys.AppORB;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.sys.AppVersionInfo;
import com.hp.ifc.types.AppCalendar;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.EntityUsageInfoStruct;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppAttributeValues;
import com.hp.ifc.util.marshal.AppIdSet;
import com.hp.ifc.util.marshal.AppQuery;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.util.ps.IAppEntityUsageManager;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppWorkflowManager;
import com.hp.itsm.ServerStandIn;

/**
 * The server started as its main does, on the database stand-in: a client in another JVM calls it
 * over ITP, the entity service runs on the system session, and the HTTP end point serves files.
 * The other remote services answer a session opened as a client opens it: association check,
 * entity usage, data dictionary report and reporting views. A round of the health monitor keeps
 * the server's own row in rep_servers and drops that of a server that does not answer.
 */
public class AppServerTest
{
	private static final long PERSON = 7001L, NAME = 7002L;
	/** The seeded organization 9201051 that the person 9201052 (of entity 555155484) refers to. */
	private static final long ORGANIZATION = 555155488L, PEOPLE = 555155484L, APPLICATION_MODULE = 281478384255451L;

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
	public void anItpMessageHoldingAnObjectOfAnotherClassIsRefused() throws Exception
	{
		byte[] message = AppItpRequestHandler.toMessage(new Object[] { new java.awt.Point(1, 2) });
		try
		{
			AppItpRequestHandler.fromMessage(AppItpRequestHandler.readMessage(new ByteArrayInputStream(message)));
			fail("a java.awt.Point was read");
		}
		catch (InvalidClassException expected)
		{
		}
	}

	@Test
	public void identifiersPastTheLowValuesOfAHighValueTakeTheRepositorysNextOne()
	{
		long first = AppOIDFactory.create().longValue() >>> 16 & 0xFFFFFFFFL, high;	// the 32 bits above the low value
		long another = AppSequencer.getNextHighForOID();								// as another server gets one
		do
			high = AppOIDFactory.create().longValue() >>> 16 & 0xFFFFFFFFL;
		while (high == first);
		assertTrue(high + " after " + another, high > another);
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
	public void associationCheckFindsThePersonOfAnOrganization()
	{
		IAppAssociationsCheck check = (IAppAssociationsCheck) service(IAppAssociationsCheck.class);
		AppRecordset found = check.checkAssociations(ORGANIZATION, ids(9201051L), false);
		assertNotNull(found);
		boolean grace = false;
		for (int i = 0; i < found.getRecordCount(); i++, found.moveNext())
			grace |= "9201052".equals(found.getFields()[5].getString());
		assertTrue(grace);
		assertNull(check.checkAssociations(ORGANIZATION, ids(9201099L), false));
	}

	@Test
	public void entityUsageManagerRegistersTheUseOfAnItem()
	{
		IAppEntityUsageManager usage = (IAppEntityUsageManager) service(IAppEntityUsageManager.class);
		EntityUsageInfoStruct info = new EntityUsageInfoStruct(session().getID());
		info.add(Long.valueOf(9201052L), PEOPLE, 1, 0L, false);
		assertEquals(1L, usage.updateUsage(info)[0][1]);
		assertEquals(1, usage.getAllUsers(Long.valueOf(9201052L), Long.valueOf(PEOPLE), null, Boolean.TRUE).length);
	}

	@Test
	public void dataDictionaryReportDescribesTheModuleTablesAndEntities() throws Exception
	{
		IAppDataDictionaryReport report = (IAppDataDictionaryReport) service(IAppDataDictionaryReport.class);
		String tables = new String(report.toXMLItemDetail(APPLICATION_MODULE, true, session().getID()), "UTF-8");
		assertTrue(tables, tables.contains("Service management\"") && tables.contains("<entity caption=\"ITSM_PEOPLE\""));
		String entities = new String(report.toXMLItemDetail(APPLICATION_MODULE, false, session().getID()), "UTF-8");
		assertTrue(entities, entities.contains("<entity caption=\"Person (table: ITSM_PEOPLE"));
	}

	@Test
	public void reportingViewsAreMadeInTheDatabase() throws Exception
	{
		((IAppCreateReportingViews) service(IAppCreateReportingViews.class)).createReportingViews(1033, null, false, false, false);
		Connection data = DatabaseStandIn.connect(DatabaseStandIn.INSTANCE, DatabaseStandIn.DATA_USER);
		ResultSet views = data.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.VIEWS WHERE TABLE_NAME IN "
			+ "('V_CODE', 'V_ORGANIZATION', 'V_RECURRENCE', 'V_SERVICECALL', 'V_PERSON', 'V_EMPLOYEE', 'V_MODULE')");
		views.next();
		assertEquals(7, views.getInt(1));
		data.close();
	}

	@Test
	public void healthRoundKeepsThisServerAndDropsADeadOne() throws Exception
	{
		Connection repository = DatabaseStandIn.connect(DatabaseStandIn.INSTANCE, DatabaseStandIn.REPO_USER);
		PreparedStatement dead = repository.prepareStatement("INSERT INTO rep_servers (svi_oid, svi_lockseq, svi_ipaddress, svi_hostname, "
			+ "svi_ipport, svi_count) VALUES (1, 1, '127.0.0.1', 'dead', ?, 0)");
		dead.setInt(1, DatabaseStandIn.freePort());
		dead.execute();
		Method round = AppServerHealthMonitor.class.getDeclaredMethod("refresh");
		round.setAccessible(true);
		round.invoke(new AppServerHealthMonitor());
		ResultSet rows = repository.createStatement().executeQuery("SELECT svi_oid FROM rep_servers");
		assertTrue(rows.next());
		assertEquals(AppBusinessManager.getServerID(), rows.getLong(1));
		assertFalse(rows.next());
		repository.close();
	}

	/** The server's implementation of the remote interface, as the server's own session reaches it. */
	private static Object service(Class remoteInterface)
	{
		return AppORB.proxyOf(remoteInterface, AppWorkflowManager.getSystemSession().getServerURL());
	}

	/** A session of the account system, opened as a client opens it. */
	private static AppSession session()
	{
		return ((IAppServerSession) service(IAppServerSession.class)).openSession("system", null);
	}

	private static AppIdSet ids(long id)
	{
		AppIdSet ids = new AppIdSet();
		ids.setValue(new AppOID(id), 1);
		return ids;
	}

	@Test
	public void httpGetServesFilesOfTheWebFolder() throws Exception
	{
		HttpClient http = new HttpClient("localhost", ServerStandIn.httpPort());
		assertEquals("<html>hello</html>", new String(http.get("/hello.htm", 5000), "UTF-8"));
		assertEquals("<html>not found</html>", new String(http.get("/missing.htm", 5000), "UTF-8"));
	}

	@Test
	public void twoPostsFollowOneAnotherOnOneConnection() throws Exception
	{
		AppHttpRequestHandler.addPostService("/x", (query, body) -> new String(body.readAllBytes(), "US-ASCII"));
		Socket socket = new Socket("localhost", ServerStandIn.httpPort());
		socket.setSoTimeout(5000);
		String post = "POST /x HTTP/1.1\r\nHost: x\r\nContent-Length: 2\r\n\r\n";
		socket.getOutputStream().write((post + "hi" + post + "ho").getBytes("US-ASCII"));
		StringBuilder reply = new StringBuilder();
		for (int c; !reply.toString().endsWith("ho") && (c = socket.getInputStream().read()) != -1;)
			reply.append((char) c);
		socket.close();
		assertEquals(reply.toString(), 3, reply.toString().split("HTTP/1.1 200 OK").length);
		assertTrue(reply.toString(), reply.toString().endsWith("ho"));
	}

	@Test
	public void deletingLocalesIsRefusedWhenTheDefaultIsAmongThem()
	{
		AppIdSet locales = ids(1031L);
		locales.setValue(new AppOID(1033L), 1);
		AppQuery delete = new AppQuery();
		delete.setDeleteQuery(new AppOID(204L), locales);
		try
		{
			new AppBusinessRulesServer.Locale().trueDestroy(AppTransContext.getContext(), AppWorkflowManager.getSystemSession(), null, delete);
			fail("the default locale was deleted");
		}
		catch (AppException e)
		{
			assertEquals(4411555847L, e.getId());
		}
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
