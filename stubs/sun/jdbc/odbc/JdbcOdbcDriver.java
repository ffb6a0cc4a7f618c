/*
 * Stand-in for the JDBC-ODBC bridge, which is gone from the Java runtime; no ODBC driver manager
 * is used. It registers for "jdbc:odbc:NAME[;KEY=VALUE...]" URLs and hands the connection on to
 * the JDBC URL that the system property odbc.NAME.url names (H2 on this machine). The properties
 * odbc.NAME.user and odbc.NAME.password, if set, take the place of the user and password given.
 * The ODBC attributes after the name (DBQ, SERVER, ...) are not used.
 */
package sun.jdbc.odbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class JdbcOdbcDriver implements Driver
{
	private static final String PREFIX = "jdbc:odbc:";

	static
	{
		try
		{
			DriverManager.registerDriver(new JdbcOdbcDriver());
		}
		catch (SQLException e)
		{
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException
	{
		if (!acceptsURL(url))
			return null;

		String name = url.substring(PREFIX.length());
		int semicolon = name.indexOf(';');
		if (semicolon != -1)
			name = name.substring(0, semicolon);

		String target = System.getProperty("odbc." + name + ".url");
		if (target == null)
			throw new SQLException("No data source " + name + ": set the system property odbc." + name + ".url", "IM002");

		Properties props = new Properties();
		if (info != null)
			props.putAll(info);
		String user = System.getProperty("odbc." + name + ".user");
		if (user != null)
			props.setProperty("user", user);
		String password = System.getProperty("odbc." + name + ".password");
		if (password != null)
			props.setProperty("password", password);

		return DriverManager.getConnection(target, props);
	}

	public boolean acceptsURL(String url)
	{
		return url != null && url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
	{
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion()		{ return 2; }
	public int getMinorVersion()		{ return 1; }
	public boolean jdbcCompliant()		{ return false; }

	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException();
	}
}
