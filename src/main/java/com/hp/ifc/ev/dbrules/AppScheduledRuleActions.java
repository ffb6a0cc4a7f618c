/*
 * Runs a timed rule task when its time comes: it looks up the rule again, reopens the entity with
 * a copy of the rule's attribute selection and re-evaluates the stored expression. Only when it
 * still holds are the stored actions run through AppDBRuleManager.runActions; both outcomes are
 * written to the rule log while monitoring.
 */
package com.hp.ifc.ev.dbrules;

import com.hp.ifc.ev.rules.AppEvaluateCondition;
import com.hp.ifc.ev.rules.AppScheduledRuleTask;
import com.hp.ifc.rep.rules.dbrules.AppDBRuleInfo;
import com.hp.ifc.rep.rules.dbrules.AppDBRules;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.taskman.IAppScheduledTask;
import com.hp.ifc.wf.AppEntityHome;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppWorkflowManager;
import com.hp.ifc.wf.IAppEntity;

import java.util.Date;

public class AppScheduledRuleActions
{

	private final static String _context = "DBRuleManager";
	public static final String REVISION = "$Revision: 4 $";

	/**
	 * Tasks that are not AppScheduledRuleTask are ignored. The rule is looked up again by ID, so a
	 * rule deleted since scheduling makes ruleInfo null and the task is skipped.
	 */
	public static void run(final IAppScheduledTask scheduledTask)
	{

		if (scheduledTask instanceof AppScheduledRuleTask)
		{
			final AppScheduledRuleTask scheduledRuleTask =
				(AppScheduledRuleTask) scheduledTask;
			// The entity is reopened through the system session, not any user session.
			final AppSession sysSession = AppWorkflowManager.getSystemSession();

			//Get the current rule
			AppDBRuleInfo ruleInfo =
				AppDBRules.getRule(scheduledRuleTask.getRuleID());

			if (ruleInfo == null)
			{
				return;
			}

			if (AppDBRuleManager.getDebug())
			{
				AppLog.log(_context, "Rule \"" + ruleInfo.getName() +
					"\" evaluate scheduled condition and other conditions");
			}

			// Works on a copy rather than the rule's stored selection object.
			AppAttributeSelection complexSel =
				(AppAttributeSelection) ruleInfo.getAttributeSelection()
					.clone();

			//Refresh the appEntity within the determined selections
			final AppEntityHome entityHome =
				sysSession.getEntityHome(scheduledTask.getEntityID());

			// An unknown entity type yields no home, and the task then does nothing.
			if (entityHome != null)
			{
				final IAppEntity thisEntity =
					entityHome.open(scheduledTask.getPrimaryKeyIDValue(),
						complexSel);

				// The condition is checked again at fire time, so actions run only if it still
				// holds for the entity's current values.
				if (AppEvaluateCondition.evaluate(scheduledRuleTask
					.getExpression(), thisEntity, scheduledTask
					.getDescription(), true, false))
				{
					if (AppDBRuleManager.getDebug())
					{
						AppLog.log(_context, "Rule \"" + ruleInfo.getName() +
							"\" condition is true");
					}
					AppDBRuleManager.log("Condition true for scheduled task " +
						"scheduled at " + new Date(scheduledRuleTask.getWhen()) +
						" fired: " + "rule \"" + ruleInfo.getName() + "\"\n" );

					//Condition still true
					AppDBRuleManager.runActions(scheduledRuleTask
						.getDescription(), scheduledRuleTask.getActions(),
						thisEntity, scheduledRuleTask.getRuleID().longValue(),
						scheduledRuleTask.getPrimaryKeyIDValue().longValue());
				}
				else
				{
					if (AppDBRuleManager.getDebug())
					{
						AppLog.log(_context, "Rule \"" + ruleInfo.getName() +
							"\" condition is false");
					}
					AppDBRuleManager.log("Condition false for scheduled task " +
						"scheduled at " + new Date(scheduledRuleTask.getWhen()) +
						" fired: " + "rule \"" + ruleInfo.getName() + "\"\n" );
				}
			}
		}
	}
}
