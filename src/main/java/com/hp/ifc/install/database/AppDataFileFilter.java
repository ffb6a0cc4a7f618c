package com.hp.ifc.install.database;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and the data user files (*.dsd).
 */
public class AppDataFileFilter extends FileFilter
{
	public boolean accept(File file)
	{
		// The extension check ignores case, so "X.DSD" is shown too; folders stay visible so the
		// user can move between them.
		return file.isDirectory() || file.getName().toLowerCase().endsWith(".dsd");
	}

	public String getDescription()
	{
		return "Data user files (*.dsd)";
	}
}
