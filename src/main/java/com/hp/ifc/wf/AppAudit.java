package com.hp.ifc.wf;

import com.hp.ifc.bus.common.AppLoginArguments;
import com.hp.ifc.util.AppLog;

/**
 * The audit trail of logins and logouts, kept in the log under the category "Audit".
 */
public class AppAudit
{
	public static void auditLogin(AppSession session, AppLoginArguments login, boolean success)
	{
		// A failed login may have no session; the message then leaves out the session part.
		AppLog.log("Audit", (success ? "Login of " : "Failed login of ") + login.applAccountName + " from " + login.hostName
			+ (session == null ? "" : ", session " + session.getID()));
	}

	public static void auditLogout(AppSession session)
	{
		// The session must not be null here, unlike in auditLogin.
		AppLog.log("Audit", "Logout of " + session.getAccountDisplayName() + ", session " + session.getID());
	}
}
