package com.hp.itsm.srv;

import com.hp.ifc.types.AppOID;
import com.hp.itsm.srv.ps.IScheduleSLAReport;
import com.hp.itsm.srv.slm.SrvSLA;

/**
 * Serves IScheduleSLAReport in the server: the report is scheduled as SrvSLA schedules it for a
 * call of its remote interface, as a pre-run.
 */
public class ScheduleSLAReport implements IScheduleSLAReport
{
	public void scheduleSLAReport(AppOID metric, Double when, Double dateFrom, Double dateTill)
	{
		SrvSLA.scheduleSLAReport(metric, when, dateFrom, dateTill, true);
	}
}
