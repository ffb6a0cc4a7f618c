/*
 * Sends a reply email built from a template for the entity a command acted on. setContext returns
 * an IEmailTemplate, so the context can be set and sendMail called in one chained expression. The
 * two sendMail overloads take the same arguments, except that the second also takes a return path.
 */
package com.hp.itsm.srv.email;

import com.hp.idk.rep.AttachedItem;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.IAppEntity;

public interface IEmailTemplate
{
	/**
	 * Binds the command entity and a context object to the template before sending.
	 */
	public IEmailTemplate setContext(IAppEntity commandEntity, AppOID contextOID);
    
	public void sendMail(	String          emailFrom, 
                            String          emailTo, 
                            IAppEntity      commandEntity,
                            String          contentText,
                            String          contentHtml,
                            AttachedItem[]  attachedItems);

    /**
     * Same as the overload above, with an added return path for the outgoing message.
     */
    public void sendMail(	String          emailFrom, 
                            String          emailTo, 
                            IAppEntity      commandEntity,
                            String          contentText,
                            String          contentHtml,
                            String          returnPath,
                            AttachedItem[]  attachedItems);
}
