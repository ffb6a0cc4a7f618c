package com.hp.ifc.bus;

import com.hp.ifc.bus.common.AppLoginArguments;
import com.hp.ifc.bus.common.AppLoginResult;
import com.hp.ifc.bus.ps.IAppServerSession;
import com.hp.ifc.da.AppQueryManager;
import com.hp.ifc.ev.AppEventQueue;
import com.hp.ifc.io.AppStreamer;
import com.hp.ifc.net.tcp.AppTcpThread;
import com.hp.ifc.rep.AppApplAccount;
import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.AppGeneralSettings;
import com.hp.ifc.rep.AppMsg;
import com.hp.ifc.rep.AppMsgSD2;
import com.hp.ifc.rep.AppRoleInfo;
import com.hp.ifc.sys.AppLicenseInfo;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.sys.AppTimeZone;
import com.hp.ifc.sys.AppVersionInfo;
import com.hp.ifc.types.AppCalendar;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.comp.OVListItem;
import com.hp.ifc.util.AppCompilerDirectives;
import com.hp.ifc.util.AppDebug;
import com.hp.ifc.util.AppKey;
import com.hp.ifc.util.AppLicense;
import com.hp.ifc.util.AppList;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.AppOIDPool;
import com.hp.ifc.util.SrvEntityUsageManager;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppAttributeValues;
import com.hp.ifc.util.marshal.AppCriterium;
import com.hp.ifc.util.marshal.AppQuery;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppField;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.wf.AppAudit;
import com.hp.ifc.wf.AppEntityHome;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppWorkflowManager;
import com.hp.ifc.wf.IAppEntity;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Vector;

/**
 *  AppServerSession handles server lookup, login and session bookkeeping.
 *
 */
public final class AppServerSession implements IAppServerSession {
	public static final String demoAnnotation = "60 days demonstration trial version";

	public static final String REVISION = "$Revision: 135 $";
	public AppServerSession() {
		if (AppSystem.isServer()) {
			AppBusinessManager.Ping();
		}
	}

	/**
	 * Ping routine for connection checking
	 */
	public void ping() {
		String url = ((AppTcpThread)Thread.currentThread()).getTcpConnection().getRemoteURL();
		AppDebug.println(url + " pinged us");
	}

		/**
		 * Returns the servers a client should connect to, ordered by load.
		 */
	public String[] getServers(boolean isConsole) {
		if (AppCompilerDirectives.DEBUG && !AppSystem.is3TierServer()) {
				throw new Error("This method should only be called by 3-tier clients.");
		}
		AppRecordset rs = null;
		Vector vec = new Vector();
		String retBuf[] = null;
		String hostnameIPPort = null;
		String logmsg = null;

		if (!AppBusinessManager.joinMultipleServers() && (AppBusinessManager.acceptConsoleClients() || !isConsole)) {
			retBuf = new String[1];
			retBuf[0] = (AppSystem.getLocalHostname() + ":" + AppSystem.getServerPort());
		} else { // join multiple servers, load balancing
			try {
				String query = "select svi_hostname,svi_ipport, svi_weight, svi_acceptConsoleClients, svi_joinmultipleservers, svi_count from rep_servers";
				rs = AppQueryManager.executeQuery(query, 1);
				int lRowCount = rs.getRecordCount();
				// One row or none means no other server is registered, so this server answers
				// alone if it accepts this kind of client.
				if (lRowCount <= 1 && (AppBusinessManager.acceptConsoleClients() || !isConsole)) {//there is no multiple-server; use us to connect
					retBuf = new String[1];
					retBuf[0] = (AppSystem.getLocalHostname() + ":" + AppSystem.getServerPort());
				} else {
					AppField[] fld = rs.getFields();
					AppField fldHostName = fld[0];
					AppField fldIPPort = fld[1];
					AppField fldWeight = fld[2];
					AppField fldAcceptConsoleClients = fld[3];
					AppField fldJoinmultipleservers = fld[4];
					AppField fldCount = fld[5];

					Vector vecLoads = new Vector();
					AppList losList = new AppList();
					int nrRows = lRowCount;
					for (int i = 0; i < nrRows; i++) {
						hostnameIPPort = fldHostName.getString() + ":" + fldIPPort.getInt();

						// Every row goes into the shared server list, including servers that are
						// skipped as connection targets below.
						vec.addElement(hostnameIPPort);
						if (fldJoinmultipleservers.getBoolean() && (!isConsole ||  fldAcceptConsoleClients.getBoolean())) {

							// Load is sessions per unit of weight; a weight of zero or less counts
							// as 1. For example, 30 sessions at weight 4 gives a load of 7.5.
							float load = (float)(fldCount.getFloat());
							float weight = (fldWeight.getFloat() > 0) ? fldWeight.getFloat() : 1;
							// The zero-padded format makes text order match number order, so the
							// text sort below ranks servers by load.
							String strLoad = convert(load / weight);

							logmsg = "The load is " + strLoad + " for server " + hostnameIPPort;

							losList.addItem(new OVListItem(logmsg));
						}
						rs.moveNext();
					}
					//sort on load:
					losList.sort(new OVListItem.TextSorter());

					Object items[] = losList.getAllItems();
					String server = "";
					for (int i = 0; i < items.length; i++) {
							String aa = ((OVListItem)items[i]).text;
							// Takes the text after "for server " (10 characters plus the space) to
							// recover host:port; it relies on the exact wording of the log message
							// above.
							aa = aa.substring(aa.indexOf("for server") + 11, aa.length());
							vecLoads.addElement(aa);
					}
					retBuf = new String[vecLoads.size()];
					vecLoads.copyInto(retBuf);

				}
			} catch (Throwable t) {
				retBuf = new String[1];
				retBuf[0] = (AppSystem.getLocalHostname() + ":" + AppSystem.getServerPort());
				AppLog.log(t);
			} finally {
				if (rs != null) {
					rs.release();
				}
			}

		} //join multiple servers
		//update serverlist:
		String[] servers = new String[vec.size()];
		vec.copyInto(servers);
		AppBusinessManager.setServers(servers);

		return retBuf;
	}

	/**
	 * Eight integer digits and up to four decimals: 7.5 becomes "00000007.5".
	 */
	private String convert(float f) {
		DecimalFormat df = new DecimalFormat("00000000.####");
		return df.format(f);
	}

		/**
	 	 * Return a list of all server locations available for connection.
	 	 */
	public String[] getAllServers() {
		if (AppCompilerDirectives.DEBUG && !AppSystem.is3TierServer()) {
				throw new Error("This method should only be called by 3-tier clients.");
		}
		AppRecordset rs = null;
		Vector vec = new Vector();
		String hostnameIPPort = null;
		try
		{
			String query = "select svi_hostname, svi_ipport from rep_servers";
			rs = AppQueryManager.executeQuery(query, 1);
			int lRowCount = rs.getRecordCount();
			AppField[] fld = rs.getFields();
			AppField fldHostName = fld[0];
			AppField fldIPPort = fld[1];

			int nrRows = lRowCount;
			for (int i = 0; i < nrRows; i++) {
				hostnameIPPort = fldHostName.getString() + ":" + fldIPPort.getInt();

				vec.addElement(hostnameIPPort);
				rs.moveNext();
			}
		} catch ( Throwable t ) {
			AppLog.log( t );
		} finally
		{
			if (rs != null) rs.release();
		}
		String[] servers = new String[vec.size()];
		vec.copyInto(servers);
		return servers;
	}

	/**
	 * Logs a user in (license and quota check included).
	 *@param	loginArgs		Login arguments supplied by the client.
	 *@return	The login result holding the new session.
	 */
	public AppLoginResult login(AppLoginArguments loginArgs) {
		AppLoginResult result = new AppLoginResult();
		AppSession session = null;
		Object userData = null;
		//initialize audit trail variables:
		String applAccountName = loginArgs.applAccountName;
		boolean successLogin = false;
		try {
			//First check the version:
			if (loginArgs.versionClient == null ||
				!loginArgs.versionClient.equals(AppVersionInfo.getApplicationVersion().toLongVersionString())) {
				if (loginArgs.versionClient != null &&
					!AppVersionInfo.getApplicationVersion().isVersionOlder(loginArgs.versionClient)) {
					AppLog.info("User " + loginArgs.applAccountName + " needs to downgrade its software in order to connect to the server.");
					throw AppMsg.create(281478198657026L, AppVersionInfo.getApplicationVersion().toLongVersionString());
				}
				AppLog.log("Info","User " + loginArgs.applAccountName +
						   " from " + loginArgs.hostName +
						   " with version " + loginArgs.versionClient +
						   " needs to upgrade its software.");
				if (loginArgs.versionClient == null) {
					String message = "You need to upgrade your software. " +
						"Use the link below to go to the web page containing the latest version and patches." + "\r\n\r\n"
						+ AppGeneralSettings.getValueAsString(4878827529L);
					throw new AppStreamer.Version40Error(new RuntimeException(message));
				} else if(loginArgs.versionClient.charAt(0) == '2') {
					throw AppMsgSD2.create(3533635588L, AppGeneralSettings.getValueAsString(4878827529L));
				} else {
					throw AppMsg.create(3533635588L, AppGeneralSettings.getValueAsString(4878827529L));
				}
			}
			String licenseKey = loginArgs.licenseKey;
			String licenseAnnotation = loginArgs.licenseAnnotation;
			boolean loginWithNewLicense = false;
			// Check if the supplied keys have enough quota to allow this user to be logged in.
			if (licenseKey != null) { // Login with new license.
				if (licenseAnnotation == null) {
					licenseAnnotation = new String("");
				}
				AppKey aKey = AppLicense.decodeKey(licenseKey, licenseAnnotation);
				// A key is accepted only with product id 1314 or 1318 and a user count above zero.
				if (aKey == null ||							// invalid key
					((aKey.getProductId() != 1314 ||		// invalid productId
					 aKey.getNumberOfUsers() <= 0) &&		// no users defined
					 (aKey.getProductId() != 1318 ||		// not a Process key
					 aKey.getNumberOfUsers() <= 0))) {		// no Process keys defined
						//throw license exception:
						throw AppMsg.create(2963537924L);
				}
				loginWithNewLicense = true;
			}
			AppSession accessSession = AppWorkflowManager.getSystemSession();
			AppLicenseInfo aLI = null;
			if (accessSession != null) {
				aLI = new AppLicenseInfo(accessSession);
			} else {
				AppRecordset rs = AppQueryManager.executeQuery("select lic_licensekey, lic_licenseannotation, lic_oid from rep_licenses",
						   1);
				aLI = new AppLicenseInfo(rs);
			}
			// Invalid and expired stored licenses are ignored when a new key comes with the login,
			// because that key is stored instead.
			if (aLI.isInvalid() && loginWithNewLicense == false) {
				//this error can happen if the key was overwritten in the
				//database by one with an invalid format
				throw AppMsg.create(2963537924L);
			}
			if (aLI.isExpired() && loginWithNewLicense == false) {
				throw AppMsg.create(2963537925L);
			}

			AppApplAccount applAccount;

			try {
				applAccount = AppSrvRepository.getApplAccountFromDB(loginArgs.applAccountName, loginArgs.applPassword,
				                    loginArgs.interactive, loginArgs.applicationAccountOnly);
			} catch (AppException ex) {
					throw ex;
			} catch (Exception ex) {
				throw AppMsg.create(69765L);
			}

			if (applAccount.getIntegration() && loginArgs.interactive) {
					throw AppMsg.create(281484615221981L);
			}

			if (AppSystem.is3TierServer()) {
				result.highForOID = AppSequencer.getNextHighForOID();
				result.serverVersions = AppSequencer.getLatestVersions();
 			}

			// Determine the associated roles with the users.
			AppRoleInfo roleInfo = AppBusinessManager.getRoleInfo(applAccount.getID());

			session = AppWorkflowManager.newSession(checkLCID(loginArgs.lcid), applAccount, roleInfo, loginArgs.hostName, loginArgs.ipPort);
			// Everything after this point runs with a live session; if any check fails, the
			// finally block logs that session out again.
			session.defineCurrentPerson();

			aLI.setTime(accessSession);

			if (aLI.isDemoKey() && loginWithNewLicense == false) {
				//client and server clocks may differ by at most 5 days:
				AppCalendar clientTimeCal = new AppCalendar(loginArgs.clientTime);
				AppCalendar serverCal = new AppCalendar();
				long returnedTicksClient = clientTimeCal.toLong(true);
				long returnedTicksServer = serverCal.toLong(true);
				// The divisor is 86400 seconds times 10^7, which is one day in 100 ns ticks; the
				// difference is cut to whole days, so a 5.9 day gap still passes.
				long nDaysDifference = (returnedTicksServer - returnedTicksClient) / 864000000000L;
				if (nDaysDifference > 5 || nDaysDifference < -5) {
					throw AppMsg.create(2963537925L);
				}
			}

			result.session = session;

			if (loginWithNewLicense) {
				//write license code into repository:
				AppEntityHome home = session.getEntityHome(281480198029313L);
				AppAttributeSelection sel = new AppAttributeSelection();
				sel.putValue(281480198029314L);	//lic_licensekey
				sel.putValue(281480198029315L);	//lic_licenseannotation
				IAppEntity lic = home.openNew(sel, false);
				lic.setValue(281480198029314L, licenseKey);
				lic.setValue(281480198029315L, licenseAnnotation);
				lic.saveEdit();
			} else {
				// The account with ID 1 skips all quota checks.
				boolean systemAcc = applAccount.getID().longValue() == 1;
				int nrUsers = 0;
				AppEntityHome home = session.getEntityHome(281481481158663L);
				//Check if more users than allowed are registered or logged on.
				if (!systemAcc) {
					AppWhere wheres = new AppWhere(281483499077634L, Boolean.TRUE);
					AppCriterium crit = new AppCriterium(21L, AppOIDPool.getOID(1L));
					crit.setNegator(true);
					wheres.putValue(1, crit);
					crit = new AppCriterium(150875L, Boolean.FALSE);
					wheres.putValue(1, crit);
					// Counts accounts matching the filter other than OID 1; login fails only when
					// this count is above the named-user limit, so equal is allowed.
					nrUsers = home.count(wheres, false);

					int numberOfNamedUsers = aLI.getNumberOfNamedUsers();
					int numberOfConcurrentUsers = aLI.getNumberOfConcurrentUsers();

					if (!applAccount.getConcurrent()) {
						if (!applAccount.getIntegration() && nrUsers > numberOfNamedUsers) {
							AppLog.log("System", "Access denied : too many accounts");
							throw AppMsg.create(3043688539L, numberOfNamedUsers + "");
						}
					} else { // concurrent user
						if (!applAccount.getIntegration()) {
							AppQuery concurrentCountUserQuery = new AppQuery();
							concurrentCountUserQuery.setCountQuery(
								AppOIDPool.getOID(4046520321L),
								new AppWhere(281483938431711L, Boolean.TRUE));
							// Sessions flagged with 281483938431711 are counted; the new session
							// already counts if it has been recorded in the session table.
							AppRecordset arsConcurrentCountUser = AppQueryManager.execute(concurrentCountUserQuery);
							AppField afConcurrentCountUser = arsConcurrentCountUser.getField(0);
							int countConcurrentUsers = afConcurrentCountUser.getInt();
							if (countConcurrentUsers > numberOfConcurrentUsers ) {
								AppLog.log("System", "Access denied : maximum number of concurrent users reached");
								throw AppMsg.create(281478221791316L, numberOfConcurrentUsers + "");
							}
						}
					}

					AppQuery sameUserQuery = new AppQuery();
					sameUserQuery.setCountQuery(
						AppOIDPool.getOID(4046520321L),
						new AppWhere(4046520325L, applAccount.getID()));
					AppRecordset arsSameUser = AppQueryManager.execute(sameUserQuery);
					AppField afSameUser = arsSameUser.getField(0);
					int countSameUser = afSameUser.getInt();
					final int MAX_CONCURRENT_SESSIONS = 10;
					// Non-integration named accounts may hold at most 10 sessions at once; the
					// 10th and later are refused.
					if (!applAccount.getIntegration() && countSameUser >= MAX_CONCURRENT_SESSIONS && !applAccount.getConcurrent()) {
						throw AppMsg.create(281478227034194L);
					}
				}
			}
			//Remove registered demo keys that have expired:
			aLI.removeExpiredKeys(session);

			// Runs before the login is marked as a success, so a failure here also rolls back the
			// session.
			updateSessionCount();

			successLogin = true;
			return result;
		} finally {
			//Auditing:
			AppAudit.auditLogin(session, loginArgs, successLogin);
			if (successLogin) {
				// Notification of subscribed clients
				if (AppSystem.is3TierServer()) {
					AppEventQueue.put(new AppLoginEvent(applAccountName, session));
				}
			} else if (session != null) {
				this.logout(session.getID());
			}
		}
	}

	/**
	 * Logs a user in locally (license and quota check included).
	 *@param	loginArgs		Login arguments supplied by the caller.
	 *@return	The login result holding the new session.
	 */
	public AppLoginResult localLogin(AppLoginArguments loginArgs) {
		AppLoginResult result = new AppLoginResult();
		AppSession session = null;
		Object userData = null;
		//initialize audit trail variables:
		String applAccountName = loginArgs.applAccountName;
		boolean successLogin = false;
		// Check if the supplied keys have enough quota to allow this user to be logged in.
		try {
			AppSession accessSession = AppWorkflowManager.getSystemSession();
			AppLicenseInfo aLI = null;
			if (accessSession != null) {
				aLI = new AppLicenseInfo(accessSession);
			} else {
				AppRecordset rs = AppQueryManager.executeQuery("select lic_licensekey, lic_licenseannotation, lic_oid from rep_licenses",
						   1);
				aLI = new AppLicenseInfo(rs);
			}
			if (aLI.isInvalid()) {
				//this error can happen if the key was overwritten in the
				//database by one with an invalid format
				throw AppMsg.create(2963537924L);
			}
			if (aLI.isExpired()) {
				throw AppMsg.create(2963537925L);
			}

			AppApplAccount applAccount = null;

			try {
				applAccount = AppSrvRepository.getApplAccountFromDB(loginArgs.applAccountName, loginArgs.applPassword,
				                    loginArgs.interactive, false);
			} catch ( AppException ex ) {
				throw ex;
			} catch ( Exception ex ) {
				throw AppMsg.create(69765L);
			}

			if (applAccount.getIntegration()) {
				throw AppMsg.create(281484615221981L);
			}

			// Determine the associated roles with the users.
			AppRoleInfo roleInfo = AppBusinessManager.getRoleInfo(applAccount.getID());

			session = AppWorkflowManager.newSession(checkLCID(loginArgs.lcid), applAccount, roleInfo, loginArgs.hostName, loginArgs.ipPort);
			session.defineCurrentPerson();

			result.session = session;

			if (applAccount.getID().longValue() != 1) { // Exclude System account from this check
				// Check concurrent account limit
				if (applAccount.getConcurrent()) {
					AppQuery concurrentInstanceUserQuery = new AppQuery();
					concurrentInstanceUserQuery.setCountQuery(
						AppOIDPool.getOID(4046520321L),
						new AppWhere(281483938431711L, Boolean.TRUE));
					AppRecordset arsConcurrentInstanceUser = AppQueryManager.execute(concurrentInstanceUserQuery);
					AppField afConcurrentInstanceUser = arsConcurrentInstanceUser.getField(0);
					int countConcurrentInstanceUser = afConcurrentInstanceUser.getInt();
					int numberOfConcurrentUsers = aLI.getNumberOfConcurrentUsers();
					if (countConcurrentInstanceUser > numberOfConcurrentUsers) {
						throw AppMsg.create(281478221791316L, new Integer(numberOfConcurrentUsers));
					}
				} else { // Non-concurrent account
					AppEntityHome home = session.getEntityHome(281481481158663L);
					// Check non-concurrent account limit
					AppWhere wheres = new AppWhere(281483499077634L, Boolean.TRUE);
					AppCriterium crit = new AppCriterium(21L, AppOIDPool.getOID(1L));
					crit.setNegator(true);
					wheres.putValue(1, crit);			// Exclude System account
					crit = new AppCriterium(150875L, Boolean.FALSE);
					wheres.putValue(1, crit);
					// Accounts of type 281481481158664 are not held to the named-user limit.
					if (applAccount.getAccountType() != 281481481158664L) {
						//Check if more users than allowed are registered.
						int nrUsers = 0;
							nrUsers = home.count(wheres, false);
						int numberOfNamedUsers = aLI.getNumberOfNamedUsers();
						if (nrUsers > numberOfNamedUsers ) {
							throw AppMsg.create(3043688539L, new Integer(numberOfNamedUsers));
						}
					}
				} // non concurrent account
			} // System account
			updateSessionCount();

			successLogin = true;
			return result;
		} finally {
			//Auditing:
			AppAudit.auditLogin(session, loginArgs, successLogin);
			if (successLogin) {
				// Notification of subscribed clients
				if (AppSystem.is3TierServer()) {
					AppEventQueue.put(new AppLoginEvent(applAccountName, session));
				}
			} else if (session != null) {
				this.logout(session.getID());
			}
		}
	}

	/**
	 * Opens a session for the given account through localLogin, intended for system use (eg. engines).
	 *@param	applAccountName		Application-wide unique string.
	 *@param	applPassword		Application-wide password.
	 *@return	A session implementation.
	 */
	public AppSession openSession(String applAccountName, String applPassword) {
		AppApplAccount userAppAccount = new AppApplAccount();
		userAppAccount.setApplAccountName(applAccountName);
		userAppAccount.setApplPassword(applPassword);
		userAppAccount.setCharacterSetTypeDatabase(AppBusinessManager.getCharacterSetTypeDatabase());
		AppLoginArguments loginArgs = new AppLoginArguments();
		loginArgs.applAccountName = userAppAccount.getApplAccountName();
		loginArgs.applPassword = userAppAccount.getApplPassword();
		loginArgs.interactive = false;
		// An LCID of 0 goes through checkLCID, which falls back to the default locale unless 0 is
		// listed.
		loginArgs.lcid = 0;
		loginArgs.clientTime = new AppCalendar().toDouble();
		loginArgs.versionClient = AppVersionInfo.getApplicationVersion().toLongVersionString();
		return localLogin(loginArgs).session;
	}

	/**
	 * Logs a user in, intended for system use (eg. engines).
	 *@param	applAccountName		Application-wide unique string.
	 *@param	userPassword		Application-wide password.
	 *@return	The ID of the new session.
	 */
	public int login(String applAccountName, String userPassword) {
		int sessionID = -1;
		sessionID = AppWorkflowManager.begin(applAccountName, userPassword).getID();
		return sessionID;
	}

	/**
	 * Logs a user out.
	 *@param	session		ID of the session to log out.
	 */
	public void logout(int session) {
		// Errors are swallowed so that logging out an unknown or already ended session does
		// nothing.
		try {
			AppAudit.auditLogout(AppWorkflowManager.getSession(session));
			AppWorkflowManager.logout(session);

			updateSessionCount();
		} catch (Throwable t) {
			// dont do anything, session is likely to be already gone
		}
	}

	/**
		 * Issues a stop request to the server.
		 */
	public void stopServer( String userAppAccountName, String userAppPassword)
	{
		final String logtxt = "Received shutdown request by external application.";
		AppLog.log("System", logtxt);
		Thread sender = Thread.currentThread();
		// Requests from threads that are not TCP threads skip all of these checks.
		if (sender instanceof AppTcpThread) {
			java.net.InetAddress senderIPAdress = ((AppTcpThread) sender).getTcpConnection().getInetAddress();
			String senderFullHostName = senderIPAdress.getHostName();
			//requests with credentials or from a remote host must authenticate:
			if ((userAppAccountName != null && userAppAccountName != "") || (userAppPassword != null && userAppPassword != "") || !isLocalAddress(senderIPAdress)) {
				try {
					AppSrvRepository.getApplAccountFromDB(userAppAccountName, userAppPassword, true, true);
				} catch ( AppException ex ) {
					throw ex;
				} catch ( Exception ex ) {
					throw AppMsg.create(69765L);
				}
				AppLog.log("System", "Shutdown initiated from " + senderFullHostName + ".");
			} else {
				AppLog.log("System", "Shutdown initiated.");
			}
		}

		try {
			if (AppSystem.is3TierServer()) {
				AppServer.getInstance(null).shutdown();
				// Allow processing to finish before killing the server.
				Thread.sleep(10000L);
			}
		} catch (IOException ex) {
			AppLog.log("System", "Unable to shutdown by ITP request");
		} catch (Throwable t) {

		}
		// The process is ended even if the orderly shutdown failed.
		AppServer.terminate(0);
	}

	private static boolean isLocalAddress(java.net.InetAddress address) {
		if (address.isLoopbackAddress() || address.isAnyLocalAddress()) {
			return true;
		}
		try {
			// An address bound to one of this host's own interfaces counts as local.
			return java.net.NetworkInterface.getByInetAddress(address) != null;
		} catch (java.net.SocketException ex) {
			return false;
		}
	}

	/**
	 * Logs out the supplied session, or session -1 if none is supplied.
	 * @param session
	 */
	public static void logoutStatic(Integer session) {
    	new AppServerSession().logout(session!=null? session.intValue() : -1);
	}

	/** This method returns true if the integration-mechanism needs to request an explicit login;
	    if true is returned, login should be postponed until the first call is made on the PS-interface
	*/
	public boolean explicitLoginNeeded() {
		return (AppGeneralSettings.getValueAsBoolean(281479956201473L));
	}

	/* The client's LCID (specified in the args for logging in) and the one applied in the session
	   could be different.
	   This method determines if the client's LCID is available in the OMDB. If not, then the default
	   is applied in the session-object.
	*/
	private int checkLCID(int lcidClient) {
		//check the existence of client's LCID in OMDB (if necessary)
		if (lcidClient != AppDictionary.getDefaultLocale()) {
			//put the client's LCID (if available in OMDB)
			AppQuery q = new AppQuery();
			AppAttributeSelection sel = new AppAttributeSelection();
			sel.putValue(2044L);		// OMDBLCI_LCID
			q.setSelectQuery(AppOIDPool.getOID(204L), sel, null);
			AppRecordset rs = AppQueryManager.execute(q);
			AppField lcidField = rs.getFields()[0];
			rs.moveFirst();
			while (! rs.getEOF()) {
				if (lcidField.getInt() == lcidClient) {
					rs.release();
					return lcidClient;
				}
				rs.moveNext();
			}
			rs.release();
		}

		return AppDictionary.getDefaultLocale();
	}


	public void removeSession(Integer sessionID) {
		String query = "delete from rep_sessions where ses_oid = " + sessionID;
		long[] oids = new long[] {sessionID.longValue()};
		// Usages are dropped before the row is deleted.
		SrvEntityUsageManager.unregisterAllUsages(oids);

		AppQueryManager.executeDMLQuery(query, 1);
	}

	public void insertSession(Integer sessionID, AppOID appAccountOID, String clientHostname, Integer clientPort, boolean isConcurrentUser)
	{
		AppQuery query = new AppQuery();
		AppAttributeValues avs = new AppAttributeValues();
		avs.setValue(21L, new AppOID(sessionID.intValue()));
		avs.setValue(4046520324L, new Double(AppTimeZone.getCurrentUTC().toDouble()));			//ses_connectIniat
		avs.setValue(4046520325L , appAccountOID);												//ses_appaccountoid
		avs.setValue(4046520328L, AppSystem.getLocalIPAddress());									//ses_server_ipaddress
		avs.setValue(281483322392579L, new Integer(AppSystem.getServerPort()));					//ses_ipport
		avs.setValue(4046520335L, clientHostname);												//ses_client_hostname
		avs.setValue(4046520342L, clientPort);													//ses_client_ipport
		avs.setValue(281481371713537L, Thread.currentThread().getName());						//ses_threadid
		avs.setValue(281483596660740L, new Integer(0));											//ses_errorcode
		// The value for this column is the isConcurrentUser flag; the concurrent-user counts in
		// the login methods count rows where it is true.
		avs.setValue(281483938431711L, new Boolean(isConcurrentUser));							//ses_isUserInActive
		avs.setValue(281479488669846L , new AppOID(AppBusinessManager.getServerID()));			//ses_svioid
		query.setInsertQuery(AppOIDPool.getOID(4046520321L), avs);
		AppQueryManager.execute(query);
	}

	private void updateSessionCount()
	{
		int nrSes = AppWorkflowManager.getNrOfSessions();
		// Stores the live session count of this server; getServers reads it as svi_count when
		// ranking servers by load.
		String query = "update rep_servers set svi_count = " + nrSes + " "
			 + "where svi_oid = " + AppBusinessManager.getServerID();

		AppQueryManager.executeDMLQuery(query, 1);
	}

	public void setDMLLogging(Integer sessionID, boolean onoff) {
		AppSession session = AppWorkflowManager.getSession(sessionID);
		session.setDMLLogging(onoff);
	}

	/**
	 * Returns the current server time in UTC.
	 *@return		the current UTC time as a long.
	 */
	public long getServerTime() {
		AppCalendar cal = AppTimeZone.getCurrentUTC();
		return cal.toLong(false);
	}
}
