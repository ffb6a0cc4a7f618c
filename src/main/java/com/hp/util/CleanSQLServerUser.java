/*
 * Empties the SQL Server database behind the datastore connection (11) only. The constructor reads
 * -ACCOUNT and -QUIET, starts server mode and builds the connection pool, so it must run before
 * clean. clean drops every foreign key, then every base table, then the view V0000_LABELS if it
 * exists. It echoes each statement unless quiet, and it leaves tables named dtproperties in place.
 */
package com.hp.util;

import com.hp.ifc.da.AppConnectionPool;
import com.hp.ifc.rep.AppConnectionInfo;
import com.hp.ifc.sys.AppSystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class CleanSQLServerUser
{
  /**
   * Set by -QUIET. When true, the progress messages and generated SQL are not printed.
   */
  private boolean silent = false;
     
  public CleanSQLServerUser(String[] args) throws Throwable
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
    Statement stGetConstraints, dropStatement;
    ResultSet results;
    stGetConstraints = conn.createStatement();
    conn.setAutoCommit(true);

    // The inner join with REFERENTIAL_CONSTRAINTS keeps only foreign keys. Removing them first
    // lets DROP TABLE succeed on tables that other tables reference.
    String query = "SELECT a.TABLE_NAME AS TABLE_NAME," +
				   "a.CONSTRAINT_NAME AS CONSTRAINT_NAME," +
				   "b.UNIQUE_CONSTRAINT_NAME AS UNIQUE_CONSTRAINT_NAME " +
				   "FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS a " +
				   "INNER JOIN INFORMATION_SCHEMA.REFERENTIAL_CONSTRAINTS b ON a.CONSTRAINT_NAME = b.CONSTRAINT_NAME " +
				   "WHERE (a.CONSTRAINT_TYPE = 'FOREIGN KEY') AND (a.TABLE_NAME <> 'dtproperties')";
    
    String constraintQuery ;

    results = stGetConstraints.executeQuery(query);

		while (results.next())
		{
           // A fresh statement is used per drop, because stGetConstraints still holds the result
           // set being read.
           dropStatement = conn.createStatement();
		   // A row ("Orders", "FK_Orders_Customers", ...) yields "ALTER TABLE Orders DROP
		   // CONSTRAINT FK_Orders_Customers".
		   constraintQuery = "ALTER TABLE " + results.getString(1) +
							 " DROP CONSTRAINT " + results.getString(2);
           if (silent==false)
		     System.out.println(constraintQuery);

		   dropStatement.execute(constraintQuery);
           dropStatement.close();
		}
        results.close();
        stGetConstraints.close();
  }

	public void dropviews(Connection conn) throws Throwable
  {
    Statement stGetViews, dropStatement;
    ResultSet results;
    stGetViews= conn.createStatement();
    conn.setAutoCommit(true);

    // XTYPE 'V' limits SYSOBJECTS to views, and the name test limits it to V0000_LABELS, so at
    // most that one view is dropped. DISTINCT folds the several SYSCOMMENTS rows a view's text may
    // span into one name.
    String query = "SELECT DISTINCT(NAME) FROM SYSOBJECTS A, SYSCOMMENTS B " + 
        		   "WHERE XTYPE = 'V' AND A.ID = B.ID AND CATEGORY = 0 AND NAME='V0000_LABELS'";   
    String viewQuery;

    results = stGetViews.executeQuery(query);

    while (results.next())
    {
      dropStatement= conn.createStatement();
      viewQuery= "DROP VIEW " + results.getString(1);
      if (silent == false)
      	System.out.println(viewQuery);
      dropStatement.execute(viewQuery);
      dropStatement.close();
    }
    results.close();
    stGetViews.close();
  }


  public void dropobjects(Connection conn) throws Throwable
  {
    Statement stGetConstraints, dropStatement;
    ResultSet results;
    stGetConstraints = conn.createStatement();
    conn.setAutoCommit(true);

    // Only base tables are listed, so views are not dropped here.
    String query = "SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES "+
				   "WHERE TABLE_TYPE = 'BASE TABLE' AND TABLE_NAME != 'dtproperties'";
    String constraintQuery;


    results = stGetConstraints.executeQuery(query);

		while (results.next())
		{
           dropStatement = conn.createStatement();
		   // A row ("Orders") yields "DROP TABLE Orders".
		   constraintQuery = "DROP TABLE " + results.getString(1);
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
    // A null connection stops the run before any statement is sent.
    Connection conn = AppConnectionPool.getConnection(11);
    if(conn== null)
      throw new Exception("No data connection could be established.");
 
    if (silent==false)
      System.out.println("Dropping constraints from datastore");
    dropconstraints(conn);
    if (silent==false) 
      System.out.println("Dropping objects from datastore");
    dropobjects(conn);
    // Views are dropped last, after the tables, and this step prints no progress line of its own.
    dropviews(conn);

    if (silent==false) 
      System.out.println("Closing connection to datastore");
    conn.close();
  }    
}
