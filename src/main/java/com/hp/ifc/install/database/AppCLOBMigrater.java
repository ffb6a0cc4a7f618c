package com.hp.ifc.install.database;

import com.hp.ifc.install.common.AppDBLog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Moves the text attributes of an Oracle database to CLOB columns during an upgrade: the
 * "Text 4K" attribute type (14, VARCHAR2 columns) or the "Text 64K" type (376744, LONG columns).
 * The columns are found through the repository's mapping of attributes to columns; each is
 * changed in the schema of the user that owns its table, and ifc_columntype then records CLOB for
 * the attribute type, which is how the server and the wizard see that CLOB is in use.
 */
public class AppCLOBMigrater
{
	/**
	 * Matched against atr_att_oid of the attributes and cty_att_oid of ifc_columntype.
	 */
	private static final long VARCHAR4K_TYPE = 14;
	private static final long LONG_TYPE = 376744;

	private static final String COLUMNS_QUERY =
		"select t.tab_name, c.col_name from ifc_tables t, ifc_columns c, ifc_attributes a " +
		"where c.col_tab_oid = t.tab_oid and c.col_atr_oid = a.atr_oid and a.atr_att_oid = ?";
	private static final String TYPE_QUERY =
		"select data_type from user_tab_columns where table_name = ? and column_name = ?";
	private static final String COLUMNTYPE_UPDATE =
		"update ifc_columntype set cty_columntype = 'CLOB' where cty_att_oid = ?";

	private final AppDatabaseWizard.UpgradeDBPage page;
	private final AppDatabase database;
	private final boolean console;

	/**
	 * @param page the upgrade page that shows the progress, not used in console mode
	 * @param database the database being upgraded, with its connections open
	 * @param console true when no page is shown
	 */
	public AppCLOBMigrater(AppDatabaseWizard.UpgradeDBPage page, AppDatabase database, boolean console)
	{
		this.page = page;
		this.database = database;
		this.console = console;
	}

	/** Changes the VARCHAR2 columns of "Text 4K" attributes to CLOB. */
	public void convertVARCHAR4KtoCLOB()
	{
		convert(VARCHAR4K_TYPE, "VARCHAR2");
	}

	/** Changes the LONG columns of "Text 64K" attributes to CLOB. */
	public void convertLONGtoCLOB()
	{
		convert(LONG_TYPE, "LONG");
	}

	private void convert(long attributeType, String fromType)
	{
		AppStatement repo = database.getRepoStatement();
		AppStatement data = database.getDataStatement();
		AppDBLog.writeLog("Converting " + fromType + " columns of attribute type " + attributeType + " to CLOB");
		showAction("Converting " + fromType + " columns to CLOB");
		try
		{
			// All columns are read and the query is closed before any column is changed. A column
			// listed twice is checked again, found to be CLOB already and skipped.
			Vector found = new Vector();
			PreparedStatement query = repo.databaseConnection.prepareStatement(COLUMNS_QUERY);
			try
			{
				query.setLong(1, attributeType);
				ResultSet rs = query.executeQuery();
				// Names are put in upper case to match user_tab_columns, where Oracle keeps
				// unquoted names in upper case; convertColumn also quotes them, so the case must
				// match exactly.
				while (rs.next())
					found.addElement(new String[] { rs.getString(1).toUpperCase(), rs.getString(2).toUpperCase() });
				rs.close();
			}
			finally
			{
				query.close();
			}

			// A column with the old type in neither schema (already CLOB, or missing) counts as
			// done, so an empty list or a rerun still reaches the update below.
			boolean ok = true;
			for (int i = 0; i < found.size(); i++)
			{
				String[] column = (String[]) found.elementAt(i);
				showObject(column[0] + "." + column[1]);
				// The column is changed by the user whose schema holds it, when it still has the old
				// type; a column changed by an earlier run is left as it is.
				AppStatement owner = null;
				if (fromType.equals(columnType(data.databaseConnection, column)))
					owner = data;
				else if (fromType.equals(columnType(repo.databaseConnection, column)))
					owner = repo;
				// A failed column does not stop the loop; the rest are still tried, but ok stays
				// false.
				if (owner != null && !convertColumn(owner, column[0], column[1], fromType))
					ok = false;
			}

			// ifc_columntype changes only when no column failed, so a later run finds the
			// attribute type unchanged and retries the failed columns.
			if (ok)
			{
				PreparedStatement update = repo.databaseConnection.prepareStatement(COLUMNTYPE_UPDATE);
				try
				{
					update.setLong(1, attributeType);
					update.executeUpdate();
				}
				finally
				{
					update.close();
				}
				AppDBLog.writeLog("Attribute type " + attributeType + " now uses CLOB columns");
			}
			else
			{
				AppDBLog.writeLog("Not all columns of attribute type " + attributeType + " were converted; the column type is left as it was");
			}
		}
		catch (SQLException e)
		{
			AppDBLog.writeLog("Error converting " + fromType + " columns to CLOB", e);
			repo.updateTotalErrorCount();
		}
	}

	/** The type of the column in the schema of the connection, or null if it has no such column. */
	private static String columnType(Connection connection, String[] column) throws SQLException
	{
		PreparedStatement query = connection.prepareStatement(TYPE_QUERY);
		try
		{
			query.setString(1, column[0]);
			query.setString(2, column[1]);
			ResultSet rs = query.executeQuery();
			// Only the first row is read; no row gives null, which equals no fromType.
			String type = rs.next() ? rs.getString(1) : null;
			rs.close();
			return type;
		}
		finally
		{
			query.close();
		}
	}

	/**
	 * A LONG column is changed in place. A VARCHAR2 column cannot be, so its values go through a
	 * new CLOB column that then takes the old column's name.
	 */
	private boolean convertColumn(AppStatement owner, String table, String column, String fromType)
	{
		// The names come from the data dictionary and are quoted as they are stored there.
		String t = "\"" + table + "\"";
		String c = "\"" + column + "\"";
		String[] statements;
		if (fromType.equals("LONG"))
		{
			statements = new String[] { "ALTER TABLE " + t + " MODIFY (" + c + " CLOB)" };
		}
		else
		{
			// The values are copied before the old column is dropped, so they are kept, and the
			// rename comes last to give the new column the old name. As the new column is added at
			// the end of the table, the column order changes.
			String temp = "\"CLOB_CONVERSION_TEMP\"";
			statements = new String[] {
				"ALTER TABLE " + t + " ADD (" + temp + " CLOB)",
				"UPDATE " + t + " SET " + temp + " = " + c,
				"ALTER TABLE " + t + " DROP COLUMN " + c,
				"ALTER TABLE " + t + " RENAME COLUMN " + temp + " TO " + c };
		}
		String current = null;
		try
		{
			Statement stmt = owner.databaseConnection.createStatement();
			try
			{
				// Statements run in order and stop at the first failure; those already run are not
				// undone here.
				for (int i = 0; i < statements.length; i++)
				{
					// Kept so that the statement that failed can be logged.
					current = statements[i];
					stmt.execute(current);
				}
			}
			finally
			{
				stmt.close();
			}
			AppDBLog.writeLog("Converted " + table + "." + column + " to CLOB");
			return true;
		}
		catch (SQLException e)
		{
			AppDBLog.writeLog("Database Query", current);
			AppDBLog.writeLog("Error converting " + table + "." + column + " to CLOB", e);
			// Counted on the owner set, whose schema was being changed; errors raised in convert
			// itself count on the repository set.
			owner.updateTotalErrorCount();
			return false;
		}
	}

	private void showAction(String text)
	{
		// Shown only with a page and outside console mode; otherwise the text is dropped.
		if (!console && page != null)
			page.currentAction.setFieldText(text);
	}

	private void showObject(String text)
	{
		if (!console && page != null)
			page.currentObject.setFieldText(text);
	}
}
