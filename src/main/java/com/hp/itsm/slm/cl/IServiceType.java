package com.hp.itsm.slm.cl;

import com.hp.ifc.types.AppOID;

/**
 * A service type: which types of services a service of this type may be related to.
 */
public interface IServiceType
{
	/** The service types that a service of this type may underpin or be underpinned by. */
	public AppOID[] getAllowedServiceTypesForRelations();
}
