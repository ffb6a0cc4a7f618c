package com.hp.ifc.rep;

import java.util.Hashtable;

/**
 * A database connection of the current database account. An account is a subgroup of the
 * settings' DBAccounts group with its "Account Name", "Dialect" (0 Oracle, 1 SQL Server) and
 * "Provider", and a subgroup per connection: 1 for the repository user, 11 for the data user,
 * each with User, Password, Host, Port, Instance, MinConnections and MaxConnections.
 */
public class AppConnectionInfo
{
	/** The connection of the repository user. */
	public static final int REPOSITORY = 1;
	/** The connection of the data user. */
	public static final int DATA = 11;

	/**
	 * Maps a connection id (Integer) to its info, for the current account only. It is cleared
	 * whenever the account is set again.
	 */
	private static final Hashtable infos = new Hashtable();
	/**
	 * Null until an account is set; get and getKeys call initialize first while it is null.
	 */
	private static String currentAccount;

	private final String accountName;
	private final int dialect;
	private final String provider;
	private final AppSettingsGroup settings;
	private int dbVersion;

	/**
	 * The account-wide values are copied once. The connection values are read from the settings
	 * group on each getter call, so they follow later changes to that group.
	 */
	private AppConnectionInfo(AppSettingsGroup account, AppSettingsGroup settings)
	{
		this.accountName = account.getProperty("Account Name");
		this.dialect = account.getPropertyAsInt("Dialect", 0);
		this.provider = account.getProperty("Provider");
		this.settings = settings;
	}

	/** Loads the connections of the default account. */
	public static synchronized void initialize()
	{
		// If no default is set, this passes null and loads no connections. currentAccount stays
		// null, so the next get or getKeys tries again.
		setCurrentAccount(getCurrentDefault());
	}

	/** Reads the settings file again and loads the connections of the default account. */
	public static synchronized void reinitialize()
	{
		AppSettings.load();
		initialize();
	}

	/** Loads the connections of the given account; null or an unknown account gives none. */
	public static synchronized void setCurrentAccount(String account)
	{
		// Set before the check, so an unknown account name is kept. get and getKeys then return
		// nothing and do not try the default again.
		currentAccount = account;
		infos.clear();
		// exists matches the name ignoring case, while getSubGroup receives the name as it was
		// passed.
		if (account == null || !exists(account))
			return;
		AppSettingsGroup group = AppSettings.getDBAccounts().getSubGroup(account);
		String[] ids = group.getSubGroupNames();
		for (int i = 0; i < ids.length; i++)
		{
			try
			{
				// Only subgroups with a numeric name are connections. For example "11" becomes key
				// 11; any other name throws here and is skipped.
				infos.put(new Integer(ids[i]), new AppConnectionInfo(group, group.getSubGroup(ids[i])));
			}
			catch (NumberFormatException e)
			{
				// not a connection
			}
		}
	}

	private static boolean exists(String account)
	{
		String[] names = AppSettings.getDBAccounts().getSubGroupNames();
		for (int i = 0; i < names.length; i++)
			if (names[i].equalsIgnoreCase(account))
				return true;
		return false;
	}

	/** The connection of the given id of the current account, or null. */
	public static synchronized AppConnectionInfo get(int id)
	{
		if (currentAccount == null)
			initialize();
		return (AppConnectionInfo) infos.get(new Integer(id));
	}

	/** The ids (Integer) of the connections of the current account. */
	public static synchronized Object[] getKeys()
	{
		if (currentAccount == null)
			initialize();
		return infos.keySet().toArray();
	}

	/** The key of the default account, or null. */
	public static String getCurrentDefault()
	{
		return AppSettings.getDBAccounts().getProperty("default");
	}

	/** Makes the account the default one and saves the settings. */
	public static void setCurrentDefault(String account)
	{
		AppSettingsGroup accounts = AppSettings.getDBAccounts();
		accounts.setProperty("default", account);
		accounts.save();
	}

	/**
	 * Creates or changes an account with its data and repository connections, and saves the
	 * settings.
	 *
	 * @param account the key of the account to change, or null for a new one
	 * @param makeDefault true to make the account the default one
	 * @return the key of the account
	 */
	public static synchronized String createDBAccount(String account, boolean makeDefault, String name, int dialect, String provider,
		String dataUser, String dataPassword, String dataHost, String dataPort, String dataInstance, int dataMin, int dataMax,
		String repoUser, String repoPassword, String repoHost, String repoPort, String repoInstance, int repoMin, int repoMax)
	{
		AppSettingsGroup accounts = AppSettings.getDBAccounts();
		if (account == null)
		{
			int n = 1;
			// Picks the first free name among Account1, Account2, ... For example, with Account1
			// and Account2 taken, the new key is Account3. The check ignores case.
			while (exists("Account" + n))
				n++;
			account = "Account" + n;
		}
		// Only the listed properties are set. Other properties and subgroups of an existing
		// account are not removed here.
		AppSettingsGroup group = accounts.getSubGroup(account);
		group.setProperty("Account Name", name);
		group.setProperty("Dialect", String.valueOf(dialect));
		group.setProperty("Provider", provider);
		setConnection(group.getSubGroup(String.valueOf(DATA)), dataUser, dataPassword, dataHost, dataPort, dataInstance, dataMin, dataMax);
		setConnection(group.getSubGroup(String.valueOf(REPOSITORY)), repoUser, repoPassword, repoHost, repoPort, repoInstance, repoMin, repoMax);
		if (makeDefault)
			accounts.setProperty("default", account);
		// infos is not rebuilt here. A new account or connection shows only after
		// setCurrentAccount or reinitialize.
		accounts.save();
		return account;
	}

	private static void setConnection(AppSettingsGroup group, String user, String password, String host, String port, String instance,
		int min, int max)
	{
		group.setProperty("User", user);
		group.setProperty("Password", password);
		group.setProperty("Host", host);
		group.setProperty("Port", port);
		group.setProperty("Instance", instance);
		// The counts are stored as text. The getters read them back with 1 as the default.
		group.setProperty("MinConnections", String.valueOf(min));
		group.setProperty("MaxConnections", String.valueOf(max));
	}

	/** Removes the account and saves the settings. */
	public static synchronized void deleteDBAccount(String account)
	{
		AppSettingsGroup accounts = AppSettings.getDBAccounts();
		// Leaves the loaded connections and the "default" entry as they are, even when this was
		// the current or the default account.
		accounts.deleteSubGroup(account);
		accounts.save();
	}

	public String getAccountName()		{ return accountName; }
	/** 0 for Oracle, 1 for SQL Server. */
	public int getSQLDialect()			{ return dialect; }
	public String getProvider()			{ return provider; }
	public String getUsername()			{ return settings.getProperty("User"); }
	public String getPassword()			{ return settings.getProperty("Password"); }
	public String getHost()				{ return settings.getProperty("Host"); }
	public int getPort()				{ return settings.getPropertyAsInt("Port", 0); }
	public String getInstance()			{ return settings.getProperty("Instance"); }
	public int getMinConnections()		{ return settings.getPropertyAsInt("MinConnections", 1); }
	public int getMaxConnections()		{ return settings.getPropertyAsInt("MaxConnections", 1); }

	/** The major version of the database product, as set from its version text. */
	public int getDBVersion()
	{
		return dbVersion;
	}

	/** Takes the first number of the product's version text as the major version. */
	public void setDBVersion(String productVersion)
	{
		// Skips the leading non-digits, then reads the first run of digits. For example "Oracle
		// Database 11g" gives 11 and "10.50.1600" gives 10; text with no digit gives 0.
		dbVersion = 0;
		int i = 0;
		while (i < productVersion.length() && !Character.isDigit(productVersion.charAt(i)))
			i++;
		while (i < productVersion.length() && Character.isDigit(productVersion.charAt(i)))
			dbVersion = dbVersion * 10 + (productVersion.charAt(i++) - '0');
	}
}
