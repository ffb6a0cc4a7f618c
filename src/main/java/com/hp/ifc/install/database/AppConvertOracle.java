/*
 * Converts the character columns of each table owned by two database accounts to national
 * character types, running as a background task that reports each step in a shared progress
 * window. run converts the data account and then the repository account. For each table that has
 * VARCHAR, VARCHAR2 or CHAR columns and a primary key, ConvertDB copies the key and character
 * columns to a scratch table, empties and retypes the non-key columns, and writes the values back
 * through TRANSLATE, matching rows on the key. Constraints are disabled around each table.
 * Constraints that cannot be re-enabled straight away, and foreign keys of other tables switched
 * off by the cascade, are collected in a shared list that is retried when the account is finished.
 */
package com.hp.ifc.install.database;

import com.hp.ifc.install.common.AppDBLog;
import com.hp.ifc.install.common.AppMessage;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Vector;

public class AppConvertOracle implements Runnable
{
    /**
     * Progress window whose labels and two bars are updated from this thread; it is disposed once
     * both accounts have been processed.
     */
    private AppProgressFrame progress = null;
    /**
     * Becomes false when ConvertDB returns false for either account.
     */
    private boolean success = true;
    private AppDatabase maindatabase = null;
    /**
     * Deferred ALTER TABLE ... ENABLE CONSTRAINT statements for the current account;
     * DisableConstraints and EnableConstraints add to it, and EnableFailedConstraints runs and
     * then clears it.
     */
    private Vector failedStatements = new Vector();
    
    public AppConvertOracle(AppProgressFrame mainframe,AppDatabase database) {
        super();
        this.progress = mainframe;
        this.maindatabase = database;
    }

    /**
     * ConvertDB logs its exceptions and returns false instead of throwing, so a failure in the
     * data account does not stop the repository account from being converted. A Throwable that
     * escapes is shown as a message, and dispose is then skipped.
     */
    public void run ()
    {
        try
        {
            progress.setName("Converting Database Columns to Unicode");    
            progress.TableNameLabel.setText("Table:");
            progress.ColumnNameLabel.setText("Column:");
            progress.UsernameLabel.setText("Username:");
            progress.CurrentProgressLabel.setText("Current Progress: Connecting to Database");                    
            
            progress.Label1.setText("Converting Datastore user. Please wait...");
            progress.UsernameField.setText(maindatabase.getDataUsername() + " ( 1/2 )");
            if(!ConvertDB(maindatabase.dataStatements))
                success = false;
            
            progress.Label1.setText("Converting Repository user. Please wait...");
            progress.UsernameField.setText(maindatabase.getRepoUsername() + " ( 2/2 )");
            if(!ConvertDB(maindatabase.repoStatements))
                success = false;
            
            progress.dispose();
        }    
    	catch ( Throwable e ) {
    		AppMessage.showMessage(e.getMessage());       
    	}
    }
    
    /**
     * Converts one account's tables in turn and returns false after logging the first exception.
     * Tables finished before that exception stay converted. A column type other than VARCHAR2,
     * CHAR or VARCHAR throws and ends the whole account.
     */
    private boolean ConvertDB(AppStatement conn) throws Exception {
        String statement = new String();        
        
        try {
            progress.CurrentProgressLabel.setText("Current Progress: Loading all tables");
            Vector vClass = this.fetchTables(conn);
            if( vClass == null ) 
                return true;
            Enumeration enumName = vClass.elements();
            int itotaltables = vClass.size();
            progress.TableNameLabel.setText("Table (" + itotaltables + ") :");
            progress.ProgressBar1.setMaximum(itotaltables);
            progress.ProgressBar1.setMinimum(0);
            progress.ProgressLabel.setText("Total progress");
            int indexTables = 0;
            
            // Removes a scratch table left behind by an interrupted run; the true flag keeps the
            // expected error for a missing table out of the log.
            runstatement(conn,"DROP TABLE CONVERSION_TEMP_TABLE",true);   
            
            while( enumName.hasMoreElements() ) {               
                indexTables++;
                String tname = (String)enumName.nextElement();

                // Each entry is a String array of {column name, data type, data length, nullable}.
                Vector columns = this.fetchColumns(conn,tname);
                progress.CurrentProgressLabel.setText("Current Progress: Fetching primary keys");
                progress.ProgressBar1.setValue(indexTables);                                          
                Vector pkCols = this.fetchPkeys(conn,tname);   
                // The restore step matches rows on the primary key, so tables without one are
                // skipped and keep their old column types.
                if ( pkCols == null || pkCols.size() == 0 ){
                    AppDBLog.writeLog("No primary Keys on table:" + tname + "\nTable NOT converted !");
                    continue; 
                }else {
                    AppDBLog.writeLog(tname + " (" + indexTables + ")");
                    progress.TableName.setText(tname + " (" + indexTables + ")");                    
                    progress.ColumnName.setText("");                    
                }
                progress.CurrentProgressLabel.setText("Current Progress: Disabling constraints");
                // Disabling comes before any change so that emptying and retyping columns is not
                // rejected by constraints on this table or by foreign keys pointing at it.
                this.DisableConstraints(conn,tname);                                                          
                if ( pkCols != null) {                                
                    progress.CurrentProgressLabel.setText("Current Progress: Creating temp table");
                    
                    // Keep a copy of the key and character columns, clear and retype the non-key columns,
                    // then copy the translated values back matched on the primary key.
                    String mycols = this.makeColumns(pkCols,columns);  

                    // Example: with a NUMBER key ID and character columns NAME and CODE, mycols is
                    // "ID,NAME,CODE", so the scratch table holds every row's key and old text
                    // values.
                    statement = "CREATE TABLE CONVERSION_TEMP_TABLE AS ( "+
                        "SELECT " + mycols + " FROM " + tname + ")"; 

                    // Without the scratch copy the values could not be restored, so a failure here
                    // aborts the account before any column is emptied.
                    if( !this.runstatement(conn,statement) )
                        throw new Exception("Could not create CONVERSION_TEMP_TABLE for table:" + tname);

                    progress.CurrentProgressLabel.setText("Current Progress: Converting columns");

                    Enumeration enumColumns = columns.elements();
                    
                    progress.ProgressBar2.setMaximum(columns.size());
                    progress.ProgressBar2.setMinimum(0);
                    progress.ProgressBar2.setValue(0);
                    int totalindex = 0;
                    
                    while( enumColumns.hasMoreElements() ) {                                   
                        String[] valueColumn = (String[])enumColumns.nextElement();    
                        String columnName = valueColumn[0];     
                        String columnType = valueColumn[1];   
                        String columnSize = valueColumn[2];                                               

                        progress.ColumnName.setText(columnName); 
                        // The bar shows the number of columns handled before this one; it is set
                        // to full after the loop.
                        progress.ProgressBar2.setValue(totalindex);

                        // Key columns keep their values and type so the restore can match rows.
                        if( pkCols.contains(columnName) ) {
                            totalindex++;
                            continue;
                        }

                        // Emptying the column lets the ALTER TABLE below change its type; until
                        // the restore, the old values exist only in the scratch table.
                        this.runstatement(conn,"UPDATE " + tname + " SET " + columnName + " = null");                        
                        
                        String newType = "";
                        // The declared size is kept. Example: VARCHAR2 with data_length 40 becomes
                        // NVARCHAR2(40).
                        if( columnType.equalsIgnoreCase("VARCHAR2") ) {   
                            newType = "NVARCHAR2";                                                       
                        }else if( columnType.equalsIgnoreCase("CHAR") ) {               
                            newType = "NCHAR";                                                             
                        }else if( columnType.equalsIgnoreCase("VARCHAR") ) {               
                            newType = "NVARCHAR";                                                             
                        }else {                 
                            throw new Exception("Unknown datatype:" + columnType);
                        }       
                        statement = "ALTER TABLE " + tname + " MODIFY " +  columnName + " " + 
                                     newType + "(" + columnSize + ")"; 
                        // A failed ALTER is logged by runstatement and the loop moves on to the
                        // next column.
                        this.runstatement(conn,statement);
                        totalindex++;                                                     
                    }
                    progress.ProgressBar2.setValue(columns.size());
                    progress.CurrentProgressLabel.setText("Current Progress: Returning contents to table");

                    // Builds a correlated update that sets every column listed by fetchColumns
                    // from the translated scratch value of the same row. Example with key ID:
                    // "UPDATE T T SET ( NAME,CODE ) = ( SELECT TRANSLATE(NAME USING NCHAR_CS )
                    // ,TRANSLATE(CODE USING NCHAR_CS ) FROM CONVERSION_TEMP_TABLE TT WHERE T.ID=
                    // TT.ID)".
                    statement = "UPDATE " + tname + " T SET " + 
                                " ( " + makeColumns(null,columns) + " ) " + 
                                " = ( " +
                                    "SELECT " + makeConvertColumns(columns,null) +
                                    " FROM CONVERSION_TEMP_TABLE TT " +
                                    "WHERE "; 
                    Enumeration enumkeys = pkCols.elements();   
                    // pkCols is not empty here, because empty key lists were skipped above, so
                    // this first nextElement always has an element to return.
                    String fkey = (String)enumkeys.nextElement();
                    statement = statement.concat("T." + fkey + "= TT." + fkey);
                    while( enumkeys.hasMoreElements() ) {
                        fkey = (String)enumkeys.nextElement();
                        statement = statement.concat(" AND T." + fkey + "= TT." + fkey);
                    }
                    statement = statement.concat(")");
                    if( !this.runstatement(conn,statement) )
                        throw new Exception("Could not restore contents of table:" + tname);
                    
                    progress.CurrentProgressLabel.setText("Current Progress: Enabling constraints");
                    // A constraint that refuses to enable now is not logged; it is queued in
                    // failedStatements for the retry at the end of the account.
                    this.EnableConstraints(conn,tname);

                    // Dropped after each table so that the next table's CREATE TABLE ... AS can
                    // reuse the name.
                    this.runstatement(conn,"DROP TABLE CONVERSION_TEMP_TABLE");
                }                
            }
            // The retry runs after all tables have been processed, so constraints that depend on
            // tables converted later get a second chance to enable.
            this.EnableFailedConstraints(conn);
        }catch ( Exception e ) {            
            AppDBLog.writeLog(e);
            return false;
        }
        return true;
    }

    /**
     * Joins names into a comma list: first every entry of cols, which holds plain key names, then
     * the name of each row array in columns that is not already in cols. With cols null, every
     * name in columns is listed. Example: cols [ID] and column names ID, NAME give "ID,NAME". Each
     * non-null vector must hold at least one element, or nextElement throws.
     */
    private String makeColumns(Vector cols,Vector columns) {
        StringBuffer temp = new StringBuffer();
        String newcolumns = "";        
        
        if(cols != null){
            Enumeration enumPkColumns = cols.elements();
            temp.append((String)enumPkColumns.nextElement());   
            while( enumPkColumns.hasMoreElements() ) {
                temp.append(",");
                String fkey = (String)enumPkColumns.nextElement();      
                temp.append(fkey);                             
            }
        }
        if(columns != null){
            Enumeration enumColumns = columns.elements();
            String[] valueColumn = (String[])enumColumns.nextElement();    
            String columnName = valueColumn[0];                                               
            if( cols != null) {                             
                if(!cols.contains(columnName)){
                    temp.append(",");
                    temp.append(columnName);
                }
            }
            else {            
                temp.append(columnName);
            }
            while( enumColumns.hasMoreElements() ) {                    
                valueColumn = (String[])enumColumns.nextElement();    
                columnName = valueColumn[0];                        
                if( cols != null) {                    
                    if(!cols.contains(columnName)){
                        temp.append(",");
                        temp.append(columnName);
                    }
                }
                else {            
                    temp.append(",");
                    temp.append(columnName);
                }   
            }            
        } 
        newcolumns = new String(temp);
        return newcolumns;
    }
 
    /**
     * Wraps the name of each row array in cols as TRANSLATE(name USING NCHAR_CS ), which converts
     * the value to the national character set, and appends the names in columns unchanged.
     * ConvertDB passes only cols. Example: NAME and CODE give "TRANSLATE(NAME USING NCHAR_CS )
     * ,TRANSLATE(CODE USING NCHAR_CS ) ".
     */
    private String makeConvertColumns(Vector cols,Vector columns) {

        StringBuffer temp = new StringBuffer();
        String newcolumns = "";        
        if(cols != null) {                      
            Enumeration enumPkColumns = cols.elements();
            String[] valueColumn = (String[])enumPkColumns.nextElement();                        
            String columnName = valueColumn[0];                         
            temp.append("TRANSLATE(" + columnName + " USING NCHAR_CS ) ");            
            
            while( enumPkColumns.hasMoreElements() ) {
                temp.append(",");
                valueColumn = (String[])enumPkColumns.nextElement();  
                columnName = valueColumn[0];                
                temp.append("TRANSLATE(" + columnName + " USING NCHAR_CS ) ");
            }
        }
        if(columns != null) {                                
            Enumeration enumColumns = columns.elements();
            String[] valueColumn = (String[])enumColumns.nextElement();    
            String columnName = valueColumn[0];
            temp.append(columnName);
            while( enumColumns.hasMoreElements() ) {                    
                temp.append(",");
                valueColumn = (String[])enumColumns.nextElement();    
                columnName = valueColumn[0];                
                temp.append(columnName);
            }    
        }
        newcolumns = new String(temp);        
        return newcolumns;
    }
    
    /**
     * Executes one statement on the account's connection and returns false on any exception.
     * Passing checkconstraints as true only stops the error from being logged.
     */
    private boolean runstatement(AppStatement conn, String statement,boolean checkconstraints){
        try {                      
            Statement stmt = conn.databaseConnection.createStatement();        
            stmt.execute(statement); 
            stmt.close();
            return true;
        }catch(Exception e){
            if( !checkconstraints ) {
                AppDBLog.writeLog(e);            
            }
            return false;
        }
    }
    /**
     * Same as above, with every failure written to the log.
     */
    private boolean runstatement(AppStatement conn, String statement){
        return this.runstatement(conn,statement,false);
    }    
    /**
     * Lists the account's own tables that have at least one VARCHAR, VARCHAR2 or CHAR column,
     * leaving out the scratch table. The user_tables filter excludes views, which also appear in
     * user_tab_columns. On a query error the exception is logged and the list holds whatever was
     * read before it.
     */
    private Vector fetchTables(AppStatement conn) {
        Vector arrays = new Vector();
        ResultSet rs = null;              
                                   
        String sql = "select distinct(table_name) from user_tab_columns "+
                    "where data_type in ('VARCHAR','VARCHAR2','CHAR') and "+
                    "TABLE_NAME != 'CONVERSION_TEMP_TABLE' and "+
                    "TABLE_NAME in ( select TABLE_NAME from user_tables )";
          
        try {
            Statement stmt = conn.databaseConnection.createStatement();  
            rs = stmt.executeQuery(sql);                                  
            while (rs.next()) {
                arrays.addElement(rs.getString(1)); 
            }
            arrays.trimToSize();     
            rs.close();            
            stmt.close();        
        } catch (Exception e) {
            AppDBLog.writeLog(e);
        }          
        return arrays;
    }
    /**
     * tname is upper-cased to match the dictionary's stored names and is placed into the SQL text
     * as a quoted literal. The nullable value is collected, but ConvertDB never reads it.
     */
    private Vector fetchColumns(AppStatement conn,String tname) {
        tname = tname.toUpperCase();
        Vector arrays = new Vector();
        ResultSet rs = null;
        String sql = "select column_name,data_type,data_length,nullable from user_tab_columns "+
                     "where data_type in ('VARCHAR','VARCHAR2','CHAR')"+
                     " and TABLE_NAME != 'CONVERSION_TEMP_TABLE' AND TABLE_NAME = '" + tname + "'";

        try {
            Statement stmt = conn.databaseConnection.createStatement();  
            rs = stmt.executeQuery(sql);                 
                                              
            while (rs.next()) {        
                String[] valueColumn = new String[4];
                valueColumn[0] = rs.getString(1);
                valueColumn[1] = rs.getString(2);
                valueColumn[2] = rs.getString(3);  
                valueColumn[3] = rs.getString(4);  
                arrays.addElement(valueColumn); 
            }

            arrays.trimToSize();   
            rs.close();   
            stmt.close();              
        } catch (Exception e) {
            AppDBLog.writeLog(e);
        }
              
        return arrays;
    }    
    /**
     * Returns the columns of the table's primary key constraint (type 'P'); the list is empty when
     * the table has no such key or the query fails.
     */
    private Vector fetchPkeys(AppStatement conn,String tname) {
        tname = tname.toUpperCase();
        Vector arrays = new Vector();
        ResultSet rs = null;        
                                   
        String sql = "select column_name from user_cons_columns a, user_constraints b "+
                     "where a.constraint_name = b.constraint_name "+
                     "and b.constraint_type = 'P' "+
                     "and b.table_name = '" + tname + "'";
          
        try {
            Statement stmt = conn.databaseConnection.createStatement();  
            rs = stmt.executeQuery(sql);           
                                         
            while (rs.next()) {
                arrays.addElement(rs.getString(1)); 
            }
            arrays.trimToSize();    
            rs.close();     
            stmt.close();        
        } catch (Exception e) {
            AppDBLog.writeLog(e);
        }        
                      
        return arrays;
    }    
    
    /**
     * First queues re-enable statements for enabled foreign keys of any table that reference a
     * constraint of tname. It then disables every constraint of tname with CASCADE, which also
     * turns those foreign keys off. The queueing has to come first, because afterwards those keys
     * no longer have status ENABLED. The returned vector is always empty.
     */
    private Vector DisableConstraints(AppStatement conn,String tname) {
        tname = tname.toUpperCase();
        Vector arrays = new Vector();
        ResultSet rs = null;        
                                   
        String sql = "select constraint_name from user_constraints where "+
                     "table_name = '" + tname + "'";
          
        try {
            Statement stmt = conn.databaseConnection.createStatement();  
            // Foreign keys of other tables disabled by CASCADE are queued to be enabled again.
            PreparedStatement foreignKeys = conn.databaseConnection.prepareStatement(
                     "select table_name, constraint_name from user_constraints where "+
                     "constraint_type = 'R' and status = 'ENABLED' and r_constraint_name in "+
                     "(select constraint_name from user_constraints where table_name = ?)");
            foreignKeys.setString(1, tname);
            rs = foreignKeys.executeQuery();
            while (rs.next()) {
                failedStatements.addElement("ALTER TABLE " + rs.getString(1) +
                                            " ENABLE CONSTRAINT " + rs.getString(2));
            }
            foreignKeys.close();
            rs = stmt.executeQuery(sql);           
            String cname = "";
            while (rs.next()) {
                cname = rs.getString(1);
                this.runstatement(conn,"ALTER TABLE " + tname + 
                                  " DISABLE CONSTRAINT " + cname + 
                                  " CASCADE");
            }
            arrays.trimToSize();    
            rs.close();   
            stmt.close();            
        } catch (Exception e) {
            AppDBLog.writeLog(e);
        }
        return arrays;
    }    
    /**
     * Tries to enable each constraint of the table, skipping the log on failure and queueing the
     * statement for the end-of-account retry instead. The returned vector is always empty.
     */
    private Vector EnableConstraints(AppStatement conn,String tname) {
        tname = tname.toUpperCase();
        Vector arrays = new Vector();
        ResultSet rs = null;        
                                   
        String sql = "select constraint_name from user_constraints where "+
                     "table_name = '" + tname + "'";
          
        try {
            Statement stmt = conn.databaseConnection.createStatement();  
            rs = stmt.executeQuery(sql);           
            String cname = "";
            while (rs.next()) {
                cname = rs.getString(1); 
                String statement = "ALTER TABLE " + tname + 
                                   " ENABLE CONSTRAINT " + cname;
                if( !this.runstatement(conn,statement,true) ) {
                    failedStatements.addElement(statement);
                }
            }
            arrays.trimToSize();  
            rs.close();   
            stmt.close();          
        } catch (Exception e) {
            AppDBLog.writeLog(e);
        }                            
                      
        return arrays;
    }       
    
    /**
     * Runs each queued statement once, logging any that fail, then clears the list so the next
     * account starts with an empty queue.
     */
    private void EnableFailedConstraints(AppStatement conn) {
        try {
            Enumeration enumFcon = failedStatements.elements();
            while (enumFcon.hasMoreElements()) {
                this.runstatement(conn,(String)enumFcon.nextElement());
            }
        }  
        catch (Exception e) {
            AppDBLog.writeLog(e);
        } 
        failedStatements.removeAllElements();
    }   
}
