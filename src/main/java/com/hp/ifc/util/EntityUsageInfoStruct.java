package com.hp.ifc.util;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * What a session reports of its use of items: per item identifier its type, whether it is being
 * edited, the context of the use and whether the lock sequence is to be checked again.
 */
public class EntityUsageInfoStruct implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final long sessionId;
	/**
	 * ids keeps the order in which items were first added; tuples holds the latest use of each.
	 */
	private final Vector ids = new Vector();
	private final Hashtable tuples = new Hashtable();

	/** The report of the session. */
	public EntityUsageInfoStruct(long sessionId)
	{
		this.sessionId = sessionId;
	}

	/** Adds the use of an item. */
	public void add(Long itemId, long itemType, int editing, long context, boolean refreshing)
	{
		// Adding an item again replaces its use but keeps its position, and it is counted once; a
		// null itemId throws NullPointerException in the Hashtable.
		if (!tuples.containsKey(itemId))
			ids.addElement(itemId);
		tuples.put(itemId, new EntityUsageInfoStructTupple(itemType, editing, context, refreshing));
	}

	/** The session. */
	public long getId()
	{
		return sessionId;
	}

	public Long[] getEntityIDs()
	{
		// In the order of first addition.
		return (Long[]) ids.toArray(new Long[ids.size()]);
	}

	public int elementCount()
	{
		return ids.size();
	}

	public EntityUsageInfoStructTupple getStruct(Long itemId)
	{
		return (EntityUsageInfoStructTupple) tuples.get(itemId);
	}

	/** The use of one item. */
	public static class EntityUsageInfoStructTupple implements Serializable
	{
		private static final long serialVersionUID = 1L;

		private final long itemType;
		private final int editing;
		private final long context;
		private final boolean refreshing;

		EntityUsageInfoStructTupple(long itemType, int editing, long context, boolean refreshing)
		{
			this.itemType = itemType;
			this.editing = editing;
			this.context = context;
			this.refreshing = refreshing;
		}

		public long getItemType()		{ return itemType; }
		/** 1 if the item is being edited, else 0. */
		public int isEditing()			{ return editing; }
		public long getContext()		{ return context; }
		/** True if the lock sequence is to be checked again. */
		public boolean isRefreshing()	{ return refreshing; }
	}
}
