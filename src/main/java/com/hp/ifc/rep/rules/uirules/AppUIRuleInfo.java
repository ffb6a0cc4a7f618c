package com.hp.ifc.rep.rules.uirules;

import com.hp.ifc.rep.actions.IAppActionInfo;
import com.hp.ifc.rep.rules.AppAbstractRuleInfo;
import com.hp.ifc.rep.rules.AppRuleConditionCompound;
import com.hp.ifc.types.AppOID;

/**
 * A user interface rule (entity 281481206431748): its actions (notifications, limited ranges,
 * printing, ...) run in the user's forms when its condition holds.
 */
public class AppUIRuleInfo extends AppAbstractRuleInfo
{
	private static final long serialVersionUID = 1L;

	/**
	 * Only hands everything to AppAbstractRuleInfo. The class adds no state, so its type alone
	 * marks a rule as a user interface rule.
	 */
	public AppUIRuleInfo(AppOID id, String name, AppOID category, AppRuleConditionCompound expression,
		IAppActionInfo[] actions)
	{
		super(id, name, category, expression, actions);
	}
}
