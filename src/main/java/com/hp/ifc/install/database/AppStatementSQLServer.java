/*
 * Turns marker-tagged Vectors into SQL Server statement text, and reads a live SQL Server schema
 * and its rows back into Vectors of the same shape. Each make method walks its Vector with the
 * shared aEnum, skips the leading marker, builds text in the shared returnBuffer and returns a
 * fresh String. The fetch methods query INFORMATION_SCHEMA and the system tables on
 * databaseConnection. They pass one Vector per object or row to addElementToDisk, in the element
 * order the matching make method reads. createUser, getFilePath and the two test methods use
 * dbaConnection, and openConnection sets the session date format that fetched date values depend
 * on.
 */
package com.hp.ifc.install.database;

import com.hp.ifc.install.common.AppBufferedVector;
import com.hp.ifc.install.common.AppDBLog;
import com.hp.ifc.install.common.AppMessage;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Working state lives in inherited fields such as returnBuffer, aEnum, tempString, tempArray,
 * tablename and the statement and result set fields, so each make or fetch call overwrites what
 * the previous call left there; only the returned String or Vector carries a result out.
 */
public class AppStatementSQLServer extends AppStatement implements IStatement {

	public static final String REVISION = "$Revision: 17 $";

	/**
	 * Stores dbType and fills the inherited keyword, type and function fields with their SQL
	 * Server spellings; the make methods build statements only by concatenating these fields, so
	 * changing one here changes every statement built from it.
	 */
	public AppStatementSQLServer(int dbType)
	{
		super();

		databaseType = dbType;
		databaseProvider = "SQLOLEDB.1";
		databaseTypeName = "SQL Server";
		// makeForeignKeyStatement reads this field directly, so with false it writes no ON DELETE
		// CASCADE even when the input Vector ends with markerOnDeleteCascade.
		useDeleteCascadeConstraints = false;

		commentStrings[0] = "REM";
		commentStrings[1] = "//";
		commentStrings[2] = "--";
		commentStrings[3] = "SET SCAN";
		commentStrings[4] = "SET SCAN";
		commentStrings[5] = "SET SCAN";
		commentStrings[6] = "-----";
		commentStrings[7] = "\r";
		commentStrings[8] = "\n";

		vReplace = "REPLACE";
		// openConnection sends set dateformat with this value, so the session reads string dates
		// as month, day, year, the same order as vJDBCDateFormat below.
		vDateFormat = "mdy";
		// fetchInsertStatement formats fetched DATE, TIME and TIMESTAMP columns with this pattern,
		// a single space and vJDBCTimeFormat, giving text shaped like MM/dd/yyyy HH:mm:ss.
		vJDBCDateFormat ="MM/dd/yyyy";
		// "HH" is the 24-hour clock in SimpleDateFormat, so 14:30 is written as 14:30.
		vJDBCTimeFormat ="HH:mm:ss";
		// makeInsertStatement puts this in front of vDate, so a value v that follows
		// markerDateFormat is written as CONVERT(DATETIME,v,0).
		vToDate = "CONVERT(";
		vTable = "TABLE";
		vTableSpace = "TABLESPACE";
		vLeftParentheses = "(";
		vRightParentheses = ")";
		vLeftBracket = "[";
		vRightBracket = "]";
		// filterSelectStatement cuts fetched view text at the first GO it finds when the text has
		// no WHERE.
		vEndStatement = "GO";
		vColumnSeperator = ",";
		vValues = "VALUES";
		vUpdate = "UPDATE";
		vNewValueSet = "SET";
		vNewValueAssign = "=";
		// The single quote both wraps fetched text values and is the test makeInsertStatement uses
		// to decide that a value is a string literal needing the N prefix.
		vValueStringBinder = "'";
		vSpace = " ";
		vDot = ".";
		vFor = "FOR";
		vWhere = "WHERE";
		vDelete = "DELETE";
		vAlterTable = "ALTER TABLE";
		// SQL Server changes a column with ALTER TABLE ... ALTER COLUMN, which the modify branch
		// of makeAlterTableStatement writes from this field.
		vModify = "ALTER COLUMN";
		vAdd = "ADD";
		vOn = "ON";
		vSelect = "SELECT";
		vCreateTable = "CREATE TABLE";
		vCreateView = "CREATE VIEW";
		vInsert = "INSERT INTO";
		vCreateIndex = "CREATE INDEX"; 
		vDropIndex = "DROP INDEX";
		vDropColumn = "DROP COLUMN";
		vCreateUniqueIndex = "CREATE UNIQUE INDEX"; 
		vCreateSynonym = "CREATE SYNONYM";
		vGrant = "GRANT";
		vTo = "TO";
		vFrom = "FROM";
		vOnDeleteCascade = "ON DELETE CASCADE";
		vDropTable = "DROP TABLE";
		vCascadeConstraints = "CASCADE CONSTRAINTS";
		vConstraint = "CONSTRAINT";
		// makeRenameStatement writes SP_RENAME old,new with both names exactly as they appear in
		// the input Vector.
		vRename = "SP_RENAME";
	

		vVarchar = "VARCHAR";
		vVarchar2 = "VARCHAR";
		vNVarchar2 = "NVARCHAR";
		vNumber = "DECIMAL";
		vDate = "DATETIME";
		vChar = "CHAR";
		vNChar = "NCHAR";
		vFloat = "FLOAT";
		vLong = "NTEXT";
		vStorage = "STORAGE";
		vStorageInitial = "INITIAL";
		vStorageNext = "NEXT";
		vStorageMin = "MINEXTENTS";
		vStorageMax = "MAXEXTENTS";
		vStorageIncrease = "PCTINCREASE";
		vDropConstraint = "DROP CONSTRAINT";
		vAddConstraint = "ADD CONSTRAINT";
		vForeignKey = "FOREIGN KEY";
		vPrimaryKey = "PRIMARY KEY";
		vReferences = "REFERENCES";
		vCommit = "COMMIT";
		vWithAdminOption = "WITH ADMIN OPTION";
		vNotNull = "NOT NULL";

		cToChar = "CONVERT";
		cToDate = "CONVERT";
		// Replaces SYSDATE when makeSelectStatement rewrites select columns, and is the whole
		// result of conversion type 3 in makeConversionStatement.
		cSysdate = "GETDATE()";

		vTruncateTable = "TRUNCATE TABLE";

	}

	//**********************************************************************************
	//method for Building the SQL statement for an insert
	//**********************************************************************************
	public String makeInsertStatement (Vector insertvector)
	{
		// Expects a marker and the table name, then either column names ending at markerValues
		// followed by the values, or markerSelect, before or after some columns, followed by a
		// select Vector. For columns A and B this gives INSERT INTO T(A,B) VALUES(N'x',null) or
		// INSERT INTO T(A,B) SELECT ...
		try 
		{
			// returnBuffer is shared by the make methods, so it is cleared first; the String copy
			// returned at the end keeps the result after the next call clears the buffer again.
			returnBuffer.setLength(0);
			selectStatementFound = false;
	 		aEnum = insertvector.elements();
	 		// Discards the leading statement marker, so the second element is read as the table
	 		// name.
	 		aEnum.nextElement();
			returnBuffer.append(vInsert);
			returnBuffer.append(vSpace);
			//Retrieve table name
			tempString = (String)aEnum.nextElement();
			returnBuffer.append(tempString);
			updateDisplay(tempString);
			AppDBLog.logInserts("Inserting Data into Table:"+tempString);

			//now retrieve the <name> attribute and append to returnBuffer
			tempString = (String)aEnum.nextElement();

			//if the markerSelect is not the next element than retrieve columns till markerValue is found

			if (!(tempString.equals(markerSelect)))
			{
				// The first column is written without a separator and every later column in the
				// loop gets a comma before it, so columns A and B give (A,B).
				if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}
				returnBuffer.append(vLeftParentheses);
				if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}
				if (getMakeNiceLayout() == true){returnBuffer.append(vSpace);}
				returnBuffer.append(tempString);
				tempString = (String)aEnum.nextElement();
				// A markerSelect right after a single column ends the column list at once, and the
				// while loop below is not entered.
				if (tempString.equalsIgnoreCase(markerSelect)) {selectStatementFound = true;}
				if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}

				// Stops at markerValues, which is consumed here and not written, or at
				// markerSelect, which switches to the select form; running out of elements first
				// makes nextElement throw, and the catch returns whatever was built so far.
				while ((tempString.equalsIgnoreCase(markerValues)==false) && (selectStatementFound==false))
				{
					returnBuffer.append(vColumnSeperator);
					returnBuffer.append(tempString);
					tempString = (String)aEnum.nextElement();
					if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}
					if (tempString.equalsIgnoreCase(markerSelect)) 
					{
						selectStatementFound = true;
						break;
					}
				}
				returnBuffer.append(vRightParentheses);
			} 
	
			else 
			{
				//selectstatement was detected before value list
				selectStatementFound = true;
			}


			// Both ways of reaching markerSelect leave it consumed, so the next element must be
			// the Vector that makeSelectStatement turns into the SELECT text placed after the
			// column list.
			if (selectStatementFound==true)
			{
				//make a select statement
				returnBuffer.append(vSpace);
				// makeSelectStatement works in its own local buffer and enumeration, so calling it
				// here neither clears returnBuffer nor moves aEnum.
				tempString = makeSelectStatement ((Vector)aEnum.nextElement());
				returnBuffer.append(tempString);
			} else
			{

				//now append it with values
				//all columnvalues are enclosed in quotes by fetchInsertStatement
				//so this doesnt have to be done here

				if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}
				returnBuffer.append(vValues);
				if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}
				returnBuffer.append(vLeftParentheses);
				if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}
				if (getMakeNiceLayout() == true){returnBuffer.append(vSpace);}
				//Get next value
				tempString = (String)aEnum.nextElement();

				// A Java null value is appended as the four characters null; fetchInsertStatement
				// leaves null text values as Java null and other null values as the string null,
				// so both end up as NULL in the statement.
				if (tempString == null)
				{
					returnBuffer.append(tempString);
				} else
				{
					//makeConversionStatement
					if (tempString.equals(markerDateFormat))
					{
						//make date conversion statement
						tempString = (String)aEnum.nextElement();
						// markerDateFormat means the next element is a quoted date string, which
						// is wrapped into CONVERT(DATETIME,'MM/dd/yyyy HH:mm:ss',0) with that
						// string's digits.
						returnBuffer.append(vToDate+vDate+vColumnSeperator+tempString+vColumnSeperator+0+vRightParentheses);
					} else if (tempString.equals(markerConversionFunction))
					{
						//make a normal Database specific conversion function
						tempArray = (String[])aEnum.nextElement();
						// markerConversionFunction means the next element is a String[] whose
						// first entry selects the conversion; for codes where
						// makeConversionStatement returns null, null is appended.
						returnBuffer.append(makeConversionStatement(tempArray));
					} else 
					{
						//CONVERT TO N'UNICODE' FOR SQL SERVER
						if(tempString.startsWith(vValueStringBinder)) {
							// 'abc' is written as N'abc', while numbers and the bare word null
							// have no leading quote and stay unchanged.
							returnBuffer.append("N");
						}
						returnBuffer.append(tempString);
					}
				}
				if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}

				// Every remaining element is a value, or a marker followed by its value, each
				// preceded by a comma and handled through the same three cases as the first value.
				while (aEnum.hasMoreElements())
				{
					//Get the value
					tempString = (String)aEnum.nextElement();
					returnBuffer.append(vColumnSeperator);
					if (tempString == null)
					{
						returnBuffer.append(tempString);
					} else
					{
						//makeConversionStatement
						if (tempString.equals(markerDateFormat))
						{
							//make date conversion statement
							tempString = (String)aEnum.nextElement();
							returnBuffer.append(vToDate+vDate+vColumnSeperator+tempString+vColumnSeperator+0+vRightParentheses);
						} else if (tempString.equals(markerConversionFunction))
						{
							//make a normal Database specific conversion function
							tempArray = (String[])aEnum.nextElement();
							returnBuffer.append(makeConversionStatement(tempArray));
						} else 
						{
							//CONVERT TO N'UNICODE' FOR SQL SERVER
							if(tempString.startsWith(vValueStringBinder)) {
								returnBuffer.append("N");
							}
							returnBuffer.append(tempString);
						}
					}
					if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}
				}
				//append right parentheses to end statement
				returnBuffer.append(vRightParentheses);
			}
	
			if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}
		
		} catch (Exception e)
		{
			// On any failure, such as a missing element or an element of the wrong type, the log
			// message includes the last string read and the method still returns whatever was
			// appended before the failure.
			AppDBLog.writeLog("Error in makeInsertStatement !"+tempString,e);
		}

		return new String (returnBuffer);
	}


	//**********************************************************************************
	//method for Building the SQL create view statement
	//**********************************************************************************
	public String makeCreateViewStatement (Vector viewvector)
	{

		// Expects markerCreateView, the view name, markerSelect and a select Vector, and produces
		// CREATE VIEW DBO.name AS SELECT ..., with the owner DBO written into every view name.
		try
		{
			//view vector is built as follows
			//markerCreateView
			//viewname
			//markerSelect
			//Vector SelectStatement -> filtered
			returnBuffer.setLength(0);
			aEnum = viewvector.elements();
			//skip marker
			aEnum.nextElement();
			returnBuffer.append(vCreateView);
			returnBuffer.append(vSpace);

			tempString = (String)aEnum.nextElement();
			AppDBLog.writeLog("Creating View:"+tempString.toUpperCase());

			String ownerName = "DBO";
			returnBuffer.append(ownerName + "." + tempString);
			returnBuffer.append(vSpace);
			returnBuffer.append(" AS ");
			updateDisplay(tempString);
			
			// Skips markerSelect without checking it; the element after it must be the select
			// Vector, or the cast fails and the catch returns the partial text.
			aEnum.nextElement();
			String selStatement = makeSelectStatement ((Vector)aEnum.nextElement());

			returnBuffer.append(selStatement);

		}
		catch (Exception e)
		{
			AppDBLog.writeLog("Error in makeCreateViewStatement !"+tempString,e);
		}

		return (new String (returnBuffer));
	}

	//**********************************************************************************
	//method for Building the SQL statement for table create with datatype field offsets
	//**********************************************************************************
	public String makeCreateTableStatement (Vector createvector)
	{


		// Expects markerCreateTable and the table name, then one String[] per column holding name,
		// type code, size or null and NOT NULL text or null, and finally an array whose name is
		// null, the layout fetchCreateTableStatement writes.
		try 
		{
			returnBuffer.setLength(0);
			aEnum = createvector.elements();
			aEnum.nextElement();

			returnBuffer.append(vCreateTable);
			returnBuffer.append(vSpace);
			tempString = (String)aEnum.nextElement();

			// The owner is written in brackets, giving CREATE TABLE [DBO].T followed by the column
			// list.
			String ownerName = "[DBO]";

			returnBuffer.append(ownerName+".");
			returnBuffer.append(tempString);
			AppDBLog.writeLog("Creating Table:"+tempString);
			updateDisplay(tempString);
			if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}
			returnBuffer.append(vLeftParentheses);
			returnBuffer.append(vSpace);
			//return of first field
			if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}
			// If the third element is not a String[], the cast fails and the table is built from a
			// select instead: the failing element is consumed and dropped, and the next one must
			// be the select Vector, giving [DBO].T ( followed by the SELECT text.
			try 
			{
				tempArray = (String[])aEnum.nextElement();
			} catch (ClassCastException e)
			{
				Vector selectstatement = (Vector)aEnum.nextElement();
				returnBuffer.append(makeSelectStatement (selectstatement));
				return (new String (returnBuffer));
			}
	
			// Each pass writes the current column and then reads the next array, so the column
			// loop and the end check share one read-ahead.
			while (aEnum.hasMoreElements())
			{
				returnBuffer.append(tempArray[0]);
				returnBuffer.append(vSpace);
	
				//datatype
				tempString = getDataType(tempArray[1]);
				returnBuffer.append(tempString);
				// The size text goes into parentheses unchanged after the type text from
				// getDataType, so size text 10,2 is written as (10,2).
				if (tempArray[2] != null)
				{
					returnBuffer.append(vLeftParentheses);
					returnBuffer.append(tempArray[2]);
					returnBuffer.append(vRightParentheses);
				}
	
				//NotNull
				if (tempArray[3] != null)
				{
					//append NotNull
					returnBuffer.append(vSpace);
					// The fourth entry holds the NOT NULL text itself rather than a flag, and it
					// is written with a space on each side.
					returnBuffer.append(tempArray[3]);
					returnBuffer.append(vSpace);
				}
				
				// Reading ahead here lets the null-named end array stop the loop before a comma is
				// written, so the last column gets no trailing separator.
				tempArray = (String[])aEnum.nextElement();
				if (tempArray[0] == null)
				{
					break;
				}
				returnBuffer.append(vColumnSeperator);
				if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}
			}
			if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}
			returnBuffer.append(vRightParentheses);
			returnBuffer.append(vSpace);
			if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}

		} catch (Exception e)
		{
			AppDBLog.writeLog("Error in makeCreateTableStatement !"+tempString,e);
		}
		return (new String (returnBuffer));
	}


	//**********************************************************************************
	//method for Building the SQL statement for a delete
	//**********************************************************************************
	public String makeDeleteStatement (Vector deletevector)
	{
		// Expects a marker, the table name and optionally a where marker plus the clause, giving
		// DELETE T WHERE clause; no FROM is written and the clause text is used as given.
		try 
		{
	 		returnBuffer.setLength(0);
	 		aEnum = deletevector.elements();
			aEnum.nextElement();

			returnBuffer.append(vDelete);
			returnBuffer.append(vSpace);
			//Retrieve table name
			tempString = (String)aEnum.nextElement();
			AppDBLog.writeLog("Deleting table:"+tempString.toUpperCase());
			updateDisplay(tempString.toUpperCase());
			returnBuffer.append(tempString);
			returnBuffer.append(vSpace);

			// The element after the table name is taken to be the where marker and is skipped
			// unchecked; the one after it is the whole clause.
			if (aEnum.hasMoreElements())
			{
				aEnum.nextElement();
				if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}
				returnBuffer.append(vWhere);
				returnBuffer.append(vSpace);

				tempString = (String)aEnum.nextElement();
				returnBuffer.append(tempString);
			}
			if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}
		} catch (Exception e)
		{
			AppDBLog.writeLog("Error in makeDeleteStatement !"+tempString,e);
		}
		return (new String (returnBuffer));
	}


	//**********************************************************************************
	//method for Building the SQL statement for primary key alter
	//**********************************************************************************
	public String makePrimaryKeyStatement (Vector createvector)
	{
		// Expects markerPrimaryKey, table, markerAddConstraint, constraint name, markerPrimaryKey
		// and the key columns, as fetchPrimaryKeyStatement writes them, and gives ALTER TABLE T
		// ADD CONSTRAINT PK PRIMARY KEY(A,B).
		try 
		{

			returnBuffer.setLength(0);
			aEnum = createvector.elements();
			aEnum.nextElement();
			returnBuffer.append(vAlterTable);
			returnBuffer.append(vSpace);
			//retrieve table name
			tempString = (String)aEnum.nextElement();

			returnBuffer.append(tempString);
			returnBuffer.append(vSpace);
			if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}

			//now single out what type of statement it is
			tempString = (String)aEnum.nextElement();

			// Any element other than markerAddConstraint here is only logged, and the returned
			// text then stops after the table name.
			if (tempString.equals(markerAddConstraint))
			{
				returnBuffer.append(vAddConstraint);
				returnBuffer.append(vSpace);
	
				//primary key name
				tempString = (String)aEnum.nextElement();
				returnBuffer.append(tempString);
				returnBuffer.append(vSpace);
				AppDBLog.writeLog("Creating Primary Key:"+tempString);
				updateDisplay(tempString.toUpperCase());
	
	
				tempString = (String)aEnum.nextElement();
				if (tempString.equals(markerPrimaryKey))
				{
					returnBuffer.append(vPrimaryKey);
					returnBuffer.append(vLeftParentheses);
					//column names are stored in vector starting after the primary key marker
					tempString = (String)aEnum.nextElement();
					returnBuffer.append(tempString);
	
					//all remaining elements are column names
					while (aEnum.hasMoreElements())
					{
						// Every element left after the first key column is another key column; the
						// Vector has no end marker, so the loop runs until the elements run out.
						returnBuffer.append(vColumnSeperator);
						tempString = (String)aEnum.nextElement();
						returnBuffer.append(tempString);
					}
					returnBuffer.append(vRightParentheses);
				} else
				{
					AppDBLog.writeLog("Unsupported entry with Alter Table Primary Key statement:"+tempString);
				}
	
	
			} else
			{
				AppDBLog.writeLog("Unsupported entry with Alter Table Primary Key statement:"+tempString);
			}
	
			if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}

		} catch (Exception e)
		{
			AppDBLog.writeLog("Error in makePrimaryKeyStatement !"+tempString);
			// Outside console mode a failure adds one to the error count on the display by parsing
			// its text, incrementing it and writing it back; in console mode the failure is only
			// logged.
			if (getConsole() == false)
			{
				tempString = getDisplay().getErrorCount().getFieldText();
				int errorcount = Integer.parseInt(tempString);
				errorcount++;
				getDisplay().getErrorCount().setFieldText(Integer.toString(errorcount));
			}
		}
		return (new String (returnBuffer));

	}

	//**********************************************************************************
	//method for Building the SQL statement for foreign key alter
	//**********************************************************************************
	public String makeForeignKeyStatement (Vector createvector)
	{

		// Expects markerForeignKey, table, markerAddConstraint, name, markerForeignKey, the key
		// columns, markerReference, the referenced table, then optionally the referenced columns
		// and markerOnDeleteCascade, the order fetchForeignKeyStatement writes.
		try 
		{
			returnBuffer.setLength(0);
			aEnum = createvector.elements();
			aEnum.nextElement();
			returnBuffer.append(vAlterTable);
			returnBuffer.append(vSpace);
			//retrieve table name
			tempString = (String)aEnum.nextElement();

			returnBuffer.append(tempString);
			returnBuffer.append(vSpace);
	
			if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}
			tempString = (String)aEnum.nextElement();
			if (tempString.equals(markerAddConstraint))
			{
				returnBuffer.append(vAddConstraint);
				returnBuffer.append(vSpace);
	
				//foreign key name
				tempString = (String)aEnum.nextElement();
				returnBuffer.append(tempString);
				returnBuffer.append(vSpace);
				AppDBLog.writeLog("Creating Foreign Key Constraint:"+tempString);
	
				updateDisplay(tempString);
	
				tempString = (String)aEnum.nextElement();
				if (tempString.equals(markerForeignKey))
				{
					returnBuffer.append(vSpace);
					returnBuffer.append(vForeignKey);
					if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}
					returnBuffer.append(vLeftParentheses);
					if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}
	
					//column names are stored in vector starting at after foreignkeyname
					tempString = (String)aEnum.nextElement();
					returnBuffer.append(tempString);
					tempString = (String)aEnum.nextElement();
	
					//as long as not the reference marker -> column name
					while (tempString.equals(markerReference)==false)
					{
						// Columns are read until markerReference, which is consumed and not
						// written; a Vector without that marker runs out of elements and ends in
						// the catch.
						returnBuffer.append(vColumnSeperator);
						returnBuffer.append(tempString);
						tempString = (String)aEnum.nextElement();
					}
					if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}
					returnBuffer.append(vRightParentheses);
					if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}
	
					returnBuffer.append(vReferences);
					returnBuffer.append(vSpace);
	
					if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}
					//get referenced table name
					tempString = (String)aEnum.nextElement();
					returnBuffer.append(tempString);
	
					// With nothing after the referenced table name, the statement ends with
					// REFERENCES R and no column list is written.
					if (aEnum.hasMoreElements())
					{
						tempString = (String)aEnum.nextElement();
						// If the first element after the referenced table is the cascade marker
						// there are no referenced columns; otherwise it is the first referenced
						// column and opens the (C,D) list.
						if (tempString.equals(markerOnDeleteCascade) == false)
						{
							if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}
							returnBuffer.append(vLeftParentheses);
							if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}
	
							//referenced column names follow the referenced table name
							returnBuffer.append(tempString);
	
							//as long as more elements && not the cascade marker -> column name
							while (aEnum.hasMoreElements())
							{
								// The cascade marker ends the referenced column list and is not
								// written as a column; the end of the Vector also ends the list.
								tempString = (String)aEnum.nextElement();
								if (tempString.equals(markerOnDeleteCascade)==true)
								{
									break;
								}
								if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}
								returnBuffer.append(vColumnSeperator);
								returnBuffer.append(tempString);
							}
							if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}
							returnBuffer.append(vRightParentheses);
							// tempString still holds the last element read, so the cascade marker
							// is seen only when it ended the column loop; the clause is then added
							// only while useDeleteCascadeConstraints is true.
							if ((tempString.equals(markerOnDeleteCascade) == true) && (useDeleteCascadeConstraints))
							{
								if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}
								returnBuffer.append(vSpace);
								returnBuffer.append(vOnDeleteCascade);
							} 
						} else 
						{
							if (useDeleteCascadeConstraints)
							{
								returnBuffer.append(vSpace);
								returnBuffer.append(vOnDeleteCascade);
							}
						}
	
					}// if more elements
				} else
				{
					AppDBLog.writeLog("Unsupported entry with Alter Table Foreign Key statement:"+tempString);
				}
	
			} else
			{
				AppDBLog.writeLog("Unsupported entry with Alter Table Foreign Key statement:"+tempString);
			}
			if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}
		} catch (Exception e)
		{
			AppDBLog.writeLog("Error in makeForeignKeyStatement !"+tempString);
			if (getConsole() == false)
			{
				tempString = getDisplay().getErrorCount().getFieldText();
				int errorcount = Integer.parseInt(tempString);
				errorcount++;
				getDisplay().getErrorCount().setFieldText(Integer.toString(errorcount));
			}
		}
		return (new String (returnBuffer));

	}

	//**********************************************************************************
	//method for Building the SQL statement for an table alter
	//**********************************************************************************
	public String makeAlterTableStatement (Vector createvector)
	{

		// Dispatches on the third element: add constraint with a primary or foreign key, drop
		// constraint, add column or modify column; the table name is also kept in tablename for
		// each branch's log message.
		try 
		{
			returnBuffer.setLength(0);
			aEnum = createvector.elements();
			aEnum.nextElement();
			returnBuffer.append(vAlterTable);
			returnBuffer.append(vSpace);
			//retrieve table name
			tempString = (String)aEnum.nextElement();
			tablename = tempString;
			returnBuffer.append(tempString);
			returnBuffer.append(vSpace);
			if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}

			updateDisplay(tempString);
			if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}

			//now single out what type of statement it is
			tempString = (String)aEnum.nextElement();

			if (tempString.equals(markerAddConstraint))
			{
				returnBuffer.append(vAddConstraint);
				returnBuffer.append(vSpace);
	
				//foreign key name or primary key name
				tempString = (String)aEnum.nextElement();
				returnBuffer.append(tempString);
				returnBuffer.append(vSpace);
				AppDBLog.writeLog("Altering Table:"+tablename+" adding constraint:"+tempString);
	
	
				tempString = (String)aEnum.nextElement();
				// After the constraint name this repeats the primary key layout of
				// makePrimaryKeyStatement and, in the next branch, the foreign key layout of
				// makeForeignKeyStatement.
				if (tempString.equals(markerPrimaryKey))
				{
					returnBuffer.append(vPrimaryKey);
					returnBuffer.append(vLeftParentheses);
					//column names are stored in vector starting after the primary key marker
					tempString = (String)aEnum.nextElement();
					returnBuffer.append(tempString);
	
					//all remaining elements are column names
					while (aEnum.hasMoreElements())
					{
						returnBuffer.append(vColumnSeperator);
						tempString = (String)aEnum.nextElement();
						returnBuffer.append(tempString);
					}
					returnBuffer.append(vRightParentheses);
				} else if (tempString.equals(markerForeignKey))
				{
					returnBuffer.append(vSpace);
					returnBuffer.append(vForeignKey);
					if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}
					returnBuffer.append(vLeftParentheses);
					if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}
	
					//column names are stored in vector starting at after foreignkeyname
					tempString = (String)aEnum.nextElement();
					returnBuffer.append(tempString);
					tempString = (String)aEnum.nextElement();
	
					//as long as not the reference marker -> column name
					while (tempString.equals(markerReference)==false)
					{
						returnBuffer.append(vColumnSeperator);
						returnBuffer.append(tempString);
						tempString = (String)aEnum.nextElement();
					}
					if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}
					returnBuffer.append(vRightParentheses);
					if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}
					returnBuffer.append(vSpace);
					returnBuffer.append(vReferences);
					returnBuffer.append(vSpace);
	
					if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}
					//get referenced table name
					tempString = (String)aEnum.nextElement();
					returnBuffer.append(tempString);
	
					if (aEnum.hasMoreElements())
					{
						tempString = (String)aEnum.nextElement();
						if (tempString.equals(markerOnDeleteCascade) == false)
						{
							if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}
							returnBuffer.append(vLeftParentheses);
							if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}
	
							//referenced column names follow the referenced table name
							returnBuffer.append(tempString);
	
							//as long as more elements && not the cascade marker -> column name
							while (aEnum.hasMoreElements())
							{
								tempString = (String)aEnum.nextElement();
								if (tempString.equals(markerOnDeleteCascade) == true)
								{
									break;
								}
								if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}
								returnBuffer.append(vColumnSeperator);
								returnBuffer.append(tempString);
							}
							if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}
							returnBuffer.append(vRightParentheses);
							// When the cascade marker ended the referenced columns a space is
							// always written, but ON DELETE CASCADE only when
							// getUseDeleteCascadeConstraints returns true.
							if ((tempString.equals(markerOnDeleteCascade) == true))
							{
								if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}
								returnBuffer.append(vSpace);
								if (getUseDeleteCascadeConstraints())
								{
									returnBuffer.append(vOnDeleteCascade);
								}
							}
						} else 
						{
							returnBuffer.append(vSpace);
							if (getUseDeleteCascadeConstraints())
							{
								returnBuffer.append(vOnDeleteCascade);
							}
						}
	
					}// if more elements
				} else
				{
					AppDBLog.writeLog("Unsupported entry with Alter Table statement:"+tempString);
				}
	
			} else if (tempString.equals(markerDropConstraint))
			{
				// Gives ALTER TABLE T DROP CONSTRAINT name, taking the single element after the
				// marker as the constraint name.
				returnBuffer.append(vDropConstraint);
	
				tempString = (String)aEnum.nextElement();
				returnBuffer.append(vSpace);
				returnBuffer.append(tempString);
				AppDBLog.writeLog("Altering Table:"+tablename+" dropping constraint:"+tempString);
	
			} else if (tempString.equals(markerAddColumn))
			{
				// The first element after the marker must be a column array of name, type code,
				// size and NOT NULL text; later elements may add more columns or a constraint.
				returnBuffer.append(vAdd);
				returnBuffer.append(vSpace);
				tempArray = (String[])aEnum.nextElement();
				tempString = tempArray[0];
				AppDBLog.writeLog("Altering Table:"+tablename+" adding column:"+tempString);
				returnBuffer.append(tempArray[0]);
				returnBuffer.append(vSpace);
	
				//datatype
				tempString = getDataType(tempArray[1]);
				returnBuffer.append(tempString);
				if (tempArray[2] != null)
				{
					returnBuffer.append(vLeftParentheses);
					returnBuffer.append(tempArray[2]);
					returnBuffer.append(vRightParentheses);
				}
	
				//NotNull
				if (tempArray[3] != null)
				{
					//append NotNull
					returnBuffer.append(vSpace);
					returnBuffer.append(tempArray[3]);
				}
	
				// Each further element is first cast to String[]; a plain String makes the cast
				// throw, and the catch handles it as a constraint entry instead.
				while (aEnum.hasMoreElements())
				{
					Object next = aEnum.nextElement();
					try
					{
						// An extra column gets a comma, its name, the mapped type and the size in
						// parentheses; only its first three entries are read.
						tempArray = (String[])next;
						returnBuffer.append(vColumnSeperator);
	
						returnBuffer.append(tempArray[0]);
						returnBuffer.append(vSpace);
	
						//datatype
						tempString = getDataType(tempArray[1]);
						returnBuffer.append(tempString);
						if (tempArray[2] != null)
						{
							returnBuffer.append(vLeftParentheses);
							returnBuffer.append(tempArray[2]);
							returnBuffer.append(vRightParentheses);
						}
					}
					catch (Exception e_col)
					{
						//not a column definition but a constraint entry
						tempString = (String)next;
						// The String that failed the cast is consumed but not written, and the
						// next two elements become CONSTRAINT x REFERENCES y, each followed by a
						// space.
						returnBuffer.append(vSpace);
						returnBuffer.append(vConstraint);
						returnBuffer.append(vSpace);
	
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
			} else if (tempString.equals(markerModifyColumn))
			{
				// Gives ALTER TABLE T ALTER COLUMN name type(size), plus the NOT NULL text when
				// the fourth entry is set.
				returnBuffer.append(vModify);
				returnBuffer.append(vSpace);
				tempArray = (String[])aEnum.nextElement();
				tempString = tempArray[0];
				AppDBLog.writeLog("Altering Table:"+tablename+" modifying column:"+tempString);
				returnBuffer.append(tempArray[0]);
				returnBuffer.append(vSpace);
	
				// With no type code the size entry is written as the whole type text, unmapped, so
				// name C, null, VARCHAR(20), null gives ALTER COLUMN C VARCHAR(20).
				if (tempArray[1] == null)
				{
					returnBuffer.append(tempArray[2]);
	
				} else 
				{
					//final eval for datatype
					tempString = getDataType(tempArray[1]);
			
					returnBuffer.append(tempString);
					if (tempArray[2] != null)
					{
						returnBuffer.append(vLeftParentheses);
						returnBuffer.append(tempArray[2]);
						returnBuffer.append(vRightParentheses);
					}
				}
	
				//NotNull
				if (tempArray[3] != null)
				{
					//append NotNull
					returnBuffer.append(vSpace);
					returnBuffer.append(tempArray[3]);
				}
			} else
			{
				AppDBLog.writeLog("Unsupported entry with Alter Table statement:"+tempString);
			}
			if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}

		} catch (Exception e)
		{
			// In console mode nothing is logged for a failure here; otherwise the message is
			// logged and the display's error count goes up by one.
			if (getConsole() == false)
			{
				AppDBLog.writeLog("Error in makeAlterTableStatement !"+tempString);
				tempString = getDisplay().getErrorCount().getFieldText();
				int errorcount = Integer.parseInt(tempString);
				errorcount++;
				getDisplay().getErrorCount().setFieldText(Integer.toString(errorcount));

			}
		}
		return (new String (returnBuffer));

	}

	//**********************************************************************************
	//method for Building the SQL statement for a column drop statement
	//**********************************************************************************
	public String makeDropColumnStatement (Vector createvector)
	{
		// Expects a marker, the table, a statement-type element that is read and ignored, then the
		// column name, giving ALTER TABLE T DROP COLUMN C.
		try 
		{
			returnBuffer.setLength(0);
			aEnum = createvector.elements();
			aEnum.nextElement();
			returnBuffer.append(vAlterTable);
			returnBuffer.append(vSpace);
			//retrieve table name
			tempString = (String)aEnum.nextElement();
			tablename = tempString;
			returnBuffer.append(tempString);
			returnBuffer.append(vSpace);

			if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}

			updateDisplay(tempString);
			if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}

			//now single out what type of statement it is
			tempString = (String)aEnum.nextElement();
			returnBuffer.append(vDropColumn);
			
			returnBuffer.append(vSpace);
			tempString = (String)aEnum.nextElement();
			returnBuffer.append(tempString);
			AppDBLog.writeLog("Dropping column:"+tempString.trim());
			if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}

		} catch (Exception e)
		{
			if (getConsole() == false)
			{
				AppDBLog.writeLog("Error in makeDropColumnStatement !"+tempString);
				tempString = getDisplay().getErrorCount().getFieldText();
				int errorcount = Integer.parseInt(tempString);
				errorcount++;
				getDisplay().getErrorCount().setFieldText(Integer.toString(errorcount));

			}
		}
		return (new String (returnBuffer));

	}

	//**********************************************************************************
	//method for Building the SQL statement for a rename = table statement
	//**********************************************************************************
	public String makeRenameStatement(Vector createvector)
	{
		// Expects a marker, the old name and the new name; no quotes are added, so SP_RENAME
		// old,new carries any quoting only if the elements already hold it.
		try 
		{
			returnBuffer.setLength(0);
			aEnum = createvector.elements();
			aEnum.nextElement();
			returnBuffer.append(vRename);
			returnBuffer.append(vSpace);
			tempString = (String)aEnum.nextElement();
			returnBuffer.append(tempString);
			//newname is third element
			String newname = (String)aEnum.nextElement();
			returnBuffer.append(vColumnSeperator);
			returnBuffer.append(newname);

			AppDBLog.writeLog("Renaming Table:"+tempString+" to "+newname);
			updateDisplay("Renaming Table:"+tempString+" to "+newname);

			if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}
		} catch (Exception e)
		{
			if (getConsole() == false)
			{
				AppDBLog.writeLog("Error in makeRenameTableStatement !"+tempString);
				tempString = getDisplay().getErrorCount().getFieldText();
				int errorcount = Integer.parseInt(tempString);
				errorcount++;
				getDisplay().getErrorCount().setFieldText(Integer.toString(errorcount));

			}
		}
		return (new String (returnBuffer));
	}

	//**********************************************************************************
	//method for Building the SQL statement for a update
	//**********************************************************************************
	public String makeUpdateStatement (Vector updatevector)
	{
		// Expects a marker, the table, the SET text and optionally a where marker and the where
		// text; both texts are adjusted for SQL Server and passed through makeWhereClause before
		// being appended.
		try 
		{
			returnBuffer.setLength(0);
			aEnum = updatevector.elements();
			aEnum.nextElement();

			returnBuffer.append(vUpdate);
			returnBuffer.append(vSpace);
			//Retrieve table name
			tempString = (String)aEnum.nextElement();
			returnBuffer.append(tempString);
			AppDBLog.writeLog("Updating table:"+tempString.toUpperCase());
			updateDisplay(tempString.toUpperCase());
			returnBuffer.append(vSpace);
			if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}

			returnBuffer.append(vNewValueSet);
			returnBuffer.append(vSpace);

			//next is <set> <columnname> <= <value> <,..>

			tempString = (String)aEnum.nextElement();
			// Every | character becomes +, the operator that joins strings in SQL Server.
			tempString = tempString.replace ('|','+');

// check for occurences of substr in string.

			int zoekdatefunction = tempString.toUpperCase().indexOf("SUBSTR(");
			// Only the first SUBSTR( is renamed, found case-insensitively, so A=SUBSTR(B,1,2)
			// becomes A=SUBSTRING(B,1,2).
			if ( zoekdatefunction > 0 ) {
				// A Function named substr was used, make it "MS SQL SUBSTRING"
				String first_part = tempString.substring(0, zoekdatefunction);
				String second_part = tempString.substring(zoekdatefunction + "SUBSTR(".length());
				tempString = first_part + "SUBSTRING(" + second_part;
			}
				
			zoekdatefunction = tempString.indexOf("TO_DATE('");
			// The first TO_DATE(' is matched case-sensitively and replaced up to the first closing
			// parenthesis after it, keeping only the first quoted argument: X = TO_DATE('v','fmt')
			// becomes X = CONVERT(DATETIME,'v').
			if ( zoekdatefunction > 0 ) {
				// A to_date conversion, Make this a MS SQL type to date conversion.
				String first_part = tempString.substring(0, zoekdatefunction);
				// Note: only 1 closing bracket ")" !!
				String txt = "TO_DATE('";
				int zoekclose = tempString.indexOf(")",zoekdatefunction);
				String last_part= tempString.substring(zoekclose);
				String date_part = tempString.substring(zoekdatefunction + txt.length(), zoekclose);
				int zoek_en_peil = date_part.indexOf("'");
				String newpart = "CONVERT(DATETIME,'";
				date_part = newpart+date_part.substring(0,zoek_en_peil)+"'";
				tempString = first_part + date_part + last_part;
			}

			returnBuffer.append(makeWhereClause(tempString));
	
			// The where text gets the same SUBSTR and TO_DATE rewrites as the SET text, with the |
			// replacement done after them instead of before.
			if (aEnum.hasMoreElements())
			{
				//skip the where marker
				aEnum.nextElement();

				if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}
				returnBuffer.append(vWhere);
				returnBuffer.append(vSpace);
				//the next will be the actual where clause
				tempString = (String)aEnum.nextElement();
// check for occurences of substr in string.

				zoekdatefunction = tempString.toUpperCase().indexOf("SUBSTR(");
				if ( zoekdatefunction > 0 ) {
					// A Function named substr was used, make it "MS SQL SUBSTRING"
					String first_part = tempString.substring(0, zoekdatefunction);
					String second_part = tempString.substring(zoekdatefunction + "SUBSTR(".length());
					tempString = first_part + "SUBSTRING(" + second_part;
				}
				
				zoekdatefunction = tempString.indexOf("TO_DATE('");
				if ( zoekdatefunction > 0 ) {
					// A to_date conversion, Make this a MS SQL type to date conversion.
					String first_part = tempString.substring(0, zoekdatefunction);
					// Note: only 1 closing bracket ")" !!
					String txt = "TO_DATE('";
					int zoekclose = tempString.indexOf(")",zoekdatefunction);
					String last_part= tempString.substring(zoekclose);
					String date_part = tempString.substring(zoekdatefunction + txt.length(), zoekclose);
					int zoek_en_peil = date_part.indexOf("'");
					String newpart = "CONVERT(DATETIME,'";
					date_part = newpart+date_part.substring(0,zoek_en_peil)+"'";
					tempString = first_part + date_part + last_part;
				}

				tempString = tempString.replace ('|','+');
				returnBuffer.append(makeWhereClause(tempString));
			}
	
			if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}

		} catch (Exception e)
		{
			AppDBLog.writeLog("Error in makeUpdateStatement !"+tempString,e);
		}
		return (new String (returnBuffer));
	}


	//**********************************************************************************
	//method for Building the SQL statement for an index
	//**********************************************************************************
	public String makeCreateIndexStatement (Vector createvector, boolean bcreateuniqueindex)
	{
		// Expects an index marker, the index name, the table and the columns, optionally cut short
		// by markerTablespace; the name is upper-cased, giving CREATE UNIQUE INDEX NAME ON T(A,B)
		// when bcreateuniqueindex is true and CREATE INDEX otherwise.
		try 
		{
			returnBuffer.setLength(0);
			aEnum = createvector.elements();
			aEnum.nextElement();
			if (bcreateuniqueindex)
			{
				returnBuffer.append(vCreateUniqueIndex);
			} else
			{
				returnBuffer.append(vCreateIndex);
			}
			returnBuffer.append(vSpace);
			//<name>
			tempString = (String)aEnum.nextElement();
			tempString = tempString.toUpperCase();
			returnBuffer.append(tempString);
			AppDBLog.writeLog("Creating Index:"+tempString);
			updateDisplay(tempString);
			returnBuffer.append(vSpace);
			if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}

			returnBuffer.append(vOn);
			returnBuffer.append(vSpace);
			tempString = (String)aEnum.nextElement();
			returnBuffer.append(tempString);
			// The opening parenthesis follows the table name directly, and the first column
			// follows without a comma.
			returnBuffer.append(vLeftParentheses);
			tempString = (String)aEnum.nextElement();
			returnBuffer.append(tempString);

			while (aEnum.hasMoreElements())
			{
				tempString = (String)aEnum.nextElement();
				// markerTablespace ends the column list, and any elements after it are not read.
				if (tempString.equalsIgnoreCase(markerTablespace))
				{
					break;
				} else 
				{
					returnBuffer.append(vColumnSeperator);
					returnBuffer.append(tempString);
				}
			}
			returnBuffer.append(vRightParentheses);
			if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}
		} catch (Exception e)
		{
			AppDBLog.writeLog("Error in makeCreateIndexStatement !"+tempString,e);
		}

		return (new String (returnBuffer));
	}

	//**********************************************************************************
	//method for Building the SQL statement for an unique index
	//**********************************************************************************
	public String makeCreateUniqueIndexStatement (Vector createvector)
	{
		// Same as the two-argument form with bcreateuniqueindex true; the marker inside the Vector
		// does not decide uniqueness.
		return makeCreateIndexStatement(createvector,true);
	}


	//**********************************************************************************
	//method for Building the SQL statement for an index
	//**********************************************************************************
	public String makeCreateIndexStatement (Vector createvector)
	{
		// Same as the two-argument form with bcreateuniqueindex false, so a plain CREATE INDEX is
		// built.
		return makeCreateIndexStatement(createvector, false);
	}

	//**********************************************************************************
	//method for Building the SQL statement for a synonym
	//**********************************************************************************
	public String makeCreateSynonymStatement (Vector createvector)
	{
		// Reads the synonym name only to show it on the display and returns null, so no synonym
		// statement text is produced.
		try 
		{
			returnBuffer.setLength(0);
			aEnum = createvector.elements();
			aEnum.nextElement();
			tempString = (String)aEnum.nextElement();
			updateDisplay(tempString);

		} catch (Exception e)
		{
			AppDBLog.writeLog("Error in makeCreateSynonymStatement !"+tempString,e);
		}

		return null;
	}

	//**********************************************************************************
	//method for Building the SQL statement for a grant statement
	//**********************************************************************************
	public String makeGrantStatement (Vector createvector)
	{
		// Reads the privilege and object, upper-cases both, shows and logs them, and returns null,
		// so no GRANT text is produced.
		try
		{
			returnBuffer.setLength(0);
			aEnum = createvector.elements();
			aEnum.nextElement();
			privilege = (String)aEnum.nextElement();
			privilege = privilege.toUpperCase();
			tempString = (String)aEnum.nextElement();
			tempString = tempString.toUpperCase();
			updateDisplay( "Grant "+privilege+" ON "+tempString);
			AppDBLog.writeLog( "Grant "+privilege+" ON "+tempString);
		} catch (Exception e)
		{
			AppDBLog.writeLog("Error in makeGrantStatement !"+tempString,e);
		}

		return null;
	}

	//**********************************************************************************
	//method for Building the SQL statement for a select statement
	//**********************************************************************************
	public String makeSelectStatement (Vector selectvector)
	{
		// Uses a local buffer, string and enumeration instead of the shared fields, so calls from
		// makeInsertStatement, makeCreateViewStatement and makeCreateTableStatement leave their
		// half-built text in returnBuffer and their position in aEnum untouched.
		StringBuffer workBuffer = new StringBuffer();
		String workString=null;
		Enumeration workEnum=null;
		
		try
		{
			workBuffer.setLength(0);
			workEnum = selectvector.elements();
	 		// Expects a marker, the first select column, further columns up to markerSelectTable,
	 		// the first table, more tables, and optionally markerWhere followed by the where text,
	 		// the layout filterSelectStatement builds.
	 		workEnum.nextElement();
			workBuffer.append(vSelect);
			workBuffer.append(vSpace);
			if (getMakeNiceLayout() == true){workBuffer.append(vNewLine);}
			workString = (String)workEnum.nextElement();

// check if a replace with [|] exists because this is not mapped to [+] on ms sql server
			workString=workString.replace('|','+');

// check if a select is used with [sysdate]

			int zoeksysdate=workString.toUpperCase().indexOf("SYSDATE");
			// Only the first SYSDATE in each column text is replaced, matched case-insensitively,
			// and exactly seven characters are cut, so SYSDATE-1 becomes GETDATE()-1.
			if (zoeksysdate >= 0) {
//				Replace found, make replacement
				workString = workString.substring(0,zoeksysdate) + cSysdate + workString.substring(zoeksysdate+ "sysdate".length());
			}

			workBuffer.append(workString);					
			if (getMakeNiceLayout() == true){workBuffer.append(vNewLine);}
			workString = (String)workEnum.nextElement();

			// markerSelectTable ends the column list and is consumed without being written.
			while (workString.equalsIgnoreCase(markerSelectTable)==false)
			{
// check if a replace with [|] exists because this is not mapped to [+] on ms sql server
				workString=workString.replace('|','+');

// check if a select is used with [sysdate]

			zoeksysdate=workString.toUpperCase().indexOf("SYSDATE");
			if (zoeksysdate >= 0) {
//				Replace found, make replacement
				workString = workString.substring(0,zoeksysdate) + cSysdate + workString.substring(zoeksysdate+ "sysdate".length());
			}

				workBuffer.append(vColumnSeperator);

				workBuffer.append(workString);
				if (getMakeNiceLayout() == true){workBuffer.append(vNewLine);}
				workString = (String)workEnum.nextElement();
			}
	
			workBuffer.append(vSpace);
			if (getMakeNiceLayout() == true){workBuffer.append(vNewLine);}
			workBuffer.append(vFrom);
			workBuffer.append(vSpace);

			//the next is the Table indentifier
			workString = (String)workEnum.nextElement();
			// The first table follows markerSelectTable directly, while each further table gets a
			// comma in front.
			workBuffer.append(workString);
			workBuffer.append(vSpace);

			//if not more elements means no where statement
			if (workEnum.hasMoreElements())
			{
				//read the next table identifier or where marker
				workString = (String)workEnum.nextElement();

				// Walks further tables until markerWhere, then writes WHERE and the single element
				// after it and stops, leaving any later elements unread.
				while(workEnum.hasMoreElements())
				{
					if (workString.equalsIgnoreCase(markerWhere) == true)
					{
						if (getMakeNiceLayout() == true){workBuffer.append(vNewLine);}
						workBuffer.append(vSpace);
						workBuffer.append(vWhere);
						workBuffer.append(vSpace);
						//got actual where statement
						workString = (String)workEnum.nextElement();
						workBuffer.append(workString);
						break;
					} else 
					{
						workBuffer.append(vColumnSeperator);
						workBuffer.append(workString);
						workString = (String)workEnum.nextElement();
					}
	
				}
	
			}
			if (getMakeNiceLayout() == true){workBuffer.append(vNewLine);}
		} catch (Exception e)
		{
			AppDBLog.writeLog("Error in makeSelectStatement !"+workString,e);
		}

		return (new String (workBuffer));
	}

	//**********************************************************************************
	//method for Building the SQL statement for a drop statement
	//**********************************************************************************
	public String makeDropTableStatement (Vector createvector)
	{
		// Gives DROP TABLE T from the second element; filterErrors lets the error for a missing
		// table pass as a warning.
		try 
		{
			returnBuffer.setLength(0);
			aEnum = createvector.elements();
			aEnum.nextElement();
			returnBuffer.append(vDropTable);
			returnBuffer.append(vSpace);
			//<name>
			tempString = (String)aEnum.nextElement();
			AppDBLog.writeLog("Dropping Table:"+tempString.toUpperCase());
			updateDisplay(tempString.toUpperCase());
			returnBuffer.append(tempString);
			if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}

		} catch (Exception e)
		{
			AppDBLog.writeLog("Error in makeDropTable !"+tempString,e);
		}
		return (new String (returnBuffer));
	}


	//**********************************************************************************
	//method for Building the SQL statement for a drop statement
	//**********************************************************************************
	public String makeDropIndexStatement (Vector createvector)
	{
		// Expects a marker, the table and the index name, giving the table.index form DROP INDEX
		// T.I; the log and display show only the index name.
		try 
		{
			returnBuffer.setLength(0);
			aEnum = createvector.elements();
			aEnum.nextElement();
			returnBuffer.append(vDropIndex);
			returnBuffer.append(vSpace);
			//<name>
			tempString = (String)aEnum.nextElement();
			returnBuffer.append(tempString);
			returnBuffer.append(vDot);
			tempString = (String)aEnum.nextElement();
			returnBuffer.append(tempString);
			AppDBLog.writeLog("Dropping Index:"+tempString);
			updateDisplay(tempString.toUpperCase());
			if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}

		} catch (Exception e)
		{
			AppDBLog.writeLog("Error in makeDropIndexStatement !"+tempString);
			if (getConsole() == false)
			{
				tempString = getDisplay().getErrorCount().getFieldText();
				int errorcount = Integer.parseInt(tempString);
				errorcount++;
				getDisplay().getErrorCount().setFieldText(Integer.toString(errorcount));
			}
		}
		return (new String (returnBuffer));
	}

	//**********************************************************************************
	//method for Building the SQL statement for a truncate table statement
	//**********************************************************************************
	public String makeTruncateTableStatement (Vector createvector)
	{
		// Gives TRUNCATE TABLE T from the second element; a failure adds one to the display's
		// error count outside console mode.
		try 
		{
			returnBuffer.setLength(0);
			aEnum = createvector.elements();
			aEnum.nextElement();
			returnBuffer.append(vTruncateTable);
			returnBuffer.append(vSpace);
			//<name>
			tempString = (String)aEnum.nextElement();
			returnBuffer.append(tempString);
			AppDBLog.writeLog("Truncating Table:"+tempString);
			updateDisplay(tempString.toUpperCase());
			if (getMakeNiceLayout() == true){returnBuffer.append(vNewLine);}

		} catch (Exception e)
		{
			AppDBLog.writeLog("Error in makeTruncateTableStatement !"+tempString);
			if (getConsole() == false)
			{
				tempString = getDisplay().getErrorCount().getFieldText();
				int errorcount = Integer.parseInt(tempString);
				errorcount++;
				getDisplay().getErrorCount().setFieldText(Integer.toString(errorcount));
			}

		}
		return (new String (returnBuffer));
	}


	//**********************************************************************************
	//method for fetching all the create table statements out of a database
	//**********************************************************************************
	public AppBufferedVector fetchCreateTableStatement (AppBufferedVector resultvector)
	{
		// For each base table except dtproperties, writes one Vector of markerCreateTable, table
		// name, one String[] per column and an all-null end array, which makeCreateTableStatement
		// reads back.
		tablequery="SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_TYPE = 'BASE TABLE' AND TABLE_NAME != 'dtproperties'";
		columnquery="SELECT COLUMN_NAME,DATA_TYPE,NUMERIC_PRECISION,NUMERIC_SCALE,CHARACTER_MAXIMUM_LENGTH,IS_NULLABLE FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = ";

		try 
		{
			aStatement = databaseConnection.createStatement();
			tables = aStatement.executeQuery(tablequery);
	
			while (tables.next())
			{
				// tempVect1 is shared and emptied at the start of each table, so each Vector
				// passed on holds exactly one table.
				tempVect1.removeAllElements();
	
				tablename = tables.getString("TABLE_NAME"); // retrieve table name from ResultSet
				tempVect1.addElement(markerCreateTable);
				if (getConsole() == false)
				{
					// The total-objects field shows how many Vectors resultvector already holds,
					// before this table is added.
					getDisplay().getTotalObjects().setFieldText(Integer.toString(resultvector.size()));
				}
				updateDisplay(tablename);
				tempVect1.addElement(tablename);// create Table in new database with retrieved table name
				AppDBLog.writeLog("Fetching Table:"+tablename);
	
				// build query to get columninfo for retrieved tablename
				tempString = columnquery.concat(vValueStringBinder+tablename.toUpperCase()+vValueStringBinder);
	
				// A second statement runs the column query, matched on the upper-cased table name
				// in quotes, because running it on aStatement would close the open tables result
				// set.
				bStatement = databaseConnection.createStatement();
				columns = bStatement.executeQuery(tempString);	
	
				while (columns.next())
				{
					// Entry 0 is the column name, 1 the type code from createDataType as numeric
					// text, 2 the size text and 3 the NOT NULL text or null.
					myArray = new String[dataTypeArray];
					columnname = columns.getString("COLUMN_NAME");
					datatype = columns.getString("DATA_TYPE");
					precision = columns.getString("NUMERIC_PRECISION");
					scale = columns.getString("NUMERIC_SCALE");
					charlength = columns.getString("CHARACTER_MAXIMUM_LENGTH");
					notnull = columns.getString("IS_NULLABLE");
	
					//get columnname
					myArray[0]=columnname;
	
					//translate datatype to int[]
					myArray[1]=(createDataType(datatype));
	
					//on numbertype and length also append scale
					if (Integer.parseInt(myArray[1])==numberType)
					{
						if (scale != null)
						{
							// A number column gets precision,scale, so precision 10 and scale 2
							// give 10,2; with no scale only the precision is kept.
							myArray[2]=(precision+vColumnSeperator+scale);
						} else 
						{
							myArray[2]=(precision);							 		
						}
					} else if 
					(Integer.parseInt(myArray[1])==dateType)
					{
						// Date, long and float columns carry no size, and every other type uses
						// CHARACTER_MAXIMUM_LENGTH, which is null for types without a length.
						myArray[2]=null;
					} else if 
					(Integer.parseInt(myArray[1])==longType)
					{
						myArray[2]=null;
					} else if 
					(Integer.parseInt(myArray[1])==floatType)
					{
						myArray[2]=null;
					} else
					{
						myArray[2]=charlength;
					}
	
	
					//INSERT NOT NULL ONLY IF SELECT STATEMENT WAS NO.
					if (notnull.equals("NO"))
					{
						// IS_NULLABLE of NO stores the NOT NULL text itself; any other value
						// leaves entry 3 null.
						myArray[3] = vNotNull;
					}
					tempVect1.addElement(myArray);
				}
				// all fields found are in tempVect1 now
	
				columns.close();
				bStatement.close();
	
				//add an empty array to indicate end of record
				myArray = new String[dataTypeArray];
				// This array with a null name is what ends the column loop in
				// makeCreateTableStatement.
				myArray[0]=null;
				myArray[1]=null;
				myArray[2]=null;
				myArray[3]=null;
	
				tempVect1.addElement(myArray);
				// The same tempVect1 object is passed here on every iteration and emptied at the
				// start of the next one.
				resultvector.addElementToDisk(tempVect1);
			}
			tables.close();
			if (columns != null)
			{
				columns.close();
			}
			if (aStatement != null)
			{
				aStatement.close();
			}
	
		} catch (Exception e)
		{
			AppDBLog.writeLog("Error in AppStatementSQLServer.fetchCreateTableStatement !"+e);
		}
		return resultvector;
	}


	//**********************************************************************************
	//method for fetching all the primary key statements out of a database
	//**********************************************************************************
	public AppBufferedVector fetchPrimaryKeyStatement (AppBufferedVector resultvector)
	{
		// For each primary key outside dtproperties, writes markerPrimaryKey, table,
		// markerAddConstraint, constraint name, markerPrimaryKey and the key's columns, the layout
		// makePrimaryKeyStatement reads.
		constraintpkquery = "SELECT TABLE_NAME, CONSTRAINT_NAME FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS WHERE TABLE_NAME != 'dtproperties' AND CONSTRAINT_TYPE = 'PRIMARY KEY'";
		constraintpkcolumnquery = "SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.CONSTRAINT_COLUMN_USAGE WHERE TABLE_NAME = ";
		try 
		{
			aStatement = databaseConnection.createStatement();
			constraints = aStatement.executeQuery(constraintpkquery);
	
			while (constraints.next())
			{
				tempVect1.removeAllElements();
				tablename = constraints.getString("TABLE_NAME");
				constraintname = constraints.getString("CONSTRAINT_NAME");
				AppDBLog.writeLog("Fetching Primary Key:"+constraintname);
	
				if (getConsole() == false)
				{
					getDisplay().getTotalObjects().setFieldText(Integer.toString(resultvector.size()));
				}
				updateDisplay(constraintname);
	
				tempVect1.addElement(markerPrimaryKey);
				tempVect1.addElement(tablename);
				tempVect1.addElement(markerAddConstraint);
				tempVect1.addElement(constraintname);
				tempVect1.addElement(markerPrimaryKey);
	
				tempString = constraintpkcolumnquery.concat(vValueStringBinder+tablename.toUpperCase()+vValueStringBinder + " AND CONSTRAINT_NAME = "+vValueStringBinder+constraintname.toUpperCase()+vValueStringBinder);
	
				// The key's columns come from CONSTRAINT_COLUMN_USAGE, matched on the upper-cased
				// table and constraint names, on a second statement so the constraint list stays
				// open on aStatement.
				bStatement = databaseConnection.createStatement();
				constraintColumns = bStatement.executeQuery(tempString);
	
				while (constraintColumns.next())
				{
					columnname = constraintColumns.getString("COLUMN_NAME");
					tempVect1.addElement(columnname);
				}
				constraintColumns.close();
				bStatement.close();
	
	
				//Finally add the vector to the resultvector
				resultvector.addElementToDisk(tempVect1);
			}
	
	
			constraints.close();
			if (aStatement != null)
			{
				aStatement.close();
			}
			if (constraintColumns != null)
			{
				constraintColumns.close();
			}
	
		} catch (Exception e)
		{
			AppDBLog.writeLog("Error in AppStatementSQLServer.fetchPrimaryKeyStatement !",e);
		}
		return resultvector;
	}


	//**********************************************************************************
	//method for fetching all the foreign key statements out of a database
	//**********************************************************************************
	public AppBufferedVector fetchForeignKeyStatement (AppBufferedVector resultvector)
	{
		// For each foreign key, writes markerForeignKey, table, markerAddConstraint, name,
		// markerForeignKey, its columns, markerReference, the referenced table and its columns,
		// the layout makeForeignKeyStatement reads; the referenced side is found through
		// UNIQUE_CONSTRAINT_NAME.
		constraintfkquery = "SELECT a.TABLE_NAME AS TABLE_NAME,a.CONSTRAINT_NAME AS CONSTRAINT_NAME,b.UNIQUE_CONSTRAINT_NAME AS UNIQUE_CONSTRAINT_NAME FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS a INNER JOIN INFORMATION_SCHEMA.REFERENTIAL_CONSTRAINTS b ON a.CONSTRAINT_NAME = b.CONSTRAINT_NAME WHERE (a.CONSTRAINT_TYPE = 'FOREIGN KEY') AND (a.TABLE_NAME <> 'dtproperties')";
		constraintfk1columnquery = "SELECT COLUMN_NAME, TABLE_NAME FROM INFORMATION_SCHEMA.CONSTRAINT_COLUMN_USAGE WHERE CONSTRAINT_NAME = ";
		try 
		{
			aStatement = databaseConnection.createStatement();
			constraints = aStatement.executeQuery(constraintfkquery);
	
	
			while (constraints.next())
			{
				tempVect1.removeAllElements();
				tablename = constraints.getString("TABLE_NAME");
				constraintname = constraints.getString("CONSTRAINT_NAME");
				refconstraintname = constraints.getString("UNIQUE_CONSTRAINT_NAME");
	
				AppDBLog.writeLog("Fetching Foreign Key:"+constraintname);
				if (getConsole() == false)
				{
					getDisplay().getTotalObjects().setFieldText(Integer.toString(resultvector.size()));
				}
				updateDisplay(constraintname);
	
				tempVect1.addElement(markerForeignKey);
				tempVect1.addElement(tablename);
				tempVect1.addElement(markerAddConstraint);
				tempVect1.addElement(constraintname);
				tempVect1.addElement(markerForeignKey);
	
				bStatement = databaseConnection.createStatement();
				tempString = constraintfk1columnquery.concat(vValueStringBinder+constraintname.toUpperCase()+vValueStringBinder);
				constraintColumns	= bStatement.executeQuery(tempString);
	
				while (constraintColumns.next())
				{
					columnname = constraintColumns.getString("COLUMN_NAME");
					tempVect1.addElement(columnname);
				}
	
				constraintColumns.close();
				bStatement.close();
	
	
	
				// The referenced constraint's own column usage supplies both the referenced table
				// and its columns, run on cStatement while constraints stays open on aStatement.
				tempVect1.addElement(markerReference);
				cStatement = databaseConnection.createStatement();
				tempString = constraintfk1columnquery.concat(vValueStringBinder+refconstraintname.toUpperCase()+vValueStringBinder);
				constraintColumns	= cStatement.executeQuery(tempString);

				boolean refTableAdded = false;
				while (constraintColumns.next())
				{
					columnname = constraintColumns.getString("COLUMN_NAME");
					// tablename is overwritten with the referenced table; only the first row's
					// table name is added, while every row adds a column.
					tablename = constraintColumns.getString("TABLE_NAME");
					if (!refTableAdded)
					{
						tempVect1.addElement(tablename);
						refTableAdded = true;
					}
					tempVect1.addElement(columnname);
				}
	
				constraintColumns.close();
				cStatement.close();
	
	
				//Finally add the vector to the resultvector
				resultvector.addElementToDisk(tempVect1);
			}
	
	
			constraints.close();
			if (aStatement != null)
			{
				aStatement.close();
			}
			if (constraintColumns != null)
			{
				constraintColumns.close();
			}
	
		} catch (Exception e)
		{
			AppDBLog.writeLog (constraintfk1columnquery);

			AppDBLog.writeLog("Error in AppStatementSQLServer.fetchForeighKeyStatement !",e);
		}
		return resultvector;
	}


	//**********************************************************************************
	//method for fetching all the create view statements out of a database
	//**********************************************************************************
	public AppBufferedVector fetchCreateViewStatement (AppBufferedVector resultvector)
	{
		// The name query limits the fetch to the single view named in its text; for it, writes
		// markerCreateView, name, markerSelect and the Vector from filterSelectStatement, the
		// layout makeCreateViewStatement reads.
		viewnamequery = "SELECT DISTINCT(NAME) FROM SYSOBJECTS A, SYSCOMMENTS B WHERE XTYPE = 'V' AND A.ID = B.ID AND CATEGORY = 0 AND NAME='V0000_LABELS'";
		viewtextquery = "SELECT TEXT FROM SYSOBJECTS A, SYSCOMMENTS B WHERE XTYPE = 'V' AND A.ID = B.ID AND CATEGORY = 0 AND NAME = ";

		try
		{
			aStatement = databaseConnection.createStatement();
			views = aStatement.executeQuery(viewnamequery);
	
			while (views.next())
			{
				tempVect1.removeAllElements();
				viewname = views.getString("NAME");
				viewname=viewname.toUpperCase();
				tempVect1.addElement(markerCreateView);
				tempVect1.addElement(viewname);
				tempVect1.addElement(markerSelect);

				bStatement = databaseConnection.createStatement();
				// The view name is upper-cased before being put in quotes for the text query.
				texts = bStatement.executeQuery(viewtextquery + "'" + viewname + "'");
				textbuffer.setLength(0);

				// All TEXT rows of the view are joined in the order returned, since one definition
				// can span several rows.
				while(texts.next())
				{
					textbuffer.append(texts.getString("TEXT"));
				}

				String selStatement = textbuffer.toString();

				// Everything before the first SELECT, found case-insensitively, is cut off,
				// dropping the CREATE VIEW ... AS head; text without SELECT makes substring throw
				// and ends the fetch in the catch.
				tempint = selStatement.toUpperCase().indexOf(vSelect);

				selStatement = selStatement.substring(tempint);
				if (getConsole() == false)
				{
					getDisplay().getTotalObjects().setFieldText(Integer.toString(resultvector.size()));
				}

				updateDisplay(viewname);

				AppDBLog.writeLog("Fetching view:"+viewname);

				bStatement.close();

				//now rebuild the sql statement in the correct format
				tempVect1.addElement(filterSelectStatement(selStatement.trim()));
				//Finally add the vector to the resultvector
				resultvector.addElementToDisk(tempVect1);
			}
			views.close();
			aStatement.close();
		} catch(Exception e)
		{
			// A failure stops fetching any further views, shows the error and, outside console
			// mode, adds one to the display's error count.
			AppDBLog.writeLog("Error in AppStatementSQLServer.fetchCreateViewStatement !",e);
			AppMessage.showError(e);
			if (getConsole() == false)
			{
				int errorcount = Integer.parseInt(getDisplay().getErrorCount().getFieldText());
				errorcount++;
				getDisplay().getErrorCount().setFieldText(Integer.toString(errorcount));
			}
		}

		return resultvector;
	}

	//**********************************************************************************
	//method for fetching all the create index statements out of a database
	//**********************************************************************************
	public AppBufferedVector fetchCreateIndexStatement (AppBufferedVector resultvector)
	{
		// One row per index, also for an index over several columns. The index is marked unique
		// from the index definition. Statistics entries named _WA_Sys_ are left out.
		indexquery="SELECT DISTINCT a.name AS indexname,c.name AS tablename, INDEXPROPERTY(a.id, a.name, 'IsUnique') AS isunique FROM sysindexes a INNER JOIN syscolumns b ON a.id = b.id INNER JOIN sysobjects c ON a.id = c.id INNER JOIN sysindexkeys d ON a.indid = d.indid AND b.colid = d.colid AND a.id = d.id WHERE (b.type != 55 and c.type = 'U' and c.name != 'dtproperties' and a.name not like '_WA_Sys_%')";
		// Each index gives its index marker, name, table and columns, the layout
		// makeCreateIndexStatement reads; the column query matches on the upper-cased index name
		// in quotes.
		columnindexquery="SELECT b.name AS columnname FROM sysindexes a INNER JOIN syscolumns b ON a.id = b.id INNER JOIN sysobjects c ON a.id = c.id INNER JOIN sysindexkeys d ON a.indid = d.indid AND b.colid = d.colid AND a.id = d.id WHERE (c.name NOT LIKE N'sys%' AND c.name NOT LIKE N'dtproperties') AND a.name = ";


		try 
		{
			aStatement = databaseConnection.createStatement();
			indexes = aStatement.executeQuery(indexquery);
			while (indexes.next())
			{
				// isunique is read as text, and any value other than 1, including null, gives the
				// plain index marker.
				tempVect1.removeAllElements();
				indexname = indexes.getString("indexname");
				tablename = indexes.getString("tablename");
				uniqueness = indexes.getString("isunique");
				// isunique "1" means the index is defined as unique.
				if ("1".equals(uniqueness))
				{
					tempVect1.addElement(markerCreateUniqueIndex);
				} else
				{
					tempVect1.addElement(markerCreateIndex);
				}
				if (getConsole() == false)
				{
					getDisplay().getTotalObjects().setFieldText(Integer.toString(resultvector.size()));
				}
				updateDisplay(indexname);

				AppDBLog.writeLog("Fetching Index:"+indexname);

				tempVect1.addElement(indexname);
				tempVect1.addElement(tablename);

				tempString = columnindexquery.concat(vValueStringBinder+indexname.toUpperCase()+vValueStringBinder);
				bStatement = databaseConnection.createStatement();
				indexColumns = bStatement.executeQuery(tempString);

				while(indexColumns.next())
				{
					field = indexColumns.getString("columnname");
					tempVect1.addElement(field);
				}

				indexColumns.close();
				bStatement.close();
				//Finally add the vector to the resultvector
				resultvector.addElementToDisk(tempVect1);
			}


			indexes.close();
			if (indexColumns != null) 
			{
				indexColumns.close();
			}
			if (aStatement != null)
			{
				aStatement.close();
			}

		} catch (Exception e)
		{
			AppDBLog.writeLog (indexquery);
			AppDBLog.writeLog (columnindexquery);

			AppDBLog.writeLog("Error in AppStatementSQLServer.fetchCreateIndexStatement !",e);
		}
		return resultvector;
	}

	//**********************************************************************************
	//synonyms are not fetched for SQL Server
	//**********************************************************************************
	public AppBufferedVector fetchCreateSynonymStatement (AppBufferedVector resultvector)
	{
		// Returns resultvector unchanged, so no synonym Vectors are added.
		return resultvector;
	}

	//**********************************************************************************
	//method for fetching all the grant statements out of a database
	//**********************************************************************************
	public AppBufferedVector fetchGrantStatement (AppBufferedVector resultvector)
	{
		// For each grant in sysprotects whose user is not public, writes markerGrant, the
		// privilege name, the object name and markerUsername.
		grantquery="SELECT a.action as action , c.name as name, b.name as username FROM sysprotects a, sysusers b, sysobjects c WHERE a.id = c.id AND a.uid = b.uid AND b.name NOT LIKE 'public'";
		
		try
		{
			aStatement = databaseConnection.createStatement();
			grants = aStatement.executeQuery(grantquery);

			while (grants.next())
			{
				tempVect1.removeAllElements();
				privilege = grants.getString("action");
				object = grants.getString("name");
				grantusername = grants.getString("username");
				if (getConsole() == false)
				{
					getDisplay().getTotalObjects().setFieldText(Integer.toString(resultvector.size()));
				}
				updateDisplay(privilege+" on "+object);

				AppDBLog.writeLog("Fetching Grant "+privilege+" on "+object);
	
				tempVect1.addElement(markerGrant);
				
				//translate the sysprotects action code to the privilege name
				if ( privilege.equals("26") ) {
					privilege = "REFERENCES";
				} else if ( privilege.equals("193") ) {
					privilege = "SELECT";
				} else if ( privilege.equals("195") ){
					privilege = "INSERT";
				} else if ( privilege.equals("196") ){
					privilege = "DELETE";
				} else if ( privilege.equals("197") ){
					privilege = "UPDATE";
				} else if ( privilege.equals("224") ){
					privilege = "EXECUTE";
				} else {
					// An unknown code is logged and its raw number text goes into the Vector
					// unchanged.
					AppDBLog.writeLog("Error in fetchGrantStatement ! Unknown privilege:"+privilege);
				}

				tempVect1.addElement(privilege);
				tempVect1.addElement(object);
				tempVect1.addElement(markerUsername);
	
				resultvector.addElementToDisk(tempVect1);
			}
	
			grants.close();
			aStatement.close();
	
		} catch (Exception e)
		{
			AppDBLog.writeLog("Error in AppStatementSQLServer.fetchGrantStatement !",e);
		}
		return resultvector;
	}

	//**********************************************************************************
	//method for fetching all the insert statements out of a table through offset data
	//**********************************************************************************
	public AppBufferedVector fetchInsertStatement (AppBufferedVector resultvector)
	{
    	// For each base table not in ignoredTables, writes one Vector per row: markerInsert,
    	// table, every column name, markerValues and one value entry per column, the layout
    	// makeInsertStatement reads.
    	tablequery="SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_TYPE = 'BASE TABLE' AND TABLE_NAME != 'dtproperties'";

		columnquery="SELECT COLUMN_NAME,DATA_TYPE,NUMERIC_PRECISION,NUMERIC_SCALE,CHARACTER_OCTET_LENGTH,IS_NULLABLE FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = ";
		licensetable = false;

		try 
		{

   			// REP_SESSIONS and REP_SERVERS are never dumped; REP_LICENSES is also skipped unless
   			// the dump.licenses system property is set to any value.
   			Vector ignoredTables = new Vector();
			
			ignoredTables.addElement("REP_SESSIONS");
			ignoredTables.addElement("REP_SERVERS");
			if(System.getProperty("dump.licenses")==null)
				ignoredTables.addElement("REP_LICENSES");
			
			aStatement = databaseConnection.createStatement();
			tables = aStatement.executeQuery(tablequery);

			while (tables.next())
			{
				tempVect1.removeAllElements();
				tablename = tables.getString("TABLE_NAME"); 

				if(!ignoredTables.contains(tablename))
				{

					AppDBLog.writeLog("Fetching Data for table: "+tablename);

					if (getConsole() == false)
					{
						getDisplay().getTotalObjects().setFieldText(Integer.toString(resultvector.size()));
					}
					updateDisplay(tablename);

					tempVect1.addElement(markerInsert);
					tempVect1.addElement(tablename);
	
	
					//build select statement
					// build query to get columninfo for retrieved tablename
					tempString = columnquery.concat(vValueStringBinder+tablename.toUpperCase()+vValueStringBinder);
					bStatement = databaseConnection.createStatement();
					columns = bStatement.executeQuery(tempString);	
					boolean firstColumnFound = false;
					// The SELECT is built from the same column list written to the Vector, so each
					// row's values come back in the order of those names, as in SELECT A,B FROM T.
					tempString = (vSelect+vSpace);
					while (columns.next())
					{
						if (firstColumnFound == true)
						{
							tempString = tempString.concat(vColumnSeperator);
						}
						columnname = columns.getString("COLUMN_NAME");
	
						tempVect1.addElement(columnname);
						tempString = tempString.concat(columnname);
						firstColumnFound = true;
					}

					columns.close();
					bStatement.close();
					tempVect1.addElement(markerValues);

					//blank out the license setting value in the settings table
					if(System.getProperty("dump.licenses")==null)
					{
						// Without dump.licenses, only REP_GENERAL_SETTINGS turns licensetable on;
						// with the property set, licensetable keeps the false it got at the start
						// of the method.
						if(tablename.equalsIgnoreCase("REP_GENERAL_SETTINGS"))
						{
							licensetable=true;
						}else
						{
							licensetable=false;
						}
					}

					tempString = tempString.concat(vSpace+vFrom+vSpace+tablename);
					insertquery = tempString;
	
					cStatement = databaseConnection.createStatement();
					inserts = cStatement.executeQuery(insertquery);
					if (getConsole() == false)
					{
						getDisplay().getTotalObjects().setFieldText(Integer.toString(resultvector.size()));
					}
					updateDisplay();
	
					while (inserts.next())
					{
						if (getConsole() == false)
						{
							getDisplay().getTotalObjects().setFieldText(Integer.toString(resultvector.size()));
						}
						updateDisplay();
						tempVect2.removeAllElements();
						// Each row starts from a copy of the header Vector of marker, table,
						// columns and markerValues, and appends its values to that copy.
						tempVect2 = (Vector)tempVect1.clone();
	
						meta = inserts.getMetaData();
	
						// Columns are read by position, matching the column order of the generated
						// SELECT and of the names in the header.
						for (int i=1;i<=meta.getColumnCount();i++)
						{
							updateDisplay();
							type=meta.getColumnType(i);
							tempString = inserts.getString(i);
							if(licensetable==true)
							{
								// In REP_GENERAL_SETTINGS, the SET_VALUE of the row whose SET_OID
								// equals the constant below is replaced by null, so that setting
								// is dumped as NULL.
								setuitoid=inserts.getString("SET_OID");
								if(setuitoid!=null && setuitoid.equalsIgnoreCase("3152150539"))
								{
									if(meta.getColumnName(i).equalsIgnoreCase("SET_VALUE"))
									{
										tempString=null;
									}
								}
							}
							// Text columns are wrapped in quotes, so abc becomes 'abc'; a value
							// that already contains a quote goes through fixValueStringBinder
							// first, and a null text value stays Java null.
							if ((type == Types.VARCHAR)||(type == Types.LONGVARCHAR)||(type == Types.NVARCHAR)||(type == Types.LONGNVARCHAR))
							{
								if (tempString != null)
								{
									//fix the ValueStringBinder
									zoekint = tempString.indexOf(vValueStringBinder);
									if (zoekint >= 0)
									{
										tempString = fixValueStringBinder(tempString);
									}
	
									tempString = vValueStringBinder+tempString+vValueStringBinder;

								}
	
							} else if 
							((type ==Types.TIMESTAMP)||(type ==Types.DATE)||(type ==Types.TIME))
							{
								//indicate that the next is a date
								if (tempString != null)
								{
	
									// A non-null date is stored as two entries, markerDateFormat
									// and the quoted text, which makeInsertStatement turns into a
									// CONVERT call; a null date is a single Java null entry.
									tempVect2.addElement(markerDateFormat);
									//aformat is used for date transformation
									adate = inserts.getDate(i);
									atime = inserts.getTime(i);
									aformat  = new SimpleDateFormat(vJDBCDateFormat);
									bformat = new SimpleDateFormat(vJDBCTimeFormat);
									// Date and time are read separately and formatted as
									// "MM/dd/yyyy HH:mm:ss". Milliseconds are lost.
									tempString = vValueStringBinder + aformat.format(adate) + " " + bformat.format(atime) + vValueStringBinder;
								}
							} else 
							{
								// Other types keep their getString text without quotes, and null
								// becomes the string null, which makeInsertStatement writes
								// unchanged.
								if (tempString == null)
								{
									tempString = "null";
								}
							}
	
							tempVect2.addElement(tempString);
						}
						tempVect2.trimToSize();
						resultvector.addElementToDisk(tempVect2);
	
	
					}// while inserts exists
					inserts.close();
					cStatement.close();
				}

			}
		} catch (Exception e)
		{
			AppDBLog.writeLog("Error in AppStatementSQLServer.fetchInsertStatement !",e);
		}
		return resultvector;
	}

	//**********************************************************************************
	//table fieldsizes are only fetched for oracle
	//**********************************************************************************
	public void fetchTableTablespace()
	{
	}

	//**********************************************************************************
	//index fieldsizes are only fetched for oracle
	//**********************************************************************************
	public void fetchIndexTablespace()
	{
	}


	//*****************************************************************************************
	//method for filtering the select portion of a views select statement into a slitted vector
	//*****************************************************************************************
	public Vector filterSelectStatement(String selStatement)
	{
			// Splits a view's SELECT text into the layout makeSelectStatement reads. SELECT A, B
			// FROM T1, T2 WHERE X=1 gives markerSelect, A, B, markerSelectTable, T1, T2,
			// markerWhere and the filterWhereClause result for WHERE X=1.
			Vector subselect = new Vector();
			String tempStatement=null;
			String select=null;
			String from=null;

			int selectpos;
			int pos=0;

			try 
			{
				selStatement = trimLineFeeds(selStatement);

				subselect.addElement(markerSelect);

				// A leading parenthesis in the fetched text is dropped before the SELECT keyword
				// is cut off.
				if (selStatement.startsWith("("))
				{
					selStatement = selStatement.substring(1);
				}

				// first remove all select ... from bits

				select=selStatement.substring(vSelect.length());


				// The text is taken to start with the six letters of SELECT, which are cut off
				// unchecked; the columns then run up to the first FROM that has a space on each
				// side.
				from=select.substring(0,select.toUpperCase().indexOf(vSpace+vFrom+vSpace));


				pos=from.toUpperCase().indexOf(vColumnSeperator);
				while (pos>0)
				{
					// Each comma-separated piece is trimmed and added as one column, and the piece
					// after the last comma is added once the loop ends.
					subselect.addElement(from.substring(0,pos).trim());
					from=from.substring(pos+vColumnSeperator.length());
					pos=from.toUpperCase().indexOf(vColumnSeperator);
				}
				subselect.addElement(from.trim());
				//now fetch the table name and alias names
				subselect.addElement(markerSelectTable);

				from=select.substring((select.toUpperCase().indexOf(vSpace+vFrom+vSpace)+(vSpace+vFrom+vSpace).length()));
				//check for where clause
				selectpos=from.toUpperCase().indexOf(vWhere);
//				Check for empty where clause
				if (selectpos<0)
				{
					// Without WHERE, the table text runs to the first GO, or to the end when there
					// is none, and is added as one element without splitting on commas.
					selectpos = from.toUpperCase().indexOf(vEndStatement);
					if (selectpos==-1)
					{
						subselect.addElement(from);
					} else 
					{
						//remove tail of markerEndStatement
						subselect.addElement(from.substring(0,selectpos));
					}
				} else 
				{
					//where search was found
					//now filter the fromstatement in the same fashion as the select portion of the sql statement
					tempStatement=from;
					// With WHERE, the text before it is split into tables in the same way as the
					// columns, and the text from WHERE onward goes to filterWhereClause.
					from=from.substring(0,selectpos);
	
					pos=from.toUpperCase().indexOf(vColumnSeperator);
					while (pos>0)
					{
						subselect.addElement(from.substring(0,pos).trim());
						from=from.substring(pos+vColumnSeperator.length());
						pos=from.toUpperCase().indexOf(vColumnSeperator);
					}
					subselect.addElement(from.trim());
	
					//now filter the whereStatement
					selectpos=tempStatement.toUpperCase().indexOf(vWhere);
					if (selectpos>0)
					{
						//marker for the filtered where statement
						from=tempStatement.substring(selectpos);
	
						subselect.addElement(markerWhere);
						subselect.addElement(filterWhereClause(from));
					}
				}
				subselect.trimToSize();
			} catch (Exception e)
			{
				AppDBLog.writeLog("Error in AppStatementSQLServer.filterSelectStatement !"+selStatement,e);
				AppMessage.showError("Error in AppStatementSQLServer.filterSelectStatement !"+selStatement);
				AppMessage.showError(e);
			}

		return subselect;
	}

	//**********************************************************************************
	//method for creating a new user
	//**********************************************************************************
	public boolean createUser(AppTablespace defaultTablespace,AppTablespace tempTablespace,AppTablespace quota)
	{
		// Creates a database with one data file and one log file, a login whose default database
		// is the new one, database access for that login and db_owner membership, all on
		// dbaConnection; any failing step is logged and shown and makes the method return false.
		String statement = null;
		String createPassword = getPassword();
		String createUsername = getUsername();
		// Quotes in the username and password are doubled before they go inside N'...' literals in
		// the login and user batches.
		String quotedPassword = escapeQuotes(createPassword);
		String quotedUsername = escapeQuotes(createUsername);

		String datafile = defaultTablespace.name;
		String filename = defaultTablespace.datafile;
		String datasize = defaultTablespace.size;
		String extend_amount = defaultTablespace.extend;

		String indexfile = tempTablespace.name;
		String temp_filename = tempTablespace.datafile;
		String indexsize = tempTablespace.size;
		String temp_extend_amount = tempTablespace.extend;


		int transactionisolation=0;

//		Create the database
		try 
		{
			// defaultTablespace supplies the data file settings and tempTablespace the log file,
			// whose logical name is its name plus Log; both file names are prefixed with
			// getFilePath, and both files may grow without a size limit.
			statement = " CREATE DATABASE "+datafile+" "+
									"ON ( NAME = "+datafile+","+
									"FILENAME = '"+ getFilePath()+filename+"'," +
									"SIZE = "+datasize+","+
									"MAXSIZE = UNLIMITED,"+
									"FILEGROWTH = "+extend_amount+
									" )"+
									" LOG ON "+
									" ( NAME = "+indexfile.concat("Log")+","+
									"FILENAME = '"+ getFilePath()+temp_filename+"'," +
									" SIZE = "+indexsize+","+
									"MAXSIZE = UNLIMITED,"+
									"FILEGROWTH = "+temp_extend_amount+
									" )";

			try 
			{
				//get the transactionisolation of the current dbaconnection
				transactionisolation = dbaConnection.getTransactionIsolation();
				// The isolation level is switched to TRANSACTION_NONE for these statements and set
				// back to the saved level after the last step succeeds.
				dbaConnection.setTransactionIsolation(Connection.TRANSACTION_NONE);
				//sqlserver uses always the dbaConnection for SQLEXECUTIONS !!!
				aStatement = dbaConnection.createStatement();
	
				aStatement.execute(statement);
				aStatement.close();
			} catch (Exception e)
			{
				AppDBLog.writeLog("Exception in creating SQLServer Database !");
				AppDBLog.writeLog(statement);
				AppDBLog.writeLog(e.getMessage());
				AppDBLog.writeLog(e);
				AppMessage.showError(e);
				return false;
			}

//			Create the userlogin on SQLServer
			statement = "IF NOT EXISTS ( SELECT * FROM MASTER..SYSLOGINS WHERE NAME = N'"+quotedUsername+"')"+
			"\r\nBEGIN "+
			"\r\n declare @logindb nvarchar(132), @loginlang nvarchar(132) select @logindb = N'"+datafile+"',"+
			" @loginlang = N'us_english' "+
			"\r\n if @logindb is null or not exists ( select * from master..sysdatabases where name = @logindb )"+
			" select @logindb = N'master'"+
			"\r\n if @loginlang is null or ( not exists ( select * from master..syslanguages where name = @loginlang )"+
			" and @loginlang <> N'us_english')"+
			" select @loginlang = @@language"+
 		 	"\r\n exec sp_addlogin N'"+quotedUsername+"', N'"+quotedPassword+"', @logindb, @loginlang"+
			"\r\n END"+
			"\r\n";

 		 	// The login batch calls sp_addlogin only when no login of that name exists; the
 		 	// default database falls back to master and the language to @@language when the given
 		 	// ones are not found.
 		 	bStatement = dbaConnection.createStatement();
			bStatement.execute(statement);
			bStatement.close();

			//Add user to userdatabase
			statement = " if not exists ( select * from master..sysusers where name = N'"+quotedUsername+"' and uid < 16382)"+
			"\r\n use "+datafile+" exec sp_grantdbaccess N'"+quotedUsername+"',N'"+quotedUsername+"'"+
			"\r\n";

			// use switches to the new database within the same batch, so sp_grantdbaccess adds the
			// user there under the login's name, unless master..sysusers already lists that name
			// within the uid limit in the query.
			cStatement = dbaConnection.createStatement();
			cStatement.execute(statement);
			cStatement.close();

			//AddRole to user
			statement = " use "+datafile+" exec sp_addrolemember N'db_owner', N'"+quotedUsername+"'"+
			"\r\n";

			// Adds the user to the db_owner role of the new database, again switching to it with
			// use inside the batch.
			dStatement = dbaConnection.createStatement();
			dStatement.execute(statement);
			dStatement.close();

			//reset transactionisolation level
			dbaConnection.setTransactionIsolation(transactionisolation);

		} catch (Exception e)
		{
			AppDBLog.writeLog("Exception in creating SQLServer Database !");
			// The statement is logged with the password masked; the escaped form is searched
			// because that is what the statement text contains.
			AppDBLog.writeLog(hidePassword(statement, quotedPassword));
			AppDBLog.writeLog(e.getMessage());
			AppMessage.showError(e);
			return false;
		}

		AppDBLog.writeLog("Finished Creating SQLServer user: "+createUsername);
		return true; // complete creation and writing to errorfile is left up to caller
	}

	//**********************************************************************************
	//doubles single quotes so a value can be placed inside a quoted SQL literal
	//**********************************************************************************
	private static String escapeQuotes(String value)
	{
		// Null passes through as null; otherwise a'b becomes a''b, so the value cannot close the
		// surrounding literal early.
		if (value == null)
		{
			return null;
		}
		return value.replace("'", "''");
	}

	//**********************************************************************************
	//masks the password in a statement before it is written to the log
	//**********************************************************************************
	private static String hidePassword(String statement, String password)
	{
		// An empty password returns the statement unchanged, since String.replace with an empty
		// target would insert the mask between every character; otherwise every occurrence becomes
		// eight asterisks.
		if ((statement == null)||(password == null)||(password.length() == 0))
		{
			return statement;
		}
		return statement.replace(password, "********");
	}

	//**********************************************************************************
	//method for getting the tablespaces
	//**********************************************************************************
	public String[] getTablespaces()
	{
		// No tablespaces are queried for SQL Server, so the caller receives null.
		return null;
	}


	//**********************************************************************************
	//method for creating Dummy synonym vector for Views of synonyms talking to views
	//**********************************************************************************
	private Vector createSynonym(String viewname)
	{
		Vector vector = new Vector();

		vector.addElement(markerCreateSynonym);
		vector.addElement(viewname);
		vector.addElement(markerReference);
		vector.addElement(markerUsername);
		vector.addElement(viewname);
		return vector;

	}


	//**********************************************************************************
	//method for returning the Filepath for the create user screen
	//**********************************************************************************
	public String getFilePath() throws Exception {
		// Returns the configured data file path when one is set; otherwise takes the filename from
		// the first row of master..sysdatabases and cuts it after the last backslash, or the last
		// forward slash if there is none, so d\f.mdf gives d\. With no slash the result is empty,
		// with no row it is null, and errors are logged and rethrown.
		ResultSet myResultSet = null;
		String path = null;
		if (getDatabaseDataFileFilePath().equals("")) {
			String statement = "select filename from master..sysdatabases";
			try {
				aStatement = dbaConnection.createStatement();
				myResultSet = aStatement.executeQuery(statement);
				if (myResultSet.next()) {
					String fullFileName = myResultSet.getString("filename");
					int lastSlash = fullFileName.lastIndexOf("\\");
					if (lastSlash < 0)
						lastSlash = fullFileName.lastIndexOf("/");
					path = fullFileName.substring(0, lastSlash + 1);
				}
				myResultSet.close();
				aStatement.close();
			} catch (Exception e) {
				AppDBLog.writeLog(e);
				throw e;
			}
		}
		else
			path = getDatabaseDataFileFilePath();
		return path;
	}
	
	//**********************************************************************************
	//checks if the dba username is a sysadmin login
	//**********************************************************************************
	public boolean testDBAConnection()
	{
		// True only when the DBA username has a row in master..syslogins with sysadmin = 1; errors
		// are logged and shown, and give false.
		boolean result = false;
		String query = "select 1 from master..syslogins where sysadmin = 1 and name = '"+escapeQuotes(getDBAUsername())+"'";
		ResultSet myResultSet = null;
		try {
			aStatement = dbaConnection.createStatement();
			myResultSet = aStatement.executeQuery(query);
			if (myResultSet.next())
				result = true;
			myResultSet.close();
			aStatement.close();
		} catch (Exception e) {
			AppDBLog.writeLog(e);
			AppMessage.showError(e);
			result = false;
		}
		return result;
	}
	
	//**********************************************************************************
	//checks that the username does not exist yet as a login
	//**********************************************************************************
	public boolean testConnection()
	{
		boolean result = false;
		ResultSet myResultSet = null;		
		// The username is lower-cased and its quotes doubled before the lookup, and the method
		// returns true when no login with that name exists.
		String query = "select 1 from master..syslogins where name = '"+escapeQuotes(getUsername().toLowerCase())+"'";
		try {
			aStatement = dbaConnection.createStatement();
			myResultSet = aStatement.executeQuery(query);
			if (myResultSet.next()) //user exists
				result = true;
			myResultSet.close();
			aStatement.close();
		} catch (Exception e) {
			AppDBLog.writeLog(e);
			AppMessage.showError(e);
			result = false;
		}
		return !result; //has to return the inverse (if false returned then the user exist and connection is possible).
	}
	
	//**********************************************************************************
	//override the openconnection to set some parameters for sqlserver
	//**********************************************************************************
	public boolean openConnection()
	{
		// After the base connection opens, sets the session dateformat to mdy so the MM/dd/yyyy
		// text values from fetchInsertStatement are read as month, day, year; if this setting
		// fails, the method returns false.
		boolean result = true;
		if (!super.openConnection())
			return false;
		try {
			AppDBLog.writeLog("Changing the session dateformat to:"+vDateFormat);
			databaseConnection.createStatement().execute("set dateformat "+vDateFormat);
			result = true;
		} catch (Exception e) {
			AppDBLog.writeLog(e);
			AppMessage.showError(e);
			result = false;
		}
		return result;
	}

	//**********************************************************************************
	//method for dumping the Conversion statement for the Database Type
	//**********************************************************************************
	public String makeConversionStatement(String[] conversionvector)
	{
		// convertBuffer is cleared first, so a code that sets nothing returns null instead of the
		// previous call's text.
		convertBuffer=null;
		// The code is parsed outside the try, so a non-numeric first entry throws
		// NumberFormatException to the caller.
		convertint = Integer.parseInt(conversionvector[0]);
		try 
		{
			switch (convertint)
			{
				// Code 1 wraps the second entry in quotes, so an entry pair of 1 and v gives
				// CONVERT(DATETIME,'v').
				case 1:
					//convert timestamp -> date
					convertBuffer = cToDate+vLeftParentheses+vDate+vColumnSeperator+vValueStringBinder+conversionvector[1]+vValueStringBinder+vRightParentheses;
				break;
				// Code 2 sets nothing, so the method returns null for it.
				case 2:
					//convert date -> date with mask
				break;
				case 3:
					//timestams (no parms needed)
					convertBuffer = cSysdate;
				break;
				default:
					AppDBLog.writeLog("Unknown Conversiontype in makeConversionStatement !");
			}
	
		} catch (Exception e)
		{
			AppDBLog.writeLog("Error in makeConversionStatement !",e);
		}
		return convertBuffer;
	}
	
	
	//**********************************************************************************
	//ignore expected SQL Server errors
	//**********************************************************************************
	public boolean filterErrors (String statementType, Exception e, String errorstatement)
	{
		// Returns true when the statement type and the message text match a known SQL Server
		// error, such as dropping a column, table or index that does not exist or creating an
		// index or key that is already there. With debug statements on, the statement and message
		// are logged as a warning, and any other combination returns false.
		if ((statementType.equals(markerDropColumn))&&
		(e.getMessage().indexOf("does not exist in table")>0))
		{
			if (getWriteDebugStatements() == true)
			{
				AppDBLog.writeLog(errorstatement);
				AppDBLog.writeLog("Database Warning",e.getMessage());
			}
			return true;
		} else if ((statementType.equals(markerDropTable))&&
		(e.getMessage().indexOf("because it does not exist in the system catalog")>0))
		{
			if (getWriteDebugStatements() == true)
			{
				AppDBLog.writeLog(errorstatement);
				AppDBLog.writeLog("Database Warning",e.getMessage());
			}
			return true;
		} else if ((statementType.equals(markerForeignKey))&&
		(e.getMessage().indexOf("There is already an object named")>0))
		{
			if (getWriteDebugStatements() == true)
			{
				AppDBLog.writeLog(errorstatement);
				AppDBLog.writeLog("Database Warning",e.getMessage());
			}
			return true;
		}  else if ((statementType.equals(markerForeignKey))&&
		(e.getMessage().indexOf("Introducing FOREIGN KEY constraint")>0))
		{
			if (getWriteDebugStatements() == true)
			{
				AppDBLog.writeLog(errorstatement);
				AppDBLog.writeLog("Database Warning",e.getMessage());
			}
			return true;
		} else if ((statementType.equals(markerInsert))&&
		(e.getMessage().indexOf("Violation of PRIMARY KEY constraint")>0))
		{
			if (getWriteDebugStatements() == true)
			{
				AppDBLog.writeLog(errorstatement);
				AppDBLog.writeLog("Database Warning",e.getMessage());
			}
			return true;
		} else if ((statementType.equals(markerCreateIndex))&&
		(e.getMessage().indexOf("There is already an index on table")>0))
		{
			if (getWriteDebugStatements() == true)
			{
				AppDBLog.writeLog(errorstatement);
				AppDBLog.writeLog("Database Warning",e.getMessage());
			}
			return true;
		} else if ((statementType.equals(markerCreateUniqueIndex))&&
		(e.getMessage().indexOf("There is already an index on table")>0))
		{
			if (getWriteDebugStatements() == true)
			{
				AppDBLog.writeLog(errorstatement);
				AppDBLog.writeLog("Database Warning",e.getMessage());
			}
			return true;
		} else if ((statementType.equals(markerAlterTable))&&
		(e.getMessage().indexOf("is not a constraint.")>0))
		{
			if (getWriteDebugStatements() == true)
			{
				AppDBLog.writeLog(errorstatement);
				AppDBLog.writeLog("Database Warning",e.getMessage());
			}
			return true;
		} else if ((statementType.equals(markerAlterTable))&&
		(e.getMessage().indexOf("Column names in each table must be unique.")>0))
		{
			if (getWriteDebugStatements() == true)
			{
				AppDBLog.writeLog(errorstatement);
				AppDBLog.writeLog("Database Warning",e.getMessage());
			}
			return true;
		} else if ((statementType.equals(markerAlterTable))&&
		(e.getMessage().indexOf("may cause cycles or multiple cascade paths.")>0))
		{
			if (getWriteDebugStatements() == true)
			{
				AppDBLog.writeLog(errorstatement);
				AppDBLog.writeLog("Database Warning",e.getMessage());
			}
			return true;
		} else if ((statementType.equals(markerAlterTable))&&
		(e.getMessage().indexOf("exceeds 8060 bytes.")>0))
		{
			if (getWriteDebugStatements() == true)
			{
				AppDBLog.writeLog(errorstatement);
				AppDBLog.writeLog("Database Warning",e.getMessage());
			}
			return true;
		} else if ((statementType.equals(markerDropIndex))&&
		((e.getMessage().endsWith("because it does not exist in the system catalog."))||
		(e.getMessage().endsWith("because it does not exist or you do not have permission."))))
		{
			if (getWriteDebugStatements() == true)
			{
				AppDBLog.writeLog(errorstatement);
				AppDBLog.writeLog("Database Warning",e.getMessage());
			}
			return true;
		}
		return false;
	}
}
