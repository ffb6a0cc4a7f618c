package com.hp.ifc.ui;

import java.io.PrintStream;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * A print stream that writes into another stream and, while it is active, also appends the text
 * to an edit box of a window.
 */
public class AppPrintStream extends PrintStream
{
	private JTextArea editBox;
	private boolean active = true;

	public AppPrintStream(PrintStream out)
	{
		// Autoflush is on, so the other stream shows each line at once.
		super(out, true);
	}

	/** The edit box that shows the text from now on. */
	public synchronized void setEditBox(JTextArea editBox)
	{
		this.editBox = editBox;
	}

	/** Whether the text goes to the edit box; the other stream gets it always. */
	public synchronized void setActive(boolean active)
	{
		this.active = active;
	}

	public void write(int b)
	{
		super.write(b);
		// Bytes are decoded with the default charset.
		show(new String(new byte[] { (byte) b }));
	}

	public void write(byte[] buffer, int offset, int length)
	{
		super.write(buffer, offset, length);
		show(new String(buffer, offset, length));
	}

	/** Appends the text to the edit box on the event thread. */
	private void show(final String text)
	{
		final JTextArea box;
		// Reads the box and flag together, then appends outside the lock.
		synchronized (this)
		{
			if (!active || editBox == null)
				return;
			box = editBox;
		}
		// Swing components must be changed on the event thread.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				box.append(text);
				// Moves the caret to the end, so the box scrolls to the newest text.
				box.setCaretPosition(box.getDocument().getLength());
			}
		});
	}
}
