package com.hp.ifc.da;

/**
 * SQL Server specific SQL texts.
 */
class AppSqlTextsLibSqlServer extends AppSQLTextsLib
{
	public static final String REVISION = "$Revision: 12 $";

	/**
	 * Only fields whose SQL Server text differs from the default are overwritten here; everything
	 * else keeps the inherited value.
	 */
	AppSqlTextsLibSqlServer()
	{
		sNullTestOperator      = "ISNULL(";

		sOuterJoinOperator     = "";
		// CASE replaces DECODE, so the comma separators become WHEN, THEN and ELSE keywords and
		// the closure becomes END.
		sCaseOperator          = "CASE ";
		sCaseIfOperator        = " WHEN ";
		sCaseThenOperator      = " THEN ";
		sCaseDefaultOperator   = " ELSE ";
		sCaseClosure           = " END";

		sConvNumericOperator   = " CAST(";
		sConvNumericClosure    = " AS NUMERIC)";

		sConvCharacterOperator = " CAST(";
		sConvCharacterClosure  = " AS CHAR)";

		sConvDateOperator      = " CONVERT(DATETIME,";
		// Style 120 reads yyyy-mm-dd hh:mi:ss.
		sConvDateClosure       = ",120)";
		// A typed NULL stands in for the empty string.
		sEmptyStringValue       = " CAST(NULL AS CHAR)";

		sYearOperator          = "CONVERT(VARCHAR,DATEPART(YYYY,";
		sYearClosure           = "))";

		// MM
		sMonthOperator          = "SUBSTRING(CONVERT(VARCHAR,";
		// Style 112 gives yyyymmdd, so characters 5 and 6 are the month: 20010203 gives "02".
		sMonthClosure           = ",112),5,2)";

		sQuarterOperator         = "CONVERT(VARCHAR,DATEPART(Q,";
		sQuarterClosure          = "))";

		sWeekOperator          = "RIGHT('0'+CONVERT(VARCHAR,DATEPART(WW,";
		// A '0' is prepended and the last two characters are kept, so week 5 becomes "05" and week
		// 12 stays "12".
		sWeekClosure           = ")),2)";

                // ISO week uses the same WW datepart as the plain week
		sIsoWeekOperator          = "RIGHT('0'+CONVERT(VARCHAR,DATEPART(WW,";
		sIsoWeekClosure           = ")),2)";

		// YYYY.MM.DD
		sDateOperator          = "CONVERT(VARCHAR,";
		// Style 102 gives yyyy.mm.dd instead of the default space-separated layout.
		sDateClosure           = ",102)";

                sDayOfWeekOperator          = "CONVERT(VARCHAR,DATEPART(DW,";
		sDayOfWeekClosure           = "))";
                
                sHourOperator          = "SUBSTRING(CONVERT(VARCHAR,";
		// Style 114 starts with hh, so the first two characters are the hour, followed by ':00'.
		// Here + joins the strings instead of ||.
		sHourClosure           = ",114),1,2) + ':00'";
                

		sSystemDate            = "GETDATE()";
		sConcatenation         = "+";

		sLengthOperator        = "LEN(";
		sLengthClosure         = ")";

		// Views are created and dropped in the DBO schema, so both texts must carry the same
		// prefix.
		sDropView              = "DROP VIEW DBO.";
		sCreateView            = "CREATE VIEW DBO.";

                sConvAtTimezone = " CAST(";
                sConvAtTimezoneClose = " AS DECIMAL)";
                
		vVarchar = "VARCHAR";
		// SQL Server has no VARCHAR2, so it maps to VARCHAR; NVARCHAR2 likewise maps to NVARCHAR.
		vVarchar2 = "VARCHAR";
		vNVarchar2 = "NVARCHAR";
		vNumber = "DECIMAL";
		vDate = "DATETIME";
		vChar = "CHAR";
                vNChar = "NCHAR";
                vFloat = "FLOAT";
                vLong = "NTEXT";
	}

	/**
	 * SQL Server rules for data type conversion.

	 CURSOR1		CURSOR2			Conversion rule
	 CHAR		CHAR			no conversion needed
	 CHAR		VARCHAR			CURSOR2 to CHAR or CURSOR1 to VARCHAR
	 CHAR		DATETIME		NA
	 CHAR		FLOAT			NA
	 VARCHAR		CHAR			CURSOR1 to VARCHAR
	 VARCHAR		VARCHAR			no conversion needed
	 VARCHAR		DATETIME		NA
	 VARCHAR		FLOAT			NA
	 INT		INT			no conversion needed
	 INT		SMALLINT/TINYINT	CURSOR2 to INT
	 INT		MONEY			CURSOR2 to INT
	 INT		DECIMAL(p,s)/NUMERIC(p,s)	CURSOR2 to INT(if (dec=0) otherwise cursor1 to DECIMAL)
	 INT		FLOAT			CURSOR1 to INT
	 INT		MONEY/REAL/FLOAT/ 	CURSOR1 to MONEY(?)
	 BINARY/VARBINARY	CURSOR1 to NUMERICorDECIMAL
	 DECIMAL/NUMERIC		CURSOR2 to DECIMAL/NUMERIC
	 DECIMAL/NUMERIC		REAL/FLOAT		CURSOR2 to DECIMAL/NUMERIC
	 DECIMAL/NUMERIC		CHAR/VARCHAR		CURSOR2 to NUMERIC
	 DATETIME		DATETIME/SMALL DATETIME	no conversion needed
	 */
}
