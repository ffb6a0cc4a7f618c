package com.hp.ifc.ui.frame;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.WindowConstants;

import com.hp.ifc.ui.comp.OVButton;
import com.hp.ifc.ui.comp.OVComponentAdapter;
import com.hp.ifc.ui.comp.container.OVButtonGroup;
import com.hp.ifc.ui.datafld.OVDataField;
import com.hp.ifc.ui.datafld.container.OVDataFieldGroup;
import com.hp.ifc.ui.datafld.container.OVPropertyGroup;
import com.hp.ifc.ui.event.OVChangeEvent;

/**
 * A modal dialog of fields over a window, with the button OK (buttons 1) or OK and Cancel
 * (buttons 2). show waits until the dialog is closed; okClick and cancelClick close it, and
 * subclasses check the values in okClick before.
 */
public class OVDialog
{
	private final JDialog dialog;
	private final OVDataFieldGroup fields = new OVDataFieldGroup();
	private Dimension minimumSize;

	public OVDialog(int buttons, OVAbstractFrame owner)
	{
		// Modal, so setVisible(true) in show blocks until the dialog is hidden; a null owner gives
		// a dialog with no window.
		dialog = new JDialog(owner == null ? null : owner.frame, true);
		// The title bar's close only hides it, without calling cancelClick, so show returns.
		dialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		dialog.getContentPane().setLayout(new BorderLayout());
		dialog.getContentPane().add(fields.getJComponent(), BorderLayout.CENTER);

		OVButtonGroup row = new OVButtonGroup();
		OVButton ok = new OVButton(OVButton.OK);
		ok.addListener(new OVComponentAdapter()
		{
			public void userChange(OVChangeEvent e)
			{
				okClick();
			}
		});
		row.add(ok);
		// Any count of 2 or more gives OK and Cancel; 1, 0 or less gives OK alone.
		if (buttons >= 2)
		{
			OVButton cancel = new OVButton(OVButton.CANCEL);
			cancel.addListener(new OVComponentAdapter()
			{
				public void userChange(OVChangeEvent e)
				{
					cancelClick();
				}
			});
			row.add(cancel);
		}
		dialog.getContentPane().add(row.getJComponent(), BorderLayout.SOUTH);
		// Enter presses OK; the cast needs OVButton's component to be a JButton.
		dialog.getRootPane().setDefaultButton((JButton) ok.getJComponent());
	}

	/** Adds the field below the others. */
	public void add(OVDataField field)
	{
		fields.add(field);
	}

	/** Adds the group below the others. */
	public void add(OVPropertyGroup group)
	{
		fields.add(group);
	}

	public void addVerticalGlue()
	{
		fields.addVerticalGlue();
	}

	public void setTitle(String title)
	{
		dialog.setTitle(title);
	}

	/** The smallest size of the dialog, in pixels. */
	public void setMinimumSize(int width, int height)
	{
		// Only kept here; show applies it after pack, which would otherwise size the dialog below
		// it.
		minimumSize = new Dimension(width, height);
	}

	/** Shows the dialog over its window and waits until it is closed. */
	public void show()
	{
		dialog.pack();
		if (minimumSize != null)
		{
			dialog.setMinimumSize(minimumSize);
			Dimension size = dialog.getSize();
			// Grows only the sides below the minimum: a packed 250x400 with a minimum of 300x200
			// becomes 300x400.
			dialog.setSize(Math.max(size.width, minimumSize.width), Math.max(size.height, minimumSize.height));
		}
		// Centres over the owner, or on the screen when the owner is not showing.
		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.setVisible(true);
	}

	/** The user clicked OK: closes the dialog. */
	protected void okClick()
	{
		// Hiding ends the wait in show; an override that checks values should call this only when
		// they pass, so the dialog stays open otherwise.
		dialog.setVisible(false);
	}

	/** The user clicked Cancel: closes the dialog. */
	protected void cancelClick()
	{
		dialog.setVisible(false);
	}
}
