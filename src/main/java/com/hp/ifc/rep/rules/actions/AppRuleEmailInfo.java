package com.hp.ifc.rep.rules.actions;

import com.hp.ifc.rep.actions.AppActionTypeEnum;
import com.hp.ifc.types.AppOID;

/**
 * A rule action that sends an e-mail, its addresses, subject and body made of parameters.
 */
public class AppRuleEmailInfo extends AppAbstractRuleActionInfo
{
	private static final long serialVersionUID = 1L;

	/**
	 * To open the item once with every path the three lists read, pass them together to
	 * AppRuleParameterInfo.withValues.
	 */
	private AppRuleParameterInfo[] toParams;
	private AppRuleParameterInfo[] subjectParams;
	private AppRuleParameterInfo[] bodyParams;

	public AppRuleEmailInfo(AppOID id, AppOID entityID, boolean enabled, AppRuleParameterInfo[] toParams,
		AppRuleParameterInfo[] subjectParams, AppRuleParameterInfo[] bodyParams)
	{
		super(id, entityID, enabled);
		this.toParams = toParams;
		this.subjectParams = subjectParams;
		this.bodyParams = bodyParams;
	}

	/** The parts of the addresses. */
	public AppRuleParameterInfo[] getToParams()
	{
		return toParams;
	}

	public AppRuleParameterInfo[] getSubjectParams()
	{
		return subjectParams;
	}

	public AppRuleParameterInfo[] getBodyParams()
	{
		return bodyParams;
	}

	public int getType()
	{
		return AppActionTypeEnum.EMAIL;
	}
}
