package com.hp.ifc.install.database;

import com.hp.ifc.install.common.AppDBLog;
import com.hp.ifc.install.common.FieldToLargeException;
import com.hp.ifc.rep.AppDictionary;

import java.awt.Component;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

//Inherites the database functions:
public abstract class AppDatabaseLib
{


    private boolean statementsAllreadyLoaded             = false;
    private boolean console                              = false;
    private boolean dbaLogedIn                           = false;
    /**
     * Static, so the make-new-user choice is shared by every instance of this class and any
     * subclass in the program.
     */
    private static boolean makenewuser                   = false;
    private boolean useDataUserForRepoUser               = false;
    private String databaseaccountid                     = null;
    /**
     * Static and also pushed to the static AppStatement flag, so internal use mode applies program
     * wide, not per database.
     */
    private static boolean internaluse                   = false;
    private boolean enlargedatabase                      = false;
    private AppTablespace dataTablespace                 = new AppTablespace();
    private AppTablespace dataIndexTablespace            = new AppTablespace();
    private AppTablespace dataTempTablespace             = new AppTablespace();
    private AppTablespace repoTablespace                 = new AppTablespace();
    private AppTablespace repoIndexTablespace            = new AppTablespace();
    private AppTablespace repoTempTablespace             = new AppTablespace();
    private String enlargedatafile                       = null;
    private String enlargerepofile                       = null;
    /**
     * Data and repository statements are replaced by setDatabaseType; almost every method below
     * dereferences them and fails with a NullPointerException if the type was never set.
     */
    public  AppStatement dataStatements                  = null;
    public  AppStatement repoStatements                  = null;
    public  String dbaaccount                            = null;
    public  String orgaccount                            = null;
    public  Thread aLoadDataScriptThread                 = null;
    public  Thread aLoadRepoScriptThread                 = null;
    public  Thread aUpgradeThread                        = null;
    public  Thread aModuleLoaderThread                   = null;
    /**
     * Version files are recognised by this prefix plus the ".rsd" (repository) or ".dsd" (data)
     * ending.
     */
    public static String versionfilestart                = "4.5.0";
    public static String versionfilerepoend              = ".rsd";
    public static String versionfiledataend              = ".dsd";
    /**
     * Kinds of load file: 1 means a script file, 2 means a binary object file.
     */
    public static int scriptfile                         = 1;
    public static int binaryfile                         = 2;
    public static AppScriptFileFilter scriptFilter       = new AppScriptFileFilter();
    public static AppDataFileFilter binaryDataFilter     = new AppDataFileFilter();
    public static AppRepoFileFilter binaryRepoFilter     = new AppRepoFileFilter();
    public AppDatabaseWizard.LoadProgressPage rLoadPage                    = null;
    public AppDatabaseWizard.CreateDatabasePage rCreatePage                = null;
    public AppDatabaseWizard.LoadScriptPage rScriptLoadPage                = null;
    /**
     * Public counter left for callers to maintain; nothing in this class reads or updates it.
     */
    public int total                                     = 0;


    public void saveRepoScript()
    {
        // Both script and binary save and load calls only forward to the matching statement set,
        // so the filenames and file path must be set on it first.
        repoStatements.saveScript();
    }
    public void saveDataScript()
    {
        dataStatements.saveScript();
    }

    //Load the binary object files and when loaded execute them:
    public void loadDataBin()
    {
        // Defaults to no default admin and bulk data on.
        loadDataBin(false, true);
    }

    //Load the binary object files and when loaded execute them:
    public void loadDataBin(boolean defaultAdmin, boolean bulkData)
    {
        dataStatements.loadBinFile(defaultAdmin, bulkData);
    }

    //Load the binary object files and when loaded execute them:
    public void loadRepoBin()
    {
        loadRepoBin(false, true);
    }

    //Load the binary object files and when loaded execute them:
    public void loadRepoBin(boolean defaultAdmin, boolean bulkData)
    {
        repoStatements.loadBinFile(defaultAdmin, bulkData);
    }

    //Save the binary object files:
    public void saveDataBin()
    {
        dataStatements.saveBinFile();
    }

    //Save the binary object files:
    public void saveRepoBin()
    {
        repoStatements.saveBinFile();
    }

    //Reset the parameters:
    public void resetStatements()
    {
        // Clears both statement lists and both error flags, so getErrorsHappend returns false
        // until a new run reports an error.
        dataStatements.clearStatements();
        repoStatements.clearStatements();
        dataStatements.errorshappend = false;
        repoStatements.errorshappend = false;
    }

    public void loadDataScript()
    {
        // The script loads on a daemon thread, so the call returns at once and the JVM may exit
        // while loading is still running; join aLoadDataScriptThread to wait for it.
        AppScriptLoader loader  = new AppScriptLoader(dataStatements);
        aLoadDataScriptThread   = new Thread(loader);
        aLoadDataScriptThread.setDaemon(true);
        aLoadDataScriptThread.start();
    }

    public void loadRepoScript()
    {
        // Same as loadDataScript but for the repository statements; the thread handle is kept in
        // aLoadRepoScriptThread. It moves the script-load page on once both scripts are read.
        AppScriptLoader loader  = new AppScriptLoader(repoStatements, rScriptLoadPage, aLoadDataScriptThread);
        aLoadRepoScriptThread   = new Thread(loader);
        aLoadRepoScriptThread.setDaemon(true);
        aLoadRepoScriptThread.start();
    }

    //Set the repository file for expand the tablespace:
    public void setEnlargeRepoFile(String repofile)
    {
        enlargerepofile = repofile;
    }

    //Set the data file to expand the tablespace:
    public void setEnlargeDataFile(String datafile)
    {
        enlargedatafile = datafile;
    }

    //Return the repository file:
    public String getEnlargeRepoFile()
    {
        return enlargerepofile;
    }

    //Return the data file:
    public String getEnlargeDataFile()
    {
        return enlargedatafile;
    }

    //Return weather a new user must be made
    public static boolean getMakeNewUser()
    {
        return makenewuser;
    }

    //Return wheather you are enlarging databases
    public boolean getEnlargeDatabase()
    {
        return enlargedatabase;
    }

    //Set wheather you are enlarging databases
    public void setEnlargeDatabase(boolean enlargedatabase)
    {
        this.enlargedatabase = enlargedatabase;
    }

    //Returns the database account id
    public String getDatabaseAccountId()
    {
        return databaseaccountid;
    }

    //Return the statements allready loaded:
    public boolean getStatementsAllreadyLoaded()
    {
        return statementsAllreadyLoaded;
    }

    //Return the data objects tablespace:
    public AppTablespace getDataTablespace()
    {
        return dataTablespace;
    }

    //Return the data index objects tablespace:
    public AppTablespace getDataIndexTablespace()
    {
        return dataIndexTablespace;
    }

    //Return the data temporary tablespace:
    public AppTablespace getDataTempTablespace()
    {
        return dataTempTablespace;
    }

    //Return the repository objects tablespace:
    public AppTablespace getRepoTablespace()
    {
        return repoTablespace;
    }

    //Return the repository index tablespace:
    public AppTablespace getRepoIndexTablespace()
    {
        return repoIndexTablespace;
    }

    //Return the repository temporary tablespace:
    public AppTablespace getRepoTempTablespace()
    {
        return repoTempTablespace;
    }

    //Set the dba password:
    public void setDBAPassword(String dbapassword)
    {
        // The DBA credentials go to both statement sets because either one may need DBA work.
        dataStatements.setDBAPassword(dbapassword);
        repoStatements.setDBAPassword(dbapassword);
    }

    //Set the data username:
    public void setDataUsername(String username) throws FieldToLargeException
    {
            dataStatements.setUsername(username);
    }

    //Set the data password:
    public void setDataPassword(String dbpassword) throws FieldToLargeException
    {
            dataStatements.setPassword(dbpassword);
    }

    //Set the data server:
    public void setDataServer(String databaseServer)
    {
        dataStatements.setServer(databaseServer);
    }

    //Set the data port:
    public void setDataPort(String databasePort)
    {
        dataStatements.setPort(databasePort);
    }


    //Set the data instance:
    public void setDataInstance(String instance)
    {
        dataStatements.setInstance(instance);
    }

    //Set the repository username:
    public void setRepoUsername(String username) throws FieldToLargeException
    {
            repoStatements.setUsername(username);
    }

    //Set the repository password:
    public void setRepoPassword(String dbpassword) throws FieldToLargeException
    {
            repoStatements.setPassword(dbpassword);
    }

    //Set the repository server:
    public void setRepoServer(String databaseServer)
    {
        repoStatements.setServer(databaseServer);
    }

    //Set the repository port:
    public void setRepoPort(String databasePort)
    {
        repoStatements.setPort(databasePort);
    }


    //Set the repository instance:
    public void setRepoInstance(String instance)
    {
        repoStatements.setInstance(instance);
    }

    //Return the data username:
    public String getDataUsername()
    {
        return dataStatements.getUsername();
    }

    //Return the data password:
    public String getDataPassword()
    {
        return dataStatements.getPassword();
    }

    //Return the data server:
    public String getDataServer()
    {
        return dataStatements.getServer();
    }

    //Return the data port:
    public String getDataPort()
    {
        return dataStatements.getPort();
    }

    //Return the data instance:
    public String getDataInstance()
    {
        return dataStatements.getInstance();
    }


    //Return the repository username:
    public String getRepoUsername()
    {
        return repoStatements.getUsername();
    }

    //Return the repository password:
    public String getRepoPassword()
    {
        return repoStatements.getPassword();
    }

    //Return the repository server:
    public String getRepoServer()
    {
        return repoStatements.getServer();
    }

    //Return the repository port:
    public String getRepoPort()
    {
        return repoStatements.getPort();
    }

    //Return the repository instance:
    public String getRepoInstance()
    {
        return repoStatements.getInstance();
    }

    public AppStatement getRepoStatement()
    {
        return repoStatements;
    }

    public AppStatement getDataStatement()
    {
        return dataStatements;
    }


    //Set the extents:
    public void setExtends(AppExtends appextends)
    {

        // Logs each extent value before it is applied, so the log shows what storage values the
        // objects were created with.
        AppDBLog.writeLog("Initial Extends:"+appextends.initextent);
        AppDBLog.writeLog("Next Extends:"+appextends.nextextent);
        AppDBLog.writeLog("Max Extends:"+appextends.maxextent);
        AppDBLog.writeLog("Min Extends:"+appextends.minextent);
        AppDBLog.writeLog("Pct Increase:"+appextends.pctincrease);



        // Both statement sets get the same extents object; getExtends reads back only the data
        // copy.
        dataStatements.setExtends(appextends);
        repoStatements.setExtends(appextends);
    }

    //Get the extents:
    public AppExtends getExtends()
    {
        // Returns the data set's extents, which match the repository's only if they were set
        // through setExtends.
        return dataStatements.getExtends();
    }

    //Set the unicode:
    public void setUseUnicode(boolean unicode)
    {
        dataStatements.setUseUnicode(unicode);
        repoStatements.setUseUnicode(unicode);
    }

    //Check weather the dba is loged in
    public boolean getDBALogedin()
    {
        return dbaLogedIn;
    }

    //Set weather the dba is loged in
    public void setDBALogedin(boolean log)
    {
        dbaLogedIn = log;
    }

    //Set whether debug statements are written:
    public void setWriteDebugStatements(boolean debugStatements)
    {
        dataStatements.setWriteDebugStatements(debugStatements);
        repoStatements.setWriteDebugStatements(debugStatements);
    }

    //Set the statements already loaded.
    public void setStatementsAlreadyLoaded(boolean statementsLoaded)
    {
        statementsAllreadyLoaded = statementsLoaded;
    }

    //Get the statements already loaded.
    public boolean getStatementsAlreadyLoaded()
    {
        return statementsAllreadyLoaded;
    }

    //Set the console modus:
    public void setConsole(boolean consol)
    {
        // The flag is kept here and also pushed to both statement sets, so getConsole agrees with
        // what the statements do.
        console = consol;
        dataStatements.setConsole(consol);
        repoStatements.setConsole(consol);
    }

    //Set the internal use modus:
    public void setInternalUse(boolean insert_internaluse)
    {
        // Stored in a static field and passed to the static AppStatement setter, so it affects
        // every instance.
        internaluse = insert_internaluse;
        AppStatement.setInternalUse(internaluse);
        AppStatement.setInternalUse(internaluse);
    }

    //Return the programs modus :
    public boolean getConsole()
    {
        return console;
    }

    //Set the display on the dba wizard so you can view what is happening with the database:
    public void setOutput(java.awt.Component[] comp)
    {
        dataStatements.setControl(comp);
        repoStatements.setControl(comp);
    }

    //Return the current version:
    public String getCurrentVersion()
    {
            // Version information is read from the repository statements only.
            return repoStatements.getCurrentVersion();
    }

    //Return the version of the given module:
        public String getModuleVersion(String module)
        {
            return repoStatements.getModuleVersion(module);
        }

    //Set demo data chosen:
    public void setDemoDataChosen(boolean demo)
    {
        dataStatements.setDemoDatabaseChosen(demo);
        repoStatements.setDemoDatabaseChosen(demo);
    }

    //Return whether demo data is chosen.
    public boolean getDemoDataChosen()
    {
        // Reads only the data set; it matches the repository set only when changed through
        // setDemoDataChosen.
        return dataStatements.getDemoDatabaseChosen();
    }

    //Set the dba user:
    public void setDBAUsername(String dbausername)
    {
        dataStatements.setDBAUsername(dbausername);
        repoStatements.setDBAUsername(dbausername);
    }

    //Return the database and server:
    public String getDatabaseServer()
    {
        // Gives "server:port" when the instance is empty, otherwise "server:port:instance"; for
        // example server db1, port 1521 and instance X gives "db1:1521:X". A null instance takes
        // the second branch.
        if("".equals(repoStatements.getInstance()))
            return repoStatements.getServer()+":"+repoStatements.getPort();
        else
            return repoStatements.getServer()+":"+repoStatements.getPort()+":"+repoStatements.getInstance();
    }

    //Return the database type name:
    public String getDatabaseTypeName()
    {
        return repoStatements.getDatabaseTypeName();
    }

    //Set the data objects tablespace:
    public void setDataTablespace(String name,String datafile,String size,String extend)
    {
        AppDBLog.writeLog("Data Tablespace:"+name);
        // Fields are assigned one by one on the object the getter returns, so callers holding that
        // reference see the new values.
        dataTablespace.name = name;
        dataTablespace.datafile = datafile;
        dataTablespace.size = size;
        dataTablespace.extend = extend;
    }

    //Set the data index objects tablespace:
    public void setDataIndexTablespace(String name,String datafile,String size,String extend)
    {
        AppDBLog.writeLog("Data Index Tablespace:"+name);
        dataIndexTablespace.name = name;
        dataIndexTablespace.datafile = datafile;
        dataIndexTablespace.size = size;
        dataIndexTablespace.extend = extend;
    }

    //Set the data temporary tablespace:
    public void setDataTempTablespace(String name,String datafile,String size,String extend)
    {
        AppDBLog.writeLog("Data Temp Tablespace:"+name);
        dataTempTablespace.name = name;
        dataTempTablespace.datafile = datafile;
        dataTempTablespace.size = size;
        dataTempTablespace.extend = extend;
    }

    //Set the repository objects tablespace:
    public void setRepoTablespace(String name,String datafile,String size,String extend)
    {
        AppDBLog.writeLog("Repo Tablespace:"+name);
        repoTablespace.name = name;
        repoTablespace.datafile = datafile;
        repoTablespace.size = size;
        repoTablespace.extend = extend;
    }

    //Set the repository index objects tablespace:
    public void setRepoIndexTablespace(String name,String datafile,String size,String extend)
    {
        AppDBLog.writeLog("Repo Index Tablespace:"+name);
        repoIndexTablespace.name = name;
        repoIndexTablespace.datafile = datafile;
        repoIndexTablespace.size = size;
        repoIndexTablespace.extend = extend;
    }

    //Set the repository temporary objects tablespace:
    public void setRepoTempTablespace(String name,String datafile,String size,String extend)
    {
        AppDBLog.writeLog("Repo Temp Tablespace:"+name);
        repoTempTablespace.name = name;
        repoTempTablespace.datafile = datafile;
        repoTempTablespace.size = size;
        repoTempTablespace.extend = extend;
    }

    //Check if the tablespace exists
    public boolean checkTablespaceExistance(String tablespace)
    {
        return repoStatements.checkTablespaceExistance(tablespace);
    }

    //Set whether a new user must be made
    public void setMakeNewUser(boolean make)
    {
        makenewuser = make;
    }

    //Set the cascade deletion:
    public void setUseDeleteCascadeConstraints(boolean cascadeDelete)
    {
        dataStatements.setUseDeleteCascadeConstraints(cascadeDelete);
        repoStatements.setUseDeleteCascadeConstraints(cascadeDelete);
    }

    //Get the delete cascading
    public boolean getUseDeleteCascadeConstraints()
    {
        // Reads the data set only; both sets agree only when set through the setter above.
        return dataStatements.getUseDeleteCascadeConstraints();
    }


    //Set the script filename:
    public void setDataScriptfilename(String filename)
    {
        dataStatements.setScriptFilename(filename);
    }

    //Set the script filename:
    public void setRepoScriptfilename(String filename)
    {
        repoStatements.setScriptFilename(filename);
    }

    //Set the binary filename:
    public void setDataBinaryfilename(String filename)
    {
        dataStatements.setBinaryFilename(filename);
    }

    //Set the binary filename:
    public void setRepoBinaryfilename(String filename)
    {
        repoStatements.setBinaryFilename(filename);
    }

    //Set the display filename:
    public void setRepoDisplayfilename(String filename)
    {
        repoStatements.setDisplayFilename(filename);
    }

    //Set the display filename:
    public void setDataDisplayfilename(String filename)
    {
        dataStatements.setDisplayFilename(filename);
    }


    //Set the database account for both statements:
    public void setDatabaseAccount(String account)
    {
        // The account id is kept here so getDatabaseAccountId can return it, and both statement
        // sets get the same id.
        databaseaccountid = account;
        dataStatements.setDatabaseAccount(databaseaccountid);
        repoStatements.setDatabaseAccount(databaseaccountid);
    }

    //If true also the data statements are used to create
    //the repoistory statements.
    public void setUseDataUserForRepoUser(boolean yes)
    {
        useDataUserForRepoUser = yes;
    }

    //Return true if data statements are used to make the
    //repository
    public boolean getUseDataUserForRepoUser()
    {
        return useDataUserForRepoUser;
    }

    public void setFilePath(String path)
    {
        dataStatements.setFilePath(path);
        repoStatements.setFilePath(path);
    }

    public String getFilePath() throws Exception
    {
        return dataStatements.getFilePath();
    }

    public void getDatabaseVersion()
    {
        // Uses the repository DBA connection, so it must already be open; a null connection throws
        // a NullPointerException, which the SQLException handler does not catch.
        getDatabaseVersion(repoStatements.dbaConnection);
    }

    public void getDatabaseVersion(Connection Connection)
    {

        // The values stay null when reading the metadata fails, and the Oracle check below then
        // throws a NullPointerException on databaseVersion.
        String databaseName = null;
        String databaseVersion  = null;
        String jdbcDriverName = null;
        String jdbcDriverVersion = null;

        try
        {
            //Get the database meta data:
            DatabaseMetaData metad = Connection.getMetaData();

            //Set the name and the version:
            databaseName              = metad.getDatabaseProductName();
            databaseVersion           = metad.getDatabaseProductVersion();
            jdbcDriverName            = metad.getDriverName();
            jdbcDriverVersion         = metad.getDriverVersion();

            //Log it:
            AppDBLog.writeLog("Database name:"+databaseName);
            AppDBLog.writeLog("Database version:"+databaseVersion);
            AppDBLog.writeLog("JDBC drivername:"+jdbcDriverName);
            AppDBLog.writeLog("JDBC driverversion:"+jdbcDriverVersion);
        }
        catch (SQLException ex)
        {
            //Catch errors:
            AppDBLog.writeLog(ex);

        }

        //if the database type is Oracle (1) then check the version
        if(getDatabaseType() == 1)
        {
            //Only versions 8 and 9 use delete cascade constraints:
            if((databaseVersion.startsWith("8."))  ||
               (databaseVersion.startsWith("9.")))
                       setUseDeleteCascadeConstraints(true);
            else
                    setUseDeleteCascadeConstraints(false);
        }
        else
        {
             // Every other database type always uses cascade constraints.
             setUseDeleteCascadeConstraints(true);
        }

    }


    public void setDataAccountInformation(String username,String password)  throws FieldToLargeException
    {
        // Username is set before the password; if the username throws FieldToLargeException, the
        // password is left unchanged.
        dataStatements.setUsername(username);
        dataStatements.setPassword(password);
    }

    public void setRepoAccountInformation(String username,String password)  throws FieldToLargeException
    {
        repoStatements.setUsername(username);
        repoStatements.setPassword(password);
    }

    public String[] getNormalTablespaces()
    {
        // The tablespace lists come from the data connection only.
        return dataStatements.getNormalTablespaces();
    }

    public String[] getTemporaryTablespaces()
    {
        return dataStatements.getTemporaryTablespaces();
    }

    public void setBeginTime()
    {
        dataStatements.setBeginTime();
        repoStatements.setBeginTime();
    }

    //getters and setters for the statements vectors
    private AppStatement getDataStatementsVector()
    {
        // The casts do nothing, since the fields are already declared as AppStatement.
        return (AppStatement) dataStatements;
    }
    private AppStatement getRepoStatementsVector()
    {
        return (AppStatement) repoStatements;
    }
    private void setDataStatementsVector(AppStatement statements)
    {
        dataStatements = statements;
    }
    private void setRepoStatementsVector(AppStatement statements)
    {
        repoStatements = statements;
    }

    public void setDirectToDisk(boolean directtodisk)
    {
        dataStatements.setDirectToDisk(directtodisk);
        repoStatements.setDirectToDisk(directtodisk);
    }

    /**
     * Get a text for the given labelID.
     * @param labelID - the dictionary labelID
     * @return The text for the labelID
     */
    public final String getLabelText(long labelID)
    {
        // Label texts come from the shared AppDictionary singleton; a single insert is wrapped in
        // a one-element array.
        return AppDictionary.getInstance().getLabelText(labelID);
    }

    /**
     * Get a text for the given labelID.
     * @param labelID - the dictionary labelID
     * @param inserts - a single insert
     * @return The text for the labelID
     */
    public final String getLabelText(long labelID, String inserts)
    {
        return AppDictionary.getInstance().getLabelText(labelID, new String[]{inserts});
    }

    /**
     * Get a text for the given labelID.
     * @param labelID - the dictionary labelID
     * @param inserts - the inserts
     * @return The text for the labelID
     */
    public final String getLabelText(long labelID, String[] inserts)
    {
        return AppDictionary.getInstance().getLabelText(labelID, inserts);
    }

    /**
     * Set the type of the database.
     * *MUST* be set before anything is done, as the statement types change.
     * @param dbType The database type to set.
     * @throws UnsupportedDatabaseTypeException
     */
    public void setDatabaseType(int dbType) throws UnsupportedDatabaseTypeException
    {
        // Each set is replaced only when missing or of a different type, so calling again with the
        // same type keeps the loaded statements and settings. A new type throws away all earlier
        // settings, so it must be set before any other setter.
        if (repoStatements == null || repoStatements.getDatabaseType() != dbType)
        {
            repoStatements = AppStatement.newStatementWithType(dbType);
        }
        if (dataStatements == null || dataStatements.getDatabaseType() != dbType)
        {
            dataStatements = AppStatement.newStatementWithType(dbType);
        }
    }

    /**
     * Return the type of this database if it has been defined
     * @return The database type.
     */
    public int getDatabaseType()
    {
        // Reads the data set's type, so it throws a NullPointerException until setDatabaseType has
        // run.
        return dataStatements.getDatabaseType();
    }

    /**
     * Get the component array that is used to display output.
     * @return The java.awt.Component array used to display output.
     */
    public java.awt.Component[] getOutput()
    {
        return dataStatements.getControls();
    }

	public boolean getErrorsHappend()
	{
		// True when either statement set reported an error since the flags were last cleared.
		return (dataStatements.errorshappend || repoStatements.errorshappend);
	}

	public void setErrorsHappend(boolean errorshappend)
	{
		dataStatements.errorshappend = errorshappend;
		repoStatements.errorshappend = errorshappend;
	}

    public static final String REVISION = "$Revision: 6 $";
}
