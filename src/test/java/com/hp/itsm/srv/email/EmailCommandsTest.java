package com.hp.itsm.srv.email;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeUtility;

import org.junit.BeforeClass;
import org.junit.Test;

import com.hp.ifc.sys.AppTimeZone;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.AppEntityHome;
import com.hp.ifc.wf.AppWorkflowManager;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;
import com.hp.itsm.ServerStandIn;

/**
 * The e-mail commands, through mails to the server's SMTP end point: the answers reach the local
 * mail server.
 */
public class EmailCommandsTest
{
	private static final long SERVICECALL = 563019801L, ID = 749535233L, DESCRIPTION = 556335107L, INFORMATION = 738983997L,
		CALLER = 70376L, PRIORITY = 281478616973395L, IMPACT = 281478611337217L, HISTORYLINES = 662896686L, EMAILS = 633318790267038L;
	private static final String GRACE = "grace@localhost", DESK = "servicedesk@localhost";

	@BeforeClass
	public static void start() throws Exception
	{
		ServerStandIn.start();
	}

	/** The service call whose description is the text. */
	private static IAppEntity call(String description)
	{
		AppEntityHome home = AppWorkflowManager.getSystemSession().getEntityHome(SERVICECALL);
		IAppEntitySet found = home.find(new AppAttributeSelection(ID), new AppWhere(DESCRIPTION, description));
		assertEquals(description, 1, found.getIdList().length);
		return found.open(found.getIdList()[0]);
	}

	@Test
	public void newOpensAServiceCallFromTheTemplateOfTheAddressAndConfirmsIt() throws Exception
	{
		assertEquals("250 OK", ServerStandIn.send(GRACE, DESK, "NEW Printer broken", "It prints nothing."));
		IAppEntity call = call("Printer broken");
		assertEquals("It prints nothing.", call.getValueAsString(INFORMATION));
		assertEquals(new AppOID(9201052L), call.getSubOID(CALLER));			// Grace Hopper
		assertEquals(new AppOID(9201002L), call.getSubOID(PRIORITY));		// normal importance
		assertEquals(new AppOID(9201011L), call.getSubOID(IMPACT));			// of the template
		AppOID line = call.getValueAsSet(HISTORYLINES).getIdList()[0];
		assertEquals(line, call("Printer broken").getValueAsSet(HISTORYLINES).getAttributeValue(line, 21L));
		assertEquals(1, call.getValueAsSet(HISTORYLINES).getIdList().length);
		assertEquals(1, call.getValueAsSet(EMAILS).getIdList().length);
		String mail = ServerStandIn.waitForMail(GRACE, "Service call " + call.getValueAsString(ID) + " has been registered: Printer broken");
		assertNotNull(ServerStandIn.received(), mail);
		assertTrue(mail, mail.contains("Subject: RE: Printer broken"));
	}

	@Test
	public void listAnswersTheOpenServiceCallsOfTheSender() throws Exception
	{
		ServerStandIn.send(GRACE, DESK, "NEW Monitor flickers", "Since today.");
		String id = call("Monitor flickers").getValueAsString(ID);
		assertEquals("250 OK", ServerStandIn.send(GRACE, DESK, "LIST", ""));
		String mail = ServerStandIn.waitForMail(GRACE, "Your open service calls:");
		assertNotNull(ServerStandIn.received(), mail);
		assertTrue(mail, mail.contains(id + "  Monitor flickers"));
	}

	/** The created or modified date (555024388, 555024389) of the call's registration (555679750). */
	private static double registered(IAppEntity call, long date)
	{
		return call.getValueAsEntity(555679750L).getValueAsDouble(date).doubleValue();
	}

	@Test
	public void updateSetsTheValuesThatTheTextNamesAndConfirmsThem() throws Exception
	{
		double before = AppTimeZone.getCurrentUTC().toDouble() - 1 / 86400.0;
		ServerStandIn.send(GRACE, DESK, "NEW Keyboard sticky", "Keys hang.");
		String id = call("Keyboard sticky").getValueAsString(ID);
		double created = registered(call("Keyboard sticky"), 555024388L);
		assertTrue(created >= before);
		Thread.sleep(1000);
		assertEquals("250 OK", ServerStandIn.send(GRACE, DESK, "UPDATE " + id, "information: Cleaned it"));
		String mail = ServerStandIn.waitForMail(GRACE, "Service call " + id + " has been updated:");
		assertNotNull(ServerStandIn.received(), mail);
		assertTrue(mail, mail.contains("information = Cleaned it : processed"));
		IAppEntity call = call("Keyboard sticky");
		assertEquals("Cleaned it", call.getValueAsString(INFORMATION));
		assertEquals(2, call.getValueAsSet(HISTORYLINES).getIdList().length);
		assertEquals(created, registered(call, 555024388L), 1e-9);
		assertTrue(registered(call, 555024389L) > created);
	}

	@Test
	public void aMailWithoutCommandOpensAServiceCallOrIsAnsweredAsTheSettingSays() throws Exception
	{
		ServerStandIn.send(GRACE, DESK, "Mouse lost", "Somewhere.");
		assertEquals("Somewhere.", call("Mouse lost").getValueAsString(INFORMATION));
		ServerStandIn.setting(281484378636290L, "false");
		try
		{
			ServerStandIn.send(GRACE, DESK, "Chair broken", "A leg.");
			assertNotNull(ServerStandIn.received(), ServerStandIn.waitForMail(GRACE, "The subject names no command"));
			assertEquals(0, AppWorkflowManager.getSystemSession().getEntityHome(SERVICECALL).count(new AppWhere(DESCRIPTION, "Chair broken")));
		}
		finally
		{
			ServerStandIn.setting(281484378636290L, "true");
		}
	}

	@Test
	public void aMailOfMoreThanTenMegabytesIsRefused() throws Exception
	{
		String reply = ServerStandIn.send(GRACE, DESK, "NEW Huge", ("x".repeat(998) + "\r\n").repeat(11 * 1024));
		assertTrue(reply.substring(0, Math.min(100, reply.length())), reply.startsWith("552 "));
	}

	@Test
	public void aSenderThatTheFilterDeniesIsRefused() throws Exception
	{
		ServerStandIn.setting(9200002L, "*@spam.example");
		try
		{
			assertEquals("250 OK", ServerStandIn.send("eve@spam.example", DESK, "NEW Cheap offer", "Buy now."));
			String mail = ServerStandIn.waitForMail("eve@spam.example", "not allowed to use the Service Desk E-mail commands");
			assertNotNull(ServerStandIn.received(), mail);
			assertEquals(0, AppWorkflowManager.getSystemSession().getEntityHome(SERVICECALL).count(new AppWhere(DESCRIPTION, "Cheap offer")));
		}
		finally
		{
			ServerStandIn.setting(9200002L, "");
		}
	}

	@Test
	public void theFilesAttachedToANewAndAnUpdateMailAreKeptWithTheServiceCallAndItsEmails() throws Exception
	{
		byte[] png = { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, (byte) 0xff };
		String mime = "MIME-Version: 1.0\r\nContent-Type: multipart/mixed; boundary=b\r\n";
		String text = "--b\r\nContent-Type: text/plain\r\n\r\nSee the files.\r\n", end = "--b--";
		String log = "--b\r\nContent-Type: text/plain; name=log.txt\r\nContent-Disposition: attachment; filename=log.txt\r\n\r\nE42\r\n";
		String image = "--b\r\nContent-Type: image/png; name=shot.png\r\nContent-Transfer-Encoding: base64\r\n\r\n"
			+ Base64.getMimeEncoder().encodeToString(png) + "\r\n";
		assertEquals("250 OK", ServerStandIn.send(GRACE, DESK, "NEW Scanner jammed", mime, text + log + image + end));
		assertNotNull(ServerStandIn.received(), ServerStandIn.waitForMail(GRACE, "has been registered: Scanner jammed\r\n\r\nlog.txt"));
		String id = call("Scanner jammed").getValueAsString(ID);
		assertEquals("250 OK", ServerStandIn.send(GRACE, DESK, "UPDATE " + id, mime, text + image + end));
		IAppEntity call = call("Scanner jammed");
		assertEquals(3, kept(call.getValueAsEntity(68465L), png));
		IAppEntitySet emails = call.getValueAsSet(EMAILS);
		assertEquals(2, emails.getIdList().length);
		assertEquals(3, kept(emails.open(emails.getIdList()[0]).getValueAsEntity(633318790267004L), png)
			+ kept(emails.open(emails.getIdList()[1]).getValueAsEntity(633318790267004L), png));
	}

	/** The number of files of the attachment, each asserted to name a file that holds E42 (*.txt) or the PNG. */
	private static int kept(IAppEntity attachment, byte[] png) throws Exception
	{
		IAppEntitySet files = attachment.getValueAsSet(906297345L);
		for (int i = 0; i < files.getIdList().length; i++)
		{
			String name = files.open(files.getIdList()[i]).getValueAsString(899743755L);
			assertTrue(name, new File(name).isFile());
			assertArrayEquals(name, name.endsWith(".txt") ? "E42".getBytes("US-ASCII") : png, Files.readAllBytes(new File(name).toPath()));
		}
		return files.getIdList().length;
	}

	@Test
	public void anAnswerCarriesTheNonAsciiNameOfTheSenderEncoded() throws Exception
	{
		String name = "J\u00fcrgen Gr\u00fc\u00dfe";
		ServerStandIn.send(MimeUtility.encodeText(name, "UTF-8", "B") + " <" + GRACE + ">", DESK, "NEW Fax silent", "No tone.");
		String mail = ServerStandIn.waitForMail(GRACE, "has been registered: Fax silent");
		assertNotNull(ServerStandIn.received(), mail);
		int to = mail.indexOf("\r\nTo: ") + 6;
		assertEquals(name, new InternetAddress(mail.substring(to, mail.indexOf("\r\n", to))).getPersonal());
	}
}
