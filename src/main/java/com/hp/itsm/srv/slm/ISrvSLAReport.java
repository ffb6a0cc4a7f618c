package com.hp.itsm.srv.slm;

/**
 * A report of a service level metric: it evaluates the service calls and incidents of the
 * metric's agreement over a period and saves the results.
 */
public interface ISrvSLAReport
{
	/**
	 * Evaluates the metric over the period, in days since 30 December 1899, and saves its
	 * results; prerun marks results of a run before the period ended.
	 */
	public void run(SrvSLAReportMetric metric, boolean prerun, double dateFrom, double dateTill);

	/** The start of the period evaluated. */
	public Double getEvaluationStart();

	/** The end of the period evaluated. */
	public Double getEvaluationEnd();
}
