package com.hp.itsm.srv.email;

import com.hp.idk.rep.WFEmail;
import com.hp.ifc.net.smtp.AppMIMEInputStream;
import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.sys.AppTimeZone;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.AppUtilities;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppWorkflowManager;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;
import com.hp.itsm.srv.reports.HistoryLineData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The base of the e-mail commands. A command runs for a mail whose subject names it: it looks the
 * sender up among the persons (by e-mail address), checks that the command's authorization lets
 * such a sender run it, and then runs on a service call in the system session. Its settings
 * (EmailSettings) are read when the command is made.
 */
abstract class AbstractEmailCommand implements IEmailCommand
{
	public static final String REVISION = "$Revision: 1 $";

	private static final String _context = "SMTP";

	private static final long PERSON_ENTITY = 555155484L;
	private static final long PERSON_EMAIL = 757989457L;
	private static final long PERSON_EMAIL_LOWERCASE = 3170369542L;
	private static final long PERSON_ACCOUNT = 642973697L;
	private static final long PERSON_ORGANIZATION = 787873913L;
	private static final long PRIMARY_KEY = 21L;

	private static final long SERVICECALL_CALLER = 70376L;
	private static final long SERVICECALL_STATUS = 662896684L;
	private static final long ASSIGNMENT = 665649208L;
	private static final long ASSIGNEE_PERSON = 665649185L;
	private static final long ATTACHMENT = 68465L;
	private static final long ATTACHMENT_FILES = 906297345L;
	private static final long ATTACHMENT_FILE_NAME = 899743755L;
	private static final long ATTACHMENT_UPLOAD = 899743748L;

	private static final long LB_NOT_THE_CALLER = 281484399214604L;
	private static final long LB_NOT_THE_ASSIGNEE = 281484399214606L;
	private static final long LB_NOT_THE_CALLER_OR_ASSIGNEE = 281484939297684L;

	/** The mail that the command runs for on the current thread. */
	private static final ThreadLocal currentMail = new ThreadLocal();

	private final String words;
	private final AppOID template;
	private final boolean unrestricted;
	private final boolean existingPerson;
	private final boolean existingAccount;
	private final boolean unavailable;
	private final boolean mustBeCaller;
	private final boolean mustBeAssignee;
	private final AppOID newStatus;
	private final boolean addHistoryline;
	private final boolean insertAttachmentsAllowed;

	/** The mail a command runs for: its subject and sender, and the item it acted on. */
	private static class Mail
	{
		String subject;
		String senderEmail;
		IAppEntity context;
	}

	/** The sender of a mail, as the persons know it. */
	private static class Sender
	{
		AppOID person;
		AppOID account;
		AppOID organization;
	}

	protected AbstractEmailCommand()
	{
		// A command without an item gets every flag false, no template and empty words. No sender
		// is then authorized, and isThisCommand never matches it.
		EmailSettings.CommandSetting setting = EmailSettings.getCommandSetting(getID());
		if (setting == null)
			setting = new EmailSettings.CommandSetting();
		words = setting.words == null ? "" : setting.words;
		template = setting.template;
		unrestricted = setting.unrestricted;
		existingPerson = setting.existingPerson;
		existingAccount = setting.existingAccount;
		unavailable = setting.unavailable;
		mustBeCaller = setting.mustBeCaller;
		mustBeAssignee = setting.mustBeAssignee;
		newStatus = setting.newStatus;
		addHistoryline = setting.addHistoryline;
		insertAttachmentsAllowed = setting.insertAttachmentsAllowed;
	}

	/**
	 * Runs the command in the session.
	 *
	 * @param caller	the person that sent the mail, or null if the sender is not a person
	 * @param assignee	the organization of that person, or null
	 * @param attr	the addresses the mail was sent to
	 * @param subject	the subject, without the command words
	 * @param body	the text of the mail
	 * @param attachments	the attached files (AppAttachment)
	 * @param replyTo	the address the answer goes to
	 * @param senderEmail	the sender, as the mail names it
	 * @param inboundEmailName	the importance of the mail
	 */
	public abstract void execute(AppSession session, AppOID caller, AppOID assignee, Vector attr, String subject, String body,
		Vector attachments, String replyTo, String senderEmail, String inboundEmailName) throws IOException;

	/**
	 * Runs the command for a mail, as EmailParser hands it over; the item the command acted on,
	 * or null. A sender the authorization does not let run the command gets an error mail, and so
	 * does one whose command failed.
	 *
	 * @param receivers	the addresses the mail was sent to
	 * @param subject	the subject, without the command words
	 * @param body	the text of the mail
	 * @param attachments	the attached files (AppAttachment)
	 * @param replyTo	the address the answer goes to
	 * @param from	the sender (the From header)
	 * @param importance	the importance of the mail
	 */
	public IAppEntity execute(Vector receivers, String subject, String body, Vector attachments, String replyTo, String from,
		String importance)
	{
		Mail mail = new Mail();
		mail.subject = subject == null ? "" : subject;
		// The From header is preferred; Reply-To only stands in for a missing sender.
		String senderText = AppMIMEInputStream.toCanonical(from != null ? from : replyTo);
		mail.senderEmail = senderText;
		// Set so that setContext and sendConfirmationMail, called from the command's own execute
		// on this thread, reach this mail. It is cleared in finally, so a reused thread never sees
		// it.
		currentMail.set(mail);
		try
		{
			AppSession session = AppWorkflowManager.getSystemSession();
			// The sender is looked up by mailbox, in lower case. No sender text means no sender,
			// which only the unrestricted or unavailable authorization accepts.
			Sender sender = findSender(senderText == null ? null : EmailSettings.mailbox(senderText));
			if (!isAuthorized(sender))
			{
				AppLog.log(_context, "Sender " + senderText + " may not use the e-mail command " + getCommand());
				sendErrorMail(replyTo, "You are not allowed to use the e-mail command " + getCommand(), mail.subject);
				return null;
			}
			// Null receivers and attachments become empty vectors, but the subject is passed on as
			// given, possibly null.
			execute(session, sender == null ? null : sender.person, sender == null ? null : sender.organization,
				receivers == null ? new Vector() : receivers, subject, body, attachments == null ? new Vector() : attachments, replyTo,
				senderText, importance);
			return mail.context;
		}
		catch (Throwable e)
		{
			AppLog.log(_context, "The e-mail command " + getCommand() + " of " + senderText + " failed");
			AppLog.log(_context, e);
			try
			{
				// AppException texts are looked up in the dictionary; a throwable without a
				// message falls back to toString.
				String text = e instanceof AppException ? ((AppException) e).getMessage(AppDictionary.getInstance()) : e.getMessage();
				sendErrorMail(replyTo, text == null ? e.toString() : text, mail.subject);
			}
			catch (Throwable f)
			{
				AppLog.log(_context, f);
			}
			return mail.context;
		}
		finally
		{
			currentMail.set(null);
		}
	}

	/** The person with the address, or null. */
	private static Sender findSender(String address)
	{
		if (address == null || address.length() == 0)
			return null;
		AppAttributeSelection selection = new AppAttributeSelection(PRIMARY_KEY);
		selection.putValue(PERSON_ACCOUNT);
		selection.putValue(PERSON_ORGANIZATION);
		// The lower-case column is tried first; only if it finds no one is the address matched as
		// given.
		AppRecordset rs = EmailSettings.select(PERSON_ENTITY, selection, new AppWhere(PERSON_EMAIL_LOWERCASE, address.toLowerCase()));
		if (rs.getRecordCount() == 0)
		{
			// The first record set is released before the variable is reused.
			rs.release();
			rs = EmailSettings.select(PERSON_ENTITY, selection, new AppWhere(PERSON_EMAIL, address));
		}
		try
		{
			if (rs.getRecordCount() == 0)
				return null;
			// With several persons at the address, sorting on the primary key makes the lowest one
			// the sender.
			rs.setSort(0);
			Sender sender = new Sender();
			sender.person = EmailSettings.oid(rs, 0);
			sender.account = EmailSettings.oid(rs, 1);
			sender.organization = EmailSettings.oid(rs, 2);
			return sender;
		}
		finally
		{
			rs.release();
		}
	}

	/**
	 * True if the command's authorization lets the sender run it: any sender if it is unrestricted,
	 * a sender who is no person if it allows unavailable senders, a person if it allows existing
	 * persons, a person with an account if it allows existing accounts.
	 */
	private boolean isAuthorized(Sender sender)
	{
		if (getAuthorizationUnrestricted())
			return true;
		if (sender == null)
			return getAuthorizationUnavailable();
		// && binds tighter than ||: any person passes if existingPerson is set, otherwise only one
		// with an account, and only if existingAccount is set. Example: existingPerson false,
		// existingAccount true, no account gives false.
		return getAuthorizationExistingPerson() || sender.account != null && getAuthorizationExistingAccount();
	}

	private static Mail mail()
	{
		Mail mail = (Mail) currentMail.get();
		// Outside execute there is no current mail. A fresh one is returned, so setContext is lost
		// and an answer has no sender or subject.
		return mail != null ? mail : new Mail();
	}

	/** Makes the item the one the command acted on, whose values the answers show. */
	protected void setContext(IAppEntity item)
	{
		mail().context = item;
	}

	/**
	 * True if the sender may run the command on the service call: its caller if the command must
	 * be run by the caller, its assignee if by the assignee, either if by both. If not, the sender
	 * gets an error mail.
	 */
	protected boolean checkCallerAndAssignee(IAppEntity servicecall, AppSession session, AppOID caller, String senderEmail,
		String replyTo, String subject)
	{
		// With neither flag set, any authorized sender may run it on any service call.
		if (!getMustBeCaller() && !getMustBeAssignee())
			return true;
		// A sender who is no person (caller null) is neither caller nor assignee.
		boolean isCaller = caller != null && caller.equals(servicecall.getSubOID(SERVICECALL_CALLER));
		boolean isAssignee = caller != null && caller.equals(getAssignee(servicecall, session));
		long label;
		// With both flags either role suffices; the label tells which role was missing.
		if (getMustBeCaller() && getMustBeAssignee())
		{
			if (isCaller || isAssignee)
				return true;
			label = LB_NOT_THE_CALLER_OR_ASSIGNEE;
		}
		else if (getMustBeCaller())
		{
			if (isCaller)
				return true;
			label = LB_NOT_THE_CALLER;
		}
		else
		{
			if (isAssignee)
				return true;
			label = LB_NOT_THE_ASSIGNEE;
		}
		AppLog.log(_context, senderEmail + " may not use the e-mail command " + getCommand() + " on " + servicecall);
		sendErrorMail(replyTo, AppDictionary.getInstance().getLabelText(label), subject);
		return false;
	}

	/** The person the service call is assigned to, or null. */
	private static AppOID getAssignee(IAppEntity servicecall, AppSession session)
	{
		IAppEntity assignment = servicecall.getValueAsEntity(ASSIGNMENT);
		return assignment == null ? null : assignment.getSubOID(ASSIGNEE_PERSON);
	}

	/** Sends the template with the text (its [?]) and the subject, about the item (or none). */
	private static void send(long templateId, String replyTo, IAppEntity item, String text, String subject)
	{
		IEmailTemplate template = EmailSettings.getSingleton().getEmailTemplate(templateId);
		// A missing template is only logged, and the sender gets no answer.
		if (template == null)
		{
			AppLog.log(_context, "No e-mail template " + templateId + ": no mail to " + replyTo + " (" + text + ")");
			return;
		}
		// Templates are shared through the settings singleton. The lock keeps another thread's
		// setContext from coming between this setContext and sendMail.
		synchronized (template)
		{
			template.setContext(item, WFEmail.EmailSourceEnum.emEmailFromOutside).sendMail(replyTo, null, item, text,
				EmailParser.RE + subject, null);
		}
	}

	/** Answers the sender that the command failed, with the text. */
	protected void sendErrorMail(String replyTo, String text, String subject)
	{
		send(EmailTemplateEnum.etError, replyTo, null, text, subject);
	}

	/** Answers the sender that no service call was found for the subject. */
	protected void sendNotFoundMail(String replyTo, String subject)
	{
		send(EmailTemplateEnum.etError, replyTo, null, "No service call was found for \"" + subject + "\"", subject);
	}

	/**
	 * Answers the sender with the command's template, about the service call (or none), with the
	 * text and the names of the files attached below the template's text.
	 */
	protected void sendConfirmationMail(String replyTo, IAppEntity servicecall, String text, String attachmentNames)
	{
		IEmailTemplate template = getEmailTemplate();
		Mail mail = mail();
		if (template == null)
		{
			AppLog.log(_context, "The e-mail command " + getCommand() + " has no template: no answer to " + replyTo);
			return;
		}
		StringBuffer data = new StringBuffer();
		// The text and the file names each follow a blank line; empty parts add nothing.
		if (text != null && text.length() > 0)
			data.append("\r\n\r\n").append(text);
		if (attachmentNames != null && attachmentNames.length() > 0)
			data.append("\r\n\r\n").append(attachmentNames);
		synchronized (template)
		{
			template.setContext(servicecall, WFEmail.EmailSourceEnum.emEmailFromOutside).sendMail(replyTo, null, servicecall,
				mail.senderEmail, EmailParser.RE + mail.subject, data.toString(), null);
		}
	}

	/** Sets the command's new status on the service call, if it has one. */
	protected void setNewStatus(IAppEntity servicecall)
	{
		if (getNewStatus() != null)
			servicecall.setValue(SERVICECALL_STATUS, getNewStatus());
	}

	/**
	 * Adds a history line about the mail to the item, which must be new or edited, if the command
	 * adds one: from the sender, with the text of the mail.
	 */
	protected void addHistoryline(IAppEntity item, String senderEmail, String body)
	{
		if (!getAddHistoryline())
			return;
		// An entity without history lines gets none, whatever the flag.
		AppOID lines = item.getEntityInfo().getHistoryLineAttributeID();
		if (lines == null)
			return;
		IAppEntity line = item.getValueAsSet(lines.longValue()).addNew(new AppAttributeSelection());
		line.setValue(HistoryLineData.REGISTERED, new Double(AppTimeZone.getCurrentUTC().toDouble()));
		// Subject and description are cut to the attribute's maximum length; a blank body adds no
		// description.
		line.setValue(HistoryLineData.SUBJECT, cut("E-mail " + getCommand() + " from " + senderEmail, HistoryLineData.SUBJECT));
		if (body != null && body.trim().length() > 0)
			line.setValue(HistoryLineData.DESCRIPTION, cut(body.trim(), HistoryLineData.DESCRIPTION));
		line.transferChanges();
	}

	/** The text, cut to the attribute's length. */
	private static String cut(String text, long attribute)
	{
		AppAttributeInfo info = AppObjectModel.getAttributeInfo(attribute);
		int length = info == null ? 0 : info.getMaxLength();
		// An unknown attribute or a maximum of 0 leaves the text whole.
		return length > 0 && text.length() > length ? text.substring(0, length) : text;
	}

	/** The names of the files attached to the item, one a line; empty if it has none. */
	protected String getAttachmentNames(IAppEntity item)
	{
		IAppEntity attachment = item == null ? null : item.getValueAsEntity(ATTACHMENT);
		AppAttributeInfo files = AppObjectModel.getAttributeInfo(ATTACHMENT_FILES);
		// No attachment, an unsaved one, or a files attribute without target entity or parent
		// relation gives "".
		if (attachment == null || attachment.getID() == null || files == null || files.getEntityToInfo() == null
			|| files.getRelationToParent() == null)
			return "";
		AppRecordset rs = EmailSettings.select(files.getEntityToInfo().getID().longValue(), new AppAttributeSelection(ATTACHMENT_FILE_NAME),
			new AppWhere(files.getRelationToParent().longValue(), attachment.getID()));
		StringBuffer names = new StringBuffer();
		for (rs.moveFirst(); !rs.getEOF(); rs.moveNext())
		{
			String path = rs.getString(0);
			if (path == null)
				continue;
			// The name after the last '/' or '\'. With neither, both lastIndexOf calls give -1 and
			// the whole path is kept. Example: "C:\tmp\a.txt" gives "a.txt".
			String name = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
			names.append(names.length() == 0 ? "" : "\r\n").append(name);
		}
		rs.release();
		return names.toString();
	}

	/**
	 * Attaches a file with the name and the text to the item, which must be new or edited; it is
	 * uploaded when the item is saved.
	 */
	protected void addAttachment(IAppEntity item, String fileName, String content) throws IOException
	{
		IAppEntity attachment = item.getValueAsEntity(ATTACHMENT);
		if (attachment == null)
		{
			AppLog.log(_context, item + " has no attachments: " + fileName + " is not attached");
			return;
		}
		// The temporary file is made only for its unique name and then turned into a folder, so
		// the attached file keeps the given name.
		File folder = File.createTempFile("mail", "");
		folder.delete();
		folder.mkdirs();
		File file = new File(folder, fileName);
		OutputStream out = new FileOutputStream(file);
		try
		{
			// The text is written in UTF-8.
			out.write(content.getBytes("UTF-8"));
		}
		finally
		{
			out.close();
		}
		// The files stay until the JVM exits, since they are uploaded only when the item is saved.
		file.deleteOnExit();
		folder.deleteOnExit();

		IAppEntitySet files = attachment.getValueAsSet(ATTACHMENT_FILES);
		IAppEntity entry = files.addNew(new AppAttributeSelection(ATTACHMENT_FILE_NAME));
		// The path is stored in UNC form.
		entry.setValue(ATTACHMENT_FILE_NAME, AppUtilities.pathToUNC(file.getAbsolutePath()));
		entry.transferChanges();
		// The upload flag marks the attached files for upload on save.
		attachment.beginEdit();
		attachment.setValue(ATTACHMENT_UPLOAD, Boolean.TRUE);
		attachment.transferChanges();
	}

	/**
	 * True if the subject holds the command's words in their order, with matching case (the
	 * parser finds them without regard to case).
	 */
	public boolean isThisCommand(String subject)
	{
		// An empty command, one that is not set up, never matches.
		if (subject == null || getCommand().length() == 0)
			return false;
		StringTokenizer words = new StringTokenizer(getCommand(), " ");
		int at = 0;
		while (words.hasMoreTokens())
		{
			String word = words.nextToken();
			// Each word is searched from the end of the previous match, so the order counts.
			// indexOf is case-sensitive and also matches inside longer words. Example: "Update
			// call" matches "Re: Update my call" but not "update call".
			at = subject.indexOf(word, at);
			if (at < 0)
				return false;
			at += word.length();
		}
		return true;
	}

	/** The words of the command, as a mail's subject names it. */
	public String getCommand()						{ return words; }

	/** The template of the command's answer, or null. */
	public IEmailTemplate getEmailTemplate()
	{
		return EmailSettings.getSingleton().getEmailTemplate(template);
	}

	public boolean getAuthorizationUnrestricted()	{ return unrestricted; }
	public boolean getAuthorizationExistingPerson()	{ return existingPerson; }
	public boolean getAuthorizationExistingAccount(){ return existingAccount; }
	public boolean getAuthorizationUnavailable()	{ return unavailable; }
	public boolean getMustBeCaller()				{ return mustBeCaller; }
	public boolean getMustBeAssignee()				{ return mustBeAssignee; }
	public AppOID getNewStatus()					{ return newStatus; }
	public boolean getAddHistoryline()				{ return addHistoryline; }
	public boolean getInsertAttachmentsAllowed()	{ return insertAttachmentsAllowed; }
}
