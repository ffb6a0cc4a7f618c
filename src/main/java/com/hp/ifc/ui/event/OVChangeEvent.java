package com.hp.ifc.ui.event;

import java.util.EventObject;

/**
 * Tells that the user changed a component: clicked a button, edited a field or ticked a box.
 * The source is the component.
 */
public class OVChangeEvent extends EventObject
{
	/**
	 * EventObject throws IllegalArgumentException for a null source.
	 */
	public OVChangeEvent(Object source)
	{
		super(source);
	}
}
