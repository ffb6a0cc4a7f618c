package com.hp.ifc.ext.exp;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * The rows of a section's query read through JDBC. Values are handed on as text, as the native
 * result does.
 */
public class SQLResult implements IResult {

	private String sSectionName;
	private ResultSet oRs;
	private PreparedStatement oStmt;
	private String saColumnNames[] = null;

	public static final String REVISION = "$Revision: 1 $";

	public SQLResult(String sSectionName, ResultSet oRs, PreparedStatement oStmt) {
		this.sSectionName = sSectionName;
		this.oRs = oRs;
		this.oStmt = oStmt;
	}

	/**
	 * The column labels of the result.
	 */
	public String[] getMetaData() {
		try {
			ResultSetMetaData oMeta = oRs.getMetaData();
			// The labels are cached for getRowData, and each call reads them again.
			saColumnNames = new String[oMeta.getColumnCount()];
			for (int i = 0; i < saColumnNames.length; i++) {
				saColumnNames[i] = oMeta.getColumnLabel(i + 1);
			}
		}
		catch (SQLException e) {
			// Every JDBC failure of this result is reported as error 5005 with the section and the
			// driver's message.
			OnException.exit(e, 5005, sSectionName, e.getMessage());
		}
		return saColumnNames;
	}

	public boolean next() {
		try {
			return oRs.next();
		}
		catch (SQLException e) {
			OnException.exit(e, 5005, sSectionName, e.getMessage());
			// This return keeps the compiler satisfied after exit, which is an ordinary call, and
			// it ends the row loop.
			return false;
		}
	}

	/**
	 * The values of the current row as text; null for no value.
	 */
	public Object[] getRowData() {
		// This lets getRowData work without an earlier call to getMetaData.
		if (saColumnNames == null) {
			getMetaData();
		}
		Object oaRowValues[] = new Object[saColumnNames.length];
		try {
			for (int i = 0; i < oaRowValues.length; i++) {
				// Every column is read as text, whatever its SQL type. SQL NULL gives null.
				oaRowValues[i] = oRs.getString(i + 1);
			}
		}
		catch (SQLException e) {
			OnException.exit(e, 5005, sSectionName, e.getMessage());
		}
		return oaRowValues;
	}

	public Object itemToString(Object oItem, int iColumnType) {
		if (oItem == null) {
			return "NULL";
		}
		StringBuffer sbNew = new StringBuffer(oItem.toString());
		for (int i = 0; i < sbNew.length(); i++) {
			// Characters 1 to 31, such as tab, CR and LF, become blanks. NUL and all characters
			// from the blank up stay as they are. iColumnType is not used.
			if ((sbNew.charAt(i) > '\0') && (sbNew.charAt(i) < ' ')) {
				sbNew.setCharAt(i, ' ');
			}
		}
		return sbNew.toString();
	}

	public void close() {
		try {
			// The statement is closed after its result set. If closing the result set fails, the
			// statement is not closed.
			oRs.close();
			oStmt.close();
		}
		catch (SQLException e) {
			OnException.exit(e, 5005, sSectionName, e.getMessage());
		}
	}
}
