package com.hp.ifc.bus;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.hp.ifc.bus.ps.IAppIDGenerator;
import com.hp.ifc.bus.ps.IAppServerEntity;
import com.hp.ifc.da.DatabaseStandIn;
import com.hp.ifc.install.database.WizardDatabase;
import com.hp.ifc.rep.AppApplAccount;
import com.hp.ifc.sys.AppOIDFactory;
import com.hp.ifc.sys.AppORB;
import com.hp.ifc.sys.AppSystem;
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
 * The server started as its main does on a database that the wizard made on the database stand-in
 * of dialect 1 (SQL Server): a client in another JVM logs in with the system account over ITP,
 * saves a person with a salary that has a fraction and finds it.
 */
public class AppServerSqlServerTest
{
	@Test
	public void clientSavesAndFindsAPersonOverItp() throws Exception
	{
		// The order matters: the wizard makes the empty dialect-1 database before the server
		// starts on it.
		DatabaseStandIn.startEmpty(1);
		WizardDatabase.create();
		ServerStandIn.startServer();
		File root = Files.createTempDirectory("itsm-client").toFile();
		// The client's settings name only the ITP port of this server.
		Files.write(new File(root, "settings.ini").toPath(), ("[Server\\ITP]\r\nport=" + ServerStandIn.itpPort() + "\r\n").getBytes("UTF-8"));
		String out = DatabaseStandIn.run(root.getPath(), null, Client.class, new String[] { "Ada Lovelace" }, 60);
		// Both the found line and a zero exit are needed; the fraction in 4321.5 shows the column
		// kept it.
		assertTrue(out, out.contains("found 1: Ada Lovelace earns 4321.5\n") && out.endsWith("exit=0"));
	}

	/** A client of the server in a JVM of its own: saves a person of the name given and finds it. */
	public static class Client
	{
		public static void main(String[] args) throws Exception
		{
			AppSystem.runAsClient(new String[0]);
			AppSession session = AppWorkflowManager.begin(true, AppApplAccount.getDefaultApplAccount(), 0);
			IAppIDGenerator ids = (IAppIDGenerator) AppORB.proxyOf(IAppIDGenerator.class, session.getServerURL());
			// AppOIDFactory is seeded from the server's next id before create is called for the
			// key.
			AppOIDFactory.initialize(0, Long.parseLong(ids.getNextID(0L)));
			IAppServerEntity server = (IAppServerEntity) AppORB.proxyOf(IAppServerEntity.class, session.getServerURL());
			AppAttributeValues values = new AppAttributeValues();
			values.setValue(21L, AppOIDFactory.create());
			values.setValue(7002L, args[0]);
			values.setValue(7005L, new Double(4321.5));
			AppQuery insert = new AppQuery();
			insert.setInsertQuery(new AppOID(7001L), values);
			server.save(session.getID(), 7001L, null, new AppQuery[] { insert });

			AppAttributeSelection selection = new AppAttributeSelection();
			selection.putValue(7002L);
			selection.putValue(7005L);
			AppQuery find = new AppQuery();
			find.setSelectQuery(new AppOID(7001L), selection, new AppWhere(7002L, args[0]));
			AppRecordset found = server.find(session.getID(), find);
			System.out.println("found " + found.getRecordCount() + ": " + found.getString(0) + " earns " + found.getField(1).getDouble());
			// Ends the JVM with the exit code 0 that the test looks for.
			System.exit(0);
		}
	}
}
