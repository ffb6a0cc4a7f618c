package com.hp.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.hp.ifc.da.DatabaseStandIn;
import com.hp.ifc.install.database.WizardDatabase;

/**
 * The localized entity upgrade from its main on a database made by the wizard, with a localized
 * entity of the test's own (items whose names are kept per locale, with the status of each text)
 * and a second locale, German (1031), in which one item has its name and one lacks it: the missing
 * name is copied from US English (1033) with the status "New"; a second run finds none missing.
 */
public class AppUpgradeLocalizedEntitiesTest
{
	private static final String REPO = DatabaseStandIn.REPO_USER;
	private static final long DESIGNER = 281478385500256L, ITEM = 77100, TEXT = 77200, STATUS = 77300;
	private static final int T_REF = 12, T_SET = 13, T_TEXT = 15;
	private final List rows = new ArrayList();

	@Test
	public void copiesTheTextsAnotherLocaleLacksFromUsEnglish() throws Exception
	{
		WizardDatabase.create();
		rows.add("CREATE TABLE test_statuses (sts_oid NUMBER(19) NOT NULL PRIMARY KEY, sts_lockseq NUMBER(19), sts_name VARCHAR2(255))");
		rows.add("CREATE TABLE test_items (tit_oid NUMBER(19) NOT NULL PRIMARY KEY, tit_lockseq NUMBER(19))");
		rows.add("CREATE TABLE test_item_texts (tix_oid NUMBER(19) NOT NULL PRIMARY KEY, tix_lockseq NUMBER(19), tix_tit_oid NUMBER(19), "
			+ "tix_lng_oid NUMBER(19), tix_text VARCHAR2(255), tix_created DATE, tix_acc_oid NUMBER(19), tix_sts_oid NUMBER(19))");
		entity(STATUS, "textstatus", null);
		attribute(77301, STATUS, "name", T_TEXT, 0, 0, true);
		table(77310, "TEST_STATUSES", new Object[][] { { "STS_OID", STATUS, 21L, 0L }, { "STS_LOCKSEQ", STATUS, 29L, 0L },
			{ "STS_NAME", STATUS, 77301L, 0L } });
		entity(ITEM, "testitem", Long.valueOf(77102));
		attribute(77101, ITEM, "name", T_TEXT, 0, 0, true);
		attribute(77102, ITEM, "names", T_SET, TEXT, 281478465716323L, false);
		table(77110, "TEST_ITEMS", new Object[][] { { "TIT_OID", ITEM, 21L, 0L }, { "TIT_LOCKSEQ", ITEM, 29L, 0L } });
		entity(TEXT, "testitemname", null);
		attribute(281478465716323L, TEXT, "item", T_REF, ITEM, 0, false);
		attribute(77203, TEXT, "locale", T_REF, 204, 0, false);
		attribute(77204, TEXT, "text", T_TEXT, 0, 0, true);
		attribute(645332993L, TEXT, "account", T_REF, 201, 0, false);
		attribute(281478485114983L, TEXT, "status", T_REF, STATUS, 0, false);
		table(77210, "TEST_ITEM_TEXTS", new Object[][] { { "TIX_OID", TEXT, 21L, 0L }, { "TIX_LOCKSEQ", TEXT, 29L, 0L },
			{ "TIX_TIT_OID", TEXT, 281478465716323L, 77111L }, { "TIX_LNG_OID", TEXT, 77203L, 2041L }, { "TIX_TEXT", TEXT, 77204L, 0L },
			{ "TIX_TEXT", ITEM, 77101L, 0L }, { "TIX_CREATED", TEXT, 555024388L, 0L }, { "TIX_ACC_OID", TEXT, 645332993L, 0L },
			{ "TIX_STS_OID", TEXT, 281478485114983L, 77311L } });
		// the locale reference of a localized text refers to column 2041, the key of the locales
		rows.add("INSERT INTO ifc_columns (col_oid, col_name, col_tab_oid, col_ent_ref, col_atr_oid, rel_col_to, col_primarykey) "
			+ "SELECT 2041, col_name, col_tab_oid, col_ent_ref, NULL, 0, 0 FROM ifc_columns WHERE col_name = 'LCI_OID'");
		rows.add("INSERT INTO rep_locales (lci_oid, lci_lockseq, lci_lcid) VALUES (1031, 1, 1031)");
		rows.add("INSERT INTO test_statuses VALUES (77401, 1, 'New')");
		rows.add("INSERT INTO test_statuses VALUES (77402, 1, 'Translated')");
		rows.add("INSERT INTO test_items VALUES (77501, 1)");
		rows.add("INSERT INTO test_items VALUES (77502, 1)");
		rows.add("INSERT INTO test_item_texts (tix_oid, tix_lockseq, tix_tit_oid, tix_lng_oid, tix_text) VALUES (77601, 1, 77501, 1033, 'Open')");
		rows.add("INSERT INTO test_item_texts (tix_oid, tix_lockseq, tix_tit_oid, tix_lng_oid, tix_text) VALUES (77602, 1, 77502, 1033, 'Closed')");
		rows.add("INSERT INTO test_item_texts VALUES (77603, 1, 77501, 1031, 'Offen', NULL, 1, 77402)");
		WizardDatabase.sql(REPO, (String[]) rows.toArray(new String[0]));

		String names = "select tix_tit_oid || ':' || tix_lng_oid || ':' || tix_text || ':' || tix_acc_oid || ':' || tix_sts_oid "
			+ "from test_item_texts order by tix_tit_oid, tix_lng_oid";
		String out = WizardDatabase.run(AppUpgradeLocalizedEntities.class, new String[0]);
		assertTrue(out, out.endsWith("exit=0"));
		assertTrue(WizardDatabase.log("logUpgradeEntities.txt").contains("[Upgrade Localized Entities] Processing entity:testitem"));
		assertEquals("77501:1031:Offen:1:77402,77501:1033:Open::,77502:1031:Closed:1:77401,77502:1033:Closed::", WizardDatabase.query(REPO, names));
		assertEquals("1", WizardDatabase.query(REPO, "select count(*) from test_item_texts where tix_created is not null"));

		out = WizardDatabase.run(AppUpgradeLocalizedEntities.class, new String[0]);
		assertTrue(out, out.endsWith("exit=0"));
		assertEquals("4", WizardDatabase.query(REPO, "select count(*) from test_item_texts"));
	}

	private void entity(long id, String name, Long localized)
	{
		rows.add("INSERT INTO rep_labels (lbl_oid, lbl_lockseq, lbl_java_constant, lbl_text) VALUES (" + id + ", 1, '" + name + "', '" + name + "')");
		rows.add("INSERT INTO ifc_entities (ent_oid, ent_lockseq, ent_lbl_oid, ent_ent_inherited_from, ent_abstract, ent_querymax, "
			+ "ent_queryrestrictiondirection, ent_mod_oid, ent_atr_oid, ent_cached, ent_trackversion, ent_code, ent_onlydetail, ent_custom, "
			+ "ent_authorizable, ent_atr_functional_oid, ent_atr_localized_oid) VALUES (" + id + ", 1, " + id + ", 1, 0, 0, 0, " + DESIGNER
			+ ", 0, 0, 0, 0, 0, 0, 1, 0, " + localized + ")");
	}

	private void attribute(long id, long entity, String name, int type, long to, long relation, boolean show)
	{
		rows.add("INSERT INTO ifc_attributes (atr_oid, atr_lockseq, atr_lbl_oid, atr_ent_oid, atr_att_oid, atr_name, atr_alwaysrequired, "
			+ "atr_computed, atr_entity_to_oid, atr_dependent, atr_atr_relation_oid, atr_aggregation, atr_fieldselector, atr_customfield, "
			+ "atr_defaultshow) VALUES (" + id + ", 1, " + entity + ", " + entity + ", " + type + ", '" + name + "', " + (show ? 1 : 0) + ", 0, " + to + ", "
			+ (type == T_SET ? 1 : 0) + ", " + relation + ", 0, 1, 0, " + (show ? 1 : 0) + ")");
	}

	/**
	 * The table with its columns: name, entity, attribute, column referred to; the first is the key.
	 * An item gets a row in each table but that of the texts, which has one per locale.
	 */
	private void table(long id, String name, Object[][] columns)
	{
		rows.add("INSERT INTO ifc_tables (tab_oid, tab_name, tab_acronym, tab_mod_oid, tab_fill_always, tab_onlyfillwhendemodata) VALUES ("
			+ id + ", '" + name + "', '" + name.substring(5, 8) + "', " + DESIGNER + ", " + (id == 77210 ? 0 : 1) + ", 0)");
		for (int i = 0; i < columns.length; i++)
			rows.add("INSERT INTO ifc_columns (col_oid, col_name, col_tab_oid, col_ent_ref, col_atr_oid, rel_col_to, col_primarykey) VALUES ("
				+ (id + 1 + i) + ", '" + columns[i][0] + "', " + id + ", " + columns[i][1] + ", " + columns[i][2] + ", " + columns[i][3] + ", "
				+ (i == 0 ? 1 : 0) + ")");
	}
}
