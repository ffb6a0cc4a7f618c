package com.hp.idk.rep;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.wf.AppSession;

/**
 * The statuses of localized application texts: the entity that the status attribute of a
 * localized text (281478485114983) refers to.
 */
public class ApplicationTextStatus
{
	/**
	 * The localized text's status attribute; its target entity is the one whose items are
	 * searched.
	 */
	private static final long STATUS_ATTRIBUTE = 281478485114983L;
	private static final String NEW = "New";

	/** The status that texts get when they are made: the status shown as "New", or null. */
	public static AppOID getStatusNew(AppSession session)
	{
		AppEntityInfo status = AppObjectModel.getAttributeInfo(new AppOID(STATUS_ATTRIBUTE)).getEntityToInfo();
		AppAttributeSelection selection = new AppAttributeSelection();
		// The selection's order fixes the columns: column 0 (attribute 21) gives the id returned,
		// column 1 the shown name compared with NEW.
		selection.putValue(21L);
		selection.putValue(status.getDefaultShowAttributeID());
		AppRecordset rs = session.getEntityHome(status.getID()).load(selection, null);
		// Case is ignored, so "new" matches too; the first match wins, and null follows when no
		// status shows that name.
		for (; !rs.getEOF(); rs.moveNext())
			if (NEW.equalsIgnoreCase(rs.getString(1)))
				return new AppOID(rs.getLong(0));
		return null;
	}
}
