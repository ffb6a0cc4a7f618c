package com.hp.ifc.ext.exp;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OnException
 * <br><br><b>Description:</b> <br>
 * This class utilizes the error number and the arguments passed to it 
 * to form a detailed error message. All error numbers used throughout the application are 
 * extracted from the Configuration file.
 */
public class OnException extends Dialog implements ActionListener {

    private static ConfigFileReader oConfigReader;
    private static LogWriter oLogWriter;

    public static final String REVISION = "$Revision: 13 $";

    static {
        oConfigReader = null;
        oLogWriter = null;
    }

    /**
     * Sets the Data Export Configuration file
     * @param cf ConfigFileReader
     */
    public static void setConfiguration(ConfigFileReader cf) {
        oConfigReader = cf;
    }

    /**
     * Sets the application logwriter
     * @param lw LogWriter
     */
    public static void setLogWriter(LogWriter lw) {
        oLogWriter = lw;
    }

    public static void exit(Exception e, int iErrorNumber) {
        exit(e, iErrorNumber, ((String[]) (null)));
    }

    public static void exit(Exception e, int iErrorNumber, String sArg0) {
        String args[] = new String[1];
        args[0] = sArg0;
        exit(e, iErrorNumber, args);
    }

    public static void exit(Exception e, int iErrorNumber, String sArg0, String sArg1) {
        String args[] = new String[2];
        args[0] = sArg0;
        args[1] = sArg1;
        exit(e, iErrorNumber, args);
    }

    /**
     * Builds a detailed error message and writes it to the application 
     * Error log file and the standard error stream and terminates the application.
     * @param e Exception: The exception thrown
     * @param iErrorNumber int: The error number specified in the configuration file 
     * @param sArg0 String: First argument 
     * @param sArg1 String: Second argument 
     * @param sArg2 String: Third argument 
     */
    public static void exit(Exception e, int iErrorNumber, String sArg0, String sArg1, String sArg2) {
        String args[] = new String[3];
        args[0] = sArg0;
        args[1] = sArg1;
        args[2] = sArg2;
        exit(e, iErrorNumber, args);
    }

    public static void exit(Exception e, int iErrorNumber, String args[]) {
        Object objAddInfo = null;
        String sMsg;
        if (oConfigReader == null) {
            sMsg = (new StringBuffer()).append("No valid configuration file available: ").append(e.getMessage()).toString();
        } else {
            String sLanguage = oConfigReader.getLanguage("SYSTEM");
            sMsg = oConfigReader.getErrorMessage(iErrorNumber, sLanguage);
            if (sMsg.equals("")) {
                sMsg = "No message text available for ErrorNumber";
            } else {
                sMsg = evaluate(sMsg, args);
            }
        }
        if (oLogWriter != null) {
            oLogWriter.write((new StringBuffer()).append(sMsg).append(LogWriter.lineSep).toString());
            oLogWriter.write((new StringBuffer()).append("ErrorNumber: ").append(iErrorNumber).append(LogWriter.lineSep).toString());
        }
        System.err.println(sMsg);
        System.err.println((new StringBuffer()).append("ErrorNumber: ").append(iErrorNumber).toString());
        e.printStackTrace(System.err);
        if (oConfigReader != null) {
            if (!oConfigReader.getSilent()) {
                new OnException(new Frame(), sMsg, iErrorNumber);
            }
        } else {
            new OnException(new Frame(), sMsg, iErrorNumber);
            System.err.println(e.getMessage());
        }
        System.exit(iErrorNumber);
    }

    private static String evaluate(String sMsg, String args[]) {
        String sNewMsg = sMsg;
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                sNewMsg = evaluateArg(sNewMsg, i + 1, args[i]);
            }

        }
        sNewMsg = StringEx.replace(sNewMsg, "%%", "%");
        return sNewMsg;
    }

    private static String evaluateArg(String sMsg, int iArgIndex, String sArg) {
        String sNewMsg = sMsg;
        int iPos = sNewMsg.indexOf("%");
        do {
            if (iPos == -1) {
                break;
            }
            String sIndex = String.valueOf(iArgIndex);
            int iDigits = sIndex.length();
            iPos++;
            if (iPos < sNewMsg.length() && sNewMsg.charAt(iPos) == '%') {
                iPos = sNewMsg.indexOf("%", iPos);
            } else if (iPos + iDigits <= sNewMsg.length() && sNewMsg.substring(iPos, iPos + iDigits).equals(sIndex) && (iPos + iDigits == sNewMsg.length() || !Character.isDigit(sNewMsg.charAt(iPos + iDigits)))) {
                sNewMsg = (new StringBuffer()).append(sNewMsg.substring(0, iPos - 1)).append(sArg).append(sNewMsg.substring(iPos + iDigits)).toString();
                iPos = -1;
            } else {
                iPos = sNewMsg.indexOf("%", iPos);
            }
        } while (true);
        return sNewMsg;
    }

    OnException(Frame owner, String sMsg, int iErrorNumber) {
        super(owner, true);
        setTitle("Fatal Error");
        Label lblmessage = new Label(sMsg);
        add(lblmessage, "North");
        Label lblErrorNumber = new Label((new StringBuffer()).append("ErrorNumber: ").append(iErrorNumber).toString());
        add(lblErrorNumber, "Center");
        Button btnquit = new Button("Quit");
        add(btnquit, "South");
        btnquit.addActionListener(this);
        setLocation(50, 50);
        pack();
        show();
    }

    public void actionPerformed(ActionEvent event) {
        dispose();
    }
}
