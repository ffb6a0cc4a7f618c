package com.hp.ifc.types;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * A point in time, read in UTC. As a double it is the number of days since 30 December 1899
 * (the fraction is the time of day); as a long it is milliseconds since 1 January 1970, or
 * 100 ns ticks when asked for ticks.
 */
public class AppCalendar implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** The UTC time zone in which the fields are read. */
	public static final TimeZone TZ_UTC = TimeZone.getTimeZone("UTC");

	/**
	 * The number of days from 30 December 1899 to 1 January 1970.
	 */
	private static final double DAYS_1899_TO_1970 = 25569.0;
	private static final double MS_PER_DAY = 86400000.0;

	/**
	 * The fields are read in UTC whatever the default zone of the JVM.
	 */
	private final Calendar calendar = Calendar.getInstance(TZ_UTC);

	/** Creates the current time. */
	public AppCalendar()
	{
		this(System.currentTimeMillis());
	}

	/** Creates the time of the given milliseconds since 1970. */
	public AppCalendar(long millis)
	{
		calendar.setTimeInMillis(millis);
	}

	/** Creates the time of the date. */
	public AppCalendar(Date date)
	{
		this(date.getTime());
	}

	/** Creates the time of the given days since 30 December 1899. */
	public AppCalendar(double days)
	{
		// Rounded to the nearest millisecond: 25569.5 gives 43200000 ms, which is 1970-01-01
		// 12:00.
		this(Math.round((days - DAYS_1899_TO_1970) * MS_PER_DAY));
	}

	/** Creates the given date and time; month and day start at 1. */
	public AppCalendar(int year, int month, int day, int hour, int minute, int second)
	{
		// clear() first, so milliseconds are 0 and not taken from the current time.
		calendar.clear();
		// Calendar months start at 0, hence month - 1.
		calendar.set(year, month - 1, day, hour, minute, second);
	}

	public int getYear()	{ return calendar.get(Calendar.YEAR); }
	/** The month, 1 to 12. */
	public int getMonth()	{ return calendar.get(Calendar.MONTH) + 1; }
	/** The day of the month, from 1. */
	public int getDay()		{ return calendar.get(Calendar.DAY_OF_MONTH); }
	public int getHour()	{ return calendar.get(Calendar.HOUR_OF_DAY); }
	public int getMinute()	{ return calendar.get(Calendar.MINUTE); }
	public int getSecond()	{ return calendar.get(Calendar.SECOND); }

	public void addDays(int days)			{ calendar.add(Calendar.DAY_OF_MONTH, days); }
	public void addHours(int hours)			{ calendar.add(Calendar.HOUR_OF_DAY, hours); }
	/**
	 * Works on milliseconds, so no calendar field rolls over.
	 */
	public void addSeconds(long seconds)	{ calendar.setTimeInMillis(toLong() + seconds * 1000L); }

	/** Milliseconds since 1970. */
	public long toLong()
	{
		return calendar.getTimeInMillis();
	}

	/** 100 ns ticks since 1970 if ticks is true, else milliseconds. */
	public long toLong(boolean ticks)
	{
		// 1 ms is 10000 ticks of 100 ns; the count still starts in 1970.
		return ticks ? toLong() * 10000L : toLong();
	}

	/** Days since 30 December 1899. */
	public double toDouble()
	{
		// 43200000 ms gives 0.5 + 25569 = 25569.5.
		return toLong() / MS_PER_DAY + DAYS_1899_TO_1970;
	}

	public Date getTime()
	{
		return calendar.getTime();
	}

	/** Negative, zero or positive as this time is before, at or after the other. */
	public int compareTo(AppCalendar other)
	{
		long a = toLong(), b = other.toLong();
		// Compares without subtracting, so large differences cannot overflow.
		return a < b ? -1 : (a == b ? 0 : 1);
	}

	/** The date and time as yyyy-MM-dd HH:mm:ss. */
	public String toString()
	{
		// A new formatter each call, because SimpleDateFormat is not safe to share between
		// threads.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The time is printed in UTC, not the default zone.
		format.setTimeZone(TZ_UTC);
		return format.format(getTime());
	}

	/** The date and time marked as UTC. */
	public String toStringUTC()
	{
		return toString() + " UTC";
	}
}
