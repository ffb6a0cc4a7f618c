package com.hp.ifc.ui.datafld.container;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * Pages of fields, one tab each.
 */
public class OVTabbedGroup
{
	/**
	 * One pane per group; getJComponent always returns this same pane.
	 */
	private final JTabbedPane tabs = new JTabbedPane();

	/** Adds the page under a tab with the title. */
	public void addTab(String title, OVDataFieldGroup page)
	{
		// Tabs appear in the order of the calls; Swing moves the page's component here from any
		// container it was in.
		tabs.addTab(title, page.getJComponent());
	}

	/** The Swing tabbed pane. */
	public JComponent getJComponent()
	{
		return tabs;
	}
}
