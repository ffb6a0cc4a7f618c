/*
 * Queues DML text during a transaction and appends it to a log file on writeToFile. log rewrites
 * parameter tokens into quotes and queues the result unless it is an excluded system insert. It
 * then returns the next row count that register stored for the same query, so register must
 * precede log for that query. writeToFile passes each registered query to AppQueryManager.execute,
 * collects the strings queued by then, and appends them to the file after a session header when
 * the session changed.
 */
package com.hp.ifc.da;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.AppOIDPool;
import com.hp.ifc.util.marshal.AppAttributeValues;
import com.hp.ifc.util.marshal.AppQuery;
import com.hp.ifc.wf.AppSession;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

final class AppDMLLog {
	private String fileName = "DMLlog.sql";
	private File logfile;
	private boolean initialized;
	private AppSession session;
	private Vector registration = new Vector(); // registered log entries, in registration order
	/**
	 * Drained and reset by writeToFile after each registered query executes.
	 */
	private Vector logStrings = new Vector();
	/**
	 * Keyed by AppQuery; holds the LogEntry whose row counts log hands back.
	 */
	private Hashtable queries = new Hashtable();
	private static int lastSessionID = 0;

	public static final String REVISION = "$Revision: 3 $";

	public AppDMLLog(AppSession s) {
		session = s;
		// Constructing the log already checks the file, so an unwritable one raises AppException
		// here.
		initLogfile();
	}

	public void setLogFileName(String name) {
		fileName = name;
		logfile = null;
		initialized = false;
	}

	public int log(AppQuery q, String sql, AppSQLTextsLib l) {
		boolean sysSys = false;
		// inserts into system entities are not logged unless their type is 1033
		AppEntityInfo sysSysEI = AppObjectModel.getEntityInfo(AppOIDPool.getOID(281478465716315L));
		if (AppObjectModel.getEntityInfo(q.getEntityID()).isInheritedFrom(sysSysEI) && (q.getAction() == 2)) {
			// The type may be an OID itself or nested AppAttributeValues whose attribute 204 holds
			// the OID.
			Object v = q.getAttributeValues().getValue(AppOIDPool.getOID(281478465716321L));
			AppOID id;
			if (v instanceof AppOID) {
				id = (AppOID)v;
			} else {
				id = (AppOID)((AppAttributeValues)v).getValue(AppOIDPool.getOID(204L));
			}
			if (id.longValue() != 1033L)
				sysSys = true;
		}
		if (!sysSys) {
			logText(removeParameterTokens(sql, l) + ";\r\n\r\n");
		}
		// Runs even when the text was skipped, so each log call consumes exactly one stored count.
		return getNextDMLReturnValue(q);
	}

	private void register(AppDMLLog.LogEntry e) {
		registration.addElement(e);
	}

	public void register(AppQuery q, int no) {
		AppDMLLog.LogEntry e = (AppDMLLog.LogEntry) queries.get(q);
		if (e == null) {
			e = new LogEntry(q);
			queries.put(q, e);
			register(new LogEntry(q));
		}
		e.addNoRecords(no);
	}

	/**
	 * Each segment from a one-character sParameter marker to sParameterClosure becomes its inner
	 * text wrapped in sConvDateQuote: with marker M, closure C and quote Q, aMxCb becomes aQxQb;
	 * text without any closure is returned unchanged.
	 */
	private String removeParameterTokens(String s, AppSQLTextsLib l) {
		int start = 0;
		int newStart = 0;
		int end = s.indexOf(l.sParameterClosure, newStart);
		if (end == -1) {
			return s;
		}
		StringBuffer newString = new StringBuffer(s.length());
		for (; end > -1; end = s.indexOf(l.sParameterClosure, newStart + 1)) {
			int firstclauseEnd = s.indexOf(l.sParameter, newStart);

			newString.append(s.substring(start, firstclauseEnd));
			newString.append(l.sConvDateQuote);
			newString.append(s.substring(firstclauseEnd + 1, end));
			newString.append(l.sConvDateQuote);
			start = end + l.sParameterClosure.length();
			newStart = start;
		}
		newString.append(s.substring(start));
		return newString.toString();
	}

	private void logText(String sql) {
		logStrings.addElement(sql);
	}

	private int getNextDMLReturnValue(AppQuery q) {
		AppDMLLog.LogEntry e = (AppDMLLog.LogEntry) queries.get(q);
		return e.getNextNoRecords();
	}

	public void writeToFile(AppTransContext c) {
		if (!initialized)
			initLogfile();
		try {
			// Nothing is written when no query was registered, even if strings were queued.
			if (logfile != null && registration.size() > 0) {
				String sql = "";
				int sesID = session.getID();
				if (sesID != lastSessionID) {
					lastSessionID = sesID;
					sql = "\r\n/* Session " + sesID + ". User " + session.getAccountDisplayName() + " from " + session.getHostName() + " at " + SimpleDateFormat.getInstance().format(new Date()) + " */\r\n\r\n";
				}
				Enumeration dmlEnum = registration.elements();
				while (dmlEnum.hasMoreElements()) {
					// Strings queued by the time each execute returns are appended once, then the
					// list is replaced.
					AppQueryManager.execute(((AppDMLLog.LogEntry) dmlEnum.nextElement()).query, c, true);
					Enumeration sqlEnum = logStrings.elements();
					while (sqlEnum.hasMoreElements()) {
						String s = (String) sqlEnum.nextElement();
						sql += s;
					}
					//reset strings
					logStrings = new Vector();
				}
				RandomAccessFile arf = new RandomAccessFile(logfile, "rw");
				arf.skipBytes((int)arf.length());
				arf.writeBytes(sql);
				arf.close();
			}
		} catch (IOException ie) {
			AppLog.log(ie);
		}
	}

	private void initLogfile() {
		if (logfile == null) {
			logfile = new File(AppSystem.getRootFolder() + fileName);
			if (logfile.exists()) {
				if (!logfile.canWrite())
					throw new AppException("Error : dml log file is readonly or can not be made");
			} else {
				try {
					File dir = new File(logfile.getParent());
					if ((dir != null) && (!dir.canWrite())) {
						throw new AppException("Directory not writable: " + dir.getAbsolutePath());
					}
				} catch (java.lang.NullPointerException e) {
				}
			}
		}

		initialized = true;
	}

	//inner class
	private class LogEntry {
		AppQuery query;
		AppSQLTextsLib sqlLib;
		/**
		 * Row counts in the order register added them.
		 */
		Vector noRecordsTrace;
		/**
		 * Position of the next count; reading beyond the last one makes elementAt throw
		 * ArrayIndexOutOfBoundsException.
		 */
		int enumIndex;

		LogEntry(AppQuery q) {
			query = q;
			noRecordsTrace = new Vector();
			enumIndex = 0;
		}

		void addNoRecords(int no) {
			noRecordsTrace.addElement(new Integer(no));
		}

		int getNextNoRecords() {
			Integer returnValue = (Integer)noRecordsTrace.elementAt(enumIndex);
			enumIndex++;
			return returnValue.intValue();
		}
	}
}
