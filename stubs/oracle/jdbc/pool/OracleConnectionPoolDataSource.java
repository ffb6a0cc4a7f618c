/*
 * Stand-in for the Oracle driver's pooled data source, which cannot be had here and whose server
 * does not run here. It connects to the H2 database server in Oracle mode instead: the thin URL
 * jdbc:oracle:thin:@host:port:instance of an account becomes jdbc:h2:tcp://host:port/instance.
 * Oracle's (+) outer joins and the database wizard's user and tablespace statements are rewritten
 * for H2 by OraclePooledConnection. The dictionary views that the server and the wizard read are
 * made on first use: v$nls_parameters (the character set, Unicode here), and for the wizard
 * user_role_privs (an H2 admin holds the DBA role), all_users, user_users, dba_tablespaces,
 * user_tablespaces and v$datafile over a table SYS.TABLESPACES that starts with SYSTEM, USERS and
 * TEMP beside the database file and gets a row for each CREATE TABLESPACE.
 * The Oracle client libraries of the OCI driver (an account without a host) are not available.
 */
package oracle.jdbc.pool;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.logging.Logger;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

import org.h2.jdbcx.JdbcDataSource;

public class OracleConnectionPoolDataSource implements ConnectionPoolDataSource
{
	private static final String THIN = "jdbc:oracle:thin:@";
	private static final String[] DICTIONARY = {
		"CREATE VIEW IF NOT EXISTS v$nls_parameters (parameter, value) AS SELECT 'NLS_CHARACTERSET', 'AL32UTF8'",
		"CREATE VIEW IF NOT EXISTS user_role_privs (username, granted_role) AS "
			+ "SELECT USER_NAME, 'DBA' FROM INFORMATION_SCHEMA.USERS WHERE IS_ADMIN AND USER_NAME = CURRENT_USER",
		"CREATE VIEW IF NOT EXISTS all_users (username) AS SELECT USER_NAME FROM INFORMATION_SCHEMA.USERS",
		"CREATE VIEW IF NOT EXISTS user_users (username, default_tablespace, temporary_tablespace) AS "
			+ "SELECT CURRENT_USER, 'USERS', 'TEMP'",
		"CREATE SCHEMA IF NOT EXISTS SYS",
		"CREATE TABLE IF NOT EXISTS SYS.TABLESPACES (TABLESPACE_NAME VARCHAR2(30) PRIMARY KEY, STATUS VARCHAR2(9), "
			+ "CONTENTS VARCHAR2(9), EXTENT_MANAGEMENT VARCHAR2(10), FILE_NAME VARCHAR2(513))",
		"MERGE INTO SYS.TABLESPACES KEY (TABLESPACE_NAME) VALUES "
			+ "('SYSTEM', 'ONLINE', 'PERMANENT', 'LOCAL', DATABASE_PATH() || '_system01.dbf'), "
			+ "('USERS', 'ONLINE', 'PERMANENT', 'LOCAL', DATABASE_PATH() || '_users01.dbf'), "
			+ "('TEMP', 'ONLINE', 'TEMPORARY', 'LOCAL', DATABASE_PATH() || '_temp01.dbf')",
		"CREATE VIEW IF NOT EXISTS dba_tablespaces (tablespace_name, status, contents, extent_management) AS "
			+ "SELECT TABLESPACE_NAME, STATUS, CONTENTS, EXTENT_MANAGEMENT FROM SYS.TABLESPACES",
		"CREATE VIEW IF NOT EXISTS user_tablespaces (tablespace_name, status, contents, extent_management) AS "
			+ "SELECT TABLESPACE_NAME, STATUS, CONTENTS, EXTENT_MANAGEMENT FROM SYS.TABLESPACES",
		"CREATE VIEW IF NOT EXISTS v$datafile (name) AS SELECT FILE_NAME FROM SYS.TABLESPACES",
	};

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
			Statement statement = connection.createStatement();
			for (int i = 0; i < DICTIONARY.length; i++)
				statement.execute(DICTIONARY[i]);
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
