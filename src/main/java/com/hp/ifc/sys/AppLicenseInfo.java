package com.hp.ifc.sys;

import java.util.Vector;

import com.hp.ifc.bus.ps.IAppServerEntity;
import com.hp.ifc.types.AppCalendar;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppKey;
import com.hp.ifc.util.AppLicense;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppIdSet;
import com.hp.ifc.util.marshal.AppQuery;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.wf.AppSession;

/**
 * The licences stored in the repository (rep_licenses, entity 281480198029313), each checked by
 * the licence server: whether one is invalid or expired, whether a demonstration key is among
 * them, and how many named (product 1314) and concurrent (product 1318) users they allow.
 */
public class AppLicenseInfo
{
	private static final long ENTITY = 281480198029313L;
	private static final long KEY = 281480198029314L;
	private static final long ANNOTATION = 281480198029315L;
	private static final String DEMO_ANNOTATION = "60 days demonstration trial version";

	private final Vector ids = new Vector();
	private final Vector keys = new Vector();
	private boolean invalid;
	private AppCalendar time = new AppCalendar();

	/** The licences read through the session. */
	public AppLicenseInfo(AppSession session)
	{
		AppAttributeSelection selection = new AppAttributeSelection();
		selection.putValue(KEY);
		selection.putValue(ANNOTATION);
		// The order of the selection fixes the columns read expects: key 0, annotation 1,
		// attribute 21 at 2.
		selection.putValue(21L);
		read(session.getEntityHome(ENTITY).load(selection, new AppWhere()));
	}

	/** The licences of a recordset of key, annotation and identifier. */
	public AppLicenseInfo(AppRecordset licences)
	{
		read(licences);
	}

	private void read(AppRecordset rs)
	{
		for (rs.moveFirst(); !rs.getEOF(); rs.moveNext())
		{
			// A row without a key, or one whose key does not decode, only marks the licences
			// invalid. A missing annotation is passed as an empty string.
			AppKey key = rs.getString(0) == null ? null : AppLicense.decodeKey(rs.getString(0), rs.getString(1) == null ? "" : rs.getString(1));
			if (key == null)
				invalid = true;
			else
			{
				// keys and ids always grow together, so one index gives a key and the item it came
				// from.
				keys.addElement(key);
				ids.addElement(new AppOID(rs.getLong(2)));
			}
		}
		// Releases the recordset, also one a caller passed in.
		rs.release();
	}

	/** Takes the server's current time as the time the licences are checked at. */
	public void setTime(AppSession session)
	{
		time = AppTimeZone.getCurrentUTC();
	}

	/** True if a stored key is not accepted. */
	public boolean isInvalid()
	{
		return invalid;
	}

	/** True if an accepted key has expired. */
	public boolean isExpired()
	{
		for (int i = 0; i < keys.size(); i++)
			if (expired((AppKey) keys.elementAt(i)))
				return true;
		return false;
	}

	private boolean expired(AppKey key)
	{
		// A key without an expiration never expires. A key that expires exactly at the checked
		// time still counts as valid.
		return key.getExpiration() != null && key.getExpiration().compareTo(time) < 0;
	}

	private static boolean demo(AppKey key)
	{
		return DEMO_ANNOTATION.equals(key.getAnnotation());
	}

	public boolean isDemoKey()
	{
		for (int i = 0; i < keys.size(); i++)
			if (demo((AppKey) keys.elementAt(i)))
				return true;
		return false;
	}

	public int getNumberOfNamedUsers()
	{
		return users(1314);
	}

	public int getNumberOfConcurrentUsers()
	{
		return users(1318);
	}

	private int users(int product)
	{
		int users = 0;
		for (int i = 0; i < keys.size(); i++)
		{
			AppKey key = (AppKey) keys.elementAt(i);
			// Expired keys add no users; the others add up. For example, unexpired keys of product
			// 1314 for 10 and 5 users give 15 named users.
			if (key.getProductId() == product && !expired(key))
				users += key.getNumberOfUsers();
		}
		return users;
	}

	/** Deletes the stored demonstration keys that have expired. */
	public void removeExpiredKeys(AppSession session)
	{
		AppIdSet expired = new AppIdSet();
		// Only demonstration keys are deleted. Other expired keys stay, and isExpired stays true
		// for them.
		for (int i = 0; i < keys.size(); i++)
			if (demo((AppKey) keys.elementAt(i)) && expired((AppKey) keys.elementAt(i)))
				expired.setValue((AppOID) ids.elementAt(i), 0);
		// Nothing is sent to the server when no key has to go.
		if (expired.getSize() == 0)
			return;
		AppQuery delete = new AppQuery();
		delete.setDeleteQuery(new AppOID(ENTITY), expired);
		((IAppServerEntity) AppORB.proxyOf(IAppServerEntity.class, session.getServerURL())).save(session.getID(), ENTITY, null,
			new AppQuery[] { delete });
	}
}
