package com.hp.ifc.ui.config;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import com.hp.ifc.rep.AppConnectionInfo;
import com.hp.ifc.rep.AppSQLDialectEnum;
import com.hp.ifc.rep.AppSettings;
import com.hp.ifc.rep.AppSettingsGroup;
import com.hp.ifc.ui.AppSwingMessageBox;
import com.hp.ifc.ui.IOVPropertySheetListener;
import com.hp.ifc.ui.comp.OVListItem;
import com.hp.ifc.ui.datafld.OVEditField;
import com.hp.ifc.ui.datafld.OVListField;
import com.hp.ifc.ui.datafld.container.OVPropertyGroup;
import com.hp.ifc.ui.frame.OVDialog;
import com.hp.ifc.ui.frame.OVPropertySet;

/**
 * The dialog that adds or changes a database account of the settings: its name, the database
 * type and the connections of the data user and the repository user. OK writes the account into
 * the settings (a new account becomes the default one if there is none) and calls applyChanges
 * of the listeners with the dialog as source.
 */
public class AppDBAccountEditor extends OVDialog
{
	/** The provider of each SQL dialect, as the database tools write it. */
	private static final String[] PROVIDERS = { "MSDAORA.1", "SQLOLEDB.1" };
	/** The port of each SQL dialect when none is given. */
	private static final String[] DEFAULT_PORTS = { "1521", "1433" };

	private final String account;
	private final Vector listeners = new Vector();
	private final OVPropertySet properties = new OVPropertySet();
	private final OVEditField accountName = new OVEditField("Account name");
	private final OVListField databaseType = new OVListField("Database type");
	/**
	 * When its field is left empty, the data connection uses 6 min and 16 max connections, the
	 * repository connection 3 and 6.
	 */
	private final Connection data = new Connection("data", "Data user", 6, 16);
	private final Connection repository = new Connection("repository", "Repository user", 3, 6);

	/**
	 * Creates the dialog.
	 *
	 * @param editor the settings editor it opens over
	 * @param account the key of the account to change, or null for a new one
	 */
	public AppDBAccountEditor(AppServerSettingsEditor editor, String account)
	{
		super(2, editor);
		this.account = account;

		// A new account starts on dialect 0. A stored dialect out of range also falls back to 0
		// when it is selected.
		int dialect = 0;
		if (account != null)
		{
			AppSettingsGroup settings = AppSettings.getDBAccounts().getSubGroup(account);
			accountName.setValue(settings.getProperty("Account Name"));
			dialect = settings.getPropertyAsInt("Dialect", 0);
			// Each connection is a sub-group named by the string value of its AppConnectionInfo
			// constant.
			data.load(settings.getSubGroup(String.valueOf(AppConnectionInfo.DATA)));
			repository.load(settings.getSubGroup(String.valueOf(AppConnectionInfo.REPOSITORY)));
			setTitle("Database account - " + settings.getProperty("Account Name"));
		}
		else
		{
			setTitle("New database account");
		}
		// The item value is the dialect index as a string; okClick parses it back.
		for (int i = 0; i < AppSQLDialectEnum.names.length; i++)
			databaseType.getListModel().addItem(new OVListItem(String.valueOf(i), AppSQLDialectEnum.names[i]));
		databaseType.getListModel().setSelected(dialect >= 0 && dialect < AppSQLDialectEnum.names.length ? dialect : 0);

		// These two keys are read by text() and okClick. Connection fields are registered with
		// their prefix, such as "dataUser".
		properties.setProperty("accountName", accountName);
		properties.setProperty("databaseType", databaseType);
		add(accountName);
		add(databaseType);
		add(data.group);
		add(repository.group);
		addVerticalGlue();
		setMinimumSize(420, 200);
	}

	/** The listener is told when OK has written the account. */
	public void addListener(IOVPropertySheetListener listener)
	{
		listeners.addElement(listener);
	}

	/** The listener is told no more. */
	public void removeListener(IOVPropertySheetListener listener)
	{
		listeners.removeElement(listener);
	}

	/** Checks the values, writes the account and tells the listeners; a fault keeps the dialog open. */
	protected void okClick()
	{
		String name = text("accountName");
		OVListItem type = (OVListItem) properties.getValue("databaseType");
		// Only the names are required and are checked after trimming. Password, host, port and
		// instance may stay empty.
		if (name.length() == 0 || type == null || data.text("User").length() == 0 || repository.text("User").length() == 0)
		{
			AppSwingMessageBox.show("Give the account name, the database type and both user names.", "Error", AppSwingMessageBox.ERROR);
			return;
		}
		// The index selects PROVIDERS and DEFAULT_PORTS, so both arrays need an entry for every
		// name in AppSQLDialectEnum.
		int dialect = Integer.parseInt((String) type.value);
		try
		{
			// The account becomes the default only when it is new and no default exists yet. All
			// arguments, including parsing the connection counts, are evaluated inside the try.
			AppConnectionInfo.createDBAccount(account, account == null && AppConnectionInfo.getCurrentDefault() == null, name, dialect,
				PROVIDERS[dialect], data.text("User"), data.text("Password"), data.text("Host"), data.port(dialect), data.text("Instance"),
				data.number("MinConnections", data.defaultMin), data.number("MaxConnections", data.defaultMax), repository.text("User"),
				repository.text("Password"), repository.text("Host"), repository.port(dialect), repository.text("Instance"),
				repository.number("MinConnections", repository.defaultMin), repository.number("MaxConnections", repository.defaultMax));
		}
		catch (RuntimeException e)
		{
			// getMessage may be null; String.valueOf then shows "null" rather than throwing. The
			// dialog stays open.
			AppSwingMessageBox.show(String.valueOf(e.getMessage()), "Error", AppSwingMessageBox.ERROR);
			return;
		}
		// A copy, so a listener may remove itself while it is being told.
		Object[] all = listeners.toArray();
		for (int i = 0; i < all.length; i++)
			((IOVPropertySheetListener) all[i]).applyChanges(this, properties);
		// Reached only after the account is written and every listener is told.
		super.okClick();
	}

	private String text(String property)
	{
		Object value = properties.getValue(property);
		// A missing value gives "". Values are trimmed, so a field holding only spaces counts as
		// empty.
		return value == null ? "" : ((String) value).trim();
	}

	/** The fields of one connection of the account, kept in the dialog's property set. */
	private class Connection
	{
		final OVPropertyGroup group;
		final Hashtable fields = new Hashtable();
		final String prefix;
		final int defaultMin;
		final int defaultMax;

		Connection(String prefix, String label, int defaultMin, int defaultMax)
		{
			this.prefix = prefix;
			this.defaultMin = defaultMin;
			this.defaultMax = defaultMax;
			group = new OVPropertyGroup(label);
			// Input modes as in OVEditField: 0 any text, 1 digits, 2 hidden. Only the connection
			// counts start with a value, their defaults.
			field("User", "User", 0, null);
			field("Password", "Password", 2, null);
			field("Host", "Host", 0, null);
			field("Port", "Port", 1, null);
			field("Instance", "Instance", 0, null);
			field("MinConnections", "Min. connections", 1, String.valueOf(defaultMin));
			field("MaxConnections", "Max. connections", 1, String.valueOf(defaultMax));
		}

		private void field(String key, String label, int inputMode, String value)
		{
			OVEditField field = new OVEditField(label);
			field.setInputMode(inputMode);
			field.setValue(value);
			// The property key is the prefix plus the key, for example "repositoryMaxConnections".
			properties.setProperty(prefix + key, field);
			fields.put(key, field);
			group.add(field);
		}

		/** Shows the values of the connection's settings group. */
		void load(AppSettingsGroup settings)
		{
			// Hashtable order is unspecified, which does not matter because each key sets only its
			// own field. A key missing from the settings leaves the field as it is.
			for (Enumeration keys = fields.keys(); keys.hasMoreElements();)
			{
				String key = (String) keys.nextElement();
				String value = settings.getProperty(key);
				if (value != null)
					((OVEditField) fields.get(key)).setValue(value);
			}
		}

		String text(String key)
		{
			return AppDBAccountEditor.this.text(prefix + key);
		}

		/** The port, or the dialect's usual port when none is given. */
		String port(int dialect)
		{
			String port = text("Port");
			// An empty port gives the dialect's usual one, for example dialect 1 gives "1433".
			return port.length() > 0 ? port : DEFAULT_PORTS[dialect];
		}

		int number(String key, int defaultValue)
		{
			String value = text(key);
			// The field takes only digits, but a value too big for an int still throws
			// NumberFormatException; okClick catches it and shows the message.
			return value.length() > 0 ? Integer.parseInt(value) : defaultValue;
		}
	}
}
