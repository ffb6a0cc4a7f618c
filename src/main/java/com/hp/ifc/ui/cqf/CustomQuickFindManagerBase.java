package com.hp.ifc.ui.cqf;

import java.util.Vector;

/**
 * Keeps the custom quick finds that an application's manager defines.
 */
public abstract class CustomQuickFindManagerBase
{
	/** The definitions, in the order they were added. */
	protected final Vector customQuickFinds = new Vector();

	/** Adds a definition. */
	protected void addCustomQuickFind(CustomQuickFind quickFind)
	{
		// Duplicates are kept; the order is that of the calls.
		customQuickFinds.addElement(quickFind);
	}
}
