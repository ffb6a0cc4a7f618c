package com.hp.ifc.types;

import com.hp.ifc.wf.AppSession;

/**
 * The data type of search codes: texts kept in upper case, which is how they are searched for.
 */
public class AppSearchcode implements IAppDataType
{
	/** The text in upper case. */
	public String format(AppSession session, Object value)
	{
		// toUpperCase uses the default locale, so the result can differ by locale.
		return value == null ? "" : value.toString().toUpperCase();
	}
}
