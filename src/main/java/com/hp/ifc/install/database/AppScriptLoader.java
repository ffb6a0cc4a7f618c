package com.hp.ifc.install.database;

import com.hp.ifc.install.common.AppDBLog;
import com.hp.ifc.install.common.AppMessage;

/**
 * Reads the SQL script of one statement set into its statement vectors, on a thread of its own.
 * The script is the one set with setScriptFilename; a missing script gives no statements. A loader
 * given the wizard's script-load page moves it on once its own script and the one loading before
 * it are read.
 */
public class AppScriptLoader implements Runnable
{
	private final AppStatement statement;
	private final AppDatabaseWizard.LoadScriptPage page;
	private final Thread before;

	/**
	 * Without a page there is nothing to wait for or move on; run only loads and logs.
	 */
	public AppScriptLoader(AppStatement statement)
	{
		this(statement, null, null);
	}

	public AppScriptLoader(AppStatement statement, AppDatabaseWizard.LoadScriptPage page, Thread before)
	{
		this.statement = statement;
		this.page = page;
		this.before = before;
	}

	public void run()
	{
		AppDBLog.writeLog("Loading script:" + statement.getScriptFilename());
		statement.loadScript();
		AppDBLog.writeLog("Loaded " + statement.getStatements().size() + " statements from script:"
			+ statement.getScriptFilename() + (statement.errorshappend ? " with errors" : ""));
		// The display line is set only outside console mode and when a current-action field was
		// given.
		if (!statement.getConsole() && statement.getDisplay().getCurrentAction() != null)
			statement.getDisplay().getCurrentAction().setFieldText("Script loaded");
		if (page == null)
			return;
		try
		{
			// Waiting for the loader before this one means the page moves on only once both
			// scripts are read; null means there is none to wait for.
			if (before != null)
				before.join();
		}
		catch (InterruptedException e)
		{
			// An interrupted wait is logged, and the page is still moved on, whether or not the
			// earlier script is read.
			AppDBLog.writeLog(e);
		}
		page.setNext();
	}

	/**
	 * Makes the data files of a new database from the scripts of its two users, the way the
	 * wizard's maintenance pages do it (load script, then save), without the wizard:
	 * <pre>AppScriptLoader dataScript repositoryScript dataFile.dsd repositoryFile.rsd</pre>
	 * The exit code is 0, or 1 when a script could not be read.
	 */
	public static void main(String[] args) throws Exception
	{
		if (args.length != 4)
		{
			System.err.println("usage: AppScriptLoader dataScript repositoryScript dataFile.dsd repositoryFile.rsd");
			// A wrong argument count exits with 2, apart from the 0 and 1 of a run.
			System.exit(2);
		}
		System.exit(makeDataFiles(args[0], args[1], args[2], args[3]) ? 0 : 1);
	}

	/**
	 * Reads the data user's and the repository user's script (Oracle syntax) and saves their
	 * statements as the data file (.dsd) and the repository file (.rsd). A missing script gives an
	 * empty file; a script that cannot be read leaves no file. Messages go to standard output, as
	 * no window is shown.
	 * @return false when a script could not be read
	 */
	public static boolean makeDataFiles(String dataScript, String repoScript, String dataFile, String repoFile)
		throws UnsupportedDatabaseTypeException, InterruptedException
	{
		// Console mode is set both for the messages and for the database, so no window is used.
		AppMessage.setconsole(true);
		AppDatabase database = new AppDatabase(0);
		database.setConsole(true);
		// The data file names are set only after loading, so the statements go to temporary files
		// and are copied to the named files when saved.
		database.setDirectToDisk(false);
		database.setDataScriptfilename(dataScript);
		database.setRepoScriptfilename(repoScript);
		database.loadDataScript();
		database.loadRepoScript();
		// Both loads run on threads of their own; both are joined before the file names are set
		// and the files saved.
		database.aLoadDataScriptThread.join();
		database.aLoadRepoScriptThread.join();
		database.setDataBinaryfilename(dataFile);
		database.setRepoBinaryfilename(repoFile);
		database.saveDataBin();
		database.saveRepoBin();
		return !database.getErrorsHappend();
	}
}
