package com.hp.ifc.da.ps;

import com.hp.ifc.types.AppOID;

/**
 * The remote service that creates the reporting views of the entities.
 */
public interface IAppCreateReportingViews
{
	/** Creates a view per entity for the locale, with dates in the time zone. */
	void createReportingViews(int localeID, AppOID timeZone, boolean createLocalizedViews, boolean viewsWithLocalizedName,
		boolean colsWithLocalizedName);
}
