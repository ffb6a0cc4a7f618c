package com.hp.ifc.bus;

import com.hp.ifc.bus.ps.IAppJarUpdater;
import com.hp.ifc.net.AppURL;
import com.hp.ifc.rep.AppGeneralSettings;
import com.hp.ifc.sys.AppORB;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.sys.AppVersionInfo;
import com.hp.ifc.util.AppJar;
import com.hp.ifc.util.AppList;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.AppMD5Encoder;
import com.hp.ifc.util.taskman.AppTaskManager;
import com.hp.ifc.wf.AppWorkflowManager;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 * Loads and applies servicepacks and hotfixes, and shares hotfixes with the
 * other servers of the server group.
 * 
 */
public class AppJarUpdater implements IAppJarUpdater {

	/**
	 * Shared by all instances. Found on first use and replaced by applyHotfix.
	 */
	private static AppJar hotfix, servicepack;

	@Override
	public byte[] loadHotfix(String existingHotfix) {
		// Remote callers get null while general setting 281478295846999 is off.
		if (!AppGeneralSettings.getValueAsBoolean(281478295846999L))
			return null;

		return loadHotfix(existingHotfix, true);
	}

	/**
	 * Returns the bytes when the caller's MD5 is null or differs, an empty array when it matches,
	 * and null when no hotfix is found. This form skips the setting check. Other servers call it
	 * with checkSharing false so the lookup does not spread further.
	 */
	public byte[] loadHotfix(String existingHotfix, boolean checkSharing) {
		if (hotfix == null) {
			hotfix = findHotfix(checkSharing);
			if (hotfix == null)
				return null;
		}
		if (existingHotfix == null || !existingHotfix.equals(hotfix.getMD5()))
			return hotfix.getBytes();
		else if (existingHotfix.equals(hotfix.getMD5()))
		// The caller already has this hotfix: send back an empty byte
		// array instead of null.
		{
			return new byte[0];
		}

		return null;
	}

	@Override
	public byte[] loadServicepack(String existingVersionInfo) {
		if (!AppGeneralSettings.getValueAsBoolean(281478295847000L))
			return null;

		if (servicepack == null) {
			servicepack = findServicepack();
			if (servicepack == null) {
				return null;
			} else if (!AppVersionInfo.getApplicationVersion().toLongVersionString().equals(servicepack.getVersion())) {
				AppLog.error("Server version and servicepack version are not equal!");
				AppLog.error("Server version      = " + AppVersionInfo.getApplicationVersion().toLongVersionString());
				AppLog.error("Servicepack version = " + servicepack.getVersion());
				servicepack = null;
				return null;
			}
		}
		// Bytes are sent only to callers whose version is older.
		if (AppVersionInfo.getApplicationVersion().isVersionOlder(existingVersionInfo))
			return servicepack.getBytes();

		return null;
	}

	@Override
	public String getServicepackVersionInfo() {
		// The setting is checked inside findServicepack.
		if (servicepack == null) {
			servicepack = findServicepack();
			if (servicepack == null)
				return null;
		}
		return servicepack.getVersion();
	}

	@Override
	public boolean applyHotfix(String filename, byte[] b) {
		return applyHotfix(filename, b, true);
	}

	@Override
	public boolean applyHotfix(String filename, byte[] b, boolean checkSharing) {
		try {
			// If the jar cannot be built, nothing is saved and the cached hotfix is kept.
			hotfix = new AppJar(filename, b);
		} catch (IOException e) {
			AppLog.log(e);
			AppLog.log("System", "Error while installing " + filename);
			return false;
		}

		// findHotfix reads these two settings back.
		AppGeneralSettings.saveStringSetting(AppWorkflowManager.getSystemSession(), 281478295847001L, hotfix.getFilename());
		AppGeneralSettings.saveStringSetting(AppWorkflowManager.getSystemSession(), 281478297026637L, hotfix.getMD5());

		// Received hotfixes arrive with checkSharing false, so they are not passed on again
		// between servers.
		if (checkSharing)
			shareHotfix(hotfix);

		if (hotfix.getFilename() != null)
			AppLog.log("System", hotfix + " installed");
		else
			AppLog.log("System", "hotfix uninstalled");

		return true;
	}

	/**
	 * Returns the other servers that are part of the server group
	 */
	AppURL[] getOtherServers() {
		String[] servers = AppBusinessManager.getServers();
		// the URLs to all other servers
		AppList urls = new AppList();

		for (int i = 0; i < servers.length; i++) {
			AppURL url = null;
			String ip = servers[i];
			// Without a ":<port>" part, the local server port is used.
			int port = AppSystem.getServerPort();
			if (ip != null && ip.indexOf(':') > 0) {
				port = (new Integer(ip.substring(ip.indexOf(':') + 1, ip.length()))).intValue();
			}
			try {
				url = new AppURL("ITP", servers[i], port);
			} catch (UnknownHostException e) {
				AppLog.log(e);
				continue;
			}
			// This server is skipped only when both host and port match; the same host on another
			// port is kept.
			if (url.getAddress().getHostName().equals(AppSystem.getServerName()) || url.getAddress().getHostAddress().equals(AppSystem.getServerName()))
				if (AppSystem.getServerPort() == port)
					continue;
			urls.addItem(url);
		}
		return (AppURL[]) urls.getAllItems(AppURL.class);
	}

	/**
	 * Share hotfix with other servers
	 */
	private void shareHotfix(final AppJar hotfix) {
		// Runs in the background, so applyHotfix returns without waiting for the other servers.
		AppTaskManager.global().schedule(new Runnable() {

			@Override
			public void run() {
				AppURL[] urls = getOtherServers();
				for (int i = 0; i < urls.length; i++) {

					IAppJarUpdater remote = null;
					try {
						remote = (IAppJarUpdater) AppORB.proxyOf(IAppJarUpdater.class, urls[i]);
						remote.applyHotfix(hotfix.getFilename(), hotfix.getBytes(), false);
					} catch (Throwable t) // Do not abort on RMI errors
					{
						AppLog.log(t);
					} finally {
						// Also runs when proxyOf failed and remote is still null.
						AppORB.release(remote);
					}
				}
			}
		});
	}

	/**
	 * Locates the hotfix either on the local machine or (if missing) any
	 * other machine in the server group. It then copies that hotfix to
	 * this machine.
	 */
	private AppJar findHotfix(boolean checkSharing) {
		/*
		 * The algorithm is the following:
		 * 1. Read md5 from repository
		 * 2. Get filename of hotfix from repository
		 * 3. Check if one already exists locally.
		 * 4. Check if the current hotfix is the one by comparing the md5
		 * string.
		 * 5. If the file does not exist and your are a server (checkSharing)
		 * then check every other server in the server group, and if that
		 * has the the current hotfix, load it.
		 */
		String myMD5;
		String myFilename;
		myMD5 = AppGeneralSettings.getValueAsString(281478297026637L);
		myFilename = AppGeneralSettings.getValueAsString(281478295847001L);
		// With no filename stored, an empty AppJar is returned rather than null. loadHotfix caches
		// it and stops searching.
		if (myFilename == null) {
			try {
				return new AppJar(null, null);
			} catch (IOException e) {
				return null;
			}
		}
		try {
			AppJar j = new AppJar(myFilename);
			// The local file is used only if its MD5 matches the stored one. Otherwise, or on
			// IOException, the other servers are asked.
			if (j.getMD5().equals(myMD5)) {
				AppLog.log("System", j + " read from local filesystem");
				return j;
			}
		} catch (IOException ignore) {
			// No, then try the others
		}

		// Another server may have the same hotfix.
		if (!checkSharing)
			return null;

		AppURL[] urls = getOtherServers();

		for (int i = 0; i < urls.length; i++) {
			IAppJarUpdater remote = null;
			try {
				// ask the other server for the same filename
				remote = (IAppJarUpdater) AppORB.proxyOf(IAppJarUpdater.class, urls[i]);
				byte[] data = remote.loadHotfix(null, false); // must
				// not
				// share!
				if (data != null && AppMD5Encoder.encode(data).equals(myMD5)) {
					AppJar j = new AppJar(myFilename, data);
					AppLog.log("System", j + " received from " + urls[i]);
					return j;
				}
			} catch (Throwable t) // Do not abort on RMI errors
			{
				AppLog.log(t);
			} finally {
				AppORB.release(remote);
			}
		}
		AppLog.error("No such hotfix found anywhere: " + AppGeneralSettings.getValueAsString(281478295847001L) + ", ID="
				+ AppGeneralSettings.getValueAsString(281478297026637L));
		return null;
	}

	private AppJar findServicepack() {
		if (!AppGeneralSettings.getValueAsBoolean(281478295847000L))
			return null;
		String file = AppGeneralSettings.getValueAsString(281478295847002L);
		if (file == null)
			return null;
		try {
			AppJar j = new AppJar(file);
			return j;

		} catch (IOException e) {
			AppLog.log(e);
			return null;
		}
	}

}
