package com.hp.itsm.srv.ps;

import com.hp.ifc.types.AppOID;

/**
 * The server's service that schedules the report of a service level metric (served by
 * com.hp.itsm.srv.slm.SrvSLA).
 */
public interface IScheduleSLAReport
{
	/**
	 * Schedules a pre-run of the report of the metric at the time when, over the period from
	 * dateFrom till dateTill (days since 30 December 1899).
	 */
	public void scheduleSLAReport(AppOID metric, Double when, Double dateFrom, Double dateTill);
}
