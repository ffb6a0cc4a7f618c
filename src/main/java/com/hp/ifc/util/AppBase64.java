package com.hp.ifc.util;

import java.util.Base64;

/**
 * Base64 encoding and decoding.
 */
public class AppBase64
{
	/** The Base64 text of the bytes. */
	public static String encode(byte[] data)
	{
		return Base64.getEncoder().encodeToString(data);
	}

	/** The bytes of the Base64 text. */
	public static byte[] decode(String text)
	{
		// Throws IllegalArgumentException when the text is not valid Base64.
		return Base64.getDecoder().decode(text);
	}
}
