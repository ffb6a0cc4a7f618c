package com.hp.itsm.srv.email;

import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.rep.AppGeneralSettings;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppAttachment;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppUtilities;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;
import com.hp.itsm.servicedesk.cl.WFMailPriorityMapHome;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Singleton to hold the command logic for opening new cases.
 * 
 * Extends AbstractEmailCommand
 */
class EmailCommandNew extends AbstractEmailCommand {
    private static IEmailCommand self = null;
                            
    /**
     * Gets the singleton instance of the command.<br /> <br />
     * 
     * @return IEmailCommand
     */
    public static IEmailCommand getSingleton()  {
        if (self == null) {
            // Created lazily; reset clears it so the next call starts over.
            self = new EmailCommandNew();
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
        return 281484302614530L;
    }

    @Override
    public void execute(AppSession session, AppOID caller, AppOID assignee, Vector attr, String subject, String body, Vector attachments, String replyTo, String senderEmail, String inboundEmailName) throws IOException {
        AppOID servicecallTemplate = null;
        boolean termsConfirmed = false;
        int numAttrTemp = attr.size();
        // The first attribute string that maps to a template wins, and later ones are never
        // checked. An empty attr vector leaves termsConfirmed false.
        for (int fiX = 0; fiX < numAttrTemp; fiX++) {
            servicecallTemplate = EmailSettings.getSingleton().getServicecallTemplate(attr.elementAt(fiX).toString());
            if (servicecallTemplate != null) {
                termsConfirmed = true;
                break;
            }
        }

        // If servicecallTemplate is empty - disallow the insert and send a mail to user.
        if (!termsConfirmed) {
            // Lists every given attribute in Vector.toString form, e.g. "[foo, bar]", so the
            // sender sees what was not recognised.
            sendErrorMail(replyTo, AppDictionary.getInstance().getLabelText(281484330532884L) + " " + attr.toString(), subject);
            return;
        }
        
        // Opened from the template before any field is set, so the values set below override the
        // template's.
        IAppEntity sc = session.getEntityHome(new AppOID(563019801L)).openNew(servicecallTemplate,EmailParser.getAttributeSelection());
        
        if (subject != null) {
            // Trims the subject, then cuts it to MAXLENGTH-5 characters plus the five-character
            // "...->" marker, which gives exactly MAXLENGTH. For example, a maximum of 80 and a
            // 100-character subject keep 75 characters. A blank subject keeps the template's
            // value.
            int MAXLENGTH = AppObjectModel.getAttributeInfo(556335107L).getMaxLength();
            String subjectTruncated = subject.trim();
            if (subjectTruncated.length() > MAXLENGTH) {
                subjectTruncated = subjectTruncated.substring(0, MAXLENGTH - 5) + "...->";
            }
            if (subjectTruncated.length() > 0) {
                sc.setValue(556335107L, subjectTruncated);
            }
        }
        
        WFMailPriorityMapHome scMailPrioMap = (WFMailPriorityMapHome)session.getEntityHome(80123L);
        // Looked up by inbound mail name. With no row or no value, the template's impact stays.
        IAppEntity scMailPrio = scMailPrioMap.open(inboundEmailName, new AppAttributeSelection(80129L));
        if (scMailPrio != null) {
            if (scMailPrio.getValue(80129L)!= null)
                sc.setValue(281478616973395L, scMailPrio.getValue(80129L)); //Impact
        }
        // Order matters: 70378L is cleared whenever a caller is known, then set again only when an
        // assignee is given.
        if (caller != null) {
            sc.setValue(70378L, null);
            sc.setValue(70376L, caller);
        }
        if (assignee != null)
            sc.setValue(70378L, assignee);

        // parse within body for data
        if ( AppGeneralSettings.getValueAsBoolean(633318813204566L) ) {
            // Key/value lines in the body are applied to the new entity. Only when every pair
            // succeeds does the leftover text replace the body, and the per-pair result text is
            // discarded.
            String rest = ((EmailCommandUpdate)EmailCommandUpdate.getSingleton()).parseAndLeaveRest(sc, body, new StringBuffer());
            body = (null != rest) ? rest : body;
        }

        // if caller is not in database, don't accept any email text without indicating the from email
        if (caller == null) {
            // Unknown senders get their address prefixed, so the body is non-null from here on.
            body = "From: " + senderEmail + "\r\n\r\n" + (body != null ? body.trim() : "");
        }

        if (body != null) {
            // An over-long body goes whole into an attachment, then is cut so text + space + label
            // fills exactly MAXLENGTH. For example, a maximum of 4000 and a 15-character label
            // keep 3984 characters.
            int MAXLENGTH = AppObjectModel.getAttributeInfo(738983997L).getMaxLength();
            body = body.trim();
            if (body.length() > MAXLENGTH) {
                // add the text to the attachment so we don't miss any information.
                addAttachment(sc, "information.txt", body);

                // finish off by trimming enough so a 'see attachment'/'zie attachment' for that matter can be added.
                String callInfo = AppDictionary.getInstance().getLabelText(281484388073813L);
                body = body.substring(0, MAXLENGTH-callInfo.length()-1) + " " + callInfo;
            }
            if (body.length() > 0) {
                sc.setValue(738983997L, body);
            }
        }

        if (getInsertAttachmentsAllowed())
            parseAttachments(sc, attachments);
        
        // The history line gets the final, possibly truncated body.
        addHistoryline(sc, senderEmail, body);

        // Saved before setContext and the confirmation, so the mail can list the stored attachment
        // names.
        sc.saveEdit();

        setContext(sc);
        sendConfirmationMail(replyTo, sc, null, getAttachmentNames(sc));

    }

    /**
     * Adds the attachments of the list as references to the attachment link of the entity.
     * 
     * @param inc
     *            AppEntity object to add the attachments to.
     * @param attachments
     *            Vector containing all attachments as AppAttachment.
     * @return boolean True if attachments were added, false if there were none or no entity was given.
     */
    protected static boolean parseAttachments(IAppEntity inc, Vector attachments) {
        // Are there any attachments to process at all? And is there a reference object given?
        if (attachments.size() > 0 && inc != null) {
            // Requires a non-null attachments vector. Each path is turned into UNC form and added
            // as a new row under the link entity, then 899743748L is set true on the link. Changes
            // are only transferred; the caller still has to save.
            IAppEntity linkAttach = (IAppEntity) inc.getValue(68465L);
            IAppEntitySet ttSet = (IAppEntitySet) linkAttach.getValue(906297345L);

            Enumeration attachmentEnum = attachments.elements();
            while (attachmentEnum.hasMoreElements()) {
                String uncName = AppUtilities.pathToUNC(((AppAttachment) (attachmentEnum.nextElement())).getTruePath());
                IAppEntity tt = ttSet.addNew(new AppAttributeSelection(899743755L));

                tt.setValue(899743755L, uncName);
                tt.transferChanges();
            }
            linkAttach.beginEdit();
            linkAttach.setValue(899743748L, new Boolean(true));
            linkAttach.transferChanges();
            return true;
        } else {
            return false;
        }
    }
}
