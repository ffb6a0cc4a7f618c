package com.hp.itsm.srv.email;

import com.hp.idk.rep.WFEmail;
import com.hp.ifc.io.AppFile;
import com.hp.ifc.net.smtp.AppMIMEInputStream;
import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppGeneralSettings;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.sys.AppTimeZone;
import com.hp.ifc.types.AppAttachment;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppCompilerDirectives;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.AppUtilities;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppCriterium;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.AppEntityHome;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppWorkflowManager;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;
import com.hp.itsm.servicedesk.cl.WFMailPriorityMapHome;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Vector;

public class EmailParser
{
    public static final String RE = "RE: ";

    private static EmailParser    self = null;
    private static AppAttributeSelection sel = null;

    /**
     * Every construction replaces the instance getSingleton returns.
     */
    public EmailParser()
    {
        self = this;
    }

    public static EmailParser getSingleton()
    {
        //
        //	Create singleton instance if necessary
        //
        if ( self == null )
        {
            self = new EmailParser();
        }

        //
        //	Return singleton instance
        //
        return self;
    }

    /**
     * Each header element is one "Name: value" line. Values are cut at name length plus one, which
     * equals the colon position because the name must match in full, so they keep any leading
     * space: "Subject: Hi" gives " Hi". to is the return path and is only the last fallback for
     * replies.
     */
    public void parse(String to, Vector header, String body, Vector attachments, Vector receiver)
        throws IOException
    {
        String from 	    	= null;	// sender (from)
        String replyTo 			= null;	// sender reply to

        String subject			= "";   // subject to mail
        String importanceStr	= null; // sender importance / priority

        Vector mailHeader = new Vector();

        // Default 3. The priority map lookup treats above 3 as low, exactly 3 as normal and below
        // 3 as high. It is used only when no Importance header came.
        int prio = 3; //Normal
        String cc = "";
        String toString = "";

        for ( Enumeration mi = header.elements(); mi.hasMoreElements(); )
        {
            String lineInfo = (String) mi.nextElement();

            //
            //	Split information into type and value
            //
            String type 	= "";
            String content 	= "";
            int idx 		= lineInfo.indexOf(":");

            if ( idx > -1 )
            {
                type 	= lineInfo.substring(0, idx);

                //
                //	Grab type information
                //
                if ( type.equalsIgnoreCase("cc") )
                {
                	cc = lineInfo.substring(3);
                }
                else if ( type.equalsIgnoreCase("from") )
                {
                    from = lineInfo.substring(5);
                }
                else if ( type.equalsIgnoreCase("reply-to") )
                {
                    replyTo = lineInfo.substring(9);
                }
                else if ( type.equalsIgnoreCase("to") )
                {
                    getLocalParts(lineInfo);
                    toString = lineInfo.substring(3);
                }
                else if ( type.equalsIgnoreCase("subject") )
                {
                    subject = lineInfo.substring(8);
                }
                else if ( type.equalsIgnoreCase("importance") )
                {
                    importanceStr = lineInfo.substring(11).trim();
                }
                else if ( type.equalsIgnoreCase("X-Priority") )
                {
                    try
                    {
                        content = lineInfo.substring(11).trim();
                        //
                        //	Use leading number only
                        //
                        int ep = content.indexOf(' ');
                        // Only the leading token counts, so "1 (Highest)" gives 1.
                        if ( ep > 0 )
                        {
                            content = content.substring( 0, ep ).trim();
                        }

                        // An unparsable value leaves prio unchanged. With several X-Priority
                        // lines, the last parseable one wins.
                        prio = new Integer(content).intValue();
                    }
                    catch (Throwable tex)
                    {
                    }
                }
            }
        }

        //
        //  evaluate high,normal,low Importance
        //
        if ( importanceStr == null )
        {
            WFMailPriorityMapHome prioHome = (WFMailPriorityMapHome)AppWorkflowManager.getSystemSession().getEntityHome( 80123L );
            // The mapped entry is turned into text here. When the email is saved, the same home is
            // opened again by this text to store the entry's ID, and a value from an Importance
            // header goes through that lookup too.
            importanceStr = "" + prioHome.open((prio > 3) ? WFMailPriorityMapHome.EmailImportanceEnum.emLow : (prio > 2) ? WFMailPriorityMapHome.EmailImportanceEnum.emNormal : WFMailPriorityMapHome.EmailImportanceEnum.emHigh, new AppAttributeSelection(80131L) );
        }

        //
        //	Set Plain Text Part to Instance
        //
        int start = -1;

        int stop = -1;

        if ( null != body )
        {
            start = body.indexOf("*BEGIN");
            stop =  body.indexOf("*END");
        }

        if ( ( start != -1 ) && ( stop != -1 ) )
        {
            // "*BEGIN" is six characters, so +8 also skips the two characters after it, and stop -
            // 2 drops the two before "*END", such as a CRLF pair. E.g. "xx*BEGIN\r\nHi\r\n*END"
            // gives "Hi". If nothing lies between the markers, or "*END" comes first, the body is
            // kept whole.
            if ( start + 8 < stop - 2 )
            {
                body = body.substring(start + 8, stop - 2);
            }
        }
        else if ( start != -1 )
        {
            if ( start + 8 < body.length() )
            {
                body = body.substring(start + 8, body.length());
            }
        }
        else if ( stop > 0 )
        {
            body = body.substring(0, stop - 2);
        }

        // CRLF is collapsed to LF first so the second pass cannot turn an existing CRLF into CR CR
        // LF. Afterwards every LF line break is CRLF.
        body = AppUtilities.replace(body, "\r\n", "\n", false);
        body = AppUtilities.replace(body, "\n", "\r\n", false);

        //
        //	Output in debug mode
        //
        if ( AppGeneralSettings.getValueAsBoolean( 281484364677123L ) || AppCompilerDirectives.MAILDEBUG )
        {
            //
            //	Output header, PlainText, attachments and server object
            //
            AppLog.log("SMTP", "Header     : " + header.toString());
            AppLog.log("SMTP", "Subject    : " + subject);
            AppLog.log("SMTP", "Receivers: " + receiver.toString());
            AppLog.log("SMTP", "Plaintext  : " + body);
            AppLog.log("SMTP", "Attachments: " + attachments.toString());
            AppLog.log("SMTP", "Reply-To   : " + replyTo);
            AppLog.log("SMTP", "Reply-To   : " + AppMIMEInputStream.toCanonical( replyTo ));
            AppLog.log("SMTP", "Mail from  : " + from);
            AppLog.log("SMTP", "ReturnPath : " + to);
            AppLog.log("SMTP", "Importance : " + importanceStr);
        }

        //
        //	If reply to has not been set ...
        //
        if ( null == replyTo )
        {
            //
            //	...use the from field instead...
            //

            replyTo = from;

            // Replies go to Reply-To, else From, else the return path.
            if ( null == replyTo )
            {
                //
                //	...or use the return path as a last resort
                //
                replyTo = to;
            }
        }

        //
        //	Check if user is allowed to use incoming mail
        //
        if ( !checkFromAddress(((null != from) ? from : replyTo).toLowerCase()) )
        {
            // The address tested is From when present, otherwise the reply address. A rejected
            // sender gets the refusal at the reply address, and nothing is executed or recorded.
            IEmailTemplate tpl = getEmailSettings().getEmailTemplate( 281484266110981L );
            tpl.sendMail(replyTo, null, null, "You are not allowed to use the Service Desk E-mail commands", RE + subject, null);
            return;
        }

        //
        //	Look for known command in subject
        //

        boolean isValid = false;
        IAppEntity wf   = null;

        IEmailCommand[] commands = getEmailSettings().getCommands();

        if ( ( null != commands ) && ( null != subject ) )
        {
            int subend = -1;

            //
            //	Keep track of first command in subject
            //
            int fp = subject.length();
            int sp = -1;

            for ( int i = 0 ; i < commands.length ; i++ )
            {
                //
                //	Split command into pieces to find command on a per word bases,
                //	instead of always looking for the full command string which may
                //	be followed by some other string too or may even have some other
                //	word(s) in between the pieces.
                //
                //	e.g. command is <#Create#>
                //	command: <#Create Told By#>
                //	user sends text: <#I want to Create a ticket Told By me#>
                //
                String[] pieces = AppUtilities.tokenize(commands[i].getCommand().toLowerCase(), " ");

                if ( ( null != pieces ) && ( 1 < pieces.length ) )
                {
                    int p = subject.toLowerCase().indexOf(pieces[0].toLowerCase());

                    // A first piece is considered only if it starts strictly before the best match
                    // so far. So the command whose first word appears earliest wins, and on an
                    // equal position the one listed first keeps it.
                    if ( ( -1 != p ) && ( fp > p ) )
                    {
                        //
                        //	Loop through pieces and find them in the desired order in the subject
                        //
                        for ( int j = 1 ; ( j < pieces.length ) && ( -1 != p ); j++ )
                        {
                            //
                            //	Pieces must be found in order of their occurrence in the command
                            //	string of the email command
                            //
                            //	e.g. i want to "Create" a "ticket" told by "me"
                            //
                            p = ( subject.toLowerCase().substring( p + pieces[ j - 1 ].length() ).trim().startsWith( pieces[ j ].toLowerCase() ) ? subject.toLowerCase().indexOf( pieces[ j ].toLowerCase(), p + pieces[ j - 1 ].length() ) : -1 );
                        }

                        // p stays -1 unless every piece was found. Each later piece must follow
                        // the previous one with only whitespace between, so "create told by"
                        // matches "Create  Told By 7" but not "Create ticket told by 7". The
                        // subject is searched in lowercase throughout.
                        if ( -1 != p )
                        {
                            fp = subject.toLowerCase().indexOf(pieces[0].toLowerCase());

                            sp = i;

                            subend = p + pieces[pieces.length - 1].length();
                        }
                    }
                }
                else
                {
                    int p = subject.toLowerCase().indexOf(commands[i].getCommand().toLowerCase());

                    if ( ( -1 != p ) && ( p < fp ) )
                    {
                        fp = p;

                        sp = i;

                        subend = p + commands[i].getCommand().length();
                    }
                }
            }

            //
            //	Command found?
            //
            isValid = ( -1 != sp );

            //
            //	Command found and case sensitive?
            //
            if ( isValid && !AppGeneralSettings.getValueAsBoolean( 633318813204562L ) )
            {
                //
                //	...does the subject really match that command?
                //
                isValid = commands[ sp ].isThisCommand( subject );
            }

            // The argument starts one character past the end of the match, skipping the separator,
            // and is trimmed. E.g. subject "update 123 done" with command "update" gives subend 6
            // and argument "123 done". Math.min keeps the start in range when the command ends the
            // subject.
            if ( isValid )
            {
                //
                //	...yes, get text following the command
                //
                String r = subject.substring( Math.min( subend + 1, subject.length() ) ).trim();

                //
                //	Find and execute command
                //
                wf = commands[sp].execute(receiver, r, body, attachments, replyTo, from, importanceStr);
            }
        }

        //
        //	If no command found and a default command is configured and enabled...
        //
        if ( !isValid )
        {
            // The default command runs only when it is configured and its setting is on, and it
            // receives the whole subject as its argument.
            IEmailCommand dCom = getEmailSettings().getCommand( 281484302614530L );

            if( dCom != null )
            {
                if ( AppGeneralSettings.getValueAsBoolean( 281484378636290L ) )
                {
                    wf = dCom.execute(receiver, subject, body, attachments, replyTo, from, importanceStr);
                    isValid = true;
                }
            }
        }

        if ( null != wf )
        {
            // The entity the command returned is reopened by its IDs through the system session,
            // and the email set is taken from that instance.
            wf = AppWorkflowManager.getSystemSession().getEntityHome(wf.getEntityInfo().getID()).open( wf.getID(), new AppAttributeSelection());
        }

        // wf may be null here, when no command ran or the command returned none. No email is
        // recorded when no set comes back.
        IAppEntitySet emailSet = WFEmail.getEmailSet( wf );

        if ( null != emailSet )
        {
            //
            //	Create a corresponding email
            //
            IAppEntity email = emailSet.addNew( null, null, new AppAttributeSelection(), false );

            //
            //	Remove leading <cr><lf> if necessary
            //
            if ( ( null != body ) && ( body.startsWith( "\r\n" ) ) )
            {
                // Only a single leading CRLF is removed.
                body = body.substring( 2 );
            }

            //
            //	Save required information
            //
            email.beginEdit();
            email.setValue( 633318790267019L, trim( from ), false );
            email.setValue( 633318790267015L, trim( toString ), false );
            email.setValue( 633318790267002L, WFEmail.EmailSourceEnum.emEmailFromOutside, false );
            email.setValue( 633318790267011L, trim( cc ), false );

            if ( ( null != subject ) && ( subject.startsWith( " " ) ) )
            {
                // Only one leading space is removed, the one the fixed-offset header split leaves
                // after "Subject:".
                subject = subject.substring( 1 );
            }

            email.setValue( 633318790267007L, subject, false );
            email.setValue( 633318790267027L, body, false );
            email.setValue( 633318790267036L, (( WFMailPriorityMapHome ) AppWorkflowManager.getSystemSession().getEntityHome( 80123L )).open( importanceStr, new AppAttributeSelection() ).getID(), false );
            email.setValue( 633318790266993L, new Double( AppTimeZone.getCurrentUTC().toDouble() ), false );
            email.setValue( 633318790266985L, new Boolean( true ), false );

            //
            //  Explicitly append attachments to the email sub table.
            //
            String[] fullPathAttachments = new String[ attachments.size() ];

            // Files are registered in the unsaved email's attachment set and saved together with
            // it. With no attachments, the path array is empty and the cleanup loop does nothing.
            if ( 0 < attachments.size() )
            {
                //
                //  Get the attachment entity of the email being created and its file name set.
                //  The email hasn't been saved yet; the attachments are saved together with it.
                //
                IAppEntity     attachment  = ( IAppEntity ) email.getValue( 633318790267004L );
                IAppEntitySet  fName       = ( IAppEntitySet ) attachment.getValue( 906297345L );

                //
                //  Compose attribute selection used for insertion of the email attachment files.
                //
                AppAttributeSelection sel   = new AppAttributeSelection( 899743755L );

                sel.putValue( 281479567769727L );

                int k = 0;

                // k indexes fullPathAttachments in step with the enumeration. The UNC path stored
                // there is also the path deleted after saving.
                for ( Enumeration mi = attachments.elements(); mi.hasMoreElements(); )
                {
                    //
                    //  Transform the true path of the attachment into UNC format.
                    //
                    fullPathAttachments[ k ] = AppUtilities.pathToUNC( ( (AppAttachment) mi.nextElement() ).getTruePath() );

                    //
                    //	Add a new file name entry
                    //
                    IAppEntity newVal = fName.addNew( sel );

                    //
                    //	Set file name
                    //
                    newVal.setValue( 899743755L, fullPathAttachments[ k ] );

                    //
                    //	Insert without validation
                    //
                    newVal.transferWithoutValidation();

                    //
                    //  Increment attachment counter
                    //
                    k++;
                }

                //
                //  Set upload trigger
                //
                attachment.setValue( 899743748L, new Boolean( true ) );
            }

            //
            //  Save with all attachments appended to the entity set!
            //
            email.transferChanges();

            //
            //  Remove upload files
            //
            for ( int k = 0 ; k < fullPathAttachments.length ; k++ )
            {
                // Deletion comes after the save that includes the uploads. If saving throws, this
                // loop is not reached and the files remain.
                AppFile.delete( fullPathAttachments[ k ] );
            }
        }

        // Also reached when a command matched but isThisCommand rejected it and no default ran.
        // The email may still have been recorded above.
        if ( !isValid )
        {
            //
            //	Send reply to sender
            //
            IEmailTemplate tpl = getEmailSettings().getEmailTemplate( 281484266110990L );
            tpl.sendMail(replyTo, null, null, null, RE + subject, null);
        }
    }

    /**
     * Built once and kept in the static field; callers get a clone of it. One system type gets a
     * nested selection, another the default show and functional ID attributes, all others are
     * added plain.
     */
    protected static AppAttributeSelection getAttributeSelection()
    {
        if ( sel == null )
        {
            sel = new AppAttributeSelection();

            //
            //    Create a new attribute selection for all required servicecall attributes
            //
            AppEntityInfo ei = AppObjectModel.getEntityInfo( new AppOID( 563019801L ) );

            AppAttributeInfo[] attributes = ei.getAttributes();

            for ( int i = 0; i < attributes.length; i++ )
            {
                if ( ( attributes[i].getSystemType() == 372965377L ) )
                {
                    // Dependent targets load all their attributes; others only the default show
                    // attribute.
                    if ( attributes[i].isDependent() )
                    {
                        AppAttributeSelection ss = new AppAttributeSelection();

                        AppAttributeInfo[] attributes2 = attributes[i].getEntityToInfo().getAttributes();

                        for ( int j = 0; j < attributes2.length; j++ )
                        {
                            ss.putValueIfNotExists( attributes2[j].getID() );
                        }

                        sel.putValueIfNotExists ( attributes[i].getID(), ss );
                    }
                    else
                    {
                        sel.putValueIfNotExists ( attributes[i].getID(), new AppAttributeSelection( attributes[i].getEntityToInfo().getDefaultShowAttributeID() ) );
                    }
                }
                else if ( ( attributes[i].getSystemType() == 372965378L ) )
                {
                    //
                    //  Load default show and functional id attributes
                    //
                    AppAttributeSelection ss = new AppAttributeSelection();

                    if ( null != attributes[ i ].getEntityToInfo().getDefaultShowAttributeID()  )
                    {
                        ss.putValue( attributes[ i ].getEntityToInfo().getDefaultShowAttributeID());
                    }

                    if ( null != attributes[ i ].getEntityToInfo().getFunctionalIDAttributeID()  )
                    {
                        ss.putValue( attributes[ i ].getEntityToInfo().getFunctionalIDAttributeID());
                    }

                    sel.putValueIfNotExists( attributes[i].getID(), ss );
                }
                else
                {
                    sel.putValueIfNotExists( attributes[i].getID() );
                }
            }

            //
            //	Unload unused attributes
            //
           long[] unused   = {    281479485195645L
                                , 281479206601179L
                         };

    	   for ( int i = 0 ; i < unused.length ; i++ )
           {
        	   // Listed IDs are removed only if present.
        	   int idx = sel.indexOf( new AppOID( unused[ i ] ) );

        	   if ( -1 != idx )
               {
        		   sel.delete( idx );
               }
           }

    	   //
           //	Move history line attribute to first position
           //
           Object o = sel.getValue( 0 );
           // Swaps the history line attribute with the former first entry so it ends at index 0.
           // Index 0 is read before the swap, so the selection must not be empty.
           int idx  = sel.indexOf( ei.getHistoryLineAttributeID() );

           if ( -1 != idx )
           {
        	   sel.setValueAt( sel.getValue( idx ), 0 );
        	   sel.setValueAt( o, idx );
           }
        }

        //
    	//	Clone so we keep a non-referenced instance
        //
        return ( AppAttributeSelection )( sel.clone() );
    }

    /**
     * Derives an ID from the subject by the type of the attribute a setting names, then returns
     * the service call only if exactly one matches. Returns null for an empty subject, an unknown
     * attribute, no or several matches, or any error, which is printed.
     */
    public static IAppEntity getServicecall(AppSession session, String subject)
    {
        String subj = subject;
        String sc   = subj;

        try
        {
            AppAttributeInfo ai = AppObjectModel.getAttributeInfo( new AppOID( AppGeneralSettings.getValueAsString( 633318789546088L ) ));

            if ( ( null == subj ) || ( 0 >= subj.length() ) || ( null == ai ) )
            {
                return null;
            }

            sc = "";

            // Leading-digit case: " 1234 close it" gives "1234". A subject not starting with a
            // digit gives "", and the query then runs with an empty value.
            if ( ( 0 == ai.getPrimitiveType() ) || ( 372965382L == ai.getSystemType() ) )
            {
                subj = subj.trim();

                // With this setting on, every non-ASCII character becomes '?' under the US-ASCII
                // encoder. So non-ASCII digits, which Integer.parseInt would accept, end the digit
                // scan.
                if ( ( 372965382L == ai.getSystemType() ) && ( AppGeneralSettings.getValueAsBoolean( 281485927842131L ) ) )
                {
                    try
                    {
                        //
                        //  Encode subject string into US-ASCII character set to avoid any problems with
                        //  non-ASCII characters.
                        //
                        subj = new String( subj.getBytes( "US-ASCII" ) );
                    }
                    catch ( UnsupportedEncodingException uex )
                    {
                        AppLog.log( "UnsupportedEncodingException", "Unable to encode with charset US-ASCII" );
                    }
                }

                int i = 0;
                for ( ; i < subj.length(); i++ )
                {
                    try
                    {
                        Integer.parseInt( subj.substring( i, i + 1 ) );
                    }
                    catch ( NumberFormatException nfe )
                    {
                        break;
                    }
                }

                sc = subj.substring( 0, i );
            }
            else if ( 372965383L == ai.getSystemType() )
            {
                subj = subj.trim();

                if ( -1 == subj.indexOf( ' ' ) )
                {
                    sc = subj;
                }
                else
                {
                    // First word only: "SD42 please close" gives "SD42".
                    sc = subj.substring( 0, subj.indexOf( ' ' ) );
                }
            }
            else
            {
                //
                //	...use quoted text as functional id if present
                //
                if ( ( 0 != subject.trim().indexOf( '"' ) ) || ( 0 == subject.trim().lastIndexOf( '"' ) ) )
                {
                    // Quoted text is used only when the trimmed subject starts with a quote and
                    // has another one later. Otherwise the whole trimmed subject is the value.
                    sc = subject.trim();
                }
                else
                {
                    // Takes everything between the first and the last quote, so "\"a\" or \"b\""
                    // gives a" or "b.
                    sc = subject.substring( subject.indexOf( '"' ) + 1, subject.lastIndexOf( '"' ) );
                }
            }

            //
            //	Get appropriate entityhome and perform required query
            //
            AppEntityHome      servicecallHome   = session.getEntityHome( new AppOID( 563019801L ) );
            AppWhere           where             = new AppWhere();

            //
            //	Set criteria
            //
            where.putValue(1, new AppCriterium( ai.getID().longValue(), sc.trim() ) );

            //
            //  Load history line attribute only.
            //
            AppAttributeSelection sel = new AppAttributeSelection();

            // Only the history line attribute is loaded for the search; the single match is opened
            // again afterwards.
            sel.putValue( servicecallHome.getEntityInfo().getHistoryLineAttributeID(), new AppAttributeSelection() );

            //
            //	Find servicecall with the given functional ID.
            //
            IAppEntitySet theSet = servicecallHome.find( sel, where );

            //
            //	Check if exactly one servicecall was found
            //
            if ( ( null != theSet ) && ( null != theSet.getIdList() ) && ( 1 == theSet.getIdList().length ) )
            {
                //
                //	...get servicecall with all detailed informations
                //
                return theSet.open( theSet.getIdList()[ 0 ] );
            }
        }
        catch ( Throwable t)
        {
            t.printStackTrace();
        }

        //
        //	Return null if no unique servicecall was found,
        //	if the subject ID is not defined or if an error occured.
        //
        return null;
    }

    /**
     * Opens with a fresh clone of the cached selection.
     */
    public static IAppEntity getServicecall( AppSession session, AppOID oid )
    {
        return session.getEntityHome( new AppOID( 563019801L ) ).open( oid, getAttributeSelection() );
    }

    public static IEmailSettings getEmailSettings()
    {
        return EmailSettings.getSingleton();
    }


    /**
     * A non-empty allow list decides alone: the address must match one of its entries. Otherwise
     * any deny list match rejects, and with both lists empty or null every sender passes.
     */
    private static boolean checkFromAddress( String from )
    {
        //
        //  Get canonical mail address notation
        //
        from = AppMIMEInputStream.toCanonical( from );

        //
        //  Strip any free text descriptions from from field
        //  to extract the real mail address of any kind
        //
        int p = from.lastIndexOf( '>' );
        int q = from.lastIndexOf( '<' );

        //
        //  Check if both braces are in front of each other
        //
        if ( ( -1 != q ) && ( q < p ) )
        {
            //
            //  ...yes, extract required information
            //
            from = from.substring( q + 1, p );
        }

        //
        //  Lowercase for comparison...
        //
        from = from.toLowerCase();

        //
        //  Get filter access allowed and access denied attributes
        //
        String[] ffa  = getEmailSettings().getFilterAccessAllowed();
        String[] ffd  = getEmailSettings().getFilterAccessDenied();

        //
        // allowed list overrides deny list, so if its used, it must match
        //
        if( ( ffa != null ) && ( ffa.length > 0 ) )
        {
            for ( int i = 0 ; i < ffa.length ; i++)
            {
                if ( testFilter( from, ffa[ i ] ) )
                {
                    return true;
                }
            }

            //
            // no match - deny it
            //
            return false;
        }

        //
        //  Test if email is denied
        //
        if ( ( null != ffd ) && ( 0 < ffd.length ) )
        {
            //
            //  ...loop through list entries and check according
            //  from address matches an entry of the list.
            //
            for ( int i = 0 ; i < ffd.length ; i++ )
            {
                //
                //  Test current filter entry for deny list
                //
                if ( testFilter( from, ffd[ i ] ) )
                {
                    //
                    //  ...email is member of deny list, return false.
                    //
                    return false;
                }
            }
        }

        //
        //  ...email address is not denied, return true.
        //
        return true;
    }

    private static boolean testFilter( String from, String ff )
    {
        //
        //  Handle entry only if available
        //
        if ( ( null != ff ) && ( 0 < ff.length() ) && ( null != from ) )
        {
            if ( ff.charAt( 0 ) == '*' )
            {
                //
                //  Current filter entry indicates an ending ...
                //
                return ( from.endsWith( ff.substring( 1 ) ) );
            }
            else if ( ff.charAt( ff.length() - 1 ) == '*' )
            {
                //
                //  Current filter entry indicates a beginning ...
                //
                return ( from.startsWith( ff.substring( 0, ff.length() - 1 ) ) );
            }

            //
            //  Perform a usual string comparison
            //
            return ( from.equals( ff ) );
        }

        //
        //  Return false if either entry fails
        //
        return false;
    }

    public static String[] getInboundEmailAddresses()
    {
        return getEmailSettings().getInboundEmailAddresses();
    }

    private Vector getLocalParts(String address)
    {
        //
        //	Container for local parts
        //
        Vector parts = new Vector();

        //
        //	Extract values after the field separator and trim result
        //	Note : Trimming is required to ignore any leading spaces
        //	which may exists after the separating colon.
        //
        String   addr = address.substring( 3 ).trim();
        int     end  = addr.length();
        String   part = "";

        for ( int i = 0 ; i < end ; i++ )
        {
            //
            //	Find local part i.e. address string before at-sign
            //
            if ( addr.charAt( i ) == '@' )
            {
                //
                //	Extract local part
                //
                int q = i;

                while ( ( q >= 0 ) && ( addr.charAt( q ) != '<' ) && ( addr.charAt( q ) != ',' ) && ( addr.charAt( q ) != ' ' ) && ( addr.charAt( q ) != '\'' ) && ( addr.charAt( q ) != ':' ) && ( addr.charAt( q ) != '"' ) && ( addr.charAt( q ) != ';' ) )
                {
                    // Reaching index 0 without a delimiter takes the part from the start of the
                    // string. q then drops to -1, so the check after the loop does not add it a
                    // second time.
                    if ( q == 0 )
                    {
                        //
                        //	Found start of string without marker
                        //
                        part = addr.substring( q, i );

                        if ( part.length() > 0 )
                        {
                            //
                            //	Register local part (...if it isn't empty)
                            //
                            parts.add( part );
                        }
                    }

                    q--;
                }

                if ( q >= 0 )
                {
                    part = addr.substring( q + 1, i );

                    if ( part.length() > 0 )
                    {
                        //
                        //	Register local part (...if it isn't empty)
                        //
                        parts.add( part );
                    }
                }
            }
        }

        return ( parts );
    }

    /**
     * Null stays null.
     */
    private String trim( String arg )
    {
        return ( ( null == arg ) ? null : arg.trim() );
    }
}
