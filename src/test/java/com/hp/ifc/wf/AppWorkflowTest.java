package com.hp.ifc.wf;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import com.hp.ifc.da.DatabaseStandIn;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppWhere;

/** The workflow layer on the system session of the booted business layer. */
public class AppWorkflowTest
{
	private static final long PERSON = 7001L, NAME = 7002L, ACTIVE = 7004L, SALARY = 7005L;

	@BeforeClass
	public static void boot() throws Exception
	{
		DatabaseStandIn.bootBusinessLayer();
	}

	@Test
	public void entityIsCreatedSavedAndOpenedAgain()
	{
		AppSession session = AppWorkflowManager.getSystemSession();
		assertNotNull(session);
		AppEntityHome home = session.getEntityHome(PERSON);
		// Only the attributes in the selection are set and read back.
		AppAttributeSelection selection = new AppAttributeSelection();
		selection.putValue(NAME);
		selection.putValue(ACTIVE);
		selection.putValue(SALARY);

		IAppEntity person = home.openNew(selection);
		person.setValue(NAME, "Charles Babbage");
		person.setValue(ACTIVE, Boolean.FALSE);
		person.setValue(SALARY, new Double(800));
		person.saveEdit();

		// Opened again by ID with the same selection, so the values come from the saved item.
		IAppEntity back = home.open(person.getID(), selection);
		assertEquals("Charles Babbage", back.getValueAsString(NAME));
		assertFalse(back.getValueAsBoolean(ACTIVE));
		// Compared through intValue, so no tolerance is needed for the double 800.
		assertEquals(800, back.getValueAsDouble(SALARY).intValue());
		// The count is 1 only while no other item carries this name.
		assertEquals(1, home.count(new AppWhere(NAME, "Charles Babbage"), false));
	}
}
