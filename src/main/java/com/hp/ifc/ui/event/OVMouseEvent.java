package com.hp.ifc.ui.event;

import java.awt.event.MouseEvent;
import java.util.EventObject;

/**
 * A mouse click on a component; the source is the Swing component that was clicked.
 */
public class OVMouseEvent extends EventObject
{
	private final int clickCount;

	public OVMouseEvent(Object source, MouseEvent event)
	{
		super(source);
		// Only the click count is kept, read now; the Swing event itself is not stored.
		this.clickCount = event.getClickCount();
	}

	/** 1 for a single click, 2 for a double click. */
	public int getClickCount()
	{
		return clickCount;
	}
}
