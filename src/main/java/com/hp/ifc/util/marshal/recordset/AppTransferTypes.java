package com.hp.ifc.util.marshal.recordset;

import java.sql.Types;

/**
 * The field types (see AppField) in which values of the JDBC types are transferred.
 */
public class AppTransferTypes
{
	/** The field type of the JDBC type. */
	public static int getTypeSdCode(int sqlType)
	{
		switch (sqlType)
		{
			case Types.BIT:
			case Types.BOOLEAN:
			case Types.TINYINT:
			case Types.SMALLINT:
			case Types.INTEGER:
				// BIT and BOOLEAN also transfer as INT.
				return AppField.INT;
			case Types.BIGINT:
				return AppField.LONG;
			case Types.REAL:
				// JDBC REAL is single precision, while JDBC FLOAT is double precision, so FLOAT
				// goes to DOUBLE below.
				return AppField.FLOAT;
			case Types.FLOAT:
			case Types.DOUBLE:
			case Types.NUMERIC:
			case Types.DECIMAL:
				// NUMERIC and DECIMAL lose any digits beyond double precision.
				return AppField.DOUBLE;
			case Types.DATE:
			case Types.TIME:
			case Types.TIMESTAMP:
			case Types.TIMESTAMP_WITH_TIMEZONE:
				return AppField.DATE;
			case Types.LONGVARCHAR:
			case Types.LONGNVARCHAR:
				return AppField.TEXT;
			case Types.CLOB:
			case Types.NCLOB:
				return AppField.LONGSTRING;
			default:
				// Every other type, including binary and unknown ones, transfers as STRING.
				return AppField.STRING;
		}
	}
}
