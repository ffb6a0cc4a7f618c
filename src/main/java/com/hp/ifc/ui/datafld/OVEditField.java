package com.hp.ifc.ui.datafld;

import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import com.hp.ifc.ui.comp.OVLabel;

/**
 * A field with one line of text. The input mode 0 takes any text, 1 only digits, 2 any text shown
 * hidden (a password). The field is changed when its text differs from the one last set.
 */
public class OVEditField extends OVDataField
{
	private JTextField text;
	private int inputMode;
	/**
	 * Starts as "", so a new field counts as unchanged until text is typed.
	 */
	private String valueSet = "";
	/**
	 * True while the program writes the text: the filter lets any text through, and no userChange
	 * is fired.
	 */
	private boolean setting;

	public OVEditField(String label)
	{
		super(label);
		text = createText(false);
		setField(text, false);
	}

	private JTextField createText(boolean hidden)
	{
		// 20 columns set the preferred width.
		JTextField t = hidden ? new JPasswordField(20) : new JTextField(20);
		t.getDocument().addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				changed();
			}

			public void removeUpdate(DocumentEvent e)
			{
				changed();
			}

			// Attribute changes are ignored; only text inserts and removals count.
			public void changedUpdate(DocumentEvent e)
			{
			}
		});
		((AbstractDocument) t.getDocument()).setDocumentFilter(new DocumentFilter()
		{
			public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException
			{
				if (accepts(string))
					super.insertString(fb, offset, string, attr);
			}

			public void replace(FilterBypass fb, int offset, int length, String string, AttributeSet attrs) throws BadLocationException
			{
				if (accepts(string))
					super.replace(fb, offset, length, string, attrs);
			}
		});
		return t;
	}

	/** Whether typed text fits the input mode; text set by the program always does. */
	private boolean accepts(String string)
	{
		// A null string passes. In digit mode a single non-digit rejects the whole insert, so
		// pasting "12a" adds nothing.
		if (setting || inputMode != 1 || string == null)
			return true;
		for (int i = 0; i < string.length(); i++)
			if (!Character.isDigit(string.charAt(i)))
				return false;
		return true;
	}

	private void changed()
	{
		if (!setting)
			fireUserChange();
	}

	/** The text, as a String. */
	public Object getValue()
	{
		return text.getText();
	}

	/** Shows the value's text; null shows nothing. */
	public void setValue(Object value)
	{
		// finally resets the flag even if setText throws; a flag left true would silence the
		// user's changes and the digit check.
		setting = true;
		try
		{
			text.setText(value == null ? "" : value.toString());
		}
		finally
		{
			setting = false;
		}
		// Read back from the component, so isChanged compares what the field shows: null is stored
		// as "".
		valueSet = text.getText();
	}

	/** Whether the text differs from the one last set. */
	public boolean isChanged()
	{
		return !text.getText().equals(valueSet);
	}

	/** 0 any text, 1 only digits, 2 hidden text. */
	public void setInputMode(int mode)
	{
		boolean hidden = mode == 2;
		inputMode = mode;
		// Only a switch to or from hidden text needs a new component; a switch between modes 0 and
		// 1 keeps it.
		if (hidden != (text instanceof JPasswordField))
		{
			String current = text.getText();
			text = createText(hidden);
			setting = true;
			// Copied with setting true, so the digit check does not drop the text and no
			// userChange is fired.
			text.setText(current);
			setting = false;
			// Puts the new component in place of the old one, and updateState gives it the
			// read-only and enabled state.
			setField(text, false);
			updateState();
		}
	}

	/** Shows the label right of the text, for example its unit. */
	public void setSelector(OVLabel selector)
	{
		setSelectorComponent(selector.getJComponent());
	}

	/** The text component. */
	protected JTextField getTextField()
	{
		return text;
	}

	protected void updateState()
	{
		text.setEditable(!isReadonly());
		text.setEnabled(isEnabled());
	}
}
