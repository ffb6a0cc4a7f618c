/*
 * Combo box whose paint only calls the superclass, drawing as a plain JComboBox.
 */
package com.hp.ifc.install.ui;

import java.awt.Graphics;

import javax.swing.JComboBox;

public class AppComboBox extends JComboBox {

	public void paint(Graphics g) {
		super.paint(g);
	}
}
