package com.hp.ifc.ui;

import com.hp.ifc.ui.event.OVChangeEvent;
import com.hp.ifc.ui.event.OVMouseEvent;

/**
 * Listens to the user's actions on a component.
 */
public interface IOVComponentListener
{
	/** The user changed the component, for example clicked a button. */
	public void userChange(OVChangeEvent event);

	/** The user clicked the component with the mouse. */
	public void mouseClicked(OVMouseEvent event);
}
