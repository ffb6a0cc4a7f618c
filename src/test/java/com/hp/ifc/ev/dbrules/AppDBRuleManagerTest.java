package com.hp.ifc.ev.dbrules;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import com.hp.ifc.bus.ps.IAppServerEntity;
import com.hp.ifc.da.AppQueryManager;
import com.hp.ifc.da.DatabaseStandIn;
import com.hp.ifc.ev.AppEventManager;
import com.hp.ifc.ev.rules.AppScheduledRuleTask;
import com.hp.ifc.rep.actions.IAppActionInfo;
import com.hp.ifc.rep.functions.AppValueContainer;
import com.hp.ifc.rep.rules.AppRuleConditionCompound;
import com.hp.ifc.rep.rules.AppRuleConditionInfo;
import com.hp.ifc.rep.rules.IRuleExpression;
import com.hp.ifc.rep.rules.actions.AppRuleDataUpdatesInfo;
import com.hp.ifc.rep.rules.actions.AppRuleUpdateDataInfo;
import com.hp.ifc.rep.rules.dbrules.AppDBRuleInfo;
import com.hp.ifc.sys.AppOIDFactory;
import com.hp.ifc.sys.AppORB;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppUtilities;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppAttributeValues;
import com.hp.ifc.util.marshal.AppQuery;
import com.hp.ifc.util.taskman.AppScheduledTasksInfoManager;
import com.hp.ifc.util.taskman.AppScheduledTasksQueue;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppWorkflowManager;
import com.hp.ifc.wf.IAppEntity;

/**
 * The database-rule manager and the scheduled-task queue of the server, with one stored rule:
 * a person saved as active gets a salary of 1000.
 */
public class AppDBRuleManagerTest
{
	private static final long PERSON = 7001L, NAME = 7002L, ACTIVE = 7004L, SALARY = 7005L;
	private static final long DB_RULES = 281481595191297L, INFO = 2898919518L;

	private static AppSession session;
	private static AppOID ruleId;
	private static AppRuleConditionCompound condition;
	private static IAppActionInfo[] actions;

	@BeforeClass
	public static void startRuleManager() throws Exception
	{
		DatabaseStandIn.bootBusinessLayer();
		session = AppWorkflowManager.getSystemSession();
		// The condition holds when ACTIVE equals TRUE.
		condition = new AppRuleConditionCompound(new IRuleExpression[] {
			new AppRuleConditionInfo(new AppOID[] { new AppOID(ACTIVE) }, 0, new Object[] { Boolean.TRUE }, 0, null, false, false, false) },
			true, false);
		// The single action sets SALARY to 1000 on the person.
		actions = new IAppActionInfo[] { new AppRuleDataUpdatesInfo(AppOIDFactory.create(), new AppOID(PERSON), true,
			new AppRuleUpdateDataInfo[] { new AppRuleUpdateDataInfo(new AppOID[] { new AppOID(SALARY) },
				new AppValueContainer(new Double(1000), null, null)) }) };
		ruleId = AppOIDFactory.create();
		AppDBRuleInfo rule = new AppDBRuleInfo(ruleId, "Active persons earn 1000", null, new AppOID(PERSON), new int[] { 2, 3 },
			null, condition, actions, false);
		// The rule is saved before the event manager starts, so it is already in the store at
		// startup.
		IAppEntity item = session.getEntityHome(DB_RULES).openNew(new AppAttributeSelection());
		item.setValue(21L, ruleId);
		item.setValue(INFO, AppUtilities.objectToSerializedString(rule));
		item.saveEdit();
		new AppEventManager().startup();
	}

	@Test
	public void savedItemGetsTheActionOnlyWhenTheConditionHolds() throws Exception
	{
		// The saves go through the server proxy so they raise the save event. A plain
		// AppQueryManager insert does not.
		IAppServerEntity server = (IAppServerEntity) AppORB.proxyOf(IAppServerEntity.class, session.getServerURL());
		AppOID idle = AppOIDFactory.create(), busy = AppOIDFactory.create();
		server.save(session.getID(), PERSON, null, new AppQuery[] { insert(idle, "Idle", false) });
		// Idle is saved first. Once Busy has its salary, the extra 500 ms leave time for any
		// action on Idle to show.
		server.save(session.getID(), PERSON, null, new AppQuery[] { insert(busy, "Busy", true) });

		assertEquals(new Double(1000), waitForSalary(busy));
		Thread.sleep(500);
		assertNull(salary(idle));
	}

	@Test
	public void scheduledTaskRunsWhenDueAndLeavesTheStore() throws Exception
	{
		AppOID person = AppOIDFactory.create();
		// The condition is passed in as it stands; only the task may set the salary.
		AppQueryManager.execute(insert(person, "Later", true));	// no event: only the task sets the salary
		AppScheduledRuleTask task = new AppScheduledRuleTask(new AppOID(PERSON), person, condition, actions, ruleId, "salary later");
		// The task is due 1.5 s from now, so the salary is still null at the check below.
		task.setWhen(System.currentTimeMillis() + 1500);
		AppScheduledTasksQueue.put(task);
		assertEquals(1, AppScheduledTasksInfoManager.getScheduledTasks().length);
		assertNull(salary(person));

		assertEquals(new Double(1000), waitForSalary(person));
		// Removal from the store may lag behind the update, so the test polls for up to 5 s.
		for (int i = 0; i < 50 && AppScheduledTasksInfoManager.getScheduledTasks().length > 0; i++)
			Thread.sleep(100);
		assertEquals(0, AppScheduledTasksInfoManager.getScheduledTasks().length);
	}

	private static AppQuery insert(AppOID id, String name, boolean active)
	{
		AppAttributeValues values = new AppAttributeValues();
		values.setValue(21L, id);
		values.setValue(NAME, name);
		values.setValue(ACTIVE, Boolean.valueOf(active));
		AppQuery insert = new AppQuery();
		insert.setInsertQuery(new AppOID(PERSON), values);
		return insert;
	}

	private static Double salary(AppOID person)
	{
		AppAttributeSelection selection = new AppAttributeSelection();
		selection.putValue(SALARY);
		// The value is null until an action has set the salary.
		return session.getEntityHome(PERSON).open(person, selection).getValueAsDouble(SALARY);
	}

	private static Double waitForSalary(AppOID person) throws InterruptedException
	{
		// The test polls for up to 100 × 100 ms = 10 s, then reads once more.
		for (int i = 0; i < 100 && salary(person) == null; i++)
			Thread.sleep(100);
		return salary(person);
	}
}
