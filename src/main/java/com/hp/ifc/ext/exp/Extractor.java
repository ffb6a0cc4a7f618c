/*
 * Runs a configured extraction from the command line: the constructor loads the configuration
 * named after -f and applies option overrides, init opens the log, the output and the first data
 * connection, parentChildRelationCheck stops the run when a class names a parent that is not
 * configured, and extractChildsOf walks the class hierarchy depth first, starting from the
 * top-level classes. main calls these in that order and then end, which closes the output and the
 * log. Data connections per recursion level, a cache of reusable child tables and the current
 * recursion depth are shared across the nested extractChildsOf calls.
 */
package com.hp.ifc.ext.exp;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Extractor implements IChildListener{

    private ConfigFileReader            oConfiguration        = null;
    private ProgressIndicator           oProgressor           = null;
    /** Set when the progress window is closed; the main thread ends the run at its next record. */
    static volatile boolean             bCancelled            = false;
    /**
     * Data connections by recursion level; index 0 is created in init for the top level and stays
     * open for the whole run, while higher indexes are appended on demand and closed when a
     * top-level class finishes.
     */
    private Vector                      vDataConnections      = new Vector();
    /**
     * Reusable child tables keyed by class name, so later parent rows reuse one Table instead of
     * building a new one; emptied after each top-level class.
     */
    private Hashtable                   mTables               = new Hashtable();
    private Hashtable                   mFilteredRecords      = new Hashtable();

    private LogWriter                   oLog;
    private XmlWriter                   oXml;

    private int                         iChildNr              = 1;
    private int                         iUniqueId             = 1;

    //recursion level
    private int                         iLevel                = 0;


    public static final String REVISION="$Revision: 19 $";

    public Extractor(String args[]){

        displayLogo();

        // The configuration file must come first as "-f path"; anything else prints usage to
        // standard error and exits with status 1, and options are parsed only from index 2 onward.
        if ((args.length < 2) || (!(args[0].equals("-f"))))
        {
            System.err.println("A configuration file is mandatory");
            displayUsage(System.err);
            System.exit(1);
        }

        String configFile = args[1];

        try {
            oConfiguration = new ConfigFileReader(configFile);

        } catch (IOException e) {

            // A configuration that cannot be read ends the run with code 1000 and the reader's
            // message.
            OnException.exit(e,
                             1000, 
                             e.getMessage());
        }

        // The configuration, and once built the log writer, are registered with OnException before
        // any option is parsed.
        OnException.setConfiguration(oConfiguration);

        oLog = new LogWriter(oConfiguration);
        oXml  = XmlWriterFactory.createWriter(oConfiguration);
        
        OnException.setLogWriter(oLog);

        //process any other arguments
        char cParm;
        for (int iPos = 2; iPos < args.length; iPos++){

           // Reset for each argument, so an argument not starting with "-" stays 0 and falls to
           // the default branch, which prints usage and exits with status 1.
           cParm = 0x0;
           String sArg = args[iPos];

            if (sArg.startsWith("-")){
               cParm = sArg.charAt(1);
            }

            switch (cParm){

                case 'o':
                    // Options that take a value step past it, so the value is not read as the next
                    // option; a missing value prints usage and exits with status 1.
                    iPos++;
                    if (iPos >= args.length) {
                        displayUsage(System.err);
                        System.exit(1);
                    }
                    break;

                case 'x':
                    iPos++;
                    if (iPos >= args.length) {
                        displayUsage(System.err);
                        System.exit(1);
                    }
                    oConfiguration.setXmlFileName(args[iPos]);
                    break;

                case 'l':
                    iPos++;
                    if (iPos >= args.length) {
                        displayUsage(System.err);
                        System.exit(1);
                    }
                    oConfiguration.setLogFileName(args[iPos]);
                    break;

                case 's':
                    if (iPos >= args.length) {
                        displayUsage(System.err);
                        System.exit(1);
                    }
                    oConfiguration.setSilent(true);
                    break;

                case 'h':
                    // -h prints usage to standard output and exits with status 0 without running
                    // the extraction.
                    displayUsage(System.out);
                    System.exit(0);
                    break;
                default:
                {
                    displayUsage(System.err);
                    System.exit(1);
                    break;
                }
            }
        }
    }

    private void displayLogo(){
        System.out.println("");
        System.out.println("");
        System.out.println("");
        System.out.println("\t\t*************************************************");
        System.out.println("\t\t*              EC E X T R A C T O R             *");
        System.out.println("\t\t*                                               *");
        System.out.println("\t\t*            Example Corp Service Mgr           *");
        System.out.println("\t\t*                                               *");
        System.out.println("\t\t*                                               *");
        System.out.println("\t\t*              Pure Java Version 1.5            *");
        System.out.println("\t\t*                    4 april 2002               *");
        System.out.println("\t\t*                                               *");
        System.out.println("\t\t*************************************************");
    }

    private void displayUsage(PrintStream out){

        out.println("sd_export -f ConfigFile [options]");
        out.println("");
        out.println("Options:");
        out.println("-o OutputTxtFile");
        out.println("-x OutputXmlFile");
        out.println("-l OutputLogFile");
        out.println("-s Silent (disables progress bar and popup messages)");
        out.println("");


    }

    public void init(){

        // In silent mode no progress window is created and oProgressor stays null, which
        // extractChildsOf checks before reporting progress.
        if (!oConfiguration.getSilent()){
            oProgressor = new ProgressIndicator("sd_extractor");
        }

        if (!oConfiguration.getSilent()){
            ((Window)oProgressor).addWindowListener(
            new WindowAdapter(){
                public void windowClosing(WindowEvent event){

                    // Cancelling from the progress window runs on the event thread, while the main
                    // thread may hold the log or the output. The main thread sees the flag at its
                    // next record and ends the run itself, so no output follows the cancel.
                    bCancelled = true;
                }
            });
        }

        System.out.println("Classes to proces:");

        for (Enumeration e = oConfiguration.getClasses().elements() ; e.hasMoreElements(); ) {
            System.out.println(e.nextElement());
        }

        oLog.open();

        // With one output for the whole run it is opened here; when each top-level class gets its
        // own output, extractChildsOf opens and closes it per class instead.
        if (!oConfiguration.getClassToXml()){
            oXml.open();
        }

       //create DataConnection for topLevel
       IDataConnection topLevelDataConnection =
                        DataConnectionFactory.Get(oConfiguration);

       // This first connection lands at index 0, the slot extractChildsOf uses for the top level
       // and for every level when multiple connections are off.
       vDataConnections.addElement(topLevelDataConnection);
    }

    public void end(){

        oXml.close();
        oLog.close();

        if (!oConfiguration.getSilent()){
            ((Window)oProgressor).dispose();
        }
    }

    public void parentChildRelationCheck(){

        Vector vClasses = oConfiguration.getClasses();

        for (Enumeration e = vClasses.elements() ; e.hasMoreElements(); ) {

            String sSectionName = (String) e.nextElement();
            String sParent = oConfiguration.getParentClass(sSectionName);

            // An empty parent means a top-level class; any other parent must itself be in the
            // class list, otherwise the run exits with code 2005 naming both sections.
            if (!(sParent.equals(""))){

               if (!vClasses.contains(sParent)){

                   OnException.exit(
                       new Exception("Parent \"" +
                                  sParent +
                                  "\" of Section \"" +
                                  sSectionName +
                                  "\" not found"),
                       2005,
                       sSectionName,
                       sParent);

               }
            }
        }
    }

    /**
     *
     * Fill one or more Xml Classes
     *
     */
    public void extractChildsOf(Table oParent){

        String sSectionName;

        // A null parent means the top level, whose children are looked up under the empty section
        // name.
        if (oParent == null){
            sSectionName = "";
        }
        else {
            sSectionName = oParent.getName();
        }

        IDataConnection oDataConnection = null;

        int connectionPos = 0;
        // With multiple connections each recursion depth gets its own slot, e.g. the top call uses
        // index 0, a child call index 1 and a grandchild call index 2; otherwise every depth
        // shares index 0.
        if (oConfiguration.getUseMutltipleConnections()){
           connectionPos = iLevel;
        }

        // A missing slot is filled by appending; because depth grows by one per nested call and
        // lower slots already exist, the append lands at connectionPos.
        if (vDataConnections.size() < (connectionPos + 1)){

            oDataConnection =
                    DataConnectionFactory.Get(oConfiguration);

            vDataConnections.addElement(oDataConnection);
        }
        else{
           oDataConnection = (IDataConnection) vDataConnections.elementAt(connectionPos);
        }

        // Depth counts active calls: the top call runs at 1, so with a maximum of 3 a fourth
        // nested call exits with code 2001.
        iLevel++;
        int maxRecursion = oConfiguration.getMaxRecursionDepth();

        if (iLevel > maxRecursion){
            OnException.exit(new Exception("Maximum recusion depth reached"),
                             2001,
                             String.valueOf(maxRecursion));
        }

        //get childs
        String sChild = oConfiguration.getChild(sSectionName);

        // Children are walked in configuration order: getChild gives the first, getNextChild the
        // following one, and an empty name ends the loop.
        while (sChild.equals("") == false){

            ProgressIndicator oTmpProgressor = null;

            if ((oParent == null) && (oConfiguration.getClassToXml())){
               oXml.open(sChild);
            }

            // Only top-level classes report to the progress window; nested tables get a null
            // progressor.
            if ((oParent == null) && (oProgressor != null)){
                oProgressor.setQueryState(sChild);
                oTmpProgressor = oProgressor;
            }
            
            Table oChild = null;
            TableLogSummary oChildLogSummary = null;

            // A parent already holding a summary for this child keeps using it, so rows of the
            // same child class under several parent rows add up in one summary, which is then
            // registered on the parent.
            if ((oParent  != null) && (oParent.getLogSummary().getChild(sChild) != null)){
                oChildLogSummary = oParent.getLogSummary().getChild(sChild);
            }
            else{

                oChildLogSummary = new TableLogSummary(sChild, oLog);
            }

            if (oParent  != null){
                oParent.getLogSummary().setChild(oChildLogSummary);
            }

            // A cached reusable table for this class is used if present; otherwise a new one is
            // built on this level's connection.
            oChild = (Table) mTables.get(sChild);

            if (oChild == null){

                oChild = new Table(sChild, oConfiguration, oChildLogSummary, oDataConnection);
            }

            IChildListener childListener = null;
            // Only a table with child classes gets this extractor as its listener; all others get
            // null.
            if (oChild.hasChilds()){
                childListener = this;
            }

            oChild.toXml(childListener, oParent,
                         oTmpProgressor, oLog, oXml);

            if (oParent == null){

               //close table summary
               oChildLogSummary.flush();

               // When a top-level class is done, every cached table is closed and the cache
               // cleared; while doing so, connections above index 0 are closed and removed from
               // the highest index down, so each removal shifts no slot still to visit.
               Enumeration tabList = mTables.elements();

               while (tabList.hasMoreElements()){

                   Table tmpTabEl = (Table)tabList.nextElement();
                   tmpTabEl.close();

                   if (vDataConnections.size() > 1){

                       for (int x = (vDataConnections.size() - 1);  x > 0; x--){

                           IDataConnection tmpDataConnection = (IDataConnection)
                                                               vDataConnections.elementAt(x) ;

                           tmpDataConnection.close();
                           vDataConnections.removeElementAt(x);
                       }
                   }
               }

               mTables.clear();
               // The top-level table is never put in the cache, so it is closed on its own.
               oChild.close();

               //do not close oDataConnection

            }
            else{

               // Below the top level, reusable tables are kept for the next parent row and the
               // rest are closed right away.
               if (oChild.isReUseable()){
                   mTables.put(sChild, oChild);
               }
               else{
                   oChild.close();
               }
            }

            // Per-class output is closed after each top-level class, matching the open before its
            // extraction.
            if ((oParent == null) && (oConfiguration.getClassToXml())){
               oXml.close();
            }

            sChild = oConfiguration.getNextChild(sChild);

        } //while

        // Undone on return so the caller's depth, and with it the connection index for its next
        // child, stays correct.
        iLevel --;
    }

    public static void main(String args[]) {

        Extractor oGlobal = new Extractor(args);
        oGlobal.init();
        oGlobal.parentChildRelationCheck();
        oGlobal.extractChildsOf(null);
        oGlobal.end();
        // Exits explicitly with status 0, which also ends the AWT event thread if a progress
        // window was created.
        System.exit(0);
    }

}
