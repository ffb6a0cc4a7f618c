/*
 * Stand-in for the SQL Server driver's pooled data source, which cannot be had here and whose
 * server does not run here. It connects to the H2 database server in SQL Server mode instead, and
 * plays a SQL Server on it: the H2 database named by the account's instance (master if there is
 * none) is the server's master database, and the other H2 databases of the server are its
 * databases. A login connects to the master database and from there to its default database, as
 * MASTER.SYSLOGINS names it; a user with none stays in the master database.
 * The catalog that the database wizard reads in the master database (master..syslogins,
 * master..sysdatabases) is made there on first use by an administrator: SYSLOGINS over H2's users
 * (an H2 admin is a sysadmin) and the logins that the wizard adds, SYSDATABASES with the master
 * database and each database the wizard creates. The catalog views that the maintenance programs
 * read (sysobjects, syscomments, and INFORMATION_SCHEMA.TABLES of the database's own tables) are
 * made in schema SYS of each database, which every connection searches after PUBLIC.
 * The statements that H2 lacks are served by PPooledConnection.
 */
package com.inet.tds;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

import org.h2.jdbcx.JdbcDataSource;

public class PDataSource implements ConnectionPoolDataSource
{
	private static final String[] MASTER = {
		"CREATE SCHEMA IF NOT EXISTS MASTER",
		"CREATE TABLE IF NOT EXISTS MASTER.LOGINS (NAME VARCHAR_IGNORECASE(128) PRIMARY KEY, DBNAME VARCHAR(128), PASSWORD VARCHAR(128))",
		"CREATE TABLE IF NOT EXISTS MASTER.SYSDATABASES (NAME VARCHAR_IGNORECASE(128) PRIMARY KEY, FILENAME VARCHAR(260))",
		"MERGE INTO MASTER.SYSDATABASES KEY (NAME) VALUES (DATABASE(), DATABASE_PATH() || '.mv.db')",
		"CREATE VIEW IF NOT EXISTS MASTER.SYSLOGINS (NAME, SYSADMIN, DBNAME) AS SELECT CAST(U.USER_NAME AS VARCHAR_IGNORECASE), "
			+ "CASE WHEN U.IS_ADMIN THEN 1 ELSE 0 END, L.DBNAME FROM INFORMATION_SCHEMA.USERS U "
			+ "LEFT OUTER JOIN MASTER.LOGINS L ON L.NAME = U.USER_NAME",
	};
	private static final String[] CATALOG = {
		"CREATE SCHEMA IF NOT EXISTS SYS",
		"CREATE VIEW IF NOT EXISTS SYS.TABLES AS SELECT * FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = 'PUBLIC'",
		"CREATE VIEW IF NOT EXISTS SYS.SYSOBJECTS (NAME, ID, XTYPE, CATEGORY) AS SELECT TABLE_NAME, TABLE_NAME, "
			+ "CASE TABLE_TYPE WHEN 'VIEW' THEN 'V' ELSE 'U' END, 0 FROM SYS.TABLES",
		"CREATE VIEW IF NOT EXISTS SYS.SYSCOMMENTS (ID, TEXT) AS SELECT TABLE_NAME, VIEW_DEFINITION FROM INFORMATION_SCHEMA.VIEWS "
			+ "WHERE TABLE_SCHEMA = 'PUBLIC'",
	};

	/** The databases (H2 URLs) whose catalog is made. */
	private static final Set prepared = new HashSet();

	private String user;
	private String password;
	private String serverName;
	private int portNumber;
	private String instanceName;
	private int loginTimeout;

	public void setUser(String user)					{ this.user = user; }
	public void setPassword(String password)			{ this.password = password; }
	public void setServerName(String serverName)		{ this.serverName = serverName; }
	public void setPortNumber(int portNumber)			{ this.portNumber = portNumber; }
	public void setInstanceName(String instanceName)	{ this.instanceName = instanceName; }

	public PooledConnection getPooledConnection() throws SQLException
	{
		return getPooledConnection(user, password);
	}

	/** A connection of the login to its default database. */
	public PooledConnection getPooledConnection(String user, String password) throws SQLException
	{
		String server = "jdbc:h2:tcp://" + serverName + ":" + portNumber + "/";
		PooledConnection master = open(server, instanceName == null || instanceName.length() == 0 ? "master" : instanceName, user, password,
			MASTER);
		String database = null;
		Connection c = master.getConnection();
		try
		{
			ResultSet rs = c.createStatement().executeQuery("SELECT DBNAME FROM MASTER.SYSLOGINS WHERE NAME = CURRENT_USER");
			database = rs.next() ? rs.getString(1) : null;
		}
		catch (SQLException e)
		{
			// a database that is not a stand-in's master database: the user stays in it
		}
		finally
		{
			c.close();
		}
		if (database == null)
			return new PPooledConnection(master, server, user, password);
		master.close();
		return new PPooledConnection(open(server, database, user, password, null), server, user, password);
	}

	/**
	 * A connection to the H2 database that searches schema SYS after PUBLIC; the first
	 * administrator in this JVM makes the catalog and the statements given in it first.
	 */
	private static PooledConnection open(String server, String database, String user, String password, String[] more) throws SQLException
	{
		JdbcDataSource h2 = new JdbcDataSource();
		h2.setURL(server + database + ";MODE=MSSQLServer");
		h2.setUser(user);
		h2.setPassword(password);
		PooledConnection pooled = h2.getPooledConnection();
		Connection c = pooled.getConnection();
		try
		{
			Statement statement = c.createStatement();
			synchronized (prepared)
			{
				ResultSet rs = statement.executeQuery("SELECT IS_ADMIN FROM INFORMATION_SCHEMA.USERS WHERE USER_NAME = CURRENT_USER");
				if (!prepared.contains(h2.getURL()) && rs.next() && rs.getBoolean(1))
				{
					for (int i = 0; i < CATALOG.length; i++)
						statement.execute(CATALOG[i]);
					for (int i = 0; more != null && i < more.length; i++)
						statement.execute(more[i]);
					prepared.add(h2.getURL());
				}
			}
			statement.execute("SET SCHEMA_SEARCH_PATH PUBLIC, SYS");
		}
		finally
		{
			c.close();
		}
		return pooled;
	}

	/**
	 * The writer given is dropped and null is always returned, unlike a driver's data source,
	 * which keeps the writer it is given and returns it here.
	 */
	public PrintWriter getLogWriter()			{ return null; }
	public void setLogWriter(PrintWriter out)	{ }
	/**
	 * The timeout is stored and returned but never passed to H2, so it bounds no connection
	 * attempt, unlike a driver's data source, which waits at most this many seconds to connect.
	 */
	public void setLoginTimeout(int seconds)	{ loginTimeout = seconds; }
	public int getLoginTimeout()				{ return loginTimeout; }

	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException();
	}
}
