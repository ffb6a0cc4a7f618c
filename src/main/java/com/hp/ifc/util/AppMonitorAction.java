package com.hp.ifc.util;

/**
 * Measures a recurring action: how often it ran, how long it took on average and at most, and
 * what it is doing now.
 */
public class AppMonitorAction
{
	private final String name;
	/**
	 * Start times are kept per thread, so runs on several threads overlap without mixing their
	 * times; the figures and the current item are shared.
	 */
	private final ThreadLocal started = new ThreadLocal();
	private Object current;
	private long count;
	private long totalTime;
	private long maxTime;

	public AppMonitorAction(String name)
	{
		this.name = name;
	}

	/** Starts one run of the action. */
	public void startMonitorAction()
	{
		startMonitorAction(null);
	}

	/** Starts one run of the action on the given item. */
	public synchronized void startMonitorAction(Object item)
	{
		started.set(new Long(System.currentTimeMillis()));
		// Only the item of the last started run is shown, whichever thread started it.
		current = item;
	}

	/** Ends the run started last on this thread and counts it. */
	public synchronized void stopMonitorAction()
	{
		Long start = (Long) started.get();
		// A stop without a start on this thread, or a second stop, counts nothing.
		if (start == null)
			return;
		long time = System.currentTimeMillis() - start.longValue();
		count++;
		totalTime += time;
		maxTime = Math.max(maxTime, time);
		started.set(null);
		current = null;
	}

	/** Ends the run started last on this thread without counting it. */
	public synchronized void discardMonitorAction()
	{
		started.set(null);
		current = null;
	}

	/** The figures of the action, as text. */
	public synchronized String getMonitoredInfo()
	{
		// Whole milliseconds; with no runs the average is 0 rather than a division by zero.
		return name + ": " + count + " runs, average " + (count == 0 ? 0 : totalTime / count) + " ms, maximum "
			+ maxTime + " ms" + (current == null ? "" : ", now on " + current) + "\n";
	}
}
