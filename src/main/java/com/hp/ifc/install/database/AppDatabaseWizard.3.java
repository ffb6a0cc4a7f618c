package com.hp.ifc.install.database;

import com.hp.ifc.install.common.AppDBLog;
import com.hp.ifc.install.common.AppMessage;
import com.hp.ifc.install.ui.AppButton;
import com.hp.ifc.install.ui.AppInputPanel;
import com.hp.ifc.install.ui.AppLabelLabel;
import com.hp.ifc.install.ui.AppPanel;
import com.hp.ifc.install.ui.AppProgressBar;
import com.hp.ifc.install.ui.AppRadioButton;
import com.hp.ifc.install.ui.AppRadioButtonPanel;
import com.hp.ifc.install.ui.AppTextArea;
import com.hp.ifc.install.ui.AppWizard;
import com.hp.ifc.install.verify.AppCheckStructure;
import com.hp.ifc.ui.config.AppServerSettingsEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

// Wizard pages for checking, loading and saving the database and its modules.
public class AppDatabaseWizard extends AppWizard {

  private String emptydataFile;
  private String emptyrepoFile;

  private AppDatabase mainDatabase;
  private boolean writeDebugStatements = false;
  private boolean internaluse=false;

  private Vector modules = new Vector();

  private AskNewUserDBPage wpAskNewUserDBPage;
  private LoadProgressPage wpLoadProgressPage;
  private LoadScriptPage wpLoadScriptPage;
  private CompletionPage wpCompletionPage;

  private class CheckPage extends AppWizardPage {
    public com.hp.ifc.install.ui.AppTextArea textArea = new AppTextArea();
    public com.hp.ifc.install.ui.AppTextArea textArea2 = new AppTextArea();
    final AppLabelLabel versionField = new AppLabelLabel();
    final AppLabelLabel usernameField = new AppLabelLabel();
    final AppLabelLabel repoUserField = new AppLabelLabel();
    final AppLabelLabel databaseField = new AppLabelLabel();
    final AppLabelLabel dbTypeField = new AppLabelLabel();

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
     * Opens the server settings editor with auto stop off; refresh has to be used afterwards to
     * see any new account values.
     */
    void accountsButton_actionPerformed(ActionEvent e) {
      AppServerSettingsEditor wiz = new AppServerSettingsEditor();
      wiz.setAutoStop(false);
      wiz.show();
    }

    void refreshButton_actionPerformed(ActionEvent e) {
      // Next is re-enabled even when setValues could not connect, because this line runs
      // regardless of the outcome.
      AppDatabaseWizard.this.disableNext();
      setValues();
      // Verify is allowed only after a refresh has been attempted.
      verifyButton.setEnabled(true);
      AppDatabaseWizard.this.enableNext();
    }

    void verifyButton_actionPerformed(ActionEvent e)
    {
      AppDatabaseWizard.this.disableNext();

      // go check structure
      setValues();
      // The check runs on the connections opened by setValues; a failure is logged and shown, but
      // Next is still enabled afterwards.
      if (! AppCheckStructure.go(AppDBLog.getLogfile(), null, null, null, -1, false)) {
        AppDBLog.writeLog("The structure of the database is broken. Please verify the database before use.");
        AppMessage.showError(getWizardText(281479174750692L));
      }

      AppDatabaseWizard.this.enableNext();
    }

    /**
     * On every entry the page is unvalidated and both Next and verify are disabled; refresh turns
     * them on again.
     */
    public void activate() {
      setValidated(false);
      AppDatabaseWizard.this.disableNext();
      verifyButton.setEnabled(false);
    }

    private void setValues() {
      // Get Version, Username, servername and databasename/instance
      AppDatabaseWizard.this.disableNext();
      // Fields and log lines are only updated when both steps succeed; otherwise the old values
      // stay and Next remains disabled.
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

    /**
     * Leaving the check page always goes straight to the completion page.
     */
    public void validatePage() {
      AppDatabaseWizard.this.setCurrentPage(wpCompletionPage);
    }
  }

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
      try {
        if (rbScriptfile.isSelected()) {
          // Script file
          mainDatabase.setDatabaseType(0);

          // Get input
          JFileChooser fc = new JFileChooser();
          fc.setName(getWizardText(281478266224756L));
          // The double cast lets scriptFilter be handed to setFileFilter through Object; it fails
          // at run time if the value is not a FileFilter.
          fc.setFileFilter((FileFilter) (Object) AppDatabase.scriptFilter);
          fc.setCurrentDirectory(new File(System.getProperty("user.dir")));
          if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            dataFilename = fc.getSelectedFile().getAbsolutePath();
          }
          AppDBLog.writeLog("loading script file: " + dataFilename);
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
          emptyrepoFile = repoFilename;
          // Either dialog cancelled leaves its name null; the wizard fails instead of moving on,
          // but the null names have already been stored in mainDatabase and in the remembered
          // fields.
          if ((dataFilename == null) || (repoFilename == null)) {
            AppDatabaseWizard.this.fail();
          } else {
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

    public void refreshButton_actionPerformed(ActionEvent e) {
      setValues();
    }

    public void validatePage() {
      // Nothing happens unless the user answers yes; the page is marked validated before the file
      // dialogs, so it stays validated even if a dialog is cancelled.
      if (AppMessage.showMessage(getWizardText(281479174750686L),
        AppMessage.YESNO)
          == AppMessage.YES) {
        AppDBLog.writeLog("Loading database data user:" + mainDatabase.getDataUsername());
        AppDBLog.writeLog("Loading database repo user:" + mainDatabase.getRepoUsername());

        setValidated(true);

        String dataFilename = saveFileDialog(getWizardText(
          281479174750688L), AppDatabase.binaryDataFilter);
        String repoFilename = saveFileDialog(getWizardText(
          281479174750690L), AppDatabase.binaryRepoFilter);

        // Either dialog cancelled: stay on this page without setting filenames.
        if ((dataFilename != null) && (repoFilename != null)) {
          // The extension test ignores case, so "DATA.DSD" is kept as it is, while "data" becomes
          // "data.dsd".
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
          AppDatabaseWizard.this.setCurrentPage(wpLoadProgressPage);
        }
      }
    }

    public void activate() {
      // Next stays disabled until setValues succeeds through the refresh button.
      AppDatabaseWizard.this.disableNext();
    }

    /**
     * Returns the absolute path chosen in a save dialog that starts in the working directory, or
     * null when the dialog is not approved.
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

    /**
     * Next is enabled only when both fetchCurrentDatabaseAccounts and openConnections succeed;
     * openConnections is not called if the fetch fails.
     */
    private void setValues() {
      // Get Version, Username, servername and databasename/instance
      AppDatabaseWizard.this.disableNext();
      if (mainDatabase.fetchCurrentDatabaseAccounts() &&
        mainDatabase.openConnections()) {
				// Internal-use and direct-to-disk flags are set only after accounts are fetched
				// and connections opened; if either step fails, nothing is applied and Next stays
				// disabled.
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
     * Positional control array handed to loadModules; the two null slots keep later entries at
     * fixed indexes, so reordering or removing an entry shifts what each index refers to.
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
     * Called when the load has finished: clears running so a later activate can start a new load,
     * and enables Next.
     */
    public void setNext() {
      running = false;
      AppDatabaseWizard.this.enableNext();
      setValidated(true);
    }

    public void activate() {
      // Run loadModules.
      if (running == false) {
        AppDatabaseWizard.this.disableNext();
        // Declining the question leaves Next disabled and running false, so activating the page
        // again asks again.
        if (AppMessage.showMessage(getWizardText(281478298664983L), AppMessage.YESNO) == AppMessage.YES) {
          // All servers must be active before loading; otherwise the wizard fails.
          if (! mainDatabase.checkActiveServers()) {
            AppDatabaseWizard.this.fail();
          } else {
            // The next lines sets the text of the progressbar memorylabels.
            if (internaluse) {
              usedmemoryLabel.setLabelText("Used memory:");
              freememoryLabel.setLabelText("Free memory:");
            }

            // Set before back and next are disabled and before loadModules starts, so a re-entrant
            // activate during the load does nothing.
            running = true;
            AppDatabaseWizard.this.disableNext();
            AppDatabaseWizard.this.disableBack();
            // Debug output is only switched on here, never switched off, so a previous true
            // setting on mainDatabase is kept.
            if (writeDebugStatements) {
              mainDatabase.setWriteDebugStatements(true);
            }
            mainDatabase.setInternalUse(internaluse);
            mainDatabase.loadModules(modules, this, theControls);
          }
        }
      }
    }
  }
}
