package com.hp.ifc.ev.rules;

import java.util.Hashtable;

/**
 * The items that data updates of database rules saved and whose change event the rule manager
 * has not handled yet. The rule manager takes the entry out when the event comes, and does not
 * evaluate the rule for it, so that a rule does not fire again on its own update.
 */
public class AppUpdatedByDBRuleQueue
{
	/**
	 * The entry is both key and value, so remove hands back the stored instance. Hashtable locks
	 * each call.
	 */
	private static final Hashtable entries = new Hashtable();

	/** Adds the entry before the rule saves the item. */
	static void put(AppUpdatedByDBRuleEntry entry)
	{
		// An equal entry replaces the one already there. Two saves of one item by one rule before
		// the event leave a single entry.
		entries.put(entry, entry);
	}

	/** Takes the entry out; the entry that was there, or null. */
	public static AppUpdatedByDBRuleEntry remove(AppUpdatedByDBRuleEntry entry)
	{
		return (AppUpdatedByDBRuleEntry) entries.remove(entry);
	}
}
