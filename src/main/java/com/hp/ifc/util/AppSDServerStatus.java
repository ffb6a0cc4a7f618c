package com.hp.ifc.util;

import java.util.Vector;

/**
 * Collects the parts of the server that report their state, and logs that state on request.
 */
public class AppSDServerStatus
{
	private static final AppSDServerStatus instance = new AppSDServerStatus();

	private final Vector statusObjects = new Vector();

	public static AppSDServerStatus getInstance()
	{
		return instance;
	}

	public void registerStatusObject(IAppSDServerStatus statusObject)
	{
		// Keeps a part from being registered, and logged, twice; parts are matched by equals.
		if (!statusObjects.contains(statusObject))
			statusObjects.addElement(statusObject);
	}

	public void unregisterStatusObject(IAppSDServerStatus statusObject)
	{
		statusObjects.removeElement(statusObject);
	}

	/** Writes the state of every registered part to the log. */
	public void logState()
	{
		// A snapshot, so parts registering or leaving while the log is written do not disturb the
		// loop.
		Object[] objects = statusObjects.toArray();
		for (int i = 0; i < objects.length; i++)
			AppLog.log("Server status", ((IAppSDServerStatus) objects[i]).getSDServerStatusInfo());
	}
}
