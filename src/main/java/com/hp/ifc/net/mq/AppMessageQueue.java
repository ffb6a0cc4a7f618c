package com.hp.ifc.net.mq;

import java.net.UnknownHostException;
import java.util.LinkedList;

import com.hp.ifc.net.AppConnectException;
import com.hp.ifc.net.AppURL;
import com.hp.ifc.net.mq.ps.IAppMessageQueue;
import com.hp.ifc.sys.AppORB;
import com.hp.ifc.util.AppLog;

/**
 * Sends messages to other servers and to the in-tray of clients: the message goes over ITP to
 * the receiver's IAppMessageQueue.receive. Messages without a receipt wait in the queue and a
 * background thread sends them in turn; a failed one is logged and dropped. As the receiver of
 * messages, the server logs them.
 */
public class AppMessageQueue implements IAppMessageQueue
{
	private static final String CONTEXT = "Message Queue";

	/** The messages to send, each {AppURL or host (String), port (Integer), IAppMessage}. */
	private static final LinkedList queue = new LinkedList();
	private static Thread sender;

	/**
	 * Sends the message to the ITP end point at the host and port; a host given as "host:port"
	 * counts as the host (see AppURL). With receipt the message is sent before the call returns
	 * and a failure is thrown, else it is queued.
	 */
	public static void send(String toHost, int port, boolean receipt, IAppMessage message)
	{
		if (receipt)
		{
			deliver(url(toHost, port), message);
			return;
		}
		// The host stays a String until the sender thread sends the message, so an unknown host is
		// logged there and never thrown to the caller.
		put(new Object[] { toHost, new Integer(port), message });
	}

	/**
	 * Sends the message to the ITP end point at the address. With receipt the message is sent
	 * before the call returns and a failure is thrown, else it is queued.
	 */
	public static void send(AppURL to, boolean receipt, IAppMessage message)
	{
		if (receipt)
		{
			deliver(to, message);
			return;
		}
		// A null port marks an entry whose first element is already an AppURL.
		put(new Object[] { to, null, message });
	}

	/** The number of messages that wait to be sent. */
	public static int getSize()
	{
		synchronized (queue)
		{
			return queue.size();
		}
	}

	/** Receives a message sent to this program. */
	public void receive(IAppMessage message)
	{
		AppLog.log(CONTEXT, "Received " + message);
	}

	private static void put(Object[] entry)
	{
		synchronized (queue)
		{
			queue.addLast(entry);
			// Wakes the sender thread if it waits on an empty queue.
			queue.notifyAll();
			// A single sender thread starts with the first queued message and runs for the life of
			// the program. As a daemon it does not keep the JVM alive, so messages still queued at
			// exit are not sent.
			if (sender == null)
			{
				sender = new Thread("AppMessageQueue")
				{
					public void run()
					{
						sendQueued();
					}
				};
				sender.setDaemon(true);
				sender.start();
			}
		}
	}

	private static void sendQueued()
	{
		while (true)
		{
			Object[] entry;
			synchronized (queue)
			{
				while (queue.isEmpty())
				{
					try
					{
						// An interrupt does not stop the sender; it waits on.
						queue.wait();
					}
					catch (InterruptedException e)
					{
						// wait on
					}
				}
				// The entry stays in the queue while it is sent, so getSize still counts it. It is
				// removed after one attempt, whether that succeeded or failed.
				entry = (Object[]) queue.getFirst();
			}
			try
			{
				AppURL to = entry[1] == null ? (AppURL) entry[0] : url((String) entry[0], ((Integer) entry[1]).intValue());
				deliver(to, (IAppMessage) entry[2]);
			}
			catch (Throwable t)
			{
				// Every Throwable is caught here so that one bad message cannot end the sender
				// thread.
				AppLog.log(CONTEXT, "Cannot send " + entry[2] + " to " + entry[0] + (entry[1] == null ? "" : ":" + entry[1]) + ": " + t.getMessage());
			}
			synchronized (queue)
			{
				queue.removeFirst();
			}
		}
	}

	private static AppURL url(String host, int port)
	{
		try
		{
			return new AppURL("ITP", host, port);
		}
		catch (UnknownHostException e)
		{
			throw new AppConnectException("Unknown host " + host, e);
		}
	}

	private static void deliver(AppURL to, IAppMessage message)
	{
		IAppMessageQueue receiver = (IAppMessageQueue) AppORB.proxyOf(IAppMessageQueue.class, to);
		try
		{
			receiver.receive(message);
		}
		finally
		{
			// The proxy is released even when receive throws.
			AppORB.release(receiver);
		}
	}
}
