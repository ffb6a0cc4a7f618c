package com.hp.itsm.srv.reports;

import com.hp.ifc.types.AppOID;

/**
 * A report of the analysed data: it makes the analysed-data records of an item from the item's
 * history lines.
 */
public interface IReport
{
	/** Makes the records of the item whose history lines are given. */
	public void calculateForItem(AppOID itemType, HistoryLineData historyLines);

	/** True if the report reads the records it made before, e.g. to close an open interval. */
	public boolean usePreviousAnalyzedData();

	/** The number of the report, the report type of its records. */
	public long getReportID();
}
