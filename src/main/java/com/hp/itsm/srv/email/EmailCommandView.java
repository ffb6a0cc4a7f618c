package com.hp.itsm.srv.email;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.IAppEntity;

import java.io.IOException;
import java.util.Vector;

/**
 * Singleton to hold the command logic for viewing an open ServiceCall.<br /> <br />
 * 
 * It extends AbstractEmailCommand, as a Command.<br /> <br />
 */
class EmailCommandView extends AbstractEmailCommand {     
    private static IEmailCommand self = null;
                         
    /**
     * Gets the singleton instance of the command.<br /> <br />
     * 
     * @return IEmailCommand
     */
    public static IEmailCommand getSingleton() {
        if (self == null) {
            // Created lazily; reset clears it so the next call starts over.
            self = new EmailCommandView();
        }
        return self;
    }
    
    /**
     * Reset singleton state, to refresh for example Inbound emailsettings, and start new.<br /> <br />
     */
    public static void reset() 
    {
      self = null;
    }
    
    public long getID() {
        return 281484302614532L;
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
                // The edit exists only for the history line. It is saved only if the entity
                // changed, and the confirmation is sent once the caller check passes either way.
                sc.beginEdit(false);
                addHistoryline(sc, senderEmail, body);
                if (sc.isChanged()) {
                    sc.saveEdit();
                }
                setContext(sc);
                sendConfirmationMail(replyTo, sc, null, getAttachmentNames(sc));
            }
        }
    }
}
