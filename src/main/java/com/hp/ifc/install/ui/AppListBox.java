/*
 * Single-selection list of strings inside a scroll pane. The scroll pane fills the whole panel.
 */
package com.hp.ifc.install.ui;

import java.awt.BorderLayout;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class			AppListBox		extends com.hp.ifc.install.ui.AppPanel
{
    JList elements = new JList();
    JScrollPane scrollpane = new JScrollPane(elements);
	public					AppListBox()		
	{		
		elements.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.setLayout(new BorderLayout());
		// CENTER of a BorderLayout, so the scroll pane takes all of the panel's space.
		this.add(this.scrollpane, BorderLayout.CENTER);
	}
	
	public void setItems(String[] list)
	{
		// Replaces the list's whole contents with the given array.
		this.elements.setListData((Object[])list); 
	}
	
    public void removeAll()
    {
    	// Acts on the inner JList, so the panel's own scroll pane is never taken out.
    	elements.removeAll(); 
    }
    

    /**
     * Sets the value of selectedIndex
     * @param index
     */
    public void setSelectedIndex(int index)
    {
        this.elements.setSelectedIndex(index) ; 
    }

    /**
     * Requests the focus for the list
     */
    public void requestFocus()
    {
        this.elements.requestFocus() ; 
    }
    
    public Object getSelectedItem()
    {
        // Returns null when no item is selected.
        return this.elements.getSelectedValue() ; 
    }
}
