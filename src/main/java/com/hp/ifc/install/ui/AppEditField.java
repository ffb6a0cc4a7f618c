/*
 * Labelled single-line text input: the inherited label sits on the left and a JTextField fills the
 * rest of the row.
 */
package com.hp.ifc.install.ui;

import javax.swing.JTextField;

public class	AppEditField	extends	AppDoubleField
{	
	private JTextField textField;
	
	public	AppEditField()
	{	
		super();
		
		//Create text filed.
		textField=new JTextField();
		// Registers the text field as the second column, so the parent's setEnabled also reaches
		// it.
		this.addSecondComponent(textField);
	}
	
	public void setFieldText(String text)
	{	
		this.textField.setText(text);
	} 
	
	public String getFieldText()
	{	
		return this.textField.getText();
	} 
	
	public boolean isEmpty()
	{	
		// True only for zero-length text. A field holding just spaces counts as not empty.
		return this.textField.getText().equals("");
	} 
	
	public void requestFocus()
	{	
		// Sends focus to the inner text field, not to the surrounding panel.
		this.textField.requestFocus();
	}
}
