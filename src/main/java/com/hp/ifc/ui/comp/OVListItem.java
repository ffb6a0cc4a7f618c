package com.hp.ifc.ui.comp;

import java.io.Serializable;
import java.util.Comparator;

/**
 * An item of a list: the text it shows and the value it stands for.
 */
public class OVListItem implements Serializable
{
	private static final long serialVersionUID = 1L;

	public String text;
	public Object value;

	/** An item whose text is its value. */
	public OVListItem(String text)
	{
		// Text and value are the same string.
		this(text, text);
	}

	public OVListItem(String value, String text)
	{
		this.value = value;
		this.text = text;
	}

	/** An item per text. */
	public static OVListItem[] createItems(String[] texts)
	{
		OVListItem[] items = new OVListItem[texts.length];
		for (int i = 0; i < texts.length; i++)
			items[i] = new OVListItem(texts[i]);
		return items;
	}

	/** The first item with the value, or null. */
	public static OVListItem findItemWithValue(OVListItem[] items, String value)
	{
		for (int i = 0; i < items.length; i++)
			if (items[i].value != null && items[i].value.equals(value))
				return items[i];
		return null;
	}

	public String toString()
	{
		return text;
	}

	/** Orders items by their text, without regard to case. */
	public static class TextSorter implements Comparator
	{
		public int compare(Object a, Object b)
		{
			// String.valueOf makes a null text sort as "null". A non-item throws
			// ClassCastException.
			return String.valueOf(((OVListItem) a).text).compareToIgnoreCase(String.valueOf(((OVListItem) b).text));
		}
	}
}
