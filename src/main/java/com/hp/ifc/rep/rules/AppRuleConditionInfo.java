package com.hp.ifc.rep.rules;

import com.hp.ifc.rep.views.AppConditionInfo;
import com.hp.ifc.types.AppOID;

/**
 * A single condition of a rule. With a time offset (when) other than 0 it is timed: once the
 * rest of the condition holds, the actions are scheduled at the time in the timed attribute plus
 * the offset, counted in support hours if asked, once or each time the rule fires.
 */
public class AppRuleConditionInfo extends AppConditionInfo implements IRuleExpression
{
	private static final long serialVersionUID = 1L;

	/**
	 * Milliseconds, so an offset of two hours is 7200000; the sign is not checked.
	 */
	private long when;
	private AppOID timedAttribute;
	private boolean onlyExecuteOnce;
	private boolean useSupportHours;
	/**
	 * Blocks only this condition; its compound drops it through getExpressionsExlusiveBlocked.
	 */
	private boolean blocked;

	/**
	 * @param when	the offset in milliseconds from the time in the timed attribute, 0 if not timed
	 * @param timedAttribute	the date attribute of the rule's entity the offset counts from, or null
	 */
	public AppRuleConditionInfo(AppOID[] attribute, int operator, Object[] values, long when, AppOID timedAttribute,
		boolean onlyExecuteOnce, boolean useSupportHours, boolean blocked)
	{
		// The base class holds the path, operator and values that the condition tests.
		super(attribute, operator, values);
		this.when = when;
		this.timedAttribute = timedAttribute;
		this.onlyExecuteOnce = onlyExecuteOnce;
		this.useSupportHours = useSupportHours;
		this.blocked = blocked;
	}

	/** The offset in milliseconds from the time in the timed attribute; 0 if not timed. */
	public long getWhen()
	{
		return when;
	}

	public AppOID getTimedAttribute()
	{
		return timedAttribute;
	}

	/** True if the actions are scheduled only once for an item. */
	public boolean getOnlyExecuteOnce()
	{
		return onlyExecuteOnce;
	}

	/** True if the offset is counted in the support hours of the item. */
	public boolean getUseSupportHours()
	{
		return useSupportHours;
	}

	public boolean getBlocked()
	{
		return blocked;
	}
}
