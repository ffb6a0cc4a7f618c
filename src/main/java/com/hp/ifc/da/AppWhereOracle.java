package com.hp.ifc.da;

import com.hp.ifc.rep.AppMsg;
import com.hp.ifc.rep.db.AppColumnInfo;
import com.hp.ifc.util.AppCompilerDirectives;
import com.hp.ifc.util.AppDebug;

/**
 * A Class for oracle specific implementation for walking a given where
 */

class AppWhereOracle extends AppWhereSQL {

	/**
	 * ctor
	 */
	AppWhereOracle(int lineLength) {
		super(lineLength);
	}

	/**
	 * Get the oracle specific function references.
	 * @return AppSqlTextsLibOracle contains textual references for functions used to make the where clause.
	 */
	protected AppSqlTextsLibOracle getTextsLibOracle() {
		return (AppSqlTextsLibOracle) oLib;
	}

	private static boolean isCLOBColumn(AppColumnInfo oColumnInfo) {
		if (oColumnInfo.getColumnTypeInfo() == null) {
			if (AppCompilerDirectives.DEBUGCLOB) {
				AppDebug.println("AppWhereOracle:: ColumnInfo : " + oColumnInfo);
			}
			return false;
		} else {
			// The type name must match "CLOB" exactly.
			return oColumnInfo.getColumnTypeInfo().getColumnType().equals("CLOB");
		}
	}

	/**
	 * builds an equality test for a CLOB column, optionally negated
	 */

	private StringBuffer getCLOBWhereEqual(StringBuffer oColumnName, Object oValue, boolean bNot) {
		// A null value throws here.
		String stringValue = oValue.toString();
		int len = stringValue.length();
		// 1333 matches the substr length below, so the whole value fits in one comparison. Longer
		// values are rejected with a message.
		if (len > 1333) {
			throw AppMsg.create(281478295847237L, new Integer(1333));
		}
		StringBuffer oLine = new StringBuffer();
		// (dbms_lob.getlength(COLUMNNAME) = len AND dbms_lob.substr(COLUMNNAME, 1333, 1) = 'stringValue')
		if (bNot) {
			oLine.append(" NOT ");
		}
		oLine.append("(");
		// Comparing the length too is what makes the prefix comparison an exact match. For
		// example, 'ab' only matches a CLOB of length 2 whose first 1333 characters are 'ab'.
		oLine.append(this.getTextsLibOracle().DBMS_LOB_GETLENGTH).append(oColumnName).append(") = ").append(len);
		oLine.append(" AND ");
		// Single quotes are doubled so the value stays inside the SQL literal.
		oLine.append(this.getTextsLibOracle().DBMS_LOB_SUBSTR).append(oColumnName).append(", 1333, 1) = '").append(stringValue.replace("'", "''")).append("'");
		oLine.append(")");
		return oLine;
	}

	/** Revision string */
	public final static String REVISION = "$Revision: 3 $";

	@Override
	protected StringBuffer analyzeWhere(StringBuffer oColumnName, int nOperator, boolean bNot, Object oValue1, Object oValue2, boolean bCloseBracket, AppColumnInfo oColumnInfo) {
		// Only operator 0 on a CLOB column gets the special form. Every other case uses the
		// generic where builder.
		if (isCLOBColumn(oColumnInfo) && nOperator == 0 && oValue1 != null) {
			return getCLOBWhereEqual(oColumnName, oValue1, bNot);
		} else {
			return super.analyzeWhere(oColumnName, nOperator, bNot, oValue1, oValue2, bCloseBracket, oColumnInfo);
		}
	}
}
