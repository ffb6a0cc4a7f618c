package com.hp.ifc.install.database;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and the repository user files (*.rsd).
 */
public class AppRepoFileFilter extends FileFilter
{
	public boolean accept(File file)
	{
		return file.isDirectory() || file.getName().toLowerCase().endsWith(".rsd");
	}

	public String getDescription()
	{
		return "Repository user files (*.rsd)";
	}
}
