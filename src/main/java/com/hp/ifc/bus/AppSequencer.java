package com.hp.ifc.bus;

import java.util.Hashtable;

import com.hp.ifc.da.AppQueryManager;
import com.hp.ifc.da.AppTransContext;
import com.hp.ifc.util.marshal.recordset.AppField;
import com.hp.ifc.util.marshal.recordset.AppRecordset;

/**
 * Hands out the high values of object identifiers (see AppOIDFactory) and keeps the versions
 * of the entities whose items are cached (ifc_versions): saving such an item raises the version,
 * so that the others know their copy is old.
 */
public class AppSequencer
{
	/** The sequence of ifc_sequences that counts the high values. */
	private static final long HIGH_FOR_OID = 0L;

	/** A high value no other process has. */
	public static long getNextHighForOID()
	{
		// The generator gives the number as text; text that is not a number throws
		// NumberFormatException here.
		return Long.parseLong(new AppIDGenerator().getNextID(HIGH_FOR_OID));
	}

	/** The versions of the entities, entity identifier (Long) to version (Long). */
	public static Hashtable getLatestVersions()
	{
		Hashtable versions = new Hashtable();
		AppRecordset rs = AppQueryManager.executeQuery("select vrs_cat_oid, vrs_version from ifc_versions", 1);
		AppField entity = rs.getField(0);
		AppField version = rs.getField(1);
		// The fields are fetched once before the loop and read at each row, so they follow the
		// current record.
		for (rs.moveFirst(); !rs.getEOF(); rs.moveNext())
			versions.put(new Long(entity.getLong()), new Long(version.getLong()));
		rs.release();
		return versions;
	}

	/** Raises the version of the entity within the transaction. */
	public static void updateVersion(AppTransContext context, long entityId)
	{
		String id = "?" + entityId + "\0";
		// Update first; only when no row changed is the entity new and its row inserted, both
		// within the caller's transaction.
		if (AppQueryManager.executeDMLQuery("update ifc_versions set vrs_version = vrs_version + 1 where vrs_cat_oid = " + id, 1,
			context, 3) == 0)
			AppQueryManager.executeDMLQuery("insert into ifc_versions (vrs_cat_oid, vrs_version) values (" + id + ", ?1\0)", 1, context, 2);
	}
}
