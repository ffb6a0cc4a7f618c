/*
 * Asks for confirmation, shows a centred progress window and runs the Oracle conversion on a
 * background thread, then polls that thread and exits the process once it ends. convertall runs
 * the same conversion for a database supplied by the caller and blocks the caller until it is
 * done.
 */
package com.hp.ifc.install.database;

import com.hp.ifc.install.common.AppDBLog;
import com.hp.ifc.install.common.AppMessage;
import com.hp.ifc.sys.AppSystem;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.UIManager;

public class AppConvertToUnicode
{
	 /**
	  * false means the frame keeps its preset size and is only validated, not packed.
	  */
	 boolean packFrame = false;
     AppProgressFrame progressframe = null;
     Thread athread = null;
	//Construct the application
	public AppConvertToUnicode()
	{
		progressframe= new AppProgressFrame();
		//Validate frames that have preset sizes
		//Pack frames that have useful preferred size info, e.g. from their layout
		if (packFrame)
		{
			progressframe.pack();
		}
		else
		{
			progressframe.validate();
		}

		//Center the window
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = progressframe.getSize();
		// Clamping the size to the screen keeps the centring offsets from going negative.
		if (frameSize.height > screenSize.height)
		{
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width)
		{
			frameSize.width = screenSize.width;
		}
		progressframe.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
		progressframe.setVisible(true);
	}

    /**
     * Loads the current accounts and opens their connections before the worker starts; athread is
     * kept so that main can poll it.
     */
    private void go(){
        AppDatabase database = new AppDatabase();
        database.fetchCurrentDatabaseAccounts();
        database.openConnections();
        AppConvertOracle ora = new AppConvertOracle(progressframe,database);
        athread = new Thread(ora);
        athread.start();
    }

	public void convertall(AppDatabase database) {
		try {
			AppConvertOracle ora = new AppConvertOracle(progressframe, database);
			Thread th = new Thread(ora);
			th.start();

			// Polls once a second until the worker ends; an interrupted sleep is logged by the
			// handler below.
			while (th.isAlive()) {
				Thread.currentThread().sleep(1000);
			}

		}    catch ( Throwable e ) {
			AppDBLog.writeLog(e);
    	}
	}

	public static void main(String args[])
	{
		AppSystem.runAsServer();
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}		catch (Exception e) {
			AppDBLog.writeLog(e);
		}

		if (AppMessage.showMessage("Are you sure you want to convert the current default database to unicode ?",AppMessage.YESNO) == AppMessage.YES) {
			AppConvertToUnicode ia = new AppConvertToUnicode();
			ia.go();

			// Polls every 100 ms; System.exit runs only after the worker ends, or straight away
			// when the user answers no.
			while(ia.athread.isAlive()) {
				try {
					Thread.currentThread().sleep(100);
				}	catch ( Throwable e ) {
		    	}

			}
		}
		System.exit(0);
	}
}
