/*
 * Reads SQL scripts line by line, sorts each finished statement by its leading keyword and stores
 * a filtered form of it in a disk-backed statement vector. That vector can also be filled from a
 * live database (loadDatabase) or from a bin file, and it can be written back out as a script or a
 * bin file. Replay runs in passes over the vector: saveDatabaseWithoutConstraints builds and runs
 * every entry except key constraints, then saveConstraints and saveForeignKeyConstraints rewind
 * the vector and run only primary-key and then foreign-key entries. The inherited statement
 * buffer, connections, display and the errorshappend flag are shared by all these methods. The
 * resultString array that the create methods return is one field reused on every call, so a caller
 * must read it before the next call. openConnection must succeed before any replay pass, and
 * newStatementWithType picks the database-specific subclass.
 */
package com.hp.ifc.install.database;

import com.hp.ifc.da.AppConnectionPool;
import com.hp.ifc.install.common.AppBufferedVector;
import com.hp.ifc.install.common.AppDBLog;
import com.hp.ifc.install.common.AppMessage;
import com.hp.ifc.install.common.AppUtil;
import com.hp.ifc.rep.AppConnectionInfo;
import com.hp.ifc.rep.AppDBConnectionEnum;
import com.hp.ifc.util.AppCLOB;
import com.hp.ifc.util.AppCompilerDirectives;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

/**
 * Allocate a new instance and specify the statement to execute<P>
 * Each insert statement can be added to a statement instance. The statements
 * are then stored in a vector or inserted into the databse.
 */
public class AppStatement extends AppStatementLib {

    /**
     * When true, statementToDatabase runs the next statement through executePreparedStatement,
     * binding psValues. The finally block there sets the flag back to false, so it covers exactly
     * one statement.
     */
    protected boolean isPreparedStatement = false;
    /**
     * Values bound by position to the prepared statement: entry i goes to parameter i + 1. They
     * are set back to null after every prepared execution.
     */
    private String[] psValues;

    public static final String REVISION = "$Revision: 36 $";

    /*-----------------------------------------||-------------------------------------------*/
    /*
     * Parse the passed statementstring and store it away
     */
    private boolean parseStatement(int lineNr) throws StatementException {

        // loadScript calls this after every line. It returns false while the buffered text does
        // not yet end with the end-of-statement marker, so lines keep being added, and true once a
        // whole statement has been sorted and stored, which tells the caller to clear the buffer.
        try {

            // The trim lets the check on the next lines ignore the line separator that addLine
            // adds after each line; otherwise a buffer whose last line ends with the marker would
            // never match.
            tempString = getStatementString().toString();
            tempString = tempString.trim();

            // An unfinished statement stores nothing and leaves the buffer as it is, so the next
            // line is added to the same statement.
            if (tempString.toUpperCase().endsWith(vEndStatement) == false){

                return false;
            }


            /* create Table */
            if (tempString.toUpperCase().startsWith(vCreateTable)) {

                // Each branch tests an upper-cased prefix and the first match wins. A new keyword
                // whose text starts with an existing one must therefore be tested before it. The
                // filtered form goes straight to disk, and an IOException from that write is
                // turned into a StatementException below.
                getStatements().addElementToDisk(filterCreateStatement(tempString));
                if (getConsole() == false) {

                    // Display fields exist only in GUI mode; console runs skip every display
                    // update.
                    getDisplay().getCurrentObject().setFieldText("Create Statement");
                }

            } else if (tempString.toUpperCase().startsWith(vCreateView)) {

                getStatements().addElementToDisk(filterCreateViewStatement(tempString));
                if (getConsole() == false) {

                    getDisplay().getCurrentObject().setFieldText("Create View");
                }

            } else if (tempString.toUpperCase().startsWith(vInsert)) {

                getStatements().addElementToDisk(filterInsertStatement(tempString));
                if (getConsole() == false) {

                    getDisplay().getCurrentObject().setFieldText("Insert Statement");
                }

            } else if (tempString.toUpperCase().startsWith(vDelete)) {

                getStatements().addElementToDisk(filterDeleteStatement(tempString));
                if (getConsole() == false) {

                    getDisplay().getCurrentObject().setFieldText("Delete Statement");
                }

            } else if (tempString.toUpperCase().startsWith(vUpdate)) {

                getStatements().addElementToDisk(filterUpdateStatement(tempString));
                if (getConsole() == false) {

                    getDisplay().getCurrentObject().setFieldText("Update Statement");
                }

            } else if (tempString.toUpperCase().startsWith(vAlterTable)) {

                getStatements().addElementToDisk(filterAlterTableStatement(tempString));
                if (getConsole() == false) {

                    getDisplay().getCurrentObject().setFieldText("Alter Table Statement");
                }

            } else if (tempString.toUpperCase().startsWith(vCreateIndex)) {

                getStatements().addElementToDisk(filterCreateIndexStatement(tempString));
                if (getConsole() == false) {

                    getDisplay().getCurrentObject().setFieldText("Create Index Statement");
                }

            } else if (tempString.toUpperCase().startsWith(vCreateUniqueIndex)) {

                getStatements().addElementToDisk(filterCreateUniqueIndexStatement(tempString));
                if (getConsole() == false) {

                    getDisplay().getCurrentObject().setFieldText("Create Unique Index Statement");
                }

            } else if (tempString.toUpperCase().startsWith(vCreateSynonym)) {

                getStatements().addElementToDisk(filterCreateSynonymStatement(tempString));
                if (getConsole() == false) {

                    getDisplay().getCurrentObject().setFieldText("Create Synonym Statement");
                }

            } else if (tempString.toUpperCase().startsWith(vGrant)) {

                getStatements().addElementToDisk(filterGrantStatement(tempString));
                if (getConsole() == false) {

                    getDisplay().getCurrentObject().setFieldText("Grant Statement");
                }

            } else if (tempString.toUpperCase().startsWith(vSelect)) {

                getStatements().addElementToDisk(filterSelectStatement(tempString));
                if (getConsole() == false) {

                    getDisplay().getCurrentObject().setFieldText("Select Statement");
                }

            } else if (tempString.toUpperCase().startsWith(vDropTable)) {

                getStatements().addElementToDisk(filterDropTableStatement(tempString));
                if (getConsole() == false) {

                    getDisplay().getCurrentObject().setFieldText("Drop Table Statement");
                }

            } else if (tempString.toUpperCase().startsWith(vDropIndex)) {

                getStatements().addElementToDisk(filterDropIndexStatement(tempString));
                if (getConsole() == false) {

                    getDisplay().getCurrentObject().setFieldText("Drop Index Statement");
                }

            } else if (tempString.toUpperCase().startsWith(vTruncateTable)) {

                getStatements().addElementToDisk(filterTruncateTableStatement(tempString));
                if (getConsole() == false) {

                    getDisplay().getCurrentObject().setFieldText("Truncate Table Statement");
                }

            } else if (tempString.toUpperCase().startsWith(vRename)) {

                getStatements().addElementToDisk(filterRenameStatement(tempString));
                if (getConsole() == false) {

                    getDisplay().getCurrentObject().setFieldText("Rename Statement");
                }

            } else {

                // Text that matches no known keyword is counted as an error, logged with the
                // script name and line number, shown to the user and then thrown. The throw ends
                // loadScript's read loop, so the rest of the file is not loaded.
                errorshappend = true;
                updateTotalErrorCount();
                AppDBLog.writeLog("file :" + getScriptFilename());
                AppDBLog.writeLog("Error in Statement.parseStatement line:" +
                        lineNr + " Statement not supported !" + tempString);

                AppMessage.showError("Error in Statement.parseStatement:" + lineNr +
                        " Statement not supported !" + tempString);

                throw new StatementException("Unknown statement for linenr:" +
                        lineNr + " Statement is :" + tempString);
            }


        } catch (IOException e) {

            // Only write failures of the disk-backed vector reach this catch; the
            // unsupported-statement exception above is not an IOException and passes through
            // unchanged.
            errorshappend = true;
            AppDBLog.writeLog(e);
            throw new StatementException("Unable to write statements.");
        }
        
        return true;
    }


    /*
     * Create a statement specification
     */
    private String[] createStatement(Vector parameterVector) throws UnknownStatementException {

        // The first element of the stored vector is the type marker, and it picks the make...
        // builder for the SQL text. Primary-key and foreign-key markers leave returnString null,
        // and callers skip a null statement, so keys are built only by the two constraint methods
        // below. Returns the shared resultString array: [0] the marker, [1] the SQL text or null.
        aEnum = parameterVector.elements();
        statementType = (String) aEnum.nextElement();
        // Reset so that a marker that builds nothing yields null instead of the text left over
        // from the previous call.
        returnString = null;

        // Markers are compared with equalsIgnoreCase, so the marker case in a stored vector does
        // not matter.
        if (statementType.equalsIgnoreCase(markerCreateTable)) {

            if (getConsole() == false) {

                getDisplay().getCurrentAction().setFieldText("Creating Tables");
            }
            returnString = makeCreateTableStatement(parameterVector);


        } else if (statementType.equalsIgnoreCase(markerCreateView)) {

            if (getConsole() == false) {

                getDisplay().getCurrentAction().setFieldText("Creating Views");
            }
            returnString = makeCreateViewStatement(parameterVector);


        } else if (statementType.equalsIgnoreCase(markerDelete)) {

            if (getConsole() == false) {

                getDisplay().getCurrentAction().setFieldText("Deleting Obsolete Data");
            }
            returnString = makeDeleteStatement(parameterVector);

//Insert   
        } else if (statementType.equalsIgnoreCase(markerInsert)) {

            if (getConsole() == false) {

                getDisplay().getCurrentAction().setFieldText("Inserting Table Data");
            }
            returnString = makeInsertStatement(parameterVector);

//constraint -- primary key
        } else if (statementType.equalsIgnoreCase(markerPrimaryKey)) {

            // created separately in createConstraintStatement

//constraint -- foreign key
        } else if (statementType.equalsIgnoreCase(markerForeignKey)) {

            // created separately in createForeignKeyConstraintStatement

//grant
        } else if (statementType.equalsIgnoreCase(markerGrant)) {

            if (getConsole() == false) {

                getDisplay().getCurrentAction().setFieldText("Creating Grants");
            }
            returnString = makeGrantStatement(parameterVector);

//update
        } else if (statementType.equalsIgnoreCase(markerUpdate)) {

            if (getConsole() == false) {

                getDisplay().getCurrentAction().setFieldText("Updating Data");
            }
            returnString = makeUpdateStatement(parameterVector);

//create index
        } else if (statementType.equalsIgnoreCase(markerCreateIndex)) {

            if (getConsole() == false) {

                getDisplay().getCurrentAction().setFieldText("Creating Indexes");
            }
            returnString = makeCreateIndexStatement(parameterVector);

//create unique index
        } else if (statementType.equalsIgnoreCase(markerCreateUniqueIndex)) {

            if (getConsole() == false) {

                getDisplay().getCurrentAction().setFieldText("Creating Unique Indexes");
            }
            returnString = makeCreateUniqueIndexStatement(parameterVector);

//create synonym
        } else if (statementType.equalsIgnoreCase(markerCreateSynonym)) {

            if (getConsole() == false) {

                getDisplay().getCurrentAction().setFieldText("Creating Synonyms");
            }
            returnString = makeCreateSynonymStatement(parameterVector);

//select
        } else if (statementType.equalsIgnoreCase(markerSelect)) {

            if (getConsole() == false) {

                getDisplay().getCurrentAction().setFieldText("Selecting Data");
            }
            returnString = makeSelectStatement(parameterVector);

//Drop Table
        } else if (statementType.equalsIgnoreCase(markerDropTable)) {

            if (getConsole() == false) {

                getDisplay().getCurrentAction().setFieldText("Dropping Table");
            }
            returnString = makeDropTableStatement(parameterVector);

//Drop Index
        } else if (statementType.equalsIgnoreCase(markerDropIndex)) {

            if (getConsole() == false) {

                getDisplay().getCurrentAction().setFieldText("Dropping Index");
            }
            returnString = makeDropIndexStatement(parameterVector);

//Truncate Table
        } else if (statementType.equalsIgnoreCase(markerTruncateTable)) {

            if (getConsole() == false) {

                getDisplay().getCurrentAction().setFieldText("Truncating Table");
            }
            returnString = makeTruncateTableStatement(parameterVector);

//Alter Table
        } else if (statementType.equalsIgnoreCase(markerAlterTable)) {

            if (getConsole() == false) {

                getDisplay().getCurrentAction().setFieldText("Altering Table");
            }
            returnString = makeAlterTableStatement(parameterVector);

//Drop Column
        } else if (statementType.equalsIgnoreCase(markerDropColumn)) {

            if (getConsole() == false) {

                getDisplay().getCurrentAction().setFieldText("Dropping Column");
            }
            returnString = makeDropColumnStatement(parameterVector);

//Create View
        } else if (statementType.equalsIgnoreCase(markerCreateView)) {

            if (getConsole() == false) {

                getDisplay().getCurrentAction().setFieldText("Creating View");
            }
            returnString = makeCreateViewStatement(parameterVector);

//Rename
        } else if (statementType.equalsIgnoreCase(markerRename)) {

            if (getConsole() == false) {

                getDisplay().getCurrentAction().setFieldText("Renaming Table");
            }
            returnString = makeRenameStatement(parameterVector);

        } else {
            // unknow statement

            errorshappend = true;
            // An unknown marker sets the error flag and throws. In the replay and saveScript loops
            // this ends the loop at that entry.
            throw new UnknownStatementException("Statement type not recognized !" +
                    statementType);
        }


        // The same array object is filled and returned on every call, so returnArray in the
        // callers always refers to this field.
        resultString[0] = statementType;
        resultString[1] = returnString;

        return resultString;
    }


    /*
     * Create a statement specification
     */
    private String[] createConstraintStatement(Vector parameterVector) {

        // Only a primary-key marker produces SQL here. Every other type returns [type, null],
        // which saveConstraints passes over without running anything.
        aEnum = parameterVector.elements();
        //First parm of the vector contains statement type!
        statementType = (String) aEnum.nextElement();
        returnString = null;

        /* check primary key */
        if (statementType.equalsIgnoreCase(markerPrimaryKey)) {

            if (getConsole() == false) {

                getDisplay().getCurrentAction().setFieldText("Creating Primary Key Constraints");
            }
            // The builder receives the whole vector, marker included, just as in createStatement.
            returnString = makePrimaryKeyStatement(parameterVector);

        }

        resultString[0] = statementType;
        resultString[1] = returnString;

        return resultString;

    }

    /*
     * Create a statement specification
     */
    private String[] createForeignKeyConstraintStatement(Vector parameterVector) {

        // Mirrors createConstraintStatement but accepts only the foreign-key marker; all other
        // entries come back with a null statement.
        aEnum = parameterVector.elements();
        //First parm of the vector contains statement type!
        statementType = (String) aEnum.nextElement();
        returnString = null;

        /* check foreign key */
        if (statementType.equalsIgnoreCase(markerForeignKey)) {

            if (getConsole() == false) {

                getDisplay().getCurrentAction().setFieldText("Creating Foreign Key Constraints");
            }

            // The result lands in the same shared resultString array used by the other create
            // methods.
            returnString = makeForeignKeyStatement(parameterVector);

        }

        resultString[0] = statementType;
        resultString[1] = returnString;

        return resultString;

    }


    /**
     * Makes a database from a vector
     */
    public void saveDatabaseWithoutConstraints() {

        // First replay pass. It walks the statement vector, turns each entry into SQL with
        // createStatement and runs it through statementToDatabase. There is no resetBeginPoint
        // call before the loop, so it starts at the vector's current position. An exception that
        // escapes, such as an unknown statement type or a closed connection, ends the loop, and
        // the remaining entries are not run. The finish message is logged either way.
        try {
            if (getConsole() == false) {

                getDisplay().getCurrentUser().setFieldText(getUsername());
            }


            AppDBLog.writeLog("Creating objects for user:" + getUsername());
            if (getDebugStatements() == true) {

                AppDBLog.writeStatement("Creating objects for user:" + getUsername());
            }

            // The vector hands out entries in stored order through hasMoreElements and
            // getNextElement, so statements run in the order they were loaded or fetched.
            while (getStatements().hasMoreElements()) {

                saveTempVect = (Vector) getStatements().getNextElement();

                // Null entries are skipped, but they still advance the progress bar below.
                if (saveTempVect != null) {

                    returnArray = createStatement(saveTempVect);
                    myStatementString = returnArray[1];
                    // A null statement means this entry type builds nothing in this pass (keys,
                    // for example) and is not sent to the database.
                    if (myStatementString != null) {
                        statementToDatabase(returnArray[0], myStatementString);
                    }

                }

                if (getConsole() == false) {

                    getDisplay().getProgress().step();
                }

                // With the CLOB debug switch on, each entry writes a heartbeat line, so a long run
                // can be told apart from a hang.
                if (AppCompilerDirectives.DEBUGCLOB == true) {

                    AppDBLog.writeLog("still running...");
                }

            }

        } catch (Exception e) {

            // myStatementString still holds the last text assigned. If createStatement threw, that
            // text belongs to the previous entry, not to the one that failed.
            AppMessage.showError(e);
            AppMessage.showError("Statement:" + myStatementString);

            AppDBLog.writeLog("Error in saveDatabaseWithoutConstraints !", e);
            AppDBLog.writeLog("Error in file: " + getDisplayFilename());
            AppDBLog.writeLog("Statement:" + myStatementString);
        }

        // Runs after both normal end and error, so this line alone does not show whether every
        // entry was run.
        AppDBLog.writeLog("Finished creating objects for user:" + getUsername());
    }


    /**
     * Makes a database from a fetched vector
     */
    public void saveConstraints() {

        try {

            // The first pass leaves the vector at its end; without this rewind hasMoreElements
            // would report nothing and no constraint would be created.
            getStatements().resetBeginPoint();
            if (getConsole() == false) {

                getDisplay().getCurrentUser().setFieldText(getUsername());
            }

            AppDBLog.writeLog("Creating constraints for user:" + getUsername());
            if (getDebugStatements() == true) {

                AppDBLog.writeStatement("Creating constraints for user:" + getUsername());
            }

            while (getStatements().hasMoreElements()) {

                saveTempVect = (Vector) getStatements().getNextElement();

                if (saveTempVect != null) {

                    // Every entry is read again, but only primary-key entries yield SQL, so the
                    // progress bar still steps once for each entry of any type.
                    returnArray = createConstraintStatement(saveTempVect);
                    myStatementString = returnArray[1];
                    if (myStatementString != null) {

                        statementToDatabase(returnArray[0], myStatementString);
                    }
                }

                if (getConsole() == false) {

                    getDisplay().getProgress().step();
                }

            }

        } catch (Exception e) {

            AppMessage.showError(e);
            AppMessage.showError("Statement:" + myStatementString);

            AppDBLog.writeLog("Error in saveConstraints !", e);
            AppDBLog.writeLog("Error in file: " + getDisplayFilename());
            AppDBLog.writeLog("Statement:" + myStatementString);
        }

        AppDBLog.writeLog("Finished creating constraints for user:" + getUsername());
    }

    /**
     * Makes a database from a fetched vector
     */
    public void saveForeignKeyConstraints() {

        // Third pass. It rewinds the vector again and runs only the foreign-key entries, after the
        // tables and primary keys from the earlier passes are in place. On error it stops at the
        // failing entry and logs the last statement, like the other passes.
        try {

            // Needed for the same reason as in saveConstraints: the previous pass left the vector
            // at its end.
            getStatements().resetBeginPoint();
            if (getConsole() == false) {

                getDisplay().getCurrentUser().setFieldText(getUsername());
            }

            AppDBLog.writeLog("Creating Foreign Key Constraints for user:" + getUsername());
            if (getDebugStatements() == true) {

                AppDBLog.writeStatement("Creating Foreign Key Constraints for user:" + getUsername());
            }

            while (getStatements().hasMoreElements()) {

                saveTempVect = (Vector) (getStatements().getNextElement());

                if (saveTempVect != null) {

                    // Other entry types return a null statement and are skipped below.
                    returnArray = createForeignKeyConstraintStatement(saveTempVect);
                    myStatementString = returnArray[1];
                    if (myStatementString != null) {
                        statementToDatabase(returnArray[0], myStatementString);
                    }

                }

                if (getConsole() == false) {

                    getDisplay().getProgress().step();
                }

            }

        } catch (Exception e) {

            AppMessage.showError(e);
            AppMessage.showError("Statement:" + myStatementString);

            AppDBLog.writeLog("Error in saveConstraints !", e);
            AppDBLog.writeLog("Error in file: " + getDisplayFilename());
            AppDBLog.writeLog("Statement:" + myStatementString);
        }

        AppDBLog.writeLog("Finished creating Foreign Key Constraints for user:" + getUsername());
    }

    /*-----------------------------------------||-------------------------------------------*/
    /**
     * Do the insertion in the database<P>
     * The database should be opened before.
     *
     * @see AppStatement#openConnection
     *
     *@param  type       the statement type
     *@param  statement  the statement to execute
     */
    private void statementToDatabase(String type, String statement) throws DatabaseConnectionClosedException {

        // Runs one SQL string and sorts out any failure. A lost connection is thrown as
        // DatabaseConnectionClosedException, which stops the calling pass. An ordinary SQL error
        // that filterErrors recognises for this statement type is ignored without being counted.
        // Any other error is counted and logged, and the method returns normally so the pass goes
        // on with the next statement.
        try {


            if (AppCompilerDirectives.DEBUGCLOB == true) {

                AppDBLog.writeLog("Statem:" + this.hashCode(),
                        "statementToDatabase<type:" + type + ">, <statement:" + statement + ">");
            }

            // The prepared path binds psValues as CLOBs; the plain path sends the text through the
            // shared databaseStatement made in openConnection.
            if (isPreparedStatement == true) {

                executePreparedStatement(statement);

            } else {

                databaseStatement.execute(statement);
            }

            // Only statements that succeeded reach the statement log, each with the
            // end-of-statement marker added back.
            if (getDebugStatements() == true) {

                AppDBLog.writeStatement(statement + vEndStatement);
            }

            return;

        } catch (Exception e) {

            // first check if there is a connection problem (databaseStarement == null)
            if (databaseStatement == null) {

                // Without a statement object nothing could have run, so this is reported as a
                // closed connection and not as an SQL error.
                AppDBLog.writeLog("Database Connection is closed !");
                throw new DatabaseConnectionClosedException("Database Connection is closed !");
            }

            // check if connection is closed
            try {

                // The closed-connection exception thrown here is inside the try, so the catch
                // below takes it and throws a new one with the same message. The result is the
                // same exception type either way.
                if (databaseConnection.isClosed()) {

                    AppDBLog.writeLog("Database Connection is closed !");
                    throw new DatabaseConnectionClosedException("Database Connection is closed !");
                }
            } catch (Throwable ex1) {

                // A failure of isClosed itself is also treated as a lost connection.
                AppDBLog.writeLog(ex1);
                throw new DatabaseConnectionClosedException(ex1.getMessage());
            }

            // check for known errors and ignore them 
            if (filterErrors(type, e, statement) == true) {

                // Errors that filterErrors accepts for this type return quietly, with no count and
                // no log.
                return;
            }

            // Counted SQL errors do not stop the pass; the file, the query and the exception are
            // logged so the run can be checked afterwards.
            updateTotalErrorCount();
            AppDBLog.writeLog("Database File", "Current file:" + getDisplayFilename());
            AppDBLog.writeLog("Database Query", statement);
            AppDBLog.writeLog("Database Error", "Exception returned from the database", e);

            return;

        }
    }


    /**
     * Prepares the statement, binds every psValues entry as a CLOB through AppCLOB.stringToClob
     * and runs executeUpdate. For example, values {"a", "b"} bind to parameters 1 and 2. The CLOBs
     * are kept in a list so they can be freed after execution. Exceptions go up to
     * statementToDatabase, which sorts them like any other failure.
     */
    private void executePreparedStatement(String statement) throws SQLException, IOException {

        PreparedStatement ps = databaseConnection.prepareStatement(statement);
        if (AppCompilerDirectives.DEBUGCLOB == true) {

            AppDBLog.writeLog("CLOB", "ParameterStatement : " + statement);
        }
        Vector clobs = new Vector();
        try {

            // If no values were set, this is null and parameters.length throws inside the try, so
            // the finally block below still resets the state.
            String[] parameters = getPreparedStatementValues();

            for (int i = 0; i < parameters.length; i++) {

                if (AppCompilerDirectives.DEBUGCLOB == true) {

                    AppDBLog.writeLog("CLOB", "parameter to set : " + parameters[i]);
                }
                // The index is 1-based, as JDBC parameter numbering requires.
                clobs.addElement(AppCLOB.stringToClob(parameters[i], ps, i + 1));
            }

            ps.executeUpdate();

        } finally {

            // Cleared whether execution worked or failed, so the next statement runs through the
            // plain path unless the flag is set again.
            isPreparedStatement = false;

            if (ps != null) {

                ps.close();
            }
            setPreparedStatementValues(null);
            // The CLOBs are freed after the statement is closed; only the ones actually created
            // are in the list, even if binding stopped part way.
            for (int i = 0; i < clobs.size(); i++) {

                ((Clob) clobs.elementAt(i)).free();
            }
        }
    }


    /**
     * Read by executePreparedStatement. The setter below stores the array reference as given.
     */
    protected String[] getPreparedStatementValues() {

        return psValues;
    }


    protected void setPreparedStatementValues(String[] values) {

        psValues = values;

    }





    /**
     * Load the database into a vector
     */
    public void loadDatabase() {

        // Rebuilds the statement vector from the live database. It points the vector at the bin
        // file, then fetches tables, views, primary keys, foreign keys, synonyms, grants, table
        // data and indexes in that order. Each fetch takes the current vector and returns the one
        // to keep. Any exception sets errorshappend and skips the remaining steps, and saveBinFile
        // then deletes the bin file after saving.
        try {

            // Setting the file name first means entries written by the fetch steps go to the bin
            // file's location.
            getStatements().setFilename(getBinFilename());

            if (getConsole() == false) {

                getDisplay().getCurrentUser().setFieldText(getUsername());
                getDisplay().getProgress().setValue(0);
                getDisplay().getCurrentAction().setFieldText("Loading Tables");
            }

            AppDBLog.writeLog("Fetching objects for user:" + getUsername());
            AppDBLog.writeLog("Loading Tables");

            // Each step replaces the statements with what the fetch returns, so the steps must run
            // one after another on the same vector.
            setStatements(fetchCreateTableStatement(getStatements()));

            if (getConsole() == false) {

                getDisplay().getProgress().setValue(10);
                getDisplay().getCurrentAction().setFieldText("Loading Views");
            }

            AppDBLog.writeLog("Loading Views");

            setStatements(fetchCreateViewStatement(getStatements()));

            if (getConsole() == false) {

                getDisplay().getProgress().setValue(20);
                getDisplay().getCurrentAction().setFieldText("Loading Primary Key Constraints");
            }

            AppDBLog.writeLog("Loading Primary Key Constraints");

            setStatements(fetchPrimaryKeyStatement(getStatements()));

            if (getConsole() == false) {

                getDisplay().getProgress().setValue(30);
                getDisplay().getCurrentAction().setFieldText("Loading Foreign Key Constraints");
            }

            AppDBLog.writeLog("Loading Foreign Key Constraints");

            setStatements(fetchForeignKeyStatement(getStatements()));

            if (getConsole() == false) {

                getDisplay().getProgress().setValue(40);
                getDisplay().getCurrentAction().setFieldText("Loading Indexes");
            }

            AppDBLog.writeLog("Loading Synonyms");

            setStatements(fetchCreateSynonymStatement(getStatements()));

            if (getConsole() == false) {

                getDisplay().getProgress().setValue(60);
                getDisplay().getCurrentAction().setFieldText("Loading Grants");
            }

            AppDBLog.writeLog("Loading Grants");

            setStatements(fetchGrantStatement(getStatements()));

            if (getConsole() == false) {

                getDisplay().getProgress().setValue(70);
                getDisplay().getCurrentAction().setFieldText("Loading Table Data");
            }

            AppDBLog.writeLog("Loading Table Data");

            setStatements(fetchInsertStatement(getStatements()));

            if (getConsole() == false) {

                getDisplay().getProgress().setValue(90);
            }

            AppDBLog.writeLog("Loading Indexes");

            setStatements(fetchCreateIndexStatement(getStatements()));

            if (getConsole() == false) {

                getDisplay().getProgress().setValue(100);
                getDisplay().getCurrentAction().setFieldText("Loading Synonyms");
            }


        } catch (Exception e) {

            // The error is only logged here; callers learn of it through errorshappend.
            errorshappend = true;
            AppDBLog.writeLog("Error in loadDatabase !", e);
        }
    }


    /**
     *  load the sql script into the statement vector
     */
    public void loadScript() {

        // Uses the configured script name without parameter iteration.
        loadScript(getScriptFilename(), false);
    }


    /**
     *  load the sql script with the given filename
     *
     *@param  filename  script filename
     */
    private void loadScript(String filename, boolean withParmIteration) {

        // Feeds each line of the file through addLine into the shared statement buffer and calls
        // parseStatement after every line; the buffer is cleared each time a statement completes.
        // The loop also runs once for the null returned at end of file before breaking. A missing
        // file returns at once. Any exception, including an unsupported statement, stops reading
        // and is logged with the line number and text.
        int linenr = 0;
        String line = null;
        Object tempObject = null;
        Object tempObject3 = null;
        Object tempObject2 = null;
        int i = 0;

        try {

            File scriptFile = new File(filename);

            // A missing script is not an error: nothing is loaded and errorshappend stays
            // unchanged.
            if (scriptFile.exists() == false) {

                return;
            }

            i = 1;
            scriptFile = new File(filename);
            FileReader fr = new FileReader(scriptFile);
            BufferedReader scriptfilestream = new BufferedReader(fr);

            for (;;) {

                linenr++;
                line = scriptfilestream.readLine();

                // addLine ignores the null line read at end of file, so the last pass only
                // re-checks the buffer.
                addLine(line);

                // clear() empties the buffer only after a statement was stored, so text from the
                // next statement never joins the one just finished.
                if (parseStatement(linenr)) {

                    clear();
                }

                // The break comes after the parse call, so the buffer is checked one last time
                // before the loop ends.
                if (line == null) {

                    break;
                }
            }

            // Text left in the buffer is a final statement without the end marker. It is logged
            // and flagged but never stored.
            if (getStatementString().length() > 0) {

                errorshappend = true;
                AppDBLog.writeLog("Error in script:" + filename + " There are unhandled statements !");
                AppDBLog.writeLog(getStatementString().toString());
            }

            scriptfilestream.close();
            fr.close();

        } catch (Exception e) {

            // linenr and line identify where reading stopped, because the exception ends the whole
            // load.
            errorshappend = true;
            AppDBLog.writeLog("Exception raised in AppStatement.loadScript in file :" + filename +
                    "\r\nin line:" + linenr + "! Line:" + line + "\r\nException:" + e.getMessage());

            AppMessage.showError("Exception raised in AppStatement.loadScript in file :" + filename +
                    "\nin line:" + linenr + "! Line:" + line + "\nException:" + e.getMessage());

            AppDBLog.writeLog(e);
        }
    }


    /**
     *  Load the current bin database statement file
     */
    public void loadBinFile(boolean stripComment, boolean nice) {

        // Uses the configured bin file name; the two flags are passed on to loadVector.
        loadBinFile(getBinFilename(), stripComment, nice);
    }


    /**
     *  Load the bin statement file with the given name
     *
     *@param  filename  name of the bin statement file
     */
    private void loadBinFile(String filename, boolean stripComment, boolean nice) {

        try {

            // If loading fails, the error is shown and logged, and the existing statements stay as
            // they were.
            setStatements(loadVector(filename, stripComment, nice));

        } catch (Exception e) {

            AppDBLog.writeLog("Error reading file :" + filename + "!");
            AppMessage.showError("Error reading file :" + filename + "!");
            AppDBLog.writeLog(e);
        }
    }


    /**
     *  Save the current script file
     */
    public void saveScript() {

        // Writes to the configured script name with the nicer layout turned on.
        saveScript(getScriptFilename(), true);
    }


    /**
     * Save all statements in the statement vector in a sql script.<P>
     *
     *@param  filename  name of the script
     */
    private void saveScript(String filename, boolean NiceLayout) {

        // Builds each stored entry with createStatement and writes it followed by getEndChar and a
        // blank line. Empty results are skipped. A null result shows an error for that entry, and
        // primary-key and foreign-key entries always give null, because createStatement does not
        // build them. Iteration starts at the vector's current position. Any exception is reported
        // with a generic message only.
        try {

            String returnstring = null;
            int records = 0;
            FileWriter writer = new FileWriter(filename);
            BufferedWriter outstream = new BufferedWriter(writer);
            String statement = null;

            if (NiceLayout == true) {

                // Must be set before the loop so that the make... builders format their output for
                // the script.
                setMakeNiceLayout();
            }

            records = getTotalStatements();

            while (getStatements().hasMoreElements()) {

                // Element [1] of the shared result array is the SQL text; [0], the type, is not
                // needed here.
                returnstring = createStatement((Vector) getStatements().getNextElement())[1];

                if (returnstring != null) {
                    if (returnstring.equals("") == false) {

                        outstream.write(returnstring);
                        outstream.write(getEndChar());
                        outstream.newLine();
                        outstream.newLine();
                    }

                } else {

                    // Reported once per null entry, so a vector with many key entries shows this
                    // many times.
                    AppMessage.showError("Null returned by saveScript !");
                }
            }

            outstream.flush();
            outstream.close();
            writer.close();

        } catch (Exception e) {

            AppMessage.showError("Exception in saveScript !");
        }
    }


    /**
     * Save all statements in the statement vector in the bin database file.<P>
     */
    public void saveBinFile() {

        // Saves the statement vector to the bin file, then deletes that file if errorshappend was
        // set by any earlier step, such as a failed loadDatabase or an unsupported script
        // statement, so a failed load leaves no bin file. saveVector catches its own errors, so
        // the deletion check runs even when the save failed.
        try {

            saveVector(getStatements(), getBinFilename());
            if (errorshappend == true) {

                File F1 = new File(getBinFilename());
                F1.delete();
            }

        } catch (Exception e) {

            AppMessage.showError(e);
            AppDBLog.writeLog(e);
        }
    }


    /**
     * Returns the totalobjects counter; updateDisplay reads it to work out the completed
     * percentage and also sets it from this method.
     */
    public int getTotalStatements() {

        return totalobjects;
    }

    /*
     * check's for any active servers in the rep_servers table ;
     * return false if there are active servers and the user chooses not to continue !
     */
    @Override
    public boolean checkActiveServers() {

        // Lists every row of rep_servers and, if there are any, asks the user whether to go on.
        // Returns false when the user answers NO or when any exception occurs, and true when the
        // table is empty or the user answers YES.
        String statement = "select svi_ipaddress from rep_servers";
        String servers = new String();
        
        try {

        	aStatement = databaseConnection.createStatement();
            aresult = aStatement.executeQuery(statement);
            
            while (aresult.next()) {

                // Addresses are joined one per line; an SQL NULL column turns into the text "null"
                // through string concatenation.
                servers = servers.concat(aresult.getString(1) + "\n");
            }

            aresult.close();

            if (servers.length() > 0) {

                int returnValue = AppMessage.showMessage(
                        "There are active application servers running against this database.\n" +
                        "The following servers where found:\n" + servers + "\n" +
                        "Please shut them down before you continue." +
                        "Do you want to continue ?",
                        AppMessage.YESNO);

                if (returnValue == AppMessage.NO) {

                    return false;
                }
            }


        } catch (Exception e) {

            AppDBLog.writeLog(e);
            AppMessage.showError(e);
            // A failed query counts as "do not continue", so a missing table or a lost connection
            // stops the caller.
            return false;
        }

        return true;
    }

    /*
     * return the current database version
     */
    public String getCurrentVersion() {

        // Reads sys_version from the first row only. The result is "None" when there is no row or
        // the value is empty. If the query itself fails, the error is shown and the empty string
        // is returned instead of "None".
        String statement = "select sys_version from ifc_system";
        String version = new String("");

        try {

        	aStatement = databaseConnection.createStatement();
            aresult = aStatement.executeQuery(statement);

            if (aresult.next()) {

                version = aresult.getString("sys_version");
            }

            // Mapping empty to "None" gives callers a readable value for a database with no
            // version.
            if (version.equals("")) {

                version = "None";
            }

            aresult.close();

        } catch (Exception e) {

            AppDBLog.writeLog(e);
            AppMessage.showError(e);
        }

        return version;
    }


    /*
     * return the current module version
     */
    public String getModuleVersion(String module) {

        // Looks up the version of one module by its Java package. The name is bound as a
        // parameter, not concatenated into the SQL. It gives "None" when no row matches and an
        // empty string when the query fails.
        String statement = "select mod_version from ifc_modules where mod_javapackage = ?";
        String version = new String("");

        try {

            PreparedStatement ps = databaseConnection.prepareStatement(statement);
            // The prepared statement is also stored in the shared aStatement field, as the plain
            // queries above do.
            ps.setString(1, module);
        	aStatement = ps;
            aresult = ps.executeQuery();

            if (aresult.next()) {

                version = aresult.getString("mod_version");
            }

            if (version.equals("")) {

                version = "None";
            }

            aresult.close();

        } catch (Exception e) {

            AppDBLog.writeLog(e);
            AppMessage.showError(e);
        }

        return version;

    }

    
    public boolean checkTablespaceExistance(String tbsname) {

        // Returns true when the tablespace is listed in dba_tablespaces. The name is upper-cased
        // before the lookup because Oracle stores unquoted names in upper case. The query runs on
        // dbaConnection, so openDBAConnection must have succeeded first; otherwise the error is
        // shown and false is returned.
        String tablespaceName = tbsname.toUpperCase();
        String statement = "select tablespace_name from dba_tablespaces where tablespace_name = ?";
        boolean exists = false;

        try {

            // This uses the DBA connection, not databaseConnection used by the other queries.
            PreparedStatement ps = dbaConnection.prepareStatement(statement);
            ps.setString(1, tablespaceName);
        	aStatement = ps;
            aresult = ps.executeQuery();

            if (aresult.next()) {

                exists = true;
            }

          aresult.close();

        } catch (Exception e) {

            AppDBLog.writeLog(e);
            AppMessage.showError(e);
        }

        return exists;
    }
    
    /**
     * This class returns null here and in getTemporaryTablespaces, so callers of a plain instance
     * get no tablespace list.
     */
    public String[] getNormalTablespaces() {
        
        return null;
    }

    
    public String[] getTemporaryTablespaces() {
        
        return null;
    }

    
    /**
     * This class creates no user and reports failure.
     */
    @Override
    public boolean createUser(AppTablespace normalTbs, AppTablespace temporaryTbs, 
                            AppTablespace systemTbs) {
        
        return false;
        
    }

    
    /**
     * This class always reports failure, so openDBAConnection on a plain instance returns false
     * even after it gets a connection.
     */
    public boolean testDBAConnection() {
        
        return false;
    }

    
    
    /**
     * Factory for the database-specific subclass. Code 0 gives the Oracle version and code 1 the
     * SQL Server version, and the code is passed on to the constructor. Any other value throws.
     */
    public static AppStatement newStatementWithType(int dbtype) throws UnsupportedDatabaseTypeException {
        
        AppStatement statementObject = null;
        
        // 0 = Oracle, 1 = SQL Server
        if (dbtype == 0) {
            
            statementObject = new AppStatementOracle(dbtype);
        
        } else if (dbtype == 1) {
            
            statementObject = new AppStatementSQLServer(dbtype);
        
        } else {
            
            // Only codes 0 and 1 are accepted.
            throw new UnsupportedDatabaseTypeException("Unsupported database type in makeNewStatementWithType !");
        }
        
        return statementObject;
    }

    
    /**
     * Adds one script line plus linesep to the statement buffer. Null and empty lines are ignored.
     * Comment lines are dropped only at the start of a statement, that is, while the buffer is
     * empty. Lines inside a statement are kept as they are, including leading spaces. Exceptions
     * set errorshappend and are shown and logged, not thrown.
     */
    public void addLine(String line) {
        
        boolean acceptedLine = true;
        
        if (line != null) {
                
            try {
                
            
                if (line.length() != 0) {
                
                    // Comment detection runs only here, so text inside a multi-line statement that
                    // looks like a comment is kept.
                    if (getStatementString().length() == 0) {
                    
                        // The first commentStrings entry is tested against the line as read. Later
                        // entries are tested after the leading spaces have been removed at the end
                        // of the first pass.
                        for (int i = 0; i < commentStrings.length; i++) {
                        
                            // A null entry ends the list of comment prefixes.
                            if (commentStrings[i] == null) {
                            
                                break;
                            }
                        
                            if (line.toUpperCase().startsWith(((String)commentStrings[i]))) {

                                acceptedLine = false;
                                break;
                            
                            }
                        
                            // This removes leading spaces from the stored line too, so a
                            // statement's first line is stored without indentation.
                            while (line.startsWith(" ")) {
                            
                                line = line.substring(1);
                            }
                        }
                    }
                
                    // A line of only spaces that was stripped to nothing is dropped here instead
                    // of adding an empty line.
                    if (((line.length() != 0) && (acceptedLine == true))) {

                        getStatementString().append(line);
                        getStatementString().append(linesep);
                    }
                }

            } catch (Exception e) {
        
                errorshappend = true;
                AppMessage.showError("Exception in addLine ! Statement is:" + line);
                AppDBLog.writeLog("Exception in addLine ! Statement is:" + line, e);
            }
        
        } 
            
    }
    
    /**
     * Turns a stored numeric type code, as made by createDataType, back into the type keyword for
     * the target database. databaseType 0 uses the first table and any other value the second. For
     * example, the ncharType code gives vChar for type 0 but vNChar otherwise, and in the latter
     * case it also turns on Unicode. Codes with no entry, including clobType in the second table,
     * log an error, set errorshappend and return null.
     */
    public String getDataType(String dataTypeCode) {
        
        if (dataTypeCode == null) {
            
            AppDBLog.writeLog("Error in getDataType ! parameter is null !");
            AppMessage.showError("Error in getDataType ! parameter is null !");
            errorshappend = true;
            
            return null;
        }
        
        // A code that is not a number throws NumberFormatException to the caller; only a null code
        // is handled above.
        int typeNr = Integer.parseInt(dataTypeCode);
        
        // 0 = Oracle
        if (databaseType == 0) {
            
            // In this table, national and plain character types map to the same keyword (ncharType
            // to vChar, nvarchar2Type to vVarchar2).
            if (typeNr == charType) {

                return vChar;
                
            } else if (typeNr == ncharType) {

                return vChar;

            } else if (typeNr == dateType) {

                return vDate;

            } else if (typeNr == floatType) {

                return vFloat;

            } else if (typeNr == numberType) {

                return vNumber;

            } else if (typeNr == varcharType) {

                return vVarchar;

            } else if (typeNr == varchar2Type) {

                return vVarchar2;

            } else if (typeNr == nvarchar2Type) {

                return vVarchar2;

            } else if (typeNr == longType) {

                return vLong;

            } else if (typeNr == clobType) {

                return vCLOB;

            }
            
        } else {
            
            if (typeNr == charType) {

                return vNChar;
                
            } else if (typeNr == ncharType) {

                // The Unicode flag is set as a side effect and is never cleared here, so one
                // national column turns it on for the rest of the run.
                setUseUnicode(true);
                return vNChar;

            } else if (typeNr == dateType) {

                return vDate;

            } else if (typeNr == floatType) {

                return vFloat;

            } else if (typeNr == numberType) {

                return vNumber;

            } else if (typeNr == varcharType) {

                return vVarchar;

            } else if (typeNr == varchar2Type) {

                return vNVarchar2;

            } else if (typeNr == nvarchar2Type) {

                setUseUnicode(true);
                return vNVarchar2;

            } else if (typeNr == longType) {

                return vLong;

            }
            
        }

        // Reached by every code that no branch matched.
        AppDBLog.writeLog("Unsupported datatype in getDataType !");
        AppMessage.showError("Unsupported datatype in getDataType !");
        errorshappend = true;

        return null;
    }
    
    
    public String getDatabaseTypeName() {
        
        return databaseTypeName;
    }
    
    
    /**
     *@param  datatype  datatype string
     *@return           the number of the datatype
     */
    public String createDataType(String datatype) throws UnknownDataTypeException {

        // Reverse of getDataType: it upper-cases the keyword and returns its numeric code as a
        // string. For example, "varchar2" matches vVarchar2 and returns the varchar2Type code,
        // which getDataType later turns into vVarchar2 for type 0 or vNVarchar2 otherwise. An
        // unknown keyword is logged and thrown.
        int result = 0;

        // Upper-casing makes the match case-insensitive, provided the v constants are upper case.
        datatype = datatype.toUpperCase();

        if (datatype.equals(vChar)) {

            result = charType;

        } else if (datatype.equals(vNChar)) {

            result = ncharType;

        } else if (datatype.equals(vNVarchar2)) {

            result = nvarchar2Type;

        } else if (datatype.equals(vVarchar2)) {

            result = varchar2Type;

        } else if (datatype.equals(vVarchar)) {

            result = varcharType;

        } else if (datatype.equals(vDate)) {

            result = dateType;

        } else if (datatype.equals(vNumber)) {

            result = numberType;

        } else if (datatype.equals(vFloat)) {

            result = floatType;

        } else if (datatype.equals(vLong)) {

            result = longType;

        } else if (datatype.equals(vCLOB)) {

            result = clobType;

        } else {
           
            AppDBLog.writeLog("Error in makeDataType:No datatype found for: " + datatype);
            throw new UnknownDataTypeException("Error in makeDataType:No datatype found for: " + datatype);
        }

        
        return Integer.toString(result);
    }


    
    
    /**
     *  Strips extra spaces from a string, outside of quoted strings
     *
     *@param  line  the line to strip
     *@return       the stripped line
     */
    public String trimStringFromSpaces(String line) {

        // Collapses each run of spaces outside quoted text into one space. The first character of
        // vValueStringBinder switches between inside and outside a quoted string. For example, "A
        // B" becomes "A B", while spaces inside quotes are kept. Only the space character is
        // collapsed; tabs pass through unchanged.
        StringBuffer sb = new StringBuffer();
        char[] c = line.toCharArray();
        boolean outsideString = true;
        boolean spaceFound = false;

        for (int i = 0; i < c.length; i++) {

            // The toggle happens before the character is added, so the opening quote is added by
            // the in-string branch and the closing quote by the outside branch; both are kept. A
            // doubled quote toggles twice and leaves the state unchanged.
            if (c[i] == vValueStringBinder.charAt(0)) {
            //We are in a String

                if (outsideString == true) {

                    outsideString = false;
                } else {

                    outsideString = true;
                }
            }

            // spaceFound remembers that the previous kept character was a space; any other
            // character resets it.
            if (outsideString == true) {

                if (c[i] != ' ') {

                    sb.append(c[i]);
                    spaceFound = false;
                } else if (!spaceFound) {
                    //dubble spaces zijn niet toegestaan

                    spaceFound = true;
                    sb.append(c[i]);
                }
            } else {
                //in String

                sb.append(c[i]);
            }
        }
        return new String(sb);
    }


    public String trimLineFeeds(String s) {

        // Replaces every newline, carriage return and tab outside quoted text with one space each,
        // without collapsing them. A CR LF pair therefore becomes two spaces, which
        // trimStringFromSpaces can then reduce to one. Characters inside quotes are kept as they
        // are.
        char[] str = s.toCharArray();
        boolean inString = false;
        StringBuffer newS = new StringBuffer();

        for (int i = 0; i < str.length; i++) {

            if (str[i] == vValueStringBinder.charAt(0)) {

                if (inString == true) {

                    inString = false;

                } else {

                    inString = true;
                }

            }

            if (inString == false) {

                // Each control character is replaced one for one, so the string keeps its length.
                if ((str[i] == '\n')) {

                    newS.append(' ');

                } else if ((str[i] == '\r')) {

                    newS.append(' ');

                } else if ((str[i] == '\t')) {

                    newS.append(' ');

                } else {

                    newS.append(str[i]);
                }

            } else {

                newS.append(str[i]);
            }
        }

        return new String(newS);
    }

    /**
     *  Filter the Where clause such as sysdate
     */
    public String filterWhereClause(String whereClause) {

		// Removes a leading WHERE keyword (case-insensitive) and a trailing end marker, then
		// replaces the first sysdate function it finds with markerSysdate. makeWhereClause below
		// reverses this. Only the first occurrence is replaced; any later one stays as written.
		if (whereClause.toUpperCase().startsWith(vWhere)) {
		
			whereClause = whereClause.substring(vWhere.length()).trim();
		}
	
		// This check is case-sensitive and happens after the trim above, so a trailing marker is
		// removed even when the WHERE keyword came first.
		if (whereClause.endsWith(vEndStatement)) {
		
			whereClause = whereClause.substring(0, whereClause.lastIndexOf(vEndStatement)).trim();
		}

        // The position is found in an upper-cased copy and used to cut the original, so the text
        // around the function keeps its case.
        int pos = whereClause.toUpperCase().indexOf(cSysdate);
	    if (pos >= 0) {
        
		    whereClause = whereClause.substring(0, pos) + markerSysdate +
			    				whereClause.substring((pos + cSysdate.length()));
        }

		return whereClause;
    }

    /**
     *  Create the filter bin where clause such as sysdate
     */
    public String makeWhereClause(String binClause) {

		// Reverse of filterWhereClause: after the same keyword and marker removal, the first
		// markerSysdate is put back as the sysdate function. The result has no WHERE keyword, so
		// the caller adds it when building the statement.
		if (binClause.toUpperCase().startsWith(vWhere)) {
		
			binClause = binClause.substring(vWhere.length()).trim();
		}
	
		if (binClause.endsWith(vEndStatement)) {
		
			binClause = binClause.substring(0, binClause.lastIndexOf(vEndStatement)).trim();
		}
        // The search is done on an upper-cased copy, which matches the marker only if the marker
        // itself is upper case.
        int pos = binClause.toUpperCase().indexOf(markerSysdate);
	    if (pos >= 0) {
        
		    binClause = binClause.substring(0, pos) + cSysdate +
			    				binClause.substring((pos + markerSysdate.length()));
        }

		return binClause;
    }


    /*
     * Divide the string on the column seperator.
     * If there are strings in here, they should remain intact.
     */
    public String devideString(String s) {

        // Returns the first value of a separator-delimited value list, with quoted text kept
        // whole. An unquoted first value ends at the first separator. For a quoted first value,
        // val2 tracks the closing quote, and a quote right after another is treated as an escaped
        // pair. For example, with quotes at indexes 0, 3, 4 and 7, val2 goes 0, 3, back to 0 at 4,
        // then 7. The result is the first 7 characters plus one binder, which is the whole quoted
        // value.
        int geva = -1;
        int val2 = 0;
        int pos = -1;
        String temp = null;
        char[] b = null;
        boolean inString = false;

        // A list that starts with an empty quoted string returns just the two binders, before any
        // trimming.
        if (s.startsWith((vValueStringBinder +
                vValueStringBinder))) {
        //in this case we have an empty string at the start

            return (vValueStringBinder +
                    vValueStringBinder);
        }

        // Only one leading separator is removed, so the list can be passed in again starting at
        // the separator that follows the previous value.
        if (s.startsWith(vColumnSeperator)) {
        //skip the leading column seperator

            s = s.substring(vColumnSeperator.length());
        }

        // Space collapsing happens before the separator search, so the positions below refer to
        // the collapsed text.
        s = s.trim();
        s = trimStringFromSpaces(s);

        //see if there is a seperator
        pos = s.indexOf(vColumnSeperator);
        // With no separator, the text is the last value and comes back whole after trimming.
        if (pos < 0) {
        //no column seperator found:
        // Return trimmed string
           return s;

        }

        // A separator before the first quote, or no quote at all, means the first value is
        // unquoted and ends at that separator.
        geva = s.indexOf(vValueStringBinder);
        if ((pos < geva) || (geva < 0)) {
        //the seperator is part of s
            return s.substring(0, pos);
        }

        // the seperator is part of a string
       
        b = s.toCharArray();

        // A quote at val2 + 2 ends the scan early; otherwise val2 keeps the latest quote that was
        // not part of a doubled pair.
        for (int i = 0; i < b.length; i++) {

            if (b[i] == vValueStringBinder.charAt(0)) {
            //string now contains valuedstring

                if (val2 + 1 == i) {
                //we have a empty string
                    val2 = 0;
                } else if (val2 == 0) {

                    val2 = i;
                }
                if (val2 > 0) {
                //only check when we have something.
                    if ((val2 + 2) == i) {

                        break;
                    }
                }
            }

        }

        // If val2 is still 0 no closing quote was found; 1 makes the result the opening binder
        // followed by one added binder.
        if (val2 == 0) {
        //there was a problem
            val2 = 1;
        }

        // The closing binder is added back because the substring stops just before it.
        temp = s.substring(0, val2);
        temp += vValueStringBinder;

        return temp;
    }


    /*
     * Return an array of columname,columntype and length
     */
    public String[] makeArray(String ColumData) {

        // Splits one column definition into a four-slot array: [0] the name, [1] the type code
        // from createDataType, [2] the length or the vNotNull marker, [3] vNotNull when text
        // follows the parentheses. For a name, a type, the length 20 in parentheses and trailing
        // text, the result is [name, type code, "20", vNotNull]. Empty input gives an array of
        // four nulls. Any exception, such as no space after the name or an unknown type, is logged
        // and gives null.
        String[] bufts = null;
        String[] retval = null;
        String temp = null;
        String value = null;

        int index = 0;
        int parenth = 0;

        try {

            bufts = new String[4];
            retval = null;
            temp = null;

            // The array of four nulls is returned as is, so callers must handle null slots.
            if ((ColumData.length() == 0)) {

                return bufts;
            }

            temp = ColumData.trim();

            // filter end statement char..
            if (temp.endsWith(vEndStatement)) {

                // The text is cut at the first end marker, so anything after it is dropped.
                temp = temp.substring(0, temp.indexOf(vEndStatement));
            }

            // The name ends at the first space; without a space, index is -1 and the substring
            // throws, which the catch turns into a null result.
            index = temp.indexOf(vSpace);
            retval = new String[2];
            retval[0] = temp.substring(0, index);
            retval[1] = temp.substring(index);

            bufts[0] = retval[0].trim();

            // check here for paraneses
            parenth = retval[1].indexOf(vLeftParentheses);

            if (parenth < 0) {

                value = retval[1].trim();

                // A definition with only a not-null constraint has no type: [1] stays null and [2]
                // holds the marker.
                if (value.equalsIgnoreCase(vNotNull)) {

                    bufts[1] = null;
                    bufts[2] = vNotNull;

                } else {

                    index = value.indexOf(vSpace);
                    if (index < 0) {

                        bufts[1] = createDataType(value.toUpperCase().trim());

                    } else {

                        bufts[1] = createDataType(value.substring(0, index).toUpperCase().trim());

                        // check for "NOT NULL"
                        index = value.indexOf(vNotNull);
                        // This search uses the original case of the text, so the not-null text is
                        // found only when it is written in the same case as vNotNull.
                        if (index >= 0) {

                            bufts[2] = vNotNull;
                        }
                    }
                }

            } else {

                // The type is the text before the left parenthesis; the length or precision is
                // what lies between the parentheses.
                value = retval[1].substring(0, parenth);
                String leftOvers = retval[1].substring(parenth);

                bufts[1] = createDataType(value.toUpperCase().trim());
                parenth = leftOvers.indexOf(vRightParentheses);
                if (parenth < 0) {

                    // Without a closing parenthesis, everything after the opening one is used as
                    // the length.
                    value = leftOvers.substring(1);

                } else {

                    value = leftOvers.substring(1, parenth);
                }

                bufts[2] = value.trim();

                // check for "not null" after the ")"
                value = leftOvers.substring((parenth + vRightParentheses.length())).trim();

                // Any text after the closing parenthesis sets the not-null slot; its content is
                // not checked.
                if (value.length() > 0) {

                    bufts[3] = vNotNull;
                }
            }

        } catch (Exception e) {

            AppDBLog.writeLog("Exception in makeArray !", e);
            return null;
        }

        return bufts;
    }


    public String[] convertFunctionString(String function) {

        // Splits a conversion-function call into a three-slot array. For to_date it returns ["1",
        // first argument, second argument], with one surrounding binder removed from each
        // argument. For sysdate it returns ["3", null, null]. To_char and unknown text give all
        // nulls, and unknown text is also logged. The arguments are split at the first separator
        // after the function name.
        int type = checkConversionType(function);
        String[] convertedString = new String[3];
        String rest = null;
        String value = null;
        int pos = 0;

        try {

            switch (type) {

                case 1:

                    //cToDate

                    rest = function.substring(cToDate.length());

                    // A missing closing parenthesis is added so that the lastIndexOf below always
                    // finds an end for the second argument.
                    if (rest.endsWith(vRightParentheses) == false) {

                        rest += vRightParentheses;
                    }

                    convertedString[0] = Integer.toString(1);

                    // Without a separator pos is -1 and the substring throws; the catch logs it
                    // and returns whatever slots were already filled.
                    pos = rest.indexOf(vColumnSeperator);

                    value = rest.substring(vLeftParentheses.length(), pos);
                    if (value.startsWith(vValueStringBinder)) {

                        // for example to_date('*10-JAN-01*') //here
                        value = value.substring(vValueStringBinder.length());
                    }
                    if (value.endsWith(vValueStringBinder)) {

                        // for example to_date('*10-JAN-01*') // here
                        value = value.substring(0, (value.length() - vValueStringBinder.length()));
                    }

                    convertedString[1] = value;

                    value = rest.substring((pos + vColumnSeperator.length()), rest.lastIndexOf(vRightParentheses));
                    if (value.startsWith(vValueStringBinder)) {

                        // for example to_date('*10-JAN-01*') //here
                        value = value.substring(vValueStringBinder.length());
                    }
                    if (value.endsWith(vValueStringBinder)) {

                        // for example to_date('*10-JAN-01*') // here
                        value = value.substring(0, (value.length() - vValueStringBinder.length()));
                    }

                    convertedString[2] = value;

                    break;

                case 2:

                    // cToChar
					break;

                case 3:

                    // cSysdate
                    convertedString[0] = Integer.toString(3);
                    // Sysdate takes no arguments, so only the type slot is filled.
                    break;

                // Reached for text that checkConversionType does not recognise (-1).
                default:
                    AppDBLog.writeLog("Error in ConvertFunctionString: unknown type :" + function);
                    break;
            }

        } catch (Exception e) {

            AppDBLog.writeLog("Error in ConvertFunctionString !" + function, e);
        }

        return convertedString;
    }


    public int checkForConversionFunction(String aValue) {
        
        // Returns the index where a leading conversion function ends in a value list, so the
        // caller can split off the next value. For to_date and to_char this is the first separator
        // at or after the first right parenthesis. For sysdate it is the first separator, or the
        // string length when there is none. Text without a known function returns -1.
        int pos = -1;
        try {

            switch (checkConversionType(aValue)) {


                case 1:
                    // cToDate
                    pos = aValue.indexOf(vRightParentheses);
                    // The index found in the substring is relative, so it is added to pos. For
                    // example, a right parenthesis at index 20 with a separator one character
                    // later gives pos = 20 + 1 = 21. If there is no right parenthesis, the
                    // substring call throws and -1 is returned.
                    pos += aValue.substring(pos).indexOf(vColumnSeperator);
                    break;

                case 2:
                    // cToChar
                    pos = aValue.indexOf(vRightParentheses);
                    pos += aValue.substring(pos).indexOf(vColumnSeperator);
                    break;

                case 3:
                    // cSysdate
                    pos = aValue.indexOf(vColumnSeperator);
                    // With no separator, sysdate is the last value and reaches the end of the
                    // string.
                    if (pos < 0) {

                        pos = aValue.length();
                    }
                    break;

                // Plain values return -1 straight away, so callers must fall back to normal
                // separator splitting.
                default:
                    return -1;


            }

        } catch (Exception e) {

            AppDBLog.writeLog("Error in CheckForConversionFunction !" + aValue, e);
        }

        return pos;
    }
    
    
    
    /*
     * Returns 1 for to_date, 2 for to_char, 3 for sysdate and -1 otherwise
     */
    public int checkConversionType(String value) {

        // Returns 1 for to_date, 2 for to_char, 3 for sysdate and -1 otherwise. Only the value is
        // upper-cased, so the c constants must be upper case for a match. The to_char test comes
        // first, so a value is never checked against to_date once it matches to_char.
        if (value.toUpperCase().startsWith(cToChar)) {

            return 2;

        } else if (value.toUpperCase().startsWith(cToDate)) {

            return 1;

        } else if (value.toUpperCase().startsWith(cSysdate)) {

            return 3;
        }
        return -1;

    }
    
    
    
    public String fixValueStringBinder(String value) {
        
        // Doubles every binder character so the value can be placed inside a quoted SQL literal; a
        // 5-character value with one binder comes back with 6 characters. The shared aBuffer is
        // emptied first so text from earlier calls is not carried over.
        aBuffer.setLength(0);
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++ ) {

            // The extra binder goes in before the original, so each binder comes out as a pair.
            if (chars[i] == vValueStringBinder.charAt(0)) {

                aBuffer.append(vValueStringBinder);
            }
            aBuffer.append(chars[i]);
        }
        
        return new String(aBuffer);
    }


    public void setDatabaseAccount(String name) {

        // openConnection uses this account when it is not null; otherwise the connection info
        // keeps its current account.
        databaseaccountid = name;
    }



    /**
     *  Sets the autocommit option to the current connection
     *
     *@param  mode  The new autocommit value
     */
    public void setAutoCommit(boolean mode) {

        // Failures are only logged, so callers cannot tell whether the mode changed.
        try {
            databaseConnection.setAutoCommit(mode);
        } catch (Throwable e) {

            AppDBLog.writeLog("Exception in setAutoCommit", e);
        }
    }


    /**
     *  commit changes in explicit sessions
     */
    public void commit() {

        // Commits the work since the last commit when autocommit was turned off; as with
        // setAutoCommit, failures are only logged.
        try {

            databaseConnection.commit();
            
        } catch (Throwable e) {

            AppDBLog.writeLog("Exception in setAutoCommit", e);
        }
    }



    /**
     *  Open the database connection
     */
    public boolean openConnection() {

        // An invalid connection store is reported and flagged but does not stop the attempt; the
        // connection request below still runs with it.
        if (AppDBConnectionEnum.valid(getConStore()) == false) {

            AppDBLog.writeLog("Illigal connection store !\nUsed store is:" + getConStore());
            AppMessage.showError("Illigal connection store !\nUsed store is:" + getConStore());
            errorshappend = true;
        }

        try {

            // Connection info and the pool are set up again on every call, so an account set
            // through setDatabaseAccount takes effect at the next open.
            AppConnectionInfo.reinitialize();

            if (databaseaccountid != null) {

                AppConnectionInfo.setCurrentAccount(databaseaccountid);
            }

            AppConnectionPool.initConnectionPool();
            // A null connection returns false without showing an error.
            databaseConnection = AppConnectionPool.getConnection(getConStore());

            if (databaseConnection == null) {

                return false;
            }

            // This statement object is shared by every plain statementToDatabase call until the
            // connection is closed.
            databaseStatement = databaseConnection.createStatement();
            // With autocommit on, each replayed statement is committed on its own, so a failed
            // statement does not undo the ones before it.
            databaseConnection.setAutoCommit(true);

        } catch (Exception e) {

            AppMessage.showError(e);
            AppDBLog.writeLog("Error in openConnection !" , e);
            return false;
        }

        return true;
    }


    /**
     *  Close the database connection
     */
    public void closeConnection() {

        // The connection is closed but the fields keep their references; a later
        // statementToDatabase call then fails, finds the connection closed and throws
        // DatabaseConnectionClosedException.
        try {
            if (databaseConnection != null) {

                databaseConnection.close();
            }

        } catch (SQLException e) {

            AppDBLog.writeLog("Exception in closeconnection:",e);
        }
    }


    /**
     *  Open the DBA database connection
     */
	public boolean openDBAConnection() {

        // Opens a fresh DBA connection, closing any open one first, after setting up connection
        // info and the pool again. Success depends on testDBAConnection; that returns false in
        // this class, so the result here is false unless a subclass reports success. Any Throwable
        // is shown and logged and gives false.
        boolean returnValue = false;

		try {
            
            // Closing first means the fixed pool store used below is requested only once at a time
            // by this object.
            if (dbaConnection != null && dbaConnection.isClosed() == false) {
            
                AppDBLog.writeLog("Closing DBA connection.");
                dbaConnection.close();
                
            }

            AppConnectionInfo.reinitialize();
            AppConnectionPool.initConnectionPool();
            dbaConnection = AppConnectionPool.getConnection(11);
            
            if (dbaConnection == null) {
                
                returnValue = false;
            
            } else {
                
                // A connection can be held while false is returned, so callers should still call
                // closeDBAConnection.
                returnValue = testDBAConnection();
            }
            
            
        } catch (Throwable e) {

            AppDBLog.writeLog("Exception in openDBAConnection:" + e);
            AppMessage.showError(e);
            returnValue = false;

		}
        
		return returnValue;
	}
		

    /**
     *  Close the DBA database connection
     */
	public void closeDBAConnection() {

		// Closes and drops the DBA connection. If close throws, the assignment to null is skipped
		// and the old reference stays.
		try {
			
            if (dbaConnection != null)
            {
                AppDBLog.writeLog("Closing DBA connection.");
                dbaConnection.close();
            }
                // This runs after a successful close or when there was no connection, so the next
                // openDBAConnection starts with nothing to close.
                dbaConnection = null;
                
		}	
        catch(SQLException e)
		{
			AppDBLog.writeLog("Exception in closeDBAConnection:" , e);
		}

	}
	


    /**
     *  Save the given vector with the given filename
     *
     *@param  statements  the statements to save
     *@param  filename    name of the file
     */
    public void saveVector(AppBufferedVector statements, String filename) {

        // Points the vector at the file, then saves it. Errors are shown and logged but not
        // thrown, so callers such as saveBinFile go on as if the save had worked.
        try {

			statements.setFilename(filename);
            statements.save();

        } catch (Exception e) {

            AppMessage.showError(e);
            AppDBLog.writeLog("Error in saveVector !" , e);
        }
    }


    /**
     *  Load the vector with the given filename.
     *
     *@param  filename  name of the file
     *@return           the loaded vector
     */
    public AppBufferedVector loadVector(String filename, boolean stripComment, boolean nice) throws FileNotFoundException, Exception {
 
		// The existence check gives callers a FileNotFoundException that names the file instead of
		// a failure from inside the load. Load errors are logged and then thrown again, so
		// loadBinFile keeps its old statements.
		File f1 = new File(filename);
        if (f1.exists() == false) {

            throw (new FileNotFoundException("File " + filename + " not found !"));
        }
        

        AppBufferedVector vector = null;

        try {

			vector = new AppBufferedVector();
			vector.setFilename(filename);
			vector.load();
			
		} catch (Exception e) {

            AppDBLog.writeLog( "Error in loadVector !" , e);
            // The exception is thrown again unchanged after logging, so the caller can report the
            // same error.
            throw e;

        }
        
        return vector;

    }


	/**
	 * Without an object name, only the timed refresh of elapsed time and memory can happen; the
	 * object counter is not touched.
	 */
	public void updateDisplay() {
		
        updateDisplay(null);
    }


	public void updateDisplay(String objectname)
	{
	    // Refreshes elapsed time, finish estimate and memory figures at most once every
	    // displayinterfall milliseconds, and counts one object per call that has a name. The
	    // estimate is total = elapsed / (done / total objects) and remaining = total - elapsed.
	    // For example, 25 of 100 objects after 60000 ms gives 0.25, 240000 and 180000 ms
	    // remaining. All errors are logged and swallowed.
	    nowlong     = 0;
	    freemem     = 0;
	    usedmem     = 0;
		
		try 
		{				
			
			nowlong    = new Date().getTime();
			elaplong   = nowlong - beginlong;  		
    
			// The first call only records the time, so the first timed refresh happens on a later
			// call once the interval has passed.
			if (lasttime == 0)	
			    lasttime=nowlong;
			     
			// Memory figures update only when getInternalUse is true, but the elapsed time updates
			// for every GUI run.
			if ((nowlong - lasttime) > displayinterfall)  
			{	
				if (getInternalUse() == true) 
				{
				    lasttime    = nowlong;
				    freemem     = Runtime.getRuntime().freeMemory();
				    // The "used" figure is the JVM's total heap, taken from totalMemory.
				    usedmem     = Runtime.getRuntime().totalMemory();
            	
				    if ( freemem > freememmax )
				        freememmax  = freemem;
            		     
				    if ( usedmem > usedmemmax )
				        usedmemmax  = usedmem;
                    
				    if ( freemem < freememmin )
				        freememmin  = freemem;
            	
				    if ( usedmem < usedmemmin )
				        usedmemmin   = usedmem;
            	
				    // The minimums start at 0, so the "<" tests above could never lower them;
				    // these lines seed each minimum with the first sample.
				    if ( freememmin == 0)
				        freememmin = freemem;
            		     
				    if ( usedmemmin == 0)
				        usedmemmin = usedmem;
				    
				    AppDBLog.writeMemDebug("usedmem:" + AppUtil.showBytes(usedmem) + 
                            " min(" + AppUtil.showBytes(usedmemmin) + ")" +
                            " max(" + AppUtil.showBytes(usedmemmax) + ")" + 
                            "freemem:" + AppUtil.showBytes(freemem) + 
                            " min(" + AppUtil.showBytes(freememmin) + ")" +
                            " max(" + AppUtil.showBytes(freememmax) + ")"
                            );
            	    getDisplay().getUsedmemory().setFieldText(AppUtil.showBytes(usedmem)
                            + " min(" + AppUtil.showBytes(usedmemmin) + ")" 
                            + " max(" + AppUtil.showBytes(usedmemmax) + ")"); 
                       
					getDisplay().getFreememory().setFieldText(AppUtil.showBytes(freemem)
                            + " min(" + AppUtil.showBytes(freememmin) + ")" 
                            + " max(" + AppUtil.showBytes(freememmax) + ")"); 
				}

				if (getConsole() == false) 
				{
				    getDisplay().getElapestTime().setFieldText(AppUtil.getTimeFormat(elaplong));
				    // With no objects done, pctdone is 0 and the float division gives Infinity,
				    // which the long cast turns into Long.MAX_VALUE for the estimate.
				    if (elaplong != 0) 
				    {
					    // totalobjectsdone and totalobjects are counted by the named calls below,
					    // so the estimate uses the counts as of the previous call.
					    pctdone   = (float)totalobjectsdone/(float)totalobjects;

					    totaltime  = (float)elaplong/(float)pctdone;
					    finishtime = ((long)totaltime - (long)elaplong );

					    if (getDisplay().getFinishTime() != null) 
						    getDisplay().getFinishTime().setFieldText (AppUtil.getTimeFormat(finishtime));
				    }
				}
			}
    			
			// Only GUI calls with a name advance the counter; console runs never count objects
			// here, so their finish estimate is never used.
			if ((getConsole() == false) && (objectname != null) )		
			{
			    getDisplay().getCurrentObject().setFieldText(objectname);	
			    totalobjectsdone++ ;				 
			    getDisplay().getTotalObjects().setFieldText("" + totalobjectsdone); 
			    totalobjects = getTotalStatements();
			}	     	       
		}

		catch (Throwable e)
		{	
			AppDBLog.writeLog(e); 
		}
	}
    
}
