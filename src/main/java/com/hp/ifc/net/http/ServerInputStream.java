package com.hp.ifc.net.http;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The body of an HTTP request: the given number of bytes (its Content-Length) of the
 * connection's stream, after which it ends. Closing it leaves the connection open.
 */
public class ServerInputStream extends InputStream
{
	private final DataInputStream in;
	private int remaining;

	public ServerInputStream(DataInputStream in, int length)
	{
		this.in = in;
		// A negative length counts as an empty body.
		this.remaining = Math.max(0, length);
	}

	public int read() throws IOException
	{
		if (remaining <= 0)
			return -1;
		int b = in.read();
		// The connection ended early, so the body ends as well.
		if (b < 0)
			remaining = 0;
		else
			remaining--;
		return b;
	}

	public int read(byte[] buffer, int offset, int length) throws IOException
	{
		// As InputStream requires, asking for 0 bytes gives 0 even at the end.
		if (length == 0)
			return 0;
		if (remaining <= 0)
			return -1;
		// Reads never go past the body, so the bytes that follow stay in the connection.
		int n = in.read(buffer, offset, Math.min(length, remaining));
		if (n < 0)
			remaining = 0;
		else
			remaining -= n;
		return n;
	}

	public int available() throws IOException
	{
		return Math.min(remaining, in.available());
	}
}
