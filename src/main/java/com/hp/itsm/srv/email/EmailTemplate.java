/*
 * Holds one mail template's fixed subject and body and turns it into an outgoing mail. Each send
 * first resolves the template text through the platform's variable replacement, then replaces each
 * bracketed tag with a value read from the given entity or with the sender address. The result
 * goes out through the default mail account. The account is given the entity and source stored by
 * setContext; both stay null until setContext is called, so it must run before sendMail when a
 * context is wanted.
 */
package com.hp.itsm.srv.email;

import com.hp.idk.rep.AttachedItem;
import com.hp.ifc.rep.AppAbstractInfo;
import com.hp.ifc.rep.AppMailAccount;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.actions.AppSmartLinkActionInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppDebug;
import com.hp.ifc.util.AppUtilities;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.wf.IAppEntity;

class EmailTemplate extends AppAbstractInfo implements IEmailTemplate
{
    private final String   name;

    private final String   subject;

    private final String   body;

    /**
     * Context handed to the mail account on every send; written only by setContext.
     */
    private IAppEntity contextEntity;
    private AppOID     contextSource;

    /**
     * The ID is stored through the inherited setID, so the template is identified like other info
     * objects; name, subject and body are fixed after construction.
     */
    public EmailTemplate(AppOID id, String name, String subject, String body)
    {
        //
        //	Set ID attribute
        //
        setID(id);

        //
        //	Set name attribute
        //
        this.name = name;

        //
        //	Set subject attribute
        //
        this.subject = subject;

        //
        //	Set text attribute
        //
        this.body = body;
    }

    private String getName()
    {
        return name;
    }

    private String getSubject()
    {
        return subject;
    }

    private String getBody()
    {
        return body;
    }

    /**
     * A non-blank template subject replaces the caller's subject, and both subject and body go
     * through the same tag expansion with the same sender address.
     */
    public void sendMail(String receiver, String cc, IAppEntity servicecall, String senderEmail, String subject, AttachedItem[] attachments)
    {
        String body = parseParameters(servicecall, getBody(), senderEmail);

        //
        //	Use explicit subject if available
        //
        subject = getSubject() != null && getSubject().trim().length() != 0 ? getSubject() : subject;

        subject = parseParameters( servicecall, subject, senderEmail );

        //
        //	Only send e-mail if a subject and body exists!
        //
        if ( ( null != subject ) && ( null != body ) && ( 0 < body.trim().length() ) && ( 0 < subject.trim().length() ) )
        {
            //
            //	Send mail via account and tickets server object context
            //
            AppMailAccount.getDefaultMailAccount().setContext( contextEntity, contextSource ).sendMail(receiver, cc, subject, body, 0, attachments);
        }
    }

    /**
     * Unlike the other overload, this one has no empty-subject or empty-body check and appends
     * data unexpanded after the expanded body.
     */
    public void sendMail(String receiver, String cc, IAppEntity servicecall, String senderEmail, String subject, String data, AttachedItem[] attachments)
    {
        String body = parseParameters(servicecall, getBody(), senderEmail);

        //
        //	Use explicit subject if available
        //
        subject = getSubject() != null && getSubject().trim().length() != 0 ? getSubject() : subject;

        subject = parseParameters( servicecall, subject, senderEmail );

        //
        //	Send mail via account and tickets server object context
        //
        AppMailAccount.getDefaultMailAccount().setContext( contextEntity, contextSource ).sendMail(receiver, cc, subject, body + data, 0, attachments);
    }

    /**
     * Tags are found by scanning for each closing bracket and pairing it with the next opening
     * bracket after the end of the previous tag. For example, "Call [?] from x" with sender "a@b"
     * finds "]" at 7 and "[" at 5, looks up "?", and gives "Call a@b from x".
     */
    private static String parseParameters(IAppEntity wf, String template, String senderEmail)
    {
        //
        //	Replace special values
        //
        String ret = AppUtilities.replaceVariables(template, wf == null ? null : wf.getEntityInfo(), wf == null ? null : wf.getSession());

        //
        //	Look if Mailtemplate contains tags []
        //
        int idx      = 0;
        int nxt      = 0;
        int start    = 0;

        // Text without any closing bracket is returned as it came back from variable replacement,
        // without copying into a buffer.
        if ( ( idx = ret.indexOf("]", nxt) ) != -1 )
        {
            StringBuffer buf = new StringBuffer( ret.length() );

            while ( idx > -1 )
            {
                int attrStart = ret.indexOf("[", nxt);

                // A closing bracket with no opening bracket before it is kept as literal text, and
                // the search moves on to the next closing bracket.
                if ( attrStart == -1 || attrStart > idx )
                {
                    idx = ret.indexOf("]", idx + 1);
                    continue;
                }

                String attributeValue = ret.substring(attrStart + 1, idx);
                String attributeCode = getValue(wf, attributeValue, senderEmail );

                // Text between the previous tag and this one is copied unchanged before the
                // looked-up value.
                buf.append(ret.substring(start, attrStart) + attributeCode);

                start = idx + "]".length();
                nxt = start;
                idx = ret.indexOf("]", nxt + 1);
            }

            // Whatever follows the last expanded tag, including stray brackets, is appended as is.
            buf.append( ret.substring( start ) );
            ret = buf.toString();
        }

        return ret;
    }

    /**
     * Resolves one tag name. "?" yields the sender address even without an entity; otherwise the
     * name is resolved as an attribute path on the entity. An unknown name, a missing entity or a
     * failed reload gives an empty string, so the tag disappears from the text.
     */
    private static String getValue(IAppEntity servicecall, String id, String senderEmail)
    {
        if ( id != null )
        {
            //
            //	Check for desired pseudo attribute first
            //
            if ( id.equals( "?" ) )
            {
                return senderEmail;
            }

            if ( servicecall != null )
            {
                AppOID[] attrID = servicecall.getEntityInfo().getAttribute( id );

                if ( attrID != null )
                {
                    // The system type of the last attribute in the path decides whether the raw
                    // value object is read and converted with toString or whether the string
                    // accessor is used.
                    if ( ( AppObjectModel.getAttributeInfo( attrID[ attrID.length - 1 ] ).getSystemType() == 372965382L ) )
                    {
                        //
                        //	Use support for direct value access to also support
                        //  richtext attributes.
                        //
                        Object o = AppSmartLinkActionInfo.getValue( servicecall, attrID );

                        if ( null != o )
                        {
                            return o.toString();
                        }
                        else
                        {
                            try
                            {
                                if ( null != o )
                                {
                                    return "";
                                }

                                //
                                //	Enhance existing selection
                                //
                                AppAttributeSelection sel = servicecall.getSelection();

                                // When the loaded entity lacks the attribute, the path is added to
                                // its current selection and the entity is reopened so the value
                                // can be read.
                                sel.putValueIfNotExists( attrID );

                                //
                                //	Reload and return attribute value.
                                //
                                o = AppSmartLinkActionInfo.getValue( servicecall.getHome().open( servicecall.getID(), sel ), attrID );

                                if ( null == o )
                                {
                                    return "";
                                }

                                return o.toString();
                            }
                            catch ( Exception e )
                            {
                                AppDebug.printStackTrace( e );
                            }
                        }

                        return "";
                    }
                    else
                    {
                        // The string accessor is tried first on the already-loaded entity; a
                        // reload happens only when it returns null.
                        String ret = AppSmartLinkActionInfo.getValueAsString( servicecall, attrID );

                        if ( ret != null )
                        {
                            //
                            //	...return direct value access content or ...
                            //
                            return ret;
                        }
                        else
                        {
                            try
                            {
                                if( ret != null )
                                {
                                    return "";
                                }

                                //
                                //	Enhance existing selection
                                //
                                AppAttributeSelection sel = servicecall.getSelection();

                                sel.putValueIfNotExists( attrID );

                                //
                                //	Reload and return attribute value.
                                //
                                ret = AppSmartLinkActionInfo.getValueAsString( servicecall.getHome().open( servicecall.getID(), sel ), attrID );

                                //
                                //	...return the empty string if the value is still not available.
                                //
                                if ( null == ret )
                                {
                                    return "";
                                }

                                return ret;
                            }
                            catch( Exception e )
                            {
                                AppDebug.printStackTrace( e );
                            }
                        }
                    }
                }
            }
        }

        return "";
    }

    /**
     * Returns this so a template can be fetched, given its context and sent in one chained call.
     */
    public IEmailTemplate setContext( IAppEntity entity, AppOID source )
    {
        this.contextEntity = entity;
        this.contextSource = source;

        return this;
    }
}
