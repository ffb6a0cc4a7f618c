package com.hp.ifc.ui.comp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;

import com.hp.ifc.ui.IOVComponentListener;
import com.hp.ifc.ui.event.OVChangeEvent;

/**
 * A push button. A click tells the listeners through userChange, with the button as source.
 * A button made with a type (OK, CANCEL, APPLY, ADD, CHANGE, REMOVE, CLOSE) gets that type's
 * text.
 */
public class OVButton
{
	/**
	 * Each type is a distinct bit. A combined value matches no case and gets the empty text.
	 */
	public static final int OK = 1;
	public static final int CANCEL = 2;
	public static final int APPLY = 4;
	public static final int ADD = 32;
	public static final int CHANGE = 64;
	public static final int REMOVE = 128;
	public static final int CLOSE = 1024;

	private final JButton button;
	private final int type;
	private final Vector listeners = new Vector();

	/** A button with the text. */
	public OVButton(String text)
	{
		this(text, 0);
	}

	/** A button of the type, with the type's text. */
	public OVButton(int type)
	{
		this(textOf(type), type);
	}

	/**
	 * Type 0 marks a button made with its own text.
	 */
	private OVButton(String text, int type)
	{
		this.type = type;
		button = new JButton(text);
		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				OVChangeEvent event = new OVChangeEvent(OVButton.this);
				// Copied first, so a listener that adds listeners does not disturb the loop.
				Object[] all = listeners.toArray();
				for (int i = 0; i < all.length; i++)
					((IOVComponentListener) all[i]).userChange(event);
			}
		});
	}

	private static String textOf(int type)
	{
		switch (type)
		{
			case OK:
				return "OK";
			case CANCEL:
				return "Cancel";
			case APPLY:
				return "Apply";
			case ADD:
				return "Add...";
			case CHANGE:
				return "Change...";
			case REMOVE:
				return "Remove";
			case CLOSE:
				return "Close";
			default:
				// Any other type gives a button with no text.
				return "";
		}
	}

	/** The type given when the button was made, or 0. */
	public int getType()
	{
		return type;
	}

	/** Tells the listener of each click. */
	public void addListener(IOVComponentListener listener)
	{
		// The same listener added twice is told twice.
		listeners.addElement(listener);
	}

	public void setToolTip(String text)
	{
		button.setToolTipText(text);
	}

	public void setEnabled(boolean enabled)
	{
		button.setEnabled(enabled);
	}

	/** Clicks the button as the user would. */
	public void doClick()
	{
		// Fires the same listeners as a user's click.
		button.doClick();
	}

	/** The Swing button. */
	public JComponent getJComponent()
	{
		return button;
	}
}
