/*
 * Checks a database against the application's object model and class version, and reports each
 * mismatch. go opens or accepts a repository connection and a datastore connection, boots the
 * object model and data mapping, then compares sys_version in ifc_system with the class version.
 * Only when the two match does it run the checks, in a fixed order. Most checks run SQL through
 * initRecordSet, which refills the shared static vector allValues, and then look up expected oids
 * in it with findOid or read its rows. Each problem goes through problemsfound, which clears the
 * static success flag that go returns, and main turns that flag into exit status 0 or 1.
 */
package com.hp.ifc.install.verify;

import com.hp.ifc.da.AppConnectionPool;
import com.hp.ifc.install.common.AppDBLog;
import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppCartridgeInfo;
import com.hp.ifc.rep.AppConnectionInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppInfoManager;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.db.AppColumnInfo;
import com.hp.ifc.rep.db.AppDataMappingModel;
import com.hp.ifc.rep.db.AppTableInfo;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.sys.AppVersionInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Vector;

/**
 * Verifies that the database is consistant. Run this tool to check for tables, attributes being present, consistancy
 * between the object model and database etc.
 * 
 */

public class AppCheckStructure
{

	// Conection objects
	private static AppConnectionInfo infoRepo = null;
	/**
	 * Connection details for the datastore (id 11), read only when initialize opens its own
	 * connections; its SQL dialect also sets dialect.
	 */
	private static AppConnectionInfo infoSD = null;
	private static Connection dataConnection = null;
	private static Connection repoConnection = null;

	// Database result object
	private static ResultSet aResultSet = null;
	private static Statement aStatement = null;
	/**
	 * Shared result buffer: the shorter initRecordSet overloads clear and refill this same vector
	 * in place, so its contents are lost on every query unless they are copied first.
	 */
	private static Vector allValues = new Vector(); // Containing all values in a resultset

	private static int total = 0;
	private static AppCartridgeInfo[] allCartridges = null;
	private static AppEntityInfo[] allEntities = null;
	private static AppEntityInfo[] allLocalizedEntities = null;
	private static AppAttributeInfo[] allAttributes = null;
	private static AppTableInfo[] allTables = null;
	private static String version = null;
	private static String dbversion = null;
	private static boolean success = true;

	private static boolean shutdown = true;
	private static boolean showoutput = true;

	// Error counter
	private static int errorcount = 0;

	// Sqlserver or oracle
	private static String repouser = null;
	/**
	 * SQL dialect: 0 selects the Oracle query and 1 the SQL Server query in checkMissingTables; it
	 * stays -1 until initialize sets it.
	 */
	private static int dialect = -1;

	/**
	 * Scratch state of initRecordSet, kept in static fields and overwritten on every call.
	 */
	private static ResultSetMetaData aSet = null;
	private static int numberofcolumns = 0;
	private static long oid = 0;
	private static Object[] objectArray = null;
	private static Object[] valueArray = null;
	/**
	 * Copy of the showoutput argument; when it is false, printOutput still writes to the log but
	 * not to standard output.
	 */
	private static boolean printoutput = false;

	/**
	 * Chooses the connections, then boots the object model and data mapping, and reads the class
	 * version that go later compares with the database.
	 */
	private static void initialize(String logfile, Connection dataConn, Connection repoConn, String repouser_, int dbType, boolean showoutput) throws IOException
	{
		printoutput = showoutput;
		printOutput("Initializing.");
		AppLog.setLogFile(logfile);

		// Pooled connections are opened only when all three of these are null; dbType plays no
		// part in this choice, so a caller that passes connections must also pass the matching
		// dialect.
		if ((dataConn == null) && (repoConn == null) && (repouser_ == null))
		{
			AppConnectionPool.initConnectionPool();
			AppConnectionInfo.reinitialize();
			// 1 = repository, 11 = datastore
			infoRepo = AppConnectionInfo.get(1);
			infoSD = AppConnectionInfo.get(11);

			// Database connections
			dataConnection = AppConnectionPool.getConnection(11);
			repoConnection = AppConnectionPool.getConnection(1);

			// A dialect other than 0 or 1 is still stored, but it is printed as neither.
			dialect = infoSD.getSQLDialect();
			if (infoSD.getSQLDialect() == 0)
				{printOutput("SQLDialect: Oracle");}
			if (infoSD.getSQLDialect() == 1)
				{printOutput("SQLDialect: SQLServer");}

			printOutput("DatabaseServer:" + infoSD.getHost());
			printOutput("DatabasePort:" + infoSD.getPort());
			printOutput("DatabaseInstance:" + infoSD.getInstance());
			printOutput("Connections to datastore :" + infoSD.getUsername() + " successfully opened");
			printOutput("Connections to repository:" + infoRepo.getUsername() + " successfully opened");

			repouser = infoRepo.getUsername();
		}
		else
		{
			// Use the connections supplied by the caller
			dataConnection = dataConn;
			repoConnection = repoConn;
			repouser = repouser_;
			dialect = dbType;
		}

		// Initialize object model framework.
		printOutput("Initializing InfoManager");
		// Both boots must finish before initObjectModel reads entities, associations and tables
		// from these models.
		AppInfoManager.boot();

		// Initialize the object to table model.
		printOutput("Initializing DataMappingModel");
		AppDataMappingModel.initialize();

		version = AppVersionInfo.getApplicationVersion().toLongVersionString();;
		printOutput("Class version:" + version);
	}

	/**
	 * Every message reaches the log under the same title; whether it also goes to the console
	 * depends on printoutput.
	 */
	private static void printOutput(String output)
	{
		if (printoutput) System.out.println(output);
		AppLog.log("Database Structure", output);
	}

	private static void initObjectModel() throws Exception
	{
		printOutput("Fetching ObjectModel");
		try
		{
			// Get the cartridges connected to the app.
			allCartridges = AppObjectModel.getAllCartridges();

			// Get all entities
			allEntities = AppObjectModel.getAllEntities();

			// Get all associations.
			allAttributes = AppObjectModel.getAllAssociations();

			// Get all tables.
			allTables = AppDataMappingModel.getAllTables();
		}
		catch (Exception e)
		{
			// Wraps any failure into a plain Exception that carries only the text, so go stops
			// before any check runs.
			throw new Exception("Exception in initObjectModel !\n" + e.toString());
		}
	}

	private static Vector initRecordSet(String query, Connection theConnection) throws Exception
	{
		return initRecordSet(query, theConnection, allValues, false, false, false);
	}

	private static Vector initRecordSet(String query, Connection theConnection, boolean closeonly, boolean firstonly, boolean doNotCheckColumnNames)
			throws Exception
	{
		return initRecordSet(query, theConnection, allValues, closeonly, firstonly, doNotCheckColumnNames);
	}

	/**
	 * The allValues parameter hides the static field, but through the shorter overloads it is that
	 * same field, so results land there. With firstonly the query is limited to one row and closed
	 * unread, and closeonly also closes without reading, so both only prove that the query runs.
	 */
	private static Vector initRecordSet(String query, Connection theConnection, Vector allValues, boolean closeonly, boolean firstonly,
			boolean doNotCheckColumnNames) throws Exception
	{
		aStatement = theConnection.createStatement();
		if (firstonly)
			aStatement.setMaxRows(1);
		else
			aStatement.setMaxRows(0);
		// A bad table or column name throws here, and checkTables relies on that.
		aResultSet = aStatement.executeQuery(query);

		if (firstonly)
		{
			aResultSet.close();
			aStatement.close();
			return allValues;
		}

		if (closeonly)
		{
			aResultSet.close();
			aStatement.close();
			return allValues;
		}

		aSet = aResultSet.getMetaData();

		numberofcolumns = aSet.getColumnCount();

		allValues.removeAllElements();

		// A single-column result is stored as Long values from index 0; getLong yields 0 for SQL
		// NULL, so such a row becomes 0.
		if (numberofcolumns == 1)
		{
			oid = 0;
			while (aResultSet.next())
			{
				oid = aResultSet.getLong(1);
				allValues.addElement(new Long(oid));
			}
		}
		else
		{
			// First element holds the column names, values start at index 1
			objectArray = new Object[numberofcolumns + 1];
			// Index 0 of each array stays null so that array index i matches JDBC column i.
			// Example: select a,b gives element 0 = {null, name of a, name of b} and each row
			// {null, a, b}, so callers read rows from element 1 and the second column at [2].
			for (int i = 1; i <= numberofcolumns; i++)
				objectArray[i] = aSet.getColumnName(i);
			allValues.addElement(objectArray);

			while (aResultSet.next())
			{
				valueArray = new Object[numberofcolumns + 1];
				int ii = 1;
				for (int i = 1; i < valueArray.length; i++)
				{
					valueArray[ii++] = aResultSet.getObject(i);
				}
				allValues.addElement(valueArray);
			}
		}
		allValues.trimToSize();
		aResultSet.close();
		aStatement.close();

		return allValues;
	}

	/**
	 * Reads every declared field of AppMsgEnum by reflection as a long, and reports each value
	 * that is missing from rep_messages and then from the rep_messages_locale rows with language
	 * oid 1033.
	 */
	private static void checkMessages() throws Exception
	{
		long obid = 0;
		printOutput("Checking messages(rep_messages)");
		String query = "select mes_oid from rep_messages";
		try
		{
			allValues = initRecordSet(query, repoConnection);
			Class messageEnum = Class.forName("com.hp.ifc.rep.AppMsgEnum");
			Field[] allmembers = messageEnum.getDeclaredFields();
			for (int i = 0; i < (allmembers.length); i++)
			{
				// getLong is given the Class object as its instance, which is ignored for static
				// fields; a field that cannot widen to long throws and ends the check through the
				// catch below.
				obid = allmembers[i].getLong(messageEnum);
				findOid(obid);
			}

			printOutput("Checking messages(rep_messages_locale)");
			query = "select msl_mes_oid from rep_messages_locale where msl_lng_oid = 1033";

			allValues = initRecordSet(query, repoConnection);

			for (int i = 0; i < (allmembers.length); i++)
			{
				obid = allmembers[i].getLong(messageEnum);
				findOid(obid);
			}
		}
		catch (Exception e)
		{
			throw new Exception("Exception in checkMessages on query:" + query + "\n" + "Orginal exception:" + e.toString());
		}
	}

	/**
	 * Makes the same two passes as checkMessages for AppLblEnum, then also checks in the other
	 * direction, from table to locale table.
	 */
	private static void checkLabels() throws Exception
	{
		long obid = 0;
		String query;
		printOutput("Checking labels(rep_labels)");
		query = "select lbl_oid from rep_labels";
		try
		{
			allValues = initRecordSet(query, repoConnection);
			Class labelEnum = Class.forName("com.hp.ifc.rep.AppLblEnum");
			Field[] allmembers = labelEnum.getDeclaredFields();
			for (int i = 0; i < (allmembers.length); i++)
			{
				obid = allmembers[i].getLong(labelEnum);
				findOid(obid);
			}

			// Copied before the next query because initRecordSet clears and refills this same
			// vector; without the clone, labels would hold the locale rows instead.
			Vector labels = (Vector) allValues.clone();

			printOutput("Checking labels(rep_labels_locale)");
			query = "select lal_lbl_oid from rep_labels_locale where lal_lng_oid = 1033";
			allValues = initRecordSet(query, repoConnection);

			for (int i = 0; i < (allmembers.length); i++)
			{
				obid = allmembers[i].getLong(labelEnum);
				findOid(obid);
			}

			// Every oid in rep_labels must also appear in the locale rows; both vectors hold Long
			// values, so contains compares them by value.
			for (int i = 0; i < labels.size(); i++)
			{
				if (!allValues.contains(labels.elementAt(i)))
				{
					printOutput("The label with oid:" + labels.elementAt(i) + " does not have a entry in rep_labels_locale !");
					success = false;
					problemsfound();
				}
			}
		}
		catch (Exception e)
		{
			throw new Exception("Exception in checkLabels on query:" + query + "\n" + "Original exception:" + e.toString());
		}
	}

	/**
	 * First checks that each entity of the object model has a row in ifc_entities. Then each
	 * non-null entity, home and server class name in the table must load on the class path.
	 */
	private static void checkEntities() throws Exception
	{
		printOutput("Checking entities");
		AppOID ent = new AppOID();
		long obid = 0;
		String query = "select ent_oid from ifc_entities";
		Object[] oneValue = null;
		try
		{
			allValues = initRecordSet(query, repoConnection);
			// Here we check that all entities found by service exists in table
			for (int i = 0; i < allEntities.length; i++)
				findOid(allEntities[i].getID().longValue());

			// From here on we check the table.
			query = "select ent_oid,ent_entity_class from ifc_entities where ent_entity_class is not null";
			allValues = initRecordSet(query, repoConnection);
			// Starts at 1 because element 0 holds the column names; in each row, [1] is ent_oid
			// and [2] is the class name.
			for (int i = 1; i < allValues.size(); i++)
			{
				oneValue = (Object[]) allValues.elementAt(i);
				checkClass(oneValue);
			}

			query = "select ent_oid,ent_home_class from ifc_entities where ent_home_class is not null";
			allValues = initRecordSet(query, repoConnection);
			for (int i = 1; i < allValues.size(); i++)
			{
				oneValue = (Object[]) allValues.elementAt(i);
				checkClass(oneValue);
			}

			query = "select ent_oid,ent_server_class from ifc_entities where ent_server_class is not null";
			allValues = initRecordSet(query, repoConnection);
			for (int i = 1; i < allValues.size(); i++)
			{
				oneValue = (Object[]) allValues.elementAt(i);
				checkClass(oneValue);
			}
		}
		catch (Exception e)
		{
			throw new Exception("Exception in checkEntities on query:" + query + "\n" + "Orginal exception:" + e.toString());
		}
	}

	/**
	 * Lists attributes whose entity row is gone or whose entity oid is null; the query has one
	 * column, so the result is Long values from index 0 and every row is a problem.
	 */
	private static void checkObsoleteAttributes() throws Exception
	{
		printOutput("Checking obsolete attributes");
		long obid = 0;
		String query = "select atr_oid from ifc_attributes where not exists ( select 'x' from ifc_entities where  ent_oid = atr_ent_oid )"
				+ " or atr_ent_oid is null";
		try
		{
			allValues = initRecordSet(query, repoConnection);
			for (int i = 0; i < allValues.size(); i++)
			{
				obid = ((Long) allValues.get(i)).longValue();
				printOutput("Attribute with OID " + obid + " does not belong to a entity.");
				problemsfound();
			}
		}
		catch (Exception e)
		{
			throw new Exception("Exception in checkObsoleteAttributes on query:" + query + "\n" + "Orginal exception:" + e.toString());
		}
	}

	/**
	 * The model's associations serve as the expected attributes, and each of their oids must
	 * appear in ifc_attributes.
	 */
	private static void checkAttributes() throws Exception
	{
		printOutput("Checking attributes");
		AppOID att = new AppOID();
		long obid = 0;
		String query = "select atr_oid from ifc_attributes";
		try
		{
			allValues = initRecordSet(query, repoConnection);
			for (int i = 0; i < allAttributes.length; i++)
				findOid(allAttributes[i].getID().longValue());
		}
		catch (Exception e)
		{
			throw new Exception("Exception in checkAttributes on query:" + query + "\n" + "Orginal exception:" + e.toString());
		}
	}

	/**
	 * Each cartridge of the object model must have its oid in rep_cartridges.
	 */
	private static void checkCartridges() throws Exception
	{
		printOutput("Checking cartridges");
		AppOID car = new AppOID();
		long obid = 0;
		String query = "select car_oid from rep_cartridges";
		try
		{
			allValues = initRecordSet(query, repoConnection);
			for (int i = 0; i < allCartridges.length; i++)
				findOid(allCartridges[i].getID().longValue());
		}
		catch (Exception e)
		{
			throw new Exception("Exception in checkCartridges on query:" + query + "\n" + "Orginal exception:" + e.toString());
		}
	}

	/**
	 * For each mapped table, selects all its mapped columns with at most one row. A failing query
	 * means a missing table or column; it is reported and the loop goes on.
	 */
	private static void checkTables() throws Exception
	{
		AppOID table = new AppOID();
		AppColumnInfo[] columns = null;
		Vector alias = new Vector();
		String query = null;

		printOutput("Checking tables");
		try
		{
			for (int i = 0; i < allTables.length; i++)
			{
				// Start with a empty query
				query = "";
				table = (AppOID) allTables[i].getID();
				String name = allTables[i].getName();
				columns = allTables[i].getColumns();
				// Null or empty columns are not reported per table: the exception reaches the
				// outer catch and ends checkTables, and with it all later checks.
				if (columns == null) throw new Exception("No columns found for table:" + name);
				if (columns.length == 0) throw new Exception("No columns found for table:" + name);

				query = "select ";
				// Build query
				query = query.concat(columns[0].getName());
				// Example: table T with columns A and B gives select A,B from T.
				for (int j = 1; j < columns.length; j++)
				{
					query = query.concat(",");
					query = query.concat(columns[j].getName());
				}
				query = query.concat(" from " + name);
				// Tables used in the designer are queried on the repository connection, all others
				// on the datastore connection.
				if (allTables[i].isUsedInDesigner())
				{
					try
					{
						initRecordSet(query, repoConnection, true, true, true);
					}
					catch (Exception e)
					{
						printOutput("repository table:" + name + " is NOT ok:" + e.getMessage());
						printOutput("Query was:" + query);
						problemsfound();
					}
				}
				else
				{// it is datastore table
					try
					{
						initRecordSet(query, dataConnection, true, true, true);
					}
					catch (Exception e)
					{
						printOutput("datastore  table:" + name + " is NOT ok:" + e.getMessage());
						printOutput("Query was:" + query);
						problemsfound();
					}
				}
			}
		}
		catch (Exception e)
		{
			throw new Exception("Exception in checkTables on query:" + query + "\n" + "Orginal exception:" + e.toString());
		}
	}

	private static void checkMissingTables() throws Exception
	{
		AppOID table = new AppOID();
		AppColumnInfo[] columns = null;
		Vector modeltables = new Vector();
		StringBuffer buffer = new StringBuffer();
		printOutput("Checking tables not in object model");

		for (int i = 0; i < allTables.length; i++)
		{
			// Names are upper-cased and quoted for the NOT IN list; tables t1 and t2 give
			// 'T1','T2'.
			String name = allTables[i].getName().toUpperCase();
			buffer.append("'" + name + "'");
			if (i != allTables.length - 1) buffer.append(",");
		}

		// The constant 'x' second column makes the result multi-column, so element 0 is the header
		// and the table name sits at [1]; with one column, initRecordSet would call getLong on the
		// name.
		String query = null;
		// 0 = Oracle, 1 = SQLServer
		if (dialect == 0) query = "select table_name,'x' from user_tables where table_name not in ( " + buffer.toString() + " )";
		if (dialect == 1) query = "select name,'x' from sysobjects where xtype = 'U' and name not in ( " + buffer.toString()
				+ " ) and name != 'dtproperties';";

		try
		{
			allValues = initRecordSet(query, repoConnection);
			for (int i = 1; i < allValues.size(); i++)
			{
				Object[] oneValue = (Object[]) allValues.elementAt(i);
				String table_name = (String) oneValue[1];
				printOutput("table:" + table_name + " is not defined in the object model !");
				problemsfound();
			}
			// For Oracle the same query also runs on the datastore connection, since user_tables
			// lists only the connected user's tables; SQL Server is checked through the repository
			// connection alone.
			if (dialect == 0)
			{
				allValues = initRecordSet(query, dataConnection);
				for (int i = 1; i < allValues.size(); i++)
				{
					Object[] oneValue = (Object[]) allValues.elementAt(i);
					String table_name = (String) oneValue[1];
					printOutput("table:" + table_name + " is not defined in the object model !");
					problemsfound();
				}
			}
		}
		catch (Exception e)
		{
			throw new Exception("Exception in checkMissingTables on query:" + query + "\n" + "Orginal exception:" + e.toString());
		}
	}

	private static void findOid(long oid) throws Exception
	{
		findOid(oid, allValues);
	}

	/**
	 * contains compares with Long.equals, so the vector must hold Long values, as single-column
	 * results do; each call is a linear scan.
	 */
	private static void findOid(long oid, Vector tocheck) throws Exception
	{
		// This method tests if a specific oid is in a vector.
		Long valueToFind = new Long(oid);
		if (!tocheck.contains(valueToFind))
		{
			printOutput("findOid did not find oid:" + valueToFind + " in the database.");
			success = false;
			problemsfound();
		}
	}

	/**
	 * Class.forName also initializes the class, so the static initializers of each named class run
	 * here; errors other than the two caught below are not handled here.
	 */
	private static void checkClass(Object[] data)
	{
		// This method tests if a classname are valid
		// data[1]-> entity oid, data[2]-> classname.
		try
		{
			Class.forName((String) data[2]);
		}
		catch (ClassNotFoundException e)
		{
			printOutput("Class:" + (String) data[2] + " not found for entity with oid:" + data[1]);
			problemsfound();
		}
		catch (NoClassDefFoundError e)
		{
			printOutput("Class:" + (String) data[2] + " not found for entity with oid:" + data[1]);
			problemsfound();
		}
	}

	/**
	 * The single place where a problem is recorded: it clears success, which go returns, and
	 * counts the problem in errorcount.
	 */
	private static void problemsfound()
	{
		success = false;
		errorcount++;
	}

	/**
	 * Returns false if any problem was found or any step threw. Pass null connections and a null
	 * user to let initialize open pooled connections.
	 */
	public static boolean go(String logfile, Connection dataConnection, Connection repoConnection, String repoUser, int dbType, boolean showoutput)
	{
		{
			try
			{
				initialize(logfile, dataConnection, repoConnection, repoUser, dbType, showoutput);

				// The order of the methods are significant
				initObjectModel();
				// Element 1, index 1 is sys_version of the first ifc_system row, since element 0
				// holds the column names; an empty table makes elementAt throw, which ends go with
				// false.
				initRecordSet("select sys_version,sys_site from ifc_system", AppCheckStructure.repoConnection);
				dbversion = (String) ((Object[]) (allValues.elementAt(1)))[1];
				printOutput("Database version:" + dbversion);

				// The versions must match exactly; on a mismatch no check runs.
				if (!dbversion.equals(version))
				{
					printOutput("Version conflict !");
					printOutput("DatabaseVersion:" + dbversion + " and ClassVersion:" + version);
					success = false;
				}
				else
				{
					checkMessages();
					checkLabels();
					checkEntities();
					checkAttributes();
					checkCartridges();
					checkTables();
					checkMissingTables();
					checkObsoleteAttributes();

					// The connections are closed only after all checks finish without an
					// exception.
					AppCheckStructure.dataConnection.close();
					AppCheckStructure.repoConnection.close();
				}
				printOutput("Finished.");

			}
			catch (Exception e)
			{
				// Any exception ends all remaining checks, and a check that did not run is no success.
				printOutput(e.getMessage());
				AppDBLog.writeLog(e);
				success = false;
			}
		}
		return success;
	}

	/**
	 * Runs with pooled connections, logs to logStructure.txt and prints to the console; exit
	 * status 0 means no problem was found, 1 means otherwise.
	 */
	public static void main(String args[])
	{
		AppSystem.runAsServer();
		String logName = "logStructure.txt";

		if (AppCheckStructure.go(logName, null, null, null, -1, true))
		{
			System.exit(0);
		}
		else
		{
			System.exit(1);
		}
	}
}
