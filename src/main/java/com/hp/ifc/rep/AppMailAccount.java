package com.hp.ifc.rep;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import com.hp.idk.rep.AttachedItem;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppBase64;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.AppUtilities;
import com.hp.ifc.wf.IAppEntity;

/**
 * The account the server sends e-mail with, over SMTP. The default account is the one the general
 * settings give (the code names no settings for outgoing mail, so these are chosen here):
 * <ul>
 * <li>9100001: the host name of the SMTP server; no server, no mail;</li>
 * <li>9100002: the port of the SMTP server, 25 if not set;</li>
 * <li>9100003: the address the mail is sent from.</li>
 * </ul>
 * A mail is plain text in UTF-8, with the attached files as parts of a MIME multipart message.
 */
public class AppMailAccount
{
	/** General setting: the host name of the SMTP server. */
	public static final long SMTP_SERVER_SETTING = 9100001L;
	/** General setting: the port of the SMTP server. */
	public static final long SMTP_PORT_SETTING = 9100002L;
	/** General setting: the address the mail is sent from. */
	public static final long SENDER_SETTING = 9100003L;

	/**
	 * Used when the port setting gives 0 or less.
	 */
	private static final int DEFAULT_PORT = 25;
	/**
	 * 60000 ms, that is 60 s, both for connecting and for each read. A longer stall raises
	 * SocketTimeoutException, an IOException, which sendMail reports as an AppException.
	 */
	private static final int TIMEOUT = 60000;
	private static final String CRLF = "\r\n";
	private static final String _context = "Mail";

	private final String smtpServer;
	private final int port;
	private final String sender;
	private IAppEntity contextEntity;
	private AppOID contextSource;

	private AppMailAccount(String smtpServer, int port, String sender)
	{
		this.smtpServer = smtpServer;
		this.port = port;
		this.sender = sender;
	}

	/** The account of the SMTP server of the general settings, as they are now. */
	public static AppMailAccount getDefaultMailAccount()
	{
		String server = AppGeneralSettings.getValueAsString(SMTP_SERVER_SETTING);
		int port = AppGeneralSettings.getValueAsInt(SMTP_PORT_SETTING);
		String sender = AppGeneralSettings.getValueAsString(SENDER_SETTING);
		// Trimmed, but null stays null, so sendMail can name the missing setting.
		return new AppMailAccount(server == null ? null : server.trim(), port > 0 ? port : DEFAULT_PORT,
			sender == null ? null : sender.trim());
	}

	/** The host name of the SMTP server, or null or empty if none is set. */
	public String getSMTPServer()
	{
		return smtpServer;
	}

	/**
	 * Sets the item the mails are about and where they come from (WFEmail.EmailSourceEnum), for
	 * the log.
	 *
	 * @return this account
	 */
	public AppMailAccount setContext(IAppEntity entity, AppOID source)
	{
		this.contextEntity = entity;
		this.contextSource = source;
		return this;
	}

	/**
	 * Sends a mail.
	 *
	 * @param to	the addresses, separated by ',' or ';'
	 * @param cc	the addresses of the copies, separated by ',' or ';', or null
	 * @param priority	the X-Priority of the mail (1 highest to 5 lowest), 0 for none
	 * @param attachments	the files to attach, or null
	 * @throws AppException	if no server or sender is set, or the server refuses the mail
	 */
	public void sendMail(String to, String cc, String subject, String body, int priority, AttachedItem[] attachments)
	{
		if (smtpServer == null || smtpServer.length() == 0)
			throw new AppException("No SMTP server is set (general setting " + SMTP_SERVER_SETTING + ")");
		if (sender == null || sender.length() == 0)
			throw new AppException("No sender address is set (general setting " + SENDER_SETTING + ")");
		Vector recipients = addresses(to);
		Vector copies = addresses(cc);
		if (recipients.isEmpty() && copies.isEmpty())
			throw new AppException("No address to send the mail to");

		String message = message(recipients, copies, subject, body, priority, attachments);
		// Copies get their own RCPT TO. An address in both lists is sent RCPT twice.
		Vector all = new Vector(recipients);
		all.addAll(copies);
		Socket socket = new Socket();
		try
		{
			socket.connect(new InetSocketAddress(smtpServer, port), TIMEOUT);
			socket.setSoTimeout(TIMEOUT);
			// Replies are read as US-ASCII.
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "US-ASCII"));
			OutputStream out = socket.getOutputStream();
			// The server greets with 220 before it takes any command.
			reply(in, 220, -1, "connect");
			String domain = AppSystem.getLocalHostname();
			// EHLO may fail, for example with a 5xx reply. Then HELO is tried, and it has to be
			// answered with 250.
			if (command(in, out, "EHLO " + domain, 250, -1) != 250)
				command(in, out, "HELO " + domain, 250, -1, true);
			command(in, out, "MAIL FROM:<" + mailbox(sender) + ">", 250, -1, true);
			for (int i = 0; i < all.size(); i++)
				command(in, out, "RCPT TO:<" + mailbox((String) all.elementAt(i)) + ">", 250, 251, true);
			command(in, out, "DATA", 354, -1, true);
			// The message always ends with CRLF, after a base64 line, after the empty line of an
			// empty body, or after the closing boundary. So "." + CRLF forms the end line, and
			// dot-stuffing keeps any earlier line from ending it.
			write(out, message + "." + CRLF);
			reply(in, 250, -1, "message");
			// The reply to QUIT is read but not checked, because the mail has already been
			// accepted.
			command(in, out, "QUIT", 221, -1);
		}
		catch (IOException e)
		{
			// Covers timeouts and a closed connection. An AppException for a refused reply passes
			// through unchanged, and the socket is closed in either case.
			throw new AppException("Cannot send the mail through " + smtpServer + ":" + port + ": " + e);
		}
		finally
		{
			try
			{
				socket.close();
			}
			catch (IOException e)
			{
				// closed anyway
			}
		}
		// Logged only after the server has accepted the message.
		AppLog.log(_context, "Mail \"" + subject + "\" sent to " + join(all)
			+ (contextEntity == null ? "" : " about " + contextEntity)
			+ (contextSource == null ? "" : " (source " + contextSource + ")"));
	}

	/** The addresses of the list, separated by ',' or ';', without the empty ones. */
	private static Vector addresses(String list)
	{
		Vector result = new Vector();
		if (list == null)
			return result;
		// Empty tokens between separators are skipped. "a@x;;b@y" gives two addresses.
		StringTokenizer tokens = new StringTokenizer(list, ",;");
		while (tokens.hasMoreTokens())
		{
			String address = tokens.nextToken().trim();
			if (address.length() > 0)
				result.addElement(address);
		}
		return result;
	}

	/** The mailbox of an address: the part between '<' and '>' of "Name <box@host>", or the address. */
	private static String mailbox(String address)
	{
		int start = address.indexOf('<');
		int end = address.indexOf('>', start + 1);
		return start >= 0 && end > start ? address.substring(start + 1, end).trim() : address.trim();
	}

	/** The message with its headers, its lines ended by CRLF and those starting with '.' doubled. */
	private String message(Vector recipients, Vector copies, String subject, String body, int priority,
		AttachedItem[] attachments)
	{
		StringBuffer text = new StringBuffer();
		text.append("From: ").append(encodeAddress(sender)).append(CRLF);
		if (!recipients.isEmpty())
			text.append("To: ").append(encodeAddresses(recipients)).append(CRLF);
		if (!copies.isEmpty())
			text.append("Cc: ").append(encodeAddresses(copies)).append(CRLF);
		text.append("Subject: ").append(encodeHeader(subject == null ? "" : subject)).append(CRLF);
		// Locale.US keeps the day and month names in English, as the Date header requires.
		text.append("Date: ").append(new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US).format(new Date()))
			.append(CRLF);
		if (priority > 0)
			text.append("X-Priority: ").append(priority).append(CRLF);
		text.append("MIME-Version: 1.0").append(CRLF);
		// "\r\n" becomes "\n" first, so an existing CRLF does not become CR CR LF. Base64 keeps
		// the body 7-bit.
		String content = base64(AppUtilities.toByteArray(body == null ? ""
			: body.replace("\r\n", "\n").replace("\n", CRLF)));
		if (attachments == null || attachments.length == 0)
		{
			text.append("Content-Type: text/plain; charset=UTF-8").append(CRLF);
			text.append("Content-Transfer-Encoding: base64").append(CRLF).append(CRLF);
			text.append(content);
		}
		else
		{
			// Base64 lines never contain '-' or '_', so this boundary cannot occur inside an
			// encoded part.
			String boundary = "----=_Part_" + Long.toHexString(System.currentTimeMillis()) + "_"
				+ Integer.toHexString(System.identityHashCode(this));
			text.append("Content-Type: multipart/mixed; boundary=\"").append(boundary).append('"').append(CRLF)
				.append(CRLF);
			text.append("This is a multi-part message in MIME format.").append(CRLF);
			text.append("--").append(boundary).append(CRLF);
			text.append("Content-Type: text/plain; charset=UTF-8").append(CRLF);
			text.append("Content-Transfer-Encoding: base64").append(CRLF).append(CRLF);
			text.append(content);
			for (int i = 0; i < attachments.length; i++)
			{
				if (attachments[i] == null)
					continue;
				// A missing name becomes "attachment". Double quotes become single quotes, so they
				// cannot end the quoted parameter.
				String name = encodeHeader(attachments[i].getFileName() == null ? "attachment" : attachments[i]
					.getFileName()).replace("\"", "'");
				text.append("--").append(boundary).append(CRLF);
				text.append("Content-Type: application/octet-stream; name=\"").append(name).append('"').append(CRLF);
				text.append("Content-Transfer-Encoding: base64").append(CRLF);
				text.append("Content-Disposition: attachment; filename=\"").append(name).append('"').append(CRLF)
					.append(CRLF);
				byte[] data = attachments[i].getData();
				// Null data is sent as an empty part.
				text.append(base64(data == null ? new byte[0] : data));
			}
			text.append("--").append(boundary).append("--").append(CRLF);
		}
		return dotStuffed(text.toString());
	}

	private static String join(Vector addresses)
	{
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < addresses.size(); i++)
			text.append(i == 0 ? "" : ", ").append(addresses.elementAt(i));
		return text.toString();
	}

	/** The addresses separated by ", ", each with its display name encoded (encodeAddress). */
	private static String encodeAddresses(Vector addresses)
	{
		Vector encoded = new Vector();
		for (int i = 0; i < addresses.size(); i++)
			encoded.addElement(encodeAddress((String) addresses.elementAt(i)));
		return join(encoded);
	}

	/** "Name &lt;box@host&gt;" with the name, unquoted, as an encoded word if it is not printable ASCII. */
	private static String encodeAddress(String address)
	{
		int start = address.indexOf('<');
		// A name is taken only when '<' is not the first character. If there is no '<', the name
		// is empty, the address comes back unchanged, and substring(-1) is never reached.
		String name = start > 0 ? address.substring(0, start).trim() : "";
		if (name.length() > 1 && name.startsWith("\"") && name.endsWith("\""))
			name = name.substring(1, name.length() - 1);
		String encoded = encodeHeader(name);
		// ASCII names keep the address exactly as given, quotes included. Other names become an
		// encoded word followed by " <box@host>".
		return encoded.equals(name) ? address : encoded + " " + address.substring(start);
	}

	/** The text as it is if it is printable ASCII, else as an encoded word in UTF-8. */
	private static String encodeHeader(String text)
	{
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			// Any control or non-ASCII character encodes the whole text. CR and LF become spaces,
			// so the header stays on one line.
			if (c < 32 || c > 126)
				return "=?UTF-8?B?"
					+ AppBase64.encode(AppUtilities.toByteArray(text.replace('\r', ' ').replace('\n', ' '))) + "?=";
		}
		return text;
	}

	/** The data in base64, in lines of 76 characters, each ended by CRLF. */
	private static String base64(byte[] data)
	{
		String encoded = AppBase64.encode(data);
		StringBuffer text = new StringBuffer();
		// MIME limits base64 lines to 76 characters.
		for (int i = 0; i < encoded.length(); i += 76)
			text.append(encoded.substring(i, Math.min(encoded.length(), i + 76))).append(CRLF);
		return text.toString();
	}

	/** A '.' that starts a line is doubled, so that the line cannot end the message. */
	private static String dotStuffed(String text)
	{
		StringBuffer result = new StringBuffer(text.length());
		boolean lineStart = true;
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			// ".x\n.." becomes "..x\n...".
			if (lineStart && c == '.')
				result.append('.');
			result.append(c);
			lineStart = c == '\n';
		}
		return result.toString();
	}

	private static void write(OutputStream out, String text) throws IOException
	{
		// Java writes any character outside US-ASCII as '?'.
		out.write(text.getBytes("US-ASCII"));
		// Flushed, so the server has the command before the reply is awaited.
		out.flush();
	}

	/** Sends the command; the code of the reply, which must be one of the two if required. */
	private static int command(BufferedReader in, OutputStream out, String command, int code, int otherCode,
		boolean required) throws IOException
	{
		write(out, command + CRLF);
		// The first word names the step in the error, for example "RCPT" for "RCPT TO:<...>".
		String verb = command.indexOf(' ') > 0 ? command.substring(0, command.indexOf(' ')) : command;
		// An unchecked reply is still read, to keep replies in step with commands.
		return required ? reply(in, code, otherCode, verb) : readReply(in);
	}

	private static int command(BufferedReader in, OutputStream out, String command, int code, int otherCode)
		throws IOException
	{
		return command(in, out, command, code, otherCode, false);
	}

	/** Reads the reply, which must have the code or the other one. */
	private static int reply(BufferedReader in, int code, int otherCode, String step) throws IOException
	{
		StringBuffer text = new StringBuffer();
		int result = readReply(in, text);
		// An otherCode of -1 never matches a three-digit code, so only code is accepted.
		if (result != code && result != otherCode)
			throw new AppException("The SMTP server refused " + step + ": " + text);
		return result;
	}

	private static int readReply(BufferedReader in) throws IOException
	{
		return readReply(in, new StringBuffer());
	}

	/** Reads the lines of a reply ("250-..." goes on, "250 ..." ends); its code. */
	private static int readReply(BufferedReader in, StringBuffer text) throws IOException
	{
		while (true)
		{
			String line = in.readLine();
			if (line == null)
				throw new IOException("The SMTP server closed the connection");
			text.append(text.length() == 0 ? "" : " ").append(line);
			if (line.length() < 3)
				throw new IOException("Unexpected reply of the SMTP server: " + line);
			// "250-..." goes on. "250" or "250 ..." ends the reply, and the code comes from that
			// last line.
			if (line.length() == 3 || line.charAt(3) != '-')
			{
				try
				{
					return Integer.parseInt(line.substring(0, 3));
				}
				catch (NumberFormatException e)
				{
					throw new IOException("Unexpected reply of the SMTP server: " + line);
				}
			}
		}
	}
}
