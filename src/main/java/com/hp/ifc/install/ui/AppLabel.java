/*
 * Panel that shows a text label at its natural size in the top-left cell. An empty filler label to
 * its right takes all spare width. Text reads and writes go to the inner label only.
 */
package com.hp.ifc.install.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;

/**
 * 需要特殊显示 X：_____________ 
 */

public class AppLabel extends AppPanel { private JLabel label;
    /**
     * Filler that soaks up extra width so the text label does not stretch or centre.
     */
    private JLabel fill; 

    public AppLabel()
    {
        super();
        label = new JLabel();
        fill = new JLabel();      
        this.setLayout(new GridBagLayout());
        this.add(label, this.getLabelConstraints());
        this.add(fill, this.getFillConstraints());
    }
    
    /**
     * Column 0, no fill, anchored top-left.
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
     * Column 1 with weightx 1.0 and horizontal fill.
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
    
    public String getText()
    {
        return label.getText() ; 
    }
    
    public void setText(String text)
    {
        label.setText(text) ;         
    }
    
    /**
     * 状态显示：灰 3D
     * @param enable
     */
    public void setEnabled(boolean enable)
    {
        // Only the text label changes state; the panel and the filler keep theirs.
        this.label.setEnabled(enable) ; 
    }
}
