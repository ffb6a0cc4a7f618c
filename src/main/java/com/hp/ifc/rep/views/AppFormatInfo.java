package com.hp.ifc.rep.views;

import java.io.Serializable;

/**
 * A format of a view: how the items that meet its condition are shown.
 */
public class AppFormatInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private AppConditionInfo conditionInfo;
	private int format;

	/**
	 * @param format	the display format of the items that meet the condition
	 */
	public AppFormatInfo(AppConditionInfo conditionInfo, int format)
	{
		this.conditionInfo = conditionInfo;
		this.format = format;
	}

	/**
	 * The condition picks the items that are shown in this format.
	 */
	public AppConditionInfo getConditionInfo()
	{
		return conditionInfo;
	}
}
