/*
 * Part of the stand-in for the SQL Server driver (see PDataSource): a pooled connection to the H2
 * database server in SQL Server mode whose statements understand the pieces of Transact-SQL that
 * the server and the database wizard use and H2 lacks.
 * The server's dates, CONVERT(DATETIME, text, 120) with the text as y/M/d H:m:s, become
 *   PARSEDATETIME(text, 'y/M/d H:m:s')
 * master..name becomes MASTER.name and INFORMATION_SCHEMA.TABLES SYS.TABLES (see PDataSource), and
 * the schema dbo, as in [DBO].name, is H2's PUBLIC. The wizard's statements that make a
 * database and its login are run as what they do:
 *   CREATE DATABASE d ON (... FILENAME = 'f' ...) ...    adds d to master..sysdatabases and has H2
 *                                                        make the database d, owned by this user
 *   IF NOT EXISTS (... syslogins ...) ... @logindb = N'd' ... exec sp_addlogin N'u', N'pw' ...
 *                                                        unless u is a login: makes u an H2 user of
 *                                                        the master database with its default
 *                                                        database d (if d exists)
 *   ... use d exec sp_grantdbaccess N'u' ...             makes the login u a user of database d
 *   use d exec sp_addrolemember N'db_owner', N'u'        makes u an admin of database d
 * and SET DATEFORMAT and the isolation level NONE, which H2 lacks, are taken as done: the data files
 * made from the shipped scripts hold no dates (a date the wizard would insert in the session's
 * format, CONVERT(DATETIME, 'MM/dd/yyyy hh:mm:ss', 0), is not served).
 * Everything else goes to H2 as it is.
 */
package com.inet.tds;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.StatementEventListener;

class PPooledConnection implements PooledConnection
{
	private static final String NAME = "N'((?:[^']|'')*)'";
	private static final Pattern CONVERT_120 = Pattern.compile(
		"CONVERT\\s*\\(\\s*DATETIME\\s*,\\s*(\\?|'[^']*')\\s*,\\s*120\\s*\\)", Pattern.CASE_INSENSITIVE);
	private static final Pattern MASTER = Pattern.compile("\\bmaster\\.\\.", Pattern.CASE_INSENSITIVE);
	private static final Pattern DBO = Pattern.compile("(?:\\[DBO\\]|\\bDBO)\\s*\\.", Pattern.CASE_INSENSITIVE);
	private static final Pattern TABLES = Pattern.compile("\\bINFORMATION_SCHEMA\\.TABLES\\b", Pattern.CASE_INSENSITIVE);
	private static final Pattern CREATE_DATABASE = Pattern.compile(
		"\\s*CREATE\\s+DATABASE\\s+(\\w+)(?:\\s+ON\\s*\\(.*?FILENAME\\s*=\\s*'([^']*)'.*)?", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern ADD_LOGIN = Pattern.compile(
		".*?@logindb\\s*=\\s*" + NAME + ".*exec\\s+sp_addlogin\\s+" + NAME + "\\s*,\\s*" + NAME + ".*",
		Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern USE_DATABASE = Pattern.compile(
		".*\\buse\\s+(\\w+)\\s+exec\\s+(sp_grantdbaccess|sp_addrolemember\\s+N'db_owner'\\s*,)\\s*" + NAME + ".*",
		Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern DONE = Pattern.compile("\\s*SET\\s+DATEFORMAT\\s+\\w+\\s*", Pattern.CASE_INSENSITIVE);

	private final PooledConnection h2;
	private final String server, user, password;
	private final List listeners = new ArrayList();

	/** The connection of the user to a database of the H2 server (its URL up to the database name). */
	PPooledConnection(PooledConnection h2, String server, String user, String password)
	{
		this.h2 = h2;
		this.server = server;
		this.user = user;
		this.password = password;
		final PooledConnection self = this;
		h2.addConnectionEventListener(new ConnectionEventListener()
		{
			public void connectionClosed(ConnectionEvent event)
			{
				Object[] all = listeners.toArray();
				for (int i = 0; i < all.length; i++)
					((ConnectionEventListener) all[i]).connectionClosed(new ConnectionEvent(self, event.getSQLException()));
			}

			public void connectionErrorOccurred(ConnectionEvent event)
			{
				Object[] all = listeners.toArray();
				for (int i = 0; i < all.length; i++)
					((ConnectionEventListener) all[i]).connectionErrorOccurred(new ConnectionEvent(self, event.getSQLException()));
			}
		});
	}

	public Connection getConnection() throws SQLException
	{
		return (Connection) wrap(h2.getConnection(), Connection.class);
	}

	public void close() throws SQLException												{ h2.close(); }
	public synchronized void addConnectionEventListener(ConnectionEventListener l)		{ listeners.add(l); }
	public synchronized void removeConnectionEventListener(ConnectionEventListener l)	{ listeners.remove(l); }
	public void addStatementEventListener(StatementEventListener l)					{ h2.addStatementEventListener(l); }
	public void removeStatementEventListener(StatementEventListener l)					{ h2.removeStatementEventListener(l); }

	/**
	 * A proxy that translates the SQL text arguments of the object's methods, runs the statements
	 * that stand for more, and wraps the statements it gives in turn.
	 */
	private Object wrap(final Object target, Class type)
	{
		return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, new InvocationHandler()
		{
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
			{
				String name = method.getName();
				if (name.equals("setTransactionIsolation") && ((Integer) args[0]).intValue() == Connection.TRANSACTION_NONE)
					return null;
				if (args != null && args.length > 0 && args[0] instanceof String
					&& (name.startsWith("prepare") || name.startsWith("execute") || name.equals("addBatch")))
				{
					if (target instanceof Statement && name.startsWith("execute") && serve(((Statement) target).getConnection(), (String) args[0]))
						return name.equals("execute") ? (Object) Boolean.FALSE : name.equals("executeLargeUpdate") ? (Object) new Long(0) : new Integer(0);
					args[0] = translate((String) args[0]);
				}
				try
				{
					Object result = method.invoke(target, args);
					if (result instanceof CallableStatement)
						return wrap(result, CallableStatement.class);
					if (result instanceof PreparedStatement)
						return wrap(result, PreparedStatement.class);
					if (result instanceof Statement)
						return wrap(result, Statement.class);
					return result;
				}
				catch (InvocationTargetException e)
				{
					throw e.getTargetException();
				}
			}
		});
	}

	/** The statement as H2 runs it. */
	static String translate(String sql)
	{
		sql = CONVERT_120.matcher(sql).replaceAll("PARSEDATETIME($1, 'y/M/d H:m:s')");
		sql = TABLES.matcher(sql).replaceAll("SYS.TABLES");
		sql = DBO.matcher(sql).replaceAll("");
		return MASTER.matcher(sql).replaceAll("MASTER.");
	}

	/** Runs a statement that stands for more than H2 has, on the connection; false if it is not one. */
	private boolean serve(Connection connection, String sql) throws SQLException
	{
		Matcher m = CREATE_DATABASE.matcher(sql);
		if (m.matches())
		{
			update(connection, "INSERT INTO MASTER.SYSDATABASES (NAME, FILENAME) VALUES (?, ?)", new String[] { m.group(1), m.group(2) });
			database(m.group(1)).close();
			return true;
		}
		m = ADD_LOGIN.matcher(sql);
		if (m.matches())
		{
			String login = unquote(m.group(2));
			if (query(connection, "SELECT NAME FROM MASTER.SYSLOGINS WHERE NAME = ?", login) == null)
			{
				connection.createStatement().execute("CREATE USER \"" + login.toUpperCase().replace("\"", "\"\"") + "\" PASSWORD '"
					+ unquote(m.group(3)).replace("'", "''") + "'");
				update(connection, "INSERT INTO MASTER.LOGINS (NAME, DBNAME, PASSWORD) VALUES (?, ?, ?)", new String[] { login,
					query(connection, "SELECT NAME FROM MASTER.SYSDATABASES WHERE NAME = ?", unquote(m.group(1))), unquote(m.group(3)) });
				connection.createStatement().execute("GRANT SELECT ON MASTER.SYSLOGINS TO \"" + login.toUpperCase().replace("\"", "\"\"") + "\"");
			}
			return true;
		}
		m = USE_DATABASE.matcher(sql);
		if (m.matches())
		{
			String login = unquote(m.group(3)), quoted = "\"" + login.toUpperCase().replace("\"", "\"\"") + "\"";
			String loginPassword = query(connection, "SELECT PASSWORD FROM MASTER.LOGINS WHERE NAME = ?", login);
			Connection database = database(m.group(1));
			try
			{
				database.createStatement().execute(m.group(2).toLowerCase().startsWith("sp_grantdbaccess")
					? "CREATE USER IF NOT EXISTS " + quoted + " PASSWORD '" + loginPassword.replace("'", "''") + "'"
					: "ALTER USER " + quoted + " ADMIN TRUE");
			}
			finally
			{
				database.close();
			}
			return true;
		}
		return DONE.matcher(sql).matches();
	}

	/** A connection of this user to the database of the H2 server; H2 makes it if it is new. */
	private Connection database(String name) throws SQLException
	{
		return DriverManager.getConnection(server + name + ";MODE=MSSQLServer", user, password);
	}

	private static String unquote(String name)
	{
		return name.replace("''", "'");
	}

	/** The first column of the query's first row, null if none; the query takes the value as its parameter. */
	private static String query(Connection connection, String query, String value) throws SQLException
	{
		PreparedStatement statement = connection.prepareStatement(query);
		try
		{
			statement.setString(1, value);
			ResultSet rs = statement.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		}
		finally
		{
			statement.close();
		}
	}

	private static void update(Connection connection, String update, String[] values) throws SQLException
	{
		PreparedStatement statement = connection.prepareStatement(update);
		try
		{
			for (int i = 0; i < values.length; i++)
				statement.setString(i + 1, values[i]);
			statement.executeUpdate();
		}
		finally
		{
			statement.close();
		}
	}
}
