/*
 * Plain Swing button with no added behaviour, giving the UI package its own button type.
 */
package com.hp.ifc.install.ui;

import javax.swing.JButton;

public class AppButton extends JButton {
	
}
