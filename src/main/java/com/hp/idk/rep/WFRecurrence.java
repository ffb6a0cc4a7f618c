package com.hp.idk.rep;

import java.util.Calendar;

import com.hp.ifc.sys.AppTimeZone;
import com.hp.ifc.types.AppCalendar;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.IAppEntity;

/**
 * The dates on which something recurs, as a recurrence item (entity 9200800) describes them: from
 * its start date (9200801) on, every interval (9200802, at least 1) units (9200803: 1 day, 2 week,
 * 3 month, 4 year), up to its end date (9200804) if it has one. Dates are days since 30 December
 * 1899, in UTC. The code names no identifiers for the recurrence item, so these are chosen here.
 * An item refers to its recurrence item by a reference attribute; getInstance reads it. An item
 * without a recurrence item has no dates.
 */
public class WFRecurrence
{
	public static final String REVISION = "$Revision: 1 $";

	public static final long START_DATE = 9200801L;
	public static final long INTERVAL = 9200802L;
	public static final long UNIT = 9200803L;
	public static final long END_DATE = 9200804L;

	public static final int UNIT_DAY = 1;
	public static final int UNIT_WEEK = 2;
	public static final int UNIT_MONTH = 3;
	public static final int UNIT_YEAR = 4;

	private Double start;
	private Double end;
	private int interval;
	private int unit;

	/**
	 * The recurrence of an item: the recurrence item that its attribute refers to.
	 *
	 * @param item	the item
	 * @param entity	the entity of the item
	 * @param attribute	the item's attribute that refers to its recurrence item
	 */
	public static WFRecurrence getInstance(AppSession session, AppOID item, long entity, long attribute)
	{
		AppAttributeSelection recurrence = new AppAttributeSelection(START_DATE);
		recurrence.putValue(INTERVAL);
		recurrence.putValue(UNIT);
		recurrence.putValue(END_DATE);
		// One open loads the reference together with the four values of the recurrence item it
		// points to, as the nested selection asks.
		IAppEntity owner = session.getEntityHome(entity).open(item, new AppAttributeSelection(attribute, recurrence));
		IAppEntity values = owner.getValueAsEntity(attribute);
		WFRecurrence result = new WFRecurrence();
		// Without a recurrence item, start stays null and interval and unit stay 0, so valid fails
		// and no dates are given.
		if (values != null)
		{
			result.start = values.getValueAsDouble(START_DATE);
			result.end = values.getValueAsDouble(END_DATE);
			result.interval = values.getValueAsInt(INTERVAL);
			result.unit = values.getValueAsInt(UNIT);
		}
		return result;
	}

	/** The first date of the recurrence after now, or null if there is none. */
	public Double getNextDate()
	{
		int k = next();
		return k < 0 ? null : date(k);
	}

	/**
	 * The date one interval before the next date (before the start for the first date), or the
	 * last date of the recurrence if it has no next date; null if it has no dates.
	 */
	public Double getPreviousDate()
	{
		if (!valid())
			return null;
		int k = next();
		if (k >= 0)
			return date(k - 1);
		// Without a next date, count gives the number of the first date after now, so counting
		// down from one below it finds the last date not past the end.
		k = count(AppTimeZone.getCurrentUTC().toDouble()) - 1;
		while (k >= 0 && end != null && date(k).doubleValue() > end.doubleValue())
			k--;
		return k < 0 ? null : date(k);
	}

	private boolean valid()
	{
		return start != null && interval > 0 && unit >= UNIT_DAY && unit <= UNIT_YEAR;
	}

	/** The number of the first date after now, or -1. */
	private int next()
	{
		if (!valid())
			return -1;
		int k = count(AppTimeZone.getCurrentUTC().toDouble());
		// Only the first date after now is checked against the end; if it lies past the end, all
		// later dates do too.
		if (end != null && date(k).doubleValue() > end.doubleValue())
			return -1;
		return k;
	}

	/** The number of dates up to the time: the number of the first date after it. */
	private int count(double now)
	{
		if (now < start.doubleValue())
			return 0;
		// the longest the interval can be, so that k starts at or below the count
		double days = unit == UNIT_DAY ? interval : unit == UNIT_WEEK ? 7 * interval : unit == UNIT_MONTH ? 31 * interval : 366 * interval;
		int k = Math.max(0, (int) ((now - start.doubleValue()) / days) - 1);
		// A date equal to now counts as passed, so the result is the first date strictly after
		// now.
		while (date(k).doubleValue() <= now)
			k++;
		return k;
	}

	/** The date of number k (the start is number 0). */
	private Double date(int k)
	{
		if (unit == UNIT_DAY || unit == UNIT_WEEK)
			return new Double(start.doubleValue() + (double) k * interval * (unit == UNIT_DAY ? 1 : 7));
		Calendar calendar = Calendar.getInstance(AppCalendar.TZ_UTC);
		calendar.setTime(new AppCalendar(start.doubleValue()).getTime());
		// Each date is added to the start, not to the previous date, so a start on 31 January
		// gives the last day of February, then 31 March, without drifting.
		calendar.add(unit == UNIT_MONTH ? Calendar.MONTH : Calendar.YEAR, k * interval);
		return new Double(new AppCalendar(calendar.getTimeInMillis()).toDouble());
	}
}
