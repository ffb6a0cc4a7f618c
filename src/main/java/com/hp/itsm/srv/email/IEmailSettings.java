package com.hp.itsm.srv.email;

import com.hp.ifc.types.AppOID;

/**
 * The settings of the inbound e-mail: the commands a mail may run, the templates of the mails the
 * server sends, the filters on the senders and the server's own mail addresses.
 */
public interface IEmailSettings
{
	/** The commands that are set up, in the order they are tried. */
	public IEmailCommand[] getCommands();

	/** The command with the identifier if it is set up, else null. */
	public IEmailCommand getCommand(long id);

	/** The template with the identifier, or null. */
	public IEmailTemplate getEmailTemplate(long id);

	/** The template with the identifier, or null. */
	public IEmailTemplate getEmailTemplate(AppOID id);

	/**
	 * The senders that may use the commands: an address, "*end" or "begin*", in lower case. When
	 * there are any, no other sender may.
	 */
	public String[] getFilterAccessAllowed();

	/** The senders that may not use the commands, in the form of getFilterAccessAllowed. */
	public String[] getFilterAccessDenied();

	/** The addresses at which the server receives mail. */
	public String[] getInboundEmailAddresses();

	/** The template of the service calls that mails to the address open, or null. */
	public AppOID getServicecallTemplate(String address);
}
