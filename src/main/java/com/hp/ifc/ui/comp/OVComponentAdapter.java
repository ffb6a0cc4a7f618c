package com.hp.ifc.ui.comp;

import com.hp.ifc.ui.IOVComponentListener;
import com.hp.ifc.ui.event.OVChangeEvent;
import com.hp.ifc.ui.event.OVMouseEvent;

/**
 * A component listener that does nothing; subclasses take the events they need.
 */
public class OVComponentAdapter implements IOVComponentListener
{
	/**
	 * Both methods are empty, so a subclass may override just one.
	 */
	public void userChange(OVChangeEvent event)
	{
	}

	public void mouseClicked(OVMouseEvent event)
	{
	}
}
