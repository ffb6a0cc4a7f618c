package com.hp.ifc.rep.rules.actions;

import com.hp.ifc.rep.actions.AppActionTypeEnum;
import com.hp.ifc.types.AppOID;

/**
 * A rule action that updates an external system with the item.
 */
public class AppRuleExternalUpdateInfo extends AppAbstractRuleActionInfo
{
	private static final long serialVersionUID = 1L;

	/**
	 * No fields beyond the base class; getType alone marks what the action does.
	 */
	public AppRuleExternalUpdateInfo(AppOID id, AppOID entityID, boolean enabled)
	{
		super(id, entityID, enabled);
	}

	public int getType()
	{
		return AppActionTypeEnum.EXTERNAL_UPDATE;
	}
}
