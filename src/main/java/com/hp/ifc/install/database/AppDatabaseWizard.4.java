package com.hp.ifc.install.database;

import com.hp.ifc.install.common.AppDBLog;
import com.hp.ifc.install.common.AppMessage;
import com.hp.ifc.install.common.FileLoaderThread;
import com.hp.ifc.install.ui.AppButton;
import com.hp.ifc.install.ui.AppCheckBox;
import com.hp.ifc.install.ui.AppCheckBoxPanel;
import com.hp.ifc.install.ui.AppInputPanel;
import com.hp.ifc.install.ui.AppLabelLabel;
import com.hp.ifc.install.ui.AppPanel;
import com.hp.ifc.install.ui.AppProgressBar;
import com.hp.ifc.install.ui.AppRadioButton;
import com.hp.ifc.install.ui.AppRadioButtonPanel;
import com.hp.ifc.install.ui.AppTextArea;
import com.hp.ifc.install.ui.AppWizard;
import com.hp.ifc.ui.config.AppServerSettingsEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Vector;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class AppDatabaseWizard extends AppWizard {

  private String janusbldatafile=null;
  private String janusblrepofile=null;
  private String janusuidatafile=null;
  private String janusuirepofile=null;
  private String janusdemodatafile=null;
  private String janusdemorepofile=null;

  private String upgradeFolder = null;
  private AppDatabase mainDatabase;
  private boolean writeDebugStatements = false;
  private boolean internaluse=false;
  private boolean noDemoQuestion=false;
  private Vector modules = new Vector();
  private LoadDatabasePage wpLoadDatabasePage;
  private LoadPage wpLoadPage;
  private CheckPage wpCheckPage;
  private CompletionPage wpCompletionPage;
  private AskModulesUser wpAskModulesUser;
  private LoadModulesPage wpLoadModulesPage;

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
      // Auto-stop is turned off before the editor is shown, so the settings editor can be used
      // while the wizard keeps running.
      AppServerSettingsEditor server = new AppServerSettingsEditor();
      server.setAutoStop(false);
      server.show();
    }

/**
 * Reloads the account and version information.
 */
  public void refreshButton_actionPerformed(ActionEvent e) {
    // Fetches the accounts again and reconnects, so changes made in the accounts editor show up
    // without leaving the page.
    setValues();
  }

    public void validatePage() {
      // Logs both target accounts before moving to the module loading page; the page is always
      // validated here because Next is only enabled after setValues succeeds.
      AppDBLog.writeLog("Inserting modules into database data user:"+ mainDatabase.getDataUsername());
      AppDBLog.writeLog("Inserting modules into repo user:"+ mainDatabase.getRepoUsername());
      setValidated(true);
      setCurrentPage(wpLoadModulesPage);
    }

    public void activate() {
      // The current text is saved so a temporary message can be shown while the accounts are
      // fetched; it is put back afterwards whether or not setValues succeeded.
      String text = textArea.getText();
      textArea.setText(getWizardText(281484274369247L));
      setValidated(false);
      setValues();
      textArea.setText(text);

    }
    // Next stays disabled unless the accounts can be fetched and connected to.
    private void setValues() {
      // Next is disabled first so an early return on a failed fetch or connection leaves the user
      // unable to continue; only the full path reaches enableNext.
      disableNext();
      if (!mainDatabase.fetchCurrentDatabaseAccounts()) {
        return;
      }
      if (!mainDatabase.openConnections()) {
        return;
      }
      // These flags are applied only after the connections open, so a failed connection leaves the
      // database settings untouched.
      mainDatabase.setInternalUse(internaluse);
      // Direct-to-disk is switched on here for module loading, while ChooseModulesPage and
      // MaintainPage switch it off in their validation.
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
      // Module selection turns direct-to-disk off; AskModulesUser turns it back on once the
      // connections are open.
      mainDatabase.setDirectToDisk(false);
      // Each selected module adds a three-element entry of display name, data file and repository
      // file; the file paths are the wizard's fields and can still be null here.
      if (cbJanusBL.isSelected()) {
          AppDBLog.writeLog("Module " + getWizardText(281478298664967L) +
              " is selected.");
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

      // Modules were already appended to the shared vector above, so the empty check only runs
      // after that; with nothing selected the vector gets no additions and the page fails instead
      // of moving on.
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
        mainDatabase.setDirectToDisk(false);
        // Choosing any maintenance action sets noDemoQuestion before the selection is checked, so
        // it stays set even when validation fails.
        noDemoQuestion=true;
        // Only one radio button is expected to be selected; the first match in backup, restore,
        // check order decides the next page, and no selection shows an error and fails.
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
        // The log text is shown one point smaller than the default font.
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
        // The label names the log file, and the same path is then loaded into the text area so the
        // user can read the log on this page.
        label1.setText(getWizardText(281480244035589L) + getWizardText(281480244035588L) + ". The logfile is called:"+AppDBLog.getLogfile());
        // The page is marked not validated while the log is loading; validatePage ends the
        // program.
        setValidated(false);
        startLoading(textArea.getDocument(),new File(AppDBLog.getLogfile()),jProgressBar1);
      }

      public void validatePage() {
        endProgram();

      }

      public boolean isLastPage() {
        return true;
      }
      /**
       * The file is read on a separate thread so the wizard UI stays responsive while a large log
       * is loading.
       */
      public void startLoading(Document doc,File datafile, AppProgressBar progBar) {
        FileLoaderThread theFileloader = new FileLoaderThread(datafile,doc,progBar);
        new Thread(theFileloader).start();
      }
      /**
       * Inner loader that streams the file into the document in 4096-character chunks and advances
       * the progress bar by the number of characters read.
       */
      class FileLoader extends Thread {
        Document doc;
        File f;

        FileLoader(File f, Document doc) {
          // One step below normal priority, so loading yields to the interface thread.
          setPriority(Thread.NORM_PRIORITY - 1);
          this.f = f;
          this.doc = doc;
        }

        public void run() {
          try {
            jProgressBar1.setMinimum(0);
            // The bar maximum is the file length in bytes while progress counts characters, so the
            // bar does not always reach the maximum exactly; lengths above Integer.MAX_VALUE are
            // truncated by the cast.
            jProgressBar1.setMaximum((int)f.length());
            Reader in = new FileReader(f);
            char[] buff = new char[4096];
            int nch;
            // read returns -1 at end of file; each chunk is appended at the current document end
            // so the order of the text is kept.
            while ((nch = in.read(buff, 0, buff.length)) != -1) {
              doc.insertString(doc.getLength(), new String(buff, 0, nch), null);
                jProgressBar1.setValue(jProgressBar1.getValue() + nch);
            }
          } catch (IOException e) {
            AppDBLog.writeLog("IOException in fileLoad:", e);
            AppMessage.showError(e);
          } catch (BadLocationException e) {
            AppDBLog.writeLog("BadLocationException in fileLoad:", e);
            AppMessage.showError(e);
          }
        }
      }
    }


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
       * Slots 6 and 7 are left null and currentVersion is not in this array; upgradeModule
       * receives the controls by position, so reordering or removing entries changes which label
       * each update reaches.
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
        // Once the upgrade has finished and Next is enabled, validation always moves on to the
        // completion page.
        setCurrentPage(wpCompletionPage);
      }
      /**
       * Called to end a run: it clears the running flag and enables Next so validatePage can move
       * on to the completion page.
       */
      public void setNext() {
        running=false;
        enableNext();
        setValidated(true);
      }

/**
 * Asks for confirmation and starts the module upgrade.
 */
      public void activate()  {

        // The running flag keeps a second activation, for example on returning to this page, from
        // starting another upgrade; setNext clears it once the upgrade hands control back.
        if (!running) {
          int i = AppMessage.showMessage(getWizardText(281478296109387L),
                 AppMessage.YESNO);
          if (i== AppMessage.YES){

            // The upgrade starts only after the user answers YES and the active-server check
            // passes; a NO answer leaves the page as it is without calling fail.
            if (!mainDatabase.checkActiveServers())
              fail();
            else {
              // The memory labels only get captions for internal use; otherwise they stay without
              // label text.
              if (internaluse) {
                usedmemoryLabel.setLabelText("Used memory:");
                freememoryLabel.setLabelText("Free memory:");

              }
              // Running is set and both navigation buttons are disabled before the upgrade starts,
              // so the user cannot leave the page during the run.
              running=true;
              disableNext();
              disableBack();
              if (writeDebugStatements)
                mainDatabase.setWriteDebugStatements(true);
              mainDatabase.setInternalUse(internaluse);
              mainDatabase.upgradeModule(upgradeFolder, this, theControls);
           }
        }}
      }
    }
}
