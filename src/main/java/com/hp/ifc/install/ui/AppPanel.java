/*
 * Base JPanel for the UI package. Its no-argument constructor uses a FlowLayout, and paint only
 * delegates to the superclass.
 */
package com.hp.ifc.install.ui;

import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class AppPanel extends JPanel {

	/**
	 * constructor for AppPanel
	 */
	public AppPanel() {
		this(new FlowLayout());
	}
	
	/**
	 * constructor for AppPanel
	 * @param layoutManager
	 */
	public AppPanel(LayoutManager layoutManager) {
		super(layoutManager);
	}

    public void paint(Graphics g)
    {
      super.paint(g);
    }
}
