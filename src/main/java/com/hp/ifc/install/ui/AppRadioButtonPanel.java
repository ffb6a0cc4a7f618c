/*
 * Puts the given radio buttons in one ButtonGroup, so only one can be selected, and stacks them
 * vertically.
 */
package com.hp.ifc.install.ui;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;

public class AppRadioButtonPanel extends AppPanel {
    private AppRadioButtonPanel()   {
    }    
    public AppRadioButtonPanel(AppRadioButton[] buttons)   {
        // Defaults to selecting the first button.
        this(buttons, 0);
    }
    
    public AppRadioButtonPanel(AppRadioButton[] appButtons, 
		    					int defaultIndex)   {		
    	ButtonGroup buttonGroup = new ButtonGroup();		
    	this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));		
    	for (int i = 0; i < appButtons.length; i++)	{			
    		// Only the button at defaultIndex is selected. An index outside 0..length-1, such as
    		// -1, leaves none selected.
    		if (i == defaultIndex)	{				
    			appButtons[i].setSelected(true);			
    		} else {				
    			appButtons[i].setSelected(false);			
    		}			
    		// Grouping makes picking another button clear the current one.
    		buttonGroup.add(appButtons[i]);			
    		this.add(appButtons[i]);		
    	}    }
}
