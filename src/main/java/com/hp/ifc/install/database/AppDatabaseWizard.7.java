package com.hp.ifc.install.database;

import com.hp.ifc.install.common.AppDBLog;
import com.hp.ifc.install.common.AppMessage;
import com.hp.ifc.install.common.FieldToLargeException;
import com.hp.ifc.install.ui.AppCheckBox;
import com.hp.ifc.install.ui.AppEditField;
import com.hp.ifc.install.ui.AppInputPanel;
import com.hp.ifc.install.ui.AppLabel;
import com.hp.ifc.install.ui.AppPanel;
import com.hp.ifc.install.ui.AppPasswordField;
import com.hp.ifc.install.ui.AppRadioButton;
import com.hp.ifc.install.ui.AppRadioButtonPanel;
import com.hp.ifc.install.ui.AppTextArea;
import com.hp.ifc.install.ui.AppWizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * This contains all of the wizard pages for the AppDatabaseWizard.
 *
 */
public class AppDatabaseWizard extends AppWizard {
   /**
    * Every page dereferences this in validatePage or activate, so it must be set before any page
    * is shown.
    */
   private AppDatabase mainDatabase = null;
   /**
    * Decides whether the SQL Server datafiles page leads to the demo data page or directly to
    * database creation.
    */
   private boolean noDemoQuestion = false;
   /**
    * Pages link to each other through these fields via setCurrentPage, so each one must be
    * assigned before the page that jumps to it validates.
    */
   private AskDatafilesPage wpAskDatafilesPage;
   private OracleAskFilePathPage wpOracleAskFilePathPage;
   private OracleDatafiles1Page wpOracleDatafiles1Page;
   private OracleDatafiles2Page wpOracleDatafiles2Page;
   private OracleDatafiles3Page wpOracleDatafiles3Page;
   private OracleDatafiles5Page wpOracleDatafiles5Page;
   private OracleNoDatafiles1Page wpOracleNoDatafiles1Page;
   private AskDataLoadPage wpAskDataLoadPage;
   private CreateDatabasePage wpCreateDatabasePage;

	/**
	 * Page for the Oracle index tablespace of the data account.
	 */
	private final class OracleDatafiles2Page extends AppWizardPage {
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
         // Only tablespace, datafile and extend are required here. The tablespace name must also
         // not exist yet, or the page fails with its own message.
         if (!tablespace.isEmpty() && !datafile.isEmpty() && !extend.isEmpty())
         {
            if (!mainDatabase.checkTablespaceExistance(tablespace.getFieldText()))
            {
               mainDatabase.setDataIndexTablespace(tablespace.getFieldText(), datafile.getFieldText(), size.getFieldText(), extend.getFieldText());
               // The next page depends on the account choice made on CreateOracleUserPage. A
               // shared account goes to page 5; separate accounts go to page 3.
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
         // Defaults are filled only into empty fields, so values the user typed survive a return
         // to this page. They derive from the data account name, e.g. "APP" gives "APP_Index" and
         // "APP_index.dbf".
         if (tablespace.isEmpty())
            tablespace.setFieldText(mainDatabase.getDataUsername().concat("_Index"));
         if (datafile.isEmpty())
            datafile.setFieldText(mainDatabase.getDataUsername().concat("_index.dbf"));
         if (size.isEmpty())
            size.setFieldText("50M");
         if (extend.isEmpty())
            extend.setFieldText("5M");
         // The explanatory text is set on every activation rather than once in the constructor.
         label1.setText(getWizardText(281480244035866L));
			tablespace.requestFocus();
		}
	}

	/**
	 * Page for the Oracle data tablespace.
	 */
	private final class OracleDatafiles1Page extends AppWizardPage {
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
         // Only tablespace, datafile and extend are required here. An existing tablespace name is
         // rejected before anything is stored.
         if (!tablespace.isEmpty() && !datafile.isEmpty() && !extend.isEmpty())
         {
            if (!mainDatabase.checkTablespaceExistance(tablespace.getFieldText()))
            {
               // The data tablespace is stored before moving on to the index tablespace page.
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
         // Defaults are filled only into empty fields, e.g. account "APP" gives "APP_Data" and
         // "APP_data.dbf" with 100M initial size and 10M extension.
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
         // The path is only checked for being non-empty, then logged and stored.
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
         // Any exception while reading the stored path is logged and shown, and the page stays up.
         try
         {
            // This overwrites the field with the stored path on every activation, including any
            // edit the user left here before going back.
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
         // A choice is required. With neither button selected, the page fails instead of picking a
         // default.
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
		 * Constructed as selected, which makes "same account for data and repository" the default.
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
			
			// The checkbox starts out selected, so the repository fields must start disabled to
			// match. The listener only fires on later changes.
			label3.setEnabled(false);
			usernamerepo.setEnabled(false);
			passwordrepo.setEnabled(false);
			setContinueText(getWizardText(3036151816L));
			addToWizardPage(outerPanel);
		}
		
	 	void checkbox_itemStateChanged(ItemEvent ie)
		{
			// Ticking the box clears and disables the repository fields, so text typed earlier is
			// not kept. Unticking only re-enables them, and they come back empty.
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
			// getFieldText can throw FieldToLargeException. It is caught below and reported as a
			// single error, whichever of the four fields was too long.
			try
			{
				String data_user = username.getFieldText();
				String data_passwd = password.getFieldText();
				String repo_user = usernamerepo.getFieldText();
				String repo_passwd = passwordrepo.getFieldText();
				// Accepts the page when the data account name and password are non-empty and
				// either the checkbox is ticked or both repository fields are also filled in.
				// Repository fields are ignored when the checkbox is ticked, even if they hold
				// text.
				if ((!data_user.equals("") && !data_passwd.equals("") && cbSameUser.isSelected()) || (!data_user.equals("") && !data_passwd.equals("") && !repo_user.equals("") && !repo_passwd.equals("")))
				{
					mainDatabase.setDataUsername(data_user);
					mainDatabase.setDataPassword(data_passwd);
					
				   	AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "datastore  username:" + data_user);
					
					// When the checkbox is ticked, the data account's name and password are copied
					// into the repository settings, so both connection tests below use the same
					// credentials.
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
					// The checks run in order: account validity, data connection, then repository
					// connection. The first failure shows its own message and stops, so later
					// connections are not tried.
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
         // The log file name, size and growth are not required here. Whatever they hold, including
         // empty text, is passed on.
         if (!databasename.isEmpty() && !filename.isEmpty() && !size.isEmpty() && !filegrowth.isEmpty())
         {
        	// SQL Server reuses the tablespace setters. The data file goes through
        	// setDataTablespace, and the log file goes through setDataIndexTablespace, with the
        	// database name passed to both.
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
			// When noDemoQuestion is set, the demo data page is skipped and the flow goes straight
			// to database creation.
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
			// Defaults are filled only into empty fields, e.g. account "APP" gives "APPDB",
			// "APP_data.mdf" and "APP_log.ldf".
			if (databasename.isEmpty())
		      	 databasename.setFieldText(mainDatabase.getDataUsername().concat("DB"));
			if (filename.isEmpty())
		      	 filename.setFieldText(mainDatabase.getDataUsername().concat("_data.mdf"));
			if (logFilename.isEmpty())
		      	logFilename.setFieldText(mainDatabase.getDataUsername().concat("_log.ldf"));
			// SQL Server sizes use an "MB" suffix, while the Oracle pages use "M".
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
	
}
