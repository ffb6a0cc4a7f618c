package com.hp.ifc.rep.actions;

import com.hp.ifc.rep.AppAbstractInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;

/**
 * The base of the actions a user starts on the items of an entity (entity 416179): the action's
 * name, the entity it works on and whether it is blocked (attribute 416191).
 */
public abstract class AppAbstractActionInfo extends AppAbstractInfo implements IAppActionInfo
{
	private static final long serialVersionUID = 1L;

	private boolean blocked;
	private AppOID entityID;
	private String name;

	protected AppAbstractActionInfo(long id, boolean blocked, long entityID, String name)
	{
		// The raw numbers are wrapped as AppOIDs here, so subclasses pass plain longs.
		setID(new AppOID(id));
		this.blocked = blocked;
		this.entityID = new AppOID(entityID);
		this.name = name;
	}

	public AppEntityInfo getEntityInfo()
	{
		// Looked up on each call rather than stored, so it reflects the object model as it is now.
		return AppObjectModel.getEntityInfo(entityID);
	}

	public String getName()
	{
		return name;
	}

	/** An action is enabled unless it is blocked. */
	public boolean isEnabled()
	{
		return !blocked;
	}
}
