/*
 * Shows a desktop status window for the running server and keeps its figures current. The
 * constructor builds the frame with only the log tab and a button row. startup() then adds the
 * general, performance, database, services and connections sheets, shows the window and starts a
 * monitor thread. That thread, and the refresh and restart buttons, call updateValues, which asks
 * every sheet to re-read its figures. The sheets are inner classes that share the outer startTime,
 * byteFormat, printStream, endpoints table and the running and disabled groups, so the outer
 * constructor must run before startup().
 */
package com.hp.ifc.ui;

import com.hp.ifc.bus.AppBusinessManager;
import com.hp.ifc.bus.AppServer;
import com.hp.ifc.da.AppConnectionPool;
import com.hp.ifc.ev.ag.AppAgentManager;
import com.hp.ifc.net.tcp.AppConnectionSet;
import com.hp.ifc.net.tcp.AppEndPoint;
import com.hp.ifc.net.tcp.AppTcpConnection;
import com.hp.ifc.rep.AppConnectionInfo;
import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.rep.AppSQLDialectEnum;
import com.hp.ifc.rep.AppSettings;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.sys.AppVersionInfo;
import com.hp.ifc.types.AppCalendar;
import com.hp.ifc.ui.comp.OVButton;
import com.hp.ifc.ui.comp.OVComponentAdapter;
import com.hp.ifc.ui.comp.OVIcon;
import com.hp.ifc.ui.comp.OVListItem;
import com.hp.ifc.ui.comp.container.OVButtonGroup;
import com.hp.ifc.ui.datafld.OVEditField;
import com.hp.ifc.ui.datafld.OVListField;
import com.hp.ifc.ui.datafld.OVMultiLineEditField;
import com.hp.ifc.ui.datafld.container.OVDataFieldGroup;
import com.hp.ifc.ui.datafld.container.OVImageGroup;
import com.hp.ifc.ui.datafld.container.OVPropertyGroup;
import com.hp.ifc.ui.datafld.container.OVTabbedGroup;
import com.hp.ifc.ui.event.OVChangeEvent;
import com.hp.ifc.ui.frame.OVAbstractFrame;
import com.hp.ifc.ui.layout.OVLayout;
import com.hp.ifc.util.AppCompilerDirectives;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.AppLogWriter;
import com.hp.ifc.util.AppSDServerStatus;

import java.awt.Dimension;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * Only logSheet exists after construction; the other sheet fields stay null until startup()
 * creates them, and updateValues uses all five.
 */
public class AppStatusForm extends OVAbstractFrame {
	
	// The dialog sheets
	private ConnectionsSheet connectionsSheet = null;
	private DatabaseSheet databaseSheet = null;
	private GeneralSheet generalSheet = null;
	private LogSheet logSheet = null;
	private PerformanceSheet performanceSheet = null;
	private ServicesSheet servicesSheet = null;
	
	// the printstream that fills the edit box.
	private AppPrintStream printStream = null;
	// the refreshrate for the monitor.
	private int refreshFrequency = 60;
	// show the hostname in the connection box
	private boolean showhostname = true;
	// Time that the server starts.
	private long startTime = 0;
	
	// the root window
	private AppStatusForm statusForm = null;
	// the property sheet
	private OVTabbedGroup tabGroup = null;
	// the property group for the running services.
	private final OVPropertyGroup running = new OVPropertyGroup(AppDictionary.getInstance().getLabelText(281479197426209L));
	// the property group for the list of the disabled services.
	private final OVPropertyGroup disabled = new OVPropertyGroup(AppDictionary.getInstance().getLabelText(281479197426211L));
	// collection of the endpoints, keyed by protocol
	private final Hashtable endpoints = new Hashtable();
	// edit field with the threadcount.
	private final OVEditField threads = new OVEditField (AppDictionary.getInstance().getLabelText(281479197426207L));
	
	/**
	 * Runs once the window is showing: it sleeps refreshFrequency seconds (60 gives 60000 ms),
	 * then refreshes every sheet, on this thread rather than the Swing event thread. An interrupt
	 * only cuts the sleep short, and the loop checks isShowing() again. After the window is
	 * hidden, the loop can still finish one last sleep and update before it ends.
	 */
	public Thread monitorThread = new Thread ("Status Monitor")
	{
		public void run()
		{
			try
			{
				// Checked before each sleep, so the thread must be started after show(), or it
				// exits at once.
				while (statusForm.isShowing())
					try
					{
						// Sleep the refreshtime in seconds.
						sleep (refreshFrequency * 1000);
						updateValues ();
					}
					catch (InterruptedException ie)
					{
					}
				// Reached only when the loop ends normally because the window is no longer
				// showing.
				AppLog.log("Server Status","MonitorThread ended.");
			}
			catch (Throwable t)
			{
				AppLog.log("Server Status","MonitorThread gave exception:" + t.getMessage());
			}
		}
	};
	
	/** Formatter to show the information. */
	private static NumberFormat byteFormat = null;
	
	/** Version string. */
	public static final String REVISION = "$Revision: 100 $";
	
	/**
	 * Startup a stand alone statusform for testing.
	 *
	 * @param args Standard command line arguments.
	 */
	public static void main (String[] args)
	{
		// In DEBUG builds this builds the frame but never calls startup(), so only the log tab
		// appears and no monitor thread runs.
		if (AppCompilerDirectives.DEBUG)
		{
			try
			{
				// The look and feel is set before any component is built, so the widgets pick it
				// up.
				UIManager.setLookAndFeel (UIManager.getSystemLookAndFeelClassName());
				OVLayout.setDefaultFonts();
				AppStatusForm statusform = new AppStatusForm (new AppPrintStream (System.out));
				statusform.setVisible (true);
			}
			catch (Throwable t)
			{
				t.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds the frame. Any Throwable raised while building is replaced by an Exception carrying a
	 * fixed message.
	 */
	public AppStatusForm(AppPrintStream printStream)
	throws Exception
	{
		try
		{
			// Used as the zero point for the uptime display and the request-rate average;
			// restartServer resets it.
			startTime = new Date ().getTime();
			
			// To format the bytes and other log information.
			byteFormat = NumberFormat.getInstance ();
			// Lets the anonymous monitor thread test whether this window is still showing.
			statusForm = this;
			// The stream to use.
			this.printStream = printStream;
			
			String iconPath = AppSystem.getImagesFolder ().concat ("OpenView16x16.gif");
			setIcon (new OVIcon (iconPath));
			add (new OVImageGroup("appserver.jpg"));
			tabGroup = new OVTabbedGroup ();
			// Must follow the printStream assignment, because LogField's constructor hands its
			// edit box to printStream so log output appears in the tab.
			logSheet = new LogSheet ();
			tabGroup.addTab (AppDictionary.getInstance().getLabelText(281480159953041L),logSheet);
			add (tabGroup);
			
			OVButtonGroup buttonGroup = new OVButtonGroup();
			OVButton buttonClose = new OVButton(1024);
			OVButton buttonRefresh = new OVButton(AppDictionary.getInstance().getLabelText(281479197426141L));
			
			OVButton buttonLog = new OVButton("Log monitoring info");
			// Writes the server status state to the log rather than to the window.
			buttonLog.addListener (new OVComponentAdapter () {
				public void userChange(OVChangeEvent e) {
					logDebugInfo ();
				}
			});
			buttonGroup.add (buttonLog);
			
			// The restart button is offered only in DEBUG builds.
			if (AppCompilerDirectives.DEBUG) {
				OVButton buttonRestart =
				new OVButton(AppDictionary.getInstance().getLabelText(281479197426147L));
				buttonRestart.addListener (new OVComponentAdapter () {
					public void userChange(OVChangeEvent e) {
						restartServer ();
					}
				});
				buttonGroup.add (buttonRestart);
			}
			
			OVButton buttonStop = new OVButton(AppDictionary.getInstance().getLabelText(281479197426145L));
			buttonStop.addListener (new OVComponentAdapter () {
				public void userChange(OVChangeEvent e) {
					stopServer ();
				}
			});
			buttonGroup.add (buttonStop);
			buttonRefresh.addListener (new OVComponentAdapter () {
				public void userChange(OVChangeEvent e) {
					updateValues ();
				}
			});
			buttonGroup.add (buttonRefresh);
			buttonGroup.add (buttonClose);
			addForced(buttonGroup);
			
			// Routes through close(), so the Close button also asks for confirmation.
			buttonClose.addListener(new OVComponentAdapter() {
				public void userChange(OVChangeEvent e) {
					AppStatusForm.this.close();
				}
			});
			
			String versionText = "v" + AppVersionInfo.getApplicationVersion ().toLongVersionStringHelpAbout();
			
			setTitle(AppVersionInfo.getApplicationVersion ().getProductName() +
				AppDictionary.getInstance().getLabelText(281479197426149L) + versionText +
				AppDictionary.getInstance().getLabelText(281479197426151L) +
				"(" + AppSystem.getLocalHostname() + ")");
			setAutoStop (false);
			// With this setting Swing does not hide or dispose the frame by itself when the user
			// clicks the window's close control.
			frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		}
		catch (Throwable t)
		{
			throw new Exception ("unable to create the status form.");
		}
	}
	
	
	/**
	 * Close this window.
	 * Confirm intent first.
	 */
	public void close() {
		// prompt for final confirmation of intent...
		int button = AppSwingMessageBox.show(
			AppDictionary.getInstance().getLabelText(281479940735124L),
			AppDictionary.getInstance().getLabelText(281483905008359L),
			5);
		// The window closes only when the message box returns 2; any other answer leaves it open.
		if (button == 2)
			super.close();
	}
	
	private void getRuleManagerStats ()
	{
	}
	
	/**
	 * Delegates to the server status singleton, which logs its own state.
	 */
	private void logDebugInfo ()
	{
		AppSDServerStatus.getInstance ().logState ();
	}
	
	/**
	 * Deactivates the print stream that feeds the log box and removes the log output stream, so
	 * later log lines are no longer written to this window.
	 */
	protected void preClose ()
	{
		printStream.setActive (false);
		AppLog.removeLogOutputStream ();
	}
	
	/*
	 * Restart the server and reset the servertime to zero.
	 */
	private void restartServer ()
	{
		// reset the start time.
		this.startTime = new Date ().getTime();
		// Settings are reinitialised before shutdown. Shutdown and startup are in separate try
		// blocks, so a failed shutdown is logged and startup is still tried.
		try {
			AppSettings.initializeServer (null);
			AppServer.getInstance (null).shutdown();
		}
		catch (Throwable t) {
			AppLog.log("Server Status","Exception stopping the server:" + t.getMessage());
			AppLog.log(t);
		}
		try {
			AppServer.getInstance (null).startup ();
		}
		catch (Throwable t) {
			AppLog.log("Server Status","Exception starting the server:" + t.getMessage());
			AppLog.log(t);
		}
		// Refreshes every sheet so the tabs show the restarted server's state.
		updateValues ();
	}
	
	/**
	 * Call after the constructor. Each sheet's constructor fills its own fields, and the tabs
	 * appear in the order they are added here.
	 */
	public void startup ()
	{
		generalSheet = new GeneralSheet ();
		tabGroup.addTab (AppDictionary.getInstance().getLabelText(281479197426139L), generalSheet);
		
		performanceSheet = new PerformanceSheet ();
		tabGroup.addTab (AppDictionary.getInstance().getLabelText(281479197426239L), performanceSheet);
		
		databaseSheet = new DatabaseSheet ();
		tabGroup.addTab (AppDictionary.getInstance().getLabelText(281479197426241L), databaseSheet);
		
		servicesSheet = new ServicesSheet ();
		tabGroup.addTab (AppDictionary.getInstance().getLabelText(281479197426243L), servicesSheet);
		
		connectionsSheet = new ConnectionsSheet ();
		tabGroup.addTab (AppDictionary.getInstance().getLabelText(281479197426245L), connectionsSheet);
		
		generalSheet.update ();
		
		// The window is centred and shown before the monitor starts, because the monitor loop ends
		// as soon as it sees the window not showing.
		center ();
		setMinimumSize(640,480);
		show();
		
		// Daemon, so the monitor never keeps the JVM alive, and lowest priority, so refreshes
		// yield to server work.
		monitorThread.setDaemon (true);
		monitorThread.setPriority (Thread.MIN_PRIORITY);
		monitorThread.start ();
	}
	
	/*
	 * Stops the server and exits the system.
	 */
	private void stopServer ()
	{
		// prompt for final confirmation of intent...
		int button = AppSwingMessageBox.show(
			AppDictionary.getInstance().getLabelText(281479940735127L),
			AppDictionary.getInstance().getLabelText(281483905008359L),
			5);
		
		// On confirmation, a ServerStopper is started first as a fallback that forces the process
		// to exit two seconds later if the steps below do not end it.
		if (button == 2)
		{
			Thread t = new Thread (new ServerStopper ());
			t.start ();
			try {
				if (!monitorThread.interrupted())
					monitorThread.interrupt ();
			}
			catch (Exception x) {
			}
			// Errors from shutdown are ignored, so terminate and close still run.
			try {
				AppServer.getInstance (null).shutdown();
			}
			catch (Exception x) {
			}
			AppServer.terminate (0);
			super.close ();
		}
	}
	
	/**
	 * Refreshes the sheets in a fixed order. An exception in one sheet skips the sheets after it
	 * for this cycle. An Exception is logged as an object, while any other Throwable is logged
	 * with its message only.
	 */
	private void updateValues ()
	{
		try
		{
			generalSheet.update ();
			performanceSheet.update ();
			databaseSheet.update ();
			servicesSheet.update ();
			connectionsSheet.update ();
		}
		catch (Exception e)
		{
			AppLog.log("Server Status",e);
		}
		catch (Throwable t)
		{
			AppLog.log("Server Status","Exception from setValues:" + t.getMessage());
		}
	}
	
	/**
	 * Lists known servers and connected TCP clients. Each list shows at most maxlength (20)
	 * entries, but each group label carries the full count.
	 */
	private class ConnectionsSheet extends OVDataFieldGroup
	{
		private final OVListField clients = new OVListField ("");
		private final OVPropertyGroup clientsGroup = new OVPropertyGroup (AppDictionary.getInstance().getLabelText(281479197426231L));
		// the maximum items to show in a list.
		private int maxlength = 20;
		private final OVListField servers = new OVListField ("");
		private final OVPropertyGroup serversGroup = new OVPropertyGroup (AppDictionary.getInstance().getLabelText(281479197426233L));
		// show the hostname in the box.
		private final boolean showhostname = false;
		
		public ConnectionsSheet ()
		{
			clients.setOrientation (2);
			clientsGroup.add (clients);
			servers.setOrientation (2);
			serversGroup.add (servers);
			add (clientsGroup);
			add (serversGroup);
			
			// Fills the lists at once, so the tab is populated before the first monitor cycle.
			update ();
		}
		
		public void update ()
		{
			try
			{
				IOVListModel serversModel = servers.getListModel();
				// The list is emptied before it is refilled, so entries never pile up across
				// updates.
				serversModel.removeAll();
				String[] servs = AppBusinessManager.getServers();
				// A null array leaves the server list empty and keeps the previous label.
				if (servs != null)
				{
					serversGroup.setLabelText(AppDictionary.getInstance().getLabelText(281480156610705L) + " (" + servs.length + ")");
					// Loop through max 'maxlength' entries.
					for (int x = 0; x < servs.length && x < maxlength; x++)
					{
						String entry = null;
						try
						{
							int idx = servs[x].indexOf(":");
							String ip = servs[x].substring(0,idx);
							InetAddress address = InetAddress.getByName(ip);
							entry=servs[x] + ", URL=" + address.getHostName();
						}
						catch (UnknownHostException e)
						{
							// If the address part cannot be resolved, the raw entry is shown
							// unchanged.
							entry = servs[x];
						}
						serversModel.addItem(new OVListItem (entry));
					}
				}
				
				Vector conns = AppConnectionSet.getConnections();
				// Holding the Vector's lock blocks its synchronized mutators while the enumeration
				// walks the elements. The host-name lookups below also run while the lock is held.
				synchronized (conns)
				{
					IOVListModel clientsModel = clients.getListModel();
					clientsModel.removeAll();
					clientsGroup.setLabelText(AppDictionary.getInstance().getLabelText(281479197426237L) + " (" + conns.size() + ")");
					Enumeration e = conns.elements();
					
					for (int x = 0; e.hasMoreElements() && x < maxlength; x++)
					{
						AppTcpConnection con = (AppTcpConnection)e.nextElement();
						InetAddress address = con.getInetAddress();
						String entry = address.getHostName() +
						", port=" + con.getPort() + ", URL=" + con.getRemoteURL();
						clientsModel.addItem (new OVListItem (entry));
					}
				}
			}
			catch (Error e)
			{
				AppLog.log("Server Status","Exception in updateDisplay:" + e.getMessage());
			}
			// Asks Swing to lay out the sheet again after the list contents changed.
			getJComponent().revalidate ();
		}
	}
	
	/**
	 * Shows the thread count and one row per service. Each Service adds itself to the shared
	 * running or disabled group as it is constructed, which happens in the field initializers,
	 * before this constructor's body runs.
	 */
	private class ServicesSheet 
	extends OVDataFieldGroup
	{
		private Service agentService = new Service(AppDictionary.getInstance().getLabelText(281480104509582L));
		private Service healthService = new Service(AppDictionary.getInstance().getLabelText(281479197426219L));
		private Service httpService = new Service(AppDictionary.getInstance().getLabelText(281479197426215L));
		private Service itpService = new Service(AppDictionary.getInstance().getLabelText(281479197426213L));
		private Service messageService = new Service(AppDictionary.getInstance().getLabelText(281479197426223L));
		private Service queueService = new Service(AppDictionary.getInstance().getLabelText(281479197426221L));
		private Service smtpService = new Service(AppDictionary.getInstance().getLabelText(281479197426217L));
		private Service taskService = new Service(AppDictionary.getInstance().getLabelText(281479197426225L));
		private int width = 0;
		
		public ServicesSheet() {
			// The label width is captured once and reused, plus 20, for the three shared groups on
			// every update.
			width = getLabelWidth();
			running.setLabelWidth (width + 20);
			disabled.setLabelWidth (width + 20);
			threads.setLabelWidth (width + 20);
			threads.setReadonly(true);
			
			add (threads);
			add (running);
			add (disabled);
			addVerticalGlue();
			
			update();
		}
		
		private void checkAgent(Service service)
		{
			// The agent row takes its port and running state from the agent manager, not from the
			// endpoint table.
			if (AppAgentManager.isActive ())
			{
				service.setPort (""+ AppAgentManager.getPort());
				service.setActive (true);
			}
			else
			{
				service.setPort (null);
				service.setActive (false);
			}
		}
		
		/**
		 * A missing or not-started endpoint shows the default port text, and its row moves to the
		 * disabled group.
		 */
		private void checkEndPoint(String id, Service service)
		{
			AppEndPoint endpt = (AppEndPoint)endpoints.get(id);
			if (endpt != null && endpt.isStarted())
			{
				service.setPort (""+ endpt.getPort());
				service.setActive (true);
			}
			else
			{
				service.setPort (null);
				service.setActive (false);
			}
		}
		
		/**
		 * Rebuilds the shared endpoints table on every update, so removed endpoints disappear.
		 * Keys are upper-cased protocols, so "itp" matches "ITP". If two endpoints share a
		 * protocol, the later one in the Vector wins.
		 */
		private void setEndPoints()
		{
			try
			{
				endpoints.clear();
				AppServer.getInstance (null);
				Vector endPoints = AppServer.getEndPoints ();
				// Locks the server's endpoint Vector while it is enumerated.
				synchronized (endPoints)
				{
					Enumeration en = endPoints.elements();
					while (en.hasMoreElements())
					{
						AppEndPoint endpoint = (AppEndPoint)en.nextElement();
						endpoints.put(endpoint.getProtocol().toUpperCase(),endpoint);
					}
				}
			}
			catch (IOException e)
			{
				AppLog.log("Server Status","Exception getting endpoints:" + e.getMessage());
			}
		}
		
		public void update ()
		{
			threads.setValue (""+ Thread.activeCount());
			// The table must be rebuilt before the checkEndPoint calls read it.
			setEndPoints();
			checkEndPoint ("ITP",itpService);
			checkEndPoint ("HTTP",httpService);
			checkEndPoint ("SMTP",smtpService);
			// These four rows reuse whatever the ITP row now shows. setActive is never called for
			// them, so they stay in the group their constructor chose (running).
			healthService.setPort (itpService.getPort());
			queueService.setPort (itpService.getPort());
			messageService.setPort (itpService.getPort());
			taskService.setPort (itpService.getPort());
			checkAgent (agentService);
			running.setLabelWidth(width+ 20);
			disabled.setLabelWidth (width + 20);
			threads.setLabelWidth (width + 20);
		}
		
		/**
		 * A read-only field showing a port, which moves itself between the shared running and
		 * disabled groups as its state changes.
		 */
		private class Service extends OVEditField
		{
			private boolean active = false;
			private String port = null;
			
			public Service (String description)
			{
				this(description,AppDictionary.getInstance().getLabelText(281479197426227L));
			}
			
			public Service (String description, String port)
			{
				this(description,port,true);
			}
			
			/**
			 * The third argument decides which group the field joins. The shorter constructors
			 * pass true, so those fields start in the running group.
			 */
			public Service(String description, String portName, boolean active)
			{
				super (description + AppDictionary.getInstance().getLabelText(281479197426229L));
				setReadonly (true);
				setPort (portName);
				this.active = active;
				if (active)
				{
					running.add (this);
				}
				else
				{
					disabled.add (this);
				}
			}
			
			/**
			 * setPort never stores null, so this normally returns the stored text, which may be
			 * the default label.
			 */
			public String getPort ()
			{
				if (port == null)
					return AppDictionary.getInstance().getLabelText(281479197426227L);
				return port;
			}
			
			/**
			 * Does nothing if the state is unchanged. Otherwise it removes the field from its
			 * current group before adding it to the other, so the field is never in both groups.
			 */
			public void setActive (boolean active)
			{
				if (active != this.active)
				{
					if (this.active)
						running.remove (this);
					else
						disabled.remove (this);
					
					this.active = active;
					
					if (this.active)
						running.add(this);
					else
						disabled.add(this);
				}
			}
			
			/**
			 * A null port is stored and shown as the default label text. This is why a copied ITP
			 * port can also be that label.
			 */
			public void setPort (String port)
			{
				if (port == null)
				{
					setValue (AppDictionary.getInstance().getLabelText(281479197426227L));
					this.port = AppDictionary.getInstance().getLabelText(281479197426227L);
				}
				else
				{
					setValue (port);
					this.port = port;
				}
			}
		}
	}
	
	/**
	 * Class to stop the server process and force the application
	 * to  exit (if it's not done already)
	 */
	private static class ServerStopper implements Runnable
	{
		/**
		 * Waits 2000 ms and then exits the JVM with status 0 whether or not shutdown finished. It
		 * only acts if the process is still alive by then.
		 */
		public void run ()
		{
			try {
				Thread.sleep (2000);
			} catch (Exception e) { }
			AppLog.log("Server Status","Unable to stop the server gracefully, just exit.");
			System.exit (0);
		}
	}
	
	/**
	 * Shows request-rate figures and heap usage. maxRequests keeps the highest average seen since
	 * this sheet was created, and a restart does not reset it.
	 */
	private class PerformanceSheet
	extends OVDataFieldGroup
	{
		private final OVEditField allocatedMemory = new OVEditField
		(AppDictionary.getInstance().getLabelText(281479197426181L));
		private final OVEditField averageRequests = new OVEditField
		(AppDictionary.getInstance().getLabelText(281479197426173L));
		private double avgRequests = 0;
		private final OVButtonGroup buttons = new OVButtonGroup();
		private final OVEditField freeMemory = new OVEditField
		(AppDictionary.getInstance().getLabelText(281479197426183L));
		private final OVButton freeMemoryButton = 
		new OVButton (AppDictionary.getInstance().getLabelText(281480470266015L));
		private final OVPropertyGroup itpRequests = new OVPropertyGroup
		(AppDictionary.getInstance().getLabelText(281479197426171L));
		private final OVEditField maximumRequests = new OVEditField
		(AppDictionary.getInstance().getLabelText(281479197426175L));
		private double maxRequests = 0;
		private final OVPropertyGroup memory = new OVPropertyGroup
		(AppDictionary.getInstance().getLabelText(281479197426179L));
		private final OVEditField totalRequests = new OVEditField
		(AppDictionary.getInstance().getLabelText(281479197426177L));
		
		public PerformanceSheet()
		{
			averageRequests.setReadonly(true);
			maximumRequests.setReadonly(true);
			totalRequests.setReadonly(true);
			itpRequests.add(averageRequests);
			itpRequests.add(maximumRequests);
			itpRequests.add(totalRequests);
			
			allocatedMemory.setReadonly(true);
			freeMemory.setReadonly(true);
			freeMemoryButton.setToolTip
			(AppDictionary.getInstance().getLabelText(281479197426185L));
			buttons.add(freeMemoryButton);
			
			freeMemoryButton.addListener(new OVComponentAdapter() {
				public void userChange(OVChangeEvent e) {
					PerformanceSheet.this.freeMemory();
				}
			});
			
			memory.add(allocatedMemory);
			memory.add(freeMemory);
			memory.addForced(buttons);
			
			add(itpRequests);
			add(memory);
			addVerticalGlue();
			
			update();
		}
		
		/**
		 * Asks the JVM to run finalization and garbage collection, then re-reads the figures. The
		 * JVM may ignore these requests.
		 */
		private void freeMemory()
		{
			System.runFinalization();
			System.gc();
			Runtime.getRuntime().gc();
			Runtime.getRuntime().runFinalization();
			
			update();
		}
		
		/**
		 * Uses decimal units with a threshold of 1000. For example, 999 gives "999 bytes", and
		 * 1,536,000 is divided by 1,000,000 to give 1.536, formatted as "1.5 Mb".
		 */
		private String showBytes (long aBytes)
		{
			String str = "";
			String unit;
			long div;
			// Print bytes if small.
			if (aBytes < 1000)
			{
				div=1;
				unit = "bytes";
			}
			// Print Kb.
			else if (aBytes < 1000000)
			{
				div=1000;
				unit = "Kb";
			}
			// Print Mb.
			else if (aBytes < 1000000000)
			{
				div=1000000;
				unit = "Mb";
			}
			// Print Gb.
			else
			{
				div=1000000000;
				unit = "Gb";
			}
			double value = (double)aBytes / (double)div;
			// The fraction digits are set on every call, because updateRequests changes the same
			// shared formatter.
			byteFormat.setMaximumFractionDigits(1);
			str = byteFormat.format(value) + " " + unit;
			
			return str;
		}
		
		public void update()
		{
			updateRequests();
			updateMemory();
		}
		
		/**
		 * totalMemory is the heap the JVM has allocated so far, and freeMemory is the unused part
		 * of it.
		 */
		private void updateMemory()
		{
			allocatedMemory.setValue(showBytes(
				Runtime.getRuntime().totalMemory()));
			freeMemory.setValue(showBytes(
				Runtime.getRuntime().freeMemory()));
		}
		
		private void updateRequests()
		{
			// Until the first request is processed, the three request fields keep their previous
			// values (blank at first).
			double totalreqs = (double)AppTcpConnection.getRequestProcessed();
			if (totalreqs != 0)
			{
				// The elapsed milliseconds are divided as longs, so uptime is whole seconds. For
				// example, 12,000 requests after 600,500 ms gives 600 s and an average of 20 per
				// second.
				double uptime = (double)((new Date().getTime() - startTime)/1000);
				// During the first second uptime is 0, so the update is skipped to avoid dividing
				// by zero.
				if (uptime != 0)
				{
					double avg = totalreqs/uptime;
					if (avg > maxRequests)
						maxRequests = avg;
					
					// Totals are shown without decimals, and averages and the maximum with up to
					// five.
					byteFormat.setMaximumFractionDigits(0);
					totalRequests.setValue(byteFormat.format(totalreqs));
					
					byteFormat.setMaximumFractionDigits(5);
					averageRequests.setValue(byteFormat.format(avg));
					
					maximumRequests.setValue(
						byteFormat.format(maxRequests));
				}
			}
		}	
	}
	
	/**
	 * Shows the current log file name above a fixed-size read-only box that printStream writes
	 * into.
	 */
	private class LogSheet
	extends OVDataFieldGroup
	{
		private final OVEditField logfile =
		new OVEditField (AppDictionary.getInstance().getLabelText(281480254324890L));
		private final LogField serverLog;
		
		public LogSheet()
		{
			logfile.setReadonly (true);
			serverLog = new LogField(AppDictionary.getInstance().getLabelText(281479197426155L));
			serverLog.setOrientation (2);
			serverLog.setScrollPolicy(30,20);
			serverLog.setWordWrap(false);
			serverLog.setFixedSize(new Dimension (640,480));
			
			add(logfile);
			add(serverLog);
			
			update ();
		}
		
		public void update()
		{
			// Re-reads the path each time, since AppLog decides which log file is current.
			logfile.setValue (AppLog.getLogfile());
		}
		
		private class LogField
		extends OVMultiLineEditField
		{
			public LogField(String description)
			{
				super(description);
				setReadonly (true);
				printStream.setEditBox(getEdit());
			}
		}
	}
	
	/**
	 * Shows server, OS and JRE details that are set once, plus the running time, which is
	 * refreshed on each update.
	 */
	private class GeneralSheet 
	extends OVDataFieldGroup
	{
		private final OVPropertyGroup jreInfo = new OVPropertyGroup
		(AppDictionary.getInstance().getLabelText(281480156610711L));
		private final OVEditField jreName = new OVEditField
		(AppDictionary.getInstance().getLabelText(281480148090897L));
		private final OVEditField jrePath = new OVEditField
		(AppDictionary.getInstance().getLabelText(281480148090902L));
		private final OVEditField jreVendor = new OVEditField
		(AppDictionary.getInstance().getLabelText(281480003977359L));
		private final OVEditField jreVersion = new OVEditField
		(AppDictionary.getInstance().getLabelText(281479940735115L));
		private final OVEditField osArch = new OVEditField
		(AppDictionary.getInstance().getLabelText(281480225489052L));
		private final OVPropertyGroup osInfo = new OVPropertyGroup
		(AppDictionary.getInstance().getLabelText(281480156610709L));
		private final OVEditField osName = new OVEditField
		(AppDictionary.getInstance().getLabelText(281480148090887L));
		private final OVEditField osVersion = new OVEditField
		(AppDictionary.getInstance().getLabelText(281480225489047L));
		private final OVEditField runningTime = new OVEditField
		(AppDictionary.getInstance().getLabelText(281479197426153L));
		private final OVPropertyGroup serverInfo = new OVPropertyGroup
		(AppDictionary.getInstance().getLabelText(281480156610707L));
		private final OVEditField serverIP = new OVEditField
		(AppDictionary.getInstance().getLabelText(281480148090881L));
		private final OVEditField serverName = new OVEditField
		(AppDictionary.getInstance().getLabelText(4814012425L));
		private final OVEditField serverVersion = new OVEditField
		(AppDictionary.getInstance().getLabelText(281479940735116L));
		private final OVEditField settingsfile = new OVEditField
		(AppDictionary.getInstance().getLabelText(281480159953043L));
		
		public GeneralSheet()
		{
			setLabelWidth (getLabelWidth() + 20);
			
			runningTime.setReadonly (true);
			serverName.setReadonly (true);
			serverIP.setReadonly (true);
			serverVersion.setReadonly (true);
			osName.setReadonly (true);
			osVersion.setReadonly (true);
			osArch.setReadonly (true);
			jreName.setReadonly (true);
			jreVendor.setReadonly (true);
			jreVersion.setReadonly (true);
			jrePath.setReadonly (true);
			settingsfile.setReadonly (true);
			
			serverInfo.add (runningTime);
			serverInfo.add (serverName);
			serverInfo.add (serverIP);
			serverInfo.add (serverVersion);
			serverInfo.add (settingsfile);
			
			osInfo.add (osName);
			osInfo.add (osVersion);
			osInfo.add (osArch);
			
			jreInfo.add (jreName);
			jreInfo.add (jreVendor);
			jreInfo.add (jreVersion);
			jreInfo.add (jrePath);
			
			add(serverInfo);
			add(osInfo);
			add(jreInfo);
			addVerticalGlue();
			
			setStaticValues();
			update();
		}
		
		/**
		 * Turns elapsed time into at most two (hoursToShow) non-zero units, largest first. Zero
		 * units are skipped and do not count, so 1 h 0 min 5 s shows hours and seconds. Each part
		 * gets the plural suffix when above 1 and a trailing space. Under one second the result is
		 * empty.
		 */
		private String getUpTime (AppCalendar time)
		{
			int hoursToShow = 2;
			int count = 0;
			// The elapsed milliseconds are read back as calendar fields, so the year is offset by
			// 1970, and month and day, counted from 1 here, are reduced by one.
			int years  = time.getYear() - 1970;
			int months = (time.getMonth() - 1);
			int days   = time.getDay()    - 1;
			int hours  = time.getHour();
			int mins   = time.getMinute();
			int secs   = time.getSecond();
			String str = new String();
			
			String yr = AppDictionary.getInstance().getLabelText(281479197426157L);
			String mn = AppDictionary.getInstance().getLabelText(281479197426159L);
			String dy = AppDictionary.getInstance().getLabelText(281479197426161L);
			String hr = AppDictionary.getInstance().getLabelText(281479197426163L);
			String mi = AppDictionary.getInstance().getLabelText(281479197426165L);
			String se = AppDictionary.getInstance().getLabelText(281479197426167L);
			String pl = AppDictionary.getInstance().getLabelText(281479197426169L);
			
			if (years >= 1 && count < hoursToShow) {
				str = str.concat (years + yr + ((years > 1) ? pl : "") + " ");
				count++;
			}
			if (months >= 1 && count < hoursToShow) {
				str = str.concat (months + mn + ((months > 1) ? pl : "") + " ");
				count++;
			}
			if (days >= 1 && count < hoursToShow) {
				str = str.concat (days + dy + ((days > 1) ? pl : "") + " ");
				count++;
			}
			if (hours >= 1 && count < hoursToShow) {
				str = str.concat (hours + hr + ((hours > 1) ? pl : "") + " ");
				count++;
			}
			if (mins >= 1 && count < hoursToShow) {
				str = str.concat (mins + mi + ((mins > 1) ? pl : "") + " ");
				count++;
			}
			if (secs >= 1 && count < hoursToShow) {
				str = str.concat (secs + se + ((secs > 1) ? pl : "") + " ");
				count++;
			}
			return str;
		}
		
		/**
		 * Called once from the constructor. JVM and OS properties do not change while the process
		 * runs.
		 */
		private void setStaticValues ()
		{
			serverName.setValue (AppSystem.getServerName());
			serverIP.setValue (AppSystem.getLocalIPAddress());
			serverVersion.setValue (AppVersionInfo.getApplicationVersion().toLongVersionStringHelpAbout());
			
			jreName.setValue (System.getProperty("java.runtime.name"));
			jreVendor.setValue (System.getProperty("java.vm.vendor"));
			jreVersion.setValue (System.getProperty("java.vm.version"));
			jrePath.setValue (System.getProperty("java.home"));
			
			osName.setValue (System.getProperty("os.name"));
			osVersion.setValue (System.getProperty("os.version"));
			osArch.setValue (System.getProperty("os.arch"));
			
			settingsfile.setValue (AppSettings.getServerSettings());
		}
		
		public void update()
		{
			long time = new Date ().getTime();
			// Math.max keeps the value at zero or above if the clock is set back before startTime.
			runningTime.setValue(
				getUpTime(new AppCalendar(Math.max(0, time - startTime))));
		}
		
		private class LogField
		extends OVMultiLineEditField
		{
			public LogField(String description)
			{
				super(description);
				setReadonly (true);
				printStream.setEditBox(getEdit ());
			}
		}
	}
	
	/**
	 * Shows database and connection-pool settings read once from the connection info entries 1
	 * (reposInfo) and 11 (intervalInfo), plus an error count that is refreshed on each update.
	 */
	private class DatabaseSheet extends OVDataFieldGroup
	{
		private final OVPropertyGroup connectionPool = new OVPropertyGroup
		(AppDictionary.getInstance().getLabelText(281479197426197L));
		private final OVPropertyGroup databasePool = new OVPropertyGroup
		(AppDictionary.getInstance().getLabelText(281480006271119L));
		private final OVEditField datastore = new OVEditField
		(AppDictionary.getInstance().getLabelText(281479197426191L));
		private final OVEditField datastoreMaximum = new OVEditField
		(AppDictionary.getInstance().getLabelText(281479197426201L));
		private final OVEditField datastoreMinimum = new OVEditField
		(AppDictionary.getInstance().getLabelText(281479197426199L));
		private final OVEditField errorCount = new OVEditField
		(AppDictionary.getInstance().getLabelText(281479197426195L));
		private final OVEditField instance = new OVEditField 
		(AppDictionary.getInstance().getLabelText(281479197426189L));
		private final OVEditField jdbcName = new OVEditField
		(AppDictionary.getInstance().getLabelText(281480003977362L));
		private final OVEditField jdbcVersion = new OVEditField
		(AppDictionary.getInstance().getLabelText(281479940735121L));
		private final OVEditField repository = new OVEditField
		(AppDictionary.getInstance().getLabelText(281479197426193L));
		private final OVEditField repositoryMaximum = new OVEditField
		(AppDictionary.getInstance().getLabelText(281479197426205L));
		private final OVEditField repositoryMinimum = new OVEditField
		(AppDictionary.getInstance().getLabelText(281479197426203L));
		private final OVEditField type = new OVEditField
		(AppDictionary.getInstance().getLabelText(281479197426187L));
		
		public DatabaseSheet()
		{
			setLabelWidth (getLabelWidth () + 20);
			
			type.setReadonly(true);
			instance.setReadonly(true);
			datastore.setReadonly(true);
			repository.setReadonly(true);
			errorCount.setReadonly(true);
			jdbcName.setReadonly(true);
			jdbcVersion.setReadonly(true);
			
			databasePool.add(type);
			databasePool.add(jdbcName);
			databasePool.add(jdbcVersion);
			databasePool.add(instance);
			databasePool.add(datastore);
			databasePool.add(repository);
			databasePool.add(errorCount);
			
			datastoreMinimum.setReadonly(true);
			datastoreMaximum.setReadonly(true);
			repositoryMinimum.setReadonly(true);
			repositoryMaximum.setReadonly(true);
			
			connectionPool.add(datastoreMinimum);
			connectionPool.add(datastoreMaximum);
			connectionPool.add(repositoryMinimum);
			connectionPool.add(repositoryMaximum);
			
			add(databasePool);
			add(connectionPool);
			addVerticalGlue();
			
			setStaticValues();
			update();
		}

		/**
		 * Reads the driver name from the metadata of pool connection 1. On SQLException it logs
		 * and returns an empty string, and it logs the resulting name either way.
		 */
		private String getJDBCDriverName()
		{
			String thisName = "";
			try {
				Connection dbcon =
					AppConnectionPool.getConnection(1);
				DatabaseMetaData dmd = dbcon.getMetaData();
				thisName = dmd.getDriverName();
			} catch (SQLException e) {
				AppLog.log("Server Status",e);
			}
			AppLog.log("Server Status","JDBC Driver name:"+thisName);
			return thisName;
		}
		
		/**
		 * Follows the same pattern as the driver name, but for the driver version.
		 */
		private String getJDBCDriverVersion()
		{
			String thisVersion = "";
			try {
				Connection dbcon =
					AppConnectionPool.getConnection(1);
				DatabaseMetaData dmd = dbcon.getMetaData();
				thisVersion = dmd.getDriverVersion();
			} catch (SQLException e) {
				AppLog.log("Server Status",e);
			}
			AppLog.log("Server Status","JDBC Driver version:"+thisVersion);
			return thisVersion;
		}
		
		private void setStaticValues()
		{
			AppConnectionInfo reposInfo =
				AppConnectionInfo.get(1);
			AppConnectionInfo intervalInfo =
				AppConnectionInfo.get(11);
			// Both entries must exist; otherwise every field on this sheet except the error count
			// stays blank.
			if (intervalInfo != null && reposInfo != null)
			{
				type.setValue (AppSQLDialectEnum.names[reposInfo.getSQLDialect()]);
				// Built from the entry's host, port and instance: host "dbhost", port 1521 and
				// instance "prod" give "dbhost:1521:prod". Host alone gives "dbhost", and instance
				// alone gives "prod". The port appears only when both host and instance are set.
				StringBuffer dbinstance = new StringBuffer();
				if (reposInfo.getHost().length() > 0)
					dbinstance.append(reposInfo.getHost());
				if (reposInfo.getInstance().length() > 0)
				{
					if (reposInfo.getHost().length() > 0) {
						dbinstance.append(":");
						dbinstance.append(reposInfo.getPort());
						dbinstance.append(":");
					}
					dbinstance.append(reposInfo.getInstance());
				}
				instance.setValue (dbinstance.toString());
				datastore.setValue (intervalInfo.getUsername());
				repository.setValue (reposInfo.getUsername());
				jdbcName.setValue (getJDBCDriverName());
				jdbcVersion.setValue(getJDBCDriverVersion());
				
				datastoreMinimum.setValue (""+ intervalInfo.getMinConnections());
				datastoreMaximum.setValue (""+ intervalInfo.getMaxConnections());
				repositoryMinimum.setValue (""+ reposInfo.getMinConnections());
				repositoryMaximum.setValue (""+ reposInfo.getMaxConnections());
			}
		}
		
		/**
		 * Only the error count changes after construction; every other field was set once by
		 * setStaticValues.
		 */
		public void update ()
		{
			errorCount.setValue (""+ AppLogWriter.getErrorcount());
		}
	}

}
