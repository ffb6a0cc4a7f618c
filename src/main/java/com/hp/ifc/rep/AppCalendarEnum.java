package com.hp.ifc.rep;

/**
 * The codes of the repository for the months and the days of the week, as the time zones'
 * daylight saving rules refer to them.
 */
public class AppCalendarEnum
{
	/** The month codes: January is FIRST, December FIRST + 11. */
	public static class MonthEnum
	{
		public static final long FIRST = 281476946395300L;

		/** The month, 1 to 12, of the code; 0 for an unknown code. */
		public static int getMonth(long code)
		{
			// Codes FIRST to FIRST + 11 map to 1 to 12; for example FIRST + 4 gives 5 (May). Any
			// code outside that range gives 0.
			return code >= FIRST && code < FIRST + 12 ? (int) (code - FIRST) + 1 : 0;
		}
	}

	/** The weekday codes: Sunday is FIRST, Saturday FIRST + 6. */
	public static class WeekDayEnum
	{
		public static final long FIRST = 281476946395320L;

		/** The day of the week, 1 (Sunday) to 7 (Saturday), of the code; 0 for an unknown code. */
		public static int getWeekDay(long code)
		{
			// The same scheme: FIRST + 3 gives 4 (Wednesday), and codes outside the seven give 0.
			return code >= FIRST && code < FIRST + 7 ? (int) (code - FIRST) + 1 : 0;
		}
	}
}
