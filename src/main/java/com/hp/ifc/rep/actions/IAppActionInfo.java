package com.hp.ifc.rep.actions;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.IAppInfo;

/**
 * An action of the repository: one that a user starts on the items of an entity (overview,
 * smart link, ...) or one that a rule runs (e-mail, data update, ...).
 */
public interface IAppActionInfo extends IAppInfo
{
	/** The entity whose items the action works on. */
	AppEntityInfo getEntityInfo();

	/** The type of the action, one of AppActionTypeEnum. */
	int getType();

	/** True if the action is to be run. */
	boolean isEnabled();
}
