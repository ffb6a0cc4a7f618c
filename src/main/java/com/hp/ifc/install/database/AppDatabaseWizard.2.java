package com.hp.ifc.install.database;

import com.hp.ifc.install.common.AppDBLog;
import com.hp.ifc.install.common.AppMessage;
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
import com.hp.ifc.rep.AppConnectionInfo;
import com.hp.ifc.util.AppCLOB;
import com.hp.ifc.util.AppCompilerDirectives;
import com.hp.ifc.util.AppDebug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.sql.Connection;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
    Create Database Wizard.
*/
public class AppDatabaseWizard extends AppWizard {
    /**
     * Paths of the enlarge scripts; they are handed to mainDatabase only when the user chooses to
     * enlarge.
     */
    private String enlargerepofile, enlargedatafile; // files containing enlarge statements

    //-------
    // Fields
    //-------
    
    private AppDatabase mainDatabase;

    // wizard vars
    // used by all pages to determine what mode we're in: 0 = not chosen yet, 1 = create, 2 = update.
    private int mode = 0;


    // *** Wizard pages ***
    private AskChoicePage wpAskChoicePage;
    private AskNewUserDBPage wpAskNewUserDBPage;
    private UpgradeDBPage wpUpgradeDBPage;
    private CreateDatabasePage wpCreateDatabasePage;
    private SavePage wpSavePage;
    private CompletionPage wpCompletionPage;

    /**
       Page for asking if the database should be enlarged or not.
    */
    private final class AskEnlargePage extends AppWizard.AppWizardPage implements AppDatabase.ConnectionOpenedListener, ItemListener {
        protected final AppRadioButton rbYes,rbNo;
	protected AppCheckBox cbUsingVarchar4KToClob;
	protected AppCheckBox cbUsingLongToClob;
	protected final AppTextArea textArea1= new AppTextArea(2);
	protected final AppTextArea textArea2=new AppTextArea(2);
	protected final AppTextArea textArea3=new AppTextArea(2);
	private AppRadioButtonPanel apanel;
	private AppPanel mainpanel, textAreaPanel, bpanel;
	private boolean isVarchar4KToClobUsed = false;
	private boolean isLongToClobUsed = false;
	
        /**
         * Page that asks whether to enlarge the database and, on an upgrade, whether to store long
         * text and memo strings as CLOB.
         */
        AskEnlargePage() {
            super();
            if (AppCompilerDirectives.DEBUGCLOB)
                AppDebug.println("Init AskEnlargePage");
	    // Registers for connectionOpened so the CLOB flags on mainDatabase start out matching what
	    // the connected database already uses.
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
			int n = JOptionPane.showConfirmDialog(null, AppDatabaseWizard.this.getWizardText(633318798918152L), AppDatabaseWizard.this.getWizardText(281479655129090L), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
			// 0 is JOptionPane.OK_OPTION; any other answer, including closing the dialog, clears
			// the box again.
			if (n==0) {
			    cbUsingVarchar4KToClob.setSelected(true);
			} else {
			    cbUsingVarchar4KToClob.setSelected(false);
			}
		    }
		}
	    });
	    // Both CLOB boxes start hidden and disabled; initClob shows them only for an upgrade.
	    cbUsingVarchar4KToClob.setEnabled(false);
	    cbUsingVarchar4KToClob.setText(AppDatabaseWizard.this.getWizardText(633318798787074L));
	    cbUsingVarchar4KToClob.setVisible(false);

	    cbUsingLongToClob=new AppCheckBox(false);
	    cbUsingLongToClob.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    if (cbUsingLongToClob.isSelected()) {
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
	    // bpanel holds both CLOB boxes, so hiding it hides the whole CLOB choice.
	    bpanel.add(new AppCheckBoxPanel(new AppCheckBox[]{cbUsingVarchar4KToClob,cbUsingLongToClob}),BorderLayout.CENTER);
	    bpanel.setVisible(false);
	    AppPanel gpanel=new AppPanel();
	    gpanel.setLayout(new BorderLayout());
            gpanel.add(apanel,BorderLayout.NORTH);
            gpanel.add(bpanel,BorderLayout.CENTER);
	    mainpanel.add(gpanel,BorderLayout.CENTER);
            setContinueText(AppDatabaseWizard.this.getWizardText(3036151816L));
            addToWizardPage(mainpanel);
	    /* reset or refresh the CLOB choices whenever the page is hidden or shown */
	    this.addComponentListener(new ComponentAdapter() {
		    public void componentHidden(ComponentEvent e) {
			if (AppCompilerDirectives.DEBUGCLOB)
			    AppDBLog.writeLog("AskEnlargePage is hidden");
			hideClobInformation();
		      }
		    public void componentShown(ComponentEvent e) {
			if (AppCompilerDirectives.DEBUGCLOB)
			    AppDBLog.writeLog("AskEnlargePage is shown");
			showClobInformation();
		    }
		  });
        }

	/**
	 * Called by rbYes and rbNo while the page is shown in update mode, so the boxes follow the
	 * radio choice.
	 */
	public void itemStateChanged(ItemEvent e) {
	    enableCheckBox();
	}
	
	/**
	 * The CLOB choice is offered only in update mode (mode 2) and only when the DB version of
	 * connection 1 is not 1; otherwise bpanel stays hidden. The item listeners added here are
	 * removed again in hideClob.
	 */
	private void initClob() {
	    if (AppDatabaseWizard.this.mode == 2) {
		if (AppConnectionInfo.get(1).getDBVersion() != 1) {
		    rbYes.addItemListener(this);
		    rbNo.addItemListener(this);
		    cbUsingVarchar4KToClob.setVisible(true);
		    // Long text to CLOB is only selectable when the database is being enlarged.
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

	/**
	 * For a new database, both boxes start cleared. For an existing one, a conversion already done
	 * in the database stays ticked and locked, so it cannot be undone from here.
	 */
	private void enableCheckBox() {
	    if (wpAskChoicePage.rbNew.isSelected()) {
		cbUsingVarchar4KToClob.setSelected(false);
		cbUsingVarchar4KToClob.setEnabled(rbYes.isSelected());
		cbUsingLongToClob.setSelected(false);
		cbUsingLongToClob.setEnabled(true);
	    } else {
		boolean  isVarchar4KToClobUsedInDb = isVarchar4KToClobUsedInDb();
		boolean isLongToClobUsedInDb = isLongToClobUsedInDb();
		cbUsingVarchar4KToClob.setSelected(isVarchar4KToClobUsedInDb);
		cbUsingVarchar4KToClob.setEnabled(rbYes.isSelected() && !isVarchar4KToClobUsedInDb);
		cbUsingLongToClob.setSelected(isLongToClobUsedInDb);
		cbUsingLongToClob.setEnabled(!isLongToClobUsedInDb);
	    }
	}

	/**
	 * Sends the enlarge and CLOB choices to mainDatabase and moves to the create page (mode 1) or
	 * the upgrade page (mode 2). With no radio button selected, the wizard fails and stays here.
	 */
	public void validatePage() {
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
	    // A box that is not showing was never offered, so the value set in connectionOpened is
	    // left unchanged.
	    if (cbUsingVarchar4KToClob != null && cbUsingVarchar4KToClob.isShowing()) {
		AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "Database will use CLOB datatype for String 4000 (Long Text)? " + cbUsingVarchar4KToClob.isSelected());
		AppDatabaseWizard.this.mainDatabase.setUseVarchar4KToClob(cbUsingVarchar4KToClob.isSelected());
	    }
	    if (cbUsingLongToClob != null && cbUsingLongToClob.isShowing()) {
		AppDBLog.writeLog(AppDBLog.CTX_DBWIZARD, "Database will use CLOB datatype for String 64k (Memo)? " + cbUsingLongToClob.isSelected());
		AppDatabaseWizard.this.mainDatabase.setUseLongToClob(cbUsingLongToClob.isSelected());
	    }
	    // In mode 0 neither branch runs, so no next page is set.
	    if (AppDatabaseWizard.this.mode == 1)
                AppDatabaseWizard.this.setCurrentPage( wpCreateDatabasePage );
	    if (AppDatabaseWizard.this.mode == 2)
		AppDatabaseWizard.this.setCurrentPage( wpUpgradeDBPage );
	}

        public void activate() {}
	/**
	 * Queries the open repository connection once and seeds mainDatabase with the CLOB conversions
	 * already present.
	 */
	public void connectionOpened() {
	    if (AppCompilerDirectives.DEBUGCLOB) AppDebug.println("Connection Opened");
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

	/**
	 * If long text already uses CLOB in the database, enlarging is forced: rbYes is selected and
	 * rbNo is disabled, because that conversion needs the enlarged database.
	 */
	private void showClobInformation() {
	    initClob();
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
	 * Queries the database on every call and also refreshes the cached field.
	 */
	private boolean isVarchar4KToClobUsedInDb() {
	    Connection dbconn = AppDatabaseWizard.this.mainDatabase.getRepoStatement().databaseConnection;
	    isVarchar4KToClobUsed = AppCLOB.isVarchar4KToClobUsed(dbconn);
	    return isVarchar4KToClobUsed;
	}
	
	private boolean isLongToClobUsedInDb() {
	    Connection dbconn = AppDatabaseWizard.this.mainDatabase.getRepoStatement().databaseConnection;
	    isLongToClobUsed = AppCLOB.isLongToClobUsed(dbconn);
	    return isLongToClobUsed;
	}

	/**
	 * Restores the default state: listeners removed, rbNo re-enabled, both boxes cleared and
	 * disabled. Leaving a stale selection would reach mainDatabase on a later validatePage.
	 */
	private void hideClob() {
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
     * Page that asks whether the result is saved to the database or to binary files.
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
		// The data file is asked for first and the repository file second; both names are set
		// before either save runs.
		String tmpfile = saveFileDialog("Specify the Binary filename to save the Data user to", AppDatabase.binaryDataFilter);
		AppDatabaseWizard.this.mainDatabase.setDataBinaryfilename(tmpfile);

		tmpfile = saveFileDialog("Specify the Binary filename to save the Repository user to", AppDatabase.binaryRepoFilter);
		AppDatabaseWizard.this.mainDatabase.setRepoBinaryfilename(tmpfile);
		AppDatabaseWizard.this.mainDatabase.saveDataBin();
		AppDatabaseWizard.this.mainDatabase.saveRepoBin();
	                AppDatabaseWizard.this.setCurrentPage( wpCompletionPage );
            } else {
		AppMessage.showError(AppDatabaseWizard.this.getWizardText(281478904152538L));
                AppDatabaseWizard.this.fail();
            }
        }
	/**
	 * Returns only the file name, not its directory, or null when the dialog is cancelled.
	 */
	public String saveFileDialog(String windowTitle, FileFilter filter) {
	    String lResult = null;
	    JFileChooser dialog = new JFileChooser();
	    dialog.setDialogTitle(windowTitle);
	    dialog.setFileFilter(filter);
	    int returnVal = dialog.showSaveDialog(this);
	    if (returnVal == JFileChooser.APPROVE_OPTION) {
		File file = dialog.getSelectedFile();
		lResult = file.getName();
	    }
	    return lResult;
	}

	public void activate() {
	}
    }
    /**
     * Page that loads the data script and shows its progress; mainDatabase reports back through
     * theControls and calls setNext when done.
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
	
	public boolean ok = true;
	private boolean running = false;
	/**
	 * This order is what mainDatabase receives through setOutput; it differs from the display
	 * order in the constructor.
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
	
	public void validatePage() {
	    AppDatabaseWizard.this.setCurrentPage( wpSavePage );
	}
	
	/**
	 * Completion callback: allows the next activation to start a new load and lets the user
	 * continue.
	 */
	public void setNext() {
	    running = false;
	    AppMessage.showMessage(AppDatabaseWizard.this.getWizardText(281479174750694L));
	    this.setValidated(true);
	    ok = true;
	}

	/**
	 * The running flag stops a second load from starting when the page is re-activated while a
	 * load is still in progress. Declining the prompt leaves the page as it was.
	 */
	public void activate() {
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
		    // Continue stays blocked until setNext marks the page valid.
		    this.setValidated(false);
		    AppDatabaseWizard.this.mainDatabase.setOutput(this.theControls);
		    // mainDatabase keeps a reference to this page so it can call setNext when the load
		    // ends.
		    AppDatabaseWizard.this.mainDatabase.rScriptLoadPage = this;
		    AppDatabaseWizard.this.mainDatabase.setBeginTime();
		    AppDatabaseWizard.this.mainDatabase.loadDataScript();
		}
	    }
	}
    }
    
    /**
       Page showing the progress while the data script is saved.
    */
    private class SaveProgressPage extends AppWizard.AppWizardPage {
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
    	/**
    	 * Same guard as the load page: the save starts only once, and only when the user answers
    	 * yes; setNext clears the flag.
    	 */
    	public void activate() {
           if (!running) {
               if (AppMessage.showMessage(AppDatabaseWizard.this.getWizardText(281479174750698L), AppMessage.YESNO)==AppMessage.YES) {
                   running = true;
		   AppDatabaseWizard.this.mainDatabase.saveDataScript();
               }
	    }
        }
    }
}
