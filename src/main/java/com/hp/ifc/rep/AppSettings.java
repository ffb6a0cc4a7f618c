package com.hp.ifc.rep;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.util.AppLog;

/**
 * The settings of the installation, kept in the file <code>settings.ini</code> in the root
 * folder: a line "[Group\Subgroup]" opens a group, a line "name=value" adds a property to it.
 * The group "Server" holds the server's settings with its protocol groups ITP, HTTP and SMTP;
 * the group "DBAccounts" holds the database accounts.
 */
public class AppSettings extends AppSettingsGroup
{
	/**
	 * Static initializers run in text order. root has to exist before the static block loads into
	 * it, and SERVER_SETTINGS is taken only after loading.
	 */
	private static final AppSettings root = new AppSettings(null, "");

	static
	{
		load();
	}

	/** The settings of the server. */
	public static final AppSettings SERVER_SETTINGS = root.getSubGroup("Server");

	/**
	 * The whole Server group until initializeServer selects a subgroup.
	 */
	private static AppSettings serverSettings = SERVER_SETTINGS;

	AppSettings(AppSettingsGroup parent, String name)
	{
		super(parent, name);
	}

	public AppSettings getSubGroup(String path)
	{
		return (AppSettings) super.getSubGroup(path);
	}

	/**
	 * Reads the settings file again and selects the server's settings: the server group itself,
	 * or its subgroup of the given name.
	 */
	public static void initializeServer(String name)
	{
		load();
		// A null name keeps the Server group itself.
		serverSettings = name == null ? SERVER_SETTINGS : SERVER_SETTINGS.getSubGroup(name);
	}

	/** The settings of this server. */
	public static AppSettings getServerSettings()
	{
		return serverSettings;
	}

	public static AppSettings getItpSettings()
	{
		return serverSettings.getSubGroup("ITP");
	}

	public static AppSettings getHttpSettings()
	{
		return serverSettings.getSubGroup("HTTP");
	}

	public static AppSettings getSmtpSettings()
	{
		return serverSettings.getSubGroup("SMTP");
	}

	/** The database accounts: a subgroup per account, and the property "default". */
	public static AppSettings getDBAccounts()
	{
		return root.getSubGroup("DBAccounts");
	}

	static String getSettingsFile()
	{
		// Joined without a separator, so the root folder has to end with one.
		return AppSystem.getRootFolder() + "settings.ini";
	}

	/**
	 * Reads the settings file into the groups; a missing file gives empty settings. The group
	 * objects stay, so the groups that callers hold keep their place in the file.
	 */
	static synchronized void load()
	{
		// Cleared before the file is checked, so a deleted file empties the settings.
		root.clear();
		File file = new File(getSettingsFile());
		if (!file.exists())
			return;
		try
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			try
			{
				AppSettingsGroup group = root;
				for (String line; (line = in.readLine()) != null;)
				{
					// A "name=value" line before any group goes to the root. Lines are not
					// trimmed.
					if (line.startsWith("[") && line.endsWith("]"))
						group = root.getSubGroup(line.substring(1, line.length() - 1));
					else if (line.indexOf('=') > 0)
						group.addProperty(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
				}
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException e)
		{
			// A read error is only logged, and the groups keep what was read so far.
			AppLog.log("System", e);
		}
	}

	/** Writes all groups into the settings file. */
	static synchronized void saveAll()
	{
		StringBuffer text = new StringBuffer();
		// The whole text is built before the file is opened.
		root.write(text);
		try
		{
			Writer out = new OutputStreamWriter(new FileOutputStream(getSettingsFile()), "UTF-8");
			try
			{
				out.write(text.toString());
			}
			finally
			{
				out.close();
			}
		}
		catch (IOException e)
		{
			// Unlike load, a failure to save is thrown to the caller.
			throw new AppException("Cannot save the settings into " + getSettingsFile() + ": " + e.getMessage());
		}
	}
}
