package com.hp.ifc.da;

import com.hp.ifc.types.AppOID;

/**
 * 
 * Class Info....... Delete-Action. This is a (non-parameterized) statement which deletes one or
 * more record(s).
 * 
 */

class AppDelAction extends AppDMLAction {
	/**
	 * The delete statement text, which is used as given.
	 */
	private String dmlString;

	//////////////////////////////////////////////////////////////////////////////
	// Constructors
	//////////////////////////////////////////////////////////////////////////////

	public AppDelAction(AppOID tableOID, String qString) {
		super(tableOID);
		this.dmlString = qString;
	}

	//////////////////////////////////////////////////////////////////////////////
	// implementation of abstract methods defined in AppDMLAction
	//////////////////////////////////////////////////////////////////////////////

	protected boolean isParameterized() {
		// A delete binds no parameters, so the text runs as it stands.
		return false;
	}

	String getDMLString() {
		return dmlString;
	}
}
