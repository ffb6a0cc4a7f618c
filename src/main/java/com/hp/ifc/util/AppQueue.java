package com.hp.ifc.util;

import java.util.LinkedList;

/**
 * A queue on which a reader waits until an object is put.
 */
public class AppQueue
{
	private final LinkedList objects = new LinkedList();

	public synchronized void put(Object object)
	{
		objects.addLast(object);
		// Wakes every waiting reader; all but the one that takes the object wait again.
		notifyAll();
	}

	/** Takes the oldest object, waiting until there is one. */
	public synchronized Object waitObject() throws InterruptedException
	{
		// A loop, not an if, since another reader may take the object first.
		while (objects.isEmpty())
			wait();
		return objects.removeFirst();
	}
}
