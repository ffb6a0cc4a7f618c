package com.hp.ifc.ui.layout;

import java.awt.Font;

import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * The look of the windows.
 */
public class OVLayout
{
	/**
	 * Makes the fonts of all Swing components plain, in the family and size of the look and feel;
	 * called before the first window is built.
	 */
	public static void setDefaultFonts()
	{
		// Keys are copied first, since UIManager.put changes the defaults while they are walked.
		Object[] keys = UIManager.getDefaults().keySet().toArray();
		for (int i = 0; i < keys.length; i++)
		{
			Object value = UIManager.get(keys[i]);
			if (value instanceof Font)
			{
				Font font = (Font) value;
				// FontUIResource marks the font as the look and feel's, so a later switch replaces
				// it.
				UIManager.put(keys[i], new FontUIResource(font.getFamily(), Font.PLAIN, font.getSize()));
			}
		}
	}
}
