package com.hp.ifc.install.database;

import com.hp.ifc.install.common.AppDBLog;
import com.hp.ifc.install.ui.AppButton;
import com.hp.ifc.install.ui.AppInputPanel;
import com.hp.ifc.install.ui.AppLabelLabel;
import com.hp.ifc.install.ui.AppPanel;
import com.hp.ifc.install.ui.AppRadioButton;
import com.hp.ifc.install.ui.AppRadioButtonPanel;
import com.hp.ifc.install.ui.AppTextArea;
import com.hp.ifc.install.ui.AppWizard;
import com.hp.ifc.sys.AppVersionInfo;
import com.hp.ifc.ui.config.AppServerSettingsEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;

/**
 * The main class for the database setup and upgrade wizard.
 * The wizard steps the user through everything used to either:
 *		Create a brand new database
 *		Upgrade an existing database
 *      Modify the datafile or repository file allocations.
 *
 * Also note the common pattern used for the wizard page panels is to
 * have a small number of controls initialized in the constructor
 * that control what is displayed by the object and then populate the same
 * objects with new data every time the wizard page is entered in
 * its activate() method. This way setup costs are paid once and subsequent
 * calls do no more work than necessary, yet modifications to the contents
 * are handled easily.
 */
public class AppDatabaseWizard extends AppWizard {

    private AppDatabase mainDatabase;

    /**
     * Pending file sizes. They are passed to mainDatabase only for database type 0, on the way to
     * the enlarge page.
     */
    private String enlargerepofile;
    private String enlargedatafile;
    /**
     * Passed on to mainDatabase only when it is true, in WelcomePage.validatePage. It never turns
     * debug output off.
     */
    private boolean writeDebugStatements = false;
    private boolean internaluse = false;
    /**
     * When set, the welcome page jumps straight to the pre-upgrade page and skips the choice page.
     */
    private boolean startwithupgrade = false;
    private boolean noDemoQuestion = false;

    /**
     * Controls whether the upgrade choice is visible on the choice page. It is checked again on
     * every activation.
     */
    private boolean candoupgrade = true;
    private boolean canloadmodules = true;

    /**
     * Run mode written by the pre-upgrade pages: 2 for a database upgrade, 3 for a module upgrade.
     * It stays 0 until one of them validates.
     */
    private int mode = 0;

    // primary wizard pages
    private AskChoicePage wpAskChoicePage;
    private AskNewUserDBPage wpAskNewUserDBPage;
    private PreUpgradeDBPage wpPreUpgradeDBPage;
    private UpgradeDBPage wpUpgradeDBPage;
    private AskDatabaseSizePage wpAskDatabaseSizePage;
    private AskDataLoadPage wpAskDataLoadPage;
    private MaintainPage wpMaintainPage;
    private AskEnlargePage wpAskEnlargePage;
    private ChooseModulesPage wpChooseModulesPage;
    private UpgradeModulePage wpUpgradeModulePage;
    private PreModuleUpgradePage wpPreModuleUpgradePage;

    /**
     * Shows the current data account, repository account, server and database type. It enables
     * Next only when the accounts can be fetched and connected.
     */
    private final class ChooseUserPage extends AppWizardPage {

        final AppLabelLabel usernameField = new AppLabelLabel();
        final AppLabelLabel repoUserField = new AppLabelLabel();
        final AppLabelLabel databaseField = new AppLabelLabel();
        final AppLabelLabel dbTypeField = new AppLabelLabel();
        final AppButton accountsButton = new AppButton();
        final AppButton refreshButton = new AppButton();

        final AppTextArea textArea1 = new AppTextArea();
        final AppTextArea textArea2 = new AppTextArea();
        final AppTextArea textArea3 = new AppTextArea();

        boolean alreadyrunning = false;

        ChooseUserPage() {
            super();
            setWelcomeText(getWizardText(281480244035769L));

            textArea1.setText(getWizardText(281484274369245L));
            textArea2.setText(getWizardText(281480244035767L));

            accountsButton.setText(getWizardText(281480244035766L));
            refreshButton.setText(getWizardText(281478266224714L));

            setContinueText(getWizardText(3036151816L));

            accountsButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    accountsButton_actionPerformed(e);
                }
            });

            refreshButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    refreshButton_actionPerformed(e);
                }
            });

            AppPanel tl = new AppPanel(new BorderLayout());
            tl.add(textArea1, BorderLayout.NORTH);
            tl.add(textArea2, BorderLayout.CENTER);

            AppPanel bl = new AppPanel(new BorderLayout());
            bl.add(accountsButton, BorderLayout.WEST);
            bl.add(refreshButton, BorderLayout.EAST);

            AppInputPanel ba = 
                new AppInputPanel(
                    new Component[] { 
                        usernameField, 
                        repoUserField, 
                        databaseField,
                        dbTypeField 
                    });

            AppPanel mainPanel = new AppPanel(new BorderLayout());
            mainPanel.add(tl, BorderLayout.NORTH);
            mainPanel.add(ba, BorderLayout.CENTER);
            mainPanel.add(bl, BorderLayout.SOUTH);

            addToWizardPage(mainPanel);
        }

        void accountsButton_actionPerformed(ActionEvent e) {
            AppServerSettingsEditor r = 
                new AppServerSettingsEditor();
            // Auto-stop is turned off so the settings editor stays open. Refresh then picks up any
            // account changes made there.
            r.setAutoStop(false);
            r.show();
        }

        void refreshButton_actionPerformed(ActionEvent e) {
            // Fetches and connects again, so account changes made in the settings editor show up
            // without leaving the page.
            setValues();
        }

        public void validatePage() {
            setValidated(true);
            // Database type 0 goes to the size page. Any other type skips straight to the data
            // load page.
            if(mainDatabase.getDatabaseType()==0)
                setCurrentPage(wpAskDatabaseSizePage);
            else
                setCurrentPage(wpAskDataLoadPage);
        }

        public void activate() {
            String msg = textArea1.getText();
            // Shows a different message while the lookup runs. The original text is saved first
            // and put back afterwards, so every activation ends with the constructor's message in
            // place.
            textArea1.setText(getWizardText(281484274369247L));

            setValidated(false);

            // query server for the currently selected accounts for this
            // installation
            setValues();

            // restore the already validated message
            textArea1.setText(msg);
        }

        private void setValues() {
            dbTypeField.setLabelText(getWizardText(281480244035763L));
            usernameField.setLabelText(getWizardText(281480244035758L));
            repoUserField.setLabelText(getWizardText(281484271026937L));
            databaseField.setLabelText(getWizardText(281480004894863L));

            // Account lookup has to succeed before connections are opened. If either one fails,
            // Next stays disabled and the fields keep whatever they showed before.
            if (mainDatabase.fetchCurrentDatabaseAccounts()) {

                if (mainDatabase.openConnections()) {
                    // The internal-use flag is handed to the database only after its connections
                    // are open.
                    mainDatabase.setInternalUse(internaluse);

                    dbTypeField.setFieldText(mainDatabase.getDatabaseTypeName());
                    usernameField.setFieldText(mainDatabase.getDataUsername());
                    repoUserField.setFieldText(mainDatabase.getRepoUsername());
                    databaseField.setFieldText(mainDatabase.getDatabaseServer());

                    AppDBLog.writeLog("Data User:" + mainDatabase.getDataUsername());
                    AppDBLog.writeLog("Repository User:" + mainDatabase.getRepoUsername());
                    AppDBLog.writeLog("Database:" + mainDatabase.getDatabaseServer());

                    enableNext();
                } else
                    disableNext();

            } else
                disableNext();

        }
    }

    /**
     * Confirms the accounts and the current database version before an upgrade. It leaves mode set
     * to 2.
     */
    private final class PreUpgradeDBPage extends AppWizardPage {
        final AppLabelLabel versionField = new AppLabelLabel();
        final AppLabelLabel usernameField = new AppLabelLabel();
        final AppLabelLabel repoUserField = new AppLabelLabel();
        final AppLabelLabel databaseField = new AppLabelLabel();
        final AppLabelLabel dbTypeField = new AppLabelLabel();
        final AppButton accountsButton = new AppButton();
        final AppButton refreshButton = new AppButton();

        final AppTextArea textArea1 = new AppTextArea();
        final AppTextArea textArea2 = new AppTextArea();
        final AppTextArea textArea3 = new AppTextArea();

        boolean alreadyrunning = false;

        PreUpgradeDBPage() {
            super();
            setWelcomeText(getWizardText(281478266224774L));

            textArea1.setText(getWizardText(281484274369245L));
            textArea2.setText(getWizardText(281480244035767L));

            accountsButton.setText(getWizardText(281480244035766L));
            refreshButton.setText(getWizardText(281478266224714L));

            setContinueText(getWizardText(3036151816L));

            accountsButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    accountsButton_actionPerformed(e);
                }
            });

            refreshButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    refreshButton_actionPerformed(e);
                }
            });

            versionField.setLabelText(getWizardText(281484274369249L));
            dbTypeField.setLabelText(getWizardText(281480244035763L));
            usernameField.setLabelText(getWizardText(281484271026935L));
            repoUserField.setLabelText(getWizardText(281484271026937L));
            databaseField.setLabelText(getWizardText(281480004894863L));

            AppPanel tl = new AppPanel(new BorderLayout());
            tl.add(textArea1, BorderLayout.NORTH);
            tl.add(textArea2, BorderLayout.CENTER);

            AppPanel bl = new AppPanel(new BorderLayout());
            bl.add(accountsButton, BorderLayout.WEST);
            bl.add(refreshButton, BorderLayout.EAST);

            AppInputPanel ba =
                new AppInputPanel(
                    new Component[] {
                        usernameField,
                        repoUserField,
                        databaseField,
                        dbTypeField,
                        versionField });

            AppPanel mainPanel = new AppPanel(new BorderLayout());
            mainPanel.add(tl, BorderLayout.NORTH);
            mainPanel.add(ba, BorderLayout.CENTER);
            mainPanel.add(bl, BorderLayout.SOUTH);

            addToWizardPage(mainPanel);
        }

        void accountsButton_actionPerformed(ActionEvent e) {
            AppServerSettingsEditor r =
                new AppServerSettingsEditor();
            r.setAutoStop(false);
            r.show();
        }

        void refreshButton_actionPerformed(ActionEvent e) {
            setValues();
        }

        public void validatePage() {
            setValidated(true);
            // Records that this run is a database upgrade. PreModuleUpgradePage sets 3 instead
            // when it validates.
            mode = 2;
            // Only database type 0 goes through the enlarge page, and it is first given the
            // pending repository and data file sizes. Other types go straight to the upgrade.
            if(mainDatabase.getDatabaseType()==0) {
                mainDatabase.setEnlargeRepoFile(enlargerepofile);
                mainDatabase.setEnlargeDataFile(enlargedatafile);
                setCurrentPage(wpAskEnlargePage);
            } else
                setCurrentPage(wpUpgradeDBPage);
        }

        public void activate() {
            String msg = textArea1.getText();
            // Swaps the message only while setValues() runs. The saved text is restored
            // afterwards, so a refresh or re-entry never leaves the temporary message showing.
            textArea1.setText(getWizardText(281484274369247L));

            setValidated(false);

            // query server for the currently selected accounts for this
            // installation
            setValues();

            // restore the already validated message
            textArea1.setText(msg);
        }

        private void setValues() {
            // Disabling Next up front means a refresh that fails part way never leaves an earlier
            // success enabled.
            disableNext();

            if (mainDatabase.fetchCurrentDatabaseAccounts()) {

                if (mainDatabase.openConnections()) {
                    String dbver = mainDatabase.getCurrentVersion();

                    versionField.setFieldText(dbver);
                    dbTypeField.setFieldText(mainDatabase.getDatabaseTypeName());
                    usernameField.setFieldText(mainDatabase.getDataUsername());
                    repoUserField.setFieldText(mainDatabase.getRepoUsername());
                    databaseField.setFieldText(mainDatabase.getDatabaseServer());

                    AppDBLog.writeLog("Datastore User:" + mainDatabase.getDataUsername());
                    AppDBLog.writeLog("Repository User:" + mainDatabase.getRepoUsername());
                    AppDBLog.writeLog("Database:" + mainDatabase.getDatabaseServer());
                    AppDBLog.writeLog("Version:" + dbver);

                    enableNext();
                } else
                    disableNext();

            } else
                disableNext();

        }

    }

    /**
     * Confirms the accounts and the "cadm" module version before a module upgrade. It leaves mode
     * set to 3.
     */
    private final class PreModuleUpgradePage extends AppWizardPage {
        final AppLabelLabel moduleVersionField = new AppLabelLabel();
        final AppLabelLabel usernameField = new AppLabelLabel();
        final AppLabelLabel repoUserField = new AppLabelLabel();
        final AppLabelLabel databaseField = new AppLabelLabel();
        final AppLabelLabel dbTypeField = new AppLabelLabel();
        final AppButton accountsButton = new AppButton();
        final AppButton refreshButton = new AppButton();

        final AppTextArea textArea1 = new AppTextArea();
        final AppTextArea textArea2 = new AppTextArea();
        final AppTextArea textArea3 = new AppTextArea();

        boolean alreadyrunning = false;

        PreModuleUpgradePage() {
            super();
            setWelcomeText(getWizardText(281478296109379L));

            textArea1.setText(getWizardText(281478296109381L));

            accountsButton.setText(getWizardText(281480244035766L));
            refreshButton.setText(getWizardText(281478266224714L));

            setContinueText(getWizardText(3036151816L));

            accountsButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    accountsButton_actionPerformed(e);
                }
            });

            refreshButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    refreshButton_actionPerformed(e);
                }
            });

            moduleVersionField.setLabelText(getWizardText(281484274369249L));
            dbTypeField.setLabelText(getWizardText(281480244035763L));
            usernameField.setLabelText(getWizardText(281484271026935L));
            repoUserField.setLabelText(getWizardText(281484271026937L));
            databaseField.setLabelText(getWizardText(281480004894863L));

            AppPanel tl = new AppPanel(new BorderLayout());
            tl.add(textArea1, BorderLayout.NORTH);
            tl.add(textArea2, BorderLayout.CENTER);

            AppPanel bl = new AppPanel(new BorderLayout());
            bl.add(accountsButton, BorderLayout.WEST);
            bl.add(refreshButton, BorderLayout.EAST);

            AppInputPanel ba = 
                new AppInputPanel(
                    new Component[] {
                        usernameField,
                        repoUserField,
                        databaseField,
                        dbTypeField,
                        moduleVersionField });

            AppPanel mainPanel = new AppPanel(new BorderLayout());
            mainPanel.add(tl, BorderLayout.NORTH);
            mainPanel.add(ba, BorderLayout.CENTER);
            mainPanel.add(bl, BorderLayout.SOUTH);

            addToWizardPage(mainPanel);
        }

        void accountsButton_actionPerformed(ActionEvent e) {
            AppServerSettingsEditor r =
                new AppServerSettingsEditor();
            r.setAutoStop(false);
            r.show();
        }

        void refreshButton_actionPerformed(ActionEvent e) {
            setValues();
        }

        public void validatePage() {
            setValidated(true);
            // Records that this run is a module upgrade, as opposed to the 2 set for a database
            // upgrade.
            mode = 3;
            setCurrentPage(wpUpgradeModulePage);
        }

        public void activate() {
            String msg = textArea1.getText();
            // Same swap and restore as the other account pages. The saved text is the
            // constructor's message, because the temporary one is always replaced before this
            // method returns.
            textArea1.setText(getWizardText(281484274369247L));

            setValidated(false);

            // query server for the currently selected accounts for this
            // installation
            setValues();

            // restore the already validated message
            textArea1.setText(msg);
        }

        private void setValues() {
            // Next starts disabled and is only enabled once both the account fetch and the
            // connection succeed. A failure at either step leaves the page blocked.
            disableNext();

            if (mainDatabase.fetchCurrentDatabaseAccounts()) {

                if (mainDatabase.openConnections()) {
                    // The module version is read from the "cadm" module only. This is what decides
                    // whether the page can continue.
                    String dbver = mainDatabase.getModuleVersion("cadm");

                    moduleVersionField.setFieldText(dbver);
                    dbTypeField.setFieldText(mainDatabase.getDatabaseTypeName());
                    usernameField.setFieldText(mainDatabase.getDataUsername());
                    repoUserField.setFieldText(mainDatabase.getRepoUsername());
                    databaseField.setFieldText(mainDatabase.getDatabaseServer());

                    AppDBLog.writeLog("Datastore User:" + mainDatabase.getDataUsername());
                    AppDBLog.writeLog("Repository User:" + mainDatabase.getRepoUsername());
                    AppDBLog.writeLog("Database:" + mainDatabase.getDatabaseServer());
                    AppDBLog.writeLog("Version:" + dbver);

                    // A module version of "None" keeps Next disabled, so the module upgrade cannot
                    // go ahead without an existing module. The call to equals() assumes
                    // getModuleVersion never returns null.
                    if(dbver.equals("None"))
                        disableNext();
                    else
                        enableNext();
                } else
                    disableNext();

            } else
                disableNext();

        }

    }

    /**
     * Lets the user pick the operation. Which choices are visible is worked out again each time
     * the page is entered.
     */
    private final class AskChoicePage extends AppWizardPage {
        protected final AppRadioButton rbNew;
        protected final AppRadioButton rbUpgrade;
        protected final AppRadioButton rbMaintain;
        protected final AppRadioButton rbModules;
        protected final AppRadioButton rbUpgradeModules;

        protected final AppTextArea textArea1 = new AppTextArea(5);

        AskChoicePage() {
            super();

            setWelcomeText(getWizardText(281484271026943L));

            rbNew = new AppRadioButton(getWizardText(281484271026945L));
            rbUpgrade = new AppRadioButton(getWizardText(281484271026947L));
            rbMaintain = new AppRadioButton(getWizardText(281484271026949L));
            rbModules = new AppRadioButton(getWizardText(281478298664961L));
            rbUpgradeModules = new AppRadioButton(getWizardText(281478296109377L));

            // All optional choices start hidden. activate() shows them on each entry, based on
            // internaluse, candoupgrade and canloadmodules.
            rbMaintain.setVisible(false);
            rbUpgrade.setVisible(false);
            rbModules.setVisible(false);
            rbUpgradeModules.setVisible(false);

            AppRadioButtonPanel bl =
                new AppRadioButtonPanel(
                    new AppRadioButton[] {
                        rbNew,
                        rbUpgrade,
                        rbModules,
                        rbUpgradeModules,
                        rbMaintain });

            AppPanel mainPanel = new AppPanel();
            mainPanel.setLayout(new BorderLayout());
            mainPanel.add(textArea1, BorderLayout.NORTH);
            mainPanel.add(bl, BorderLayout.CENTER);

            setContinueText(getWizardText(3036151816L));

            addToWizardPage(mainPanel);
        }

        public void validatePage() {

            // Cleared on every pass through the choice page, so an earlier path cannot carry a
            // suppressed demo question into this one.
            noDemoQuestion = false;

            // Only the new-database choice marks this page validated. The other choices move on
            // without calling setValidated. When nothing is selected, fail() is called and the
            // page stays put.
            if (rbNew.isSelected()) {
                setValidated(true);
                // new database
                setCurrentPage(wpAskNewUserDBPage);
            } else if (rbUpgrade.isSelected()) {
                // upgrade database
                setCurrentPage(wpPreUpgradeDBPage);
            } else if (rbMaintain.isSelected()) {
                // maintain
                setCurrentPage(wpMaintainPage);
            } else if (rbModules.isSelected()) {
                // load modules
                setCurrentPage(wpChooseModulesPage);
            } else if (rbUpgradeModules.isSelected()) {
                // upgrade modules
                setCurrentPage(wpPreModuleUpgradePage);
            } else
                // no choice selected
                fail();
        }
        
        public void activate() {
            // Maintain is offered only for internal use, and the intro text changes to match.
            if(internaluse) {
                textArea1.setText(getWizardText(281484271026951L));
                rbMaintain.setVisible(true);
            }
            else { 
                textArea1.setText(getWizardText(281484271026953L));
                rbMaintain.setVisible(false);
            }     
            if(candoupgrade)
                rbUpgrade.setVisible(true);
            else
                rbUpgrade.setVisible(false);
            
            // Loading modules and upgrading modules are shown or hidden together.
            if(canloadmodules) {
                rbModules.setVisible(true);
                rbUpgradeModules.setVisible(true);
            }
            else {
                rbModules.setVisible(false);
                rbUpgradeModules.setVisible(false);
            }
        }
    }

    /**
     * First page of the wizard. It builds its text once from the application version, and has
     * nothing to refresh on activation.
     */
    private final class WelcomePage extends AppWizardPage {
        final AppTextArea textArea1 = new AppTextArea(4);
        final AppTextArea textArea2 = new AppTextArea(4);
        final AppTextArea textArea3 = new AppTextArea(4);
        /**
         * Version text is computed once when the page is created and reused in the name shown in
         * the greeting.
         */
        String version = AppVersionInfo.getApplicationVersion().toShortVersionString();
        String applicationName =
            AppVersionInfo.getApplicationVersion().getProductName() + " " + version;

        WelcomePage() {
            super();
            setWelcomeText(
                getWizardText(281480244035925L)
                    + " (v"
                    + AppVersionInfo
                        .getApplicationVersion()
                        .toLongVersionStringHelpAbout()
                    + ")");
            AppPanel tl = new AppPanel();
            tl.setLayout(new BoxLayout(tl, BoxLayout.Y_AXIS));

            textArea1.setText(
                getWizardText(281480244035923L)
                    + applicationName
                    + getWizardText(281480244035924L));
            textArea2.setText(getWizardText(281484271026941L));
            textArea3.setText(getWizardText(281480244035922L));

            // Makes the second paragraph bold by copying its current font's name and size with
            // only the style changed.
            textArea2.setFont(
                new Font(
                    textArea2.getFont().getName(),
                    Font.BOLD,
                    textArea2.getFont().getSize()));

            tl.add(textArea1);
            tl.add(textArea2);

            AppPanel mainPanel = new AppPanel();
            mainPanel.setLayout(new BorderLayout());
            mainPanel.add(tl, BorderLayout.CENTER);
            mainPanel.add(textArea3, BorderLayout.SOUTH);

            setContinueText(getWizardText(3036151816L));

            addToWizardPage(mainPanel);
        }

        public void validatePage() {
            setValidated(true);
            // The flag is pushed to the database here, before any page that talks to it is
            // reached.
            if (writeDebugStatements) {
                mainDatabase.setWriteDebugStatements(true);
            }
            if(startwithupgrade)
                setCurrentPage(wpPreUpgradeDBPage);
            else
                setCurrentPage(wpAskChoicePage);
        }

        public boolean isFirstPage() {
            return true;
        }

        public void activate() {

            // nothing to read or fetch

        }

    }
}
