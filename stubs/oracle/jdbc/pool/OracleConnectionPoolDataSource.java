/*
 * Stand-in for the Oracle driver's pooled data source, which cannot be had here and whose server
 * does not run here. It connects to the H2 database server in Oracle mode instead: the thin URL
 * jdbc:oracle:thin:@host:port:instance of an account becomes jdbc:h2:tcp://host:port/instance,
 * where VALUE and INTERVAL, which Oracle lets name a column, are no keywords.
 * Oracle's (+) outer joins and the database wizard's user and tablespace statements are rewritten
 * for H2 by OraclePooledConnection. The dictionary views that the server and the wizard read are
 * made on first use: v$nls_parameters (the character set, Unicode here), the function TO_NUMBER
 * (compiled by H2 from its Java source), and for the wizard
 * user_role_privs (an H2 admin holds the DBA role), all_users, user_users, dba_tablespaces,
 * user_tablespaces and v$datafile over a table SYS.TABLESPACES that starts with SYSTEM, USERS and
 * TEMP beside the database file and gets a row for each CREATE TABLESPACE.
 * The maintenance programs and the wizard's backup read the dictionary of the current user:
 * user_tables, user_tab_columns, user_constraints, user_cons_columns, all_cons_columns,
 * user_indexes, user_ind_columns, user_views, user_objects, user_synonyms and user_tab_privs, made
 * over H2's INFORMATION_SCHEMA. All users share H2's schema PUBLIC, so a user's objects are those it
 * made through the stand-in (SYS.OWNERS, filled by OraclePooledConnection); a table made by another
 * client (a script run straight on H2) counts as every user's. Types read as Oracle's (VARCHAR2,
 * NUMBER, DATE, CLOB; a national type as the column's remark notes it), a NOT NULL column outside the
 * primary key as a check constraint SYS_C_<column>, and a constraint noted in SYS.DISABLED_CONSTRAINTS
 * as DISABLED. No synonym is needed and no grant is run, so user_synonyms and user_tab_privs are empty.
 * The Oracle client libraries of the OCI driver (an account without a host) are not available.
 */
package oracle.jdbc.pool;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

import org.h2.jdbcx.JdbcDataSource;

public class OracleConnectionPoolDataSource implements ConnectionPoolDataSource
{
	private static final String THIN = "jdbc:oracle:thin:@";
	private static final String[] DICTIONARY = {
		"CREATE VIEW IF NOT EXISTS v$nls_parameters (parameter, value) AS SELECT 'NLS_CHARACTERSET', 'AL32UTF8'",
		// the number of a text or number, as the views of the reporting read it
		"CREATE ALIAS IF NOT EXISTS TO_NUMBER DETERMINISTIC AS "
			+ "'java.math.BigDecimal toNumber(String s) { return s == null ? null : new java.math.BigDecimal(s.trim()); }'",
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
		// the user that made each table, view or sequence through the stand-in, and the constraints disabled
		"CREATE TABLE IF NOT EXISTS SYS.OWNERS (OBJECT_NAME VARCHAR2(128) PRIMARY KEY, OWNER VARCHAR2(128))",
		"CREATE TABLE IF NOT EXISTS SYS.DISABLED_CONSTRAINTS (TABLE_NAME VARCHAR2(128), CONSTRAINT_NAME VARCHAR2(128), "
			+ "PRIMARY KEY (TABLE_NAME, CONSTRAINT_NAME))",
		"CREATE VIEW IF NOT EXISTS user_tables (table_name, tablespace_name, initial_extent, next_extent, min_extents, max_extents, "
			+ "pct_increase) AS SELECT T.TABLE_NAME, 'USERS', NULL, NULL, NULL, NULL, NULL FROM INFORMATION_SCHEMA.TABLES T "
			+ "LEFT OUTER JOIN SYS.OWNERS O ON O.OBJECT_NAME = T.TABLE_NAME "
			+ "WHERE T.TABLE_SCHEMA = 'PUBLIC' AND T.TABLE_TYPE = 'BASE TABLE' AND COALESCE(O.OWNER, CURRENT_USER) = CURRENT_USER",
		"CREATE VIEW IF NOT EXISTS user_tab_columns (table_name, column_name, data_type, data_length, data_precision, data_scale, "
			+ "char_col_decl_length, nullable, column_id) AS SELECT C.TABLE_NAME, C.COLUMN_NAME, "
			+ "CASE WHEN C.REMARKS IN ('NVARCHAR2', 'NCHAR', 'NVARCHAR') THEN C.REMARKS WHEN C.DATA_TYPE = 'CHARACTER VARYING' THEN 'VARCHAR2' "
			+ "WHEN C.DATA_TYPE = 'CHARACTER' THEN 'CHAR' WHEN C.DATA_TYPE IN ('NUMERIC', 'DECFLOAT', 'INTEGER', 'BIGINT', 'SMALLINT') THEN 'NUMBER' "
			+ "WHEN C.DATA_TYPE IN ('TIMESTAMP', 'DATE') THEN 'DATE' WHEN C.DATA_TYPE = 'CHARACTER LARGE OBJECT' THEN 'CLOB' "
			+ "WHEN C.DATA_TYPE = 'BINARY LARGE OBJECT' THEN 'BLOB' WHEN C.DATA_TYPE IN ('DOUBLE PRECISION', 'REAL') THEN 'FLOAT' "
			+ "ELSE C.DATA_TYPE END, "
			+ "CASE WHEN C.DATA_TYPE IN ('CHARACTER VARYING', 'CHARACTER') THEN C.CHARACTER_MAXIMUM_LENGTH WHEN C.DATA_TYPE IN ('TIMESTAMP', 'DATE') "
			+ "THEN 7 WHEN C.DATA_TYPE LIKE '%LARGE OBJECT' THEN 4000 ELSE 22 END, "
			+ "CASE WHEN C.DATA_TYPE = 'NUMERIC' THEN C.NUMERIC_PRECISION END, CASE WHEN C.DATA_TYPE = 'NUMERIC' THEN C.NUMERIC_SCALE END, "
			+ "CASE WHEN C.DATA_TYPE IN ('CHARACTER VARYING', 'CHARACTER') THEN C.CHARACTER_MAXIMUM_LENGTH END, "
			+ "CASE C.IS_NULLABLE WHEN 'NO' THEN 'N' ELSE 'Y' END, C.ORDINAL_POSITION "
			+ "FROM INFORMATION_SCHEMA.COLUMNS C JOIN user_tables T ON T.TABLE_NAME = C.TABLE_NAME WHERE C.TABLE_SCHEMA = 'PUBLIC' "
			+ "ORDER BY C.TABLE_NAME, C.ORDINAL_POSITION",
		"CREATE VIEW IF NOT EXISTS user_constraints (owner, constraint_name, constraint_type, table_name, r_owner, r_constraint_name, "
			+ "delete_rule, status) AS SELECT CURRENT_USER, X.CONSTRAINT_NAME, X.CONSTRAINT_TYPE, X.TABLE_NAME, X.R_OWNER, X.R_CONSTRAINT_NAME, "
			+ "X.DELETE_RULE, CASE WHEN D.TABLE_NAME IS NULL THEN 'ENABLED' ELSE 'DISABLED' END FROM ("
			+ "SELECT C.CONSTRAINT_NAME, CASE C.CONSTRAINT_TYPE WHEN 'PRIMARY KEY' THEN 'P' WHEN 'UNIQUE' THEN 'U' ELSE 'R' END CONSTRAINT_TYPE, "
			+ "C.TABLE_NAME, CASE WHEN R.CONSTRAINT_NAME IS NOT NULL THEN COALESCE(RO.OWNER, CURRENT_USER) END R_OWNER, "
			+ "R.UNIQUE_CONSTRAINT_NAME R_CONSTRAINT_NAME, CASE WHEN R.DELETE_RULE = 'CASCADE' THEN 'CASCADE' "
			+ "WHEN R.CONSTRAINT_NAME IS NOT NULL THEN 'NO ACTION' END DELETE_RULE "
			+ "FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS C JOIN user_tables T ON T.TABLE_NAME = C.TABLE_NAME "
			+ "LEFT OUTER JOIN INFORMATION_SCHEMA.REFERENTIAL_CONSTRAINTS R ON R.CONSTRAINT_SCHEMA = C.CONSTRAINT_SCHEMA "
			+ "AND R.CONSTRAINT_NAME = C.CONSTRAINT_NAME "
			+ "LEFT OUTER JOIN INFORMATION_SCHEMA.TABLE_CONSTRAINTS RC ON RC.CONSTRAINT_SCHEMA = R.UNIQUE_CONSTRAINT_SCHEMA "
			+ "AND RC.CONSTRAINT_NAME = R.UNIQUE_CONSTRAINT_NAME LEFT OUTER JOIN SYS.OWNERS RO ON RO.OBJECT_NAME = RC.TABLE_NAME "
			+ "WHERE C.CONSTRAINT_SCHEMA = 'PUBLIC' AND C.CONSTRAINT_TYPE IN ('PRIMARY KEY', 'UNIQUE', 'FOREIGN KEY') "
			+ "UNION ALL SELECT 'SYS_C_' || C.COLUMN_NAME, 'C', C.TABLE_NAME, NULL, NULL, NULL "
			+ "FROM INFORMATION_SCHEMA.COLUMNS C JOIN user_tables T ON T.TABLE_NAME = C.TABLE_NAME WHERE C.TABLE_SCHEMA = 'PUBLIC' "
			+ "AND (C.IS_NULLABLE = 'NO' AND NOT EXISTS (SELECT 1 FROM INFORMATION_SCHEMA.KEY_COLUMN_USAGE K "
			+ "JOIN INFORMATION_SCHEMA.TABLE_CONSTRAINTS P ON P.CONSTRAINT_SCHEMA = K.CONSTRAINT_SCHEMA AND P.CONSTRAINT_NAME = K.CONSTRAINT_NAME "
			+ "WHERE P.CONSTRAINT_TYPE = 'PRIMARY KEY' AND K.TABLE_SCHEMA = 'PUBLIC' AND K.TABLE_NAME = C.TABLE_NAME "
			+ "AND K.COLUMN_NAME = C.COLUMN_NAME) OR EXISTS (SELECT 1 FROM SYS.DISABLED_CONSTRAINTS E "
			+ "WHERE E.TABLE_NAME = C.TABLE_NAME AND E.CONSTRAINT_NAME = 'SYS_C_' || C.COLUMN_NAME))) X "
			+ "LEFT OUTER JOIN SYS.DISABLED_CONSTRAINTS D ON D.TABLE_NAME = X.TABLE_NAME AND D.CONSTRAINT_NAME = X.CONSTRAINT_NAME",
		"CREATE VIEW IF NOT EXISTS all_cons_columns (owner, constraint_name, table_name, column_name, position) AS "
			+ "SELECT COALESCE(O.OWNER, CURRENT_USER), K.CONSTRAINT_NAME, K.TABLE_NAME, K.COLUMN_NAME, K.ORDINAL_POSITION "
			+ "FROM INFORMATION_SCHEMA.KEY_COLUMN_USAGE K LEFT OUTER JOIN SYS.OWNERS O ON O.OBJECT_NAME = K.TABLE_NAME "
			+ "WHERE K.TABLE_SCHEMA = 'PUBLIC' ORDER BY K.CONSTRAINT_NAME, K.ORDINAL_POSITION",
		"CREATE VIEW IF NOT EXISTS user_cons_columns (owner, constraint_name, table_name, column_name, position) AS "
			+ "SELECT A.OWNER, A.CONSTRAINT_NAME, A.TABLE_NAME, A.COLUMN_NAME, A.POSITION FROM all_cons_columns A "
			+ "JOIN user_tables T ON T.TABLE_NAME = A.TABLE_NAME",
		"CREATE VIEW IF NOT EXISTS user_indexes (index_name, table_name, index_type, uniqueness, tablespace_name, initial_extent, "
			+ "next_extent, min_extents, max_extents, pct_increase) AS SELECT COALESCE(C.CONSTRAINT_NAME, I.INDEX_NAME), I.TABLE_NAME, "
			+ "'NORMAL', CASE WHEN I.INDEX_TYPE_NAME IN ('PRIMARY KEY', 'UNIQUE INDEX') THEN 'UNIQUE' ELSE 'NONUNIQUE' END, "
			+ "'USERS', NULL, NULL, NULL, NULL, NULL FROM INFORMATION_SCHEMA.INDEXES I JOIN user_tables T ON T.TABLE_NAME = I.TABLE_NAME "
			+ "LEFT OUTER JOIN INFORMATION_SCHEMA.TABLE_CONSTRAINTS C ON C.INDEX_SCHEMA = I.INDEX_SCHEMA AND C.INDEX_NAME = I.INDEX_NAME "
			+ "AND C.CONSTRAINT_TYPE IN ('PRIMARY KEY', 'UNIQUE') WHERE I.INDEX_SCHEMA = 'PUBLIC' "
			+ "AND (I.IS_GENERATED = FALSE OR C.CONSTRAINT_NAME IS NOT NULL)",
		"CREATE VIEW IF NOT EXISTS user_ind_columns (index_name, table_name, column_name, column_position) AS "
			+ "SELECT COALESCE(C.CONSTRAINT_NAME, I.INDEX_NAME), I.TABLE_NAME, I.COLUMN_NAME, I.ORDINAL_POSITION "
			+ "FROM INFORMATION_SCHEMA.INDEX_COLUMNS I JOIN user_tables T ON T.TABLE_NAME = I.TABLE_NAME "
			+ "LEFT OUTER JOIN INFORMATION_SCHEMA.TABLE_CONSTRAINTS C ON C.INDEX_SCHEMA = I.INDEX_SCHEMA AND C.INDEX_NAME = I.INDEX_NAME "
			+ "AND C.CONSTRAINT_TYPE IN ('PRIMARY KEY', 'UNIQUE') WHERE I.INDEX_SCHEMA = 'PUBLIC' ORDER BY I.INDEX_NAME, I.ORDINAL_POSITION",
		"CREATE VIEW IF NOT EXISTS user_views (view_name, text) AS SELECT V.TABLE_NAME, V.VIEW_DEFINITION FROM INFORMATION_SCHEMA.VIEWS V "
			+ "JOIN SYS.OWNERS O ON O.OBJECT_NAME = V.TABLE_NAME AND O.OWNER = CURRENT_USER WHERE V.TABLE_SCHEMA = 'PUBLIC'",
		"CREATE VIEW IF NOT EXISTS user_objects (object_name, object_type, status) AS "
			+ "SELECT TABLE_NAME, 'TABLE', 'VALID' FROM user_tables UNION ALL SELECT VIEW_NAME, 'VIEW', 'VALID' FROM user_views "
			+ "UNION ALL SELECT INDEX_NAME, 'INDEX', 'VALID' FROM user_indexes",
		// all users share one schema, so none needs a synonym; a grant is taken as done, so none is recorded
		"CREATE VIEW IF NOT EXISTS user_synonyms (synonym_name, table_owner, table_name) AS "
			+ "SELECT CAST(NULL AS VARCHAR2(128)), CAST(NULL AS VARCHAR2(128)), CAST(NULL AS VARCHAR2(128)) FROM DUAL WHERE 1 = 0",
		"CREATE VIEW IF NOT EXISTS user_tab_privs (grantee, owner, table_name, grantor, privilege) AS "
			+ "SELECT CAST(NULL AS VARCHAR2(128)), CAST(NULL AS VARCHAR2(128)), CAST(NULL AS VARCHAR2(128)), CAST(NULL AS VARCHAR2(128)), "
			+ "CAST(NULL AS VARCHAR2(40)) FROM DUAL WHERE 1 = 0",
	};

	/** The databases (H2 URLs) whose dictionary views are made. */
	private static final Set prepared = new HashSet();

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
		// Only the host:port:instance form is read. A thin URL with a service name
		// (@//host:port/service) or a connect descriptor fails here with an index exception,
		// though Oracle's driver accepts both. The driver type is ignored, so the thin form is
		// always used.
		String[] parts = thinUrl.substring(THIN.length()).split(":");
		url = "jdbc:h2:tcp://" + parts[0] + ":" + parts[1] + "/" + parts[2] + ";MODE=Oracle;NON_KEYWORDS=VALUE,INTERVAL";
	}

	/** The OCI driver ("oci8") needs the Oracle client libraries; only the thin driver is served. */
	public void setDriverType(String driverType)
	{
	}

	/**
	 * The entry is kept only to be named in the error of getPooledConnection and no connection is
	 * made through it, while Oracle's OCI driver connects by it.
	 */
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
		makeDictionary(h2);
		return new OraclePooledConnection(h2.getPooledConnection());
	}

	/** Makes the dictionary views in the database, once in this JVM for each database. */
	private static synchronized void makeDictionary(JdbcDataSource h2) throws SQLException
	{
		if (prepared.contains(h2.getURL()))
			return;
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
		prepared.add(h2.getURL());
	}

	/**
	 * The writer given is dropped and null is always returned, unlike Oracle's data source, which
	 * keeps the writer it is given and returns it.
	 */
	public PrintWriter getLogWriter()			{ return null; }
	public void setLogWriter(PrintWriter out)	{ }
	/**
	 * The timeout is stored and returned but not passed to H2, so it bounds no connection attempt,
	 * unlike Oracle's driver.
	 */
	public void setLoginTimeout(int seconds)	{ loginTimeout = seconds; }
	public int getLoginTimeout()				{ return loginTimeout; }

	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException();
	}
}
