package com.hp.ifc.ui.datafld;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.hp.ifc.ui.IOVComponentListener;
import com.hp.ifc.ui.event.OVChangeEvent;

/**
 * A field of a window: a label and the component that holds the value, in one row (orientation
 * 1, the label left) or with the label above (orientation 2). A field changed by the user tells
 * its listeners through userChange, with the field as source. A field takes the label width of
 * the group it is added to, unless it was given its own.
 */
public abstract class OVDataField
{
	/** The label width of fields and groups that are given none, in pixels. */
	public static final int DEFAULT_LABEL_WIDTH = 150;

	/** The component that holds the value. */
	protected JComponent field;

	private final JLabel label;
	private final JPanel panel;
	private final Vector listeners = new Vector();
	private JComponent selector;
	private JComponent below;
	private boolean stretch;
	private int orientation = 1;
	private int labelWidth = DEFAULT_LABEL_WIDTH;
	private boolean ownLabelWidth;
	private boolean readonly;
	private boolean enabled = true;

	protected OVDataField(String labelText)
	{
		label = new JLabel(labelText);
		// Gaps of 6 pixels across and 2 down between the label, value, selector and below parts.
		panel = new JPanel(new BorderLayout(6, 2))
		{
			public Dimension getMaximumSize()
			{
				// A row that does not stretch caps its height at the preferred height, so a
				// BoxLayout parent cannot make it taller; its width may still grow.
				return stretch ? super.getMaximumSize() : new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
			}
		};
		// BoxLayout parents line rows up only when all of them share the same X alignment.
		panel.setAlignmentX(Component.LEFT_ALIGNMENT);
	}

	/**
	 * Sets the component that holds the value; stretch tells whether the row grows in height.
	 */
	protected void setField(JComponent component, boolean stretch)
	{
		this.field = component;
		this.stretch = stretch;
		layoutRow();
	}

	/** Sets the component right of the value. */
	protected void setSelectorComponent(JComponent component)
	{
		selector = component;
		layoutRow();
	}

	/** Sets the component below the value. */
	protected void setBelowComponent(JComponent component)
	{
		below = component;
		layoutRow();
	}

	private void layoutRow()
	{
		// Rebuilds the whole row, so the setters may be called in any order.
		panel.removeAll();
		// A null or empty label adds no label, and the value starts at the left edge.
		if (label.getText() != null && label.getText().length() > 0)
		{
			// Clears the width fixed by an earlier layout, so the height below is the label's own
			// and a label above the value gets its natural width.
			label.setPreferredSize(null);
			if (orientation == 2)
			{
				panel.add(label, BorderLayout.NORTH);
			}
			else
			{
				// A fixed width lines up the values of fields in one group; it is 150 pixels
				// unless set otherwise.
				label.setPreferredSize(new Dimension(labelWidth, label.getPreferredSize().height));
				panel.add(label, BorderLayout.WEST);
			}
		}
		if (field != null)
			panel.add(field, BorderLayout.CENTER);
		if (selector != null)
			panel.add(selector, BorderLayout.EAST);
		if (below != null)
			panel.add(below, BorderLayout.SOUTH);
		panel.revalidate();
		panel.repaint();
	}

	/** The value of the field. */
	public abstract Object getValue();

	/** Whether the row grows in height. */
	public boolean isStretching()
	{
		return stretch;
	}

	/** 1 puts the label left of the value, 2 above it. */
	public void setOrientation(int orientation)
	{
		this.orientation = orientation;
		layoutRow();
	}

	/** Gives the field its own label width, in pixels. */
	public void setLabelWidth(int width)
	{
		// From now on, setDefaultLabelWidth from a group does nothing.
		ownLabelWidth = true;
		labelWidth = width;
		layoutRow();
	}

	/** The label width of the group; a field with its own label width keeps that. */
	public void setDefaultLabelWidth(int width)
	{
		// Skips the layout when the width is unchanged.
		if (!ownLabelWidth && width != labelWidth)
		{
			labelWidth = width;
			layoutRow();
		}
	}

	/** Whether the user may not change the value. */
	public void setReadonly(boolean readonly)
	{
		this.readonly = readonly;
		updateState();
	}

	public boolean isReadonly()
	{
		return readonly;
	}

	/** Switches the field on or off, for example with the check box of its group. */
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
		// Greys the label; updateState in the subclass greys the value component.
		label.setEnabled(enabled);
		updateState();
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	/** Shows the read-only and enabled state in the components. */
	protected abstract void updateState();

	/** Tells the listener when the user changes the field. */
	public void addListener(IOVComponentListener listener)
	{
		listeners.addElement(listener);
	}

	/** Tells the listeners that the user changed the field. */
	protected void fireUserChange()
	{
		OVChangeEvent event = new OVChangeEvent(this);
		// A copy, so a listener may add or remove listeners while being told.
		Object[] all = listeners.toArray();
		for (int i = 0; i < all.length; i++)
			((IOVComponentListener) all[i]).userChange(event);
	}

	/** The row of the field: its label and components. */
	public JComponent getJComponent()
	{
		return panel;
	}
}
