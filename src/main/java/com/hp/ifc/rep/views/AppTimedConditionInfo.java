package com.hp.ifc.rep.views;

import com.hp.ifc.types.AppOID;

/**
 * A condition on a date that is relative to the day it is used: its values are numbers of days
 * (Integer) from today.
 */
public class AppTimedConditionInfo extends AppConditionInfo
{
	private static final long serialVersionUID = 1L;

	/**
	 * Keeps nothing extra. Only the type marks the values as numbers of days from today.
	 */
	public AppTimedConditionInfo(AppOID[] attribute, int operator, Object[] values)
	{
		super(attribute, operator, values);
	}
}
