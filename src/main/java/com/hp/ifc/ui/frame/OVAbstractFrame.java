package com.hp.ifc.ui.frame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import com.hp.ifc.ui.comp.OVIcon;
import com.hp.ifc.ui.comp.container.OVButtonGroup;
import com.hp.ifc.ui.datafld.container.OVImageGroup;
import com.hp.ifc.ui.datafld.container.OVTabbedGroup;

/**
 * A main window: its parts one below the other and a row of buttons at the bottom. When it
 * closes, preClose runs and, if auto stop is on (the default), the program ends.
 */
public abstract class OVAbstractFrame
{
	/** The Swing window. */
	protected final JFrame frame = new JFrame();

	/**
	 * Holds the added images and tabs stacked top to bottom in the window's centre.
	 */
	private final JPanel parts = new JPanel();
	private boolean autoStop = true;
	private boolean closed;

	protected OVAbstractFrame()
	{
		parts.setLayout(new BoxLayout(parts, BoxLayout.Y_AXIS));
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(parts, BorderLayout.CENTER);
		// Dispose rather than exit, so the program ends through closed() and preClose runs first.
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent e)
			{
				// Also fires after close() disposes the window; the closed flag turns that second
				// call into a no-op.
				closed();
			}
		});
	}

	/** Adds the image below the parts before. */
	public void add(OVImageGroup image)
	{
		parts.add(image.getJComponent());
	}

	/** Adds the tabs below the parts before. */
	public void add(OVTabbedGroup tabs)
	{
		parts.add(tabs.getJComponent());
	}

	/** Puts the buttons at the bottom of the window. */
	public void addForced(OVButtonGroup buttons)
	{
		// A BorderLayout region holds one component, so a later row replaces an earlier one.
		frame.getContentPane().add(buttons.getJComponent(), BorderLayout.SOUTH);
	}

	/** Places the window in the middle of the screen. */
	public void center()
	{
		// Packs only while the window has no native peer yet, so a size it already has is kept.
		if (!frame.isDisplayable())
			frame.pack();
		frame.setLocationRelativeTo(null);
	}

	/** Whether closing the window ends the program. */
	public void setAutoStop(boolean autoStop)
	{
		this.autoStop = autoStop;
	}

	public void setIcon(OVIcon icon)
	{
		frame.setIconImage(icon.getImage());
	}

	/** The smallest size of the window, in pixels. */
	public void setMinimumSize(int width, int height)
	{
		frame.setMinimumSize(new Dimension(width, height));
		Dimension size = frame.getSize();
		// Grows only the sides below the minimum: a 300x200 window with a minimum of 400x150
		// becomes 400x200.
		if (size.width < width || size.height < height)
			frame.setSize(Math.max(size.width, width), Math.max(size.height, height));
	}

	public void setTitle(String title)
	{
		frame.setTitle(title);
	}

	/** Shows the window; the first time it is sized to its parts and centred. */
	public void show()
	{
		// Sizing and centring happen only before the first showing; later calls keep where the
		// user put it.
		if (!frame.isDisplayable())
		{
			frame.pack();
			frame.setLocationRelativeTo(null);
		}
		frame.setVisible(true);
		frame.toFront();
	}

	public void setVisible(boolean visible)
	{
		if (visible)
			show();
		else
			frame.setVisible(false);
	}

	public boolean isShowing()
	{
		return frame.isShowing();
	}

	/** Closes the window. */
	public void close()
	{
		frame.dispose();
		closed();
	}

	/** Runs once when the window closes, before the program ends with auto stop. */
	protected void preClose()
	{
	}

	private void closed()
	{
		// The flag is tested and set under the lock, so preClose and the exit run once even when
		// close and windowClosed both arrive.
		synchronized (this)
		{
			if (closed)
				return;
			closed = true;
		}
		// Runs before System.exit, which would end the process first.
		preClose();
		if (autoStop)
			System.exit(0);
	}
}
