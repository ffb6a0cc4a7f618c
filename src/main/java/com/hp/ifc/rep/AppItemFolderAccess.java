package com.hp.ifc.rep;

import java.io.Serializable;

import com.hp.ifc.types.AppOID;

/**
 * What a role may do with the items of an entity, or of one folder of items: view, change,
 * insert, delete, and the same for their history lines, depending on assignment and status.
 */
public class AppItemFolderAccess implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps serialized accesses readable across compatible changes of the
	 * class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * AppRoleInfo.setItemFolderAccess files an access by folderID when that is set, else by
	 * entityID, so one of them has to be set before the access is added.
	 */
	public AppOID roleID;
	public AppOID folderID;
	public AppOID entityID;

	/**
	 * Set once by the constructor.
	 */
	private final AppOID id;
	/**
	 * All flags start false, so a permission that is never set is denied. Of these, only
	 * deleteAllowed and modifyTemplateAllowed are read back by this class.
	 */
	private boolean viewAllowed;
	private boolean modifyAllowed;
	private boolean insertAllowed;
	private boolean deleteAllowed;
	private boolean modifyTemplateAllowed;
	private boolean viewWhenAssignedToUser;
	private boolean viewWhenAssignedToWG;
	private boolean modifyWhenAssignedToUser;
	private boolean modifyWhenAssignedToWG;
	private boolean historyLineInsertAllowed;
	private boolean historyLineViewAllowed;
	private boolean historyLineDeleteAllowed;
	private boolean historyLineModifyAllowed;
	private boolean historyDeleteWhenCreatedByUser;
	private boolean historyDeleteWhenCreatedByWG;
	private boolean historyModifyWhenCreatedByUser;
	private boolean historyModifyWhenCreatedByWG;
	/**
	 * Both stay null until they are set.
	 */
	private AppOID statusFrom;
	private AppOID statusTo;

	public AppItemFolderAccess(AppOID id)
	{
		this.id = id;
	}

	public boolean isDeleteAllowed()			{ return deleteAllowed; }
	public boolean isModifyTemplateAllowed()	{ return modifyTemplateAllowed; }

	public void setViewAllowed(boolean b)						{ viewAllowed = b; }
	public void setModifyAllowed(boolean b)						{ modifyAllowed = b; }
	public void setInsertAllowed(boolean b)						{ insertAllowed = b; }
	public void setDeleteAllowed(boolean b)						{ deleteAllowed = b; }
	public void setModifyTemplateAllowed(boolean b)				{ modifyTemplateAllowed = b; }
	public void setViewWhenAssignedToUser(boolean b)			{ viewWhenAssignedToUser = b; }
	public void setViewWhenAssignedToWG(boolean b)				{ viewWhenAssignedToWG = b; }
	public void setModifyWhenAssignedToUser(boolean b)			{ modifyWhenAssignedToUser = b; }
	public void setModifyWhenAssignedToWG(boolean b)			{ modifyWhenAssignedToWG = b; }
	public void setHistoryLineInsertAllowed(boolean b)			{ historyLineInsertAllowed = b; }
	public void setHistoryLineViewAllowed(boolean b)			{ historyLineViewAllowed = b; }
	public void setHistoryLineDeleteAllowed(boolean b)			{ historyLineDeleteAllowed = b; }
	public void setHistoryLineModifyAllowed(boolean b)			{ historyLineModifyAllowed = b; }
	public void setHistoryDeleteWhenCreatedByUser(boolean b)	{ historyDeleteWhenCreatedByUser = b; }
	public void setHistoryDeleteWhenCreatedByWG(boolean b)		{ historyDeleteWhenCreatedByWG = b; }
	public void setHistoryModifyWhenCreatedByUser(boolean b)	{ historyModifyWhenCreatedByUser = b; }
	public void setHistoryModifyWhenCreatedByWG(boolean b)		{ historyModifyWhenCreatedByWG = b; }
	public void setStatusFrom(AppOID status)					{ statusFrom = status; }
	public void setStatusTo(AppOID status)						{ statusTo = status; }
}
