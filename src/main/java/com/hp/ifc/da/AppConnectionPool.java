/*
 * Keeps one pool of JDBC pooled connections per database id known to AppConnectionInfo and hands
 * out Connections from it. initConnectionPool must run first: it builds each AppDBConnectionPool,
 * which creates a ConnectionPoolDataSource for its SQL dialect, opens connections and reads the
 * database version, and it starts a background cleaner thread. Each pool keeps its idle
 * connections as a stack in an array that also serves as the lock for all pool state.
 * getConnection pops from that stack, waiting when it is empty, and the JDBC close and error
 * events push a connection back or free its slot. Each physical connection is opened on a helper
 * thread so that the caller waits only a bounded time.
 */
package com.hp.ifc.da;

import com.hp.ifc.rep.AppConnectionInfo;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.sys.AppServiceProviderInfo;
import com.hp.ifc.util.AppCompilerDirectives;
import com.hp.ifc.util.AppDebug;
import com.hp.ifc.util.AppHashTable;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.AppSDServerStatus;
import com.hp.ifc.util.IAppSDServerStatus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.Vector;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

public final class AppConnectionPool {
    /**
     * Set only at the end of initConnectionPool; getPool refuses every lookup before that.
     */
    private static boolean initialized = false;
    /**
     * Maps a boxed Integer database id to its AppDBConnectionPool; replaced by a new table on
     * every initConnectionPool call.
     */
    private static AppHashTable mPools = null;
    /**
     * Milliseconds openConnection waits for its helper thread before giving up (60 seconds).
     */
    private static long maxConnectTryTime = 60000;
    private static AppConnectionPoolCleaner cleaner = null;

    public static final String REVISION = "$Revision: 18 $";

    /**
     * Returns null when no pool is registered for dbId; otherwise may block until a pooled
     * connection becomes free.
     */
    public static Connection getConnection(int dbId) {
        AppDBConnectionPool pool = getPool(dbId);

        if (pool != null)
            return pool.getConnection();
        else
            return null;
    }

    /*
     * Returns the AppDBConnectionPool registered for the given database id
     */
    private static AppDBConnectionPool getPool(int dbId) {
        if (!initialized) {
            throw new AppException("Programmer error: " +
                    "Make call to AppConnectionPool.iniConnectionPool() first.");
        }
        AppDBConnectionPool pool = (AppDBConnectionPool) mPools.get(new Integer(dbId));
        return pool;
    }

    public static void initConnectionPool() {
        Object[] keys = AppConnectionInfo.getKeys();
        mPools = new AppHashTable(keys.length);

        // Keys must be Integers. If a pool constructor throws, the loop stops, initialized keeps
        // its previous value, and mPools already holds only the pools built so far.
        for (int i = 0; i < keys.length; i++) {
            AppDBConnectionPool myPool = new AppDBConnectionPool(((Integer) keys[i]).intValue());
            mPools.put(new Integer(myPool.dbId), myPool);
        }
        // Only one cleaner runs: a live cleaner is kept across repeated initialisation and reads
        // the new mPools on its next pass.
        if (cleaner == null || !cleaner.isAlive()) {
            AppLog.log("Data Access", "Restart DB Connection Checker");
            cleaner = new AppConnectionPoolCleaner();
            cleaner.start();
        }
        initialized = true;
    }

    public static void setDataProviderInfo() {
        try {
            // Reads the metadata of database id 1 through fresh pooled connections taken straight
            // from the data source, not from the pool's array; any failure is only logged.
            AppDBConnectionPool myPool = getPool(1);
            if (myPool != null) {
                AppServiceProviderInfo.DBMS_Name = myPool.theSource.getPooledConnection().getConnection().getMetaData().getDatabaseProductVersion();
                AppServiceProviderInfo.driver_name = myPool.theSource.getPooledConnection().getConnection().getMetaData().getDriverName();
                AppServiceProviderInfo.driver_version = myPool.theSource.getPooledConnection().getConnection().getMetaData().getDriverVersion();
            }

        } catch (Throwable t) {
            AppLog.log("Data Access", t);
        }
    }

    //-------------------------------------------------------------------------

    private static class AppDBConnectionPool implements ConnectionEventListener, IAppSDServerStatus {
        /**
         * Built by initSource; left null for an unknown dialect or when setup of the data source
         * fails.
         */
        ConnectionPoolDataSource theSource;
        /**
         * Stack of available connections: slots 0 to iPooled-1 count as available (a null slot
         * means "open one on demand") and the rest are handed out. The array is also the monitor
         * guarding iPooled and the counters.
         */
        PooledConnection[] aConn;
        int dbId;
        AppConnectionInfo info;
        /**
         * Lowest value iPooled has reached since construction.
         */
        private int iMinIndex;
        private int minConnections;
        private int maxConnections;
        /**
         * Number of available slots and, at the same time, the index just above the top of the
         * stack.
         */
        private int iPooled;
        private int iInUse;
        /**
         * Status counters: a request that finds iPooled above zero counts as a success, one that
         * must wait counts as a wait.
         */
        private int iConnectionSuccess = 0;
        private int iConnectionWait = 0;
        /**
         * Set only for dialect 0; then connections are rolled back when returned or dumped.
         */
        private boolean rollbackWhenReturned;

        /**
         * Registers the pool for status reporting, builds the data source, fills the stack, then
         * borrows one connection to record the database version.
         */
        AppDBConnectionPool(int dbId) {
            AppSDServerStatus.getInstance().registerStatusObject(this);
            this.dbId = dbId;
            Connection conn;
            info = AppConnectionInfo.get(dbId);
            initSource();

            iPooled = 0;
            minConnections = info.getMinConnections();
            maxConnections = info.getMaxConnections();
            aConn = new PooledConnection[maxConnections];

            // Only the top minConnections slots get open connections, yet iPooled is set to the
            // full size. Example with min 2 and max 5: slots 3 and 4 are opened, slots 0 to 2 stay
            // null, and iPooled is 5; a null slot is opened when getConnection pops it.
            for (int i = maxConnections - minConnections; i < maxConnections; i++) {
                aConn[i] = openConnection();
            }
            iPooled = maxConnections;
            iMinIndex = iPooled;

            // Pops the top slot. Closing the logical connection in finally fires connectionClosed,
            // which pushes the pooled connection back.
            conn = getConnection();
            try {
                String strDtabaseVer = conn.getMetaData().getDatabaseProductVersion();
                AppConnectionInfo.get(dbId).setDBVersion(strDtabaseVer);
            } catch (SQLException sqle) {
                // A version lookup failure aborts construction with an AppException.
                if (AppCompilerDirectives.DEBUGCLOB)
                    AppDebug.error("Tring to get DBVersion", sqle);
                throw new AppException("Trying to get Database version information: " + sqle.getMessage());
            } finally {
                try {
                    conn.close();
                } catch (SQLException e2) {
                    throw new AppException("Trying to get Database version information: " + e2.getMessage());
                }

            }
        }

        /**
         * Turns a database id into a readable name for log and status messages; ids 1 and 2 share
         * one name, 11 and 12 another.
         */
        private static String convertDbId(int dId) {
            switch (dId) {
                case 11:
                    return "service desk data";
                case 12:
                    return "service desk data";
                case 2:
                    return "service desk repository";
                case 1:
                    return "service desk repository";
                default:
                    return "unknown data source";
            }
        }

        /**
         * Called by the driver when the logical Connection handed out by getConnection is closed;
         * puts the pooled connection back on the stack.
         */
        public void connectionClosed(ConnectionEvent ce) {
            returnConnection((PooledConnection) ce.getSource());
        }

        /**
         * Logs the driver's error together with the database name, then frees the slot instead of
         * returning the connection.
         */
        public void connectionErrorOccurred(ConnectionEvent ce) {
            StringBuffer errmsg = new StringBuffer(ce.getSQLException().getMessage());
            errmsg.append(" on database connection to ").append(convertDbId(dbId));
            AppLog.log("Data Access", errmsg.toString());
            // The bad connection is dropped so that its slot is freed for a new one.
            dumpConnection((PooledConnection) ce.getSource());
        }

        /**
         * The connection is not stored again. Instead the next slot above the top is set to null
         * and iPooled grows, so the slot counts as available and the next pop opens a fresh
         * connection. Rollback and close happen only for dialect 0. getConnection may pass null
         * here.
         */
        void dumpConnection(PooledConnection aConn) {  // Just ignore this connection (because it is bad)
            synchronized (AppConnectionPool.AppDBConnectionPool.this.aConn) {
                if (aConn != null) {
                    aConn.removeConnectionEventListener(this);
                    if (rollbackWhenReturned) {
                        try {
                            aConn.getConnection().rollback();
                            aConn.close();
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                }
                // Guards against growing past the array; the count is then left unchanged.
                if (iPooled >= AppConnectionPool.AppDBConnectionPool.this.aConn.length) {
                    AppDebug.println("Invalid connection index in dumpConnection");
                } else {
                    AppConnectionPool.AppDBConnectionPool.this.aConn[iPooled] = null;
                    iPooled++;
                }
                aConn = null;
                try {
                    // Wakes one thread waiting in getConnection for a free slot.
                    AppConnectionPool.AppDBConnectionPool.this.aConn.notify();
                } catch (java.lang.IllegalMonitorStateException excep) {
                }
            }
        }

        /**
         * Removes the status registration when the pool object is garbage collected.
         */
        @Override
        protected void finalize() {
            AppDebug.println("Unregister AppDBConnectionPool from AppSDServerStatus");
            AppSDServerStatus.getInstance().unregisterStatusObject(this);
        }

        /**
         * The pop happens under the lock. The rest runs outside it: up to five attempts to obtain
         * a logical connection, set auto-commit off and READ_COMMITTED isolation, and register
         * this pool as listener.
         */
        Connection getConnection() {
            PooledConnection poolCon = null;
            StringBuffer eb = new StringBuffer("Connection to ");
            boolean isError = false;
            boolean boGetOneMore = true;
            Connection con = null;
            eb.append(convertDbId(dbId));

            synchronized (aConn) {

                // The counters are updated once per call, before any waiting.
                if (iPooled == 0) {
                    iConnectionWait++;
                } else {
                    iConnectionSuccess++;
                }

                // Re-checks after every wake-up; an interrupt is swallowed, so the thread keeps
                // waiting until a slot is free.
                while (iPooled == 0) {
                    try {
                        aConn.wait();
                    } catch (InterruptedException e) {
                        ;
                    }
                }

                --iPooled;
                poolCon = aConn[iPooled];
                if (iPooled < iMinIndex) {
                    iMinIndex = iPooled;
                }
            }

            // loopCount goes 4, 3, 2, 1, 0 and clears boGetOneMore at 0, giving at most five
            // attempts on the same pooled connection.
            int loopCount = 5;
            while (boGetOneMore) {
                try {
                    loopCount--;
                    if (loopCount <= 0) boGetOneMore = false;

                    // A null slot is opened here, and this attempt is the last; an AppException
                    // from openConnection is handled below.
                    if (poolCon == null) {
                        boGetOneMore = false;
                        poolCon = openConnection();
                    }

                    con = poolCon.getConnection();
                    con.setAutoCommit(false);
                    con.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);

                    // Registering the listener makes closing con return poolCon through
                    // connectionClosed, or dump it through connectionErrorOccurred.
                    poolCon.addConnectionEventListener(this);
                    SQLWarning warn = con.getWarnings();
                    showWarnings(warn);

                    isError = false;
                    break; // we got a connection: exit loop

                } catch (SQLException e) {
                    StringBuffer sqlErr = new StringBuffer(e.getErrorCode());
                    sqlErr.append(": ").append(e.getMessage());
                    sqlErr.append(", SQL state: ").append(e.getSQLState());
                    isError = true;
                    try {
                        // Waits one second before retrying after a driver error.
                        Thread.sleep(1000);
                    } catch (Exception ee) {
                        ;
                    }
                } catch (AppException e) {
                    // The AppException text replaces the message that is logged and later thrown.
                    eb = new StringBuffer(e.getMessage());
                    AppLog.log("Data Access", e);
                    isError = true;
                } finally {
                    // After an error with attempts left, the message is logged and the loop
                    // retries. On the last attempt the slot is freed through dumpConnection and an
                    // AppException ending in " failed" is thrown.
                    if (isError) {
                        AppLog.log("Data Access", eb.toString());
                        if (!boGetOneMore) {
                            this.dumpConnection(poolCon);
                            poolCon = null;
                            eb.append(" failed");
                            throw new AppException(eb.toString());
                        }
                    } else {
                        eb.append(" opened");
                    }
                }
            }
            return con;
        }

        /**
         * Builds a text report of the counters and the available count, read without taking the
         * lock.
         */
        public String getSDServerStatusInfo() {
            String statusInfo = "AppDBConnectionPool " + convertDbId(dbId) + ":" +
                    "\n\tSuccess: " + iConnectionSuccess +
                    "\n\tWaits: " + iConnectionWait +
                    "\n\tAvailable Connections: " + iPooled;
            return statusInfo;
        }

        /**
         * Chooses the data source class by dialect, creates it by reflection and sets its
         * properties through setAttribute by property name. Any failure is only logged and leaves
         * theSource null, while the final "Initialized" message is still logged.
         */
        private void initSource() {
            String driver = "";
            String className = "";
            String sourceName = "";
            Object s = null;

            switch (info.getSQLDialect()) {
                case 0:
                    className = "oracle.jdbc.pool.OracleConnectionPoolDataSource";
                    sourceName = "Oracle Thin JDBC Driver";
                    rollbackWhenReturned = true;
                    break;
                case 1:
                    className = "com.inet.tds.PDataSource";
                    sourceName = "Opta SQL Server JDBC Driver";
                    break;

                default:
                    AppLog.log("Data Access", "Unknown SQL dialect, no datasource initialized");
                    return;
            }

            try {
                s = Class.forName(className).newInstance();

                // Missing credentials raise an AppException, which the catch below logs.
                if (info.getUsername() == null || info.getPassword() == null) {
                    throw new com.hp.ifc.rep.AppException("No username/password defined for account '" + info.getAccountName() + "' (Data user or Repository user)");
                }

                switch (info.getSQLDialect()) {
                    case 0:
                        setAttribute(s, "User", info.getUsername());
                        setAttribute(s, "Password", info.getPassword());

                        String instance = info.getInstance();

                        // With no host, dialect 0 uses the OCI driver type and the instance as TNS
                        // entry; with a host, it builds a thin URL of the form host:port:instance.
                        if (info.getHost() == null || info.getHost().length() == 0) {
                            AppDebug.println("OCI: " + info.getUsername() + "/****@" + instance);
                            setAttribute(s, "DriverType", "oci8");
                            setAttribute(s, "TNSEntryName", instance);

                            sourceName = "Oracle OCI Driver";
                        } else {
                            AppDebug.println("THIN: " + info.getUsername() + "/****@" + info.getHost() + ":" + info.getPort() + ":" + instance);
                            setAttribute(s, "URL", "jdbc:oracle:thin:@" + info.getHost() + ":" + info.getPort() + ":" + instance);
                        }
                        break;
                    case 1:
                        setAttribute(s, "User", info.getUsername());
                        setAttribute(s, "Password", info.getPassword());
                        setAttribute(s, "ServerName", info.getHost());
                        // Uses the Integer overload, which looks for a setter taking a primitive
                        // int.
                        setAttribute(s, "PortNumber", new Integer(info.getPort()));
                        if (info.getInstance() != null && info.getInstance().length() > 0)
                            setAttribute(s, "InstanceName", info.getInstance());
                        break;
                }

                theSource = (ConnectionPoolDataSource) s;
            } catch (Exception excep) {
                AppLog.log("Data Access", excep);
            }
            AppLog.log("Data Access", "Initialized " + sourceName + " DataSource");
        }

        private boolean isOpen(Connection aConn) {
            try {
                aConn.close();
                return true;
            } catch (Throwable t) {
                return false;
            }
        }

        /**
         * Starts a ConnectionOpener on a new thread and sleeps up to maxConnectTryTime; the opener
         * interrupts this thread when it finishes, which ends the sleep early.
         */
        private PooledConnection openConnection() {
            PooledConnection pooledConnection = null;
            Thread arm;
            ConnectionOpener ooppeenn;
            ooppeenn = new ConnectionOpener(Thread.currentThread());
            arm = new Thread(ooppeenn);
            arm.start();

            // the opener thread interrupts this sleep when it is done
            boolean arcInterr = false;
            try {
                Thread.sleep(maxConnectTryTime);
            } catch (InterruptedException eae) {
                arcInterr = true;
            }
            // Example: if the opener succeeds after 2 seconds, the interrupt ends the sleep and
            // its connection is returned. If it fails, its error text is thrown. If 60 seconds
            // pass with no interrupt, a timeout message is logged and thrown, and any connection
            // the opener produces later is not picked up.
            if (!ooppeenn.isSuccessfull()) {
                StringBuffer eb = new StringBuffer("Connection to " + convertDbId(dbId));
                if (arcInterr) {
                    if (ooppeenn.getErrorString() != null)
                        throw new AppException(ooppeenn.getErrorString());
                    else {
                        throw new AppException("Failed to open connection to " + convertDbId(dbId) + ".\r\n");
                    }

                } else {
                    eb.append(" not established within " + maxConnectTryTime / 1000 + " seconds. Database may be inaccessable.");
                    AppLog.log("Data Access", eb.toString());
                    throw new AppException(new String(eb));
                }
            }
            return ooppeenn.getResult();
        }

        /**
         * Rebuilds the stack from the available connections that pass isOpen, then trims or
         * refills it toward minConnections using iInUse.
         */
        void resetx() {
            Vector aTemp = new Vector();

            for (int i = 0; i < iPooled; i++) {
                try {
                    if (isOpen(aConn[i].getConnection())) {
                        aTemp.addElement(aConn[i]);
                    }
                } catch (SQLException sqle) {
                    throw new com.hp.ifc.rep.AppException(sqle.getMessage());
                }
            }

            iPooled = aTemp.size();
            for (int i = 0; i < iPooled; i++) {
                aConn[i] = (PooledConnection) aTemp.elementAt(i);
            }

            while ((iPooled + iInUse) > minConnections) {  // First remove any (old) dumps

                try {
                    if (aConn[iPooled] != null) aConn[iPooled].close();
                } catch (SQLException sqle) {
                }
                aConn[iPooled--] = null;
            }

            while ((iPooled + iInUse) < minConnections) {// Then add them until min is reached
                PooledConnection oneConn = null;

                oneConn = openConnection();

                if (oneConn != null) {
                    aConn[iPooled++] = oneConn;
                }
            }
        }

        /**
         * Rolls back outside the lock (dialect 0 only), then pushes the connection on top of the
         * stack and wakes one waiter. If the stack is full, the connection is dropped and only a
         * debug line is printed.
         */
        void returnConnection(PooledConnection aConn) {
            aConn.removeConnectionEventListener(this);
            if (rollbackWhenReturned) {
                try {
                    aConn.getConnection().rollback();
                } catch (Exception e) {
                    // ignore
                }
            }
            synchronized (AppConnectionPool.AppDBConnectionPool.this.aConn) {

                if (iPooled < AppConnectionPool.AppDBConnectionPool.this.aConn.length) {
                    AppConnectionPool.AppDBConnectionPool.this.aConn[iPooled++] = aConn;
                } else {
                    // something fishy...
                    AppDebug.println("Invalid connection index in returnConnection");
                }
                try {
                    AppConnectionPool.AppDBConnectionPool.this.aConn.notify();
                } catch (java.lang.IllegalMonitorStateException excep) {
                }

            }
        }

        /**
         * Calls the setter named "set" plus attribute that takes an int, e.g. "PortNumber" calls
         * setPortNumber(int); invoke unboxes the Integer.
         */
        private void setAttribute(Object s, String attribute, Integer value)
                throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
            String methodName = "set" + attribute;
            Method m = s.getClass().getMethod(methodName, new Class[]{Integer.TYPE});
            Object[] arguments = new Object[]{value};
            m.invoke(s, arguments);
        }

        private void setAttribute(Object s, String attribute, String value)
                throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
            String methodName = "set" + attribute;
            // The parameter type comes from the value's runtime class, so value must be non-null.
            Method m = s.getClass().getMethod(methodName, new Class[]{value.getClass()});
            Object[] arguments = new Object[]{value};
            m.invoke(s, arguments);
        }

        /**
         * Prints the available count to standard output.
         */
        void showStatus() {
            System.out.println("\r\nPool status:\r\n");
            System.out.println("Connections in the pool : " + iPooled);
        }

        /**
         * Walks the whole warning chain. Warnings with code 2528 are logged only when DMLLOG is
         * set; all others are always logged.
         */
        void showWarnings(SQLWarning warn) {
            StringBuffer eb = null;
            while (warn != null) {

                eb = new StringBuffer().append(warn.getErrorCode());
                eb.append(": ");
                eb.append(warn.getMessage());
                eb.append(", SQL state: ").append(warn.getSQLState());
                if (warn.getErrorCode() == 2528) {

                    if (AppCompilerDirectives.DMLLOG) {
                        AppLog.log("Data Access", eb.toString());
                    }
                } else {
                    AppLog.log("Data Access", eb.toString());
                }
                warn = warn.getNextWarning();
            }
        }


        /**
         * Runs on the helper thread. Its fields are written there and read by the thread that is
         * waiting in the outer openConnection.
         */
        private class ConnectionOpener implements Runnable {
            private String errorString;
            private Thread parent; // the thread that called the start metod.
            private PooledConnection pooledConnection = null;
            private boolean successfull = false;

            public ConnectionOpener(Thread parent) {
                this.parent = parent;
            }

            /**
             * Gets the errorString.
             *
             * @return Returns a String
             */
            public String getErrorString() {
                return errorString;
            }

            /**
             * Gets the result.
             *
             * @return Returns a PooledConnection
             */
            public PooledConnection getResult() {
                return pooledConnection;
            }

            /**
             * Gets the successfull.
             *
             * @return Returns a boolean
             */
            public boolean isSuccessfull() {
                return successfull;
            }

            /**
             * Returns null on any failure and records errorString: a SQLException contributes its
             * message, any other Throwable its toString.
             */
            public PooledConnection openConnection() {
                StringBuffer eb = new StringBuffer("Connection to ");
                eb.append(convertDbId(dbId));

                try {

                    PooledConnection poolCon = theSource.getPooledConnection();
                    eb.append(" was added to the pool");
                    if (AppCompilerDirectives.DADEBUG) {
                        AppDebug.println(eb.toString());
                    }
                    return poolCon;

                } catch (SQLException e) {
                    eb.append(" was not added to the pool because of ").append(e.getMessage());
                    errorString = "Failed to open connection to " + convertDbId(dbId) + ". \n" + e.getMessage();
                    AppLog.log("Data Access", eb.toString());
                } catch (Throwable e) {
                    eb.append(" was not added to the pool because of ").append(e);
                    errorString = "Failed to open connection to " + convertDbId(dbId) + ". \n" + e;
                    AppLog.log("Data Access", eb.toString());
                }
                return null;
            }

            /**
             * Interrupts the waiting parent once openConnection returns, whether or not a
             * connection was obtained.
             */
            public void run() {
                pooledConnection = openConnection();
                successfull = (pooledConnection != null);
                parent.interrupt();
            }
        }
    }

    /**
     * Every 10 minutes, and for each pool under that pool's lock, closes and nulls slots 0 up to
     * min(max - min, iPooled) - 1. iPooled stays the same, so those slots are reopened on demand.
     * Example with max 5, min 2 and iPooled 4: slots 0, 1 and 2 are closed. An interrupt during
     * the sleep ends the thread.
     */
    private static class AppConnectionPoolCleaner extends Thread {
        /**
         * Volatile so that a change made by another thread is seen by the loop.
         */
        volatile boolean checkPool = true;

        @Override
        public void run() {
            setName("Connectionpool Cleaner");
            while (checkPool) {
                try {
                    Thread.sleep(600000); // Sleeps 10 min
                } catch (Exception e) {
                    break;
                }
                Object[] pools = mPools.getValueList();
                for (int i = 0; i < pools.length; i++) {
                    AppDBConnectionPool pool = ((AppDBConnectionPool) pools[i]);
                    synchronized (pool.aConn) {
                        int spare = pool.maxConnections - pool.minConnections;
                        for (int ia = 0; ia < spare && ia < pool.iPooled; ia++) {
                            if (pool.aConn[ia] != null) {
                                try {
                                    pool.aConn[ia].close();
                                } catch (SQLException e) {
                                }
                                pool.aConn[ia] = null;
                            }
                        }
                    }
                }
            }
        }
    }

}
