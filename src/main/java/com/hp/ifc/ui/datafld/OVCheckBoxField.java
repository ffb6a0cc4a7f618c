package com.hp.ifc.ui.datafld;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * A field with a check box; its value is a Boolean.
 */
public class OVCheckBoxField extends OVDataField
{
	private final JCheckBox box = new JCheckBox();

	public OVCheckBoxField(String label)
	{
		super(label);
		// Only user clicks fire an action event. setSelected from setValue does not, so the
		// program's changes reach no listener.
		box.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				fireUserChange();
			}
		});
		setField(box, false);
	}

	public void setValue(boolean value)
	{
		box.setSelected(value);
	}

	/** Boolean.TRUE when the box is ticked. */
	public Object getValue()
	{
		return Boolean.valueOf(box.isSelected());
	}

	protected void updateState()
	{
		// The box cannot be ticked while the field is read-only or switched off.
		box.setEnabled(isEnabled() && !isReadonly());
	}
}
