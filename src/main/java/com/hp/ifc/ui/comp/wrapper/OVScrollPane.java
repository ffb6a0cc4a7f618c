package com.hp.ifc.ui.comp.wrapper;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * A scroll pane around one component.
 */
public class OVScrollPane extends JScrollPane
{
	private final JComponent wrapped;

	public OVScrollPane(JComponent wrapped)
	{
		super(wrapped);
		// Kept apart from the viewport, so this stays the component given here even if the view is
		// later replaced.
		this.wrapped = wrapped;
	}

	/** The component inside the scroll pane. */
	public JComponent getWrappedComponent()
	{
		return wrapped;
	}
}
