package com.hp.ifc.ui;

import com.hp.ifc.ui.frame.OVPropertySet;

/**
 * A part of a property sheet or dialog that saves its values when the user applies them.
 */
public interface IOVPropertySheetListener
{
	/**
	 * Saves the values.
	 *
	 * @param source the sheet or dialog whose values are applied
	 * @param properties the values of its fields
	 */
	public void applyChanges(Object source, OVPropertySet properties);
}
