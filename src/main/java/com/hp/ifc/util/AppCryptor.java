package com.hp.ifc.util;

/**
 * A symmetric transform of bytes with a key: transforming the result again with the same key
 * gives back the original bytes.
 */
public class AppCryptor
{
	/** The bytes combined with the key's bytes, repeated over the whole length. */
	public static byte[] transform(String key, byte[] data)
	{
		byte[] k = AppUtilities.toByteArray(key);
		byte[] result = new byte[data.length];
		for (int i = 0; i < data.length; i++)
			result[i] = (byte) (data[i] ^ k[i % k.length]);
		return result;
	}
}
