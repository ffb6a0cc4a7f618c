/*
 * Queues actions for remote agents and delivers them from background threads. Callers turn rule or
 * template data into an action and a target host, and the action is wrapped in a Job on a shared
 * queue. startup must run first. It launches three threads: one takes each Job and calls the
 * agent's execute through an ITP proxy, one clears expired entries from the per-host failed-job
 * table every hour, and one waits on a multicast socket for agent startup messages. Jobs whose
 * delivery fails are stored per host and put back on the queue when that host announces itself or
 * calls getServers. All state is static and shared by these threads and by remote calls such as
 * actionResult and loadClassData.
 */
package com.hp.ifc.ev.ag;

import com.hp.ifc.bus.AppBusinessManager;
import com.hp.ifc.ev.ag.ps.IAppAgentMain;
import com.hp.ifc.ev.ag.ps.IAppAgentManager;
import com.hp.ifc.ev.rul.AppEvaluationEngine;
import com.hp.ifc.ev.rules.AppExecuteCmdLine;
import com.hp.ifc.ev.tmpl.AppExecuteUpdateData;
import com.hp.ifc.ev.tmpl.AppSendTemplateEmail;
import com.hp.ifc.net.AppConnectException;
import com.hp.ifc.net.AppConnectIOException;
import com.hp.ifc.net.AppRemoteException;
import com.hp.ifc.net.AppURL;
import com.hp.ifc.net.itp.AppItpRequestHandler;
import com.hp.ifc.net.tcp.AppEndPoint;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.AppSettings;
import com.hp.ifc.rep.actions.AppSmartLinkParameterInfo;
import com.hp.ifc.rep.rul.AppActionTemplateInfo;
import com.hp.ifc.rep.rul.AppUpdateDataTemplateInfo;
import com.hp.ifc.rep.rules.actions.AppRuleCmdExecInfo;
import com.hp.ifc.sys.AppORB;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppARM;
import com.hp.ifc.util.AppCompilerDirectives;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.AppLogWriter;
import com.hp.ifc.util.AppQueue;
import com.hp.ifc.util.AppSDServerStatus;
import com.hp.ifc.util.IAppSDServerStatus;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppMap;
import com.hp.ifc.util.marshal.AppQuery;
import com.hp.ifc.util.marshal.AppVector;
import com.hp.ifc.wf.AppWorkflowManager;
import com.hp.ifc.wf.IAppEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/*
 * Dispatches actions to the agents.
 *    - It runs a queue of jobs to be executed by the agents (_jobQueue).
 *    - For each queued job, the job queue monitor thread dispatches the 
 *      action to the agent on the target host
 *    - If the job could not be sent to an agent, the job is added to a job 
 *      cache called _failedJobHeap, where it expires after 24 hours
 *    - A monitor thread removes expired jobs from the _failedJobHeap
 *    - When an agent announces itself on the network or asks for the server
 *      list, its failed jobs are put back on the job queue
 *
 *   The listener for agents detecting themselves on the network is also in this class
 *   
 *   In 2-tier mode the ITP _endPoint is started in this class
 *
 *   This class is a singleton
 */
public final class AppAgentManager implements IAppAgentManager, IAppSDServerStatus
{
	
	/**
	 * The single instance, created in the static initializer and registered for server status; it
	 * stays null if anything before its creation threw.
	 */
	private static AppAgentManager	_self				= null;
	/**
	 * Set by startup and cleared by shutdown; each background loop tests it only at the top of a
	 * pass, so a loop ends only after it next wakes from a queued job, its hourly sleep or a
	 * received datagram.
	 */
	private static boolean 			_running		    = false; 
	/**
	 * Filled by the String overload of appAgentActionDispatch and by requeueJobs, and drained one
	 * Job at a time by the job queue monitor thread.
	 */
	private static AppQueue    		_jobQueue		    = null;
	/**
	 * Maps a host name string to a Vector of undelivered Job objects; addFailedJob and the expiry
	 * sweep synchronize on this table.
	 */
	private static Hashtable   		_failedJobHeap	    = null;
	private static AppEndPoint		_endPoint		    = null;
	/**
	 * Resolved once here; null or "localhost" targets in the String dispatch overload are replaced
	 * by this name, so such jobs go to the agent on this machine.
	 */
	private static String			_myHostName		    = null;
	private static final String 	_context    	    = "Agent Manager";
    /**
     * Stays 0 until startup assigns it.
     */
    private static int              _port                = 0;

    /**
     * Counts every Job the monitor took off the queue, whether delivery worked or not; only
     * getStats reads it.
     */
    private static int              _handledJobs         = 0;
    /**
     * Incremented once per addFailedJob call, so a Job that fails on two separate attempts counts
     * twice.
     */
    private static int              _failedJobs          = 0;
	
    private static final String 	REVISION			= "$Revision: 64 $";
	
	
    /* Statically constructs the instance of the agent manager 
     * and registers it for the server status information
     */
	static
	{
		// Any Throwable is only printed, so a failure here leaves the fields after the failing
		// step null; for example, if the hostname lookup throws, _self is never created and
		// nothing is registered for status.
		try
		{
	        AppLogWriter.logContext(_context);
            _jobQueue       = new AppQueue();
            _failedJobHeap  = new Hashtable();
            _myHostName     = AppSystem.getLocalHostname();
            AppLog.log(_context, "Starting agent manager on " + _myHostName);
            _self = new AppAgentManager();
            // Registering makes getSDServerStatusInfo part of the server status report.
            AppSDServerStatus.getInstance().registerStatusObject( _self);

		}
		catch(Throwable e)
		{
			AppAgentDebug.println(e);
		}

	}
	
	/**
	 * Called by the job queue monitor only when delivery raised an AppRemoteException or
	 * UnknownHostException; it stamps an expiry and appends the Job to its host's list.
	 */
	private static void addFailedJob(Job job)
	{
        //A job in the failed queue will live for 24 hours:
        job.setExpiry(System.currentTimeMillis()+86400000);

        synchronized(_failedJobHeap)
        {
            // The per-host Vector is created on first use, so jobs for one host keep the order in
            // which they failed, and requeueJobs later puts them back in that order.
            Vector currentValue = (Vector)_failedJobHeap.get(job.getHostName());
            if (currentValue == null)
            {
                currentValue = new Vector();
                _failedJobHeap.put(job.getHostName(), currentValue);
            }
            currentValue.addElement(job);
        }

        AppAgentDebug.println("Added job " + job + " to failed job heap");
		_failedJobs++;
	}

	
	
	/**
	 * Reverses the status registration made in the static initializer and logs the stop.
	 */
	protected void finalize()
	{
		AppSDServerStatus.getInstance().unregisterStatusObject(this);
        AppLog.log(_context, "Stopped agent manager on " + _myHostName);
	}
	
	/**
	 * Status callback; the text is built fresh from the counters and the failed table on each
	 * call.
	 */
	public String getSDServerStatusInfo()
	{
		return getStats();
	}
	
	/**
	 * For example, with 10 handled, 2 failed and host h holding 2 jobs, the text ends with the
	 * line "\t\th: 2".
	 */
	private String getStats()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("Agent manager statistics:\n");
		buf.append("\tAmount of handled jobs: " + _handledJobs + "\n");
		buf.append("\tAmount which where failed jobs: " + _failedJobs + "\n");
		buf.append("\tAmount of jobs in failed job queue for agent on: \n" + getNrOfFailedJobsInQueue());
		
		return buf.toString();
	}
	
	/**
	 * Enumerates a shallow clone so keys added or removed by other threads do not disturb the
	 * loop; the Vectors inside are still shared, so each size is read as it is at that moment.
	 */
	private StringBuffer getNrOfFailedJobsInQueue()
	{
		StringBuffer out 	= new StringBuffer();
		int nrOfJobs 		= 0;
		Object host 		= null;
		
	    Hashtable ht = (Hashtable)_failedJobHeap.clone();

		Enumeration enums = ht.keys();
		while(enums.hasMoreElements())
		{
			host = enums.nextElement();
			nrOfJobs = ((Vector)ht.get(host)).size();
			out.append("\t\t" + host.toString() + ": " + nrOfJobs + "\n");				
		}
		
		return out;

	}	
	
	// Boolean indicates if agent manager capability is running
	public static boolean isActive()
	{
		return _running;
	}
	
	// Returns the port the agents listen on.
	public static int getPort()
	{
		return _port;
	}
	
	
	// Start up the job queue monitor, the monitor removing expired failed jobs
	// and the listener on the network for agents being activated
	public static synchronized void startup() throws java.io.IOException
	{

        //  If a compiler directive is set, set the value at runtime
        if (AppCompilerDirectives.AGENTDEBUG) 
        {
            AppAgentDebug.setDebug(AppCompilerDirectives.AGENTDEBUG);
        }
		
		
		// In 2-tier mode this process must itself accept the remote calls such as actionResult, so
		// connection limits are raised and the ITP endpoint is started before any job is sent.
		if (AppSystem.is2Tier())
		{
			AppORB.setMinMaxClientConnections(Integer.MAX_VALUE, Integer.MAX_VALUE);
			_endPoint = new AppEndPoint(new ThreadGroup("ITP Service"), new AppItpRequestHandler());
			_endPoint.start();
			AppAgentDebug.println("AppAgentManager: running in 2-tier mode, ITP Service started");
		}
		
		
		_running = true;
        // The same value is used for the agent URL in the dispatch thread and for the multicast
        // socket.
        _port = 50998;

		// Job queue monitor: delivers one Job per pass, synchronously, so a slow agent delays
		// every Job behind it.
		new Thread(
		   new Runnable()
			{
		   		public void run()
				{ 
                    AppLog.log(_context, "Job queue monitor starting.");
                    Job j = null;
                    while (_running)
                    {
                    	j = null;
                    	
                    	try
                    	{
                    		// blocks until Job is present on the queue
                    		j = (Job)_jobQueue.waitObject();
                    	}
                    	catch(InterruptedException ie)
                    	{
                    		// ignore
                    	}
                		// The host name is the one computed in the String dispatch overload,
                		// usually fully qualified.
                		String hostName = j.getHostName();
                		AppAgentAction action = j.getAction();	
                		IAppAgentMain proxy = null;

                		// Create new ARM instance for the ITP
                		AppARM arm = new AppARM("sendToAgent" + hostName);
                		// The transaction is stopped in the finally block, so it spans the whole
                		// attempt, including failed ones.
                		arm.initTransaction();
                        arm.startTransaction();
                	
                		try
                		{	
                			// A null or blank host skips delivery: the Job is counted as handled
                			// but never stored as failed.
                			if ((hostName !=null) && (hostName.trim().length() != 0))
                			{
                				// Get the listener port information from the 
                				// static server properties

                				AppSettings serverSettings =  AppSettings.getServerSettings();
                				AppSettings itpProps = serverSettings.getSubGroup("itp");
                				// The server's own ITP port comes from the "itp" settings
                				// subgroup, with 30999 when no port is set, and is written into
                				// the action's URL together with the local host name.
                				int localPort = itpProps.getPropertyAsInt("port", 30999);
                				
                				AppURL localAgURL = new AppURL("ITP",AppSystem.getLocalHostname(),localPort);
                				action.setURL(localAgURL);
                            
                    			// Agents are always contacted on port 50998, whatever _port holds.
                    			AppURL url = new AppURL("ITP",hostName,50998);
                            
                    			// A new proxy is obtained for every Job; nothing is cached between
                    			// deliveries.
                    			proxy = (IAppAgentMain)AppORB.proxyOf(IAppAgentMain.class, url);
                    			proxy.execute(action);
                			}
						}
                		
			            catch (AppRemoteException re) 
			            {
			                // The Job is stored before logging so it can be retried. An
			                // AppConnectIOException, or an AppConnectException with any other
			                // cause, logs "machine switched off?". An AppConnectException caused
			                // by ConnectException "Connection refused" logs "no agent running?".
			                // Any other remote exception is only printed in debug builds.
			                addFailedJob(j);
							if (AppCompilerDirectives.AGENTDEBUG)
				            {
				                AppAgentDebug.println(re);
				            }
			                if (re instanceof AppConnectIOException)
			                {
			                    AppLog.log(_context,action.getInfoString() 
                                                        + ": not responding "
									                    + "(machine switched off?).");
   			                }
                            else
                            {
                                if (re instanceof AppConnectException)	
                                {
                                	if (re.getDetail() instanceof ConnectException &&
                                		re.getDetail().getMessage().equals("Connection refused"))
                                	{
                                		AppLog.log(_context,action.getInfoString() 
                                                        	+ ": not responding "
									                    	+ "(no agent running?).");
                                	}
                                	else
                                	{
	                            		AppLog.log(_context,action.getInfoString() 
	                                                        + ": not responding "
										                    + "(machine switched off?).");
	                            	}
                                }
                            }
			            }
                		catch (UnknownHostException uke)
                		{
                			// The Job is kept under the unresolvable name, so it returns to the
                			// queue only if an announcement or getServers call uses exactly that
                			// name.
                			addFailedJob(j);
                            AppLog.log(_context,action.getInfoString() + ": not a valid host.");
                		}
                		catch(Throwable t)
                		{
                			// Any other failure, including runtime errors from execute, is only
                			// printed; the Job is dropped and not stored for retry.
                			AppAgentDebug.println(t);
                		}
                		finally
                		{
                            arm.stopTransaction();
                			_handledJobs++;
                		}
                    }
				}
		   	},
		 	"AgentManager job queue monitor").start();
		
		// Expiry monitor: the first sweep runs right away and later sweeps run every hour at low
		// priority.
		new Thread(
			new Runnable()
			{
				public void run()
				{
	                 // This thread runs in the background and removes the expired
					 // jobs from the failed job heap every hour.
					
					AppLog.log(_context, "Starting monitor for failed or expired jobs.");
			                
					Object host = null;
					Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
					while (_running)
					{
						host = null;
						Vector v1 = null;
						
			            // The whole sweep holds the table's lock, so addFailedJob waits until it
			            // finishes.
			            synchronized(_failedJobHeap)
			            {
			            	Enumeration enum1 = _failedJobHeap.keys();
				            while (enum1.hasMoreElements())
				            {
				                host = enum1.nextElement();
                                v1 = (Vector)_failedJobHeap.get(host);
        						if (!v1.isEmpty())
                                {
                                	Enumeration enum2 = v1.elements();
                                    Job job = null;
                                    while (enum2.hasMoreElements())
                                    {
                                        job = (Job)enum2.nextElement();
                                        // A Job that failed at time T expires at T+86400000, so it
                                        // is removed by the first sweep after T plus 24 hours, up
                                        // to one sleep period later.
                                        if (job.getExpiry() < System.currentTimeMillis())
                                        {
                                            v1.removeElement(job);
                                            AppAgentDebug.println("Removed job " + job + " from failed job heap");
                                        }
                                    }
					            }
                                // A host whose list has become empty is removed from the table, so
                                // getStats no longer shows it.
                                if (v1 != null && v1.isEmpty())
                                {
                                    _failedJobHeap.remove(host);
                                }
				            }
					    }
					    
                        try
                        {
                            Thread.sleep(3600000);
                        } 
                        catch (InterruptedException ie) 
                        {
                            // ignore
                        }
					}
				}
			},
			"AgentManager failed job queue monitor").start();

		
		// Multicast listener: reacts to agent startup announcements by requeueing that agent's
		// failed jobs.
		new Thread(
			new Runnable()
			{
				public void run()
				{
					//
					// This thread is responsible for detecting when an agent becomes active
					// on the network, we can only be sure of the multicast message delivery 
					// when an agent decides to join the group.
					
                    AppLog.log(_context, "Starting multicast listener.");
                    Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
					InetAddress group = null;
					try
                    {
						group = InetAddress.getByName("234.98.227.65");
                    } 
                    catch (UnknownHostException uhe) 
                    {
                        // ignore
                    }

                    MulticastSocket mcastSock = null;

                    try
					{
                        // The socket binds port 50998 and joins a fixed multicast group.
                        mcastSock = new MulticastSocket(50998);
                        mcastSock.joinGroup(group);
                    	while(_running)
                    	{
                    	    // A datagram is read into 255 bytes. Byte 0 is the message type and
                    	    // only type 0, agent startup, is handled. Byte 1 is the host name
                    	    // length, and the name itself starts at byte 2 in ISO-8859-1.
                    	    byte buf[] = new byte[255];
                    	    DatagramPacket dgram = new DatagramPacket(buf, buf.length);
                    	    mcastSock.receive(dgram);
                    	    String hostname = null;
                    	    switch (buf[0])
                    	    {
		                        // agent startup message
		                        case 0:
	                            {
		                            // Java bytes are signed, so a length of 0 or of 128 and above
		                            // reads as 0 or negative and falls back to the sender's
		                            // resolved name; positive lengths reach at most 127, so offset
		                            // 2 plus the length always fits the buffer.
		                            int hostSz = (int)buf[1];
		                            if (hostSz <= 0)
		                            {
                                        hostname = dgram.getAddress().getHostName();
		                            }
		                            else
		                            {
		                                hostname = new String(buf, 2, hostSz, "ISO-8859-1");
		                            }

                            		// This pause of 20000 ms, 20 seconds, blocks the listener
                            		// thread, so later announcements wait until it ends.
                            		AppAgentDebug.log(_context, "Agent on " + hostname + " detected");
                            		try
                            		{
                            			//hold on for some time before requeue the jobs - give the agent some time to setup a service behind it.
                            			Thread.sleep(20000);
                            		}
                            		catch (InterruptedException ie) 
                            		{
                            			//ignore
                            		}
		                            // The name is looked up as an exact key in the failed table,
		                            // whose keys are the Job host names built when the jobs were
		                            // queued.
		                            requeueJobs(hostname);
		                            break;
	                            }

	                            default:
	                            {
	                                break;
	                            }
                    	    }
                        }
					}
                    catch (java.io.IOException ioe)
                    {
                        // Any I/O error, including one after setup, ends the thread and the
                        // listener is not restarted.
                        AppLog.log(_context, "Multicast listener thread failed to start: IOException: " + ioe.getMessage());
                    }
				} 
					
			},
			"AgentManager multicast listener").start();
		AppLog.log(_context, "Started.");
	}
	
    /**
     * Loads a new .class file
     *
     * @param name : name of the file (=class name) to load 
     * @return byte code 
     */
    // must be public - called remotely
    public byte[] loadClassData(String name) throws ClassNotFoundException 
    {
        // Walks the class path entries in order and returns the bytes of the first matching class
        // file. Directories are searched as folders and any other entry is opened as a zip
        // archive.
        String fs = System.getProperty("file.separator");
        char fse = fs.charAt(0);
        String ps = System.getProperty("path.separator");
        String cp = System.getProperty("java.class.path");
        // For example, "a.b.C" becomes "a/b/C.class" when the separator is '/'.
        String fileName = name.replace('.', fse) + ".class";
        ByteArrayOutputStream bos = null;

        for (StringTokenizer st = new StringTokenizer(cp, ps); st.hasMoreTokens();) 
        {
            String element = st.nextToken();
            // Trims a trailing separator so that joining element, fs and fileName does not double
            // it.
            if (element.endsWith(fs))
            {
				element = element.substring(0, element.length() - fs.length());
            }

	    	byte[] buf = new byte[1024];
	    	int read = 0;
            File jar = new File(element);
            // In a directory entry a missing file moves on to the next entry, while a read error
            // ends the search with ClassNotFoundException.
            if (jar.isDirectory()) 
            {
                // check if we have it in this directory
                try 
                {
                InputStream inStream = null;
                try
                {
                    inStream = new FileInputStream(element+fs+ fileName);
                }
                catch(FileNotFoundException fnfe)
                {
                	AppAgentDebug.println(fnfe);
                	continue;
                }
                
                // available() only sizes the output buffer, with at least 1024 bytes; the loop
                // still reads until end of stream.
                int available = inStream.available();
                if (available < 1024)
                {
                    available = 1024;
                }
                bos = new ByteArrayOutputStream(available);
                while( (read=inStream.read(buf)) != -1 ) 
                {
                    bos.write(buf,0,read);
                }
                inStream.close();
                } 
                catch (IOException e) 
                {
                    throw new ClassNotFoundException("error opening file " + jar.toString());
                } 
                break;
            } 
            else 
	        {
	            // find compressed file and check if it contains the class
	            ZipFile zf = null;
                try 
                {
                    // Any entry that is not a directory, even a path that does not exist, is
                    // opened as a zip, and an IOException there ends the whole search instead of
                    // moving on.
                    zf = new ZipFile(jar);
                    // Zip entry names always use '/', whatever the platform's file separator is.
                    ZipEntry ze = zf.getEntry(name.replace('.', '/') + ".class");
                    if (ze != null) 
                    {
                    	InputStream inStream = zf.getInputStream(ze);
                        int available = inStream.available();
                        if (available < 1024)
                        {
                            available = 1024;
                        }
                        bos = new ByteArrayOutputStream(available);
                        while( (read=inStream.read(buf)) != -1 ) 
                        {
                            bos.write(buf,0,read);
                        }
                        inStream.close();
		    	        zf.close();
                        break;
                    } 
                } 
                catch (IOException e) 
                {
                    throw new ClassNotFoundException("error opening zipfile " + jar.toString());
                } 
            }
        }
        // bos stays null only when no entry held the class.
        if (bos == null) 
        {
            throw new ClassNotFoundException("error loading class " + name);
        } 
        else 
        {
            return bos.toByteArray();
        }
    } 

    /**
     * Handles the result of an agent executed action
     *
     */
    // must be public - called remotely
	public void actionResult(AppAgentActionResult res)
	{
	    // Any non-empty result text goes to the debug output, but only a non-zero result code
	    // reaches the server log.
	    if (res.toString() != null && !res.toString().equals(""))
	    {
            AppAgentDebug.println(res.toString());
	    }
		if (res.result() != 0)
		{
            AppLog.log(_context, res.toString());
		}
	}
	
	/**
	 * Moves every Job stored for the host back onto the job queue and removes the host's entry; if
	 * the host has no entry, nothing is queued or logged.
	 */
	private static void requeueJobs(String hostname)
	{
		if (_failedJobHeap.containsKey(hostname))
        {
            int count = 0;
            Vector jobQueue = (Vector)_failedJobHeap.get(hostname);
            Job job = null;
            Enumeration enum1 = jobQueue.elements();
            while (enum1.hasMoreElements())
            {
                job = (Job)enum1.nextElement();
                // Stored jobs are keyed by their own host name in addFailedJob, so this test
                // matches for every Job in the list.
                if (job.getHostName().equals(hostname))
                {
                    _jobQueue.put(job);
                    count++;
                    _failedJobHeap.remove(hostname);
                }
            }

            // The log uses "command" when count is 1 and "commands" otherwise, so 0 and 3 both
            // print the plural.
            AppLog.log(_context, "Requeued " + count + " command" + 
                                   (count == 1 ? "" : "s") + 
                                   " for agent on " + hostname);
        }	
	}

	
	// Get a list of active servers, or null if a 2-tier installation
	public String[] getServers(String hostName)
	{
		// Requeue the failed jobs for the calling agent
		requeueJobs(hostName);
		
		// The calling agent's failed jobs are requeued before the server list is fetched, and in
		// 2-tier mode null is returned.
		AppBusinessManager.Ping();
		String[] servers = AppBusinessManager.getServers();
		return AppSystem.is3Tier() ? servers : null;
	}


	
	
	// Signals the monitor threads to stop
	public static synchronized void shutdown()
	{
	    // Only clears the flag; the threads stop on their own as they next check it.
	    _running = false;
	}
	

	
	
	
	// used to dispatch email / command / update data processing
	// for the enabled action templates
	public static void appAgentActionDispatch(AppQuery query, 
			AppMap map, 
			AppActionTemplateInfo[] actArr, 
			int sessionId,
			AppOID oid)
	{
		// Works in two passes. The first collects, into as and v, the attributes that each enabled
		// template needs, and completeAttributes then loads them into map. The second pass runs
		// the templates, which read those values from map, so the order matters.
		AppAttributeSelection as = new AppAttributeSelection();
		AppVector v = new AppVector();
		for (int i=0; i<actArr.length; i++)
		{
			// Template types are 1 for execute command, 2 for send email and 3 for update data;
			// any other type is ignored in both passes.
			if (actArr[i].getEnabled())
			{
				switch (actArr[i].getActionTemplateType())
				{
					// execute command
					case 1:
					{	
						//add to lookup value & select both: command & host ex
						AppSmartLinkParameterInfo[] params = actArr[i].getParams();
						AppSmartLinkParameterInfo[] hostNameParams = actArr[i].getHostNameEx();
						for (int j=0; j<params.length; j++)
						{
							AppOID[] attributes = params[j].getAttribute();
							// Parameters with no attribute chain add nothing to the selection.
							if (attributes != null)
							{
								AppEvaluationEngine.lookupValue(attributes, as, v, query, map);
							}
						}
						for (int k=0; k<hostNameParams.length; k++)
						{
							AppOID[] attributes = hostNameParams[k].getAttribute();
							if (attributes != null)
							{
								AppEvaluationEngine.lookupValue(attributes, as, v, query, map);
							}
						}
						break;
					}	
						
					// send email
					case 2:
					{
						// Retrieve attribute info to select for the template
						AppSendTemplateEmail.addParamsToSelect(actArr[i].getEmailTemplateInfo(), 
								as, v, query, map);
						break;
					}
					
					// update data
					case 3:
					{
						// add the attributes of the update data templates to the selection
						AppExecuteUpdateData.addParamsToSelect(actArr[i].getUpdateDataTemplateInfos(),
								as, v, query, map);
						break;
					}
					

						
					default:
					{
						break;
					}
				}
			}
		}
		// The fetch is skipped when no template added any attribute.
		if (as.getSize() > 0)
		{
			// select the fields (attributes) we need to use lookup definitions against
			AppEvaluationEngine.completeAttributes(as, v, query, map);
		}

		AppActionTemplateInfo actionTemplateInfo = null;
		for (int i=0; i<actArr.length; i++)
		{
			actionTemplateInfo = actArr[i];

			if (actionTemplateInfo.getEnabled())
			{
				switch (actionTemplateInfo.getActionTemplateType())
				{
					// execute command
					case 1:
					{
						// build the command parameters and the host name from the
						// template fields and the attribute values
						String hostName = "";
						String app = actionTemplateInfo.getApplication();
						// Parameters start with a space. For example, pre text "-f ", value "x"
						// and post text "" give " -f x".
						StringBuffer parameters = new StringBuffer(" ");
						// prevent everything from NPE because one template field is null.
						// it needs to be able to continue.
						AppSmartLinkParameterInfo[] params = actionTemplateInfo.getParams();
						StringBuffer hostNameSB = new StringBuffer();
						AppSmartLinkParameterInfo[] hostNameParams = actionTemplateInfo.getHostNameEx();


						// Each piece is wrapped in its own try, so a NullPointerException skips
						// only that piece and the rest of the command is still built.
						for (int j=0; j< params.length; j++)
						{
							try
							{
								parameters.append(params[j].getPreText());
							}
							catch (NullPointerException npe)
							{
								//nothing
							}
							try
							{
								AppOID[] rules = params[j].getAttribute();
								Object value = map.getValue(rules);
								// The value is formatted through the attribute info of the last
								// OID in the chain, and line breaks are turned into spaces so the
								// command stays on one line.
								parameters.append(removeReturns(AppObjectModel.getAttributeInfo(rules[rules.length - 1]).valueToString(  
										AppWorkflowManager.getSession(sessionId), value)));
							}
							catch (NullPointerException npe)
							{
								//nothing
							}
							try
							{
								parameters.append(params[j].getPostText());
							}
							catch (NullPointerException npe)
							{
								//nothing
							}
						}

						for (int j=0; j< hostNameParams.length; j++)
						{
							try
							{
								hostNameSB.append(hostNameParams[j].getPreText());
							}
							catch (NullPointerException npe)
							{
								//nothing
							}
							try
							{
								AppOID[] rules = hostNameParams[j].getAttribute();
								Object value = map.getValue(rules);
								// The host name value is formatted the same way but keeps any line
								// breaks.
								hostNameSB.append(AppObjectModel.getAttributeInfo(rules[rules.length - 1]).valueToString(
										AppWorkflowManager.getSession(sessionId), value));
							}
							catch (NullPointerException npe)
							{
								//nothing
							}
							try
							{
								hostNameSB.append(hostNameParams[j].getPostText());
							}
							catch (NullPointerException npe)
							{
								//nothing
							}
						}
						hostName = hostNameSB.toString();
						
						try
						{
							// A runtime error while queuing is logged and the loop goes on with
							// the next template.
							appAgentActionDispatch(hostName, new AppAgentActionCmdLine(app,parameters.toString(), ""));
						}
						catch (RuntimeException re)
						{
							AppLog.log(_context, re);
						}
						
						break;
					}	
			
			
					// send email
					case 2:
					{
						AppSendTemplateEmail.SendEmail(actionTemplateInfo.getEmailTemplateInfo(), map, sessionId);	
						break;	
					}	
			
					// update data
					case 3:
					{
						AppUpdateDataTemplateInfo[] updateDataTemplateInfos = actionTemplateInfo.getUpdateDataTemplateInfos();
						// The primary key is taken from the query before the update templates run.
						AppExecuteUpdateData.setPrimaryKey(query);
	
						AppExecuteUpdateData.execute(updateDataTemplateInfos, map, sessionId, oid);
						break;
					}
					
					default:
					{
						break;
					}
				}
			}
		}
	}
	
	public static void appAgentActionDispatch(boolean enabled, IAppEntity entity, AppRuleCmdExecInfo cmdExecInfo, String ruleTitle)
	{
		// Whether the target is this machine is decided first, because the command and its
		// parameters are built differently for a local target.
		String hostName = AppExecuteCmdLine.getHostString(entity,cmdExecInfo);
		boolean isTargetLocalHost = isLocalHost(hostName);
		String app = AppExecuteCmdLine.getCommandApplication(entity,cmdExecInfo,isTargetLocalHost);
		String parameters = AppExecuteCmdLine.getCommandParameters(entity,cmdExecInfo,isTargetLocalHost);
		try
		{
			if (enabled)
			{
                if (cmdExecInfo != null)
                {
                     // The log line is written only when enabled is true and cmdExecInfo is not
                     // null, but the Job is queued whether enabled is true or false.
                     AppLog.log(_context, "Rule:" + ruleTitle + ", " + cmdExecInfo.toStringEx() + " host: " + hostName + " command: " + app + parameters);
                }					
			}
			// A null cmdExecInfo makes this description throw NullPointerException; the catch logs
			// it and no Job is queued.
			appAgentActionDispatch(hostName, new AppAgentActionCmdLine(app,parameters, "Rule: " + ruleTitle + cmdExecInfo.toStringEx() + " Agent: " + hostName ));
		}
		catch (RuntimeException re)
		{
			AppLog.log(_context, re);
		}
	}	
	
	// given a name, possibly fullyq and compare that with local host name
	public static boolean isLocalHost(String hostName)
	{
		// Null and "localhost" in any letter case count as local. Other names are fully qualified
		// and then compared exactly, case included, with the local host name.
		if ((hostName == null) || (hostName.equalsIgnoreCase("localhost")))
		{
			return true;
		}
		else
		{
			String name = AppSystem.getFullyQualifiedHostName(hostName);
			if (AppSystem.getLocalHostname().equals(name))
			{
				return true;
			}
		}
		return false;
		
	}
	
	
	// add the job to the work queue
	public static void appAgentActionDispatch(String hostName, AppAgentAction action)
    {
        String fqHostName;
    	// This test is case-sensitive, unlike isLocalHost, so "LOCALHOST" is passed to the name
    	// resolution instead.
    	if (hostName == null || hostName.equals("localhost"))
    	{
    	    fqHostName = _myHostName;
    	}
        else
        {
            fqHostName = AppSystem.getFullyQualifiedHostName(hostName);
        }
        // A new Job has expiry 0 until addFailedJob sets it.
        Job job = new Job(fqHostName, action);
        _jobQueue.put(job);
	}
	
	/**
	 * "\r\n" is replaced before "\n" and "\r", so a CRLF pair becomes one space instead of two.
	 * For example, "a\r\nb\nc" becomes "a b c".
	 */
	private static String removeReturns(String command)
	{
		// replace \r\n, \n, or \r with a space
		String[] toReplace = 
		{
				"\r\n",
				"\n",
				"\r"
		};
		
		String current = null;
		int index = 0;
		for (int i=0; i<toReplace.length; i++)
		{
			current = toReplace[i];
			index = command.indexOf(current);
			while (index >= 0)
			{
				command = command.substring(0, command.indexOf(current)) + " "
					+ command.substring(command.indexOf(current) + current.length());
				index = command.indexOf(current);
			}
		}

		return command;
	}
	
    /**
     * Pairs a target host with an action; the expiry matters only while the Job sits in the failed
     * table.
     */
    private static class Job
    {       
        private String          _hostName;
        private AppAgentAction  _action;
        private long            _expiry;
                
        protected Job(String hostName, AppAgentAction action, long expiry)
        {
            _hostName   = hostName;
            _action     = action;
            _expiry     = expiry;
        }
       
        protected Job(String hostName, AppAgentAction action)
        {
            this(hostName, action, 0);
        }
        
        protected String getHostName()
        {
            return _hostName;
        }
        
        protected AppAgentAction getAction()
        {
            return _action;
        }
        
        protected long getExpiry()
        {
            return _expiry;
        }
        
        protected void setExpiry(long expiry)
        {
            _expiry = expiry;
        }
        
        public String toString()
        {
            // A Job that never failed shows expiry 0, which Date prints as the start of the epoch.
            return "Job(" + _hostName + ", " + _action + ", Expires: " + new Date(getExpiry()) + ")";
        }
    }
}
