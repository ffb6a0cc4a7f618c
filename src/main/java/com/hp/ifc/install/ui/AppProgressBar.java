/*
 * Progress bar that moves forward by one each time step() is called.
 */
package com.hp.ifc.install.ui;

import javax.swing.JProgressBar;

public class AppProgressBar extends JProgressBar
{
    private int step = 0 ; 
    
    public void step()
    {
        step++ ; 
        this.setValue(step) ; 
    }
    
    public void reset()
    {
        // Clears only the counter. The shown value stays until the next step(), which shows 1.
        step = 0 ;
    }
}
