package com.hp.ifc.types;

import com.hp.ifc.wf.AppSession;

/**
 * A data type of the repository's attribute types, registered in AppDataTypes by its class.
 */
public interface IAppDataType
{
	/** The value as the session's user reads it; the empty text for null. */
	String format(AppSession session, Object value);
}
