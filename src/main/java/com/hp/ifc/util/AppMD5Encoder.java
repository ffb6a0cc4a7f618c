package com.hp.ifc.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as hexadecimal text.
 */
public class AppMD5Encoder
{
	/** The MD5 digest of the bytes, as 32 lower-case hexadecimal digits. */
	public static String encode(byte[] data)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			StringBuffer hex = new StringBuffer();
			for (int i = 0; i < digest.length; i++)
				hex.append(Integer.toHexString(0x100 | (digest[i] & 0xff)).substring(1));
			return hex.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			// Every Java platform has to provide MD5, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}
}
