/*
 * Labelled password input: the inherited label sits on the left and a JPasswordField fills the
 * rest of the row.
 */
package com.hp.ifc.install.ui;

import javax.swing.JPasswordField;

public class AppPasswordField extends AppDoubleField {
	private JPasswordField passField;	
	public AppPasswordField() {		
		super();
		//Create password field.
		passField=new JPasswordField();				
		this.addSecondComponent(passField);
	}	
	
	
	public void setFieldText(String text) {		
		this.passField.setText(text);	
	}	
	
	public String getFieldText() {	
		// Builds a String from the field's character array on each call.
		return new String (this.passField.getPassword());	
	}
	
	public boolean isEmpty()	{	
		// True only when no characters have been entered.
		return new String (this.passField.getPassword()).equals("");	
	}        
	
	public void requestFocus() 	{		
		// Focus goes to the inner password field, not the panel.
		this.passField.requestFocus();	
	}
}
