/*
 * Stand-in for the Oracle driver's CLOB, which cannot be had here: a character large object of
 * the database this project's stand-in data sources connect to (H2), with the members that
 * com.hp.ifc.util.AppCLOB calls.
 */
package oracle.sql;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.SQLException;

public class CLOB implements Clob
{
	private final Clob clob;

	/** The driver's CLOB over a large text of the database. */
	public CLOB(Clob clob)
	{
		this.clob = clob;
	}

	/** A new, empty CLOB of the connection; caching and duration are the database's to choose. */
	public static CLOB createTemporary(Connection connection, boolean cache, int duration) throws SQLException
	{
		return new CLOB(connection.createClob());
	}

	/** A writer that replaces the content: what is written so far is the content once flushed. */
	public Writer getCharacterOutputStream() throws SQLException
	{
		// Closing this writer without flushing leaves the content unchanged in this stub, unlike
		// the Oracle driver, whose writer writes what it holds on close.
		return new StringWriter()
		{
			public void flush()
			{
				try
				{
					clob.setString(1, toString());
				}
				catch (SQLException e)
				{
					throw new IllegalStateException(e);
				}
			}
		};
	}

	/** Reads up to length characters from the position (from 1) into the buffer; returns the number read. */
	public int getChars(long position, int length, char[] buffer) throws SQLException
	{
		Reader in = clob.getCharacterStream(position, Math.min(length, Math.max(0, clob.length() - position + 1)));
		try
		{
			int n = 0;
			for (int r; n < length && (r = in.read(buffer, n, length - n)) > 0;)
				n += r;
			return n;
		}
		catch (IOException e)
		{
			throw new SQLException(e);
		}
	}

	public long length() throws SQLException										{ return clob.length(); }
	public String getSubString(long pos, int length) throws SQLException			{ return clob.getSubString(pos, length); }
	public Reader getCharacterStream() throws SQLException							{ return clob.getCharacterStream(); }
	public Reader getCharacterStream(long pos, long length) throws SQLException	{ return clob.getCharacterStream(pos, length); }
	public InputStream getAsciiStream() throws SQLException							{ return clob.getAsciiStream(); }
	public long position(String pattern, long start) throws SQLException			{ return clob.position(pattern, start); }
	public long position(Clob pattern, long start) throws SQLException				{ return clob.position(pattern, start); }
	public int setString(long pos, String str) throws SQLException					{ return clob.setString(pos, str); }
	public int setString(long pos, String str, int offset, int len) throws SQLException { return clob.setString(pos, str, offset, len); }
	public OutputStream setAsciiStream(long pos) throws SQLException				{ return clob.setAsciiStream(pos); }
	public Writer setCharacterStream(long pos) throws SQLException					{ return clob.setCharacterStream(pos); }
	public void truncate(long len) throws SQLException								{ clob.truncate(len); }
	public void free() throws SQLException											{ clob.free(); }
}
