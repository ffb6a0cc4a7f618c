package com.hp.ifc.ev;

/**
 * Handles the events of the classes it subscribed to at the AppEventQueueReader.
 */
public interface IAppEventHandler
{
	/**
	 * Called for each delivered event of a class the handler subscribed to.
	 */
	void handleEvent(AppEvent event);
}
