package com.hp.ifc.bus.ps;

import com.hp.ifc.bus.common.AppLoginArguments;
import com.hp.ifc.bus.common.AppLoginResult;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppSession;

/**
 * The remote service through which clients find the servers, log in and out, and through which
 * the sessions are registered in rep_sessions.
 */
public interface IAppServerSession
{
	void ping();
	String[] getServers(boolean isConsole);
	String[] getAllServers();
	AppLoginResult login(AppLoginArguments loginArgs);
	AppLoginResult localLogin(AppLoginArguments loginArgs);
	AppSession openSession(String applAccountName, String applPassword);
	/**
	 * This overload gives only the session number, not a login result; logout takes that number.
	 */
	int login(String applAccountName, String userPassword);
	void logout(int session);
	void stopServer(String userAppAccountName, String userAppPassword);
	boolean explicitLoginNeeded();
	void removeSession(Integer sessionID);
	void insertSession(Integer sessionID, AppOID appAccountOID, String clientHostname, Integer clientPort, boolean isConcurrentUser);
	void setDMLLogging(Integer sessionID, boolean onoff);
	long getServerTime();
}
