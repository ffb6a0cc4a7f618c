package com.hp.ifc.ui.config;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.hp.ifc.rep.AppConnectionInfo;
import com.hp.ifc.rep.AppSettings;
import com.hp.ifc.sys.AppSystem;

/**
 * The settings editor's window, filled in and saved as a user would (under a display, e.g. Xvfb):
 * the values land under the names the server reads.
 */
public class AppServerSettingsEditorTest
{
	@Test
	public void savedValuesAreTheOnesTheServerReads() throws Exception
	{
		// Swing windows cannot be shown without a display, so the test is skipped rather than
		// failed there.
		assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
		// The root is set before the server settings are initialized, so the run starts from an
		// empty folder of its own.
		System.setProperty("app.root", Files.createTempDirectory("itsm-editor").toString());
		AppSystem.runAsServer(new String[0]);
		AppSettings.initializeServer(null);
		final AppServerSettingsEditor[] editor = new AppServerSettingsEditor[1];
		// Swing components are built and shown on the event thread; the one-element array carries
		// the editor out of the lambda.
		SwingUtilities.invokeAndWait(() -> { editor[0] = new AppServerSettingsEditor(); editor[0].setAutoStop(false); editor[0].show(); });
		JFrame frame = (JFrame) showing(JFrame.class);
		// Tab 0 is general, tab 1 the database accounts and tab 2 the ITP port; the text field
		// indexes below follow the order that find returns.
		JTabbedPane tabs = (JTabbedPane) find(frame.getContentPane(), JTabbedPane.class).get(0);

		// general: session time-out, socket time-out, thread pool, log file, ..., weight; the server window
		List general = find((Container) tabs.getComponentAt(0), JTextField.class);
		String log = AppSystem.getRootFolder() + "server.log";
		set(general, 0, "90");
		set(general, 2, "12");
		set(general, 3, log);
		set(general, 6, "3");
		// The last check box of the general tab is the server window one, read back as
		// showServerGui.
		List boxes = find((Container) tabs.getComponentAt(0), JCheckBox.class);
		SwingUtilities.invokeAndWait(() -> ((JCheckBox) boxes.get(boxes.size() - 1)).setSelected(true));

		// database accounts through their dialog: one added, applied, removed and applied, then the one kept
		Container accounts = (Container) tabs.getComponentAt(1);
		// Adding, applying, removing and applying again must leave no trace of "Old H2", so the
		// list ends with the single account added after it.
		addAccount(accounts, "Old H2");
		SwingUtilities.invokeAndWait(() -> button(frame.getContentPane(), "Apply").doClick());
		SwingUtilities.invokeAndWait(() -> button(accounts, "Remove").doClick());
		SwingUtilities.invokeAndWait(() -> button(frame.getContentPane(), "Apply").doClick());
		addAccount(accounts, "Local H2");
		assertEquals(1, ((JList) find(accounts, JList.class).get(0)).getModel().getSize());

		// the ITP port
		set(find((Container) tabs.getComponentAt(2), JTextField.class), 0, "31999");
		// OK stores the settings; nothing is read back before this click.
		SwingUtilities.invokeAndWait(() -> button(frame.getContentPane(), "OK").doClick());

		// Initialized again so the assertions see what was written, not the editor's values in
		// memory.
		AppSettings.initializeServer(null);
		AppConnectionInfo.initialize();
		AppSettings server = AppSettings.getServerSettings();
		assertEquals(90, server.getPropertyAsInt("sessionTimeOut", 0));		// AppBusinessManager
		assertEquals(3, server.getPropertyAsInt("weight", 0));				// AppBusinessManager
		assertEquals(log, server.getProperty("logFileName"));				// AppServer
		assertTrue(server.getPropertyAsBoolean("showServerGui", false));		// AppServer
		assertEquals(31999, AppSystem.getServerPort());
		assertEquals("itsmrep", AppConnectionInfo.get(1).getUsername());
		assertEquals(9092, AppConnectionInfo.get(11).getPort());
		assertEquals("Local H2", AppSettings.getDBAccounts().getSubGroup(AppConnectionInfo.getCurrentDefault()).getProperty("Account Name"));
	}

	private static void addAccount(Container accounts, String name) throws Exception
	{
		// invokeLater, not invokeAndWait: the click may not return while the dialog it opens is
		// shown, and this thread must still find and fill that dialog.
		SwingUtilities.invokeLater(() -> button(accounts, "Add...").doClick());
		JDialog dialog = (JDialog) showing(JDialog.class);
		List fields = find(dialog.getContentPane(), JTextField.class);
		// Thirteen values in the order of the dialog's text fields; index 8 is the username and
		// index 11 the port checked after saving.
		String[] account = { name, "itsm", "itsm", "localhost", "9092", "itsm", "", "", "itsmrep", "itsmrep", "localhost", "9092", "itsm" };
		for (int i = 0; i < account.length; i++)
			set(fields, i, account[i]);
		SwingUtilities.invokeAndWait(() -> button(dialog.getContentPane(), "OK").doClick());
	}

	private static void set(final List fields, final int i, final String text) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> ((JTextField) fields.get(i)).setText(text));
	}

	/**
	 * Polls every 100 ms, 100 times, so about 10 s; isShowing skips windows that exist but are
	 * hidden.
	 */
	private static Window showing(Class type) throws Exception
	{
		for (int i = 0; i < 100; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return w;
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	private static AbstractButton button(Container c, String text)
	{
		for (Object b : find(c, AbstractButton.class))
			if (text.equals(((AbstractButton) b).getText()))
				return (AbstractButton) b;
		throw new AssertionError("no button " + text);
	}

	/**
	 * Depth first in component order, so every index used above depends on the layout order of the
	 * panels.
	 */
	private static List find(Container c, Class type)
	{
		List found = new ArrayList();
		for (Component k : c.getComponents())
		{
			if (type.isInstance(k))
				found.add(k);
			if (k instanceof Container)
				found.addAll(find((Container) k, type));
		}
		return found;
	}
}
