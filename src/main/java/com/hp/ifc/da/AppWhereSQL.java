package com.hp.ifc.da;

import com.hp.ifc.rep.AppConnectionInfo;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.db.AppColumnInfo;
import com.hp.ifc.types.AppCalendar;
import com.hp.ifc.types.AppOID;

/**
 *
 * Class collecting methods dealing with where clause building for AppSQL classes.
 *
 **/
abstract class AppWhereSQL {

	private int 			iDialect;
	protected AppSQL 		oProcessor;
	protected AppSQLTextsLib 	oLib;
	/**
	 * Enumerations with more values than this are split into several IN lists by
	 * processEnumeration; it must stay above zero, or distribute divides by zero.
	 */
	protected int			maxSizeOfEnumerationOperator = 512;
	static public final String REVISION = "$Revision: 29 $";


    
    /**
	 *
	 * Creates an AppWhereSQL object for given dialect.
	 * 
	 * @param sDialect RDBMS
	 *
	 */
	AppWhereSQL(int sDialect){
		iDialect 	= sDialect;
		// The dialect indexes the texts table, so it has to be a valid index into
		// AppSQL.sqlTextsClass or construction fails.
		oLib		= AppSQL.sqlTextsClass[sDialect];
	}

	/**
	 *
	 * Constructs a column reference, optionally prefixed with the alias,
	 * wrapped in a function and in the upper-case tool.
	 * 
	 * @param sACLprefix alias
	 * @param oColumnInfoACL ACL column
	 * @param addAlias if reference to alias required
	 * @param toupper if <code>upper</code> tool required
	 * @param iFunction function code applied to the column
	 *
	 * @return a string to use in construction of the SQL where clause.
	 * @see #getColumn(String, String, boolean, int)
	 *
	 */
	String getNakedLeftWhere (String sACLprefix, 
							  AppColumnInfo oColumnInfoACL, 
							  boolean addAlias,
							  boolean toupper,
							  int iFunction){
		StringBuffer sb = new StringBuffer(30);

		if (toupper) {
			sb.append(oLib.sToUpperString);
		}
		sb.append(getColumn(sACLprefix, oColumnInfoACL.getName(), addAlias, iFunction));

		if (toupper) {
			sb.append(oLib.sToUpperStringClosure);
		}

		sb.append(oLib.sSpace);
		
		return sb.toString();
	}
	
	/**
	 *
	 * Creates the opening part of a condition: logical operator, prefix,
	 * left brace and column.
	 * 
	 * @param operator logical operator code (1 = AND, 2 = OR, otherwise none)
	 * @param sTable table (alias)
	 * @param sColumn column name
	 * @param sACLcol prefix placed before the left brace
	 * @param args value of the condition
	 * @param addAlias if reference to alias required
	 * @param fullJoin if outer join mod required
	 * @param nullPermitted if "<code>IS NULL</code>" allowed
	 *
	 * @return a string to use in construction of the SQL where clause.
	 * @see #getTextWhere(Object, boolean)
	 *
	 */
	String getLeftWhere (int operator, 
						 String sTable, 
						 String sColumn, 
						 StringBuffer sACLcol, 
						 Object args,
						 boolean addAlias,
						 boolean fullJoin,
						 boolean nullPermitted){
		StringBuffer logicalParameter = getColumn(sTable,  sColumn,  addAlias);
		StringBuffer sb = new StringBuffer(30);

		/**
		 * The following code building the resulting sql String.
		 **/
		sb.append(getLogicalOperator(operator)).
		append(sACLcol).
		append(oLib.sLeftBrace).
		append(logicalParameter);

		// The IS NULL alternative is added only when a value is present and nulls are permitted,
		// so the column may be null or match the value that follows.
		if (args != null && nullPermitted){
			sb.append(oLib.sSpace).
				append(oLib.sEqualityNullOperator).
				append(oLib.sNullValue).
				append(oLib.sSpace).
				append(oLib.sOrOperator).
				append(logicalParameter);
		}
		
		// The outer join marker goes right after the column, before the comparison, so the result
		// reads like "AND (T.C(+) = ...".
		if (fullJoin) {
			sb.append(oLib.sOuterJoinOperator);
		}
		
		sb.append(oLib.sSpace);
		
		return sb.toString();
	}


	/**
	 * Opening part of a condition without value and without "<code>IS NULL</code>" alternative.
	 * 
	 * @see #getLeftWhere(int, String, String, StringBuffer, Object, boolean, boolean, boolean)
	 */
	String getLeftWhere (int operator, 
						 String sTable, 
						 String sColumn, 
						 StringBuffer sACLcol, 
						 boolean addAlias,
						 boolean fullJoin){

		return getLeftWhere (operator, sTable, sColumn, sACLcol, null, addAlias, fullJoin, false);
		
	}
	
	/**
	 *
	 * Opening part of a condition with an empty prefix.
	 * 
	 * @see #getLeftWhere(int, String, String, StringBuffer, Object, boolean, boolean, boolean)
	 */
	String getLeftWhere (int operator, 
						 String table, 
						 String sColumn,
						 boolean addAlias,
						 boolean fullJoin){
		return getLeftWhere (operator, table, sColumn, new StringBuffer(), null, addAlias, fullJoin, false);
	}


	/** 
	 * 
	 * @return "<code>)</code>"
	 */
	String getRightWhere (){
		return oLib.sRightBrace;
	}

	/**
	 * @return a logical operator (1 = AND, 2 = OR, otherwise empty)
	 */
	String getLogicalOperator(int operator){
		String sLogicalOperator = "";

		switch (operator) {
			case 1:
				sLogicalOperator = oLib.sAndOperator;
				break;

			case 2:
				sLogicalOperator = oLib.sOrOperator;
				break;

			default:
				break;
		}

		return sLogicalOperator;
	}

	/**
	 * 
	 * @return equality operator, or inequality operator if negated
	 */
	String getEqualityOperator(boolean isNot){
		return (isNot ? oLib.sNotEqualityOperator: oLib.sEqualityOperator);
	}

	/**
	 * 
	 * @return "<code>BETWEEN</code>" or "<code>NOT BETWEEN</code>"
	 */
	String getRangeOperator(boolean isNot) {
		// The negation prefix goes in front, giving for example NOT BETWEEN, NOT LIKE or NOT IN in
		// the methods below.
		return (isNot ? (oLib.sNotTextOperator + oLib.sRangeOpenOperator): oLib.sRangeOpenOperator);
	}

	/**
	 * 
	 * @return <code>LIKE</code>
	 */
	String getSimilarityOperator(boolean isNot) {
		return (isNot ? (oLib.sNotTextOperator + oLib.sLikeOperator): oLib.sLikeOperator);
	}

	/**
	 * 
	 * @return <code>IN</code>
	 */
	String getEnumerationOperator(boolean isNot) {
		return (isNot ? (oLib.sNotTextOperator + oLib.sEnumerationOperator): oLib.sEnumerationOperator);
	}

	/**
	 * 
	 * @return "<code>)</code>"
	 */
	String getEnumerationClosure() {
		return oLib.sRightBrace;
	}

	/**
	 * 
	 * @return system date expression of the RDBMS
	 */
	String getSystemDate(){
		return oLib.sSystemDate;
	}

	/**
	 * 
	 * @return appropriate comparator with null for given RDBMS
	 */
	String getNullCondition(boolean iNot){
		return (iNot ? (oLib.sEqualityNullOperator + oLib.sNotTextOperator + oLib.sNullValue): 
					(oLib.sEqualityNullOperator + oLib.sNullValue));
	}

	/**
	 * 
	 * @return column prefixed with table name if required or simple column otherwise
	 */
	StringBuffer getColumn(String table, String column, boolean addAlias){
			StringBuffer sb = new StringBuffer((addAlias ?  (table + ".") : ""));
			sb.append(column);
			return sb;
	}
	
	/**
	 * 
	 * @return column wrapped in the function given by its code, or the plain column
	 */
	String getColumn(String table, String column, boolean addAlias, int iFunction){
		// Zero or a negative code skips the switch and yields the plain, optionally aliased
		// column.
		if (iFunction > 0) {
			switch (iFunction) {
				case 1:
							return (oLib.sCountOperator +
							getColumn(table, column, addAlias) +
							oLib.sCountClosure); 
							
				case 2:
							return (oLib.sSumOperator +
							getColumn(table, column, addAlias) +
							oLib.sSumClosure); 
							
				case 3:
							return (oLib.sAvgOperator +
							getColumn(table, column, addAlias) +
							oLib.sAvgClosure);
							
				case 4: 
							return (oLib.sMinOperator +
							getColumn(table, column, addAlias) +
							oLib.sMinClosure); 
							
				case 5:
							return (oLib.sMaxOperator +
							getColumn(table, column, addAlias) +
							oLib.sMaxClosure);
							
				case 6:
							return (oLib.sDateOperator + 
							getColumn(table, column, addAlias) +
							oLib.sDateClosure); 
							
				case 7: 
							return (oLib.sYearOperator + 
							getColumn(table, column, addAlias) +
							oLib.sYearClosure);
							
				case 8:
							return (oLib.sQuarterOperator + 
							getColumn(table, column, addAlias) +
							oLib.sQuarterClosure);
							
				case 9: 
							return (oLib.sMonthOperator + 
							getColumn(table, column, addAlias) +
							oLib.sMonthClosure);
							
				case 10:
							return (oLib.sWeekOperator + 
							getColumn(table, column, addAlias) +
							oLib.sWeekClosure);
							
				case 11:
							return (oLib.sIsoWeekOperator + 
							getColumn(table, column, addAlias) +
							oLib.sIsoWeekClosure);
							
				// Codes 12 to 15, 17, 18 and 20 join two parts with the dialect concatenation and
				// a space literal, giving values like "2020 5".
				case 12: 
							return (oLib.sYearOperator + 
							getColumn(table, column, addAlias) +
							oLib.sYearClosure +
							oLib.sConcatenation + oLib.sSpaceStringValue + oLib.sConcatenation +
							oLib.sMonthOperator + 
							getColumn(table, column, addAlias) +
							oLib.sMonthClosure);
							
				case 13:
							return (oLib.sYearOperator + 
							getColumn(table, column, addAlias) +
							oLib.sYearClosure +
							oLib.sConcatenation + oLib.sSpaceStringValue + oLib.sConcatenation +
							oLib.sWeekOperator + 
							getColumn(table, column, addAlias) +
							oLib.sWeekClosure);
				
				case 14:
							return (oLib.sYearOperator + 
							getColumn(table, column, addAlias) +
							oLib.sYearClosure +
							oLib.sConcatenation + oLib.sSpaceStringValue + oLib.sConcatenation +
							oLib.sIsoWeekOperator + 
							getColumn(table, column, addAlias) +
							oLib.sIsoWeekClosure);
				
				case 15:
							return (oLib.sYearOperator + 
							getColumn(table, column, addAlias) +
							oLib.sYearClosure +
							oLib.sConcatenation + oLib.sSpaceStringValue + oLib.sConcatenation +
							oLib.sQuarterOperator + 
							getColumn(table, column, addAlias) +
							oLib.sQuarterClosure);
				
				case 16:
							return (oLib.sDayOfWeekOperator + 
							getColumn(table, column, addAlias) +
							oLib.sDayOfWeekClosure);

				case 17:
							return (oLib.sWeekOperator + 
							getColumn(table, column, addAlias) +
							oLib.sWeekClosure +
							oLib.sConcatenation + oLib.sSpaceStringValue + oLib.sConcatenation +
							oLib.sDayOfWeekOperator + 
							getColumn(table, column, addAlias) +
							oLib.sDayOfWeekClosure);
							
				case 18:
							return (oLib.sIsoWeekOperator + 
							getColumn(table, column, addAlias) +
							oLib.sIsoWeekClosure +
							oLib.sConcatenation + oLib.sSpaceStringValue + oLib.sConcatenation +
							oLib.sDayOfWeekOperator + 
							getColumn(table, column, addAlias) +
							oLib.sDayOfWeekClosure);

				case 19:
						return (oLib.sHourOperator + 
							getColumn(table, column, addAlias) +
							oLib.sHourClosure);


				case 20:
						return (oLib.sDayOfWeekOperator + 
							getColumn(table, column, addAlias) +
							oLib.sDayOfWeekClosure +
							oLib.sConcatenation + oLib.sSpaceStringValue + oLib.sConcatenation +
							oLib.sHourOperator + 
							getColumn(table, column, addAlias) +
							oLib.sHourClosure);
				case 21:
							return (oLib.sLengthOperator + 
								getColumn(table, column, addAlias) +
								oLib.sLengthClosure);
				// An unknown code falls back to the plain column rather than failing.
				default: return getColumn(table, addAlias, column).toString();
			}
		}

		return getColumn(table, addAlias, column).toString();
	}

	/**
	 * 
	 * @return column prefixed with table name if required or simple column otherwise
	 */
	StringBuffer getColumn(String table, boolean addAlias, String column){
			StringBuffer sb = new StringBuffer();
			if (addAlias) {
				sb.append(table + ".");
			}
			sb.append(column);
			return sb;
	}

	

	/**
	 *
	 * Creates a condition of the type <code>table1.column1 (+)= table2.column2 </code>
	 * referencing two columns from respectively two different tables.
	 *
	 * @param sTable1 table (or alias) containing column column1
	 * @param column1 left column in generated condition
	 * @param fullJoin whether a full join is to be generated
	 * @param sTable2 table (or alias) containing column column2
	 * @param column2 right column in generated condition
	 *
	 * @return a string to use in construction of the SQL where clause.
	 * @see #getRightWhere()
	 * @see #getTextWhere(Object, boolean)
	 * @see #getNullCondition(boolean)
	 *
	 */
	StringBuffer getRelationCondition(String sTable1,
					  String column1,
					  boolean fullJoin,
					  String sTable2,
					  String column2){
		// The first column is always aliased and prefixed with AND (code 1), and the right brace
		// closes the brace opened by getLeftWhere.
		StringBuffer sb = new StringBuffer(getLeftWhere(
									   1,
									   sTable1,
									   column1,
									   true,
									   fullJoin));
		sb.append(getEqualityOperator(false));
		sb.append(getColumn(sTable2, column2, true));
		sb.append(getRightWhere());
		
		return sb;
	}

	/**
	 * Builds an equality condition, or a <code>LIKE</code> condition if the value
	 * contains the wildcards <code>*</code> or <code>?</code>, which are translated
	 * to <code>%</code> and <code>_</code>.
	 * 
	 * @return something like 
	 * <code>LIKE 'pattern'</code>.
	 */
	StringBuffer getTextWhere(Object like, boolean isNot){
		StringBuffer sb = new StringBuffer();
		String text = oProcessor.toSql(like);
		int startPos = 0;
		
		// A parameter marker at the start of the text is skipped, so only the value itself is
		// checked for wildcards.
		if (oProcessor.useParameterQueries() && (
				text.startsWith(oLib.sParameter))){
			startPos = oLib.sParameter.length();
		}
		text = replaceWildcard(text);
		
		// Without '*' or '?' past the marker, the value is compared with the equality operator and
		// no translation takes place.
		if ((text.indexOf("*", startPos) == -1) &&
			(text.indexOf("?", startPos) == -1)) {
			sb.append(getEqualityOperator(isNot));
			sb.append(text);
		}
		else {
			sb.append(getSimilarityOperator(isNot));
			
			if (oProcessor.useParameterQueries() && (
					text.startsWith(oLib.sParameter))){
				sb.append(oLib.sParameter);
				// Only the text between the parameter markers is translated, so the markers keep
				// their original form.
				sb.append(text.substring(
						oLib.sParameter.length(), 
						text.length() - oLib.sParameterClosure.length()).
						replace('*', '%').
						replace('?', '_'));
				sb.append(oLib.sParameterClosure);
			}
			else {							
				sb.append(text.replace('*', '%').replace('?', '_'));
			}
		}
		return sb;
	}
	
	/**
	 * Hook for dialect-specific escaping of the pattern text; returns it unchanged by default.
	 */
	String replaceWildcard(String text) {		
		return text;
	}
	
	/**
	 * Method constructs part of SQL condition of the form 
	 * <code>'AppAttribute' 'InequalityOperator' 'value'</code>
	 * 
	 * @see #getWherePart(StringBuffer, int, Object, Object, boolean, boolean, int, AppColumnInfo, AppConnectionInfo)
	 * @return SQL code snippet
	 */
	StringBuffer getInequalityWhere (Object amount, 
				boolean isGreater,
				boolean isEqual,
				boolean isNot,
				boolean treatAsTimeStamp){
		AppSQLTextsLib tempAppSQLLib = oProcessor.getSQLLib();
		StringBuffer sb = new StringBuffer();
		// Negation flips the direction, for example NOT greater gives the smaller operator.
		sb.append(((!isGreater && isNot) || ((isGreater) && (!isNot))) ? tempAppSQLLib.sGreaterOperator
												   : tempAppSQLLib.sSmallerOperator);
		
		// Negation also flips whether the bound is included: NOT (x > 5) becomes x <= 5, and NOT
		// (x >= 5) becomes x < 5.
		sb.append(((!isNot && isEqual) || (isNot && (!isEqual))) ? tempAppSQLLib.sEqualityOperator
												    : tempAppSQLLib.sSpace);
		
		if (treatAsTimeStamp){
			sb.append(oProcessor.toSqlTimeStamp(amount));
		}
		else {
			sb.append(oProcessor.toSql(amount));
		}
		
		return sb;
	}


	/**
	 * For timestamps, <code>Integer</code> bounds are taken as day offsets from today.
	 * 
	 * @return something like <code>BETWEEN  'from' AND 'to' </code>
	 */
	StringBuffer getRangeWhere(Object from,
				Object to,
				boolean isNot,
				boolean treatAsTimeStamp){
		AppSQLTextsLib tempAppSQLLib 	= oProcessor.getSQLLib();
		int tempDaysFrom    	= 0;
		int tempDaysTo 			= 0;
		boolean bFromInteger    = false;
		boolean bToInteger 		= false;
		
		// An Integer bound counts as a day offset only when treatAsTimeStamp is set; otherwise it
		// is passed to toSql as it is.
		if (from instanceof Integer){
			bFromInteger 		= true;
			tempDaysFrom    	= ((Integer) from).intValue();
		}
		
		if (to instanceof Integer){
			bToInteger 			= true;
			tempDaysTo 			= ((Integer) to).intValue();
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append(getRangeOperator(isNot));
		
		if (treatAsTimeStamp) {
			if (bFromInteger) {
				AppCalendar currentCalendar = new AppCalendar();
				// An offset is taken from today's midnight. From -7 gives 00:00:00 seven days ago.
				AppCalendar calendarFrom = new AppCalendar(currentCalendar.getYear(),
									   currentCalendar.getMonth(),
									   currentCalendar.getDay(), 0, 0, 0);
				calendarFrom.addDays(tempDaysFrom);
				
				sb.append(oProcessor.toSqlTimeStamp(calendarFrom));
			}
			else {
				// A null bound on a timestamp range stands for the current moment.
				if (from == null){
					sb.append(oProcessor.toSqlTimeStamp(new AppCalendar()));
				}
				else {
					sb.append(oProcessor.toSqlTimeStamp(from));
				}
			}
		}
		else {
			sb.append(oProcessor.toSql(from));
		}
		
		sb.append(tempAppSQLLib.sRangeSeparator);
		
		if (treatAsTimeStamp) {
			if (bToInteger) {
				AppCalendar currentCalendar = new AppCalendar();
				AppCalendar calendarTo = new AppCalendar(currentCalendar.getYear(),
									 currentCalendar.getMonth(),
									 currentCalendar.getDay(), 0, 0, 0);
				// Stepping back one second before adding days makes an upper bound of 0 end at
				// 23:59:59 yesterday. A bound of 1 ends at the last second of today.
				calendarTo.addSeconds(-1L);
				calendarTo.addDays(tempDaysTo);
				
				sb.append(oProcessor.toSqlTimeStamp(calendarTo));
			}
			else {
				if (to == null){
					sb.append(oProcessor.toSqlTimeStamp(new AppCalendar()));
				}
				else {
					sb.append(oProcessor.toSqlTimeStamp(to));
				}
			}
		}
		else {
			sb.append(oProcessor.toSql(to));
		}
		
		return sb;
	}

	StringBuffer getWherePart(
			StringBuffer sbwhere,
			int iOperator,
			Object value,
			Object secondaryValue,
			boolean denied,
			boolean date,
			int caseSensitive,
			AppColumnInfo column,
			AppConnectionInfo conn){
		// The operator code -1 means the kind of condition is derived from the value types in
		// processWhere; any other code is decoded in analyzeWhere.
		if (iOperator == -1) { // no explicit operator: derived from the values
			return processWhere(sbwhere, value, secondaryValue, denied, date, caseSensitive, column, conn);
		}
		else {
			return analyzeWhere(sbwhere, iOperator, denied, value, secondaryValue, date, column);				
		}
	}

	protected StringBuffer analyzeWhere(
			StringBuffer sbwhere,
			int iOperator,
			boolean bDenied,
			Object oValue,
			Object oSecondValue,
			boolean bDate,
			AppColumnInfo oColumnInfo){
		// Classifies the operator code and builds the matching condition.
		boolean bUnaryOperator		= false;
		boolean bGreater 			= false;
		boolean bSmaller			= false;
		boolean bGreaterOrEqual		= false;
		boolean bSmallerOrEqual		= false;
		boolean bOpenRange 			= false;
		boolean bTakeAsString 		= false;
		boolean bNull 				= false;
		// A negated criterion is passed as the isNot flag to every builder below.
		boolean bAnd 				= bDenied;
		boolean bLike				= false;
		
		switch (iOperator){
			case 0:
			case 1:
				bUnaryOperator = true;
				break;
				
			case 2:
			case 35:
				bGreater = true;
				break;
				
			case 3:
			case 34:
				bSmaller = true;
				break;
				
			case 4:
				bGreaterOrEqual = true;
				break;
				
			case 5:
				bSmallerOrEqual = true;
				break;
				
			case 6:
			case 7:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 33:
				bOpenRange = true;
				break;
				
			case 8:
			case 9:
			case 25:
			case 26:
				bTakeAsString = true;
				break;
				
			case 11:
			case 12:
				bNull = true;
				break;
				
			case 30:
				bLike = true;
				break;
				
			default:
				// Any code outside the listed cases is rejected instead of producing partial SQL.
				throw new AppException("Invalid enumeration " + iOperator + " for class AppCriteriumOperator.");
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append(sbwhere.toString());
		
		// The order of the branches matters. Codes 8, 9, 25 and 26 with a String value go through
		// text matching; with any other value they go through the enumeration branch.
		if (bOpenRange) {
			// getting intervals
			sb.append(getRangeWhere(oValue, oSecondValue, bAnd, bDate));
		}
		else if (bTakeAsString && oValue instanceof String) {
			// treating strings in a different way...
			if (bDate){
				sb.append(getEqualityOperator(bAnd));
				sb.append(oProcessor.toSqlTimeStamp(oValue));
			} else {
				sb.append(getTextWhere(oValue, bAnd));
			}
		}
		else if (bNull) {
			sb.append(getNullCondition(bAnd));
		}
		else if (bTakeAsString) {
			// The enumeration builds the whole condition from the opening itself, so the copy made
			// above is thrown away. The value must be an Object array, or the cast fails.
			sb = new StringBuffer();
			sb.append(processEnumeration(sbwhere, (Object []) oValue, bAnd).toString());
		}
		else if (bUnaryOperator){
			
			sb.append(getEqualityOperator(bAnd));
			
			if (bDate){
				sb.append(oProcessor.toSqlTimeStamp(oValue));
			} else {
				sb.append(oProcessor.toSql(oValue));
			}
			
		}
		else if (bLike){
			
			sb.append(getSimilarityOperator(bAnd));
			
			if (bDate){
				sb.append(oProcessor.toSqlTimeStamp(oValue));
			} else {
				sb.append(oProcessor.toSql(oValue));
			}
			
		}
		else {
			// getting smaller or greater values
			sb.append(getInequalityWhere(oValue,
					((bGreater || bGreaterOrEqual) && (!bSmaller)),
					(bGreaterOrEqual || bSmallerOrEqual),
					bAnd,		
					bDate));
		}
		
		return sb;
	}


	/**
	 * Analyzes given extremes values to build enumerations 
	 * or simple where statements.
	 */
	protected StringBuffer processWhere(
			StringBuffer default_col,
			Object extreme1,
			Object extreme2,
			boolean denied,
			boolean date,
			int alternation,
			AppColumnInfo cInfo,
			AppConnectionInfo conn){	
		
		
		// The processor is looked up by dialect on first use, when none has been set.
		if (oProcessor == null){	oProcessor = AppSQL.sqlClass[iDialect];}
		
		// A second value, or a date with an Integer first value (a day offset), always gives a
		// range. Range takes priority over every other branch.
		boolean bGetRange = (extreme2 != null || (date & extreme1 instanceof Integer));
		// A null value or an empty AppOID array becomes an IS NULL check, not an empty IN list.
		boolean bGetEnumeration = (extreme1 == null ||
								   (extreme1 instanceof AppOID [] && ((AppOID [])extreme1).length == 0));
		boolean bGetText = (extreme1 instanceof String);
		// Exactly one AppOID falls through to the plain equality branch; only two or more produce
		// IN.
		boolean bUseSqlOr_AppOid = (extreme1 instanceof AppOID [] && ((AppOID [])extreme1).length > 1);
		boolean bUseSubselect = extreme1 instanceof AppQueryBuilder; 
		
		StringBuffer sb = new StringBuffer();
		sb.append(default_col.toString());
		
		if (bGetRange){
			sb.append(getRangeWhere(extreme1, extreme2, denied, date));
		}
		else if (alternation > 0 || ( bGetText && !date )) {
			// text values
			sb.append(getTextWhere(extreme1, denied));
		}
		else if (bGetEnumeration) {
			sb.append(getNullCondition(denied));
		}
		else if (bUseSqlOr_AppOid) {
			sb = new StringBuffer();
			sb.append(processEnumeration(default_col, (Object []) extreme1, denied).toString());
		}
		else if (bUseSubselect) {
			sb.append(getEnumerationOperator(denied));
			sb.append((String) ((AppQueryBuilder) extreme1).getSQLString()[0]);
			sb.append(getEnumerationClosure());
		} else {
			sb.append(getEqualityOperator(denied));
			
			if (date){
				sb.append(oProcessor.toSqlTimeStamp(extreme1));
			} else {
				sb.append(oProcessor.toSql(extreme1));
			}
		}
	
		return sb;
	}


	/**
	 * Builds an <code>IN</code> / <code>NOT IN</code> condition. Enumerations longer than
	 * <code>maxSizeOfEnumerationOperator</code> are split into chunks joined by
	 * <code>OR</code> (or <code>AND</code> if denied), like
	 * "(ATTRIBUTE IN (.,.,.) OR ATTRIBUTE IN (.,.,.) ...)".
	 * 
	 * @param sb - condition opening, like "ATTRIBUTE"
	 * @param extremes - values of the enumeration
	 * @param denied - whether the enumeration is negated
	 * @return SQL code snippet
	 */
	StringBuffer processEnumeration(StringBuffer sb, Object[] extremes, boolean denied){
		StringBuffer temp_sb = new StringBuffer();
		int sizeLimit = maxSizeOfEnumerationOperator;
		
		if (extremes != null && extremes.length > sizeLimit){
			
			// The part up to and including the first left brace, such as "AND (", is kept outside
			// the chunk list. Only the column part after it is repeated for each chunk.
			String temp_sLeftBraceFromSb = sb.toString().indexOf(oLib.sLeftBrace) >= 0 ?
					sb.toString().substring(0, sb.toString().indexOf(oLib.sLeftBrace) + 1) : "";
			
			
			String temp_s = sb.toString().indexOf(oLib.sLeftBrace) >= 0 ?
					sb.toString().substring(sb.toString().indexOf(oLib.sLeftBrace) + 1) : 
						sb.toString();
			
			Object[][] oPartsArray = distribute(
					extremes,
					sizeLimit);
	
			temp_sb.append(temp_sLeftBraceFromSb);
			temp_sb.append(oLib.sLeftBrace);
			
			for (int compile = 0; compile < oPartsArray.length; compile++){
				
				if (compile > 0) {
					temp_sb.append(oLib.sSpace);
					
					// Negated chunks are joined with AND: NOT IN (a) AND NOT IN (b) excludes every
					// value. Joining with OR would exclude none.
					if (denied) {
						temp_sb.append(oLib.sAndOperator);
					}
					else {
						temp_sb.append(oLib.sOrOperator);
					}
				}
				temp_sb.append(temp_s);
				temp_sb.append(getEnumerationOperator(denied) );
				temp_sb.append(oProcessor.toSql(oPartsArray[compile]));
				temp_sb.append(getEnumerationClosure());
			}
			
			temp_sb.append(oLib.sRightBrace);			
		}
		else { // it's just one in the chunk, no OR needed
			// This branch also receives null, which is passed straight to toSql.
			temp_sb.append(sb.toString());
			
			temp_sb.append(getEnumerationOperator(denied));
			
			temp_sb.append(oProcessor.toSql(extremes));
			
			temp_sb.append(getEnumerationClosure());
		}
		
		return temp_sb;
	}
	
	
	/**
	 * The values are split into chunks of at most 'with' elements, in order. For 1100 values and
	 * 512: chunks of 512, 512 and 76.
	 */
	private static Object[][] distribute(Object[] oInitialArray, int with){
		
		int iLength = oInitialArray.length;
		int iDiv = iLength / with;
		int iMod = iLength % with;
		
		int iQuantity;
		
		if (iMod == 0) {
			iQuantity 	= iDiv;
		}
		else {
			iQuantity = (iDiv + 1);
		} 	
		int iCountInitial 	= 0;
		Object[][] oPartsArray = new Object[iQuantity][];
		
		for (int i = 0; i < oPartsArray.length; i++){
			if ((i == (oPartsArray.length - 1)) && (iMod > 0)){
				oPartsArray[i] = new Object[iMod];
			}
			else {
				oPartsArray[i] = new Object [with];
			}
			
			int j = 0;
			while (j < with && iCountInitial < iLength){
				oPartsArray[i][j++] = oInitialArray [iCountInitial++];
			}
		}
		
		return oPartsArray;
	}

	protected AppSQLTextsLib getTextsLib() {
		return oLib;
	}

    
}
