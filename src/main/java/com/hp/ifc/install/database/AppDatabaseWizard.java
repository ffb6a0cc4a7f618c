/*
 * Runs a step-by-step wizard that creates a new database, upgrades an existing one, loads or
 * upgrades add-on modules, and, in internal mode, saves, restores or checks the database users,
 * with one inner page class per step. The constructor finds the base, upgrade and module files
 * under the repository's tables folder and sets flags for which jobs they allow; main exits
 * through checkfiles when none is possible outside internal mode. Each page works on the
 * AppDatabase currently held in mainDatabase. Its activate fills or refreshes the page on entry,
 * and its validatePage stores the input there and picks the next page with setCurrentPage. Long
 * jobs run on progress pages that hand their label and progress-bar array to mainDatabase and hold
 * the user back until their setNext runs. The shared fields mode, noDemoQuestion and modules carry
 * choices from one page to a later one, and the completion page shows the log and ends the program
 * through endProgram.
 */
package com.hp.ifc.install.database;

import com.hp.ifc.install.common.AppDBLog;
import com.hp.ifc.install.common.AppExit;
import com.hp.ifc.install.common.AppMessage;
import com.hp.ifc.install.common.FieldToLargeException;
import com.hp.ifc.install.common.FileLoaderThread;
import com.hp.ifc.install.ui.AppButton;
import com.hp.ifc.install.ui.AppCheckBox;
import com.hp.ifc.install.ui.AppCheckBoxPanel;
import com.hp.ifc.install.ui.AppEditField;
import com.hp.ifc.install.ui.AppInputPanel;
import com.hp.ifc.install.ui.AppLabel;
import com.hp.ifc.install.ui.AppLabelLabel;
import com.hp.ifc.install.ui.AppListBox;
import com.hp.ifc.install.ui.AppPanel;
import com.hp.ifc.install.ui.AppPasswordField;
import com.hp.ifc.install.ui.AppProgressBar;
import com.hp.ifc.install.ui.AppRadioButton;
import com.hp.ifc.install.ui.AppRadioButtonPanel;
import com.hp.ifc.install.ui.AppTextArea;
import com.hp.ifc.install.ui.AppWizard;
import com.hp.ifc.install.verify.AppCheckStructure;
import com.hp.ifc.rep.AppConnectionInfo;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.sys.AppVersionInfo;
import com.hp.ifc.ui.config.AppServerSettingsEditor;
import com.hp.ifc.util.AppCLOB;
import com.hp.ifc.util.AppCompilerDirectives;
import com.hp.ifc.util.AppDebug;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.sql.Connection;
import java.util.Vector;
import javax.swing.BoxLayout;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Database configuration wizard. It sets up the locations of the data files,
 * checks which of them are available, builds the page list and handles
 * cancellation and shutdown.
 */
public class AppDatabaseWizard extends AppWizard {

    /**
     * Folder that holds the base data files. It is the repository folder path with "tables"
     * appended directly, with no separator inserted between them, and every other path in this
     * class is built from it.
     */
    private String workdir;                 // holds database directory

    /**
     * Data (.dsd) and repository (.rsd) file pairs that CreateDatabasePage passes to makeDatabase:
     * the empty pair when no demo data was chosen, the demo pair otherwise. The two-file
     * constructor points both pairs at its arguments, and LoadPage's binary branch overwrites the
     * empty pair with the files the user picks.
     */
    private String emptydataFile;
    private String emptyrepoFile;
    private String demodataFile;
    private String demorepoFile;
    /**
     * Files under the upgrade folder that mainDatabase receives whenever enlarging can happen: for
     * database type 0 in NewDatabasePage and PreUpgradeDBPage, and again when the user answers yes
     * on AskEnlargePage.
     */
    private String enlargerepofile;
    private String enlargedatafile;

    /**
     * Module files under the upgrade folder. The constructor tests the four bl and ui files to set
     * canloadmodules, and ChooseModulesPage pairs each data file with its repository file when it
     * builds the modules list.
     */
    private String janusbldatafile;
    private String janusblrepofile;
    private String janusuidatafile;
    private String janusuirepofile;

    /**
     * Example-data module pair. Unlike the bl and ui files, the constructor does not test whether
     * these exist before the module choices are offered.
     */
    private String janusdemodatafile;
    private String janusdemorepofile;
    /**
     * Upgrade folder inside workdir. Its existence alone sets candoupgrade, and UpgradeDBPage and
     * UpgradeModulePage pass it to mainDatabase as the place to read upgrade files from.
     */
    private String upgradeFolder;

    /**
     * The database object the pages read and write. init creates it with the no-argument
     * constructor, and NewDatabasePage replaces it with one built for the chosen type code, after
     * which every later page uses the new instance.
     */
    private AppDatabase mainDatabase;
    private boolean alreadyrun;
    /**
     * Set by setWriteStatements. The pages that start work copy it to mainDatabase only as
     * setWriteDebugStatements(true), so once set on an instance it is never turned off from here.
     */
    private boolean writeDebugStatements = false;
    /**
     * Set from -internal in main. It shows the maintenance choice on AskChoicePage, lets
     * checkfiles pass with no data files, gives the memory labels their captions on progress
     * pages, and is copied into mainDatabase by many pages just before they work.
     */
    private boolean internaluse = false;
    /**
     * When true, WelcomePage goes straight to PreUpgradeDBPage, so AskChoicePage and the
     * noDemoQuestion reset in its validatePage are skipped.
     */
    private boolean startwithupgrade = false;
    /**
     * When true, the pages after tablespace or file setup skip AskDataLoadPage. It is set when a
     * demo file is missing, by the two-file constructor and by MaintainPage, and AskChoicePage
     * recomputes it as !candodemoload each time it is validated.
     */
    private boolean noDemoQuestion = false;

    /**
     * Availability flags worked out once in the constructor from which files exist. checkfiles
     * exits when candoupgrade, candoemptyload and candodemoload are all false outside internal
     * mode, and AskChoicePage shows or hides its choices from candoupgrade and canloadmodules.
     */
    private boolean candoupgrade = true;
    private boolean candoemptyload = true;
    private boolean candodemoload = true;
    private boolean canloadmodules = true;

    /**
     * Job that AskEnlargePage continues with: 0 until set, 1 for a new database (set by
     * AskDataLoadPage and OracleAskExtentsPage), 2 for an upgrade (PreUpgradeDBPage), 3 for a
     * module upgrade (PreModuleUpgradePage). The pages compare it with plain literals whose values
     * equal the constants below.
     */
    private int mode = 0;
    private static final int NEWDATABASE = 1;
    private static final int UPGRADEDATABASE = 2;
    private static final int UPGRADEMODULEDATABASE = 3;

    /**
     * Database type that AskDBALoginPage last filled its fields for. It starts at 99, which
     * matches no type code used here, so the first activation always clears the fields; only types
     * 0 and 1 are stored back. Being static, it is shared by every wizard instance in the process.
     */
    private static int type = 99;
    /**
     * Modules to load, each a String[3] of display name, data file path and repository file path,
     * in the order BL, UI, example data. ChooseModulesPage refills it on each validation and
     * LoadModulesPage passes it to loadModules.
     */
    private Vector modules = new Vector();

    /**
     * One field per page so that each validatePage can name its next page directly; initPages
     * fills them all before any page is shown.
     */
    private WelcomePage wpWelcomePage;
    private AskChoicePage wpAskChoicePage;
    private AskNewUserDBPage wpAskNewUserDBPage;
    private PreUpgradeDBPage wpPreUpgradeDBPage;
    private UpgradeDBPage wpUpgradeDBPage;
    private NewDatabasePage wpNewDatabasePage;
    private AskDBALoginPage wpAskDBALoginPage;

    private CreateOracleUserPage wpAskOracleUserPage;
    private AskDatafilesPage wpAskDatafilesPage;
    private OracleAskFilePathPage wpOracleAskFilePathPage;

    private OracleDatafiles1Page wpOracleDatafiles1Page;
    private OracleDatafiles2Page wpOracleDatafiles2Page;
    private OracleDatafiles3Page wpOracleDatafiles3Page;
    private OracleDatafiles4Page wpOracleDatafiles4Page;
    private OracleDatafiles5Page wpOracleDatafiles5Page;
    private OracleDatafiles6Page wpOracleDatafiles6Page;

    private OracleNoDatafiles1Page wpOracleNoDatafiles1Page;
    private OracleNoDatafiles2Page wpOracleNoDatafiles2Page;
    private OracleNoDatafiles3Page wpOracleNoDatafiles3Page;
    private OracleNoDatafiles4Page wpOracleNoDatafiles4Page;
    private OracleNoDatafiles5Page wpOracleNoDatafiles5Page;
    private OracleNoDatafiles6Page wpOracleNoDatafiles6Page;

    private AskDatabaseSizePage wpAskDatabaseSizePage;
    private OracleAskExtentsPage wpOracleAskExtentsPage;

    private AskDataLoadPage wpAskDataLoadPage;
    private CreateDatabasePage wpCreateDatabasePage;

    private CreateSQLServerUserPage wpCreateSQLServerUserPage;
    private SQLServerAskFilePathPage wpSQLServerAskFilePathPage;
    private SQLServerDatafilesPage wpSQLServerDatafilesPage;

    private ChooseUserPage wpChooseUserPage;
    private MaintainPage wpMaintainPage;

    private LoadDatabasePage wpLoadDatabasePage;
    private LoadPage wpLoadPage;
    private CheckPage wpCheckPage;
    private LoadProgressPage wpLoadProgressPage;
    private LoadScriptPage wpLoadScriptPage;
    private SavePage wpSavePage;

    private AskEnlargePage wpAskEnlargePage;
    private CompletionPage wpCompletionPage;

    private ChooseModulesPage wpChooseModulesPage; // choose bl/ui
    private AskModulesUser wpAskModulesUser;       // question demo data
    private LoadModulesPage wpLoadModulesPage;     // And simply load data

    private UpgradeModulePage wpUpgradeModulePage;
    private PreModuleUpgradePage wpPreModuleUpgradePage; //ask to load base module for module upgrade


    /**
     * Java constructor initializes the important variables (all file names)
     * and then sets the wizards text.
     */
    public AppDatabaseWizard() {

        // main opens the log before constructing the wizard, so this first line reaches
        // logDatabase.txt.
        AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "database configuration wizard started.");
        // All file paths below derive from this folder, so the availability flags computed next
        // depend on its value.
        workdir = AppSystem.getRepositoryFolder() + "tables";

        // Upgrade, enlarge and module files live in an upgrade subfolder of workdir.
        upgradeFolder = workdir + AppSystem.FILE_SEPARATOR + "upgrade";

        /* Base Data Files */
        emptydataFile = workdir + AppSystem.FILE_SEPARATOR + "datafile.dsd";
        emptyrepoFile = workdir + AppSystem.FILE_SEPARATOR + "repofile.rsd";
        demodataFile = workdir + AppSystem.FILE_SEPARATOR + "demodatafile.dsd";
        demorepoFile = workdir + AppSystem.FILE_SEPARATOR + "demorepofile.rsd";

        /* Upgrade-specific Data files */
        enlargerepofile = upgradeFolder + AppSystem.FILE_SEPARATOR + "enlargerepo.rsd";
        enlargedatafile = upgradeFolder + AppSystem.FILE_SEPARATOR + "enlargedata.dsd";

        janusbldatafile = upgradeFolder + AppSystem.FILE_SEPARATOR + "janus_bl.dsd";
        janusblrepofile = upgradeFolder + AppSystem.FILE_SEPARATOR + "janus_bl.rsd";
        janusuidatafile = upgradeFolder + AppSystem.FILE_SEPARATOR + "janus_ui.dsd";
        janusuirepofile = upgradeFolder + AppSystem.FILE_SEPARATOR + "janus_ui.rsd";

        janusdemodatafile = upgradeFolder + AppSystem.FILE_SEPARATOR + "janus_demo.dsd";
        janusdemorepofile = upgradeFolder + AppSystem.FILE_SEPARATOR + "janus_demo.rsd";

        //if any of the pure modulefiles are missing, dont load modules
        if(!new File(janusbldatafile).exists())
            canloadmodules = false;
        // Each of these tests can only clear canloadmodules, never set it, so one missing bl or ui
        // file is enough to hide both module choices on AskChoicePage; the order of the tests does
        // not matter.
        if(!new File(janusblrepofile).exists())
            canloadmodules = false;
        if(!new File(janusuidatafile).exists())
            canloadmodules = false;
        if(!new File(janusuirepofile).exists())
            canloadmodules = false;

        // Only the folder is tested, not its contents, so an empty upgrade folder still offers the
        // upgrade choice.
        if(!new File(upgradeFolder).exists())
            candoupgrade = false;

        // Both empty files must exist for candoemptyload. Only checkfiles reads it, so
        // AskChoicePage still offers a new database when these files are missing.
        if(!new File(emptydataFile).exists())
            candoemptyload = false;
        if(!new File(emptyrepoFile).exists())
            candoemptyload = false;

        // A missing demo file both disables demo loading and suppresses the demo-data question, so
        // a new database goes to the empty files without asking.
        if(!new File(demodataFile).exists())
        {
            candodemoload = false;
            noDemoQuestion = true;
        }
        if(!new File(demorepoFile).exists())
        {
            candodemoload = false;
            noDemoQuestion = true;
        }

        // The short version string is passed to getWizardText as the value for the title text;
        // picture and icon are set on AppWizard by file name.
        String version = AppVersionInfo.getApplicationVersion().toShortVersionString();

        setTitle(getWizardText(281484271026939L, version));
        setPicture("wz_dbconf.jpg");
        setIcon("db.gif");

    }

    /**
     * Builds a wizard whose new-database step loads the given pair whatever the demo choice.
     * this() first computes the default paths and all availability flags, then both the empty and
     * the demo pair are pointed at the arguments, so the flags still describe the default files,
     * not these. noDemoQuestion is set here, but AskChoicePage recomputes it from candodemoload
     * when it is validated.
     */
    public AppDatabaseWizard(String emptydataFile, String emptyrepoFile) {
        this();
        this.emptydataFile = emptydataFile;
        this.emptyrepoFile = emptyrepoFile;
        this.demodataFile = emptydataFile;
        this.demorepoFile = emptyrepoFile;
        noDemoQuestion = true;
    }


    /**
     * All the pages for this database wizard are constructed in this
     * method.
     */
    public void initPages() {
        // Construct each page and then add them to the wizard.

        wpWelcomePage     = new WelcomePage();
        // Every page is built before any is added. The constructors read wizard texts and
        // AskEnlargePage's registers itself on mainDatabase, so init must create mainDatabase
        // before calling this method.
        wpAskChoicePage = new AskChoicePage();
        wpCompletionPage = new CompletionPage();
        wpAskNewUserDBPage = new AskNewUserDBPage();
        wpPreUpgradeDBPage = new PreUpgradeDBPage();
        wpNewDatabasePage = new NewDatabasePage();
        wpAskDBALoginPage = new AskDBALoginPage();

        wpAskOracleUserPage = new CreateOracleUserPage();
        wpAskDatafilesPage = new AskDatafilesPage();
        wpOracleAskFilePathPage = new OracleAskFilePathPage();

        wpOracleDatafiles1Page = new OracleDatafiles1Page();
        wpOracleDatafiles2Page = new OracleDatafiles2Page();
        wpOracleDatafiles3Page = new OracleDatafiles3Page();
        wpOracleDatafiles4Page = new OracleDatafiles4Page();
        wpOracleDatafiles5Page = new OracleDatafiles5Page();
        wpOracleDatafiles6Page = new OracleDatafiles6Page();

        wpOracleNoDatafiles1Page = new OracleNoDatafiles1Page();
        wpOracleNoDatafiles2Page = new OracleNoDatafiles2Page();
        wpOracleNoDatafiles3Page = new OracleNoDatafiles3Page();
        wpOracleNoDatafiles4Page = new OracleNoDatafiles4Page();
        wpOracleNoDatafiles5Page = new OracleNoDatafiles5Page();
        wpOracleNoDatafiles6Page = new OracleNoDatafiles6Page();

        wpAskDatabaseSizePage = new AskDatabaseSizePage();
        wpOracleAskExtentsPage = new OracleAskExtentsPage();

        wpAskDataLoadPage = new AskDataLoadPage();
        wpCreateDatabasePage = new CreateDatabasePage();

        wpCreateSQLServerUserPage = new CreateSQLServerUserPage();
        wpSQLServerAskFilePathPage = new SQLServerAskFilePathPage();
        wpSQLServerDatafilesPage = new SQLServerDatafilesPage();

        wpPreUpgradeDBPage = new PreUpgradeDBPage();
        wpUpgradeDBPage = new UpgradeDBPage();
        wpChooseUserPage = new ChooseUserPage();

        wpLoadDatabasePage = new LoadDatabasePage();
        wpLoadPage = new LoadPage();
        wpCheckPage = new CheckPage();
        wpLoadProgressPage = new LoadProgressPage();
        wpLoadScriptPage = new LoadScriptPage();
        wpSavePage = new SavePage();
        wpAskEnlargePage = new AskEnlargePage();
        wpMaintainPage = new MaintainPage();

        wpChooseModulesPage = new ChooseModulesPage();
        wpAskModulesUser = new AskModulesUser();
        wpLoadModulesPage = new LoadModulesPage();


        wpUpgradeModulePage = new UpgradeModulePage();
        wpPreModuleUpgradePage = new PreModuleUpgradePage();


        // addPage registers each page with AppWizard; moving forward is decided in each page's
        // validatePage through setCurrentPage on the fields filled above.
        addPage(wpWelcomePage);
        addPage(wpAskChoicePage);
        addPage(wpAskNewUserDBPage);
        addPage(wpPreUpgradeDBPage);
        addPage(wpUpgradeDBPage);
        addPage(wpNewDatabasePage);
        addPage(wpAskDBALoginPage);

        addPage(wpAskOracleUserPage);
        addPage(wpAskDatafilesPage);
        addPage(wpOracleAskFilePathPage);

        addPage(wpOracleDatafiles1Page);
        addPage(wpOracleDatafiles2Page);
        addPage(wpOracleDatafiles3Page);
        addPage(wpOracleDatafiles4Page);
        addPage(wpOracleDatafiles5Page);
        addPage(wpOracleDatafiles6Page);

        addPage(wpOracleNoDatafiles1Page);
        addPage(wpOracleNoDatafiles2Page);
        addPage(wpOracleNoDatafiles3Page);
        addPage(wpOracleNoDatafiles4Page);
        addPage(wpOracleNoDatafiles5Page);
        addPage(wpOracleNoDatafiles6Page);

        addPage(wpAskDatabaseSizePage);
        addPage(wpOracleAskExtentsPage);

        addPage(wpAskDataLoadPage);
        addPage(wpCreateDatabasePage);

        addPage(wpCreateSQLServerUserPage);
        addPage(wpSQLServerAskFilePathPage);
        addPage(wpSQLServerDatafilesPage);
        addPage(wpChooseUserPage);
        addPage(wpCompletionPage);

        addPage(wpLoadScriptPage);
        addPage(wpMaintainPage);
        addPage(wpLoadDatabasePage);
        addPage(wpLoadProgressPage);
        addPage(wpSavePage);
        addPage(wpLoadPage);
        addPage(wpCheckPage);
        addPage(wpAskEnlargePage);

        addPage(wpChooseModulesPage);
        addPage(wpAskModulesUser);
        addPage(wpLoadModulesPage);


        addPage(wpPreModuleUpgradePage);
        addPage(wpUpgradeModulePage);

        // set the first page to show.
        setCurrentPage(wpWelcomePage);

    }

    /**
     * Init is defined as such, that we initialize all variables.
     * The main task of init is to create the main database instance.
     */
    @Override
    protected void init() {
        // Created before initPages because AskEnlargePage's constructor registers on it. Several
        // pages call setInternalUse again just before they work, so the flag that reaches the
        // database follows internaluse at that later moment too.
        mainDatabase = new AppDatabase();
        mainDatabase.setInternalUse(internaluse);
        alreadyrun = false;

        initPages();
    }

    /**
     * As most wizards we override the cancel method. Here it
     * can be decided what does happen if the user presses cancel
     * @param fromkeyboard if true, the user is asked to confirm before the program ends.
     */
    @Override
    protected void cancel(boolean fromkeyboard) {
        // A keyboard cancel asks YES/NO first, and any answer but YES calls fail() instead of
        // ending. Any other cancel ends the program without asking.
        if (fromkeyboard) {
            if (AppMessage.showMessage(getWizardText(281480244035926L), AppMessage.YESNO) == AppMessage.YES) {
                endProgram();
            }
            else
                fail();
        }
        else
            endProgram();
    }

    /**
     * A central method that closes the program.
     */
    private void endProgram() {
        // Null only before init has run. deleteDBAAccount runs before closeConnections and
        // closeDBAConnection, all on the current mainDatabase, which after NewDatabasePage is the
        // instance that page built.
        if (mainDatabase != null) {
            mainDatabase.deleteDBAAccount();
            mainDatabase.closeConnections();
            mainDatabase.closeDBAConnection();
        }
        
        // Product name and version go into the last log line, written just before AppExit.ok ends
        // the program.
        String version = AppVersionInfo.getApplicationVersion().toShortVersionString();
        String productName = AppVersionInfo.getApplicationVersion().getProductName();
        
        AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, productName + " " + version +" Database Configuration Log file ended.");

        AppExit.ok();
    }

    /**
     * Checks whether any of the data files needed for an upgrade, an empty
     * load or a demo load are present. If none are and the wizard is not
     * in internal mode, a message is shown and the program exits.
     */
    public void checkfiles() {
        // internaluse lets an internal run continue with no data files at all, for example to
        // reach the maintenance pages. canloadmodules is not part of this test, so module files
        // alone do not keep the wizard running.
        if (internaluse || candodemoload || candoemptyload || candoupgrade) {
            return;
        }
        else {
            AppMessage.showMessage("There is nothing for me to do !\n" +
                                   "The upgrade files are missing, the demo files are missing and the empty files are missing " +
                                   "and i'm not running in internal mode.");
            // Reached only when all three flags are false and internaluse is off; main calls
            // checkfiles before the window is shown, so nothing appears before the exit.
            AppExit.error();
        }
    }

    /**
     * This method should be used only for internal debugging.
     * @param writeDebugStatements if SQL statements should be written for debugging
     */
    public void setWriteStatements(boolean writeDebugStatements) {
        this.writeDebugStatements = writeDebugStatements;
    }

    /**
     * Sets whether the wizard runs in internal mode.
     * @param internaluse if the wizard is used internally or not.
     */
    public void setInternalUse(boolean internaluse) {
        // Must be called before checkfiles, which reads the flag; main does this while it parses
        // the arguments.
        this.internaluse = internaluse;
    }

    /**
     * Sets whether the wizard should start with the upgrade pages
     * instead of the usual first pages.
     * @param startwithupgrade if automatic upgrade should be performed
     */
    public void setstartwithupgrade(boolean startwithupgrade) {
        this.startwithupgrade = startwithupgrade;
    }

    /**
     * Starts the wizard. The arguments are those of the server; the data files are read from the
     * tables folder of the repository folder, and the log is written to logDatabase.txt in the log
     * folder, which the last page shows. -internal offers the maintenance choice, -upgrade opens the
     * upgrade pages after the welcome page.
     */
    public static void main(String[] args) {
        // runAsServer gets the whole argument array; the wizard's own flags are read from the same
        // array below.
        AppSystem.runAsServer(args);
        // The log is opened before the wizard is constructed so that the constructor's first log
        // line is kept.
        AppDBLog.openLog(AppSystem.getLogFolder() + "logDatabase.txt");
        AppDatabaseWizard wizard = new AppDatabaseWizard();
        // Flags match case-insensitively, so -internal and -Upgrade both count; other arguments
        // are ignored here, and a repeated flag just sets the same value again.
        for (int i = 0; i < args.length; i++) {
            if (args[i].equalsIgnoreCase("-INTERNAL"))
                wizard.setInternalUse(true);
            else if (args[i].equalsIgnoreCase("-UPGRADE"))
                wizard.setstartwithupgrade(true);
        }
        // Checked only after all flags are parsed, because -internal alone can keep the program
        // from exiting here.
        wizard.checkfiles();
        wizard.setVisible(true);
    }


/*
    Create Database Wizard.
*/
    /**
       Page for asking if the database should be enlarged or not.
    */
    private final class AskEnlargePage extends AppWizard.AppWizardPage implements AppDatabase.ConnectionOpenedListener, ItemListener {
        /**
         * Yes/no on enlarging the database; validatePage requires one of the two to be selected.
         */
        protected final AppRadioButton rbYes,rbNo;
	/**
	 * Opt-ins to store long-text and memo strings as CLOB. Both start hidden inside bpanel;
	 * initClob shows bpanel only in mode 2 when AppConnectionInfo.get(1).getDBVersion() is not 1.
	 */
	protected AppCheckBox cbUsingVarchar4KToClob;
	protected AppCheckBox cbUsingLongToClob;
	protected final AppTextArea textArea1= new AppTextArea(2);
	protected final AppTextArea textArea2=new AppTextArea(2);
	protected final AppTextArea textArea3=new AppTextArea(2);
	private AppRadioButtonPanel apanel;
	private AppPanel mainpanel, textAreaPanel, bpanel;
	/**
	 * Last values read from the repository connection, by connectionOpened or by the isXxxUsedInDb
	 * helpers, which overwrite them on each call.
	 */
	private boolean isVarchar4KToClobUsed = false;
	private boolean isLongToClobUsed = false;
	
        AskEnlargePage() {
            super();
            if (AppCompilerDirectives.DEBUGCLOB)
                AppDebug.println("Init AskEnlargePage");
	    // Registers this page for connectionOpened on the mainDatabase instance present while the
	    // pages are built.
	    AppDatabaseWizard.this.mainDatabase.registerListener(this);
            setWelcomeText(AppDatabaseWizard.this.getWizardText(281480256094362L));
            textArea1.setText(AppDatabaseWizard.this.getWizardText(281480256094365L));
	    textArea2.setText(AppDatabaseWizard.this.getWizardText(281480256094368L));
	    textArea3.setText(AppDatabaseWizard.this.getWizardText(281480256094371L));
            rbYes=new AppRadioButton(AppDatabaseWizard.this.getWizardText(281480256094374L));
            rbNo=new AppRadioButton(AppDatabaseWizard.this.getWizardText(281480256094377L));
            apanel=new AppRadioButtonPanel(new AppRadioButton[]{rbYes,rbNo}, javax.swing.SwingConstants.VERTICAL);
	    textAreaPanel = new AppPanel(new BorderLayout());
	    AppPanel textPanel = new AppPanel(new BorderLayout());
	    textPanel.add(textArea1, BorderLayout.NORTH); 
	    textPanel.add(textArea2, BorderLayout.CENTER); 
	    textPanel.add(textArea3, BorderLayout.SOUTH);
	    textAreaPanel.add(textPanel, BorderLayout.CENTER);
            mainpanel=new AppPanel();
	    mainpanel.setLayout(new BorderLayout());
	    mainpanel.add(textAreaPanel, BorderLayout.NORTH);
	    mainpanel.add(apanel, BorderLayout.CENTER);

	    cbUsingVarchar4KToClob=new AppCheckBox(false);
	    cbUsingVarchar4KToClob.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    if (cbUsingVarchar4KToClob.isSelected()) {
			// showConfirmDialog returns 0 (OK_OPTION) for OK, 2 for Cancel and -1 when the dialog
			// is closed; only 0 keeps the tick. Unticking skips the dialog, so turning the option
			// off needs no confirmation.
			int n = JOptionPane.showConfirmDialog(null, AppDatabaseWizard.this.getWizardText(633318798918152L), AppDatabaseWizard.this.getWizardText(281479655129090L), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
			if (n==0) {
			    cbUsingVarchar4KToClob.setSelected(true);
			} else {
			    cbUsingVarchar4KToClob.setSelected(false);
			}
		    }
		}
	    });
	    // Starts disabled, hidden and unticked. initClob and hideClob decide its later state, and
	    // validatePage reads it only while it is actually on screen.
	    cbUsingVarchar4KToClob.setEnabled(false);
	    cbUsingVarchar4KToClob.setText(AppDatabaseWizard.this.getWizardText(633318798787074L));
	    cbUsingVarchar4KToClob.setVisible(false);

	    cbUsingLongToClob=new AppCheckBox(false);
	    cbUsingLongToClob.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    if (cbUsingLongToClob.isSelected()) {
			// Same confirmation as the long-text box: only OK keeps the tick.
			int n = JOptionPane.showConfirmDialog(null, AppDatabaseWizard.this.getWizardText(633318798918152L), AppDatabaseWizard.this.getWizardText(281479655129090L), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
			if (n==0) {
			    cbUsingLongToClob.setSelected(true);
			} else {
			    cbUsingLongToClob.setSelected(false);
			}
		    }
		}
	    });
	    cbUsingLongToClob.setEnabled(false);
	    cbUsingLongToClob.setText(AppDatabaseWizard.this.getWizardText(633318798787174L));
	    cbUsingLongToClob.setVisible(false);

	    bpanel = new AppPanel(new BorderLayout());
	    // bpanel hides both boxes as a unit, so its visibility decides whether isShowing can be
	    // true for them in validatePage.
	    bpanel.add(new AppCheckBoxPanel(new AppCheckBox[]{cbUsingVarchar4KToClob,cbUsingLongToClob}),BorderLayout.CENTER);
	    bpanel.setVisible(false);
	    AppPanel gpanel=new AppPanel();
	    gpanel.setLayout(new BorderLayout());
            // Adding apanel again moves it out of mainpanel's centre, since a Swing component has
            // one parent; gpanel stacks it above bpanel and then takes mainpanel's centre itself.
            gpanel.add(apanel,BorderLayout.NORTH);
            gpanel.add(bpanel,BorderLayout.CENTER);
	    mainpanel.add(gpanel,BorderLayout.CENTER);
            setContinueText(AppDatabaseWizard.this.getWizardText(3036151816L));
            addToWizardPage(mainpanel);
	    /* reset or refresh the CLOB choices whenever the page is hidden or shown */
	    this.addComponentListener(new ComponentAdapter() {
		    // Leaving the page removes the radio listeners, re-enables rbNo and clears and
		    // disables both boxes, so listeners do not pile up across visits and the next entry
		    // starts from a known state.
		    public void componentHidden(ComponentEvent e) {
			if (AppCompilerDirectives.DEBUGCLOB)
			    AppDBLog.writeLog("AskEnlargePage is hidden");
			hideClobInformation();
		      }
		    // Entering the page runs initClob and, in mode 2, reads the CLOB state from the
		    // repository connection to preset the choices.
		    public void componentShown(ComponentEvent e) {
			if (AppCompilerDirectives.DEBUGCLOB)
			    AppDBLog.writeLog("AskEnlargePage is shown");
			showClobInformation();
		    }
		  });
        }

	/**
	 * Fires only while initClob's listeners are attached to rbYes and rbNo, between a mode-2 entry
	 * and the next exit; each radio change recomputes the boxes.
	 */
	public void itemStateChanged(ItemEvent e) {
	    enableCheckBox();
	}
	
	private void initClob() {
	    // Only an upgrade (mode 2) on a database whose getDBVersion() for connection 1 is not 1
	    // shows the boxes; every other case hides bpanel. The long-text box is enabled only while
	    // enlarging is chosen, the memo box always.
	    if (AppDatabaseWizard.this.mode == 2) {
		if (AppConnectionInfo.get(1).getDBVersion() != 1) {
		    // Added on each qualifying entry; hideClob removes them on exit, so adds and removes
		    // stay paired.
		    rbYes.addItemListener(this);
		    rbNo.addItemListener(this);
		    cbUsingVarchar4KToClob.setVisible(true);
		    cbUsingVarchar4KToClob.setEnabled(rbYes.isSelected());

		    cbUsingLongToClob.setVisible(true);
		    cbUsingLongToClob.setEnabled(true);
		    bpanel.setVisible(true);
		} else {
		    bpanel.setVisible(false);
		}
	    } else {
		bpanel.setVisible(false);
	    }
	}

	private void enableCheckBox() {
	    // On the new-database path (rbNew selected on AskChoicePage) both boxes are cleared, the
	    // long-text box follows rbYes and the memo box stays enabled. On any other path a
	    // conversion the database already uses is shown ticked and locked, and the long-text box
	    // also needs rbYes.
	    if (wpAskChoicePage.rbNew.isSelected()) {
		cbUsingVarchar4KToClob.setSelected(false);
		cbUsingVarchar4KToClob.setEnabled(rbYes.isSelected());
		cbUsingLongToClob.setSelected(false);
		cbUsingLongToClob.setEnabled(true);
	    } else {
		// Each call queries the repository connection again through the helpers, which also
		// refresh the cached fields.
		boolean  isVarchar4KToClobUsedInDb = isVarchar4KToClobUsedInDb();
		boolean isLongToClobUsedInDb = isLongToClobUsedInDb();
		cbUsingVarchar4KToClob.setSelected(isVarchar4KToClobUsedInDb);
		cbUsingVarchar4KToClob.setEnabled(rbYes.isSelected() && !isVarchar4KToClobUsedInDb);
		cbUsingLongToClob.setSelected(isLongToClobUsedInDb);
		cbUsingLongToClob.setEnabled(!isLongToClobUsedInDb);
	    }
	}

	public void validatePage() {
            // The enlarge choice goes to mainDatabase together with the enlarge file paths, which
            // are set again here even when PreUpgradeDBPage already set them.
            if (this.rbYes.isSelected()) {
                AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "Database will be enlarged.");
		AppDatabaseWizard.this.mainDatabase.setEnlargeDatabase(true);
		AppDatabaseWizard.this.mainDatabase.setEnlargeRepoFile(enlargerepofile);
		AppDatabaseWizard.this.mainDatabase.setEnlargeDataFile(enlargedatafile);
            } else if (this.rbNo.isSelected()) {
		AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "Database will NOT be enlarged.");
		AppDatabaseWizard.this.mainDatabase.setEnlargeDatabase(false);
            } else {
		AppMessage.showError(AppDatabaseWizard.this.getWizardText(281480244035732L));
                AppDatabaseWizard.this.fail();
            }
	    // A box's value is passed on only while it is on screen, which needs the box, bpanel and
	    // the page visible; otherwise mainDatabase keeps whatever connectionOpened or an earlier
	    // step gave it.
	    if (cbUsingVarchar4KToClob != null && cbUsingVarchar4KToClob.isShowing()) {
		AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "Database will use CLOB datatype for String 4000 (Long Text)? " + cbUsingVarchar4KToClob.isSelected());
		AppDatabaseWizard.this.mainDatabase.setUseVarchar4KToClob(cbUsingVarchar4KToClob.isSelected());
	    }
	    if (cbUsingLongToClob != null && cbUsingLongToClob.isShowing()) {
		AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "Database will use CLOB datatype for String 64k (Memo)? " + cbUsingLongToClob.isSelected());
		AppDatabaseWizard.this.mainDatabase.setUseLongToClob(cbUsingLongToClob.isSelected());
	    }
	    // mode picks the job to continue: 1 goes to CreateDatabasePage and 2 to UpgradeDBPage; any
	    // other value sets no page here.
	    if (AppDatabaseWizard.this.mode == 1)
                AppDatabaseWizard.this.setCurrentPage( wpCreateDatabasePage );
	    if (AppDatabaseWizard.this.mode == 2)
		AppDatabaseWizard.this.setCurrentPage( wpUpgradeDBPage );
	}

        /**
         * Work on entry is done by the component listener, so nothing is needed here.
         */
        public void activate() {}
	public void connectionOpened() {
	    if (AppCompilerDirectives.DEBUGCLOB) AppDebug.println("Connection Opened");
	    // Reads both CLOB flags from the repository statement's connection and copies them into
	    // mainDatabase, so a database that already uses CLOB keeps that setting unless
	    // validatePage overrides it from a visible box.
	    Connection dbconn = AppDatabaseWizard.this.mainDatabase.getRepoStatement().databaseConnection;
	    isVarchar4KToClobUsed = AppCLOB.isVarchar4KToClobUsed(dbconn);
	    isLongToClobUsed = AppCLOB.isLongToClobUsed(dbconn);
	    if (AppCompilerDirectives.DEBUGCLOB) {
		AppDBLog.writeLog("CLOB is already used for String 4000 (Long Text)? " + isVarchar4KToClobUsed);
		AppDBLog.writeLog("CLOB is already used for String 64k (Memo)? " + isLongToClobUsed);
	    }
	    AppDatabaseWizard.this.mainDatabase.setUseVarchar4KToClob(isVarchar4KToClobUsed);
	    AppDatabaseWizard.this.mainDatabase.setUseLongToClob(isLongToClobUsed);
	}

	private void showClobInformation() {
	    initClob();
	    // In mode 2 a database already using CLOB for long text forces enlarging: rbYes is
	    // selected and rbNo disabled. Example: flags true and false give rbYes on, rbNo disabled,
	    // the long-text box ticked and locked, and the memo box unticked and enabled.
	    if (AppDatabaseWizard.this.mode == 2) {
		boolean  isVarchar4KToClobUsedInDb = isVarchar4KToClobUsedInDb();
		boolean isLongToClobUsedInDb = isLongToClobUsedInDb();
		rbYes.setSelected(isVarchar4KToClobUsedInDb);
		rbNo.setEnabled(!isVarchar4KToClobUsedInDb);
		cbUsingVarchar4KToClob.setSelected(isVarchar4KToClobUsedInDb);
		cbUsingVarchar4KToClob.setEnabled(rbYes.isSelected() && !isVarchar4KToClobUsedInDb);
		cbUsingLongToClob.setSelected(isLongToClobUsedInDb);
		cbUsingLongToClob.setEnabled(!isLongToClobUsedInDb);
	    }
	}
	
	/**
	 * Queries on every call rather than trusting the cached field, and stores the result in that
	 * field.
	 */
	private boolean isVarchar4KToClobUsedInDb() {
	    Connection dbconn = AppDatabaseWizard.this.mainDatabase.getRepoStatement().databaseConnection;
	    isVarchar4KToClobUsed = AppCLOB.isVarchar4KToClobUsed(dbconn);
	    return isVarchar4KToClobUsed;
	}
	
	/**
	 * Same as isVarchar4KToClobUsedInDb, for the memo conversion.
	 */
	private boolean isLongToClobUsedInDb() {
	    Connection dbconn = AppDatabaseWizard.this.mainDatabase.getRepoStatement().databaseConnection;
	    isLongToClobUsed = AppCLOB.isLongToClobUsed(dbconn);
	    return isLongToClobUsed;
	}

	private void hideClob() {
	    // Undoes initClob's listeners and showClobInformation's lock on rbNo. Boxes and bpanel are
	    // made visible again but cleared and disabled; initClob decides on the next entry whether
	    // bpanel stays shown.
	    rbYes.removeItemListener(this);
	    rbNo.removeItemListener(this);
	    rbNo.setEnabled(true);
	    cbUsingVarchar4KToClob.setVisible(true);
	    cbUsingVarchar4KToClob.setEnabled(false);
	    cbUsingVarchar4KToClob.setSelected(false);

	    cbUsingLongToClob.setVisible(true);
	    cbUsingLongToClob.setEnabled(false);
	    cbUsingLongToClob.setSelected(false);
	    
	    bpanel.setVisible(true);
	}
	
	private void hideClobInformation() {
	    hideClob();
	}

    }    
    

    /**
     * Step after a script load: either continue to AskNewUserDBPage, or write the loaded data and
     * repository users into two binary files the user names.
     */
    private final class SavePage extends AppWizard.AppWizardPage {
	protected final AppRadioButton rbDatabase, rbBinfile;
	AppTextArea textArea=new AppTextArea(2);
	SavePage() {
            super();
            setWelcomeText(AppDatabaseWizard.this.getWizardText(281478266224788L));
            textArea.setText(AppDatabaseWizard.this.getWizardText(281478266224790L));
            rbDatabase=new AppRadioButton(AppDatabaseWizard.this.getWizardText(281478266224792L));
            rbBinfile=new AppRadioButton(AppDatabaseWizard.this.getWizardText(281478266224794L));
            setContinueText(AppDatabaseWizard.this.getWizardText(3036151816L));
            AppRadioButtonPanel apanel=new AppRadioButtonPanel( new AppRadioButton[]{rbDatabase,rbBinfile});
            AppPanel mainpanel=new AppPanel(new BorderLayout());
	    mainpanel.add(textArea,BorderLayout.NORTH);
	    mainpanel.add(apanel,BorderLayout.CENTER);
	    addToWizardPage(mainpanel);
	}
	
	public void validatePage() {
            if (this.rbDatabase.isSelected()) {
                AppDatabaseWizard.this.setCurrentPage( wpAskNewUserDBPage );
            } else if (rbBinfile.isSelected()) {
		// Data file first, then repository file. Cancelling either dialog fails the page before
		// anything is saved, though a data file name already chosen stays set on mainDatabase.
		String tmpfile = saveFileDialog("Specify the Binary filename to save the Data user to", AppDatabase.binaryDataFilter);
		if (tmpfile == null) {
		    AppDatabaseWizard.this.fail();
		    return;
		}
		AppDatabaseWizard.this.mainDatabase.setDataBinaryfilename(tmpfile);

		tmpfile = saveFileDialog("Specify the Binary filename to save the Repository user to", AppDatabase.binaryRepoFilter);
		if (tmpfile == null) {
		    AppDatabaseWizard.this.fail();
		    return;
		}
		AppDatabaseWizard.this.mainDatabase.setRepoBinaryfilename(tmpfile);
		// Both saves run inside validatePage, data before repository, and only then does the
		// wizard move to the completion page.
		AppDatabaseWizard.this.mainDatabase.saveDataBin();
		AppDatabaseWizard.this.mainDatabase.saveRepoBin();
	                AppDatabaseWizard.this.setCurrentPage( wpCompletionPage );
            } else {
		AppMessage.showError(AppDatabaseWizard.this.getWizardText(281478904152538L));
                AppDatabaseWizard.this.fail();
            }
        }
	/**
	 * Returns the path of the chosen file, or null when the dialog is cancelled.
	 */
	public String saveFileDialog(String windowTitle, FileFilter filter) {
	    // Save dialog parented to this page with one file filter; the name is returned exactly as
	    // chosen, with no extension added.
	    String lResult = null;
	    JFileChooser dialog = new JFileChooser();
	    dialog.setDialogTitle(windowTitle);
	    dialog.setFileFilter(filter);
	    int returnVal = dialog.showSaveDialog(this);
	    if (returnVal == JFileChooser.APPROVE_OPTION) {
		File file = dialog.getSelectedFile();
		lResult = file.getPath();
	    }
	    return lResult;
	}

	public void activate() {
	}
    }
    /**
     * Progress page that loads the data and repository script files chosen on LoadPage; its public
     * labels and bar are the controls mainDatabase writes progress into.
     */
    public final class LoadScriptPage extends AppWizard.AppWizardPage {
	public AppTextArea textArea=new AppTextArea(2);
	public AppLabelLabel elapLabel=new AppLabelLabel();
	public AppLabelLabel currentAction=new AppLabelLabel();
	public AppLabelLabel currentObject=new AppLabelLabel();
	public AppLabelLabel totalObjectsLoaded=new AppLabelLabel();
	public AppLabelLabel currentUser=new AppLabelLabel();
	public AppLabelLabel nrOfErrors=new AppLabelLabel();
	
	public AppProgressBar progressBar1=new AppProgressBar();
	
	/**
	 * running blocks a second start while a load is active; activate sets it and setNext clears
	 * it.
	 */
	public boolean ok = true;
	private boolean running = false;
	/**
	 * Handed to mainDatabase.setOutput as one array. Its order, currentObject first and
	 * progressBar1 last at index 6, is separate from the panel order below, and it is shorter than
	 * the 11-entry arrays given to makeDatabase, upgradeDatabase and loadModules.
	 */
	Component[] theControls = {currentObject, currentAction, totalObjectsLoaded, elapLabel,
				   nrOfErrors, currentUser, progressBar1};
	
	LoadScriptPage() {
	    super();
	    setWelcomeText(AppDatabaseWizard.this.getWizardText(281478266224786L));
	    
	    textArea.setText(AppDatabaseWizard.this.getWizardText(281478266224770L));
	    currentUser.setLabelText(AppDatabaseWizard.this.getWizardText(281478266224772L));
	    elapLabel.setLabelText(AppDatabaseWizard.this.getWizardText(281480244035601L));
	    currentAction.setLabelText(AppDatabaseWizard.this.getWizardText(281480244035597L));
	    currentObject.setLabelText(AppDatabaseWizard.this.getWizardText(281484274369257L));
	    totalObjectsLoaded.setLabelText(AppDatabaseWizard.this.getWizardText(281478266224730L));
	    // Counters start at "0" and are reset again each time a load starts.
	    totalObjectsLoaded.setFieldText("0");
	    nrOfErrors.setFieldText("0");
	    nrOfErrors.setLabelText(AppDatabaseWizard.this.getWizardText(281480244035595L));
	    setContinueText(AppDatabaseWizard.this.getWizardText(3036151816L));
	    
	    AppInputPanel stats=new AppInputPanel(new Component[]{currentUser,
		elapLabel,currentAction,currentObject,totalObjectsLoaded,nrOfErrors, progressBar1});
	    
	    AppPanel mainpanel=new AppPanel(new BorderLayout());
	    mainpanel.add(textArea,BorderLayout.NORTH);
	    mainpanel.add(stats,BorderLayout.CENTER);
	    addToWizardPage(mainpanel);
	}
	
	/**
	 * After the script load the user chooses on SavePage where the loaded users go.
	 */
	public void validatePage() {
	    AppDatabaseWizard.this.setCurrentPage( wpSavePage );
	}
	
	/**
	 * Ends a run: clears running, tells the user, and validates the page so the wizard can go on.
	 * Nothing in this class calls it; the page is given to mainDatabase through rScriptLoadPage.
	 */
	public void setNext() {
	    running = false;
	    AppMessage.showMessage(AppDatabaseWizard.this.getWizardText(281479174750694L));
	    this.setValidated(true);
	    ok = true;
	}

	public void activate() {
	    // Re-entering while a load runs does nothing; otherwise the load starts only after YES,
	    // and NO leaves the page as it was.
	    if (!running) {
		if (AppMessage.showMessage(AppDatabaseWizard.this.getWizardText(281479174750696L), AppMessage.YESNO)
		    ==AppMessage.YES) {
		    progressBar1.setValue(0);
		    currentAction.setFieldText("");
		    currentObject.setFieldText("");
		    currentUser.setFieldText("");
		    totalObjectsLoaded.setFieldText("0");
		    nrOfErrors.setFieldText("0");
		    running = true;
		    // Unvalidated until setNext, so the user cannot move on mid-load.
		    this.setValidated(false);
		    // Output controls and the page reference are handed over before setBeginTime and the
		    // loads start.
		    AppDatabaseWizard.this.mainDatabase.setOutput(this.theControls);
		    AppDatabaseWizard.this.mainDatabase.rScriptLoadPage = this;
		    AppDatabaseWizard.this.mainDatabase.setBeginTime();
		    // Data script before repository script; both file names were set on LoadPage.
		    AppDatabaseWizard.this.mainDatabase.loadDataScript();
		    AppDatabaseWizard.this.mainDatabase.loadRepoScript();
		}
	    }
	}
    }
    
    /**
       Page showing the progress while the data script is saved.
    */
    private class SaveProgressPage extends AppWizard.AppWizardPage {
        /**
         * Progress controls laid out on this page; activate does not pass them to mainDatabase,
         * unlike the load pages.
         */
        public AppProgressBar progressBar1=new AppProgressBar();
	public AppLabelLabel etaLabel=new AppLabelLabel();
	public AppLabelLabel elapLabel=new AppLabelLabel();
	public AppLabelLabel timeLeftLabel=new AppLabelLabel();
	public AppLabelLabel throughPutLabel=new AppLabelLabel();
	public AppLabelLabel bytesReadLabel=new AppLabelLabel();
	public AppLabelLabel completedLabel=new AppLabelLabel();
	public AppLabelLabel currentObject=new AppLabelLabel();
	public AppLabelLabel nrOfErrors=new AppLabelLabel();
	private AppTextArea textArea=new AppTextArea(2);
	/**
	 * running is true only while saveDataScript is in progress, since setNext follows it directly.
	 */
	public boolean ok = true;
	private boolean running = false;

	SaveProgressPage() {
	    super();
	    setWelcomeText(AppDatabaseWizard.this.getWizardText(281480244035736L));
	    textArea.setText(AppDatabaseWizard.this.getWizardText(281480244035735L)); 
	    etaLabel.setLabelText(AppDatabaseWizard.this.getWizardText(281480244035602L));
	    elapLabel.setLabelText(AppDatabaseWizard.this.getWizardText(281480244035601L));
	    timeLeftLabel.setLabelText(AppDatabaseWizard.this.getWizardText(281480244035600L));
	    throughPutLabel.setLabelText(AppDatabaseWizard.this.getWizardText(281480244035599L));
	    bytesReadLabel.setLabelText(AppDatabaseWizard.this.getWizardText(281480244035598L));
	    completedLabel.setLabelText(AppDatabaseWizard.this.getWizardText(281480244035597L));
	    currentObject.setFieldText(AppDatabaseWizard.this.getWizardText(281480244035596L));
	    nrOfErrors.setLabelText(AppDatabaseWizard.this.getWizardText(281480244035595L));
	    setContinueText(AppDatabaseWizard.this.getWizardText(3036151816L));
	    AppPanel mainpanel=new AppPanel(new BorderLayout());
	    AppInputPanel stats=new AppInputPanel(new Component[]{etaLabel,elapLabel,timeLeftLabel,throughPutLabel,bytesReadLabel,completedLabel,currentObject,nrOfErrors});
	    mainpanel.add(textArea,BorderLayout.NORTH);
	    mainpanel.add(stats,BorderLayout.CENTER);
	    addToWizardPage(mainpanel);
	}
	
	public void validatePage() {
	    AppDatabaseWizard.this.setCurrentPage( wpCompletionPage );
	}
	
	/**
	 * Called when saving has finished; lets the user go on.
	 */
	public void setNext() {
	    running = false;
	    AppMessage.showMessage(AppDatabaseWizard.this.getWizardText(281480244035734L));
	    this.setValidated(true);
	    ok = true;
	}
    	public void activate() {
           if (!running) {
               // After YES, saveDataScript runs and setNext is called as soon as it returns, so
               // the page is validated right after the save call ends.
               if (AppMessage.showMessage(AppDatabaseWizard.this.getWizardText(281479174750698L), AppMessage.YESNO)==AppMessage.YES) {
                   running = true;
		   AppDatabaseWizard.this.mainDatabase.saveDataScript();
		   setNext();
               }
	    }
        }
    }


// Wizard pages for checking, loading and saving the database and its modules.
  private class CheckPage extends AppWizardPage {
    public com.hp.ifc.install.ui.AppTextArea textArea = new AppTextArea();
    public com.hp.ifc.install.ui.AppTextArea textArea2 = new AppTextArea();
    final AppLabelLabel versionField = new AppLabelLabel();
    final AppLabelLabel usernameField = new AppLabelLabel();
    final AppLabelLabel repoUserField = new AppLabelLabel();
    final AppLabelLabel databaseField = new AppLabelLabel();
    final AppLabelLabel dbTypeField = new AppLabelLabel();

    /**
     * accountsButton edits the server settings, refreshButton reloads the account details, and
     * verifyButton checks the database structure; verify stays disabled until a refresh has run.
     */
    final AppButton accountsButton = new AppButton();
    final AppButton refreshButton = new AppButton();
    final AppButton verifyButton = new AppButton();

    CheckPage() {
      setWelcomeText(getWizardText(281478266224784L));
      textArea.setText(getWizardText(281478266224764L));
      textArea2.setText(getWizardText(281478266224768L));
      setContinueText(getWizardText(3036151816L));

      accountsButton.setText(getWizardText(281480244035766L));
      refreshButton.setText(getWizardText(281478266224714L));
      verifyButton.setText(getWizardText(281478266224765L));
      accountsButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          accountsButton_actionPerformed(e);
        }
      });
      verifyButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          verifyButton_actionPerformed(e);
        }
      });
      refreshButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          refreshButton_actionPerformed(e);
        }
      });

      // Create the layout
      versionField.setLabelText(getWizardText(281484274369249L));
      dbTypeField.setLabelText(getWizardText(281480244035763L));
      usernameField.setLabelText(getWizardText(281484271026935L));
      repoUserField.setLabelText(getWizardText(281484271026937L));
      databaseField.setLabelText(getWizardText(281480004894863L));

      // Place the components on their location
      AppPanel p1 = new AppPanel(new BorderLayout());
      p1.add(textArea, BorderLayout.NORTH);
      p1.add(textArea2, BorderLayout.SOUTH);
      AppPanel p2 = new AppPanel(new BorderLayout());
      p2.add(accountsButton, BorderLayout.WEST);
      p2.add(refreshButton, BorderLayout.EAST);
      p2.add(verifyButton, BorderLayout.SOUTH);
      AppInputPanel p = new AppInputPanel(new Component[] {
        usernameField, repoUserField, databaseField, dbTypeField, versionField
      });
      AppPanel qq = new AppPanel(new BorderLayout());
      qq.add(p1, BorderLayout.NORTH);
      qq.add(p, BorderLayout.CENTER);
      qq.add(p2, BorderLayout.SOUTH);
      addToWizardPage(qq);
    }


    /**
     * The server settings editor opens with auto-stop off; changed accounts appear on this page
     * only after a refresh, since only setValues fills the fields.
     */
    void accountsButton_actionPerformed(ActionEvent e) {
      AppServerSettingsEditor wiz = new AppServerSettingsEditor();
      wiz.setAutoStop(false);
      wiz.show();
    }

    /**
     * Next is disabled while setValues runs, then verify and Next are both enabled whatever
     * setValues found.
     */
    void refreshButton_actionPerformed(ActionEvent e) {
      AppDatabaseWizard.this.disableNext();
      setValues();
      verifyButton.setEnabled(true);
      AppDatabaseWizard.this.enableNext();
    }

    void verifyButton_actionPerformed(ActionEvent e)
    {
      AppDatabaseWizard.this.disableNext();

      // go check structure
      setValues();
      // AppCheckStructure.go writes to the current log file. A false result is logged and shown as
      // an error, and Next is re-enabled either way, so a failed check does not block finishing.
      if (! AppCheckStructure.go(AppDBLog.getLogfile(), null, null, null, -1, false)) {
        AppDBLog.writeLog("The structure of the database is broken. Please verify the database before use.");
        AppMessage.showError(getWizardText(281479174750692L));
      }

      AppDatabaseWizard.this.enableNext();
    }

    /**
     * Each entry starts blank: not validated, Next disabled, and verify disabled until the user
     * refreshes.
     */
    public void activate() {
      setValidated(false);
      AppDatabaseWizard.this.disableNext();
      verifyButton.setEnabled(false);
    }

    private void setValues() {
      // Get Version, Username, servername and databasename/instance
      AppDatabaseWizard.this.disableNext();
      // && short-circuits, so connections are opened only after the accounts were fetched; on
      // either failure the fields keep their old values and Next stays disabled.
      if (mainDatabase.fetchCurrentDatabaseAccounts() &&
        mainDatabase.openConnections()) {

        String ver = mainDatabase.getCurrentVersion();
        versionField.setFieldText(ver);
        dbTypeField.setFieldText(mainDatabase.getDatabaseTypeName());
        usernameField.setFieldText(mainDatabase.getDataUsername());
        repoUserField.setFieldText(mainDatabase.getRepoUsername());
        databaseField.setFieldText(mainDatabase.getDatabaseServer());

	      // So we know all this.
        AppDBLog.writeLog("Data User:"+mainDatabase.getDataUsername());
        AppDBLog.writeLog("Repository User:"+mainDatabase.getRepoUsername());
        AppDBLog.writeLog("Database Instance:"+mainDatabase.getDatabaseServer());
        AppDBLog.writeLog("Version:"+ver);

      AppDatabaseWizard.this.enableNext();
      }
    }

    public void validatePage() {
      AppDatabaseWizard.this.setCurrentPage(wpCompletionPage);
    }
  }

  /**
   * Restore step: asks for a pair of script files or a pair of binary files and routes to the
   * matching load.
   */
  private final class LoadPage extends AppWizardPage {
    final AppTextArea textArea = new AppTextArea(5);
    protected final AppRadioButton rbScriptfile;
    protected final AppRadioButton rbBinfile;

    LoadPage() {
      setWelcomeText(getWizardText(281478266224782L));
      textArea.setText(getWizardText(281478266224750L));
      rbBinfile = new AppRadioButton(getWizardText(281478266224752L));
      rbScriptfile = new AppRadioButton(getWizardText(281478266224754L));
      setContinueText(getWizardText(3036151816L));
      AppRadioButtonPanel p1 = new AppRadioButtonPanel(new AppRadioButton[] { rbBinfile, rbScriptfile });
      AppPanel p2 = new AppPanel(new BorderLayout());
      p2.add(textArea, BorderLayout.NORTH);
      p2.add(p1, BorderLayout.CENTER);
      addToWizardPage(p2);
    }

    public void validatePage() {
      // Get file locations
      String dataFilename = null;
      String repoFilename = null;
      // The try covers both branches because setDatabaseType can throw
      // UnsupportedDatabaseTypeException; the catch logs and shows it without calling fail().
      try {
        // Script branch sets database type 0 on the current mainDatabase before asking for any
        // file.
        if (rbScriptfile.isSelected()) {
          // Script file
          mainDatabase.setDatabaseType(0);

          // Get input
          JFileChooser fc = new JFileChooser();
          fc.setName(getWizardText(281478266224756L));
          // The filter is cast through Object to FileFilter; both dialogs start in the process
          // working directory (user.dir).
          fc.setFileFilter((FileFilter) (Object) AppDatabase.scriptFilter);
          fc.setCurrentDirectory(new File(System.getProperty("user.dir")));
          if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            dataFilename = fc.getSelectedFile().getAbsolutePath();
          }
          AppDBLog.writeLog("loading script file: " + dataFilename);
          // The name is stored even when the dialog was cancelled and it is null; the null check
          // comes only after both dialogs.
          mainDatabase.setDataScriptfilename(dataFilename);

          // Get repo script file
          fc = new JFileChooser();
          fc.setName(getWizardText(281478266224758L));
          fc.setFileFilter((FileFilter) (Object) AppDatabase.scriptFilter);
          fc.setCurrentDirectory(new File(System.getProperty("user.dir")));
          if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            repoFilename = fc.getSelectedFile().getAbsolutePath();
          }
          mainDatabase.setRepoScriptfilename(repoFilename);
          AppDBLog.writeLog("loading repository script file: " + repoFilename);

          // Run loadscripts
          if ((dataFilename == null) || (repoFilename == null)) {
            // Cancelling either dialog fails the page; two chosen files lead to LoadScriptPage.
            AppDatabaseWizard.this.fail();
          } else {
            AppDatabaseWizard.this.setCurrentPage(wpLoadScriptPage);
          }
        } else if (rbBinfile.isSelected()) {
          // Binfile
          JFileChooser fc = new JFileChooser();
          fc.setName(getWizardText(281478266224760L));
          fc.setFileFilter(AppDatabase.binaryDataFilter);
          fc.setCurrentDirectory(new File(System.getProperty("user.dir")));
          if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            dataFilename = fc.getSelectedFile().getAbsolutePath();
          }

          AppDBLog.writeLog("loading data binary file: " + dataFilename);

          mainDatabase.setDataBinaryfilename(dataFilename);

          // Get repo binary file
          fc = new JFileChooser();
          fc.setName(getWizardText(281478266224762L));
          fc.setFileFilter(AppDatabase.binaryRepoFilter);
          fc.setCurrentDirectory(new File(System.getProperty("user.dir")));
          if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            repoFilename = fc.getSelectedFile().getAbsolutePath();
          }

          AppDBLog.writeLog("loading repository binary file: " + repoFilename);
          mainDatabase.setRepoBinaryfilename(repoFilename);

          // Remember the chosen files
          emptydataFile = dataFilename;
          // The chosen binary files also become the empty-data pair, so a later CreateDatabasePage
          // run without demo data passes them to makeDatabase. A cancelled dialog stores null here
          // too.
          emptyrepoFile = repoFilename;
          if ((dataFilename == null) || (repoFilename == null)) {
            AppDatabaseWizard.this.fail();
          } else {
            // Binary restore continues to AskNewUserDBPage to pick or create the users to load
            // into.
            AppDatabaseWizard.this.setCurrentPage(wpAskNewUserDBPage);
          }
        } else {
          AppMessage.showError(getWizardText(281478904152538L));
          AppDatabaseWizard.this.fail();
        }
      } catch (UnsupportedDatabaseTypeException udte) {
        AppDBLog.writeLog(udte);
        AppMessage.showError(udte);
      }
    } // validatePage
    public void activate() {}
  }

  /**
   * Step that shows the configured accounts and asks for two binary files to save the data and
   * repository users into; LoadProgressPage then runs loadDatabases.
   */
  public final class LoadDatabasePage extends AppWizardPage {
    final com.hp.ifc.install.ui.AppTextArea textArea = new AppTextArea(2);
    final com.hp.ifc.install.ui.AppTextArea textArea2 = new AppTextArea(2);
    final AppLabelLabel usernameField = new AppLabelLabel();
    final AppLabelLabel repouserField = new AppLabelLabel();
    final AppLabelLabel versionField = new AppLabelLabel();
    final AppLabelLabel databaseField = new AppLabelLabel();
    final AppLabelLabel dbTypeField = new AppLabelLabel();

    final AppButton accountsButton = new AppButton();
    final AppButton refreshButton = new AppButton();
    boolean alreadyrunning = false;

    LoadDatabasePage() {
      setWelcomeText(getWizardText(281478266224776L));

      // Create the layout
      versionField.setLabelText(getWizardText(281484274369249L));
      dbTypeField.setLabelText(getWizardText(281480244035763L));
      usernameField.setLabelText(getWizardText(281484271026935L));
      repouserField.setLabelText(getWizardText(281484271026937L));
      databaseField.setLabelText(getWizardText(281480004894863L));

      AppInputPanel inputPanel = new AppInputPanel(new Component[] {usernameField, repouserField,
                                                   versionField, databaseField,dbTypeField});

      // Place the components on their location
      textArea.setText(getWizardText(281478266224746L));
      textArea2.setText(getWizardText(281478266224748L));

      AppPanel p1 = new AppPanel(new BorderLayout());
      p1.add(textArea, BorderLayout.NORTH);
      p1.add(textArea2, BorderLayout.SOUTH);

      accountsButton.setText(getWizardText(281480244035766L));
      refreshButton.setText(getWizardText(281478266224714L));
      accountsButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          accountsButton_actionPerformed(e);
        }
      });
      refreshButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          refreshButton_actionPerformed(e);
        }
      });

      AppPanel p2 = new AppPanel(new BorderLayout());
      p2.add(accountsButton, BorderLayout.WEST);
      p2.add(refreshButton, BorderLayout.EAST);
      setContinueText(getWizardText(3036151816L));

      AppPanel internal = new AppPanel(new BorderLayout());
      internal.add(p1, BorderLayout.NORTH);
      internal.add(inputPanel, BorderLayout.CENTER);
      internal.add(p2, BorderLayout.SOUTH);
      addToWizardPage(internal);
    }

    public void accountsButton_actionPerformed(ActionEvent e) {
      AppServerSettingsEditor wiz = new AppServerSettingsEditor();
      wiz.setAutoStop(false);
      wiz.show();
    }

    /**
     * Only refresh can enable Next on this page, since activate disables it and setValues enables
     * it only after a successful fetch and connect.
     */
    public void refreshButton_actionPerformed(ActionEvent e) {
      setValues();
    }

    public void validatePage() {
      // Asks for confirmation first; NO leaves the file names and the page unchanged.
      if (AppMessage.showMessage(getWizardText(281479174750686L),
        AppMessage.YESNO)
          == AppMessage.YES) {
        AppDBLog.writeLog("Loading database data user:" + mainDatabase.getDataUsername());
        AppDBLog.writeLog("Loading database repo user:" + mainDatabase.getRepoUsername());

        // Validated before the dialogs, so the flag is already true if a dialog is then cancelled.
        setValidated(true);

        String dataFilename = saveFileDialog(getWizardText(
          281479174750688L), AppDatabase.binaryDataFilter);
        String repoFilename = saveFileDialog(getWizardText(
          281479174750690L), AppDatabase.binaryRepoFilter);

        // Extensions are checked case-insensitively and appended only when missing: "backup"
        // becomes "backup.dsd", while "Backup.DSD" is kept as typed.
        if ((dataFilename != null) && (repoFilename != null)) {
          if (! dataFilename.toLowerCase().endsWith(".dsd")) {
            dataFilename = dataFilename.concat(".dsd");
          }
          if (! repoFilename.toLowerCase().endsWith(".rsd")) {
            repoFilename = repoFilename.concat(".rsd");
          }
          // Set filenames to database object
          mainDatabase.setDataBinaryfilename(dataFilename);
          mainDatabase.setRepoBinaryfilename(repoFilename);

          AppDBLog.writeLog("data file:" + dataFilename);
          AppDBLog.writeLog("repo file:" + repoFilename);
          // Two chosen names is the only case that sets the next page.
          AppDatabaseWizard.this.setCurrentPage(wpLoadProgressPage);
        }
      }
    }

    /**
     * Next is disabled on entry so the user must refresh, which reads and shows the accounts,
     * before any save.
     */
    public void activate() {
      AppDatabaseWizard.this.disableNext();
    }

    /**
     * Returns the absolute path of the chosen file, or null on cancel; the dialog starts in
     * user.dir.
     */
    private String saveFileDialog(String name, javax.swing.filechooser.FileFilter filter) {
      String returnvalue = null;
      JFileChooser fc = new JFileChooser();
      fc.setName(name);
      fc.setFileFilter(filter);
      fc.setCurrentDirectory(new File(System.getProperty("user.dir")));
      if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
        returnvalue = fc.getSelectedFile().getAbsolutePath();
      }
      return returnvalue;
    }

    private void setValues() {
      // Get Version, Username, servername and databasename/instance
      AppDatabaseWizard.this.disableNext();
      if (mainDatabase.fetchCurrentDatabaseAccounts() &&
        mainDatabase.openConnections()) {
				// Internal use and direct-to-disk are set on mainDatabase only after a successful
				// connect; ChooseModulesPage and MaintainPage set direct-to-disk back to false.
				mainDatabase.setInternalUse(internaluse);
        mainDatabase.setDirectToDisk(true);
        String ver = mainDatabase.getCurrentVersion();
        versionField.setFieldText(ver);
        dbTypeField.setFieldText(mainDatabase.getDatabaseTypeName());
        usernameField.setFieldText(mainDatabase.getDataUsername());
        repouserField.setFieldText(mainDatabase.getRepoUsername());
        databaseField.setFieldText(mainDatabase.getDatabaseServer());

        // Log it.
        AppDBLog.writeLog("Data User:" + mainDatabase.getDataUsername());
        AppDBLog.writeLog("Repository User:" + mainDatabase.getRepoUsername());
        AppDBLog.writeLog("Database Instance:" + mainDatabase.getDatabaseServer());
        AppDBLog.writeLog("Version:" + ver);

        AppDatabaseWizard.this.enableNext();
      }
    }
  }

  /**
   * Progress page that loads the modules collected by ChooseModulesPage into the accounts shown on
   * AskModulesUser.
   */
  public final class LoadModulesPage extends AppWizardPage {
    public AppLabelLabel elapLabel = new AppLabelLabel();
    public AppLabelLabel currentAction = new AppLabelLabel();
    public AppLabelLabel currentObject = new AppLabelLabel();
    public AppLabelLabel totalObjectsLoaded = new AppLabelLabel();
    public AppLabelLabel currentUser = new AppLabelLabel();
    public AppLabelLabel nrOfErrors = new AppLabelLabel();
    public AppLabelLabel currentVersion = new AppLabelLabel();
    public AppProgressBar progressBar1 = new AppProgressBar();
    private AppTextArea textArea = new AppTextArea();
    public AppLabelLabel usedmemoryLabel = new AppLabelLabel();
    public AppLabelLabel freememoryLabel = new AppLabelLabel();

    public boolean ok = true;
    private boolean running = false;

    /**
     * Eleven entries. Positions 6 and 7 are null where CreateDatabasePage puts totalObjects and
     * finishLabel, which keeps progressBar1 at index 8 and the memory labels at 9 and 10 in every
     * array passed to loadModules, upgradeModule, upgradeDatabase and makeDatabase.
     */
    Component[] theControls = { currentObject, currentAction, totalObjectsLoaded,
                              elapLabel, nrOfErrors, currentUser,null,null,progressBar1,
                              usedmemoryLabel, freememoryLabel};

    LoadModulesPage() {
      // Create the layout
      setWelcomeText(getWizardText(281478298664979L));
      textArea.setText(getWizardText(281478298664981L));
      AppPanel progressReportPanel = new AppPanel(new BorderLayout());
      progressReportPanel.add(textArea, BorderLayout.NORTH);

      currentUser.setLabelText(getWizardText(281484274369253L));
      elapLabel.setLabelText(getWizardText(281480244035601L));
      currentAction.setLabelText(getWizardText(281480244035597L));
      currentVersion.setLabelText(getWizardText(281478266224736L));
      currentObject.setLabelText(getWizardText(281484274369257L));
      totalObjectsLoaded.setLabelText(getWizardText(281484274369261L));
      totalObjectsLoaded.setFieldText("0");
      nrOfErrors.setLabelText(getWizardText(281480244035595L));
      nrOfErrors.setFieldText("0");
      setContinueText(getWizardText(3036151816L));

      AppInputPanel inputPanel = new AppInputPanel(new Component[] {
        currentUser, currentVersion, currentAction,
          currentObject, totalObjectsLoaded, elapLabel, nrOfErrors,
          usedmemoryLabel, freememoryLabel});

      // Place the components on their location

      AppPanel p3 = new AppPanel(new BorderLayout());
      p3.add(progressReportPanel, BorderLayout.NORTH);
      p3.add(inputPanel, BorderLayout.CENTER);
      p3.add(progressBar1, BorderLayout.SOUTH);
      addToWizardPage(p3);
    }

    public void validatePage() {
      AppDatabaseWizard.this.setCurrentPage(wpCompletionPage);
    }

    /**
     * loadModules receives this page; setNext clears running, re-enables Next and validates the
     * page.
     */
    public void setNext() {
      running = false;
      AppDatabaseWizard.this.enableNext();
      setValidated(true);
    }

    public void activate() {
      // Run loadModules.
      if (running == false) {
        // Next is disabled before asking, so a NO leaves Next disabled.
        AppDatabaseWizard.this.disableNext();
        if (AppMessage.showMessage(getWizardText(281478298664983L), AppMessage.YESNO) == AppMessage.YES) {
          // A false checkActiveServers fails the page before any loading starts.
          if (! mainDatabase.checkActiveServers()) {
            AppDatabaseWizard.this.fail();
          } else {
            // The next lines sets the text of the progressbar memorylabels.
            if (internaluse) {
              // Memory labels get captions only in internal mode; otherwise they keep no label
              // text.
              usedmemoryLabel.setLabelText("Used memory:");
              freememoryLabel.setLabelText("Free memory:");
            }

            // running, plus disabled Back and Next, keep the user on this page until setNext
            // re-enables Next.
            running = true;
            AppDatabaseWizard.this.disableNext();
            AppDatabaseWizard.this.disableBack();
            if (writeDebugStatements) {
              mainDatabase.setWriteDebugStatements(true);
            }
            mainDatabase.setInternalUse(internaluse);
            // Modules load in the order ChooseModulesPage built the list; the debug and internal
            // flags are set on mainDatabase just before.
            mainDatabase.loadModules(modules, this, theControls);
          }
        }
      }
    }
  }


/**
 * AskModulesUser wizard page
 */

  public final class AskModulesUser extends AppWizard.AppWizardPage {
    final AppTextArea textArea = new AppTextArea(2);
    final AppLabelLabel usernameField = new AppLabelLabel();
    final AppLabelLabel repouserField = new AppLabelLabel();
    final AppLabelLabel versionField = new AppLabelLabel();
    final AppLabelLabel databaseField = new AppLabelLabel();
    final AppLabelLabel dbTypeField = new AppLabelLabel();
    final AppButton accountsButton = new AppButton();
    final AppButton refreshButton = new AppButton();
    boolean alreadyrunning=false;

    AskModulesUser() {
      setWelcomeText(getWizardText(281478298664973L));
      versionField.setLabelText(getWizardText(281484274369249L));
      dbTypeField.setLabelText(getWizardText(281480244035763L));
      usernameField.setLabelText(getWizardText(281484271026935L));
      repouserField.setLabelText(getWizardText(281484271026937L));
      databaseField.setLabelText(getWizardText(281480004894863L));
      final AppInputPanel inputPanel =
      new AppInputPanel(new Component[] {usernameField,repouserField,versionField,
          databaseField,dbTypeField});
      textArea.setText(getWizardText(281478298664975L));
      AppPanel northPanel = new AppPanel(new BorderLayout());
      northPanel.add(textArea, BorderLayout.NORTH);
      accountsButton.setText(getWizardText(281480244035766L));
      refreshButton.setText(getWizardText(281478266224714L));
      accountsButton.addActionListener(new ActionListener() {
                                           public void actionPerformed(ActionEvent e) {
                                             accountsButton_actionPerformed(e);
                                           }
                                         }
      );

      refreshButton.addActionListener(new ActionListener() {
                                           public void actionPerformed(ActionEvent e) {
                                             refreshButton_actionPerformed(e);
                                           }
                                         }
      );


      AppPanel panel1 = new AppPanel(new BorderLayout());
      panel1.add(accountsButton, BorderLayout.WEST);
      panel1.add(refreshButton, BorderLayout.EAST);
      setContinueText(getWizardText(3036151816L));
      AppPanel askUserPanel = new AppPanel(new BorderLayout());
      askUserPanel.add(northPanel, BorderLayout.NORTH);
      askUserPanel.add(inputPanel, BorderLayout.CENTER);
      askUserPanel.add(panel1, BorderLayout.SOUTH);
      addToWizardPage(askUserPanel);
    }


/**
 * Opens the server settings editor to maintain the database accounts.
 */
    public void accountsButton_actionPerformed(ActionEvent e) {
      AppServerSettingsEditor server = new AppServerSettingsEditor();
      server.setAutoStop(false);
      server.show();
    }

/**
 * Reloads the account and version information.
 */
  public void refreshButton_actionPerformed(ActionEvent e) {
    setValues();
  }

    /**
     * Logs the target accounts and moves to LoadModulesPage, whose activate asks again before
     * loading.
     */
    public void validatePage() {
      AppDBLog.writeLog("Inserting modules into database data user:"+ mainDatabase.getDataUsername());
      AppDBLog.writeLog("Inserting modules into repo user:"+ mainDatabase.getRepoUsername());
      setValidated(true);
      setCurrentPage(wpLoadModulesPage);
    }

    public void activate() {
      // The text area shows a temporary message only while setValues runs, then the saved text is
      // put back.
      String text = textArea.getText();
      textArea.setText(getWizardText(281484274369247L));
      setValidated(false);
      setValues();
      textArea.setText(text);

    }
    // Next stays disabled unless the accounts can be fetched and connected to.
    private void setValues() {
      // Next is disabled first and enabled only at the end, so any failed step returns with Next
      // off.
      disableNext();
      if (!mainDatabase.fetchCurrentDatabaseAccounts()) {
        return;
      }
      if (!mainDatabase.openConnections()) {
        return;
      }
      mainDatabase.setInternalUse(internaluse);
      mainDatabase.setDirectToDisk(true);
      String rs=mainDatabase.getCurrentVersion();
      versionField.setFieldText(rs);
      dbTypeField.setFieldText(mainDatabase.getDatabaseTypeName());
      usernameField.setFieldText(mainDatabase.getDataUsername());
      repouserField.setFieldText(mainDatabase.getRepoUsername());
      databaseField.setFieldText(mainDatabase.getDatabaseServer());
      AppDBLog.writeLog("Data User:"+ mainDatabase.getDataUsername());
      AppDBLog.writeLog("Repository User:"+ mainDatabase.getRepoUsername());
      AppDBLog.writeLog("Database Instance:"+ mainDatabase.getDatabaseServer());
      AppDBLog.writeLog("Version:"+rs);
      enableNext();
    }
  }


/**
 * ChooseModulesPage wizardpage.
 */

  private final class ChooseModulesPage extends AppWizard.AppWizardPage {
    AppTextArea textArea= new AppTextArea(2);
    /**
     * All three boxes start ticked; the labels come from wizard texts, while the names stored in
     * modules are fixed strings.
     */
    protected final AppCheckBox cbJanusBL = new AppCheckBox(true);
    protected final AppCheckBox cbJanusUI = new AppCheckBox(true);
    protected final AppCheckBox cbJanusDemoData = new AppCheckBox(true);

    ChooseModulesPage() {

      setWelcomeText(getWizardText(281478298664963L));
      textArea.setText(getWizardText(281478298664965L));
      cbJanusBL.setText(getWizardText(281478298664967L));
      cbJanusUI.setText(getWizardText(281478298664969L));
      cbJanusDemoData.setText(getWizardText(281478313017421L));
      final AppCheckBoxPanel cpCheckBoxPanel = new AppCheckBoxPanel(new AppCheckBox[] {
          cbJanusBL, cbJanusUI, cbJanusDemoData});

      setContinueText(getWizardText(3036151816L));
      AppPanel ask1Panel = new AppPanel(new BorderLayout());
      ask1Panel.add(textArea, BorderLayout.NORTH);
      ask1Panel.add(cpCheckBoxPanel,BorderLayout.CENTER);
      addToWizardPage(ask1Panel);
    }

/**
 * Nothing to prepare when the page is shown.
 */
    public void activate() { }
/**
 * Validates the page and collects the selected modules.
 */
    public void validatePage() {
      // Direct-to-disk is turned off here; AskModulesUser's setValues turns it on again after it
      // connects, before the load.
      mainDatabase.setDirectToDisk(false);
      // Emptied first so going back and forth does not add the same module twice.
      modules.removeAllElements();
      if (cbJanusBL.isSelected()) {
          AppDBLog.writeLog("Module " + getWizardText(281478298664967L) +
              " is selected.");
          // Example: BL and example data ticked, UI not, gives two entries, the bl pair first and
          // the demo pair second.
          String info[] = {"Service Editor Business Logic", janusbldatafile , janusblrepofile};
          modules.addElement(info);
      }
      if (cbJanusUI.isSelected()) {
          AppDBLog.writeLog("Module " + getWizardText(281478298664969L) +
              " is selected.");
          String info[] = {"Service Editor UI", janusuidatafile , janusuirepofile};
          modules.addElement(info);
      }
      if (cbJanusDemoData.isSelected()) {
          AppDBLog.writeLog("Module " + getWizardText(281478313017421L) +
              " is selected.");
          String info[] = {"Service Editor Example Data", janusdemodatafile , janusdemorepofile};
          modules.addElement(info);
      }

      // The list is already rebuilt when this check runs; an empty selection leaves modules empty
      // and fails the page.
      if (!cbJanusUI.isSelected() && !cbJanusBL.isSelected() && !cbJanusDemoData.isSelected()) {
        AppMessage.showError(getWizardText(281478298664971L));
        fail();
      }
      else
        setCurrentPage(wpAskModulesUser);
    }
  }



/**
 * Holds the settings for doing backup, restore or check
 */


    private final class MaintainPage extends AppWizard.AppWizardPage {
      protected final AppRadioButton rbRestoreDB;
      protected final AppRadioButton rbBackupDB;
      protected final AppRadioButton rbCheckDB;
      AppTextArea textArea= new AppTextArea(5);

      MaintainPage() {

        setWelcomeText(getWizardText(281478266224778L));
        textArea.setText(getWizardText(281478266224738L));
        rbBackupDB = new AppRadioButton(getWizardText(281478266224740L));
        rbRestoreDB = new AppRadioButton(getWizardText(281478266224742L));
        rbCheckDB = new AppRadioButton(getWizardText(281478266224744L));
        final AppRadioButtonPanel rpRadioPanel = new AppRadioButtonPanel(new AppRadioButton[] {
            rbBackupDB, rbRestoreDB,rbCheckDB});

        setContinueText(getWizardText(3036151816L));
        AppPanel ask1Panel = new AppPanel(new BorderLayout());
        ask1Panel.add(textArea, BorderLayout.NORTH);
        ask1Panel.add(rpRadioPanel,BorderLayout.CENTER);
        addToWizardPage(ask1Panel);
      }

/**
 * Nothing to prepare when the page is shown.
 */
      public void activate() {

      }

/**
 * Validates the settings of the page.
 */
      public void validatePage() {
        // Direct-to-disk off, as on ChooseModulesPage; LoadDatabasePage's setValues turns it on
        // again for backup.
        mainDatabase.setDirectToDisk(false);
        // Forced on so a restore that passes through user creation skips the demo-data question
        // after the tablespace or file pages.
        noDemoQuestion=true;
        if (rbBackupDB.isSelected()) {
          AppDBLog.writeLog("Backup is chosen.");
          setCurrentPage(wpLoadDatabasePage);
        }
        else if (rbRestoreDB.isSelected()) {
          AppDBLog.writeLog("Restore is chosen.");
          setCurrentPage(wpLoadPage);
        }
        else if (rbCheckDB.isSelected()) {
          AppDBLog.writeLog("Check is chosen.");
          setCurrentPage(wpCheckPage);
        }
        else {
          AppMessage.showError(getWizardText(281478904152538L));
          fail();
        }
      }
    }

/**
 * Completion wizardpage
 */
    private final class CompletionPage extends AppWizard.AppWizardPage {
      final AppTextArea label1 = new AppTextArea(3);
      final JTextArea textArea = new JTextArea();
      final AppProgressBar jProgressBar1 = new AppProgressBar();

      CompletionPage() {
        setWelcomeText(getWizardText(281480244035591L));
        textArea.setEditable(false);
        // The log view uses a plain font one point smaller than the text area's default.
        textArea.setFont(new Font(textArea.getFont().getName(),
                                          Font.PLAIN, textArea.getFont().getSize() - 1));
        JScrollPane scrollPane = new JScrollPane(textArea);
        setContinueText(getWizardText(3036151869L));

        AppPanel completionPanel = new AppPanel(new BorderLayout());
        completionPanel.add(label1, BorderLayout.NORTH);
        completionPanel.add(scrollPane, BorderLayout.CENTER);
        completionPanel.add(jProgressBar1, BorderLayout.SOUTH);
        addToWizardPage(completionPanel);
      }

      // Shows the logfile in the text area.
      public void activate() {
        // The log file name is appended so the user knows where to find it.
        label1.setText(getWizardText(281480244035589L) + getWizardText(281480244035588L) + ". The logfile is called:"+AppDBLog.getLogfile());
        setValidated(false);
        // A FileLoaderThread reads the log into the text area's document on its own thread, so the
        // page shows while the file is read and the bar tracks the read.
        startLoading(textArea.getDocument(),new File(AppDBLog.getLogfile()),jProgressBar1);
      }

      /**
       * Finishing deletes the DBA account, closes connections and exits through endProgram.
       */
      public void validatePage() {
        endProgram();

      }

      /**
       * Marks this page as the wizard's last.
       */
      public boolean isLastPage() {
        return true;
      }
      public void startLoading(Document doc,File datafile, AppProgressBar progBar) {
        FileLoaderThread theFileloader = new FileLoaderThread(datafile,doc,progBar);
        new Thread(theFileloader).start();
      }
      /**
       * Reads a file into a Document in 4096-character chunks at one below normal priority. The
       * bar's maximum is the file length in bytes while each step adds characters read, so for
       * single-byte text the bar ends full: a 10,000-byte file is read as 4096, 4096 and 1808
       * characters.
       */
      class FileLoader extends Thread {
        Document doc;
        File f;

        FileLoader(File f, Document doc) {
          setPriority(Thread.NORM_PRIORITY - 1);
          this.f = f;
          this.doc = doc;
        }

        public void run() {
          try {
            jProgressBar1.setMinimum(0);
            jProgressBar1.setMaximum((int)f.length());
            Reader in = new FileReader(f);
            char[] buff = new char[4096];
            int nch;
            while ((nch = in.read(buff, 0, buff.length)) != -1) {
              // Each chunk is appended at the current end of the document, keeping the file's
              // order.
              doc.insertString(doc.getLength(), new String(buff, 0, nch), null);
                jProgressBar1.setValue(jProgressBar1.getValue() + nch);
            }
          } catch (IOException e) {
            // Read and insert errors are logged and shown; the first one ends the loop.
            AppDBLog.writeLog("IOException in fileLoad:", e);
            AppMessage.showError(e);
          } catch (BadLocationException e) {
            AppDBLog.writeLog("BadLocationException in fileLoad:", e);
            AppMessage.showError(e);
          }
        }
      }
    }


    /**
     * Progress page that upgrades modules from the files in the upgrade folder.
     */
    public final class UpgradeModulePage extends AppWizard.AppWizardPage{
      public AppLabelLabel elapLabel = new AppLabelLabel();
      public AppLabelLabel currentAction = new AppLabelLabel();
      public AppLabelLabel currentObject = new AppLabelLabel();
      public AppLabelLabel totalObjectsLoaded = new AppLabelLabel();
      public AppLabelLabel currentUser = new AppLabelLabel();
      public AppLabelLabel nrOfErrors = new AppLabelLabel();
      public AppLabelLabel currentVersion = new AppLabelLabel();
      public AppProgressBar progressBar1 = new AppProgressBar();
      private AppTextArea textArea = new AppTextArea();
      private AppTextArea textArea2 = new AppTextArea();
      public AppLabelLabel usedmemoryLabel = new AppLabelLabel();
      public AppLabelLabel freememoryLabel = new AppLabelLabel();


      public boolean ok=true;
      private boolean running=false;
      /**
       * Same 11-entry layout as LoadModulesPage, with nulls at 6 and 7 and progressBar1 at index
       * 8.
       */
      Component [] theControls ={currentObject,currentAction,totalObjectsLoaded,elapLabel,nrOfErrors,currentUser,null,null,progressBar1,usedmemoryLabel,freememoryLabel};
      UpgradeModulePage() {
          setWelcomeText(getWizardText(281478296109383L));
          textArea.setText(getWizardText(281478296109385L));
          AppPanel textPanel = new AppPanel(new BorderLayout());
          textPanel.add(textArea, BorderLayout.NORTH);
          textPanel.add(textArea2,BorderLayout.SOUTH);
         currentUser.setLabelText(getWizardText(281484274369253L));

          elapLabel.setLabelText(getWizardText(281480244035601L));
          currentAction.setLabelText(getWizardText(281480244035597L));
          currentVersion.setLabelText(getWizardText(281478266224736L));
          currentObject.setLabelText(getWizardText(281484274369257L));
          totalObjectsLoaded.setLabelText(getWizardText(281484274369261L));
          totalObjectsLoaded.setFieldText("0");
          nrOfErrors.setLabelText(getWizardText(281480244035595L));
          nrOfErrors.setFieldText("0");
          setContinueText(getWizardText(3036151816L));

          AppInputPanel theUpdatePanel =
          new AppInputPanel(new Component[] { currentUser,currentVersion,currentAction, currentObject, totalObjectsLoaded,
                                             elapLabel,nrOfErrors,
                                             usedmemoryLabel,freememoryLabel});
          AppPanel theCompletionPanel = new AppPanel(new BorderLayout());
          theCompletionPanel.add(textPanel, BorderLayout.NORTH);
          theCompletionPanel.add(theUpdatePanel, BorderLayout.CENTER);
          theCompletionPanel.add(progressBar1, BorderLayout.SOUTH);
          addToWizardPage(theCompletionPanel);
      }

      public void validatePage() {
        setCurrentPage(wpCompletionPage);
      }
      public void setNext() {
        running=false;
        enableNext();
        setValidated(true);
      }

/**
 * Asks for confirmation and starts the module upgrade.
 */
      public void activate()  {

        // Nothing starts while a run is active; otherwise the upgrade needs YES and a passing
        // checkActiveServers.
        if (!running) {
          int i = AppMessage.showMessage(getWizardText(281478296109387L),
                 AppMessage.YESNO);
          if (i== AppMessage.YES){

            if (!mainDatabase.checkActiveServers())
              fail();
            else {
              if (internaluse) {
                usedmemoryLabel.setLabelText("Used memory:");
                freememoryLabel.setLabelText("Free memory:");

              }
              running=true;
              disableNext();
              disableBack();
              if (writeDebugStatements)
                mainDatabase.setWriteDebugStatements(true);
              mainDatabase.setInternalUse(internaluse);
              // upgradeModule receives the upgrade folder, this page and the controls, after the
              // debug and internal flags are copied to mainDatabase.
              mainDatabase.upgradeModule(upgradeFolder, this, theControls);
           }
        }}
      }
    }


  //PAGES
  /**
   * Upgrades the database
   */
  public final class UpgradeDBPage extends AppWizard.AppWizardPage
  {
      public AppLabelLabel elapLabel = new AppLabelLabel();
      public AppLabelLabel currentAction = new AppLabelLabel();
      public AppLabelLabel currentObject = new AppLabelLabel();
      public AppLabelLabel totalObjectsLoaded = new AppLabelLabel();
      public AppLabelLabel currentUser = new AppLabelLabel();
      public AppLabelLabel nrOfErrors = new AppLabelLabel();
      public AppLabelLabel currentVersion = new AppLabelLabel();
      public AppProgressBar progressBar1 = new AppProgressBar();
      private AppTextArea textArea = new AppTextArea();
      private AppTextArea textArea2 = new AppTextArea();
      public AppLabelLabel usedmemoryLabel = new AppLabelLabel();
      public AppLabelLabel freememoryLabel = new AppLabelLabel();
      public boolean ok = true;

      private boolean running = false;
      /**
       * Same 11-entry layout as LoadModulesPage; the trailing comma adds no entry.
       */
      Component[] theControls = {currentObject, currentAction,
            totalObjectsLoaded, elapLabel, nrOfErrors, currentUser,
                null, null, progressBar1, usedmemoryLabel, freememoryLabel,};

      UpgradeDBPage()
      {
          super();
          setWelcomeText(getWizardText(281484274369251L));
          textArea.setText(getWizardText(281478266224732L));
          textArea2.setText(getWizardText(281478266224734L));

          //put the textareas in one panel
          AppPanel p = new AppPanel(new BorderLayout());
          p.add(textArea, BorderLayout.NORTH);
          p.add(textArea2, BorderLayout.SOUTH);

          //change label variables
          currentUser.setLabelText(getWizardText(281484274369253L));
          elapLabel.setLabelText(getWizardText(281480244035601L));
          currentAction.setLabelText(getWizardText(281480244035597L));
          currentVersion.setLabelText(getWizardText(281478266224736L));
          currentObject.setLabelText(getWizardText(281484274369257L));
          totalObjectsLoaded.setLabelText(getWizardText(281484274369261L));
          totalObjectsLoaded.setFieldText("0");
          nrOfErrors.setLabelText(getWizardText(281480244035595L));
          nrOfErrors.setFieldText("0");

          setContinueText(getWizardText(3036151816L));

          //put the lables in one panel
          AppInputPanel inputpanel = new AppInputPanel(
                  new Component[] {currentUser, currentVersion,
                  currentAction, currentObject, totalObjectsLoaded, elapLabel,
                  nrOfErrors, usedmemoryLabel, freememoryLabel,});
          AppPanel p2 = new AppPanel(new BorderLayout());
          p2.add(p, BorderLayout.NORTH);
          p2.add(inputpanel, BorderLayout.CENTER);
          p2.add(progressBar1, BorderLayout.SOUTH);
          addToWizardPage(p2);

      }

      /**
       * this method is called just before advancing to the next page
       */
      @Override
      public void validatePage()
      {
          // The completion page follows the upgrade; the page is validated by setNext.
          setCurrentPage(wpCompletionPage);
      }

      public void setNext()
      {
          running = false;
          enableNext();
          setValidated(true);
      }

      @Override
      public void activate()
      {
          if (!running)
          {
              // Nothing starts while a run is active; otherwise the upgrade needs YES and a
              // passing checkActiveServers, and NO leaves the page idle.
              if (AppMessage.showMessage(getWizardText(281480244035921L),
                      AppMessage.YESNO) == AppMessage.YES)
              {
                  if (!mainDatabase.checkActiveServers())
                  {
                      fail();
                  }
                  else
                  {
                      if (internaluse)
                      {
                          usedmemoryLabel.setLabelText("Used memory:");
                          freememoryLabel.setLabelText("Free memory:");
                      }

                      running = true;
                      disableNext();
                      disableBack();
                      if (writeDebugStatements)
                          mainDatabase.setWriteDebugStatements(true);

                      mainDatabase.setInternalUse(internaluse);
                      // Starts the upgrade from upgradeFolder after the debug and internal flags
                      // are copied to mainDatabase.
                      mainDatabase.upgradeDatabase(upgradeFolder, this,
                              theControls);
                  }
              }
          }
      }

  }

  /**
   * Loads statements into the database.
   */
  public final class LoadProgressPage extends AppWizard.AppWizardPage
  {
      private AppTextArea textArea = new AppTextArea(2);
      private AppTextArea textArea2 = new AppTextArea(2);
      public AppLabelLabel elapLabel = new AppLabelLabel();
      public AppLabelLabel currentAction = new AppLabelLabel();
      public AppLabelLabel currentObject = new AppLabelLabel();
      public AppLabelLabel totalObjectsLoaded = new AppLabelLabel();
      public AppLabelLabel currentUser = new AppLabelLabel();
      public AppLabelLabel nrOfErrors = new AppLabelLabel();
      public AppProgressBar progressBar1 = new AppProgressBar();
      public AppLabelLabel usedmemoryLabel = new AppLabelLabel();
      public AppLabelLabel freememoryLabel = new AppLabelLabel();
      public boolean ok = true;

      private boolean running = false;
      /**
       * Nine entries with no null placeholders, progressBar1 at index 6; like LoadScriptPage's
       * array it goes to setOutput, not to a method that takes the 11-entry layout.
       */
      Component[] theControls = {currentObject, currentAction,
            totalObjectsLoaded, elapLabel, nrOfErrors, currentUser, progressBar1,
                usedmemoryLabel, freememoryLabel,};



      LoadProgressPage()
      {
          super();
          setWelcomeText(getWizardText(281478266224776L));
          AppPanel p = new AppPanel(new BorderLayout());
          p.add(textArea, BorderLayout.NORTH);
          p.add(textArea2, BorderLayout.SOUTH);
          textArea.setText(getWizardText(281478266224720L));
          textArea2.setText(getWizardText(281478266224722L));
          currentUser.setLabelText(getWizardText(281478266224772L));
          elapLabel.setLabelText(getWizardText(281480244035601L));
          currentAction.setLabelText(getWizardText(281480244035597L));
          currentObject.setLabelText(getWizardText(281484274369257L));
          totalObjectsLoaded.setLabelText(getWizardText(281478266224730L));
          nrOfErrors.setFieldText("0");
          nrOfErrors.setLabelText(getWizardText(281480244035595L));
          setContinueText(getWizardText(3036151816L));
          //put the lables in one panel
          AppPanel inputpanel2 = new AppPanel(new BorderLayout());
          AppInputPanel inputpanel = new AppInputPanel(
                  new Component[] {currentUser, currentObject, currentAction,
                  totalObjectsLoaded, elapLabel, nrOfErrors, usedmemoryLabel,
                  freememoryLabel,});
          inputpanel2.add(textArea, BorderLayout.NORTH);
          inputpanel2.add(inputpanel, BorderLayout.CENTER);
          inputpanel2.add(progressBar1, BorderLayout.SOUTH);
          //put everything in a panel
          addToWizardPage(inputpanel2);
      }

      /**
       * this method is called just before advancing to the next page
       */
      @Override
      public void validatePage()
      {
          setCurrentPage(wpCompletionPage);
      }

      /**
       * Called with the load result. Both outcomes clear running, re-enable Next, validate the
       * page and record setStatementsAlreadyLoaded(true); only the message and log text differ.
       */
      public void setNext(boolean ok)
      {
          if (ok)
          {
              AppDBLog.writeLog(
                      "Finished Loading the database users.");
              AppMessage.showMessage(
                      getWizardText(281479174750682L));
          }
          else
          {
              AppDBLog.writeLog(
                      "Errors Loading the database users !\nPlease look at the Log file.");
              AppMessage.showMessage(
                      getWizardText(281479174750684L));
          }
          running = false;
          enableNext();
          setValidated(true);
          // The parameter shadows the field, so this.ok is needed to keep the result.
          this.ok = ok;
          mainDatabase.setStatementsAlreadyLoaded(true);
          AppDBLog.writeLog("Finished saving files.");
      }

      @Override
      public void activate()
      {
          if (internaluse)
          {
              usedmemoryLabel.setLabelText("Used memory:");
              freememoryLabel.setLabelText("Free memory:");
          }
          //only start loading when no load is running
          if (!running)
          {
              // Unlike the other progress pages this one starts without asking; re-entry during a
              // run does nothing.
              disableBack();
              disableNext();
              running = true;
              setValidated(false);
              mainDatabase.setOutput(theControls);
              // rLoadPage gives the database this page before loadDatabases starts.
              mainDatabase.rLoadPage = this;
              mainDatabase.setBeginTime();
              mainDatabase.loadDatabases();
          }
      }
  }

  /**
   * Creates database
   */
  public final class CreateDatabasePage extends AppWizard.AppWizardPage
  {
      final AppTextArea label1 = new AppTextArea(1);
      final AppTextArea label2 = new AppTextArea(2);
      public AppLabelLabel elapLabel = new AppLabelLabel();
      public AppLabelLabel currentAction = new AppLabelLabel();
      public AppLabelLabel currentObject = new AppLabelLabel();
      public AppLabelLabel totalObjectsLoaded = new AppLabelLabel();
      public AppLabelLabel totalObjects = new AppLabelLabel();
      public AppLabelLabel currentUser = new AppLabelLabel();
      public AppLabelLabel nrOfErrors = new AppLabelLabel();
      public AppLabelLabel finishLabel = new AppLabelLabel();
      public AppLabelLabel usedmemoryLabel = new AppLabelLabel();
      public AppLabelLabel freememoryLabel = new AppLabelLabel();
      public AppProgressBar progressBar1 = new AppProgressBar();
      /**
       * Set only by setNext. validatePage refuses to leave until it is true, so an unfinished
       * creation cannot reach the completion page from here.
       */
      public boolean success = false;

      private boolean running = false;
      /**
       * Eleven entries with totalObjects at 6 and finishLabel at 7; the other pages put nulls
       * there to keep the same positions.
       */
      Component[] theControls = {currentObject, currentAction, totalObjectsLoaded, elapLabel,
                nrOfErrors, currentUser, totalObjects, finishLabel,progressBar1,
                usedmemoryLabel,freememoryLabel,};

      CreateDatabasePage()
      {
          super();
          setWelcomeText(getWizardText(281480244035736L));
          label1.setText(getWizardText(281484274369287L));
          label2.setText(getWizardText(281478266224716L));
          elapLabel.setLabelText(getWizardText(281480244035601L));
          currentAction.setLabelText(getWizardText(281480244035597L));
          currentObject.setLabelText(getWizardText(281484274369257L));
          totalObjectsLoaded.setLabelText(getWizardText(281484274369261L));
          totalObjects.setLabelText(getWizardText(281484274369293L));
          currentUser.setLabelText(getWizardText(281484274369253L));
          nrOfErrors.setLabelText(getWizardText(281480244035595L));
          finishLabel.setLabelText(getWizardText(281484271026911L));

          AppPanel p1 = new AppPanel(new BorderLayout());
          p1.add(label1, BorderLayout.NORTH);
          p1.add(label2, BorderLayout.SOUTH);

          AppInputPanel inputPanel1 = new AppInputPanel(
              new Component[]
              {
              currentUser, currentAction,
              currentObject, elapLabel, finishLabel,
              totalObjects, totalObjectsLoaded,
              nrOfErrors, usedmemoryLabel, freememoryLabel,
              });

          setContinueText(getWizardText(3036151816L));
          AppPanel p2 = new AppPanel(new BorderLayout());
          p2.add(p1, BorderLayout.NORTH);
          p2.add(inputPanel1, BorderLayout.CENTER);
          p2.add(progressBar1, BorderLayout.SOUTH);
          addToWizardPage(p2);
      }

      /**
       * this method is called just before advancing to the next page
       */
      @Override
      public void validatePage()
      {
          // success gates leaving: false fails the page, true goes to completion.
          if (success)
          {
              setCurrentPage(wpCompletionPage);
          }
          else
          {
              fail();
          }
      }

      /**
       * Marks the creation as done: shows the end message, validates, sets success and enables
       * Next.
       */
      public void setNext()
      {
          running = false;
          AppMessage.showMessage(getWizardText(281480244035734L));
          setValidated(true);
          success = true;
          enableNext();
      }

      @Override
      public void activate()
      {
          if (!running)
          {
          // Reset on each idle entry before the confirmation, so a declined start still shows
          // zeroes.
          totalObjectsLoaded.setFieldText("0");
          nrOfErrors.setFieldText("0");
          if (internaluse)
          {
              usedmemoryLabel.setLabelText("Used memory:");
              freememoryLabel.setLabelText("Free memory:");
          }

          if (AppMessage.showMessage(getWizardText(281478904152541L), AppMessage.YESNO) ==
                  AppMessage.YES)
          {
              disableBack();
              disableNext();
              running = true;
              setValidated(false);
              currentAction.setFieldText(getWizardText(281484274369295L));

              // The demo pair is used when AskDataLoadPage recorded demo data, otherwise the empty
              // pair, which LoadPage or the two-file constructor may have replaced.
              if (mainDatabase.getDemoDataChosen())
              {
                  mainDatabase.makeDatabase(demodataFile, demorepoFile, this,
                          theControls);
              }
              else
              {
                  mainDatabase.makeDatabase(emptydataFile, emptyrepoFile, this,theControls);
              }
          }
      }
      }
  }

  /**
   * shows ask to load data option page
   */

  private final class AskDataLoadPage extends AppWizard.AppWizardPage
  {
      protected final AppRadioButton rbDemoDataYes;
      protected final AppRadioButton rbDemoDataNo;
      final AppTextArea label2 = new AppTextArea(4);

      AskDataLoadPage()
      {
          super();
          setWelcomeText(getWizardText(3047555176L));
          label2.setText(getWizardText(281480244035733L));

          rbDemoDataYes = new AppRadioButton(getWizardText(1116405761L));
          rbDemoDataNo = new AppRadioButton(getWizardText(1116405762L));

          //get everything to layout components to Gui objects.
          AppRadioButtonPanel rbDemoDataYesNo = new AppRadioButtonPanel(
                  new AppRadioButton[]
                  {rbDemoDataYes, rbDemoDataNo});
          setContinueText(getWizardText(3036151816L));

          //put textarea and list together on right panel
          AppPanel rightpanel = new AppPanel(new BorderLayout());
          rightpanel.add(label2, BorderLayout.NORTH);
          rightpanel.add(rbDemoDataYesNo, BorderLayout.CENTER);
          addToWizardPage(rightpanel);
      }

      @Override
      public void activate()
      {}

      @Override
      public void validatePage()
      {
          // Neither answer chosen: error and fail, nothing stored.
          if (!rbDemoDataNo.isSelected() && !rbDemoDataYes.isSelected())
          {
              AppMessage.showError(getWizardText(281480244035732L));
              fail();
          }
          else
          {
              if (rbDemoDataYes.isSelected())
              {
                  mainDatabase.setDemoDataChosen(true);
                  AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD,
                                    "Database will be filled with Demo data.");
              }
              if (rbDemoDataNo.isSelected())
              {
                  mainDatabase.setDemoDataChosen(false);
                  AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD,
                                    "Database will be filled with Default data.");
              }
              // mode 1 tells AskEnlargePage to continue with CreateDatabasePage; only database
              // type 0 passes through the enlarge question.
              mode = 1;
              if (mainDatabase.getDatabaseType() == 0)
              {
                  setCurrentPage(wpAskEnlargePage);
              }
              else
                  setCurrentPage(wpCreateDatabasePage);
          }
      }
  }

/**
 * Lets the user review the five table-extent values for database type 0 before creation; activate
 * shows what mainDatabase holds, normally the preset from AskDatabaseSizePage.
 */
private final class OracleAskExtentsPage extends AppWizard.AppWizardPage
  {
      final AppTextArea label1 = new AppTextArea(1);

      final AppEditField initextent = new AppEditField();
      final AppEditField nextextent = new AppEditField();
      final AppEditField minextent = new AppEditField();
      final AppEditField maxextent = new AppEditField();
      final AppEditField pctincrease = new AppEditField();

      OracleAskExtentsPage()
      {
          super();
          setWelcomeText(getWizardText(281480244035820L));

          label1.setText(getWizardText(281480244035819L));

          //label the edit fields
          initextent.setLabelText(getWizardText(281480244035818L));
          nextextent.setLabelText(getWizardText(281480244035817L));
          minextent.setLabelText(getWizardText(281480244035816L));
          maxextent.setLabelText(getWizardText(281480244035815L));
          pctincrease.setLabelText(getWizardText(281480244035814L));

          //put edit fields on panel
          AppInputPanel editpanel = new AppInputPanel(
                  new Component[]
                  {initextent, nextextent, minextent, maxextent, pctincrease});

          AppPanel p = new AppPanel(new BorderLayout());
          p.add(label1, BorderLayout.NORTH);
          p.add(editpanel, BorderLayout.CENTER);

          setContinueText(getWizardText(3036151816L));
          addToWizardPage(p);
      }

      /**
       *
       * this method is called just before advancing to the next page
       */
      @Override
      public void validatePage()
      {
          // All five values are required; their format is not checked here and they are passed on
          // as typed text.
          if (initextent.isEmpty() || nextextent.isEmpty()
                  || minextent.isEmpty() || maxextent.isEmpty()
                  || pctincrease.isEmpty())
          {
              AppMessage.showError(getWizardText(281480244035905L));
              fail();
          }
          else
          {
              AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "Table extent information");
              AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "Initial extent:" +
                                initextent.getFieldText());
              AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "Next extent:   " +
                                nextextent.getFieldText());
              AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "Min extent:    " +
                                minextent.getFieldText());
              AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "Max extent:    " +
                                maxextent.getFieldText());
              AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "PCT increase:  " +
                                pctincrease.getFieldText());

              // Stored as one AppExtends in the order initial, next, min, max, pct increase, the
              // same order AskDatabaseSizePage uses.
              mainDatabase.setExtends(new AppExtends(initextent.getFieldText(),
                      nextextent.getFieldText(),
                      minextent.getFieldText(),
                      maxextent.getFieldText(),
                      pctincrease.getFieldText()));

              // Without the demo question, mode is set to 1 here because AskDataLoadPage, which
              // would set it, is skipped.
              if (noDemoQuestion)
              {
                  AppDBLog.writeLog("No demo data question");
                  mode = 1;
                  setCurrentPage(wpAskEnlargePage);
              }
              else
              {
                  AppDBLog.writeLog("Demo Data option");
                  setCurrentPage(wpAskDataLoadPage);
              }
          }

      }

      /**
       * called just before displaying the wizard page--get and set any
       * necessary information here
       */
      @Override
      public void activate()
      {
          // Refilled from mainDatabase on each entry, so edits abandoned with Back are replaced by
          // the stored values, which change only in validatePage.
          AppExtends ae = mainDatabase.getExtends();
          initextent.setFieldText(ae.initextent);
          nextextent.setFieldText(ae.nextextent);
          minextent.setFieldText(ae.minextent);
          maxextent.setFieldText(ae.maxextent);
          pctincrease.setFieldText(ae.pctincrease);
      }
  }

  /**
   * permits the user to choose the database size
   */
  private final class AskDatabaseSizePage extends AppWizard.AppWizardPage
  {
      protected final AppRadioButton rbBig;
      protected final AppRadioButton rbMedium;
      protected final AppRadioButton rbSmall;
      final AppTextArea label1 = new AppTextArea(4);

      AskDatabaseSizePage()
      {
          super();
          setWelcomeText(getWizardText(281485012239252L));
          label1.setText(getWizardText(281485012239254L));

          rbBig = new AppRadioButton(getWizardText(281485012239256L));
          rbMedium = new AppRadioButton(getWizardText(281485012239258L));
          rbSmall = new AppRadioButton(getWizardText(281485012239260L));

          // Listed small to big on screen, the reverse of the checks in validatePage.
          AppRadioButtonPanel radioButtonPanel = new AppRadioButtonPanel(
                  new AppRadioButton[]
                  {rbSmall, rbMedium, rbBig});

          AppPanel oraclePanel = new AppPanel(new BorderLayout());
          oraclePanel.add(label1, BorderLayout.NORTH);
          oraclePanel.add(radioButtonPanel, BorderLayout.CENTER);

          setContinueText(getWizardText(3036151816L));
          addToWizardPage(oraclePanel);
      }

      /**
       *
       * this method is called just before advancing to the next page
       */
      @Override
      public void validatePage()
      {
          // Presets differ only in the first two values: big 80K/800K, medium 40K/240K, small
          // 40K/40K; min 1, max UNLIMITED and pct increase 0 are shared. OracleAskExtentsPage then
          // shows the chosen set for editing.
          if (rbBig.isSelected())
          {
              AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "Big choosen");
              mainDatabase.setExtends(new AppExtends("80K", "800K", "1",
                      "UNLIMITED", "0"));
          }
          else if (rbMedium.isSelected())
          {
              AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "Medium Choosen");
              mainDatabase.setExtends(new AppExtends("40K", "240K", "1",
                      "UNLIMITED", "0"));
          }
          else if (rbSmall.isSelected())
          {
              AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "Small Choosen");
              mainDatabase.setExtends(new AppExtends("40K", "40K", "1",
                      "UNLIMITED", "0"));
          }
          else
          {
              AppMessage.showError(getWizardText(281478904152538L));
              fail();
          }
          setCurrentPage(wpOracleAskExtentsPage);

      }

      /**
       * called just before displaying the wizard page--get and set any
       * necessary information here
       */
      @Override
      public void activate()
      {}

  }


// Wizard pages that collect Oracle tablespace and datafile settings for the repository and
// data users, and the page transitions between them.
	private final class OracleNoDatafiles6Page
	extends AppWizardPage
	{

		/**
		 * Sixth and last step of the existing-tablespace path, reached only when data and
		 * repository users differ: the repository user's temporary tablespace is picked from the
		 * database's temporary tablespaces.
		 */
		protected	AppListBox		tablespaces			= new AppListBox();
		final		AppTextArea		label1				= new AppTextArea( 2 );
		/**
		 * Index selected after each refill of the list; it starts at 0, so the first tablespace is
		 * preselected.
		 */
		public		int				indexnr				= 0;

		OracleNoDatafiles6Page()
		{
			super();
			this.setWelcomeText( AppDatabaseWizard.this.getWizardText( 281484274369281L ) );
			this.setContinueText( AppDatabaseWizard.this.getWizardText( 3036151816L ) );

			AppPanel p = new AppPanel( new BorderLayout() );
			p.add( this.label1, BorderLayout.NORTH );
			p.add( this.tablespaces, BorderLayout.CENTER );


			this.addToWizardPage( p );
		}

		@Override
		public void validatePage()
		{
			if( tablespaces.getSelectedItem()!= null )
			{
				// Existing tablespaces need no file, size or extent, so those are passed as null.
				mainDatabase.setRepoTempTablespace( tablespaces.getSelectedItem().toString(), null, null, null );
				AppDatabaseWizard.this.setCurrentPage( wpAskDatabaseSizePage );
			}
			else
			{
				AppMessage.showError( AppDatabaseWizard.this.getWizardText( 281480244035822L ) );
				AppDatabaseWizard.this.fail()	;
			}
		}

		@Override
		public void activate()
		{
			// The list is rebuilt on every entry, so a selection made before going back is
			// replaced by the entry at indexnr.
			this.label1.setText( AppDatabaseWizard.this.getWizardText( 281484726502110L ) );
			tablespaces.removeAll();
			tablespaces.setItems( mainDatabase.getTemporaryTablespaces() );
			tablespaces.setSelectedIndex( indexnr );
			this.tablespaces.requestFocus();
		}
	}

	private final class OracleNoDatafiles5Page
	extends AppWizardPage
	{

		/**
		 * Data user's temporary tablespace, from the temporary list; with one shared user the path
		 * ends here and goes to the size page.
		 */
		protected	AppListBox		tablespaces			= new AppListBox();
		final		AppTextArea		label1				= new AppTextArea( 2 );
		public		int				indexnr				= 0;

		OracleNoDatafiles5Page()
		{
			super();
			this.setWelcomeText( AppDatabaseWizard.this.getWizardText( 281484274369279L ) );
			this.setContinueText( AppDatabaseWizard.this.getWizardText( 3036151816L ) );

			AppPanel p = new AppPanel( new BorderLayout() );
			p.add( this.label1, BorderLayout.NORTH );
			p.add( this.tablespaces, BorderLayout.CENTER );


			this.addToWizardPage( p );
		}

		@Override
		public void validatePage()
		{
			if( tablespaces.getSelectedItem()!= null )
			{
				mainDatabase.setDataTempTablespace( tablespaces.getSelectedItem().toString(), null, null, null );

				// getUseDataUserForRepoUser was set on CreateOracleUserPage; true skips the
				// repository temporary step.
				if( mainDatabase.getUseDataUserForRepoUser() == true )
				{
					AppDatabaseWizard.this.setCurrentPage( wpAskDatabaseSizePage );
				}
				else
				{
					AppDatabaseWizard.this.setCurrentPage( wpOracleNoDatafiles6Page );
				}
			}
			else
			{
				AppMessage.showError( AppDatabaseWizard.this.getWizardText( 281480244035822L ) );
				AppDatabaseWizard.this.fail()	;
			}
		}

		@Override
		public void activate()
		{
			this.label1.setText( AppDatabaseWizard.this.getWizardText( 281484726502114L ) );
			tablespaces.removeAll();
			tablespaces.setItems( mainDatabase.getTemporaryTablespaces() );
			tablespaces.setSelectedIndex( indexnr );
			this.tablespaces.requestFocus();
		}
	}

	private final class OracleNoDatafiles4Page
	extends AppWizardPage
	{

		/**
		 * Repository index tablespace, chosen from the normal tablespaces; always followed by step
		 * 5.
		 */
		protected	AppListBox		tablespaces			= new AppListBox();
		final		AppTextArea		label1				= new AppTextArea( 2 );
		public		int				indexnr				= 0;

		OracleNoDatafiles4Page()
		{
			super();
			this.setWelcomeText( AppDatabaseWizard.this.getWizardText( 281480244035825L ) );
			this.setContinueText( AppDatabaseWizard.this.getWizardText( 3036151816L ) );

			AppPanel p = new AppPanel( new BorderLayout() );
			p.add( this.label1, BorderLayout.NORTH );
			p.add( this.tablespaces, BorderLayout.CENTER );


			this.addToWizardPage( p );
		}

		@Override
		public void validatePage()
		{
			if( tablespaces.getSelectedItem()!= null )
			{
				mainDatabase.setRepoIndexTablespace( tablespaces.getSelectedItem().toString(), null, null, null );
				AppDatabaseWizard.this.setCurrentPage( wpOracleNoDatafiles5Page );
			}
			else
			{
				AppMessage.showError( AppDatabaseWizard.this.getWizardText( 281480244035822L ) );
				AppDatabaseWizard.this.fail()	;
			}
		}

		@Override
		public void activate()
		{
			this.label1.setText( AppDatabaseWizard.this.getWizardText( 281480244035824L ) );
			tablespaces.removeAll();
			tablespaces.setItems( mainDatabase.getNormalTablespaces() );
			tablespaces.setSelectedIndex( indexnr );
			this.tablespaces.requestFocus();
		}
	}

	private final class OracleNoDatafiles3Page
	extends AppWizardPage
	{

		/**
		 * Repository tablespace, reached only when the users differ; always followed by the
		 * repository index step.
		 */
		protected	AppListBox		tablespaces			= new AppListBox();
		final		AppTextArea		label1				= new AppTextArea( 2 );
		public		int				indexnr				= 0;

		OracleNoDatafiles3Page()
		{
			super();
			this.setWelcomeText( AppDatabaseWizard.this.getWizardText( 281480244035827L ) );
			this.setContinueText( AppDatabaseWizard.this.getWizardText( 3036151816L ) );

			AppPanel p = new AppPanel( new BorderLayout() );
			p.add( this.label1, BorderLayout.NORTH );
			p.add( this.tablespaces, BorderLayout.CENTER );


			this.addToWizardPage( p );
		}

		@Override
		public void validatePage()
		{
			if( tablespaces.getSelectedItem()!= null )
			{
				mainDatabase.setRepoTablespace( tablespaces.getSelectedItem().toString(), null, null, null );
				AppDatabaseWizard.this.setCurrentPage( wpOracleNoDatafiles4Page );
			}
			else
			{
				AppMessage.showError( AppDatabaseWizard.this.getWizardText( 281480244035822L ) );
				AppDatabaseWizard.this.fail()	;
			}
		}

		@Override
		public void activate()
		{
			this.label1.setText( AppDatabaseWizard.this.getWizardText( 281480244035826L ) );
			tablespaces.removeAll();
			tablespaces.setItems( mainDatabase.getNormalTablespaces() );
			tablespaces.setSelectedIndex( indexnr );
			this.tablespaces.requestFocus();
		}
	}

	private final class OracleNoDatafiles2Page
	extends AppWizardPage
	{

		/**
		 * Data index tablespace; with one shared user the repository steps 3 and 4 are skipped.
		 */
		protected	AppListBox		tablespaces			= new AppListBox();
		final		AppTextArea		label1				= new AppTextArea( 2 );
		public		int				indexnr				= 0;

		OracleNoDatafiles2Page()
		{
			super();
			this.setWelcomeText( AppDatabaseWizard.this.getWizardText( 281480244035829L ) );
			this.setContinueText( AppDatabaseWizard.this.getWizardText( 3036151816L ) );

			AppPanel p = new AppPanel( new BorderLayout() );
			p.add( this.label1, BorderLayout.NORTH );
			p.add( this.tablespaces, BorderLayout.CENTER );


			this.addToWizardPage( p );
		}

		@Override
		public void validatePage()
		{
			if( tablespaces.getSelectedItem()!= null )
			{
				mainDatabase.setDataIndexTablespace( tablespaces.getSelectedItem().toString(), null, null, null );
				// Example: one shared user goes 1, 2, 5, then the size page; separate users go 1
				// to 6 in order.
				if( mainDatabase.getUseDataUserForRepoUser() == true )
				{
					AppDatabaseWizard.this.setCurrentPage( wpOracleNoDatafiles5Page );
				}
				else
				{
					AppDatabaseWizard.this.setCurrentPage( wpOracleNoDatafiles3Page );
				}
			}
			else
			{
				AppMessage.showError( AppDatabaseWizard.this.getWizardText( 281480244035822L ) );
				AppDatabaseWizard.this.fail()	;
			}
		}

		@Override
		public void activate()
		{
			this.label1.setText( AppDatabaseWizard.this.getWizardText( 281480244035828L ) );
			tablespaces.removeAll();
			tablespaces.setItems( mainDatabase.getNormalTablespaces() );
			tablespaces.setSelectedIndex( indexnr );
			this.tablespaces.requestFocus();
		}
	}

	private final class OracleNoDatafiles1Page
	extends AppWizardPage
	{

		/**
		 * First step after answering no on AskDatafilesPage: the data tablespace, chosen from the
		 * normal tablespaces.
		 */
		protected	AppListBox		tablespaces			= new AppListBox();
		final		AppTextArea		label1				= new AppTextArea( 2 );
		public		int				indexnr				= 0;

		OracleNoDatafiles1Page()
		{
			super();
			this.setWelcomeText( AppDatabaseWizard.this.getWizardText( 281480244035831L ) );
			this.setContinueText( AppDatabaseWizard.this.getWizardText( 3036151816L ) );

			AppPanel p = new AppPanel( new BorderLayout() );
			p.add( this.label1, BorderLayout.NORTH );
			p.add( this.tablespaces, BorderLayout.CENTER );


			this.addToWizardPage( p );
		}

		@Override
		public void validatePage()
		{
			if( tablespaces.getSelectedItem()!= null )
			{
				mainDatabase.setDataTablespace( tablespaces.getSelectedItem().toString(), null, null, null );
				AppDatabaseWizard.this.setCurrentPage( wpOracleNoDatafiles2Page );
			}
			else
			{
				AppMessage.showError( AppDatabaseWizard.this.getWizardText( 281480244035822L ) );
				AppDatabaseWizard.this.fail()	;
			}
		}

		@Override
		public void activate()
		{
			this.label1.setText( AppDatabaseWizard.this.getWizardText( 281480244035830L ) );
			tablespaces.removeAll();
			tablespaces.setItems( mainDatabase.getNormalTablespaces() );
			tablespaces.setSelectedIndex( indexnr );
			this.tablespaces.requestFocus();
		}
	}

	private final class OracleDatafiles6Page
	extends AppWizardPage
	{

		/**
		 * Creates a new temporary tablespace for the repository user; reached from step 5 only
		 * when the users differ.
		 */
		protected	AppEditField	tablespace			= new AppEditField();
		protected	AppEditField	datafile			= new AppEditField();
		protected	AppEditField	size				= new AppEditField();
		protected	AppEditField	extend				= new AppEditField();

		final		AppTextArea		label1				= new AppTextArea( 2 );

		OracleDatafiles6Page()
		{
			super();
			this.setWelcomeText( AppDatabaseWizard.this.getWizardText( 281484274369281L ) );
			label1.setText( AppDatabaseWizard.this.getWizardText( 281484274369277L ) );
			this.tablespace.setLabelText( AppDatabaseWizard.this.getWizardText( 281480244035833L ) );
			this.datafile.setLabelText( AppDatabaseWizard.this.getWizardText( 281480244035834L ) );
			this.size.setLabelText( AppDatabaseWizard.this.getWizardText( 281480244035779L ) );
			this.extend.setLabelText( AppDatabaseWizard.this.getWizardText( 281480244035832L ) );
			this.setContinueText( AppDatabaseWizard.this.getWizardText( 3036151816L ) );


			AppInputPanel p = new AppInputPanel( new Component[] { this.tablespace, this.datafile, this.size, this.extend } );

			AppPanel dp = new AppPanel( new BorderLayout() );
			dp.add( this.label1, BorderLayout.NORTH );
			dp.add( p, BorderLayout.CENTER );

			this.addToWizardPage( dp );
		}

		@Override
		public void validatePage()
		{
			// Size may be left empty; tablespace, datafile and extend are required.
			if( tablespace.isEmpty() || datafile.isEmpty() || extend.isEmpty() )
			{
				AppMessage.showError( AppDatabaseWizard.this.getWizardText( 281480244035905L ) );
				AppDatabaseWizard.this.fail();
				return;
			}

			// The name must not exist yet, because these pages create new tablespaces; an existing
			// name is rejected with an error.
			if( mainDatabase.checkTablespaceExistance( tablespace.getFieldText() ) == false )
			{
				mainDatabase.setRepoTempTablespace( tablespace.getFieldText(), datafile.getFieldText(), size.getFieldText(), extend.getFieldText() );
				AppDatabaseWizard.this.setCurrentPage( wpAskDatabaseSizePage );
			}
			else
			{
				AppMessage.showError( AppDatabaseWizard.this.getWizardText( 281480269070490L ) );
				AppDatabaseWizard.this.fail();
				return;
			}
		}

		@Override
		public void activate()
		{

			// Defaults fill only empty fields, so values typed earlier survive Back and Next, and
			// a name default keeps the user name current at first entry. Example: repository user
			// "app" gives app_Temp in app_temp.dbf, size 10M, extend 5M.
			if( tablespace.isEmpty() )
			{
				tablespace.setFieldText( mainDatabase.getRepoUsername().concat( "_Temp" ) );
			}
			if( datafile.isEmpty() )
			{
				datafile.setFieldText( mainDatabase.getRepoUsername().concat( "_temp.dbf" ) );
			}
			if( size.isEmpty() )
			{
				size.setFieldText( "10M" );
			}
			if( extend.isEmpty() )
			{
				extend.setFieldText( "5M" );
			}


			this.tablespace.requestFocus();
		}
	}

	private final class OracleDatafiles5Page
	extends AppWizardPage
	{

		/**
		 * Creates the data user's temporary tablespace; the next step depends on whether one user
		 * serves both roles.
		 */
		protected	AppEditField	tablespace			= new AppEditField();
		protected	AppEditField	datafile			= new AppEditField();
		protected	AppEditField	size				= new AppEditField();
		protected	AppEditField	extend				= new AppEditField();

		final		AppTextArea		label1				= new AppTextArea( 2 );

		OracleDatafiles5Page()
		{
			super();
			this.setWelcomeText( AppDatabaseWizard.this.getWizardText( 281484274369279L ) );
			label1.setText( AppDatabaseWizard.this.getWizardText( 281484274369273L ) );
			this.tablespace.setLabelText( AppDatabaseWizard.this.getWizardText( 281480244035833L ) );
			this.datafile.setLabelText( AppDatabaseWizard.this.getWizardText( 281480244035834L ) );
			this.size.setLabelText( AppDatabaseWizard.this.getWizardText( 281480244035779L ) );
			this.extend.setLabelText( AppDatabaseWizard.this.getWizardText( 281480244035832L ) );
			this.setContinueText( AppDatabaseWizard.this.getWizardText( 3036151816L ) );


			AppInputPanel p = new AppInputPanel( new Component[] { this.tablespace, this.datafile, this.size, this.extend } );

			AppPanel dp = new AppPanel( new BorderLayout() );
			dp.add( this.label1, BorderLayout.NORTH );
			dp.add( p, BorderLayout.CENTER );

			this.addToWizardPage( dp );
		}

		@Override
		public void validatePage()
		{
			if( tablespace.isEmpty() || datafile.isEmpty() || extend.isEmpty() )
			{
				AppMessage.showError( AppDatabaseWizard.this.getWizardText( 281480244035905L ) );
				AppDatabaseWizard.this.fail();
				return;
			}

			if( mainDatabase.checkTablespaceExistance( tablespace.getFieldText() ) == false )
			{
				mainDatabase.setDataTempTablespace( tablespace.getFieldText(), datafile.getFieldText(), size.getFieldText(), extend.getFieldText() );

				// One shared user ends the datafile chain here and goes to the size page;
				// otherwise the repository temporary step follows.
				if( mainDatabase.getUseDataUserForRepoUser() == true )
				{
					AppDatabaseWizard.this.setCurrentPage( wpAskDatabaseSizePage );
				}
				else
				{
					AppDatabaseWizard.this.setCurrentPage( wpOracleDatafiles6Page );
				}
			}
			else
			{
				AppMessage.showError( AppDatabaseWizard.this.getWizardText( 281480269070490L ) );
				AppDatabaseWizard.this.fail();
				return;
			}
		}

		@Override
		public void activate()
		{

			if( tablespace.isEmpty() )
			{
				// Same default pattern as step 6, built from the data user name.
				tablespace.setFieldText( mainDatabase.getDataUsername().concat( "_Temp" ) );
			}
			if( datafile.isEmpty() )
			{
				datafile.setFieldText( mainDatabase.getDataUsername().concat( "_temp.dbf" ) );
			}
			if( size.isEmpty() )
			{
				size.setFieldText( "10M" );
			}
			if( extend.isEmpty() )
			{
				extend.setFieldText( "5M" );
			}


			this.tablespace.requestFocus();
		}
	}

	private final class OracleDatafiles4Page
	extends AppWizardPage
	{

		/**
		 * Creates the repository index tablespace; always followed by step 5.
		 */
		protected	AppEditField	tablespace			= new AppEditField();
		protected	AppEditField	datafile			= new AppEditField();
		protected	AppEditField	size				= new AppEditField();
		protected	AppEditField	extend				= new AppEditField();

		final		AppTextArea		label1				= new AppTextArea( 2 );

		OracleDatafiles4Page()
		{
			super();
			this.setWelcomeText( AppDatabaseWizard.this.getWizardText( 281480244035863L ) );
			this.tablespace.setLabelText( AppDatabaseWizard.this.getWizardText( 281480244035833L ) );
			this.datafile.setLabelText( AppDatabaseWizard.this.getWizardText( 281480244035834L ) );
			this.size.setLabelText( AppDatabaseWizard.this.getWizardText( 281480244035779L ) );
			this.extend.setLabelText( AppDatabaseWizard.this.getWizardText( 281480244035832L ) );
			this.setContinueText( AppDatabaseWizard.this.getWizardText( 3036151816L ) );


			AppInputPanel p = new AppInputPanel( new Component[] { this.tablespace, this.datafile, this.size, this.extend } );

			AppPanel dp = new AppPanel( new BorderLayout() );
			dp.add( this.label1, BorderLayout.NORTH );
			dp.add( p, BorderLayout.CENTER );

			this.addToWizardPage( dp );
		}

		@Override
		public void validatePage()
		{
			if( tablespace.isEmpty() || datafile.isEmpty() || extend.isEmpty() )
			{
				AppMessage.showError( AppDatabaseWizard.this.getWizardText( 281480244035905L ) );
				AppDatabaseWizard.this.fail();
				return;
			}

			if( mainDatabase.checkTablespaceExistance( tablespace.getFieldText() ) == false )
			{
				mainDatabase.setRepoIndexTablespace( tablespace.getFieldText(), datafile.getFieldText(), size.getFieldText(), extend.getFieldText() );
				AppDatabaseWizard.this.setCurrentPage( wpOracleDatafiles5Page );
			}
			else
			{
				AppMessage.showError( AppDatabaseWizard.this.getWizardText( 281480269070490L ) );
				AppDatabaseWizard.this.fail();
				return;
			}
		}

		@Override
		public void activate()
		{

			if( tablespace.isEmpty() )
			{
				tablespace.setFieldText( mainDatabase.getRepoUsername().concat( "_RepoIndex" ) );
			}
			if( datafile.isEmpty() )
			{
				datafile.setFieldText( mainDatabase.getRepoUsername().concat( "_repoindex.dbf" ) );
			}
			if( size.isEmpty() )
			{
				// Defaults for the repository index: 30M, extend 5M, named after the repository
				// user.
				size.setFieldText( "30M" );
			}
			if( extend.isEmpty() )
			{
				extend.setFieldText( "5M" );
			}

			// The explanation text is set on each entry, after the defaults.
			label1.setText( AppDatabaseWizard.this.getWizardText( 281480244035838L ) );
			this.tablespace.requestFocus();
		}
	}

	private final class OracleDatafiles3Page
	extends AppWizardPage
	{

		/**
		 * Creates the repository tablespace; reached from step 2 only when the users differ.
		 */
		protected	AppEditField	tablespace			= new AppEditField();
		protected	AppEditField	datafile			= new AppEditField();
		protected	AppEditField	size				= new AppEditField();
		protected	AppEditField	extend				= new AppEditField();

		final		AppTextArea		label1				= new AppTextArea( 2 );

		OracleDatafiles3Page()
		{
			super();
			this.setWelcomeText( AppDatabaseWizard.this.getWizardText( 281480244035865L ) );
			this.tablespace.setLabelText( AppDatabaseWizard.this.getWizardText( 281480244035833L ) );
			this.datafile.setLabelText( AppDatabaseWizard.this.getWizardText( 281480244035834L ) );
			this.size.setLabelText( AppDatabaseWizard.this.getWizardText( 281480244035779L ) );
			this.extend.setLabelText( AppDatabaseWizard.this.getWizardText( 281480244035832L ) );
			this.setContinueText( AppDatabaseWizard.this.getWizardText( 3036151816L ) );


			AppInputPanel p = new AppInputPanel( new Component[] { this.tablespace, this.datafile, this.size, this.extend } );

			AppPanel dp = new AppPanel( new BorderLayout() );
			dp.add( this.label1, BorderLayout.NORTH );
			dp.add( p, BorderLayout.CENTER );

			this.addToWizardPage( dp );
		}

		@Override
		public void validatePage()
		{
			if( tablespace.isEmpty() || datafile.isEmpty() || extend.isEmpty() )
			{
				AppMessage.showError( AppDatabaseWizard.this.getWizardText( 281480244035905L ) );
				AppDatabaseWizard.this.fail();
				return;
			}

			if( mainDatabase.checkTablespaceExistance( tablespace.getFieldText() ) == false )
			{
				mainDatabase.setRepoTablespace( tablespace.getFieldText(), datafile.getFieldText(), size.getFieldText(), extend.getFieldText() );
				AppDatabaseWizard.this.setCurrentPage( wpOracleDatafiles4Page );
			}
			else
			{
				AppMessage.showError( AppDatabaseWizard.this.getWizardText( 281480269070490L ) );
				AppDatabaseWizard.this.fail();
				return;
			}
		}

		@Override
		public void activate()
		{

			if( tablespace.isEmpty() )
			{
				// Defaults: "_Repo" tablespace in "_repo.dbf", 50M, extend 10M, named after the
				// repository user.
				tablespace.setFieldText( mainDatabase.getRepoUsername().concat( "_Repo" ) );
			}
			if( datafile.isEmpty() )
			{
				datafile.setFieldText( mainDatabase.getRepoUsername().concat( "_repo.dbf" ) );
			}
			if( size.isEmpty() )
			{
				size.setFieldText( "50M" );
			}
			if( extend.isEmpty() )
			{
				extend.setFieldText( "10M" );
			}

			label1.setText( AppDatabaseWizard.this.getWizardText( 281480244035864L ) );
			this.tablespace.requestFocus();
		}
	}


/*
 * This contains all of the wizard pages for the AppDatabaseWizard.
 *
 */
	/**
	 * Page for the Oracle index tablespace of the data account.
	 */
	private final class OracleDatafiles2Page extends AppWizardPage {
      /**
       * Creates the data index tablespace; the next step depends on whether one user serves both
       * roles.
       */
      protected AppEditField tablespace = new AppEditField();
      protected AppEditField datafile = new AppEditField();
      protected AppEditField size = new AppEditField();
      protected AppEditField extend = new AppEditField();
      final AppTextArea label1 = new AppTextArea(2);
		OracleDatafiles2Page() {
			super();
			setWelcomeText(getWizardText(281480244035867L));
         tablespace.setLabelText(getWizardText(281480244035833L));
         datafile.setLabelText(getWizardText(281480244035834L));
         size.setLabelText(getWizardText(281480244035779L));
         extend.setLabelText(getWizardText(281480244035832L));
         setContinueText(getWizardText(3036151816L));

         AppInputPanel pan = new AppInputPanel(new Component[] {tablespace, datafile, size, extend});
			AppPanel outerPanel = new AppPanel(new BorderLayout());
         outerPanel.add(label1, BorderLayout.NORTH);
         outerPanel.add(pan, BorderLayout.CENTER);
         addToWizardPage(outerPanel);
      }

		/*
		 * Check that all of the entries are valid
		 */
		public void validatePage() {
         // Same rule as the other datafile pages, written as one positive condition: size is
         // optional.
         if (!tablespace.isEmpty() && !datafile.isEmpty() && !extend.isEmpty())
         {
            if (!mainDatabase.checkTablespaceExistance(tablespace.getFieldText()))
            {
               mainDatabase.setDataIndexTablespace(tablespace.getFieldText(), datafile.getFieldText(), size.getFieldText(), extend.getFieldText());
               // One shared user skips steps 3 and 4 and goes to the data temporary step.
               if (mainDatabase.getUseDataUserForRepoUser())
                  setCurrentPage(wpOracleDatafiles5Page);
               else
                  setCurrentPage(wpOracleDatafiles3Page);
            }
            else
            {
               AppMessage.showError(getWizardText(281480269070490L));
               fail();
            }
         }
         else
         {
            AppMessage.showError(getWizardText(281480244035905L));
            fail();
         }
		}

		/*
		 * Show or bring the panel to focus.
		 */
		public void activate() {
         // Defaults: "_Index" in "_index.dbf", 50M, extend 5M, built from the data user name and
         // only for empty fields.
         if (tablespace.isEmpty())
            tablespace.setFieldText(mainDatabase.getDataUsername().concat("_Index"));
         if (datafile.isEmpty())
            datafile.setFieldText(mainDatabase.getDataUsername().concat("_index.dbf"));
         if (size.isEmpty())
            size.setFieldText("50M");
         if (extend.isEmpty())
            extend.setFieldText("5M");
         label1.setText(getWizardText(281480244035866L));
			tablespace.requestFocus();
		}
	}

	/**
	 * Page for the Oracle data tablespace.
	 */
	private final class OracleDatafiles1Page extends AppWizardPage {
      /**
       * Creates the data tablespace; first step after the file path page.
       */
      protected AppEditField tablespace = new AppEditField();
      protected AppEditField datafile = new AppEditField();
      protected AppEditField size = new AppEditField();
      protected AppEditField extend = new AppEditField();
      final AppTextArea label1 = new AppTextArea(2);
		OracleDatafiles1Page() {
			super();
			setWelcomeText(getWizardText(281480244035869L));
         tablespace.setLabelText(getWizardText(281480244035833L));
         datafile.setLabelText(getWizardText(281480244035834L));
         size.setLabelText(getWizardText(281480244035779L));
         extend.setLabelText(getWizardText(281480244035832L));
         setContinueText(getWizardText(3036151816L));

         AppInputPanel pan = new AppInputPanel(new Component[] {tablespace, datafile, size, extend});
			AppPanel outerPanel = new AppPanel(new BorderLayout());
         outerPanel.add(label1, BorderLayout.NORTH);
         outerPanel.add(pan, BorderLayout.CENTER);
         addToWizardPage(outerPanel);
         
      }

		/*
		 * Check that all of the entries are valid
		 */
		public void validatePage() {
         if (!tablespace.isEmpty() && !datafile.isEmpty() && !extend.isEmpty())
         {
            if (!mainDatabase.checkTablespaceExistance(tablespace.getFieldText()))
            {
               mainDatabase.setDataTablespace(tablespace.getFieldText(), datafile.getFieldText(), size.getFieldText(), extend.getFieldText());
               setCurrentPage(wpOracleDatafiles2Page);
            }
            else
            {
               AppMessage.showError(getWizardText(281480269070490L));
               fail();
            }
         }
         else
         {
            AppMessage.showError(getWizardText(281480244035905L));
            fail();
         }
		}

		/*
		 * Show or bring the panel to focus.
		 */
		public void activate() {
         // Example: data user "app" gives app_Data in app_data.dbf, size 100M, extend 10M.
         if (tablespace.isEmpty())
            tablespace.setFieldText(mainDatabase.getDataUsername().concat("_Data"));
         if (datafile.isEmpty())
            datafile.setFieldText(mainDatabase.getDataUsername().concat("_data.dbf"));
         if (size.isEmpty())
            size.setFieldText("100M");
         if (extend.isEmpty())
            extend.setFieldText("10M");
         label1.setText(getWizardText(281480244035868L));
			tablespace.requestFocus();
		}
	}

	/**
	 * Page asking for the path of the Oracle datafiles.
	 */
	private final class OracleAskFilePathPage extends AppWizardPage {
      /**
       * Folder for new datafiles, stored with setFilePath before the datafile chain starts.
       */
      protected AppEditField filepath = new AppEditField();
		final AppTextArea label1 = new AppTextArea(2);
		final AppTextArea label2 = new AppTextArea(2);
		OracleAskFilePathPage() {
			super();
			setWelcomeText(getWizardText(281480244035872L));
			label1.setText(getWizardText(281484274369267L));
         label2.setText(getWizardText(281480244035782L));
			filepath.setLabelText(getWizardText(281484274369269L));
			
			AppPanel outerPanel = new AppPanel(new BorderLayout());
         outerPanel.add(label1, BorderLayout.NORTH);
         outerPanel.add(filepath, BorderLayout.CENTER);
         outerPanel.add(label2, BorderLayout.SOUTH);
			
			setContinueText(getWizardText(3036151816L));
			addToWizardPage(outerPanel);
		}

		/*
		 * Check that all of the entries are valid
		 */
		public void validatePage() {
         // Only emptiness is checked; the path is not tested on disk here.
         if (!filepath.isEmpty())
         {
            AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "Filepath:" + filepath.getFieldText());
            mainDatabase.setFilePath(filepath.getFieldText());
            setCurrentPage(wpOracleDatafiles1Page);
         }
         else
         {
            AppMessage.showError(getWizardText(281478904152531L));
            fail();
         }
		}

		/*
		 * Show or bring the panel to focus.
		 */
		public void activate() {
         try
         {
            // Shows mainDatabase's current file path on each entry; any exception while reading it
            // is caught, logged and shown.
            filepath.setFieldText(mainDatabase.getFilePath());
            filepath.requestFocus();
         }
         catch (Exception e)
         {
            AppDBLog.writeLog(e);
            AppMessage.showError(e);
         }
		}
	}

	/**
	 * Page asking whether tablespaces are to be created.
	 */
	private final class AskDatafilesPage extends AppWizardPage {
      /**
       * yes creates tablespaces through OracleAskFilePathPage and the OracleDatafiles pages; no
       * picks existing ones on the OracleNoDatafiles pages.
       */
      protected final AppRadioButton rbYes;
      protected final AppRadioButton rbNo;
      final AppTextArea label1 = new AppTextArea(4);
		final AppTextArea label2 = new AppTextArea(4);
		AskDatafilesPage() {
			super();
			setWelcomeText(getWizardText(281480244035877L));
      
			label1.setText(getWizardText(281480244035876L));
         rbYes = new AppRadioButton(getWizardText(281480244035875L));
         rbNo = new AppRadioButton(getWizardText(281480244035874L));
			label2.setText(getWizardText(281480244035873L));
			
			AppRadioButtonPanel radio = new AppRadioButtonPanel(new AppRadioButton[] {rbYes, rbNo});

			AppPanel outerPanel = new AppPanel(new BorderLayout());
         outerPanel.add(label1, BorderLayout.NORTH);
         outerPanel.add(radio, BorderLayout.CENTER);
			outerPanel.add(label2, BorderLayout.SOUTH);
			addToWizardPage(outerPanel);
         setContinueText(getWizardText(3036151816L));
      }

		/*
		 * Check that all of the entries are valid
		 */
		public void validatePage() {
         // Both answers validate the page before moving on; neither gives an error and fails.
         if (rbYes.isSelected())
         {
         	setValidated(true);
				AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "Tablespaces will be created.");
         	setCurrentPage(wpOracleAskFilePathPage);
         }
         else if (rbNo.isSelected())
         {
         	setValidated(true);
				AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "Tablespaces will NOT be created.");
         	setCurrentPage(wpOracleNoDatafiles1Page);
         }
         else
         {
         	AppMessage.showError(getWizardText(281480244035732L));
            fail();
         }
      }

		/*
		 * Show or bring the panel to focus.
		 */
		public void activate() {
      }
	}

	/**
	 * Page for the Oracle data and repository accounts.
	 */
	private final class CreateOracleUserPage extends AppWizardPage {
      protected AppEditField username = new AppEditField();
		protected AppPasswordField password = new AppPasswordField();
      protected AppEditField usernamerepo = new AppEditField();
		protected AppPasswordField passwordrepo = new AppPasswordField();
		/**
		 * Ticked by default: one account serves as data and repository user, and the repository
		 * fields stay disabled.
		 */
		protected AppCheckBox cbSameUser = new AppCheckBox(true);
		final AppTextArea label1 = new AppTextArea(2);
		final AppLabel label2 = new AppLabel();
		final AppLabel label3 = new AppLabel();
		CreateOracleUserPage() {
			super();
			setWelcomeText(getWizardText(281480244035761L));
         label1.setText(getWizardText(281480244035760L));
			label2.setText(getWizardText(281480244035759L));
			username.setLabelText(getWizardText(281480244035758L));
			password.setLabelText(getWizardText(281480244035762L));
			cbSameUser.setText(getWizardText(281484274369265L));
			label3.setText(getWizardText(281484271026937L));
			usernamerepo.setLabelText(getWizardText(281480244035758L));
			passwordrepo.setLabelText(getWizardText(281480244035762L));
			
			AppInputPanel pan = new AppInputPanel(new Component[] {label2, username, password, cbSameUser, label3, usernamerepo, passwordrepo});
			AppPanel outerPanel = new AppPanel(new BorderLayout());
			outerPanel.add(label1, BorderLayout.NORTH);
			outerPanel.add(pan, BorderLayout.CENTER);
			
			cbSameUser.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent ie)
				{
					checkbox_itemStateChanged(ie);
				}
			});
			
			// Disabled to match the ticked default of cbSameUser.
			label3.setEnabled(false);
			usernamerepo.setEnabled(false);
			passwordrepo.setEnabled(false);
			setContinueText(getWizardText(3036151816L));
			addToWizardPage(outerPanel);
		}
		
	 	void checkbox_itemStateChanged(ItemEvent ie)
		{
			// Ticking clears and disables the repository fields so earlier values are not kept;
			// unticking enables them but leaves them empty.
			if (ie.getStateChange() == ItemEvent.SELECTED)
			{
				label3.setEnabled(false);
				
				usernamerepo.setFieldText("");
				passwordrepo.setFieldText("");
				
				usernamerepo.setEnabled(false);
				passwordrepo.setEnabled(false);
			}
			else
			{
				label3.setEnabled(true);
				
				usernamerepo.setEnabled(true);
				passwordrepo.setEnabled(true);
			}
		}

		/*
		 * Check that all of the entries are valid
		 */
		public void validatePage() {
			try
			{
				String data_user = username.getFieldText();
				String data_passwd = password.getFieldText();
				String repo_user = usernamerepo.getFieldText();
				String repo_passwd = passwordrepo.getFieldText();
				// Accepted when the data name and password are filled and either the box is ticked
				// or both repository fields are filled. Example: ticked with the data fields set
				// passes even with empty repository fields.
				if ((!data_user.equals("") && !data_passwd.equals("") && cbSameUser.isSelected()) || (!data_user.equals("") && !data_passwd.equals("") && !repo_user.equals("") && !repo_passwd.equals("")))
				{
					// Values are stored on mainDatabase before the checks, so a rejected attempt
					// leaves them there until the next attempt overwrites them.
					mainDatabase.setDataUsername(data_user);
					mainDatabase.setDataPassword(data_passwd);
					
				   	AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "datastore  username:" + data_user);
					
					if (cbSameUser.isSelected())
					{
						mainDatabase.setUseDataUserForRepoUser(true);
						mainDatabase.setRepoUsername(data_user);
						mainDatabase.setRepoPassword(data_passwd);

						AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "repository username:" + data_user);
					}
					else
					{
						mainDatabase.setUseDataUserForRepoUser(false);
						mainDatabase.setRepoUsername(repo_user);
						mainDatabase.setRepoPassword(repo_passwd);
					
						AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "repository username:" + repo_user);
					}
					// Checks run in order and stop at the first failure: account validity, then a
					// data connection, then a repository connection.
					if (!mainDatabase.checkValidAccounts())
					{
						AppMessage.showError(getWizardText(281480244035899L));
						fail();
					}
					else if (!mainDatabase.testDataConnection())
					{
						AppMessage.showError(getWizardText(281478904152534L));
						fail();
					}
					else if (!mainDatabase.testRepoConnection())
					{
						AppMessage.showError(getWizardText(281480244035879L));
						fail();
					}
					else
					{
						setValidated(true);
						setCurrentPage(wpAskDatafilesPage);
					}
				}
				else				
				{
					AppMessage.showError(getWizardText(281480244035878L));
					fail();
				}
			}
			catch(FieldToLargeException e)
			{
				// FieldToLargeException thrown by any call in the block gives the too-long message
				// and fails the page.
				AppMessage.showError(getWizardText(281478409879675L));
				fail();
			}
		}

		/*
		 * Show or bring the panel to focus.
		 */
		public void activate() {
			username.requestFocus();
		}
	}

	//End of Oracle Wizard Pages
	//-----------------------------------------
	
	//SQL Server Wizard Pages
	//-----------------------------------------
	
	/**
	 * Page for the SQL Server database and its data and log files.
	 */
	private final class SQLServerDatafilesPage extends AppWizardPage {
      /**
       * Database and its data and log files, asked after SQLServerAskFilePathPage; the values go
       * into the same setters the tablespace pages use.
       */
      protected AppEditField databasename = new AppEditField();
		protected AppEditField filename = new AppEditField();
		protected AppEditField size = new AppEditField();
		protected AppEditField filegrowth = new AppEditField();
		protected AppEditField logFilename = new AppEditField();
		protected AppEditField logsize = new AppEditField();
		protected AppEditField logFilegrowth = new AppEditField();
		protected AppTextArea textArea = new AppTextArea();
		SQLServerDatafilesPage() {
			super();
			setWelcomeText(getWizardText(281480244035781L));
			textArea.setText(getWizardText(281480244035780L));
         databasename.setLabelText(getWizardText(281480004894863L));
			filename.setLabelText(getWizardText(281480244035778L));
			size.setLabelText(getWizardText(281480244035779L));
			filegrowth.setLabelText(getWizardText(281480244035774L));
			logFilename.setLabelText(getWizardText(281480244035775L));
			logsize.setLabelText(getWizardText(281480244035776L));
			logFilegrowth.setLabelText(getWizardText(281480244035777L));

			setContinueText(getWizardText(3036151816L));
			
			AppPanel outerPanel = new AppPanel(new BorderLayout());
			AppInputPanel pan = new AppInputPanel(new Component[] {databasename, filename, size, filegrowth, logFilename, logsize, logFilegrowth});
			outerPanel.add(textArea, BorderLayout.NORTH);
			outerPanel.add(pan, BorderLayout.CENTER);
			
			addToWizardPage(outerPanel);
		}

		/*
		 * Check that all of the entries are valid
		 */
		public void validatePage() {
         // The log file fields are not required; only name, data file, size and growth are
         // checked.
         if (!databasename.isEmpty() && !filename.isEmpty() && !size.isEmpty() && !filegrowth.isEmpty())
         {
        	// The data file is stored as the data tablespace and the log file as the data index
        	// tablespace, both under the same database name.
        	mainDatabase.setDataTablespace(databasename.getFieldText(), filename.getFieldText(), size.getFieldText(), filegrowth.getFieldText());
        	mainDatabase.setDataIndexTablespace(databasename.getFieldText(), logFilename.getFieldText(), logsize.getFieldText(), logFilegrowth.getFieldText());
        	
         	AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "DatabaseName:" + databasename.getFieldText());
         	AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "Filename:" + filename.getFieldText());
         	AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "Size:" + size.getFieldText());
         	AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "Filegrowth:" + filegrowth.getFieldText());
         	AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "LogFilename:" + logFilename.getFieldText());
         	AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "LogSize:" + logsize.getFieldText());
         	AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "LogFilegrowth:" + logFilegrowth.getFieldText());

         	setValidated(true);
			// With noDemoQuestion the page goes straight to CreateDatabasePage; this path has no
			// enlarge step.
			if ((noDemoQuestion)) {
				AppDBLog.writeLog("No demo data question");
				setCurrentPage(wpCreateDatabasePage);
			}
			else {
				AppDBLog.writeLog("Demo Data option");
				setCurrentPage(wpAskDataLoadPage);
			}
         }
         else
         {
			AppMessage.showError(getWizardText(281480244035905L));
         	fail();
         }
		}

		/*
		 * Show or bring the panel to focus.
		 */
		public void activate() {
			// Example: data user "app" gives appDB, app_data.mdf at 50MB growing 10MB, and
			// app_log.ldf at 40MB growing 10MB; only empty fields are filled.
			if (databasename.isEmpty())
		      	 databasename.setFieldText(mainDatabase.getDataUsername().concat("DB"));
			if (filename.isEmpty())
		      	 filename.setFieldText(mainDatabase.getDataUsername().concat("_data.mdf"));
			if (logFilename.isEmpty())
		      	logFilename.setFieldText(mainDatabase.getDataUsername().concat("_log.ldf"));
			if (size.isEmpty())
         		 size.setFieldText("50MB");
			if (filegrowth.isEmpty())
         		 filegrowth.setFieldText("10MB");
			if (logsize.isEmpty())
		      	logsize.setFieldText("40MB");
		   	if (logFilegrowth.isEmpty())
		      	logFilegrowth.setFieldText("10MB");
		      	
			databasename.requestFocus();
		}
	}


/*
 * The Application Wizard for creating a new database.
 */
    private final class CreateSQLServerUserPage extends AppWizardPage
    {
        /**
         * One account is used as both data and repository user on this path.
         */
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
                // Both name and password are required.
                if (this.usernameEdit.isEmpty() || this.passwordEdit.isEmpty()) {
                    AppMessage.showError(AppDatabaseWizard.this.getWizardText(281480244035878L));
                    AppDatabaseWizard.this.fail();
                }
                else {
                    // Name and password go to both roles and the shared-user flag is set, so later
                    // pages see a single account.
                    AppDatabaseWizard.this.mainDatabase.setDataUsername(this.usernameEdit.getFieldText());
                    AppDatabaseWizard.this.mainDatabase.setRepoUsername(this.usernameEdit.getFieldText());
                    AppDatabaseWizard.this.mainDatabase.setDataPassword(this.passwordEdit.getFieldText());
                    AppDatabaseWizard.this.mainDatabase.setRepoPassword(this.passwordEdit.getFieldText());
                    AppDatabaseWizard.this.mainDatabase.setUseDataUserForRepoUser(true);
                    // Only the data connection is tested; with one shared account it stands for
                    // both.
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
                        AppDatabaseWizard.this.setCurrentPage(AppDatabaseWizard.this.wpSQLServerAskFilePathPage);
                    }
                }
            }
            catch (FieldToLargeException s_FieldToLarge) {
                // FieldToLargeException from any call in the block gives the too-long message and
                // fails the page.
                AppMessage.showError(AppDatabaseWizard.this.getWizardText(281478409879675L));
                AppDatabaseWizard.this.fail();
            }
        }
        
        public void activate() {
            this.usernameEdit.requestFocus();
        }
    }
    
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
            // This label is a fixed English string, unlike the wizard texts around it.
            this.filepath.setLabelText("Filepath:");
            this.setContinueText(AppDatabaseWizard.this.getWizardText(3036151816L));
            final AppPanel panel = new AppPanel(new BorderLayout());
            panel.add(this.textArea1, "North");
            panel.add(this.filepath, "Center");
            panel.add(this.textArea2, "South");
            this.addToWizardPage(panel);
        }
        
        public void validatePage() {
            // Only emptiness is checked; the path goes to setFilePath as typed.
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
                this.filepath.setFieldText(AppDatabaseWizard.this.mainDatabase.getFilePath());
                this.filepath.requestFocus();
            }
            catch (Exception s_Exception) {
                AppDBLog.writeLog(s_Exception);
                AppMessage.showError(s_Exception);
            }
        }
    }
    
    private final class AskDBALoginPage extends AppWizardPage
    {
        /**
         * DBA login and server address; host, port and instance are used for both data and
         * repository servers.
         */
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
            // BoxLayout axis 1 is Y_AXIS, so the two text areas stack vertically.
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
            // User name and host are required; password, port and instance may be empty.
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
                // The same host, port and instance are set for both the data and the repository
                // server.
                AppDatabaseWizard.this.mainDatabase.setDataServer(fieldText3);
                AppDatabaseWizard.this.mainDatabase.setDataPort(fieldText4);
                AppDatabaseWizard.this.mainDatabase.setDataInstance(fieldText5);
                AppDatabaseWizard.this.mainDatabase.setRepoServer(fieldText3);
                AppDatabaseWizard.this.mainDatabase.setRepoPort(fieldText4);
                AppDatabaseWizard.this.mainDatabase.setRepoInstance(fieldText5);
                AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "Opening connection with DBA username:" + fieldText);
                // new Cursor(3) is Cursor.WAIT_CURSOR and new Cursor(0) Cursor.DEFAULT_CURSOR; the
                // wait cursor shows while openDBAConnection runs.
                this.setCursor(new Cursor(3));
                final boolean openDBAConnection = AppDatabaseWizard.this.mainDatabase.openDBAConnection();
                this.setCursor(new Cursor(0));
                // A successful login routes by type code: 0 to CreateOracleUserPage, 1 to
                // CreateSQLServerUserPage; other codes set no page here.
                if (openDBAConnection) {
                    this.setValidated(true);
                    AppDatabaseWizard.this.mainDatabase.setDBALogedin(true);
                    AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "Logged in as DBA with username:" + fieldText);
                    if (AppDatabaseWizard.this.mainDatabase.getDatabaseType() == 0) {
                        AppDatabaseWizard.this.setCurrentPage(AppDatabaseWizard.this.wpAskOracleUserPage);
                    }
                    else if (AppDatabaseWizard.this.mainDatabase.getDatabaseType() == 1) {
                        // For type 1 the database version is read over the new DBA connection
                        // before the user page.
                        AppDatabaseWizard.this.mainDatabase.getDatabaseVersion();
                        AppDatabaseWizard.this.setCurrentPage(AppDatabaseWizard.this.wpCreateSQLServerUserPage);
                    }
                    else if (AppDatabaseWizard.this.mainDatabase.getDatabaseType() == 8 || AppDatabaseWizard.this.mainDatabase.getDatabaseType() != 9) {}
                }
                else {
                    // On failure the partly opened DBA connection is closed and the page fails, so
                    // the next try starts clean.
                    this.setValidated(false);
                    AppDatabaseWizard.this.mainDatabase.setDBALogedin(false);
                    AppDatabaseWizard.this.mainDatabase.closeDBAConnection();
                    AppMessage.showError(AppDatabaseWizard.this.getWizardMessage(281484274369315L));
                    AppDatabaseWizard.this.fail();
                }
            }
        }
        
        /**
         * Port is not cleared here; activate sets it for types 0 and 1.
         */
        private void clear() {
            this.usernameEdit.setFieldText("");
            this.passwordEdit.setFieldText("");
            this.hostEdit.setFieldText("");
            this.instanceEdit.setFieldText("");
        }
        
        public void activate() {
            // Example: first entry with type 0 finds 99, clears and stores 0 with port 1521;
            // choosing type 1 later clears again and gives port 1433; re-entering with type 1
            // keeps the typed user and host.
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
                // Types 8 and 9 get fixed English hints, no port default, and do not update the
                // static type.
                this.textArea2.setText("For Sybase Log on as a member of the System Administrator group. The Default System account is username:SA password:<blank>.");
            }
            else if (AppDatabaseWizard.this.mainDatabase.getDatabaseType() == 9) {
                this.textArea2.setText("For MySQL Log on to the ODBC connection you should have created.");
            }
            // The default port overwrites the field on every entry for types 0 and 1.
            if (AppDatabaseWizard.this.mainDatabase.getDatabaseType() == 0) {
                this.portEdit.setFieldText("1521");
            }
            if (AppDatabaseWizard.this.mainDatabase.getDatabaseType() == 1) {
                this.portEdit.setFieldText("1433");
            }
            this.usernameEdit.requestFocus();
            // Any DBA connection from an earlier visit is closed on entry, so validatePage always
            // logs in anew.
            AppDatabaseWizard.this.mainDatabase.closeDBAConnection();
            this.setValidated(false);
        }
    }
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
            this.textArea = new AppTextArea(2);
            this.setWelcomeText(AppDatabaseWizard.this.getWizardText(281480244035912L));
            this.textArea.setText(AppDatabaseWizard.this.getWizardText(281480244035911L));
            this.rbOracle = new AppRadioButton(AppDatabaseWizard.this.getWizardText(281480244035910L));
            this.rbSQLServer = new AppRadioButton(AppDatabaseWizard.this.getWizardText(281480244035909L));
            this.rbSolid = new AppRadioButton("Solid");
            this.rbDB2 = new AppRadioButton("DB2");
            this.rbSybase = new AppRadioButton("Sybase database");
            this.rbMySQL = new AppRadioButton("MySQL database");
            // Only rbOracle and rbSQLServer are placed on the panel.
            final AppRadioButtonPanel appRadioButtonPanel = new AppRadioButtonPanel(new AppRadioButton[] { this.rbOracle, this.rbSQLServer });
            final AppPanel panel = new AppPanel();
            panel.setLayout(new BorderLayout());
            panel.add(this.textArea, "North");
            panel.add(appRadioButtonPanel, "Center");
            this.setContinueText(AppDatabaseWizard.this.getWizardText(3036151816L));
            this.addToWizardPage(panel);
        }

        @Override
        public void validatePage()
        {
            try
            {
                // Each choice replaces mainDatabase with a new AppDatabase for its type code: 1,
                // 0, 6, 7, 8 or 9. Every later page works on this new instance.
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
                    // Type 0 also receives the enlarge file paths right away.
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
                    // Type 8 is set to use delete-cascade constraints.
                    AppDatabaseWizard.this.mainDatabase.setUseDeleteCascadeConstraints(true);
                }
                else if (this.rbMySQL.isSelected())
                {
                    AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "MySQL database selected.");
                    AppDatabaseWizard.this.mainDatabase = new AppDatabase(9);
                    AppDatabaseWizard.this.mainDatabase.setInternalUse(AppDatabaseWizard.this.internaluse);
                }
                // The debug flag is copied to the new instance, since it was set on the previous
                // one.
                if (AppDatabaseWizard.this.writeDebugStatements)
                {
                    AppDatabaseWizard.this.mainDatabase.setWriteDebugStatements(true);
                }
                // The constructor can throw UnsupportedDatabaseTypeException; in that case the
                // catch below logs and shows it, and no page is set.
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
            // yes creates new users, starting with the database-type choice; no uses the accounts
            // already configured, shown on ChooseUserPage.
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


/*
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
            r.setAutoStop(false);
            r.show();
        }

        void refreshButton_actionPerformed(ActionEvent e) {
            setValues();
        }

        /**
         * Type 0 continues to the size and extent pages; other types go straight to the demo-data
         * question.
         */
        public void validatePage() {
            setValidated(true);
            if(mainDatabase.getDatabaseType()==0)
                setCurrentPage(wpAskDatabaseSizePage);
            else
                setCurrentPage(wpAskDataLoadPage);
        }

        public void activate() {
            // The text area shows a temporary message while setValues queries the server, then the
            // saved text is put back.
            String msg = textArea1.getText();
            textArea1.setText(getWizardText(281484274369247L));

            setValidated(false);

            // query server for the currently selected accounts for this
            // installation
            setValues();

            // restore the already validated message
            textArea1.setText(msg);
        }

        /**
         * Labels are set on every refresh; Next is enabled only when the accounts are fetched and
         * connected.
         */
        private void setValues() {
            dbTypeField.setLabelText(getWizardText(281480244035763L));
            usernameField.setLabelText(getWizardText(281480244035758L));
            repoUserField.setLabelText(getWizardText(281484271026937L));
            databaseField.setLabelText(getWizardText(281480004894863L));

            if (mainDatabase.fetchCurrentDatabaseAccounts()) {

                if (mainDatabase.openConnections()) {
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

        /**
         * mode 2 makes AskEnlargePage continue with UpgradeDBPage. Only type 0 gets the enlarge
         * question, with the enlarge files set first.
         */
        public void validatePage() {
            setValidated(true);
            mode = 2;
            if(mainDatabase.getDatabaseType()==0) {
                mainDatabase.setEnlargeRepoFile(enlargerepofile);
                mainDatabase.setEnlargeDataFile(enlargedatafile);
                setCurrentPage(wpAskEnlargePage);
            } else
                setCurrentPage(wpUpgradeDBPage);
        }

        public void activate() {
            String msg = textArea1.getText();
            textArea1.setText(getWizardText(281484274369247L));

            setValidated(false);

            // query server for the currently selected accounts for this
            // installation
            setValues();

            // restore the already validated message
            textArea1.setText(msg);
        }

        /**
         * Next starts disabled and is enabled only after the current accounts are read and
         * connected, showing the database version to be upgraded.
         */
        private void setValues() {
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

        /**
         * mode 3 is recorded; the module upgrade page is entered directly, without AskEnlargePage.
         */
        public void validatePage() {
            setValidated(true);
            mode = 3;
            setCurrentPage(wpUpgradeModulePage);
        }

        public void activate() {
            String msg = textArea1.getText();
            textArea1.setText(getWizardText(281484274369247L));

            setValidated(false);

            // query server for the currently selected accounts for this
            // installation
            setValues();

            // restore the already validated message
            textArea1.setText(msg);
        }

        private void setValues() {
            disableNext();

            if (mainDatabase.fetchCurrentDatabaseAccounts()) {

                if (mainDatabase.openConnections()) {
                    // Shows the version of module "cadm"; the result decides whether Next can be
                    // enabled.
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

                    // "None" keeps Next disabled, so a module upgrade starts only where a version
                    // other than None is reported.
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

            // Every choice but rbNew starts hidden; activate decides their visibility on each
            // entry.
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

            // Reset on every pass through the choice page from the demo file check, so an earlier
            // path cannot carry a suppressed demo question into this one.
            noDemoQuestion = !candodemoload;

            // Each choice opens the first page of its path; only rbNew validates the page first,
            // and no choice fails without a message.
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
            // Internal mode gets its own explanation text and the maintenance choice.
            if(internaluse) {
                textArea1.setText(getWizardText(281484271026951L));
                rbMaintain.setVisible(true);
            }
            else { 
                textArea1.setText(getWizardText(281484271026953L));
                rbMaintain.setVisible(false);
            }     
            // The upgrade choice follows the upgrade folder's existence, checked once in the
            // constructor.
            if(candoupgrade)
                rbUpgrade.setVisible(true);
            else
                rbUpgrade.setVisible(false);
            
            // Both module choices depend on the bl and ui module files.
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

    private final class WelcomePage extends AppWizardPage {
        final AppTextArea textArea1 = new AppTextArea(4);
        final AppTextArea textArea2 = new AppTextArea(4);
        final AppTextArea textArea3 = new AppTextArea(4);
        /**
         * Version and product name are read when the page is constructed, before the constructor
         * body runs.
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
            // The debug flag goes to the mainDatabase of the moment; NewDatabasePage copies it
            // again to the instance it builds.
            if (writeDebugStatements) {
                mainDatabase.setWriteDebugStatements(true);
            }
            // -upgrade skips the choice page and goes straight to the upgrade pages.
            if(startwithupgrade)
                setCurrentPage(wpPreUpgradeDBPage);
            else
                setCurrentPage(wpAskChoicePage);
        }

        /**
         * Marks this page as the wizard's first.
         */
        public boolean isFirstPage() {
            return true;
        }

        public void activate() {

            // nothing to read or fetch

        }

    }
}
