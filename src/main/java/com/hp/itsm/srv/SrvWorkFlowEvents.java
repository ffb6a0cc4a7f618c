package com.hp.itsm.srv;

import com.hp.ifc.bus.AppEntityChangeEvent;
import com.hp.ifc.ev.AppEvent;
import com.hp.ifc.ev.AppEventQueueReader;
import com.hp.ifc.ev.IAppEventHandler;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.util.marshal.AppQuery;

/**
 * Sends the notices of the work items once they are saved: for each insert or update of an
 * entity whose server entity is SrvWorkFlow, the notice of a new assignment
 * (SrvWorkFlow.checkForNewAssignment) and the notice to the approvers
 * (SrvWorkFlow.checkForApproval). It handles the entity changes that the server entities post
 * after their commit (AppEntityChangeEvent); the event manager starts it.
 */
public class SrvWorkFlowEvents implements IAppEventHandler
{
	public static final String REVISION = "$Revision: 1 $";

	private static SrvWorkFlowEvents self;

	/** Subscribes to the entity changes. */
	public static synchronized void startup()
	{
		// A repeated startup subscribes only once; it is synchronized with shutdown, so the
		// handler is never subscribed twice.
		if (self != null)
			return;
		self = new SrvWorkFlowEvents();
		AppEventQueueReader.subscribe(AppEntityChangeEvent.class, self);
	}

	/** Ends the subscription. */
	public static synchronized void shutdown()
	{
		if (self == null)
			return;
		AppEventQueueReader.unsubscribe(AppEntityChangeEvent.class, self);
		self = null;
	}

	public void handleEvent(AppEvent event)
	{
		// The cast holds because the handler subscribes only to AppEntityChangeEvent. An event
		// without queries does nothing.
		AppQuery[] queries = ((AppEntityChangeEvent) event).getQueries();
		for (int i = 0; queries != null && i < queries.length; i++)
		{
			if (queries[i].getAction() != 2 && queries[i].getAction() != 3)
				continue;
			AppEntityInfo entity = AppObjectModel.getEntityInfo(queries[i].getEntityID());
			// Only entities whose server entity class is SrvWorkFlow or a subclass of it; unknown
			// entities are skipped.
			if (entity == null || !SrvWorkFlow.class.isAssignableFrom(entity.getServerEntityClass()))
				continue;
			// Both checks run for each such query, the assignment first.
			SrvWorkFlow.checkForNewAssignment(queries[i]);
			SrvWorkFlow.checkForApproval(queries[i]);
		}
	}
}
