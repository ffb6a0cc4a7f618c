/*
 * Picks a cleaner for the database behind the datastore connection. It reads the -ACCOUNT and
 * -QUIET flags, starts server mode, and loads the connection settings and the pool. It then checks
 * the SQL dialect and passes the same arguments to the Oracle or SQL Server cleaner, whose
 * constructor parses them again.
 */
package com.hp.util;

import com.hp.ifc.da.AppConnectionPool;
import com.hp.ifc.rep.AppConnectionInfo;
import com.hp.ifc.sys.AppSystem;

public class CleanDatabaseUser
{
  private boolean silent = false;
     
  public CleanDatabaseUser(String[] args) throws Throwable
  {
    String account = null;
    for(int i=0;i < args.length;i++)
    {
        // Flags match case-insensitively by prefix. The account value is the next argument, taken
        // with ++i.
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
        // The account is set after initialize and before the pool is built.
        AppConnectionInfo.setCurrentAccount(account);
        System.out.println("Using account:" + account);
    }
    else
    {
        System.out.println("Using default account.");
    }
    
    AppConnectionPool.initConnectionPool();
    
    // 11 is the datastore connection
    int type = AppConnectionInfo.get(11).getSQLDialect();
    
    // dialect 0 is Oracle, 1 is SQL Server
    switch (type) {
      // Any other dialect ends the process with status 1 before anything is dropped.
      default: System.err.println("Unkown Datasource Exiting !");
               System.exit(1);
               return;
    
      case 0 : CleanOracleUser oracleCleaner = new CleanOracleUser(args); 
               oracleCleaner.clean();
               break;
      case 1 : CleanSQLServerUser msSQLServerCleaner = new CleanSQLServerUser(args);
               msSQLServerCleaner.clean();
               break;
    }
  
  
  }
  
  /**
   * The exit status is 0 when cleaning finishes. On any throwable it prints a stack trace and
   * exits with 1.
   */
  public static void main(String[] args)
  {
    try
    {
      new CleanDatabaseUser(args);
      System.exit(0);
    } catch(Throwable tr) {
      tr.printStackTrace();
      System.exit(1);
    }
  }  
}
