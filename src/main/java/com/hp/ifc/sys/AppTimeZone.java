package com.hp.ifc.sys;

import java.util.TimeZone;

import com.hp.ifc.rep.AppTimeZoneInfo;
import com.hp.ifc.types.AppCalendar;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppSession;

/**
 * A time zone, known by its short name, that turns local times into UTC; and the current time,
 * which the server keeps in UTC.
 */
public class AppTimeZone
{
	private final TimeZone zone;

	public AppTimeZone(String shortName)
	{
		// An unknown short name silently gives GMT, as TimeZone.getTimeZone does.
		zone = TimeZone.getTimeZone(shortName);
	}

	/**
	 * Called with the repository's default time zone when the repository is loaded. The zone is
	 * not kept: the server keeps its times in UTC and nothing here depends on a process zone.
	 */
	public static void setTimeZone(String shortName)
	{
	}

	/** The current time. */
	public static AppCalendar getCurrentUTC()
	{
		return new AppCalendar();
	}

	/** The current time in the time zone of the session's account, as text. */
	public static String getCurrentTime(AppSession session)
	{
		// No session gives offset 0, which is UTC.
		AppOID zone = session == null ? null : session.getApplAccount().getTimeZone();
		// Hours go to milliseconds, and fractions are kept: 5.5 gives 19800000.
		long offset = (long) (getHoursOffset(zone) * 3600000L);
		return new AppCalendar(System.currentTimeMillis() + offset).toString();
	}

	/** The offset from UTC in hours of the repository's time zone; 0 for an unknown one. */
	public static float getHoursOffset(AppOID timeZoneId)
	{
		// A null id never reaches the lookup.
		AppTimeZoneInfo info = timeZoneId == null ? null : AppTimeZoneInfo.get(timeZoneId);
		return info == null ? 0 : info.getOffset();
	}

	/** The UTC time of a local time of this zone. */
	public AppCalendar LocalToUTC(AppCalendar local)
	{
		long millis = local.toLong();
		// The offset is looked up at the local time less the raw offset, which is close to the UTC
		// instant, so daylight saving is judged at the right moment. At 12:00 local in a zone of
		// +1 h in summer, 2 h are subtracted.
		return new AppCalendar(millis - zone.getOffset(millis - zone.getRawOffset()));
	}

	public String toString()
	{
		return zone.getID();
	}
}
