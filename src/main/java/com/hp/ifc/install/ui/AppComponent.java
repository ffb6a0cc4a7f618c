/*
 * Bare JComponent subclass whose constructor only calls the superclass constructor.
 */
package com.hp.ifc.install.ui;

import javax.swing.JComponent;

/**
 * App通用组件
 *
 * 
 */
public class AppComponent extends JComponent {
  public AppComponent()
  {
    super() ; 
  }
}
