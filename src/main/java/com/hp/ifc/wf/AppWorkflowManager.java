package com.hp.ifc.wf;

import java.util.Hashtable;

import com.hp.ifc.bus.AppBusinessManager;
import com.hp.ifc.bus.AppIDGenerator;
import com.hp.ifc.bus.ps.IAppServerSession;
import com.hp.ifc.rep.AppApplAccount;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.AppRoleInfo;
import com.hp.ifc.sys.AppORB;
import com.hp.ifc.sys.AppSystem;

/**
 * The sessions of the server, by identifier, the system session that the server works in, and
 * the session of the current thread.
 */
public class AppWorkflowManager
{
	private static final Hashtable sessions = new Hashtable();
	private static final ThreadLocal current = new ThreadLocal();
	private static AppSession systemSession;
	/** The entity of the registered sessions (rep_sessions), whose sequence numbers the sessions. */
	private static final long SESSION = 4046520321L;
	private static boolean booting;

	/**
	 * A new session of the account with its merged roles; in the server it is registered in
	 * rep_sessions.
	 */
	public static AppSession newSession(int locale, AppApplAccount account, AppRoleInfo roleInfo, String hostName, int port)
	{
		// The numbers of the sessions' sequence in ifc_sequences: no server of the database repeats them.
		int id = Integer.parseInt(new AppIDGenerator().getNextID(SESSION));
		AppSession session = new AppSession(id, locale, account, roleInfo, hostName, port);
		// The session is known here before the server registers it.
		sessions.put(new Integer(id), session);
		if (AppSystem.is3TierServer())
			server().insertSession(new Integer(id), account.getID(), hostName, new Integer(port), account.getConcurrent());
		return session;
	}

	private static IAppServerSession server()
	{
		return (IAppServerSession) AppORB.proxyOf(IAppServerSession.class);
	}

	/** Ends the session; in the server its registration is removed. */
	public static void logout(int id)
	{
		// Only a session known here is removed from the server, so a second logout does nothing.
		if (sessions.remove(new Integer(id)) != null && AppSystem.is3TierServer())
			server().removeSession(new Integer(id));
	}

	/** The session of the identifier; the system session's also after it logged out. */
	public static AppSession getSession(int id)
	{
		AppSession session = (AppSession) sessions.get(new Integer(id));
		// The system session need not be in sessions.
		if (session == null && systemSession != null && systemSession.getID() == id)
			session = systemSession;
		if (session == null)
			throw new AppException("No session " + id);
		return session;
	}

	public static AppSession getSession(Integer id)
	{
		return getSession(id.intValue());
	}

	public static int getNrOfSessions()
	{
		return sessions.size();
	}

	/**
	 * The session the server works in. A program that runs a server job on its own, without having
	 * started as a client (the maintenance programs' mains), gets the business layer booted here on
	 * first use, as the server boots it, and stopped again when the program ends.
	 */
	public static AppSession getSystemSession()
	{
		// booting is never reset: a second call, during the boot or after a boot that gave no
		// session, does not boot again.
		if (systemSession == null && !AppSystem.isClient() && !booting)
		{
			booting = true;
			AppBusinessManager.Ping();
			// The stop hook is added only if the boot gave a system session.
			if (systemSession != null)
				Runtime.getRuntime().addShutdownHook(new Thread("Business layer stop")
				{
					public void run()
					{
						AppBusinessManager.stop();
					}
				});
		}
		return systemSession;
	}

	public static void setSystemSession(AppSession session)
	{
		systemSession = session;
	}

	/** The session the current thread works in; the system session if it has none. */
	public static AppSession getCurrentSession()
	{
		AppSession session = (AppSession) current.get();
		return session != null ? session : systemSession;
	}

	/**
	 * Logs the account in on the server and makes the session the current thread's; a locale other
	 * than 0 becomes the session's. background is true for a program without a user, which is how
	 * openSession logs in anyway.
	 */
	public static AppSession begin(boolean background, AppApplAccount account, int locale)
	{
		AppSession session = begin(account.getApplAccountName(), account.getApplPassword());
		// Locale 0 keeps the locale the server gave the session.
		if (locale != 0)
			session.setLocale(locale);
		return session;
	}

	/** Logs the account in on this server and makes the session the current thread's. */
	public static AppSession begin(String accountName, String password)
	{
		AppSession session = server().openSession(accountName, password);
		// Only the current thread's session changes; other threads keep theirs.
		current.set(session);
		return session;
	}
}
