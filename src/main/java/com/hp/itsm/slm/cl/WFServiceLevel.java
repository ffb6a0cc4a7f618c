package com.hp.itsm.slm.cl;

import com.hp.idk.rep.Entity;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.itsm.common.cl.WFSupportHoursHome;

import java.util.Vector;

/**
 * The entity class of the service levels (entity 281478448218157). A service level has support
 * hours (entity 414429, which refer to it by 281478684934163): pieces of the week, from day 1
 * (Sunday) to day 8 (the end of Saturday), the fraction being the time of day.
 */
public class WFServiceLevel extends Entity
{
	private static final long serialVersionUID = 1L;

	public static final String REVISION = "$Revision: 1 $";

	/** The service level of the support hours. */
	private static final long SUPPORT_HOURS_SERVICE_LEVEL = 281478684934163L;

	/**
	 * The support hours of the service level between the dates (days since 30 December 1899, local
	 * time of the service level): row 0 holds the starts and row 1 the ends of the intervals, in
	 * order; null if the service level has no support hours.
	 */
	public Double[][] getSupportDateIntervals(double from, double till)
	{
		Double[][] week = WFSupportHoursHome.getSupportHours(getSession(), new AppWhere(SUPPORT_HOURS_SERVICE_LEVEL, getID()));
		if (week == null || week[0] == null || week[0].length == 0)
			return null;

		Vector starts = new Vector();
		Vector ends = new Vector();
		// The day of from is included; its hours are cut at from below.
		for (double day = Math.floor(from); day < till; day++)
		{
			// day 0, 30 December 1899, was a Saturday (7)
			int weekDay = (int) ((((long) day) % 7 + 7 + 6) % 7) + 1;
			Vector dayStarts = new Vector();
			Vector dayEnds = new Vector();
			for (int i = 0; i < week[0].length; i++)
			{
				// Pieces without a start or end, or starting on another weekday, are skipped; a
				// piece counts for the day its start falls in.
				if (week[0][i] == null || week[1][i] == null || (int) Math.floor(week[0][i].doubleValue()) != weekDay)
					continue;
				// The week value less its weekday is the time of day: 2.375 on a Monday at day
				// 45000 gives 45000.375; an end past that day's midnight gives a time after day +
				// 1.
				double start = Math.max(from, day + week[0][i].doubleValue() - weekDay);
				double end = Math.min(till, day + week[1][i].doubleValue() - weekDay);
				// Pieces emptied by the cut at from or till are dropped.
				if (end <= start)
					continue;
				int at = 0;
				// Within a day the pieces go in order of start, equal starts in their given order;
				// days follow in order, so all starts are in order, overlaps not merged.
				while (at < dayStarts.size() && ((Double) dayStarts.elementAt(at)).doubleValue() <= start)
					at++;
				dayStarts.insertElementAt(new Double(start), at);
				dayEnds.insertElementAt(new Double(end), at);
			}
			starts.addAll(dayStarts);
			ends.addAll(dayEnds);
		}

		// No piece in the range gives two empty rows, not null.
		Double[][] intervals = new Double[2][starts.size()];
		starts.copyInto(intervals[0]);
		ends.copyInto(intervals[1]);
		return intervals;
	}
}
