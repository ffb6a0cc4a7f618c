package com.hp.ifc.install.database;

import com.hp.ifc.install.common.AppDBLog;
import com.hp.ifc.install.common.AppMessage;
import com.hp.ifc.install.common.FieldToLargeException;
import com.hp.ifc.install.ui.AppEditField;
import com.hp.ifc.install.ui.AppInputPanel;
import com.hp.ifc.install.ui.AppPanel;
import com.hp.ifc.install.ui.AppPasswordField;
import com.hp.ifc.install.ui.AppRadioButton;
import com.hp.ifc.install.ui.AppRadioButtonPanel;
import com.hp.ifc.install.ui.AppTextArea;
import com.hp.ifc.install.ui.AppWizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;

import javax.swing.BoxLayout;

/**
 * The Application Wizard for creating a new database.
 */
public class AppDatabaseWizard extends AppWizard
{
    private boolean writeDebugStatements = false;
    private boolean internaluse = false;
    private static int type;
    private AppDatabase mainDatabase;
    private String enlargerepofile;
    private String enlargedatafile;
    private NewDatabasePage wpNewDatabasePage;
    private AskDBALoginPage wpAskDBALoginPage;
    private CreateOracleUserPage wpAskOracleUserPage;
    private CreateSQLServerUserPage wpCreateSQLServerUserPage;
    private SQLServerAskFilePathPage wpSQLServerAskFilePathPage;
    private SQLServerDatafilesPage wpSQLServerDatafilesPage;
    private ChooseUserPage wpChooseUserPage;

    static
    {
        // Sentinel value: no database type has been shown on the DBA login page yet
        type = 99;
    }

    /**
     * Page that takes one account used as both the data user and the repository user, and checks
     * it before moving on.
     */
    private final class CreateSQLServerUserPage extends AppWizardPage
    {
        protected AppEditField usernameEdit;
        protected AppPasswordField passwordEdit;
        final AppTextArea textArea;
        
        CreateSQLServerUserPage() {
            super();
            this.usernameEdit = new AppEditField();
            this.passwordEdit = new AppPasswordField();
            this.textArea = new AppTextArea();
            this.setWelcomeText(AppDatabaseWizard.this.getWizardText(281480244035902L));
            this.textArea.setText(AppDatabaseWizard.this.getWizardText(281480244035901L));
            this.usernameEdit.setLabelText(AppDatabaseWizard.this.getWizardText(281480244035758L));
            this.passwordEdit.setLabelText(AppDatabaseWizard.this.getWizardText(281480244035762L));
            this.setContinueText(AppDatabaseWizard.this.getWizardText(3036151816L));
            final AppPanel appPanel = new AppPanel(new BorderLayout());
            final AppInputPanel appInputPanel = new AppInputPanel(new Component[] { this.usernameEdit, this.passwordEdit });
            appPanel.add(this.textArea, "North");
            appPanel.add(appInputPanel, "Center");
            this.addToWizardPage(appPanel);
        }
        
        public void validatePage() {
            try {
                if (this.usernameEdit.isEmpty() || this.passwordEdit.isEmpty()) {
                    AppMessage.showError(AppDatabaseWizard.this.getWizardText(281480244035878L));
                    AppDatabaseWizard.this.fail();
                }
                else {
                    // The same account is used for both data and repository, and it must be stored
                    // before the checks below, which work on the values held by mainDatabase.
                    AppDatabaseWizard.this.mainDatabase.setDataUsername(this.usernameEdit.getFieldText());
                    AppDatabaseWizard.this.mainDatabase.setRepoUsername(this.usernameEdit.getFieldText());
                    AppDatabaseWizard.this.mainDatabase.setDataPassword(this.passwordEdit.getFieldText());
                    AppDatabaseWizard.this.mainDatabase.setRepoPassword(this.passwordEdit.getFieldText());
                    AppDatabaseWizard.this.mainDatabase.setUseDataUserForRepoUser(true);
                    // Account rules are checked before any connection is tried, so a rejected name
                    // or password never reaches the server.
                    if (!AppDatabaseWizard.this.mainDatabase.checkValidAccounts()) {
                        AppMessage.showError(AppDatabaseWizard.this.getWizardText(281480244035899L));
                        AppDatabaseWizard.this.fail();
                    }
                    else if (!AppDatabaseWizard.this.mainDatabase.testDataConnection()) {
                        AppMessage.showError(AppDatabaseWizard.this.getWizardText(281478904152528L));
                        AppDatabaseWizard.this.fail();
                    }
                    else {
                        AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "datastore username:" + this.usernameEdit.getFieldText());
                        this.setValidated(true);
                        // Only a fully checked account moves the wizard on to the file path page.
                        AppDatabaseWizard.this.setCurrentPage(AppDatabaseWizard.this.wpSQLServerAskFilePathPage);
                    }
                }
            }
            catch (FieldToLargeException s_FieldToLarge) {
                AppMessage.showError(AppDatabaseWizard.this.getWizardText(281478409879675L));
                AppDatabaseWizard.this.fail();
            }
        }
        
        public void activate() {
            this.usernameEdit.requestFocus();
        }
    }
    
    /**
     * Page that asks for the file path that is stored on mainDatabase.
     */
    private final class SQLServerAskFilePathPage extends AppWizardPage
    {
        protected AppEditField filepath;
        final AppTextArea textArea1;
        final AppTextArea textArea2;
        
        SQLServerAskFilePathPage() {
            super();
            this.filepath = new AppEditField();
            this.textArea1 = new AppTextArea();
            this.textArea2 = new AppTextArea();
            this.setWelcomeText(AppDatabaseWizard.this.getWizardText(281480244035784L));
            this.textArea1.setText(AppDatabaseWizard.this.getWizardText(281480244035783L));
            this.textArea2.setText(AppDatabaseWizard.this.getWizardText(281480244035782L));
            this.filepath.setLabelText("Filepath:");
            this.setContinueText(AppDatabaseWizard.this.getWizardText(3036151816L));
            final AppPanel panel = new AppPanel(new BorderLayout());
            panel.add(this.textArea1, "North");
            panel.add(this.filepath, "Center");
            panel.add(this.textArea2, "South");
            this.addToWizardPage(panel);
        }
        
        public void validatePage() {
            // An empty path fails the page; the text is not otherwise checked here.
            if (this.filepath.isEmpty()) {
                AppMessage.showError(AppDatabaseWizard.this.getWizardText(281478904152531L));
                AppDatabaseWizard.this.fail();
            }
            else {
                AppDatabaseWizard.this.mainDatabase.setFilePath(this.filepath.getFieldText());
                AppDatabaseWizard.this.setCurrentPage(AppDatabaseWizard.this.wpSQLServerDatafilesPage);
            }
        }
        
        public void activate() {
            try {
                // The field is refilled from mainDatabase each time, so it shows the stored path,
                // or whatever getFilePath returns when none was set yet.
                this.filepath.setFieldText(AppDatabaseWizard.this.mainDatabase.getFilePath());
                this.filepath.requestFocus();
            }
            catch (Exception s_Exception) {
                AppDBLog.writeLog(s_Exception);
                AppMessage.showError(s_Exception);
            }
        }
    }
    
    /**
     * Page that logs in as DBA and sets the server, port and instance for both data and
     * repository.
     */
    private final class AskDBALoginPage extends AppWizardPage
    {
        protected AppEditField usernameEdit;
        protected AppPasswordField passwordEdit;
        protected AppEditField hostEdit;
        protected AppEditField portEdit;
        protected AppEditField instanceEdit;
        final AppTextArea textArea1;
        final AppTextArea textArea2;
        final AppTextArea textArea3;
        
        AskDBALoginPage() {
            super();
            this.usernameEdit = new AppEditField();
            this.passwordEdit = new AppPasswordField();
            this.hostEdit = new AppEditField();
            this.portEdit = new AppEditField();
            this.instanceEdit = new AppEditField();
            this.textArea1 = new AppTextArea();
            this.textArea2 = new AppTextArea();
            this.textArea3 = new AppTextArea();
            this.setWelcomeText(AppDatabaseWizard.this.getWizardText(281480244035908L));
            this.textArea1.setText(AppDatabaseWizard.this.getWizardText(281480244035907L));
            this.usernameEdit.setLabelText(AppDatabaseWizard.this.getWizardText(281480244035758L));
            this.passwordEdit.setLabelText(AppDatabaseWizard.this.getWizardText(281480244035762L));
            this.hostEdit.setLabelText(AppDatabaseWizard.this.getWizardText(281480003977365L));
            this.portEdit.setLabelText(AppDatabaseWizard.this.getWizardText(281480003977368L));
            this.instanceEdit.setLabelText(AppDatabaseWizard.this.getWizardText(281480003977371L));
            final AppPanel appPanel = new AppPanel();
            appPanel.setLayout(new BoxLayout(appPanel, 1));
            appPanel.add(this.textArea1);
            appPanel.add(this.textArea2);
            final AppInputPanel appInputPanel = new AppInputPanel(new Component[] { this.usernameEdit, this.passwordEdit, this.hostEdit, this.portEdit, this.instanceEdit });
            final AppPanel appPanel2 = new AppPanel(new BorderLayout());
            appPanel2.add(appPanel, "North");
            appPanel2.add(appInputPanel, "Center");
            appPanel2.add(this.textArea3, "South");
            this.setContinueText(AppDatabaseWizard.this.getWizardText(3036151816L));
            this.addToWizardPage(appPanel2);
        }
        
        public void validatePage() {
            // Only username and host are required; an empty password, port or instance is passed
            // on as entered.
            if (this.usernameEdit.isEmpty() || this.hostEdit.isEmpty()) {
                AppMessage.showError(AppDatabaseWizard.this.getWizardText(281480244035905L));
                AppDatabaseWizard.this.fail();
            }
            else {
                final String fieldText = this.usernameEdit.getFieldText();
                final String fieldText2 = this.passwordEdit.getFieldText();
                final String fieldText3 = this.hostEdit.getFieldText();
                final String fieldText4 = this.portEdit.getFieldText();
                final String fieldText5 = this.instanceEdit.getFieldText();
                AppDatabaseWizard.this.mainDatabase.setDBAUsername(fieldText);
                AppDatabaseWizard.this.mainDatabase.setDBAPassword(fieldText2);
                AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "DatabaseHost:" + fieldText3);
                AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "DatabasePort:" + fieldText4);
                AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "DatabaseInstance:" + fieldText5);
                // The data store and the repository always get the same server, port and instance
                // from this one login page.
                AppDatabaseWizard.this.mainDatabase.setDataServer(fieldText3);
                AppDatabaseWizard.this.mainDatabase.setDataPort(fieldText4);
                AppDatabaseWizard.this.mainDatabase.setDataInstance(fieldText5);
                AppDatabaseWizard.this.mainDatabase.setRepoServer(fieldText3);
                AppDatabaseWizard.this.mainDatabase.setRepoPort(fieldText4);
                AppDatabaseWizard.this.mainDatabase.setRepoInstance(fieldText5);
                AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "Opening connection with DBA username:" + fieldText);
                // Cursor 3 is the wait cursor and 0 the default one. The default is restored
                // before branching, so both outcomes leave a normal cursor.
                this.setCursor(new Cursor(3));
                final boolean openDBAConnection = AppDatabaseWizard.this.mainDatabase.openDBAConnection();
                this.setCursor(new Cursor(0));
                if (openDBAConnection) {
                    this.setValidated(true);
                    AppDatabaseWizard.this.mainDatabase.setDBALogedin(true);
                    AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "Logged in as DBA with username:" + fieldText);
                    // Type codes follow the choice made on NewDatabasePage: 0 Oracle, 1 SQL
                    // Server, 6 Solid, 7 DB2, 8 Sybase, 9 MySQL.
                    if (AppDatabaseWizard.this.mainDatabase.getDatabaseType() == 0) {
                        AppDatabaseWizard.this.setCurrentPage(AppDatabaseWizard.this.wpAskOracleUserPage);
                    }
                    else if (AppDatabaseWizard.this.mainDatabase.getDatabaseType() == 1) {
                        AppDatabaseWizard.this.mainDatabase.getDatabaseVersion();
                        AppDatabaseWizard.this.setCurrentPage(AppDatabaseWizard.this.wpCreateSQLServerUserPage);
                    }
                    else if (AppDatabaseWizard.this.mainDatabase.getDatabaseType() == 8 || AppDatabaseWizard.this.mainDatabase.getDatabaseType() != 9) {}
                }
                else {
                    // A failed login closes the DBA connection and marks the page unvalidated, so
                    // no later page can reuse a partly opened session.
                    this.setValidated(false);
                    AppDatabaseWizard.this.mainDatabase.setDBALogedin(false);
                    AppDatabaseWizard.this.mainDatabase.closeDBAConnection();
                    AppMessage.showError(AppDatabaseWizard.this.getWizardMessage(281484274369315L));
                    AppDatabaseWizard.this.fail();
                }
            }
        }
        
        /**
         * The port field is left alone here; activate sets its default right after clearing for
         * types 0 and 1 only.
         */
        private void clear() {
            this.usernameEdit.setFieldText("");
            this.passwordEdit.setFieldText("");
            this.hostEdit.setFieldText("");
            this.instanceEdit.setFieldText("");
        }
        
        public void activate() {
            // The static type remembers which database type last filled this page, shared by every
            // wizard instance. The fields are wiped only when the type differs, so going back to
            // the page with the same type keeps what was typed. Only types 0 and 1 update it
            // below, so for types 8 and 9 it keeps its previous value, which may be the sentinel
            // 99.
            if (AppDatabaseWizard.type != AppDatabaseWizard.this.mainDatabase.getDatabaseType()) {
                this.clear();
            }
            if (AppDatabaseWizard.this.mainDatabase.getDatabaseType() == 0) {
                this.textArea2.setText(AppDatabaseWizard.this.getWizardText(281480244035904L));
                AppDatabaseWizard.type = 0;
            }
            else if (AppDatabaseWizard.this.mainDatabase.getDatabaseType() == 1) {
                this.textArea2.setText(AppDatabaseWizard.this.getWizardText(281480244035903L));
                AppDatabaseWizard.type = 1;
            }
            else if (AppDatabaseWizard.this.mainDatabase.getDatabaseType() == 8) {
                this.textArea2.setText("For Sybase Log on as a member of the System Administrator group. The Default System account is username:SA password:<blank>.");
            }
            else if (AppDatabaseWizard.this.mainDatabase.getDatabaseType() == 9) {
                this.textArea2.setText("For MySQL Log on to the ODBC connection you should have created.");
            }
            // Default ports are filled in only for type 0 (1521) and type 1 (1433). Other types
            // keep whatever the port field already holds.
            if (AppDatabaseWizard.this.mainDatabase.getDatabaseType() == 0) {
                this.portEdit.setFieldText("1521");
            }
            if (AppDatabaseWizard.this.mainDatabase.getDatabaseType() == 1) {
                this.portEdit.setFieldText("1433");
            }
            this.usernameEdit.requestFocus();
            // Coming back to this page drops any open DBA connection and clears the validated
            // flag, so the login must succeed again before the wizard can move on.
            AppDatabaseWizard.this.mainDatabase.closeDBAConnection();
            this.setValidated(false);
        }
    }
    /**
     * Page that picks the database type and creates mainDatabase for it.
     */
    private final class NewDatabasePage extends AppWizardPage
    {
        protected final AppRadioButton rbOracle;
        protected final AppRadioButton rbSQLServer;
        protected final AppRadioButton rbSolid;
        protected final AppRadioButton rbDB2;
        protected final AppRadioButton rbSybase;
        protected final AppRadioButton rbMySQL;
        final AppTextArea textArea;

        NewDatabasePage() {
            super();
            // Only the Oracle and SQL Server buttons are placed in the radio panel.
            this.textArea = new AppTextArea(2);
            this.setWelcomeText(AppDatabaseWizard.this.getWizardText(281480244035912L));
            this.textArea.setText(AppDatabaseWizard.this.getWizardText(281480244035911L));
            this.rbOracle = new AppRadioButton(AppDatabaseWizard.this.getWizardText(281480244035910L));
            this.rbSQLServer = new AppRadioButton(AppDatabaseWizard.this.getWizardText(281480244035909L));
            this.rbSolid = new AppRadioButton("Solid");
            this.rbDB2 = new AppRadioButton("DB2");
            this.rbSybase = new AppRadioButton("Sybase database");
            this.rbMySQL = new AppRadioButton("MySQL database");
            final AppRadioButtonPanel appRadioButtonPanel = new AppRadioButtonPanel(new AppRadioButton[] { this.rbOracle, this.rbSQLServer });
            final AppPanel panel = new AppPanel();
            panel.setLayout(new BorderLayout());
            panel.add(this.textArea, "North");
            panel.add(appRadioButtonPanel, "Center");
            this.setContinueText(AppDatabaseWizard.this.getWizardText(3036151816L));
            this.addToWizardPage(panel);
        }

        /**
         * Each pass creates a new AppDatabase and replaces mainDatabase, so settings made on later
         * pages by an earlier pass are lost. When no button is selected, mainDatabase keeps its
         * previous value.
         */
        @Override
        public void validatePage()
        {
            try
            {
                if (this.rbSQLServer.isSelected())
                {
                    AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "SQLServer database selected.");
                    AppDatabaseWizard.this.mainDatabase = new AppDatabase(1);
                    AppDatabaseWizard.this.mainDatabase.setInternalUse(AppDatabaseWizard.this.internaluse);
                }
                else if (this.rbOracle.isSelected())
                {
                    AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "Oracle database selected.");
                    AppDatabaseWizard.this.mainDatabase = new AppDatabase(0);
                    AppDatabaseWizard.this.mainDatabase.setInternalUse(AppDatabaseWizard.this.internaluse);
                    // The enlarge file settings are passed on only for the Oracle type.
                    AppDatabaseWizard.this.mainDatabase.setEnlargeRepoFile(AppDatabaseWizard.this.enlargerepofile);
                    AppDatabaseWizard.this.mainDatabase.setEnlargeDataFile(AppDatabaseWizard.this.enlargedatafile);
                }
                else if (this.rbSolid.isSelected())
                {
                    AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "Solid database selected.");
                    AppDatabaseWizard.this.mainDatabase = new AppDatabase(6);
                    AppDatabaseWizard.this.mainDatabase.setInternalUse(AppDatabaseWizard.this.internaluse);
                }
                else if (this.rbDB2.isSelected())
                {
                    AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "DB2 database selected.");
                    AppDatabaseWizard.this.mainDatabase = new AppDatabase(7);
                    AppDatabaseWizard.this.mainDatabase.setInternalUse(AppDatabaseWizard.this.internaluse);
                }
                else if (this.rbSybase.isSelected())
                {
                    AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "Sybase database selected.");
                    AppDatabaseWizard.this.mainDatabase = new AppDatabase(8);
                    AppDatabaseWizard.this.mainDatabase.setInternalUse(AppDatabaseWizard.this.internaluse);
                    // Delete cascade constraints are switched on only for the Sybase type.
                    AppDatabaseWizard.this.mainDatabase.setUseDeleteCascadeConstraints(true);
                }
                else if (this.rbMySQL.isSelected())
                {
                    AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "MySQL database selected.");
                    AppDatabaseWizard.this.mainDatabase = new AppDatabase(9);
                    AppDatabaseWizard.this.mainDatabase.setInternalUse(AppDatabaseWizard.this.internaluse);
                }
                // The debug flag has to be applied after the new AppDatabase is created, because
                // each new instance starts without it.
                if (AppDatabaseWizard.this.writeDebugStatements)
                {
                    AppDatabaseWizard.this.mainDatabase.setWriteDebugStatements(true);
                }
                this.setValidated(true);
                AppDatabaseWizard.this.setCurrentPage(AppDatabaseWizard.this.wpAskDBALoginPage);
            }
            catch (UnsupportedDatabaseTypeException s_WrongDbType)
            {
                AppDBLog.writeLog(s_WrongDbType);
                AppMessage.showError(s_WrongDbType);
            }
        }

        @Override
        public void activate()
        {
            AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "Create New Database Selected");
        }
    }
    /**
     * Asks whether database users should be created. It writes to mainDatabase, so an AppDatabase
     * must already exist when this page is validated.
     */
    private final class AskNewUserDBPage extends AppWizardPage
    {
        protected final AppRadioButton rbYes;
        protected final AppRadioButton rbNo;
        protected final AppTextArea textArea;

        AskNewUserDBPage() {
            super();
            this.textArea = new AppTextArea(5);
            this.setWelcomeText(AppDatabaseWizard.this.getWizardText(281480244035914L));
            this.textArea.setText(AppDatabaseWizard.this.getWizardText(281480244035913L));
            this.rbYes = new AppRadioButton(AppDatabaseWizard.this.getWizardText(1116405761L));
            this.rbNo = new AppRadioButton(AppDatabaseWizard.this.getWizardText(1116405762L));
            final AppRadioButtonPanel appRadioButtonPanel = new AppRadioButtonPanel(new AppRadioButton[] { this.rbYes, this.rbNo });
            final AppPanel panel = new AppPanel();
            panel.setLayout(new BorderLayout());
            panel.add(this.textArea, "North");
            panel.add(appRadioButtonPanel, "Center");
            this.setContinueText(AppDatabaseWizard.this.getWizardText(3036151816L));
            this.addToWizardPage(panel);
        }
        
        @Override
        public void activate() {
        }
        
        public void validatePage() {
            // Yes leads to the database type page, No to the page for choosing an existing user,
            // and with neither selected the page fails.
            if (this.rbYes.isSelected()) {
                this.setValidated(true);
                AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "Database User(s) will be created.");
                AppDatabaseWizard.this.mainDatabase.setMakeNewUser(true);
                AppDatabaseWizard.this.setCurrentPage(AppDatabaseWizard.this.wpNewDatabasePage);
            }
            else if (this.rbNo.isSelected()) {
                AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "Database User(s) will NOT be created.");
                AppDatabaseWizard.this.mainDatabase.setMakeNewUser(false);
                AppDatabaseWizard.this.setCurrentPage(AppDatabaseWizard.this.wpChooseUserPage);
            }
            else {
                AppMessage.showError(AppDatabaseWizard.this.getWizardText(281480244035732L));
                AppDatabaseWizard.this.fail();
            }
        }
    }
}
