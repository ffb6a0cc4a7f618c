package com.hp.ifc.install.ui;

import com.hp.ifc.install.common.AppDBLog;
import com.hp.ifc.install.common.AppExit;
import com.hp.ifc.install.common.AppMessage;
import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.ui.layout.OVLayout;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Toplevel abstract class for wizard applications.<br>
 *
 */
public abstract class AppWizard extends JFrame {

  AppPanel wizardMainPanel = new AppPanel();
  JPanel contentPanel;
  AppPanel buttonPanel = new AppPanel();
  AppButton bCancel = new AppButton();
  AppButton bNext = new AppButton();
  AppButton bBack = new AppButton();
  AppButton bFinish = new AppButton();
  AppButton bRestart = new AppButton();
  ButtonGroup navbuttonGroup = new ButtonGroup();
  Dimension buttonsize = new Dimension(77, 22);
  AppPanel picturePanel = new AppPanel();
  JLabel jPictureLabel = new JLabel();
  AppPanel mainPanel = new AppPanel();
  AppPanel northPicturePanel = new AppPanel();
  AppPanel southPicturePanel = new AppPanel();
  AppPanel westPicturePanel = new AppPanel();
  AppPanel eastPicturePanel = new AppPanel();
  AppPanel topWindowPanel = new AppPanel();
  AppPanel jSeperatorPanel = new AppPanel();
  AppPanel jRightExtraPanel = new AppPanel();
  AppPanel eastPanel = new AppPanel();
  AppPanel wizardPanel = new AppPanel();
  AppPanel southWizardPanel = new AppPanel();
  AppPanel westWizardPanel = new AppPanel();
  AppPanel eastWizardPanel = new AppPanel();
  AppPanel northWizardPanel = new AppPanel();
  JSeparator jSeparatorCenter = new JSeparator();
  JSeparator jSeparatorRight = new JSeparator();
  JSeparator jSeparatorLeft = new JSeparator();
  TitledBorder titledBorder1;
  ImageIcon imageIcon1 = new ImageIcon();
  AppPanel jPanel1 = new AppPanel();
  CardLayout cardLayout = new CardLayout();

  private Vector wizardPages = new Vector();
  private AppWizardPage currentPage = null;
  private static int wizardpageinstance = 0;
  private Vector allpages = new Vector();

  /**
   * Constructor. Contains predefined methods all subclasses need.<br>
   * Make sure to call <code>super()</code> in all subclasses!<br>
   */
  public AppWizard() {
    // Default fonts must be set before jbInit creates the fonts used by the components.
    OVLayout.setDefaultFonts();
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      jbInit();
    } catch (Exception e) {
      AppMessage.showError(e);
      AppExit.fatal();
    }
    // init() is called from the superclass constructor, so subclass fields initialised in their
    // declarations are not yet set when it runs.
    init();
    // Centering uses the 600x410 size set in jbInit; a size changed later by init() is used too
    // since it runs first.
    center();
    // Button labels are set after init() and so replace any text a subclass sets there.
    bBack.setText("< " + getWizardText(1000066L));
    bNext.setText(getWizardText(1000065L) + " >");
    bFinish.setText(getWizardText(1000064L));
    bCancel.setText(getWizardText(1000059L));
    bRestart.setText(getWizardText(281478296043598L));
  }
  private void jbInit() throws Exception  {
    contentPanel = (JPanel)this.getContentPane();
    titledBorder1 = new TitledBorder("");
    contentPanel.setLayout(new BorderLayout());
    this.setSize(new Dimension(600, 410));
    this.setTitle("");
    bCancel.setHorizontalAlignment(SwingConstants.LEFT);
    bCancel.addActionListener(new java.awt.event.ActionListener() { public void actionPerformed(ActionEvent e) {
        bCancel_actionPerformed(e);
      }
    });
    bNext.setHorizontalAlignment(SwingConstants.LEFT);
    bNext.addActionListener(new java.awt.event.ActionListener() { public void actionPerformed(ActionEvent e) {
        bNext_actionPerformed(e);
      }
    });
    bBack.setHorizontalAlignment(SwingConstants.LEFT);
    bBack.addActionListener(new java.awt.event.ActionListener() { public void actionPerformed(ActionEvent e) {
        bBack_actionPerformed(e);
      }
    });
    bRestart.setHorizontalAlignment(SwingConstants.LEFT);
    bRestart.addActionListener(new java.awt.event.ActionListener() { public void actionPerformed(ActionEvent e) {
        bRestart_actionPerformed(e);
      }
    });
    mainPanel.setLayout(new BorderLayout());
    jPictureLabel.setRequestFocusEnabled(false);
    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    picturePanel.setLayout(new BorderLayout());
    jSeperatorPanel.setLayout(new BorderLayout());
    jSeparatorRight.setRequestFocusEnabled(false);
    jSeparatorRight.setPreferredSize(new Dimension(10, 2));
    jSeparatorRight.setMinimumSize(new Dimension(50, 1));
    jSeparatorLeft.setRequestFocusEnabled(false);
    jSeparatorLeft.setPreferredSize(new Dimension(10, 2));
    jSeparatorLeft.setMinimumSize(new Dimension(50, 1));
    // The side separators take the panel background, so only the centre separator is visible as a
    // line.
    jSeparatorLeft.setForeground(picturePanel.getBackground());
    jSeparatorLeft.setBackground(picturePanel.getBackground());
    jSeparatorRight.setForeground(picturePanel.getBackground());
    jSeparatorRight.setBackground(picturePanel.getBackground());
    bFinish.addActionListener(new java.awt.event.ActionListener() { public void actionPerformed(ActionEvent e) {
        bFinish_actionPerformed(e);
      }
    });
    jRightExtraPanel.setPreferredSize(new Dimension(1, 1));
    jRightExtraPanel.setRequestFocusEnabled(false);
    // A maximum size has no effect under the frame's own layout; the frame size comes from setSize
    // above.
    contentPanel.setMaximumSize(new Dimension(326, 324));
    imageIcon1.setDescription("");
    wizardMainPanel.setLayout(new BorderLayout());
    wizardPanel.setLayout(cardLayout);
    picturePanel.setRequestFocusEnabled(false);
    northPicturePanel.setRequestFocusEnabled(false);
    southPicturePanel.setRequestFocusEnabled(false);
    westPicturePanel.setRequestFocusEnabled(false);
    eastPicturePanel.setRequestFocusEnabled(false);
    topWindowPanel.setRequestFocusEnabled(false);
    jSeperatorPanel.setRequestFocusEnabled(false);
    jSeparatorCenter.setRequestFocusEnabled(false);
    eastPanel.setRequestFocusEnabled(false);
    southWizardPanel.setRequestFocusEnabled(false);
    westWizardPanel.setRequestFocusEnabled(false);
    eastWizardPanel.setRequestFocusEnabled(false);
    northWizardPanel.setRequestFocusEnabled(false);
    jPanel1.setLayout(new BorderLayout());
    contentPanel.add(buttonPanel, BorderLayout.SOUTH);
    buttonPanel.add(jPanel1, null);
    buttonPanel.add(bRestart, null);
    buttonPanel.add(bBack, null);
    buttonPanel.add(bNext, null);
    buttonPanel.add(bFinish, null);
    buttonPanel.add(bCancel, null);
    buttonPanel.add(jRightExtraPanel, null);
    contentPanel.add(mainPanel, BorderLayout.CENTER);
    mainPanel.add(picturePanel, BorderLayout.WEST);
    picturePanel.add(jPictureLabel, BorderLayout.CENTER);
    picturePanel.add(northPicturePanel, BorderLayout.NORTH);
    picturePanel.add(southPicturePanel, BorderLayout.SOUTH);
    picturePanel.add(westPicturePanel, BorderLayout.WEST);
    picturePanel.add(eastPicturePanel, BorderLayout.EAST);
    mainPanel.add(topWindowPanel, BorderLayout.NORTH);
    mainPanel.add(jSeperatorPanel, BorderLayout.SOUTH);
    jSeperatorPanel.add(jSeparatorCenter, BorderLayout.CENTER);
    jSeperatorPanel.add(jSeparatorRight, BorderLayout.EAST);
    jSeperatorPanel.add(jSeparatorLeft, BorderLayout.WEST);
    mainPanel.add(eastPanel, BorderLayout.EAST);
    mainPanel.add(wizardMainPanel, BorderLayout.CENTER);
    wizardMainPanel.add(wizardPanel, BorderLayout.CENTER);
    wizardMainPanel.add(southWizardPanel, BorderLayout.SOUTH);
    wizardMainPanel.add(westWizardPanel, BorderLayout.WEST);
    wizardMainPanel.add(eastWizardPanel, BorderLayout.EAST);
    wizardMainPanel.add(northWizardPanel, BorderLayout.NORTH);
    // The button group is used here for the equal sizing in makeSameSize.
    navbuttonGroup.add(bBack);
    navbuttonGroup.add(bNext);
    navbuttonGroup.add(bFinish);
    navbuttonGroup.add(bCancel);
  }
  /**
   * Process window events.
   * @param e WindowEvent The window event.
   */
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      // Closing the window always calls cancel(false), while the Cancel button calls cancel(true);
      // subclasses decide what each means.
      cancel(false);
    }
  }
  /**
   * Paint(g).<br>
   *
   * @param g Graphics
   */
  public void paint(Graphics g)  {
    // Runs before each paint so that buttons whose text width changed with the dictionary labels
    // get equal size again.
    makeSameSize();
    super.paint(g);
  }

  public void addPage(AppWizardPage page) {
    allpages.addElement(page);
    // The page is registered under its toString() name, which is the key cardLayout.show uses
    // later.
    wizardPanel.add(page, page.toString());
  }
  public void disableBack() {
    bBack.setEnabled(false);
  }
  public void enableBack() {
    bBack.setEnabled(true);
  }
  public void disableNext() {
    bNext.setEnabled(false);
  }
  public void enableNext() {
    bNext.setEnabled(true);
  }

  protected abstract void init();
  
  public void setPicture(String maingif) {
    // The image name is appended straight to the folder path, so the folder string must end with a
    // separator.
    String s = AppSystem.getImagesFolder();
    jPictureLabel.setIcon(new ImageIcon(s + maingif));
  }
/**
 * Set the window icon (left upper corner). 
 * @param iconfile is a gif file.
 */
  public void setIcon(String iconfile) {
    String s = AppSystem.getImagesFolder();

    setIconImage(new ImageIcon(s + iconfile).getImage());
  }
/**
 * Checks the page for enabled/disabled buttons.<br>
 * @param p the active page.
 */
  private void checkPage(AppWizardPage p) {

    // On the last page Next is replaced by Finish and Restart; elsewhere Finish and Restart are
    // hidden.
    if (p.isLastPage()) {
      bNext.setRequestFocusEnabled(false);
      bNext.setVisible(false);
      bBack.setRequestFocusEnabled(true);
      bBack.setVisible(true);
      bFinish.setRequestFocusEnabled(true);
      bFinish.setVisible(true);
      bRestart.setRequestFocusEnabled(true);
      bRestart.setVisible(true);
    }
    else {
      bBack.setRequestFocusEnabled(true);
      bBack.setVisible(true);
      bNext.setRequestFocusEnabled(true);
      bNext.setVisible(true);
      bFinish.setRequestFocusEnabled(false);
      bFinish.setVisible(false);
      bRestart.setRequestFocusEnabled(false);
      bRestart.setVisible(false);
    }
    // Back is disabled only through isFirstPage(), which is false unless a page overrides it.
    if (p.isFirstPage()) bBack.setEnabled(false);
    else bBack.setEnabled(true);
  }
/**
 * Sets the first page to be the current.
 */
  private final void setFirstPage() {
    // Restart shows the first page again by pushing it on top of the existing history, so later
    // Back clicks walk through the earlier pages.
    setCurrentPage((AppWizardPage)wizardPages.firstElement());
  }
/**
 * Goes back to the previous page.
 */
  private final void setPreviousPage() {
    // Pops the current page off the history and shows the one beneath without calling
    // setCurrentPage, so the previous page is neither pushed again nor re-activated.
    AppWizardPage p = (AppWizardPage)wizardPages.lastElement();
    wizardPages.removeElement(p);
    // Needs at least two entries in the history; with only the first page left this throws, which
    // is why checkPage disables Back on a first page.
    AppWizardPage p2 = (AppWizardPage)wizardPages.lastElement();
    // activate() is not called when stepping back; only setCurrentPage runs it.
    currentPage = p2;
    checkPage(p2);
    cardLayout.show(wizardPanel,p2.toString());
  }

/**
 * Shows a page and its included panel.<br>
 * If not initiated it will call the page initiation method.<br>
 * Checks the included buttons.<br>
 * @param p AppWizardPage The page to show
 */
  public final void setCurrentPage(AppWizardPage p) {
    // AppExit.fatal() is expected to stop here; if it returns, the next line throws on the null
    // page.
    if (p == null) {
      String msg = "Page not initialized !";
      AppDBLog.writeLog(msg);
      AppMessage.showError(msg);
      AppExit.fatal();
    }
    // initPage runs once per page instance, before the membership check below, so it also runs for
    // a page that was never added.
    if (!p.pageInitialized) {
      p.initPage();
      p.pageInitialized = true;
    }
    // A page must have been registered with addPage first; the CardLayout only knows pages by the
    // name given there.
    if (!allpages.contains(p)) {
      String msg = "Page not included !use this.addPage(newpage) to add pages before trying to show them.";
      AppDBLog.writeLog(msg);
      AppMessage.showError(msg);
      AppExit.fatal();
    }
    currentPage = p;

    // The card name is the page's toString(), which is unique per page through the static instance
    // counter.
    cardLayout.show(wizardPanel,p.toString());
    // Pages are pushed here on every show, so this Vector is the Back history; showing the same
    // page twice stacks it twice.
    wizardPages.addElement(currentPage);
    checkPage(p);
    p.activate();
  }
  void bCancel_actionPerformed(ActionEvent e) {
    try{
      cancel(true);
    }
    catch(Exception ex) {
      AppDBLog.writeLog(ex);
    }
  }
  void bBack_actionPerformed(ActionEvent e) {
    // Next may have been disabled by the page being left; going back re-enables it.
    enableNext();
    currentPage.onBackClick();
    setPreviousPage();
  }
  void bNext_actionPerformed(ActionEvent e) {
    try{
      // Next never changes the page itself: onNextClick and validatePage are expected to call
      // setCurrentPage; only a false isValidated() result triggers fail().
      // Keeps the page that was current on entry, because onNextClick and validatePage may switch
      // currentPage to the next page.
      AppWizardPage p = currentPage;
      p.onNextClick();
      p.validatePage();
      if (!p.isValidated()) {
        fail();
      }
    }
    catch(Exception ex) {
      AppDBLog.writeLog(ex);
    }
  }
  void bFinish_actionPerformed(ActionEvent e){
    try{
      // Finish validates only a page not yet marked validated, then marks it validated whatever
      // validatePage did, and always calls finish().
      if (!currentPage.isValidated()) {
        currentPage.validatePage();
        currentPage.setValidated(true);
      }
      finish();
    }
    catch(Exception ex) {
      AppDBLog.writeLog(ex);
    }
  }
  void bRestart_actionPerformed(ActionEvent e) {
    enableNext();
    setFirstPage();
  }
/**
 * Invoked when the user presses the <b>Cancel</b> button.
 * @param checkownpolicy If boolean is true, you will handle the cancel button.<br>
 * Otherwise it will close the window.<br>
 */
  protected void cancel(boolean checkownpolicy) {

  }
/** Invoked when the user presses the <b>Finish</b> button. <br>
 * <br>
 */
  protected void finish() {

  }
  /**
   * Fails.
   */
  public final void fail() {

  }
/**
 * Get a dictionary message from the current resources.
 * @param labelid The identification number.
 * @return The message.
 */
  public final String getWizardMessage(long labelid) {
    return AppDictionary.getInstance().getMessageText(labelid);
  }

/**
 * Get a dictionary label from the current resources.
 * @param labelid The identification number.
 * @return The label.
 */
  public final String getWizardText(long labelid) {
    return AppDictionary.getInstance().getLabelText(labelid);
  }
/**
 * Get a dictionary label from the current resources.
 * The method provies some standard insertions (%1).
 * @param labelid The identification number.
 * @param newtext The new text to be inserted.
 * @return The message.
 */
  public final String getWizardText(long labelid, String newtext) {
    return AppDictionary.getInstance().getLabelText(labelid, new String[]{newtext});
  }
/**
 * Get a dictionary label from the current resources.
 * The method provies some standard insertions (%1).
 * @param labelid The identification number.
 * @param newtext The new text to be inserted, %1,%2,&#0133; .
 * @return The message.
 */
  public final String getWizardText(long labelid, String[] newtext) {
    return AppDictionary.getInstance().getLabelText(labelid, newtext);
  }

  private void makeSameSize() {
    // The width is the widest button; the height is taken from the last button in the group, not
    // the largest.
    int w1,w = 0,h1,h = 0;

    Enumeration e2 = navbuttonGroup.getElements();
    while (e2.hasMoreElements()) {
      AppButton b = (AppButton)e2.nextElement();
      Dimension s = b.getSize();
      w1 = s.width;
      if (w1 > w) w = w1;
      h1 = s.height;
      h = h1;
    }
    //Use same size for all buttons !
    Dimension size = new Dimension(w,h);
    // Restart is not in navbuttonGroup, so it keeps its own size.
    for (Enumeration e = navbuttonGroup.getElements();e.hasMoreElements();) {
      AppButton button = (AppButton)e.nextElement();
      button.setSize(size);
      button.setPreferredSize(size);
      button.setMaximumSize(size);
      button.setMinimumSize(size);
    }
  }
  /**
* Center position on screen.
*/
  private void center() {
    Dimension dscreen = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dframe = this.getSize();

    // Clamping the frame to the screen keeps the computed location from going negative; for
    // example a 1024x768 screen and a 600x410 frame gives (212, 179).
    if (dframe.height > dscreen.height) dframe.height = dscreen.height;
    if (dframe.width > dscreen.width) dframe.width = dscreen.width;
    setLocation((dscreen.width - dframe.width) / 2,
                ( dscreen.height - dframe.height) / 2);
  }

/**
 * The types of the wizardpages.
 */
public class AppWizardPage extends AppPanel {

  private boolean validated = false;
  boolean pageInitialized = false;
  private AppTextArea welcomeText = new AppTextArea(2);
  private JLabel flowText = new JLabel();
  private AppPanel welcomeTextPanel = new AppPanel();
  private AppPanel wizardcontentPanel = new AppPanel();
  private AppPanel flowTextPanel = new AppPanel();
  private int thisinstance = 0;
/**
 * Constructor
 */
  public AppWizardPage() {
    // The counter is static and shared by all wizards, so page names stay unique across every
    // wizard in the program; it is not synchronized.
    thisinstance = wizardpageinstance++;
    setLayout(new BorderLayout());
    welcomeTextPanel.setLayout(new BorderLayout());
    flowTextPanel.setLayout(new BorderLayout());
    wizardcontentPanel.setLayout(new BorderLayout());
    // The welcome text is shown bold and 3 points larger than the area's default font.
    welcomeText.setFont(new Font(welcomeText.getFont().getName(), Font.BOLD,welcomeText.getFont().getSize()+3));
    flowText.setFont(new Font(flowText.getFont().getName(), Font.BOLD,flowText.getFont().getSize()));
    flowTextPanel.add(flowText,BorderLayout.CENTER);
    welcomeTextPanel.add(welcomeText,BorderLayout.CENTER);
    add(welcomeTextPanel,BorderLayout.NORTH);
    add(wizardcontentPanel,BorderLayout.CENTER);
    add(flowTextPanel,BorderLayout.SOUTH);
  }
/**
 * Add content to the main page panel.<br>
 * Objects will be added by using BorderLayout.CENTER.<br>
 * @param comp Component The object to be added.<br>
 */
  public void addToWizardPage(Component comp) {
    // With BorderLayout and no constraint the component goes to CENTER, replacing any component
    // added there before.
    wizardcontentPanel.add(comp);
  }
/**
 * Add content to the main page panel.<br>
 * Objects will be added by using the constraint given if needed.<br>
 * @param object The constraint for the added component/object.<br>
 * According to the description of the method add<br>
 * in the Container class.
 */
  public void addToWizardPage(Component comp, Object object) {
    wizardcontentPanel.add(comp, object);
  }

/**
 * Methods to be done during the construction of the page.<br>
 */
  public void initPage() {

  }
/**
 * Methods to be done during activation.<br>
 */
  public void activate() {

  }
/**
 * Invoked when the user presses the <b>Back</b> button.<br>
 */
  public void onBackClick() {

  }
/**
 * Invoked when the user presses the <b>Next</b> button.<br>
 */
  public void onNextClick() {

  }
/**
 * Invoked when the page should validate.<br>
 * You can use AppWizard.fail() if the validation fails.<br>
 * You can use AppWizard.finish() when the last page validates.<br>
 */
  public void validatePage() {

  }
/**
 * The first page.
 * @return boolean The result.
 */
  public boolean isFirstPage() {
    return false;
  }
/**
 * The last page.
 * @return boolean The result.
 */
  public boolean isLastPage() {
    return false;
  }

/**
 * Set the text which describes the current page and used for doing<br>
 * the page specific tasks.<br>
 * @param text based on dictionary messages.<br>
 */
  public final void setWelcomeText(String text) {
    welcomeText.setText(text);
  }

/**
 * Set the text (information text) which describes how to continue from the current page and<br>
 * which button to use to do the settings for the page.<br>
 * @param text based on dictionary messages.<br>
 */
  public final void setContinueText(String text) {
    flowText.setText(text);
  }
/**
 * Sets validation.<br>
 * @param v boolean if validated.
 */
  public final void setValidated(boolean v) {
    validated = v;
  }
/**
 * Validation.<br>
 * @return boolean if validated.
 */
  public final boolean isValidated() {
    return validated;
  }
/**
 * Myinstancenumber.
 * @return String
 */
  public String toString() {
    // This string is the page's card name in the wizard's CardLayout; changing it per call would
    // break showing the page.
    return "AppWizardPage Number:"+thisinstance;
   }
  }
}
