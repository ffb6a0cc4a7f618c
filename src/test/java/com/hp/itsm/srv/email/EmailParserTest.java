package com.hp.itsm.srv.email;

import static org.junit.Assert.*;

import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.AppWorkflowManager;
import com.hp.itsm.ServerStandIn;

/**
 * The rules of EmailParser: which command a subject names, and which senders the filters let use
 * the commands. A mail without a command opens a service call (general setting 281484378636290).
 */
public class EmailParserTest
{
	private static final String REFUSED = "not allowed to use the Service Desk E-mail commands";

	@BeforeClass
	public static void start() throws Exception
	{
		ServerStandIn.start();
	}

	/** Hands a mail to the parser as the SMTP end point does. */
	private static void parse(String from, String subject) throws Exception
	{
		Vector header = new Vector();
		header.addElement("From: " + from);
		header.addElement("To: servicedesk@localhost");
		header.addElement("Subject: " + subject);
		Vector receivers = new Vector();
		receivers.addElement("servicedesk@localhost");
		EmailParser.getSingleton().parse(from, header, "", new Vector(), receivers);
	}

	private static boolean opened(String description)
	{
		return AppWorkflowManager.getSystemSession().getEntityHome(563019801L).count(new AppWhere(556335107L, description)) == 1;
	}

	@Test
	public void theCommandThatComesFirstInTheSubjectRuns() throws Exception
	{
		parse("grace@localhost", "Please LIST them, then VIEW 1");
		assertNotNull(ServerStandIn.received(), ServerStandIn.waitForMail("grace@localhost", "Your open service calls:"));
	}

	@Test
	public void aCommandInAnotherCaseIsNoneUnlessTheSettingSaysSo() throws Exception
	{
		parse("grace@localhost", "list");
		assertTrue(opened("list"));
		ServerStandIn.setting(633318813204562L, "true");
		try
		{
			parse("grace@localhost", "view 999");
			assertFalse(opened("view 999"));
			assertNotNull(ServerStandIn.received(), ServerStandIn.waitForMail("grace@localhost", "No service call was found for \"999\""));
		}
		finally
		{
			ServerStandIn.setting(633318813204562L, "false");
		}
	}

	@Test
	public void onlyTheAllowedSendersMayUseTheCommandsWhenAnyAreAllowed() throws Exception
	{
		ServerStandIn.setting(9200001L, "grace@*");
		ServerStandIn.setting(9200002L, "grace@localhost");
		try
		{
			parse("Grace Hopper <grace@localhost>", "NEW Lamp flickers");
			assertTrue(opened("Lamp flickers"));
			parse("bob@localhost", "NEW Lamp is off");
			assertFalse(opened("Lamp is off"));
			assertNotNull(ServerStandIn.received(), ServerStandIn.waitForMail("bob@localhost", REFUSED));
		}
		finally
		{
			ServerStandIn.setting(9200001L, "");
			ServerStandIn.setting(9200002L, "");
		}
	}

	@Test
	public void theDeniedSendersAreAddressesOrTheirEndsOrBeginnings() throws Exception
	{
		ServerStandIn.setting(9200002L, "mallory@localhost, *@spam.example; trudy*");
		try
		{
			String[] denied = { "Mallory <mallory@localhost>", "eve@spam.example", "trudy@localhost" };
			for (int i = 0; i < denied.length; i++)
			{
				parse(denied[i], "NEW Offer " + i);
				assertFalse(opened("Offer " + i));
			}
			assertNotNull(ServerStandIn.received(), ServerStandIn.waitForMail("trudy@localhost", REFUSED));
			parse("mallory2@localhost", "NEW Door stuck");
			assertTrue(opened("Door stuck"));
		}
		finally
		{
			ServerStandIn.setting(9200002L, "");
		}
	}

	@Test
	public void aStrayClosingBracketInTheSubjectStillGetsTheAnswer() throws Exception
	{
		parse("grace@localhost", "NEW Toner low :-]");
		assertNotNull(ServerStandIn.received(), ServerStandIn.waitForMail("grace@localhost", "has been registered: Toner low :-]"));
	}

	@Test
	public void aMailWithoutFromIsAnsweredToItsReturnPath() throws Exception
	{
		Vector header = new Vector();
		header.addElement("To: servicedesk@localhost");
		header.addElement("Subject: NEW Lamp dark");
		EmailParser.getSingleton().parse("grace@localhost", header, "", new Vector(), new Vector(List.of("servicedesk@localhost")));
		assertTrue(opened("Lamp dark"));
		assertNotNull(ServerStandIn.received(), ServerStandIn.waitForMail("grace@localhost", "has been registered: Lamp dark"));
	}
}
