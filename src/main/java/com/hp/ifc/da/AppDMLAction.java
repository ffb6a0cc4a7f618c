/*
 * Base for DML actions: keeps the target table OID and leaves parameterization and the DML text to
 * subclasses.
 */
package com.hp.ifc.da;

import com.hp.ifc.types.AppOID;

/**
 * 
 * Class Info....... Base class for DML-actions.
 * 
 */

abstract class AppDMLAction {
	private AppOID tableOID;

	public static final String REVISION = "$Revision: $";

	protected AppDMLAction(AppOID tableOID) {
		this.tableOID = tableOID;
	}

	protected abstract boolean isParameterized();

	abstract String getDMLString();

	AppOID getTableOID() {
		return this.tableOID;
	}
}
