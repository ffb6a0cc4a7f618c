package com.hp.ifc.wf;

import com.hp.ifc.types.AppOID;

/**
 * Makes the set of a set attribute for an entity class that registered it.
 */
public interface IAppSpecializedSetFactory
{
	/**
	 * IndexedAttributeSet has a constructor of this shape.
	 */
	IAppAttributeSet create(IAppEntity parent, AppOID parentAttrOID);
}
