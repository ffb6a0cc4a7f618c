/*
 * Runs a background loop that wakes every sleep interval and reconciles this server with the
 * shared REP_SERVERS and REP_SESSIONS tables. Each pass reads the server list, fixes the stored
 * session count for the local row, pings the other servers, and deletes the rows and sessions of
 * any server whose ping fails. It then publishes the server list or re-registers the local server,
 * logs out sessions marked for removal, and shuts the server down if the database version differs
 * from the running one. In debug builds, every fifth pass also logs memory, thread changes and
 * queue growth. The static keeponrunning flag is shared with shutdown(), which stops the loop
 * after its current sleep.
 */
package com.hp.ifc.bus;

import com.hp.ifc.bus.ps.IAppServerSession;
import com.hp.ifc.da.AppQueryManager;
import com.hp.ifc.ev.AppEventQueue;
import com.hp.ifc.net.AppURL;
import com.hp.ifc.net.mq.AppMessageQueue;
import com.hp.ifc.sys.AppORB;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.sys.AppVersionInfo;
import com.hp.ifc.util.AppCompilerDirectives;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.marshal.recordset.AppField;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.util.taskman.AppTaskManager;
import com.hp.ifc.wf.AppWorkflowManager;

import java.net.UnknownHostException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Meant to run on its own thread; the thread priority is switched between maximum while working
 * and minimum while idle.
 */
public final class AppServerHealthMonitor implements Runnable {
    // Default is 2 minutes. Minimum is 1 second and maximum is 10 minutes
    private long sleeptimedefault = 120000;
    private long maxSleepTime = 600000;
    private long minSleepTime = 1000;
    /**
     * Zero means unset; run() replaces it with the default and then clamps it, so 500 becomes 1000
     * and 900000 becomes 600000.
     */
    private long sleeptime = 0;

    /**
     * Static, so one shutdown() call stops every monitor instance in the JVM.
     */
    private static boolean keeponrunning = true;
    /**
     * Holds the Thread.toString() values seen by the previous checkThreads call, so the next call
     * can work out which threads are new or gone.
     */
    private Set currentThreads = new HashSet();
    /**
     * Holds the queue total from the previous checkQueues call, which sets the threshold for the
     * next warning.
     */
    private int totalQueueSizes = 0;

    static public final String REVISION = "$Revision: 33 $";

    public void run() {
        int refreshCount = 0;
        try {
            if (sleeptime == 0) {
                sleeptime = sleeptimedefault;
            }
            if (sleeptime < minSleepTime) {
                sleeptime = minSleepTime;
            }
            if (sleeptime > maxSleepTime) {
                sleeptime = maxSleepTime;
            }
            AppLog.log("Server Health", "Started.");
            while (keeponrunning) {
                try {
                    // The first refresh happens only after a full interval, not at startup.
                    Thread.sleep(sleeptime);
                    Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                    // Checked again after the sleep so that a shutdown requested during the sleep
                    // skips the refresh.
                    if (keeponrunning) {
                        try {
                            refresh();
                            //Checks that we might not want to do every time
                            if (AppCompilerDirectives.DEBUG && refreshCount % 5 == 0) {
                                checkSystemResource();
                            }
                            refreshCount++;
                        } catch (Exception e) {
                            // A failed pass is only logged; the loop keeps running and tries again
                            // after the next sleep.
                            AppLog.log("Server Health", e);
                        }
                    }
                    Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                } catch (InterruptedException e) {
                    // Interrupted while sleeping: stop the monitor.
                    keeponrunning = false;
                }
            }
            AppLog.log("Server Health", "Gracefully shut down.");
        } catch (Throwable e) { //catch everything
            AppLog.log("Server Health", "Cannot start the Server Health Monitor");
            AppLog.log(e);
        }
    }

    /**
     * Only clears the flag; the monitor thread notices it after it wakes, which can take up to a
     * full sleep interval.
     */
    public static void shutdown() {
        AppLog.log("Server Health", "Received shutdown request.");
        keeponrunning = false;
    }

    private void refresh() {

        // Get the recordset with servers from the database
        AppRecordset rs = AppBusinessManager.getServerRecordset();
        String[] servers = new String[rs.getRecordCount()];
        String[] serverNames = new String[rs.getRecordCount()];
        String[] serverIpAddresses = new String[rs.getRecordCount()];
        int[] ports = new int[rs.getRecordCount()];
        Vector tempServers = new Vector();

        boolean foundlocalserver = false;
        int localserverindex = 0;

        // Find the local server
        for (int i = 0;
                i < rs.getRecordCount();
                i++) {
            // The columns are read by position as name, IP, port and stored session count, and
            // they are read from the current row before each moveNext.
            AppField[] fields = rs.getFields();
            AppField servername = fields[0];
            AppField ip = fields[1];
            AppField port = fields[2];
            AppField countfield = fields[3];

            // The ip:port string serves both as the host passed to the ping and as the entry in
            // the published server list.
            String servernameport = ip.getString() + ":" + port.getInt();

            servers[i] = servernameport;
            serverNames[i] = servername.getString();
            serverIpAddresses[i] = ip.getString();
            ports[i] = port.getInt();

            // The local server is matched by name and port.
            if (serverNames[i].equals(AppSystem.getServerName()) &&
                    ports[i] == AppSystem.getServerPort()) {
                foundlocalserver = true;
                // Only the local row's stored count is checked against the real number of
                // sessions.
                checkOpenConnections(countfield.getInt());
                localserverindex = (i + 1);
            }
            // Every row goes into the list before any ping, so a server deleted further down in
            // this pass can still be published this time.
            tempServers.addElement(servernameport);
            rs.moveNext();
        }
        rs.release();

        // Ping all servers in the recordset (REP_SERVERS).
        if (servers.length > 1) {
            if (localserverindex == servers.length) {
                int firstIndex = 0;
            }
            for (int j = 0; j < servers.length; j++) {
                int i = j;
                try {
                    try {
                        AppURL url = new AppURL("ITP", servers[i],
                                ports[i]);
                        ((IAppServerSession) AppORB.proxyOf(
                                IAppServerSession.class, url)).ping();
                    } catch (UnknownHostException e2) {
                        // On an unknown host, the ping is retried once with the bare IP address
                        // and the same port.
                        AppLog.log("Server Health", "Unknown host pinging host:" +
                                servers[i] + " will try ipaddress (" +
                                serverIpAddresses[i] + ") instead.");
                        AppURL url = new AppURL("ITP",
                                serverIpAddresses[i], ports[i]);
                        ((IAppServerSession) AppORB.proxyOf(
                                IAppServerSession.class, url)).ping();
                    }
                } catch (Exception e) {
                    AppLog.log("Server Health", "Got exception:" + e.getMessage() +
                            " while pinging the server:" + servers[i]);
                    // Any other failure, including a failed retry, removes that server's sessions
                    // (by IP and port) and its server row (by name and port).
                    AppBusinessManager.removeSessionsFromDatabase(serverIpAddresses[i],
                            ports[i]);
                    AppBusinessManager.removeServerFromDatabase(serverNames[i],
                            ports[i]);
                }
            }
        }

        // Check if local server is in servers (REP_SERVERS).
        if (foundlocalserver == false) {
            // Update local server info (add it to REP_SERVERS).
            AppLog.log("Server Health", "Cannot find local server in serverlist. Adding local server to serverlist.");
            // When the local server is missing, it is re-registered and setServers is skipped for
            // this pass.
            AppBusinessManager.updateServerInfo();
        } else {
            // Set the list of live servers on this server.
            String[] newservers = new String[tempServers.size()];
            tempServers.copyInto(newservers);
            AppBusinessManager.setServers(newservers);
        }

        checkSessions();
        checkVersion();
    }

    private void checkVersion() {
        String localVersion = com.hp.ifc.sys.AppVersionInfo.getApplicationVersion().toLongVersionString();
        // Reads the sys_version column from the first row of ifc_system; a query failure here is
        // thrown to the caller and logged by run().
        String dbVer = AppQueryManager.executeQuery("select sys_version from ifc_system", 1).getField(0).getString();

        if (dbVer.equals(localVersion)) {
            return;
        }

        try {
            AppLog.log("Server Health", "Version updated to " + dbVer + " but we are " + localVersion + " we need a update !");
            // Any mismatch, newer or older, shuts this server down; errors during shutdown are
            // swallowed.
            AppServer.getInstance(null).shutdown();
        } catch (Throwable _t) {
        }
    }

    private void checkSessions() {
        AppRecordset rs = null;
        Vector tempSessionIds = new Vector();
        // Selects only the sessions marked for removal on this server, matched by local IP address
        // and server port.
        rs = AppQueryManager.executeQuery("select ses_oid from rep_sessions where ses_markedforremoval = 1 and ses_server_ipaddress = '" + AppSystem.getLocalIPAddress() + "'" + " and ses_server_ipport = " + AppSystem.getServerPort(), 1);

        for (int i = 0;
                i < rs.getRecordCount();
                i++) {
            AppField sessionid = rs.getFields()[0];
            // Each id is read as a long and kept as a string, then parsed to an int before logout.
            String s_sessionid = sessionid.getLong() + "";
            tempSessionIds.addElement(s_sessionid);
            rs.moveNext();
        }
        // Check if we should log out anybody that is marked for removal
        java.util.Enumeration sessionIds = tempSessionIds.elements();
        while (sessionIds.hasMoreElements()) {
            int sessionid = Integer.parseInt((String) sessionIds.nextElement());
            // Logout starts only after all ids have been read from the recordset.
            AppWorkflowManager.logout(sessionid);
        }
    }

    private void checkOpenConnections(int dbCount) {
        AppWorkflowManager.getNrOfSessions();
        // Counts the sessions in rep_sessions that belong to this server's id.
        int alliCount = AppQueryManager.executeQuery("select count(*) from rep_sessions where ses_svi_oid = " + AppBusinessManager.getServerID(), 1).getFields()[0].getInt();

        // Writes only when the counts differ; for example, a stored 5 with 3 real sessions updates
        // svi_count to 3.
        if (dbCount != alliCount) {
            String s = "update rep_servers set svi_count = " + alliCount + " where svi_oid = " + AppBusinessManager.getServerID();

            try {
                AppQueryManager.executeDMLQuery(s, 1);
            } catch (Exception _e) {
                AppLog.log("session debug", "rep_server update failed");
                AppLog.log("session debug", _e);
            }
        }
    }

    private void checkSystemResource() {
        checkMemory();
        checkThreads();
        checkQueues();
    }

    private void checkMemory() {
        long total = Runtime.getRuntime().totalMemory();
        long max = Runtime.getRuntime().maxMemory();
        long free = Runtime.getRuntime().freeMemory();
        // Uses integer arithmetic, so percentages are truncated; a 256 MB total with a 1024 MB max
        // gives 25.
        int totalPercent = (int) (total * 100 / max);
        // Measured against the currently allocated total, not the max; 64 MB free of 256 MB gives
        // 25.
        int freePercent = (int) (free * 100 / total);

        NumberFormat nf = NumberFormat.getNumberInstance();
        StringBuffer message = new StringBuffer();
        message.append("JVM has allocated ");
        message.append(nf.format(total / 1024)).append("Kb/");
        message.append(nf.format(max / 1024)).append("Kb");
        message.append(" = ").append(totalPercent).append("%");
        message.append(" of memory that the OS allows it to allocate (total/max)");
        message.append(" of which ").append(nf.format(free / 1024)).append("Kb/");
        message.append(nf.format(total / 1024)).append("Kb");
        message.append(" = ").append(freePercent).append("%");
        message.append(" is free (free/total).");

        AppLog.log("Server Health", message.toString());
    }

    private void checkThreads() {
        ThreadGroup topThreadGroup = null;
        //Find the toplevel threadgroup
        ThreadGroup current = Thread.currentThread().getThreadGroup();
        // Walks up to the root thread group so that enumerate covers every thread in the JVM.
        while (current != null) {
            topThreadGroup = current;
            current = current.getParent();
        }
        //Check all threads in each group
        Thread[] array = new Thread[topThreadGroup.activeCount()];
        //It returns number of threads put in the array
        int count = topThreadGroup.enumerate(array);

        Set allThreadsSet = new HashSet();
        List newList = new ArrayList();
        List disappeared = new ArrayList();
        boolean listChanged = false;
        //Check which are new
        for (int i = 0; i < count; i++) {
            // Threads are identified by toString, which includes the name, priority and group, so
            // a priority change shows up as one stop and one start.
            String tostring = array[i].toString();
            allThreadsSet.add(tostring);
            // On the first call the previous set is empty, so every thread is reported as new.
            if (!currentThreads.contains(tostring)) {
                listChanged = true;
                newList.add(tostring);
            }
        }
        for (Iterator it = currentThreads.iterator(); it.hasNext();) {
            Object objKey = it.next();
            if (!allThreadsSet.contains(objKey)) {
                listChanged = true;
                disappeared.add(objKey);
            }
        }
        // The previous snapshot is replaced on every call, whether or not anything changed.
        currentThreads = allThreadsSet;
        //If thread set changed, log the thread count
        if (listChanged) {
            AppLog.log("Server Health", "Active thread count: " + array.length);
        }
        for (Iterator it = newList.iterator(); it.hasNext();) {
            Object objKey = it.next();
            AppLog.log("Server Health", "New Thread started: " + objKey.toString());
        }
        for (Iterator it = disappeared.iterator(); it.hasNext();) {
            Object objKey = it.next();
            AppLog.log("Server Health", "Thread stopped/disappeared: " + objKey.toString());
        }
    }

    private void checkQueues() {
        int eventSize = AppEventQueue.getSize();
        int messageSize = AppMessageQueue.getSize();
        int size = AppTaskManager.global().getThreadPoolQueueSize();
        int readEvents = eventSize + messageSize + size;
        // Warns only when the total exceeds both 100 and the previous total; for example, after
        // 150, a total of 160 warns and 140 does not, and the first call's threshold is 100.
        if (readEvents > Math.max(100, totalQueueSizes)) {
            int[] counts = new int[]{eventSize, messageSize, size};
            String[] queueNames = new String[]{"AppEventQueue", "AppMessageQueue", "AppThreadPool"};

            StringBuffer countsToString = new StringBuffer("(").append(counts[0]);
            StringBuffer queueNamesToString = new StringBuffer("(").append(queueNames[0]);
            for (int i = 1; i < counts.length; i++) {
                countsToString.append(", ").append(counts[i]);
                queueNamesToString.append(", ").append(queueNames[i]);
            }
            countsToString.append(")");
            queueNamesToString.append(")");

            AppLog.log("Server Health", "Qeue sizes are rising: " + queueNamesToString + " = " + countsToString);

        }
        // Stored every time, so a steady high total warns only once, until it rises again.
        totalQueueSizes = readEvents;
    }
}
