package com.hp.itsm.servicedesk.cl;

import com.hp.idk.rep.EntityHome;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.wf.IAppEntity;

/**
 * The home of the mail priority mapping (entity 80123): each item maps an importance of a mail
 * (80131, a text such as "High") to the priority (80129) of the service call the mail opens.
 */
public class WFMailPriorityMapHome extends EntityHome
{
	private static final long serialVersionUID = 1L;

	public static final String REVISION = "$Revision: 1 $";

	private static final long IMPORTANCE = 80131L;
	private static final long PRIMARY_KEY = 21L;

	/**
	 * The importances of a mail, as its Importance header gives them (RFC 2156); the priority
	 * header X-Priority is read as one of them.
	 */
	public static class EmailImportanceEnum
	{
		public static final String emLow = "low";
		public static final String emNormal = "normal";
		public static final String emHigh = "high";
	}

	/**
	 * The mapping of the importance, with the selected attributes, or null if there is none. The
	 * importance is compared without regard to case and surrounding blanks. The text form of a
	 * mapping item itself (its entity name and identifier, as AppEntity.toString gives it) opens
	 * that item.
	 */
	public IAppEntity open(String importance, AppAttributeSelection selection)
	{
		if (importance == null)
			return null;
		String text = importance.trim();
		AppAttributeSelection names = new AppAttributeSelection(IMPORTANCE);
		// Selected second, the primary key is in column 1, the importance in column 0.
		names.putValue(PRIMARY_KEY);
		// Every mapping is read, as the importance is compared here rather than in the query.
		AppRecordset rs = load(names, null);
		try
		{
			for (rs.moveFirst(); !rs.getEOF(); rs.moveNext())
			{
				String value = rs.getString(0);
				// A mapping without an importance never matches; " High" matches "high".
				if (value != null && value.trim().equalsIgnoreCase(text))
					return open(new AppOID(rs.getLong(1)), selection);
			}
			// Only if no importance matches is the text read as the item's text form; the
			// identifier is compared as decimal text, so "042" does not match item 42.
			String itemPrefix = getEntityInfo().getName() + " ";
			if (text.startsWith(itemPrefix))
			{
				String id = text.substring(itemPrefix.length()).trim();
				for (rs.moveFirst(); !rs.getEOF(); rs.moveNext())
					if (String.valueOf(rs.getLong(1)).equals(id))
						return open(new AppOID(rs.getLong(1)), selection);
			}
		}
		finally
		{
			// Released on every way out, also on a return from a loop or an exception.
			rs.release();
		}
		return null;
	}
}
