package com.hp.ifc.util.taskman;

import com.hp.ifc.bus.AppBusinessManager;
import com.hp.ifc.bus.AppServer;
import com.hp.ifc.bus.ps.IAppServerSession;
import com.hp.ifc.bus.ps.IAppSrvDispatch;
import com.hp.ifc.ev.rules.AppScheduledRuleTask;
import com.hp.ifc.net.AppConnectException;
import com.hp.ifc.net.AppConnectIOException;
import com.hp.ifc.net.AppURL;
import com.hp.ifc.sys.AppOIDFactory;
import com.hp.ifc.sys.AppORB;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.types.AppCalendar;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppCompilerDirectives;
import com.hp.ifc.util.AppDebug;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.AppOIDPool;
import com.hp.ifc.wf.AppWorkflowManager;

import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;

public final class AppScheduledTasksQueue {

	public static final String REVISION = "$Revision: 5 $";
	private static final Hashtable scheduledTasks = new Hashtable();

	/** Server indentification. */
	private static final String serverFullName = 
		AppSystem.getLocalHostname() + ":" + AppSystem.getServerPort();

	/** Server IP address and port. */
	private static final String serverIpAddress = 
		AppSystem.getLocalIPAddress() + ":" + AppSystem.getServerPort();

	/** Cache servers URLs to avoid extra calls. */
	private static final Hashtable servers = new Hashtable();
	
	/** Cache servers, which may be temporary unavailable. */
	private static Hashtable unavailableServers = new Hashtable();

	/**
	 * Check server availability. This call doesn't generate exetption.
	 */
	private static boolean checkServer(String anURL) {
		if (anURL == null) 
			return false;
		Boolean value = (Boolean) servers.get(anURL);
		if (value != null) 
			return value.booleanValue();

		// The URL must contain a colon; without one indexOf returns -1 and substring throws before
		// the try block.
		String host = anURL.substring(0, anURL.indexOf(':'));
		String port = anURL.substring(anURL.indexOf(':') + 1);
		boolean result = false;
		try {
			AppURL url = new AppURL("ITP", host, new Integer(port));
			IAppServerSession session = (IAppServerSession) AppORB.proxyOf(IAppServerSession.class, url);
			session.ping();
			result = true;
		} catch (AppConnectException x) {
			// Ignore
		} catch (UnknownHostException x) {
				// ignore
		} catch (Exception e) {
			// ignore
		}

		// Both success and failure are cached, so a server is pinged at most once until
		// rescheduleTasks clears this cache.
		servers.put(anURL, new Boolean(result));
		return result;
	}


	private static String getUrlCurrentServer() {
		return AppSystem.getLocalHostname() + ":" + AppSystem.getServerPort();
	}

	/**
	 * Main method is used only for AppServer testings.
	 */
	public static void main(String args[]) {

		System.out.print("Startup...");
		AppServer.main(args);

        int count = 10;

		for (int i = 0; i < args.length; i++) {
			String arg = args[i].toLowerCase();
			if (arg.startsWith("-count=") || arg.startsWith("/count=")) {
				// The prefix "-count=" and "/count=" are both seven characters, so the value
				// starts at index 7.
				String ss = args[i].substring(7);
				count = (new Integer(ss)).intValue();
			}
		}

		if (count > 0) {
            try {
                // Waits 61 seconds after server startup before creating tasks; the reason for this
                // delay is not visible in the code.
                Thread.sleep(61000);
            } catch (Throwable x) {
            }

			System.out.print("Create " + count + " dummy tasks");
			AppCalendar when = new AppCalendar();
			for (int i = 0; i < count; i++) {
				AppOID entid = AppOIDFactory.create();
				AppScheduledRuleTask task = new AppScheduledRuleTask(AppOIDPool.getOID(201), entid, null, null, entid, "Dummy task" + i);
				// Each task is one hour later than the previous, so the first is due one hour from
				// now and the last count hours from now.
				when.addHours(1);
				long value = when.toLong();
				task.setUrl(getUrlCurrentServer());
				task.setWhen(value);
			    AppScheduledTasksInfoManager.addScheduledTask(AppWorkflowManager.getSystemSession(), task);
				System.out.print(".");
			}
			System.out.println("" + count + " dummy tasks created");
			// The process exits after creating the tasks, so a positive count makes this a
			// one-shot loader, not a running server.
			System.exit(0);
		}
	}

	/**
	 * Add a scheduled task.
	 *
	 * @param aScheduledTask the action to be performed
	 *
	 */
	public static final void put(IAppScheduledTask aScheduledTask) {
		put(aScheduledTask, false);
	}

	/**
	 * Add a scheduled task.
	 *
	 * @param aScheduledTask the action to be performed
	 * @param removeDups remove tasks with the same primary key, entity and rule on all servers first
	 *
	 */
	public static final void put(IAppScheduledTask aScheduledTask, boolean removeDups) {
		put(aScheduledTask, removeDups, false);
	}

	/**
	 * Add a scheduled SLA report task.
	 *
	 * @param aScheduledTask the action to be performed
	 *
	 */
	public static final void putSLAReport(IAppScheduledTask aScheduledTask) {
		put(aScheduledTask, false, true);
	}

	/**
	 * Add a scheduled task.
	 *
	 * @param aScheduledTask the action to be performed
	 * @param removeDups remove tasks with the same primary key, entity and rule on all servers first
	 * @param removeStored also remove matching tasks from the persistent storage if none was found in memory
	 *
	 */
	public static final void put(IAppScheduledTask aScheduledTask, boolean removeDups, boolean removeStored) {
		// Set URL
		aScheduledTask.setUrl(getUrlCurrentServer());

		// Remove duplicates ?
		if (removeDups) {

		// The same key, entity and rule are sent to every listed server and then applied locally,
		// so a task rescheduled elsewhere does not keep running twice.
		AppOID primKey = aScheduledTask.getPrimaryKeyIDValue();

        // Check all servers
        String[] servers = AppBusinessManager.getServers();
        if (servers != null) {
            for (int i = 0; i < servers.length; i++)
            {
                // Host name
                String host = servers[i].substring(0, servers[i].indexOf(':'));
                
                // Port
                String port = servers[i].substring(servers[i].indexOf(':') + 1);      
                
                // Servers that failed within the last ten minutes are skipped to avoid a
                // connection attempt for every put.
                if (isServerTemporaryUnavailable(host, port)) {
                    if (AppCompilerDirectives.RULEMANAGERDEBUG) {
                        AppDebug.println("server is unavailable, ignore it: " + host + ":" + port);
                    }
                    continue;
                }
                
                if (AppCompilerDirectives.RULEMANAGERDEBUG) {
                    AppDebug.println("Removing possible tasks on: " + host + ":" + port);
                }

                try {		   
                    AppURL url = new AppURL("ITP", host, new Integer(port));
                    IAppSrvDispatch dispatch = (IAppSrvDispatch) AppORB.proxyOf(IAppSrvDispatch.class, url);
                    
                    String cl = AppScheduledTasksQueue.class.getName();
                    Object args[] = { primKey, aScheduledTask.getEntityID(), 
                    aScheduledTask.getRuleID(), new Boolean(removeStored) };	
                    
                    // The remote server runs removeByPrimaryKeyValue by name through reflection
                    // dispatch, so renaming or changing the signature of that method breaks the
                    // cross-server removal.
                    dispatch.invoke(cl, "removeByPrimaryKeyValue", args);
                } catch (AppConnectException e) {
                    setServerTemporaryUnavailable(host, port);
                    AppLog.log(e);
                } catch (AppConnectIOException e) {
                    setServerTemporaryUnavailable(host, port);
                    AppLog.log(e);
                } catch (UnknownHostException e) {
                    setServerTemporaryUnavailable(host, port);
                    AppLog.log(e);
                } catch (Exception e) {
                    AppLog.log(e);
                }		   		   
            }
        }
        
        // Remove tasks on current server
		removeByPrimaryKeyValue(primKey, aScheduledTask.getEntityID(), aScheduledTask.getRuleID(), removeStored);
		}

		// The task must be scheduled before it is stored and mapped, because the identifier it
		// gets here is both its stored identifier and its table key.
		int id = AppTaskManager.global().schedule(aScheduledTask);
		aScheduledTask.setTaskIdentifier(id);

		AppScheduledTasksInfoManager.addScheduledTask(AppWorkflowManager.getSystemSession(), aScheduledTask);

		if (AppCompilerDirectives.RULEMANAGERDEBUG) {
			AppDebug.println("PUT: " + id + " " + aScheduledTask);
		}
		scheduledTasks.put(new Integer(id), aScheduledTask);
	}

	private static String generateServerPortKey(String aServer, String aPort) {
		// For example "host1" and "8080" give the key "host1--8080".
		return new StringBuffer(aServer).append("--").append(aPort).toString();
	}
	
	/**
	 * Check whether the server was marked unavailable during the last 10 minutes.
	 * Expired entries are removed.
	 */
	private static boolean isServerTemporaryUnavailable(String aServer, String aPort) {
		String key = generateServerPortKey(aServer, aPort);
		Long timeStamp = (Long) unavailableServers.get(key);
		if (timeStamp == null) {
			return false;
		} 				
		long min = timeStamp.longValue(); 
		// A non-positive timestamp is treated as expired and removed.
		if (min > 0) {
			long ms = System.currentTimeMillis(); 
			// 1000 * 60 * 10 = 600000 ms; an entry stamped at 1000 ms counts as unavailable until
			// 601000 ms, after which it is removed.
			if ((ms - min) < (1000 * 60 * 10)) {	// 10 minutes
				return true;				
			} 
		}
		// remove this entry from unavailables 
		unavailableServers.remove(key);
		return false;
	}
	
	/**
	 * Mark the server as unavailable from now on.
	 */
	private static void setServerTemporaryUnavailable(String aServer, String aPort) {
		String key = generateServerPortKey(aServer, aPort);
		unavailableServers.put(key, new Long(System.currentTimeMillis()));
	}

	/**
	 * Remove a scheduled task.
	 *
	 * @param id identifier of the scheduled task to be removed
	 *
	 */
	public static final void remove(Integer id) {
		// The stored info is removed before the table entry, using the task looked up by
		// identifier, which is null if the identifier is not mapped.
		AppScheduledTasksInfoManager.removeScheduledTask(AppWorkflowManager.getSystemSession(), (IAppScheduledTask) scheduledTasks.get(id));
		if (AppCompilerDirectives.RULEMANAGERDEBUG) {
			AppDebug.println("REMOVE: " + id + " " + scheduledTasks.get(id));
		}
		// The debug line above reads the entry before it is removed, so it still shows the task.
		if (scheduledTasks.remove(id) == null) {
			AppDebug.println("AppScheduledRulesActionQueue ERROR: attempt to remove unmapped object");
		}
	}

	/**
	 * Remove a scheduled task using the oid of the object for which the scheduled task was created. This is used
	 * to prevent duplicates.
	 *
	 * @param aOID the primary key value of the scheduled action to be removed
	 * @param aEntityID the entity of the task, or null for any
	 *
	 */
	public static final void removeByPrimaryKeyValue(AppOID aOID, AppOID aEntityID) {
		removeByPrimaryKeyValue(aOID, aEntityID, null);
	}

	/**
	 * Remove a scheduled task using the oid of the object for which the scheduled task was created and the rule that created it.
	 * This is used to prevent duplicates.
	 *
	 * @param aOID the primary key value of the scheduled action to be removed
	 * @param aEntityID the entity of the task, or null for any
	 * @param aRuleID the rule of the task, or null for any
	 *
	 */
	public static final void removeByPrimaryKeyValue(AppOID aOID, AppOID aEntityID, AppOID aRuleID) {
		removeByPrimaryKeyValue(aOID, aEntityID, aRuleID, false);
	}

	/**
	 * Remove a scheduled task using the oid of the object for which the scheduled task was created and the rule that created it.
	 * This is used to prevent duplicates.
	 *
	 * @param aOID the primary key value of the scheduled action to be removed
	 * @param aEntityID the entity of the task, or null for any
	 * @param aRuleID the rule of the task, or null for any
	 * @param removeDups also remove matching tasks from the persistent storage if none was found in memory
	 *
	 */
	public static final void removeByPrimaryKeyValue(AppOID aOID, AppOID aEntityID, AppOID aRuleID, boolean removeDups) {
		boolean foundDuplicate = false;
		AppOID primKeyID = null;
		// The loop removes matching entries while walking the keys; the catch below lets it go on
		// if an entry disappears between nextElement and get.
		Enumeration e = scheduledTasks.keys();
		while (e.hasMoreElements())
		{
			try
			{
				Integer theInteger = (Integer) e.nextElement();
				IAppScheduledTask thisRequest = (IAppScheduledTask) scheduledTasks.get(theInteger);
				primKeyID = (AppOID) thisRequest.getPrimaryKeyIDValue();
				if (primKeyID != null) {
					if (aOID.equals(primKeyID)) {
						// Check that entity to be refreshed are the same
						AppOID toberefreshed = (AppOID) thisRequest.getEntityID();
						AppOID ruleid = (AppOID) thisRequest.getRuleID();

						// A null entity or rule acts as a wildcard, so only the primary key is
						// then compared.
						if (aEntityID != null && !(aEntityID.equals(toberefreshed))) {
							continue;
						}
						if (aRuleID != null && !(aRuleID.equals(ruleid))) {
							continue;
						}
						AppDebug.println("Removing duplicate entity from scheduled rule actions list");
						
						AppScheduledTasksInfoManager.removeScheduledTask(AppWorkflowManager.getSystemSession(), thisRequest);
						
						// The table key is the task manager identifier, so the same number both
						// cancels the pending run and removes the mapping.
						int rulenum = theInteger.intValue();
						AppTaskManager.global().cancel(rulenum);
						if (AppCompilerDirectives.RULEMANAGERDEBUG) {
							AppDebug.println("REMOVE (from put): " + rulenum + " " + scheduledTasks.get(theInteger));
						}
						scheduledTasks.remove(theInteger);
						foundDuplicate = true;
					}
				}
			}

			// the task may already have been removed from the hashtable; processing goes on with the next element

			catch (NoSuchElementException nsee) {
				if (AppCompilerDirectives.RULEMANAGERDEBUG) {
					AppDebug.println("The scheduled task has already been removed from the hashtable: " + nsee.getMessage());
					AppDebug.printStackTrace(nsee);
				}
			}
		}		
		
		// Persistent storage is searched only when the caller asked for it and the in-memory pass
		// matched nothing; if any in-memory task matched, stored copies are left alone.
		if (removeDups && !foundDuplicate) {
			// remove in the persistent storage
			AppScheduledTasksInfoManager.getSingleton().setInfos(null);
			
			try {
				IAppScheduledTask[] localScheduledTasks = AppScheduledTasksInfoManager.getScheduledTasks();
				if (localScheduledTasks != null) {
					for (int i = 0; i < localScheduledTasks.length; i++) {
						IAppScheduledTask thisRequest = localScheduledTasks[i];
						if (thisRequest == null) {
							continue;
						}
						
						primKeyID = (AppOID) thisRequest.getPrimaryKeyIDValue();
						// check entid and key ids
						if (primKeyID != null) {
							if (aOID.equals(primKeyID)) {
								// Check that entity to be refreshed are the same
								AppOID toberefreshed = (AppOID) thisRequest.getEntityID();
								AppOID ruleid = (AppOID) thisRequest.getRuleID();
		
								if (aEntityID != null && !(aEntityID.equals(toberefreshed))) {
									continue;
								}
								if (aRuleID != null && !(aRuleID.equals(ruleid))) {
									continue;
								}
								AppScheduledTasksInfoManager.removeScheduledTask(AppWorkflowManager.getSystemSession(), thisRequest);
							}
						}
					}
				} 
			} catch (Exception x) {
				// ignore
			}
		}
	}

	/**
	 * Reschedule stored tasks without a URL or whose server cannot be reached
	 * on this server.
	 *
	 * @return number of rescheduled tasks, or null if none
	 */
	public static Integer rescheduleTasks() {
		
		AppScheduledTasksInfoManager.getSingleton().setInfos(null);
		
		// flush cache servers access.
		servers.clear();

		IAppScheduledTask[] localScheduledTasks = AppScheduledTasksInfoManager.getScheduledTasks();
		
		int numTasks = 0;
		
		// The array is indexed without a null check, unlike the storage lookup in
		// removeByPrimaryKeyValue.
		for (int i = 0; i < localScheduledTasks.length; i++) {
			IAppScheduledTask task = localScheduledTasks[i];
			if (task == null) {
				continue;
			}

			try {
				if (task.getURL() == null || task.getURL().length() == 0
                    || (!task.getURL().equals(getUrlCurrentServer()) 
                    || !task.getURL().equals(serverFullName)
                    || !task.getURL().equals(serverIpAddress)) 
				    && !checkServer(task.getURL())) {
					// The stored record is removed before put, which stores the task again with
					// this server's URL and a new identifier.
					AppScheduledTasksInfoManager.removeScheduledTask(AppWorkflowManager.getSystemSession(), task);
					put(task);
					numTasks++;
				}
			} catch (Throwable x) {
				AppLog.log(x);
			}
		}
		
		// Zero rescheduled tasks yields null rather than an Integer of 0.
		if (numTasks > 0) {
            return new Integer(numTasks);            
		} else {
            return null;            
		}
	}

	/**
	 * Startup all persistent tasks. Scheduled tasks whose returned time is
	 * less than the current time are run immediately
	 *
	 * @param fullUrl hostname:port of the server on which this is being started
	 *
	 */
	public static void startup(String fullUrl) {

		IAppScheduledTask[] localScheduledTasks = AppScheduledTasksInfoManager.getLocalScheduledTasks();

		for (int i = 0; i < localScheduledTasks.length; i++) {
			IAppScheduledTask task = localScheduledTasks[i];
			if (task == null) {
				continue;
			}

			try {
				// Run only tasks which belong to
				// the given URL.
				if (task.getURL() == null || 
                    !(task.getURL().equals(fullUrl) || 
                    task.getURL().equals(serverFullName) ||
				    task.getURL().equals(serverIpAddress)))
				{
					// A stored task whose URL names neither the given address, the host name nor
					// the IP address is dropped from the info cache here instead of being run on
					// this server.
					AppScheduledTasksInfoManager.getSingleton().removeInfo(task);
					continue;
				}

				// Both branches register the task under its identifier while holding the table
				// lock, so a task that runs at once is already findable through the table while it
				// executes.
				synchronized (scheduledTasks) {
					int id;
					if (task.getWhen() < System.currentTimeMillis()) {
						// The rule action was to be scheduled before the current time
						// so run this immediately
						id = -1;
						task.setTaskIdentifier(id);
						scheduledTasks.put(new Integer(id), task);
						task.run();
					} else {
						id = AppTaskManager.global().schedule(task);
						task.setTaskIdentifier(id);
						scheduledTasks.put(new Integer(id), task);
					}
				}
			} catch (Throwable x) {
				AppLog.log(x);
			}
		}
	}

	/**
	 * Cancels the tasks scheduled on this server when it stops. They stay stored, so startup
	 * schedules them again.
	 */
	public static void shutdown() {
		synchronized (scheduledTasks) {
			for (Enumeration e = scheduledTasks.keys(); e.hasMoreElements();) {
				AppTaskManager.global().cancel(((Integer) e.nextElement()).intValue());
			}
			scheduledTasks.clear();
		}
	}

}
