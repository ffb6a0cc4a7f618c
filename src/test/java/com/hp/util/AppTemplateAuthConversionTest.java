package com.hp.util;

import static org.junit.Assert.*;

import org.junit.Test;

import com.hp.ifc.da.DatabaseStandIn;
import com.hp.ifc.install.database.WizardDatabase;

/**
 * The template authorisation conversion from its main on a database made by the wizard with a
 * second role: the role that may change templates gets full template rights, the template views
 * and the template form, every role may read templates; a second run finds it converted and
 * refuses to convert again.
 */
public class AppTemplateAuthConversionTest
{
	private static final String REPO = DatabaseStandIn.REPO_USER;

	@Test
	public void createsTheTemplateAuthorisationsOnce() throws Exception
	{
		WizardDatabase.create();
		WizardDatabase.sql(REPO, new String[] { "INSERT INTO rep_roles (rol_oid, rol_lockseq) VALUES (77001, 1)" });
		String templateRights = "select eac_rol_oid || ':' || eac_view || eac_modify || eac_insert || eac_delete from rep_entity_access "
			+ "where eac_ent_oid = 81687 order by eac_rol_oid";
		assertEquals("", WizardDatabase.query(REPO, templateRights));

		String out = WizardDatabase.run(AppTemplateAuthConversion.class, new String[0]);
		assertTrue(out, out.endsWith("exit=0"));
		String log = WizardDatabase.log("logSumbawaConversion.txt");
		assertTrue(log, log.contains("Converting Template authorizations") && log.contains("Finished converting Template authorizations"));
		assertEquals("3:1111,77001:1000", WizardDatabase.query(REPO, templateRights));
		assertEquals("371278,281484440502279,633318812876879,633318812876889",
			WizardDatabase.query(REPO, "select vac_vie_oid from rep_view_access where vac_rol_oid = 3 order by vac_vie_oid"));
		assertEquals("281484480217373", WizardDatabase.query(REPO, "select fac_frm_oid from rep_form_access where fac_rol_oid = 3"));

		String all = "select count(*) from rep_entity_access";
		String before = WizardDatabase.query(REPO, all);
		out = WizardDatabase.run(AppTemplateAuthConversion.class, new String[0]);
		assertTrue(out, out.endsWith("exit=0"));
		assertEquals(log.split("Converting Template").length, WizardDatabase.log("logSumbawaConversion.txt").split("Converting Template").length);
		assertEquals(before, WizardDatabase.query(REPO, all));
	}
}
