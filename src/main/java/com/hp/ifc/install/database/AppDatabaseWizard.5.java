package com.hp.ifc.install.database;

import com.hp.ifc.install.common.AppDBLog;
import com.hp.ifc.install.common.AppMessage;
import com.hp.ifc.install.ui.AppEditField;
import com.hp.ifc.install.ui.AppInputPanel;
import com.hp.ifc.install.ui.AppLabelLabel;
import com.hp.ifc.install.ui.AppPanel;
import com.hp.ifc.install.ui.AppProgressBar;
import com.hp.ifc.install.ui.AppRadioButton;
import com.hp.ifc.install.ui.AppRadioButtonPanel;
import com.hp.ifc.install.ui.AppTextArea;
import com.hp.ifc.install.ui.AppWizard;

import java.awt.BorderLayout;
import java.awt.Component;

public class AppDatabaseWizard
  extends AppWizard
{
  //set to true to enable writes to the debug log
  private boolean writeDebugStatements = false;

  //wizard pages
  private OracleAskExtentsPage wpOracleAskExtentsPage;
  private AskDataLoadPage wpAskDataLoadPage;
  private CreateDatabasePage wpCreateDatabasePage;
  private AskEnlargePage wpAskEnlargePage;
  private CompletionPage wpCompletionPage;

  //database and data files
  private String emptydataFile;
  private String emptyrepoFile;
  private String demodataFile;
  private String demorepoFile;
  private String upgradeFolder;
  private AppDatabase mainDatabase;
  private boolean internaluse = false;
  private boolean noDemoQuestion = false;

  //mode determines the type of database to work on
  private int mode = 0;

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
       * Positional array handed to the database layer, so the order matters: upgradeDatabase
       * receives it in this exact sequence. The two null entries hold slots that this page leaves
       * empty, and currentVersion is not in the array at all, so the upgrade never sees that
       * label.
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
          // After the upgrade, the wizard always goes on to the completion page.
          setCurrentPage(wpCompletionPage);
      }

      /**
       * Called back when the upgrade finishes, to release the running flag and unlock navigation.
       */
      public void setNext()
      {
          running = false;
          enableNext();
          setValidated(true);
      }

      @Override
      public void activate()
      {
          // The running flag guards against starting a second upgrade when the page is
          // reactivated. The user has to confirm before anything runs.
          if (!running)
          {
              if (AppMessage.showMessage(getWizardText(281480244035921L),
                      AppMessage.YESNO) == AppMessage.YES)
              {
                  // No upgrade starts if checkActiveServers reports false. The page fails instead.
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
                      // Navigation stays locked while the upgrade runs. It is unlocked again only
                      // through setNext.
                      disableNext();
                      disableBack();
                      if (writeDebugStatements)
                          mainDatabase.setWriteDebugStatements(true);

                      // Internal use is passed to the database layer on every run, not only when
                      // it is true, so a value left over from an earlier run does not carry into
                      // this one.
                      mainDatabase.setInternalUse(internaluse);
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
       * Positional array handed to the database layer through setOutput. It differs from the
       * upgrade page: there are no null slots, so progressBar1 sits at index 6 instead of 8.
       * Anything reordered here has to match how the receiving code reads the array.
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
          // Only textArea goes into the layout here. Panel p, which holds both text areas, is
          // never added to the page.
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
          // After loading, the wizard goes on to the completion page whether or not loading
          // succeeded.
          setCurrentPage(wpCompletionPage);
      }

      /**
       * Called back when loading finishes, with the overall result. The message shown depends on
       * ok. Either way, the page unlocks and mainDatabase is marked as already loaded, so the
       * result does not block continuing.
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
          this.ok = ok;
          mainDatabase.setStatementsAlreadyLoaded(true);
          AppDBLog.writeLog("Finished saving files.");
      }

      @Override
      public void activate()
      {
          // The memory labels get captions only for internal use. Otherwise they stay without
          // text.
          if (internaluse)
          {
              usedmemoryLabel.setLabelText("Used memory:");
              freememoryLabel.setLabelText("Free memory:");
          }
          //only start loading when no load is running
          if (!running)
          {
              disableBack();
              disableNext();
              running = true;
              setValidated(false);
              // The output controls and the callback page have to be registered before
              // loadDatabases starts, because loading reports progress and completion through
              // them.
              mainDatabase.setOutput(theControls);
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
      public boolean success = false;

      private boolean running = false;
      /**
       * Positional array passed to makeDatabase. This page adds totalObjects and finishLabel at
       * indexes 6 and 7, which are the places the upgrade page fills with null.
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
          // The wizard can move past this page only after setNext has reported a successful
          // creation.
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
       * Called back when creation finishes. It clears the running flag, marks success and lets the
       * user continue.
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
          // The running flag stops a second creation from starting if the page is activated again
          // while the first one is still running. The counters are reset only when a new run is
          // possible.
          if (!running)
          {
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

              // The demo choice made on the data-load page decides which pair of data and
              // repository files the new database is built from.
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
          // Moving on requires one of the two radio buttons to be selected. With neither chosen,
          // the page shows an error and fails.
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
              // Mode 1 marks that a new database is being built. The extents page sets the same
              // value when it skips the demo question.
              mode = 1;
              // Database type 0 goes through the enlarge question first. Every other type goes
              // straight to database creation.
              if (mainDatabase.getDatabaseType() == 0)
              {
                  setCurrentPage(wpAskEnlargePage);
              }
              else
                  setCurrentPage(wpCreateDatabasePage);
          }
      }
  }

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
          // All five extent fields must be filled in. If any one is empty, the page fails and
          // nothing is stored.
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

              // Extent values are passed on as raw text with no numeric check. Only emptiness is
              // tested before this point.
              mainDatabase.setExtends(new AppExtends(initextent.getFieldText(),
                      nextextent.getFieldText(),
                      minextent.getFieldText(),
                      maxextent.getFieldText(),
                      pctincrease.getFieldText()));

              // When noDemoQuestion is set, the demo-data page is skipped. The demo choice then
              // stays whatever mainDatabase already holds.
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
          // Prefills the fields from the extents currently held by mainDatabase. That can be the
          // preset from the size page or values entered earlier.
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
          if (rbBig.isSelected())
          {
              AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "Big choosen");
              // Each size choice stores a fixed extent set: initial and next extent, a minimum of
              // 1, an unlimited maximum and a percent increase of 0. Only the first two values
              // change between sizes. Big uses 80K/800K, medium 40K/240K and small 40K/40K.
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
          // This line runs even after the no-selection branch has called fail(), so the next page
          // is set in every case. A default extent is only stored when one of the three sizes is
          // selected.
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

}
