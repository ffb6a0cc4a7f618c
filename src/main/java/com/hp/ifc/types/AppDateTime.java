package com.hp.ifc.types;

import com.hp.ifc.sys.AppTimeZone;
import com.hp.ifc.wf.AppSession;

/**
 * The data type of dates with a time: days since 30 December 1899 in UTC (as a Double).
 */
public class AppDateTime implements IAppDataType
{
	/** The date as yyyy-MM-dd HH:mm:ss in the time zone of the session's account. */
	public String format(AppSession session, Object value)
	{
		// A value that is not a number is shown as its text, and null is shown as "".
		if (!(value instanceof Number))
			return value == null ? "" : value.toString();
		// No session or no account means no shift, which is UTC.
		float offset = session == null || session.getApplAccount() == null ? 0
			: AppTimeZone.getHoursOffset(session.getApplAccount().getTimeZone());
		// Hours become days: an offset of -5 adds -5 / 24 ≈ -0.2083 days.
		return new AppCalendar(((Number) value).doubleValue() + offset / 24.0).toString();
	}
}
