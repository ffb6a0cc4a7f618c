package com.hp.ifc.rep;

import java.util.Hashtable;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppBase64;
import com.hp.ifc.util.AppCryptor;
import com.hp.ifc.util.AppUtilities;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.IAppEntity;

/**
 * The general settings of the repository (entity 155814), by identifier, as AppInfoManager
 * loads them; they are loaded again when marked as changed. A missing setting reads as false,
 * 0 or null.
 */
public class AppGeneralSettings
{
	private static final long ENTITY = 155814L;
	private static final long TEXT = 155826L;

	private static Hashtable values;

	private static synchronized Object getValue(long id)
	{
		// Reloads when nothing was loaded yet or the settings were marked as changed. A failed
		// load (null) leaves them unmarked, so the next call tries again.
		if (values == null || !AppCacheManager.isFresh(ENTITY))
		{
			values = AppInfoManager.loadGeneralSettings();
			if (values != null)
				AppCacheManager.setAsFresh(ENTITY);
		}
		// A missing id and a failed load both read as null.
		return values == null ? null : values.get(new AppOID(id));
	}

	public static boolean getValueAsBoolean(long id)
	{
		Object value = getValue(id);
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue();
		if (value instanceof Number)
			return ((Number) value).intValue() != 0;
		// Text counts as true only for "true" in any case, or for "1", after trimming; anything
		// else, such as "yes", is false.
		return value != null && (value.toString().trim().equalsIgnoreCase("true") || value.toString().trim().equals("1"));
	}

	public static String getValueAsString(long id)
	{
		Object value = getValue(id);
		return value == null ? null : value.toString();
	}

	public static int getValueAsInt(long id)
	{
		// Truncates toward zero, so "2.9" gives 2, and text that does not parse gives 0.
		return (int) getValueAsDouble(id);
	}

	public static double getValueAsDouble(long id)
	{
		Object value = getValue(id);
		if (value instanceof Number)
			return ((Number) value).doubleValue();
		if (value instanceof AppOID)
			return ((AppOID) value).longValue();
		try
		{
			return value == null ? 0 : Double.parseDouble(value.toString().trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	public static AppOID getValueAsOID(long id)
	{
		Object value = getValue(id);
		if (value == null || value instanceof AppOID)
			return (AppOID) value;
		// A value of 0 means no identifier and gives null.
		long oid = (long) getValueAsDouble(id);
		return oid == 0 ? null : new AppOID(oid);
	}

	/** Saves a number as the text of a setting, as saveStringSetting does. */
	public static void saveDoubleSetting(AppSession session, long id, double value)
	{
		saveStringSetting(session, id, Double.toString(value));
	}

	/**
	 * Saves the text of a setting through the session, stored the way text settings are read
	 * (the AppCryptor transform, Base64-encoded); the settings are loaded again on next use.
	 */
	public static void saveStringSetting(AppSession session, long id, String value)
	{
		AppAttributeSelection selection = new AppAttributeSelection();
		selection.putValue(TEXT);
		IAppEntity setting = session.getEntityHome(ENTITY).open(new AppOID(id), selection, true);
		setting.setValue(TEXT, AppBase64.encode(AppCryptor.transform("CRYPTOR_KEY_PLACEHOLDER", AppUtilities.toByteArray(value))));
		setting.saveEdit();
		// Marked as changed after the save, so the next read loads the settings again, this value
		// included.
		AppCacheManager.setAsUnFresh(ENTITY);
	}
}
