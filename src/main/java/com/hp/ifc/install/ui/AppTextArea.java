/*
 * Borderless, transparent, read-only text area that wraps at word boundaries. It refuses focus, so
 * it works as filler or a message area.
 */
package com.hp.ifc.install.ui;

import java.awt.Graphics;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextArea;

public class AppTextArea extends JTextArea {	

	public AppTextArea()
	{		
		this(1); 
	}   
		
	public AppTextArea(int nRows)	
	{		
		super();		
		this.setRows(nRows);		
		this.setOpaque(false);
		// focusAdapter is a field initializer, so it is already set when the constructor body
		// runs.
		this.addFocusListener(this.focusAdapter); 
	}    
	
	public void paint(Graphics g) {        
		super.paint(g);        
		// These settings are applied again on every paint, so later changes are undone on the next
		// repaint.
		this.setOpaque(false);        
		this.setEditable(false);        	
		this.setBorder(null);        
		this.setWrapStyleWord(true);        
		this.setLineWrap(true);    
	}        
	
	public boolean isFocusTraversable() {        
		// Keeps the area out of Tab traversal.
		return false;    
	}    
	FocusAdapter focusAdapter = new FocusAdapter() {        
		public void focusGained(FocusEvent e) 		{            
			// If focus arrives anyway, for example by a click, it is passed to the next component.
			AppTextArea.this.transferFocus(); 		
		}     
	};
	
	public static final String REVISION="$Revision: 1 $"; 

}
