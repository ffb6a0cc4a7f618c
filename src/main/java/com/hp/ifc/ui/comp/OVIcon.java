package com.hp.ifc.ui.comp;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.util.AppLog;

/**
 * An image loaded from a file: the path as given, else the name in the images folder. A missing
 * or unreadable file gives a blank image of 16 by 16 pixels.
 */
public class OVIcon
{
	private final Image image;

	public OVIcon(String name)
	{
		image = load(name);
	}

	private static Image load(String name)
	{
		File file = new File(name);
		// The images folder is tried only if the name is not an existing file; that call also
		// creates the folder.
		if (!file.isFile())
			file = new File(AppSystem.getImagesFolder() + name);
		if (file.isFile())
		{
			try
			{
				Image loaded = ImageIO.read(file);
				// ImageIO returns null for an unknown format; that case is not logged.
				if (loaded != null)
					return loaded;
			}
			catch (Exception e)
			{
				AppLog.log("UI", "Cannot read the image " + file + ": " + e.getMessage());
			}
		}
		// The blank image is fully transparent.
		return new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
	}

	public Image getImage()
	{
		return image;
	}

	public ImageIcon getImageIcon()
	{
		// A new icon each call, all drawing the same image.
		return new ImageIcon(image);
	}
}
