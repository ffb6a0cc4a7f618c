package com.hp.ifc.ev;

import java.util.LinkedList;

/**
 * The queue of the server's events, read by the AppEventQueueReader.
 */
public class AppEventQueue
{
	private static final LinkedList events = new LinkedList();

	public static void put(AppEvent event)
	{
		synchronized (events)
		{
			events.addLast(event);
			// Wakes every waiting reader; each checks the queue again, and those that find it
			// empty wait again.
			events.notifyAll();
		}
	}

	public static int getSize()
	{
		synchronized (events)
		{
			return events.size();
		}
	}

	/** Takes the oldest event, waiting until there is one. */
	public static AppEvent waitForEvent() throws InterruptedException
	{
		synchronized (events)
		{
			// A loop, not an if: another reader may take the event first, and wait may return
			// without a notify.
			while (events.isEmpty())
				events.wait();
			return (AppEvent) events.removeFirst();
		}
	}
}
