package com.hp.ifc.da;

import static org.junit.Assert.*;

import java.sql.Connection;

import org.junit.BeforeClass;
import org.junit.Test;

import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.AppInfoManager;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.db.AppDataMappingModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppAttributeValues;
import com.hp.ifc.util.marshal.AppCriterium;
import com.hp.ifc.util.marshal.AppIdSet;
import com.hp.ifc.util.marshal.AppQuery;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppRecordset;

/** The data access layer against the database stand-in, with the seeded person entity (7001). */
public class AppQueryManagerTest
{
	private static final AppOID PERSON = new AppOID(7001L);
	private static final long NAME = 7002L, ACTIVE = 7004L, SALARY = 7005L;

	@BeforeClass
	public static void boot() throws Exception
	{
		DatabaseStandIn.start();
		AppInfoManager.boot();
	}

	@Test
	public void poolOpensConnectionsOfTheAccounts() throws Exception
	{
		// Account 11 must log in as the data user and account 1 as the repository user. The names
		// are compared upper-cased because the database may report them in another case.
		Connection data = AppConnectionPool.getConnection(11);
		Connection repository = AppConnectionPool.getConnection(1);
		assertEquals(DatabaseStandIn.DATA_USER.toUpperCase(), data.getMetaData().getUserName().toUpperCase());
		assertEquals(DatabaseStandIn.REPO_USER.toUpperCase(), repository.getMetaData().getUserName().toUpperCase());
		data.close();
		repository.close();
	}

	@Test
	public void mappingModelHoldsTheSeededEntity()
	{
		// Only the first mapped table is checked.
		assertEquals("ITSM_PERSONS", AppDataMappingModel.getMapEntityInfo(PERSON).getTables()[0].getName().toUpperCase());
		assertEquals("employee", AppObjectModel.getEntityInfo(PERSON).getName());
	}

	@Test
	public void insertSelectUpdateCountDelete()
	{
		// Two active rows and one inactive row. The salaries 1200, 900 and 1500 are what the
		// criterium below counts.
		insert(801, "Walker", true, 1200);
		insert(802, "Adams", true, 900);
		insert(803, "Moss", false, 1500);

		// Columns come back in putValue order: 0 the id, 1 the name, 2 the salary. The
		// getString(1) and getInt(2) reads below rely on this.
		AppAttributeSelection selection = new AppAttributeSelection();
		selection.putValue(21L);
		selection.putValue(NAME);
		selection.putValue(SALARY);
		AppQuery select = new AppQuery();
		select.setSelectQuery(PERSON, selection, new AppWhere(ACTIVE, Boolean.TRUE));
		AppRecordset rs = AppQueryManager.execute(select);
		// Moss is inactive, so only Adams and Walker match.
		assertEquals(2, rs.getRecordCount());
		assertEquals("Adams", rs.getString(1));		// sorted on the functional id, the name
		rs.moveNext();
		assertEquals("Walker", rs.getString(1));
		assertEquals(1200, rs.getInt(2));

		AppAttributeValues values = new AppAttributeValues();
		values.setValue(ACTIVE, Boolean.TRUE);
		AppIdSet ids = new AppIdSet();
		// 803 is the only inactive row, so this update makes all three rows active.
		ids.setValue(new AppOID(803L), 1);
		AppQuery update = new AppQuery();
		update.setUpdateQuery(PERSON, values, ids);
		AppQueryManager.execute(update);
		assertEquals(3, count(new AppWhere(ACTIVE, Boolean.TRUE)));

		AppWhere rich = new AppWhere();
		// Of 1200, 900 and 1500, operator 2 with 1000 must keep 1200 and 1500 and leave out 900,
		// hence 2.
		AppCriterium criterium = AppCriterium.create(new AppOID[] { new AppOID(SALARY) }, 2, new Double(1000), null);
		rich.putValue(0, criterium);
		assertEquals(2, count(rich));

		AppIdSet all = new AppIdSet();
		for (int id = 801; id <= 803; id++)
			all.setValue(new AppOID(id), id == 803 ? 2 : 1);
		AppQuery delete = new AppQuery();
		delete.setDeleteQuery(PERSON, all);
		AppQueryManager.execute(delete);
		// A null where counts every row of the entity.
		assertEquals(0, count(null));
	}

	@Test
	public void aFailedUpdateLeavesTheRowsUnchanged()
	{
		insert(811, "Stone", false, 700);
		AppAttributeValues values = new AppAttributeValues();
		values.setValue(ACTIVE, Boolean.TRUE);
		AppIdSet ids = new AppIdSet();
		ids.setValue(new AppOID(811L), 1);
		// 812 was never inserted, so the whole update must fail and 811 must stay inactive.
		ids.setValue(new AppOID(812L), 1);
		AppQuery update = new AppQuery();
		update.setUpdateQuery(PERSON, values, ids);
		try {
			AppQueryManager.execute(update);
			fail("an update of a missing row must fail");
		} catch (AppException expected) {
		}
		// The count is taken before the cleanup and asserted after it, so row 811 is removed even
		// when the assertion fails.
		int updated = count(new AppWhere(ACTIVE, Boolean.TRUE));
		AppQueryManager.executeDMLQuery("DELETE FROM itsm_persons WHERE per_oid = 811", 11);
		assertEquals("rows updated by the failed update", 0, updated);
	}

	@Test
	public void aFailedDataStatementKeepsTheRepositoryWorkOfItsContext()
	{
		AppTransContext context = AppTransContext.getContext();
		AppQueryManager.executeDMLQuery("INSERT INTO ifc_versions VALUES (9901, 1)", 1, context, 2);
		// This matches no row, so the data account joins the context by a statement that succeeds
		// before the failing one.
		AppQueryManager.executeDMLQuery("UPDATE itsm_persons SET per_name = NULL WHERE per_oid = 0", 11, context, 2);
		try {
			AppQueryManager.executeDMLQuery("INSERT INTO itsm_persons (per_oid) VALUES (NULL)", 11, context, 2);
			fail("a row without its id must be refused");
		} catch (AppException expected) {
		}
		// The commit comes after the failed data statement. The repository insert from the same
		// context must still be there.
		context.commit();
		assertEquals("repository rows kept", 1, AppQueryManager.executeQuery("SELECT vrs_version FROM ifc_versions WHERE vrs_cat_oid = 9901", 1).getRecordCount());
		// The repository row is removed on account 1 so that a rerun can insert 9901 again.
		AppQueryManager.executeDMLQuery("DELETE FROM ifc_versions WHERE vrs_cat_oid = 9901", 1);
	}

	private static void insert(long id, String name, boolean active, double salary)
	{
		AppAttributeValues values = new AppAttributeValues();
		values.setValue(21L, new AppOID(id));
		values.setValue(NAME, name);
		values.setValue(ACTIVE, Boolean.valueOf(active));
		values.setValue(SALARY, new Double(salary));
		AppQuery insert = new AppQuery();
		insert.setInsertQuery(PERSON, values);
		AppQueryManager.execute(insert);
	}

	/**
	 * The count is read from column 0 of the first record.
	 */
	private static int count(AppWhere where)
	{
		AppQuery count = new AppQuery();
		count.setCountQuery(PERSON, where);
		return AppQueryManager.execute(count).getInt(0);
	}
}
