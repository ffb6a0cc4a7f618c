package com.hp.ifc.rep.views;

import java.io.Serializable;

import com.hp.ifc.types.AppOID;

/**
 * The filter of a view: the conditions that the items it shows meet, all of them.
 */
public class AppFilterInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** The value that stands in a condition for one filled in when the filter is used. */
	private static final AppOID SPECIAL_CONDITION_VALUE = new AppOID(-1L);

	private AppConditionInfo[] conditionInfo;

	/**
	 * Every condition in the array has to hold. The array is kept as given.
	 */
	public AppFilterInfo(AppConditionInfo[] conditionInfo)
	{
		this.conditionInfo = conditionInfo;
	}

	public AppConditionInfo[] getConditionInfo()
	{
		return conditionInfo;
	}

	/**
	 * The value that stands in a condition for one filled in when the filter is used; it is not
	 * the identifier of an item.
	 */
	public static AppOID getSpecialConditionValue()
	{
		// The same instance is returned on every call.
		return SPECIAL_CONDITION_VALUE;
	}
}
