package com.hp.itsm.srv;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppWorkflowManager;
import com.hp.ifc.wf.IAppEntity;
import com.hp.itsm.ServerStandIn;
import com.hp.itsm.common.cl.WFApprovalStatus;

/**
 * The notices of a service call: saving it with a new assignee mails the assignee; making its
 * approval active mails the approvers who want such mails and have not voted yet.
 */
public class SrvWorkFlowTest
{
	private static final long SERVICECALL = 563019801L, DESCRIPTION = 556335107L, ID = 749535233L, ASSIGNMENT = 665649208L,
		ASSIGNEE = 665649185L, PERSON = 555155484L, NAME = 735969299L, EMAIL = 757989457L, ALLOW_EMAIL = 3599630340L,
		MAIL_APPROVALS = 281484590120962L, APPROVAL = 281478248988673L, APPROVAL_STATUS = 281478244990977L, VOTES = 281478244794385L,
		APPROVER = 281478244990991L;

	@BeforeClass
	public static void start() throws Exception
	{
		ServerStandIn.start();
	}

	@Test
	public void anAssignmentChangeMailsTheNewAssignee() throws Exception
	{
		AppSession session = AppWorkflowManager.getSystemSession();
		IAppEntity alan = session.getEntityHome(PERSON).openNew(new AppAttributeSelection());
		alan.setValue(NAME, "Alan Turing");
		alan.setValue(EMAIL, "alan@localhost");
		alan.setValue(ALLOW_EMAIL, Boolean.TRUE);
		alan.saveEdit();
		IAppEntity call = session.getEntityHome(SERVICECALL).openNew(new AppAttributeSelection());
		call.setValue(DESCRIPTION, "Server down");
		// Saved first without an assignee, so the later save is the change that sends the mail.
		call.saveEdit();

		// Opened again and put into edit mode, so the assignment is changed on a stored item.
		call = session.getEntityHome(SERVICECALL).open(call.getID(), new AppAttributeSelection());
		call.beginEdit();
		call.getValueAsEntity(ASSIGNMENT).setValue(ASSIGNEE, alan.getID());
		call.saveEdit();
		// Matched on the recipient and on the text; null after 20 seconds without a match.
		String mail = ServerStandIn.waitForMail("alan@localhost", "Service call " + call.getValueAsString(ID) + " (Server down) is assigned to you.");
		// The mails still untaken serve as the failure message.
		assertNotNull(ServerStandIn.received(), mail);
		assertTrue(mail, mail.contains("Subject: Service call " + call.getValueAsString(ID) + " assigned to you"));
		// The assignee is read back from a freshly opened call.
		assertEquals(alan.getID(), session.getEntityHome(SERVICECALL).open(call.getID(), new AppAttributeSelection())
			.getValueAsEntity(ASSIGNMENT).getSubOID(ASSIGNEE));
	}

	@Test
	public void anApprovalThatBecomesActiveMailsItsApprover() throws Exception
	{
		AppSession session = AppWorkflowManager.getSystemSession();
		IAppEntity ada = ServerStandIn.save(PERSON, new Object[] { new Long(NAME), "Ada Lovelace", new Long(EMAIL), "ada@localhost",
			new Long(MAIL_APPROVALS), Boolean.TRUE });
		IAppEntity call = session.getEntityHome(SERVICECALL).openNew(new AppAttributeSelection());
		call.setValue(DESCRIPTION, "New laptop");
		// The vote names Ada as approver and has no vote cast, so she counts as not having voted
		// yet.
		IAppEntity vote = call.getValueAsEntity(APPROVAL).getValueAsSet(VOTES).addNew(new AppAttributeSelection());
		vote.setValue(APPROVER, ada.getID());
		vote.transferChanges();
		// Saved while the approval is not active; the mail is expected from the later edit that
		// makes it active.
		call.saveEdit();

		call = session.getEntityHome(SERVICECALL).open(call.getID(), new AppAttributeSelection());
		call.beginEdit();
		call.getValueAsEntity(APPROVAL).setValue(APPROVAL_STATUS, WFApprovalStatus.getActiveStatus(session));
		call.saveEdit();
		String mail = ServerStandIn.waitForMail("ada@localhost", "Service call " + call.getValueAsString(ID) + " (New laptop) waits for your approval.");
		assertNotNull(ServerStandIn.received(), mail);
		assertTrue(mail, mail.contains("Subject: Service call " + call.getValueAsString(ID) + " needs your approval"));
	}
}
