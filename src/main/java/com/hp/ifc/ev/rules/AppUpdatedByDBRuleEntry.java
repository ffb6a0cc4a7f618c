package com.hp.ifc.ev.rules;

/**
 * An item that a data update of a database rule saved: the rule and the item's identifier. Two
 * entries are equal when both are the same.
 */
public class AppUpdatedByDBRuleEntry
{
	private final long ruleID;
	private final long primaryKey;

	public AppUpdatedByDBRuleEntry(long ruleID, long primaryKey)
	{
		this.ruleID = ruleID;
		this.primaryKey = primaryKey;
	}

	public boolean equals(Object other)
	{
		if (!(other instanceof AppUpdatedByDBRuleEntry))
			return false;
		AppUpdatedByDBRuleEntry entry = (AppUpdatedByDBRuleEntry) other;
		// Two entries are equal only when both the rule and the item match. This agrees with
		// hashCode, which mixes both fields.
		return entry.ruleID == ruleID && entry.primaryKey == primaryKey;
	}

	public int hashCode()
	{
		// The high and low halves of both ids are folded together. For example, rule 5 and item 3
		// give 5 ^ 3 = 6, and equal ids such as rule 7 and item 7 give 0.
		return (int) (ruleID ^ (ruleID >>> 32) ^ primaryKey ^ (primaryKey >>> 32));
	}

	public String toString()
	{
		return "rule " + ruleID + " item " + primaryKey;
	}
}
