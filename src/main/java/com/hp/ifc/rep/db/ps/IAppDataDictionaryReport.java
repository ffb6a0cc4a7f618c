package com.hp.ifc.rep.db.ps;

import java.io.IOException;

/**
 * The remote service that reports the data dictionary of a module as XML.
 */
public interface IAppDataDictionaryReport
{
	/** The XML of the module's tables (bData) or entities, for the session. */
	byte[] toXMLItemDetail(long module, boolean bData, int sessionId) throws IOException;
}
