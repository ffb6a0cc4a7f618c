package com.hp.ifc.rep;

import java.util.Hashtable;

import com.hp.ifc.bus.AppSrvRepository;
import com.hp.ifc.bus.ps.IAppSrvDispatch;
import com.hp.ifc.rep.db.AppDataMappingModel;
import com.hp.ifc.sys.AppORB;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.wf.AppSession;

/**
 * Loads the repository's model and infos through the loaders of AppSrvRepository and hands them
 * to the classes that keep them: the object model, the data mapping model, the dictionaries,
 * the general settings and the time zones.
 */
public class AppInfoManager
{
	/**
	 * Stays false until boot has loaded the model; loadDictionary gives no texts and
	 * loadGeneralSettings gives null (or asks the server, on a client) while it is false.
	 */
	private static boolean booted;

	/** Loads the model of the repository; from then on the other infos come from it too. */
	public static synchronized void boot()
	{
		loadObjectModel();
		// Set before AppDictionary.reset, so dictionaries that load their texts from then on pass
		// the check in loadDictionary.
		booted = true;
		AppDictionary.reset();
		AppTimeZoneInfo.setZones(AppSrvRepository.loadZones());
		AppSrvRepository.setDefaultTimeZone();
	}

	/**
	 * Loads the infos that are read through a session: those of the managers that keep them.
	 */
	public static synchronized void initialize(AppSession session)
	{
	}

	/**
	 * Loads the object model: the attribute types first, which the data mapping model needs, then
	 * the data mapping model, through which the entities and cartridges are read.
	 */
	static synchronized void loadObjectModel()
	{
		AppAttributeTypeInfo[] types = AppSrvRepository.loadAttributeTypes();
		// Empty arrays rather than null, because setModel loops over both.
		AppObjectModel.setModel(types, new AppEntityInfo[0], new AppCartridgeInfo[0]);
		AppDataMappingModel.initialize();
		AppEntityInfo[] entities = AppSrvRepository.loadEntities();
		AppObjectModel.setModel(types, entities, AppSrvRepository.loadCartridges());
		AppCacheManager.setAsFresh(102L);
	}

	/** Gives the dictionary the repository's texts of its locale, once the model is loaded. */
	static void loadDictionary(AppDictionary dictionary)
	{
		if (booted)
			dictionary.setTexts(AppSrvRepository.loadLabels(dictionary.getLocale()), AppSrvRepository.loadMessages(dictionary.getLocale()));
	}

	/**
	 * The general settings, or null before the model is loaded; a client of the server gets those
	 * that the server loads.
	 */
	static Hashtable loadGeneralSettings()
	{
		// A client that has not booted asks the server through the dispatch proxy and takes its
		// table as it comes.
		if (!booted && AppSystem.isClient())
			return (Hashtable) ((IAppSrvDispatch) AppORB.proxyOf(IAppSrvDispatch.class)).invoke(AppSrvRepository.class.getName(),
				"loadGeneralSettings", null);
		if (!booted)
			return null;
		try
		{
			return AppSrvRepository.loadGeneralSettings();
		}
		catch (Exception e)
		{
			// Only the message of the cause is kept in the new exception.
			throw new AppException("Cannot load the general settings: " + e.getMessage());
		}
	}
}
