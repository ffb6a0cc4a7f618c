package com.hp.ifc.ui.frame;

import java.util.Vector;

import javax.swing.JButton;

import com.hp.ifc.ui.AppSwingMessageBox;
import com.hp.ifc.ui.IOVPropertySheetListener;
import com.hp.ifc.ui.comp.OVButton;
import com.hp.ifc.ui.comp.OVComponentAdapter;
import com.hp.ifc.ui.comp.container.OVButtonGroup;
import com.hp.ifc.ui.datafld.container.OVTabbedGroup;
import com.hp.ifc.ui.event.OVChangeEvent;
import com.hp.ifc.util.AppLog;

/**
 * A window of tabs with the buttons OK, Cancel and Apply. Apply, and OK before it closes the
 * window, calls applyChanges of every listener with the sheet and its property set; Apply is
 * switched on once a value changes.
 */
public class OVPropertySheet extends OVAbstractFrame
{
	private final OVTabbedGroup tabGroup = new OVTabbedGroup();
	private final OVPropertySet properties = new OVPropertySet();
	private final Vector listeners = new Vector();
	private final OVButton apply = new OVButton(OVButton.APPLY);

	public OVPropertySheet()
	{
		// The tabs fill the window's centre; the button row goes to the bottom.
		add(tabGroup);
		OVButton ok = new OVButton(OVButton.OK);
		OVButton cancel = new OVButton(OVButton.CANCEL);
		OVButtonGroup buttons = new OVButtonGroup();
		buttons.add(ok);
		buttons.add(cancel);
		buttons.add(apply);
		addForced(buttons);
		// Apply starts off; the property set's listener switches it on at the first change.
		apply.setEnabled(false);
		frame.getRootPane().setDefaultButton((JButton) ok.getJComponent());

		ok.addListener(new OVComponentAdapter()
		{
			public void userChange(OVChangeEvent e)
			{
				// OK closes only when every listener applied without a RuntimeException.
				if (applyChanges())
					close();
			}
		});
		cancel.addListener(new OVComponentAdapter()
		{
			public void userChange(OVChangeEvent e)
			{
				// Closes without applying; with auto stop on, this ends the program.
				close();
			}
		});
		apply.addListener(new OVComponentAdapter()
		{
			public void userChange(OVChangeEvent e)
			{
				applyChanges();
			}
		});
		properties.addListener(new OVComponentAdapter()
		{
			public void userChange(OVChangeEvent e)
			{
				apply.setEnabled(true);
			}
		});
	}

	/** The tabs of the sheet, to add pages to. */
	public OVTabbedGroup getTabGroup()
	{
		return tabGroup;
	}

	/** The values of the sheet. */
	public OVPropertySet getProperties()
	{
		return properties;
	}

	/** The listener saves its values when the user applies them. */
	public void addListener(IOVPropertySheetListener listener)
	{
		listeners.addElement(listener);
	}

	/** Lets every listener save its values; an error is shown and keeps the window open. */
	private boolean applyChanges()
	{
		try
		{
			// Listeners run in the order added; one that throws stops those after it, while those
			// before have already run.
			Object[] all = listeners.toArray();
			for (int i = 0; i < all.length; i++)
				((IOVPropertySheetListener) all[i]).applyChanges(this, properties);
		}
		catch (RuntimeException e)
		{
			AppLog.log("UI", e);
			// String.valueOf shows an exception without a message as "null".
			AppSwingMessageBox.show(String.valueOf(e.getMessage()), "Error", AppSwingMessageBox.ERROR);
			return false;
		}
		// Reached only when all listeners succeeded; a failure leaves Apply on and the set marked
		// changed.
		properties.clearChanged();
		apply.setEnabled(false);
		return true;
	}
}
