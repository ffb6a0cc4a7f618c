package com.hp.ifc.rep.rules.actions;

import com.hp.ifc.rep.AppAbstractInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.actions.IAppActionInfo;
import com.hp.ifc.types.AppOID;

/**
 * The base of the actions a rule runs: the entity whose items it works on and whether it is
 * enabled. Stored serialized with its rule.
 */
public abstract class AppAbstractRuleActionInfo extends AppAbstractInfo implements IAppActionInfo
{
	private static final long serialVersionUID = 1L;

	private AppOID entityID;
	private boolean enabled;

	protected AppAbstractRuleActionInfo(AppOID id, AppOID entityID, boolean enabled)
	{
		setID(id);
		this.entityID = entityID;
		this.enabled = enabled;
	}

	public AppEntityInfo getEntityInfo()
	{
		// Looked up from the ID on each call, so only the ID is serialized with the rule, and the
		// result follows the object model at call time.
		return AppObjectModel.getEntityInfo(entityID);
	}

	public boolean isEnabled()
	{
		return enabled;
	}
}
