package com.hp.ifc.util.taskman;

import com.hp.ifc.rep.IAppInfo;
import com.hp.ifc.types.AppOID;

/**
 * A task that runs at a time on the server that scheduled it, kept in the repository until it ran.
 */
public interface IAppScheduledTask extends Runnable, IAppInfo
{
	/** When the task runs, in milliseconds since 1970. */
	long getWhen();
	/** The server that runs the task, as host:port. */
	String getURL();
	/**
	 * Sets the server that getURL gives, in the same host:port form.
	 */
	void setUrl(String url);
	/** The entity of the item the task is about. */
	AppOID getEntityID();
	/** The item the task is about. */
	AppOID getPrimaryKeyIDValue();
	/** The rule that scheduled the task, or null. */
	AppOID getRuleID();
	String getDescription();
	/** The number under which the task manager scheduled the task. */
	void setTaskIdentifier(int id);
}
