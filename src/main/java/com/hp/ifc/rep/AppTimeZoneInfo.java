package com.hp.ifc.rep;

import com.hp.ifc.types.AppOID;

/**
 * A time zone of the repository (entity 2690908176): its names, its offset from UTC in hours,
 * and when daylight saving time starts and ends (month, week of the month, counted from the end
 * if reverse, day of the week, hour and minute).
 */
public class AppTimeZoneInfo extends AppAbstractInfo
{
	private static final long serialVersionUID = 1L;

	/** General setting: the repository's default time zone. */
	private static final long DEFAULT_TIME_ZONE_SETTING = 2735931395L;

	/** The time zones loaded from the repository, by identifier. */
	private static final AppAbstractInfoManager zones = new AppAbstractInfoManager()
	{
	};

	private String shortName;
	private String longName;
	private boolean add;
	/**
	 * A float, so that zones with a fractional offset such as 5.5 hours fit.
	 */
	private float offset;
	private boolean dstUsable;
	private int dstStartMonth, dstStartWeekOfMonth, dstStartDayOfWeek, dstStartHour, dstStartMinute;
	private boolean dstStartWeekOfMonthReverse;
	private int dstEndMonth, dstEndWeekOfMonth, dstEndDayOfWeek, dstEndHour, dstEndMinute;
	private boolean dstEndWeekOfMonthReverse;

	public AppTimeZoneInfo(AppOID id)
	{
		setID(id);
	}

	/** Takes over the time zones loaded from the repository. */
	static void setZones(AppTimeZoneInfo[] loaded)
	{
		zones.setInfos(loaded);
	}

	/** The time zone of the identifier, or null. */
	public static AppTimeZoneInfo get(AppOID id)
	{
		// Looks only among the zones given to setZones. The UTC fallback of getPrimaryTimeZone is
		// never found here.
		return (AppTimeZoneInfo) zones.getInfo(id);
	}

	/**
	 * The repository's primary time zone: the default time zone of the general settings
	 * (2735931395), or UTC if they name no known zone.
	 */
	public static AppTimeZoneInfo getPrimaryTimeZone()
	{
		AppTimeZoneInfo zone = get(AppGeneralSettings.getValueAsOID(DEFAULT_TIME_ZONE_SETTING));
		if (zone == null)
		{
			// The fallback has no identifier, an offset of 0 and no daylight saving. A new one is
			// made on each call and is never put into zones.
			zone = new AppTimeZoneInfo(null);
			zone.setShortName("UTC");
		}
		return zone;
	}

	public String getShortName()
	{
		return shortName;
	}

	/** The offset from UTC in hours. */
	public float getOffset()
	{
		return offset;
	}

	/** Whether the additional time zones are offered besides the main ones; they are not. */
	public static boolean getShowAdditionalTimeZones()
	{
		return false;
	}

	public void setShortName(String name)					{ shortName = name; }
	public void setLongName(String name)					{ longName = name; }
	/** Marks an additional time zone. */
	public void setAdd(boolean additional)					{ add = additional; }
	public void setOffset(float hours)						{ offset = hours; }
	public void setDstUsable(boolean usable)				{ dstUsable = usable; }
	public void setDstStartMonth(int month)					{ dstStartMonth = month; }
	public void setDstStartWeekOfMonth(int week)			{ dstStartWeekOfMonth = week; }
	public void setDstStartWeekOfMonthReverse(boolean r)	{ dstStartWeekOfMonthReverse = r; }
	public void setDstStartDayOfWeek(int day)				{ dstStartDayOfWeek = day; }
	public void setDstStartHour(int hour)					{ dstStartHour = hour; }
	public void setDstStartMinute(int minute)				{ dstStartMinute = minute; }
	public void setDstEndMonth(int month)					{ dstEndMonth = month; }
	public void setDstEndWeekOfMonth(int week)				{ dstEndWeekOfMonth = week; }
	public void setDstEndWeekOfMonthReverse(boolean r)		{ dstEndWeekOfMonthReverse = r; }
	public void setDstEndDayOfWeek(int day)					{ dstEndDayOfWeek = day; }
	public void setDstEndHour(int hour)						{ dstEndHour = hour; }
	public void setDstEndMinute(int minute)					{ dstEndMinute = minute; }
}
