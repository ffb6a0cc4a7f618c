/*
 * Read-only label-and-value row. The inherited caption is on the left and a second AppLabel shows
 * the value written by setFieldText.
 */
package com.hp.ifc.install.ui;

public class	AppLabelLabel		extends	 AppDoubleField
{	
	private AppLabel editLabel=null;
	
	public AppLabelLabel()
	{	
		super();
		
		//Create lebel filed.
		editLabel=new AppLabel();
		this.addSecondComponent(editLabel);
	}
	
	public void setFieldText(String text)
	{	
		this.editLabel.setText(text);
	} 
	
	public String getFieldText()
	{	
		return this.editLabel.getText();
	} 
}
