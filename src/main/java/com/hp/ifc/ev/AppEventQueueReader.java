package com.hp.ifc.ev;

import com.hp.ifc.util.AppARM;
import com.hp.ifc.util.AppDebug;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.AppMonitorAction;
import com.hp.ifc.util.AppSDServerStatus;
import com.hp.ifc.util.IAppSDServerStatus;
import com.hp.ifc.util.taskman.AppTaskManager;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The event queue reader class is the mediator between events posted to the
 * AppEventQueue and event handlers (IAppEventHandler). Subscribe a handler
 * for an event class and it gets any events of that class posted to the
 * AppEventQueue. **/

public class AppEventQueueReader implements Runnable, IAppSDServerStatus {
	/**
	 * How many readers to have concurrently reading events from the event
	 * queue. **/
	private static final int countEventQueueReaders = 1;

	/**
	 * Warning level and recovery level: * This monitors/logs event queue's
	 * lagging behind.**/
	private static final int queueWarningThresholdUp = 1000;
	private static final int queueWarningThresholdDown = 900;
	private static boolean queueWarningOccured = false;

	/***
	 * This is a task to house all readers. This task is created with its own
	 * thread group.*/
	private static AppTaskManager plumberTask;

	/** These are created once in the static initializer.**/
	private static Vector readers;

	static {
		// Readers run in their own thread group, under one task manager shared by all readers.
		ThreadGroup group = new ThreadGroup("Event Queue Reader");
		plumberTask = new AppTaskManager(group, true);
		readers = new Vector();
		for (int i = 0; i < countEventQueueReaders; i++)
			readers.addElement(new AppEventQueueReader());
		// This runs before the field's declaration below. That declaration has no initializer, so
		// it does not reset the table.
		subscribers = new Hashtable();
	}

	/**
	 * The subscribers are maintained in a hashtable per event class.*/
	private static Hashtable subscribers;

	/**
	 * A schedule task identifier. (Only for implementation, not interresting
	 * for callers.) **/
	private int taskID;

	private AppMonitorAction eventQueueReaderAction
		= new AppMonitorAction("Event queue reader statistics");

	public static final String REVISION = "$Revision: 6 $";

	/**
	 * Constructor. Registers the reader as SDServer status object.**/
	public AppEventQueueReader() {
		// Each reader registers itself, so every one built in the static initializer reports
		// status.
		AppSDServerStatus.getInstance().registerStatusObject(this);
	}

	/** Startup/schedule the readers of the event queue.**/
	static void startup() {
		for (int i = 0; i < readers.size(); i++) {
			AppEventQueueReader reader = (AppEventQueueReader) readers
					.elementAt(i);
			// The task ID is kept so that shutdown can cancel exactly this scheduled reader.
			reader.taskID = plumberTask.schedule(reader);
		}
	}

	/** Stop the readers.**/
	static void shutdown() {
		for (int i = 0; i < readers.size(); i++) {
			AppEventQueueReader reader = (AppEventQueueReader) readers
					.elementAt(i);
			plumberTask.cancel(reader.taskID);
		}
	}

	/**
	 * Subscribe for events. You can define an event handler that listens for
	 * certein classes of events. You subscribe to the AppEventQueueReader for
	 * handeling events of class 'cls'. **/
	public static void subscribe(Class cls, IAppEventHandler subscriber) {
		synchronized (subscribers) {
			Vector array = (Vector) subscribers.get(cls);

			// A class's first subscriber creates its list. Later unsubscribes never remove the
			// list, so a class whose handlers all left still reaches the loop with zero handlers.
			if (array == null) {
				array = new Vector();
				subscribers.put(cls, array);
			}
			// No duplicate check is made. A handler subscribed twice gets each event twice and
			// must be unsubscribed twice, because removeElement drops only the first match.
			array.addElement(subscriber);
		}
	}

	/**
	 * Cancel your subscription to handle events of class 'cls'.*/
	public static void unsubscribe(Class cls, IAppEventHandler subscriber) {
		synchronized (subscribers) {
			Vector array = (Vector) subscribers.get(cls);

			if (array != null)
				array.removeElement(subscriber);
		}
	}

	/**
	 * Run the task (part of Runnable implementation.) Implements the actual job
	 * of distributing events from the AppEventQueue to the correct
	 * subscriber.**/
	public void run() {
		// Highest priority, so events are drained ahead of ordinary work.
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		// Names the thread with the simple class name, "AppEventQueueReader".
		Thread.currentThread().setName(
				this.getClass().getName()
						.substring(this.getClass().getName().lastIndexOf(".")
								+ 1));

		while (true) {
			try {
				AppEvent event = AppEventQueue.waitForEvent();

				// Gather statistics: how long does it take to digest an event?
				eventQueueReaderAction.startMonitorAction();

				// Log if event queue is alarmingly large. Once over a threshold
				// then under
				// it only reactivates after it went under a second, lower
				// threshold.
				int size = AppEventQueue.getSize();

				// Hysteresis keeps the log quiet while the size hovers near one line. At 1001
				// "lagging behind" is logged once. A later size of 950 logs nothing, and only a
				// size below 900 logs "solved" and re-arms the warning.
				if (queueWarningOccured) {
					if (size < queueWarningThresholdDown) {
						AppLog.log("System",
								"Event queue lagging solved, size of queue: "
										+ size);
						queueWarningOccured = false;
					}
				} else {
					if (size > queueWarningThresholdUp) {
						AppLog.log("System",
								"Event queue lagging behind, size of queue: "
										+ size);
						queueWarningOccured = true;
					}
				}
				// The lookup uses the exact runtime class. A handler subscribed to a superclass
				// never receives events of its subclasses.
				Vector array = (Vector) subscribers.get(event.getClass());

				if (array == null) {
					// No subscribers for this event class
					eventQueueReaderAction.discardMonitorAction();
					continue;
				}

				array = (Vector) array.clone();
				int len = array.size();

				for (int i = 0; i < len; i++) {
					IAppEventHandler subscriber = (IAppEventHandler) array
							.elementAt(i);
					AppARM transaction = new AppARM("HandleEvent"
							+ subscriber.getClass().getName());
					transaction.initTransaction();
					transaction.startTransaction();
					// Throwable is trapped so that one failing handler neither skips the remaining
					// handlers nor ends this reader thread. The finally block closes the ARM
					// transaction on either path.
					try {
						subscriber.handleEvent(event);
					} catch (Throwable e) {
						// Trap any exceptions for not stopping threads.
						AppLog.log("Event Module", "Error for event "
								+ event.toString());
						AppLog.log("Event Module", e);
					} finally {
						transaction.stopTransaction();
					}
				}
				eventQueueReaderAction.stopMonitorAction();
			} catch (InterruptedException e) {
				AppDebug.println("Rudely interrupted!\n" + e);
				AppLog.log("Event Module",
						"Event Queue Reader interrupted. Process stopped.");
				return;
			}
		}
	}

	// ///////////////////////
	// Implementation of the IAppSDServerStatus information requester.

	public String getSDServerStatusInfo() {
		StringBuffer result = new StringBuffer();

		result.append("Event queue size = " + AppEventQueue.getSize() + "\n");
		result.append(eventQueueReaderAction.getMonitoredInfo());
		return result.toString();
	} // getSDServerStatusInfo()

}
