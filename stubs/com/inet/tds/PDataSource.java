/*
 * Stand-in for the SQL Server driver's pooled data source, which cannot be had here and whose
 * server does not run here. It connects to the H2 database server in SQL Server mode instead:
 * server, port and instance (database) of an account become jdbc:h2:tcp://server:port/instance.
 */
package com.inet.tds;

import java.io.PrintWriter;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

import org.h2.jdbcx.JdbcDataSource;

public class PDataSource implements ConnectionPoolDataSource
{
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

	/** A connection to the database named by the instance, or by the user if there is no instance. */
	public PooledConnection getPooledConnection(String user, String password) throws SQLException
	{
		JdbcDataSource h2 = new JdbcDataSource();
		h2.setURL("jdbc:h2:tcp://" + serverName + ":" + portNumber + "/" + (instanceName == null ? user : instanceName)
			+ ";MODE=MSSQLServer");
		h2.setUser(user);
		h2.setPassword(password);
		return h2.getPooledConnection();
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
