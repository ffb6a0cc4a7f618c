package com.hp.ifc.ui.frame;

import java.util.Hashtable;
import java.util.Vector;

import com.hp.ifc.ui.IOVComponentListener;
import com.hp.ifc.ui.comp.OVComponentAdapter;
import com.hp.ifc.ui.datafld.OVDataField;
import com.hp.ifc.ui.event.OVChangeEvent;

/**
 * The values of a property sheet: its fields by name, and helper values (any object) by name.
 * A field changed by the user, or a call of propertyChanged, marks the set as changed and tells
 * the listeners, with the set as source.
 */
public class OVPropertySet
{
	private final Hashtable fields = new Hashtable();
	private final Hashtable helpers = new Hashtable();
	private final Vector listeners = new Vector();
	private boolean changed;

	private final IOVComponentListener fieldListener = new OVComponentAdapter()
	{
		public void userChange(OVChangeEvent event)
		{
			propertyChanged();
		}
	};

	/** Names the field; its value is then the property's value. */
	public void setProperty(String name, OVDataField field)
	{
		// Hashtable.put returns the field held before; the listener is added only when that
		// differs, so setting the same field again doesn't register it twice. A null name or field
		// throws NullPointerException.
		if (fields.put(name, field) != field)
			field.addListener(fieldListener);
	}

	/** The value of the named field, or null. */
	public Object getValue(String name)
	{
		OVDataField field = (OVDataField) fields.get(name);
		return field == null ? null : field.getValue();
	}

	/** Keeps a helper value under the name; null removes it. */
	public void setHelperProperty(String name, Object value)
	{
		// Hashtable refuses null values, so null means removal here.
		if (value == null)
			helpers.remove(name);
		else
			helpers.put(name, value);
	}

	/** The named helper value, or null. */
	public Object getHelperValue(String name)
	{
		return helpers.get(name);
	}

	/** Marks the set as changed. */
	public void propertyChanged()
	{
		// Set before the listeners run, so they see isChanged as true.
		changed = true;
		OVChangeEvent event = new OVChangeEvent(this);
		// Copied first, so a listener may add listeners while it is told.
		Object[] all = listeners.toArray();
		for (int i = 0; i < all.length; i++)
			((IOVComponentListener) all[i]).userChange(event);
	}

	/** Whether a value changed since the set was last saved. */
	public boolean isChanged()
	{
		return changed;
	}

	/** Marks the set as unchanged, after its values are saved. */
	public void clearChanged()
	{
		changed = false;
	}

	/** Tells the listener when a value changes. */
	public void addListener(IOVComponentListener listener)
	{
		listeners.addElement(listener);
	}
}
