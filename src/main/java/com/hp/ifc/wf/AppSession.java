package com.hp.ifc.wf;

import java.io.Serializable;
import java.net.UnknownHostException;
import java.util.Hashtable;

import com.hp.ifc.net.AppURL;
import com.hp.ifc.rep.AppApplAccount;
import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.AppRoleInfo;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppOIDPool;

/**
 * The session of an application account on a server: its locale, roles and client, and the
 * homes through which it reaches the items of the entities.
 */
public class AppSession implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final int id;
	private int locale;
	private final AppApplAccount account;
	private final AppRoleInfo roleInfo;
	private final String hostName;
	private final int port;
	private final AppURL serverURL;
	private boolean dmlLogging;
	private boolean rolesModified;
	private final Hashtable properties = new Hashtable();
	/**
	 * Not serialized: after deserialization the homes are made again on first use.
	 */
	private transient Hashtable homes;

	AppSession(int id, int locale, AppApplAccount account, AppRoleInfo roleInfo, String hostName, int port)
	{
		this.id = id;
		this.locale = locale;
		this.account = account;
		this.roleInfo = roleInfo;
		this.hostName = hostName;
		this.port = port;
		try
		{
			// The URL names this server, from the local host and the server port; hostName and
			// port are the client's.
			this.serverURL = new AppURL("ITP", AppSystem.getLocalHostname(), AppSystem.getServerPort());
		}
		catch (UnknownHostException e)
		{
			throw new AppException("Unknown host " + AppSystem.getLocalHostname());
		}
	}

	public int getID()							{ return id; }
	public int getLocale()						{ return locale; }
	public void setLocale(int locale)			{ this.locale = locale; }
	public AppApplAccount getApplAccount()		{ return account; }
	public AppOID getAccountID()				{ return account.getID(); }
	public String getAccountDisplayName()		{ return account.getDisplayName(); }
	/** The host the client runs on. */
	public String getHostName()					{ return hostName; }
	/** The server that holds the session. */
	public AppURL getServerURL()				{ return serverURL; }
	public boolean getDMLLogging()				{ return dmlLogging; }
	public void setDMLLogging(boolean on)		{ dmlLogging = on; }
	/** Marks that the account's roles changed, so its rights are read again. */
	public void setRolesModified(boolean b)		{ rolesModified = b; }

	public AppDictionary getDictionary()
	{
		// Locale 0 stands for the dictionary's default locale.
		return AppDictionary.getInstance(locale == 0 ? AppDictionary.getDefaultLocale() : locale);
	}

	public Object getProperty(String name)
	{
		return properties.get(name);
	}

	public void setProperty(String name, Object value)
	{
		// A null value removes the property, so getProperty gives null as for one never set; a
		// Hashtable holds no null values.
		if (value == null)
			properties.remove(name);
		else
			properties.put(name, value);
	}

	/** The account is the session's person; no other person is looked up. */
	public void defineCurrentPerson()
	{
	}

	public AppEntityHome getEntityHome(long entityId)
	{
		return getEntityHome(AppOIDPool.getOID(entityId));
	}

	/** The home of the entity, of the class the repository names for it. */
	public synchronized AppEntityHome getEntityHome(AppOID entityId)
	{
		if (homes == null)
			homes = new Hashtable();
		AppEntityHome home = (AppEntityHome) homes.get(entityId);
		if (home == null)
		{
			AppEntityInfo info = AppObjectModel.getEntityInfo(entityId);
			if (info == null)
				throw new AppException("Unknown entity " + entityId);
			String className = info.getHomeClassName();
			try
			{
				// A blank class name gives a plain AppEntityHome; the named class needs a public
				// no-argument constructor and must extend AppEntityHome, or the AppException below
				// is thrown.
				home = className == null || className.trim().length() == 0 ? new AppEntityHome()
					: (AppEntityHome) Class.forName(className.trim()).newInstance();
			}
			catch (Exception e)
			{
				throw new AppException("Home class " + className + " of " + info.getName() + ": " + e);
			}
			// The home is cached only after init returns; if init throws, the next call tries
			// again.
			home.init(this, entityId);
			homes.put(entityId, home);
		}
		return home;
	}
}
