package com.hp.ifc.ev;

import com.hp.ifc.ev.dbrules.AppDBRuleManager;
import com.hp.ifc.sys.IAppService;
import com.hp.ifc.util.AppLog;
import com.hp.itsm.srv.SrvWorkFlowEvents;

/**
 * The event service of the server: the readers of the event queue, and the database-rule manager
 * and the notices of the work items (SrvWorkFlowEvents) that handle the entity changes they
 * deliver.
 */
public class AppEventManager implements IAppService
{
	public void startup()
	{
		// The database-rule manager and the work-item notices start before the queue readers, so
		// the handlers are up before events are delivered.
		AppDBRuleManager.startup();
		SrvWorkFlowEvents.startup();
		AppEventQueueReader.startup();
		AppLog.log("System", "Event manager started.");
	}

	public void shutdown()
	{
		// Reverse order: the readers stop first, so no event reaches a stopped handler.
		AppEventQueueReader.shutdown();
		SrvWorkFlowEvents.shutdown();
		AppDBRuleManager.shutdown();
		AppLog.log("System", "Event manager stopped.");
	}
}
