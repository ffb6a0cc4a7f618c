package com.hp.ifc.wf;

/**
 * An item that counts time in its support hours.
 */
public interface IAppUseSupportHours
{
	/**
	 * The date that lies the given number of support days after (plus) or before the date.
	 * @param attribute the attribute of the item whose support hours count
	 */
	Double calculateDate(Double date, Double days, long attribute, boolean plus);
}
