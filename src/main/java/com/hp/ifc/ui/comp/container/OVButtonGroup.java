package com.hp.ifc.ui.comp.container;

import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

import com.hp.ifc.ui.IOVComponentListener;
import com.hp.ifc.ui.comp.OVButton;

/**
 * A row of buttons, aligned to the right.
 */
public class OVButtonGroup
{
	/**
	 * FlowLayout.RIGHT keeps the row against the right edge of the panel. Buttons show left to
	 * right in the order they are added.
	 */
	private final JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	private final Vector buttons = new Vector();

	/** Adds the button at the end of the row. */
	public void add(OVButton button)
	{
		buttons.addElement(button);
		panel.add(button.getJComponent());
		// Lays the row out again, so a button added to a panel already on screen appears.
		panel.revalidate();
	}

	/** Gives the listener to every button of the group. */
	public void addListeners(IOVComponentListener listener)
	{
		for (int i = 0; i < buttons.size(); i++)
			((OVButton) buttons.elementAt(i)).addListener(listener);
	}

	/** The button at the place, counted from 0, or null. */
	public OVButton getButtonNr(int number)
	{
		// An index out of range gives null rather than an exception.
		return number >= 0 && number < buttons.size() ? (OVButton) buttons.elementAt(number) : null;
	}

	/** The first button of the type (OVButton.ADD, ...), or null. */
	public OVButton getButtonType(int type)
	{
		for (int i = 0; i < buttons.size(); i++)
			if (((OVButton) buttons.elementAt(i)).getType() == type)
				return (OVButton) buttons.elementAt(i);
		return null;
	}

	/**
	 * Switches only the buttons added so far; a button added later keeps its own state.
	 */
	public void setEnabled(boolean enabled)
	{
		for (int i = 0; i < buttons.size(); i++)
			((OVButton) buttons.elementAt(i)).setEnabled(enabled);
	}

	/** The panel of the buttons. */
	public JComponent getJComponent()
	{
		return panel;
	}
}
