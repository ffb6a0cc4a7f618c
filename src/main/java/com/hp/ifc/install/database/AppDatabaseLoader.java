/*
 * Loads the data statements and then, when the account differs, the repository statements of one
 * database on its own thread, saving each binary file and updating the shared total object count.
 * Outside console mode it copies totals to the repository display and enables the load page's next
 * step only if both error counters read "0".
 */
package com.hp.ifc.install.database;

import com.hp.ifc.install.common.AppDBLog;

public class AppDatabaseLoader extends Thread
{
    private AppDatabase database       = null;

    public AppDatabaseLoader(AppDatabase database)
    {
        setName("Load database thread");
        this.database =  database ;
    }

    public void run()
    {
        // Both error totals are cleared first so the counts checked below reflect only this run.
        database.getDataStatement().resetTotalErrorCount();
        database.getRepoStatement().resetTotalErrorCount();

        database.getDataStatement().loadDatabase();
            database.getDataStatement().saveBinFile();
        // The total holds only the data statements until the repository statements are loaded
        // below.
        AppStatement.setTotalObjects(database.getDataStatement().getStatements().size());
        if(!database.getConsole())
        {
            String total = database.getDataStatement().getDisplay().getTotalObjects().getFieldText();
            database.getRepoStatement().getDisplay().getTotalObjects().setFieldText(total);
        }

        // Usernames are compared ignoring case, so "APP" and "app" skip the repository load; its
        // binary file is still saved and the total stays the data count.
        if(!database.getDataUsername().equalsIgnoreCase(database.getRepoUsername()))
        {
            database.getRepoStatement().loadDatabase();
            AppStatement.setTotalObjects(database.getDataStatement().getStatements().size() + database.getRepoStatement().getStatements().size());
        }

            database.getRepoStatement().saveBinFile();

        if( !database.getConsole())
        {
            // Error counts are compared as display text, so any other value, such as "2", keeps
            // the next step disabled.
            if(     database.getDataStatement().getDisplay().getErrorCount().getFieldText().equals("0") &&
                database.getRepoStatement().getDisplay().getErrorCount().getFieldText().equals("0"))
            {
                AppDBLog.writeLog(database.getLabelText(281479945977995L));
                database.getDataStatement().getDisplay().getCurrentAction().setFieldText(database.getLabelText(281479946502283L));
                database.getRepoStatement().getDisplay().getCurrentAction().setFieldText(database.getLabelText(281479946502283L));
                database.rLoadPage.setNext(true);

            }
            else
            {
                AppDBLog.writeLog(database.getLabelText(281479945977998L));
                database.getDataStatement().getDisplay().getCurrentAction().setFieldText(database.getLabelText(281479946502283L));
                database.getRepoStatement().getDisplay().getCurrentAction().setFieldText(database.getLabelText(281479946502283L));
                database.rLoadPage.setNext(false);
            }
        }
    }


}
