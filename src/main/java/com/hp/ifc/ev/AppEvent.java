package com.hp.ifc.ev;

import java.io.Serializable;

/**
 * Something that happened in the server, posted to the AppEventQueue for the handlers that
 * subscribed to its class.
 */
public class AppEvent implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Set when the object is built, not when it is posted; deserialization keeps the stored time.
	 */
	private final long creationJavaTime = System.currentTimeMillis();

	/** When the event was made, in milliseconds since 1970. */
	public long getCreationJavaTime()
	{
		return creationJavaTime;
	}
}
