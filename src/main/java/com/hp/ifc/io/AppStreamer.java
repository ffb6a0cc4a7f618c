package com.hp.ifc.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.hp.ifc.types.AppOID;

/**
 * The stream format of persistable objects: a data stream of big-endian primitives, with
 * helpers for identifiers, strings and whole objects (class name followed by what the object
 * saves).
 */
public class AppStreamer implements IAppDataStream
{
	/**
	 * Only one of the two is set by the constructor, so a streamer either reads or writes.
	 */
	private DataInputStream in;
	private DataOutputStream out;

	/** A stream that reads from the given input. */
	public AppStreamer(InputStream input)
	{
		in = new DataInputStream(input);
	}

	/** A stream that writes to the given output. */
	public AppStreamer(OutputStream output)
	{
		out = new DataOutputStream(output);
	}

	public int readInt()
	{
		// Any IOException, end of stream included, becomes an AppStreamException.
		try { return in.readInt(); } catch (IOException e) { throw failed(e); }
	}

	public long readLong()
	{
		try { return in.readLong(); } catch (IOException e) { throw failed(e); }
	}

	public boolean readBoolean()
	{
		try { return in.readBoolean(); } catch (IOException e) { throw failed(e); }
	}

	public void writeInt(int value)
	{
		try { out.writeInt(value); } catch (IOException e) { throw failed(e); }
	}

	public void writeLong(long value)
	{
		try { out.writeLong(value); } catch (IOException e) { throw failed(e); }
	}

	public void writeBoolean(boolean value)
	{
		try { out.writeBoolean(value); } catch (IOException e) { throw failed(e); }
	}

	/** Flushes what was written. */
	public void flush()
	{
		try { out.flush(); } catch (IOException e) { throw failed(e); }
	}

	private static AppStreamException failed(IOException e)
	{
		return new AppStreamException("Stream failed: " + e.getMessage(), e);
	}

	/** Reads an identifier written by writeOID; null if a null was written. */
	public static AppOID readOID(IAppDataStream stream)
	{
		// A boolean flag comes before the long, and false means null. In AppStreamer that is 1 or
		// 9 bytes.
		return stream.readBoolean() ? new AppOID(stream.readLong()) : null;
	}

	/** Writes an identifier, which may be null. */
	public static void writeOID(IAppDataStream stream, AppOID oid)
	{
		stream.writeBoolean(oid != null);
		if (oid != null)
			stream.writeLong(oid.longValue());
	}

	/** Reads a string written by writeString; null if a null was written. */
	public static String readString(IAppDataStream stream)
	{
		int length = stream.readInt();
		// -1 is written for null, and any negative length reads as null.
		if (length < 0)
			return null;
		char[] chars = new char[length];
		for (int i = 0; i < length; i++)
			chars[i] = (char) stream.readInt();
		return new String(chars);
	}

	/** Writes a string, which may be null, as its length and its characters. */
	public static void writeString(IAppDataStream stream, String value)
	{
		if (value == null)
		{
			// An empty string writes length 0 and no characters, which keeps it apart from null.
			stream.writeInt(-1);
			return;
		}
		stream.writeInt(value.length());
		for (int i = 0; i < value.length(); i++)
			stream.writeInt(value.charAt(i));
	}

	/** Reads an object written by writeObject: creates it by its class name and loads it. */
	public static IAppPersistable readObject(IAppDataStream stream)
	{
		String className = readString(stream);
		if (className == null)
			return null;
		try
		{
			// This needs a public no-argument constructor. A class that does not implement
			// IAppPersistable fails with ClassCastException, not AppStreamException.
			IAppPersistable object = (IAppPersistable) Class.forName(className).newInstance();
			object.load(stream);
			return object;
		}
		catch (ClassNotFoundException e)
		{
			throw new AppStreamException("Unknown class in stream: " + className, e);
		}
		catch (InstantiationException e)
		{
			throw new AppStreamException("Cannot create " + className, e);
		}
		catch (IllegalAccessException e)
		{
			throw new AppStreamException("Cannot create " + className, e);
		}
	}

	/** Writes an object, which may be null, as its class name and what it saves. */
	public static void writeObject(IAppDataStream stream, IAppPersistable object)
	{
		// The class name goes first so readObject can create the object before loading it.
		writeString(stream, object == null ? null : object.getClass().getName());
		if (object != null)
			object.save(stream);
	}

	/**
	 * Thrown to a client of the old protocol version, which only understands this error.
	 */
	public static class Version40Error extends Error
	{
		private static final long serialVersionUID = 1L;

		public Version40Error(RuntimeException cause)
		{
			// The message and the cause are taken from the given exception.
			super(cause.getMessage(), cause);
		}
	}
}
