/*
 * Installs two database schemas, a data store and a repository, each driven by its own
 * AppStatement held in dataStatements and repoStatements. Callers set up accounts and open admin
 * or ordinary connections. They then start daemon worker threads that load statement bin files,
 * build tables, constraints and foreign keys in both schemas, upgrade databases or load modules.
 * Progress goes to wizard displays unless console mode is on. The data side always uses connection
 * store 11 and the repository store 1. Admin connections need a temporary DBA account, which is
 * removed again and the previous default account restored.
 */
package com.hp.ifc.install.database;

import com.hp.ifc.install.common.AppDBLog;
import com.hp.ifc.install.common.AppMessage;
import com.hp.ifc.install.common.AppUtil;
import com.hp.ifc.rep.AppConnectionInfo;
import com.hp.ifc.util.AppCompilerDirectives;
import com.hp.ifc.util.AppDebug;

import java.awt.Component;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class AppDatabase extends AppDatabaseLib {

    /**
     * Set only through setUseVarchar4KToClob and read through isUseVarchar4KToClobType; false
     * until set.
     */
    private boolean useVarchar4KToClobType;
    /**
     * Set only through setUseLongToClob and read through isUseLongToClobType; false until set.
     */
    private boolean useLongToClobType;

    ///////////////////////////////////////////////////////////////////////////
    // loadDatabaseThread
    //
    public Thread aLoadDatabaseThread = new Thread("Load database thread") {
        @Override
        public void run() {
            // Data statements are loaded and written to their bin file first, so the shared object
            // total starts as the data count alone; the repository count is added below only for
            // database type 0.
            dataStatements.loadDatabase();
            dataStatements.saveBinFile();
            AppStatement.setTotalObjects(dataStatements.getStatements().size());

            // update repository statement progress display
            if (!getConsole()) {
                // The total is copied from the data display's text field instead of being
                // recomputed, so the repository display shows the same figure as the data display.
                String total = dataStatements.getDisplay().getTotalObjects().getFieldText();
                repoStatements.getDisplay().getTotalObjects().setFieldText(total);
            }

            // Only database type 0 loads repository statements, e.g. 120 data and 80 repository
            // statements give a total of 200; for any other type, saveBinFile below still runs on
            // whatever repository statements are already held.
            if (dataStatements.getDatabaseType() == 0) {
                repoStatements.loadDatabase();
                AppStatement.setTotalObjects(dataStatements.getStatements().size() + repoStatements.getStatements().size());
            }
            repoStatements.saveBinFile();

            if (!getConsole()) {
                // Success is judged by comparing each display's error count text with "0": both
                // "0" passes true to setNext, and any other text on either display passes false.
                // In console mode this check is skipped and no page is updated.
                if (dataStatements.getDisplay().getErrorCount().getFieldText().equals("0") && repoStatements.getDisplay().getErrorCount().getFieldText().equals("0")) {
                    AppDBLog.writeLog(getLabelText(281479945977995L));
                    dataStatements.getDisplay().getCurrentAction().setFieldText(getLabelText(281479946502283L));
                    repoStatements.getDisplay().getCurrentAction().setFieldText(getLabelText(281479946502283L));
                    rLoadPage.setNext(true);
                } else {
                    AppDBLog.writeLog(getLabelText(281479945977998L));
                    dataStatements.getDisplay().getCurrentAction().setFieldText(getLabelText(281479946502283L));
                    repoStatements.getDisplay().getCurrentAction().setFieldText(getLabelText(281479946502283L));
                    rLoadPage.setNext(false);
                }
            }

        }
    };

    ///////////////////////////////////////////////////////////////////////////
    // makeDatabaseThread
    //
    public Thread aMakeDatabaseThread = new Thread("Make database thread") {
        @Override
        public void run() {
            // Every failure in this run, including a false result from createUsers turned into an
            // Exception, lands in the Throwable catch below, which logs and shows the error and
            // skips all later steps, so no page is advanced.
            try {
                // With getMakeNewUser set, users are created and the admin session torn down
                // before the ordinary accounts are registered; otherwise only a status label
                // changes and the accounts already configured are used.
                if (getMakeNewUser()) {
                    if (!getConsole()) {
                        dataStatements.getDisplay().getCurrentAction().setFieldText(getLabelText(281479183073757L));
                    }
                    if (!getConsole()) {
                        repoStatements.getDisplay().getCurrentAction().setFieldText(getLabelText(281479183073757L));
                    }
                    // create database accounts
                    if (!createUsers()) {
                        throw new Exception("Unable to create the database users.");
                    }

                    if (!getConsole()) {
                        dataStatements.getDisplay().getCurrentAction().setFieldText(getLabelText(281479183073755L));
                    }
                    if (!getConsole()) {
                        repoStatements.getDisplay().getCurrentAction().setFieldText(getLabelText(281479183073755L));
                    }

                    // The DBA connection is closed before the temporary DBA account is deleted,
                    // and both happen before makeAccounts registers the data and repository
                    // accounts.
                    closeDBAConnection();
                    deleteDBAAccount();
                    // make all accounts
                    makeAccounts();
                } else {
                    if (!getConsole()) {
                        dataStatements.getDisplay().getCurrentAction().setFieldText(getLabelText(281479183073759L));
                    }
                    if (!getConsole()) {
                        repoStatements.getDisplay().getCurrentAction().setFieldText(getLabelText(281479183073759L));
                    }
                }
                if (!getConsole()) {
                    dataStatements.getDisplay().getCurrentAction().setFieldText(getLabelText(281479183073761L));
                }
                if (!getConsole()) {
                    repoStatements.getDisplay().getCurrentAction().setFieldText(getLabelText(281479183073761L));
                }

                // Ordinary connections are opened and upgrademode is cleared on both statement
                // objects, so the build does not run in the mode set by upgradeDatabase or
                // upgradeModule; tablespaces are fetched before any object is saved.
                openConnections();
                dataStatements.upgrademode = false;
                repoStatements.upgrademode = false;
                dataStatements.fetchTableTablespace();
                dataStatements.fetchIndexTablespace();
                repoStatements.fetchTableTablespace();
                repoStatements.fetchIndexTablespace();
                // The build runs in three phases, each on data then repository: tables without
                // constraints, then constraints, then foreign keys, so every table in both schemas
                // exists before a foreign key that may point across to the other schema is added.
                setBeginTime();
                dataStatements.saveDatabaseWithoutConstraints();
                repoStatements.saveDatabaseWithoutConstraints();
                dataStatements.saveConstraints();
                repoStatements.saveConstraints();
                dataStatements.saveForeignKeyConstraints();
                repoStatements.saveForeignKeyConstraints();
                // build enlarge database
                if (getEnlargeDatabase()) {
                    // The enlarge files replace the binary filenames, their statements are loaded
                    // with the (false, false) variants, and the reference usernames are set
                    // crosswise again.
                    setRepoBinaryfilename(getEnlargeRepoFile());
                    setDataBinaryfilename(getEnlargeDataFile());

                    // Load bins
                    AppDBLog.writeLog("Loading Enlarge Repository file: " + getEnlargeRepoFile());
                    AppDBLog.writeLog("Loading Enlarge Datastore file: " + getEnlargeDataFile());

                    loadRepoBin(false, false);
                    loadDataBin(false, false);

                    dataStatements.setReferenceUsername(getRepoUsername());
                    repoStatements.setReferenceUsername(getDataUsername());

                    // The total is recomputed from the newly loaded statements, e.g. 40 data and
                    // 25 repository statements give 65, which becomes both progress maximums and
                    // the objects-to-load text while the loaded counters restart at "0".
                    AppStatement.setTotalObjects(dataStatements.getStatements().size() + repoStatements.getStatements().size());
                    total = AppStatement.getTotalObjects();

                    // Reset progress display
                    if (!getConsole()) {
                        dataStatements.getDisplay().getTotalObjects().setFieldText("0");
                        repoStatements.getDisplay().getTotalObjects().setFieldText("0");
                        dataStatements.getDisplay().getTotalObjectstoLoad().setFieldText("" + total);
                        repoStatements.getDisplay().getTotalObjectstoLoad().setFieldText("" + total);
                        dataStatements.getDisplay().getProgress().reset();
                        dataStatements.getDisplay().getProgress().setMaximum(total);
                        repoStatements.getDisplay().getProgress().reset();
                        repoStatements.getDisplay().getProgress().setMaximum(total);
                    }

                    // build database
                    AppDBLog.writeLog("Running enlarge scripts.");
                    // The enlarge scripts keep the order of the base build, so foreign keys
                    // across the two schemas find their targets.
                    dataStatements.saveDatabaseWithoutConstraints();
                    repoStatements.saveDatabaseWithoutConstraints();
                    dataStatements.saveConstraints();
                    repoStatements.saveConstraints();
                    dataStatements.saveForeignKeyConstraints();
                    repoStatements.saveForeignKeyConstraints();
                }

                // close database connections
                closeConnections();
                // Progress bars are set to the total after the connections close, so they show
                // complete even when statements failed; the error counts below decide the message.
                if (!getConsole()) {
                    dataStatements.getDisplay().getProgress().setValue(total);
                    repoStatements.getDisplay().getProgress().setValue(total);

                    updateDisplay();
                }

                if (!getConsole()) {
                    // Both outcomes advance the wizard with setNext(); the only differences are
                    // the log text and an error dialog when either display's error count is not
                    // "0".
                    if (dataStatements.getDisplay().getErrorCount().getFieldText().equals("0") && repoStatements.getDisplay().getErrorCount().getFieldText().equals("0")) {
                        AppDBLog.writeLog("Finished creating database objects.");
                        dataStatements.getDisplay().getCurrentAction().setFieldText(getLabelText(281484271026931L));
                        repoStatements.getDisplay().getCurrentAction().setFieldText(getLabelText(281484271026931L));
                        rCreatePage.setNext();
                    } else {
                        AppDBLog.writeLog("Finished creating database objects with errors !");
                        dataStatements.getDisplay().getCurrentAction().setFieldText(getLabelText(281484271026931L));
                        repoStatements.getDisplay().getCurrentAction().setFieldText(getLabelText(281484271026931L));
                        AppMessage.showError(getLabelText(281484271026933L));
                        rCreatePage.setNext();
                    }
                }
            } catch (Throwable e) {
                AppDBLog.writeLog(e);
                AppMessage.showError(e);
            }
        }
    };
    public static final String REVISION = "$Revision: 40 $";
    /**
     * Set by upgradeModule to the thread running the module upgrade; null until then.
     */
    private Thread aModuleUpgradeThread = null;

    /**
     * Reports the flag stored by setUseVarchar4KToClob, whose debug line describes it as
     * converting 4000-character strings to CLOB.
     */
    public boolean isUseVarchar4KToClobType() {
        return useVarchar4KToClobType;
    }

    public boolean isUseLongToClobType() {
        return useLongToClobType;
    }

    ///////////////////////////////////////////////////////////////////////////
    // AppDatabase constructor
    //
    public AppDatabase() {
        // Creates untyped statement objects, data on connection store 11 and repository on store
        // 1, the same stores fetchCurrentDatabaseAccounts reads back through
        // AppConnectionInfo.get.
        dataStatements = new AppStatement();
        dataStatements.setConStore(11);
        repoStatements = new AppStatement();
        repoStatements.setConStore(1);
    }

    ///////////////////////////////////////////////////////////////////////////
    // AppDatabase constructor
    //
    // Given a database type
    //
    public AppDatabase(int databasetype) throws UnsupportedDatabaseTypeException {

        // Only a statement object that is still null after superclass construction is created
        // here, so one already set keeps its type; any new objects both use databasetype.
        if (repoStatements == null) {
            // Create Repository statements class based on the database type
            repoStatements = AppStatement.newStatementWithType(databasetype);
            repoStatements.setConStore(1);
        }

        if (dataStatements == null) {
            // Create data statements class based on the database type
            dataStatements = AppStatement.newStatementWithType(databasetype);
            dataStatements.setConStore(11);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // createUsers - Create data and repository users
    //
    public boolean createUsers() {
        // Short-circuit chain: the data user is created first, and the repository user only if
        // that succeeded and the repository has its own user. E.g. a failed data create returns
        // false without touching the repository; a successful one with getUseDataUserForRepoUser
        // true returns true after a single create.
        boolean ok = true;

        ok = ok && dataStatements.createUser(getDataTablespace(), getDataIndexTablespace(), getDataTempTablespace());
        if (!getUseDataUserForRepoUser() && ok) {
            ok = ok && repoStatements.createUser(getRepoTablespace(), getRepoIndexTablespace(), getRepoTempTablespace());
        }

        return ok;

    }                       // createUsers

    ///////////////////////////////////////////////////////////////////////////
    // loadDatabases - Load Databases
    //
    public void loadDatabases() {

        // Create a thread to do the work
        aLoadDatabaseThread = new AppDatabaseLoader(this);
        // The worker is an AppDatabaseLoader that replaces the thread held in the field; as a
        // daemon it does not keep the JVM alive, and this method returns at once without waiting
        // for it.
        aLoadDatabaseThread.setDaemon(true);
        aLoadDatabaseThread.start();

    }                       // loadDatabases

    ///////////////////////////////////////////////////////////////////////////
    // upgradeDatabase - Upgrade Database
    //
    public void upgradeDatabase(String upgradefile, AppDatabaseWizard.UpgradeDBPage rUpgradePage, Component output[]) {

        // upgrademode is set on both statement objects before the worker starts, so the upgrade
        // thread sees it from its first statement; a null output keeps the outputs already set.
        // The catch covers only setup and start, not failures inside the running thread.
        try {
            dataStatements.upgrademode = true;
            repoStatements.upgrademode = true;
            if (output != null) {
                setOutput(output);
            }

            AppUpgradeDatabase aUpgrade = new AppUpgradeDatabase(this, upgradefile, rUpgradePage);
            aUpgradeThread = new Thread(aUpgrade);
            aUpgradeThread.setDaemon(true);
            aUpgradeThread.start();
        } catch (Throwable t) {
            // shouldn't get here
            AppDBLog.writeLog("Error upgrading the Database !", t);
            AppMessage.showError(t);
        }

    }                       // upgradeDatabase

    ///////////////////////////////////////////////////////////////////////////
    // upgradeModule - Upgrade Module
    //
    public void upgradeModule(String upgradefile, AppDatabaseWizard.UpgradeModulePage rUpgradePage, Component output[]) {

        // Same sequence as upgradeDatabase, but the worker is an AppModuleUpgradeDatabase and its
        // thread is kept in aModuleUpgradeThread.
        try {
            dataStatements.upgrademode = true;
            repoStatements.upgrademode = true;
            if (output != null) {
                setOutput(output);
            }
            AppModuleUpgradeDatabase aUpgrade = new AppModuleUpgradeDatabase(this, upgradefile, rUpgradePage);
            aModuleUpgradeThread = new Thread(aUpgrade);
            aModuleUpgradeThread.setDaemon(true);
            aModuleUpgradeThread.start();
        } catch (Throwable t) {
            // shouldn't get here
            AppDBLog.writeLog("Error upgrading the Database !", t);
            AppMessage.showError(t);
        }

    }                       // upgradeModule

    ///////////////////////////////////////////////////////////////////////////
    // loadModules - load modules
    //
    public void loadModules(Vector modules, AppDatabaseWizard.LoadModulesPage rLoadModulesPage, Component output[]) {

        // Unlike the upgrade methods, this leaves upgrademode unchanged; the modules and the page
        // go to an AppModuleLoader that runs on a daemon thread.
        try {
            if (output != null) {
                setOutput(output);
            }
            AppModuleLoader aModuleLoader = new AppModuleLoader(this, modules, rLoadModulesPage);
            aModuleLoaderThread = new Thread(aModuleLoader);
            aModuleLoaderThread.setDaemon(true);
            aModuleLoaderThread.start();
        } catch (Throwable t) {
            // shouldn't get here
            AppDBLog.writeLog("Error loading modules into the Database !", t);
            AppMessage.showError(t);
        }

    }                       // loadModules

    ///////////////////////////////////////////////////////////////////////////
    // makeDatabase - Make Database
    //
    public void makeDatabase(String datafile, String repofile, AppDatabaseWizard.CreateDatabasePage rCreatePage, Component output[]) {

        // In console mode the page and output arguments are ignored.
        if (!getConsole()) {
            this.rCreatePage = rCreatePage;
            setOutput(output);
        }

        // Bins are loaded here on the caller's thread, data before repository, unless statements
        // were already loaded; display filenames follow the bin filenames.
        if (!getStatementsAllreadyLoaded()) {
            setDataBinaryfilename(datafile);
            setRepoBinaryfilename(repofile);
            setDataDisplayfilename(datafile);
            setRepoDisplayfilename(repofile);

            if (!getConsole()) {
                dataStatements.getDisplay().getCurrentAction().setFieldText(getLabelText(281484271026927L));
            }
            AppDBLog.writeLog("Loading Data file: " + datafile);
            loadDataBin(); // Load the data bin !

            if (!getConsole()) {
                dataStatements.getDisplay().getCurrentAction().setFieldText(getLabelText(281484271026929L));
            }
            AppDBLog.writeLog("Loading Repository file: " + repofile);
            loadRepoBin(); // Load the repository bin !
        }

        // References cross over: data statements get the repository username and repository
        // statements the data username. The total is the sum of both lists, e.g. 300 + 150 = 450,
        // which is used as both progress maximums.
        dataStatements.setReferenceUsername(getRepoUsername());
        repoStatements.setReferenceUsername(getDataUsername());
        AppStatement.setTotalObjects(dataStatements.getStatements().size() + repoStatements.getStatements().size());
        total = AppStatement.getTotalObjects();

        if (!getConsole()) {
            dataStatements.getDisplay().getTotalObjectstoLoad().setFieldText("" + total);
            dataStatements.getDisplay().getProgress().setValue(0);
            dataStatements.getDisplay().getProgress().setMaximum(total);
            repoStatements.getDisplay().getProgress().setValue(0);
            repoStatements.getDisplay().getProgress().setMaximum(total);
        }

        // Create a thread to do the work
        aMakeDatabaseThread = new AppDatabaseMaker(this);
        // The build runs in an AppDatabaseMaker daemon thread that starts only after totals and
        // progress are set, so the displays are ready before the first statement runs.
        aMakeDatabaseThread.setDaemon(true);
        aMakeDatabaseThread.start();

    }                       // makeDatabase

    ///////////////////////////////////////////////////////////////////////////
    // updateDisplay - Update wizard displays
    //
    public void updateDisplay() {
        // display progress
        repoStatements.updateDisplay();
        // The repository display is refreshed before the data display.
        dataStatements.updateDisplay();

    }                       // updateDisplay

    ///////////////////////////////////////////////////////////////////////////
    // openDBAConnection - Open database admin connection
    //
    public boolean openDBAConnection() {
        // Each step runs only if all earlier ones succeeded: temporary DBA account, then the data
        // admin connection, then the repository admin connection. Any failure removes the
        // temporary account again; on success the database version is read from the repository
        // admin connection.
        boolean ok = true;

        ok = ok && makeDBAAccount(); // make the DBA Accounts
        ok = ok && dataStatements.openDBAConnection(); // open the DBA connection
        ok = ok && repoStatements.openDBAConnection(); // open the DBA connection
        if (!ok) {
            deleteDBAAccount();
        }

        if (ok) {
            getDatabaseVersion(repoStatements.dbaConnection);
        }
        return ok;
    }                       // openDBAConnection

    /**
     * openConnections - Open 'real' (non-admin) connections
     */
    public boolean openConnections() {
        // The data connection opens before the repository one, and the repository is not tried if
        // the data one fails. Listeners are notified only after both are open and the version has
        // been read, and they run on the calling thread.
        boolean ok = true;

        ok = ok && dataStatements.openConnection(); // open the data connection
        ok = ok && repoStatements.openConnection(); // open the repo connection
        if (ok) {
            getDatabaseVersion(repoStatements.databaseConnection);
            notifyConnOpenedListners();
        }

        return ok;
    }                       // openConnections

    ///////////////////////////////////////////////////////////////////////////
    // closeConnections - Close 'real' (non-admin) connections
    //
    public void closeConnections() {

        // Closes both ordinary connections, data first; admin connections are left to
        // closeDBAConnection.
        dataStatements.closeConnection(); // close the data connection
        repoStatements.closeConnection(); // close the repo connection

    }                       // closeConnections

    ///////////////////////////////////////////////////////////////////////////
    // closeDBAConnection - Close database admin connection
    //
    public void closeDBAConnection() {

        dataStatements.closeDBAConnection(); // close the DBA connection
        repoStatements.closeDBAConnection(); // close the DBA connection

    }                       // closeDBAConnection

    ///////////////////////////////////////////////////////////////////////////
    // testDataConnection - test data connection
    //
    public boolean testDataConnection() {
        return dataStatements.testConnection();

    }                       // testDataConnection

    ///////////////////////////////////////////////////////////////////////////
    // testRepoConnection - test repo connection
    //
    public boolean testRepoConnection() {
        // When the repository reuses the data user there is nothing separate to test, so true is
        // returned without contacting the database.
        if (getUseDataUserForRepoUser()) {
            return true;
        }
        return repoStatements.testConnection();
    }                       // testRepoConnection

    /**
     * checkValidAccounts - check for a valid account and password
     */
    public boolean checkValidAccounts() {
        // ok stays true only when each of the four AppUtil.containsIlligalCharacters calls returns
        // true, checked in the order data username, data password, repository username, repository
        // password; the first false skips the rest.
        boolean ok = true;

        ok = ok && AppUtil.containsIlligalCharacters(dataStatements.getUsername());
        ok = ok && AppUtil.containsIlligalCharacters(dataStatements.getPassword());
        ok = ok && AppUtil.containsIlligalCharacters(repoStatements.getUsername());
        ok = ok && AppUtil.containsIlligalCharacters(repoStatements.getPassword());

        return ok;

    }                       // checkValidAccounts

    /**
     * checkActiveServers - checks if all servers are stil running
     */
    public boolean checkActiveServers() {
        // Only the repository statement object is asked.
        return repoStatements.checkActiveServers();
    }

    /**
     * fetchCurrentDatabaseAccounts - find current database accounts
     */
    public boolean fetchCurrentDatabaseAccounts() {
        // Account info is reloaded and narrowed to getDatabaseAccountId when one is set; store 1
        // then gives the repository connection and store 11 the data connection.
        AppConnectionInfo sdconn = null;
        AppConnectionInfo usrconn = null;

        try {
            AppConnectionInfo.initialize();
            if (this.getDatabaseAccountId() != null) {
                AppConnectionInfo.setCurrentAccount(this.getDatabaseAccountId());
            }

            // Find the repository and data accounts
            usrconn = AppConnectionInfo.get(1);
            sdconn = AppConnectionInfo.get(11);

            // Returns false only when either connection is missing; an exception in the rest of
            // the method is shown in a dialog, and the method still returns true.
            if (sdconn == null || usrconn == null) {
                return false;
            }

            // Both fields are reassigned to objects from newStatementWithType, chosen by each
            // connection's SQL dialect, and then filled field by field from that connection's
            // info.
            dataStatements = AppStatement.newStatementWithType(sdconn.getSQLDialect());
            dataStatements.setUsername(sdconn.getUsername());
            dataStatements.setPassword(sdconn.getPassword());
            dataStatements.setServer(sdconn.getHost());
            dataStatements.setPort(sdconn.getPort());
            dataStatements.setInstance(sdconn.getInstance());
            dataStatements.setProvider(sdconn.getProvider());

            repoStatements = AppStatement.newStatementWithType(usrconn.getSQLDialect());
            repoStatements.setUsername(usrconn.getUsername());
            repoStatements.setPassword(usrconn.getPassword());
            repoStatements.setServer(usrconn.getHost());
            repoStatements.setPort(usrconn.getPort());
            repoStatements.setInstance(usrconn.getInstance());
            repoStatements.setProvider(usrconn.getProvider());

            if (this.getDatabaseAccountId() != null) {
                dataStatements.setDatabaseAccount(this.getDatabaseAccountId());
                repoStatements.setDatabaseAccount(this.getDatabaseAccountId());
            }

            // The store numbers match the constructors: 11 for data, 1 for repository.
            dataStatements.setConStore(11);
            repoStatements.setConStore(1);
        } catch (Exception e) {
            AppMessage.showError(e);
        }
        return true;
    }

    /**
     * makeAccounts - make the accounts for the database
     */
    public boolean makeAccounts() {
        // Server, port, instance, provider and database type all come from the data statement
        // object and serve both accounts; only usernames and passwords differ. The account name is
        // the data user, " on ", then the server, e.g. "sd" and "dbhost" give "sd on dbhost".
        int subtype = dataStatements.getDatabaseType();
        String provider = dataStatements.getProvider();
        String datauser = dataStatements.getUsername();
        String datapass = dataStatements.getPassword();
        String repouser = repoStatements.getUsername();
        String repopass = repoStatements.getPassword();
        String server = dataStatements.getServer();
        String port = dataStatements.getPort();
        String instance = dataStatements.getInstance();
        String accountname = datauser + " on " + server;

        AppDBLog.writeLog("Creating service desk Database Accounts.");

        // Any Throwable from createDBAccount is reported in a dialog and the log and becomes
        // false.
        try {

            // Create database accounts
            AppConnectionInfo.createDBAccount(null, true, accountname, subtype, provider, datauser, datapass, server, port, instance, 6,
                    16, repouser, repopass, server, port, instance, 3,
                    6);
            AppDBLog.writeLog("Finished Creating service desk Database Accounts with name:" + accountname);
            return true;
        } catch (java.lang.Throwable t) {
            AppMessage.showError("Error Creating Database Accounts:" + t.getMessage());
            AppDBLog.writeLog("Error Creating Database Accounts:" + t.getMessage());
            return false;
        }
    }

    /**
     * makeAccounts - make the accounts for the database
     * provides an alternative entry where the connection logic is passed in
     */
    public boolean makeAccounts(String datauser, String datapass, String repouser, String repopass, String server, String port, String instance, String dbType) {
        // dbType picks the settings: "MSSQL" in any case gives subtype 1 with provider SQLOLEDB.1,
        // while null or anything else keeps subtype 0 with MSDAORA.1.
        try {
            int subtype = 0;
            String provider = "MSDAORA.1";
            if ((dbType != null) && dbType.equalsIgnoreCase("MSSQL")) {
                // assume mssql
                subtype = 1;
                provider = "SQLOLEDB.1";
            }

            // A null or empty port becomes "1521" for subtype 0 and "1433" for subtype 1, e.g.
            // dbType "mssql" with port "" gives "1433".
            if ((port == null) || port.equals("")) {
                // default port
                if (subtype == 0) {
                    port = "1521";
                } else {
                    port = "1433";
                }
            }

            // Subtype 0 needs an instance; without one, false is returned before either statement
            // object is changed.
            if (((instance == null) || instance.equals("")) && (subtype == 0)) {
                return false;
            }

            // Both statement objects get the same server, port, instance, provider and type, since
            // the no-argument makeAccounts reads these from the data side only.
            dataStatements.setUsername(datauser);
            dataStatements.setPassword(datapass);
            dataStatements.setServer(server);
            dataStatements.setPort(port);
            dataStatements.setInstance(instance);
            dataStatements.setProvider(provider);
            dataStatements.setDatabaseType(subtype);

            repoStatements.setUsername(repouser);
            repoStatements.setPassword(repopass);
            repoStatements.setServer(server);
            repoStatements.setPort(port);
            repoStatements.setInstance(instance);
            repoStatements.setProvider(provider);
            repoStatements.setDatabaseType(subtype);

            // The result of the no-argument makeAccounts decides the return value; an Exception
            // thrown while setting fields also yields false.
            if (makeAccounts()) {
                return true;
            }
        } catch (Exception ex) {
            return false;
        }
        return (false);
    }

    /**
     * makeDBAAccount - make the DBA accounts for the database
     */
    public boolean makeDBAAccount() {
        // Both sides of the temporary account use the data statement's DBA username and password;
        // the repository's DBA credentials are not read.
        int subtype = dataStatements.getDatabaseType();
        String provider = dataStatements.getProvider();
        String datauser = dataStatements.getDBAUsername();
        String datapass = dataStatements.getDBAPassword();
        String repouser = dataStatements.getDBAUsername();
        String repopass = dataStatements.getDBAPassword();
        String server = dataStatements.getServer();
        String port = dataStatements.getPort();
        String instance = dataStatements.getInstance();
        String accountname = datauser + " on " + server;

        // The current default account is saved in orgaccount before the new account is created, so
        // deleteDBAAccount can restore it; the created account is kept in dbaaccount for that
        // deletion.
        try {

            // Create database accounts
            this.orgaccount = AppConnectionInfo.getCurrentDefault();
            this.dbaaccount =
                AppConnectionInfo.createDBAccount(null, true, accountname, subtype, provider, datauser, datapass, server, port, instance, 1,
                        1, repouser, repopass, server, port, instance, 1,
                        1);
            return true;
        } catch (java.lang.Throwable t) {
            AppMessage.showError("Error Creating DBA Database Account:" + t.getMessage());
            AppDBLog.writeLog("Error Creating DBA Database Account:" + t.getMessage());
            return false;
        }
    }

    /**
     * deleteDBAAccount - delete the DBA account from the database
     */
    public void deleteDBAAccount() {
        // The temporary account is deleted and the saved default restored only when one exists.
        // dbaaccount is cleared only after deletion succeeds, so if deleteDBAccount throws, the
        // field stays set and a later call tries again.
        try {
            if (this.dbaaccount != null) {
                AppConnectionInfo.deleteDBAccount(this.dbaaccount);
                AppConnectionInfo.setCurrentDefault(this.orgaccount);
            }

            this.dbaaccount = null;
        } catch (java.lang.Throwable t) {

            AppMessage.showError("Error Deleting DBA Database Account:" + t.getMessage());
            AppDBLog.writeLog("Error Deleting DBA Database Account:" + t.getMessage());
        }
    }

    /**
     * runCommandLineScripts -- Run database scripts from the command line
     */
    public boolean runCommandLineScripts(String datafile, String repofile) {
        // Console path of the build: accounts are read from the stored connection info,
        // connections opened, bins loaded, console mode set on both statement objects, then the
        // same three-phase build as the wizard path.
        try {
            AppDBLog.writeLog("Start running command line scripts.");

            // load the account information
            fetchCurrentDatabaseAccounts();

            openConnections();

            // set up the input files
            setDataBinaryfilename(datafile);
            setRepoBinaryfilename(repofile);
            repoStatements.setDisplayFilename(repofile);
            dataStatements.setDisplayFilename(datafile);

            // Load bins
            loadDataBin(false, false); // Load the data bin !
            loadRepoBin(false, false); // Load the repository bin !

            dataStatements.setReferenceUsername(getRepoUsername());
            repoStatements.setReferenceUsername(getDataUsername());
            // Console mode is switched on for the statement objects only here, after the bins are
            // loaded.
            dataStatements.setConsole(true);
            repoStatements.setConsole(true);

            // build database
            dataStatements.fetchTableTablespace();
            dataStatements.fetchIndexTablespace();
            repoStatements.fetchTableTablespace();
            repoStatements.fetchIndexTablespace();
            dataStatements.saveDatabaseWithoutConstraints();
            repoStatements.saveDatabaseWithoutConstraints();
            dataStatements.saveConstraints();
            repoStatements.saveConstraints();
            dataStatements.saveForeignKeyConstraints();
            repoStatements.saveForeignKeyConstraints();

            AppDBLog.writeLog("Total errors in data statements:" + dataStatements.getTotalErrorCount());
            AppDBLog.writeLog("Total errors in repo statements:" + repoStatements.getTotalErrorCount());

            AppDBLog.writeLog("Finished running command line scripts.");
        } catch (Exception ex) {
            AppMessage.showError("Error in runCommandLineScripts !\nException:" + ex.getMessage());
            return false;
        }

        // Any nonzero error count on either side gives false, as does an Exception during the run;
        // e.g. 0 data errors and 2 repository errors give false.
        if (dataStatements.getTotalErrorCount() != 0) {
            return false;
        }
        if (repoStatements.getTotalErrorCount() != 0) {
            return false;
        }

        return true;
    }                       // runCommandLineScripts

    /**
     * The debug line prints only when the compile-time flag AppCompilerDirectives.DEBUGCLOB is
     * set; the value is stored either way.
     */
    public void setUseVarchar4KToClob(boolean useVarchar4K) {
        if (AppCompilerDirectives.DEBUGCLOB) {
            AppDebug.println("Will use CLOB type to convert String 4000 (Long Text)? " + useVarchar4K);
        }
        this.useVarchar4KToClobType = useVarchar4K;
    }

    /**
     * Same pattern as setUseVarchar4KToClob, for the 64k Memo flag read by isUseLongToClobType.
     */
    public void setUseLongToClob(boolean useLong) {
        if (AppCompilerDirectives.DEBUGCLOB) {
            AppDebug.println("Will use CLOB type to convert String 64k (Memo)? " + useLong);
        }
        this.useLongToClobType = useLong;
    }

    /**
     * Raw HashSet: a listener registered twice is held once, and notification order is not
     * defined.
     */
    private Set connOpenedListeners = new HashSet();

    public void registerListener(ConnectionOpenedListener connOpenedListener) {
        connOpenedListeners.add(connOpenedListener);
    }

    /**
     * Removing a listener that was never registered leaves the set unchanged.
     */
    public void removeListener(ConnectionOpenedListener connOpenedListener) {
        connOpenedListeners.remove(connOpenedListener);
    }

    /**
     * Called only from openConnections after both connections are open; a listener that throws
     * stops the remaining listeners from being notified, and the exception leaves openConnections.
     */
    private void notifyConnOpenedListners() {
        for (Iterator it = connOpenedListeners.iterator(); it.hasNext();) {
            ConnectionOpenedListener listener = (ConnectionOpenedListener) it.next();
            listener.connectionOpened();
        }
    }

    /**
     * Package-private callback for code that must react each time openConnections succeeds.
     */
    interface ConnectionOpenedListener {
        void connectionOpened();
    }
}                       // AppDatabase
