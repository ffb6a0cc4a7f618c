package com.hp.ifc.net.smtp;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reading of mail in MIME form (RFC 2045-2047).
 */
public class AppMIMEInputStream
{
	/** An encoded word: =?charset?B or Q?text?= */
	private static final Pattern ENCODED_WORD = Pattern.compile("=\\?([^?\\s]+)\\?([BbQq])\\?([^?\\s]*)\\?=");

	/**
	 * The plain form of a header value, e.g. of an address "=?ISO-8859-1?Q?J=F6rg?= <j@x.org>"
	 * gives "Jörg <j@x.org>": folded lines are joined, encoded words (RFC 2047) decoded, and the
	 * blanks between two encoded words dropped. A word in an unknown character set stays as it
	 * is. Null gives null.
	 */
	public static String toCanonical(String value)
	{
		if (value == null)
			return null;
		// A line break followed by a blank or tab is a fold: the break goes, the blank stays.
		// Other CR and LF characters are then dropped.
		String text = value.replaceAll("\r?\n(?=[ \t])", "").replaceAll("[\r\n]", "");
		StringBuffer result = new StringBuffer();
		Matcher m = ENCODED_WORD.matcher(text);
		int end = 0;
		boolean afterWord = false;
		while (m.find())
		{
			String between = text.substring(end, m.start());
			// Blanks between two decoded words are dropped, e.g. "=?UTF-8?Q?a?= =?UTF-8?Q?b?="
			// gives "ab". After a word that could not be decoded, they stay.
			if (!(afterWord && between.trim().length() == 0))
				result.append(between);
			String decoded = decode(m.group(1), m.group(2), m.group(3));
			result.append(decoded == null ? m.group() : decoded);
			afterWord = decoded != null;
			end = m.end();
		}
		result.append(text.substring(end));
		return result.toString().trim();
	}

	/** The text of an encoded word, or null if it cannot be decoded. */
	private static String decode(String charset, String encoding, String text)
	{
		// A language suffix is cut off the character set, e.g. "UTF-8*de" gives "UTF-8".
		int language = charset.indexOf('*');
		if (language >= 0)
			charset = charset.substring(0, language);
		try
		{
			byte[] bytes;
			if (encoding.equalsIgnoreCase("B"))
			{
				bytes = Base64.getMimeDecoder().decode(text);
			}
			else
			{
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				for (int i = 0; i < text.length(); i++)
				{
					char c = text.charAt(i);
					if (c == '_')
						out.write(' ');
					else if (c == '=')
					{
						// "=" needs two characters after it, e.g. "a=4" (length 3, i = 1) gives
						// null.
						if (i + 2 >= text.length())
							return null;
						// Characters that are not hex digits make parseInt throw
						// NumberFormatException, an IllegalArgumentException, so the word is not
						// decoded.
						out.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
						i += 2;
					}
					else
						out.write(c);
				}
				bytes = out.toByteArray();
			}
			return new String(bytes, charset);
		}
		catch (UnsupportedEncodingException e)
		{
			return null;
		}
		catch (IllegalArgumentException e)
		{
			// bad Base64 or hex digits, or an illegal character set name
			return null;
		}
	}
}
