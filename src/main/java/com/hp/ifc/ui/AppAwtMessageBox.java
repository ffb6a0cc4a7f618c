package com.hp.ifc.ui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A message in a modal AWT window with an OK button; without a display it goes to standard error.
 * The type is 1 for an error, 2 for a warning, 3 for information.
 */
public class AppAwtMessageBox
{
	/**
	 * Index 0 is the fallback title for an unknown type.
	 */
	private static final String[] TITLES = { "Message", "Error", "Warning", "Information" };

	public static int show(int type, String message)
	{
		// An unknown type, such as 0 or 9, gets the title "Message".
		return show(type, TITLES[type >= 0 && type < TITLES.length ? type : 0], message);
	}

	/** Shows the message and waits until it is closed; returns 1. */
	public static int show(int type, String title, String message)
	{
		// Without a display there is no window, so the text goes to standard error.
		if (GraphicsEnvironment.isHeadless())
		{
			System.err.println(title + ": " + message);
			return 1;
		}
		// Modal, so setVisible below blocks until the dialog is disposed.
		final Dialog dialog = new Dialog((Frame) null, title, true);
		TextArea text = new TextArea(message, 8, 60, TextArea.SCROLLBARS_VERTICAL_ONLY);
		text.setEditable(false);
		dialog.add(text, BorderLayout.CENTER);
		Button ok = new Button("OK");
		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dialog.dispose();
			}
		});
		// An AWT dialog does nothing on its close box unless handled, so the window would never
		// close.
		dialog.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				dialog.dispose();
			}
		});
		Panel buttons = new Panel();
		buttons.add(ok);
		dialog.add(buttons, BorderLayout.SOUTH);
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
		// Always 1, whichever way the window was closed.
		return 1;
	}
}
