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
 * The maintenance programs' statements that H2 lacks are turned into theirs:
 *   ALTER TABLE t MODIFY c NVARCHAR2(n)              also notes the national type as the column's
 *                                                    remark (H2 keeps all text in Unicode)
 *   TRANSLATE(c USING NCHAR_CS)                      becomes  c
 *   ALTER TABLE t DISABLE|ENABLE CONSTRAINT k        notes k in SYS.DISABLED_CONSTRAINTS or takes
 *                                                    it out; for a check constraint SYS_C_<column>
 *                                                    the column is made nullable or NOT NULL again
 *                                                    (H2 keeps keys enforced)
 * The physical clauses of a table or index definition (TABLESPACE t, STORAGE (...)) are left out.
 * A table, view or sequence that a statement makes is noted in SYS.OWNERS with the current user,
 * and taken out when it is dropped, so that the dictionary views give each user its own objects.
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
	private static final Pattern MODIFY_NATIONAL = Pattern.compile(
		"\\s*ALTER\\s+TABLE\\s+(\\w+)\\s+MODIFY\\s+(\\w+)\\s+(NVARCHAR2|NCHAR|NVARCHAR)\\s*\\(.*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern TRANSLATE_NCHAR = Pattern.compile(
		"TRANSLATE\\s*\\(\\s*(\\w+)\\s+USING\\s+NCHAR_CS\\s*\\)", Pattern.CASE_INSENSITIVE);
	private static final Pattern SWITCH_CONSTRAINT = Pattern.compile(
		"\\s*ALTER\\s+TABLE\\s+(\\w+)\\s+(DISABLE|ENABLE)\\s+CONSTRAINT\\s+(\\w+)(\\s+CASCADE)?\\s*", Pattern.CASE_INSENSITIVE);
	private static final Pattern DEFINITION = Pattern.compile(
		"\\s*(CREATE\\s+(TABLE|INDEX|UNIQUE\\s+INDEX)|ALTER\\s+TABLE)\\s.*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern PHYSICAL = Pattern.compile(
		"\\s(TABLESPACE\\s+\"?\\w+\"?|STORAGE\\s*\\([^()]*\\))", Pattern.CASE_INSENSITIVE);
	private static final Pattern OWNED = Pattern.compile(
		"\\s*(CREATE|DROP)\\s+(?:OR\\s+REPLACE\\s+)?(?:TABLE|VIEW|SEQUENCE)\\s+(?:IF\\s+(?:NOT\\s+)?EXISTS\\s+)?(\"?)(\\w+)\\2(?:[\\s(;].*)?",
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
	/**
	 * Statement events reach the listener with H2's pooled connection as their source, not this
	 * one. The connection events above are given this one as source.
	 */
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
				String run = null;
				if (args != null && args.length > 0 && args[0] instanceof String && takesSql(method.getName()))
				{
					args[0] = translate((String) args[0]);
					if (args[0] == null)
						return done(method);
					if (target instanceof Statement && method.getName().startsWith("execute"))
						run = (String) args[0];
				}
				try
				{
					Object result = method.invoke(target, args);
					if (run != null)
						noteOwner((Statement) target, run);
					if (result instanceof CallableStatement)
						return wrap(result, CallableStatement.class);
					if (result instanceof PreparedStatement)
						return wrap(result, PreparedStatement.class);
					if (result instanceof Statement)
						return wrap(result, Statement.class);
					if (result instanceof ResultSet)
						return wrap(result, ResultSet.class);
					// Only getClob gives the driver's CLOB in this stub. getObject on a large text
					// gives H2's Clob, while the Oracle driver gives its CLOB there too.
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
		// A GRANT or ALTER SESSION passed to prepareStatement or executeQuery throws here, unlike
		// the Oracle driver, which prepares or runs it.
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
		m = MODIFY_NATIONAL.matcher(sql);
		if (m.matches())
			return sql + "; COMMENT ON COLUMN " + m.group(1) + "." + m.group(2) + " IS '" + m.group(3).toUpperCase() + "'";
		m = SWITCH_CONSTRAINT.matcher(sql);
		if (m.matches())
		{
			String table = m.group(1).toUpperCase();
			String constraint = m.group(3).toUpperCase();
			String column = constraint.startsWith("SYS_C_") ? constraint.substring(6) : null;
			if (m.group(2).equalsIgnoreCase("DISABLE"))
				return "MERGE INTO SYS.DISABLED_CONSTRAINTS KEY (TABLE_NAME, CONSTRAINT_NAME) VALUES ('" + table + "', '" + constraint + "')"
					+ (column == null ? "" : "; ALTER TABLE " + table + " ALTER COLUMN " + column + " SET NULL");
			return (column == null ? "" : "ALTER TABLE " + table + " ALTER COLUMN " + column + " SET NOT NULL; ")
				+ "DELETE FROM SYS.DISABLED_CONSTRAINTS WHERE TABLE_NAME = '" + table + "' AND CONSTRAINT_NAME = '" + constraint + "'";
		}
		sql = TRANSLATE_NCHAR.matcher(sql).replaceAll("$1");
		if (DEFINITION.matcher(sql).matches())
			sql = PHYSICAL.matcher(sql).replaceAll(" ");
		if (sql.indexOf("(+)") < 0)
			return sql;
		String[] parts = sql.split("(?i)\\bUNION\\s+ALL\\b", -1);
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < parts.length; i++)
			out.append(i == 0 ? "" : " UNION ALL ").append(translateSelect(parts[i]));
		return out.toString();
	}

	/**
	 * Notes the owner of the table, view or sequence that a statement run has made, or forgets it
	 * when the statement has dropped it.
	 */
	private static void noteOwner(Statement statement, String sql) throws SQLException
	{
		Matcher m = OWNED.matcher(sql);
		if (!m.matches())
			return;
		String name = m.group(2).length() > 0 ? m.group(3) : m.group(3).toUpperCase();
		PreparedStatement note = statement.getConnection().prepareStatement(m.group(1).equalsIgnoreCase("CREATE")
			? "MERGE INTO SYS.OWNERS (OBJECT_NAME, OWNER) KEY (OBJECT_NAME) VALUES (?, CURRENT_USER)"
			: "DELETE FROM SYS.OWNERS WHERE OBJECT_NAME = ?");
		try
		{
			note.setString(1, name);
			note.executeUpdate();
		}
		finally
		{
			note.close();
		}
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
