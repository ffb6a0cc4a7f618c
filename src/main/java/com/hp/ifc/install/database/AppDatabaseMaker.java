/*
 * Creates a new database's objects for a data store and a repository store on a background thread,
 * then reports the result on the wizard display. The constructor copies the settings and both
 * AppStatement sets from the given AppDatabase. run then creates or reuses the users, opens
 * connections, and runs three save passes over both sets. In enlarge mode two further files are
 * loaded and the same three passes run again on the new statements. Display updates are skipped in
 * console mode, and in that mode no closing message is shown.
 */
package com.hp.ifc.install.database;

import com.hp.ifc.install.common.AppDBLog;
import com.hp.ifc.install.common.AppMessage;

/**
 * The class AppDatabaseMaker does create a new database including its users.
 * This process runs in a thread, so it won't stop the application.
 */
public class AppDatabaseMaker extends Thread {
    /**
     * Read from the static AppDatabase setting when the thread is built, so changing that setting
     * afterwards does not affect this run.
     */
    private boolean makenewuser = false;
    private boolean consolemode = false;
    /**
     * The two statement sets share every step below; each step is applied to the data set first
     * and the repository set second.
     */
    private AppStatement dataStatements = null;
    private AppStatement repoStatements = null;
    private AppDatabase database = null;

    public AppDatabaseMaker(AppDatabase database) {
        this.setName("Make database thread");

        this.makenewuser = AppDatabase.getMakeNewUser();
        this.consolemode = database.getConsole();
        this.dataStatements = database.getDataStatement();
        this.repoStatements = database.getRepoStatement();
        this.database = database;
    }

    /**
     * it will open the database files and load them into the current database.
     * Then it will create all objects in the database.
     */
    public void run() {
        try {
            // Resetting both counters first keeps errors from an earlier run out of this run's
            // totals.
            this.dataStatements.resetTotalErrorCount();
            this.repoStatements.resetTotalErrorCount();

            int totalObjects = 0;

            if (makenewuser) {
                if (!consolemode)
                    this.dataStatements.getDisplay().getCurrentAction().setFieldText(database.getLabelText(281479183073757L));
                if (!consolemode)
                    this.repoStatements.getDisplay().getCurrentAction().setFieldText(database.getLabelText(281479183073757L));

                // A failed user creation ends the run here through the catch block, before any
                // connection is opened or object saved.
                if (!database.createUsers())
                    throw new Exception("Unable to create the database users.");

                if (!consolemode)
                    this.dataStatements.getDisplay().getCurrentAction().setFieldText(database.getLabelText(281479183073755L));
                if (!consolemode)
                    this.repoStatements.getDisplay().getCurrentAction().setFieldText(database.getLabelText(281479183073755L));

                // The DBA connection is closed before deleteDBAAccount and makeAccounts run;
                // openConnections below opens the connections used by the save passes.
                database.closeDBAConnection();
                database.deleteDBAAccount();
                database.makeAccounts();
            } else // we are reusing the user from the old database
            {
                if (!consolemode)
                    this.dataStatements.getDisplay().getCurrentAction().setFieldText(database.getLabelText(281479183073759L));
                if (!consolemode)
                    this.repoStatements.getDisplay().getCurrentAction().setFieldText(database.getLabelText(281479183073759L));
            }

            if (!consolemode)
                this.dataStatements.getDisplay().getCurrentAction().setFieldText(database.getLabelText(281479183073761L));
            if (!consolemode)
                this.repoStatements.getDisplay().getCurrentAction().setFieldText(database.getLabelText(281479183073761L));

            database.openConnections();

            this.dataStatements.upgrademode = false;
            this.repoStatements.upgrademode = false;
            // Tablespaces are fetched only once here; the enlarge passes below reuse them without
            // fetching again.
            this.dataStatements.fetchTableTablespace();
            this.dataStatements.fetchIndexTablespace();
            this.repoStatements.fetchTableTablespace();
            this.repoStatements.fetchIndexTablespace();

            database.setBeginTime();

            long cstarttime = System.currentTimeMillis();
            // first loop over all statements and create tables, indexes etc.
            // without constraints
             this.dataStatements.saveDatabaseWithoutConstraints();
             this.repoStatements.saveDatabaseWithoutConstraints();
             // Constraints are saved only after both stores have all their tables and indexes, and
             // foreign keys come last, so a key can point at objects already created in either
             // store.
             this.dataStatements.saveConstraints();
             this.repoStatements.saveConstraints();
             this.dataStatements.saveForeignKeyConstraints();
             this.repoStatements.saveForeignKeyConstraints();

            // Enlarge mode keeps the open connections and loads the two enlarge files through the
            // same path as the main files.
            if (database.getEnlargeDatabase()) // yes we are doing enlarge scripts
            {
                // simulate we are reading the 2 given file
                database.setRepoBinaryfilename(database.getEnlargeRepoFile());
                database.setDataBinaryfilename(database.getEnlargeDataFile());

                AppDBLog.writeLog("Loading Enlarge Repository file: " + database.getEnlargeRepoFile());
                AppDBLog.writeLog("Loading Enlarge Datastore file: " + database.getEnlargeDataFile());

                database.loadRepoBin(false, false);
                database.loadDataBin(false, false);

                // connect up these new table objects to the current data chain
                // and visa versa
                this.dataStatements.setReferenceUsername(database.getRepoUsername());
                // Each set gets the other store's user name, so its statements can refer to
                // objects created in the other store.
                this.repoStatements.setReferenceUsername(database.getDataUsername());

                // The total counts the statements of both stores; for example 120 data and 30
                // repository statements give both progress bars a maximum of 150.
                AppStatement.setTotalObjects(dataStatements.getStatements().size() + repoStatements.getStatements().size());
                totalObjects = AppStatement.getTotalObjects();

                if (!consolemode) {
                    dataStatements.getDisplay().getTotalObjects().setFieldText("0");
                    repoStatements.getDisplay().getTotalObjects().setFieldText("0");
                    dataStatements.getDisplay().getTotalObjectstoLoad().setFieldText("" + totalObjects);
                    repoStatements.getDisplay().getTotalObjectstoLoad().setFieldText("" + totalObjects);

                    // reset our progressbar maximum
                    dataStatements.getDisplay().getProgress().reset();
                    dataStatements.getDisplay().getProgress().setMaximum(totalObjects);
                    repoStatements.getDisplay().getProgress().reset();
                    repoStatements.getDisplay().getProgress().setMaximum(totalObjects);
                }

                AppDBLog.writeLog("Running enlarge scripts.");
                // first loop over all statements and create tables, indexes etc.
                //without constraints
                this.dataStatements.saveDatabaseWithoutConstraints();
                this.repoStatements.saveDatabaseWithoutConstraints();
                this.dataStatements.saveConstraints();
                this.repoStatements.saveConstraints();
                this.dataStatements.saveForeignKeyConstraints();
                this.repoStatements.saveForeignKeyConstraints();
            }

            // Connections close before the final report, so the checks below read only the display
            // fields.
            database.closeConnections();

            if (!consolemode) {
                // Without enlarge mode totalObjects is still 0, so both bars are set to 0 here.
                dataStatements.getDisplay().getProgress().setValue(totalObjects);
                repoStatements.getDisplay().getProgress().setValue(totalObjects);
                database.updateDisplay();
            }

            if (!consolemode) {
                // report a clean run only if neither store shows errors

                if (this.dataStatements.getDisplay().getErrorCount().getFieldText().equals("0")
                        && this.repoStatements.getDisplay().getErrorCount().getFieldText().equals("0")) {
                    // The run counts as clean only when both error fields read exactly "0". Both
                    // branches set the same label and advance the page, and only the error branch
                    // adds a message.
                    AppDBLog.writeLog("Finished creating database objects.");
                    this.dataStatements.getDisplay().getCurrentAction().setFieldText(database.getLabelText(281484271026931L));
                    this.repoStatements.getDisplay().getCurrentAction().setFieldText(database.getLabelText(281484271026931L));
                    database.rCreatePage.setNext();
                } else {
                    AppDBLog.writeLog("Finished creating database objects with errors !");
                    this.dataStatements.getDisplay().getCurrentAction().setFieldText(database.getLabelText(281484271026931L));
                    this.repoStatements.getDisplay().getCurrentAction().setFieldText(database.getLabelText(281484271026931L));
                    AppMessage.showError(database.getLabelText(281484271026933L));
                    database.rCreatePage.setNext();
                }
            }
        } catch (Throwable t) {
            // Any failure, including the user-creation exception above, is logged and shown, and
            // the page is then not advanced.
            AppDBLog.writeLog(t);
            AppMessage.showError(t);
        }
    }
}
