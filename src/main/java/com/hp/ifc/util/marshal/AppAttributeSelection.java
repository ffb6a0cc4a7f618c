package com.hp.ifc.util.marshal;

import java.io.Serializable;
import java.util.Vector;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppOIDPool;

/**
 * The attributes a query selects, in column order. An entry is an attribute identifier, or a
 * nested selection of the attributes of the item that a reference or set attribute (the nested
 * selection's parent) leads to.
 */
public class AppAttributeSelection implements Serializable, Cloneable
{
	private static final long serialVersionUID = 1L;

	private Vector entries;
	private AppOID parentId;

	public AppAttributeSelection()
	{
		entries = new Vector();
	}

	/** An empty selection with room for the given number of entries. */
	public AppAttributeSelection(int capacity)
	{
		entries = new Vector(Math.max(capacity, 1));
	}

	/** A selection of the one attribute. */
	public AppAttributeSelection(long attribute)
	{
		this();
		putValue(attribute);
	}

	public AppAttributeSelection(AppOID attribute)
	{
		this();
		putValue(attribute);
	}

	/** A selection of the attributes that the reference or set attribute leads to. */
	public AppAttributeSelection(long attribute, AppAttributeSelection selection)
	{
		this();
		putValue(attribute, selection);
	}

	/** The reference or set attribute this nested selection follows, or null at the top. */
	public AppOID getParentId()
	{
		return parentId;
	}

	public void putValue(long attribute)
	{
		putValue(AppOIDPool.getOID(attribute));
	}

	public void putValue(AppOID attribute)
	{
		entries.addElement(attribute);
	}

	/** Adds a path of attributes: nested selections for all but the last. */
	public void putValue(AppOID[] path)
	{
		AppAttributeSelection level = this;
		// Every attribute but the last names a level, and an existing nested selection for it is
		// reused: {a, b, c} on an empty selection gives [a:[b:[c]]], and then {a, b, d} gives
		// [a:[b:[c, d]]]. The path needs at least one attribute.
		for (int i = 0; i < path.length - 1; i++)
		{
			AppAttributeSelection next = level.nested(path[i]);
			if (next == null)
			{
				next = new AppAttributeSelection();
				level.putValue(path[i], next);
			}
			level = next;
		}
		level.putValue(path[path.length - 1]);
	}

	public void putValue(long attribute, AppAttributeSelection selection)
	{
		putValue(AppOIDPool.getOID(attribute), selection);
	}

	/** Adds the nested selection of what the attribute leads to. */
	public void putValue(AppOID attribute, AppAttributeSelection selection)
	{
		// Sets the parent on the nested selection itself, so one instance belongs under one
		// attribute only.
		selection.parentId = attribute;
		entries.addElement(selection);
	}

	public void putValueIfNotExists(AppOID attribute)
	{
		// Looks only at the plain entries of this level, not into nested selections.
		if (!entries.contains(attribute))
			putValue(attribute);
	}

	public void putValueIfNotExists(AppOID[] path)
	{
		// Compares whole paths, so {a, b} and {b} are different.
		if (indexOfPath(path) < 0)
			putValue(path);
	}

	public void putValueIfNotExists(AppOID attribute, AppAttributeSelection selection)
	{
		AppAttributeSelection existing = nested(attribute);
		// An existing nested selection for the attribute takes in the new entries rather than a
		// second one being added.
		if (existing == null)
			putValue(attribute, selection);
		else
			existing.merge(selection);
	}

	private int indexOfPath(AppOID[] path)
	{
		AppOID[][] set = getAttribsSet();
		for (int i = 0; i < set.length; i++)
			if (java.util.Arrays.equals(set[i], path))
				return i;
		return -1;
	}

	private AppAttributeSelection nested(AppOID attribute)
	{
		for (int i = 0; i < entries.size(); i++)
		{
			Object entry = entries.elementAt(i);
			// The first nested selection with that parent; a plain entry of the attribute does not
			// match.
			if (entry instanceof AppAttributeSelection && attribute.equals(((AppAttributeSelection) entry).parentId))
				return (AppAttributeSelection) entry;
		}
		return null;
	}

	/** Adds the entries of the other selection that this one lacks, nested ones merged. */
	public void merge(AppAttributeSelection other)
	{
		for (int i = 0; i < other.entries.size(); i++)
		{
			Object entry = other.entries.elementAt(i);
			if (entry instanceof AppAttributeSelection)
			{
				AppAttributeSelection sub = (AppAttributeSelection) entry;
				// A copy is added, so the other selection's nested objects are neither shared nor
				// given a new parent.
				putValueIfNotExists(sub.parentId, (AppAttributeSelection) sub.clone());
			}
			else
				putValueIfNotExists((AppOID) entry);
		}
	}

	/** The number of entries at this level. */
	public int getSize()
	{
		return entries.size();
	}

	/** The entry: an AppOID or a nested AppAttributeSelection. */
	public Object getValue(int index)
	{
		return entries.elementAt(index);
	}

	public void setValueAt(Object entry, int index)
	{
		entries.setElementAt(entry, index);
	}

	public void delete(int index)
	{
		entries.removeElementAt(index);
	}

	/** The index of the entry of the attribute, or of the nested selection it leads to; -1 if none. */
	public int indexOf(AppOID attribute)
	{
		for (int i = 0; i < entries.size(); i++)
		{
			Object entry = entries.elementAt(i);
			// A plain entry and a nested selection of the same attribute both match; the first one
			// wins.
			if (attribute.equals(entry)
				|| (entry instanceof AppAttributeSelection && attribute.equals(((AppAttributeSelection) entry).parentId)))
				return i;
		}
		return -1;
	}

	/** Walks the entries: keys are the attributes, values the entries. */
	public IAppIterator begin()
	{
		Vector keys = new Vector();
		for (int i = 0; i < entries.size(); i++)
		{
			Object entry = entries.elementAt(i);
			// A nested selection appears under the attribute it follows.
			keys.addElement(entry instanceof AppAttributeSelection ? ((AppAttributeSelection) entry).parentId : entry);
		}
		return new AppListIterator(keys, entries);
	}

	/** The path of every selected attribute, nested ones preceded by their parents, in column order. */
	public AppOID[][] getAttribsSet()
	{
		Vector paths = new Vector();
		// [a, b:[c, d]] gives {a}, {b, c}, {b, d}; a nested selection without entries gives no
		// path.
		collect(new AppOID[0], paths);
		return (AppOID[][]) paths.toArray(new AppOID[paths.size()][]);
	}

	private void collect(AppOID[] prefix, Vector paths)
	{
		for (int i = 0; i < entries.size(); i++)
		{
			Object entry = entries.elementAt(i);
			if (entry instanceof AppAttributeSelection)
			{
				AppAttributeSelection sub = (AppAttributeSelection) entry;
				sub.collect(append(prefix, sub.parentId), paths);
			}
			else
				paths.addElement(append(prefix, (AppOID) entry));
		}
	}

	private static AppOID[] append(AppOID[] prefix, AppOID last)
	{
		AppOID[] path = new AppOID[prefix.length + 1];
		System.arraycopy(prefix, 0, path, 0, prefix.length);
		path[prefix.length] = last;
		return path;
	}

	/** A copy, nested selections copied too. */
	public Object clone()
	{
		AppAttributeSelection copy = new AppAttributeSelection(entries.size());
		copy.parentId = parentId;
		for (int i = 0; i < entries.size(); i++)
		{
			Object entry = entries.elementAt(i);
			// Attribute identifiers are shared and nested selections copied, so changing a copy's
			// levels leaves the original alone.
			copy.entries.addElement(entry instanceof AppAttributeSelection ? ((AppAttributeSelection) entry).clone() : entry);
		}
		return copy;
	}

	public String toString()
	{
		StringBuffer text = new StringBuffer(parentId == null ? "" : parentId + ":").append('[');
		for (int i = 0; i < entries.size(); i++)
			text.append(i == 0 ? "" : ", ").append(entries.elementAt(i));
		return text.append(']').toString();
	}
}
