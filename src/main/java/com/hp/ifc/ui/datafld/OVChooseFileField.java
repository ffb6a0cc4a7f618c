package com.hp.ifc.ui.datafld;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;

/**
 * A field with the path of a file or folder, and a button that opens a file chooser.
 */
public class OVChooseFileField extends OVEditField
{
	private final FileSelector selector = new FileSelector();
	private final JButton browse = new JButton("...");

	public OVChooseFileField(String label)
	{
		super(label);
		browse.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				choose();
			}
		});
		setSelectorComponent(browse);
	}

	private void choose()
	{
		JFileChooser chooser = new JFileChooser();
		// The value is the text field's text, so an empty field opens the chooser at its own
		// starting folder.
		String current = (String) getValue();
		if (current.length() > 0)
			chooser.setSelectedFile(new File(current));
		// Mode 1 picks files and 2 folders; any other value allows both.
		chooser.setFileSelectionMode(selector.mode == 1 ? JFileChooser.FILES_ONLY
			: selector.mode == 2 ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_AND_DIRECTORIES);
		// Cancel leaves the text as it is. The chosen path is written as user input, so listeners
		// get userChange and isChanged turns true.
		if (chooser.showOpenDialog(getJComponent()) == JFileChooser.APPROVE_OPTION)
			getTextField().setText(chooser.getSelectedFile().getPath());
	}

	/** The settings of the file chooser. */
	public FileSelector getFileSelector()
	{
		return selector;
	}

	protected void updateState()
	{
		super.updateState();
		// The button follows the text field: off while read-only or switched off.
		browse.setEnabled(isEnabled() && !isReadonly());
	}

	/** What the file chooser lets the user pick. */
	public static class FileSelector
	{
		private int mode = 1;

		/** 1 files, 2 folders, 3 files and folders. */
		public void setSelectionMode(int mode)
		{
			this.mode = mode;
		}
	}
}
