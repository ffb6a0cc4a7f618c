package com.hp.ifc.ui.datafld;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

import com.hp.ifc.ui.IOVListModel;
import com.hp.ifc.ui.comp.OVButton;
import com.hp.ifc.ui.comp.OVListItem;
import com.hp.ifc.ui.comp.container.OVButtonGroup;
import com.hp.ifc.ui.comp.wrapper.OVScrollPane;
import com.hp.ifc.ui.event.OVMouseEvent;

/**
 * A field with a list of items in a scroll pane (the field's component) and, on request, a row
 * of buttons below it. A double click on an item clicks the list's Change button.
 */
public class OVListField extends OVDataField
{
	private final DefaultListModel items = new DefaultListModel();
	private final JList list = new JList(items);
	private final ListModel model = new ListModel();
	private OVButtonGroup buttons;

	public OVListField(String label)
	{
		super(label);
		// Single selection, so getValue and getSelectedItem have one item at most.
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// 5 rows set the preferred height of the list.
		list.setVisibleRowCount(5);
		OVScrollPane scroll = new OVScrollPane(list);
		MouseAdapter clicks = new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				OVListField.this.mouseClicked(new OVMouseEvent(e.getSource(), e));
			}
		};
		list.addMouseListener(clicks);
		// Also on the scroll pane, so clicks on its empty area below the items reach mouseClicked.
		scroll.addMouseListener(clicks);
		// The list row grows in height, which also makes an enclosing property group stretch.
		setField(scroll, true);
	}

	/** The items of the list and its selection. */
	public IOVListModel getListModel()
	{
		return model;
	}

	/** The buttons below the list, made on first use. */
	public OVButtonGroup getButtons()
	{
		// Made on first use, so a list without buttons has no empty row below it.
		if (buttons == null)
		{
			buttons = new OVButtonGroup();
			setBelowComponent(buttons.getJComponent());
		}
		return buttons;
	}

	/** Adds the buttons Add, Change and Remove (OVButton.ADD, CHANGE, REMOVE). */
	public void setAmrButtons()
	{
		getButtons().add(new OVButton(OVButton.ADD));
		getButtons().add(new OVButton(OVButton.CHANGE));
		getButtons().add(new OVButton(OVButton.REMOVE));
	}

	/** A mouse click on the field; a double click on the list clicks the Change button. */
	public void mouseClicked(OVMouseEvent event)
	{
		// A double click acts only when the buttons exist, an item is selected and the field is
		// switched on. doClick runs the Change button's own listeners.
		if (event.getClickCount() == 2 && buttons != null && list.getSelectedIndex() >= 0 && isEnabled())
		{
			OVButton change = buttons.getButtonType(OVButton.CHANGE);
			if (change != null)
				change.doClick();
		}
	}

	/** The selected item. */
	public Object getValue()
	{
		return list.getSelectedValue();
	}

	/**
	 * The list stays selectable while read-only; only the buttons are switched off.
	 */
	protected void updateState()
	{
		list.setEnabled(isEnabled());
		if (buttons != null)
			buttons.setEnabled(isEnabled() && !isReadonly());
	}

	/** The items of the list. */
	private class ListModel implements IOVListModel
	{
		public void addItem(OVListItem item)
		{
			items.addElement(item);
		}

		public void removeItem(OVListItem item)
		{
			items.removeElement(item);
		}

		public void removeAll()
		{
			items.removeAllElements();
		}

		public void setItems(OVListItem[] newItems)
		{
			items.removeAllElements();
			for (int i = 0; i < newItems.length; i++)
				items.addElement(newItems[i]);
		}

		public OVListItem[] getItems()
		{
			OVListItem[] all = new OVListItem[items.size()];
			items.copyInto(all);
			return all;
		}

		public OVListItem getSelectedItem()
		{
			return (OVListItem) list.getSelectedValue();
		}

		public void setSelected(OVListItem item)
		{
			// indexOf uses equals, so an equal item takes the place of the stored one before it is
			// selected. An item not in the list clears the selection.
			int index = items.indexOf(item);
			if (index >= 0)
				items.set(index, item);
			setSelected(index);
		}

		public void setSelected(int index)
		{
			if (index < 0)
				list.clearSelection();
			else
				list.setSelectedIndex(index);
		}

		public void sort(Comparator comparator)
		{
			// setItems clears the selection, so it is restored by value and scrolled into view.
			Object selected = list.getSelectedValue();
			OVListItem[] all = getItems();
			Arrays.sort(all, comparator);
			setItems(all);
			if (selected != null)
				list.setSelectedValue(selected, true);
		}
	}
}
