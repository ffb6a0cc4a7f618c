package com.hp.ifc.rep.rules.actions;

import com.hp.ifc.rep.actions.AppActionTypeEnum;
import com.hp.ifc.types.AppOID;

/**
 * A rule action that changes values of the item.
 */
public class AppRuleDataUpdatesInfo extends AppAbstractRuleActionInfo
{
	private static final long serialVersionUID = 1L;

	private AppRuleUpdateDataInfo[] updateDataInfos;

	public AppRuleDataUpdatesInfo(AppOID id, AppOID entityID, boolean enabled, AppRuleUpdateDataInfo[] updateDataInfos)
	{
		super(id, entityID, enabled);
		// The array is kept uncopied, so its order, the order of the changes, stays as the caller
		// built it.
		this.updateDataInfos = updateDataInfos;
	}

	/** The changes, in the order they are made. */
	public AppRuleUpdateDataInfo[] getUpdateDataInfos()
	{
		return updateDataInfos;
	}

	public int getType()
	{
		return AppActionTypeEnum.DATA_UPDATE;
	}
}
