/*
 * Lays out input rows vertically between two 100-row read-only text areas. It keeps the rows that
 * are AppDoubleField so their labels can be resized together. After every paint, it measures each
 * kept field's current label size and gives all of them the largest width and largest height.
 * Other components are added and shown but are not resized.
 */
package com.hp.ifc.install.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BoxLayout;

public class AppInputPanel extends AppPanel 
{	
	private Vector appDoubleFields = new Vector();
	
	public AppInputPanel(Component[] components)	{		
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		// Spacer areas go above and below the rows. They use the panel's background.
		AppTextArea textarea = new AppTextArea(100);		
		AppTextArea textarea1 = new AppTextArea(100);		

		textarea.setBackground(this.getBackground());	
		textarea1.setBackground(this.getBackground());	

		this.add(textarea);	
		for (int i = 0; i < components.length; i++)	{		
			// Only AppDoubleField rows are kept for label sizing, but every component is added to
			// the panel.
			if (components[i] instanceof AppDoubleField)	{			
				appDoubleFields.addElement(components[i]);		
			}		
			this.add(components[i]);	
		}	
		this.add(textarea1);
	}
	
	public void paint(Graphics g)	{	
		super.paint(g);
		// Runs after painting, so new label sizes take effect on the next layout rather than in
		// this frame.
		makeSameSize();	
	}
	
	// Gives every field label the size of the largest one so the fields line up.
	private void makeSameSize()	{		
		// Sizes are read from each label's current bounds, which stay 0 until the panel has been
		// laid out.
		int m=0;		
		Dimension tmpDimension=null;		
		int labelmaxwidth=0;		
		int labelmaxheight=0;		
		int width=0;		
		int height=0;
		
		Enumeration enumeration = this.appDoubleFields.elements();	
		while (enumeration.hasMoreElements())	{		
			AppDoubleField field =(AppDoubleField) enumeration.nextElement();		
			width = field.getLabelWidth();		
			height = field.getLabelHeigth();		
			if (labelmaxwidth < width)		{			
				labelmaxwidth = width;		
			}		
			if (labelmaxheight < height)		{			
				labelmaxheight = height;		
			}	
		}	
		// Example: labels of 80x20 and 120x18 both become 120x20; with no fields the size is 0x0.
		m = labelmaxwidth;	
		tmpDimension = new Dimension(m, labelmaxheight);	
		enumeration = this.appDoubleFields.elements();	
		
		// Second pass applies the same Dimension to every kept field.
		while (enumeration.hasMoreElements())	{		
			AppDoubleField field =(AppDoubleField) enumeration.nextElement();		
			field.setLabelSize(tmpDimension);	
		}
	}
}
