package com.hp.ifc.ui.datafld.container;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import com.hp.ifc.ui.IOVPropertyGroupListener;
import com.hp.ifc.ui.comp.container.OVButtonGroup;
import com.hp.ifc.ui.datafld.OVDataField;

/**
 * Fields in a frame with a title. A selectable group shows its title as a check box; while the
 * box is cleared the fields are switched off.
 */
public class OVPropertyGroup
{
	private final JPanel panel;
	private final TitledBorder border;
	private final JCheckBox check;
	private final Vector fields = new Vector();
	private final Vector listeners = new Vector();
	private int labelWidth = OVDataField.DEFAULT_LABEL_WIDTH;
	private boolean ownLabelWidth;

	public OVPropertyGroup(String label)
	{
		this(label, false);
	}

	/** A group; a selectable one has a check box as title. */
	public OVPropertyGroup(String label, boolean selectable)
	{
		panel = new JPanel()
		{
			public Dimension getMaximumSize()
			{
				// The group grows in height only while one of its fields stretches, such as a list
				// field.
				return stretches() ? super.getMaximumSize() : new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
			}
		};
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setAlignmentX(Component.LEFT_ALIGNMENT);
		if (selectable)
		{
			// A selectable group has no titled border; the check box, its first child, acts as the
			// title.
			border = null;
			panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
				BorderFactory.createEmptyBorder(2, 4, 4, 4)));
			// Starts ticked, so fields start switched on.
			check = new JCheckBox(label, true);
			check.setAlignmentX(Component.LEFT_ALIGNMENT);
			check.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The fields are switched first, so listeners already see the new state.
					updateFields();
					// A copy, so a listener may add or remove listeners while being told.
					Object[] all = listeners.toArray();
					for (int i = 0; i < all.length; i++)
						((IOVPropertyGroupListener) all[i]).selectionChanged(OVPropertyGroup.this, check.isSelected());
				}
			});
			panel.add(check);
		}
		else
		{
			check = null;
			border = BorderFactory.createTitledBorder(label);
			panel.setBorder(BorderFactory.createCompoundBorder(border, BorderFactory.createEmptyBorder(0, 4, 4, 4)));
		}
	}

	private boolean stretches()
	{
		for (int i = 0; i < fields.size(); i++)
			if (((OVDataField) fields.elementAt(i)).isStretching())
				return true;
		return false;
	}

	/** Adds the field below the others, switched on as the check box says. */
	public void add(OVDataField field)
	{
		fields.addElement(field);
		field.setDefaultLabelWidth(labelWidth);
		// A field added while the box is cleared starts switched off.
		field.setEnabled(isSelected());
		panel.add(field.getJComponent());
		panel.revalidate();
		panel.repaint();
	}

	/** Takes the field out of the group. */
	public void remove(OVDataField field)
	{
		fields.removeElement(field);
		panel.remove(field.getJComponent());
		panel.revalidate();
		panel.repaint();
	}

	/** Adds buttons that stay switched on whatever the check box says. */
	public void addForced(OVButtonGroup buttons)
	{
		// The button row is not kept in fields, so updateFields never switches it.
		JComponent row = buttons.getJComponent();
		row.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.add(row);
		panel.revalidate();
	}

	/** Tells the listener when the user ticks or clears the check box. */
	public void addListener(IOVPropertyGroupListener listener)
	{
		listeners.addElement(listener);
	}

	/** Whether the check box is ticked; a group without one counts as selected. */
	public boolean isSelected()
	{
		return check == null || check.isSelected();
	}

	public void setSelected(boolean selected)
	{
		if (check != null)
		{
			// setSelected fires no action event, so the fields are updated here, and listeners are
			// not told.
			check.setSelected(selected);
			updateFields();
		}
	}

	private void updateFields()
	{
		for (int i = 0; i < fields.size(); i++)
			((OVDataField) fields.elementAt(i)).setEnabled(isSelected());
	}

	/** The title of the group. */
	public void setLabelText(String text)
	{
		if (check != null)
		{
			check.setText(text);
		}
		else
		{
			// The border does not repaint itself when its title changes.
			border.setTitle(text);
			panel.repaint();
		}
	}

	/** Gives the group and its fields this label width. */
	public void setLabelWidth(int width)
	{
		ownLabelWidth = true;
		applyLabelWidth(width);
	}

	/** The label width of the enclosing group; a group with its own label width keeps that. */
	public void setDefaultLabelWidth(int width)
	{
		// A group given its own width keeps it; otherwise the width also reaches fields that have
		// none of their own.
		if (!ownLabelWidth)
			applyLabelWidth(width);
	}

	private void applyLabelWidth(int width)
	{
		labelWidth = width;
		// Fields that have their own label width keep it.
		for (int i = 0; i < fields.size(); i++)
			((OVDataField) fields.elementAt(i)).setDefaultLabelWidth(width);
	}

	/** The panel of the group. */
	public JComponent getJComponent()
	{
		return panel;
	}
}
