package com.hp.ifc.rep.actions;

import com.hp.ifc.types.AppOID;

/**
 * An action that opens a view (an overview) of the items that meet its conditions (entity
 * 2720202755; the view is attribute 2720202761).
 */
public class AppOverviewActionInfo extends AppAbstractActionInfo
{
	private static final long serialVersionUID = 1L;

	private AppOID viewID;
	private boolean using;
	private AppOverviewConditionInfo[] conditions;

	/**
	 * @param using	the action's flag of attribute 2720268290
	 */
	public AppOverviewActionInfo(long id, boolean blocked, long entityID, String name, long viewID, boolean using,
		AppOverviewConditionInfo[] conditions)
	{
		super(id, blocked, entityID, name);
		// An id of 0 still becomes an AppOID, and getViewID then returns that AppOID, not null.
		this.viewID = new AppOID(viewID);
		this.using = using;
		// The array is kept as passed, not copied.
		this.conditions = conditions;
	}

	/** The view the action opens; 0 for none. */
	public AppOID getViewID()
	{
		return viewID;
	}

	public int getType()
	{
		return AppActionTypeEnum.OVERVIEW;
	}
}
