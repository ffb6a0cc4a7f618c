/*
 * Upgrades the database module one version at a time, using pairs of data and repository upgrade
 * files from one folder. run reads the current version from the repository statements. It scans
 * the folder with AppModuleUpgradeScriptFilter to find the highest target version, and checks that
 * a file pair exists for every single-version step in between. Each pair is then loaded into the
 * shared AppStatement sets and run through the three save passes, and the version is read again
 * afterwards. The result is shown on the upgrade page, or flagged on the database in console mode.
 */
package com.hp.ifc.install.database;

import com.hp.ifc.install.common.AppDBLog;
import com.hp.ifc.install.common.AppMessage;
import com.hp.ifc.rep.AppDictionary;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class AppModuleUpgradeDatabase will evaluate and run the needed upgrade
 * steps depending on the current repository version
 */
public class AppModuleUpgradeDatabase implements Runnable {
    private AppDatabase myDatabase = null;
    private String upgradeFolder = null;
    private boolean console = false;
    private AppStatement repoStatements = null;
    private AppStatement dataStatements = null;
    /**
     * A null page selects console mode in run; all display calls are then skipped.
     */
    private AppDatabaseWizard.UpgradeModulePage aUpgradePage;
    private DecimalFormat numberformat = new DecimalFormat("00");
    private String niceline = "-----------------------------------------------------------------------------";

    /**
     * The folder is made to end with a separator, so run can append the file names directly. A
     * null folder name throws here.
     */
    AppModuleUpgradeDatabase(AppDatabase myDatabase, String upgradefile, AppDatabaseWizard.UpgradeModulePage aUpgradePage) {
        this.aUpgradePage = aUpgradePage;
        this.myDatabase = myDatabase;
        this.upgradeFolder = upgradefile;
        if (!upgradeFolder.endsWith(File.separator)) //if parameter ends without separator append it
            upgradeFolder = upgradeFolder.concat(File.separator);
    }

    /**
     * it will open the database files and load them into the current database.
     */
    public void run() {
        String datadsfilename = null;
        String reposdfilename = null;
        Vector vclistofUpgradeDdlFiles = new Vector();
        int max = 0;
        try {
            if (aUpgradePage == null)
                console = true;

            repoStatements = myDatabase.getRepoStatement();
            dataStatements = myDatabase.getDataStatement();

            dataStatements.resetTotalErrorCount();
            repoStatements.resetTotalErrorCount();

            AppDBLog.writeLog("Database Module Upgrade started.");
            myDatabase.setBeginTime();

            // A non-numeric module version throws NumberFormatException, which ends the run in the
            // catch block below.
            int currentVersion = Integer.parseInt(repoStatements.getModuleVersion("cadm"));
            File upgradefolder = new File(upgradeFolder);

            // listFiles returns null when the folder does not exist; the loop below then throws
            // and the run ends in the catch block.
            File[] datafiles = upgradefolder.listFiles(new AppModuleUpgradeScriptFilter());

            //find the maximum upgrade version
            for (int dindex = 0; dindex < datafiles.length; dindex++) {
                // substring(5) drops the five-character name prefix that the filter requires, and
                // the text before "to" is the step's start version. For files named with 3to4 and
                // 4to5, max ends as 5, one past the highest start version. The .dsd and .rsd files
                // of one pair give the same value.
                String shortname = datafiles[dindex].getName().substring(5);
                String versionstring = shortname.substring(0, shortname.indexOf("to"));
                if (max <= Integer.parseInt(versionstring))
                    max = Integer.parseInt(versionstring) + 1;
            }

            // There is one step for each version from current up to max - 1. With current 3 and
            // max 5, the pairs 3to4 and 4to5 are expected. If current is already max or higher,
            // the list stays empty and nothing is loaded.
            for (int index = currentVersion; index < max; index++) {
                Object[] vcfilenames = new Object[2];
                datadsfilename = upgradeFolder.concat("janus" + index + "to" + (index + 1) + ".dsd");
                reposdfilename = upgradeFolder.concat("janus" + index + "to" + (index + 1) + ".rsd");

                File datadsdfile = new File(datadsfilename);
                // Every pair is checked before any is loaded, so a missing step stops the upgrade
                // before the database is changed.
                if (!datadsdfile.exists()) {
                    AppDBLog.writeLog("Missing file:" + datadsfilename);
                    throw new FileNotFoundException("Missing file:" + datadsfilename);
                }

                File reposdfile = new File(reposdfilename);
                if (!reposdfile.exists()) {
                    AppDBLog.writeLog("Missing file:" + reposdfilename);
                    throw new FileNotFoundException("Missing file:" + reposdfilename);
                }

                vcfilenames[0] = datadsfilename;
                vcfilenames[1] = reposdfilename;

                vclistofUpgradeDdlFiles.addElement(vcfilenames);
            }

            Enumeration objenum = vclistofUpgradeDdlFiles.elements();

            while (objenum.hasMoreElements()) {
                // The page shows the current version and the final target rather than the single
                // step being run.
                if (!console)
                    aUpgradePage.currentVersion.setFieldText(currentVersion + " to " + max);

                Object[] fileobjekt = (Object[]) objenum.nextElement();
                datadsfilename = (String) fileobjekt[0];
                reposdfilename = (String) fileobjekt[1];

                // simulate we are reading the 2 given file
                myDatabase.setDataBinaryfilename(datadsfilename);
                // The load calls below take no file name, so each step's names are set on the
                // database first.
                myDatabase.setRepoBinaryfilename(reposdfilename);
                myDatabase.setDataDisplayfilename(datadsfilename);
                myDatabase.setRepoDisplayfilename(reposdfilename);

                AppDBLog.writeLog(niceline);
                AppDBLog.writeLog("Upgrading from version " + currentVersion + " to " + max);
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

                // The progress maximum is the statement count of both stores for this step; for
                // example 30 data and 5 repository statements give 35.
                AppStatement.setTotalObjects(dataStatements.getStatements().size() + repoStatements.getStatements().size());
                int totalObjects = AppStatement.getTotalObjects();

                if (!console) {
                    dataStatements.getDisplay().getProgress().reset();
                    dataStatements.getDisplay().getProgress().setMaximum(totalObjects);
                    repoStatements.getDisplay().getProgress().reset();
                    repoStatements.getDisplay().getProgress().setMaximum(totalObjects);

                    myDatabase.updateDisplay();
                }

                dataStatements.fetchTableTablespace();
                dataStatements.fetchIndexTablespace();
                repoStatements.fetchTableTablespace();
                repoStatements.fetchIndexTablespace();

                // first loop over all statements and create tables, indexes etc.
                //without constraints
                this.dataStatements.saveDatabaseWithoutConstraints();
                this.repoStatements.saveDatabaseWithoutConstraints();
                // Constraints follow only after both stores have their new tables, and foreign
                // keys come last.
                this.dataStatements.saveConstraints();
                this.repoStatements.saveConstraints();
                this.dataStatements.saveForeignKeyConstraints();
                this.repoStatements.saveForeignKeyConstraints();

                // The version is re-read after each step, so the next log line and page text use
                // the value found in the repository statements then.
                currentVersion = Integer.parseInt(repoStatements.getModuleVersion("cadm"));

                if (!console) {
                    dataStatements.getDisplay().getProgress().setValue(totalObjects);
                    repoStatements.getDisplay().getProgress().setValue(totalObjects);
                }
            }

            AppDBLog.writeLog(niceline);

            AppDBLog.writeLog("Total errors in data statements:" + dataStatements.getTotalErrorCount());
            AppDBLog.writeLog("Total errors in repo statements:" + repoStatements.getTotalErrorCount());

            AppDBLog.writeLog(getLabelText(281479516457120L));

            if (!console) {
                aUpgradePage.currentAction.setFieldText(getLabelText(281478296174593L));
                // Any error in either store shows and logs the error label; otherwise the success
                // message is shown.
                if (dataStatements.getTotalErrorCount() != 0 || repoStatements.getTotalErrorCount() != 0) {
                    AppMessage.showError(getLabelText(281478296174595L));
                    AppDBLog.writeLog(getLabelText(281478296174595L));
                } else
                    AppMessage.showMessage(getLabelText(281478296174593L));

            } else {
                // Console mode shows no message, so the result is passed on only through
                // setErrorsHappend.
                if (dataStatements.getTotalErrorCount() != 0 || repoStatements.getTotalErrorCount() != 0) {
                    myDatabase.setErrorsHappend(true);
                }
            }

            // The page advances only when the run reaches here; after an exception setNext is not
            // called.
            if (!console)
                aUpgradePage.setNext();
        } catch (Exception e) {
            // Only Exception is caught here, so an Error thrown during the upgrade leaves this
            // method without being logged.
            AppDBLog.writeLog(e);
            if (!console)
                AppMessage.showError(e);
            if (myDatabase != null)
                myDatabase.setErrorsHappend(true);
        }
    }

    /**
     * Gets message text with given messageId
     *
     * @param messageId id of the message
     */
    private final String getMessageText(long messageId) {
        // Looks the text up in the shared AppDictionary instance.
        return AppDictionary.getInstance().getMessageText(messageId);
    }

    /**
     * Gets text corresponding to the labelId
     *
     * @param labelId id of the label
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
