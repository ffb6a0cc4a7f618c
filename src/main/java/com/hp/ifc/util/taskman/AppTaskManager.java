package com.hp.ifc.util.taskman;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Properties;
import java.util.Vector;

import com.hp.ifc.util.AppLog;

/**
 * A pool of threads in one thread group that runs the tasks scheduled on it: a Runnable at once,
 * an IAppScheduledTask when its time (getWhen) has come. The pool starts threads as they are
 * needed, from the minimum up to the maximum number ("minThreads", "maxThreads" of the
 * properties; "owner" names the threads); a thread above the minimum ends after a minute without
 * work. When an IAppScheduledTask has run, it is removed from AppScheduledTasksQueue, and with
 * that from the stored tasks.
 */
public class AppTaskManager
{
	private static final String _context = "Task Manager";

	private static final int DEFAULT_MIN_THREADS = 1;
	private static final int DEFAULT_MAX_THREADS = 20;
	/** How long a thread above the minimum waits for work before it ends, in milliseconds. */
	private static final long IDLE_TIMEOUT = 60000L;

	private static AppTaskManager globalManager;
	private static final Hashtable namedManagers = new Hashtable();
	private static int lastID = 0;

	private final ThreadGroup group;
	private final boolean daemon;
	private final String owner;
	private final int minThreads;
	private final int maxThreads;

	private final Object lock = new Object();
	/** The tasks not yet run or still running, by identifier. */
	private final Hashtable jobs = new Hashtable();
	/** The tasks that wait for a thread, in order. */
	private final LinkedList ready = new LinkedList();
	/** The tasks that wait for their time, the earliest first. */
	private final Vector timed = new Vector();
	/** Raised by cancel(): the threads of an earlier generation end. */
	private int generation = 0;
	private int threads = 0;
	private int idleThreads = 0;
	private int threadNumber = 0;
	private boolean timerRunning = false;

	/** A task manager with the default numbers of threads. */
	public AppTaskManager(ThreadGroup group, boolean daemon)
	{
		this(group, daemon, null);
	}

	/**
	 * A task manager whose threads are made in the group.
	 *
	 * @param daemon	true for daemon threads
	 * @param properties	"owner" (the name of the threads), "minThreads" and "maxThreads"; may be
	 * 	null
	 */
	public AppTaskManager(ThreadGroup group, boolean daemon, Properties properties)
	{
		this.group = group;
		this.daemon = daemon;
		String name = properties == null ? null : properties.getProperty("owner");
		this.owner = name != null ? name : group.getName();
		int min = intProperty(properties, "minThreads", DEFAULT_MIN_THREADS);
		int max = intProperty(properties, "maxThreads", DEFAULT_MAX_THREADS);
		// A negative minimum becomes 0.
		this.minThreads = Math.max(min, 0);
		// The maximum is at least the minimum and at least 1; for example, min 5 and max 2 give
		// max 5.
		this.maxThreads = Math.max(max, Math.max(this.minThreads, 1));
	}

	private static int intProperty(Properties properties, String key, int defaultValue)
	{
		String value = properties == null ? null : properties.getProperty(key);
		if (value == null)
			return defaultValue;
		try
		{
			// A value that does not parse falls back to the default.
			return Integer.parseInt(value.trim());
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	/** The task manager of the whole process. */
	public static synchronized AppTaskManager global()
	{
		// The method is synchronized on the class, so only one global manager is made.
		if (globalManager == null)
			globalManager = new AppTaskManager(new ThreadGroup("Global Task Manager"), true);
		return globalManager;
	}

	/** The task manager of the name, made with the default numbers of threads on first use. */
	public static AppTaskManager getTaskManager(String name)
	{
		synchronized (namedManagers)
		{
			AppTaskManager manager = (AppTaskManager) namedManagers.get(name);
			if (manager == null)
			{
				Properties properties = new Properties();
				properties.put("owner", name);
				manager = new AppTaskManager(new ThreadGroup(name), true, properties);
				namedManagers.put(name, manager);
			}
			return manager;
		}
	}

	private static synchronized int newID()
	{
		// identifiers are positive; AppScheduledTasksQueue uses -1 for tasks it ran itself
		if (lastID == Integer.MAX_VALUE)
			lastID = 0;
		// After Integer.MAX_VALUE the sequence starts again at 1.
		return ++lastID;
	}

	/**
	 * Schedules the task: an IAppScheduledTask runs when its time has come, any other Runnable
	 * as soon as a thread is free.
	 *
	 * @return the identifier of the task, for cancel(int)
	 */
	public int schedule(Runnable task)
	{
		// Only an IAppScheduledTask has a time; any other Runnable gets 0 and is due at once.
		long when = task instanceof IAppScheduledTask ? ((IAppScheduledTask) task).getWhen() : 0;
		Job job = new Job(newID(), task, when);
		synchronized (lock)
		{
			jobs.put(new Integer(job.id), job);
			// A time already reached is handed to a thread at once.
			if (when > System.currentTimeMillis())
			{
				int i = 0;
				// The job is placed after jobs with the same or an earlier time, so equal times
				// run in scheduling order.
				while (i < timed.size() && ((Job) timed.elementAt(i)).when <= when)
					i++;
				timed.insertElementAt(job, i);
				if (!timerRunning)
					startTimer();
				// Wakes the timer so it recomputes its wait if the new job is now the first one.
				lock.notifyAll();
			}
			else
				enqueue(job);
		}
		return job.id;
	}

	/** Cancels the task: it does not run, or, when it runs already, its thread is interrupted. */
	public void cancel(int id)
	{
		synchronized (lock)
		{
			Job job = (Job) jobs.remove(new Integer(id));
			if (job == null)
				return;
			// The flag keeps run from removing a cancelled scheduled task from
			// AppScheduledTasksQueue.
			job.cancelled = true;
			ready.remove(job);
			timed.removeElement(job);
			// A running task is only interrupted, not stopped; it ends only if it reacts to the
			// interrupt.
			if (job.thread != null)
				job.thread.interrupt();
		}
	}

	/**
	 * Cancels all tasks and ends the threads; running tasks are interrupted. Tasks scheduled
	 * later start new threads.
	 */
	public void cancel()
	{
		synchronized (lock)
		{
			Job[] all = (Job[]) jobs.values().toArray(new Job[jobs.size()]);
			jobs.clear();
			ready.clear();
			timed.removeAllElements();
			for (int i = 0; i < all.length; i++)
			{
				all[i].cancelled = true;
				if (all[i].thread != null)
					all[i].thread.interrupt();
			}
			// Workers and the timer of the old generation see the change and end. The counters
			// restart at 0 because those threads no longer count.
			generation++;
			threads = 0;
			idleThreads = 0;
			// Lets the next timed schedule start a new timer.
			timerRunning = false;
			lock.notifyAll();
		}
	}

	/** The number of tasks that are due and wait for a free thread. */
	public int getThreadPoolQueueSize()
	{
		synchronized (lock)
		{
			return ready.size();
		}
	}

	/** Hands the job to a thread; the caller holds the lock. */
	private void enqueue(Job job)
	{
		ready.addLast(job);
		// A new thread starts only when ready jobs outnumber idle threads and the pool is below
		// maxThreads; otherwise a waiting thread takes the job.
		if (idleThreads < ready.size() && threads < maxThreads)
			startWorker();
		lock.notifyAll();
	}

	/** The caller holds the lock. */
	private void startWorker()
	{
		threads++;
		Thread thread = new Thread(group, new Worker(generation), owner + " " + (++threadNumber));
		thread.setDaemon(daemon);
		thread.start();
	}

	/** The caller holds the lock. */
	private void startTimer()
	{
		timerRunning = true;
		Thread thread = new Thread(group, new Timer(generation), owner + " timer");
		// The timer is always a daemon thread, whatever the pool's setting.
		thread.setDaemon(true);
		thread.start();
	}

	/** Runs the job on the current thread and, for a scheduled task, removes it from the queue. */
	private void run(Job job)
	{
		Thread thread = Thread.currentThread();
		// The name and priority are restored after the task, since a task may change them on this
		// pooled thread.
		String name = thread.getName();
		try
		{
			job.task.run();
		}
		catch (Throwable t)
		{
			// The failure is logged, and the worker goes on with the next job.
			AppLog.log(_context, "Task " + job.id + " of " + owner + " failed: " + t);
			AppLog.log(_context, t);
		}
		finally
		{
			boolean done;
			synchronized (lock)
			{
				job.thread = null;
				// A cancelled job is not removed from AppScheduledTasksQueue.
				done = !job.cancelled;
				// Removing a job that cancel already removed has no effect.
				jobs.remove(new Integer(job.id));
			}
			// the interrupt of a cancel that came late is not passed on to the next task
			Thread.interrupted();
			thread.setName(name);
			thread.setPriority(Thread.NORM_PRIORITY);
			if (done && job.task instanceof IAppScheduledTask)
			{
				try
				{
					AppScheduledTasksQueue.remove(new Integer(job.id));
				}
				catch (Throwable t)
				{
					AppLog.log(_context, t);
				}
			}
		}
	}

	/** A task with its identifier and time. */
	private static final class Job
	{
		final int id;
		final Runnable task;
		final long when;
		/**
		 * Set under the lock while the job runs, so cancel can interrupt it.
		 */
		Thread thread;
		boolean cancelled;

		Job(int id, Runnable task, long when)
		{
			this.id = id;
			this.task = task;
			this.when = when;
		}
	}

	/** A thread of the pool: it runs the ready tasks until it ends. */
	private final class Worker implements Runnable
	{
		private final int myGeneration;

		Worker(int generation)
		{
			myGeneration = generation;
		}

		public void run()
		{
			while (true)
			{
				Job job;
				synchronized (lock)
				{
					// Idle time counts from when the thread starts waiting. For a thread the
					// minimum keeps, it starts over after each minute.
					long idleSince = System.currentTimeMillis();
					while (myGeneration == generation && ready.isEmpty())
					{
						long idle = System.currentTimeMillis() - idleSince;
						if (idle >= IDLE_TIMEOUT)
						{
							if (threads > minThreads)
							{
								threads--;
								return;
							}
							idleSince = System.currentTimeMillis();
							idle = 0;
						}
						// enqueue uses this count to decide whether a new thread is needed.
						idleThreads++;
						try
						{
							// idle is always below IDLE_TIMEOUT here, so the wait is above 0; a
							// wait of 0 would not end by itself.
							lock.wait(IDLE_TIMEOUT - idle);
						}
						catch (InterruptedException e)
						{
							// a cancel that came late; go on waiting
						}
						// After cancel() the counters were reset, so a thread of the old
						// generation must not change them.
						if (myGeneration == generation)
							idleThreads--;
					}
					// A thread of an old generation ends, even if jobs are ready.
					if (myGeneration != generation)
						return;
					job = (Job) ready.removeFirst();
					job.thread = Thread.currentThread();
				}
				// Runs outside the lock, so other threads can schedule and cancel meanwhile.
				AppTaskManager.this.run(job);
			}
		}
	}

	/** Moves the timed tasks to the ready ones when their time has come. */
	private final class Timer implements Runnable
	{
		private final int myGeneration;

		Timer(int generation)
		{
			myGeneration = generation;
		}

		public void run()
		{
			synchronized (lock)
			{
				while (myGeneration == generation)
				{
					if (timed.isEmpty())
					{
						// Set under the lock, so a schedule after this starts a new timer.
						timerRunning = false;
						return;
					}
					Job first = (Job) timed.firstElement();
					long delay = first.when - System.currentTimeMillis();
					if (delay <= 0)
					{
						// Due jobs move to the ready ones one at a time, and the loop then looks
						// at the next one.
						timed.removeElementAt(0);
						enqueue(first);
						continue;
					}
					try
					{
						// schedule wakes this wait early when a job is added, and the loop then
						// recomputes the delay.
						lock.wait(delay);
					}
					catch (InterruptedException e)
					{
						// look again
					}
				}
			}
		}
	}
}
