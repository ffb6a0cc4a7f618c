/*
 * Reacts to entity create, save and delete events by finding the database rules registered for
 * each entity and action, checking them and running their actions. startup builds a one-thread
 * task manager and subscribes to change events, and it must run before any event arrives or
 * shutdown is called. For creates and saves, handleEvent filters rules by changed attributes and
 * opens the entity once with the merged attribute selections. It then evaluates each rule and runs
 * the actions of those that hold. Conditions with a time offset are queued as scheduled tasks, and
 * AppScheduledRuleActions runs them later. Deletions drop queued tasks for the key and run only
 * agent and email actions, while per-type monitors feed the server status text and an append-mode
 * log file records decisions while monitoring is on.
 */
package com.hp.ifc.ev.dbrules;

import com.hp.ifc.bus.AppEntityChangeEvent;
import com.hp.ifc.ev.AppEvent;
import com.hp.ifc.ev.AppEventQueueReader;
import com.hp.ifc.ev.IAppEventHandler;
import com.hp.ifc.ev.ag.AppAgentManager;
import com.hp.ifc.ev.rules.AppEvaluateCondition;
import com.hp.ifc.ev.rules.AppExecuteDataUpdate;
import com.hp.ifc.ev.rules.AppExecuteExternalDataUpdate;
import com.hp.ifc.ev.rules.AppExecuteSendEmail;
import com.hp.ifc.ev.rules.AppScheduledRuleTask;
import com.hp.ifc.ev.rules.AppUpdatedByDBRuleEntry;
import com.hp.ifc.ev.rules.AppUpdatedByDBRuleQueue;
import com.hp.ifc.net.AppConnectException;
import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.actions.IAppActionInfo;
import com.hp.ifc.rep.rules.AppRuleConditionCompound;
import com.hp.ifc.rep.rules.AppRuleConditionInfo;
import com.hp.ifc.rep.rules.IRuleExpression;
import com.hp.ifc.rep.rules.actions.AppRuleCmdExecInfo;
import com.hp.ifc.rep.rules.actions.AppRuleDataUpdatesInfo;
import com.hp.ifc.rep.rules.actions.AppRuleEmailInfo;
import com.hp.ifc.rep.rules.actions.AppRuleExternalUpdateInfo;
import com.hp.ifc.rep.rules.dbrules.AppDBRuleInfo;
import com.hp.ifc.rep.rules.dbrules.AppDBRules;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.types.AppCalendar;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppCompilerDirectives;
import com.hp.ifc.util.AppDebug;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.AppLogWriter;
import com.hp.ifc.util.AppMonitorAction;
import com.hp.ifc.util.AppSDServerStatus;
import com.hp.ifc.util.IAppSDServerStatus;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppQuery;
import com.hp.ifc.util.taskman.AppScheduledTasksQueue;
import com.hp.ifc.util.taskman.AppTaskManager;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppWorkflowManager;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppUseSupportHours;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

/**
 * The rule manager, that handles the entity change events.
 */
public final class AppDBRuleManager implements IAppEventHandler,
	IAppSDServerStatus {
	//Singelton instance
	private static final AppDBRuleManager self = new AppDBRuleManager();

	private final static String _context = "DBRuleManager";
	private static boolean debug = false; // flag toggeling debugging
	private static boolean monitoring = false; // flag toggeling monitoring

	/**
	 * Open only while monitoring is on; when it is null, log(context, message) writes nothing.
	 */
	private static AppLogWriter logWriter = null;

	/**
	 * One monitor per action type; runActions brackets each call with start/stop, and
	 * getSDServerStatusInfo reads the totals.
	 */
	private static AppMonitorAction commandExecAction = new AppMonitorAction(
		"Agent action(s)");
	private static AppMonitorAction emailAction = new AppMonitorAction(
		"Email action(s)");
	private static AppMonitorAction updateDataAction = new AppMonitorAction(
		"Data update action(s)");
	private static AppMonitorAction externalSystemAction =
		new AppMonitorAction("External system action(s)");

	/**
	 * Null until startup runs; evaluateRule hands every scheduled task to this manager.
	 */
	private static AppTaskManager putScheduleIntoQueueTaskManager = null;

	public static final String REVISION = "$Revision: 17 $";

	/**
	 * Starts the rule manager
	 */
	public static void startup()
	{
		String tmName = "DBRulePutScheduleIntoQueue Task Manager";
		Properties pold = new Properties();
		pold.put("owner", tmName);
		// With maxThreads and minThreads both 1, queue insertions handed over by evaluateRule run
		// one at a time on a single worker thread.
		pold.put("maxThreads", "1");
		pold.put("minThreads", "1");
		putScheduleIntoQueueTaskManager =
			new AppTaskManager(new ThreadGroup(tmName), false, pold);
		// Subscribing after the task manager exists means an event that schedules a task never
		// sees a null manager.
		AppEventQueueReader.subscribe(AppEntityChangeEvent.class, self);
		AppSDServerStatus.getInstance().registerStatusObject(self);
	}

	/**
	 * Stops the rule manager
	 */
	public static void shutdown()
	{
		// Precondition: startup must have run first, otherwise the task manager field is still
		// null.
		putScheduleIntoQueueTaskManager.cancel();
		AppEventQueueReader.unsubscribe(AppEntityChangeEvent.class, self);
	}

	/**
	 * Method specified by the interface IAppEventHandler. This method handles
	 * the input event AppEntityChangeEvent.
	 * 
	 * @param event
	 */
	public void handleEvent(AppEvent event)
	{
		// Catches every Throwable, including a ClassCastException for a non-AppEntityChangeEvent,
		// so a failing event is only logged; the "processed" line is written only on success.
		try
		{
			log("", AppEntityChangeEvent.class.getName() + " from "
				+ event.getCreationJavaTime() + " in process");
			handleEvent((AppEntityChangeEvent) event);
			log("", AppEntityChangeEvent.class.getName() + " from "
				+ event.getCreationJavaTime() + " processed" + "\n");
		}
		catch (Throwable e)
		{
			AppLog.log(_context, e);
		}
	}

	/**
	 * Handles the input event AppEntityChangeEvent.
	 * 
	 * @param event
	 */
	private static synchronized void handleEvent(AppEntityChangeEvent event)
	{
		// Static synchronized locks the class, so events from different threads are processed
		// strictly one at a time.
		try
		{
			AppQuery[] q1 = event.getQueries();

			// Each query in the event is handled on its own; a query whose entity and action have
			// no rules is skipped before any entity lookup.
			for (int i = 0; i < q1.length; i++)
			{
				AppQuery query = q1[i];
				AppOID entityID = query.getEntityID();
				int action = query.getAction();

				//Get all rules for this entity
				AppDBRuleInfo[] dbri =
					AppDBRules.getInfosForEntityAndAction(entityID, action);
				if (dbri == null || dbri.length == 0)
				{
					// no rules exist
					continue;
				}

				//Get primary key id for this entity
				AppOID primaryKeyID =
					AppObjectModel.getEntityInfo(entityID).getPrimaryKeyID();

				//Holding vars for logging
				AppOID id = null; //primary key owner
				StringBuffer rulesToEvaluate = new StringBuffer();
				StringBuffer rulesToNotEvaluate = new StringBuffer();

				StringBuffer execActions = new StringBuffer();
				StringBuffer notExecActions = new StringBuffer();

				// Codes other than 2, 3 and 4 match no case, so such queries do nothing.
				switch (action)
				{
					case 2 : // entity created
					case 3 : // entity saved
						// There is always only one id for these two actions
						if (query.getAction() == 2)
						{
							// id is stored in the Attribute value set
							id =
								(AppOID) query.getAttributeValues().getValue(
									primaryKeyID);
						}
						else
						{
							// id is stored in the key set
							id =
								(AppOID) query.getIdSet().begin().key();
						}

						//Determine which rules have to be evaluated,
						// keep these rules in the vector triggeredRules
						Vector triggeredRules = new Vector();
						for (int j = 0; j < dbri.length; j++)
						{
							//Get the current rule
							AppDBRuleInfo ruleInfo = dbri[j];
							//Skip blocked rules
							if (ruleInfo.getBlocked())
							{
								continue;
							}
							// An exception while checking one rule is logged and the loop moves on
							// to the next rule.
							try
							{
								AppOID ruleID = ruleInfo.getID();
								// remove both tests and consumes the entry, so one matching entry
								// suppresses exactly one save event; without it a data-update
								// action would re-trigger its own rule on every save it causes.
								if (query.getAction() == 3 &&
									//Remove the id of the saved entity from
									// the queue of entities updated by this rule
									AppUpdatedByDBRuleQueue.remove(new AppUpdatedByDBRuleEntry(
										ruleID.longValue(), id.longValue())) != null)
								{
									// DB ChangeEvent created by the data
									// update of this rule
									continue;
								}

								//check if one of the attributes in the rule
								// info has been changed
								if (ruleInfo.triggerAttributesInChangedValues(query
									.getAttributeValues()))
								{
									triggeredRules.addElement(ruleInfo);
									if (debug)
									{
										AppLog.log(_context, "Evaluate Rule: \"" +
											ruleInfo.getName() +
											"\" " +
											ruleInfo
												.getConditionsString(AppWorkflowManager
													.getSystemSession()));
									}
									// A comma goes only between names, e.g. two rules give "\"A\",
									// \"B\"".
									if (rulesToEvaluate.length() != 0)
									{
										rulesToEvaluate.append(", ");
									}
									rulesToEvaluate.append("\"" +
										ruleInfo.getName() + "\"");
								}
								else
								{
									// the rule should not be evaluated
									if (debug)
									{
										AppLog.log(_context, "Evaluate Rule: \"" +
											ruleInfo.getName() +
											ruleInfo
												.getConditionsString(AppWorkflowManager
													.getSystemSession()) +
											"\" not executed (changed attributes not in condition)");
									}
									if (rulesToNotEvaluate.length() != 0)
									{
										rulesToNotEvaluate.append(", ");
									}
									rulesToNotEvaluate.append("\"" +
										ruleInfo.getName() + "\"");
								}
							}
							catch (Throwable t)
							{
								AppLog.log(_context, t);
							}
						}

						//preprocess the logging strings
						rulesToEvaluate.insert(0, "Will evaluate rule(s): ");
						// Both lists are logged even when empty, e.g. just "Will not evaluate
						// rule(s): ".
						log(_context, rulesToEvaluate.toString());
						rulesToNotEvaluate.insert(0,
							"Will not evaluate rule(s): ");
						log(_context, rulesToNotEvaluate.toString());

						// No entity is opened when no rule was triggered.
						if (triggeredRules.size() > 0)
						{
							// merge the attribute selections of all
							// triggered rules
							AppAttributeSelection sel =
								new AppAttributeSelection();
							// Merging lets the entity be opened once with every attribute any
							// triggered rule reads.
							for (int j = 0; j < triggeredRules.size(); j++)
							{
								AppAttributeSelection selPart =
									((AppDBRuleInfo) triggeredRules
										.elementAt(j)).getAttributeSelection();
								sel.merge(selPart);
							}

							AppSession sysSession =
								AppWorkflowManager.getSystemSession();
							AppSession origSession;
							try
							{
								origSession =
									AppWorkflowManager.getSession(event
										.getSessionID());
							}
							catch (AppConnectException ce)
							{
								// When the user's session cannot be found, actions get a null
								// original session instead of failing the event.
								origSession = null;
							}
							// The entity is opened through the system session with the merged
							// selection, not through the user's session.
							IAppEntity entity =
								sysSession
									.getEntityHome(entityID)
									.open(id, sel);

							// Two passes: every triggered rule's condition is checked before the
							// actions of any rule run.
							Vector rtToExecute = new Vector();

							for (int j = 0; j < triggeredRules.size(); j++)
							{
								AppDBRuleInfo ruleInfo =
									(AppDBRuleInfo) triggeredRules.elementAt(j);

								//Evaluate the condition
								if (evaluateRule(entity, ruleInfo))
								{
									if (debug)
									{
										AppLog.log(_context, "Rule \"" +
											ruleInfo.getName() +
											"\" was valid, execute the actions");
									}
									if (execActions.length() != 0)
									{
										execActions.append(", ");
									}
									execActions.append("\"" +
										ruleInfo.getName() + "\"");
									rtToExecute.add(ruleInfo);
								}
								else
								{
									if (debug)
									{
										AppLog.log(_context, "Rule \"" +
											ruleInfo.getName() +
											"\": don't execute the actions");
									}
									if (notExecActions.length() != 0)
									{
										notExecActions.append(", ");
									}
									notExecActions.append("\"" +
										ruleInfo.getName() + "\"");
								}
							}
							// Actions run in the order the rules came from
							// getInfosForEntityAndAction; each call gets the rule ID and the
							// entity's key value.
							for (int j = 0; j < rtToExecute.size(); j++)
							{
								AppDBRuleInfo ruleToExecute =
									(AppDBRuleInfo) rtToExecute.elementAt(j);
								IAppActionInfo[] actions =
									ruleToExecute.getActions();

								//Now run the actions
								runActions(ruleToExecute.getName(), actions,
									entity, ruleToExecute.getID().longValue(),
									id.longValue(), origSession);
							}
							log(_context, entity.getEntityInfo().toString() +
								" " + entity.getFunctionalId());
							execActions.insert(0,
								"Condition(s) satisfied for rule(s): ");
							log(_context, execActions.toString());
							notExecActions.insert(0,
								"Condition(s) not satisfied for rule(s): ");
							log(_context, notExecActions.toString());
						}

						break;

					case 4 : // entity deleted
						// Any queued scheduled task for the deleted key is removed, so timed
						// actions never fire for it.
						AppScheduledTasksQueue.removeByPrimaryKeyValue(
							(AppOID) query.getIdSet().begin().key(), query
								.getEntityID());

						for (int j = 0; j < dbri.length; j++)
						{
							//Get the current rule
							AppDBRuleInfo ruleInfo = dbri[j];
							//Skip blocked rules
							if (ruleInfo.getBlocked())
							{
								continue;
							}
							AppDebug.println("Something deleted!");
							// For deletions there is no trigger-attribute check and no condition
							// evaluation; every non-blocked rule runs its delete actions.
							runActions(ruleInfo.getActions(), ruleInfo);
						}

						break;
				}
			}
		}
		catch (Throwable e)
		{
			AppLog.log(_context, e);
		}
	}

	/**
	 * Evaluates the condition associated with given ruleInfo object for the
	 * given entity.
	 * 
	 * @param entity
	 * @param ruleInfo
	 */
	private static boolean evaluateRule(final IAppEntity entity,
		final AppDBRuleInfo ruleInfo)
	{
		try
		{
			// The whole expression must hold now; false ends here without scheduling anything.
			if (!AppEvaluateCondition.evaluate(ruleInfo.getExpression(),
				entity, ruleInfo.getName(), false, debug))
			{
				return false;
			}
			final AppRuleConditionInfo scheduledCondition =
				getScheduledCondition(ruleInfo.getExpression());

			// No timed sub-condition means the actions run immediately, which is the only path
			// that returns true.
			if (scheduledCondition == null)
			{
				//The condition is satisfied!
				return true;
			}

			//Condition is valid and there is a time based condition,
			//we have to add the action to the scheduled tasks queue
			final long when = scheduledCondition.getWhen();
			// The description is stored in the task and later used as the rule name when its
			// actions run.
			final String description =
				ruleInfo.toString(entity.getSession()) +
					" " +
					AppDictionary.getInstance().getLabelText(
						1000030L) + ": " + entity.toString();

			// The task captures the expression and actions as they are now, together with entity
			// type, key and rule ID.
			final AppScheduledRuleTask scheduledRuleTask =
				new AppScheduledRuleTask(entity.getEntityInfo().getID(),
					entity.getID(), ruleInfo.getExpression(), ruleInfo
						.getActions(), ruleInfo.getID(), description);
			final boolean onlyExecuteOnce =
				scheduledCondition.getOnlyExecuteOnce();
			final boolean useSupportHours =
				scheduledCondition.getUseSupportHours();

			Double doubleTime =
				(Double) entity.getValue(scheduledCondition
					.getTimedAttribute());

			// If the timed attribute has no value, nothing is scheduled and the method returns
			// false.
			if (doubleTime != null)
			{
				// The timed attribute's time in milliseconds plus the offset, e.g. an offset of
				// 3600000 schedules the task one hour after the attribute's time.
				long scheduledTime =
					new AppCalendar(doubleTime.doubleValue()).toLong(false) +
						when;

				if (AppCompilerDirectives.DEBUG)
				{
					AppDebug.println("At " + new Date().toString() +
						" an action was scheduled at " +
						new Date(scheduledTime));
					if (AppCompilerDirectives.RULEMANAGERDEBUG)
					{
						AppDebug.println("Scheduled time  = " + scheduledTime);
						AppDebug.println("Scheduled date  = " +
							(new Date(scheduledTime)).toString());
						AppDebug.println("Current time    = " +
							(new Date().getTime() + when));
						AppDebug.println("Current date    = " +
							(new Date(new Date().getTime() + when)).toString());
						if ((new Date().getTime() + when - scheduledTime) < 5000)
							AppDebug
								.println("Times are (almost) equal --> " + (new Date()
									.getTime() + when - scheduledTime));
					}
				}
				// When support hours apply and the entity supports them, the offset is recomputed
				// through calculateDate and replaces the plain sum.
				if (useSupportHours)
				{
					if (entity instanceof IAppUseSupportHours)
					{
						double sec = (double) when;
						// Milliseconds to days, e.g. 43200000 gives 0.5 days.
						double days = (sec / (1000 * 60 * 60 * 24.D));

						// The last element of the attribute path is passed as the timed attribute;
						// -1 when there is none.
						long timedAttributeID = -1;
						if (scheduledCondition.getAttribute() != null &&
							scheduledCondition
								.getAttribute().length > 0)
						{
							timedAttributeID =
								scheduledCondition.getAttribute()[scheduledCondition
									.getAttribute().length - 1].longValue();
						}

						// A negative offset becomes a positive day count with plus false, e.g.
						// -86400000 gives 1.0 day with plus false.
						boolean plus = true;
						if (days < 0)
						{
							plus = false;
							days = -1. * days;
						}
						Double doubleTimeTmp =
							((IAppUseSupportHours) entity)
								.calculateDate(doubleTime, new Double(days),
									timedAttributeID, plus);
						scheduledTime =
							new AppCalendar(doubleTimeTmp.doubleValue())
								.toLong();
					}
				}
				if (debug)
				{
					AppLog.log(_context, "At " + new Date().toString() +
						" an action was scheduled at " +
						new Date(scheduledTime) + " for " +
						entity.getEntityInfo().getName() +
						(entity.getFunctionalId() == null ? "" : " " +
							entity.getFunctionalId()) + " by rule " +
						ruleInfo.getName());
				}
				log(_context, "At " + new Date().toString() +
					" an action was scheduled at " + new Date(scheduledTime) +
					" for " + entity.getEntityInfo().getName() +
					(entity.getFunctionalId() == null ? "" : " " +
						entity.getFunctionalId()) + " by rule " +
					ruleInfo.getName());
				// Set after all adjustments, so the task carries the final time that is also
				// logged.
				scheduledRuleTask.setWhen(scheduledTime);

				// Put the scheduledRuleTask into the queue on another thread
				putScheduleIntoQueueTaskManager.schedule(new Runnable() {
					public void run()
					{
						try
						{
							AppScheduledTasksQueue.put(scheduledRuleTask,
								onlyExecuteOnce);
						}
						catch (Throwable t)
						{
							AppLog.log(_context, t);
						}
					}
				});
			}
		}
		catch (Throwable e)
		{
			AppLog.log(_context, e);
		}
		// Also reached after a task was scheduled, so the caller does not run the actions now, and
		// after any exception.
		return false;
	}

	/**
	 * Method to check and retrieve a possible scheduled condition of the given
	 * condition compound.
	 * 
	 * @param factor
	 * @return RuleConditionInfo
	 */
	private static AppRuleConditionInfo getScheduledCondition(
		AppRuleConditionCompound factor)
	{
		AppRuleConditionInfo condition = null;
		// Searches depth first and returns the first condition with a non-zero offset, or null.
		IRuleExpression[] expressions = factor.getExpressionsExlusiveBlocked();

		if (expressions != null)
		{
			for (int j = 0; j < expressions.length; j++)
			{
				if (expressions[j] instanceof AppRuleConditionCompound)
				{
					// A nested compound without a timed condition leaves condition null, so the
					// loop goes on with the next expression.
					condition =
						getScheduledCondition((AppRuleConditionCompound) expressions[j]);
				}
				else
				{
					if (expressions[j] instanceof AppRuleConditionInfo)
					{
						AppRuleConditionInfo condi =
							(AppRuleConditionInfo) expressions[j];
						// An offset of 0 marks a condition without a time component.
						if (condi.getWhen() != 0)
						{
							condition = condi;
						}
					}
				}
				if (condition != null)
				{
					break;
				}
			}
		}

		return condition;
	}

	/**
	 * Runs all given actions
	 * 
	 * @param ruleName
	 * @param actions
	 * @param entity
	 * @param ruleID
	 * @param primaryKeyID
	 */
	protected static void runActions(final String ruleName,
		final IAppActionInfo[] actions, final IAppEntity entity,
		final long ruleID, final long primaryKeyID)
	{
		// Overload without an original session, used for scheduled runs.
		runActions(ruleName, actions, entity, ruleID, primaryKeyID, null);
	}

	/**
	 * Run all given actions
	 * 
	 * @param ruleName
	 * @param actions
	 * @param entity
	 * @param ruleID
	 * @param primaryKeyID
	 * @param originalSession
	 *            session of the user who changes some data (used in
	 *            AppExecuteDataUpdate)
	 */
	protected static void runActions(final String ruleName,
		final IAppActionInfo[] actions, final IAppEntity entity,
		final long ruleID, final long primaryKeyID,
		final AppSession originalSession)
	{
		try
		{
			// The catch sits outside the loop, so an exception in one action skips all remaining
			// actions of that rule.
			for (int j = 0; j < actions.length; j++)
			{
				final IAppActionInfo action = actions[j];
				if (action.isEnabled())
				{
					// Disabled actions and types other than 3, 6, 7 and 9 are passed over.
					switch (action.getType())
					{
						case 3 : // external system update
							externalSystemAction.startMonitorAction(action);
							AppExecuteExternalDataUpdate.execute(false,
								(AppRuleExternalUpdateInfo) action, ruleID,
								ruleName, AppWorkflowManager.getSystemSession(),
								entity, true);
							externalSystemAction.stopMonitorAction();
							break;
						case 6 : // agent command execution
							commandExecAction.startMonitorAction(action);
							AppAgentManager.appAgentActionDispatch(false, entity,
								(AppRuleCmdExecInfo) action, ruleName);
							commandExecAction.stopMonitorAction();
							break;
						case 7 : // data update
							updateDataAction.startMonitorAction(action);
							AppExecuteDataUpdate
								.execute(false, entity,
									(AppRuleDataUpdatesInfo) action, ruleID,
									primaryKeyID, ruleName, true,
									originalSession);
							updateDataAction.stopMonitorAction();
							break;
						case 9 : // send email
							emailAction.startMonitorAction(action);
							// The email is sent on the shared "SendEmail Task Manager", so the
							// monitor here times only the hand-off, not the send.
							AppTaskManager.getTaskManager(
								"SendEmail Task Manager").schedule(new Runnable() {
								public void run()
								{
									try
									{
										AppExecuteSendEmail.execute(false, entity,
											(AppRuleEmailInfo) action, ruleName);
									}
									catch (Throwable t)
									{
										AppLog.log(_context, t);
									}
								}
							});
							emailAction.stopMonitorAction();
							break;
					}
				}
			}
		}
		catch (Throwable e)
		{
			AppLog.log(_context, e);
		}
	}

	/**
	 * Runs the actions for the deletion of entities
	 * 
	 * @param actions
	 * @param ruleInfo
	 */
	private static void runActions(final IAppActionInfo[] actions,
		final AppDBRuleInfo ruleInfo)
	{
		try
		{
			final String ruleName = ruleInfo.getName();
			for (int j = 0; j < actions.length; j++)
			{
				final IAppActionInfo action = actions[j];
				if (action.isEnabled())
				{
					switch (action.getType())
					{
						case 6 : // agent command execution
							commandExecAction.startMonitorAction(action);
							// The entity is gone, so null is passed as entity, only agent and
							// email actions run, and the debug flag is forwarded.
							AppAgentManager.appAgentActionDispatch(debug, null,
								(AppRuleCmdExecInfo) action, ruleName);
							commandExecAction.stopMonitorAction();
							break;
						case 9 : // send email
							emailAction.startMonitorAction(action);
							AppExecuteSendEmail.execute(debug, null,
								(AppRuleEmailInfo) action, ruleName);
							emailAction.stopMonitorAction();
							break;
					}
				}
			}
		}
		catch (Throwable e)
		{
			AppLog.log(_context, e);
		}
	}

	/**
	 * Method to toggle the debug flag.
	 */
	public static void setDebug(final boolean dbg)
	{
		debug = dbg;
	}

	static boolean getDebug()
	{
		return debug;
	}

	/**
	 * Method to toggle the monitoring flag.
	 */
	public static void setMonitoring(final boolean monitor)
	{
		// The flag is set even if opening the log file fails; logging then stays silent because
		// logWriter is null.
		monitoring = monitor;
		try
		{
			setLogger(monitor);
		}
		catch (IOException ioe)
		{
			AppLog.log("Rule Monitor", ioe.getMessage());
		}

		AppLog.log(_context, "Rule monitoring active = " + monitoring);
	}

	static boolean isMonitoring()
	{
		return monitoring;
	}

	public static void log(final String msg)
	{
		log(_context, msg);
	}

	private static void log(final String context, final String message)
	{
		// Messages are dropped unless monitoring is on and the log file is open.
		if (isMonitoring() && logWriter != null)
		{
			logWriter.log(context, message);
		}
	}

	private static void log(final String context, final Throwable t)
	{
		// Goes to the general log always and to the rule log only while monitoring.
		AppLog.log(context, t);
		log(context, t.toString());
	}

	/**
	 * Implements the interface IAppSDServerStatus. This method gives a status
	 * to the Service Desk Server
	 */
	public String getSDServerStatusInfo()
	{
		//Show the summary
		StringBuffer result = new StringBuffer();
		result.append("Rule manager statistics: \n");
		// Any exception discards the partial text and replaces it with the fixed message.
		try
		{
			result.append(updateDataAction.getMonitoredInfo());
			result.append(commandExecAction.getMonitoredInfo());
			result.append(emailAction.getMonitoredInfo());
			result.append(externalSystemAction.getMonitoredInfo());
		}
		catch (Exception e)
		{
			// The monitored values may not be available yet
			result.delete(0, result.length());
			result.append("Rule manager statistics: \n");
			result.append("\tNot enough data retrieved yet...\n");
		}

		return result.toString();
	}

	private static void setLogger(boolean on) throws IOException
	{
		// Turning off closes and releases the writer; a later call with true reopens the file.
		if (on == false)
		{
			if (logWriter != null)
			{
				logWriter.close();
				logWriter = null;
			}
		}
		else
		{
			if (logWriter != null)
			{
				// Already open: calling with true again keeps the current writer.
				return;
			}

			String path = AppSystem.getLogFolder();
			// The name is appended directly, so the log folder string must end with a path
			// separator.
			String filename = path + "rulemanager.log";
			File file = new File(filename);
			// An existing file must be writable; otherwise the parent directory must be writable
			// so the file can be created.
			if (file.exists())
			{
				if (!file.canWrite())
				{
					throw new IOException("Not writable: " +
						file.getAbsolutePath());
				}
			}
			else
			{
				try
				{
					File dir = new File(file.getParent());
					//the parent is null for a path without directory,
					// which makes the File constructor throw a NPE
					if (dir != null && !dir.canWrite())
					{
						throw new IOException("Directory not writable: " +
							dir.getAbsolutePath());
					}
				}
				catch (NullPointerException npe)
				{
					//nop
				}
			}

			//open the file for appending
			boolean append = true;
			// Opened in append mode, so earlier entries survive each time monitoring is switched
			// on.
			logWriter =
				new AppLogWriter(new FileWriter(file.getAbsolutePath(), append));
		}
	}
}
