package com.hp.ifc.rep;

import com.hp.ifc.types.AppOID;

/**
 * An item of the repository, known by its identifier.
 */
public interface IAppInfo
{
	/**
	 * The identifier by which the item is known and looked up.
	 */
	AppOID getID();
	void setID(AppOID id);
}
