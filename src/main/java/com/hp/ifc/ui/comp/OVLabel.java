package com.hp.ifc.ui.comp;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * A text shown beside a field, for example its unit.
 */
public class OVLabel
{
	private final JLabel label;

	public OVLabel(String text)
	{
		// The text is fixed when the label is made.
		label = new JLabel(text);
	}

	/** The Swing label. */
	public JComponent getJComponent()
	{
		return label;
	}
}
