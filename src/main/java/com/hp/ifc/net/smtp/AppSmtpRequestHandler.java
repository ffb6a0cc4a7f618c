package com.hp.ifc.net.smtp;

import com.hp.ifc.net.tcp.AppRequestHandler;
import com.hp.ifc.net.tcp.AppTcpConnection;
import com.hp.ifc.rep.AppSettings;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.types.AppAttachment;
import com.hp.ifc.util.AppLog;
import com.hp.itsm.srv.email.EmailParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Base64;
import java.util.Vector;

/**
 * Receives mail over SMTP (RFC 5321) and hands each mail to EmailParser: its return path (MAIL
 * FROM), its header lines (folded lines joined, encoded words decoded), its text (the first
 * text/plain part, else the first text/html part without its tags), its attached files (other
 * parts, saved as temporary files that are deleted afterwards) and its recipients (RCPT TO).
 * <p>
 * The settings are those of the server's group SMTP: "port" (default 25), "activated", the
 * address masks of "accept" and "deny", and "identifier", the name the server greets with (the
 * host name if it is "default" or not set). A mail is answered with 250 once EmailParser handled
 * it, or with 554 if that failed, so that the sender is told and does not send it again.
 */
public final class AppSmtpRequestHandler extends AppRequestHandler
{
	public static final String REVISION = "$Revision: 1 $";

	private static final String CRLF = "\r\n";
	/** The character set that keeps every byte as one character. */
	private static final String BYTES = "ISO-8859-1";
	/** The most bytes a mail may have, and so each line; a larger mail is refused with 552. */
	private static final int MAX_MAIL = 10 * 1024 * 1024;

	public String getProtocol()
	{
		return "SMTP";
	}

	public int getDefaultPort()
	{
		return 25;
	}

	/** The whole SMTP session is served in one call of process. */
	public boolean closeAfterProcess()
	{
		return true;
	}

	/** The name the server greets with. */
	private String getIdentifier()
	{
		String identifier = AppSettings.getServerSettings().getSubGroup(getProtocol()).getProperty("identifier", "default");
		return identifier == null || identifier.trim().length() == 0 || identifier.trim().equalsIgnoreCase("default")
			? AppSystem.getLocalHostname() : identifier.trim();
	}

	/** Serves the SMTP session of the connection, up to QUIT or the end of the connection. */
	public void process(AppTcpConnection connection) throws IOException
	{
		InputStream in = new BufferedInputStream(connection.getInputStream());
		OutputStream out = connection.getOutputStream();
		String identifier = getIdentifier();
		if (!accept(connection))
		{
			AppLog.log(getProtocol(), "Access denied: " + connection.getRemoteURL());
			reply(out, "554 " + identifier + " access denied");
			return;
		}
		reply(out, "220 " + identifier + " ESMTP service ready");

		String returnPath = null;
		Vector receivers = new Vector();
		while (true)
		{
			String line = readLine(in);
			if (line == null)
				return;
			String command = line.length() >= 4 ? line.substring(0, 4).toUpperCase() : line.toUpperCase();
			if (command.equals("HELO") || command.equals("EHLO"))
			{
				returnPath = null;
				receivers = new Vector();
				reply(out, "250 " + identifier);
			}
			else if (command.equals("MAIL"))
			{
				String path = argument(line, "MAIL FROM:");
				if (path == null)
					reply(out, "501 Syntax: MAIL FROM:<address>");
				else
				{
					returnPath = path;
					receivers = new Vector();
					reply(out, "250 OK");
				}
			}
			else if (command.equals("RCPT"))
			{
				String path = argument(line, "RCPT TO:");
				if (returnPath == null)
					reply(out, "503 MAIL first");
				else if (path == null || path.length() == 0)
					reply(out, "501 Syntax: RCPT TO:<address>");
				else
				{
					receivers.addElement(path);
					reply(out, "250 OK");
				}
			}
			else if (command.equals("DATA"))
			{
				if (returnPath == null || receivers.isEmpty())
					reply(out, "503 MAIL and RCPT first");
				else
				{
					reply(out, "354 End data with <CR><LF>.<CR><LF>");
					String message = readData(in);
					reply(out, message == null ? "552 The mail is larger than " + MAX_MAIL + " bytes"
						: receive(connection, message, returnPath, receivers));
					returnPath = null;
					receivers = new Vector();
				}
			}
			else if (command.equals("RSET"))
			{
				returnPath = null;
				receivers = new Vector();
				reply(out, "250 OK");
			}
			else if (command.equals("NOOP"))
				reply(out, "250 OK");
			else if (command.equals("VRFY"))
				reply(out, "252 Cannot verify the user");
			else if (command.equals("QUIT"))
			{
				reply(out, "221 " + identifier + " closing connection");
				return;
			}
			else
				reply(out, "502 Command not implemented");
		}
	}

	private static void reply(OutputStream out, String text) throws IOException
	{
		out.write((text + CRLF).getBytes(BYTES));
		out.flush();
	}

	/**
	 * A line without its end (CRLF or LF), its bytes as characters, cut after MAX_MAIL + 1 bytes;
	 * null at the end of the stream.
	 */
	private static String readLine(InputStream in) throws IOException
	{
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1 && b != '\n')
			if (line.size() <= MAX_MAIL)
				line.write(b);
		if (b == -1 && line.size() == 0)
			return null;
		String text = line.toString(BYTES);
		return text.endsWith("\r") ? text.substring(0, text.length() - 1) : text;
	}

	/** The address of MAIL FROM:<...> or RCPT TO:<...>, without parameters; null if it has none. */
	private static String argument(String line, String prefix)
	{
		if (!line.toUpperCase().startsWith(prefix))
			return null;
		String rest = line.substring(prefix.length()).trim();
		int start = rest.indexOf('<');
		int end = rest.indexOf('>', start + 1);
		if (start >= 0 && end > start)
			return rest.substring(start + 1, end).trim();
		int blank = rest.indexOf(' ');
		return blank > 0 ? rest.substring(0, blank) : rest;
	}

	/**
	 * The lines of the mail up to the line ".", with the dots that start lines undoubled; null if
	 * the mail has more than MAX_MAIL bytes, whose lines are read to the end but not kept.
	 */
	private static String readData(InputStream in) throws IOException
	{
		StringBuffer message = new StringBuffer();
		boolean tooLarge = false;
		while (true)
		{
			String line = readLine(in);
			if (line == null)
				throw new EOFException("The connection ended within a mail");
			if (line.equals("."))
				return tooLarge ? null : message.toString();
			if (line.startsWith("."))
				line = line.substring(1);
			tooLarge = tooLarge || message.length() + line.length() + CRLF.length() > MAX_MAIL;
			if (!tooLarge)
				message.append(line).append(CRLF);
		}
	}

	/** Hands the mail to EmailParser; the reply to the sender. */
	private String receive(AppTcpConnection connection, String message, String returnPath, Vector receivers)
	{
		File folder = null;
		try
		{
			folder = File.createTempFile("smtp", "");
			folder.delete();
			if (!folder.mkdirs())
				throw new IOException("Cannot make the folder " + folder);
			Vector attachments = new Vector();
			StringBuffer text = new StringBuffer();
			StringBuffer html = new StringBuffer();
			int end = headerEnd(message);
			Vector header = headerLines(message.substring(0, end));
			readPart(header, message.substring(end), folder, text, html, attachments);
			String body = text.length() > 0 || html.length() == 0 ? text.toString() : withoutTags(html.toString());
			AppLog.log(getProtocol(), "Mail from " + returnPath + " to " + receivers + " received from " + connection.getRemoteURL());
			EmailParser.getSingleton().parse(returnPath, header, body, attachments, receivers);
			return "250 OK";
		}
		catch (Throwable e)
		{
			AppLog.log(getProtocol(), "The mail from " + returnPath + " could not be handled");
			AppLog.log(getProtocol(), e);
			return "554 Transaction failed: " + (e.getMessage() == null ? e.toString() : e.getMessage()).replace('\r', ' ').replace('\n', ' ');
		}
		finally
		{
			if (folder != null)
				delete(folder);
		}
	}

	private static void delete(File file)
	{
		File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			delete(files[i]);
		file.delete();
	}

	/** The position where the header of the entity ends and its content begins. */
	private static int headerEnd(String entity)
	{
		if (entity.startsWith(CRLF))
			return CRLF.length();
		int end = entity.indexOf(CRLF + CRLF);
		return end < 0 ? entity.length() : end + 2 * CRLF.length();
	}

	/** The header lines, each as "Name: value" with folded lines joined and encoded words decoded. */
	private static Vector headerLines(String header)
	{
		Vector lines = new Vector();
		String[] raw = header.split(CRLF);
		String current = null;
		for (int i = 0; i < raw.length; i++)
		{
			if (raw[i].length() == 0)
				continue;
			if ((raw[i].charAt(0) == ' ' || raw[i].charAt(0) == '\t') && current != null)
				current += " " + raw[i].trim();
			else
			{
				if (current != null)
					lines.addElement(decodeHeader(current));
				current = raw[i];
			}
		}
		if (current != null)
			lines.addElement(decodeHeader(current));
		return lines;
	}

	private static String decodeHeader(String line)
	{
		int colon = line.indexOf(':');
		if (colon < 0)
			return line;
		return line.substring(0, colon) + ": " + AppMIMEInputStream.toCanonical(line.substring(colon + 1));
	}

	/** The value of the header field in the lines, or null. */
	private static String field(Vector lines, String name)
	{
		for (int i = 0; i < lines.size(); i++)
		{
			String line = (String) lines.elementAt(i);
			if (line.length() > name.length() && line.charAt(name.length()) == ':' && line.substring(0, name.length()).equalsIgnoreCase(name))
				return line.substring(name.length() + 1).trim();
		}
		return null;
	}

	/** The parameter of a header value such as 'text/plain; charset="UTF-8"', or null. */
	private static String parameter(String value, String name)
	{
		if (value == null)
			return null;
		String[] parts = value.split(";");
		for (int i = 1; i < parts.length; i++)
		{
			String part = parts[i].trim();
			int equals = part.indexOf('=');
			if (equals > 0 && part.substring(0, equals).trim().equalsIgnoreCase(name))
			{
				String result = part.substring(equals + 1).trim();
				if (result.length() >= 2 && result.startsWith("\"") && result.endsWith("\""))
					result = result.substring(1, result.length() - 1);
				return result;
			}
		}
		return null;
	}

	/**
	 * Reads a MIME entity with the header lines: its text parts go to the text (text/plain) or the
	 * HTML (text/html), the others and the named ones are saved as files in the folder.
	 */
	private static void readPart(Vector header, String content, File folder, StringBuffer text, StringBuffer html,
		Vector attachments) throws IOException
	{
		String type = field(header, "Content-Type");
		String mediaType = type == null ? "text/plain" : type.split(";")[0].trim().toLowerCase();
		if (mediaType.startsWith("multipart/"))
		{
			String boundary = parameter(type, "boundary");
			if (boundary != null)
			{
				String[] parts = parts(content, boundary);
				for (int i = 0; i < parts.length; i++)
				{
					int end = headerEnd(parts[i]);
					readPart(headerLines(parts[i].substring(0, end)), parts[i].substring(end), folder, text, html, attachments);
				}
				return;
			}
		}
		byte[] data = decode(content, field(header, "Content-Transfer-Encoding"));
		String disposition = field(header, "Content-Disposition");
		String fileName = parameter(disposition, "filename");
		if (fileName == null)
			fileName = parameter(type, "name");
		boolean attached = fileName != null || (disposition != null && disposition.toLowerCase().startsWith("attachment"));
		if (!attached && mediaType.equals("text/plain") && text.length() == 0)
			text.append(characters(data, parameter(type, "charset")));
		else if (!attached && mediaType.equals("text/html") && html.length() == 0)
			html.append(characters(data, parameter(type, "charset")));
		else
			attachments.addElement(save(folder, fileName, mediaType, data));
	}

	/**
	 * The parts of a multipart content: what lies between the lines "--boundary", up to the line
	 * "--boundary--"; the line end before a boundary line belongs to the boundary.
	 */
	private static String[] parts(String content, String boundary)
	{
		Vector parts = new Vector();
		String delimiter = "--" + boundary;
		StringBuffer part = null;
		int position = 0;
		while (position < content.length())
		{
			int end = content.indexOf(CRLF, position);
			int next = end < 0 ? content.length() : end + CRLF.length();
			String line = content.substring(position, end < 0 ? content.length() : end);
			String trimmed = line.trim();
			if (trimmed.equals(delimiter) || trimmed.equals(delimiter + "--"))
			{
				if (part != null)
					parts.addElement(part.length() >= CRLF.length() ? part.substring(0, part.length() - CRLF.length()) : part.toString());
				if (trimmed.equals(delimiter + "--"))
				{
					part = null;
					break;
				}
				part = new StringBuffer();
			}
			else if (part != null)
				part.append(content.substring(position, next));
			position = next;
		}
		if (part != null)
			parts.addElement(part.toString());
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	/** The bytes of a content in its transfer encoding (base64, quoted-printable, or none). */
	private static byte[] decode(String content, String encoding) throws UnsupportedEncodingException
	{
		String name = encoding == null ? "" : encoding.trim().toLowerCase();
		if (name.equals("base64"))
		{
			try
			{
				return Base64.getMimeDecoder().decode(content.getBytes(BYTES));
			}
			catch (IllegalArgumentException e)
			{
				return content.getBytes(BYTES);
			}
		}
		if (name.equals("quoted-printable"))
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			String[] lines = content.split(CRLF, -1);
			for (int l = 0; l < lines.length; l++)
			{
				String line = lines[l];
				boolean soft = line.endsWith("=");
				if (soft)
					line = line.substring(0, line.length() - 1);
				for (int i = 0; i < line.length(); i++)
				{
					char c = line.charAt(i);
					if (c == '=' && i + 2 < line.length() && isHex(line.charAt(i + 1)) && isHex(line.charAt(i + 2)))
					{
						out.write(Integer.parseInt(line.substring(i + 1, i + 3), 16));
						i += 2;
					}
					else
						out.write(c);
				}
				if (!soft && l < lines.length - 1)
				{
					out.write('\r');
					out.write('\n');
				}
			}
			return out.toByteArray();
		}
		return content.getBytes(BYTES);
	}

	private static boolean isHex(char c)
	{
		return Character.digit(c, 16) >= 0;
	}

	/** The text of the bytes in the character set; ISO-8859-1 if it is not given or not known. */
	private static String characters(byte[] data, String charset)
	{
		if (charset != null)
		{
			try
			{
				return new String(data, charset);
			}
			catch (UnsupportedEncodingException e)
			{
				// read as ISO-8859-1
			}
			catch (IllegalArgumentException e)
			{
				// an illegal character set name: read as ISO-8859-1
			}
		}
		try
		{
			return new String(data, BYTES);
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** The HTML text without its tags, with line breaks for the block ends. */
	private static String withoutTags(String html)
	{
		String text = html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "");
		text = text.replaceAll("(?i)<br[^>]*>|</p>|</div>|</tr>", CRLF);
		text = text.replaceAll("<[^>]*>", "");
		return text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
	}

	/**
	 * Saves the data as a file of the folder, under its name (decoded with its header line) made
	 * safe, or a name of its type.
	 */
	private static AppAttachment save(File folder, String fileName, String mediaType, byte[] data) throws IOException
	{
		String name = fileName == null ? "" : fileName;
		name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1).replaceAll("[:*?\"<>|\\x00-\\x1f]", "_").trim();
		if (name.length() == 0 || name.equals(".") || name.equals(".."))
			name = mediaType.equals("message/rfc822") ? "message.eml" : "attachment";
		File file = new File(folder, name);
		for (int n = 2; file.exists(); n++)
			file = new File(folder, n + "_" + name);
		OutputStream out = new FileOutputStream(file);
		try
		{
			out.write(data);
		}
		finally
		{
			out.close();
		}
		return new AppAttachment(file.getAbsolutePath());
	}
}
