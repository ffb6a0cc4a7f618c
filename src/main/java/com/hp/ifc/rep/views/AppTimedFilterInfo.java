package com.hp.ifc.rep.views;

/**
 * A filter whose conditions on dates are relative to the day it is used
 * (AppTimedConditionInfo).
 */
public class AppTimedFilterInfo extends AppFilterInfo
{
	private static final long serialVersionUID = 1L;

	/**
	 * Adds nothing to AppFilterInfo. Only the type marks the filter as relative to the day it is
	 * used.
	 */
	public AppTimedFilterInfo(AppConditionInfo[] conditionInfo)
	{
		super(conditionInfo);
	}
}
