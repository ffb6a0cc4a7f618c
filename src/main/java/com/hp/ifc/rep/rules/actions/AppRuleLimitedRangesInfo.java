package com.hp.ifc.rep.rules.actions;

import com.hp.ifc.rep.actions.AppActionTypeEnum;
import com.hp.ifc.types.AppOID;

/**
 * A rule action of a user interface rule that limits the values the user can choose for
 * attributes.
 */
public class AppRuleLimitedRangesInfo extends AppAbstractRuleActionInfo
{
	private static final long serialVersionUID = 1L;

	/**
	 * One entry per limited path, kept as given.
	 */
	private AppRuleLimitedRangeInfo[] limitedRangeInfos;

	public AppRuleLimitedRangesInfo(AppOID id, AppOID entityID, boolean enabled, AppRuleLimitedRangeInfo[] limitedRangeInfos)
	{
		super(id, entityID, enabled);
		this.limitedRangeInfos = limitedRangeInfos;
	}

	public AppRuleLimitedRangeInfo[] getLimitedRangeInfos()
	{
		return limitedRangeInfos;
	}

	public int getType()
	{
		return AppActionTypeEnum.LIMITED_RANGES;
	}
}
