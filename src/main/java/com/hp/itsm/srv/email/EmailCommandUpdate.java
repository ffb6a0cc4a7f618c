package com.hp.itsm.srv.email;

import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.AppSettings;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.types.AppSearchcode;
import com.hp.ifc.util.AppUtilities;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.IAppEntity;

import java.io.IOException;
import java.util.Vector;

/**
 * Singleton to hold the command logic for updating an open ServiceCall.<br /> <br />
 * 
 * It extends AbstractEmailCommand, as a Command.<br /> <br />
 */

class EmailCommandUpdate extends AbstractEmailCommand {
    private static IEmailCommand self = null;
                          
    /**
     * Gets the singleton instance of the command.<br /> <br />
     * 
     * @return IEmailCommand
     */
    public static IEmailCommand getSingleton() {
        if (self == null) {
            // Created lazily; reset clears it so the next call starts over.
            self = new EmailCommandUpdate();
        }
        return self;
    }
    
    /**
     * Reset singleton state, to refresh for example Inbound emailsettings, and start new.<br /> <br />
     */
    public static void reset()  {
      self = null;
    }
    
    public long getID() {
        return 281484302614539L;
    }
 
    @Override
    public void execute(AppSession session, AppOID caller, AppOID assignee, Vector attr, String subject, String body, Vector attachments, String replyTo, String senderEmail, String inboundEmailName) throws IOException {
        // find incident based on subject
        IAppEntity sc = EmailParser.getServicecall(session, subject);
        if (sc == null) {
            sendNotFoundMail(replyTo, subject);
        } else {
            // check if caller and assignee are allowed to do this
            if (checkCallerAndAssignee(sc, session, caller, senderEmail, replyTo, subject)) {
                // The edit is opened before parsing so the parsed values land in it.
                sc.beginEdit();

                // parse within body for data.
                StringBuffer txt = new StringBuffer();
                // txt collects one result line per key/value pair for the reply mail.
                String rest = parseAndLeaveRest(sc, body, txt);
                
                boolean enteredAttachments = false;

                if (getInsertAttachmentsAllowed()) {
                    if (EmailCommandNew.parseAttachments(sc, attachments)) {
                        enteredAttachments = true;
                        if (txt.length() > 0)
                          txt.append("\r\n");
                        // Uses the plural label for more than one attachment and the singular
                        // label otherwise.
                        if (attachments.size() > 1)
                          txt.append(attachments.size() + " " + AppDictionary.getInstance().getLabelText(281484627870431L) + " : " + AppDictionary.getInstance().getLabelText(281484627870429L));
                        else
                          txt.append(attachments.size() + " " + AppDictionary.getInstance().getLabelText(555155519L) + " : " + AppDictionary.getInstance().getLabelText(281484627870429L));
                    }
                }
                
                setContext(sc);
                // Saves and confirms only when no pair failed and either the leftover text differs
                // from the body or attachments were added. Otherwise the per-pair results go back
                // in an error mail.
                if (null != rest && (rest.equals(body) == false || enteredAttachments)) { // rest is not null when command has executed successfully
                    setNewStatus(sc);
                    addHistoryline(sc, senderEmail, body);

                    if (sc.isChanged())
                        sc.saveEdit();
                    
                    sendConfirmationMail(replyTo, sc, txt.toString(), getAttachmentNames(sc));

                } else {
                    sendErrorMail(replyTo, txt.toString(), subject);
                }
            }
        }
    }

    /*
     * Given a text the incident is parsed for key/value pairs and the parts which are not assigned are returned
     * 
     * @param inc the incident @param text the body from which to parse the data items @param processResultTxt
     * receives the result of each processed key/value pair
     * 
     * @return The lines of the body which were not key/value pairs, or null if any key/value pair could not be
     * processed.
     */
    String parseAndLeaveRest(IAppEntity inc, String text, StringBuffer processResultTxt) {
        String rest = "";
        // Splits on "\n" only; names and values are trimmed later.
        String[] splitLines = AppUtilities.tokenize(text, "\n", false);
        int cntCorrect = 0;
        int cntIncorrect = 0;

        for (int i = 0; i < splitLines.length; i++) {
            String strLine = splitLines[i]; // chars before ":" or "=" are treated as attribute
            // Read for every line. When set and not "default", the first five lowercase characters
            // of the setting act as the key separator instead of ':' or '='. For example,
            // "Mailbox" gives "mailb", and "prio mailb high" sets prio to "high".
            String strInboundEmailName = AppSettings.getServerSettings().getSubGroup("smtp").getProperty("IDENTIFIER");
            if (strInboundEmailName != null && !strInboundEmailName.equalsIgnoreCase("default")) {
                int iInboundEmailNameLength = 5;
                String strInboundEmailNameCleaned = strInboundEmailName.toLowerCase().trim();
                if (strInboundEmailNameCleaned.length() > iInboundEmailNameLength) {
                    strInboundEmailNameCleaned = strInboundEmailNameCleaned.substring(0, iInboundEmailNameLength);
                }
                // The separator must come after position 0, so a line with an empty name goes to
                // rest.
                if (strLine != null && (strLine.toLowerCase().indexOf(strInboundEmailNameCleaned)) > 0) {
                    // this code is a modification of the ='s sign read code below. It is advised doing a 
                    // common seperation code between them.
                    if (i > 0) {
                        processResultTxt.append("\r\n");
                    }
                    char[] tokens = strLine.toCharArray();
                    int tmpCurrentPos = 0;
                    int maxSize = tmpCurrentPos = tokens.length; // tokens.length = latest position in token array.
                    int leftBound = 0; // start index of String
                    int rightBound = maxSize; // end index of String
                    int middleBound = maxSize; // start index of the value, after the identifier
                    String name = "";
                    String txval = "";
                    String tmpname = "";
                    
                    int eqPos = strLine.toLowerCase().indexOf(strInboundEmailNameCleaned);
                    
                    // A separator at the very end of the line leaves middleBound at the line
                    // length, so the value is empty.
                    if(eqPos < tmpCurrentPos-1) {
                      middleBound = eqPos + strInboundEmailNameCleaned.length();
                    }
                    
                    name = ((leftBound < rightBound) && (leftBound < middleBound) ? strLine.substring(leftBound, eqPos) : "").trim();
                    txval = ((middleBound < rightBound) && (middleBound < maxSize) ? strLine.substring(middleBound, rightBound) : "").trim();
                    tmpname = name; //choose first
                    // For text fields, the following lines without the separator are appended to
                    // the value with CRLF. Collecting ends at a line whose name before the
                    // separator differs. A separator at position 0 neither ends collecting nor is
                    // appended.
                    if (isTextField(name) && (i + 1) < splitLines.length) { // or when only textfields are keys
                        if (splitLines[i + 1].toLowerCase().indexOf(strInboundEmailNameCleaned) == -1) {
                            // collect the following lines as value until the next key appears
                            int x = 1;
                            while (i + x < splitLines.length && tmpname.equals(name)) {
                                if(splitLines[i + x].toLowerCase().indexOf(strInboundEmailNameCleaned) == -1) {
                                    txval += "\r\n" + splitLines[i + x].trim();
                                } else {
                                    int keylocation = splitLines[i + x].toLowerCase().indexOf(strInboundEmailNameCleaned);
                                    if(0 < keylocation) {
                                        tmpname = splitLines[i + x].substring(0,keylocation).trim();
                                    }
                                }
                                x++;
                            }
                            // Skips the consumed lines. If collecting stopped at a new key, this
                            // steps back one more so the loop's i++ lands on that key line.
                            i = i + x - (tmpname.equals(name)?1:2);
                        }
                    }
                    
                    if (processArgument(inc, name, txval, processResultTxt)) {
                        cntCorrect++;
                    } else {
                        cntIncorrect++;
                    }
                } else {
                    rest += strLine + "\n";
                }
            } else {
                // Default mode: a ':' or '=' after position 0 marks a key/value line.
                if (strLine != null && ((strLine.indexOf(":") > 0) || (strLine.indexOf("=") > 0))) {
                    if (i > 0) {
                        processResultTxt.append("\r\n");
                    }
                    char[] tokens = strLine.toCharArray();
                    int tmpCurrentPos = 0;
                    int maxSize = tmpCurrentPos = tokens.length; // tokens.length = latest position in token array.
                    int leftBound = 0; // start index of String
                    int rightBound = maxSize; // end index of String
                    int middleBound = maxSize; // position of the first ':' or '='
                    int valueStart = maxSize; // start index of the value
                    String name = "";
                    String txval = "";
                    String tmpname = "";
                    // Finds the first ':' or '=' only, so later ones stay in the value.
                    for (int x = 0; (middleBound == maxSize) && (x < maxSize); x++) {
                        switch (tokens[x]) {
                        case ':':
                        case '=':
                            middleBound = x;
                        }
                    }
                    // The value starts after the separator, and one following '=' is skipped, so
                    // "prio:=2" and "prio==2" give value "2". A separator as the last character
                    // gives an empty value.
                    if (middleBound < (maxSize - 1)) {
                        valueStart = middleBound + 1;
                        if (tokens[valueStart] == '=') {
                            if (valueStart < (maxSize - 1)) {
                                valueStart++;
                            }

                        }
                    }
                    name = strLine.substring(leftBound, middleBound).trim();
                    txval = strLine.substring(valueStart, rightBound).trim();
                    tmpname = name;
                    if (isTextField(name) && (i + 1) < splitLines.length) { // or when only textfields are keys
                        // Continuation lines are those with neither ':' nor '='. A line with
                        // either ends collecting, and ':' takes precedence in naming the next key.
                        if (splitLines[i + 1].indexOf(':') == -1 && splitLines[i + 1].indexOf('=') == -1) {
                            // catch all next lines until ':' or '=' appears in a line with another key,
                            // then set the line counter past all these lines
                            int x = 1;
                            while ((i + x < splitLines.length) && tmpname.equals(name)) {
                                int mark = splitLines[i + x].indexOf('=');
                                int mark2 = splitLines[i + x].indexOf(':');
                                if (mark2 != -1) {
                                    tmpname = splitLines[i + x].substring(0, mark2).trim();
                                } else if (mark != -1) {
                                    tmpname = splitLines[i + x].substring(0, mark).trim();
                                } else {
                                    txval += "\r\n" + splitLines[i + x].trim();
                                }
                                x++;
                            }
                            // Same skip as in the separator mode: the loop's i++ then lands on the
                            // next key line.
                            i = i + x - (tmpname.equals(name)?1:2);
                        }
                    }
                    if (processArgument(inc, name, txval, processResultTxt)) {
                        cntCorrect++;
                    } else {
                        cntIncorrect++;
                    }
                } else {
                    rest += strLine + "\n";
                }
            }
        }
        // Any failed pair makes the whole parse return null. Otherwise rest holds only the
        // non-pair lines, each ending in "\n".
        return ((0 < cntIncorrect) ? null : rest);
    }

    /**
     * Returns which fields must have their text interprated as one.
     * 
     * @param attrName
     *            String containing the attribute name to be tested.
     * @return boolean true if a text field has been found.
     */
    private boolean isTextField(String attrName) {
        boolean isTextField = false;
        // Names are resolved only on entity 563019801L. An unknown name gives false.
        AppOID[] refChain = AppObjectModel.getEntityInfo(new AppOID(563019801L)).getAttribute(attrName);
        if (refChain != null) {
            // The last element of a reference chain decides the type.
            AppAttributeInfo inf = AppObjectModel.getAttributeInfo(refChain[refChain.length - 1]);
            if (inf.getTypeClassName().equals("com.hp.ifc.types.AppLongText") || inf.getTypeClassName().equals("com.hp.ifc.types.AppText") || inf.getTypeClassName().equals("com.hp.ifc.types.AppMemoText") || inf.getTypeClassName().equals("com.hp.ifc.types.AppDescription")) {
                isTextField = true;
            }
        }
        return isTextField;
    }

    /**
     * Sets the value of the named attribute on the AppEntity object.
     * 
     * @param inc
     *            AppEntity object necessary to set the attribute values.
     * @param name
     *            Name of the attribute.
     * @param txval
     *            Value of the attribute as text.
     * @param processResultTxt
     *            String buffer that is used to store the results of the command in.
     * @return boolean True if the value was set, false otherwise.
     */
    private boolean processArgument(IAppEntity inc, String name, String txval, StringBuffer processResultTxt) {
        // get the attribute array for the given name
        AppOID[] refChain = AppObjectModel.getEntityInfo(new AppOID(563019801L)).getAttribute(name);
        // get the attribute information of the last attribute in the chain
        // process value
        if (refChain != null) {
            AppAttributeInfo inf = AppObjectModel.getAttributeInfo(refChain[refChain.length - 1]);
            try {
                // Uppercasing also changes the value shown in the result text.
                if (inf.getSystemType() == 372965377L && inf.getEntityToInfo() != null && inf.getEntityToInfo().getSearchAttributeID() != null && txval != null) {
                  // Check if the given Reference is searched on a Searchcode and if so change
                  // the input to Uppercase in order to succeed finding it.
                  AppAttributeInfo searchInfo = AppObjectModel.getAttributeInfo(inf.getEntityToInfo().getSearchAttributeID());
                  if (searchInfo != null && searchInfo.getTypeClass() == AppSearchcode.class)
                      txval = txval.toUpperCase();
                }
                // Conversion errors throw and end up in the catch below as a failed pair.
                Object attValue = inf.toObject(inc.getSession(), txval);
                // set the attribute - differentiate between 1st and 2nd level attributes
                if (refChain.length == 1) {
                    inc.setValue(refChain[0], attValue);
                } else if (refChain.length == 2) {
                    IAppEntity refObj = (IAppEntity) (inc.getValue(refChain[0]));
                    if (refObj != null) {
                        refObj.setValue(refChain[1], attValue);
                    }
                }
                processResultTxt.append(name);
                processResultTxt.append(" = ");
                processResultTxt.append(txval);
                processResultTxt.append(" : ");
                processResultTxt.append(AppDictionary.getInstance().getLabelText(281484627870429L));
                return true;
            } catch (Throwable t) {
                // Any Throwable becomes a failed pair. Only AppException supplies a localized
                // message; other errors leave the text after " : " empty.
                String errorText = "";
                if (t instanceof AppException)
                    errorText = ((AppException) t).getMessage(inc.getSession().getDictionary());
                processResultTxt.append(name);
                processResultTxt.append(" = ");
                processResultTxt.append(txval);
                processResultTxt.append(" : ");
                processResultTxt.append(errorText);
                return false;
            }
        } else {
            // an attribute name is not retrievable so we provide a better textmessage indicating that
            String strNotFound = AppDictionary.getInstance().getLabelText(281481078964227L);
            // Same "name = value : text" format as the other result lines.
            processResultTxt.append(name + " = " + txval + " : " + strNotFound);
            return false;
        }
    }
}
