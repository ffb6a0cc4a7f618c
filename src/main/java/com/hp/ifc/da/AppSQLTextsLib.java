package com.hp.ifc.da;

/**
 * This is the default class for the SQL library.
 */
abstract class AppSQLTextsLib
{
	/**
	 * Keyword expansion marker kept as a plain string; each subclass declares its own, which hides
	 * this one rather than overriding it.
	 */
	public static final String REVISION = "$Revision: 20 $";

	String sLeftBrace = "(";
	String sRightBrace = ")";
	String sSpace = " ";
	String sLineFeed = "\r\n";
	/**
	 * Single quote as a char; together with cUnicode it forms the N' prefix of a national string
	 * literal.
	 */
	char cQuote = 0x27;			// '
	char cUnicode = 0x4E;		// N

	// Basic SQL Language ..
	String sSelectOperator        = "SELECT ";
	String sFromOperator          = "FROM ";
	String sInsertOperator        = "INSERT INTO ";
	/**
	 * Closes the column list and opens the value list, so the column list must already have been
	 * opened with sLeftBrace.
	 */
	String sInsertValuesOperator  = ") VALUES (";
	String sUpdateOperator        = "UPDATE ";
	String sUpdateSetOperator     = "SET ";
	String sDeleteOperator        = "DELETE ";
	String sWhereOperator         = "WHERE ";
	/**
	 * Empty because the default dialect joins through the WHERE clause rather than a join keyword.
	 */
	String sJoinOperator          = "";
        /**
         * Appended after the outer side's column in a WHERE-clause join; cleared for SQL Server,
         * where this syntax does not exist.
         */
        String sOuterJoinOperator     = " (+)";
        String sANSIOuterJoin     = " LEFT OUTER JOIN ";
        String sANSIOuterJoinWhere     = " ON ";
        String sANSIInnerJoin     = " INNER JOIN ";
	/**
	 * Line breaks on both sides keep each unioned SELECT on its own line.
	 */
	String sUnionOperator         = "\r\nUNION ALL\r\n";
	String sAndOperator           = "AND ";
	String sOrOperator            = "OR ";
	String sNotEqualityOperator   = "!= ";
	String sNotTextOperator       = "NOT ";
	String sEqualityOperator      = "= ";
	String sEqualityNullOperator  = "IS ";
	String sRangeOpenOperator     = "BETWEEN ";
	String sLikeOperator          = "LIKE ";
	String sEnumerationOperator   = "IN (";
	String sEnumerationClosure    = ")";
	String sNullTestOperator      = "NVL(";
	String sNullTestClosure       = ")";

	/**
	 * DECODE takes arguments separated by commas, so the if, then and default parts below are all
	 * a single comma.
	 */
	String sCaseOperator          = "DECODE(";
	String sCaseIfOperator        = ",";
	String sCaseThenOperator      = ",";
	String sCaseDefaultOperator   = ",";
	String sCaseClosure           = ")";

	String sCountOperator         = "COUNT(";
	String sCountClosure          = ")";

	String sSumOperator           = "SUM(";
	String sSumClosure            = ")";

	String sAvgOperator           = "AVG(";
	String sAvgClosure            = ")";

	String sMinOperator           = "MIN(";
	String sMinClosure            = ")";

	String sMaxOperator           = "MAX(";
	String sMaxClosure            = ")";

	/**
	 * Convert the database date column into a YYYY string
	 */
	String sYearOperator          = "TO_CHAR(";
	String sYearClosure           = ",'YYYY')";

	/**
	 * Convert the database date column into a MM string
	 */
	String sMonthOperator         = "TO_CHAR(";
	String sMonthClosure          = ",'MM')";

	/**
	 * Convert the database date column into a YYYY MM DD string
	 */
	String sDateOperator          = "TO_CHAR(";
	String sDateClosure           = ",'YYYY MM DD')";

	/*
     * The following is an example of how to convert DATETIME into QUARTER and WEEK values. Note: Quarter returns a value 1 to 4. Week to return 05 for week 05.
	 */
	String sQuarterOperator       = "TO_CHAR(";
	String sQuarterClosure        = ",'Q')";

	String sWeekOperator          = "TO_CHAR(";
	String sWeekClosure           = ",'WW')";
        String sIsoWeekOperator          = "TO_CHAR(";
        String sIsoWeekClosure           = ",'IW')";
        
	String sDayOfWeekOperator          = "TO_CHAR(";
        String sDayOfWeekClosure           = ",'D')";

        
        /**
	 * Convert the database date column into an hour string (HH24:00)
	 */
	String sHourOperator         = "TO_CHAR(";
	/**
	 * The hour is followed by a literal ':00', so 14:35 yields "14:00".
	 */
	String sHourClosure          = ",'HH24') || ':00'";

	/**
	 * Group by slicing operator and column
	 */
	String sGroupBy               = "GROUP BY ";
	String sGroupBySeperator      = ",";

	/**
	 * Sort elements
	 */
	String sOrderBy               = "ORDER BY ";
	String sOrderBySeperator      = ",";

	String sOrderByAscending      = "ASC";
	String sOrderByDescending     = "DESC";

	/**
	 * Mathematical operators
	 */
	String sAddition              = " + ";
	String sSubtraction           = " - ";
	/**
	 * No trailing space here, so "=" can be appended to form ">=" or "<=".
	 */
	String sGreaterOperator       = " >";
	String sSmallerOperator       = " <";

	/**
	 * Text separators
	 */
	String sRangeSeparator        = " AND ";
	String sEnumerationSeparator  = ",";
	String sAliasSeparator        = ".";

	/**
	 * Type Conversion operators
	 */
	String sConvNumericOperator   = "TO_NUMBER(";
	String sConvNumericClosure    = ")";

	String sConvCharacterOperator = "TO_CHAR(";
	String sConvCharacterClosure  = ")";

	String sConvDateOperator      = "TO_DATE(";
	String sConvDateQuote         = "'";
	/**
	 * Date literals must be passed in this exact layout, for example '2001/02/03 14:05:09'.
	 */
	String sConvDateClosure       = ",'YYYY/MM/DD HH24:MI:SS')";

	/**
	 * System fixed values
	 */
	String sSystemDate            = "SYSDATE";
	String sNullValue             = "NULL";
	String sEmptyStringValue      = "''";
	String sSpaceStringValue      = "' '";
	String sEmptyNumberValue      = "NULL";
	String sCountSemiColumn       = "COUNT(*)";

	/**
	 * String functions
	 */
	String sToUpperString         = "UPPER(";
	String sToUpperStringClosure  = ")";

	String sLengthOperator        = "LENGTH(";
	String sLengthClosure         = ")";

	/**
	 * A number is expected right after this, giving aliases such as "AS C3".
	 */
	String sColumnAlias           = " AS C";
	String sColumnAliasAs         = " AS ";
	String sConcatenation         = "||";
	String sDropView              = "DROP VIEW ";
	String sCreateView            = "CREATE VIEW ";
	String sCreateViewClosure     = " AS ";
	String sStartViewName1        = "V";
	String sStartViewName2        = "_";
	String sViewObjectID          = "object_id";
	String sViewAddToEntityRef = "_object_id";
	/**
	 * Generated view names built from sStartViewName1 and sStartViewName2 must not exceed this
	 * many characters.
	 */
	int maxLengthViewName         = 30;
        
        /**
         * do not change this.
         */
        String sDivide = "/";

    /**
     * If true, queries are compiled with parameter placeholders instead of literal values.
     */
    boolean useParameterQueries = true;
    
    /**
     * character in sql statements that notify an unknown value.
     */
    String sParameter = "?";
    
    /**
     * Closure placed after a parameter placeholder.
     */
    String sParameterClosure = "\0";
    
    /**
     * Wrapper around time zone adjusted values; empty by default.
     */
    String sConvAtTimezone = "";
    /**
     * Both empty here, so no wrapper is emitted around time zone adjusted values unless a subclass
     * sets them.
     */
    String sConvAtTimezoneClose = "";
    
    
    /*
     * Library types prefixed "v".
     */
    
    String vVarchar = "VARCHAR";
    String vVarchar2 = "VARCHAR2";
    String vNVarchar2 = "NVARCHAR2";
    String vNChar = "NCHAR";
    String vNumber = "NUMBER";
    String vDate = "DATE";
    String vChar = "CHAR";
    String vFloat = "FLOAT";
    String vLong = "LONG";
}
