package com.hp.ifc.rep.rules.actions;

import com.hp.ifc.rep.actions.AppActionTypeEnum;
import com.hp.ifc.types.AppOID;

/**
 * A rule action of a user interface rule that shows the user a message. The text is not stored
 * with the rule but given after loading, in the user's language (entity 281478317736013).
 */
public class AppRuleNotificationActionInfo extends AppAbstractRuleActionInfo
{
	private static final long serialVersionUID = 1L;

	/**
	 * Not set by the constructor: null until setMessageText is called after loading. It is not
	 * transient, so it is serialized if set.
	 */
	private String messageText;

	public AppRuleNotificationActionInfo(AppOID id, AppOID entityID, boolean enabled)
	{
		super(id, entityID, enabled);
	}

	public void setMessageText(String messageText)
	{
		this.messageText = messageText;
	}

	public int getType()
	{
		return AppActionTypeEnum.NOTIFICATION;
	}
}
