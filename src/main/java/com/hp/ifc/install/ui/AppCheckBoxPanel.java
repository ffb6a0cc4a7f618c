/*
 * Stacks the given checkboxes top to bottom and places a 100-row read-only text area below them.
 */
package com.hp.ifc.install.ui;

import javax.swing.BoxLayout;

public class AppCheckBoxPanel extends AppPanel {
	private AppCheckBoxPanel()
	{
		
	}
	public AppCheckBoxPanel(AppCheckBox[] checkboxs)
	{
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS)) ;  
		// Added after the loop, so it always sits below the last checkbox.
		AppTextArea textarea = new AppTextArea(100) ;

		for (int i = 0; i < checkboxs.length; i++) {
			this.add(checkboxs[i]) ; 
		}
		this.add(textarea) ; 
	}
}
