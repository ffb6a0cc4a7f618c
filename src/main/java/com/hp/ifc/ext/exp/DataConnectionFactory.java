package com.hp.ifc.ext.exp;

/**
 * Makes the connections to the data source: an ODBC connection through JDBC, opened at once.
 */
public class DataConnectionFactory {

	public static final String REVISION = "$Revision: 1 $";

	/**
	 * A new open connection to the data source named by the configuration.
	 */
	public static IDataConnection Get(ConfigFileReader oConfReader) {

		// The connection is always ODBC, and it is opened before it is returned. The caller closes
		// it.
		IDataConnection oConnection = new ODBCConnection(oConfReader);
		oConnection.initializeConnection();
		return oConnection;
	}
}
