package com.hp.itsm.srv;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppWorkflowManager;
import com.hp.ifc.wf.IAppEntity;
import com.hp.itsm.ServerStandIn;

/**
 * The references audit, which nothing in the server calls, run in the server: an HTML report of the
 * references to deleted or blocked items.
 */
public class ReferencesAuditorTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		ServerStandIn.start();
	}

	@Test
	public void theAuditReportsAServiceCallOfABlockedPerson()
	{
		AppSession session = AppWorkflowManager.getSystemSession();
		IAppEntity person = session.getEntityHome(555155484L).openNew(new AppAttributeSelection());
		person.setValue(735969299L, "Ada Byron");
		person.setValue(385023L, Boolean.TRUE);
		person.saveEdit();
		IAppEntity call = session.getEntityHome(563019801L).openNew(new AppAttributeSelection());
		call.setValue(556335107L, "Engine stalls");
		call.setValue(70376L, person.getID());
		call.saveEdit();

		String report = new ReferencesAuditor().run();
		// The whole document, which ends with a newline.
		assertTrue(report, report.startsWith("<html>") && report.endsWith("</body></html>\n"));
		// Whitespace is collapsed, so line breaks between the cells do not matter; the order of
		// the cells does.
		assertTrue(report, report.replaceAll("\\s+", " ").contains(
			"<td class='affectedItem'>Engine stalls</td> <td class='field'>caller</td> <td class='problem'>blocked</td> "
			+ "<td class='problemItemType'>Person</td> <td class='problemItem'>Ada Byron</td>"));
	}
}
