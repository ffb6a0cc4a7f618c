/*
 * Builds an insert statement from AppStatementData: operator, table name, column names opened with
 * sLeftBrace, and a values list closed by sRightBrace. getDMLString renders each IAppParameter
 * value through its getSqlString. It records the values reporting a placeholder in parameters, in
 * column order, for binding. getOriginalDMLString builds the same shape from the raw values
 * through buildCommaList.
 */
package com.hp.ifc.da;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 
 * Class Info....... DML-Action-Class module.
 * 
 * Insert-Action. This is a general class for SQL statements which can be handled by a
 * PreparedStatement with parameterized data.
 * 
 */

public class AppInsertAction extends AppParameterizedDMLAction {
	//////////////////////////////////////////////////////////////////////////////
	// Constructors
	//////////////////////////////////////////////////////////////////////////////

	/**
	 * Constructor for AppInsertAction.
	 * 
	 * @param q
	 * @param aTableData
	 */
	public AppInsertAction(AppSQL q, AppStatementData aTableData) {
		super(q, aTableData);
	}

	/**
	 * @see com.hp.ifc.da.AppDMLAction#getDMLString()
	 */
	String getDMLString() {
		// parameters is filled only as a side effect of this call and stays null until then.
		return getQuery();
	}

	private String getQuery() {
		StringBuffer q = new StringBuffer(getSQLQueryIndicator());
		q.append(this.statementData.getTableName());
		q.append(this.appSQL.buildCommaList(this.appSQL.oLib.sLeftBrace, true, this.statementData.getColumnNames()));
		q.append(this.buildValueList(this.appSQL.oLib.sInsertValuesOperator, ",", true));
		q.append(this.appSQL.oLib.sRightBrace);
		return q.toString();
	}

	/**
	 * Method buildValueList.
	 * 
	 * @param lhs
	 * @param delimiter
	 * @param firstToNewLine
	 * @return StringBuffer
	 */
	private StringBuffer buildValueList(String lhs, String delimiter, boolean firstToNewLine) {
		Vector values = this.statementData.getColumnValues();
		// length is the last index: three values produce v0, line feed and delimiter, v1, line
		// feed and delimiter, v2, with no delimiter after the last; an empty vector gives only the
		// operator.
		int length = values.size() - 1;
		StringBuffer q = new StringBuffer();
		StringBuffer delimiterBuffer = new StringBuffer(appSQL.oLib.sLineFeed).append(delimiter);
		List tmpParameters = new ArrayList();
		if (firstToNewLine) {
			q.append(this.appSQL.oLib.sLineFeed);
		}
		q.append(lhs);
		q.append(this.appSQL.oLib.sSpace);
		for (int i = 0; i <= length; i++) {
			IAppParameter param = (IAppParameter)values.elementAt(i);
			// For AppDefaultParameter, getSqlString also stores the literal split off after '?' as
			// the value later bound.
			if (param.isParameterised()) {
				tmpParameters.add(param);
			}
			q.append(param.getSqlString());
			if (i != length) {
				q.append(delimiterBuffer);
			}
		}
		// Each call replaces the array, so it matches the latest rendering.
		this.parameters = (IAppParameter[])tmpParameters.toArray(new IAppParameter[0]);
		return q;
	}

	/**
	 * @see com.hp.ifc.da.AppParameterizedDMLAction#getOriginalDMLString()
	 */
	String getOriginalDMLString() {
		StringBuffer q = new StringBuffer(getSQLQueryIndicator());
		q.append(this.statementData.getTableName());
		q.append(this.appSQL.buildCommaList(this.appSQL.oLib.sLeftBrace, true, this.statementData.getColumnNames()));
		q.append(this.appSQL.buildCommaList(this.appSQL.oLib.sInsertValuesOperator, true, this.statementData.getColumnValues()));
		q.append(this.appSQL.oLib.sRightBrace);
		return q.toString();
	}

}
