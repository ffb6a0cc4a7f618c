/*
 * Wraps a checkbox in a panel so that it sits at its natural size in the top-left cell while an
 * empty label takes all spare width to its right. Selection, text and listeners are all passed on
 * to the inner checkbox, so isSelected reads the checkbox's state and not the panel's.
 */
package com.hp.ifc.install.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class AppCheckBox extends AppPanel {
	private JCheckBox checkbox = new JCheckBox() ;
	/**
	 * Empty label whose only job is to absorb extra horizontal space so the checkbox does not
	 * stretch or centre.
	 */
	private JLabel    fillLabel= new JLabel() ;
	
	/**
	 * Changes the panel, the checkbox and the filler together, so the whole row greys out as one.
	 */
	public void setEnabled(boolean enable)
	{
		super.setEnabled(enable); 
		this.checkbox.setEnabled(enable); ;
		this.fillLabel.setEnabled(enable) ; ;
	}
	
	public void setSelected(boolean selected)
	{
		this.checkbox.setSelected(selected) ;
	}
	public AppCheckBox()
	{
		this(false) ;
	}
	public AppCheckBox(boolean checked)
	{
		this.setLayout(new GridBagLayout()) ;
		this.add(this.checkbox, this.getLabelConstraints()) ;		
		this.add(this.fillLabel, this.getFillConstraints()) ; 
		// The layout is set and both children added before the initial state is applied.
		this.checkbox.setSelected(checked) ; 
	}
	
	/**
	 * Listeners are attached to the inner checkbox, so event sources are the JCheckBox rather than
	 * this panel.
	 */
	public void addActionListener(ActionListener l)
	{
		this.checkbox.addActionListener(l) ; 
	}
	public void addItemListener(ItemListener l)
	{
		this.checkbox.addItemListener(l) ; 
	}
	/**
	 * Column 0, kept at preferred size and pinned top-left.
	 */
	private GridBagConstraints getLabelConstraints()
	{
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0 ; 
		constraints.gridy = 0 ; 
		constraints.insets.right = 0 ; 
		constraints.fill = GridBagConstraints.NONE ; 
		constraints.anchor = GridBagConstraints.NORTHWEST;
		return constraints; 
	}
	/**
	 * Column 1 with weightx 1.0 and horizontal fill, so it takes all width the checkbox does not
	 * need.
	 */
	private GridBagConstraints getFillConstraints()
	{
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 1 ; 
		constraints.gridy = 0 ; 
		constraints.fill = GridBagConstraints.HORIZONTAL ; 
		constraints.weightx = 1.0 ; 
		constraints.anchor = GridBagConstraints.NORTHWEST;
		
		return constraints; 
	}
	
	public boolean isSelected()
	{
		return this.checkbox.isSelected() ;
	}
	
	public void setText(String text)
	{
		this.checkbox.setText(text) ; 
	}
}
