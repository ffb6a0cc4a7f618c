package com.hp.ifc.da;

import com.hp.ifc.rep.db.AppColumnTypeInfo;

/**
 * Factory class to create parameters to store in a prepared statement. If a non-default parameter
 * is used, this factory is the phase to instanciate a parameter of the desired type. (e.g.:
 * CLOBParameter).
 */
public final class AppParameterFactory {

	/**
	 * Private constructor
	 */
	private AppParameterFactory() {
		super();
	}

	/**
	 * Factory method to create a parameter for a prepared statement.
	 * @param anInfo
	 * @return IAppParameter
	 */
	public static IAppParameter createParameter(AppColumnTypeInfo anInfo) {
		// Only the column type "CLOB" gets a special parameter. A null info falls back to the
		// default parameter.
		if (anInfo != null && anInfo.getColumnType().equals("CLOB")) {
			return new AppClobParameter();
		} else {
			return new AppDefaultParameter();
		}
	}

}
