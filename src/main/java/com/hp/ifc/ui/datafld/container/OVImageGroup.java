package com.hp.ifc.ui.datafld.container;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;

import com.hp.ifc.ui.comp.OVIcon;

/**
 * An image across a window, for example a banner; a missing image file shows a blank image.
 */
public class OVImageGroup
{
	private final JLabel label;

	public OVImageGroup(String image)
	{
		label = new JLabel(new OVIcon(image).getImageIcon())
		{
			public Dimension getMaximumSize()
			{
				// The height is capped at the image's height, so a BoxLayout parent cannot make
				// the label taller; the width may still grow.
				return new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
			}
		};
	}

	/** The label that shows the image. */
	public JComponent getJComponent()
	{
		return label;
	}
}
