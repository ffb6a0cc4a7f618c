/*
 * Plain JTextField subclass whose constructor only calls the superclass.
 */
package com.hp.ifc.install.ui;

import javax.swing.JTextField;

public class			AppTextField		extends JTextField
{
	public					AppTextField()		
	{		
		super();
		
	}
}
