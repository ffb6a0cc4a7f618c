/*
 * Talks to a database through the JDBC-ODBC bridge: initializeConnection builds the connection URL
 * from the configuration, loads a bridge driver and connects, and executeQuery builds a SELECT for
 * one configured section, runs it and wraps the statement and result set in an SQLResult. For a
 * child section the query is narrowed to the current row of the given table by turning the
 * configured parent relation into an equality with a quoted literal. Connection failures, bad
 * section settings and query errors end the run through OnException with distinct codes.
 */
package com.hp.ifc.ext.exp;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Properties;

public class ODBCConnection implements IDataConnection {

  protected ConfigFileReader oConfReader;
  protected boolean bIsConnected = false;
  protected Connection oCon = null;

  /**
   * When set, SQL text outside quoted literals is upper-cased just before it runs.
   */
  private boolean  bSQLToUpperCase;

  public static final String REVISION="$Revision: 11 $";

  public ODBCConnection(ConfigFileReader oConfReader){

      this.oConfReader  = oConfReader;
      bSQLToUpperCase   = this.oConfReader.SQLToUpperCase();
      bIsConnected      = false;

  }


  public void initializeConnection(){

      Hashtable props = new Properties();

      String sDatabaseName = oConfReader.getDatabaseName();

      String sUser = oConfReader.getUserName();
      if (!sUser.equals("")){
         props.put("userid", sUser);
      }

      String sPwd = oConfReader.getUserPwd();
      if (!sPwd.equals("")){
         props.put("password", sPwd);
      }

      // Each non-empty setting below is appended to the URL as ;NAME=value: database Sales with
      // server srv gives jdbc:odbc:Sales;SERVER=srv.
      String sConnection = "jdbc:odbc:" + sDatabaseName;

      //DBQ
      String sDBQ = oConfReader.getDbq();
      if (!sDBQ.equals("")){
         props.put("DBQ", sDBQ);
      }
      if (!sDBQ.equals("")){
         sConnection += ";DBQ=" + sDBQ;
      }


      //SERVER
      String sServer = oConfReader.getServer();
      if (!sServer.equals("")){
         props.put("SERVER", sServer);
      }
      if (!sServer.equals("")){
         sConnection += ";SERVER=" + sServer;
      }

      //SYSPROPS
      String sSysprops = oConfReader.getSysProps();
      if (!sSysprops.equals("")){
         props.put("SYSPROPS", sSysprops);
      }
      if (!sSysprops.equals("")){
         sConnection += ";SYSPROPS=" + sSysprops;
      }

      //NAMESPACES
      String sNamespaces = oConfReader.getNamespaces();
      if (!sNamespaces.equals("")){
         props.put("NAMESPACES", sNamespaces);
      }
      if (!sNamespaces.equals("")){
         sConnection += ";NAMESPACES=" + sNamespaces;
      }


      oConfReader.getUidPwdDefined();
      String sJdbcOdbcDriver = oConfReader.getJdbcOdbcDriver();

      try{

          // Without a configured driver class, a Microsoft Java VM first tries its own bridge and
          // falls back to the standard one; other VMs load the standard bridge directly.
          if (sJdbcOdbcDriver.equals("")){

             if (System.getProperty("java.vendor").toUpperCase().indexOf("MICROSOFT") > -1 ){

                 try{
                     Class.forName("com.ms.jdbc.odbc.JdbcOdbcDriver");
                 }
                 catch(ClassNotFoundException e){
                     Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
                 }

             }
             else{
                 Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
             }

          }
          else{ //application supplied own ODBC-JDBC bridge
             Class.forName(sJdbcOdbcDriver);
          }

          // User and password go to getConnection as given, even when empty.
          oCon = DriverManager.getConnection(sConnection,
                                   sUser,
                                   sPwd);

          bIsConnected = true;

      }
      catch(Exception e){
         // Any failure, from loading the driver to connecting, ends the run with code 5000,
         // passing the URL and user to OnException.
         OnException.exit(e,
                          5000,
                          sConnection,
                          sUser);
      }

  }

  public IResult executeQuery(String hostname,
                 Table oTable,
                 boolean isRootQuery,
                 TableLogSummary oLog){

      String sQuery = buildQuery(hostname, oTable, isRootQuery, oLog);

      PreparedStatement oStmt = null;
      ResultSet oResult = null;

      try{

          // The final SQL is echoed to standard output before it runs.
          System.out.println(sQuery);

          oStmt = oCon.prepareStatement(sQuery);
          oResult   = oStmt.executeQuery();
      }
      catch(SQLException e){
         // A failing query ends the run with code 5005 for this section.
         OnException.exit(e,
                          5005,
                          hostname,
                          e.getMessage());
      }

      return new SQLResult(hostname, oResult, oStmt);
  }

  protected String buildQuery(String hostname,
                              Table oTable,
                              boolean isRootQuery,
                              TableLogSummary oLog){

    String sQuery     = "";
    boolean bUseJoin = false;

    String sTableName = oConfReader.getTableName(hostname);
    // A section without a table name cannot be queried; the run exits with code 2004.
    if (sTableName.equals("")){
       OnException.exit(
         new Exception("Section " + hostname + " does not contain a valid tablename"),
         2004,
         hostname);

    }

    String sTableColumns  = oConfReader.getTableColumns(hostname);
    String sTableWhere    = oConfReader.getTableFilter(hostname);
    String sParentRel     = oConfReader.getParentRelation(hostname);

    // A join is recognised only by INNER, LEFT or RIGHT JOIN in upper case with a space on each
    // side inside the table setting; the filter then becomes the ON condition and is mandatory,
    // code 5002.
    if ((sTableName.indexOf(" INNER JOIN ") > -1)
      || (sTableName.indexOf(" LEFT JOIN ") > -1)
      || (sTableName.indexOf(" RIGHT JOIN ") > -1)) {
      bUseJoin = true;
    }

    String sBaseSQL = "SELECT " + sTableColumns + " FROM " + sTableName;

    //check join
    if (bUseJoin){
        if (sTableWhere.equals("")){
                OnException.exit(
                 new Exception("Section [" + hostname + "]: A JOIN of tables needs a CONDITION statement"),
                 5002,
                 hostname);
        }
    }

    //create parent link statement
    if (! sParentRel.equals("")){

        // The relation has the form childColumn=parentColumn; the text after the first = names the
        // parent column with brackets stripped, e.g. [ORDER_ID]=[ID] gives ID.
        int pos = sParentRel.indexOf("=");

        if (pos == -1){
           OnException.exit(
              new Exception("Cannot find \"=\" in parent relation"),
              5004,
              hostname,
              sParentRel);
        }

        String sParentCol = sParentRel.substring(pos + 1);
        sParentCol = StringEx.replace(sParentCol, "[", "");
        sParentCol = StringEx.replace(sParentCol, "]", "");

        // The value comes from the current row of oTable; a column it cannot find ends the run
        // with code 2003.
        Object oTmpActColValue = oTable.getCurrentColumnValueOf(sParentCol);

        if (oTmpActColValue == null){
           OnException.exit(
              new Exception("Cannot find parent column name"),
              2003,
              hostname,
              sParentCol);
        }

        String strAsInString = (String)oTmpActColValue;

        //escape quotes inside the literal
        if (strAsInString != null){
            strAsInString = strAsInString.replace("'", "''");
        }

        // Only non-root queries get the literal: with current ID O'1 the relation becomes
        // [ORDER_ID]='O''1'; a root query never adds the relation below.
        if (isRootQuery == false){
            sParentRel = sParentRel.substring(0, pos+1) + "'" + strAsInString + "'";
        }
    }

    // Three cases fill the query: without a join the filter goes into WHERE, without a join or
    // filter only the relation can form a WHERE, and with a join the filter is the ON condition
    // and the relation the WHERE; e.g. SELECT a FROM T with filter x=1 becomes SELECT a FROM T
    // WHERE x=1  AND [ORDER_ID]='5'.
    if ((bUseJoin == false) && (sTableWhere.equals("") != true)){

        sQuery = sBaseSQL + " WHERE " + sTableWhere;

        if ((isRootQuery == false) && (sParentRel.equals("") != true)){

            sQuery = sBaseSQL + " WHERE " + sTableWhere + "  AND " + sParentRel;
        }
    }

    if ((bUseJoin == false) && (sTableWhere.equals(""))){

        sQuery = sBaseSQL;

        if ((isRootQuery == false) && (sParentRel.equals("") != true)){

            sQuery = sBaseSQL + " WHERE " + sParentRel;
        }
    }

    if ((bUseJoin == true) && (sTableWhere.equals("") != true)){

       sQuery = sBaseSQL + " ON " + sTableWhere;

       if ((isRootQuery == false) && (sParentRel.equals("") != true)){
           sQuery = sBaseSQL + " ON " + sTableWhere + " WHERE " + sParentRel;
       }
    }

    // The clauses are appended in the order SQL requires: GROUP BY, HAVING, ORDER BY.
    String sTableGroupBy = oConfReader.getTableGroupBy(hostname);
    if (!sTableGroupBy.equals("")){
       sQuery += " GROUP BY " + sTableGroupBy;
    }

    String sTableHaving  = oConfReader.getTableHaving(hostname);
    if (!sTableHaving.equals("")){
       sQuery += " HAVING " + sTableHaving;
    }

    String sTableOrderBy = oConfReader.getTableOrderBy(hostname);
    if (!sTableOrderBy.equals("")){
       sQuery += " ORDER BY " + sTableOrderBy;
    }

    //switch bracket to quotes back
    sQuery = StringEx.replaceInsiteQuotes(
                StringEx.replaceInsiteQuotes(sQuery, "[", "\""),
                "]",
                "\"");

    // The section log gets the query before upper-casing.
    oLog.addToHeader("SqlQuery              : " +  sQuery + LogWriter.lineSep);

    if (bSQLToUpperCase){
       sQuery = sqlToUpperCase(sQuery);
    }

    return sQuery;

  }

  public boolean isMemoryModelSupported(){
      return true;
  }

  public Relation makeParentRelation(String sSectionName){
      // Parent relations are parsed by SQLRelationAnalyser from this section's configuration.
      return new SQLRelationAnalyser(oConfReader).getRelation(sSectionName);
  }


  /**
   *
   *  should only close connection if connection is not used any more
   *
   **/
  public void close(){
      // Errors on closing are ignored, so close never ends the run.
      try{
           oCon.close();
      }
      catch(SQLException e){};
  }


  /**
   * Splits the text at each single quote and upper-cases only chunks outside literals: bInQuote
   * starts true and flips at every quote, so SELECT 'a' from x gives SELECT 'a' FROM X, and a
   * doubled quote inside a literal flips twice and leaves the literal's text unchanged.
   */
  private String sqlToUpperCase(String sInput){

      String tmpString = sInput;
      String sOut = "";
      int pos = 0;
      boolean bInQuote = true;

      while (tmpString.equals("") != true){

          pos = tmpString.indexOf("'");
          String left = "";
          String right = "";

          // The tail after the last quote lies outside any literal and is upper-cased.
          if (pos == -1){
             left = tmpString;
             tmpString = "";
             bInQuote = false;
          }
          else{

              left = tmpString.substring(0, pos+1);
              right = tmpString.substring(pos+1);
              bInQuote = (!bInQuote);
              tmpString = right;
          }

          if (bInQuote == false){
              left = left.toUpperCase();
          }

          sOut += left;

      }

      return sOut;

    }
 }
