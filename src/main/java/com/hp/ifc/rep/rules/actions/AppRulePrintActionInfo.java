package com.hp.ifc.rep.rules.actions;

import com.hp.ifc.rep.actions.AppActionTypeEnum;
import com.hp.ifc.types.AppOID;

/**
 * A rule action of a user interface rule that prints the item.
 */
public class AppRulePrintActionInfo extends AppAbstractRuleActionInfo
{
	private static final long serialVersionUID = 1L;

	/**
	 * No fields of its own; the print type returned by getType is all that sets it apart.
	 */
	public AppRulePrintActionInfo(AppOID id, AppOID entityID, boolean enabled)
	{
		super(id, entityID, enabled);
	}

	public int getType()
	{
		return AppActionTypeEnum.PRINT;
	}
}
