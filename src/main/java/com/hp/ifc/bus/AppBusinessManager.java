package com.hp.ifc.bus;

import com.hp.ifc.da.AppConnectionPool;
import com.hp.ifc.da.AppQueryManager;
import com.hp.ifc.net.mq.AppMessageQueue;
import com.hp.ifc.net.mq.IAppMessage;
import com.hp.ifc.rep.AppApplAccount;
import com.hp.ifc.rep.AppCacheManager;
import com.hp.ifc.rep.AppConnectionInfo;
import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.AppGeneralSettings;
import com.hp.ifc.rep.AppInfoManager;
import com.hp.ifc.rep.AppRoleInfo;
import com.hp.ifc.rep.AppSettings;
import com.hp.ifc.sys.AppOIDFactory;
import com.hp.ifc.sys.AppServiceProviderInfo;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.sys.AppVersionInfo;
import com.hp.ifc.sys.IAppService;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppAwtMessageBox;
import com.hp.ifc.util.AppCompilerDirectives;
import com.hp.ifc.util.AppHashTable;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.AppOIDPool;
import com.hp.ifc.util.AppUtilities;
import com.hp.ifc.util.AppWeakReferences;
import com.hp.ifc.util.SrvEntityUsageManager;
import com.hp.ifc.util.marshal.recordset.AppField;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.util.taskman.AppTaskManager;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppWorkflowManager;

import java.lang.reflect.Constructor;
import java.util.Vector;

/**
 * Starts and stops the business layer of the server. The static
 * initializer calls <code>bootstrap</code><em>()</em>, which initializes
 * the server and checks that it is operating on a database of the same
 * version. Also maintains the list of servers participating in the
 * service group and the role cache.
*/
public final class AppBusinessManager {

	/**
	 * Indicates whether the Business Layer has started or not. Stays
	 * false when an exception takes place, and is set to true when no
	 * exception is thrown.
	 */
	private static boolean bootstrapped = false;

	/**
	 * The cache for the roles.
	 */
	private static AppWeakReferences cachedRoles;

	/**
	 * The character set type for the database.
	 */
	private static int characterSetTypeDatabase;

	/**
	 * Indicates if the database does allow 64k LIKE statements.
	 */
	private static boolean isAllow64kFind;

	/**
	 * Indicates if the varchar(4k) need to be changed to clob.
	 */
	private static boolean isVarchar4KToClob;

	/*
	 * Provide access to the list of servers participating in this service group
	 */
	private static String[] servers = null;

	static {
		// Runs once, when the class is first loaded. Any failure, including an Error, is logged,
		// the system is shut down and the server terminated, and bootstrapped stays false.
		try {
			/*
			 * Setup the connections.
			 */
			AppConnectionPool.initConnectionPool();
			/*
			 * Prepare the repository.
			 */
			int sessionTimeOut = AppSettings.getServerSettings().getPropertyAsInt("sessionTimeOut", 120);
			// The setting is in minutes and is converted to milliseconds: the default 120 gives
			// 120 * 60 * 1000 = 7,200,000. The 1000L makes the product a long.
			cachedRoles = new AppWeakReferences(sessionTimeOut * 60 * 1000L);
			AppLog.log("System", "Starting Business Layer.");

			/*
			 * Get character set type.
			 */
			characterSetTypeDatabase = AppQueryManager.getCharacterSetType();

			/*
			 * Get if database allow 64k LIKE statements.
			 */
			isAllow64kFind = AppQueryManager.isAllow64kFind();

			/*
			 * Get if need to convert varchar(4k) to clob.
			 */
			isVarchar4KToClob = AppQueryManager.isVarchar4KToClob();

			/*
			 * Bootstrap the business layer.
			 */
			bootstrap();
			AppLog.log("System", "Business Layer successfully started.");
			// Set only after bootstrap returns without throwing.
			bootstrapped = true;
		} catch (Throwable t) {
			// Errors raised while shutting down are swallowed, because the first failure has
			// already been logged.
			try {
				AppLog.log("System", t);

				/*
				 * We have to stop some of the server component.
				 */
				AppSystem.shutdown();

				AppServer.terminate();
			} catch (Throwable tt) {
				/* Not much to do. */
			}
			// The stack trace goes to stderr only in debug builds.
			if (AppCompilerDirectives.DEBUG) {
				System.err.println(AppUtilities.getStackTrace(t));
			}
		}
	}

	/**
	 * The ROLES hashtable, as loaded by
	 * <code>AppSrvRepository.loadRoles()</code>. Reloaded when the role
	 * cache is no longer fresh.
	 */
	private static AppHashTable htRoles;

	/**
	 * Source revision tag of this class.
	 */
	public static final String REVISION = "$Revision: 86 $";

	/**
	 * The OID under which this server is registered in the
	 * <code>rep_servers</code> table.
	 */
	private static long serverID;

	public static void Ping() {
		/*
		 * Does nothing; a successful call shows that the server is
		 * reachable.
		 */
		if (!bootstrapped) {
		}
	}

	/**
	 * Whether this server joins a group of multiple servers.
	 * 
	 * @return boolean
	 */
	public static boolean joinMultipleServers() {
		// A missing setting counts as true. Any value other than "true", ignoring case, counts as
		// false.
		return (AppSettings.getServerSettings().getProperty("joinMultipleServers", "true").toLowerCase().equals("true"));
	}

	/**
	 * Should accept command console clients.
	 * 
	 * @return boolean
	 */
	public static boolean acceptConsoleClients() {
		return (AppSettings.getServerSettings().getProperty("acceptConsoleClients", "true").toLowerCase().equals("true"));
	}

	/*
	 * Stops the Business Manager
	 */
	public static void stop() {
		AppLog.log("System", "Stopping Business Layer.");
		// The server row is matched by hostname, but sessions are matched by IP address. These are
		// the same keys updateServerInfo uses when it registers.
		removeServerFromDatabase(AppSystem.getLocalHostname(), AppSystem.getServerPort());

		removeSessionsFromDatabase(AppSystem.getLocalIPAddress(), AppSystem.getServerPort());
		AppLog.log("System", "Business Layer successfully stopped.");
	}

	/*
	 * Provide access to the list of servers participating in this service group
	 */
	public static String[] getServers() {
		// The check runs only in debug builds. The list stays null until setServers has been
		// called.
		if (AppCompilerDirectives.DEBUG && !AppSystem.is3TierServer()) {
			throw new Error("Clients are not supposed to call this method.");
		}
		// Returns the shared array itself, not a copy.
		return servers;
	}

	/**
	 * Entries must have the form "<host>:<port>", because multicastSend and AppJarUpdater split
	 * them at the colon.
	 */
	public static void setServers(String[] servers) {
		AppBusinessManager.servers = servers;
	} // end - setServers()

	/**
	 * This function does the following:
	 * 
	 * <ul>
	 * <li>checks that database accounts are defined
	 * <li>reads the version and site from the <code>ifc_system</code> table
	 * and initializes the OID factory
	 * <li>stops the server if the database version differs from the
	 * application server version
	 * <li>on a 3-tier server, registers the server in the
	 * <code>rep_servers</code> table and creates the system session
	 * <li>on 2-tier, starts the event manager
	 * </ul>
	 */
	static void bootstrap() {
		AppSystem.runAsServer();

		/* Load the connection definitions. */
		AppConnectionInfo.initialize();

		String connectionNameDefault = AppConnectionInfo.getCurrentDefault();

		Object[] connectionKeys = AppConnectionInfo.getKeys();
		// Fails fast when there is no default connection or no connection at all.
		if (connectionNameDefault == null || connectionKeys == null || connectionKeys.length == 0) {
			throw new AppException("No database accounts defined. Please define accounts with the server settings editor before running the server.");
		}

		AppLog.log("System", "Getting system information from database.");

		AppRecordset rs = null;

		// Any failure of this query is reported as a wrong repository user, not only a missing
		// table.
		try {
			rs = AppQueryManager.executeQuery("select sys_version, sys_site from ifc_system", 1);
		} catch (Throwable exc) {
			throw new AppException("Wrong database user defined for repository: table ifc_system not found");
		}

		// Only the first row is read. sys_version is later compared as a string.
		String buildSrv = rs.getField(0).getString();
		int site = rs.getField(1).getInt();
		rs.release();
		rs = null;
		// The OID factory is set up here, before updateServerInfo and createSystemSession, which
		// create OIDs later in bootstrap.
		AppOIDFactory.initialize(site, AppSequencer.getNextHighForOID());

		/*
		 * Initialize the AppServiceProviderInfo after AppOIDFactory.
		 */
		AppServiceProviderInfo.site = site;
		AppServiceProviderInfo.serverVersion = buildSrv;
		AppConnectionPool.setDataProviderInfo();

		// String.compareTo compares the versions character by character, so "9" is greater than
		// "10". Only an exact match lets bootstrap go on. A newer database exits with code 1, an
		// older one with code 2.
		if (buildSrv.compareTo(AppVersionInfo.getApplicationVersion().toLongVersionString()) > 0) {

			String msg = new StringBuilder().append("The version of the application server on ").append(AppSystem.getComputerName()).append(" (v")
					.append(AppVersionInfo.getApplicationVersion().toLongVersionString()).append(")").append(" is not compatible with the ")
					.append(AppVersionInfo.getApplicationVersion().getProductName()).append(" database version (v").append(buildSrv).append("). ")
					.append("You need to upgrade the application server.").toString();

			AppLog.log("System", msg);

			if (AppServer.getCanShowOutput()) {
				AppAwtMessageBox.show(1, "service desk application server error", msg);
			}
			// The Error thrown after terminate means bootstrap never returns normally, even if
			// terminate returns. The static initializer catches it.
			AppServer.terminate(1);

			throw new Error(msg);
		} else if (buildSrv.compareTo(AppVersionInfo.getApplicationVersion().toLongVersionString()) < 0) {
			String msg = "The version of the application server on " + AppSystem.getComputerName() + " (v"
					+ AppVersionInfo.getApplicationVersion().toLongVersionString() + ")" + " is not compatible with the "
					+ AppVersionInfo.getApplicationVersion().getProductName() + " database version (v" + buildSrv + "). ";

			AppLog.log("System", msg);

			if (AppServer.getCanShowOutput()) {
				AppAwtMessageBox.show(1, "service desk application server error", msg);
			}
			AppServer.terminate(2);

			throw new Error(msg);
		}

		// Only a 3-tier server registers itself and builds the server list.
		if (AppSystem.is3TierServer()) {
			updateServerInfo();
		}
		AppSequencer.getLatestVersions(); // initialize version numbers
		AppInfoManager.boot();

		/*
		 * We have to start the event manager
		 */
		if (AppSystem.is2Tier()) {
			// The class is loaded by name and built with its no-argument constructor. If loading
			// or startup fails, the error is only logged and bootstrap continues.
			try {
				Class eventClass;
				IAppService eventManager;
				eventClass = Class.forName("com.hp.ifc.ev.AppEventManager");
				Constructor constr = eventClass.getConstructor((Class[]) null);
				eventManager = (IAppService) constr.newInstance((Object[]) null);
				eventManager.startup();
			} catch (Throwable t) {
				AppLog.log(t);
			}
		}

		// createSystemSession must run before AppInfoManager.initialize, which is given the system
		// session it stores.
		if (AppSystem.is3TierServer()) {
			/*
			 * create a system pseudo session to be used during internal system
			 * operations
			 */
			createSystemSession();
			AppInfoManager.initialize(AppWorkflowManager.getSystemSession());
		} // end if 3-tier server
	} // end - bootstrap()

	/**
	 * Creates a system pseudo-session (with the AccountId corresponding to the
	 * system account implying full module access rights) to be used for
	 * internal operations after server boot.
	 */
	private static void createSystemSession() {
		/*
		 * get system account
		 */
		AppApplAccount applAccount = AppSrvRepository.getApplAccountFromDB("system", null, true);
		AppRoleInfo roleInfo = getRoleInfo(applAccount.getID());

		/*
		 * create new session object with system role info
		 */
		AppSession session = AppWorkflowManager.newSession(AppDictionary.getDefaultLocale(), applAccount, roleInfo, "", 0);

		AppWorkflowManager.setSystemSession(session);
		AppWorkflowManager.logout(session.getID());
	} // end createSystemSession

	public static int getCharacterSetTypeDatabase() {
		return characterSetTypeDatabase;
	}

	public static boolean isAllow64kFind() {
		return isAllow64kFind;
	}

	public static boolean isVarchar4KToClob() {
		return isVarchar4KToClob;
	}

	/**
	 * Provides the role information for an application account.
	 * 
	 * @param accountId
	 *      The account ID for the account for which the role information
	 *      is to be loaded.
	 * @return The
	 *      <code>AppRoleInfo</code> for this account.
	 */
	public static final synchronized AppRoleInfo getRoleInfo(AppOID accountId) {

		// The role table is reloaded in three cases: it was never loaded, cache 202 is not fresh,
		// or cache 155814 is not fresh while general setting 281478329991255 is off. A reload also
		// replaces the role cache, closing the old one, so no AppRoleInfo built from the previous
		// table survives.
		if (htRoles == null || (!AppCacheManager.isFresh(202L)) || (!AppCacheManager.isFresh(155814L) && !AppGeneralSettings.getValueAsBoolean(281478329991255L))) {
			AppCacheManager.setAsUnFresh(AppOIDPool.getOID(155814L), false);
			htRoles = AppSrvRepository.loadRoles();
			AppCacheManager.setAsFresh(202L);
			AppCacheManager.setAsFresh(155814L);
			int sessionTimeOut = 120;
			sessionTimeOut = AppSettings.getServerSettings().getPropertyAsInt("sessionTimeOut", 120);
			if (cachedRoles != null) {
				cachedRoles.close();
			}
			cachedRoles = new AppWeakReferences(sessionTimeOut * 60 * 1000L);
		}

		AppRecordset rs = AppSrvRepository.getRolesPerAccount(accountId);

		// The key is the account's roles rendered as a string, so accounts with the same roles
		// share one AppRoleInfo.
		String cacheKey = AppSrvRepository.getRolesAsString(rs);
		AppRoleInfo roleInfo = null;
		roleInfo = (AppRoleInfo) cachedRoles.getValue(cacheKey);

		if (roleInfo == null) {
			roleInfo = AppSrvRepository.loadRoles(rs, htRoles, accountId);
			cachedRoles.setValue(cacheKey, roleInfo);
		}
		// loadDefaults runs on every call, on cached and newly built objects alike.
		AppSrvRepository.loadDefaults(roleInfo, accountId);
		return roleInfo;
	} // end getRoleInfo()

	/**
	 * Returns the OID under which this server is registered in the
	 * <code>rep_servers</code> table.
	 * 
	 * @return the serverID for this server as a raw long value
	 */
	public static long getServerID() {
		return serverID;
	} // end getServerID()

	/**
	 * Both branches select the same columns. updateServerInfo reads column 0 (svi_hostname) and
	 * column 2 (svi_ipport) by position.
	 */
	protected static AppRecordset getServerRecordset() {
		java.lang.String statementString = "";

		if (AppCompilerDirectives.DONOTUSEUNICODE) { //start if
			statementString = "select "
			+ "svi_hostname,"
			+ " svi_ipaddress,"
			+ " svi_ipport,"
			+ " svi_count,"
			+ " svi_oid"
			+ " from rep_servers";
		} //end if
		else { //start else
			statementString = "select "
			+ "svi_hostname,"
			+ " svi_ipaddress,"
			+ " svi_ipport,"
			+ " svi_count,"
			+ " svi_oid"
			+ " from rep_servers";

		} //end else

		AppRecordset servers = AppQueryManager.executeQuery(statementString, 1);

		return servers;
	} // end getServerRecordset()

	/**
	 * Sends a message asynchronously to every other server of the service
	 * group. Does nothing when not running as a 3-tier server.
	 * 
	 * @param	msg			The IAppMessage to be sent
	 */
	public static void multicastSend(final IAppMessage msg) {
		if (!AppSystem.is3TierServer()) {
			return;
		}

		// The list is captured now, so a later setServers does not affect this send.
		final String[] servers = AppBusinessManager.getServers();
		// The sends run on the global task manager, so the caller does not wait on the network.
		AppTaskManager.global().schedule(new Runnable() {

			@Override
			public void run() {
				// Names the thread after the simple class name, e.g.
				// "com.hp.ifc.bus.AppBusinessManager$1" becomes "AppBusinessManager$1".
				Thread.currentThread().setName(getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1));

				for (int i = 0; i < servers.length; i++) {
					String hostName = AppSystem.getLocalHostname();
					String ipAddress = AppSystem.getLocalIPAddress();
					int port = AppSystem.getServerPort();

					// This parse is outside the try below. An entry without a colon or with a
					// non-numeric port therefore ends the whole loop rather than only skipping
					// that entry.
					String serverHostName = servers[i].substring(0, servers[i].indexOf(':'));
					int serverPort = Integer.parseInt(servers[i].substring(servers[i].indexOf(':') + 1));

					// A server counts as remote when its host matches neither the local hostname
					// nor the local IP, or when its port differs. For example, this host on
					// another port still gets the message.
					boolean isRemoteServer = !serverHostName.equals(hostName) && !serverHostName.equals(ipAddress);
					/*
					 * We should send message to ourselves only if we use different
					 * port.
					 */
					isRemoteServer = isRemoteServer || serverPort != port;
					if (isRemoteServer) {
						try {
							int port2 = AppSystem.getServerPort();
							/*
							 * The ip address String is of form <ip-address>:<port>
							 */

							/* okay, check for port number */
							String ip = servers[i];
							if (ip != null && ip.indexOf(':') > 0) {
								port2 = (new Integer(ip.substring(ip.indexOf(':') + 1, ip.length()))).intValue();
							}
							// No receipt is requested, and failures are logged per server.
							AppMessageQueue.send(servers[i],/* to */

							port2,/* port */

							false,/* receipt not required */

							msg);

						} catch (Throwable e) {
							AppLog.log(e);
						}
					}
				}
			}
		});
	}

	/**
	 * Removes the server entry from the <code>rep_servers</code> table and
	 * unregisters the usages of its sessions.
	 * 
	 * @param hostname
	 *      the host-name of the server to remove.
	 * @param port
	 *      the ipport of the server to remove.
	 */
	protected static void removeServerFromDatabase(String hostname, int port) {
		// stmt is the common tail of both the select and the delete, so both act on the same rows.
		// The N prefix marks a Unicode literal.
		java.lang.String stmt = null;

		if (!AppCompilerDirectives.DONOTUSEUNICODE) { //start if
			stmt = " rep_servers where rep_servers.svi_hostname = N'" + hostname + "' and rep_servers.svi_ipport = " + port;
		} //end if
		else { //start else
			stmt = " rep_servers where rep_servers.svi_hostname = '" + hostname + "' and rep_servers.svi_ipport = " + port;

		} //end else

		// Sessions are found through the join on svi_oid, so this select must run before the
		// delete removes the server row.
		AppRecordset svi_rs = AppQueryManager.executeQuery("select rep_sessions.ses_oid from rep_sessions, " + stmt + " and rep_servers.svi_oid = rep_sessions.ses_svi_oid", 1);

		int svi_size = (null == svi_rs) ? 0 : svi_rs.getRecordCount(); // 0 size

		long[] oids = new long[svi_size];

		svi_rs.moveFirst(); // make sure it points to the first entry
		for (int i = 0; i < svi_size; i++) {
			oids[i] = svi_rs.getLong(0);
			svi_rs.moveNext();

		} // unregister all sessions ...

		SrvEntityUsageManager.unregisterAllUsages(oids);

		// Only the rep_servers row is deleted here. The rep_sessions rows are removed by
		// removeSessionsFromDatabase.
		AppQueryManager.executeDMLQuery("delete from" + stmt, 1);
	}

	/**
	 * We have to remove the sessions for given ipaddress and port
	 * 
	 * @param ipaddress
	 * 		the ipaddress of the server to remove
	 * @param port
	 * 		the port of the server to remove
	 */
	protected static void removeSessionsFromDatabase(String ipaddress, int port) {

		java.lang.String stmt = null;

		if (!AppCompilerDirectives.DONOTUSEUNICODE) { //start if
			stmt = " from rep_sessions where ses_server_ipaddress = N'" + ipaddress + "' and ses_server_ipport = " + port;
		} //end if
		else { //start else
			stmt = " from rep_sessions where ses_server_ipaddress = '" + ipaddress + "' and ses_server_ipport = " + port;
		} //end else

		AppRecordset svi_rs = AppQueryManager.executeQuery("select ses_oid " + stmt, 1);

		int svi_size = (null == svi_rs) ? 0 : svi_rs.getRecordCount(); // 0 size

		long[] oids = new long[svi_size];

		svi_rs.moveFirst(); // make sure it points to the first entry
		for (int i = 0; i < svi_size; i++) {
			oids[i] = svi_rs.getLong(0);
			svi_rs.moveNext();

		} // unregister all sessions ...

		SrvEntityUsageManager.unregisterAllUsages(oids);

		// Produces "delete  from rep_sessions where ...".
		AppQueryManager.executeDMLQuery("delete " + stmt, 1);
	}

	/**
	 * Existing rows for this host and port are removed first, so the insert leaves this server
	 * listed once.
	 */
	public static void updateServerInfo() {
		removeServerFromDatabase(AppSystem.getLocalHostname(), AppSystem.getServerPort());
		removeSessionsFromDatabase(AppSystem.getLocalIPAddress(), AppSystem.getServerPort());

		int weight = 1;

		weight = AppSettings.getServerSettings().getPropertyAsInt("weight", 1);

		// A weight below 1, such as 0 or -5, becomes 1.
		if (weight < 1)
			weight = 1;

		int acceptConsoleClients = acceptConsoleClients() ? 1 : 0;
		boolean joinMultipleServers = joinMultipleServers();

		if (joinMultipleServers) {
			AppLog.log("System", "Running in multiple server mode.");
		} else {
			AppLog.log("System", "Running in single server mode.");
		}

		int joinMulti = joinMultipleServers ? 1 : 0;

		String hostName = AppSystem.getLocalHostname();
		String ipAddress = AppSystem.getLocalIPAddress();
		int port = AppSystem.getServerPort();

		java.lang.String statementString = "";

		// A new OID is created on every registration. This needs the OID factory initialized in
		// bootstrap.
		serverID = AppOIDFactory.create().longValue();

		if (!AppCompilerDirectives.DONOTUSEUNICODE) { //start if
			// svi_lockseq starts at 1 and svi_count at 0.
			statementString = "insert into rep_servers(svi_oid, svi_lockseq, svi_ipaddress, svi_hostname, svi_ipport, svi_weight, svi_acceptConsoleClients, svi_joinmultipleservers, svi_count) "
			+ "values (" + serverID + ",1,N'" + ipAddress + "',N'" + hostName + "'," + port + "," + weight + "," + acceptConsoleClients + "," + joinMulti + ","
			+ /* count */0 + ")";
		} //end if
		else { //start else
			statementString = "insert into rep_servers(svi_oid, svi_lockseq, svi_ipaddress, svi_hostname, svi_ipport, svi_weight, svi_acceptConsoleClients, svi_joinmultipleservers, svi_count) "
			+ "values (" + serverID + ",1,'" + ipAddress + "','" + hostName + "'," + port + "," + weight + "," + acceptConsoleClients + "," + joinMulti + ","
			+ /* count */0 + ")";

		} //end else

		AppQueryManager.executeDMLQuery(statementString, 1);

		/*
		 * That's it, now we recombine the list into a string of strings in
		 * "<host>:<port>" format.
		 */

		AppRecordset svi_rs = getServerRecordset();

		int svi_size = svi_rs.getRecordCount();

		// Column positions follow the select order in getServerRecordset. Changing that select
		// breaks these indexes.
		AppField fld_hostname = svi_rs.getFields()[0];
		AppField fld_port = svi_rs.getFields()[2];

		Vector svi_vector = new Vector();

		for (int i = 0; i < svi_size; i++) {
			// Gives e.g. "host1:8080". The list includes this server's own row, which the senders
			// skip by host and port.
			svi_vector.addElement(fld_hostname.getString() + ":" + fld_port.getInt());
			svi_rs.moveNext();
		}
		svi_rs.release();
		svi_rs = null;

		String[] serverlist = new String[svi_vector.size()];
		svi_vector.copyInto(serverlist);
		svi_vector = null;

		setServers(serverlist);
	} // end - updateServerInfo()

	/**
	 * Instance form of {@link #Ping()}.
	 */
	public void ping() {
		Ping();
	}

} // end - AppBusinessManager class
