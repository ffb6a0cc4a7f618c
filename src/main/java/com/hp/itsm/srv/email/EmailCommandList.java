package com.hp.itsm.srv.email;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppCriterium;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.AppEntityHome;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.IAppEntitySet;

import java.io.IOException;
import java.util.Vector;

/**
 * Singleton to hold the command logic for listing open servicecalls.<br /> <br />
 * 
 * It extends AbstractEmailCommand, as a Command.<br /> <br />
 */
class EmailCommandList extends AbstractEmailCommand {
    /**
     * Created on first getSingleton call; reset sets it back to null so the next call builds a
     * fresh instance.
     */
    private static IEmailCommand self = null;
                          
    /**
     * Gets the singleton instance of the command.<br /> <br />
     * 
     * @return IEmailCommand
     */
    public static IEmailCommand getSingleton()  {
        if (self == null) {
            self = new EmailCommandList();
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
        return 281484302614533L;
    }

    /**
     * The class for this command looks for open Service Calls related to the caller, and sends a reply.<br /> <br />
     * 
     * @throws IOException
     *             when trying to send the mail.
     */
    @Override
    public void execute(AppSession session, AppOID caller, AppOID assignee, Vector attr, String subject, String body, Vector attachments, String replyTo, String senderEmail, String inboundEmailName) throws IOException {

      // report open servicecalls to user
      sendConfirmationMail(replyTo, null, getOpenServicecalls(session, caller), null);
    }
    
    
    /**
     * Get the open servicecalls of the caller, one "callid  shorttext" per line.
     */
    private static String getOpenServicecalls(AppSession mySession, AppOID caller) {
          AppEntityHome sch = mySession.getEntityHome(563019801L);
          
            AppAttributeSelection myAS = new AppAttributeSelection();
            myAS.putValue(749535233L);
            myAS.putValue(556335107L);
            
            AppWhere clauseSelection = new AppWhere();
            clauseSelection.putValue(1, new AppCriterium(556335112L, null));
            
            AppWhere clauseWFCStatus = new AppWhere();
            // The caller is checked against two criteria of a nested clause: the two-attribute
            // path at key 1 and 70376L directly at key 2.
            clauseWFCStatus.putValue(1, new AppCriterium(new long[] {665649208L, 665649185L }, caller));
            clauseWFCStatus.putValue(2, new AppCriterium(70376L, caller));
            
            clauseSelection.putValue(1, new AppCriterium(clauseWFCStatus));
            
            IAppEntitySet list = sch.find(myAS, clauseSelection);
                    
            list.setSort(0);
            StringBuffer out = new StringBuffer();
            
            if (null != list) {
                AppOID[] scIDs = list.getIdList();
                // Lines are joined with CRLF and have no trailing separator, so an empty set gives
                // "". Each line is callid, two spaces, then the short text, e.g. "SC42  Printer
                // down". A null short text leaves "SC42  ".
                for (int i = 0; i < scIDs.length; i++) 
                {
                  if ( i > 0 )
                      out.append("\r\n");
                    
                    Object callid = list.getAttributeValue(scIDs[i], 749535233L);
                    Object shorttext = list.getAttributeValue(scIDs[i], 556335107L);
                    out.append (callid.toString() + "  " + (shorttext == null ? "" : shorttext.toString()));
                }
                return out.toString();
            }
            else
            {
              return "";
            }
    }
}
