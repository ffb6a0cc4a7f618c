package com.hp.ifc.ui;

import java.util.Comparator;

import com.hp.ifc.ui.comp.OVListItem;

/**
 * The items of a list field and its selection.
 */
public interface IOVListModel
{
	public void addItem(OVListItem item);

	public void removeItem(OVListItem item);

	/**
	 * Leaves the model empty.
	 */
	public void removeAll();

	/** Replaces the items. */
	public void setItems(OVListItem[] items);

	/** The items in their order. */
	public OVListItem[] getItems();

	/** The selected item, or null. */
	public OVListItem getSelectedItem();

	/** Selects the item and shows its text anew. */
	public void setSelected(OVListItem item);

	/** Selects the item at the index; -1 clears the selection. */
	public void setSelected(int index);

	/** Orders the items. */
	public void sort(Comparator comparator);
}
