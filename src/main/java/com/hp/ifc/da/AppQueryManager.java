/*
 * Runs the data-access layer's queries: an AppQuery is checked and given defaults by checkQuery,
 * turned into SQL by AppQueryBuilder, and sent by its action code either to executeQuery, for
 * selects and sums, or to the executeDMLQuery overloads, for inserts, updates, deletes and raw
 * statements. Queries and DML run on connections handed out by an AppTransContext. Callers either
 * pass one in or use the short-cut methods, which get their own context and then commit or roll
 * back. Most failed statements are retried once on a fresh connection before being turned into an
 * AppException. Static state holds the query-profiling switch and its per-query timing table,
 * which flushQueryLog writes to a file, plus the last free-memory reading that checkMemoryUsage
 * compares against.
 */
package com.hp.ifc.da;

import com.hp.ifc.net.tcp.AppItpTransaction;
import com.hp.ifc.rep.AppConnectionInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.AppMsg;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.db.AppDataMappingModel;
import com.hp.ifc.rep.db.AppMapAttributeInfo;
import com.hp.ifc.rep.db.AppMapEntityInfo;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppARM;
import com.hp.ifc.util.AppArrays;
import com.hp.ifc.util.AppCLOB;
import com.hp.ifc.util.AppCompilerDirectives;
import com.hp.ifc.util.AppDebug;
import com.hp.ifc.util.AppHashTable;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.AppUtilities;
import com.hp.ifc.util.IAppComparable;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppAttributeValues;
import com.hp.ifc.util.marshal.AppIdSet;
import com.hp.ifc.util.marshal.AppQuery;
import com.hp.ifc.util.marshal.AppQueryActionEnum;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppField;
import com.hp.ifc.util.marshal.recordset.AppFieldFactory;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.util.marshal.recordset.AppRecordsetJDBC;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
  * The class that handles everything on data access, as SQL generation is
  * handled by AppQueryBuilder classes, the database connections are taken from
  * the transaction context.
  */
public final class AppQueryManager {

   private static AppHashTable             locks                  = new AppHashTable();
   /**
    * Switch for query profiling; when true, finalExecute and executeQuery add each statement's
    * time to queryLog. It starts off and changes only through setQueryLogging.
    */
   private static boolean                  queryLogging           = false;
   /**
    * Profiling table keyed by the exact SQL text, each value a CountTime; logQuery fills it and
    * flushQueryLog empties it.
    */
   private static AppHashTable             queryLog               = new AppHashTable();
   /**
    * Free-memory percentage seen at the last large result, compared in checkMemoryUsage; starting
    * at 100 makes the first limit min(40, 100) = 40.
    */
   private static int                      percentageFreeMemory   = 100;

   public static final String REVISION = "$Revision: 111 $";

  /**
   * Returns the Dialect of a connection
   * @param context int the connection ID
   * @return int the dialect
   */
  public static int getDialect(int context)  {
    // The dialect returned here is the same index this class uses into AppSQL.sqlClass and
    // AppSQL.sqlTextsClass.
    AppConnectionInfo cci = AppConnectionInfo.get(context);
    return cci.getSQLDialect();
  }

  /**
    * execute AppQuery  in new
    * transaction context and commit, this is a short-cut method for the
    * situations where you do not care about batching of transactions.
    */
  public static AppRecordset execute(AppQuery query) {
    AppRecordset ret = null;
    AppTransContext context;

    // insert (2), update (3) and delete (4) are committed
    boolean toBeCommitted = query.getAction() == 4 ||
                            query.getAction() == 3 ||
                            query.getAction() == 2;

    // Changing actions get a context from getContext and end in commit or rollback; every other
    // action uses getContextForSelect and is only released, neither committed nor rolled back.
    if(toBeCommitted)
      context = AppTransContext.getContext();
    else
      context = AppTransContext.getContextForSelect();

    boolean success = false;
    try{
      ret = execute(query, context);
      success = true;
      return ret;
    }
    finally {
      // The commit runs only when execute completes; when it throws, the changes are rolled back.
      if(toBeCommitted && success)
        context.commit();
      else if(toBeCommitted)
        context.rollback();
      // Release runs on every path, after any commit or rollback, so the context is handed back
      // even when execute throws.
      context.release();
    }
  }

  /**
    * Execute a query in the given transaction context.
    * @return AppRecordset Result of the query execution, only for selecting queries.
    */
  public static AppRecordset execute(AppQuery query, AppTransContext context) {
    // Delegates with log_only false, so statements are really executed rather than only written to
    // the context log.
    return execute(query,context,false);
  }

  /**
   * Core dispatcher: checks the query, builds SQL with AppQueryBuilder for the dialect of the
   * leading table's connection, then runs the statements for the action code. With log_only set,
   * the insert, update and delete statements are recorded through context.log instead of being
   * executed, while selects still run. Preparation and total time are measured under AppARM
   * transactions named after the entity. Any failure leaves as an AppException.
   */
  static AppRecordset execute(AppQuery query, AppTransContext context, boolean log_only) {

      AppRecordset ret = null;
      AppARM jvmtt1=null;

    // In DEBUG builds, prints the full stack whenever the caller chain contains the bus package
    // path written with backslashes.
    if(AppCompilerDirectives.DEBUG){
      String stackTrace = AppUtilities.getStackTraceText();
      if( stackTrace.indexOf("com\\hp\\ifc\\bus\\") > -1 ){
        System.out.println("TRACE : " + stackTrace);
      }
    }

         //get entity name
         String entityName = null;
         // An entity unknown to the mapping model makes getName fail; the NullPointerException is
         // caught only to name the timers UnknownEntity, and jvmtt1 then stays null.
         try {

            entityName = AppDataMappingModel.getMapEntityInfo(query.getEntityID()).getName();
             // create transaction
            jvmtt1 = new AppARM("QueryPrepTime" + entityName,"Time used for query preparation on " + entityName);
            jvmtt1.initTransaction();
            jvmtt1.startTransaction();


         } catch (NullPointerException e) {
            entityName = "UnknownEntity";
         }

        // create transaction
      AppARM jvmtt =
         new AppARM("QueryTotalTime" + entityName,
            "Total time used Query Management on " + entityName);
      jvmtt.initTransaction();
      jvmtt.startTransaction();

      // checkQuery runs before anything reads the attribute selection or where clause, because it
      // fills in defaults for missing ones and throws AppException for an invalid query.
      checkQuery(query);

    if ( AppCompilerDirectives.DADEBUGSHOWQUERY && //special case we do not want too many queries
         (query.getEntityID()  != null) &&
         (query.getEntityID().longValue()  != 205) &&
         (query.getEntityID().longValue()  != 206) &&
         (query.getEntityID().longValue()  != 281480198029313L) &&
         (query.getEntityID().longValue()  != 155814)

      )
      {

              AppDebug.println(query.toStringEx());

          }

      // mei is used without a null check because checkQuery has already thrown for an entity that
      // the mapping model does not know.
      AppMapEntityInfo mei = AppDataMappingModel.getMapEntityInfo(query.getEntityID());

      // dialect of the connection of the entity's leading table
      int dialect = AppConnectionInfo.get(getConnectionId(mei, mei.getID())).getSQLDialect();
      AppQueryBuilder queryBuilder = new AppQueryBuilder(query, log_only, dialect);


      // Stopping here limits the preparation timer to mapping lookup, validation and SQL
      // generation.
      if (jvmtt1!=null) {
         jvmtt1.stopTransaction();
      }


    try {
      // -1 means no row limit; executeQuery calls setMaxRows only for values above -1.
      int qryMaxRecordsPerRead = -1;
      switch (query.getAction()) {
         case 1 : // select
            {
               boolean cache = false;
               AppEntityInfo ei = AppObjectModel.getEntityInfo(query.getEntityID());
               if (ei != null) {
                  cache = ei.isCached();
               }
               // Cached entities, and queries that ask for it, are capped at the entity's query
               // restriction; a restriction of 500 makes the driver return at most 500 rows.
               if (cache || query.getUseQueryRestriction()) {
                  qryMaxRecordsPerRead = mei.getQueryRestriction();
               }

               // Only the first generated string runs for a select, and a function in the query
               // sets the trim argument of executeQuery.
               ret =
                  executeQuery((String)queryBuilder.getSQLString()[0],
                              queryBuilder.getConnectionIdForSelectOrInsert(),
                              qryMaxRecordsPerRead,
                              context,
                              query.getFunction() != null,
                              query.getAction());
               break;
            }
         case 2 : // insert

            // The builder returns one AppDMLAction per mapped table, and each runs on the same
            // connection, the one the builder chose for select or insert.
            Object[] insertString = queryBuilder.getSQLString();
            // every statement must insert exactly one row
            int connectionId = queryBuilder.getConnectionIdForSelectOrInsert();
            for (int i = 0; i < insertString.length; ++i) {
               // Any count other than 1 aborts the whole insert with an AppException; rows already
               // inserted are left to whoever ends the context to roll back.
               if (executeDMLQuery((AppDMLAction)insertString[i], mei.getID(), context, query, log_only, connectionId ) != 1) {
                  String lmessage = "Unable to insert (all) data!";
                  AppLog.log("Data Access", lmessage);
                  throw new AppException(lmessage);
               }
            }
            break;

         case 3 : // update
            Object updatestrings[] = queryBuilder.getSQLString();

            for (int i = 0; i < updatestrings.length; ++i) {

               AppDMLAction updateTable = (AppDMLAction)updatestrings[i];

               // get the source from the table info, for the moment there are only two interesting ones.
               int tempConnectionId = 0;
               // The connection is chosen per table, not per entity: tables used in the designer
               // go to connection 1 and all others to 11, the same rule getConnectionId applies to
               // the leading table.
               if (AppDataMappingModel.getTableInfo(updateTable.getTableOID()).isUsedInDesigner()) {
                  tempConnectionId = 1;
               } else {
                  tempConnectionId = 11;
               }

               int andownCount = 0;

               andownCount = executeDMLQuery((AppDMLAction)updatestrings[i], mei.getID(), context, query, log_only, tempConnectionId);

               // Each table must report one row per id; with 3 ids, a count of 2 means a row is
               // missing in that table.
               if (andownCount != query.getIdSet().getSize()) {
                  // a missing row in a secondary table is inserted instead
                  if (i != 0 &&
                     !AppDataMappingModel.getTableInfo(updateTable.getTableOID()).isAlwaysInserted())
                     {
                     query.setAction(2);
                     AppQueryBuilder queryBuilder_Insert = new AppQueryBuilder(query, dialect, log_only, false);
                     Object[] sqlStrings_Insert = queryBuilder_Insert.getSQLString();
                     andownCount += executeDMLQuery((AppDMLAction)sqlStrings_Insert[i], mei.getID(), context, query, log_only, tempConnectionId);
                  }

                  if (andownCount != query.getIdSet().getSize()) {
                     // AppMsg message 18 carries the entity ID and the id set and is thrown, not
                     // only logged.
                     throw AppMsg.create(18L, (query.getEntityID()), (query.getIdSet()));
                  }

               }
            }

            // Restores the update action after the loop, because the missing-row branch may have
            // switched it to 2.
            query.setAction(3);
            break;

         case 4 : // delete

            // if the database deletes cascading then delete only in master
            if (AppSQL.sqlClass[(dialect)].supportsCascadingDelete()) {

               // With cascading deletes only the first (master) statement runs, and its row count
               // must equal the number of ids.
               executeDelete(((AppDMLAction)queryBuilder.getSQLString()[0]).getDMLString(), query.getIdSet().getSize(),
                      mei.getID(),
                      context, query,
                      log_only,
                            getConnectionId(mei,mei.getID()));
            } else {
               // otherwise delete the cascade entities first
               Vector cascade = AppDbUtil.getCascadeEntities(query, context, null);

               if (cascade != null) {
                  for (int i = 0; i < cascade.size(); ++i) {
                     execute((AppQuery)cascade.elementAt(i), context);
                  }
                  // For entity 204, a commit and join is performed after the cascade deletes
                  if (mei.getID() != null && mei.getID().longValue() == 204) {
                     context.commit();
                     context.join();
                  }
               }

               Object[] deletestrings = queryBuilder.getSQLString();
               // delete from the last table to the first
               for (int i = deletestrings.length-1; i >= 0 ; --i) {
                  // Only the statement at index 0, which runs last, is checked against the id
                  // count; the others pass -1, which executeDelete treats as no check, so
                  // dependent tables may hold fewer rows. As with updates, each table picks
                  // connection 1 or 11.
                  AppDMLAction delString = (AppDMLAction)deletestrings[i];
                     int tempConnectionId = 0;
                  if (AppDataMappingModel.getTableInfo(delString.getTableOID()).isUsedInDesigner()) {
                     tempConnectionId = 1;
                  } else {
                     tempConnectionId = 11;
                  }
                  executeDelete(delString.getDMLString(),
                  i == 0 ? query.getIdSet().getSize() : -1,
                  mei.getID(), context, query, log_only, tempConnectionId);
               }

            }

            break;

         case 5 :
            // The action-5 select runs with no row limit and with the trim flag set, because a
            // restriction would cut rows before they are added together.
            ret =
               executeQuery((String)queryBuilder.getSQLString()[0],
                  queryBuilder.getConnectionIdForSelectOrInsert(), -1,  // no limit before the sum
                  context,
                  true,
                  query.getAction());

            // For an abstract entity the rows of the first field are added into one total and
            // returned as a new one-row recordset; rows of 2.5 and 4 give 6.5.
            if (mei.isAbstract()) {

               AppField ff = ret.getField(0);
               double total = 0;

               ret.moveFirst();
               while (!ret.getEOF()) {
                  total = total + ff.getDouble();
                  ret.moveNext();
               }

               AppRecordset tmp = new AppRecordset();

                  // The new field C0 keeps the first field's type, precision and scale, with 20
                  // more characters of defined size so that it can hold a larger sum.
                  AppField field =
                AppFieldFactory.getInstance().createField(ff.getType(), "C0", ff.getDefinedSize() +
                        20);

               field.setNullable(true);
               field.setPrecision((byte)ff.getPrecision());
               field.setNumericScale((byte)ff.getNumericScale());
               AppField[] ffarray = new AppField[1];
               ffarray[0] = field;
               tmp.setFields(ffarray);

               tmp.open();
               tmp.addNew();
               tmp.getField(0).setDouble(total);
               ret = tmp;
            }
            break;

        case 6 :
          // statementstring is dmlString
          executeDMLQuery((String)queryBuilder.getSQLString()[0],getConnectionId(mei,mei.getID()),context, 6);
          break;

        case 7 :
          executeDMLQuery((String)queryBuilder.getSQLString()[0],getConnectionId(mei,mei.getID()),context, 7);
          break;

         // Unknown action codes are normally rejected earlier in checkQuery; this branch guards
         // the switch itself.
         default :
            String lmessage = "PROGRAMMER ERROR: Unknown query type";
            AppLog.log("Data Access", lmessage);
            throw new AppException(lmessage);

      }

    } 
    catch (AppException apx) {
    	// AppExceptions, such as the count errors above, keep their type; any other Throwable,
    	// JDBC ones included, is logged and rewrapped with only its message.
    	apx.rethrow();
    } 
    catch (Throwable thr) {
    	AppLog.log("Data Access", thr.getMessage());
        throw new AppException(thr.getMessage());
    }
    finally {
      // Stops the total timer on every path, success or failure.
      jvmtt.stopTransaction();
    }

    return ret;
  }

    /**
     * Runs one delete and, unless numSelected is -1, requires the affected row count to match it;
     * 5 ids with 4 rows deleted logs and throws an AppException.
     */
    private static void executeDelete(String dmlString, int numSelected, AppOID entityID, AppTransContext context, AppQuery query, boolean log_only, int connectionId) {
        int recordsActuallyDeleted = executeDMLQuery(dmlString, entityID, context, query, log_only, connectionId);
        if (numSelected != -1) {
            if (recordsActuallyDeleted != numSelected) {
                String lmessage = "Unable to delete (all) data!";
                AppLog.log("Data Access", lmessage);
                throw new AppException(lmessage);
            }
        }
    }

  /**
   * Runs the query through the short-cut execute, so it has its own context, then prints the
   * resulting recordset.
   */
  public static void showQuery(AppQuery aq) {
    AppRecordset rs = execute(aq);
    showRecordset(rs);
  }

  public static void showRecordset(AppRecordset recordset) {
    recordset.show();
  }


  //*******************************************************************************
  // PRIVATE section
  // private methods for query-execution
  //*******************************************************************************

  private static int executeDMLQuery(AppDMLAction statementString, AppOID entityID, AppTransContext context, AppQuery query,
                                     boolean log_only, int connectionId){

    // With log_only the statement is not executed: context.log records the query with the SQL text
    // (the original text for a parameterized action) and the text library of the target
    // connection's dialect, and its result is returned as the count.
    AppMapEntityInfo mei = AppDataMappingModel.getMapEntityInfo(entityID);

    if (log_only)
      if( statementString instanceof AppParameterizedDMLAction)
        return context.log(query, ((AppParameterizedDMLAction)statementString).getOriginalDMLString(), getSqlLib(connectionId));
      else
        return context.log(query, statementString.getDMLString(), getSqlLib(connectionId));
    else {
      int res = executeDMLQuery(statementString, connectionId, context, query.getAction());

      // After a real run, the query and its count are registered for logging when DML logging is
      // compiled in or the context is logging, but only for entities used in the designer and
      // never for the one excluded ID.
      if ( ((AppCompilerDirectives.DMLLOG)
            ||(context.isLogging()))
           &&(mei!=null)
           &&(mei.isUsedInDesigner())
           &&(mei.getID().longValue()!=4046520321L))
        context.registerForLog(query, res);
      return res;
    }
  }

  /**
   * Same as the AppDMLAction overload but for a plain SQL string, which is logged as it is.
   */
  private static int executeDMLQuery(String statementString, AppOID entityID, AppTransContext context, AppQuery query,
                                     boolean log_only, int connectionId){

    AppMapEntityInfo mei = AppDataMappingModel.getMapEntityInfo(entityID);

    if (log_only) {
        return context.log(query, statementString, getSqlLib(connectionId));
     }else {
      int res = executeDMLQuery(statementString, connectionId, context, query.getAction());

      if ( ((AppCompilerDirectives.DMLLOG)
            ||(context.isLogging()))
           &&(mei!=null)
           &&(mei.isUsedInDesigner())
           &&(mei.getID().longValue()!=4046520321L))
        context.registerForLog(query, res);
      return res;
    }
  }

  /**
   * Runs a raw statement with action type -1 in its own transaction, committed on success.
   */
  public static int executeDMLQuery(String statementString,
                                                       int connectionId){
    return executeDMLQuery(statementString, connectionId, -1);
  }

  /**
   * Executes a DML statement in its own transaction, which is committed on
   * success and rolled back otherwise.
   * @param statementString
   * @param connectionId
   * @param actionType
   * @return      The number of records actually modified by the query
   */
  public static int executeDMLQuery(String statementString,
             int     connectionId,
             int     actionType) {
    int result = 0;
    AppTransContext context = AppTransContext.getContext();
    boolean success = false;
    try {
      result = executeDMLQuery(statementString, connectionId, context, actionType);
      success = true;

      if (AppCompilerDirectives.DADEBUGSHOWQUERY) {
  		  AppDebug.println("Processed records: " + result);
      }
    } finally {
      // success decides between commit and rollback, so an AppException from a failing statement
      // rolls back before it propagates.
      if (success)
	     context.commit();
      else
	     context.rollback();
    }
    return result;
  }

   /**
    * Same transaction handling as executeDMLQuery(String, int, int). The statement text is
    * appended to the named file through AppDDLLog only after a successful commit, and only when
    * writeToFile is set and filename is not null.
    */
   public static int executeDDLQuery(String statementString,
                                     int     connectionId,
                        int     actionType,
                        boolean writeToFile,
                        String filename) {
      int result = 0;
      AppTransContext context = AppTransContext.getContext();
      boolean success = false;
      try {
         result = executeDMLQuery(statementString, connectionId, context, actionType);
         success = true;

         if (AppCompilerDirectives.DADEBUGSHOWQUERY) {
            AppDebug.println("Processed records: " + result);
         }
      }
      finally {
         if (success) {
            context.commit();
            if (writeToFile && (filename != null)) {
               AppDDLLog ddl = new AppDDLLog(null);
               ddl.setLogFileName(filename);
               ddl.logText(statementString);
            }
         }
         else {
            context.rollback();
         }

      }
      return result;
   }

  private static void getLock(String string, AppTransContext context) {
    // Locking is disabled.
    return;
  }

  public static void releaseLock(AppTransContext context) {
    // Locking is disabled.
    return;
  }

  /**
   * Runs one AppDMLAction on the context's connection for connectionId. The wrapper built from it
   * carries the SQL and its parameters for the dialect's text library, and finalExecute does the
   * execution, retry and cleanup.
   */
  public static int executeDMLQuery(AppDMLAction dmlAction,
           int     connectionId,
           AppTransContext context,
           int     actionType) {

        AppARM jvmtt = null;

    beforeExecute();

      //get entity name
      String entityName = "UnknownEntity";

        // create transaction
      jvmtt =
        new AppARM("QueryDMLTime" + entityName,
                   "Total Time for Data Modification on " + entityName);
      jvmtt.initTransaction();
      jvmtt.startTransaction();

      AppStatementWrapper qryStatement = new AppStatementWrapperForAction(dmlAction,getSqlLib(connectionId));

    try {
      return finalExecute(context, connectionId, actionType, qryStatement, dmlAction.getDMLString());
    } catch (SQLException e) {
      // An SQLException escaping finalExecute becomes an AppException with the statement text,
      // except for action 7, whose failures yield a count of 0.
      if(actionType != 7) {
        throwSQLError(e, qryStatement.toString());
      }
      return 0;
    } finally {
      jvmtt.stopTransaction();
      }
    }

    /**
     * In SLOWDB builds, delays each statement by one second; an interrupt only ends the sleep
     * early.
     */
    private static void beforeExecute() {
        if (AppCompilerDirectives.SLOWDB) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ie) {
            }
        }
    }

    /**
     * String counterpart of the AppDMLAction overload: the text is wrapped by AppStatementWrapper
     * for the connection's dialect and passed through finalExecute.
     */
    public static int executeDMLQuery(String sqlString, int connectionId, AppTransContext context, int actionType) {

        beforeExecute();

        //get entity name
        String entityName = null;

        entityName = "UnknownEntity";

        // create transaction
        AppARM jvmtt = new AppARM("QueryDMLTime" + entityName, "Total Time for Data Modification on " + entityName);
        jvmtt.initTransaction();
        jvmtt.startTransaction();

        AppStatementWrapper qryStatement = new AppStatementWrapper(sqlString, getSqlLib(connectionId));

        try {
            return finalExecute(context, connectionId, actionType, qryStatement, sqlString);
        } catch (SQLException e) {
            if (actionType != 7) {
                throwSQLError(e, qryStatement.toString());
            }
            return 0;
        } finally {
            jvmtt.stopTransaction();
        }
    }

    /**
     * Executes the wrapped statement as an update and returns the driver's row count. A
     * SQLException on the first pass closes the statement, dumps the connection and loops again:
     * qryCurrentAttempt goes from 1 to 0, so the second pass gets a new connection and statement,
     * and a second failure is thrown as an AppException. For action 7 the counter is set to -1,
     * the loop ends and 0 is returned without a retry.
     */
    private static int finalExecute(AppTransContext context, int connectionId, int actionType, AppStatementWrapper qryStatement, String qryString) throws SQLException {

        Statement pStmt = null;
        Connection qryConnection;

        // The first connection and statement are opened before the loop, so a failure here is not
        // retried; openStatement turns its own SQL errors into AppException.
        qryConnection = context.giveConnection(connectionId, actionType);
        pStmt = openStatement(qryStatement, qryConnection, true, true, connectionId);

        int qryCurrentAttempt = 1;

        do {    // one retry on a fresh connection after an SQL error
            try {
                // Both null checks are true only on a retry, after the catch and finally blocks
                // have cleared them.
                if (qryConnection == null) {
                    qryConnection = context.giveConnection(connectionId, actionType);
                }

                if (pStmt == null) {
                    pStmt = openStatement(qryStatement, qryConnection, true, true, connectionId);
                }

                getLock(qryString, context);

                                if (AppCompilerDirectives.DADEBUG) {
                                    AppLog.log("Query", qryStatement.toString());
                                }

                                long startTime = System.currentTimeMillis();
                                int ret;

                if (AppCompilerDirectives.DEBUGCLOB)
                 AppDebug.println(qryStatement.getParameterString());

                                // Parameterized wrappers were already bound in
                                // makePreparedStatement and run without text; plain ones pass
                                // their SQL text to executeUpdate.
                                if (qryStatement.isParameterized()) {
                                    ret = ((PreparedStatement) pStmt).executeUpdate();
                                } else {
                                    ret = pStmt.executeUpdate(qryStatement.getQuery());
                                }

                                int i = 0;

                                // For actions 6 and 7 on a connection whose product name is
                                // Microsoft SQL Server, the connection is committed directly,
                                // apart from the context's own commit.
                                if ((actionType == 6 || actionType == 7) && "Microsoft SQL Server".equals(qryConnection.getMetaData().getDatabaseProductName())) {
                                    qryConnection.commit();
                                }

                                // Query finished, time it.
                                long queryTime = System.currentTimeMillis() - startTime;
                                // The elapsed time is also added to the ITP transaction when
                                // getCurrentTransaction returns one.
                                AppItpTransaction functionTransaction = AppItpTransaction.getCurrentTransaction();
                                if (functionTransaction != null) {
                                    functionTransaction.addQueryTime(queryTime);
                                }
                                // With profiling on, the time is added to queryLog under the SQL
                                // text; otherwise DADEBUG builds only log it.
                                if (getQueryLogging()) {
                                    logQuery(qryStatement.getQuery(), System.currentTimeMillis() - startTime);
                                } else if (AppCompilerDirectives.DADEBUG) {
                                    AppLog.log("Query", queryTime + " ms");
                                }

                                if (AppCompilerDirectives.DADEBUGSHOWQUERY) {
                                    AppDebug.println("Processed records: " + ret);
                                }

                                return ret;

            } catch (SQLException e) {
                if(AppCompilerDirectives.DEBUGCLOB)
                   AppDebug.error("",e);

                // Errors raised while cleaning up for the retry are ignored, so the retry still
                // happens.
                if (actionType == 7) {
                  qryCurrentAttempt = -1;
                }else if ((qryCurrentAttempt > 0)){
                  try{
                     if (pStmt != null) {
                     pStmt.close();
                     pStmt = null;
                  }
                     qryCurrentAttempt--;

                  context.dumpConnection(connectionId);
                    qryConnection=null; //this 'means-get-a-new-connection'
                    } catch (Exception ie2) {

                    }
                }else {
                    throwSQLError(e, qryStatement.toString());
                  }
            } finally {
                // The statement is closed after every pass, including a successful return, so a
                // retry always prepares a new one; the temporary CLOBs it was filled with are freed.
                if (pStmt != null) {
                    pStmt.close();
                    pStmt = null;
                }
                IAppParameter[] parameters = qryStatement.getParameters();
                for (int a = 0; a < parameters.length; a++)
                    if (parameters[a] instanceof AppClobParameter)
                        ((AppClobParameter) parameters[a]).free();
            }

        }while(qryCurrentAttempt >= 0);

        // Reached only when the loop ends without returning, which happens after an action-7
        // failure.
        return 0;
    }


  /**
   * Resolves the connection from the entity's leading table with getConnectionId, then delegates.
   */
  public static AppRecordset executeQuery(String query, AppOID entityID, int max, AppTransContext context, boolean functions, int action) {
      return executeQuery(query, getConnectionId(AppDataMappingModel.getMapEntityInfo(entityID),entityID), max, context, functions, action);
  }

  /**
   * No row limit and trim off.
   */
  public static AppRecordset executeQuery(String query, AppOID entityID, AppTransContext context, int action) {
      return executeQuery(query, entityID, -1, context, false, action);
  }

  public static AppRecordset executeQuery(String query, int connectionId, AppTransContext context, int action) {
      return executeQuery(query, connectionId, -1, context, action);
  }


  /**
   * execute known statement manually in a transaction. "known" here means entered
   * by a developer, not communed from the outside world
   */
  public static AppRecordset executeQuery(String statementString, int connectionId) {
    // The private context is rolled back in finally whether or not the select succeeds, so nothing
    // run through this method is committed.
    AppTransContext context = AppTransContext.getContext();
    try {
      return executeQuery(statementString, connectionId, -1, context, -1);
    } finally {
      context.rollback();
    }
  }

  /**
   * keepInMemory is false, so an SQL error is retried once.
   */
  public static AppRecordset executeQuery(String statementString, int connectionId, int maxRecords, AppTransContext context, boolean trim, int action) {
     return executeQuery(statementString, connectionId, maxRecords, context, trim, false, action);
  }

  /**
   * Chooses a PreparedStatement with bound parameters for parameterized wrappers and a plain
   * Statement otherwise.
   */
  private static Statement openStatement( AppStatementWrapper qryStatement, Connection qryConnection, boolean canScroll, boolean preparedOK, int connectionContext)
  throws SQLException
  {
     if( qryStatement.isParameterized())
      return makePreparedStatement(qryStatement,qryConnection, canScroll, preparedOK, connectionContext);
   else
     return makePlainStatement(qryStatement, qryConnection, canScroll);
  }

  /**
   * Creates a forward-only statement: read-only when canScroll is set and updatable otherwise, or
   * the driver's default type when USEJDK11 is compiled in.
   */
  private static Statement makePlainStatement( AppStatementWrapper qryStatement, Connection qryConnection, boolean canScroll)
                                                            	throws SQLException
  {
      Statement pStmt = null;
      try {
      if (AppCompilerDirectives.USEJDK11) {
         pStmt = qryConnection.createStatement();
      } else {
        if (canScroll) {
                    if(AppConnectionInfo.get(11).getSQLDialect()==0){
              pStmt = qryConnection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
                    }else{
        pStmt = qryConnection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
                    }
        } else
          pStmt = qryConnection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
      }

      // Escape processing is turned off so that the driver sends the SQL text without rewriting
      // JDBC escape syntax.
      pStmt.setEscapeProcessing(false);
    } catch (SQLException se) {
      // Creation errors leave the method through an AppException, so the return below is not
      // reached in that case.
      throwSQLError(se);
    }
    return pStmt;

  }





  /**
   * Builds a PreparedStatement for the wrapper and binds each parameter at its 1-based position.
   * With preparedOK, which finalExecute passes, Connection.prepareStatement(String) is called
   * directly. Without it, as in executeQuery, prepareStatement is found by reflection on the
   * connection's class and invoked with the query and, unless USEJDK11 is set, a forward-only type
   * and a read-only or updatable concurrency.
   */
  private static PreparedStatement makePreparedStatement( AppStatementWrapper qryStatement,
                                          Connection qryConnection,
                                          boolean canScroll, boolean preparedOK, int connectionContext)
  throws SQLException
  {
    PreparedStatement pStmt = null;
    Method prepStatMethod=null;
    Object[] arguments = null;

    try {
        Class connectionClass = qryConnection.getClass();
        Class[] argumentClasses = null;

        if (AppCompilerDirectives.USEJDK11) {
            argumentClasses = new Class[]{String.class};
        } else {
            argumentClasses = new Class[]{String.class,int.class,int.class};
        }

        // A NoSuchMethodException from this lookup reaches the generic catch and becomes a
        // creation error.
        prepStatMethod = connectionClass.getMethod("prepareStatement",argumentClasses);

        if (AppCompilerDirectives.DEBUGCLOB)
            AppDebug.println("PrepareStatement : " + qryStatement.getQuery());


        if (AppCompilerDirectives.USEJDK11) {
            arguments = new Object[]{qryStatement.getQuery()};
        } else {
            if (canScroll) {
                if(AppConnectionInfo.get(11).getSQLDialect()==0){
                    arguments = new Object[]{qryStatement.getQuery(), new Integer(ResultSet.TYPE_FORWARD_ONLY),
		   									 new Integer(ResultSet.CONCUR_READ_ONLY)};
                }else{
        arguments =
                new Object[]{qryStatement.getQuery(),
                new Integer(ResultSet.TYPE_FORWARD_ONLY),
                new Integer(ResultSet.CONCUR_READ_ONLY)};
                    }
            } else
        arguments =
         new Object[]{qryStatement.getQuery(),

                      new Integer(ResultSet.TYPE_FORWARD_ONLY),

                      new Integer(ResultSet.CONCUR_UPDATABLE)};
        }

        if (preparedOK) {
            pStmt = qryConnection.prepareStatement(qryStatement.getQuery());
        } else {
            pStmt = (PreparedStatement)prepStatMethod.invoke(qryConnection, arguments);
        }

        if (AppCompilerDirectives.DEBUGCLOB)
            AppDebug.println("Parameters: " + qryStatement.getParameterString());

        IAppParameter[] parameters = qryStatement.getParameters();
        final int parameterCount = parameters.length;

        for( int a=0;a<parameterCount;a++){
            // Each parameter writes itself into the statement; with three parameters the indexes
            // are 1, 2 and 3.
            parameters[a].fillStatement(a+1, pStmt);
       }
   } catch(SQLException se){
        if (AppCompilerDirectives.DEBUGCLOB)
           AppDebug.error("",se);
        throwSQLError(se);
   }
   catch(InvocationTargetException ite){
       // Reflection wraps whatever prepareStatement threw; the cause is unwrapped so that an SQL
       // error is reported with its code and state.
       Throwable target = ite.getTargetException();
    if( target instanceof SQLException)
       throwSQLError((SQLException)target);
    else
    if( target instanceof Exception)
       throwCreationError((Exception)target);
   }catch(Exception e){
       throwCreationError(e);
   }
   return pStmt;
  }





   /**
    * Logs and throws an AppException whose text reads "JDBC statement creation: " followed by the
    * exception's class name and message.
    */
   private static final void throwCreationError(Exception  e) {
     StringBuffer b = new StringBuffer("JDBC statement creation: ");
     b.append(e.getClass().getName()).append(" ");
     b.append(e.getMessage());
     AppLog.log("Data Access", b.toString());
     throw new AppException(b.toString());
   }

   /**
    * Logs and throws with only the driver's code, message and SQL state; it is declared void but
    * never returns normally.
    */
   private static final void throwSQLError(SQLException se) {

     StringBuffer errorMessage = new StringBuffer(buildSQLErrorString(se));
     AppLog.log("Data Access", errorMessage.toString());

     throw new AppException(errorMessage.toString());
   }

   /**
    * fillInStackTrace returns the exception itself, so what is appended is its toString, the class
    * name and message; the call also replaces its recorded stack with the current one.
    */
   private static final void throwSQLError(SQLException se,String query, boolean doPrintStackTrace) {

     StringBuffer errorMessage = new StringBuffer(buildSQLErrorString(se));
      errorMessage.append(" for query: ").append(query);

    if (doPrintStackTrace) {
      errorMessage.append( se.fillInStackTrace() );
    }

     AppLog.log("Data Access", errorMessage.toString());

     throw new AppException(errorMessage.toString());
   }


  private static final void throwSQLError(SQLException se,String query) {
    throwSQLError(se, query, false);
  }


   /**
    * Formats an SQLException: code 100, message bad value and state 22000 give "JDBC error 100:
    * bad value, SQL state: 22000".
    */
   private static final String buildSQLErrorString(SQLException se) {
     StringBuffer buff = new StringBuffer("JDBC error ");
     buff.append(se.getErrorCode()).append(": ");
     buff.append(se.getMessage()).append(", SQL state: ");
     return buff.append(se.getSQLState()).toString();
   }


   /**
    * Executes a selecting statement and converts the result into an AppRecordset.
    * On an SQL error the connection is dumped and the statement is retried once.
    */
   public static AppRecordset executeQuery(String statementString, int connectionId, int maxRecords, AppTransContext context, boolean trim, boolean keepInMemory, int action) {

     // Same one-second SLOWDB delay as beforeExecute, written inline.
     if (AppCompilerDirectives.SLOWDB) {
        try {
           Thread.sleep(1000);
        }
        catch (InterruptedException ie) {
        }

     }
      //get entity name
      String entityName = null;

         entityName = "UnknownEntity";

        // create transaction
      AppARM jvmtt =
        new AppARM("QuerySelectTime" + entityName,
                   "Total time for Data Retrieval on " + entityName);
      jvmtt.initTransaction();
      jvmtt.startTransaction();

      // The wrapper is built once and reused by every pass of the retry loop.
      AppStatementWrapper qryStatement = new AppStatementWrapper(statementString,getSqlLib(connectionId));

      try {
        Connection qryConnection = null;
        Statement pStmt = null;
        int qryCurrentAttempt = 1;

        // Same retry rule as finalExecute: one retry on a fresh connection, then the error is
        // thrown with a stack trace. With keepInMemory set, an SQL error is thrown at once
        // without a retry.
        do {
            // Unlike finalExecute, every pass asks the context for a connection and opens a new
            // statement, so after dumpConnection the retry gets a fresh one. preparedOK is false
            // here, so parameterized selects are prepared by reflection with a forward-only,
            // read-only cursor.
            qryConnection = context.giveConnection(connectionId, action);
           pStmt = openStatement(qryStatement, qryConnection, true, false, connectionId);
           ResultSet result = null;
         try{
           if(maxRecords>-1)
              pStmt.setMaxRows(maxRecords);
            long startTime = System.currentTimeMillis();

            if (AppCompilerDirectives.DADEBUG) {
               AppLog.log("Query",qryStatement.toString());
            }
            /////////////////////////////////////////////////////////////////////////////
            // EXECUTION TIME :
            if(qryStatement.isParameterized())
               result = ((PreparedStatement)pStmt).executeQuery();
            else
               result = pStmt.executeQuery(qryStatement.getQuery());
            /////////////////////////////////////////////////////////////////////////////

            // Query finished, time it.
            long querytime = System.currentTimeMillis() - startTime;
            AppItpTransaction functionTransaction = AppItpTransaction.getCurrentTransaction();
            if (functionTransaction != null) {
               functionTransaction.addQueryTime(querytime);
            }

            if (getQueryLogging()) {
               logQuery(qryStatement.getQuery(), querytime);
            }
            else if (AppCompilerDirectives.DADEBUG) {
               AppLog.log("Query", querytime + " ms");
            }

            // The JDBC result is converted into an AppRecordset here, before the finally block
            // closes the ResultSet and the statement.
            AppRecordset appRecordset = new AppRecordsetJDBC().convertJDBCset(result, connectionId);

            if (AppCompilerDirectives.DADEBUGSHOWQUERY) {
               // In DADEBUGSHOWQUERY builds, results of fewer than 5 records are also printed
               // whole.
               AppDebug.println(" Recordcount: " + appRecordset.getRecordCount());
               if (appRecordset.getRecordCount()<5)
                  appRecordset.show();
            }

            if (AppCompilerDirectives.DEBUG)
               checkMemoryUsage(appRecordset);

            return appRecordset;

         }
         catch(SQLException e) {
           if (!keepInMemory) {
                 if(qryCurrentAttempt>0){
                 try{
                    if (result != null) {
                    result.close();
                    }
                    if (pStmt != null) {
                   pStmt.close();
                    }
                    context.dumpConnection(connectionId);
                  qryConnection=null;
                    } catch (Exception ie2) {

                    }
                    qryCurrentAttempt--;
                }else{

              // The retry also failed, so the error is thrown with the statement text and the
              // exception's string form.
              throwSQLError(e, qryStatement.toString(),true);
              return null;
           }
           } else {
              throwSQLError(e, qryStatement.toString(),true);
           }
         }catch(NullPointerException npe){
            AppLog.log("Data Access", npe.getMessage()+npe.fillInStackTrace());
            throw new AppException(npe.getMessage()+npe.fillInStackTrace());
         }
         catch (Throwable thr) {
            AppLog.log("Data Access", thr.getMessage());
            throw new AppException(thr.getMessage());
         } finally{
           // Close failures are ignored; the ResultSet and statement are closed after every pass,
           // including ones the catch already closed.
           try {
                  if (result != null) {
                       result.close();
                  }
                  if (pStmt != null) {
        	   pStmt.close();
                  }
               } catch (java.sql.SQLException sqlErr) {
                  // closing result set and statement
               }
         }
        }while(qryCurrentAttempt >= 0);
      } catch(SQLException e) {
        throwSQLError(e, qryStatement.toString(),true);
      }finally {
         jvmtt.stopTransaction();
      }

      return null;

   }

  /**
   * No trim, and errors are retried once.
   */
  public static AppRecordset executeQuery(String statementString, int connectionId, int maxRecords, AppTransContext context, int action) {
     return executeQuery(statementString, connectionId, maxRecords, context, false, action);
  }

  /**
   * Logs a warning when a large result leaves little free memory in the JVM.
   */
  private static void checkMemoryUsage(AppRecordset rs) {
     if (rs == null)
        return;

     long resSize = rs.getRecordCount();
     if (resSize == 0)
        return;

     // arbitrary: only worry about results bigger than some number of attributes
     long numAtts = rs.getFields().length;
     // Only results with more than 10000 cells are checked; 2000 records of 6 fields make 12000.
     if (resSize * numAtts > 10000) {

        long currentMem = Runtime.getRuntime().totalMemory();
        long maxMem = Runtime.getRuntime().maxMemory();
        long freeMem = Runtime.getRuntime().freeMemory();
        // currentPercentage is the allocated heap against the maximum, and freePercentage is the
        // free space within the allocated heap; a maximum of 1000 MB, a total of 850 MB and 170 MB
        // free give 85 and 20.
        int currentPercentage = (int) ((100 *currentMem)/maxMem);
        int freePercentage = (int) ((100 *freeMem)/currentMem);
        // With a previous reading of 100 the limit is 40, so 85 and 20 log a warning. The stored
        // reading then becomes 20, and a later result with 25% free logs nothing. A warning fires
        // again only when free space falls below both 40% and the last reading.
        if ( (currentPercentage >= 80) && (freePercentage < Math.min(40, percentageFreeMemory)) ) {
             // potential bloat
           NumberFormat nf = NumberFormat.getNumberInstance();

           StringBuffer message = new StringBuffer();
           message.append("Large query detected: ");
           message.append("JVM has allocated ");
           message.append(nf.format(currentMem/1024));
           message.append("Kb/");
           message.append(nf.format(maxMem/1024));
           message.append("Kb = ");
           message.append(currentPercentage);
           message.append("% of memory that the OS allows it to allocate (total/max)");
           message.append(" of which ");
           message.append(nf.format(freeMem/1024));
           message.append("Kb/");
           message.append(nf.format(currentMem/1024));
           message.append("Kb = ");
           message.append(freePercentage);
           message.append("% is free (free/total)  after fetching ");
           message.append(resSize);
           message.append(" records.");
           AppLog.log("Server Health", message.toString());

        }

        // Saved after every large result, whether a warning was logged or not.
        percentageFreeMemory = freePercentage;
     }
  }


  /**
   * Builds and runs a select of only the entity's primary-key and lock-sequence attributes, with a
   * one-slot AppWhere, on the connection of the original entity's leading table, passing on the
   * original action code.
   */
  private static AppRecordset checkIdSetError(AppQuery orginialQuery, int connectionId, AppTransContext context) {
    AppWhere where;
    AppQuery errorFinderQuery = new AppQuery();
    AppAttributeSelection aSel = new AppAttributeSelection(2);
    where = new AppWhere(1);
    long oidAtt = 0,ridAtt=0;
    AppEntityInfo ei = AppObjectModel.getEntityInfo(orginialQuery.getEntityID());

    oidAtt = ei.getPrimaryKeyID().longValue();
    ridAtt = ei.getLockseqID().longValue();
    errorFinderQuery.setAction(1);
    errorFinderQuery.setEntityID(orginialQuery.getEntityID());
    aSel.putValue(oidAtt);
    aSel.putValue(ridAtt);
    errorFinderQuery.setAttributeSelection(aSel);
    errorFinderQuery.setWhere(where);

    AppQueryBuilder queryBuilder = new AppQueryBuilder(errorFinderQuery, connectionId);
    AppRecordset result = executeQuery((String)queryBuilder.getSQLString()[0], orginialQuery.getEntityID(), context, orginialQuery.getAction());
    return result;
  }



  /**
    * Check the query, throw exceptions if error found, seet defaults on errors that
    * results in valid but generic results, e.g. no AttributeSelection results in all attributes
    *
    */
  private static AppQuery checkQuery(AppQuery query) throws AppException {
      int              action               = query.getAction();
      AppOID           entityID             = query.getEntityID();
      AppAttributeSelection attributes      = query.getAttributeSelection();
      AppAttributeValues    values          = query.getAttributeValues();
      AppIdSet         ids                  = query.getIdSet();

      StringBuffer error = new StringBuffer();

      // Problems are collected into error instead of thrown one at a time, so a single
      // AppException reports every failed check.
      if (!AppQueryActionEnum.valid(action))
         error.append("#A query must have a valid action.")
              .append("/n");
      if (entityID == null || AppDataMappingModel.getMapEntityInfo(entityID) == null )
         error.append("#A query must have a valid entity.")
              .append("/n" + entityID.longValue() );

      // Selecting actions 1 and 6 without an attribute selection get every stored attribute from
      // getAttributes; a missing where becomes an empty AppWhere, as it does for action 5.
      switch (action) {
         case 1:
         case 6:
            if (attributes == null || attributes.getSize() == 0) {
                query.setAttributeSelection(getAttributes(entityID,error));
            }
            if (query.getWhere() == null) {
                query.setWhere(new AppWhere());
            }
            break;

         case 5:
            if (query.getWhere() == null) {
                query.setWhere(new AppWhere());
            }
            break;

         case 2:
             if (values == null || values.getSize() == 0)
                error.append("#An insert query must have attribute values.")
                     .append("/n");
             break;

         // Action 3 falls through into the id-set check of action 4, so an update needs both
         // values and ids.
         case 3:
             if (values == null || values.getSize() == 0)
                error.append("#An update query must have attribute values.")
                     .append("/n");
             // an update needs an Id set as well
         case 4:
            if (ids == null || ids.getSize() == 0)
               error.append("#A")
                    .append(action == 3 ? "n update" : " delete")
                    .append(" query must have an Id set.")
                    .append("/n");
            break;
      }

      // Drops the last two characters, the separator added by the final check, before logging the
      // combined message and throwing.
      if (error.length() > 0) {
         //remove the latest newline
         error.setLength(error.length() - 2);
         //send to both standard AppLog and Debug AppLog
         AppLog.debug(error.toString()); // future debugging
        String errorString = "#PROGRAMMER ERROR invalid AppQuery on " + entityID.longValue() + " , check debug AppLog: " + error;
         AppLog.log("Data Access", errorString);
         throw new AppException(errorString);

      }

      return query;
  }


   /**
    *  Builds a selection of all stored attributes of an entity.
    *
    *  @param entityID id of the entity
    *  @param error receives a message when no attributes are found
    *
    *  @return selection of the attributes
    */
   private static AppAttributeSelection getAttributes(AppOID entityID, StringBuffer error) {

      // Each attribute ID is looked up again in the mapping model, and only stored ones are kept:
      // computed attributes, entity-set references and one-to-one aggregations are skipped.
      AppMapAttributeInfo attributes[] = AppDataMappingModel.getMapEntityInfo(entityID).getAttributes();
      int size = attributes.length;
      AppAttributeSelection attVector = new AppAttributeSelection();

      AppMapAttributeInfo ai;
      for (int i = 0; i < size; i++) {
          ai = AppDataMappingModel.getMapAttributeInfo(attributes[i].getID());
          if (!ai.isComputed() && !ai.isEntitySetRef() && !ai.isAggregationOneToOne()) {
              attVector.putValue(ai.getID());
          }
      }
      // An entity without any stored attribute adds an error, which makes checkQuery throw.
      if (attVector.getSize() == 0) {
         error.append("#No attributes found for entity ")
                  .append(entityID)
                  .append(".")
                  .append("/n");
      }
      return attVector;
   }


   /**
    * The leading table decides the connection: 1 when it is used in the designer and 11 otherwise.
    * The result is used for dialect lookup, cascading deletes, actions 6 and 7, and selects by
    * entity ID.
    */
   private static int getConnectionId (AppMapEntityInfo entityInfo, AppOID pEntityID) { //the passed entity better align to the datamodel one
      if (AppQueryBuilder.getLeadingTable(entityInfo,pEntityID).isUsedInDesigner()) return 1;
      else return 11;
   }


   // Query profiling entry: execution count and total time of one query

   static private class CountTime implements IAppComparable {
      /**
       * count starts at 1 for the first run, and totalTime is the sum of all runs in ms.
       */
      private int count;
      private long totalTime;
      private String query;

      private CountTime(String pQuery, long pTime) {
         count = 1;
         query = pQuery;
         totalTime = pTime;
      }

      private void addTime(long pTime) {
         count++;
         totalTime = totalTime + pTime;
      }

      /**
       * Average uses integer division, so 250 ms over 3 runs prints as 83 ms.
       */
      private String getData() {
         StringBuffer data = new StringBuffer();

         return "Average " + totalTime / count + " ms "
                   + count + " times \r\n" + query + "\r\n\r\n";
      }

      /**
       * Orders larger total times first, so a sort lists the costliest queries at the top;
       * anything that is not a CountTime compares as equal.
       */
      public int compareTo (Object pNext) {

         if (pNext instanceof CountTime ) {
            if ( totalTime > ((CountTime) pNext).totalTime )
               return -1;
            else
               if ( totalTime < ((CountTime) pNext).totalTime )
                  return 1;
               else  return 0;
         }
         else return 0;

      }

   }

   /**
    * Keyed by the exact SQL text, so the same query with different literal values counts as
    * separate entries; the first sighting creates an entry with count 1.
    */
   private static void logQuery(String pQuery, long pTime) {

      CountTime c = (CountTime) queryLog.get(pQuery);
      if (c != null) {
         c.addTime(pTime);
      }
      else {
         c = new CountTime(pQuery, pTime);
         queryLog.put(pQuery, c);
      }

   }

   // PARAMETERIZED QUERY

   private static AppSQLTextsLib getSqlLib(int connectionId) {
      // The connection's dialect indexes AppSQL.sqlTextsClass, giving the SQL text library used
      // for statement wrappers and logging.
      int dialect = AppConnectionInfo.get(connectionId).getSQLDialect();
      return AppSQL.sqlTextsClass[dialect];
   }

   /**
    * Returns the text unchanged unless the dialect's library uses parameter queries.
    */
   private static String getCommand(String sqlString, AppSQLTextsLib sqlLib) {
      String command = sqlString;
      if (sqlLib.useParameterQueries) {
       command = parseParameters(sqlString, sqlLib);
      }
      return command;
   }

   /**
    * Removes what lies between each parameter opener and its closer, together with the closer, and
    * keeps the opener. With an opener [ and a closer ], a=[x] and b=[y] becomes a=[ and b=[: the
    * first pass copies a= plus [ and jumps past the first ]; the second copies " and b=" plus [;
    * then the empty rest is appended.
    */
   private static String parseParameters(String sqlString, AppSQLTextsLib sqlLib) {

      String paramOpener = sqlLib.sParameter;
      String paramCloser = sqlLib.sParameterClosure;

    int queryPosition = 0;
    int paramCloserPosition = 0;
    int sqlStringPos = 0;
    int paramOpenerPosition = 0;
    int nextParamCloserPosition = 0;

      // Do a quick check for the existence of any parameters. If there are none,
      // return the entire sqlString now.
      paramCloserPosition = sqlString.indexOf(paramCloser, sqlStringPos);
      if (paramCloserPosition == -1)
       return sqlString;

      StringBuffer buff = new StringBuffer(sqlString.length());

      while (paramCloserPosition > -1) {
         paramOpenerPosition = sqlString.indexOf(paramOpener, sqlStringPos);
         // copy the text up to the parameter, followed by the opener token
         buff.append(sqlString.substring(queryPosition, paramOpenerPosition) + paramOpener);

         queryPosition = paramCloserPosition + paramCloser.length();
         sqlStringPos = queryPosition;

         // The next closer is searched from one past the end of the previous one, and -1 ends the
         // loop.
         nextParamCloserPosition = sqlString.indexOf(paramCloser, sqlStringPos + 1);
         paramCloserPosition = nextParamCloserPosition;

      }
      // append remainder of string
      buff.append(sqlString.substring(queryPosition));


      return buff.toString();
   }

   /**
    * Writes querylog.txt in the system log folder: a header with the number of distinct queries,
    * then each entry's average, count and text, sorted with AppArrays.sort by CountTime's order,
    * largest total time first. The table is cleared afterwards, so each flush reports only what
    * was logged since the previous one.
    */
   public static void flushQueryLog() {

      String path = AppSystem.getLogFolder() + "querylog.txt";

      Vector v = new Vector();
      for (Enumeration e = queryLog.keys(); e.hasMoreElements(); ) {
         String key = (String) e.nextElement();
         v.addElement(queryLog.get(key));
      }

      CountTime[] sqlTime = new CountTime[v.size()];
      v.copyInto(sqlTime);

      AppArrays.sort(sqlTime);


      StringBuffer data = new StringBuffer();
      data.append("" + sqlTime.length +  " different queries\r\n\r\n");
      for (int i = 0; i < sqlTime.length; ++i) {
         data.append(sqlTime[i].getData());
      }
      AppUtilities.writeToFile(path, data);
      AppDebug.println("  Clear-text queries written to file " + path);
      queryLog.clear();
   }

 /**
  * Affects only statements run after the call; existing queryLog entries stay until flushQueryLog.
  */
 public static void setQueryLogging(boolean status) {
   queryLogging = status;
 }

 public static boolean getQueryLogging() {
   return queryLogging;
 }

 /**
  * For dialect 0 the answer comes from AppCLOB on a pooled connection for ID 1, which is closed
  * again with close errors ignored; every other dialect returns true.
  */
 public static boolean isAllow64kFind() {
   final int connectionId = 1;
   int dialect = AppConnectionInfo.get(connectionId).getSQLDialect();

   if (0 == dialect) {
     boolean hybrid = false;

     Connection con = AppConnectionPool.getConnection(connectionId);

     hybrid = AppCLOB.isLongToClobUsed(con);

     try {con.close();}
     catch(SQLException sqle){}

     if (hybrid)
       return true;
     else
       return false;

   }
   return true;
 }

   /**
    * Same pattern as isAllow64kFind, asking AppCLOB.isVarchar4KToClobUsed instead.
    */
   public static boolean isVarchar4KToClob() {
      int dialect = AppConnectionInfo.get(1).getSQLDialect();

      if (0 == dialect) {
         boolean hybrid = false;

         Connection con = AppConnectionPool.getConnection(1);
         hybrid = AppCLOB.isVarchar4KToClobUsed(con);

         try {
            con.close();
         } catch (SQLException sqle){
         }

         if (hybrid) {
            return true;
         }
         else {
            return false;
         }
      }
      return true;
   }

   /**
    * returns character set used for database:
    * 1 single byte, 2 two byte, 3 UTF8, 4 four byte
    */
   public static int getCharacterSetType() {
      // Reads the character set name from Oracle's v$nls_parameters view, only for dialect 0;
      // every other dialect gets 1.
      int dialect = AppConnectionInfo.get(1).getSQLDialect();

      // now just oracle.
      if (0 == dialect) {
         try {
            String query = "select value from v$nls_parameters " +
                        "where parameter = 'NLS_CHARACTERSET'";
            AppRecordset result = executeQuery(query, 1);

            // Any record count other than 1 ends with the single-byte default.
            if (result.getRecordCount() == 1) {
               String encoding = result.getField(0).getString().toUpperCase();

               // check UFT8 format
               if (encoding.equals("UTF8") ||
                   encoding.equals("AL32UTF8") ||
                   encoding.equals("UTFE"))
                  return 3;

            // check multi byte: the first width found in the name decides
               int singleByteMatch = encoding.indexOf("8");
               // The earliest of 8, 16 and 32 in the name decides: AB16CD gives 2, X8Y16 gives 1,
               // and a name containing none of them gives 1.
               int twoByteMatch = encoding.indexOf("16");
               int fourByteMatch = encoding.indexOf("32");
               int yesTheOne = singleByteMatch;

               if ( (twoByteMatch >= 0) && (yesTheOne < 0 || twoByteMatch < yesTheOne))
                  yesTheOne = twoByteMatch;
               if ( (fourByteMatch >= 0) && (yesTheOne < 0 || fourByteMatch < yesTheOne))
                  yesTheOne = fourByteMatch;

               if (yesTheOne < 0) // just in case
                  return 1;

               if (yesTheOne == singleByteMatch)
                  return 1;
               else if (yesTheOne == twoByteMatch)
                  return 2;
               else if (yesTheOne == fourByteMatch)
                  return 4;

            // last resort, return single byte
            return 1;
         }
      }
      catch (Throwable ttt) {
         // Any failure, including SQL errors wrapped in AppException, is printed and answered with
         // single byte.
         AppDebug.println(ttt);
         AppDebug.printStackTrace(ttt);
         return 1;
      }
      }
      // other databases default to single byte as well
      return 1;
   }

   /**
    * @return long - Elapsed time in ms for 150 rounds of insert, select and delete
    *   on ifc_versions, or 0 when one of them fails.
    */
   public static long databaseBenchmark() {

      // Ignore exception
      try {
         // Removes rows left from an earlier run; failures here are ignored so the timing still
         // runs.
         AppQueryManager.executeDMLQuery("delete ifc_versions where vrs_cat_oid = -1", 1);
      } catch(Throwable thr) {}


      long startTime = System.currentTimeMillis();

      // Each round inserts, reads back and deletes the -1 marker row. The DML calls commit in
      // their own transactions and the select is rolled back, so 150 rounds run 450 statements and
      // 300 commits.
      for (int noOfInserts = 0; noOfInserts < 150; noOfInserts++) {
         try{
            AppQueryManager.executeDMLQuery("insert into ifc_versions (vrs_cat_oid, vrs_version) values ( -1, 1)", 1);
            AppQueryManager.executeQuery("select * from ifc_versions where vrs_cat_oid = -1", 1);
            AppQueryManager.executeDMLQuery("delete ifc_versions where vrs_cat_oid = -1", 1);
         } catch(Throwable thr) {
            // A failure in any round ends the benchmark with 0 instead of a partial time.
            return 0;
            }
      }
      
      // Elapsed time
      long elapsedTime = System.currentTimeMillis() - startTime;

      return elapsedTime;
   }

}
