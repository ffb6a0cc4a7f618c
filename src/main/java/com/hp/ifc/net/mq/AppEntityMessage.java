package com.hp.ifc.net.mq;

import com.hp.ifc.types.AppOID;

/**
 * A message about an item, such as the notice to an in-tray that an item was assigned.
 */
public class AppEntityMessage implements IAppMessage
{
	/**
	 * The message travels serialized over ITP, so sender and receiver must agree on this class.
	 */
	private static final long serialVersionUID = 1L;

	private final long labelID;
	private final String subject;
	private final String recipient;
	private final int type;
	private final AppOID entityID;
	private final AppOID instanceID;

	/**
	 * A message with the label of its text, its subject, the kind of recipient ("p" a person,
	 * "w" a workgroup, or null), its kind, and the entity and id of the item.
	 */
	public AppEntityMessage(long labelID, String subject, String recipient, int type, AppOID entityID, AppOID instanceID)
	{
		this.labelID = labelID;
		this.subject = subject;
		this.recipient = recipient;
		this.type = type;
		this.entityID = entityID;
		this.instanceID = instanceID;
	}

	public String toString()
	{
		// AppMessageQueue.receive logs the message through this text.
		return "AppEntityMessage[" + subject + ", label " + labelID + ", recipient " + recipient + ", type " + type
			+ ", entity " + entityID + ", item " + instanceID + "]";
	}
}
