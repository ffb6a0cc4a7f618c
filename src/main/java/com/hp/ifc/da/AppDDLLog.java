/*
 * Appends DDL statements to a log file under the system root folder, checking on first use that
 * the file or its parent directory is writable. Each statement is terminated for the connection's
 * SQL dialect. A comment header naming session, user, host and time precedes it whenever the
 * session ID differs from the last one logged by any instance.
 */
package com.hp.ifc.da;

import com.hp.ifc.rep.AppConnectionInfo;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppWorkflowManager;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppDDLLog {
	private String fileName = "DDLlog.sql";
	private File logfile;
	private boolean initialized;
	private AppSession session;
	private static int lastSessionID = 0;
	/**
	 * Read once at class load from connection 1: dialect 0 gets a semicolon terminator, any other
	 * value a Go separator.
	 */
	private static int sqlDialect = AppConnectionInfo.get(1).getSQLDialect();

	public AppDDLLog(AppSession s) {
		if (s != null)
			session = s;
		else
			session = AppWorkflowManager.getCurrentSession();
	}

	public void setLogFileName(String name) {
		fileName = name;
		logfile = null;
		initialized = false;
	}

	private void initLogfile() {
		if (logfile == null) {
			// No separator is inserted, so the root folder string must end with one.
			logfile = new File(AppSystem.getRootFolder() + fileName);
			if (logfile.exists()) {
				if (!logfile.canWrite())
					throw new AppException("Error : DDL log file is readonly or can not be made");
			} else {
				try {
					// A path without a parent makes new File(null) throw NullPointerException,
					// which is caught so the directory check is skipped.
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

	public void logText(String sql) {
		if (!initialized)
			initLogfile();
		try {
			RandomAccessFile arf = new RandomAccessFile(logfile, "rw");
			// Skipping to the current length makes the write append after existing content.
			arf.skipBytes((int)arf.length());

			String sHeader = "";
			String smtLog = sql;
			int sesID = session.getID();
			if (sesID != lastSessionID) {
				lastSessionID = sesID;
				sHeader = "\r\n/* Session " + sesID + ". User " + session.getAccountDisplayName() + " from " + session.getHostName() + " at " + SimpleDateFormat.getInstance().format(new Date()) + " */\r\n\r\n";
				smtLog = sHeader + smtLog;
			}

			if (smtLog != null) {
				if (sqlDialect == 0) {
					smtLog += ";\r\n\r\n";
				} else {
					// other dialects use a "Go" batch separator
					smtLog += "\r\nGo\r\n";
				}
			}
			arf.writeBytes(smtLog);
			arf.close();
		} catch (Throwable thr) {
			// Write errors are logged, not rethrown; the AppException from initLogfile is raised
			// before this try and reaches the caller.
			AppLog.log(thr);
		}
	}
}
