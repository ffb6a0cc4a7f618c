package com.hp.itsm;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Base64;
import java.util.Vector;

import org.subethamail.smtp.helper.SimpleMessageListener;
import org.subethamail.smtp.server.SMTPServer;

import com.hp.ifc.bus.AppServer;
import com.hp.ifc.da.DatabaseStandIn;
import com.hp.ifc.rep.AppGeneralSettings;
import com.hp.ifc.rep.AppSettings;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.wf.AppWorkflowManager;
import com.hp.ifc.wf.IAppEntity;

/**
 * Test helper: the server as its main starts it, on the database stand-in, with its end points on
 * free ports and its log file, and a local mail server (subethasmtp) on a free port that the server's outgoing mail
 * goes to (general settings 9100001 and 9100002). Mails are sent to the server's SMTP end point.
 * startServer starts the server alone.
 */
public class ServerStandIn
{
	/**
	 * A nonzero itpPort marks the server as started.
	 */
	private static int itpPort, httpPort, smtpPort;
	private static SMTPServer mailServer;
	private static final Vector mails = new Vector();

	/** Starts the server once, with its end points on free ports, without the mail server. */
	public static synchronized void startServer() throws Exception
	{
		// Starts at most once per JVM; synchronized so parallel callers cannot start it twice.
		if (itpPort != 0)
			return;
		DatabaseStandIn.start();
		// The ports are picked and saved before startup, so the server binds them.
		itpPort = DatabaseStandIn.freePort();
		httpPort = DatabaseStandIn.freePort();
		smtpPort = DatabaseStandIn.freePort();
		AppSettings.getServerSettings().getSubGroup("ITP").setProperty("port", String.valueOf(itpPort));
		AppSettings.getServerSettings().getSubGroup("HTTP").setProperty("port", String.valueOf(httpPort));
		AppSettings.getServerSettings().getSubGroup("SMTP").setProperty("port", String.valueOf(smtpPort));
		AppSettings.getServerSettings().save();
		AppServer.setAllowedToTerminate(false);
		// Set before startup, so the server logs from its first line into this file.
		AppLog.setLogFile(AppSystem.getLogFolder() + "logserver.txt");		// as the server's main
		AppServer.getInstanceNoGui(null).startup();
	}

	/** Starts the server and the mail server once. */
	public static synchronized void start() throws Exception
	{
		// A non-null mailServer marks both servers as started; startServer has its own guard.
		if (mailServer != null)
			return;
		startServer();
		// Port 0 lets the system choose a port; getPortAllocated gives the real one after start.
		mailServer = SMTPServer.port(0).simpleMessageListener(new SimpleMessageListener()
		{
			public boolean accept(String from, String recipient)
			{
				// Every recipient is accepted, so every mail the server sends is kept.
				return true;
			}

			public void deliver(String from, String recipient, InputStream data)
			{
				try
				{
					// The Envelope-To line lets waitForMail match the SMTP recipient, whatever the
					// To header says.
					mails.addElement("Envelope-To: " + recipient + "\r\n" + decoded(new String(data.readAllBytes(), "US-ASCII")));
				}
				catch (Exception e)
				{
					throw new IllegalStateException(e);
				}
			}
		}).build();
		mailServer.start();
		// Saved after start, when the allocated port is known, so the server's outgoing mail goes
		// to this server.
		setting(9100001L, "localhost");
		setting(9100002L, String.valueOf(mailServer.getPortAllocated()));
	}

	public static int itpPort()
	{
		return itpPort;
	}

	public static int httpPort()
	{
		return httpPort;
	}

	/** Saves a general setting (of text type) through the system session. */
	public static void setting(long id, String value)
	{
		AppGeneralSettings.saveStringSetting(AppWorkflowManager.getSystemSession(), id, value);
	}

	/** Saves a new item of the entity with the values (attribute, value, ...) through the system session. */
	public static IAppEntity save(long entity, Object[] values)
	{
		IAppEntity item = AppWorkflowManager.getSystemSession().getEntityHome(entity).openNew(new AppAttributeSelection());
		// Values come in pairs of attribute and value: an odd length throws, and each key must be
		// a Long.
		for (int i = 0; i < values.length; i += 2)
			item.setValue(((Long) values[i]).longValue(), values[i + 1]);
		item.saveEdit();
		return item;
	}

	/** The headers of a received mail with its text decoded. */
	private static String decoded(String message)
	{
		// A message with no blank line gives -1 here, and substring then throws.
		int end = message.indexOf("\r\n\r\n");
		String headers = message.substring(0, end), body = message.substring(end + 4);
		// Only a body that is base64 as a whole is decoded; the parts of a multipart body are left
		// as they are.
		if (headers.indexOf("Content-Transfer-Encoding: base64") >= 0)
			body = new String(Base64.getMimeDecoder().decode(body.trim()), java.nio.charset.StandardCharsets.UTF_8);
		return headers + "\r\n\r\n" + body;
	}

	/** The first mail received to the address whose text holds the part, within 20 seconds; null if none. */
	public static String waitForMail(String to, String part) throws InterruptedException
	{
		// 200 rounds of 100 ms, so 20 seconds.
		for (int i = 0; i < 200; i++)
		{
			// The delivery thread adds mails while this loop reads; holding the Vector's lock
			// keeps the scan and the removal together.
			synchronized (mails)
			{
				for (int j = 0; j < mails.size(); j++)
				{
					String mail = (String) mails.elementAt(j);
					if (mail.startsWith("Envelope-To: " + to + "\r\n") && mail.indexOf(part) >= 0)
					{
						// Removed, so a later wait does not return the same mail again.
						mails.removeElementAt(j);
						return mail;
					}
				}
			}
			Thread.sleep(100);
		}
		return null;
	}

	/** The mails received and not yet taken, for messages of failed tests. */
	public static String received()
	{
		return mails.toString();
	}

	/**
	 * Sends a mail from the address (or "Name &lt;address&gt;") to the server's SMTP end point; the
	 * server's reply to the end of the data.
	 */
	public static String send(String from, String to, String subject, String body) throws Exception
	{
		return send(from, to, subject, "", body);
	}

	/** Sends a mail with more header lines (each ended by CRLF) to the server's SMTP end point. */
	public static String send(String from, String to, String subject, String headers, String body) throws Exception
	{
		Socket socket = new Socket("localhost", smtpPort);
		try
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "US-ASCII"));
			OutputStream out = socket.getOutputStream();
			// Reads the greeting. Each command below is answered by one line; HELO, not EHLO,
			// keeps that reply to one line.
			in.readLine();
			// The regex keeps the address only: "Grace <grace@localhost>" becomes
			// "grace@localhost", and a bare address is left unchanged.
			String[] commands = { "HELO test", "MAIL FROM:<" + from.replaceAll(".*<|>.*", "") + ">", "RCPT TO:<" + to + ">", "DATA" };
			for (int i = 0; i < commands.length; i++)
			{
				out.write((commands[i] + "\r\n").getBytes("US-ASCII"));
				in.readLine();
			}
			// Each extra header must end with CRLF; the CRLF that follows them is the blank line,
			// and "\r\n.\r\n" ends the data.
			String message = "From: " + from + "\r\nTo: " + to + "\r\nSubject: " + subject + "\r\n" + headers + "\r\n" + body + "\r\n.\r\n";
			out.write(message.getBytes("US-ASCII"));
			// The reply to the end of the data, e.g. "250 OK"; the reply to QUIT is not read.
			String reply = in.readLine();
			out.write("QUIT\r\n".getBytes("US-ASCII"));
			return reply;
		}
		finally
		{
			socket.close();
		}
	}
}
