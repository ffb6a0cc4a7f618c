/*
 * Keeps the data and repository JDBC connections of one logical transaction, opening each lazily
 * through giveConnection and sharing it with nested statements. A reference count set by
 * startTransaction and raised by join lets inner commits just step down. The outermost commit, any
 * rollback, or release finishes both connections, closes them and releases the AppQueryManager
 * lock held for this context. An optional AppDMLLog is written after a final successful commit.
 */
package com.hp.ifc.da;

import com.hp.ifc.rep.AppException;
import com.hp.ifc.util.AppCompilerDirectives;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.marshal.AppQuery;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppWorkflowManager;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A TransactionRepresentation.  
 * Used to thread data /repository access
 */

public final class AppTransContext {

	/**
	 * Opened on first request and reused for every later request of that type until
	 * returnConnections or a failed end closes them and sets them to null.
	 */
	private Connection dataConn = null;
	private Connection repoConn = null;
	/**
	 * Nesting depth: 0 means no open transaction (as in a select context), startTransaction sets 1
	 * and each join adds one.
	 */
	private int references = 0;
	/**
	 * Hand-out counters; dumpConnection closes a connection only when its count is exactly 1, and
	 * nrInsOnData counts write requests on the data connection.
	 */
	private int nrDataGiven = 0;
	private int nrInsOnData = 0;
	private int nrRepoGiven = 0;
	private AppDMLLog logger = null; 

	private AppTransContext(AppDMLLog logger) {
		super();
		this.logger = logger;
	}

	/**
	 * Gets a context for a transaction
	 */
	public static AppTransContext getContext() {
		AppSession oSession = AppWorkflowManager.getCurrentSession();
		AppDMLLog log = null;
		// A DML log is kept only inside a session, and only when the global directive or the
		// session's own flag asks for it.
		if ((oSession != null) && (AppCompilerDirectives.DMLLOG || oSession.getDMLLogging())) {
			log = new AppDMLLog(oSession);
		}
		AppTransContext context =  new AppTransContext(log);
		// The returned context already has references == 1, so the caller must commit, roll back
		// or release it.
		context.startTransaction();
		return context;
	}

	public void setLogFileName(String fileName) {
		if (logger != null) {
			logger.setLogFileName(fileName);
		}
		
	}
	public void registerForLog(AppQuery query, int batchSize) {
		if (logger != null) { 
			logger.register(query, batchSize);
		}
	}
	public int log(AppQuery query, String dml, AppSQLTextsLib oLib) {
		if (logger != null) {
			return logger.log(query, dml, oLib);
		} else {
			return -1;
		}
	}
	public boolean isLogging() {
		return logger != null;  
	}
	/**
	 * Gets a context for a select
	 */
	public static AppTransContext getContextForSelect() {
		// No logger and references left at 0, so commit and rollback throw; only release or
		// finalize gives back its connections.
		return  new AppTransContext(null);
	}

	/**
	 * used to Pass the context up to the next statement
	 */
	public void join() {
		references++;
	}

	public int getReferences() {
		return references;
	}

	/**
	 * external Wrapper
	 */
	public void startTransaction() {
		if (references != 0)
			throw new AppException("Can not start a transaction that is already started.");
		references = 1;
	}

	public boolean inTransaction() {
		return references > 0;
	}
	
	public void rollback() {
		if (references == 0)
			throw new AppException("Can not end a transaction that has not been started.");
		// Unlike commit, a rollback is not deferred by join: it rolls back both connections even
		// when references > 1.
		endTransaction(false);
	}

	public void commit() {
		if (references == 0)
			throw new AppException("Can not end a transaction that has not been started.");
		endTransaction(true);
	}

	public void release() {
		if (references == 0) {
			returnConnections();
		} else {
			// Forcing the count to 1 makes endTransaction roll everything back and leave
			// references at 0, whatever the nesting.
			references = 1;
			endTransaction(false);
		}
	}

	@Override
	public void finalize() throws Throwable {
		release();
		try {
			super.finalize();
		} catch (Throwable e) {
			throw e;
		}
	}

	/** 
	 * request for a connection
	 * @param  connType: 11 for data, 1 for repository
	 * @param  usage:  2 when the connection is used for insert/update/delete
	 */
	Connection giveConnection(int connType, int usage) {
		// Once a write has run on the data connection, every later write request gets the data
		// connection whatever connType says; e.g. a type 1, usage 2 request then receives
		// dataConn, not repoConn.
		if (nrInsOnData > 0 && usage == 2){ 
			nrDataGiven++;
			nrInsOnData++;
			if (dataConn == null)
				dataConn = getConnection(connType);
			return dataConn;
		}
		switch (connType) {
			case 11:
				nrDataGiven++;
				if (usage == 2) {
					nrInsOnData++;
				}
				if (dataConn == null)
					dataConn = getConnection(connType);
				return dataConn;
			case 1:
				nrRepoGiven++;
				if (repoConn == null)
					repoConn = getConnection(connType);
				return repoConn;
			default:
				return null;
		}
	}

	/** 
	 * dump a connection
	 * @param  connType: 11 for data, 1 for repository
	 */
	void dumpConnection(int connType) throws Exception {
		// release the lock whether or not it is needed...
		AppQueryManager.releaseLock(this);
		// Closes a connection only when no other statement was given it; otherwise, and for
		// unknown types, control reaches the exception below. Counters are not reset.
		switch (connType) {
			case 11:
				if (nrDataGiven == 1) {
					if (dataConn != null) {
						dataConn.close();
						dataConn = null;
					}
					return;
				}
				break;
			case 1:
				if (nrRepoGiven == 1) {
					if (repoConn != null) {
						repoConn.close();
						repoConn = null;
					}
					return;
				}
				break;
			default:
				break;
		}
		throw new AppException("Unreliable transaction");
	}

	private Connection getConnection(int connType) {
		return AppConnectionPool.getConnection(connType);
	}

	private void returnConnections() {
		if (dataConn != null) {
			try {
				dataConn.close();
			} catch (SQLException e) {
				AppLog.log("Data Access", e.getMessage() + " " + e.getErrorCode() + " " + e.getSQLState());
			}
			dataConn = null;
		}
		if (repoConn != null) {
			try {
				repoConn.close();
			} catch (SQLException e) {
				AppLog.log("Data Access", e.getMessage() + " " + e.getErrorCode() + " " + e.getSQLState());
			}
			repoConn = null;
		}
		AppQueryManager.releaseLock(this);
	}

	private void endTransaction(boolean commit) {
		// A nested commit only pops one level, e.g. references 2 becomes 1 and nothing reaches the
		// database.
		if (commit && references > 1) {
			references--;
			return;
		}
		try {
			// The repository connection is finished before the data connection.
			if (repoConn != null) {
				if (commit) {
					repoConn.commit();
				} else {
					repoConn.rollback();
				}
			}
			if (dataConn != null) {
				if (commit) {
					dataConn.commit();
				} else {
					dataConn.rollback();
				}
			}
			returnConnections();
		} catch (Throwable e) {
			// On any failure both connections are closed with errors ignored, including a null
			// connection, and dropped; the failure is rethrown as AppException carrying error code
			// and SQL state when it is an SQLException.
			try {
				dataConn.close();
			} catch (Throwable e2) {
			}
			try {
				repoConn.close();
			} catch (Throwable e2) {
			}
			dataConn = null;
			repoConn = null;
			if (e instanceof SQLException){
				SQLException ex = (SQLException) e;
				AppLog.log("Data Access", ex.getMessage() + " " + ex.getErrorCode() + " " + ex.getSQLState());
				throw new AppException(ex.getMessage() + " " + ex.getErrorCode() + " " + ex.getSQLState());
			} else {
				throw new AppException(e.getMessage());
			}
		} finally {
			// Runs on success and failure alike, so a failed end still lowers the count.
			references--;
			
		}
		// Reached only when ending succeeded, so the log is written after a final commit and never
		// after a rollback.
		if (commit && logger != null) {
			logger.writeToFile(this);
		}
	}

	/** Revision string */
	public final static String REVISION = "$Revision: 15 $";
}
