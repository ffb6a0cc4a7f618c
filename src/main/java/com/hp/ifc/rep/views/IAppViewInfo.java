package com.hp.ifc.rep.views;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.IAppInfo;

/**
 * A view of the repository: a user-defined way of showing the items of an entity.
 */
public interface IAppViewInfo extends IAppInfo
{
	/** True if the view is blocked, and so no longer offered. */
	boolean getBlocked();

	/** The entity whose items the view shows, or null if it is not known. */
	AppEntityInfo getEntityInfo();

	/** The name of the view. */
	String toString();

	/** The name of the view with its entity and identifier, for the log. */
	String toStringEx();
}
