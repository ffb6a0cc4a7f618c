package com.hp.itsm.srv.reports.ps;

/**
 * The server's service that makes the analysed data (served by
 * com.hp.itsm.srv.reports.ReportingManager).
 */
public interface IReportingManager
{
	/** Makes the analysed data of the items changed since the date again; of all items if null. */
	public void calculateReports(Double lastRunDate);
}
