package com.hp.ifc.install.database;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and the sql script files (*.sql).
 */
public class AppScriptFileFilter extends FileFilter
{
	public boolean accept(File file)
	{
		return file.isDirectory() || file.getName().toLowerCase().endsWith(".sql");
	}

	public String getDescription()
	{
		return "SQL script files (*.sql)";
	}
}
