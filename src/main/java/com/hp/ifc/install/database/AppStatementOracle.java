/*
 * Converts Oracle SQL statements into Vectors led by a marker, turns such Vectors back into SQL
 * text, and reads an existing schema and its rows into Vectors of the same shapes. The filter*
 * methods parse one statement string. The make* methods walk a Vector in order and build text in
 * the inherited returnBuffer through the shared aEnum, tempString and tempArray fields, so one
 * make* call must finish before the next starts. makeSelectStatement keeps its own locals, which
 * lets other builders call it in the middle of their output. The fetch* methods query the data
 * dictionary into an AppBufferedVector, and the DBA helpers create and drop users and tablespaces.
 */
package com.hp.ifc.install.database;

import com.hp.ifc.install.common.AppBufferedVector;
import com.hp.ifc.install.common.AppDBLog;
import com.hp.ifc.install.common.AppMessage;
import com.hp.ifc.util.AppCLOB;
import com.hp.ifc.util.AppCompilerDirectives;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * Element 0 of every statement Vector is its marker. Each builder that takes a Vector clears
 * returnBuffer, skips that element and reads the rest in a fixed order, so a Vector from the
 * matching filter* or fetch* method must keep that order. The builders log exceptions and return
 * whatever text was built before the failure instead of throwing; in window mode most of them also
 * add one to the display's error counter.
 */
public class AppStatementOracle extends AppStatement implements IStatement {
	/**
	 * Set only through setManageLocally from openDBAConnection, using checkSystemTablespace's
	 * answer. It stays false when the DBA connection never opens or the version text matches none
	 * of the listed prefixes. createTablespace reads it to choose between TEMPORARY with TEMPFILE
	 * and local extent management, and DATAFILE with dictionary management.
	 */
	private boolean manageLocally;
	public static final String REVISION = "$Revision: 29 $";

	/**
	 * Fills the dialect tokens that the inherited builders concatenate. Every make* and filter*
	 * method reads these fields instead of literals, so changing a token here changes both parsing
	 * and output. For example, vSpace plus vFrom plus vSpace gives the " FROM " that
	 * filterSelectStatement searches for.
	 */
	public AppStatementOracle(int databaseType) {
		super.databaseType = databaseType;
		super.databaseProvider = "MSDAORA.1";
		super.databaseTypeName = "ORACLE";
		super.useDeleteCascadeConstraints = true;
		// Incompatible statements and comments.
		super.commentStrings[0] = "REM";
		super.commentStrings[1] = "PROMPT";
		super.commentStrings[2] = "SPOOL";
		super.commentStrings[3] = "SET SCAN";
		super.commentStrings[4] = "SET DEFINE";
		super.commentStrings[5] = "SET ECHO";

		// The entries from index 6 on are a dash run and single whitespace characters rather than
		// keywords. Together with the five above, they fill slots 0 to 10 of the inherited
		// commentStrings array.
		super.commentStrings[6] = "-----";
		super.commentStrings[7] = " ";
		super.commentStrings[8] = "\t";
		super.commentStrings[9] = "\r";
		super.commentStrings[10] = "\n";

		// Oracle Constants
		super.vReplace = "REPLACE";
		// Shared by two paths. makeInsertStatement wraps fetched date text in TO_DATE with this
		// mask, and openConnection sets the session NLS_DATE_FORMAT to the same mask, so dates
		// written by either route are read with one pattern.
		super.vDateFormat = "MM/DD/RR HH24:MI:SS";
		// Java patterns used to format DATE/TIME/TIMESTAMP values in fetchInsertStatement. They
		// must print text that vDateFormat can read back. "HH" is the 24-hour field, matching
		// HH24.
		super.vJDBCDateFormat = "MM/dd/yyyy";
		super.vJDBCTimeFormat = "HH:mm:ss";
		// Already holds the opening parenthesis, so makeInsertStatement appends only the value
		// text, a comma, the quoted mask and the closing ")".
		super.vToDate = "TO_DATE(";
		super.vTable = "TABLE";
		super.vTableSpace = "TABLESPACE";
		super.vLeftParentheses = "(";
		super.vRightParentheses = ")";
		super.vLeftBracket = "[";
		super.vRightBracket = "]";
		super.vEndStatement = ";";
		super.vColumnSeperator = ",";
		super.vValues = "VALUES";
		super.vUpdate = "UPDATE";
		super.vNewValueSet = "SET";
		super.vNewValueAssign = "=";
		// The single quote wraps literal values in both directions. fetchInsertStatement quotes
		// string and date values with it, and makeInsertStatement checks for it to decide where
		// the N prefix belongs.
		super.vValueStringBinder = "'";
		super.vSpace = " ";
		super.vDot = ".";
		super.vFor = "FOR";
		super.vWhere = "WHERE";
		super.vDelete = "DELETE";
		super.vAlterTable = "ALTER TABLE";
		super.vModify = "MODIFY";
		super.vAdd = "ADD";
		super.vOn = "ON";
		super.vSelect = "SELECT";
		super.vCreateTable = "CREATE TABLE";
		super.vCreateView = "CREATE VIEW";
		super.vInsert = "INSERT INTO";
		super.vCreateIndex = "CREATE INDEX";
		super.vCreateUniqueIndex = "CREATE UNIQUE INDEX";
		super.vCreateSynonym = "CREATE SYNONYM";
		super.vGrant = "GRANT";
		super.vTo = "TO";
		super.vFrom = "FROM";
		super.vOnDeleteCascade = "ON DELETE CASCADE";
		super.vDropTable = "DROP TABLE";
		super.vDropIndex = "DROP INDEX";
		super.vDropColumn = "DROP COLUMN";
		super.vTruncateTable = "TRUNCATE TABLE";
		super.vCascadeConstraints = "CASCADE CONSTRAINTS";
		super.vConstraint = "CONSTRAINT";
		super.vRename = "RENAME";

		super.vUsingIndex = "USING INDEX TABLESPACE";
		super.vVarchar = "VARCHAR";
		super.vVarchar2 = "VARCHAR2";
		super.vNVarchar2 = "NVARCHAR2";
		super.vNChar = "NCHAR";
		super.vNumber = "NUMBER";
		super.vDate = "DATE";
		super.vChar = "CHAR";
		super.vFloat = "FLOAT";
		super.vLong = "LONG";
		super.vCLOB = "CLOB";
		super.vStorage = "STORAGE";
		super.vStorageInitial = "INITIAL";
		super.vStorageNext = "NEXT";
		super.vStorageMin = "MINEXTENTS";
		super.vStorageMax = "MAXEXTENTS";
		super.vStorageIncrease = "PCTINCREASE";
		super.vDropConstraint = "DROP CONSTRAINT";
		super.vAddConstraint = "ADD CONSTRAINT";
		super.vForeignKey = "FOREIGN KEY";
		super.vPrimaryKey = "PRIMARY KEY";
		super.vReferences = "REFERENCES";
		super.vCommit = "COMMIT";
		super.vWithAdminOption = "WITH ADMIN OPTION";
		super.vTruncateTable = "TRUNCATE TABLE";
		super.vNotNull = "NOT NULL";
		// The c-prefixed names are the function texts used by makeConversionStatement. cSysdate is
		// also the text filterUpdateStatement searches for.
		super.cToChar = "TO_CHAR";
		super.cToDate = "TO_DATE";
		super.cSysdate = "SYSDATE";
	}

	/**
	 * Builds INSERT INTO text from marker and table, followed either by markerSelect and a select
	 * Vector, or by column names, markerValues and one entry per value. A value entry is a
	 * literal, null, markerDateFormat followed by the date text, markerConversionFunction followed
	 * by a String[], or a string starting with markerCLOB. With layout off, [marker, "T", "A",
	 * "B", markerValues, "'x'", "1"] gives INSERT INTO T(A,B)VALUES('x',1), or N'x' in place of
	 * 'x' when getUseUnicode is true.
	 */
	public String makeInsertStatement(Vector aDataVector) {
		// Collects CLOB texts in value order. Each one leaves a ? in the SQL, so a text's list
		// position matches its placeholder number when the list is handed to
		// setPreparedStatementValues below.
		List clobList = new ArrayList();
		try {
			returnBuffer.setLength(0);
			selectStatementFound = false;
			aEnum = aDataVector.elements();
			aEnum.nextElement();
			returnBuffer.append(vInsert);
			returnBuffer.append(vSpace);
			tempString = (String)aEnum.nextElement();
			returnBuffer.append(tempString);
			updateDisplay(tempString.toUpperCase());
			AppDBLog.logInserts("Inserting Data into:" + tempString);
			
			tempString = (String)aEnum.nextElement();
			// If the element after the table name is markerSelect, there is no column list, and
			// the statement becomes INSERT INTO T followed directly by the generated SELECT.
			if(tempString.equals(markerSelect)){
				selectStatementFound = true;
			} else {
			if(getMakeNiceLayout()){
				returnBuffer.append(vNewLine);
			}
			returnBuffer.append(vLeftParentheses);
			if(getMakeNiceLayout()){
				returnBuffer.append(vNewLine);
			}
			if(getMakeNiceLayout()){
				returnBuffer.append(vSpace);
			}
			returnBuffer.append(tempString);
			tempString = (String)aEnum.nextElement();
			if(tempString.equalsIgnoreCase(markerSelect)){
				selectStatementFound = true;
			}
			if(getMakeNiceLayout()){
				returnBuffer.append(vNewLine);
			}
			// Copies column names, each after a comma, until markerValues. Meeting markerSelect
			// instead ends the list, keeps the columns written so far, and switches to the INSERT
			// ... SELECT form.
			while(!tempString.equalsIgnoreCase(markerValues) && !selectStatementFound){
				returnBuffer.append(vColumnSeperator);
				returnBuffer.append(tempString);
				tempString = (String)aEnum.nextElement();
				if(getMakeNiceLayout()){
					returnBuffer.append(vNewLine);
				}
				if(tempString.equalsIgnoreCase(markerSelect)){
					selectStatementFound = true;
					break;
				}
			}
			returnBuffer.append(vRightParentheses);
			}
			if(selectStatementFound){
				// The element after markerSelect must be a Vector. makeSelectStatement builds into
				// its own buffer, so returnBuffer still holds the INSERT head at this point.
				tempString = makeSelectStatement((Vector)aEnum.nextElement());
				returnBuffer.append(vSpace);
				returnBuffer.append(tempString);		
			} else {
				if(getMakeNiceLayout()){
					returnBuffer.append(vNewLine);
				}
				returnBuffer.append(vValues);
				if(getMakeNiceLayout()){
					returnBuffer.append(vNewLine);
				}
				returnBuffer.append(vLeftParentheses);
				if(getMakeNiceLayout()){
					returnBuffer.append(vNewLine);
				}
				if(getMakeNiceLayout()){
					returnBuffer.append(vSpace);
				}
				tempString = (String)aEnum.nextElement();
				// A null entry goes through StringBuffer.append, which writes the four letters
				// null, so the value becomes SQL NULL.
				if(tempString == null){ // If value is null
					returnBuffer.append(tempString);
				} else if(tempString.equals(markerDateFormat)){ // Date Value
					tempString = (String)aEnum.nextElement();
					returnBuffer.append(vToDate + tempString + vColumnSeperator + vValueStringBinder + vDateFormat + vValueStringBinder + ")");
				} else if(tempString.equals(markerConversionFunction)){ // Conversion Function
			    	tempArray = (String[])(String[])aEnum.nextElement();
				    returnBuffer.append(makeConversionStatement(tempArray));
	        	} else if(tempString.startsWith(markerCLOB)){
	        		// CLOB values are bound through a placeholder, so no N prefix is written.
	        		processClobData(clobList, tempString, returnBuffer);
	        	} else {
				    // Only entries that start with a quote get the N prefix, so numbers and the
				    // text null stay bare. For example, 'abc' becomes N'abc' when getUseUnicode is
				    // true.
				    if(tempString.startsWith(vValueStringBinder) && getUseUnicode()){
				    	returnBuffer.append("N");
				    }
				    returnBuffer.append(tempString);
	        	}
				if(getMakeNiceLayout()){
					returnBuffer.append(vNewLine);
				}
				// Every remaining element is a value handled like the first, each preceded by a
				// comma. A date or conversion marker also consumes the element after it, so the
				// number of elements can exceed the number of columns.
				while(aEnum.hasMoreElements()){
					tempString = (String)aEnum.nextElement();
					returnBuffer.append(vColumnSeperator);
					if(tempString == null){ // If value is null
						returnBuffer.append(tempString);
					} else if(tempString.equals(markerDateFormat)){ // Date Value
						tempString = (String)aEnum.nextElement();
						returnBuffer.append(vToDate + tempString + vColumnSeperator + vValueStringBinder + vDateFormat + vValueStringBinder + ")");
					} else if(tempString.equals(markerConversionFunction)){ // Conversion Function
						tempArray = (String[])(String[])aEnum.nextElement();
						returnBuffer.append(makeConversionStatement(tempArray));
					} else if(tempString.startsWith(markerCLOB)){
						processClobData(clobList, tempString, returnBuffer);
					} else {
						if(tempString.startsWith(vValueStringBinder) && getUseUnicode()){
							returnBuffer.append("N");
						}
						returnBuffer.append(tempString);
					}
					if(getMakeNiceLayout()){
						returnBuffer.append(vNewLine);
					}
				}
				returnBuffer.append(vRightParentheses);
			}
			if(getMakeNiceLayout()){
				returnBuffer.append(vNewLine);
			}
		} catch(Exception aEx){
			AppDBLog.writeLog("Error in makeInsertStatement !" + tempString, aEx);
		}
		// Runs after the catch as well, so CLOB values collected before a failure are still
		// registered. A non-empty list marks the statement as prepared and passes the texts in ?
		// order.
		if(clobList.size()!=0) {
			isPreparedStatement = true;
			setPreparedStatementValues((String[])clobList.toArray(new String[] {}));
		}

		if (AppCompilerDirectives.DEBUGCLOB)
			AppDBLog.writeLog("CLOB", "return from makeInsertStatement");
		return new String(returnBuffer);
	}

	/**
	 * Moves one CLOB value out of the SQL text. The value goes into clobList, and a single ? goes
	 * into the statement at the current position, so the value's length never affects the SQL
	 * length.
	 */
	private static void processClobData(List clobList, String aClobText, StringBuffer sql) {
		if (AppCompilerDirectives.DEBUGCLOB)
			AppDBLog.writeLog("CLOB", "this is a clob, \r\n\t" + aClobText);

		// Drops the first seven characters and the last character of the entry before storing it.
		// The kept text is what gets bound to the placeholder.
		clobList.add( aClobText.substring(7, aClobText.length()-1) );
		sql.append("?");
		
	}

	/**
	 * Expects marker, view name, markerSelect and a select Vector, the shape built by
	 * filterCreateViewStatement and fetchCreateViewStatement. It writes CREATE VIEW name, two
	 * spaces, AS, and then the generated SELECT.
	 */
	public String makeCreateViewStatement(Vector aDataVector) {
		try {
			returnBuffer.setLength(0);
			aEnum = aDataVector.elements();
			aEnum.nextElement();
			returnBuffer.append(vCreateView);
			returnBuffer.append(vSpace);
			tempString = (String)aEnum.nextElement();
			AppDBLog.writeLog("Creating View:" + tempString.toUpperCase());
			returnBuffer.append(tempString);
			returnBuffer.append(vSpace);
			returnBuffer.append(" AS ");
			updateDisplay(tempString.toUpperCase());			
			// Skips markerSelect without checking it; the next element is cast to Vector.
			aEnum.nextElement();
			String selectStatement = makeSelectStatement((Vector)aEnum.nextElement());
			returnBuffer.append(selectStatement);
		} catch(Exception aEx){
			AppDBLog.writeLog("Error in makeCreateViewStatement !" + tempString, aEx);
		}
		return new String(returnBuffer);
	}

	/**
	 * Expects marker, table name, one String[] per column (name, type code, size, extra text), an
	 * array whose name is null, then optionally vStorage with extent values, as
	 * fetchCreateTableStatement writes. A column ["A", code, "10,2", "NOT NULL"] becomes A
	 * <type>(10,2) NOT NULL, with the type text taken from getDataType.
	 */
	public String makeCreateTableStatement(Vector aDataVector) {
		try {
			returnBuffer.setLength(0);
			aEnum = aDataVector.elements();
			aEnum.nextElement();
			returnBuffer.append(vCreateTable);
			returnBuffer.append(vSpace);
			tempString = (String)aEnum.nextElement();
			returnBuffer.append(tempString);
			AppDBLog.writeLog("Creating Table:" + tempString);
			updateDisplay(tempString.toUpperCase());
			if(getMakeNiceLayout()){
				returnBuffer.append(vNewLine);
			}
			returnBuffer.append(vLeftParentheses);
			returnBuffer.append(vSpace);
			if(getMakeNiceLayout()){
				returnBuffer.append(vNewLine);
			}
			// A ClassCastException here means element 2 is not a column array. The element after
			// it is then taken as the select Vector, its text is appended after the opening
			// parenthesis, and the method returns with that text, skipping the column loop and the
			// storage steps.
			try {
   			    tempArray = (String[])(String[])aEnum.nextElement();
			} catch (ClassCastException Ex) {
			   // CREATE TABLE xx AS SELECT
			   Vector selectVector = (Vector)aEnum.nextElement();
			   returnBuffer.append(makeSelectStatement(selectVector));
			   return new String(returnBuffer);
			}
			// Writes the current column and only then reads the next element, so the loop always
			// emits the array read before it. A comma is written only when the next array has a
			// non-null name, which keeps a trailing comma out of the list.
			while(aEnum.hasMoreElements()){
				returnBuffer.append(tempArray[0]);
				returnBuffer.append(vSpace);
				tempString = getDataType(tempArray[1]);
				returnBuffer.append(tempString);
				if(tempArray[2] != null){
					returnBuffer.append(vLeftParentheses);
					returnBuffer.append(tempArray[2]);
					returnBuffer.append(vRightParentheses);
				}
				if(tempArray[3] != null){
					returnBuffer.append(vSpace);
					returnBuffer.append(tempArray[3]);
					returnBuffer.append(vSpace);
				}
				tempArray = (String[])(String[])aEnum.nextElement();
				if(tempArray[0] == null){
					break;
				}
				returnBuffer.append(vColumnSeperator);
				if(getMakeNiceLayout()){
					returnBuffer.append(vNewLine);
				}
			}
			if(getMakeNiceLayout()){
				returnBuffer.append(vNewLine);
			}
			returnBuffer.append(vRightParentheses);
			returnBuffer.append(vSpace);
			// After the column list, only vStorage is understood; any other string is logged and
			// left out of the SQL.
			if(aEnum.hasMoreElements()){
				tempString = (String)aEnum.nextElement();
				if(tempString.startsWith(vStorage)){
					if(getMakeNiceLayout()){
						returnBuffer.append(vNewLine);
					}
					returnBuffer.append(vStorage);
					returnBuffer.append(vLeftParentheses);
					if(getMakeNiceLayout()){
						returnBuffer.append(vNewLine);
					}
					returnBuffer.append(vStorageInitial);
					returnBuffer.append(vSpace);
					// The extent numbers stored in the Vector after vStorage are never read. Every
					// value in the clause comes from getExtends, giving STORAGE(INITIAL i NEXT n
					// MINEXTENTS a MAXEXTENTS b PCTINCREASE p).
					AppExtends extents = getExtends(); //Get Default extents
					tempString = extents.initextent;
					returnBuffer.append(tempString);
					returnBuffer.append(vSpace);
					if(getMakeNiceLayout()){
						returnBuffer.append(vNewLine);
					}
					returnBuffer.append(vStorageNext);
					returnBuffer.append(vSpace);
					tempString = extents.nextextent;
					returnBuffer.append(tempString);
					returnBuffer.append(vSpace);
					if(getMakeNiceLayout()){
						returnBuffer.append(vNewLine);
					}
					returnBuffer.append(vStorageMin);
					returnBuffer.append(vSpace);
					tempString = extents.minextent;
					returnBuffer.append(tempString);
					returnBuffer.append(vSpace);
					if(getMakeNiceLayout()){
						returnBuffer.append(vNewLine);
					}
					returnBuffer.append(vStorageMax);
					returnBuffer.append(vSpace);
					tempString = extents.maxextent;
					returnBuffer.append(tempString);
					returnBuffer.append(vSpace);
					if(getMakeNiceLayout()){
						returnBuffer.append(vNewLine);
					}
					returnBuffer.append(vStorageIncrease);
					returnBuffer.append(vSpace);
					tempString = extents.pctincrease;
					returnBuffer.append(tempString);
					if(getMakeNiceLayout()){
						returnBuffer.append(vNewLine);
					}
					returnBuffer.append(vRightParentheses);
				} else {
					AppDBLog.writeLog("Error, unknown information in vector !" + tempString);
				}
			}
			if(getMakeNiceLayout()){
				returnBuffer.append(vNewLine);
			}
		} catch(Exception aEx){
			AppDBLog.writeLog("Error in makeCreateTableStatement !" + tempString, aEx);
			// In window mode, the failure also raises the error counter shown on the display. Its
			// field text is parsed, increased by one and written back, so a field showing 4 then
			// shows 5.
			if(!getConsole()){
				tempString = getDisplay().getErrorCount().getFieldText();
				int errorCount = Integer.parseInt(tempString);
				errorCount++;
				getDisplay().getErrorCount().setFieldText(Integer.toString(errorCount));
			}
		}
		return new String(returnBuffer);
	}

	/**
	 * Expects marker, table name and, optionally, a where marker and the condition text. The where
	 * marker is skipped unchecked, so any third element turns on the WHERE clause. For example,
	 * [marker, "T", vWhere, "ID = 1"] gives DELETE T WHERE ID = 1.
	 */
	public String makeDeleteStatement(Vector aDataVector) {
		try{
			returnBuffer.setLength(0);
			aEnum = aDataVector.elements();
			aEnum.nextElement();
			returnBuffer.append(vDelete);
			returnBuffer.append(vSpace);
			tempString = (String)aEnum.nextElement();
			AppDBLog.writeLog("Deleting from Table:" + tempString.toUpperCase());
			updateDisplay(tempString.toUpperCase());
			returnBuffer.append(tempString);
			returnBuffer.append(vSpace);
			if(aEnum.hasMoreElements()){
				aEnum.nextElement();
				if(getMakeNiceLayout()){
					returnBuffer.append(vNewLine);
				}
				returnBuffer.append(vWhere);
				returnBuffer.append(vSpace);
				tempString = (String)aEnum.nextElement();
				returnBuffer.append(tempString);
			}
			if(getMakeNiceLayout()){
				returnBuffer.append(vNewLine);
			}
		} catch(Exception aEx){
			AppDBLog.writeLog("Error in makeDeleteStatement !" + tempString, aEx);
			if(!getConsole()){
				tempString = getDisplay().getErrorCount().getFieldText();
				int errorCount = Integer.parseInt(tempString);
				errorCount++;
				getDisplay().getErrorCount().setFieldText(Integer.toString(errorCount));
			}
		}
		return new String(returnBuffer);
	}

	/**
	 * Builds ALTER TABLE T ADD CONSTRAINT PK PRIMARY KEY(C1,C2) from marker, table,
	 * markerAddConstraint, constraint name, markerPrimaryKey and the columns, the layout
	 * fetchPrimaryKeyStatement writes. Every element after markerPrimaryKey is a column. A missing
	 * marker in either position is logged, and the text stops after the part already written.
	 */
	public String makePrimaryKeyStatement(Vector aDataVector) {
		try{
			returnBuffer.setLength(0);
			aEnum = aDataVector.elements();
			aEnum.nextElement();
			returnBuffer.append(vAlterTable);
			returnBuffer.append(vSpace);
			tempString = (String)aEnum.nextElement();
			returnBuffer.append(tempString);
			returnBuffer.append(vSpace);
			if(getMakeNiceLayout()){
				returnBuffer.append(vNewLine);
			}
			tempString = (String)aEnum.nextElement();
			if(tempString.equals(markerAddConstraint)){
				returnBuffer.append(vAddConstraint);
				returnBuffer.append(vSpace);
				tempString = (String)aEnum.nextElement();
				returnBuffer.append(tempString);
				returnBuffer.append(vSpace);
				AppDBLog.writeLog("Creating Primary Key Constraint:" + tempString);
				updateDisplay(tempString.toUpperCase());
				tempString = (String)aEnum.nextElement();
				if(tempString.equals(markerPrimaryKey)){
					returnBuffer.append(vPrimaryKey);
					returnBuffer.append(vLeftParentheses);
					tempString = (String)aEnum.nextElement();
					returnBuffer.append(tempString);
					while(aEnum.hasMoreElements()){
						returnBuffer.append(vColumnSeperator);
						tempString = (String)aEnum.nextElement();
						returnBuffer.append(tempString);
					}
					returnBuffer.append(vRightParentheses);
					returnBuffer.append(vSpace);
				} else {
					AppDBLog.writeLog("Unsupported entry with Alter Table Primary Key statement:" + tempString);
				}
			} else {
				AppDBLog.writeLog("Unsupported entry with Alter Table Primary Key statement:" + tempString);
			}
			if(getMakeNiceLayout()){
				returnBuffer.append(vNewLine);
			}
		} catch(Exception aEx){
			AppDBLog.writeLog("Error in makePrimaryKeyStatement !" + tempString);
			if(!getConsole()){
				tempString = getDisplay().getErrorCount().getFieldText();
				int errorCount = Integer.parseInt(tempString);
				errorCount++;
				getDisplay().getErrorCount().setFieldText(Integer.toString(errorCount));
			}
		}
		return new String(returnBuffer);
	}

	/**
	 * Builds a foreign key from marker, table, markerAddConstraint, name, markerForeignKey, the
	 * key columns, markerReference, the referenced table, its columns and an optional
	 * markerOnDeleteCascade. With layout off, [m, "T", add, "FK", fk, "A", markerReference, "R",
	 * "X", cascade] gives ALTER TABLE T ADD CONSTRAINT FK  FOREIGN KEY(A)REFERENCES R(X) ON DELETE
	 * CASCADE.
	 */
	public String makeForeignKeyStatement(Vector aDataVector) {
		try{
			returnBuffer.setLength(0);
			aEnum = aDataVector.elements();
			aEnum.nextElement();
			returnBuffer.append(vAlterTable);
			returnBuffer.append(vSpace);
			tempString = (String)aEnum.nextElement();
			returnBuffer.append(tempString);
			returnBuffer.append(vSpace);
			if(getMakeNiceLayout()){
				returnBuffer.append(vNewLine);
			}
			tempString = (String)aEnum.nextElement();
			if(tempString.equals(markerAddConstraint)){
				returnBuffer.append(vAddConstraint);
				returnBuffer.append(vSpace);
				tempString = (String)aEnum.nextElement();
				returnBuffer.append(tempString);
				returnBuffer.append(vSpace);
				AppDBLog.writeLog("Creating Foreign Key Constraint:" + tempString);
				updateDisplay(tempString.toUpperCase());
				tempString = (String)aEnum.nextElement();
				if(tempString.equals(markerForeignKey)){
					returnBuffer.append(vSpace);
					returnBuffer.append(vForeignKey);
					if(getMakeNiceLayout()){
						returnBuffer.append(vNewLine);
					}
					returnBuffer.append(vLeftParentheses);
					if(getMakeNiceLayout()){
						returnBuffer.append(vNewLine);
					}
					// The first key column is written without looking at it, so at least one
					// column must come before markerReference. Later columns get a comma in front
					// until the marker appears.
					tempString = (String)aEnum.nextElement();
					returnBuffer.append(tempString);
					tempString = (String)aEnum.nextElement();
					while(!tempString.equals(markerReference)){
						returnBuffer.append(vColumnSeperator);
						returnBuffer.append(tempString);
						tempString = (String)aEnum.nextElement();
					}
					if(getMakeNiceLayout()){
						returnBuffer.append(vNewLine);
					}
					returnBuffer.append(vRightParentheses);
					if(getMakeNiceLayout()){
						returnBuffer.append(vNewLine);
					}
					returnBuffer.append(vReferences);
					returnBuffer.append(vSpace);
					if(getMakeNiceLayout()){
						returnBuffer.append(vNewLine);
					}
					tempString = (String)aEnum.nextElement();
					returnBuffer.append(tempString);//tablename
					// After the reference marker come the referenced table and then its columns,
					// up to the cascade marker.
					if(aEnum.hasMoreElements()){
						tempString = (String)aEnum.nextElement();
						// When the Vector ends after the referenced table, no column list is
						// written. When markerOnDeleteCascade follows the table directly, only the
						// cascade clause is added.
						if(!tempString.equals(markerOnDeleteCascade)){
							if(getMakeNiceLayout()){
								returnBuffer.append(vNewLine);
							}
							returnBuffer.append(vLeftParentheses);
							if(getMakeNiceLayout()){
								returnBuffer.append(vNewLine);
							}
							returnBuffer.append(tempString);//columnname
							while(aEnum.hasMoreElements()){
								tempString = (String)aEnum.nextElement();
								if(tempString.equals(markerOnDeleteCascade)){
									break;
								} else {
									if(getMakeNiceLayout()){
										returnBuffer.append(vNewLine);
									}
									returnBuffer.append(vColumnSeperator);
									returnBuffer.append(tempString);
								}
							}
							if(getMakeNiceLayout()){
								returnBuffer.append(vNewLine);
							}
							returnBuffer.append(vRightParentheses);
							// tempString still holds the element that ended the loop. The cascade
							// clause is therefore added only when the loop stopped on the marker
							// rather than at the end of the Vector.
							if(tempString.equals(markerOnDeleteCascade))
		{
								if(getMakeNiceLayout()){
									returnBuffer.append(vNewLine);
								}
								returnBuffer.append(vSpace);
								returnBuffer.append(vOnDeleteCascade);
							}
						} else {
							returnBuffer.append(vSpace);
							returnBuffer.append(vOnDeleteCascade);
						}
					}
				} else {
					AppDBLog.writeLog("Unsupported entry with Alter Table Foreign Key statement:" + tempString);
				}
			} else {
				AppDBLog.writeLog("Unsupported entry with Alter Table Foreign Key statement:" + tempString);
			}
			if(getMakeNiceLayout()){
				returnBuffer.append(vNewLine);
			}
		} catch(Exception aEx){
			AppDBLog.writeLog("Error in makeForeignKeyStatement !" + tempString);
			if(!getConsole()){
				tempString = getDisplay().getErrorCount().getFieldText();
				int errorCount = Integer.parseInt(tempString);
				errorCount++;
				getDisplay().getErrorCount().setFieldText(Integer.toString(errorCount));
			}
		}
		return new String(returnBuffer);
	}

	/**
	 * Handles four layouts after marker and table. These are markerAddConstraint with a primary or
	 * foreign key, markerDropConstraint with a name, markerAddColumn with column arrays, and
	 * markerModifyColumn with one array. Any other third element is logged, and the result is just
	 * ALTER TABLE T.
	 */
	public String makeAlterTableStatement(Vector aDataVector) {
		returnBuffer.setLength(0);
		try{
			aEnum = aDataVector.elements();
			aEnum.nextElement();
			returnBuffer.append(vAlterTable);
			returnBuffer.append(vSpace);
			tempString = (String)aEnum.nextElement();
			returnBuffer.append(tempString);
			returnBuffer.append(vSpace);
			if(getMakeNiceLayout()){
				returnBuffer.append(vNewLine);
			}
			// The table name is kept in the tablename field so that the later log lines of every
			// branch can name it.
			tablename = tempString;
			updateDisplay(tempString);//Indicate Table active through display
			tempString = (String)aEnum.nextElement();
			if(tempString.equals(markerAddConstraint)){
				returnBuffer.append(vAddConstraint);
				returnBuffer.append(vSpace);
				tempString = (String)aEnum.nextElement();
				returnBuffer.append(tempString);
				returnBuffer.append(vSpace);
				AppDBLog.writeLog("Altering Table:" + tablename + " adding constraint:" + tempString);
				tempString = (String)aEnum.nextElement();
				if(tempString.equals(markerPrimaryKey)){
					returnBuffer.append(vPrimaryKey);
					returnBuffer.append(vLeftParentheses);
					tempString = (String)aEnum.nextElement();
					returnBuffer.append(tempString);
					while(aEnum.hasMoreElements()){
						returnBuffer.append(vColumnSeperator);
						tempString = (String)aEnum.nextElement();
						returnBuffer.append(tempString);
					}
					returnBuffer.append(vRightParentheses);
				} else if(tempString.equals(markerForeignKey)){
					returnBuffer.append(vSpace);
					returnBuffer.append(vForeignKey);
					if(getMakeNiceLayout()){
						returnBuffer.append(vNewLine);
					}
					returnBuffer.append(vLeftParentheses);
					if(getMakeNiceLayout()){
						returnBuffer.append(vNewLine);
					}
					tempString = (String)aEnum.nextElement();
					returnBuffer.append(tempString);
					tempString = (String)aEnum.nextElement();
					while(!tempString.equals(markerReference)){
						returnBuffer.append(vColumnSeperator);
						returnBuffer.append(tempString);
						tempString = (String)aEnum.nextElement();
					}
					if(getMakeNiceLayout()){
						returnBuffer.append(vNewLine);
					}
					returnBuffer.append(vRightParentheses);
					if(getMakeNiceLayout()){
						returnBuffer.append(vNewLine);
					}
					returnBuffer.append(vSpace);
					returnBuffer.append(vReferences);
					returnBuffer.append(vSpace);
					if(getMakeNiceLayout()){
						returnBuffer.append(vNewLine);
					}
					tempString = (String)aEnum.nextElement();
					returnBuffer.append(tempString);//tablename
					if(aEnum.hasMoreElements()){
						tempString = (String)aEnum.nextElement();
						if(!tempString.equals(markerOnDeleteCascade)){
							if(getMakeNiceLayout()){
								returnBuffer.append(vNewLine);
							}
							returnBuffer.append(vLeftParentheses);
							if(getMakeNiceLayout()){
								returnBuffer.append(vNewLine);
							}
							returnBuffer.append(tempString);//columnname
							while(aEnum.hasMoreElements()){
								tempString = (String)aEnum.nextElement();
								if(tempString.equals(markerOnDeleteCascade)){
									break;
								} else {
									if(getMakeNiceLayout()){
										returnBuffer.append(vNewLine);
									}
									returnBuffer.append(vColumnSeperator);
									returnBuffer.append(tempString);
								}
							}
							if(getMakeNiceLayout()){
								returnBuffer.append(vNewLine);
							}
							returnBuffer.append(vRightParentheses);
							if(tempString.equals(markerOnDeleteCascade)){
								if(getMakeNiceLayout()){
									returnBuffer.append(vNewLine);
								}
								returnBuffer.append(vSpace);
								returnBuffer.append(vOnDeleteCascade);
							}
						} else {
							returnBuffer.append(vSpace);
							returnBuffer.append(vOnDeleteCascade);
						}
					}
				} else {
					AppDBLog.writeLog("Unsupported entry with Alter Table statement:" + tempString);
				}
			} else if(tempString.equals(markerDropConstraint)){
				returnBuffer.append(vDropConstraint);
				tempString = (String)aEnum.nextElement();
				returnBuffer.append(vSpace);
				returnBuffer.append(tempString);
				AppDBLog.writeLog("Altering Table:" + tablename + " dropping constraint:" + tempString);
			} else if (tempString.equals(markerAddColumn)) {
				// Writes ADD ( and then the first array: name, type text from getDataType, size in
				// parentheses, and extra text. For example, ["C", code, "20", null] gives ADD (C
				// <type>(20)).
				returnBuffer.append(vAdd);
				returnBuffer.append(vSpace);
				returnBuffer.append(vLeftParentheses);
				tempArray = (String[])(String[])aEnum.nextElement();
				returnBuffer.append(tempArray[0]);
				tempString = tempArray[0];
				AppDBLog.writeLog("Altering Table:" + tablename + " adding column:" + tempString);
				returnBuffer.append(vSpace);
				tempString = getDataType(tempArray[1]);
				returnBuffer.append(tempString);
				if(tempArray[2] != null){
					returnBuffer.append(vLeftParentheses);
					returnBuffer.append(tempArray[2]);
					returnBuffer.append(vRightParentheses);
				}
				if(tempArray[3] != null){
					returnBuffer.append(vSpace);
					returnBuffer.append(tempArray[3]);
				}
				// Each further element is tried as a column array. One that is not an array fails
				// the cast and is handled in the catch as a constraint.
				while(aEnum.hasMoreElements()){
					Object o = aEnum.nextElement();
					try{
      					tempArray = (String[])(String[])o;
						returnBuffer.append(vColumnSeperator);
						returnBuffer.append(tempArray[0]);
						returnBuffer.append(vSpace);
						tempString = getDataType(tempArray[1]);
						returnBuffer.append(tempString);
						if(tempArray[2] != null){
							returnBuffer.append(vLeftParentheses);
							returnBuffer.append(tempArray[2]);
							returnBuffer.append(vRightParentheses);
						}
					} catch (Exception e){
						//can only be a foreign key constraint definition
						tempString = (String)o;
						returnBuffer.append(vSpace);
						returnBuffer.append(vConstraint);
						returnBuffer.append(vSpace);
						// The catch consumes two more elements, the constraint name and the
						// referenced table, and writes CONSTRAINT name REFERENCES table. The
						// element that failed the cast is not written.
						tempString = (String)aEnum.nextElement();
						returnBuffer.append(tempString);
						returnBuffer.append(vSpace);
						returnBuffer.append(vReferences);
						returnBuffer.append(vSpace);
						tempString = (String)aEnum.nextElement();
						returnBuffer.append(tempString);
						returnBuffer.append(vSpace);
					}
				}
				returnBuffer.append(vRightParentheses);
			} else if (tempString.equals(markerModifyColumn)) {
				// Writes MODIFY name followed by the type and size. When the type slot is null, it
				// writes the size slot's text alone, without parentheses. The extra slot follows
				// after a space, so ["C", null, "X", null] gives MODIFY C X.
				returnBuffer.append(vModify);
				returnBuffer.append(vSpace);
				tempArray = (String[])(String[])aEnum.nextElement();
				tempString = tempArray[0];
				AppDBLog.writeLog("Altering Table:" + tablename + " modifying column:" + tempString);
				returnBuffer.append(tempArray[0]);
				returnBuffer.append(vSpace);
				if(tempArray[1] == null){
					returnBuffer.append(tempArray[2]);
				} else {
					tempString = getDataType(tempArray[1]);
					returnBuffer.append(tempString);
					if(tempArray[2] != null){
						returnBuffer.append(vLeftParentheses);
						returnBuffer.append(tempArray[2]);
						returnBuffer.append(vRightParentheses);
					}
				}
				if(tempArray[3] != null){
					returnBuffer.append(vSpace);
					returnBuffer.append(tempArray[3]);
				}
			} else {
				AppDBLog.writeLog("Unsupported entry with Alter Table statement:" + tempString);
			}			
			if(getMakeNiceLayout()){
				returnBuffer.append(vNewLine);
			}
		} catch(Exception aEx){
			if(!getConsole()){
				AppDBLog.writeLog("Error in makeAlterTableStatement !" + tempString);
				tempString = getDisplay().getErrorCount().getFieldText();
				int errorCount = Integer.parseInt(tempString);
				errorCount++;
				getDisplay().getErrorCount().setFieldText(Integer.toString(errorCount));
			}
		}
		return new String(returnBuffer);
	}

	/**
	 * Expects marker, table, a second marker and the column, the layout filterAlterTableStatement
	 * builds for DROP COLUMN; element 2 is read and discarded. For example, [m, "T", m, "C"] gives
	 * ALTER TABLE T DROP COLUMN C.
	 */
	public String makeDropColumnStatement(Vector aDataVector) {
		try{
			returnBuffer.setLength(0);
			aEnum = aDataVector.elements();
			aEnum.nextElement();
			returnBuffer.append(vAlterTable);
			returnBuffer.append(vSpace);
			tempString = (String)aEnum.nextElement();
			returnBuffer.append(tempString);
			returnBuffer.append(vSpace);
			if(getMakeNiceLayout()){
				returnBuffer.append(vNewLine);
			}
			tablename = tempString;
			updateDisplay(tempString);//Indicate Table active through display
			tempString = (String)aEnum.nextElement();
			returnBuffer.append(vDropColumn);
			returnBuffer.append(vSpace);
			tempString = (String)aEnum.nextElement();
			returnBuffer.append(tempString);
			AppDBLog.writeLog("Dropping column:" + tempString.trim());
			if(getMakeNiceLayout()){
				returnBuffer.append(vNewLine);
			}
		} catch(Exception aEx){
			if(!getConsole()){
				AppDBLog.writeLog("Error in makeDropColumnStatement !" + tempString);
				tempString = getDisplay().getErrorCount().getFieldText();
				int errorCount = Integer.parseInt(tempString);
				errorCount++;
				getDisplay().getErrorCount().setFieldText(Integer.toString(errorCount));
			}
		}
		return new String(returnBuffer);
	}

	/**
	 * Expects marker, table, the SET text and, optionally, a where marker and condition; both
	 * texts pass through makeWhereClause. For example, [m, "T", "A = 1"] gives UPDATE T SET
	 * followed by makeWhereClause's result for A = 1.
	 */
	public String makeUpdateStatement(Vector aDataVector) {
		try{
			returnBuffer.setLength(0);
			aEnum = aDataVector.elements();
			aEnum.nextElement();
			returnBuffer.append(vUpdate);
			returnBuffer.append(vSpace);
			tempString = (String)aEnum.nextElement();
			AppDBLog.writeLog("Updating Table:" + tempString.toUpperCase());
			updateDisplay(tempString.toUpperCase());
			returnBuffer.append(tempString);
			returnBuffer.append(vSpace);
			if(getMakeNiceLayout()){
				returnBuffer.append(vNewLine);
			}
			returnBuffer.append(vNewValueSet);
			returnBuffer.append(vSpace);
			tempString = (String)aEnum.nextElement();
			returnBuffer.append(makeWhereClause(tempString));
			// Any fourth element turns on WHERE. That element is skipped unchecked, and the fifth
			// is the condition.
			if(aEnum.hasMoreElements()){
				aEnum.nextElement();
				if(getMakeNiceLayout()){
					returnBuffer.append(vNewLine);
				}
				returnBuffer.append(vWhere);
				returnBuffer.append(vSpace);
				tempString = (String)aEnum.nextElement();
				returnBuffer.append(makeWhereClause(tempString));
			}
			if(getMakeNiceLayout()){
				returnBuffer.append(vNewLine);
			}
		} catch(Exception aEx){
			if(!getConsole()){
				AppDBLog.writeLog("Error in makeUpdateStatement !" + tempString);
				tempString = getDisplay().getErrorCount().getFieldText();
				int errorCount = Integer.parseInt(tempString);
				errorCount++;
				getDisplay().getErrorCount().setFieldText(Integer.toString(errorCount));
			}
		}
		return new String(returnBuffer);
	}

	/**
	 * Expects marker, index name, table, one or more columns, then optionally markerTablespace, a
	 * tablespace name, a storage marker and five extent values, the order
	 * fetchCreateIndexStatement writes. [m, "ix", "T", "A", "B"] gives CREATE INDEX IX ON T(A,B),
	 * with the index name upper-cased; unique selects CREATE UNIQUE INDEX instead.
	 */
	public String makeCreateIndexStatement(Vector aDataVector, boolean unique) {
		try{
			returnBuffer.setLength(0);
			aEnum = aDataVector.elements();
			aEnum.nextElement();
			if(unique){
				returnBuffer.append(vCreateUniqueIndex);
			} else {
				returnBuffer.append(vCreateIndex);
			}
			returnBuffer.append(vSpace);
			tempString = (String)aEnum.nextElement();
			tempString = tempString.toUpperCase();
			returnBuffer.append(tempString);
			AppDBLog.writeLog("Creating Index:" + tempString);
			updateDisplay(tempString.toUpperCase());
			returnBuffer.append(vSpace);
			if(getMakeNiceLayout()){
				returnBuffer.append(vNewLine);
			}
			returnBuffer.append(vOn);
			returnBuffer.append(vSpace);
			tempString = (String)aEnum.nextElement();
			returnBuffer.append(tempString);
			returnBuffer.append(vLeftParentheses);
			// The first column is written without a check, so at least one column must follow the
			// table name.
			tempString = (String)aEnum.nextElement();
			returnBuffer.append(tempString);
			while(aEnum.hasMoreElements()){
				tempString = (String)aEnum.nextElement();
				if(tempString.equalsIgnoreCase(markerTablespace)){
					break;
				} else {
					returnBuffer.append(vColumnSeperator);
					returnBuffer.append(tempString);
				}
			}
			returnBuffer.append(vRightParentheses);
			// The tablespace name stored in the Vector is read and dropped. The clause always
			// names getIndexTablespace, so rebuilt indexes go into the tablespace chosen for this
			// connection.
			if(aEnum.hasMoreElements()){
				tempString = (String)aEnum.nextElement();
				returnBuffer.append(vSpace);
				if(getMakeNiceLayout()){
					returnBuffer.append(vNewLine);
				}
				returnBuffer.append(vTableSpace);
				returnBuffer.append(vSpace);
				returnBuffer.append(getIndexTablespace());
				tempString = (String)aEnum.nextElement();
				// The element after the tablespace name must start with markerStorage for the
				// STORAGE clause to be written. That clause again takes every value from
				// getExtends rather than the five stored values.
				if(tempString.startsWith(markerStorage)){
					returnBuffer.append(vSpace);
					if(getMakeNiceLayout()){
						returnBuffer.append(vNewLine);
					}
					returnBuffer.append(vStorage);
					returnBuffer.append(vLeftParentheses);
					if(getMakeNiceLayout()){
						returnBuffer.append(vNewLine);
					}
					returnBuffer.append(vStorageInitial);
					returnBuffer.append(vSpace);
					AppExtends extents = getExtends(); //Get Default extents
					tempString = extents.initextent;
					returnBuffer.append(tempString);
					returnBuffer.append(vSpace);
					if(getMakeNiceLayout()){
						returnBuffer.append(vNewLine);
					}
					returnBuffer.append(vStorageNext);
					returnBuffer.append(vSpace);
					tempString = extents.nextextent;
					returnBuffer.append(tempString);
					returnBuffer.append(vSpace);
					if(getMakeNiceLayout()){
						returnBuffer.append(vNewLine);
					}
					returnBuffer.append(vStorageMin);
					returnBuffer.append(vSpace);
					tempString = extents.minextent;
					returnBuffer.append(tempString);
					returnBuffer.append(vSpace);
					if(getMakeNiceLayout()){
						returnBuffer.append(vNewLine);
					}
					returnBuffer.append(vStorageMax);
					returnBuffer.append(vSpace);
					tempString = extents.maxextent;
					returnBuffer.append(tempString);
					returnBuffer.append(vSpace);
					if(getMakeNiceLayout()){
						returnBuffer.append(vNewLine);
					}
					returnBuffer.append(vStorageIncrease);
					returnBuffer.append(vSpace);
					tempString = extents.pctincrease;
					returnBuffer.append(tempString);
					if(getMakeNiceLayout()){
						returnBuffer.append(vNewLine);
					}
					returnBuffer.append(vRightParentheses);
				} else {
					AppDBLog.writeLog("Error, unknown information in vector !" + tempString);
				}
			}
			if(getMakeNiceLayout()){
				returnBuffer.append(vNewLine);
			}
		} catch(Exception aEx){
			if(!getConsole()){
				AppDBLog.writeLog("Error in makeCreateIndexStatement !" + tempString);
				tempString = getDisplay().getErrorCount().getFieldText();
				int errorCount = Integer.parseInt(tempString);
				errorCount++;
				getDisplay().getErrorCount().setFieldText(Integer.toString(errorCount));
			}
		}
		return new String(returnBuffer);
	}

	public String makeCreateUniqueIndexStatement(Vector aDataVector) {
		return makeCreateIndexStatement(aDataVector, true);
	}

	public String makeCreateIndexStatement(Vector aDataVector) {
		return makeCreateIndexStatement(aDataVector, false);
	}

	/**
	 * Writes CREATE SYNONYM NAME FOR target, with the name upper-cased. When markerReference
	 * follows, the next element is the owner, and markerUsername there is replaced by
	 * referenceUsername. A dot joins the owner to the object, so [m, "s", markerReference,
	 * markerUsername, "T"] gives CREATE SYNONYM S FOR <referenceUsername>.T.
	 */
	public String makeCreateSynonymStatement(Vector aDataVector) {
		try{
			returnBuffer.setLength(0);
			aEnum = aDataVector.elements();
			aEnum.nextElement();
			returnBuffer.append(vCreateSynonym);
			returnBuffer.append(vSpace);
			tempString = (String)aEnum.nextElement();
			tempString = tempString.toUpperCase();
			returnBuffer.append(tempString);
			returnBuffer.append(vSpace);
			AppDBLog.writeLog("Creating Synonym:" + tempString);
			updateDisplay(tempString.toUpperCase());
			if(getMakeNiceLayout()){
				returnBuffer.append(vNewLine);
			}
			returnBuffer.append(vFor);
			returnBuffer.append(vSpace);
			tempString = (String)aEnum.nextElement();
			if(tempString.equalsIgnoreCase(markerReference)){
				tempString = (String)aEnum.nextElement();
				if(tempString.equalsIgnoreCase(markerUsername)){
					returnBuffer.append(referenceUsername);
				} else {
					returnBuffer.append(tempString);
				}
				returnBuffer.append(vDot);
				tempString = (String)aEnum.nextElement();
			}
			returnBuffer.append(tempString);
			if(getMakeNiceLayout()){
				returnBuffer.append(vNewLine);
			}
		} catch(Exception aEx){
			AppDBLog.writeLog("Error in makeCreateSynonymStatement !" + tempString);
			tempString = getDisplay().getErrorCount().getFieldText();
			int errorCount = Integer.parseInt(tempString);
			errorCount++;
			getDisplay().getErrorCount().setFieldText(Integer.toString(errorCount));
		}
		return new String(returnBuffer);
	}

	/**
	 * Writes GRANT PRIVILEGE ON OBJECT TO grantee, upper-casing privilege and object. A fourth
	 * element equal to markerUsername, in any case, becomes referenceUsername; any other text is
	 * used as the grantee. For example, [m, "select", "t", markerUsername] gives GRANT SELECT ON T
	 * TO <referenceUsername>.
	 */
	public String makeGrantStatement(Vector aDataVector) {
		try{
			returnBuffer.setLength(0);
			aEnum = aDataVector.elements();
			aEnum.nextElement();
			returnBuffer.append(vGrant);
			returnBuffer.append(vSpace);
			privilege = (String)aEnum.nextElement();
			privilege = privilege.toUpperCase();
			returnBuffer.append(privilege);
			returnBuffer.append(vSpace);
			if(getMakeNiceLayout()){
				returnBuffer.append(vNewLine);
			}
			returnBuffer.append(vOn);
			returnBuffer.append(vSpace);
			objectname = (String)aEnum.nextElement();
			objectname = objectname.toUpperCase();
			returnBuffer.append(objectname);
			updateDisplay(privilege + " ON " + objectname);

			returnBuffer.append(vSpace);
			if(getMakeNiceLayout()){
				returnBuffer.append(vNewLine);
			}
			returnBuffer.append(vTo);
			returnBuffer.append(vSpace);
			tempString = (String)aEnum.nextElement();
			if(tempString.equalsIgnoreCase(markerUsername)){
				AppDBLog.writeLog("Granting " + privilege + " ON " + objectname + " TO " + referenceUsername);
				returnBuffer.append(referenceUsername);
			} else {
				AppDBLog.writeLog("Granting " + privilege + " ON " + tempString);
				returnBuffer.append(tempString);
			}
			if(getMakeNiceLayout()){
				returnBuffer.append(vNewLine);
			}
		} catch(Exception aEx){
			AppDBLog.writeLog("Error in makeGrantStatement !" + tempString);
			tempString = getDisplay().getErrorCount().getFieldText();
			int errorCount = Integer.parseInt(tempString);
			errorCount++;
			getDisplay().getErrorCount().setFieldText(Integer.toString(errorCount));
		}
		return new String(returnBuffer);
	}

	/**
	 * Expects marker, the select columns, markerSelectTable, the table list and, optionally,
	 * markerWhere with the condition, as filterSelectStatement builds. With layout off, [m, "A",
	 * "B", markerSelectTable, "T"] gives SELECT A,B FROM T.
	 */
	public String makeSelectStatement(Vector aDataVector) {
		// The local buffer, enumeration and tempString shadow the inherited fields. Callers in the
		// middle of building returnBuffer therefore keep their text and enumeration position.
		StringBuffer returnBuffer = new StringBuffer();
		String tempString = null;
		Object nothing = null;
		try{
			returnBuffer.setLength(0);
			Enumeration aEnum = aDataVector.elements();
			aEnum.nextElement(); //Marker
			returnBuffer.append(vSelect);
			returnBuffer.append(vSpace);
			if(getMakeNiceLayout()){
				returnBuffer.append(vNewLine);
			}
			tempString = (String)aEnum.nextElement();
			returnBuffer.append(tempString);
			if(getMakeNiceLayout()){
				returnBuffer.append(vNewLine);
			}
			tempString = (String)aEnum.nextElement();
			// Every element before markerSelectTable is a select column; markerSelectTable is
			// compared ignoring case.
			while(!tempString.equalsIgnoreCase(markerSelectTable)){
				returnBuffer.append(vColumnSeperator);
				returnBuffer.append(tempString);
				if(getMakeNiceLayout()){
					returnBuffer.append(vNewLine);
				}
				tempString = (String)aEnum.nextElement();
			}
			returnBuffer.append(vSpace);
			if(getMakeNiceLayout()){
				returnBuffer.append(vNewLine);
			}
			returnBuffer.append(vFrom);
			returnBuffer.append(vSpace);
			tempString = (String)aEnum.nextElement();
			returnBuffer.append(tempString);
			returnBuffer.append(vSpace);
			// After the first table, names are joined with commas until markerWhere appears. That
			// marker adds WHERE and the element after it, and stops the walk.
			if(aEnum.hasMoreElements()){
				tempString = (String)aEnum.nextElement();
				while(aEnum.hasMoreElements()){
					if(tempString.equalsIgnoreCase(markerWhere)){
						if(getMakeNiceLayout()){
							returnBuffer.append(vNewLine);
						}
						returnBuffer.append(vSpace);
						returnBuffer.append(vWhere);
						returnBuffer.append(vSpace);
						tempString = (String)aEnum.nextElement();
						returnBuffer.append(tempString);
						break;
					}
					returnBuffer.append(vColumnSeperator);
					returnBuffer.append(tempString);
					tempString = (String)aEnum.nextElement();
				}
			}
			if(getMakeNiceLayout()){
				returnBuffer.append(vNewLine);
			}
		} catch(Exception e){
			if(!getConsole()){
				AppDBLog.writeLog("Error in makeSelectStatement !" + tempString);
				int errorCount = Integer.parseInt(getDisplay().getErrorCount().getFieldText());
				errorCount++;
				getDisplay().getErrorCount().setFieldText(Integer.toString(errorCount));
			}
		}
		return new String(returnBuffer);
	}

	/**
	 * Writes DROP TABLE name and adds CASCADE CONSTRAINTS whenever any element follows the name.
	 * filterDropTableStatement puts markerCascadeConstraints there when the source text had
	 * anything after the table name.
	 */
	public String makeDropTableStatement(Vector aDataVector) {
		try{
			returnBuffer.setLength(0);
			aEnum = aDataVector.elements();
			aEnum.nextElement();
			returnBuffer.append(vDropTable);
			returnBuffer.append(vSpace);
			tempString = (String)aEnum.nextElement();
			updateDisplay(tempString.toUpperCase());
			returnBuffer.append(tempString);
			AppDBLog.writeLog("Dropping Table:" + tempString.toUpperCase());
			if(aEnum.hasMoreElements()){
				returnBuffer.append(vSpace);
				returnBuffer.append(vCascadeConstraints);
			}
			if(getMakeNiceLayout()){
				returnBuffer.append(vNewLine);
			}
		} catch(Exception aEx){
			if(!getConsole()){
				AppDBLog.writeLog("Error in makeDropTableStatement !" + tempString);
				tempString = getDisplay().getErrorCount().getFieldText();
				int errorCount = Integer.parseInt(tempString);
				errorCount++;
				getDisplay().getErrorCount().setFieldText(Integer.toString(errorCount));
			}
		}
		return new String(returnBuffer);
	}

	/**
	 * Element 2 is the owner, which is read and dropped, so [m, "OWNER", "IX"] gives DROP INDEX
	 * IX. The layout matches filterDropIndexStatement, which needs the owner.name form.
	 */
	public String makeDropIndexStatement(Vector aDataVector) {
		try{
			returnBuffer.setLength(0);
			aEnum = aDataVector.elements();
			aEnum.nextElement();
			returnBuffer.append(vDropIndex);
			returnBuffer.append(vSpace);
			tempString = (String)aEnum.nextElement();
			tempString = (String)aEnum.nextElement();
			returnBuffer.append(tempString);
			AppDBLog.writeLog("Dropping Index:" + tempString.toUpperCase());
			updateDisplay(tempString.toUpperCase());
			if(getMakeNiceLayout()){
				returnBuffer.append(vNewLine);
			}
		} catch(Exception aEx){
			if(!getConsole()){
				AppDBLog.writeLog("Error in makeDropIndexStatement !" + tempString);
				tempString = getDisplay().getErrorCount().getFieldText();
				int errorCount = Integer.parseInt(tempString);
				errorCount++;
				getDisplay().getErrorCount().setFieldText(Integer.toString(errorCount));
			}
		}
		return new String(returnBuffer);
	}

	/**
	 * For example, [marker, "T"] gives TRUNCATE TABLE T.
	 */
	public String makeTruncateTableStatement(Vector aDataVector) {
		try{
			returnBuffer.setLength(0);
			aEnum = aDataVector.elements();
			aEnum.nextElement();
			returnBuffer.append(vTruncateTable);
			returnBuffer.append(vSpace);
			tempString = (String)aEnum.nextElement();
			returnBuffer.append(tempString);
			updateDisplay(tempString.toUpperCase());
			AppDBLog.writeLog("Truncating Table:" + tempString);
			if(getMakeNiceLayout()){
				returnBuffer.append(vNewLine);
			}
		} catch(Exception aEx){
			if(!getConsole()){
				AppDBLog.writeLog("Error in makeTruncateTableStatement !" + tempString);
				tempString = getDisplay().getErrorCount().getFieldText();
				int errorCount = Integer.parseInt(tempString);
				errorCount++;
				getDisplay().getErrorCount().setFieldText(Integer.toString(errorCount));
			}
		}
		return new String(returnBuffer);
	}

	/**
	 * Expects marker, old name and new name, the layout filterRenameStatement builds.
	 */
	public String makeRenameStatement(Vector aDataVector) {
		try{
			returnBuffer.setLength(0);
			aEnum = aDataVector.elements();
			aEnum.nextElement();
			returnBuffer.append(vRename);
			returnBuffer.append(vSpace);
			tempString = (String)aEnum.nextElement();
			returnBuffer.append(tempString);
			String newName = (String)aEnum.nextElement();
			// Spaces go around TO, so this gives "RENAME old TO new".
			returnBuffer.append(vSpace);
			returnBuffer.append(vTo);
			returnBuffer.append(vSpace);
			returnBuffer.append(newName);
			AppDBLog.writeLog("Renaming Table:" + tempString + " to " + newName);
			updateDisplay("Renaming Table:" + tempString + " to " + newName);
			updateDisplay(tempString.toUpperCase());
			if(getMakeNiceLayout()){
				returnBuffer.append(vNewLine);
			}
		} catch(Exception aEx){
			if(!getConsole()){
				AppDBLog.writeLog("Error in makeRenameTableStatement !" + tempString);
				tempString = getDisplay().getErrorCount().getFieldText();
				int errorCount = Integer.parseInt(tempString);
				errorCount++;
				getDisplay().getErrorCount().setFieldText(Integer.toString(errorCount));
			}
		}
		return new String(returnBuffer);
	}

	/**
	 * Parses INSERT INTO text into the layout makeInsertStatement reads: markerInsert, upper-cased
	 * table, upper-cased columns, then either markerValues and the values, or markerSelect and a
	 * select Vector. Any exception sets errorshappend, is shown to the user, and returns the
	 * elements gathered so far.
	 */
	public Vector filterInsertStatement(String aGiven) {
		Vector insertVector = new Vector();
		int valueint = 0;
		String tempString = null;
		String[] tempArray = null;
		int stringint;
		try{
			aGiven = trimLineFeeds(aGiven);
			insertVector.addElement(markerInsert);
			// Cuts off the INSERT INTO keyword by length only, so the text must begin with exactly
			// that keyword after trimLineFeeds.
			tempString = aGiven.substring(vInsert.length()).trim();
			stringint = tempString.indexOf(vLeftParentheses);
			// A parenthesis anywhere after the keyword is taken as the start of the column list,
			// and the table name is the text before it. For example, "T (a, b) VALUES (...)" gives
			// table T and columns A and B.
			if(stringint >= 0){ //Column list given
				String tableName = tempString.substring(0,stringint);
				tempString = tempString.substring(tempString.indexOf(vLeftParentheses));
				String columnsAndValues = tempString;
				insertVector.addElement(tableName.toUpperCase().trim());
				tempString = tempString.substring(vLeftParentheses.length(),tempString.indexOf(vRightParentheses));
				stringint = tempString.indexOf(vColumnSeperator);
				while(stringint > 0){
					insertVector.addElement(tempString.substring(0,stringint).toUpperCase().trim());
					tempString = tempString.substring(stringint + vColumnSeperator.length());
					stringint = tempString.indexOf(vColumnSeperator);
				}
				insertVector.addElement(tempString.toUpperCase().trim());
				// The text after the column list's ) is searched for VALUES, ignoring case.
				// Without VALUES, valueint is -1 and the rest is handled as a SELECT.
				tempString = columnsAndValues.substring(columnsAndValues.indexOf(vRightParentheses) + vRightParentheses.length()).trim();
				valueint = tempString.toUpperCase().indexOf(vValues);
			} else {
				// With no parenthesis at all, the table name runs to the first space. The
				// remainder is treated as a SELECT, because valueint is forced to -1.
				stringint = tempString.toUpperCase().indexOf(vSpace);
				String tableName = tempString.substring(0,stringint);
				tempString = tempString.substring(stringint).trim();
				insertVector.addElement(tableName.toUpperCase().trim());
				valueint = -1;
			} 
			if(valueint >= 0){
				// Skips VALUES; trim removes any spacing between VALUES and "(".
				String valueList = tempString.substring(valueint + vValues.length()).trim();
				insertVector.addElement(markerValues);//VALUES
				// Drops the first character, which is taken to be (, and everything from the last
				// ) on.
				valueList = valueList.substring(vLeftParentheses.length(),valueList.lastIndexOf(vRightParentheses)).trim();//get only values
				// checkForConversionFunction returns a positive length when the list starts with a
				// conversion function. That head is stored as markerConversionFunction plus the
				// array from convertFunctionString; otherwise devideString cuts off the first
				// plain value.
				valueint = checkForConversionFunction(valueList);
				if(valueint > 0){ //Check for conversion function
					tempString = valueList.substring(0,valueint);
					valueList = valueList.substring(valueint);
					tempArray = convertFunctionString(tempString);
					insertVector.addElement(markerConversionFunction);
					insertVector.addElement(tempArray);
				} else {
					tempString = devideString(valueList);
					insertVector.addElement(tempString.trim());
				}
				// When the first value was the whole list, nothing remains. Otherwise the value
				// and one following character are removed, plus a leading comma if one is still
				// there.
				if(tempString.equals(valueList)){
					valueList = null;
				} else {
					valueList = valueList.substring(tempString.length() + 1).trim();
					if(valueList.startsWith(vColumnSeperator)){
						valueList = valueList.substring(vColumnSeperator.length());
					}
				}
				if(valueList != null){
					valueList = valueList.trim();
				}
				// Repeats the same head-cutting for each remaining value until valueList becomes
				// null, so values are added in their text order.
				while(valueList != null){
					valueint = checkForConversionFunction(valueList);
					if(valueint > 0){ //Check for conversion
						tempString = valueList.substring(0,valueint);
						if(!tempString.equals(valueList)){
							valueList = valueList.substring(valueint + 1).trim();
						} else {
							valueList = "";
						}
						tempArray = convertFunctionString(tempString.trim());
						insertVector.addElement(markerConversionFunction);
						insertVector.addElement(tempArray);
						if(valueList.equals("")){
							valueList = null;
						}
					} else {
						tempString = devideString(valueList);
						insertVector.addElement(tempString.trim());
						if(valueList.startsWith(vColumnSeperator)){
							valueList = valueList.substring(vColumnSeperator.length());
						}
						if(tempString.equals(valueList.trim())){
							valueList = null;
						} else {
							valueList = valueList.trim().substring(tempString.length() + 1).trim();
							if(valueList.startsWith(vColumnSeperator)){
								valueList = valueList.substring(vColumnSeperator.length());
							}
						}
					}
				}
			} else {//Stand Alone select statement
				insertVector.addElement(markerSelect);
				insertVector.addElement(filterSelectStatement(tempString));
			}
			insertVector.trimToSize();
		}catch(Exception aEx){
			errorshappend = true;
			AppDBLog.writeLog("Error in filterInsertStatement !" + aGiven, aEx);
			AppMessage.showError("Error in filterInsertStatement !" + aGiven);
			AppMessage.showError(aEx); 
		}
		return insertVector;
	}

	/**
	 * Parses CREATE VIEW text into marker, view name, markerSelect and the select Vector. The name
	 * runs up to " SELECT ", found ignoring case, and an AS inside that part ends the name. A
	 * leading AS is removed before the remainder goes to filterSelectStatement.
	 */
	public Vector filterCreateViewStatement(String aGiven) {
		Vector viewVector = new Vector();
		Object nothing = null;
		Object nothing2 = null;
		int seperatorloop = 0;
		String tempString = null;
		int stringint;
		try{
			aGiven = trimLineFeeds(aGiven);
			viewVector.addElement(markerCreateView);
			tempString = aGiven.substring(vCreateView.length());
			String viewname = tempString.substring(0,tempString.toUpperCase().indexOf(vSpace + vSelect + vSpace)); //Give viewname
			stringint = viewname.toUpperCase().indexOf("AS");
			if(stringint > 0){ //Resolves problem AS without Spaces
				viewname = viewname.substring(0,stringint);
			}
			viewVector.addElement(viewname.trim());
			tempString = tempString.substring(stringint).trim();
			viewVector.addElement(markerSelect);
			if(tempString.trim().toUpperCase().startsWith("AS")){
				tempString = tempString.substring(2);
			}
			viewVector.addElement(filterSelectStatement(tempString.trim()));
			viewVector.trimToSize();
		}catch(Exception aEx){
			errorshappend = true;
			AppDBLog.writeLog("Error in filterCreateViewStatement !" + aGiven, aEx);
			AppMessage.showError("Error in filterCreateViewStatement !" + aGiven);
			AppMessage.showError(aEx); 
		}
		return viewVector;
	}

	/**
	 * Parses SELECT text into markerSelect, the columns, markerSelectTable, the tables and,
	 * optionally, markerWhere with filterWhereClause's result. For example, "SELECT a, b FROM t"
	 * gives [markerSelect, "a", "b", markerSelectTable, "t"], with names keeping their case.
	 */
	public Vector filterSelectStatement(String aGiven) {
		Vector selectVector = new Vector();
		Object nothing = null;
		Object nothing2 = null;
		Object nothing3 = null;
		int conversionint = 0;
		String tempString = null;
		String tablename = null;
		String valuestring = null;
		int stringint;
		try{
			aGiven = trimLineFeeds(aGiven);
			selectVector.addElement(markerSelect);
			// A single leading ( is dropped so that subquery text can be passed in. The SELECT
			// keyword is then cut off by length.
			if(aGiven.startsWith(vLeftParentheses)){
				aGiven = aGiven.substring(1);
			}
			tempString = aGiven.substring(vSelect.length()); //Remove SELECT
			// The column list runs up to " FROM ", matched ignoring case. Text without that word
			// fails here, and the catch returns a Vector holding only markerSelect.
			String columnname = tempString.substring(0,tempString.toUpperCase().indexOf(vSpace + vFrom + vSpace));
			stringint = columnname.toUpperCase().indexOf(vColumnSeperator);
			while(stringint > 0){
				selectVector.addElement(columnname.substring(0,stringint).trim());
				columnname = columnname.substring(stringint + vColumnSeperator.length());
				stringint = columnname.toUpperCase().indexOf(vColumnSeperator);
			}
			selectVector.addElement(columnname.trim());
			selectVector.addElement(markerSelectTable);
			tempString = tempString.substring(tempString.toUpperCase().indexOf(vSpace + vFrom + vSpace) + (vSpace + vFrom + vSpace).length());
			// Without WHERE, the table text ends at the first ; or runs to the end. It is added as
			// one element, without splitting at commas.
			stringint = tempString.toUpperCase().indexOf(vWhere);
			if(stringint < 0){
				stringint = tempString.toUpperCase().indexOf(vEndStatement);
				if(stringint == -1){
					selectVector.addElement(tempString); //If no where statement, return only tablename
				} else {
					tablename = tempString.substring(0,stringint); //if no where statement, return only tablename
					tempString = tempString.substring(stringint);
					selectVector.addElement(tablename);
				}
			} else {
				tablename = tempString.substring(0,stringint);
				stringint = tablename.toUpperCase().indexOf(vColumnSeperator);
				while(stringint > 0){
					selectVector.addElement(tablename.substring(0,stringint).trim());
					tablename = tablename.substring(stringint + vColumnSeperator.length());
					stringint = tablename.toUpperCase().indexOf(vColumnSeperator);
				}
				selectVector.addElement(tablename.trim());
				stringint = tempString.toUpperCase().indexOf(vWhere);
				// WHERE must lie past position 0 for the condition to be added. The text passed on
				// still starts with the WHERE keyword.
				if(stringint > 0){
					valuestring = tempString.substring(stringint);
					selectVector.addElement(markerWhere);
					selectVector.addElement(filterWhereClause(valuestring));
				}
			}
			selectVector.trimToSize();
		}catch(Exception aEx){
			errorshappend = true;
			AppDBLog.writeLog("Error in filterSelectStatement !" + aGiven, aEx);
			AppMessage.showError("Error in filterSelectStatement !" + aGiven);
			AppMessage.showError(aEx); 
		}
		return selectVector;
	}

	/**
	 * Parses CREATE TABLE text into markerCreateTable, the upper-cased table name, one makeArray
	 * result per column, and then the array made from an empty string. Commas inside a column's
	 * parentheses do not split it. A STORAGE clause after the columns, or a table with no NOT NULL
	 * column, raises an exception; errorshappend is set and the elements gathered so far are
	 * returned.
	 */
	public Vector filterCreateStatement(String aGiven) {
		Vector createVector = new Vector();
		Object nothing = null;
		Object nothing2 = null;
		Object nothing3 = null;
		int conversionint = 0;
		String[] tempArray = new String[dataTypeArray];
		String tempString = null;
		String valuestring = null;
		int stringint;
		int valueint = 0;
		try{
			aGiven = trimLineFeeds(aGiven);
			createVector.addElement(markerCreateTable);
			tempString = aGiven.substring(vCreateTable.length());
			String tablename = tempString.substring(0,tempString.indexOf(vLeftParentheses));
			tempString = tempString.substring(tempString.indexOf(vLeftParentheses));
			if(tempString.startsWith(vLeftParentheses)){
				tempString = tempString.substring(vLeftParentheses.length());
			}
			createVector.addElement(tablename.toUpperCase().trim());
			stringint = tempString.indexOf(vColumnSeperator);
			// If a ( comes before the first comma, the split moves to the first comma after the
			// next ). For "A NUMBER(10,2), B ...", the first comma is at 11 and the ) at 13, so 11
			// + 1 + 13 - 11 gives 14, the comma after NUMBER(10,2).
			if(tempString.indexOf(vLeftParentheses)<stringint){
				valueint = tempString.indexOf(vRightParentheses);
				stringint = stringint + tempString.substring(valueint).indexOf(vColumnSeperator) + valueint - stringint;
			}
			// valueint is reused as a flag. It becomes 1 once any column's third or fourth slot
			// equals NOT NULL.
			valueint = 0; //FLAG !
			while(stringint > 0){
				tempArray = makeArray(tempString.substring(0,stringint).trim());
				if(tempArray == null){
					throw new Exception("TempArray is null !");
				} else {
					if(vNotNull.equals(tempArray[2])){
						valueint = 1; // Notnull Found
					}
					if(vNotNull.equals(tempArray[3])){
						valueint = 1; // Notnull Found
					}
					createVector.addElement(tempArray);
				}
				tempString = tempString.substring(stringint + vColumnSeperator.length());
				stringint = tempString.indexOf(vColumnSeperator);
				int parenthesesint = tempString.indexOf(vLeftParentheses);
				// Same adjustment inside the loop: stringint becomes the index of ) plus the
				// offset of the next comma after it.
				if(parenthesesint < stringint && parenthesesint >= 0){
					stringint = tempString.indexOf(vRightParentheses);
					stringint = stringint + tempString.substring(stringint).indexOf(vColumnSeperator) + stringint - stringint;
				}
			}
			// The remaining text holds the last column or a SELECT, and it is cut just after its
			// first ).
			stringint = tempString.indexOf(vRightParentheses) + 1; //For right parentheses
			valuestring = tempString.substring(0,stringint); //Maybe Select or last column
			if(valuestring.trim().toUpperCase().startsWith(vSelect)){
				createVector.addElement(markerSelect);
				createVector.addElement(filterSelectStatement(valuestring.trim()));
			} else {
				tempArray = makeArray(valuestring.trim());
				if(tempArray == null){
					throw new Exception("TempArray is null !");
				} else {
					if(vNotNull.equals(tempArray[2])){
						valueint = 1; // Notnull Found
					}
					if(vNotNull.equals(tempArray[3])){
						valueint = 1; // Notnull Found
					}
					valuestring = tempString.substring(valuestring.length()  + vRightParentheses.length()).trim();
					if(valuestring.startsWith(vRightParentheses)){
						valuestring = valuestring.substring(vRightParentheses.length()).trim();
					}
					createVector.addElement(tempArray);
				}
				// makeCreateTableStatement ends its column loop at the first array whose name is
				// null. This element sits in the slot where that end mark is read.
				createVector.addElement(makeArray(""));
				if(valuestring.startsWith(vStorage)){
					throw new Exception("Storage in table statement !");
				} else if (valueint == 0){
					throw new Exception("Table without NOT NULL constraint !");
				}
			}
			createVector.trimToSize();
		}catch(Exception aEx){
			errorshappend = true;
			AppDBLog.writeLog("Error in filterCreateStatement !" + aGiven, aEx);
			AppMessage.showError("Error in filterCreateStatement !" + aGiven);
			AppMessage.showError(aEx); 
		}
		return createVector;
	}

	/**
	 * Parses DELETE text into markerDelete and the table. When WHERE occurs anywhere, ignoring
	 * case, it also adds vWhere and filterWhereClause's result for the text after WHERE. Without
	 * WHERE the statement must contain ;, because the table name is cut there; otherwise the
	 * substring fails and the catch flags the error.
	 */
	public Vector filterDeleteStatement(String aGiven) {
		Vector deleteVector = new Vector();
		Object nothing = null;
		Object nothing2 = null;
		String tempString = null;
		String tablename = null;
		String valuestring = null;
		try{
			aGiven = trimLineFeeds(aGiven); //String just has one line
			deleteVector.addElement(markerDelete);
			tempString = aGiven.substring(vDelete.length());
			if(tempString.toUpperCase().indexOf(vWhere) >= 0){
				tablename = tempString.substring(0,tempString.toUpperCase().indexOf(vWhere));
				valuestring = tempString.substring(tempString.toUpperCase().indexOf(vWhere));
				deleteVector.addElement(tablename.trim());
				deleteVector.addElement(vWhere);
				deleteVector.addElement(filterWhereClause(valuestring.substring(vWhere.length())));
			} else {
				tablename = tempString.substring(0,tempString.toUpperCase().indexOf(vEndStatement));
				valuestring = tempString.substring(tempString.toUpperCase().indexOf(vEndStatement));
				deleteVector.addElement(tablename.trim());
			}
			deleteVector.trimToSize();
		}catch(Exception aEx){
			errorshappend = true;
			AppDBLog.writeLog("Error in filterDeleteStatement !" + aGiven, aEx);
			AppMessage.showError("Error in filterDeleteStatement !" + aGiven);
			AppMessage.showError(aEx); 
		}
		return deleteVector;
	}

	/**
	 * Parses UPDATE text into markerUpdate, the table, filterWhereClause's result for the SET list
	 * and, optionally, vWhere with the condition. The table name ends at " SET ", found ignoring
	 * case.
	 */
	public Vector filterUpdateStatement(String aGiven) {
		Vector updateVector = new Vector();
		Object nothing = null;
		Object nothing2 = null;
		Object nothing3 = null;
		int conversionint = 0;
		String tempString = null;
		int stringint;
		try{
			aGiven = trimLineFeeds(aGiven); //String just has one line
			updateVector.addElement(markerUpdate);
    		tempString = aGiven.substring(vUpdate.length()).trim();
			String tablename = tempString.substring(0,tempString.toUpperCase().indexOf(vSpace + vNewValueSet + vSpace));
			tempString = tempString.substring(tempString.toUpperCase().indexOf(vSpace + vNewValueSet + vSpace)).trim();
			updateVector.addElement(tablename.trim());
			if(tempString.toUpperCase().startsWith(vNewValueSet)){
				tempString = tempString.substring(vNewValueSet.length()).trim();
			} else {
				AppDBLog.writeLog("Unkwown entry after UPDATE tablename ! Statement:" + aGiven);
			}
			// Only the first SYSDATE, found ignoring case, is replaced by markerSysdate; any later
			// occurrence stays as written.
			stringint = tempString.toUpperCase().indexOf(cSysdate);
			if(stringint >= 0){// Substitute SYSDATE
				tempString = tempString.substring(0,stringint) + markerSysdate + tempString.substring(stringint + cSysdate.length()); 
			}
			// WHERE at index 0 would leave an empty SET list, so only a positive index splits the
			// text.
			stringint = tempString.toUpperCase().indexOf(vWhere);
			if(stringint > 0){
				updateVector.addElement(filterWhereClause(tempString.substring(0,stringint)));
				updateVector.addElement(vWhere);
				updateVector.addElement(filterWhereClause(tempString.substring(stringint).substring(vWhere.length())));
			} else {
				updateVector.addElement(filterWhereClause(tempString));
			}
			updateVector.trimToSize();
		}catch(Exception aEx){
			errorshappend = true;
			AppDBLog.writeLog("Error in filterUpdateStatement !" + aGiven, aEx);
			AppMessage.showError("Error in filterUpdateStatement !" + aGiven);
			AppMessage.showError(aEx); 
		}
		return updateVector;
	}

	/**
	 * Parses ALTER TABLE text after upper-casing all of it, so names and literal values come out
	 * in upper case. The word after the table name selects the branch: ADD CONSTRAINT with PRIMARY
	 * KEY or FOREIGN KEY, DROP CONSTRAINT, DROP COLUMN, ADD, or MODIFY. Anything else sets
	 * errorshappend and returns only the marker.
	 */
	public Vector filterAlterTableStatement(String aGiven) {
		Vector alterTableVector = new Vector();
		Object nothing = null;
		Object nothing2 = null;
		Object nothing3 = null;
		Object nothing4 = null;
		int conversionint = 0;
		String[] tempArray = new String[dataTypeArray];
		String tempString = null;
		int stringint;
		int valueint;
		try{
			aGiven = trimLineFeeds(aGiven);
			aGiven = aGiven.toUpperCase();
			alterTableVector.addElement(markerAlterTable);
			tempString = aGiven.substring(vAlterTable.length()).trim();
			String tablename = tempString.substring(0,tempString.toUpperCase().indexOf(vSpace));
			tempString = tempString.substring(tempString.toUpperCase().indexOf(vSpace)).trim();

			if(tempString.trim().toUpperCase().startsWith(vAddConstraint.trim())){
				alterTableVector.addElement(tablename.trim());
				tempString = tempString.substring(tempString.indexOf(vAddConstraint) + vAddConstraint.length()).trim();
				alterTableVector.addElement(markerAddConstraint);
				int indexOf = tempString.toUpperCase().indexOf(vSpace);
				String constraintName = tempString.substring(0,indexOf);
				tempString = tempString.substring(indexOf).trim();
				if(tempString.trim().toUpperCase().startsWith(vPrimaryKey.trim())){
					// The leading markerAlterTable is replaced by markerPrimaryKey, the first
					// element fetchPrimaryKeyStatement writes, so both sources give
					// makePrimaryKeyStatement the same shape. For example, "ALTER TABLE T ADD
					// CONSTRAINT PK PRIMARY KEY (A,B);" gives [markerPrimaryKey, "T",
					// markerAddConstraint, "PK", markerPrimaryKey, "A", "B"].
					alterTableVector.removeElementAt(0);
					alterTableVector.insertElementAt(markerPrimaryKey,0);
					alterTableVector.addElement(constraintName);
					alterTableVector.addElement(markerPrimaryKey);
					tempString = tempString.substring(tempString.indexOf(vPrimaryKey) + vPrimaryKey.length()).trim();
					if(tempString.startsWith(vLeftParentheses)){
						tempString = tempString.substring(vLeftParentheses.length());
					}
					stringint = tempString.indexOf(vColumnSeperator);
					while(stringint >= 0){
						alterTableVector.addElement(tempString.substring(0,tempString.indexOf(vColumnSeperator)).trim());
						tempString = tempString.substring(tempString.indexOf(vColumnSeperator) + vColumnSeperator.length());
						stringint = tempString.indexOf(vColumnSeperator);
					}
					tempString = tempString.trim();
					alterTableVector.addElement(tempString.substring(0,tempString.indexOf(vRightParentheses)).trim()); //Last Column Name
				} else if(tempString.trim().toUpperCase().startsWith(vForeignKey.trim())){
					// The same swap, to markerForeignKey. The key columns are taken from the text
					// between FOREIGN KEY and REFERENCES, with the last one cut at its ).
					alterTableVector.removeElementAt(0);
					alterTableVector.insertElementAt(markerForeignKey,0);
					alterTableVector.addElement(constraintName);
					alterTableVector.addElement(markerForeignKey);
					String fromColumns = tempString.substring(tempString.indexOf(vForeignKey) + vForeignKey.length()).trim();
					if(fromColumns.startsWith(vLeftParentheses)){
						fromColumns = fromColumns.substring(vLeftParentheses.length());
					}
					String allFromValue = fromColumns;
					int indexOfReference = fromColumns.indexOf(vReferences);
					fromColumns = fromColumns.substring(0,indexOfReference);
					stringint = fromColumns.indexOf(vColumnSeperator);
					while(stringint >= 0){
						alterTableVector.addElement(fromColumns.substring(0,fromColumns.indexOf(vColumnSeperator)).trim());
						fromColumns = fromColumns.substring(fromColumns.indexOf(vColumnSeperator) + vColumnSeperator.length());
						stringint = fromColumns.indexOf(vColumnSeperator);
					}
					fromColumns = fromColumns.trim();
					alterTableVector.addElement(fromColumns.substring(0,fromColumns.indexOf(vRightParentheses)).trim()); //Last Column Name
					alterTableVector.addElement(markerReference);
					tempString = allFromValue;
					tempString = tempString.substring(tempString.indexOf(vReferences) + vReferences.length());
					stringint = tempString.indexOf(vLeftParentheses);
					// With a ( after REFERENCES, the referenced table is the text before it, and
					// each referenced column follows. ON DELETE CASCADE anywhere after that adds
					// markerOnDeleteCascade, so "... REFERENCES R (X) ON DELETE CASCADE" adds "R",
					// "X" and the marker.
					if(stringint >=0){
						alterTableVector.addElement(tempString.substring(0,stringint).trim());
						tempString = tempString.substring(stringint);
						if(tempString.startsWith(vLeftParentheses)){
							tempString = tempString.substring(vLeftParentheses.length());
						}
						stringint = tempString.indexOf(vColumnSeperator);
						while(stringint >= 0){
							alterTableVector.addElement(tempString.substring(0,tempString.indexOf(vColumnSeperator)).trim());
							tempString = tempString.substring(tempString.indexOf(vColumnSeperator) + vColumnSeperator.length());
							stringint = tempString.indexOf(vColumnSeperator);
						}
						alterTableVector.addElement(tempString.substring(0,tempString.indexOf(vRightParentheses)).trim()); //Last Column Name
						if(tempString.indexOf(vOnDeleteCascade) >= 0){
							alterTableVector.addElement(markerOnDeleteCascade);
						}
					} else {
						// Without a column list, the table is the text before ON DELETE CASCADE.
						// When no cascade clause is present, it is the whole remainder minus a
						// trailing ;.
						stringint = tempString.indexOf(vOnDeleteCascade);
						if(stringint >= 0){
							alterTableVector.addElement(tempString.substring(0,stringint).trim());
							if(stringint >=0){
								alterTableVector.addElement(markerOnDeleteCascade);
							}
						} else {
							if(tempString.endsWith(vEndStatement)){
								tempString = tempString.substring(0, tempString.length() - vEndStatement.length());
							}
							alterTableVector.addElement(tempString);
						}
					}
				} else {
					errorshappend = true;
					AppDBLog.writeLog("Unsupported entry with Alter Table statement:" + aGiven);
				}
			} else if(tempString.trim().toUpperCase().startsWith(vDropConstraint.trim())){
				alterTableVector.addElement(tablename); //Tablename
				tempString = tempString.substring(tempString.indexOf(vDropConstraint) + vDropConstraint.length()); //Remove
				alterTableVector.addElement(markerDropConstraint);
				alterTableVector.addElement(tempString.substring(0,tempString.indexOf(vEndStatement)).trim()); //Remove End Statement Mark
			} else if (tempString.trim().toUpperCase().startsWith(vDropColumn.trim())){
				alterTableVector.removeElementAt(0); // Remove Altertable
				alterTableVector.insertElementAt(markerDropColumn,0); //mark Drop Column
				alterTableVector.addElement(tablename); //Tablename
				tempString = tempString.substring(tempString.indexOf(vDropColumn) + vDropColumn.length()); //Remove
				alterTableVector.addElement(markerDropColumn);
				alterTableVector.addElement(tempString.substring(0,tempString.indexOf(vEndStatement)).trim()); //Remove End Statement Mark
			} else if (tempString.trim().toUpperCase().startsWith(vAdd.trim())){
				alterTableVector.addElement(tablename); //Tablename
				tempString = tempString.substring(tempString.indexOf(vAdd) + vAdd.length()).trim(); //Remove
				if(tempString.startsWith(vLeftParentheses)){
					tempString = tempString.substring(vLeftBracket.length());
				}
				stringint = tempString.indexOf(vColumnSeperator);
				alterTableVector.addElement(markerAddColumn);
				if(stringint >= 0){
					valueint = tempString.indexOf(vLeftParentheses);
					// When the first ( comes before the first comma, and the first ) comes after
					// that comma, the text is taken as a single column with a size like (10,2).
					// The array is built up to that ), and the Vector is returned at once.
					if(valueint < stringint){// If contains brackets
						if(tempString.indexOf(vRightParentheses) > stringint && valueint < stringint){
							tempArray = makeArray(tempString.substring(0,tempString.indexOf(vRightParentheses) + 1).trim());
							if(tempArray == null){
								throw new Exception("TempArray is null !");
							} else {
								alterTableVector.addElement(tempArray);
							}
							alterTableVector.trimToSize();
							return alterTableVector;
						}
						stringint = stringint + tempString.substring(valueint).indexOf(vColumnSeperator) + valueint - stringint;
					}
					while(stringint > 0){
						tempArray = makeArray(tempString.substring(0,stringint).trim());
						if(tempArray == null){
							throw new Exception("TempArray is null !");
						} else {
							alterTableVector.addElement(tempArray); //Add Array
						}
						tempString = tempString.substring(stringint + vColumnSeperator.length());
						stringint = tempString.indexOf(vColumnSeperator);
						valueint = tempString.indexOf(vLeftParentheses);
						if(valueint < stringint && valueint >= 0){// If contains brackets
							stringint = tempString.indexOf(vRightParentheses);
							stringint = stringint + tempString.substring(stringint).indexOf(vColumnSeperator) + stringint - stringint;
						}
					}
					tempArray = makeArray(tempString.substring(0,tempString.indexOf(vRightParentheses)).trim());
					if(tempArray == null){
						throw new Exception("TempArray is null !");
					} else {
						alterTableVector.addElement(tempArray); //Add Last Array
					}
				} else {
					tempArray = makeArray(tempString.trim());
					if(tempArray == null){
						throw new Exception("TempArray is null !");
					} else {
						alterTableVector.addElement(tempArray); //Add Last Array
					}
					// A single added column whose text contains CONSTRAINT is rejected with an
					// exception after its array was added, so the caught error comes with a partly
					// filled Vector.
					stringint = tempString.toUpperCase().indexOf(vConstraint);
					if(stringint >= 0){
						throw new Exception("No constraint name for foreign key statement !");
					}
				}
			} else if (tempString.trim().toUpperCase().startsWith(vModify.trim())){
				alterTableVector.addElement(tablename); //Tablename
				tempString = tempString.substring(tempString.indexOf(vModify) + vModify.length()); //Remove
				alterTableVector.addElement(markerModifyColumn); //Add Modify Marker
				tempArray = makeArray(tempString);
				if(tempArray == null){
					throw new Exception("TempArray is null !");
				} else {
					alterTableVector.addElement(tempArray); 
				}
			} else {
				errorshappend = true;
				AppDBLog.writeLog("Unsupported entry with Alter Table statement:" + aGiven);
			}
			alterTableVector.trimToSize();
		}catch(Exception aEx){
			errorshappend = true;
			AppDBLog.writeLog("Error in filterAlterTableStatement !" + aGiven, aEx);
			AppMessage.showError("Error in filterAlterTableStatement !" + aGiven);
			AppMessage.showError(aEx); 
		}
		return alterTableVector;
	}

	public Vector filterCreateIndexStatement(String aGiven) {
		return filterCreateIndexStatement(aGiven, false);
	}

	public Vector filterCreateUniqueIndexStatement(String aGiven) {
		return filterCreateIndexStatement(aGiven, true);
	}

	/**
	 * Parses CREATE INDEX or CREATE UNIQUE INDEX text into the layout makeCreateIndexStatement
	 * reads. That layout is markerCreateIndex, index name, table and columns, then optionally
	 * markerTablespace with the name and markerStorage with five values. The unique flag decides
	 * which keyword length is cut from the front.
	 */
	public Vector filterCreateIndexStatement(String aGiven,boolean unique){
		Vector indexCreateVector = new Vector();
		Object nothing = null;
		Object nothing2 = null;
		Object nothing3 = null;
		Object nothing4 = null;
		int conversionint = 0;
		String tempString = null;
		String tablename = null;
		String valuestring = null;
		int stringint;
		try{
			aGiven = trimLineFeeds(aGiven);
			indexCreateVector.addElement(markerCreateIndex);
			if(unique){
				tempString = aGiven.substring(vCreateUniqueIndex.length());
			} else {
				tempString = aGiven.substring(vCreateIndex.length());				
			}
			// The index name ends at " ON ", found ignoring case, and the table name runs to the
			// first (.
			String indexname = tempString.substring(0,tempString.toUpperCase().indexOf(vSpace + vOn + vSpace));
			tempString = tempString.substring(tempString.toUpperCase().indexOf(vSpace + vOn + vSpace)).trim();
			if(tempString.toUpperCase().startsWith(vOn)){
				tempString = tempString.substring(vOn.length());
			}
			indexCreateVector.addElement(indexname.trim());
			stringint = tempString.indexOf(vLeftParentheses);
			tablename = tempString.substring(0,stringint);
			indexCreateVector.addElement(tablename.trim());
			tempString = tempString.substring(stringint + vLeftParentheses.length());
			stringint = tempString.indexOf(vColumnSeperator);
			while(stringint > 0){
				indexCreateVector.addElement(tempString.substring(0,stringint).trim());
				tempString = tempString.substring(stringint + 1); //COLUMNSEPERATOR LENGTH =1
				stringint = tempString.indexOf(vColumnSeperator);
			}
			stringint = tempString.indexOf(vRightParentheses);
			indexCreateVector.addElement(tempString.substring(0,stringint).trim());
			tempString = tempString.substring(stringint + vRightParentheses.length()).trim();
			// TABLESPACE and STORAGE are matched case-sensitively here. The tablespace name ends
			// at the next space or at the end of the text.
			if(tempString.startsWith(vTableSpace)){
				indexCreateVector.addElement(markerTablespace);
				tempString = tempString.substring(vTableSpace.length()).trim();
				stringint = tempString.indexOf(vSpace);
				if(stringint < 0){
					stringint = tempString.length();
				}
				indexCreateVector.addElement(tempString.substring(0,stringint));
				tempString = tempString.substring(stringint);
			}
			tempString = tempString.trim();
			// The five storage values are the texts between INITIAL, NEXT, MINEXTENTS, MAXEXTENTS,
			// PCTINCREASE and the closing ). Each is trimmed and stored in that order.
			if(tempString.startsWith(vStorage)){
				indexCreateVector.addElement(markerStorage);
				tempString = tempString.substring(tempString.indexOf(vStorageInitial) + vStorageInitial.length());
				stringint = tempString.indexOf(vStorageNext);
				valuestring = tempString.substring(0,stringint);
				tempString = tempString.substring(stringint + vStorageNext.length());
				indexCreateVector.addElement(valuestring.trim());//Initial value
				stringint = tempString.indexOf(vStorageMin);
				valuestring = tempString.substring(0,stringint);
				tempString = tempString.substring(stringint + vStorageMin.length());
				indexCreateVector.addElement(valuestring.trim());//Next value
				stringint = tempString.indexOf(vStorageMax);
				valuestring = tempString.substring(0,stringint);
				tempString = tempString.substring(stringint + vStorageMax.length());
				indexCreateVector.addElement(valuestring.trim()); //minExtent
				stringint = tempString.indexOf(vStorageIncrease);
				valuestring = tempString.substring(0,stringint);
				tempString = tempString.substring(stringint + vStorageIncrease.length());
				indexCreateVector.addElement(valuestring.trim()); // maxExtent
				valuestring = tempString.substring(0,tempString.indexOf(vRightParentheses));
				indexCreateVector.addElement(valuestring.trim()); // pctIncrease
			}
			indexCreateVector.trimToSize();
		}catch(Exception aEx){
			errorshappend = true;
			AppDBLog.writeLog("Error in filterCreateIndexStatement !" + aGiven, aEx);
			AppMessage.showError("Error in filterCreateIndexStatement !" + aGiven);
			AppMessage.showError(aEx); 
		}
		return indexCreateVector;
	}

	/**
	 * Parses CREATE SYNONYM name FOR [owner.]object into marker, name, optionally markerReference
	 * and markerUsername, and the object without a trailing ;. The owner text before the dot goes
	 * into the tempString field, not the Vector, so makeCreateSynonymStatement writes
	 * referenceUsername in its place.
	 */
	public Vector filterCreateSynonymStatement(String aGiven) {
		Vector synonymVector = new Vector();
		Object nothing = null;
		Object nothing2 = null;
		int conversionint = 0;
		String tempString = null;
		int stringint;
		try{
			aGiven = trimLineFeeds(aGiven); //String just has one line
			synonymVector.addElement(markerCreateSynonym);
			tempString = aGiven.substring(vCreateSynonym.length()).trim();
			String synonymName = tempString.substring(0,tempString.toUpperCase().indexOf(vSpace));
			tempString = tempString.substring(tempString.toUpperCase().indexOf(vSpace)).trim();
			synonymVector.addElement(synonymName.trim());
			if(tempString.toUpperCase().startsWith(vFor)){
				tempString = tempString.substring(vFor.length()).trim();
			} else {
				AppDBLog.writeLog("Unkwown entry after CREATE SYNONYM <name>  ! Statement:" + aGiven);
			}
			stringint = tempString.toUpperCase().indexOf(vDot);
			if(stringint > 0){
				this.tempString = tempString.substring(0,stringint);
				synonymVector.addElement(markerReference);
				synonymVector.addElement(markerUsername);
				tempString = tempString.substring(stringint + 1); //Dot length = 1
			}
			if(tempString.endsWith(vEndStatement)){
				tempString = tempString.substring(0, tempString.length() - vEndStatement.length());
			}
			synonymVector.addElement(tempString.trim());
			synonymVector.trimToSize();
		}catch(Exception aEx){
			errorshappend = true;
			AppDBLog.writeLog("Error in filterCreateSynonymStatement !" + aGiven, aEx);
			AppMessage.showError("Error in filterCreateSynonymStatement !" + aGiven);
			AppMessage.showError(aEx); 
		}
		return synonymVector;
	}

	/**
	 * Parses GRANT privilege ON object TO grantee. The grantee is kept, followed by
	 * vWithAdminOption, only when WITH ADMIN OPTION follows it; otherwise markerUsername is added.
	 * For example, "GRANT SELECT ON T TO U;" gives [markerGrant, "SELECT", "T", markerUsername].
	 */
	public Vector filterGrantStatement(String aGiven) {
		Vector grantVector = new Vector();
		Object nothing = null;
		Object nothing2 = null;
		Object nothing3 = null;
		int conversionint = 0;
		String tempString = null;
		int stringint;
		try{
			aGiven = trimLineFeeds(aGiven); //String just has one line
			grantVector.addElement(markerGrant);
			tempString = aGiven.substring(vGrant.length()).trim();
			String privilege = tempString.substring(0,tempString.toUpperCase().indexOf(vSpace));
			tempString = tempString.substring(tempString.toUpperCase().indexOf(vSpace)).trim();
			
			grantVector.addElement(privilege.trim());
			if(tempString.toUpperCase().startsWith(vOn)){
				tempString = tempString.substring(vOn.length()).trim();
			} else {
				AppDBLog.writeLog("Unkwown entry after GRANT <privilege>  ! Statement:" + aGiven);
			}
			stringint = tempString.toUpperCase().indexOf(vTo);
			if(stringint > 0){
				String object = tempString.substring(0,stringint);
				tempString = tempString.substring(stringint + vTo.length());
				grantVector.addElement(object.trim());
			}
			stringint = tempString.toUpperCase().indexOf(vWithAdminOption);
			if(stringint > 0){
				String username = tempString.substring(0, stringint);
				tempString = tempString.substring(stringint);
				grantVector.addElement(username.trim());
				grantVector.addElement(vWithAdminOption);
			} else {
				grantVector.addElement(markerUsername);
			}
			grantVector.trimToSize();
		}catch(Exception aEx){
			errorshappend = true;
			AppDBLog.writeLog("Error in filterGrantStatement !" + aGiven, aEx);
			AppMessage.showError("Error in filterGrantStatement !" + aGiven);
			AppMessage.showError(aEx); 
		}
		return grantVector;
	}

	/**
	 * Any space after the table name adds markerCascadeConstraints, whatever words follow; without
	 * one, a trailing ; is removed. For example, "DROP TABLE T CASCADE CONSTRAINTS;" gives
	 * [markerDropTable, "T", markerCascadeConstraints].
	 */
	public Vector filterDropTableStatement(String aGiven) {
		Vector dropTableVector = new Vector();
		Object nothing = null;
		Object nothing2 = null;
		int conversionint = 0;
		String tempString = null;
		int stringint;
		try{
			aGiven = trimLineFeeds(aGiven);
			dropTableVector.addElement(markerDropTable);
			tempString = aGiven.substring(vDropTable.length()).trim();
			stringint = tempString.toUpperCase().indexOf(vSpace);
			if(stringint >= 0){
				dropTableVector.addElement(tempString.substring(0,stringint).trim());
				dropTableVector.addElement(markerCascadeConstraints);
			} else {
				if(tempString.endsWith(vEndStatement)){
					tempString = tempString.substring(0, tempString.length() - vEndStatement.length());
				}
				dropTableVector.addElement(tempString.trim());
			}
			dropTableVector.trimToSize();
		}catch(Exception aEx){
			errorshappend = true;
			AppDBLog.writeLog("Error in filterDropTableStatement !" + aGiven, aEx);
			AppMessage.showError("Error in filterDropTableStatement !" + aGiven);
			AppMessage.showError(aEx); 
		}
		return dropTableVector;
	}

	/**
	 * Needs the owner.index form. The text before the first dot is the owner, and the rest, minus
	 * a trailing ;, is the index name. Without a dot the substring fails, and the catch sets
	 * errorshappend.
	 */
	public Vector filterDropIndexStatement(String aGiven) {
		Vector dropIndexVector = new Vector();
		Object nothing = null;
		Object nothing2 = null;
		Object nothing3 = null;
		int conversionint = 0;
		String tempString = null;
		int stringint;
		try{
			aGiven = trimLineFeeds(aGiven);
			dropIndexVector.addElement(markerDropIndex);
			tempString = aGiven.substring(vDropIndex.length()).trim();
			stringint = tempString.toUpperCase().indexOf(vDot);
			String ownerName = tempString.substring(0,stringint);
			tempString = tempString.substring(stringint + 1); //Removes the Dot 
			if(tempString.endsWith(vEndStatement)){
				tempString = tempString.substring(0, tempString.length() - vEndStatement.length());
			}
			String indexName = tempString;
		    dropIndexVector.addElement(ownerName.trim());
			dropIndexVector.addElement(indexName.trim());
			dropIndexVector.trimToSize();
		}catch(Exception aEx){
			errorshappend = true;
			AppDBLog.writeLog("Error in filterDropIndexStatement !" + aGiven, aEx);
			AppMessage.showError("Error in filterDropIndexStatement !" + aGiven);
			AppMessage.showError(aEx); 
		}
		return dropIndexVector;
	}

	/**
	 * Keeps everything after TRUNCATE TABLE, except a trailing ;, as the table name.
	 */
	public Vector filterTruncateTableStatement(String aGiven) {
		Vector truncateTableVector = new Vector();
		Object nothing = null;
		Object nothing2 = null;
		String tempString = null;
		try{
			aGiven = trimLineFeeds(aGiven);
			truncateTableVector.addElement(markerTruncateTable);
			tempString = aGiven.substring(vTruncateTable.length()).trim();
			tempint = tempString.toUpperCase().indexOf(vSpace);
			if(tempString.endsWith(vEndStatement)){
				tempString = tempString.substring(0, tempString.length() - vEndStatement.length());
			}
			truncateTableVector.addElement(tempString.trim());
			truncateTableVector.trimToSize();
		}catch(Exception aEx){
			errorshappend = true;
			AppDBLog.writeLog("Error in filterTruncateTableStatement !" + aGiven, aEx);
			AppMessage.showError("Error in filterTruncateTableStatement !" + aGiven);
			AppMessage.showError(aEx); 
		}
		return truncateTableVector;
	}

	/**
	 * The old name ends at " TO ", found ignoring case, and the new name follows it. For example,
	 * "RENAME A TO B;" gives [markerRename, "A", "B"].
	 */
	public Vector filterRenameStatement(String aGiven) {
		Vector renameVector = new Vector();
		Object nothing = null;
		Object nothing2 = null;
		String tempString = null;
		try{
			aGiven = trimLineFeeds(aGiven);
			renameVector.addElement(markerRename);
			tempString = aGiven.substring(vRename.length()).trim();
			tempint = tempString.toUpperCase().indexOf(vSpace);
			if(tempString.endsWith(vEndStatement)){
				tempString = tempString.substring(0, tempString.length() - vEndStatement.length());
			}
			tempint = tempString.toUpperCase().indexOf(vSpace + vTo + vSpace);
			renameVector.addElement(tempString.substring(0, tempint).trim());
			tempString = tempString.substring(tempint + (vSpace + vTo + vSpace).length());
			if(tempString.endsWith(vEndStatement)){
				tempString = tempString.substring(0, tempString.length() - vEndStatement.length());
			}
			renameVector.addElement(tempString.trim());
			renameVector.trimToSize();
		}catch(Exception aEx){
			errorshappend = true;
			AppDBLog.writeLog("Error in filterRennameStatement !" + aGiven, aEx);
			AppMessage.showError("Error in filterRenameStatement !" + aGiven);
			AppMessage.showError(aEx); 
		}
		return renameVector;
	}

	/**
	 * Writes one Vector per table in USER_TABLES. Each holds markerCreateTable, the name, one
	 * array per column from USER_TAB_COLUMNS, an all-null array, vStorage and the table's five
	 * extent values. tempVect1 is cleared and refilled for each table before it is written with
	 * addElementToDisk.
	 */
	public AppBufferedVector fetchCreateTableStatement(AppBufferedVector bufVector) {
		tablequery = "SELECT TABLE_NAME,INITIAL_EXTENT,NEXT_EXTENT," +
					 "MIN_EXTENTS,MAX_EXTENTS," +
					 "PCT_INCREASE FROM USER_TABLES";
		columnquery = "SELECT COLUMN_NAME,DATA_TYPE," +
			 "DATA_PRECISION,DATA_SCALE,CHAR_COL_DECL_LENGTH," +
			 "NULLABLE FROM USER_TAB_COLUMNS WHERE TABLE_NAME = ";
		try{
			aStatement = databaseConnection.createStatement();
			tables = aStatement.executeQuery(tablequery);
			while(tables.next()){
				tempVect1.removeAllElements();
				tempVect1.addElement(markerCreateTable);
				//Fetch Table Data
				tablename = tables.getString("TABLE_NAME");
				initextent = tables.getString("INITIAL_EXTENT");
				nextextent = tables.getString("NEXT_EXTENT");
				minextent = tables.getString("MIN_EXTENTS");
				maxextent = tables.getString("MAX_EXTENTS");
				pctincrease = tables.getString("PCT_INCREASE");
				AppDBLog.writeLog("Fetching Table:" + tablename);
				if(!getConsole()){
					getDisplay().getTotalObjects().setFieldText(Integer.toString(bufVector.size()));
				}
				updateDisplay(tablename);//Indicate Table active through display
				tempVect1.addElement(tablename);
				//Fetch Column Data
				bStatement = databaseConnection.createStatement();
				columns = bStatement.executeQuery(columnquery.concat(vValueStringBinder + tablename.toUpperCase() + vValueStringBinder));
				while(columns.next()){
					updateDisplay(); //Indicate Table active through display
					myArray = new String[dataTypeArray];
					columnname = columns.getString("COLUMN_NAME");
					datatype = columns.getString("DATA_TYPE");
					precision = columns.getString("DATA_PRECISION");
					scale = columns.getString("DATA_SCALE");
					charlength = columns.getString("CHAR_COL_DECL_LENGTH");
					notnull = columns.getString("NULLABLE");
					myArray[0] = columnname;
					// createDataType maps the dictionary type name to the code stored in slot 1.
					// The size rule below compares that code with numberType, dateType and the
					// other type constants.
					myArray[1] = createDataType(datatype);
					// NUMBER keeps "precision,scale" when a scale is present. A NUMBER with no
					// declared precision gets no size.
					if(Integer.parseInt(myArray[1]) == numberType){
						if(precision == null){
							myArray[2] = null;
						} else if(scale != null){
							myArray[2] = precision + vColumnSeperator + scale;
						} else {
							myArray[2] = precision;
						}
					} else if (Integer.parseInt(myArray[1]) == dateType || Integer.parseInt(myArray[1]) == longType || 
								Integer.parseInt(myArray[1]) == floatType || Integer.parseInt(myArray[1]) == clobType){
						// Types that take no size get null here, so makeCreateTableStatement
						// writes no parentheses for them. All other types use the declared
						// character length.
						myArray[2] = null;
					} else {
						myArray[2] = charlength;
					}
					// Only columns whose NULLABLE value is N get NOT NULL; other columns leave
					// slot 3 null.
					if(notnull.equals("N")){ //Oracle !!
						myArray[3] = "NOT NULL";
					}
					tempVect1.addElement(myArray);
				}
				columns.close();
				bStatement.close();
				// This all-null array is the end mark that makeCreateTableStatement's column loop
				// stops at. The storage entries after it must follow in this order.
				myArray = new String[dataTypeArray];
				myArray[0] = null;
				myArray[1] = null;
				myArray[2] = null;
				myArray[3] = null;
				tempVect1.addElement(myArray); //Give sign that other data follows
				tempVect1.addElement(vStorage);
				tempVect1.addElement(initextent);
				tempVect1.addElement(nextextent);
				tempVect1.addElement(minextent);
				tempVect1.addElement(maxextent);
				tempVect1.addElement(pctincrease);
				bufVector.addElementToDisk(tempVect1);
			}
			tables.close();
			if(columns != null){
				columns.close();
			}
			if(aStatement != null){
				aStatement.close();
			}
		} catch(Exception aEx){
			AppDBLog.writeLog("Error in AppStatementOracle.fetchCreateTableStatement !",aEx);
			AppMessage.showError(aEx);
			if(!getConsole()){
				int errorCount = Integer.parseInt(getDisplay().getErrorCount().getFieldText());
				errorCount++;
				getDisplay().getErrorCount().setFieldText(Integer.toString(errorCount));
			}
		}
		return bufVector;
	}

	/**
	 * Writes [markerPrimaryKey, table, markerAddConstraint, name, markerPrimaryKey, columns...]
	 * for each primary-key constraint, the shape makePrimaryKeyStatement reads. Columns come from
	 * USER_CONS_COLUMNS, filtered by both table and constraint name.
	 */
	public AppBufferedVector fetchPrimaryKeyStatement(AppBufferedVector bufVector) {
		constraintpkquery = "SELECT TABLE_NAME,CONSTRAINT_NAME FROM USER_CONSTRAINTS WHERE CONSTRAINT_TYPE = 'P'";
		constraintpkcolumnquery = "SELECT COLUMN_NAME FROM USER_CONS_COLUMNS " +
								  "WHERE TABLE_NAME = ";
		try{
			aStatement = databaseConnection.createStatement();
			constraints = aStatement.executeQuery(constraintpkquery);
			while(constraints.next()){
				tempVect1.removeAllElements();
				tempVect1.addElement(markerPrimaryKey);
				tablename = constraints.getString("TABLE_NAME");
				constraintname = constraints.getString("CONSTRAINT_NAME");
				AppDBLog.writeLog("Fetching Primary Key:" + constraintname);
				if(!getConsole()){
					getDisplay().getTotalObjects().setFieldText(Integer.toString(bufVector.size()));
				}
				updateDisplay(constraintname);//Indicate Table active through display
				tempVect1.addElement(tablename);
				tempVect1.addElement(markerAddConstraint);
				tempVect1.addElement(constraintname);
				tempVect1.addElement(markerPrimaryKey);
				bStatement = databaseConnection.createStatement();
				constraintColumns = bStatement.executeQuery(constraintpkcolumnquery.concat(vValueStringBinder + tablename.toUpperCase() + vValueStringBinder + " AND CONSTRAINT_NAME = " + vValueStringBinder + constraintname.toUpperCase() + vValueStringBinder));
				while(constraintColumns.next()){
					columnname = constraintColumns.getString("COLUMN_NAME");
					tempVect1.addElement(columnname);
				}
				constraintColumns.close();
				bufVector.addElementToDisk(tempVect1);
				bStatement.close();
			}
			constraints.close();
			if(constraintColumns != null){
				constraintColumns.close();
			}
			if(aStatement != null){
				aStatement.close();
			}
		} catch(Exception e){
			AppDBLog.writeLog("Error in AppStatementOracle.fetchPrimaryKeyStatement !",e);
			AppMessage.showError(e);
			if(!getConsole()){
				int errorCount = Integer.parseInt(getDisplay().getErrorCount().getFieldText());
				errorCount++;
				getDisplay().getErrorCount().setFieldText(Integer.toString(errorCount));
			}
		}
		return bufVector;
	}

	/**
	 * Writes one vector per foreign key. After markerReference come the referenced table and its
	 * columns from ALL_CONS_COLUMNS for the referenced constraint, filtered by R_OWNER so keys into another
	 * schema resolve.
	 */
	public AppBufferedVector fetchForeignKeyStatement(AppBufferedVector bufVector) {
		constraintfkquery = "SELECT TABLE_NAME,CONSTRAINT_NAME,"+
							"R_CONSTRAINT_NAME,DELETE_RULE, R_OWNER FROM USER_CONSTRAINTS WHERE CONSTRAINT_TYPE = 'R'";
		constraintfk1columnquery = "SELECT COLUMN_NAME FROM USER_CONS_COLUMNS " +
								  "WHERE CONSTRAINT_NAME = ";
        constraintfk2columnquery = "SELECT COLUMN_NAME,TABLE_NAME FROM ALL_CONS_COLUMNS WHERE CONSTRAINT_NAME = ";
		try{
			aStatement = databaseConnection.createStatement();
			constraints = aStatement.executeQuery(constraintfkquery);
			while(constraints.next()){
				tempVect1.removeAllElements();
				tempVect1.addElement(markerForeignKey);
				tablename = constraints.getString("TABLE_NAME");
				constraintname = constraints.getString("CONSTRAINT_NAME");
				refconstraintname = constraints.getString("R_CONSTRAINT_NAME");
				deleterule = constraints.getString("DELETE_RULE");
				refowner = constraints.getString("R_OWNER");
				if(!getConsole()){
					getDisplay().getTotalObjects().setFieldText(Integer.toString(bufVector.size()));
				}
				updateDisplay(constraintname);//Indicate Table active through display
				AppDBLog.writeLog("Fetching Foreign Key:" + constraintname);
				tempVect1.addElement(tablename);
				tempVect1.addElement(markerAddConstraint);
				tempVect1.addElement(constraintname);
				tempVect1.addElement(markerForeignKey);
				// The key's own columns come from USER_CONS_COLUMNS by constraint name alone, and
				// they are written before markerReference.
				tempString = constraintfk1columnquery.concat(vValueStringBinder + constraintname.toUpperCase() + vValueStringBinder);
				bStatement = databaseConnection.createStatement();
				constraintColumns1 = bStatement.executeQuery(tempString);
				while(constraintColumns1.next()){
					columnname = constraintColumns1.getString("COLUMN_NAME");
					tempVect1.addElement(columnname);
				}
				constraintColumns1.close();
				bStatement.close();
				tempVect1.addElement(markerReference);
				tempString = constraintfk2columnquery.concat(vValueStringBinder + refconstraintname.toUpperCase() + vValueStringBinder + vSpace + "AND OWNER = " + vValueStringBinder + refowner.toUpperCase() + vValueStringBinder);
				cStatement = databaseConnection.createStatement();
				constraintColumns2 = cStatement.executeQuery(tempString);
				// Every row repeats the table name, but only the first is written, so the
				// referenced table appears once before its columns. Afterwards the tablename field
				// holds the referenced table.
				boolean refTableAdded = false;
				while(constraintColumns2.next()){
					columnname= constraintColumns2.getString("COLUMN_NAME");
					tablename = constraintColumns2.getString("TABLE_NAME");
					if(!refTableAdded){
						tempVect1.addElement(tablename);
						refTableAdded = true;
					}
					tempVect1.addElement(columnname);
				}
				constraintColumns2.close();
				cStatement.close();
				// Only a CASCADE delete rule adds the marker. Other rules leave the Vector ending
				// with the last referenced column.
				if(deleterule.equals("CASCADE")){
					tempVect1.addElement(markerOnDeleteCascade);
				}
				if (AppCompilerDirectives.DEBUGCLOB) AppDBLog.writeLog("ForCons", tempVect1.toString());
				bufVector.addElementToDisk(tempVect1);
			}
			constraints.close();
			if(constraintColumns2 != null){
				constraintColumns2.close();
			}
			if(aStatement != null){
				aStatement.close();
			}
		} catch(Exception aEx){
			AppDBLog.writeLog("Error in AppStatementOracle.fetchForeignKeyStatement !",aEx);
			AppMessage.showError(aEx);
			if(!getConsole()){
				int errorCount = Integer.parseInt(getDisplay().getErrorCount().getFieldText());
				errorCount++;
				getDisplay().getErrorCount().setFieldText(Integer.toString(errorCount));
			}
		}
		return bufVector;
	}

	/**
	 * Writes one Vector per index in USER_INDEXES, except LOB indexes and indexes whose name
	 * equals a primary-key constraint name. Each holds the create marker (unique or not), name,
	 * table, columns, markerTablespace with the tablespace, and markerStorage with five extent
	 * values, the order makeCreateIndexStatement reads.
	 */
	public AppBufferedVector fetchCreateIndexStatement(AppBufferedVector bufVector) {
		constraintquery = "SELECT CONSTRAINT_NAME FROM USER_CONSTRAINTS WHERE CONSTRAINT_TYPE = 'P'";
		indexquery = "SELECT INDEX_NAME, TABLE_NAME," +
					 "UNIQUENESS,TABLESPACE_NAME,INITIAL_EXTENT,NEXT_EXTENT," +
					 "MIN_EXTENTS,MAX_EXTENTS,PCT_INCREASE FROM USER_INDEXES " +
					 "WHERE INDEX_TYPE <> 'LOB'"; //Ignore LOB indexes
		columnindexquery = "SELECT COLUMN_NAME FROM USER_IND_COLUMNS " +
						   "WHERE INDEX_NAME = ";
		try{
			// Here tempVect1 holds the primary-key constraint names rather than a statement;
			// tempVect2 carries each index Vector.
			tempVect1.removeAllElements();
			aStatement = databaseConnection.createStatement();
			constraints = aStatement.executeQuery(constraintquery);
			while(constraints.next()){
				tempVect1.addElement(constraints.getString("CONSTRAINT_NAME"));
			}
			constraints.close();
			aStatement.close();
			bStatement = databaseConnection.createStatement();
			indexes = bStatement.executeQuery(indexquery);
			while(indexes.next()){
				tempVect2.removeAllElements();
				indexname = indexes.getString("INDEX_NAME");
				AppDBLog.writeLog("Fetching Index:" + indexname);
				// Indexes named like a primary-key constraint are skipped; those constraints come
				// through fetchPrimaryKeyStatement.
				if(!tempVect1.contains(indexname)){
					tablename = indexes.getString("TABLE_NAME");
					uniqueness = indexes.getString("UNIQUENESS");
					tablespacename = indexes.getString("TABLESPACE_NAME");
					initextent = indexes.getString("INITIAL_EXTENT");
					nextextent = indexes.getString("NEXT_EXTENT");
					minextent = indexes.getString("MIN_EXTENTS");
					maxextent = indexes.getString("MAX_EXTENTS");
					pctincrease = indexes.getString("PCT_INCREASE");
					if(!getConsole()){
						getDisplay().getTotalObjects().setFieldText(Integer.toString(bufVector.size()));
					}
					updateDisplay(indexname);//Indicate Table active through display
					if(uniqueness.equals("UNIQUE")){
						tempVect2.addElement(markerCreateUniqueIndex);
					} else {
						tempVect2.addElement(markerCreateIndex);
					}
					tempVect2.addElement(indexname);
					tempVect2.addElement(tablename);
					cStatement = databaseConnection.createStatement();
					indexColumns = cStatement.executeQuery(columnindexquery.concat(vValueStringBinder + indexname.toUpperCase() + vValueStringBinder));
					while(indexColumns.next()){
						field = indexColumns.getString("COLUMN_NAME");
						tempVect2.addElement(field);
					}
					indexColumns.close();
					cStatement.close();
					// The tablespace and storage markers are written for every index, so
					// makeCreateIndexStatement always finds a storage entry after the tablespace
					// name in fetched Vectors.
					tempVect2.addElement(markerTablespace); //Indicate Tablespace follows
					tempVect2.addElement(tablespacename);
					tempVect2.addElement(markerStorage);
					tempVect2.addElement(initextent);
					tempVect2.addElement(nextextent);
					tempVect2.addElement(minextent);
					tempVect2.addElement(maxextent);
					tempVect2.addElement(pctincrease);
					bufVector.addElementToDisk(tempVect2);
				}
			}
			indexes.close();
			bStatement.close();
			if(indexColumns != null){
				indexColumns.close();
			}
			if(aStatement != null){
				aStatement.close();
			}
		} catch(Exception aEx){
			AppDBLog.writeLog("Error in AppStatementOracle.fetchCreateIndexStatement !",aEx);
			AppMessage.showError(aEx);
			if(!getConsole()){
				int errorCount = Integer.parseInt(getDisplay().getErrorCount().getFieldText());
				errorCount++;
				getDisplay().getErrorCount().setFieldText(Integer.toString(errorCount));
			}
		}
		return bufVector;
	}

	/**
	 * Reads only the view the query names. It stores the view as marker, upper-cased name,
	 * markerSelect, and the dictionary TEXT parsed by filterSelectStatement, the layout
	 * makeCreateViewStatement reads.
	 */
	public AppBufferedVector fetchCreateViewStatement(AppBufferedVector bufVector) {
		viewquery = "SELECT VIEW_NAME,TEXT FROM USER_VIEWS " +
					"WHERE VIEW_NAME = 'V0000_LABELS'";
		try{
			aStatement = databaseConnection.createStatement();
			views = aStatement.executeQuery(viewquery);
			while(views.next()){
				tempVect1.removeAllElements();
				viewname = views.getString("VIEW_NAME");
				viewname = viewname.toUpperCase();
				tempVect1.addElement(markerCreateView);
				tempVect1.addElement(viewname);
				tempVect1.addElement(markerSelect);
				text = views.getString("TEXT");
				tempVect1.addElement(filterSelectStatement(text.trim()));
				bufVector.addElementToDisk(tempVect1);
			}
			views.close();
			aStatement.close();
			views.close();
		} catch(Exception aEx){
			AppDBLog.writeLog("Error in AppStatementOracle.fetchCreateViewStatement !",aEx);
			AppMessage.showError(aEx);
			if(!getConsole()){
				int errorCount = Integer.parseInt(getDisplay().getErrorCount().getFieldText());
				errorCount++;
				getDisplay().getErrorCount().setFieldText(Integer.toString(errorCount));
			}
		}
		return bufVector;
	}

	/**
	 * The dictionary owner is read into tableowner, but the Vector carries markerUsername, so the
	 * rebuilt synonym points at referenceUsername's object of the same name. The query leaves out
	 * synonyms on SYS-owned objects.
	 */
	public AppBufferedVector fetchCreateSynonymStatement(AppBufferedVector bufVector) {
		synonymquery = "SELECT SYNONYM_NAME,TABLE_OWNER,TABLE_NAME FROM USER_SYNONYMS WHERE TABLE_OWNER != 'SYS'";
		try{
			aStatement = databaseConnection.createStatement();
			synonyms = aStatement.executeQuery(synonymquery);
			while(synonyms.next()){
				tempVect1.removeAllElements();
				synonymname = synonyms.getString("SYNONYM_NAME");
				tableowner = synonyms.getString("TABLE_OWNER");
				tablename = synonyms.getString("TABLE_NAME");
				AppDBLog.writeLog("Fetching Synonym:" + synonymname);
				if(!getConsole()){
					getDisplay().getTotalObjects().setFieldText(Integer.toString(bufVector.size()));
				}
				updateDisplay(synonymname);
				tempVect1.addElement(markerCreateSynonym);
				tempVect1.addElement(synonymname);
				tempVect1.addElement(markerReference);
				tempVect1.addElement(markerUsername);
				tempVect1.addElement(tablename);
				bufVector.addElementToDisk(tempVect1);
			}
			synonyms.close();
			aStatement.close();
		} catch(Exception aEx){
			AppDBLog.writeLog("Error in AppStatementOracle.fetchCreateSynonymStatement !",aEx);
			AppMessage.showError(aEx);
			if(!getConsole()){
				int errorCount = Integer.parseInt(getDisplay().getErrorCount().getFieldText());
				errorCount++;
				getDisplay().getErrorCount().setFieldText(Integer.toString(errorCount));
			}
		}
		return bufVector;
	}

	/**
	 * Reads grants made by the current user. The grantee column goes into grantusername, while the
	 * Vector carries markerUsername, so makeGrantStatement grants to referenceUsername.
	 */
	public AppBufferedVector fetchGrantStatement(AppBufferedVector bufVector) {
		grantquery = "SELECT PRIVILEGE,TABLE_NAME,GRANTEE FROM USER_TAB_PRIVS WHERE GRANTOR = USER";
		try{
			aStatement = databaseConnection.createStatement();
			grants = aStatement.executeQuery(grantquery);
			while(grants.next()){
				tempVect1.removeAllElements();
				privilege = grants.getString("PRIVILEGE");
				object = grants.getString("TABLE_NAME");
				grantusername = grants.getString("GRANTEE");
				AppDBLog.writeLog("Fetching Grant " + privilege + " on " + object);
				if(!getConsole()){
					getDisplay().getTotalObjects().setFieldText(Integer.toString(bufVector.size()));
				}
				updateDisplay(privilege + " on " + object);
				tempVect1.addElement(markerGrant);
				tempVect1.addElement(privilege);
				tempVect1.addElement(object);
				tempVect1.addElement(markerUsername);
				bufVector.addElementToDisk(tempVect1);
			}
			grants.close();
			aStatement.close();
		} catch(Exception aEx){
			AppDBLog.writeLog("Error in AppStatementOracle.fetchGrantStatement !",aEx);
			AppMessage.showError(aEx);
			if(!getConsole()){
				int errorCount = Integer.parseInt(getDisplay().getErrorCount().getFieldText());
				errorCount++;
				getDisplay().getErrorCount().setFieldText(Integer.toString(errorCount));
			}
		}
		return bufVector;
	}

	/**
	 * Writes one Vector per row of every table in USER_TABLES except the skip list: markerInsert,
	 * table, column names, markerValues and the row's values, the layout makeInsertStatement
	 * reads. Values are quoted strings, markerDateFormat plus quoted date text, bare numbers or
	 * null, and CLOB text with markerCLOB in front.
	 */
	public AppBufferedVector fetchInsertStatement(AppBufferedVector bufVector) {
		tablequery = "SELECT TABLE_NAME FROM USER_TABLES";
		columnquery = "SELECT COLUMN_NAME FROM USER_TAB_COLUMNS " +
					  "WHERE TABLE_NAME = ";
		licensetable = false;
		try{
			// REP_SESSIONS and REP_SERVERS are always skipped. REP_LICENSES is skipped unless the
			// dump.licenses system property is set to any value.
			Vector dontBackup = new Vector();
			dontBackup.addElement("REP_SESSIONS");
			dontBackup.addElement("REP_SERVERS");
			if(System.getProperty("dump.licenses") == null){
				dontBackup.addElement("REP_LICENSES");
			}
			aStatement = databaseConnection.createStatement();
			tables = aStatement.executeQuery(tablequery);
			while(tables.next()){
				tempVect1.removeAllElements();
				tablename = tables.getString("TABLE_NAME");
				if(!dontBackup.contains(tablename)){
					AppDBLog.writeLog("Fetching Data for table: " + tablename);
					if(!getConsole()){
						getDisplay().getTotalObjects().setFieldText(Integer.toString(bufVector.size()));
					}
					updateDisplay(tablename);
					tempVect1.addElement(markerInsert);
					tempVect1.addElement(tablename);
					tempString = columnquery.concat(vValueStringBinder + tablename.toUpperCase() + vValueStringBinder);
					bStatement = databaseConnection.createStatement();
					columns = bStatement.executeQuery(tempString);
					// The same loop builds the SELECT list, so the data query SELECT A,B FROM T
					// reads columns in the order their names were added to the Vector. The first
					// name gets no leading comma.
					tempString = vSelect + vSpace;
					boolean notFirstTime = false;
					while(columns.next()){
						if(notFirstTime){
							tempString = tempString.concat(vColumnSeperator); //Split info with special character
						}
						notFirstTime = true;
						columnname = columns.getString("COLUMN_NAME");
						tempVect1.addElement(columnname);
						tempString = tempString.concat(columnname);
					}
					columns.close();
					bStatement.close(); //Close statement used for getting columnnames
					tempVect1.addElement(markerValues); 
					// Without dump.licenses, rows of REP_GENERAL_SETTINGS are checked below.
					// licensetable is reset for every table, so only that table's rows are
					// checked.
					if(System.getProperty("dump.licenses") == null){
						if(tablename.equalsIgnoreCase("REP_GENERAL_SETTINGS")){
							licensetable = true;
						} else {
							licensetable = false;
						}//Make sure certain license values are never inserted into the table !!
					}
					tempString = tempString.concat(
					vSpace + vFrom + vSpace + tablename);
					insertquery = tempString;
					cStatement = databaseConnection.createStatement();
					inserts = cStatement.executeQuery(insertquery);
					if(!getConsole()){
						getDisplay().getTotalObjects().setFieldText(Integer.toString(bufVector.size()));
					}
					updateDisplay();
					while(inserts.next()){
						if(!getConsole()){
							getDisplay().getTotalObjects().setFieldText(Integer.toString(bufVector.size()));
						}
						updateDisplay();
						tempVect2.removeAllElements();
						// Each row starts from a copy of the header in tempVect1, so the header is
						// built once per table and values are appended to the copy.
						tempVect2 = (Vector)tempVect1.clone();
						meta = inserts.getMetaData();
						for(int i=1;i<=meta.getColumnCount();i++){
							updateDisplay();
							type = meta.getColumnType(i);
							// CLOB columns are recognised by type name and read whole through
							// AppCLOB.clobToString; other columns are read as text with getString.
							boolean isClob = meta.getColumnTypeName(i).toUpperCase().equals("CLOB"); 
							if (isClob) {
								tempString = AppCLOB.clobToString(inserts, i);
							} else {
								tempString = inserts.getString(i);
							}
							// In that table, a row whose SET_OID equals the fixed value in the
							// test has its SET_VALUE column set to null, which makeInsertStatement
							// writes as null.
							if(licensetable){
								setuitoid = inserts.getString("SET_OID");
								if (setuitoid != null && 
									setuitoid.equalsIgnoreCase("3152150539")	){
									String colName = meta.getColumnName(i);
									if (colName.equalsIgnoreCase("SET_VALUE"))
										 tempString = null;
								}					
							}
							if(type == Types.VARCHAR || 
								type == Types.LONGVARCHAR ||
								isClob
								){
								if(tempString != null){//Data value is not null
									// Text containing a single quote goes through
									// fixValueStringBinder before being wrapped in quotes. A null
									// string value stays a Java null, which makeInsertStatement
									// also writes as null.
									zoekint = tempString.indexOf(vValueStringBinder); //Prevent data with binder in varchar's
									if(zoekint >= 0){
										tempString = fixValueStringBinder(tempString);
									}
									tempString = vValueStringBinder + tempString + vValueStringBinder;
								}
							} else if(type == Types.DATE || 
										type == Types.TIME || 
											type == Types.TIMESTAMP){
								if(tempString != null){//Data value is not null
									// The marker goes in before the value, so a date column takes
									// two elements. The date part from getDate and the time part
									// from getTime are joined with a space, giving quoted text of
									// the form MM/dd/yyyy HH:mm:ss.
									tempVect2.addElement(markerDateFormat);
							    	adate = inserts.getDate(i);
					    			atime = inserts.getTime(i);
		    						aformat = new SimpleDateFormat(vJDBCDateFormat);
		    						bformat = new SimpleDateFormat(vJDBCTimeFormat);
									tempString = vValueStringBinder +  aformat.format(adate) + " " + bformat.format(atime) + vValueStringBinder;
								}
							} else {
								// Numbers and other types are stored unquoted. A null becomes the
								// text null, so the value list keeps one entry per column.
								if(tempString == null){
									tempString = "null";
								} //Other (number) data is added unquoted
							}
							if (isClob && tempString != null) {
								// A null CLOB stays null and is written as NULL.
								tempString = markerCLOB + tempString;
							}
							tempVect2.addElement(tempString);
						}
						tempVect2.trimToSize();
						bufVector.addElementToDisk(tempVect2);
					}
					inserts.close();//Close inserts
					cStatement.close();//Close statement
				} //Dontbackup
				// Runs for skipped tables too. columns and inserts are then the objects from an
				// earlier table, or null on the first table, which is then skipped.
				if(columns != null){
					columns.close();
				}
				if(inserts != null){
					inserts.close();
				}
			}
			aStatement.close();
		} catch(Exception aEx){
			AppDBLog.writeLog("Error in AppStatementOracle.fetchInsertStatement !",aEx);
			AppMessage.showError(aEx);
			if(!getConsole()){
				int errorCount = Integer.parseInt(getDisplay().getErrorCount().getFieldText());
				errorCount++;
				getDisplay().getErrorCount().setFieldText(Integer.toString(errorCount));
			}
		}
		return bufVector;
	}
	/**
	 * Sets the table tablespace from USER_USERS. If several rows came back, the last one would
	 * win; with no rows, the tablespacename field keeps its earlier value.
	 */
	public void fetchTableTablespace(){
		tablespacequery = "SELECT DEFAULT_TABLESPACE FROM USER_USERS";
		try{
            aStatement = databaseConnection.createStatement();
            tablespaces = aStatement.executeQuery(tablespacequery);
            while(tablespaces.next()){
            	tablespacename = tablespaces.getString("DEFAULT_TABLESPACE");
            }
			setTableTablespace(tablespacename);
            tablespaces.close();
            aStatement.close();
		} catch(Exception aEx){
			AppDBLog.writeLog("Error in AppStatementOracle.fetchTableTablespace !",aEx);
			AppMessage.showError(aEx);
			AppDBLog.writeLog(aEx);
		}
	}
	/**
	 * Picks the first online tablespace that is neither the user's default nor its temporary
	 * tablespace. If none exists, the table tablespace is reused, so fetchTableTablespace must run
	 * first for that fallback to have a value.
	 */
	public void fetchIndexTablespace(){
		tablespacequery = "SELECT TABLESPACE_NAME FROM USER_TABLESPACES,USER_USERS " +
							"WHERE TABLESPACE_NAME != DEFAULT_TABLESPACE AND " +
							"TABLESPACE_NAME != TEMPORARY_TABLESPACE " +
							"AND STATUS = 'ONLINE'";
		try{
            aStatement = databaseConnection.createStatement();
            tablespaces = aStatement.executeQuery(tablespacequery);
			if(tablespaces.next()){		
	            tablespacename = tablespaces.getString("TABLESPACE_NAME");
				setIndexTablespace(tablespacename);
			} else { //No other tablespace but default tablespace
				setIndexTablespace(getTableTablespace());
			}
            tablespaces.close();
            aStatement.close();
		} catch(Exception aEx){
			AppDBLog.writeLog("Error in AppStatementOracle.fetchTableTablespace !",aEx);
			AppMessage.showError(aEx);
			AppDBLog.writeLog(aEx);
		}
	}

	/**
	 * Lists online permanent tablespaces outside the three excluded names, through the DBA
	 * connection. The array stays null if the query fails before it is built, and is empty when no
	 * row matches.
	 */
	public String[] getNormalTablespaces(){
		java.sql.ResultSet tablespaces = null;
		String[] returnTablespaces = null;
		Vector returnVector = new Vector();
		String tablespaceQuery = "select tablespace_name from dba_tablespaces " +
								 "where tablespace_name not in " + 
								 "('SYSTEM','RBS','DRSYS') and " + 
								 "status = 'ONLINE' and " +
								 "contents = 'PERMANENT'";
		try{
			aStatement = dbaConnection.createStatement();
			tablespaces = aStatement.executeQuery(tablespaceQuery);
			while(tablespaces.next()){
				returnVector.addElement(tablespaces.getString("tablespace_name"));
			}
			returnVector.trimToSize();
			returnTablespaces = new String[returnVector.size()];
			returnVector.copyInto(returnTablespaces);
			tablespaces.close();
			aStatement.close();
		} catch(Exception aEx){
			AppDBLog.writeLog("Query:" + tablespaceQuery);
			AppDBLog.writeLog(aEx);
			AppMessage.showError(aEx);
		}
		return returnTablespaces;
	}
	
	/**
	 * Same as getNormalTablespaces, but for online temporary tablespaces, with no names excluded.
	 */
	public String[] getTemporaryTablespaces(){
		java.sql.ResultSet tablespaces = null;
		String[] returnTablespaces = null;
		Vector returnVector = new Vector();
		String tablespaceQuery = "select tablespace_name from dba_tablespaces " +
								 "where status = 'ONLINE' and " +
								 "contents = 'TEMPORARY'";
		try{
			aStatement = dbaConnection.createStatement();
			tablespaces = aStatement.executeQuery(tablespaceQuery);
			while(tablespaces.next()){
				returnVector.addElement(tablespaces.getString("tablespace_name"));
			}
			returnVector.trimToSize();
			returnTablespaces = new String[returnVector.size()];
			returnVector.copyInto(returnTablespaces);
			tablespaces.close();
			aStatement.close();
		} catch(Exception aEx){
			AppDBLog.writeLog("Query:" + tablespaceQuery);
			AppDBLog.writeLog(aEx);
			AppMessage.showError(aEx);
		}
		return returnTablespaces;
	}

	/**
	 * Returns the configured data-file directory. When that is empty, it returns the directory of
	 * the first row of v$datafile, including the trailing separator. For example, "/d/x/f.dbf"
	 * gives "/d/x/", and a name with no separator gives the empty string. No row at all throws to
	 * the caller.
	 */
	public String getFilePath() throws Exception {
		String aFilePath;
		java.sql.ResultSet dataFiles = null;
		if(getDatabaseDataFileFilePath().equals(""))
		{
			String queryString = "select name from v$datafile";
			try{
				aStatement = dbaConnection.createStatement();
				dataFiles = aStatement.executeQuery(queryString);
				if(dataFiles.next()){
					String tempString = dataFiles.getString("name");
					int seperatorint = tempString.lastIndexOf("\\");
					if(seperatorint < 0){
						seperatorint = tempString.lastIndexOf("/");
					}
					aFilePath = tempString.substring(0,seperatorint + 1);
				} else {
					throw new Exception("No default filepath on server found !!");
				}
				dataFiles.close();
				aStatement.close();
			} catch(Exception e){
				AppDBLog.writeLog(e);
				throw e;
			}
 		} else {
			aFilePath = getDatabaseDataFileFilePath();
		}
		return aFilePath;
	}
	
	/**
	 * True only when the DBA connection's user holds the DBA role; errors are shown and give
	 * false.
	 */
	public boolean testDBAConnection(){
		boolean returnBool = false;
		String tempTestConnectionQuery = "select 1 from user_role_privs where granted_role = 'DBA'";
		java.sql.ResultSet testConnectionSet = null;
		try{
			aStatement = dbaConnection.createStatement();
			testConnectionSet = aStatement.executeQuery(tempTestConnectionQuery);
			if(testConnectionSet.next()){
				returnBool = true;
			}
			testConnectionSet.close();
			aStatement.close();
		} catch (Exception e){
			AppDBLog.writeLog(e);
			AppMessage.showError(e);
			returnBool = false;
		}
		return returnBool;
	}
	
	/**
	 * The upper-cased user name is bound as a parameter and compared with UPPER(username). testint
	 * becomes 1 when a row is found, and the method returns true exactly when testint is still 0,
	 * which also holds after an exception.
	 */
	public boolean testConnection(){
		int testint = 0;
		java.sql.ResultSet tempFoundUsers;
		String tempFindUserQuery = "select 1 from all_users where UPPER(username) = ?";
		String upperUsername = getUsername().toUpperCase();
		try{
			java.sql.PreparedStatement findUserStatement = dbaConnection.prepareStatement(tempFindUserQuery);
			aStatement = findUserStatement;
			findUserStatement.setString(1, upperUsername);
			tempFoundUsers = findUserStatement.executeQuery();
			if(tempFoundUsers.next()){
				testint = 1;
			}
			tempFoundUsers.close();
			aStatement.close();
		} catch(Exception e){
			AppMessage.showError("Error for query:" + tempFindUserQuery + "\n:" + e);
			testint = 0;
		}
		return (testint == 0);
	}

	/**
	 * After the base class opens the connection, the session date format is set to vDateFormat,
	 * the same mask makeInsertStatement uses inside TO_DATE.
	 */
	public boolean openConnection(){
		if(!super.openConnection()){
			return false; // Error
		}
		try{
			AppDBLog.writeLog("Changing the session dateformat to:" + vDateFormat);
			final Statement stmt= databaseConnection.createStatement();
			stmt.execute("ALTER SESSION SET NLS_DATE_FORMAT = " + vValueStringBinder + vDateFormat + vValueStringBinder);
		} catch(Exception e){
			AppDBLog.writeLog(e);
			AppMessage.showError(e);
			return false;
		}
		return true;
	}

	/**
	 * Turns a conversion array into SQL. Codes 1 and 2 give TO_DATE('value','mask') from slots 1
	 * and 2, code 3 gives SYSDATE, and other codes are logged and give null. For example, ["1",
	 * "x", "fmt"] gives TO_DATE('x','fmt'). The code is parsed before the try, so a non-numeric
	 * slot 0 throws to the caller.
	 */
	public String makeConversionStatement(String[] aConversionArray) {
		convertBuffer = null;
		convertint = Integer.parseInt(aConversionArray[0]);
		try{
			switch(convertint){
				case 1 : //DateFormat
				case 2 :
					convertBuffer = cToDate + vLeftParentheses + vValueStringBinder + 
									aConversionArray[1] + vValueStringBinder + vColumnSeperator + 
									vValueStringBinder + aConversionArray[2] + vValueStringBinder + vRightParentheses;
					break;
				case 3 : //Sysdate
					convertBuffer = cSysdate;
					break;
				default :
					AppDBLog.writeLog("Unknown Conversiontype in makeConversionStatement !");
					break;
			}
		} catch(Exception e){
			AppDBLog.writeLog("Error in makeConversionStatement !",e);
		}
		return convertBuffer;
	}
	
	/**
	 * Decides whether a database error for the current statement kind can be ignored. It returns
	 * true when the marker and the leading ORA code of the message match one of the listed pairs,
	 * and false otherwise. Most ignored errors are logged only when getWriteDebugStatements is on;
	 * create-table matches are always logged, and the alter-table ORA-02260 match is never logged.
	 */
	public boolean filterErrors(String markerOfCurrent, Exception errorFound, String statement) {
		if(markerOfCurrent.equals(markerDropColumn) && errorFound.getMessage().startsWith("ORA-00406")){
			if(getWriteDebugStatements()){
				AppDBLog.writeLog(statement);
				AppDBLog.writeLog("Database Warning",errorFound.getMessage());
			}
			return true; // No error just a warning
		} else if (markerOfCurrent.equals(markerDropColumn) && errorFound.getMessage().startsWith("ORA-00904")){
			if(getWriteDebugStatements()){
				AppDBLog.writeLog(statement);
				AppDBLog.writeLog("Database Warning",errorFound.getMessage());
			}
			return true; //No error already dropped
		} else if (markerOfCurrent.equals(markerAlterTable) && errorFound.getMessage().startsWith("ORA-02260")){
			return true; //Primary Key already existing
		} else if (markerOfCurrent.equals(markerForeignKey) && errorFound.getMessage().startsWith("ORA-02275")){
			if(getWriteDebugStatements()){
				AppDBLog.writeLog(statement);
				AppDBLog.writeLog("Database Warning",errorFound.getMessage());
			}
			return true;
		} else if (markerOfCurrent.equals(markerAlterTable) && errorFound.getMessage().startsWith("ORA-02275")){
			if(getWriteDebugStatements()){
				AppDBLog.writeLog(statement);
				AppDBLog.writeLog("Database Warning",errorFound.getMessage());
			}
			return true;
		} else if (markerOfCurrent.equals(markerCreateTable) && errorFound.getMessage().startsWith("ORA-00955")){
            AppDBLog.writeLog(statement);
            AppDBLog.writeLog("Database Warning",errorFound.getMessage());
			return true; //No error just a warning
		} else if (markerOfCurrent.equals(markerCreateIndex) && errorFound.getMessage().startsWith("ORA-00955")){
			if(getWriteDebugStatements()){
				AppDBLog.writeLog(statement);
				AppDBLog.writeLog("Database Warning",errorFound.getMessage());
			}
			return true; //No error just a warning
		} else if (markerOfCurrent.equals(markerCreateUniqueIndex) && errorFound.getMessage().startsWith("ORA-00955")){
			if(getWriteDebugStatements()){
				AppDBLog.writeLog(statement);
				AppDBLog.writeLog("Database Warning",errorFound.getMessage());
			}
			return true; //No error just a warning
		} else if (markerOfCurrent.equals(markerAlterTable) && errorFound.getMessage().startsWith("ORA-02443")){
			if(getWriteDebugStatements()){
				AppDBLog.writeLog(statement);
				AppDBLog.writeLog("Database Warning",errorFound.getMessage());
			}
			return true; //No error just a warning
		} else if (markerOfCurrent.equals(markerDropTable) && errorFound.getMessage().startsWith("ORA-00942")){ //table or view does not exist
			if(getWriteDebugStatements()){
				AppDBLog.writeLog(statement);
				AppDBLog.writeLog("Database Warning",errorFound.getMessage());
			}
			return true; //No error just a warning
		} else if (markerOfCurrent.equals(markerCreateSynonym) && errorFound.getMessage().startsWith("ORA-01471")){
			if(getWriteDebugStatements()){
				AppDBLog.writeLog(statement);
				AppDBLog.writeLog("Database Warning",errorFound.getMessage());
			}
			return true; //No error just a warning
        } else if (markerOfCurrent.equals(markerGrant) && errorFound.getMessage().startsWith("ORA-01749")){
			if(getWriteDebugStatements()){
                AppDBLog.writeLog(statement);
				AppDBLog.writeLog("Database Warning",errorFound.getMessage());
			}
			return true; //Own database object cannot be granted
		} else if (markerOfCurrent.equals(markerCreateSynonym) && errorFound.getMessage().startsWith("ORA-00955")){
			if(getWriteDebugStatements()){
                AppDBLog.writeLog(statement);
				AppDBLog.writeLog("Database Warning",errorFound.getMessage());
			}
			return true; //Synonyme for existing table
		} else if (markerOfCurrent.equals(markerAlterTable) && errorFound.getMessage().startsWith("ORA-01442")){
			if(getWriteDebugStatements()){
				AppDBLog.writeLog(statement);
				AppDBLog.writeLog("Database Warning",errorFound.getMessage());
			}
			return true; // Column already has the requested nullability
		} else if (markerOfCurrent.equals(markerCreateUniqueIndex) && errorFound.getMessage().startsWith("ORA-01408")){
			if(getWriteDebugStatements()){
				AppDBLog.writeLog(statement);
				AppDBLog.writeLog("Database Warning",errorFound.getMessage());
			}
			return true; // Column already defined uniq !!!
		} else if (markerOfCurrent.equals(markerCreateIndex) && errorFound.getMessage().startsWith("ORA-01408")){
			if(getWriteDebugStatements()){
				AppDBLog.writeLog(statement);
				AppDBLog.writeLog("Database Warning",errorFound.getMessage());
			}
			return true; // Column already integrated in a single index
		} else if (markerOfCurrent.equals(markerDropIndex) && errorFound.getMessage().startsWith("ORA-01418")){
			if(getWriteDebugStatements()){
				AppDBLog.writeLog(statement);
				AppDBLog.writeLog("Database Warning",errorFound.getMessage());
			}
			return true; // index was already deleted
		} else if (markerOfCurrent.equals(markerInsert) && errorFound.getMessage().startsWith("ORA-00001")){
			if(getWriteDebugStatements()){
				AppDBLog.writeLog(statement);
				AppDBLog.writeLog("Database Warning",errorFound.getMessage());
			}
			return true; // Unique constraint violated
		} else if (markerOfCurrent.equals(markerAlterTable) && errorFound.getMessage().startsWith("ORA-01430")){
			if(getWriteDebugStatements()){
				AppDBLog.writeLog(statement);
				AppDBLog.writeLog("Database Warning",errorFound.getMessage());
			}
			return true; // Column being added already exists in table
		} else {
			return false;
		}
	}
	
	/**
	 * Reports whether the SYSTEM tablespace uses local extent management. A missing row or any
	 * failure gives false.
	 */
	private boolean checkSystemTablespace(){
		boolean returnBool = false;
		String tempTestQuery = "select extent_management from dba_tablespaces where tablespace_name = 'SYSTEM'";
		java.sql.Statement tempStmt = null;
		java.sql.ResultSet testQueryRS = null;
		try{
			tempStmt = dbaConnection.createStatement();
			testQueryRS = tempStmt.executeQuery(tempTestQuery);
			if(testQueryRS.next()){
				if("LOCAL".equals(testQueryRS.getString(1))){
					returnBool = true;
				} else {
					returnBool = false;
				}
			}
			testQueryRS.close();
			tempStmt.close();
		} catch(Exception e){
			AppDBLog.writeLog("Query:" + tempTestQuery);
			AppMessage.showError("Error in checkSystemTablespace !\n" + e);
		} finally {
			try{
				if(testQueryRS != null){
					testQueryRS.close();
				}
				if(tempStmt != null){
					tempStmt.close();
				}
			} catch (java.sql.SQLException ex) {
				AppDBLog.writeLog("Query:" + tempTestQuery);
				AppMessage.showError("Error in checkSystemTablespace !\n" + ex);
			}
		}
		return returnBool;
	}

	/**
	 * Null temporary or rollback tablespaces fall back to the main tablespace before the user is
	 * created and granted its rights. Either step failing returns false, with the error shown.
	 */
	public boolean createDatabaseUser(String userName,String userPassword,String aTablespace,String aTempTablespace,String aRollbackTablespace) {

		if (aTempTablespace == null) aTempTablespace = aTablespace;
		if (aRollbackTablespace == null) aRollbackTablespace = aTablespace;

        try{
        	this.createUserAccount(userName,userPassword,aTablespace,aTempTablespace,aRollbackTablespace);
        	this.grantUserRights(userName);
        } catch(Exception e) {
			AppDBLog.writeLog("Exception in creating Oracle User \"" + userName + "\"",e.getMessage());
			AppMessage.showError(e);
            return false;
        }
        return true;
	}

	/**
	 * Uses the connection's user name and password. When the main tablespace has a data file, the
	 * main and temporary tablespaces are created as ordinary ones and the RBS tablespace with the
	 * rollback flag, stopping at the first failure. Otherwise, existing tablespaces are used by
	 * name.
	 */
	public boolean createUser(AppTablespace aTablespace,AppTablespace aTempTablespace,AppTablespace aRBSTablespace){
		String userPassword = getPassword();
		String userName = getUsername();
		String[] tempSequenceArray = new String[3];
		try{
			if(aTablespace.datafile != null) { // Create new tablespaces.....
				AppTablespace[] aTmpTbs = new AppTablespace[2];
				aTmpTbs[0] = aTablespace;
				aTmpTbs[1] = aTempTablespace;
				for (int i = 0; i < aTmpTbs.length; i++) {
					if (!createTablespace(aTmpTbs[i].name,aTmpTbs[i].datafile,aTmpTbs[i].size,aTmpTbs[i].extend,false)) {
						return false;
					}
				}
				aTmpTbs = new AppTablespace[1];
				aTmpTbs[0] = aRBSTablespace;
				for (int i = 0; i < aTmpTbs.length; i++) {
					if (!createTablespace(aTmpTbs[i].name,aTmpTbs[i].datafile,aTmpTbs[i].size,aTmpTbs[i].extend,true)) {
						return false;
					}
				}
			}
			// A failure to create the user makes this method return false.
			if (!createDatabaseUser(userName, userPassword, aTablespace.name,
									aTempTablespace.name, aRBSTablespace.name)) {
				return false;
			}
		} catch(Exception e){
			AppDBLog.writeLog("Failed to create user",e.getMessage());
			AppMessage.showError(e);
			return false;
		}
		AppDBLog.writeLog("Finished Creating Oracle user: " + userName);
		return true;
		
	}

	/**
	 * Builds and runs a CREATE TABLESPACE statement through the DBA connection. A missing data
	 * file name becomes name.dbf in getFilePath's directory, and single quotes in the path are
	 * doubled. With the rollback flag and local management, the text reads, apart from extra
	 * spaces, CREATE TEMPORARY TABLESPACE N TEMPFILE '<dir>N.dbf' SIZE s REUSE AUTOEXTEND ON NEXT
	 * e EXTENT MANAGEMENT LOCAL.
	 */
	public boolean createTablespace(String aName,String aDataFile,String aSize,String aExtend,boolean aIsRollbackSegment){
        String tempTablespaceQuery = "CREATE ";
		try {
			if(aDataFile == null){ //Create standard filename
				aDataFile = aName + ".dbf";
			}
			if (aIsRollbackSegment && isManagedLocally()) {
				tempTablespaceQuery = tempTablespaceQuery + 
									  "TEMPORARY ";
			}
			// checkIdentifier throws for an invalid name, and the catch turns that into a false
			// result.
			tempTablespaceQuery = tempTablespaceQuery + " TABLESPACE " + checkIdentifier(aName);
			if (aIsRollbackSegment && isManagedLocally()) {
				tempTablespaceQuery = tempTablespaceQuery + " TEMPFILE ";				
			} else {
				tempTablespaceQuery = tempTablespaceQuery + " DATAFILE ";
			}
			tempTablespaceQuery = tempTablespaceQuery + "'" + (getFilePath() + aDataFile).replace("'", "''") + "'" + 
								 " SIZE " + aSize + " REUSE " + 
                                 "AUTOEXTEND ON NEXT " + aExtend;
			// Ordinary tablespaces end with EXTENT MANAGEMENT LOCAL AUTOALLOCATE when locally
			// managed, and with EXTENT MANAGEMENT DICTIONARY otherwise.
			if(!aIsRollbackSegment && isManagedLocally())	
				tempTablespaceQuery += " EXTENT MANAGEMENT LOCAL AUTOALLOCATE";
			if(!aIsRollbackSegment && !isManagedLocally())	
				tempTablespaceQuery += " EXTENT MANAGEMENT DICTIONARY";
                if (aIsRollbackSegment && isManagedLocally())
                    tempTablespaceQuery += " EXTENT MANAGEMENT LOCAL";
                // Dictionary-managed rollback tablespaces get TEMPORARY at the end and keep the
                // DATAFILE clause chosen above.
                if (aIsRollbackSegment && !isManagedLocally())
                    tempTablespaceQuery += " TEMPORARY";

			aStatement = dbaConnection.createStatement();
			aStatement.executeQuery(tempTablespaceQuery);
			aStatement.close();
		} catch(Exception e){
			AppDBLog.writeLog(tempTablespaceQuery);
			AppDBLog.writeLog("Exception in creating Oracle Database (Tablespace) \"" + aName + "\"",e.getMessage());
			AppMessage.showError(e);
			return false;
        }
        return true;
	}



	/**
	 * Each tablespace name and the user name pass through checkIdentifier, and the password is
	 * double-quoted, so a bad value throws SQLException before any SQL runs. A third quota clause
	 * is appended unless the product version text contains 10.2. or 11g.
	 */
	private void createUserAccount(final String aUsername, final String aPassword,final String aTablespace, final String aTempTablespace, final String aRollbackTablespace) throws java.sql.SQLException {
			String userName = checkIdentifier(aUsername);
			String tablespace = checkIdentifier(aTablespace);
			String tempTablespace = checkIdentifier(aTempTablespace);
			String rollbackTablespace = checkIdentifier(aRollbackTablespace);
			String createQuery = "CREATE USER " + userName +
						     " IDENTIFIED BY " + quotePassword(aPassword) +
						     " DEFAULT TABLESPACE " + tablespace +
						     " TEMPORARY TABLESPACE " + rollbackTablespace  +
			                 " QUOTA UNLIMITED ON " + tablespace +
			                 " QUOTA UNLIMITED ON " + tempTablespace;
			String metadata = dbaConnection.getMetaData().getDatabaseProductVersion();
			if (metadata.indexOf("10.2.") < 0 && metadata.indexOf("11g") < 0) {
				createQuery += 
			                 " QUOTA UNLIMITED ON " + rollbackTablespace;
	        }

        aStatement = dbaConnection.createStatement();
        aStatement.execute(createQuery);
        aStatement.close();
	}

	/**
	 * Drops the user and, through CASCADE, the objects it owns. An invalid name or a database
	 * error returns false.
	 */
	public boolean dropDatabaseUser(String userName) {
		String dropUserQuery = null;
		try{
			dropUserQuery = "DROP USER " + checkIdentifier(userName) + " CASCADE";
            aStatement = dbaConnection.createStatement();
            aStatement.execute(dropUserQuery);
            aStatement.close();
		} catch(Exception e) {
			AppDBLog.writeLog("Exception in dropping Oracle User \"" + userName + "\"",e.getMessage());
			AppMessage.showError(e);
			return false;
		}
		return true;
	}

    /**
     * Drops the tablespace together with its contents and the constraints that refer into it.
     * Failures are logged with the statement and give false.
     */
    public boolean dropTablespace(String aDatabaseName) {
		String deleteTablespace = null;
        try{
			deleteTablespace = "DROP TABLESPACE " + checkIdentifier(aDatabaseName) + " INCLUDING CONTENTS";
			deleteTablespace += " CASCADE CONSTRAINTS";
            aStatement = dbaConnection.createStatement();
			aStatement.executeQuery(deleteTablespace);
			aStatement.close();
		} catch(Exception e) {
			AppDBLog.writeLog(deleteTablespace);
			AppDBLog.writeLog("Exception in dropping Oracle Tablespace \"" + aDatabaseName + "\"",e.getMessage());
			AppMessage.showError(e);
			return false;
        }
		return true;
	}

	/**
	 * Grants the listed system privileges in one statement. An invalid user name throws
	 * SQLException before the statement runs.
	 */
	private void grantUserRights(final String aUsername)
		throws java.sql.SQLException {
       	String grantQuery = "GRANT CREATE SEQUENCE, CREATE SESSION, CREATE SYNONYM, CREATE VIEW, CREATE TABLE "+
							" TO " + checkIdentifier(aUsername);
		bStatement = dbaConnection.createStatement();
		bStatement.execute(grantQuery);
		bStatement.close();
	}

	private boolean isManagedLocally() {
		return manageLocally;
	}

	/**
	 * Accepts a name that, once trimmed, starts with a letter and continues with letters, digits,
	 * _, $ or #, and returns it trimmed. For example, " APP_1 " gives APP_1, while "1APP", "A-B",
	 * null and blank text throw SQLException.
	 */
	private static String checkIdentifier(String aName) throws SQLException {
		String name = (aName == null) ? "" : aName.trim();
		if (name.length() == 0 || !Character.isLetter(name.charAt(0))) {
			throw new SQLException("Invalid Oracle identifier: " + aName);
		}
		for (int i = 1; i < name.length(); i++) {
			char c = name.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_' && c != '$' && c != '#') {
				throw new SQLException("Invalid Oracle identifier: " + aName);
			}
		}
		return name;
	}

	/**
	 * Wraps the password in double quotes for IDENTIFIED BY. A double quote inside would end the
	 * quoted text early, so it is refused; abc gives "abc".
	 */
	private static String quotePassword(String aPassword) throws SQLException {
		String password = String.valueOf(aPassword);
		if (password.indexOf('"') >= 0) {
			throw new SQLException("Password may not contain a double quote");
		}
		return "\"" + password + "\"";
	}

	/**
	 * After the base class connects, version texts starting with Oracle9i, Oracle Database 10g or
	 * Oracle Database 11g set manageLocally from checkSystemTablespace. Other versions leave it
	 * unchanged. A metadata error is shown, but the connection result is still returned.
	 */
	public boolean openDBAConnection() {
		boolean buflag = super.openDBAConnection();
		if(buflag) { // if connected
			try {
				String metadata = dbaConnection.getMetaData().getDatabaseProductVersion();	
				if (metadata.startsWith("Oracle9i") || 
					metadata.startsWith("Oracle Database 10g") ||
					metadata.startsWith("Oracle Database 11g")
					) {
					setManageLocally(checkSystemTablespace());
				}
			} catch (java.sql.SQLException ex) {
				AppMessage.showError("Error in openDBAConnection !\n" + ex);
			}
		}
		return buflag;
	}

    /**
     * Only logs the version; delete cascade constraints are switched on whatever version is
     * reported.
     */
    public void setDynamicDBVersion(DatabaseMetaData dbm) throws SQLException {
    	String version = dbm.getDatabaseProductVersion();
   		AppDBLog.writeLog("Oracle found version:" + version);
    	setUseDeleteCascadeConstraints(true);
		
    }
    private void setManageLocally(boolean manageLocally) {
		this.manageLocally = manageLocally;
	}
}
