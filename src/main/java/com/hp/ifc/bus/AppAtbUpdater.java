package com.hp.ifc.bus;

import com.hp.ifc.bus.ps.IAppAtbUpdater;
import com.hp.ifc.rep.AppGeneralSettings;
import com.hp.ifc.util.AppAtb;
import com.hp.ifc.util.AppLog;

import java.io.IOException;

/**
 * <code>AppAtbUpdater</code> hands out the situation-dependant version of the adminconsole.atb.
 *
 * If deployment is not activated or no deployed <code>adminconsole.atb</code> is available, <code>loadAdminConsoleAtb</code> simply returns <code>null</code>. This will make the client load the <code>adminconsole.atb</code> bundled with the client application.
 *
 * Otherwise <code>loadAdminConsoleAtb</code> loads the file whose location is given by a general setting and returns the contents of that file.
 *
 * The client can also use an MD5 checksum. If the checksum given in the method call and the one of the loaded file are the same, an empty byte array will be given to the client, signalling that the file currently in use is up-to-date. Since the <code>adminconsole.atb</code> file is not expected to change often, this is an efficiency measure.
 *
 * @version  $Revision: 33 $
 */
public class AppAtbUpdater implements IAppAtbUpdater
{
	/**
	 * Cached in a static field once loaded and never reloaded, so a changed file is only picked up
	 * after restart.
	 */
	private static AppAtb adminconsoleatb;

	/**
	* This method loads bytes from adminconsoleatb file. General settings determine if
	* the software is running in a deployed environment or not. If the environment is not deployed, this
	* methods simply returns <code>null</code>.<br/>
	* Otherwise this method locates the adminconsoleatb file once and returns its contents.<br/>
	* The <code>md5</code> parameter is the MD5 of an adminconsoleatb file. If the <code>md5</code> parameter is equal
	* to the MD5 of the loaded file, an empty byte array is returned to the client, indicating that the adminconsoleatb file
	* currently in use is up-to-date.<br/>
	* @param	md5	<code>md5</code> of the adminconsoleatbfile to be compared with
	* @return	<code>byte</code> array of an adminconsoleatbfile or empty array if local file is up-to-date or <code>null</code> if file not found
	*/
	public byte[] loadAdminConsoleAtb(String md5)
	{
		// Deployment switched off: null makes the client use the file bundled with it.
		if (!AppGeneralSettings.getValueAsBoolean(281478295847000L))
		{
			return null;
		}

		//if deployment activated (archive deployed) but no adminconsole.atb found in the resources dir return null
		if (!AppGeneralSettings.getValueAsBoolean(281478295388488L))
		{
			return null;
		}
		
		// Not synchronized; concurrent first calls may each load the file, and the last one wins.
		if(adminconsoleatb == null)
		{
		// one time initialization
		adminconsoleatb=findAdminConsoleAtb();
			// A failed load is not cached, so later calls try again.
			if (adminconsoleatb == null) return null;
		}	

		// Comparison with atb resource in JAR archive or always return bytes
		if( md5 != null && md5.equals(adminconsoleatb.getMD5()) )
		{

			// Always true here since the outer condition has already tested the same equality.
			if(md5.equals(adminconsoleatb.getMD5()))	
			{
				return new byte[0];
			}
			else
			{
				//if we should have fit but dont fit return null => bootstrap atb is used
				return null;				
			}

		}
		else // return bytes
		{
			return adminconsoleatb.getBytes();		
		}
	}
	
	
	//retrieves the location of the adminconsoleatb file and loads it
	//into the adminconsoleatb variable
	private AppAtb findAdminConsoleAtb()
	{
		// Checked again so this method holds even when called on its own.
		if (!AppGeneralSettings.getValueAsBoolean(281478295388488L))
		{
			return null;	//no deployed adminconsole atb file found: return
		}
		
		// try to get the location of the adminconsoleatb file
		String path = AppGeneralSettings.getValueAsString(281478295388483L);
		if (path == null) return null;	//can't find adminconsoleatb location; return
		
		try
		{
			// An IOException is logged and gives null, which the caller passes on to the client.
			return new AppAtb(path);
		}
		catch (IOException e)
		{
			AppLog.log(e);
		}
		return null;
	}
}
