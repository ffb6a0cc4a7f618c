package com.hp.ifc.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.util.StringTokenizer;
import java.util.Vector;

import com.hp.ifc.io.AppStreamException;
import com.hp.ifc.io.AppStreamer;
import com.hp.ifc.io.IAppPersistable;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.sys.AppTimeZone;
import com.hp.ifc.types.AppDataTypes;
import com.hp.ifc.types.AppDateTime;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppSession;

/**
 * Helpers for texts, files and the stored form of persistable objects.
 */
public class AppUtilities
{
	/** The text with its first letter in upper case. */
	public static String capitalize(String text)
	{
		// Null and empty text come back unchanged.
		if (text == null || text.length() == 0)
			return text;
		return Character.toUpperCase(text.charAt(0)) + text.substring(1);
	}

	/** The text with the first letter of each word in upper case. */
	public static String capitalizeAllWords(String text)
	{
		if (text == null)
			return null;
		StringBuffer result = new StringBuffer(text.length());
		boolean wordStart = true;
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			result.append(wordStart ? Character.toUpperCase(c) : c);
			// A word starts after any whitespace character: "a  b\tc" gives "A  B\tC".
			wordStart = Character.isWhitespace(c);
		}
		return result.toString();
	}

	/** True if both are null or both have the same value. */
	public static boolean equals(AppOID a, AppOID b)
	{
		return a == null ? b == null : a.equals(b);
	}

	/** The stack trace of the throwable, as text. */
	public static String getStackTrace(Throwable t)
	{
		StringWriter text = new StringWriter();
		t.printStackTrace(new PrintWriter(text));
		return text.toString();
	}

	/** The stack trace of the calling thread, as text. */
	public static String getStackTraceText()
	{
		return getStackTrace(new Throwable("Stack trace"));
	}

	/**
	 * The text with its special values replaced: %DATE% by the current date and time in the time
	 * zone of the session's account, %USER% by the name of that account and %ENTITY% by the label
	 * of the entity. A value that is not known (no session or entity) is left as it is; null gives
	 * the empty text.
	 */
	public static String replaceVariables(String text, AppEntityInfo entity, AppSession session)
	{
		if (text == null)
			return "";
		if (session != null)
		{
			text = replace(text, "%DATE%", AppDataTypes.get(AppDateTime.class).format(session,
				new Double(AppTimeZone.getCurrentUTC().toDouble())), false);
			// %USER% is replaced only when the session has an account and a display name;
			// otherwise it stays in the text.
			if (session.getApplAccount() != null && session.getAccountDisplayName() != null)
				text = replace(text, "%USER%", session.getAccountDisplayName(), false);
		}
		if (entity != null)
			text = replace(text, "%ENTITY%", entity.getText(), false);
		return text;
	}

	/** A Windows path with a drive letter as the UNC path of this host's share of that drive. */
	public static String pathToUNC(String path)
	{
		// Only a text with a drive letter and colon is changed: "C:\data" gives "\\host\C$\data".
		if (path == null || path.length() < 2 || path.charAt(1) != ':')
			return path;
		String host;
		try
		{
			host = InetAddress.getLocalHost().getHostName();
		}
		catch (IOException e)
		{
			// UnknownHostException is an IOException, so an unknown host name falls back to
			// "localhost".
			host = "localhost";
		}
		return "\\\\" + host + "\\" + path.charAt(0) + "$" + path.substring(2);
	}

	/** The text filled up on the right with the character to the given length. */
	public static String postfill(String text, char fill, int length)
	{
		StringBuffer result = new StringBuffer(text);
		// Never shortens: a text already at or over the length is returned as it is.
		while (result.length() < length)
			result.append(fill);
		return result.toString();
	}

	/** The text with every occurrence of from replaced by to, optionally ignoring case. */
	public static String replace(String text, String from, String to, boolean ignoreCase)
	{
		// An empty pattern would match at every index without moving start on, so the text is
		// returned unchanged.
		if (text == null || from.length() == 0)
			return text;
		// Only the search runs on lower-cased copies; the pieces kept come from the original text,
		// so its case survives: replace("aXbx", "x", "-", true) gives "a-b-".
		String searched = ignoreCase ? text.toLowerCase() : text;
		String pattern = ignoreCase ? from.toLowerCase() : from;
		StringBuffer result = new StringBuffer();
		int start = 0;
		int found;
		while ((found = searched.indexOf(pattern, start)) >= 0)
		{
			result.append(text.substring(start, found)).append(to);
			// The search goes on after the match, so a replacement that contains the pattern is
			// not replaced again.
			start = found + from.length();
		}
		return result.append(text.substring(start)).toString();
	}

	/** The text's characters as UTF-8 bytes. */
	public static byte[] toByteArray(String text)
	{
		try
		{
			return text.getBytes("UTF-8");
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** A caption without its '&' mnemonic markers; "&&" stands for one '&'. */
	public static String toCaptionWithoutAmpersand(String caption)
	{
		if (caption == null)
			return null;
		StringBuffer result = new StringBuffer(caption.length());
		for (int i = 0; i < caption.length(); i++)
		{
			char c = caption.charAt(i);
			// "&&" yields one '&' and skips its second character; a lone '&', a trailing one too,
			// is dropped: "&Save && Exit&" gives "Save & Exit".
			if (c == '&' && i + 1 < caption.length() && caption.charAt(i + 1) == '&')
			{
				result.append('&');
				i++;
			}
			else if (c != '&')
				result.append(c);
		}
		return result.toString();
	}

	/** The parts of the text between the delimiter characters. */
	public static String[] tokenize(String text, String delimiters)
	{
		return tokenize(text, delimiters, false);
	}

	/** The parts of the text between the delimiter characters, with the delimiters if asked. */
	public static String[] tokenize(String text, String delimiters, boolean returnDelimiters)
	{
		// StringTokenizer skips empty parts, so "a,,b" with "," gives "a" and "b", and a text of
		// only delimiters gives an empty array.
		StringTokenizer tokens = new StringTokenizer(text, delimiters, returnDelimiters);
		Vector parts = new Vector();
		while (tokens.hasMoreTokens())
			parts.addElement(tokens.nextToken());
		return (String[]) parts.toArray(new String[parts.size()]);
	}

	/** Writes the text into the named file, replacing it; a failure is logged. */
	public static void writeToFile(String path, StringBuffer data)
	{
		try
		{
			FileWriter out = new FileWriter(path);
			out.write(data.toString());
			out.close();
		}
		catch (IOException e)
		{
			// A failed write is only logged; the caller is not told.
			AppLog.log("System", e);
		}
	}

	/** The stored text form of a serializable object: Base64 of its Java serialization. */
	public static String objectToSerializedString(Object object)
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			// Closed before toByteArray so that buffered serialization data is in the bytes.
			out.close();
			return AppBase64.encode(bytes.toByteArray());
		}
		catch (IOException e)
		{
			throw new AppStreamException("Cannot serialize " + object.getClass().getName(), e);
		}
	}

	/** The object of a text made by objectToSerializedString. */
	public static Object serializedStringToObject(String text)
	{
		try
		{
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(AppBase64.decode(text)));
			return in.readObject();
		}
		catch (Exception e)
		{
			// Any failure, whether bad Base64, a missing class or broken data, comes out as
			// AppStreamException.
			throw new AppStreamException("Cannot read the stored object: " + e, e);
		}
	}

	/** Saves a persistable object into the named file. */
	public static void saveObject(Object object, String fileName) throws IOException
	{
		OutputStream out = new FileOutputStream(fileName);
		try
		{
			// The object must be IAppPersistable, or writeObject throws ClassCastException; the
			// file is closed in either case.
			writeObject(object, out);
		}
		finally
		{
			out.close();
		}
	}

	/** Loads the object saved by saveObject from the named file. */
	public static Object loadObject(String fileName) throws IOException
	{
		InputStream in = new FileInputStream(fileName);
		try
		{
			return readObject(in);
		}
		finally
		{
			in.close();
		}
	}

	private static void writeObject(Object object, OutputStream out)
	{
		AppStreamer stream = new AppStreamer(out);
		AppStreamer.writeObject(stream, (IAppPersistable) object);
		// Flushed here, before saveObject closes the file.
		stream.flush();
	}

	private static Object readObject(InputStream in)
	{
		// Reads the format that writeObject writes.
		return AppStreamer.readObject(new AppStreamer(in));
	}
}
