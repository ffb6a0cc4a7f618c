/*
 * Radio button whose no-argument constructor starts with empty text.
 */
package com.hp.ifc.install.ui;

import javax.swing.JRadioButton;

/**
 * 单选基本元素　
 *
 */
public class AppRadioButton extends JRadioButton {
	public AppRadioButton()	{
		this("");
	}
	public AppRadioButton(String label)	{
		this.setText(label);
	}
}
