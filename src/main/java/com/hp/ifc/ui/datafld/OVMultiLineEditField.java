package com.hp.ifc.ui.datafld;

import java.awt.Dimension;

import javax.swing.JTextArea;

import com.hp.ifc.ui.comp.wrapper.OVScrollPane;

/**
 * A field with text of several lines in a scroll pane.
 */
public class OVMultiLineEditField extends OVDataField
{
	/**
	 * 5 rows by 20 columns set the preferred size.
	 */
	private final JTextArea edit = new JTextArea(5, 20);
	private final OVScrollPane scroll = new OVScrollPane(edit);

	public OVMultiLineEditField(String label)
	{
		super(label);
		// The row grows in height with the window.
		setField(scroll, true);
	}

	/** The text area. */
	public JTextArea getEdit()
	{
		return edit;
	}

	public Object getValue()
	{
		return edit.getText();
	}

	/** Sets when the scroll bars show, as the JScrollPane constants for horizontal and vertical. */
	public void setScrollPolicy(int horizontal, int vertical)
	{
		scroll.setHorizontalScrollBarPolicy(horizontal);
		scroll.setVerticalScrollBarPolicy(vertical);
	}

	/** Whether long lines wrap at word boundaries. */
	public void setWordWrap(boolean wrap)
	{
		edit.setLineWrap(wrap);
		// Both flags together wrap at word boundaries rather than in the middle of a word; false
		// turns both off.
		edit.setWrapStyleWord(wrap);
	}

	/** The size of the text's scroll pane. */
	public void setFixedSize(Dimension size)
	{
		// Only the preferred size; a layout that stretches the row can still make it larger.
		scroll.setPreferredSize(size);
	}

	protected void updateState()
	{
		edit.setEditable(!isReadonly());
		edit.setEnabled(isEnabled());
	}
}
