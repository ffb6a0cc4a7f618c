/*
 * Sends workflow notifications when an update query changes an entity instance's approval or
 * assignment, working from the attribute values the query carries. checkForApproval opens the
 * instance and schedules an e-mail to each approver who has not yet been mailed and whose account
 * allows it. The template for that mail comes from the table keyed by entity id.
 * checkForNewAssignment reads the changed assignee person and workgroup, and actionAssign resolves
 * the recipient accounts and queues two background tasks: online messages to registered clients,
 * and one combined e-mail. The static template tables and monitor actions are shared by all
 * callers, and getStatusInfo reports the monitor actions.
 */
package com.hp.itsm.srv;

import com.hp.idk.rep.WFEmail;
import com.hp.ifc.bus.AppServerEntity;
import com.hp.ifc.da.AppQueryManager;
import com.hp.ifc.net.AppURL;
import com.hp.ifc.net.mq.AppEntityMessage;
import com.hp.ifc.net.mq.AppMessageQueue;
import com.hp.ifc.rep.AppMailAccount;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppCompilerDirectives;
import com.hp.ifc.util.AppDebug;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.AppMonitorAction;
import com.hp.ifc.util.AppOIDPool;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppAttributeValues;
import com.hp.ifc.util.marshal.AppCriterium;
import com.hp.ifc.util.marshal.AppIdSet;
import com.hp.ifc.util.marshal.AppQuery;
import com.hp.ifc.util.marshal.AppVector;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.IAppIterator;
import com.hp.ifc.util.marshal.recordset.AppField;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.util.taskman.AppTaskManager;
import com.hp.ifc.wf.AppWorkflowManager;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;
import com.hp.itsm.common.cl.WFApprovalStatus;
import com.hp.itsm.srv.email.EmailParser;
import com.hp.itsm.srv.email.IEmailTemplate;

import java.io.IOException;
import java.util.Hashtable;

public class SrvWorkFlow extends AppServerEntity
{
	/**
	 * These three OIDs address nested assignment values: the outer attribute holds a value set
	 * whose keys are the person and workgroup OIDs.
	 */
	private static final AppOID	assignmentAttrOID			= AppOIDPool.getOID(665649208L);	//changedByAssignment
	private static final AppOID	assigneePersonOID			= AppOIDPool.getOID(665649185L);	//changedByAssignment/person
	private static final AppOID	assigneeWorkgroupOID		= AppOIDPool.getOID(665649183L);	//changedByAssignment/workgroup

	/**
	 * Each send path starts its action before an attempt and stops it in a finally block, so the
	 * reported info brackets each attempt even when it throws.
	 */
	private static AppMonitorAction sendMailAssignerAction = new AppMonitorAction("Send mail to assigner action(s)");
	private static AppMonitorAction sendOnlineMsgAction = new AppMonitorAction("Send online message to assigner action(s)");
	private static AppMonitorAction sendMailApproverAction = new AppMonitorAction("Send mail to approver action(s)");

	/**
	 * Sending runs on these named task managers rather than on the caller's thread, so a slow mail
	 * server or unreachable client does not hold up the update that triggered the notification.
	 */
	private static AppTaskManager sendMailTaskManager = AppTaskManager.getTaskManager("SendEmail Task Manager");
	private static AppTaskManager sendOnlineMsgTaskManager =  AppTaskManager.getTaskManager("SendOnlineMessage Task Manager");

	/*
	* Mapping from entity id (as string) to the id of the e-mail template used for the notification
	*/
	private static final Hashtable AssignmentNotificationEmailMapping = new Hashtable();
	/**
	 * Keys are entity ids turned into decimal strings with "" + id, so lookups must build the key
	 * the same way, as sendMail does with "" + entityID.longValue(). An entity id absent from a
	 * table gives a null template id to getEmailTemplate.
	 */
	private static final Hashtable ApprovalNotificationEmailMapping = new Hashtable();

	public static final String REVISION = "$Revision: 44 $";

	/**
	 * Holds one account row read by getAccounts. The ...4Group flags apply when the notification
	 * targets a workgroup with no person, and the plain flags apply when a person is assigned.
	 * sendOnlineMessage checks the InTray flags and sendMail checks the Email flags.
	 */
	static class Account
	{
		public AppOID ID;
		public String emailAddress;
		public boolean allowInTray4Group;
		public boolean allowEmail4Group;
		public boolean allowInTray;
		public boolean allowEmail;

		public Account(long ID, String emailAddress, 
						boolean allowInTray4Group, boolean allowEmail4Group,
						boolean allowInTray, boolean allowEmail)
		{
			this.ID = new AppOID(ID);
			this.emailAddress = emailAddress;
			this.allowInTray4Group = allowInTray4Group;
			this.allowEmail4Group = allowEmail4Group;
			this.allowInTray = allowInTray;
			this.allowEmail = allowEmail;
		}
	}

	/**
	 * Both tables are filled with the same six entity ids, so every entity type that has an
	 * assignment template also has an approval template.
	 */
	static
	{
		//Assignment email notification id mapping
		AssignmentNotificationEmailMapping.put("" + 563019801, AppOIDPool.getOID(633318786728013L));//service call (Help desk)
		AssignmentNotificationEmailMapping.put("" + 743309320, AppOIDPool.getOID(633318786728014L));//problem
		AssignmentNotificationEmailMapping.put("" + 717488173, AppOIDPool.getOID(633318786728015L));// known error
		AssignmentNotificationEmailMapping.put("" + 724041768, AppOIDPool.getOID(633318786728017L));//change request
		AssignmentNotificationEmailMapping.put("" + 556859410, AppOIDPool.getOID(633318786728018L));
		AssignmentNotificationEmailMapping.put("" + 281478598230022L, AppOIDPool.getOID(633318786728016L));//to do task
		/*
		* Approval notification email id mapping
		*/
		ApprovalNotificationEmailMapping.put("" + 563019801, AppOIDPool.getOID(633318796099661L));//service call (Help desk)
		ApprovalNotificationEmailMapping.put("" + 743309320, AppOIDPool.getOID(633318796099665L));//problem
		ApprovalNotificationEmailMapping.put("" + 717488173, AppOIDPool.getOID(633318796099662L));// known error
		ApprovalNotificationEmailMapping.put("" + 724041768, AppOIDPool.getOID(633318796099663L));//change request
		ApprovalNotificationEmailMapping.put("" + 556859410, AppOIDPool.getOID(633318796099666L));
		ApprovalNotificationEmailMapping.put("" + 281478598230022L, AppOIDPool.getOID(633318796099664L));//to do task
	}

	/**
	 * Appends the monitor info in the order assigner mail, approver mail, online message, and adds
	 * no separators between them.
	 */
	public static String getStatusInfo()
	{
		StringBuffer sb = new StringBuffer();

		sb.append(sendMailAssignerAction.getMonitoredInfo());
		sb.append(sendMailApproverAction.getMonitoredInfo());
        sb.append(sendOnlineMsgAction.getMonitoredInfo());

		return sb.toString();
	}

	/**
	 * Mails approvers only when the nested approval values carry a status equal to the active
	 * approval status and the default mail account has a non-empty SMTP server; in every other
	 * case it returns without doing any work.
	 */
	public static void checkForApproval(final AppQuery query) {
		AppAttributeValues values = query.getAttributeValues();
		if(values != null)
		{
			//only send email for Active status
			AppAttributeValues values1 = (AppAttributeValues) values.getValue(AppOIDPool.getOID(281478248988673L));//approval
			if( values1 == null )
				return;
			{
				final AppOID status = (AppOID) values1.getValue(281478244990977L);
				if(status != null && status.equals(WFApprovalStatus.getActiveStatus(AppWorkflowManager.getSystemSession()))
						&&
						AppMailAccount.getDefaultMailAccount().getSMTPServer() != null
						&&
						AppMailAccount.getDefaultMailAccount().getSMTPServer().length() > 0 )
				{
					// The instance id is the first id of the query's id set when there is one,
					// otherwise attribute 21 of the values, so only one instance is handled even
					// when the id set holds several.
					final AppOID instanceID = query.getIdSet() != null ? query.getIdSet().getFirstID() : (AppOID) values.getValue(21L);
					final long entityID = query.getEntityID().longValue();

					// The instance is opened with an empty selection. If the entity or its
					// approval is null, approvalIDs stays empty and the loop below does nothing.
					final IAppEntity entity = AppWorkflowManager.getSystemSession().getEntityHome(entityID).open(instanceID, new AppAttributeSelection());

					//Approval details
					IAppEntity approval = entity == null ? null : entity.getValueAsEntity(281478248988673L);
					
					//Approvals
					IAppEntitySet approvals = approval == null ? null : approval.getValueAsSet(281478244794385L);

					//Approvals IDs
					AppOID[] approvalIDs = approvals == null ? new AppOID[0] : approvals.getIdList();

					for(int i = 0; i < approvalIDs.length; i++)
					{
						// The nested selection loads the approver account's e-mail address and
						// mail-approvals flag in the same open call as the approval itself.
						AppAttributeSelection selAttrs = new AppAttributeSelection();
						selAttrs.putValue(757989457L);//Email Address 
						selAttrs.putValue(281484590120962L);//Mail Approvals

						IAppEntity entityApproval = approvals.open(approvalIDs[i], new AppAttributeSelection(281478244990991L, selAttrs));//Approver

						//test if it had been emailed
						if(entityApproval.getValue(281478244990993L) == null)//not sent yet
						{
							IAppEntity entityAccount = entityApproval.getValueAsEntity(281478244990991L);//approver
							if(entityAccount.getValueAsBoolean(281484590120962L))//send email?
							{
								// The template is chosen by entity id. For example, entity
								// 743309320 maps to the approval template registered for it in the
								// static block.
								final IEmailTemplate template = EmailParser.getEmailSettings().getEmailTemplate((AppOID)ApprovalNotificationEmailMapping.get("" + entityID));
								try{
									final String to = entityAccount.getValueAsString(757989457L);
									// The monitor action only spans the scheduling step. The send
									// itself runs later on the task manager thread, and any
									// failure there is logged inside the Runnable.
									sendMailApproverAction.startMonitorAction("sending mail to " + to);
									sendMailTaskManager.schedule(new Runnable(){
										public void run(){
											try{
									
												// The entity, template and address are final locals
												// so the anonymous Runnable can capture them after
												// this method returns.
												template.setContext(entity, WFEmail.EmailSourceEnum.emEmailByApproval).sendMail(to, null, entity, null, null, null);
											}
											catch(Throwable e){AppLog.log(e);}
										}
									});
								}
								catch(Throwable e)
								{
									AppLog.log(e);
								}
								finally{
									sendMailApproverAction.stopMonitorAction();
								}
							}
						}
					}
				}
			}
		}
	}

	/*
	 * Notifies the assignees (online message and e-mail) when the assignment
	 * of the changed entity instances was modified.
	 */

	public static void checkForNewAssignment(final AppQuery query)
	{
		AppAttributeValues values = query.getAttributeValues();
		if(values == null)
			return;

		values = (AppAttributeValues) values.getValue(assignmentAttrOID);//changedByAssignment
		if(values == null)
			return;

		// Key presence separates "not changed" from "changed to empty": a key that is present with
		// a null value means that assignee was cleared.
		final boolean hasPersonKey = values.containsKey(assigneePersonOID);
		final boolean hasWorkgroupKey = values.containsKey(assigneeWorkgroupOID);

		// This id is used only when the query has no id set.
		final AppOID instanceID = (AppOID) query.getAttributeValues().getValue(AppOIDPool.getOID(21L));

		final AppOID toPerson = (AppOID) values.getValue(assigneePersonOID);
		final AppOID toWorkgroup = (AppOID) values.getValue(assigneeWorkgroupOID);
		// When the workgroup key is present and both values are null, the whole assignment was
		// cleared and nobody is notified. By contrast, {person: null} without a workgroup key
		// passes on, and actionAssign then looks up the current workgroup.
		if(toPerson == null && toWorkgroup == null && hasWorkgroupKey)
			return;

		// With an id set, each instance gets its own actionAssign call with the same assignee
		// values, so a bulk update schedules one pair of tasks per instance.
		AppIdSet idSet = query.getIdSet();
		if(idSet == null)
			actionAssign(query.getEntityID(), instanceID, toPerson, toWorkgroup, hasPersonKey, hasWorkgroupKey);
		else
			for(IAppIterator it = idSet.begin(); !it.atEnd(); it.advance())
				actionAssign(query.getEntityID(), (AppOID) it.key(), toPerson, toWorkgroup, hasPersonKey, hasWorkgroupKey);
	}

	/**
	 * Resolves recipients synchronously and then schedules the sends. Any failure during the
	 * lookup is logged and swallowed, so the caller's update continues.
	 */
	private static void actionAssign(final AppOID entityID, final AppOID instanceID, final AppOID toPerson, final AppOID toWorkgroup, final boolean hasPersonKey, final boolean hasWorkgroupKey)
	{
		try
		{
			AppOID workgroup = toWorkgroup;

			// Only the person was cleared: look up the instance's current workgroup
			if(hasPersonKey && toPerson == null && toWorkgroup == null && !hasWorkgroupKey)
			{
				AppDebug.println("get workgroup");
				AppQuery qry = new AppQuery();

				AppAttributeSelection selAttrs = new AppAttributeSelection(assigneeWorkgroupOID);	//current workgroup
				AppWhere where = new AppWhere(21L, instanceID);

				qry.setSelectQuery(entityID, selAttrs, where);
				AppRecordset rs = AppQueryManager.execute(qry);
				// Only a single matching row is used. A workgroup id of zero or below leaves
				// workgroup null, and if toPerson is also null, getAccounts returns null and
				// nothing is scheduled.
				if(rs.getRecordCount() == 1)
				{
					AppField field = rs.getField(0);
					long workgroupID = field.getLong();
					if(workgroupID > 0)
						workgroup = AppOIDPool.getOID(workgroupID);
				}
				rs.release();
			}

			// This is copied into a final local so both Runnables can capture the workgroup that
			// may have been looked up above.
			final AppOID assignedWorkgroup = workgroup;
			// When toPerson is non-null, the person's accounts are selected even if a workgroup is
			// also set.
			final com.hp.itsm.srv.SrvWorkFlow.Account[] accounts = getAccounts(toPerson, workgroup);//current assignee
			if(accounts != null)
			{	
				// The two tasks are independent, so a failure in one does not stop the other.
				// Their errors go to AppDebug.error rather than AppLog.
				sendOnlineMsgTaskManager.schedule(
					new Runnable()
					{
						public void run()
						{
							try
							{
								// The looked-up workgroup is passed, so when only the person was
								// cleared the current workgroup is used here.
								sendOnlineMessage(accounts, entityID, instanceID, toPerson, assignedWorkgroup);
							}
							catch(Throwable e)
							{
								AppDebug.error(e);
							}
						}
					}
				);

				sendMailTaskManager.schedule(
					new Runnable()
					{
						public void run()
						{
							try
							{
								sendMail(accounts, entityID, instanceID, toPerson, assignedWorkgroup);
							}
							catch(Throwable e)
							{
								AppDebug.error(e);
							}
						}
					}
				);
			}
		}
		catch(Throwable e)
		{
			AppLog.log(e);
		}
	}

	/**
	 * Returns null, never an empty array, when both arguments are null or no rows match; callers
	 * test for null. The person takes precedence, and workgroup members are queried only when
	 * person is null.
	 */
	private static Account[] getAccounts(final AppOID person, final AppOID workgroup)
	{
		if (person == null && workgroup == null)
			return null;

		AppQuery qry = new AppQuery();

		AppAttributeSelection selAttrs = new AppAttributeSelection();
		selAttrs.putValue(642973697L);	//Id
		selAttrs.putValue(757989457L);//E-mail address 
		selAttrs.putValue(633318802915865L);//Allow In Tray for workgroup
		selAttrs.putValue(633318802915858L);//Allow Email for workgroup
		selAttrs.putValue(3599630341L);			//Allow In Tray
		selAttrs.putValue(3599630340L);			//Allow Email

		AppWhere where = new AppWhere();
		AppCriterium criterium = new AppCriterium();
		if(person == null)
			criterium.putValue(new AppOID[]{AppOIDPool.getOID(797442116L), AppOIDPool.getOID(787874299L)}, workgroup);//list of workgroups
		else
			criterium.putValue(new AppOID[]{AppOIDPool.getOID(0x15L)}, person);		// Recipient/assignee (person)

		where.putValue(1, criterium);

		// The order of the putValue calls above fixes the field indexes 0 to 5 read below, so
		// adding or reordering a selection shifts those fields.
		qry.setSelectQuery(AppOIDPool.getOID(555155484L), selAttrs, where);	//Account

		AppRecordset rs = AppQueryManager.execute(qry);

		int count = rs.getRecordCount();
		if(count == 0)
		{
			rs.release();
			return null;
		}

		AppField[] fields = rs.getFields();
		AppField field0 = fields[0];
		AppField field1 = fields[1];
		AppField field2 = fields[2];
		AppField field3 = fields[3];
		AppField field4 = fields[4];
		AppField field5 = fields[5];

		final com.hp.itsm.srv.SrvWorkFlow.Account[] accounts = new com.hp.itsm.srv.SrvWorkFlow.Account[count];
		// The AppField objects are fetched once and read the current row, so each moveNext changes
		// the values they return.
		rs.moveFirst();
		for(int i = 0; i < count; i++)
		{
			accounts[i] = new com.hp.itsm.srv.SrvWorkFlow.Account(field0.getLong(), field1.getString(), field2.getBoolean(), field3.getBoolean(),field4.getBoolean(), field5.getBoolean());
			rs.moveNext();
		}
		rs.release();

		return accounts;
	}

	private static void sendOnlineMessage(final com.hp.itsm.srv.SrvWorkFlow.Account[] accounts, final AppOID entityID, final AppOID instanceID, final AppOID person, final AppOID workgroup) throws IOException
	{
		AppVector accountIDs = new AppVector();
		// A person assignment uses allowInTray, and a workgroup-only assignment uses
		// allowInTray4Group. For example, with person null and a workgroup set, an account with
		// allowInTray true but allowInTray4Group false is skipped.
		for(int i = 0; i < accounts.length; i++)
			if(accounts[i].allowInTray && person != null || accounts[i].allowInTray4Group && workgroup != null && person == null)
				accountIDs.putValue(accounts[i].ID);

		if(accountIDs.getSize() == 0)
			return;
		AppQuery qry = new AppQuery();
		AppAttributeSelection selAttrs = new AppAttributeSelection();
		selAttrs.putValue(4046520335L);	//sendingString
		selAttrs.putValue(4046520342L);	//recipients.port

		AppWhere where = new AppWhere();
		AppOID[] ida = (AppOID[])accountIDs.getAllItems(AppOID.class);
		where.putValue(1, new AppCriterium(4046520325L, ida)); //recipients
		// Selects, for every row whose recipients attribute matches one of the chosen account ids,
		// a sending string and a port; each row then gets one message.
		qry.setSelectQuery(AppOIDPool.getOID(4046520321L), selAttrs, where);
		AppRecordset rs = AppQueryManager.execute(qry);
		
		int count = rs.getRecordCount();
		if(count == 0)
		{
			// When no rows match, debug builds only read each account's custom person text field
			// through direct SQL and, if it is non-blank, send the same message to that host on a
			// fixed port. Release builds send nothing here.
			if (AppCompilerDirectives.DEBUG){
				for(int i = 0; i<accounts.length; i++){
					String strSQL = "select pec_persontext1 from itsm_per_custom_fields, itsm_persons where pec_per_oid = per_oid and per_acc_oid = " + accounts[i].ID.longValue();
					AppRecordset rset = AppQueryManager.executeQuery(strSQL, 11);
					if (rset.getRecordCount() == 1){
						String itpHost = rset.getField(0).getString();
						if (itpHost != null && !itpHost.trim().equals("")){
							AppMessageQueue.send(new AppURL("ITP", itpHost, 40999),
								false,
								new AppEntityMessage(3453550597L,
									"assignment",		//subject
									null,				//single/group
									2,
									entityID,			//targetEntity
									instanceID			//instanceID
								));
						}
					}
					rset.release();
				}
			}

			rs.release();
			return;
		}

		AppField[] fields = rs.getFields();
		AppField field0 = fields[0];	//Sending string
		AppField field1 = fields[1];	//port
		// One message is built and reused for every destination. The recipient marker is "w" when
		// there is no person and "p" otherwise.
		AppEntityMessage msg = new AppEntityMessage(
			3453550597L,
			"assignment",		//message
			person == null ? "w" : "p", //recipient
			2,
			entityID,		//targetEntity
			instanceID		//targetInstance
		);
		rs.moveFirst();
		for(int i = 0; i < count; i++)
		{
			// A failed send to one destination is caught without logging so the remaining
			// destinations still get the message. moveNext sits outside the try, so the cursor
			// always advances.
			try
			{
				sendOnlineMsgAction.startMonitorAction(field0.getString() + ":" + field1.getInt());
				AppMessageQueue.send(field0.getString(), field1.getInt(), false, msg);
			}
			catch(Throwable e)
			{
			}
			finally{
				sendOnlineMsgAction.stopMonitorAction();
			}
			rs.moveNext();
		}

		rs.release();
	}

	/**
	 * Builds a single comma-separated To list so that one mail reaches every recipient; for
	 * example, addresses A and B become "A, B". The eligibility rule mirrors sendOnlineMessage,
	 * using the Email flags, and blank addresses are skipped.
	 */
	private static void sendMail(final com.hp.itsm.srv.SrvWorkFlow.Account[] accounts, final AppOID entityID, final AppOID instanceID, final AppOID person, final AppOID workgroup) throws IOException
	{
		if(AppMailAccount.getDefaultMailAccount().getSMTPServer() == null || AppMailAccount.getDefaultMailAccount().getSMTPServer().length() == 0)
			return;

		String catenatedEmailAddresses = null;

		for(int i = 0; i < accounts.length; i++)
		{
			//Send email if allowed and there is a address
			if(
				(accounts[i].allowEmail && person != null ||
				accounts[i].allowEmail4Group && workgroup != null && person == null) &&
				accounts[i].emailAddress != null && !accounts[i].emailAddress.trim().equals("")
			)
			{
				if(catenatedEmailAddresses == null)
					catenatedEmailAddresses = accounts[i].emailAddress;
				else
					catenatedEmailAddresses += ", " + accounts[i].emailAddress;
			}
		}
		
		// With no eligible address, the method returns before opening the entity or looking up a
		// template.
		if (catenatedEmailAddresses == null || catenatedEmailAddresses.trim().equals(""))
			return;
		
		if (AppCompilerDirectives.DEBUG)
			AppDebug.println("Send e-mail about " + AppObjectModel.getEntityInfo(entityID).getText() + "[" + instanceID + "] to " + catenatedEmailAddresses);

		// The entity home is resolved through the object model's info for entityID, and the
		// instance is opened with an empty selection.
		IAppEntity entity = AppWorkflowManager.getSystemSession()
				.getEntityHome(AppObjectModel.getEntityInfo(entityID).getID().longValue())
				.open(instanceID, new AppAttributeSelection());

		IEmailTemplate template = EmailParser.getEmailSettings()
				.getEmailTemplate((AppOID) AssignmentNotificationEmailMapping.get("" + entityID.longValue()));
		// Exceptions from sending are not caught here. They reach the scheduling Runnable, which
		// reports them, while finally still stops the monitor action.
		try {
			sendMailAssignerAction.startMonitorAction("Sending mail to " + catenatedEmailAddresses);
			template.setContext(entity,
					WFEmail.EmailSourceEnum.emEmailByAssignment).sendMail(
							catenatedEmailAddresses,
							null, entity, null, null, null);			
		} finally {
			sendMailAssignerAction.stopMonitorAction();
		}
	}
}
