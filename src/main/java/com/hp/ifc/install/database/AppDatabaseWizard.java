package com.hp.ifc.install.database;

import com.hp.ifc.install.common.AppDBLog;
import com.hp.ifc.install.common.AppExit;
import com.hp.ifc.install.common.AppMessage;
import com.hp.ifc.install.ui.AppWizard;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.sys.AppVersionInfo;
import java.io.File;
import java.util.Vector;

/**
 * Database configuration wizard. It sets up the locations of the data files,
 * checks which of them are available, builds the page list and handles
 * cancellation and shutdown.
 */
public class AppDatabaseWizard extends AppWizard {

    /**
     * Every data file path below is built from this directory.
     */
    private String workdir;                 // holds database directory

    private String emptydataFile;
    private String emptyrepoFile;
    private String demodataFile;
    private String demorepoFile;
    private String enlargerepofile;
    private String enlargedatafile;

    private String janusbldatafile;
    private String janusblrepofile;
    private String janusuidatafile;
    private String janusuirepofile;

    private String janusdemodatafile;
    private String janusdemorepofile;
    private String upgradeFolder;

    private AppDatabase mainDatabase;
    private boolean alreadyrun;
    private boolean writeDebugStatements = false;
    private boolean internaluse = false;
    private boolean startwithupgrade = false;
    private boolean noDemoQuestion = false;

    private boolean candoupgrade = true;
    private boolean candoemptyload = true;
    private boolean candodemoload = true;
    private boolean canloadmodules = true;

    /**
     * Mode starts at 0, which matches none of the three named modes below.
     */
    private int mode = 0;
    private static final int NEWDATABASE = 1;
    private static final int UPGRADEDATABASE = 2;
    private static final int UPGRADEMODULEDATABASE = 3;

    /**
     * Static, so every wizard instance shares this one value.
     */
    private static int type = 99;
    private Vector modules = new Vector();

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

        AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "database configuration wizard started.");
        // The repository folder is joined to "tables" without a separator, so it has to end with
        // one already. For example, a folder value of "repo/" gives "repo/tables".
        workdir = AppSystem.getRepositoryFolder() + "tables";

        // The upgrade and module files all live under this folder inside the tables directory.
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
        if(!new File(janusblrepofile).exists())
            canloadmodules = false;
        if(!new File(janusuidatafile).exists())
            canloadmodules = false;
        if(!new File(janusuirepofile).exists())
            canloadmodules = false;

        // Upgrades are allowed whenever the folder exists. The files inside it are not checked
        // here.
        if(!new File(upgradeFolder).exists())
            candoupgrade = false;

        // An empty load needs both the data file and the repository file.
        if(!new File(emptydataFile).exists())
            candoemptyload = false;
        if(!new File(emptyrepoFile).exists())
            candoemptyload = false;

        // If either demo file is missing, the demo load is disabled and the demo question is
        // suppressed. Both flags change together.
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

        String version = AppVersionInfo.getApplicationVersion().toShortVersionString();

        // The title text is looked up by its numeric id, with the short version string filled in.
        setTitle(getWizardText(281484271026939L, version));
        setPicture("wz_dbconf.jpg");
        setIcon("db.gif");

    }

    /**
     * Runs the default constructor first, so the availability flags are set from the default paths
     * under the tables folder. The file names passed in replace those paths afterwards, but the
     * flags are not checked again for them.
     */
    public AppDatabaseWizard(String emptydataFile, String emptyrepoFile) {
        this();
        this.emptydataFile = emptydataFile;
        this.emptyrepoFile = emptyrepoFile;
        // The demo paths point at the given empty files, so a demo load and an empty load read the
        // same data here.
        this.demodataFile = emptydataFile;
        this.demorepoFile = emptyrepoFile;
        // Set unconditionally, so this constructor never asks the demo question, even when the
        // default demo files exist.
        noDemoQuestion = true;
    }


    /**
     * All the pages for this database wizard are constructed in this
     * method.
     */
    public void initPages() {
        // Construct each page and then add them to the wizard.

        wpWelcomePage     = new WelcomePage();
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


        // Pages are registered in this order. The page shown first is chosen separately by
        // setCurrentPage below.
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
        // The database must exist before initPages runs and before any page can use it.
        mainDatabase = new AppDatabase();
        // The flag is copied when init runs. Calling setInternalUse after init changes only this
        // wizard's field, not the database.
        mainDatabase.setInternalUse(internaluse);
        // Every init starts a new run, whatever an earlier instance had done.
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
        // Only a cancel that came from the keyboard asks for confirmation. Any other cancel ends
        // the program straight away.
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
        // endProgram can be reached before init has created the database, for example when
        // checkfiles exits early. Without this guard that path would throw.
        if (mainDatabase != null) {
            // The DBA account is removed while the connections are still open. The connections are
            // closed only after that.
            mainDatabase.deleteDBAAccount();
            mainDatabase.closeConnections();
            mainDatabase.closeDBAConnection();
        }
        
        String version = AppVersionInfo.getApplicationVersion().toShortVersionString();
        String productName = AppVersionInfo.getApplicationVersion().getProductName();
        
        // This closing log line pairs with the start message written in the constructor.
        AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, productName + " " + version +" Database Configuration Log file ended.");

        // Every cancel that ends the program leaves through here with a normal exit status,
        // including a cancel the user confirmed.
        AppExit.ok();
    }

    /**
     * Checks whether any of the data files needed for an upgrade, an empty
     * load or a demo load are present. If none are and the wizard is not
     * in internal mode, a message is shown and the program exits.
     */
    public void checkfiles() {
        // Internal mode always continues, even when every data file is missing. Otherwise one
        // usable path out of demo load, empty load or upgrade is enough.
        if (internaluse || candodemoload || candoemptyload || candoupgrade) {
            return;
        }
        else {
            AppMessage.showMessage("There is nothing for me to do !\n" +
                                   "The upgrade files are missing, the demo files are missing and the empty files are missing " +
                                   "and i'm not running in internal mode.");
            // Exits with an error status, so nothing is cleaned up through endProgram on this
            // path.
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
        // Call this before init, because init hands the value to the database only once.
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
}
