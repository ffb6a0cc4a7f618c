package com.hp.ifc.bus.ps;

import com.hp.ifc.types.AppOID;

/**
 * The remote service that restarts the password ages of the accounts of a kind.
 */
public interface IAppUpdatePwdModDate
{
	void updatePasswordModificationDates(AppOID accountSubType);
}
