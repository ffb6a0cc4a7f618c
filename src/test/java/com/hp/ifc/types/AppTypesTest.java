package com.hp.ifc.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import org.junit.Test;

import com.hp.ifc.util.AppOIDPool;

/**
 * The identifier and date types on which queries and their SQL rest.
 */
public class AppTypesTest
{
	@Test
	public void anIdentifierIsItsNumber()
	{
		AppOID oid = new AppOID(281478244794387L);
		assertEquals("281478244794387", oid.toString());
		// Equal to a long or Long of the same value, but not to the same digits as a String.
		assertTrue(oid.equals(281478244794387L));
		assertTrue(oid.equals(new Long(281478244794387L)));
		assertTrue(oid.equals(new AppOID("281478244794387")));
		assertFalse(oid.equals(new AppOID(1L)));
		assertFalse(oid.equals("281478244794387"));

		Hashtable table = new Hashtable();
		table.put(new AppOID(103L), "tables");
		// A pooled identifier finds an entry put under a new one with the same number, and the
		// pool gives the same instance each time.
		assertEquals("tables", table.get(AppOIDPool.getOID(103L)));
		assertSame(AppOIDPool.getOID(103L), AppOIDPool.getOID(103L));
	}

	@Test
	public void aDateCountsDaysFrom1899InUtc()
	{
		// Day 25569 is 1970-01-01, so day 0 is 1899-12-30; the half day is noon, 12 × 3600 × 1000
		// = 43,200,000 ms.
		AppCalendar c = new AppCalendar(25569.5);
		assertEquals(12L * 3600 * 1000, c.toLong());
		assertEquals(1970, c.getYear());
		assertEquals(1, c.getMonth());
		assertEquals(1, c.getDay());
		assertEquals(12, c.getHour());
		assertEquals("1970-01-01 12:00:00", c.toString());

		// Months count from 1.
		AppCalendar d = new AppCalendar(2026, 12, 31, 23, 59, 30);
		// 23:59:30 plus 45 s rolls the year over.
		d.addSeconds(45);
		assertEquals("2027-01-01 00:00:15", d.toString());
		// The double form keeps the time to the millisecond.
		assertEquals(d.toLong(), new AppCalendar(d.toDouble()).toLong());
		// toLong(true) gives the same instant in units 10,000 times finer.
		assertEquals(d.toLong() * 10000L, d.toLong(true));
		d.addDays(-1);
		assertTrue(d.compareTo(new AppCalendar(2027, 1, 1, 0, 0, 0)) < 0);
	}
}
