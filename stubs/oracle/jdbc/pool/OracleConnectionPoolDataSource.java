/*
 * Stand-in for the Oracle driver's pooled data source, which cannot be had here and whose server
 * does not run here. It connects to the H2 database server in Oracle mode instead: the thin URL
 * jdbc:oracle:thin:@host:port:instance of an account becomes jdbc:h2:tcp://host:port/instance.
 * Oracle's (+) outer joins are rewritten for H2 by OraclePooledConnection, and the one dictionary
 * view the server reads, v$nls_parameters (the character set, Unicode here), is made on first use.
 * The Oracle client libraries of the OCI driver (an account without a host) are not available.
 */
package oracle.jdbc.pool;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

import org.h2.jdbcx.JdbcDataSource;

public class OracleConnectionPoolDataSource implements ConnectionPoolDataSource
{
	private static final String THIN = "jdbc:oracle:thin:@";
	private static final String DICTIONARY =
		"CREATE VIEW IF NOT EXISTS v$nls_parameters (parameter, value) AS SELECT 'NLS_CHARACTERSET', 'AL32UTF8'";

	private String user;
	private String password;
	private String url;
	private String tnsEntry;
	private int loginTimeout;

	public void setUser(String user)			{ this.user = user; }
	public void setPassword(String password)	{ this.password = password; }

	/** Takes a thin URL, jdbc:oracle:thin:@host:port:instance. */
	public void setURL(String thinUrl)
	{
		String[] parts = thinUrl.substring(THIN.length()).split(":");
		url = "jdbc:h2:tcp://" + parts[0] + ":" + parts[1] + "/" + parts[2] + ";MODE=Oracle;NON_KEYWORDS=VALUE";
	}

	/** The OCI driver ("oci8") needs the Oracle client libraries; only the thin driver is served. */
	public void setDriverType(String driverType)
	{
	}

	public void setTNSEntryName(String tnsEntryName)
	{
		this.tnsEntry = tnsEntryName;
	}

	public PooledConnection getPooledConnection() throws SQLException
	{
		return getPooledConnection(user, password);
	}

	public PooledConnection getPooledConnection(String user, String password) throws SQLException
	{
		if (url == null)
			throw new SQLException("No host for TNS entry " + tnsEntry + ": the OCI driver is not available, set the account's host");
		JdbcDataSource h2 = new JdbcDataSource();
		h2.setURL(url);
		h2.setUser(user);
		h2.setPassword(password);
		Connection connection = h2.getConnection();
		try
		{
			connection.createStatement().execute(DICTIONARY);
		}
		finally
		{
			connection.close();
		}
		return new OraclePooledConnection(h2.getPooledConnection());
	}

	public PrintWriter getLogWriter()			{ return null; }
	public void setLogWriter(PrintWriter out)	{ }
	public void setLoginTimeout(int seconds)	{ loginTimeout = seconds; }
	public int getLoginTimeout()				{ return loginTimeout; }

	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException();
	}
}
