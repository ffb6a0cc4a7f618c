package com.hp.ifc.ui;

import com.hp.ifc.ui.datafld.container.OVPropertyGroup;

/**
 * Listens to the check box of a property group that can be switched on and off.
 */
public interface IOVPropertyGroupListener
{
	/** The user ticked or cleared the group's check box. */
	public void selectionChanged(OVPropertyGroup group, boolean selected);
}
