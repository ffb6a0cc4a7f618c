package com.hp.ifc.rep;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.hp.ifc.sys.AppSystem;

/**
 * The settings store keeps what the settings editor saves across a reload, and the database
 * accounts kept in it.
 */
public class AppSettingsTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String oldRoot;

	@Before
	public void useEmptyRoot()
	{
		oldRoot = System.getProperty("app.root");
		// An empty temporary root, so settings.ini is written there and no real settings are
		// touched.
		System.setProperty("app.root", folder.getRoot().getPath());
		// Reloads from the new root, so each test starts with no settings.
		AppSettings.initializeServer(null);
	}

	@After
	public void restoreRoot()
	{
		if (oldRoot == null)
			System.clearProperty("app.root");
		else
			System.setProperty("app.root", oldRoot);
		// Reloads the old root's settings and connection infos, so later tests see them again.
		AppSettings.initializeServer(null);
		AppConnectionInfo.initialize();
	}

	@Test
	public void whatTheEditorSavesIsReadBackAfterAReload()
	{
		// as the general sheet and the protocol sheets apply their changes
		AppSettings.SERVER_SETTINGS.setProperty("ProductDataDir", "/data");
		AppSettingsGroup server = AppSettings.getServerSettings();
		server.setProperty("weight", "3");
		server.setProperty("threadPoolSize", "12");
		server.setProperty("showServerGui", Boolean.TRUE);
		server.save();
		AppSettingsGroup smtp = AppSettings.getSmtpSettings();
		smtp.setProperty("port", "2525");
		smtp.setProperty("identifier", "helpdesk");
		AppSettingsGroup accept = smtp.getSubGroup("accept");
		accept.addProperty("IP", "10.*");
		// Deleting removes the IP added above, so only the two added after it remain, in their
		// order.
		accept.deleteProperty("IP");
		accept.addProperty("IP", "127.0.0.*");
		accept.addProperty("IP", "192.168.1.*");
		// The ITP group is not saved on its own; its port still survives the reload, through
		// smtp.save().
		AppSettings.getItpSettings().setProperty("port", "31999");
		smtp.save();

		// Reloaded from settings.ini, so everything below was read back from the file.
		AppSettings.initializeServer(null);

		assertTrue(new File(folder.getRoot(), "settings.ini").isFile());
		assertEquals("/data", AppSettings.SERVER_SETTINGS.getProperty("productdatadir"));
		assertEquals(3, AppSettings.getServerSettings().getPropertyAsInt("Weight", 1));
		assertEquals("12", AppSettings.getServerSettings().getProperty("threadpoolsize", "10"));
		assertTrue(AppSettings.getServerSettings().getPropertyAsBoolean("showServerGui", false));
		assertEquals("SMTP", AppSettings.getSmtpSettings().getGroupName());
		// The SMTP group is the server group's subgroup "smtp".
		assertEquals("helpdesk", AppSettings.getServerSettings().getSubGroup("smtp").getProperty("IDENTIFIER"));
		assertArrayEquals(new String[] { "127.0.0.*", "192.168.1.*" },
			AppSettings.getSmtpSettings().getSubGroup("accept").getProperties("IP"));
		// The server port is read from the ITP group.
		assertEquals(31999, AppSystem.getServerPort());
		// No HTTP group was ever made.
		assertEquals(0, AppSettings.getHttpSettings().getSubGroupNames().length);
	}

	@Test
	public void anAccountIsCreatedChosenAndRemoved()
	{
		String first = AppConnectionInfo.createDBAccount(null, true, "itsm on dbhost", 0, "MSDAORA.1", "itsm", "secret", "dbhost",
			"1521", "XE", 6, 16, "itsmrep", "repsecret", "dbhost", "1521", "XE", 3, 6);
		String dba = AppConnectionInfo.createDBAccount(null, false, "system on dbhost", 1, "SQLOLEDB.1", "sa", "pw", "sqlhost",
			"1433", "", 1, 1, "sa", "pw", "sqlhost", "1433", "", 1, 1);
		// Each account gets a key of its own.
		assertTrue(!first.equals(dba));

		AppConnectionInfo.reinitialize();
		assertEquals(first, AppConnectionInfo.getCurrentDefault());
		assertEquals(2, AppConnectionInfo.getKeys().length);
		// Key 11 gives the data connection, key 1 the repository connection.
		AppConnectionInfo data = AppConnectionInfo.get(11);
		assertEquals("itsm on dbhost", data.getAccountName());
		assertEquals(0, data.getSQLDialect());
		assertEquals("itsm", data.getUsername());
		assertEquals("secret", data.getPassword());
		assertEquals("dbhost", data.getHost());
		assertEquals(1521, data.getPort());
		assertEquals("XE", data.getInstance());
		assertEquals(16, data.getMaxConnections());
		assertEquals("itsmrep", AppConnectionInfo.get(1).getUsername());
		assertEquals(3, AppConnectionInfo.get(1).getMinConnections());

		// Choosing an account changes which connections get gives.
		AppConnectionInfo.setCurrentAccount(dba);
		assertEquals(1, AppConnectionInfo.get(11).getSQLDialect());
		assertEquals("sqlhost", AppConnectionInfo.get(1).getHost());

		AppConnectionInfo.deleteDBAccount(dba);
		AppConnectionInfo.reinitialize();
		assertArrayEquals(new String[] { first }, AppSettings.getDBAccounts().getSubGroupNames());
		// A deleted account, once chosen, leaves no connections at all.
		AppConnectionInfo.setCurrentAccount(dba);
		assertNull(AppConnectionInfo.get(11));
		assertEquals(0, AppConnectionInfo.getKeys().length);
	}
}
