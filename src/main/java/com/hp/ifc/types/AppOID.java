package com.hp.ifc.types;

import java.io.Serializable;

/**
 * The object identifier of a repository item: a long value. Its string form is the bare number,
 * so it can be pasted into SQL, and it equals both another AppOID and a Long of the same value.
 */
public class AppOID implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final long value;

	/** Creates the empty identifier, 0. */
	public AppOID()
	{
		this(0L);
	}

	/** Creates the identifier of the given value. */
	public AppOID(long value)
	{
		this.value = value;
	}

	/** Creates the identifier from its decimal text. */
	public AppOID(String value)
	{
		// Surrounding spaces are allowed; any other text throws NumberFormatException.
		this(Long.parseLong(value.trim()));
	}

	/** Returns the value. */
	public long longValue()
	{
		return value;
	}

	/** Returns the value as a Long. */
	public Long toLong()
	{
		return new Long(value);
	}

	/** True if the value equals the given long. */
	public boolean equals(long other)
	{
		// A long or int argument picks this overload, so there is no boxing.
		return value == other;
	}

	/** True for an AppOID or a Long of the same value. */
	public boolean equals(Object other)
	{
		if (other instanceof AppOID)
			return ((AppOID) other).value == value;
		// Lets lookups by a Long match.
		if (other instanceof Long)
			return ((Long) other).longValue() == value;
		return false;
	}

	public int hashCode()
	{
		// The same hash as Long for the same value, which keeps both hashable together.
		return (int) (value ^ (value >>> 32));
	}

	/** The bare decimal value. */
	public String toString()
	{
		return Long.toString(value);
	}
}
