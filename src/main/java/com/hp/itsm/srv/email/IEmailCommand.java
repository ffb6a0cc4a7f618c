/*
 * Contract for one command received by email. A dispatcher can pick the command by its first word,
 * then call execute with the remaining parameters and the message headers and attachments to get
 * the affected entity. The getters expose the rules the command carries: who may send it, whether
 * the sender must be caller or assignee, the status to set, whether a history line is added and
 * whether attachments may be inserted.
 */
package com.hp.itsm.srv.email;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.IAppEntity;

import java.util.Vector;

public interface IEmailCommand
{
	/**
	 * Lets a caller test each implementation against the first word of the message until one
	 * matches.
	 */
	public boolean isThisCommand(String firstWord);
	public String getCommand();
	public IEmailTemplate getEmailTemplate();	
	/**
	 * Receives the parsed parameters plus the sender, recipient, subject and return path, and
	 * returns the entity the command acted on.
	 */
	public IAppEntity execute(	Vector params,
	                            String from,
	                            String to,
	                            Vector attachments,
	                            String subject,
	                            String context,
	                            String returnPath	);
    
    public long getID();
	public boolean getAuthorizationUnrestricted();
	public boolean getAuthorizationExistingPerson();
	public boolean getAuthorizationExistingAccount();
	public boolean getAuthorizationUnavailable();      
		
	public boolean getMustBeCaller();	
	public boolean getMustBeAssignee();		
    
	/**
	 * Status the command moves the entity to; the AppOID type allows a null value.
	 */
	public AppOID getNewStatus();
	public boolean getAddHistoryline();	
	
    /**
     * Insert Attachments only allowed for certain commands.
     * @return boolean
     */
    public boolean getInsertAttachmentsAllowed();
 }
