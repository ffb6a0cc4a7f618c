package com.hp.ifc.install.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

/**
 * Label at the left in column 0 with one second component beside it in column 1 that takes the
 * extra width.
 */
public class	AppDoubleField	extends		AppPanel
{	
	AppLabel textLabel=null;	//label Component
	Component secondComponent=null;//Second Component
	
	public AppDoubleField()
	{	
		super();
		textLabel=new AppLabel(); //Create a new label
		this.setLayout(new GridBagLayout()); //set Layout
		this.add(textLabel,getLabelConstraints());//add Label
	} 
	
	/**
	 * Expected once per instance; a second call adds another component to the same cell and
	 * replaces the one setEnabled reaches.
	 */
	public void addSecondComponent(Component compnent)
	{	
		secondComponent=compnent; //Add second Component
		this.add(secondComponent,getEditConstraints()); //add to Container
	} 

	/**
	 * Throws NullPointerException if no second component has been added yet.
	 */
	public void setEnabled(boolean enable)
	{
		textLabel.setEnabled(enable);	//set Label enable status
		secondComponent.setEnabled(enable);	//set second Component enable status
	} 
	
	public	int	getLabelWidth()
	{	
		return	textLabel.getWidth();
	}
	/**
	 * Returns the current on-screen height, which is 0 before the panel has been laid out.
	 */
	public	int	getLabelHeigth()
	{	
		return	textLabel.getHeight();
	}
	/**
	 * Sets all four sizes so the layout cannot shrink or grow the label away from the given size.
	 */
	public void setLabelSize(Dimension m)
	{	
		textLabel.setSize(m);
		textLabel.setMaximumSize(m);
		textLabel.setPreferredSize(m);
		textLabel.setMinimumSize(m);
	} 

	private GridBagConstraints getLabelConstraints()
	{
		GridBagConstraints constraints =new GridBagConstraints();	//Create a new constraints
		
		constraints.gridx=0;	//Set label gridx=0
		constraints.gridy=0;	//Set label gridy=0
		// Five pixels keep the label apart from the second component.
		constraints.insets.right=5;	//Set label rightinstes
		constraints.fill=GridBagConstraints.NONE;	//Set label fill
		constraints.anchor=GridBagConstraints.NORTHWEST; //Set label anchor control
		
		return	constraints;	//return new constraints
	}
	private GridBagConstraints getEditConstraints()
	{
		GridBagConstraints constraints =new GridBagConstraints();	//Create a new constraints
		constraints.gridx=1;	//Set second component gridx=1
		constraints.gridy=0;	//Set second component gridy=0
		constraints.fill=GridBagConstraints.HORIZONTAL;	//Set second component fill control
		constraints.weightx=1;	//Set second component weightx=1
		constraints.anchor=GridBagConstraints.NORTHWEST;	//Set second component anchor control
		
		return	constraints;	//return new constraints
	}
	
	public void setLabelText(String text)//Set Label text
	{	
		textLabel.setText(text);
	}
	
	public String getLabelText()//get Label text
	{	
		return textLabel.getText();
	}
}
