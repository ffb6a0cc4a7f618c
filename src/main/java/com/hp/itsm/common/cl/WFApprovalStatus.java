package com.hp.itsm.common.cl;

import com.hp.idk.rep.Entity;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.IAppEntitySet;

/**
 * The approval statuses (entity 281478244794379). One of them is the active status, the one
 * whose flag "is active status" (281478256590857) is set: an approval in it waits for the votes.
 */
public class WFApprovalStatus extends Entity
{
	private static final long serialVersionUID = 1L;

	public static final String REVISION = "$Revision: 1 $";

	private static final long ENTITY = 281478244794379L;
	private static final long IS_ACTIVE_STATUS = 281478256590857L;

	/** The active approval status, or null if no status has the flag. */
	public static AppOID getActiveStatus(AppSession session)
	{
		// Only the flag is selected; the recordset still holds the identifiers.
		IAppEntitySet statuses = session.getEntityHome(ENTITY).find(new AppAttributeSelection(IS_ACTIVE_STATUS),
			new AppWhere(IS_ACTIVE_STATUS, Boolean.TRUE), false);
		AppOID[] ids = statuses.getIdList();
		// If several statuses have the flag, the first in the recordset's order is returned.
		return ids.length > 0 ? ids[0] : null;
	}
}
