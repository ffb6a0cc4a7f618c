/*
 * Part of the stand-in for the Oracle driver (see OracleConnectionPoolDataSource): a pooled
 * connection to the H2 database server whose statements understand the one piece of Oracle syntax
 * the server's SQL uses and H2 lacks, the outer join marker "(+)". A select with
 *   FROM A T1, B T2 WHERE ((T2.X (+) = T1.Y) AND ...)
 * is run as
 *   FROM A T1 LEFT OUTER JOIN B T2 ON (T2.X = T1.Y) WHERE ((1=1) AND ...)
 * The statements with which the database wizard makes users and tablespaces are turned into
 * their H2 counterparts:
 *   CREATE USER u IDENTIFIED BY "pw" ...          becomes  CREATE USER u PASSWORD 'pw' ADMIN
 *   CREATE [TEMPORARY] TABLESPACE t DATAFILE 'f' ...  adds t to SYS.TABLESPACES (a query, as the
 *                                                    wizard runs it as one)
 * and two that have nothing to do in H2 are taken as done without running them: a GRANT of system
 * privileges (GRANT CREATE SESSION, ... TO u; the users are H2 admins) and ALTER SESSION (the
 * wizard gives every date with its format).
 * The large texts that result sets give are the driver's own CLOB, as the server's code expects.
 * Everything else goes to H2 as it is.
 */
package oracle.jdbc.pool;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.StatementEventListener;

import oracle.sql.CLOB;

class OraclePooledConnection implements PooledConnection
{
	private static final Pattern OUTER_CONDITION = Pattern.compile(
		"\\(\\s*(\\w+)\\.(\\w+)\\s*\\(\\+\\)\\s*([^()]*?)\\)");
	private static final Pattern CLAUSE_END = Pattern.compile("\\s(WHERE|GROUP\\s+BY|ORDER\\s+BY|HAVING)\\s", Pattern.CASE_INSENSITIVE);
	private static final Pattern CREATE_USER = Pattern.compile(
		"\\s*CREATE\\s+USER\\s+(\\w+)\\s+IDENTIFIED\\s+BY\\s+\"([^\"]*)\".*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern CREATE_TABLESPACE = Pattern.compile(
		"\\s*CREATE\\s+(TEMPORARY\\s+)?\\s*TABLESPACE\\s+(\\w+)\\s+(?:DATAFILE|TEMPFILE)\\s+('(?:[^']|'')*').*?(\\sTEMPORARY)?\\s*",
		Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern DONE = Pattern.compile(
		"\\s*(ALTER\\s+SESSION\\s.*|GRANT\\s+(?:(?!\\sON\\s).)*\\sTO\\s.*)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	private final PooledConnection h2;
	private final List listeners = new ArrayList();

	OraclePooledConnection(PooledConnection h2)
	{
		this.h2 = h2;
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
	 * A proxy that translates the SQL text arguments of the object's methods, and wraps the
	 * statements and result sets they give in turn.
	 */
	private static Object wrap(final Object target, Class type)
	{
		return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, new InvocationHandler()
		{
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
			{
				if (args != null && args.length > 0 && args[0] instanceof String && takesSql(method.getName()))
				{
					args[0] = translate((String) args[0]);
					if (args[0] == null)
						return done(method);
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
					if (result instanceof ResultSet)
						return wrap(result, ResultSet.class);
					if (result instanceof Clob && method.getName().equals("getClob"))
						return new CLOB((Clob) result);
					return result;
				}
				catch (InvocationTargetException e)
				{
					throw e.getTargetException();
				}
			}
		});
	}

	private static boolean takesSql(String method)
	{
		return method.startsWith("prepare") || method.startsWith("execute") || method.equals("addBatch") || method.equals("nativeSQL");
	}

	/**
	 * The result of a statement that is taken as done: nothing for execute, no rows changed for
	 * executeUpdate.
	 */
	private static Object done(Method method) throws SQLException
	{
		if (method.getReturnType() == Boolean.TYPE)
			return Boolean.FALSE;
		if (method.getReturnType() == Integer.TYPE)
			return new Integer(0);
		if (method.getReturnType() == Long.TYPE)
			return new Long(0);
		throw new SQLException("Statement not served by the H2 stand-in through " + method.getName());
	}

	/**
	 * The statement as H2 runs it: the wizard's user and tablespace statements in their H2 form,
	 * null for one that is taken as done, else with its outer join markers turned into LEFT OUTER
	 * JOINs.
	 */
	static String translate(String sql)
	{
		Matcher m = CREATE_USER.matcher(sql);
		if (m.matches())
			return "CREATE USER " + m.group(1) + " PASSWORD '" + m.group(2).replace("'", "''") + "' ADMIN";
		m = CREATE_TABLESPACE.matcher(sql);
		if (m.matches())
			return "SELECT TABLESPACE_NAME FROM FINAL TABLE (INSERT INTO SYS.TABLESPACES "
				+ "(TABLESPACE_NAME, STATUS, CONTENTS, EXTENT_MANAGEMENT, FILE_NAME) VALUES ('" + m.group(2).toUpperCase()
				+ "', 'ONLINE', '" + (m.group(1) != null || m.group(4) != null ? "TEMPORARY" : "PERMANENT") + "', '"
				+ (sql.toUpperCase().indexOf("EXTENT MANAGEMENT LOCAL") >= 0 ? "LOCAL" : "DICTIONARY") + "', " + m.group(3) + "))";
		if (DONE.matcher(sql).matches())
			return null;
		if (sql.indexOf("(+)") < 0)
			return sql;
		String[] parts = sql.split("(?i)\\bUNION\\s+ALL\\b", -1);
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < parts.length; i++)
			out.append(i == 0 ? "" : " UNION ALL ").append(translateSelect(parts[i]));
		return out.toString();
	}

	private static String translateSelect(String sql)
	{
		int from = indexOfWord(sql, "FROM", 0);
		if (from < 0 || sql.indexOf("(+)") < 0)
			return sql;
		Matcher end = CLAUSE_END.matcher(sql);
		int fromEnd = end.find(from) ? end.start() : sql.length();
		String rest = sql.substring(fromEnd);

		// the conditions of each outer-joined alias, taken out of the rest of the statement
		Map conditions = new LinkedHashMap();
		StringBuffer remaining = new StringBuffer();
		Matcher m = OUTER_CONDITION.matcher(rest);
		int last = 0;
		while (m.find())
		{
			String alias = m.group(1).toUpperCase();
			String condition = m.group(1) + "." + m.group(2) + " " + m.group(3).trim();
			String existing = (String) conditions.get(alias);
			conditions.put(alias, existing == null ? condition : existing + " AND " + condition);
			remaining.append(rest, last, m.start()).append("(1=1)");
			last = m.end();
		}
		remaining.append(rest.substring(last));

		String[] tables = sql.substring(from + 4, fromEnd).split(",");
		StringBuffer inner = new StringBuffer();
		StringBuffer outer = new StringBuffer();
		for (int i = 0; i < tables.length; i++)
		{
			String table = tables[i].trim();
			String[] words = table.split("\\s+");
			String alias = words[words.length - 1].toUpperCase();
			if (conditions.containsKey(alias))
				outer.append(" LEFT OUTER JOIN ").append(table).append(" ON (").append(conditions.get(alias)).append(')');
			else
				inner.append(inner.length() == 0 ? "" : " CROSS JOIN ").append(table);
		}
		return sql.substring(0, from) + "FROM " + inner + outer + remaining;
	}

	private static int indexOfWord(String sql, String word, int start)
	{
		Matcher m = Pattern.compile("\\b" + word + "\\b", Pattern.CASE_INSENSITIVE).matcher(sql);
		return m.find(start) ? m.start() : -1;
	}
}
