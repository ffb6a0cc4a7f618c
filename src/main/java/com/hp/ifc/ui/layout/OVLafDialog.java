package com.hp.ifc.ui.layout;

import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.hp.ifc.ui.frame.OVAbstractFrame;
import com.hp.ifc.util.AppLog;

/**
 * Switches the look and feel of the windows: by name, or with a small dialog that lists the
 * installed ones.
 */
public class OVLafDialog
{
	/**
	 * Built at the first addFrame and reused; later calls only show it again.
	 */
	private static JDialog dialog;

	/**
	 * Switches to the installed look and feel of the name (for example "Metal", in any letter
	 * case) or class name, and shows the open windows in it.
	 */
	public static void changelaf(String name)
	{
		UIManager.LookAndFeelInfo[] installed = UIManager.getInstalledLookAndFeels();
		for (int i = 0; i < installed.length; i++)
		{
			// Matches the display name in any letter case or the exact class name; the first match
			// wins.
			if (installed[i].getName().equalsIgnoreCase(name) || installed[i].getClassName().equals(name))
			{
				try
				{
					UIManager.setLookAndFeel(installed[i].getClassName());
				}
				catch (Exception e)
				{
					AppLog.log("UI", "Cannot switch to the look and feel " + name + ": " + e.getMessage());
					// On failure the windows keep their look and feel.
					return;
				}
				// Window.getWindows covers every window of the application, this dialog included.
				Window[] windows = Window.getWindows();
				for (int w = 0; w < windows.length; w++)
					SwingUtilities.updateComponentTreeUI(windows[w]);
				return;
			}
		}
		AppLog.log("UI", "No look and feel named " + name);
	}

	/** Opens the dialog that switches the look and feel of the frame and the other windows. */
	public static synchronized void addFrame(OVAbstractFrame frame)
	{
		if (dialog == null)
		{
			UIManager.LookAndFeelInfo[] installed = UIManager.getInstalledLookAndFeels();
			String[] names = new String[installed.length];
			// Preselects the current look and feel, or the first entry when it is not installed.
			String current = UIManager.getLookAndFeel().getName();
			int selected = 0;
			for (int i = 0; i < installed.length; i++)
			{
				names[i] = installed[i].getName();
				if (names[i].equals(current))
					selected = i;
			}
			final JComboBox choice = new JComboBox(names);
			choice.setSelectedIndex(selected);
			choice.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Each selection switches at once, with no confirmation.
					changelaf((String) choice.getSelectedItem());
				}
			});
			dialog = new JDialog();
			dialog.setTitle("Look and feel");
			dialog.getContentPane().setLayout(new FlowLayout());
			dialog.getContentPane().add(new JLabel("Look and feel:"));
			dialog.getContentPane().add(choice);
			dialog.pack();
		}
		dialog.setVisible(true);
	}
}
