/*
 * A tabbed dialog that shows the server settings and writes them back on apply, with a general
 * tab, a database accounts tab and one tab each for three protocol settings groups. Each tab fills
 * its fields from a settings group and registers them under string keys in the property set shared
 * by the dialog. Each tab also registers itself with the dialog as a listener. When applied, each
 * tab reads the values back by the same keys, stores them in its settings group and saves it.
 * Pending list edits such as removed accounts live as helper values in that shared set until
 * apply.
 */
package com.hp.ifc.ui.config;

import com.hp.ifc.net.tcp.AppRequestHandler;
import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.rep.AppSettings;
import com.hp.ifc.rep.AppSettingsGroup;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.ui.AppSwingMessageBox;
import com.hp.ifc.ui.IOVComponentListener;
import com.hp.ifc.ui.IOVPropertyGroupListener;
import com.hp.ifc.ui.IOVPropertySheetListener;
import com.hp.ifc.ui.comp.OVButton;
import com.hp.ifc.ui.comp.OVIcon;
import com.hp.ifc.ui.comp.OVLabel;
import com.hp.ifc.ui.comp.OVListItem;
import com.hp.ifc.ui.comp.container.OVButtonGroup;
import com.hp.ifc.ui.comp.wrapper.OVScrollPane;
import com.hp.ifc.ui.datafld.OVCheckBoxField;
import com.hp.ifc.ui.datafld.OVChooseFileField;
import com.hp.ifc.ui.datafld.OVEditField;
import com.hp.ifc.ui.datafld.OVListField;
import com.hp.ifc.ui.datafld.container.OVDataFieldGroup;
import com.hp.ifc.ui.datafld.container.OVPropertyGroup;
import com.hp.ifc.ui.event.OVChangeEvent;
import com.hp.ifc.ui.event.OVMouseEvent;
import com.hp.ifc.ui.frame.OVDialog;
import com.hp.ifc.ui.frame.OVPropertySet;
import com.hp.ifc.ui.frame.OVPropertySheet;
import com.hp.ifc.ui.layout.OVLafDialog;
import com.hp.ifc.ui.layout.OVLayout;
import com.hp.ifc.util.AppUtilities;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.UIManager;

/**
 * The dialog for configuring the server settings.
 */

public class AppServerSettingsEditor extends OVPropertySheet
{
	/* Indicator for the default account */
	private final String DEF_ACCOUNT_INDICATOR = " "+AppDictionary.getInstance().getLabelText(4819189761L);	
	
	/**
	 * Lets the inner sheets register themselves as listeners of the outer editor and act as parent
	 * of their dialogs.
	 */
	private final AppServerSettingsEditor serverEditor = this;
	/**
	 * Runs as a field initialiser, so it is set before the constructor body creates the sheets
	 * that store their fields and helper values in it.
	 */
	private final OVPropertySet properties = getProperties();
	public static final String REVISION = "$Revision: $";

	/**
	 * Creates a new server settings editor.
	 */
	public AppServerSettingsEditor()
	{
		setTitle(AppDictionary.getInstance().getLabelText(281480117027018L)+" - "+AppSettings.getServerSettings().toString());			

		// Tab order follows the order of these calls. Each protocol sheet gets the port it shows
		// when its settings group has no "port" property.
		getTabGroup().addTab(AppDictionary.getInstance().getLabelText(244514824L),new GeneralSheet());
		getTabGroup().addTab(AppDictionary.getInstance().getLabelText(281480117026958L),new DBAccountsSheet());
		getTabGroup().addTab(AppDictionary.getInstance().getLabelText(281480117026961L),new ProtocolSheet(AppSettings.getItpSettings(),"30999"));
		getTabGroup().addTab(AppDictionary.getInstance().getLabelText(281480117026964L),new ProtocolSheet(AppSettings.getHttpSettings(),"30980"));
		getTabGroup().addTab(AppDictionary.getInstance().getLabelText(281480117026967L),new ProtocolSheet(AppSettings.getSmtpSettings(),"25"));
		
		serverEditor.setIcon(new OVIcon("Account.gif"));		
	}
	
	/**
	 * Shows the graphical server settings editor.
	 */
	public static void main(String args[])
	{
		// Every failure during startup, including a missing display, is caught below: a stack
		// trace is printed and the process exits with status 1.
		try
		{
			boolean useLaf = false;
			String forcelaf = null;
			
			// Both "-SHOWLAF" and "//SHOWLAF" are matched without regard to case; a ":name" suffix
			// also forces a look and feel, e.g. "-showlaf:Metal" gives forcelaf "Metal".
			for (int i=0;i<args.length;i++)
			{
				if (args[i].equalsIgnoreCase("-SHOWLAF") ||
					args[i].equalsIgnoreCase("//SHOWLAF")  ) 
				{
					useLaf = true;
				}				
				else if (args[i].toUpperCase().startsWith("-SHOWLAF:") ||
					     args[i].toUpperCase().startsWith("//SHOWLAF:"))
				{
					useLaf = true;					
					forcelaf = args[i].substring(args[i].indexOf(":")+1);
				}
			}
			try
			{
				// Failure to load the system look and feel is ignored, so the editor still opens
				// with the default one.
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			}
			catch (Throwable pt)
			{
			}					
			AppSystem.runAsServer(args);

			// A forced look and feel is applied before the dialog is built so its components are
			// created with it; without a name, the dialog is instead handed to the chooser after
			// creation.
			if (useLaf && (forcelaf!=null))
			{
				OVLafDialog.changelaf(forcelaf);	
			}
						
			OVLayout.setDefaultFonts();
			
			AppServerSettingsEditor dialog = new AppServerSettingsEditor();
			
			if (useLaf && (forcelaf==null))
			{
				OVLafDialog.addFrame(dialog);	
			}
			dialog.show();
		}
		catch (Throwable pt)
		{
			pt.printStackTrace();
			System.out.println("Unable to show the server settings editor.");
			System.out.println("On UNIX make sure the display property is set correct.");
			System.exit(1);
		}
	}	

	//-----------------------------------------------------------
	private class ProtocolSheet extends OVDataFieldGroup implements IOVPropertySheetListener
	{
		/**
		 * Wraps the port, the SMTP identifier and both address lists, so they appear as one group
		 * that can be switched on or off.
		 */
		private final OVPropertyGroup activated = new OVPropertyGroup(AppDictionary.getInstance().getLabelText(281480117026985L),true);
		private final OVEditField    port = new OVEditField(AppDictionary.getInstance().getLabelText(281481144696863L));
		private final OVEditField    smtpIdentifier = new OVEditField(AppDictionary.getInstance().getLabelText(281478314459217L));
		/**
		 * One of the groups passed by the outer constructor; its group name prefixes the property
		 * keys so the three protocol sheets can share one property set.
		 */
		public final AppSettingsGroup group;
		private final IPAddresses	 accept;
		private final IPAddresses    deny;

		public ProtocolSheet(AppSettingsGroup group,String defaultPort)
		{
			this.group = group;			
			// The label of the group is chosen by group name, with every name other than "SMTP"
			// and "HTTP" falling to the third text.
			if (group.getGroupName().equals("SMTP"))
			{
				activated.setLabelText(AppDictionary.getInstance().getLabelText(281480117026994L));
			}
			else if (group.getGroupName().equals("HTTP"))
			{
				activated.setLabelText(AppDictionary.getInstance().getLabelText(281480117026991L));
			}
			else
			{
				activated.setLabelText(AppDictionary.getInstance().getLabelText(281480117026988L));
			}
			accept = new IPAddresses(group,"accept");
			deny = new IPAddresses(group,"deny");

			activated.add(port);
			// Only the SMTP sheet gets the identifier field. Its key "identifier" carries no
			// prefix, which is unique because only this sheet uses it.
			if (group.getGroupName().equals("SMTP"))
			{
				smtpIdentifier.setValue(group.getProperty("identifier","default"));
				smtpIdentifier.setInputMode(0);
				properties.setProperty("identifier",smtpIdentifier);
				activated.add(smtpIdentifier);
			}
			activated.add(accept);
			activated.add(deny);
			add(activated);
			
			// Called after the lists exist and the fields are added, so port and activation state
			// are loaded into fields already in place.
			setProperties(defaultPort);
			serverEditor.addListener(this);
			
			// Switching the group on or off changes no field value, so the property set is told of
			// the change here.
			activated.addListener(new IOVPropertyGroupListener()
			{
				public void selectionChanged(OVPropertyGroup group,boolean selected)
				{
					properties.propertyChanged();				
				}
			});			
		}
		
		public void setProperties(String defaultPort)
		{
			// Keys become e.g. "SMTPport" and "SMTPactivated"; the activation group is stored as a
			// helper because it is not a data field.
			port.setValue(group.getProperty("port",defaultPort));
			port.setInputMode(1);
			properties.setProperty(group.getGroupName()+"port",port);

			activated.setSelected(group.getPropertyAsBoolean("activated",true));
			properties.setHelperProperty(group.getGroupName()+"activated",activated);
		}
		
		/**
		 * Reads from the property set passed in by the caller, using the same prefixed keys that
		 * setProperties registered.
		 */
		public void applyChanges(Object source,OVPropertySet properties)
		{
			group.setProperty("port",(String)properties.getValue(group.getGroupName()+"port"));
			group.setProperty("activated",new Boolean(((OVPropertyGroup)properties.getHelperValue(group.getGroupName()+"activated")).isSelected()));			

			if (group.getGroupName().equals("SMTP"))
			{
				group.setProperty("identifier",(String)properties.getValue("identifier"));
			}			
			
			// Both address lists are written to their subgroups before the group itself is saved.
			accept.saveProperties();
			deny.saveProperties();
			group.save();
		}		
		
		/**
		 * Edits one multi-valued "IP" property of a subgroup ("accept" or "deny") as a list with
		 * add, change and remove buttons.
		 */
		private class IPAddresses extends OVListField implements IOVComponentListener
		{
			private final AppSettingsGroup group;
			private final AddressInput addressInput;

			public IPAddresses(AppSettingsGroup group,String subGroupName)
			{
				super(AppUtilities.capitalize(subGroupName)+" IP addresses");
				this.group = group.getSubGroup(subGroupName);
				this.addressInput = new AddressInput(this);

				setOrientation(2);
				setAmrButtons();
				getButtons().addListeners(this);
				setProperties();
			}
			
			private void setProperties()
			{
				getListModel().setItems(OVListItem.createItems(group.getProperties("IP")));
			}

			/**
			 * Replaces every stored "IP" value by the list content in list order, so removed items
			 * disappear and an empty list leaves no entry at all.
			 */
			public void saveProperties()
			{
				group.deleteProperty("IP");
				OVListItem items[] = getListModel().getItems();
				for (int i=0; i<items.length; i++)
				{
					group.addProperty("IP",(String)items[i].text);
				}				
			}			

			/**
			 * Add opens the shared input dialog empty; change and remove need a selected item and
			 * do nothing otherwise. Removal only marks the set as changed; storage happens on
			 * apply.
			 */
			public void userChange(OVChangeEvent event)
			{
				OVButtonGroup buttons = getButtons();
				OVListItem item = getListModel().getSelectedItem();

				// 32 = add, 64 = change, 128 = remove
				if (event.getSource() == buttons.getButtonType(32))
				{
					addressInput.show(null);
				}
				else if (event.getSource() == buttons.getButtonType(64))
				{
					if (item!=null) addressInput.show(item);
				}
				else if (event.getSource() == buttons.getButtonType(128))
				{
					if (item!=null)
					{
						getListModel().removeItem(item);
						properties.propertyChanged();
					}
				}
			}			
			
			@Override
			public void mouseClicked(OVMouseEvent event)
			{
				// Only clicks coming from the list component inside the scroll pane are passed on;
				// clicks on other parts of the field are dropped.
				if (event.getSource()==((OVScrollPane)(Object)field).getWrappedComponent())
				{
					super.mouseClicked(event);
				}
			}

			//------------------------------------------------------
			class AddressInput extends OVDialog
			{
				public final OVEditField ipAddress;
				
				private final OVListField list;
				private OVListItem item;

				public AddressInput(OVListField list)
				{
					super(2,serverEditor);
					
					this.list = list;

					setTitle(AppDictionary.getInstance().getLabelText(4455989255L));
					ipAddress = new OVEditField(AppDictionary.getInstance().getLabelText(4455989255L));
					add(ipAddress);
					addVerticalGlue();
				}

				/**
				 * When editing, the field is filled with the value of the item, and that item is
				 * kept so okClick can update it in place.
				 */
				public void show(OVListItem item)
				{
					this.item = item;
					if (item!=null)
					{
						ipAddress.setValue(item.value);
					}
					setMinimumSize(260,30);
					super.show();
				}				

				@Override
				protected void okClick()
				{
					// An unchanged field just closes the dialog, so no list update and no change
					// notice happen.
					if (ipAddress.isChanged())
					{
						String mask = (String)ipAddress.getValue();
						if (mask!=null && (!mask.trim().equals("")))
						{
							// The address is checked by building a matcher from it; any failure
							// shows the message and returns before super.okClick, so the dialog
							// stays open for correction.
							try
							{
								new AppRequestHandler.AddressMatcher(mask);
							}
							catch (Throwable pt)
							{
								AppSwingMessageBox.show(pt.getMessage(),"Error");	
								return;
							}
							
							// Text and value are both set to the mask, keeping display and stored
							// value the same; resetting the selection first makes the list redraw
							// the edited item.
							if (item!=null)
							{
								item.text = mask;
								item.value = mask;
								list.getListModel().setSelected(-1); // force update
								list.getListModel().setSelected(item);
								properties.propertyChanged();
							}
							else
							{
								list.getListModel().addItem(new OVListItem(mask));
								properties.propertyChanged();
							}
						}
						else
						{
							// Clearing the field while editing deletes the item; a blank entry in
							// add mode adds nothing.
							if (item!=null) 
							{
								list.getListModel().removeItem(item);
								properties.propertyChanged();
							}
						}
					}
					super.okClick();
				}
			}
		}		
	}

	//-----------------------------------------------------------	
	private class  DBAccountsSheet extends OVDataFieldGroup implements IOVPropertySheetListener,IOVComponentListener
	{
		/**
		 * Each item holds the subgroup name as value and the "Account Name" property as text; the
		 * default item also carries DEF_ACCOUNT_INDICATOR on its text.
		 */
		private final OVListField accounts = new OVListField("");
		private AppDBAccountEditor dbAccountEditor;

		public DBAccountsSheet()
		{
			setProperties();

			// create a list box with icon buttons
			accounts.setAmrButtons();			
			// This fourth button, after add, change and remove, is the one userChange finds as
			// button number 3 and uses to set the default.
			accounts.getButtons().add(new OVButton(AppUtilities.capitalizeAllWords(AppUtilities.toCaptionWithoutAmpersand(AppDictionary.getInstance().getLabelText(4461559844L)))));
			accounts.setOrientation(2);
			add(accounts);
			accounts.getButtons().addListeners(this);	
			serverEditor.addListener(this);
		}

		/**
		 * Rebuilds the list from the stored accounts, also after the account editor saves, so
		 * pending state must survive in the shared helper values rather than in the list.
		 */
		private void setProperties()
		{
			// The vector of removed account names is created once and then reused, so accounts
			// removed before a refresh stay hidden until apply deletes them.
			Vector removedAccounts = (Vector)properties.getHelperValue("removedAccounts");
			if (removedAccounts==null) 
			{
				removedAccounts = new Vector();
				properties.setHelperProperty("removedAccounts",removedAccounts);
			}

			AppSettingsGroup dbAccountsGroup = AppSettings.getDBAccounts();
			accounts.getListModel().removeAll();
			String dbNames[] = dbAccountsGroup.getSubGroupNames();
			for (int i=0; i<dbNames.length; i++)
			{
				AppSettingsGroup accountSettings = dbAccountsGroup.getSubGroup(dbNames[i]);
				if (!removedAccounts.contains(dbNames[i]))
				{
					accounts.getListModel().addItem(new OVListItem(dbNames[i], accountSettings.getProperty("Account Name")));
				}
			}
			// Sorted by text, so after a removal the "first remaining item" used as new default is
			// the first one by text.
			accounts.getListModel().sort(new OVListItem.TextSorter());
			
			// On first load the default comes from the stored "default" property; later reloads
			// keep the default chosen in the dialog but not yet applied.
			if (properties.getHelperValue("defaultAccount")==null)
			{
				setDefaultItem(dbAccountsGroup.getProperty("default"));
				properties.setHelperProperty("defaultAccount",dbAccountsGroup.getProperty("default"));
			}
			else
			{
				setDefaultItem((String)properties.getHelperValue("defaultAccount"));
			}
		}	

		public void applyChanges(Object source,OVPropertySet properties)
		{
			// A call from the account editor means it has saved an account, so only the list is
			// reloaded and the editor is detached; otherwise the dialog itself is applying.
			if (source == dbAccountEditor)
			{
				setProperties();
				dbAccountEditor.removeListener(this);
				dbAccountEditor = null;
			}
			else
			{
				AppSettingsGroup dbAccountsGroup = AppSettings.getDBAccounts();
				dbAccountsGroup.setProperty("default",(String)properties.getHelperValue("defaultAccount"));

				// Pending removals are carried out only here; the vector is then cleared so a
				// later apply does not delete the same subgroups again.
				Vector removedAccounts = (Vector)properties.getHelperValue("removedAccounts");
				Enumeration enum1 = removedAccounts.elements();
				while (enum1.hasMoreElements())
				{
					dbAccountsGroup.deleteSubGroup((String)enum1.nextElement());
				}
				removedAccounts.removeAllElements();
				dbAccountsGroup.save();

			}
		}
				
		public void userChange(OVChangeEvent event)
		{	
			OVButtonGroup buttons = accounts.getButtons();
			OVListItem item = accounts.getListModel().getSelectedItem();

			// 32 = add, 64 = change, 128 = remove, button 3 = set as default
			if (event.getSource() == buttons.getButtonType(32))
			{
				dbAccountEditor = new AppDBAccountEditor(serverEditor,null);
				dbAccountEditor.addListener(this);
				dbAccountEditor.show();
			}
			else if (event.getSource() == buttons.getButtonType(64))
			{
				if (item!=null) 
				{
					dbAccountEditor = new AppDBAccountEditor(serverEditor,(String)item.value);
					dbAccountEditor.addListener(this);
					dbAccountEditor.show();
				}
			}
			else if (event.getSource() == buttons.getButtonType(128))
			{
				// Removal only records the name and hides the item; the subgroup is deleted on
				// apply.
				if (item!=null) 
				{
					((Vector)properties.getHelperValue("removedAccounts")).addElement(item.value);
					accounts.getListModel().removeItem(accounts.getListModel().getSelectedItem());
					
					// When the default account is removed, the first remaining item becomes
					// default; with an empty list no new default is set.
					if (((String)item.value).equals(properties.getHelperValue("defaultAccount")))
					{
						OVListItem listItems[] = accounts.getListModel().getItems();
						if (listItems.length > 0)
						{
							setDefaultItem((String)listItems[0].value);
						}
					}					
					properties.propertyChanged();
				}
			}			
			else if (event.getSource()==buttons.getButtonNr(3))
			{
				if (item!=null) setDefaultItem((String)item.value);
			}
		}

		// Indicates which account is the default one
		private void setDefaultItem(String defaultAccount)
		{
			String currentDefault = (String)properties.getHelperValue("defaultAccount");
			
			if (currentDefault!=null)
			{
				OVListItem currentDefaultItem = OVListItem.findItemWithValue(accounts.getListModel().getItems(),currentDefault);
				if (currentDefaultItem!=null)
				{
					// The end check guards against stripping text that carries no marker; picking
					// the same account again strips and re-adds it, so the marker is never
					// doubled.
					if (currentDefaultItem.text.endsWith(DEF_ACCOUNT_INDICATOR))
					{
						currentDefaultItem.text = currentDefaultItem.text.substring(0,currentDefaultItem.text.length()-DEF_ACCOUNT_INDICATOR.length());
						accounts.getListModel().setSelected(currentDefaultItem);
						// Only a moved marker marks the set as changed; the first marking on load
						// does not.
						properties.propertyChanged();
					}
				}
			}
			
			OVListItem item = OVListItem.findItemWithValue(accounts.getListModel().getItems(),defaultAccount);
			// An unknown value leaves no item marked and the helper value unchanged.
			if (item!=null)
			{
				item.text = item.text+DEF_ACCOUNT_INDICATOR;
				properties.setHelperProperty("defaultAccount",item.value);
				accounts.getListModel().setSelected(item);
			}
		}
		
		/**
		 * Clicks in the account list need no handling here.
		 */
		public void mouseClicked(OVMouseEvent event)
		{
			
		}
	}
	
	//-----------------------------------------------------------
	private class GeneralSheet extends OVDataFieldGroup implements IOVPropertySheetListener
	{
		private final OVChooseFileField productDataDir			= new OVChooseFileField(AppDictionary.getInstance().getLabelText(281480117026970L));
		private final OVChooseFileField productInstallDir		= new OVChooseFileField(AppDictionary.getInstance().getLabelText(281480117026973L));
		private final OVCheckBoxField   multipleServers			= new OVCheckBoxField(AppDictionary.getInstance().getLabelText(281479489980567L));
		private final OVCheckBoxField   showServerGui			= new OVCheckBoxField(AppDictionary.getInstance().getLabelText(281480117026976L));
		private final OVCheckBoxField  	enableMetricsLog	= new OVCheckBoxField(AppDictionary.getInstance().getLabelText(281478296567888L));		
		private final OVEditField  		metricsPort			= new OVEditField(AppDictionary.getInstance().getLabelText(281478296567890L));		
		private final OVEditField    	sessionTimeOut		= new OVEditField(AppDictionary.getInstance().getLabelText(281480117026979L));		
		private final OVEditField    	socketTimeOut		= new OVEditField(AppDictionary.getInstance().getLabelText(281478296567886L));		
		private final OVEditField    	threadPoolSize		= new OVEditField(AppDictionary.getInstance().getLabelText(281480168473165L));		
		private final OVChooseFileField logFile				= new OVChooseFileField(AppDictionary.getInstance().getLabelText(281480117026982L));
		private final OVCheckBoxField   acceptConsoleClients = new OVCheckBoxField(AppDictionary.getInstance().getLabelText(281481144696856L));
		private final OVEditField    	weight				= new OVEditField(AppDictionary.getInstance().getLabelText(281481144696849L));

		public GeneralSheet()
		{
			setLabelWidth(getLabelWidth()+10);

			add(sessionTimeOut);
			add(socketTimeOut);
			add(threadPoolSize);
			add(logFile);
			add(productInstallDir);
			add(productDataDir);
			add(multipleServers);
			add(weight);
			add(acceptConsoleClients);
			add(showServerGui);
			addVerticalGlue();

			setProperties();

			serverEditor.addListener(this);
		}

		/**
		 * Product directories are read from AppSettings.SERVER_SETTINGS, the other fields from the
		 * group returned by getServerSettings; applyChanges writes them back the same way.
		 */
		private void setProperties()
		{
			AppSettingsGroup settings = AppSettings.SERVER_SETTINGS;
			productDataDir.setValue(settings.getProperty("ProductDataDir","."));
			productDataDir.getFileSelector().setSelectionMode(3);
			properties.setProperty("productDataDir",productDataDir);

			productInstallDir.setValue(settings.getProperty("ProductInstallDir","."));
			productInstallDir.setReadonly(true);
			productInstallDir.getFileSelector().setSelectionMode(3);
			properties.setProperty("productInstallDir",productInstallDir);

			settings = AppSettings.getServerSettings();
			// Without a stored log file name the set is marked changed, so applying writes the
			// shown default path.
			if (settings.getProperty("logFileName")==null) properties.propertyChanged();

			multipleServers.setValue(settings.getPropertyAsBoolean("joinMultipleServers",true));
			properties.setProperty("multipleServers",multipleServers);
			
			showServerGui.setValue(settings.getPropertyAsBoolean("showServerGui",false));			
			properties.setProperty("showServerGui",showServerGui);
	
			enableMetricsLog.setValue(settings.getPropertyAsBoolean("metricsLog",true));
			properties.setProperty("metricsLog",enableMetricsLog);

			metricsPort.setValue(settings.getProperty("metricsPort","6001"));
			metricsPort.setInputMode(1);
			properties.setProperty("metricsPort",metricsPort);		
			
			weight.setValue(settings.getProperty("Weight","1"));
			weight.setInputMode(1);
			properties.setProperty("weight",weight);

			acceptConsoleClients.setValue(settings.getPropertyAsBoolean("acceptConsoleClients",true));
			properties.setProperty("acceptConsoleClients",acceptConsoleClients);

			// Defaults used when a property is missing: session timeout 120 minutes, socket
			// timeout 1000 milliseconds, 10 threads.
			sessionTimeOut.setValue(settings.getProperty("sessionTimeOut","120"));
			sessionTimeOut.setInputMode(1);
			sessionTimeOut.setSelector(new OVLabel("(minutes)"));
			properties.setProperty("sessionTimeOut",sessionTimeOut);

			socketTimeOut.setValue(settings.getProperty("socketTimeOut","1000"));
			socketTimeOut.setInputMode(1);
			socketTimeOut.setSelector(new OVLabel("(milliseconds)"));
			properties.setProperty("socketTimeOut",socketTimeOut);

			threadPoolSize.setValue(settings.getProperty("threadpoolsize","10"));
			threadPoolSize.setInputMode(1);
			properties.setProperty("threadPoolSize",threadPoolSize);

			// The default path is the log folder joined by plain string concatenation with
			// "logserver.txt", with no separator added.
			logFile.setValue(settings.getProperty("logFileName",AppSystem.getLogFolder().concat("logserver.txt")));
			properties.setProperty("logFile",logFile);
		}

		// Save current properties
		public void applyChanges(Object source,OVPropertySet properties)
		{
			AppSettingsGroup settings = AppSettings.SERVER_SETTINGS;
			settings.setProperty("ProductDataDir",(String)properties.getValue("productDataDir"));
			settings.setProperty("ProductInstallDir",(String)properties.getValue("productInstallDir"));

			settings = AppSettings.getServerSettings();
			// Check box values are read back as Boolean and edit fields as String, matching the
			// field types registered in setProperties.
			settings.setProperty("joinMultipleServers",(Boolean)properties.getValue("multipleServers"));
			settings.setProperty("showServerGui",(Boolean)properties.getValue("showServerGui"));	
			settings.setProperty("metricsLog",(Boolean)properties.getValue("metricsLog"));
			settings.setProperty("metricsPort",(String)properties.getValue("metricsPort"));	
			settings.setProperty("acceptConsoleClients",(Boolean)properties.getValue("acceptConsoleClients"));
			settings.setProperty("weight",(String)properties.getValue("weight"));	
			settings.setProperty("sessionTimeOut",(String)properties.getValue("sessionTimeOut"));
			settings.setProperty("socketTimeOut",(String)properties.getValue("socketTimeOut"));
			settings.setProperty("threadPoolSize",(String)properties.getValue("threadPoolSize"));
			settings.setProperty("logFileName",(String)properties.getValue("logFile"));
			// Only the group from getServerSettings is saved here.
			settings.save();
		}
	}	
}
