package com.hp.ifc.bus;

import com.hp.ifc.bus.ps.IAppServerEntity;
import com.hp.ifc.bus.replay.AppQueryLog;
import com.hp.ifc.da.AppQueryManager;
import com.hp.ifc.da.AppTransContext;
import com.hp.ifc.ev.AppEventQueue;
import com.hp.ifc.io.AppFile;
import com.hp.ifc.net.tcp.AppItpTransaction;
import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppCacheManager;
import com.hp.ifc.rep.AppConnectionInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.AppGeneralSettings;
import com.hp.ifc.rep.AppMsg;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.AppSettings;
import com.hp.ifc.rep.AppSettingsGroup;
import com.hp.ifc.sys.AppORB;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.sys.AppTimeZone;
import com.hp.ifc.sys.IAppObjectControl;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppCompilerDirectives;
import com.hp.ifc.util.AppDebug;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.AppUtilities;
import com.hp.ifc.util.SrvEntityUsageManager;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppAttributeValues;
import com.hp.ifc.util.marshal.AppCriterium;
import com.hp.ifc.util.marshal.AppIdSet;
import com.hp.ifc.util.marshal.AppQuery;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.IAppIterator;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppWorkflowManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;

/**
* AppServerEntity is the payload for a Session Object running in a IASP.
* The AppServerEntity is not only responsible for processing {@link AppQuery}s, but more important it 
* is the central object for controlling business logic.
* 
* @see com.hp.ifc.util.marshal.AppQuery
* @see com.hp.ifc.wf.AppSession
*  
*/
public class AppServerEntity implements IAppServerEntity {
	
	static{
		bLogging = false;
		AppSettingsGroup specialSettings = AppSettings.SERVER_SETTINGS.getSubGroup("replay\\recording");
		// Recording is turned on only when the setting is "true" and the action log class can be
		// loaded. If the class is missing, logging simply stays off.
		if (specialSettings != null && "true".equals(specialSettings.getProperty("record", "false"))) {
			try {
				Class.forName("com.hp.ifc.bus.replay.AppActionLog");
				bLogging = true;
			}
			catch (Exception e){
			}
		}
	}
	private static Hashtable serverEntityPool = new Hashtable();
	private static boolean bLogging;
	/**
	* Finds the records selected by the query.
	* Override trueFind to enhance logic.
	* <p>
	* Use AppWorkFlowManager methods to get an AppSession object out of an id.
	* Typically you would use its methods to get layout data out of the Dictionary object. 
	* You just pass information like EntityID around, layout data is worked out later. For 
	* pregeneration in a Flash UI, use dictionary methods for extraction of data.
	* @return {@link AppRecordset}, either empty, a single record or many records.
	* @see com.hp.ifc.util.marshal.recordset.AppRecordset
	* @see com.hp.ifc.util.marshal.AppQuery
	*/
	public final AppRecordset find(int sessionID, AppQuery query) {
		// general
		if (bLogging) {
			AppQueryLog.log(sessionID, 1, 0L, query);
		}
		// Passing null makes the overload open a select context and release it again afterwards.
		AppRecordset rs = find(null, sessionID, query);
		
		// story logging
		AppItpTransaction t = AppItpTransaction.getCurrentTransaction();
		// The request is recorded after the find, because the method name depends on the result.
		// Exactly one record is named "open<Entity>", while zero or several records are named
		// "find<Entity>".
		if (t != null) {
			AppEntityInfo ei = AppObjectModel.getEntityInfo(query.getEntityID());
			String methodName;
			if (rs.getRecordCount() != 1) methodName = "find" + ei.getName();
			else methodName =  "open" + ei.getName();
			t.setCurrentRequest("AppServerEntity", methodName, new Object[] {query}, true);
		}
		return rs;
	}
	
	/**
	* Finds the records selected by the query, within the given transaction context
	* (a select context is used when none is given).
	* Override trueFind to enhance logic.
	* @return {@link AppRecordset}, either empty, a single record or many records.
	* @see com.hp.ifc.util.marshal.recordset.AppRecordset
	* @see com.hp.ifc.util.marshal.AppQuery
	*/			
	public final AppRecordset find(AppTransContext context, int sessionID, AppQuery query) {
		// find only accepts queries with action 1. count uses 5, and save dispatches 2, 3 and 4.
		AppDebug.assertTrue(query.getAction() == 1);

		AppSession session= AppWorkflowManager.getSession(sessionID);
		if (context == null) context = AppTransContext.getContextForSelect();
		try {
			AppServerEntity se = getServerEntity(query.getEntityID());
			return se.trueFind(context, session, query);
		} finally {
			// The context is released only when it is not part of an open transaction. A context
			// that belongs to a transaction is left for its owner to commit or release.
			if (!context.inTransaction()) context.release();
		}
	}

	/**	
	* Execute query to check if a record exists.
	* @return the number of records found.
	*/
	public final int count(int sessionID, AppQuery query) {
		// general
		if (bLogging) {
			AppQueryLog.log(sessionID, 5, 0L, query);
		}
		// story logging
		AppItpTransaction t = AppItpTransaction.getCurrentTransaction();
		if (t != null) {
			AppEntityInfo ei = AppObjectModel.getEntityInfo(query.getEntityID());
			String methodName = "count" + ei.getName();
			t.setCurrentRequest("AppServerEntity", methodName, new Object[] {query}, true);
		}
		return count(null, sessionID, query);
	}
	
	/**	
	* Execute query to check if a record exists.
	* @return the number of records found.
	*/
	public final int count(AppTransContext context, int sessionID, AppQuery query) {
		AppDebug.assertTrue(query.getAction() == 5);

		AppSession session= AppWorkflowManager.getSession(sessionID);
		if (context == null) context = AppTransContext.getContextForSelect();
		try {
			AppServerEntity se = getServerEntity(query.getEntityID());
			return se.trueCount(context, session, query);
		} finally {
			if (!context.inTransaction()) context.release();
		}
	}
	/**
	* Saves the given queries.
	* Override the protected hooks to enhance logic. Use AppWorkflowManager methods to get an AppSession object out of an id.
	* Typically you would use its methods to get layout data out of the Dictionary object. You just pass information
	* like EntityID around, layout data is worked out later. 
	* Use the Dictionary for generating e.g. HTML. 
	* <p>
	* @param sessionID Session ID
	* @param pkValue entity ID used to look up the server entity
	* @param argument Object, representing the data as it is to be stored (or processed)
	* @param queries array of {@link AppQuery}s to be processed
	*/
	public final void save(int sessionID, long pkValue, Object argument, AppQuery[] queries) {
		// general
		if (bLogging) {
			AppQueryLog.log(sessionID, 3, pkValue, queries);
		}
		// story logging
		AppItpTransaction t = AppItpTransaction.getCurrentTransaction();
		if (t != null) {
			// The request name is taken from the first query alone. This assumes queries is not
			// empty; an empty array throws here when a transaction is current.
			AppEntityInfo ei = AppObjectModel.getEntityInfo(queries[0].getEntityID());
			String methodName;
			if (queries[0].getAction() == 2) methodName = "insert" + ei.getName();
			else methodName  = "update" + ei.getName();
			t.setCurrentRequest("AppServerEntity", methodName, queries, true);
		}
		AppSession session= AppWorkflowManager.getSession(sessionID);
		this.save(null, session, pkValue, argument, queries);
	}
	
	/**
	* Saves the given queries within one transaction and commits or rolls back afterwards.
	* Override the protected hooks to enhance logic.
	* <p>
	* @param maybeContext transaction context to join, or null to open a new one
	* @param session the session
	* @param pkValue entity ID used to look up the server entity
	* @param argument Object, representing the data as it is to be stored (or processed)
	* @param queries array of {@link AppQuery}s to be processed
	*/
	public final void save(AppTransContext maybeContext, AppSession session, long pkValue, Object argument, AppQuery[] queries) {
		boolean ok = false;
		boolean cleanOrderedList = false;
		Object result = null;

		// Here pkValue is turned into an entity ID, so the server entity and entity info come from
		// pkValue, not from the entity IDs of the queries.
		AppServerEntity se = getServerEntity(new AppOID(pkValue));
		AppEntityInfo ei = AppObjectModel.getEntityInfo(new AppOID(pkValue));
		
		se.doBegin(session, pkValue, argument, queries);
		
		AppTransContext context;
		if (maybeContext == null) {
			context = AppTransContext.getContext();
		} else {
			context = maybeContext;
			// Joining raises the transaction level of the caller's context. The commit or rollback
			// in the finally block then acts at that level, which lets the outer caller's
			// transaction stay in charge.
			context.join(); // increase transaction context's transaction level
		}
		// Only for entity 202, and only when that general setting is on, the version bumps,
		// postSave and cache invalidation below are all skipped, and the session is marked as
		// having modified roles.
		if (pkValue == 202L && AppGeneralSettings.getValueAsBoolean(281478329991255L)) {
			cleanOrderedList = true;
			session.setRolesModified(true);
		}
		// The steps below run in a fixed order: preSaveAll, trueSaveAll, version bumps, then
		// postSaveAll. Only if none of them throws is ok set, which picks commit plus postCommit
		// over rollback. doFinal runs in both cases.
		try {
			se.preSaveAll(context, session, pkValue, argument, queries);
			result = se.trueSaveAll(context, session, pkValue, argument, queries);
			uploadAttachments(context, queries);
			if (!cleanOrderedList) {
				for (int i = 0; i < queries.length; i++) {
					AppEntityInfo _ei = AppObjectModel.getEntityInfo(queries[i].getEntityID());
					// Entities of the other queries get their version bumped inside the same
					// transaction, so it commits or rolls back together with the data. The main
					// entity is skipped here and bumped once below.
					if (_ei.trackVersion() && !_ei.equals(ei)) {
						AppSequencer.updateVersion(context, _ei.getID().longValue());
					}
				}
				if (ei.trackVersion()) {
					AppSequencer.updateVersion(context, pkValue);
				}
			}
			se.postSaveAll(context, session, pkValue, argument, queries);
			ok = true;
		} finally {
			if (ok) {
				context.commit();
				se.postCommit(session, pkValue, argument, queries);
			} else {
				context.rollback();
			}
			se.doFinal(session, pkValue, argument, queries);
		}
		// This block runs only after a commit. If anything above threw, the exception has already
		// left the method. Listeners and cache invalidation therefore never see a rolled-back
		// save.
		if (!cleanOrderedList) {
			// postSave, and with it the change event, is left out for this one entity only.
			if (pkValue != 281478464602119L) {
				se.postSave(session, pkValue, argument, queries, result);
			}
			if (ei.trackVersion()) {
				AppCacheManager.setAsUnFresh(ei.getID());
			}
			for (int i = 0; i < queries.length; i++) {
				AppEntityInfo _ei = AppObjectModel.getEntityInfo(queries[i].getEntityID());
				// This compares IDs, while the version loop above compares the info objects. An
				// entity repeated across queries is marked unfresh once per query, which does no
				// harm.
				if (_ei.trackVersion() && !_ei.getID().equals(ei.getID())) {
					AppCacheManager.setAsUnFresh(_ei.getID());
				}
			}
		}
	}

	/**
	* Saves a single query with the server entity registered for its entity.
	* <p>
	* @param query {@link AppQuery} to be processed
	* @param argument Object, representing the data as it is to be stored (or processed)
	*/
	public final void save(AppTransContext context, AppSession session, long e, Object argument, AppQuery query) {
		//get the appropriate serverEntity
		AppDebug.assertTrue(context != null);
		AppServerEntity se = getServerEntity(query.getEntityID());
		// If the registered server entity is of the same class as this one, this instance is used
		// instead. Overrides and state on the instance that started the save then handle the
		// query.
		if (se.getClass().equals(this.getClass())) se = this;
		setRegistration(query);
		se.trueSave(context, session, argument, query);
	}

	/**
	* Sets the registration (555679750) of the item that the query inserts or updates, if its entity
	* has one: the created date (555024388) on insert unless given, the modified date (555024389) on
	* each save, in UTC.
	*/
	private static void setRegistration(AppQuery query) {
		AppAttributeInfo registration = AppObjectModel.getAttributeInfo(555679750L);
		AppAttributeValues values = query.getAttributeValues();
		if ((query.getAction() != 2 && query.getAction() != 3) || values == null || registration == null
			|| !Arrays.asList(AppObjectModel.getEntityInfo(query.getEntityID()).getAttributes()).contains(registration))
			return;
		AppAttributeValues dates = (AppAttributeValues) values.getValue(555679750L);
		if (dates == null)
			values.setValue(555679750L, dates = new AppAttributeValues());
		Double now = new Double(AppTimeZone.getCurrentUTC().toDouble());
		if (query.getAction() == 2 && dates.getValue(555024388L) == null)
			dates.setValue(555024388L, now);
		dates.setValue(555024389L, now);
	}
			
	/**
	* Do nothing and loop till all queries are processed. 
	* You don't have to use this method when implementing domain logic in private
	* methods.
	*/
	protected Object trueSaveAll(AppTransContext context, AppSession session, long pkValue, Object argument, AppQuery[] queries) {
		for (int i = 0; i < queries.length; i++) {
			this.save(context, session, pkValue, argument, queries[i]);
		}
		Object result = null;
		return result; 
	}
	
	protected void postSave(AppSession session, long pkValue, Object argument, AppQuery[] queries, Object result) {
		//notify the event (queue)
		AppEntityChangeEvent event = new AppEntityChangeEvent(session.getID(), pkValue, argument, queries);
		AppEventQueue.put(event);
	}
	
	protected void doBegin(AppSession session, long pkValue, Object argument, AppQuery[] queries) {
	}

	protected void preSaveAll(AppTransContext context, AppSession session, long pkValue, Object argument, AppQuery[] queries) {
	}

	protected void postSaveAll(AppTransContext context, AppSession session, long pkValue, Object argument, AppQuery[] queries) {
	}
	
	protected void postCommit(AppSession session, long pkValue, Object argument, AppQuery[] queries) {
	}
	
	protected void doFinal(AppSession session, long pkValue, Object argument, AppQuery[] queries) {
	}
	
	/**
	* Dispatches the query to trueInsert, trueUpdate or trueDestroy according to its action.
	* You can override this method to enhance basic functionality here.
	* See the method AppObjectModel.getEntityInfo(entityID), whose entity info
	* returns the server entity class to use for an entity.
	*/
	protected void trueSave(AppTransContext context, AppSession session, Object argument, AppQuery query) {
		AppDebug.assertTrue(context != null);
		// debug aid: print the stack trace of saves called from within the bus library
		if (AppCompilerDirectives.DEBUG) {
			String stackTrace = AppUtilities.getStackTraceText();
			if (stackTrace.indexOf("com\\hp\\ifc\\bus\\") > -1)
				System.out.println("TRACE : " + stackTrace);
		}	

		// The action picks the operation: 2 inserts, 3 updates and 4 destroys. Any other action is
		// rejected.
		switch (query.getAction()) {
		case 2:
			this.trueInsert(context, session, argument, query);
			break;
		case 3:
			this.trueUpdate(context, session, argument, query);
			break;
		case 4:
			this.trueDestroy(context, session, argument, query);
			break;
		default:
			throw new AppException("Illegal query. Incorrect action.");		
		}
	}
	
	/**
	* Just execute the query.
	* You can override this method to enhance basic functionality here.
	*/
	protected void trueInsert(AppTransContext context, AppSession session, Object argument, AppQuery query) {
		try {
			AppQueryManager.execute(query, context);
		} catch (AppException e1) {
			throw this.getExtendedException(context, e1, query, session);	
		}
	}
	
	/**
	* Just execute the query.
	* You can override this method to enhance basic functionality here.
	*/	
	protected void trueUpdate(AppTransContext context, AppSession session, Object argument, AppQuery query) {
		try {
			AppQueryManager.execute(query, context);
		} catch (AppException e1) {
			throw this.getExtendedException(context, e1, query, session);	
		}
	}
	
	/**
	* Just execute the query and remove the entity usage.
	* You can override this method to enhance basic functionality here.
	*/
	protected void trueDestroy(AppTransContext context, AppSession session, Object argument, AppQuery query) {
		//just execute the query
		try {
			AppQueryManager.execute(query, context);
			// The usage entry is removed only once execute has succeeded, and only for the first
			// ID in the set.
			SrvEntityUsageManager.removeEntity(query.getIdSet().getFirstID().toLong(), query.getEntityID().toLong());
		} catch (AppException e1) {
			//wrap in a message listing the ids that could not be destroyed
			AppIdSet idSet = query.getIdSet();
			AppOID[] oids = new AppOID[idSet.getSize()];
			IAppIterator i = idSet.begin();
			int j = 0;
			while (!i.atEnd()) {
				AppOID oid = (AppOID)i.key();
				oids[j++] = oid;
				i.advance();
			}
			throw AppMsg.create(14L, query.getEntityID(), oids, e1);
		}
	}
	
	/**
	* Just execute the query. 
	* You can override this method to enhance basic functionality here.
	*/
	protected AppRecordset trueFind(AppTransContext context, AppSession session, AppQuery query) {
		return AppQueryManager.execute(query, context);
	}
	
	/**	
	* Just execute the query and return the result as an integer. You can override this
	* method in order to do something with the resulting count.
	* @return the number of records found.
	*/
	protected int trueCount(AppTransContext context, AppSession session, AppQuery query) {
		AppRecordset rs;
		rs = AppQueryManager.execute(query, context);
		// A count query is expected to return its result in the first field of the first row. The
		// recordset is released once that value has been read.
		int count = rs.getField(0).getInt();
		rs.release();
		return count;
	}
		
	/**
	 * The original exception is always returned unless a foreign key error can be matched to at
	 * least one missing referenced record. Any failure while checking is swallowed, so this method
	 * never hides the original error behind a new one.
	 */
	private AppException getExtendedException(AppTransContext context, AppException e, AppQuery query, AppSession session) {
		AppException _e = e;
		// try to find the attribute (if any) that is referenced but does not exist.. yet (because of a db constraint error)
		try {
			if (isForeignKeyConstrainError(e)) {
				StringBuffer errorAttributes =  new StringBuffer("\r\n");
				this.getErrorAttributes(context, errorAttributes, query.getAttributeValues(), session);
				String errorAttributesValue = errorAttributes.toString();
				String entityText = session.getDictionary().getEntityText(query.getEntityID());
				// The buffer starts out as a single line break. Any text beyond that means at
				// least one attribute label was appended.
				if (errorAttributesValue != null && !errorAttributesValue.equals("\r\n")) {
					_e = AppMsg.create(281478303252557L, new String[] {entityText, errorAttributes.toString()});		
				}
			}
		} catch (Throwable _t) {
			//ignored, the original exception is returned
		}
		return _e;
	}

	/**
	 * Only exceptions with ID 0 are examined. The code before the first ':' in the message is
	 * matched according to the SQL dialect of connection 11. Dialects other than 0 and 1 never
	 * match.
	 */
	private boolean isForeignKeyConstrainError(AppException e) {
		if (e.getId() == 0) {
			String errorMessage = e.getMessage();
			if (errorMessage != null) {
				int pos = errorMessage.indexOf(':');
				if (pos > 0) {
					String errorCode = errorMessage.substring(0, pos);
					AppConnectionInfo info = AppConnectionInfo.get(11);
					int dbEvent = info.getSQLDialect();
					if (dbEvent == 0) {
							return errorCode.indexOf("2291") > -1;  
					} else if (dbEvent == 1) {
							return errorCode.indexOf("547") > -1;
					} 
				}
			}
		}
		return false;
	}

	private void getErrorAttributes(AppTransContext context, StringBuffer errorAttributes, AppAttributeValues attrVal, AppSession session) {
		if (attrVal == null) return;
		IAppIterator i = attrVal.begin();
		while (!i.atEnd()) {
			AppOID attrID = (AppOID)i.key();
			Object value = i.value();
			AppAttributeInfo ai = AppObjectModel.getAttributeInfo(attrID);
			// Only values of this system type are checked. A value that is itself a set of
			// attribute values is searched recursively, and labels for all levels are collected
			// into one buffer.
			if (ai != null && ai.getSystemType() == 372965377L && value != null) {
				//now we have an entity ID in our hands
				//count the referenced records to check whether it exists
				if ((value instanceof AppOID)) {
					AppEntityInfo ei = ai.getEntityToInfo();
					if (ei != null) {							
						AppWhere where = new AppWhere();
						where.putValue(1, new AppCriterium(ei.getPrimaryKeyID().longValue(), value));
						AppQuery imq = new AppQuery();
						imq.setLocale(session.getLocale());
						imq.setCountQuery(ei.getID(), where);
						// The count goes through the server entity proxy for the session's URL. It
						// runs only when that proxy is a local AppServerEntity, so the existing
						// transaction context can be reused.
						IAppServerEntity localServerEntity = (IAppServerEntity) AppORB.proxyOf (
							IAppServerEntity.class, session.getServerURL());				
						if (localServerEntity instanceof AppServerEntity) {
							// A count of zero or less means the referenced record does not exist,
							// so the label of the attribute is reported.
							if (((AppServerEntity)localServerEntity).count(context, session.getID(), imq) <= 0) {
								errorAttributes.append("\r\n").append(session.getDictionary().getLabelText(ai.getLabelID()));
							}
						}			
					}
				}  else if (value instanceof AppAttributeValues) {
					getErrorAttributes(context, errorAttributes, (AppAttributeValues)value, session);
				}
			}
			i.advance();
		}
		
	}
	
	private AppServerEntity getServerEntity(AppOID entityID) {
		// There is one server entity per entity ID, and it is shared across sessions and calls.
		// Subclasses therefore must not keep per-call state in fields.
		AppServerEntity se = (AppServerEntity)serverEntityPool.get(entityID);
		if (se == null) {
			Class c = AppObjectModel.getEntityInfo(entityID).getServerEntityClass();
			if (c == AppServerEntity.class) {
				se = new AppServerEntity();
			} else {
				try {
					se = (AppServerEntity)c.newInstance();
				} catch (Throwable t) {
					AppLog.log(t);
				}
			}
			// An instance that implements IAppObjectControl and refuses recycling is not pooled. A
			// new instance is then created on every lookup.
			if (!(se instanceof IAppObjectControl) || ((IAppObjectControl)se).mayRecycle()) {
				synchronized (serverEntityPool) {
					serverEntityPool.put(entityID, se);
				}
			}
		}
		return se;
	}

	/** The upload flag and the set of files of an attachment, and the name of a file. */
	private static final long ATTACHMENT_UPLOAD = 899743748L, ATTACHMENT_FILES = 906297345L, ATTACHMENT_FILE_NAME = 899743755L;

	/**
	 * Uploads the files of the attachments whose upload flag the queries set: a file that a row of
	 * the attachment names outside the server's folder attachments/&lt;attachment id&gt; (in its
	 * root) is copied there, and the row names the copy.
	 */
	private static void uploadAttachments(AppTransContext context, AppQuery[] queries) {
		for (int i = 0; i < queries.length; i++) {
			AppAttributeValues values = queries[i].getAttributeValues();
			for (IAppIterator it = values == null ? null : values.begin(); it != null && !it.atEnd(); it.advance()) {
				if (it.value() instanceof AppAttributeValues
					&& Boolean.TRUE.equals(((AppAttributeValues) it.value()).getValue(ATTACHMENT_UPLOAD))) {
					AppEntityInfo ei = AppObjectModel.getEntityInfo(queries[i].getEntityID());
					upload(context, queries[i].getAction() == 2 ? (AppOID) values.getValue(ei.getPrimaryKeyID())
						: queries[i].getIdSet().getFirstID());
				}
			}
		}
	}

	private static void upload(AppTransContext context, AppOID attachment) {
		AppAttributeInfo files = AppObjectModel.getAttributeInfo(ATTACHMENT_FILES);
		AppEntityInfo file = files.getEntityToInfo();
		AppAttributeSelection selection = new AppAttributeSelection(ATTACHMENT_FILE_NAME);
		selection.putValue(file.getPrimaryKeyID());
		selection.putValue(file.getLockseqID());
		AppQuery select = new AppQuery();
		select.setUseQueryRestriction(false);
		select.setSelectQuery(file.getID(), selection, new AppWhere(files.getRelationToParent().longValue(), attachment));
		AppRecordset rs = AppQueryManager.execute(select, context);
		File folder = new File(AppSystem.getRootFolder() + "attachments", String.valueOf(attachment));
		String kept = AppUtilities.pathToUNC(folder.getAbsolutePath()) + File.separator;
		try {
			for (rs.moveFirst(); !rs.getEOF(); rs.moveNext()) {
				String name = rs.getString(0);
				if (name == null || name.startsWith(kept))
					continue;
				File source = new File(name);
				if (!source.isFile()) {
					AppLog.log("Attachments", "The file " + name + " of attachment " + attachment + " is not there to upload");
					continue;
				}
				AppFile.createDirectories(folder.getPath());
				File copy = new File(folder, source.getName());
				for (int n = 2; copy.exists(); n++)
					copy = new File(folder, n + "_" + source.getName());
				Files.copy(source.toPath(), copy.toPath());
				AppAttributeValues values = new AppAttributeValues();
				values.setValue(ATTACHMENT_FILE_NAME, AppUtilities.pathToUNC(copy.getAbsolutePath()));
				AppIdSet ids = new AppIdSet();
				ids.setValue(new AppOID(rs.getLong(1)), rs.getInt(2));
				AppQuery update = new AppQuery();
				update.setUpdateQuery(file.getID(), values, ids);
				AppQueryManager.execute(update, context);
			}
		} catch (IOException e) {
			throw new AppException("Cannot upload the files of attachment " + attachment + ": " + e);
		} finally {
			rs.release();
		}
	}

	public static final String REVISION = "$Revision: 57 $";
	
}
