/*
 * Loads a list of modules into an existing database, then imports form definitions through an
 * application server that it starts for that purpose. run first checks that every module's data
 * and repository files exist. For each module in turn it loads both files into the shared
 * AppStatement sets and runs the three save passes. After the last module it clears the server
 * cache folder, switches to the configured account if one is set, and starts the server. It then
 * imports forms from an XML file by reflection and shuts the server down. Errors are tallied in
 * the statement sets and reported in a message when a wizard page is present, or flagged on the
 * database in console mode.
 */
package com.hp.ifc.install.database;

import com.hp.ifc.bus.AppServer;
import com.hp.ifc.install.common.AppDBLog;
import com.hp.ifc.install.common.AppMessage;
import com.hp.ifc.rep.AppConnectionInfo;
import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.sys.AppSystem;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class AppModuleLoader loads a list of modules, each given as a version
 * with a data file and a repository file, into the current database.
 */
public class AppModuleLoader implements Runnable {
    private AppDatabase myDatabase = null;
    private boolean console = false;
    private AppStatement repoStatements = null;
    private AppStatement dataStatements = null;
    /**
     * A null page selects console mode in run; all display calls are then skipped.
     */
    private AppDatabaseWizard.LoadModulesPage aModuleLoaderPage;
    private DecimalFormat numberformat = new DecimalFormat("00");
    private String niceline = "-----------------------------------------------------------------------------";

    /**
     * Each element is a String array holding the version, the data file name and the repository
     * file name, in that order.
     */
    private Vector modules = null;
    /**
     * Holds the statement total of the latest module only, because it is overwritten for every
     * module.
     */
    private int total;

    /**
     * Nothing is read from the database here; the statement sets are fetched when run starts.
     */
    AppModuleLoader(AppDatabase aModuleLoaderDatabase, Vector modules, AppDatabaseWizard.LoadModulesPage aModuleLoaderPage) {
        total = 0;
        this.aModuleLoaderPage = aModuleLoaderPage;
        this.myDatabase = aModuleLoaderDatabase;
        this.modules = modules;
    }

    /**
     * it will open the module files and load them into the current database.
     */
    public void run() {
        try {
            if (aModuleLoaderPage == null)
                console = true;

            repoStatements = myDatabase.getRepoStatement();
            dataStatements = myDatabase.getDataStatement();

            AppDBLog.writeLog("Database module loading started.");

            myDatabase.setBeginTime();

            dataStatements.resetTotalErrorCount();
            repoStatements.resetTotalErrorCount();

            {   // check for existancence of all files.
                // before we are doing anything
                // datafile (dsd) and a repofile (rsd)
                Enumeration moduleenum = modules.elements();
                String[] module = null;
                // Every module's files are checked before any module is loaded, so a missing file
                // stops the run before the database is changed. The FileNotFoundException goes to
                // the catch block below.
                while (moduleenum.hasMoreElements()) {
                    module = (String[]) moduleenum.nextElement();
                    String datadsfilename = module[1];
                    String reposdfilename = module[2];

                    File databasedsdfile = new File(datadsfilename);
                    if (!databasedsdfile.exists()) {
                        AppDBLog.writeLog("Missing file:" + datadsfilename);
                        throw new FileNotFoundException("Missing file:" + datadsfilename);
                    }

                    File repositorydsdfile = new File(reposdfilename);
                    if (!repositorydsdfile.exists()) {
                        AppDBLog.writeLog("Missing file:" + reposdfilename);
                        throw new FileNotFoundException("Missing file:" + reposdfilename);
                    }
                }
            }


            Enumeration moduleenum = modules.elements();
            String[] module = null;
            // Modules are applied in the Vector's order, each through the same load,
            // cross-reference and three-pass save sequence.
            while (moduleenum.hasMoreElements()) {
                module = (String[]) moduleenum.nextElement();

                String version = module[0];
                String datadsfilename = module[1];
                String reposdfilename = module[2];
                if (!console)
                    aModuleLoaderPage.currentVersion.setFieldText(version);

                // simulate we are reading the 2 given file
                myDatabase.setDataBinaryfilename(datadsfilename);
                // The load calls below take no file name, so each module's names are set on the
                // database first.
                myDatabase.setRepoBinaryfilename(reposdfilename);
                myDatabase.setDataDisplayfilename(datadsfilename);
                myDatabase.setRepoDisplayfilename(reposdfilename);

                AppDBLog.writeLog(niceline);
                AppDBLog.writeLog("Inserting module " + version);
                AppDBLog.writeLog("Loading datafile " + datadsfilename);
                AppDBLog.writeLog("Loading repofile " + reposdfilename);
                myDatabase.loadDataBin(false, false);
                myDatabase.loadRepoBin(false, false);

                // connect up these new table objects to the current data chain
                // and visa versa
                this.dataStatements.setReferenceUsername(myDatabase.getRepoUsername());
                // Each set gets the other store's user name, so the new statements can refer to
                // objects in the other store.
                this.repoStatements.setReferenceUsername(myDatabase.getDataUsername());

               

                // The progress maximum is set per module; a module with 40 data and 10 repository
                // statements gives both bars a maximum of 50, and both are filled to 50 after the
                // passes.
                AppStatement.setTotalObjects(dataStatements.getStatements().size() + repoStatements.getStatements().size());
                total = AppStatement.getTotalObjects();

                if (!console) {
                    dataStatements.getDisplay().getProgress().reset();
                    dataStatements.getDisplay().getProgress().setMaximum(total);
                    repoStatements.getDisplay().getProgress().reset();
                    repoStatements.getDisplay().getProgress().setMaximum(total);

                    myDatabase.updateDisplay();
                }

                // Tablespaces are fetched again for every module, after its files are loaded.
                dataStatements.fetchTableTablespace();
                dataStatements.fetchIndexTablespace();
                repoStatements.fetchTableTablespace();
                repoStatements.fetchIndexTablespace();

                // first loop over all statements and create tables, indexes etc.
                //without constraints
                this.dataStatements.saveDatabaseWithoutConstraints();
                this.repoStatements.saveDatabaseWithoutConstraints();
                // Constraints follow only after both stores have their new tables, and foreign
                // keys come last, so they can point at objects in either store.
                this.dataStatements.saveConstraints();
                this.repoStatements.saveConstraints();
                this.dataStatements.saveForeignKeyConstraints();
                this.repoStatements.saveForeignKeyConstraints();

                if (!console) {
                    dataStatements.getDisplay().getProgress().setValue(total);
                    repoStatements.getDisplay().getProgress().setValue(total);
                }
            }

            if (!console) {
                aModuleLoaderPage.currentAction.setFieldText(getLabelText(281484271026917L));
                myDatabase.updateDisplay();
            }

            AppDBLog.writeLog("Deleting server cachefiles");

            // The cache is cleared before the server starts. A failure inside is only logged, so
            // loading carries on.
            deleteServerCache();

            AppDBLog.writeLog("Finished deleting server cachefiles");

            AppDBLog.writeLog("Starting application server");


            // Without an account id the connection info is left as it is. With one, the connection
            // info is reinitialized before that account is set.
            if (myDatabase.getDatabaseAccountId() != null) {
                AppDBLog.writeLog("Starting server against accountid:" + myDatabase.getDatabaseAccountId());
                // support for new Account is set here
                AppConnectionInfo.reinitialize();
                AppConnectionInfo.setCurrentAccount(myDatabase.getDatabaseAccountId());
            }
            if (!console)
                myDatabase.updateDisplay();

            // Get Application Server
            AppServer myServer = AppServer.getInstanceNoGui(null);

            // Tell server to show no output
            myServer.setShowNoOutput();

            // Startup server
            com.hp.ifc.bus.AppServer.setAllowedToTerminate(false);
            // Termination is disallowed before startup, and the server is fetched without a GUI
            // and told to show no output.
            myServer.startup();

            if (!console)
                myDatabase.updateDisplay();

            // A fixed pause of about five seconds follows, with no check that the server has
            // finished starting.
            waitawhile();

            if (!console)
                myDatabase.updateDisplay();

            if (!console)
                aModuleLoaderPage.currentAction.setFieldText(getLabelText(281478302793805L));

            AppDBLog.writeLog("Importing forms.");

            // A failed import throws, which skips the shutdown below and goes straight to the
            // catch block.
            importforms();

            AppDBLog.writeLog("Finished importing forms.");
            if (!console)
                myDatabase.updateDisplay();

            if (!console)
                aModuleLoaderPage.currentAction.setFieldText(getLabelText(281484271026917L));

            AppDBLog.writeLog("Shutting down application server");

            if (!console)
                myDatabase.updateDisplay();

            // The server is shut down after the import, followed by another fixed pause.
            myServer.shutdown();

            waitawhile();


            AppDBLog.writeLog(niceline);

            AppDBLog.writeLog("Total errors in data statements:" + dataStatements.getTotalErrorCount());
            AppDBLog.writeLog("Total errors in repo statements:" + repoStatements.getTotalErrorCount());

            AppDBLog.writeLog(getLabelText(281478298664985L));

            if (!console) {
                aModuleLoaderPage.currentAction.setFieldText(getLabelText(281478298664985L));
                // The success message is shown only when both counters are zero; any error in
                // either store gives the error message instead.
                if (dataStatements.getTotalErrorCount() == 0 && repoStatements.getTotalErrorCount() == 0) {
                    AppMessage.showMessage(getLabelText(281478298664985L));
                } else {
                    AppMessage.showError(getLabelText(281478298664987L));
                }
            } else {
                // Console mode shows no message, so the result is passed on only through
                // setErrorsHappend.
                if (dataStatements.getTotalErrorCount() != 0 || repoStatements.getTotalErrorCount() != 0)
                    myDatabase.setErrorsHappend(true);
            }

        } catch (Throwable e) {
            // On failure the error counts so far are logged and the database is flagged; messages
            // are shown only when a page is present.
            AppDBLog.writeLog(e);
            AppDBLog.writeLog("Total errors in data statements:" + dataStatements.getTotalErrorCount());
            AppDBLog.writeLog("Total errors in repo statements:" + repoStatements.getTotalErrorCount());
            AppDBLog.writeLog("The module loading has failed! Look at the log file to find the reason of the failure.");

            if (!console) {
                AppMessage.showError(getLabelText(281478298664987L));
                AppMessage.showError(e);
            }
            myDatabase.setErrorsHappend(true);
        }

        // This runs after both success and failure, so the wizard page always advances outside
        // console mode.
        if (!console)
            aModuleLoaderPage.setNext();
    }

    /**
     * This method will import all form definitions from filesystem
     */
    private void importforms() throws Exception {
        // Imports the form definitions by calling an import manager class through reflection. The
        // class is looked up by name at run time and needs a public no-argument constructor and a
        // public importXML(String) method.
        boolean success = true;
        try {
            // The path is built from the working directory; with a working directory of /opt/x it
            // is /opt/x/repo/tables/upgrade/forms.xml on Unix.
            String fileToImport = System.getProperty("user.dir") + File.separator + "repo" + File.separator + "tables" + File.separator + "upgrade" + File.separator + "forms.xml";

            // Create Import manager
            File xmlfile = new File(fileToImport);
            if (!xmlfile.exists())
                throw new java.io.FileNotFoundException("XML File " + xmlfile.getAbsolutePath() + " not found.");

            String methodname = "importXML";
            String filename = new String(xmlfile.getAbsolutePath());
            Class aManager = Class.forName("com.hp.ov.cadm.wpf.formexporter.ImportManager");

            Object managerobj = aManager.newInstance();

            Class[] classargs = new Class[1];
            classargs[0] = filename.getClass();

            Method method = aManager.getMethod(methodname, classargs);

            Object[] args = new Object[1];
            args[0] = filename;

            method.invoke(managerobj, args);

        } catch (Throwable e) {
            Throwable xe = e;

            // Reflection wraps anything thrown by importXML in InvocationTargetException, so the
            // wrapper is removed to log the real cause. A SecurityException is not logged, but
            // every failure still sets success to false.
            if (xe instanceof InvocationTargetException)
                xe = ((InvocationTargetException) xe).getTargetException();

            if (!(xe instanceof SecurityException)) {
                AppDBLog.writeLog(xe);
            }

            success = false;
        }

        // close the log output stream
        AppDBLog.getOutputStream().close();

        // The original cause is not passed on; the caller sees only this generic message.
        if (!success)
            throw new Exception("Error during the import of forms.");

    }

    /**
     * it will only wait to let the server start or stop
     */
    private void waitawhile() {
        // Pauses about five seconds so the server can start or stop. An interruption or other
        // error during the sleep is ignored, so the method never throws.
        try {
            AppDBLog.writeLog("Sleeping for 5 seconds");

            Thread.currentThread().sleep(5000);
        } catch (Throwable e) {
        }
    }


    /**
     * This method will delete all files in the server cache folder
     */
    private void deleteServerCache() {
        String[] filenames;

        try {
            File modulefolder = new File(AppSystem.getCacheFolder());
            // list returns null when the cache folder does not exist; the resulting exception is
            // caught and logged below.
            filenames = modulefolder.list();
            File instancefile;

            for (int index = 0; index < filenames.length; index++) {
                instancefile = new File(modulefolder.getAbsolutePath().concat(File.separator).concat(filenames[index]));
                // The result of delete is ignored, and File.delete does not remove a subfolder
                // that still has contents, so such entries stay.
                instancefile.getAbsoluteFile().delete();
            }
        } catch (Throwable t) {
            AppDBLog.writeLog("Exception in deleteServerCache", t);
        }
    }

    /**
     * With this method we do check if the given file really exists in the
     * tables folder of the repository.
     * 
     * @param extension
     *            name of the file inside the tables folder.
     * @return will return the complete filename with path, or null if missing
     */
    private String getObjectsFilename(String extension) {
        // Builds the path of a file in the repository's tables folder and checks that it exists.
        // If the file is missing, an error dialog is shown and null is returned, so callers must
        // check for null.
        String objectfilename = AppSystem.getRepositoryFolder();

        // A separator is added only if missing, so a repository folder given as /repo or /repo/
        // both give /repo/tables/<name>.
        if (!objectfilename.endsWith(File.separator)) {
            objectfilename = objectfilename.concat(File.separator);
        }

        objectfilename += "tables" + File.separator + extension;

        File destinationfile = new File(objectfilename);
        if (destinationfile.exists()) {
            return objectfilename;
        } else
            AppMessage.showError("File :" + objectfilename + " is missing !"); // show error
        return null;
    }

    /**
     * Gets message text with given messageId
     * 
     * @param messageId
     *            id of the message
     */
    private final String getMessageText(long messageId) {
        // Looks the text up in the shared AppDictionary instance.
        return AppDictionary.getInstance().getMessageText(messageId);
    }

    /**
     * Gets text corresponding to the labelId
     * 
     * @param labelId
     *            id of the label
     */
    private final String getLabelText(long labelId) {
        return AppDictionary.getInstance().getLabelText(labelId);
    }

    private final String getLabelText(long labelId, String argument0) {
        // The single argument is wrapped in a one-element array and passed to the array form of
        // the dictionary lookup.
        return AppDictionary.getInstance().getLabelText(labelId, new String[]{argument0});
    }

    private final String getLabelText(long labelId, String[] argument) {
        return AppDictionary.getInstance().getLabelText(labelId, argument);
    }
}
