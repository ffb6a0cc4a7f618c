/*
 * Empties the Oracle schemas behind the datastore connection (11) and the repository connection
 * (1). The constructor reads -ACCOUNT and -QUIET, starts server mode and builds the connection
 * pool, so it must run before clean. For each connection, clean drops every primary-key and unique
 * constraint, then the remaining objects the data dictionary lists for the connected user. It
 * echoes each statement unless quiet.
 */
package com.hp.util;

import com.hp.ifc.da.AppConnectionPool;
import com.hp.ifc.rep.AppConnectionInfo;
import com.hp.ifc.sys.AppSystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class CleanOracleUser
{
  /**
   * Set by -QUIET. When true, the progress messages and generated SQL are not printed.
   */
  private boolean silent = false;
     
  public CleanOracleUser(String[] args) throws Throwable
  {
    String account = null;
    for(int i=0;i < args.length;i++)
    {
        if(args[i].toUpperCase().startsWith("-ACCOUNT"))
        {
            account = args[++i];
        }
        if(args[i].toUpperCase().startsWith("-QUIET"))
        {
            silent = true;
        }
    }
    AppSystem.runAsServer(args);
    AppConnectionInfo.initialize();
    if(account != null)
    {
        AppConnectionInfo.setCurrentAccount(account);
        System.out.println("Using account:" + account);
    }
    else
    {
        System.out.println("Using default account.");
    }
    
    AppConnectionPool.initConnectionPool();
  }

  public void dropconstraints(Connection conn) throws Throwable
  {
    Statement stGetConstraints = null;
    ResultSet results = null;
    Statement dropStatement = null;
    stGetConstraints = conn.createStatement();
    conn.setAutoCommit(true);

    // Only 'P' and 'U' constraints are read. CASCADE on the drop also removes the foreign keys
    // that depend on them, so the later DROP TABLE statements are not blocked.
    String query = "SELECT TABLE_NAME,CONSTRAINT_NAME "+
                 "FROM   USER_CONSTRAINTS "+
                 "WHERE  CONSTRAINT_TYPE IN ('U', 'P')";
    String constraintQuery ;

    results = stGetConstraints.executeQuery(query);

		while (results.next())
		{
           // Each drop uses its own statement because stGetConstraints still holds the open result
           // set being iterated.
           dropStatement = conn.createStatement();
		   // A row ("ORDERS", "PK_ORDERS") yields "ALTER TABLE ORDERS DROP CONSTRAINT PK_ORDERS
		   // CASCADE ".
		   constraintQuery = "ALTER TABLE " + results.getString(1) +
							 " DROP CONSTRAINT " + results.getString(2) +" CASCADE ";
           if (silent==false)
		     System.out.println(constraintQuery);

		   dropStatement.execute(constraintQuery);
           dropStatement.close();
		}
        results.close();
        stGetConstraints.close();
  }

  public void dropobjects(Connection conn) throws Throwable
  {
    Statement stGetConstraints = null;
    ResultSet results = null;
    Statement dropStatement = null;
    stGetConstraints = conn.createStatement();
    conn.setAutoCommit(true);

    // Indexes, package bodies, triggers and LOB segments are skipped, since Oracle removes them
    // with the table or package that owns them.
    String query = "SELECT OBJECT_TYPE, OBJECT_NAME "+
		           "FROM   USER_OBJECTS "+
		           "WHERE  OBJECT_TYPE NOT IN ('INDEX', 'PACKAGE BODY', 'TRIGGER', 'LOB')";
    String constraintQuery;


    results = stGetConstraints.executeQuery(query);

		while (results.next())
		{
           dropStatement = conn.createStatement();
		   // The object type becomes the DDL keyword, so a row ("VIEW", "V_ITEMS") yields "DROP
		   // VIEW V_ITEMS".
		   constraintQuery = "DROP " + results.getString(1) + " " + results.getString(2);
           if (silent==false)
             System.out.println(constraintQuery);
		   dropStatement.execute(constraintQuery);
           dropStatement.close();
		}
        results.close();
        stGetConstraints.close();
  }

  public void clean() throws Throwable
  {  
    if (silent==false) 
      System.out.println("Opening connection to datastore");
    // Both connections are obtained before anything is dropped. A missing repository connection
    // therefore fails the run with the datastore still untouched.
    Connection conn = AppConnectionPool.getConnection(11);
    if(conn== null)
      throw new Exception("No data connection could be established.");
    if (silent==false)
      System.out.println("Opening connection to repository");
    Connection repo = AppConnectionPool.getConnection(1);
    if(repo== null)
      throw new Exception("No repo connection could be established.");
 
    if (silent==false)
      System.out.println("Dropping constraints from datastore");
    // On each connection, constraints go before objects, and the datastore is cleaned before the
    // repository.
    dropconstraints(conn);
    if (silent==false) 
      System.out.println("Dropping objects from datastore");
    dropobjects(conn);
	 
    if (silent==false) 
      System.out.println("Dropping constraints from repository");
    dropconstraints(repo);
    if (silent==false) 
      System.out.println("Dropping objects from repository");
    dropobjects(repo);

    if (silent==false) 
      System.out.println("Closing connection to datastore");
    conn.close();
    if (silent==false) 
      System.out.println("Closing connection to repository");
	repo.close();
  }    
}
