package com.hp.ifc.ev;

import com.hp.ifc.ev.dbrules.AppDBRuleManager;
import com.hp.ifc.sys.IAppService;
import com.hp.ifc.util.AppLog;

/**
 * The event service of the server: the readers of the event queue and the database-rule manager
 * that handles the entity changes they deliver.
 */
public class AppEventManager implements IAppService
{
	public void startup()
	{
		AppDBRuleManager.startup();
		AppEventQueueReader.startup();
		AppLog.log("System", "Event manager started.");
	}

	public void shutdown()
	{
		AppEventQueueReader.shutdown();
		AppDBRuleManager.shutdown();
		AppLog.log("System", "Event manager stopped.");
	}
}
