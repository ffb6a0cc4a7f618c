package com.hp.itsm.slm.cl;

import com.hp.idk.rep.WFRecurrence;
import com.hp.ifc.rep.AppAbstractInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.taskman.IAppScheduledTask;
import com.hp.ifc.wf.AppWorkflowManager;
import com.hp.itsm.srv.slm.ISrvSLAReport;
import com.hp.itsm.srv.slm.SrvSLA;
import com.hp.itsm.srv.slm.SrvSLAReportAvailability;
import com.hp.itsm.srv.slm.SrvSLAReportMetric;

/**
 * The scheduled report of a service level metric (entity 281478983975472) over a period. When it
 * is due it evaluates the metric and saves the results; a report that is not a pre-run then
 * schedules the report of the next period, up to the next date of the metric's recurrence
 * (281478983975468).
 */
public class SLAReportTask extends AppAbstractInfo implements IAppScheduledTask
{
	private static final long serialVersionUID = 1L;

	public static final String REVISION = "$Revision: 1 $";

	private static final String _context = "SLAReport";
	private static final long METRIC_ENTITY = 281478983975472L;
	private static final long RECURRENCE = 281478983975468L;

	private AppOID entityID;
	private AppOID primaryKey;
	private String description;
	private long when;
	private String url;
	private Double startDate;
	private Double endDate;
	private boolean preRun;
	/**
	 * Not serialized: 0 after deserialization.
	 */
	private transient int taskIdentifier;

	/**
	 * Evaluates the metric over the period. All reports are availability reports, the only kind
	 * the server has.
	 */
	public void run()
	{
		try
		{
			SrvSLAReportMetric metric = new SrvSLAReportMetric(primaryKey);
			ISrvSLAReport report = new SrvSLAReportAvailability();
			// A null start or end date throws here and is logged like a failed report.
			report.run(metric, preRun, startDate.doubleValue(), endDate.doubleValue());
		}
		catch (Throwable e)
		{
			AppLog.log(_context, "Report \"" + description + "\" failed");
			AppLog.log(_context, e);
		}
		// Only a regular run schedules the next report, so a pre-run never doubles the chain.
		if (!preRun)
			scheduleNext();
	}

	/** Schedules the report of the period from this one's end to the next date of the recurrence. */
	private void scheduleNext()
	{
		try
		{
			// getSystemSession boots the business layer in a program that runs outside the server.
			Double next = WFRecurrence.getInstance(AppWorkflowManager.getSystemSession(), primaryKey, METRIC_ENTITY, RECURRENCE)
				.getNextDate();
			// A next date that does not lie after this period's end schedules nothing, which ends
			// the chain.
			if (next != null && next.doubleValue() > endDate.doubleValue())
				SrvSLA.scheduleSLAReport(primaryKey, next, endDate, next, false);
		}
		catch (Throwable e)
		{
			AppLog.log(_context, "The report after \"" + description + "\" could not be scheduled");
			AppLog.log(_context, e);
		}
	}

	public AppOID getEntityID()					{ return entityID; }
	public void setEntityID(AppOID id)			{ entityID = id; }
	public AppOID getPrimaryKeyIDValue()		{ return primaryKey; }
	public void setPrimaryKeyIDValue(AppOID id)	{ primaryKey = id; }
	/** No rule schedules SLA reports. */
	public AppOID getRuleID()					{ return null; }
	public String getDescription()				{ return description; }
	public void setDescription(String text)		{ description = text; }
	public long getWhen()						{ return when; }
	public void setWhen(long when)				{ this.when = when; }
	public String getURL()						{ return url; }
	public void setUrl(String url)				{ this.url = url; }
	public void setTaskIdentifier(int id)		{ taskIdentifier = id; }
	/** The start of the period, in days since 30 December 1899. */
	public void setStartDate(Double date)		{ startDate = date; }
	/** The end of the period, in days since 30 December 1899. */
	public void setEndDate(Double date)			{ endDate = date; }
	/** True if the report runs before the period ended. */
	public void setPreRun(boolean preRun)		{ this.preRun = preRun; }

	public String toString()
	{
		return description;
	}
}
