package com.hp.util;

import static org.junit.Assert.*;

import org.junit.Test;

import com.hp.ifc.da.DatabaseStandIn;
import com.hp.ifc.install.database.WizardDatabase;
import com.hp.ifc.rep.views.AppAbstractViewInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppUtilities;

/**
 * The view conversion from its main on a database made by the wizard with three stored views: one
 * named after a label gets the label's text as its name, one of an entity that is gone is removed,
 * and one without a label is left as it is.
 */
public class AppConvertViewsTo501Test
{
	private static final String REPO = DatabaseStandIn.REPO_USER;

	/** A view as a client stores one. */
	static class View extends AppAbstractViewInfo
	{
		View(long id, String name, Long label, long entity)
		{
			super(new AppOID(id), name, label == null ? null : new AppOID(label.longValue()), new AppOID(entity), false, null, null, null, null);
		}
	}

	@Test
	public void renamesViewsAfterTheirLabelAndRemovesThoseOfNoEntity() throws Exception
	{
		WizardDatabase.create();
		String label = WizardDatabase.query(REPO, "select min(lbl_oid) from rep_labels");
		String text = WizardDatabase.query(REPO, "select lbl_text from rep_labels where lbl_oid = " + label);
		View[] views = { new View(77001, "old name", Long.valueOf(label), 7001), new View(77002, "gone", null, 77099),
			new View(77003, "kept", null, 7001) };
		String[] rows = new String[views.length];
		for (int i = 0; i < views.length; i++)
			rows[i] = "INSERT INTO rep_views (vie_oid, vie_lockseq, vie_info) VALUES (" + views[i].getID().longValue() + ", 1, '"
				+ AppUtilities.objectToSerializedString(views[i]) + "')";
		WizardDatabase.sql(REPO, rows);

		String out = WizardDatabase.run(AppConvertViewsTo501.class, new String[0]);
		assertTrue(out, out.endsWith("exit=0"));
		assertTrue(WizardDatabase.log("logConvertViews.txt").contains("[Convert Views] Converting view nr:"));
		assertEquals("77001,77003", WizardDatabase.query(REPO, "select vie_oid from rep_views order by vie_oid"));
		assertEquals(text, name(77001));
		assertEquals("kept", name(77003));
	}

	private static String name(long view) throws Exception
	{
		return AppUtilities.serializedStringToObject(WizardDatabase.query(REPO, "select vie_info from rep_views where vie_oid = " + view)).toString();
	}
}
