package com.hp.itsm.srv.email;

import com.hp.ifc.da.AppQueryManager;
import com.hp.ifc.net.smtp.AppMIMEInputStream;
import com.hp.ifc.rep.AppCacheManager;
import com.hp.ifc.rep.AppGeneralSettings;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppQuery;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppRecordset;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The settings of the inbound e-mail, as the repository holds them. The code names no
 * identifiers for them, so these are chosen here:
 * <ul>
 * <li>the commands (entity 9200300), an item for each command whose identifier is the command's
 * (EmailCommandNew 281484302614530, View ...532, List ...533, Update ...539): its words (9200301),
 * the template of its confirmation (9200302), the authorization flags unrestricted (9200303),
 * existing person (9200304), existing account (9200305) and unavailable (9200306), must be caller
 * (9200307), must be assignee (9200308), the new status (9200309), add history line (9200310) and
 * insert attachments allowed (9200311). A command without an item is not set up;</li>
 * <li>the templates of the mails (entity 9200400), an item for each template whose identifier is
 * the template's (EmailTemplateEnum): name (9200401), subject (9200402) and text (9200403);</li>
 * <li>the addresses of the server (entity 9200500): address (9200501) and the template of the
 * service calls that mails to it open (9200502);</li>
 * <li>the general settings 9200001 (senders allowed) and 9200002 (senders denied): entries
 * separated by commas, semicolons or blanks, each an address, "*end" or "begin*".</li>
 * </ul>
 * They are loaded on first use and again after one of the entities was changed.
 */
public class EmailSettings implements IEmailSettings
{
	public static final String REVISION = "$Revision: 1 $";

	public static final long COMMAND_ENTITY = 9200300L;
	public static final long COMMAND_WORDS = 9200301L;
	public static final long COMMAND_TEMPLATE = 9200302L;
	public static final long COMMAND_UNRESTRICTED = 9200303L;
	public static final long COMMAND_EXISTING_PERSON = 9200304L;
	public static final long COMMAND_EXISTING_ACCOUNT = 9200305L;
	public static final long COMMAND_UNAVAILABLE = 9200306L;
	public static final long COMMAND_MUST_BE_CALLER = 9200307L;
	public static final long COMMAND_MUST_BE_ASSIGNEE = 9200308L;
	public static final long COMMAND_NEW_STATUS = 9200309L;
	public static final long COMMAND_ADD_HISTORYLINE = 9200310L;
	public static final long COMMAND_INSERT_ATTACHMENTS = 9200311L;

	public static final long TEMPLATE_ENTITY = 9200400L;
	public static final long TEMPLATE_NAME = 9200401L;
	public static final long TEMPLATE_SUBJECT = 9200402L;
	public static final long TEMPLATE_TEXT = 9200403L;

	public static final long ADDRESS_ENTITY = 9200500L;
	public static final long ADDRESS = 9200501L;
	public static final long ADDRESS_SERVICECALL_TEMPLATE = 9200502L;

	public static final long FILTER_ALLOWED_SETTING = 9200001L;
	public static final long FILTER_DENIED_SETTING = 9200002L;

	private static final long PRIMARY_KEY = 21L;
	private static final String _context = "SMTP";

	private static EmailSettings self;
	/** The settings of the commands as last loaded, which the commands read when they are made. */
	private static Hashtable loadedCommandSettings = new Hashtable();

	/** The settings of each command, by its identifier (Long). */
	private final Hashtable commandSettings = new Hashtable();
	private final IEmailCommand[] commands;
	/** The templates, by identifier (AppOID). */
	private final Hashtable templates = new Hashtable();
	private final String[] addresses;
	/** The template of the service calls of each address, by the address in lower case. */
	private final Hashtable servicecallTemplates = new Hashtable();

	/** The settings of a command, as its item holds them. */
	static class CommandSetting
	{
		String words;
		AppOID template;
		boolean unrestricted;
		boolean existingPerson;
		boolean existingAccount;
		boolean unavailable;
		boolean mustBeCaller;
		boolean mustBeAssignee;
		AppOID newStatus;
		boolean addHistoryline;
		boolean insertAttachmentsAllowed;
	}

	private EmailSettings()
	{
		loadTemplates();
		loadCommandSettings();
		// Published before makeCommands, since the command singletons read their settings from it
		// when they are made.
		loadedCommandSettings = commandSettings;
		commands = makeCommands();
		addresses = loadAddresses();
	}

	/** The settings, loaded again if they were changed. */
	public static synchronized IEmailSettings getSingleton()
	{
		// A change to any of the three entities reloads all of them.
		if (self == null || !AppCacheManager.isFresh(COMMAND_ENTITY) || !AppCacheManager.isFresh(TEMPLATE_ENTITY)
			|| !AppCacheManager.isFresh(ADDRESS_ENTITY))
		{
			// Marked fresh before loading, so a change made while loading marks an entity stale
			// again and causes another reload.
			AppCacheManager.setAsFresh(COMMAND_ENTITY);
			AppCacheManager.setAsFresh(TEMPLATE_ENTITY);
			AppCacheManager.setAsFresh(ADDRESS_ENTITY);
			// the commands read their settings when they are made
			EmailCommandNew.reset();
			EmailCommandUpdate.reset();
			EmailCommandView.reset();
			EmailCommandList.reset();
			// Cleared first, so that if loading throws, self stays null and the next call loads
			// again.
			self = null;
			self = new EmailSettings();
		}
		return self;
	}

	/** The settings of the command, or null if it is not set up. */
	static CommandSetting getCommandSetting(long id)
	{
		// Reads the settings of the last load, not of self, which is still being built when the
		// commands ask for them.
		return (CommandSetting) loadedCommandSettings.get(new Long(id));
	}

	/** The items of the entity with the primary key and the attributes, sorted on the key. */
	private static AppRecordset select(long entity, long[] attributes)
	{
		AppAttributeSelection selection = new AppAttributeSelection(PRIMARY_KEY);
		for (int i = 0; i < attributes.length; i++)
			selection.putValue(attributes[i]);
		// Column 0 is the primary key and the attributes follow from column 1 in the given order;
		// the loaders read their columns by these positions.
		AppRecordset rs = select(entity, selection, new AppWhere());
		rs.setSort(0);
		return rs;
	}

	/** The items of the entity that the where selects, whatever the query restriction of the entity. */
	static AppRecordset select(long entity, AppAttributeSelection selection, AppWhere where)
	{
		AppQuery query = new AppQuery();
		query.setUseQueryRestriction(false);
		query.setSelectQuery(new AppOID(entity), selection, where);
		return AppQueryManager.execute(query);
	}

	/** The identifier in the column, or null if it is empty or 0. */
	static AppOID oid(AppRecordset rs, int column)
	{
		// A null field and 0 both mean no identifier.
		return rs.getField(column).getValue() == null || rs.getLong(column) == 0 ? null : new AppOID(rs.getLong(column));
	}

	private void loadTemplates()
	{
		AppRecordset rs = select(TEMPLATE_ENTITY, new long[] { TEMPLATE_NAME, TEMPLATE_SUBJECT, TEMPLATE_TEXT });
		for (rs.moveFirst(); !rs.getEOF(); rs.moveNext())
		{
			AppOID id = new AppOID(rs.getLong(0));
			templates.put(id, new EmailTemplate(id, rs.getString(1), rs.getString(2), rs.getString(3)));
		}
		rs.release();
	}

	private void loadCommandSettings()
	{
		AppRecordset rs = select(COMMAND_ENTITY, new long[] { COMMAND_WORDS, COMMAND_TEMPLATE, COMMAND_UNRESTRICTED,
			COMMAND_EXISTING_PERSON, COMMAND_EXISTING_ACCOUNT, COMMAND_UNAVAILABLE, COMMAND_MUST_BE_CALLER,
			COMMAND_MUST_BE_ASSIGNEE, COMMAND_NEW_STATUS, COMMAND_ADD_HISTORYLINE, COMMAND_INSERT_ATTACHMENTS });
		for (rs.moveFirst(); !rs.getEOF(); rs.moveNext())
		{
			CommandSetting setting = new CommandSetting();
			// Words are trimmed; missing words give "", which makeCommands drops.
			setting.words = rs.getString(1) == null ? "" : rs.getString(1).trim();
			setting.template = oid(rs, 2);
			setting.unrestricted = rs.getBoolean(3);
			setting.existingPerson = rs.getBoolean(4);
			setting.existingAccount = rs.getBoolean(5);
			setting.unavailable = rs.getBoolean(6);
			setting.mustBeCaller = rs.getBoolean(7);
			setting.mustBeAssignee = rs.getBoolean(8);
			setting.newStatus = oid(rs, 9);
			setting.addHistoryline = rs.getBoolean(10);
			setting.insertAttachmentsAllowed = rs.getBoolean(11);
			// Keyed by the item's primary key, which is the command's identifier.
			commandSettings.put(new Long(rs.getLong(0)), setting);
		}
		rs.release();
	}

	/** The commands that are set up and that the server has, in the order of their identifiers. */
	private IEmailCommand[] makeCommands()
	{
		// The order of this array is the order of the commands returned.
		IEmailCommand[] known = { EmailCommandNew.getSingleton(), EmailCommandView.getSingleton(), EmailCommandList.getSingleton(),
			EmailCommandUpdate.getSingleton() };
		Vector result = new Vector();
		// Only commands with an item and non-empty words are offered.
		for (int i = 0; i < known.length; i++)
			if (commandSettings.containsKey(new Long(known[i].getID())) && known[i].getCommand().length() > 0)
				result.addElement(known[i]);
		// Items that match no known command are only logged.
		Object[] ids = commandSettings.keySet().toArray();
		for (int i = 0; i < ids.length; i++)
		{
			boolean found = false;
			for (int j = 0; j < known.length; j++)
				found |= known[j].getID() == ((Long) ids[i]).longValue();
			if (!found)
				AppLog.log(_context, "The e-mail command " + ids[i] + " is set up, but the server has no such command");
		}
		IEmailCommand[] commands = new IEmailCommand[result.size()];
		result.copyInto(commands);
		return commands;
	}

	private String[] loadAddresses()
	{
		AppRecordset rs = select(ADDRESS_ENTITY, new long[] { ADDRESS, ADDRESS_SERVICECALL_TEMPLATE });
		Vector result = new Vector();
		for (rs.moveFirst(); !rs.getEOF(); rs.moveNext())
		{
			// Blank addresses are skipped; the others are kept trimmed, in their own case.
			String address = rs.getString(1);
			if (address == null || address.trim().length() == 0)
				continue;
			result.addElement(address.trim());
			AppOID template = oid(rs, 2);
			// The template is keyed by mailbox, the same way getServicecallTemplate looks it up.
			if (template != null)
				servicecallTemplates.put(mailbox(address), template);
		}
		rs.release();
		String[] addresses = new String[result.size()];
		result.copyInto(addresses);
		return addresses;
	}

	/** The mailbox of an address, in lower case: the part between '<' and '>' of "Name <box@host>". */
	static String mailbox(String address)
	{
		String text = AppMIMEInputStream.toCanonical(address);
		int start = text.lastIndexOf('<');
		int end = text.lastIndexOf('>');
		if (start >= 0 && end > start)
			text = text.substring(start + 1, end);
		return text.trim().toLowerCase();
	}

	private static String[] filter(long setting)
	{
		// Read from the general settings at each call, not at load; no value gives no entries.
		String value = AppGeneralSettings.getValueAsString(setting);
		if (value == null)
			return new String[0];
		// Entries are lower-cased and split on commas, semicolons and white space, so no entry is
		// empty.
		StringTokenizer entries = new StringTokenizer(value.toLowerCase(), ",; \t\r\n");
		String[] result = new String[entries.countTokens()];
		for (int i = 0; i < result.length; i++)
			result[i] = entries.nextToken();
		return result;
	}

	public IEmailCommand[] getCommands()
	{
		return commands;
	}

	public IEmailCommand getCommand(long id)
	{
		for (int i = 0; i < commands.length; i++)
			if (commands[i].getID() == id)
				return commands[i];
		return null;
	}

	public IEmailTemplate getEmailTemplate(long id)
	{
		return getEmailTemplate(new AppOID(id));
	}

	public IEmailTemplate getEmailTemplate(AppOID id)
	{
		// A null identifier or an unknown template gives null.
		return id == null ? null : (IEmailTemplate) templates.get(id);
	}

	public String[] getFilterAccessAllowed()
	{
		return filter(FILTER_ALLOWED_SETTING);
	}

	public String[] getFilterAccessDenied()
	{
		return filter(FILTER_DENIED_SETTING);
	}

	public String[] getInboundEmailAddresses()
	{
		return addresses;
	}

	public AppOID getServicecallTemplate(String address)
	{
		// Looked up by mailbox, so the case and display name of the address do not matter.
		return address == null ? null : (AppOID) servicecallTemplates.get(mailbox(address));
	}
}
