package com.hp.ifc.rep;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A group of the settings: named properties, a property may have several values, and named
 * subgroups. Names of groups and properties match without regard to case. save writes the whole
 * settings file.
 */
public class AppSettingsGroup
{
	/**
	 * A null parent marks the top group: its path is empty and write gives it no header line.
	 */
	private final AppSettingsGroup parent;
	private final String name;
	/** The properties in their order, each a String[] {name, value}. */
	private final Vector properties = new Vector();
	/**
	 * Names here are unique regardless of case, since getSubGroup adds a group only when
	 * findSubGroup finds none.
	 */
	private final Vector subGroups = new Vector();

	AppSettingsGroup(AppSettingsGroup parent, String name)
	{
		this.parent = parent;
		this.name = name;
	}

	public String getGroupName()
	{
		return name;
	}

	/** The first value of the property, or null. */
	public synchronized String getProperty(String key)
	{
		for (Enumeration e = properties.elements(); e.hasMoreElements();)
		{
			String[] p = (String[]) e.nextElement();
			if (p[0].equalsIgnoreCase(key))
				return p[1];
		}
		return null;
	}

	/** The first value of the property, or the default. */
	public String getProperty(String key, String defaultValue)
	{
		String value = getProperty(key);
		return value == null ? defaultValue : value;
	}

	/** The value as a number, or the default if it is missing or not a number. */
	public int getPropertyAsInt(String key, int defaultValue)
	{
		try
		{
			// A missing property becomes "", which fails to parse like any other non-number, so
			// both give the default. " 42 " gives 42, and "3000000000" overflows int and also
			// gives the default.
			return Integer.parseInt(getProperty(key, "").trim());
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	/** The value as "true" or "false", or the default if it is missing. */
	public boolean getPropertyAsBoolean(String key, boolean defaultValue)
	{
		String value = getProperty(key);
		// Any text other than "true" gives false, not the default: "yes" gives false.
		return value == null ? defaultValue : value.trim().equalsIgnoreCase("true");
	}

	/** All values of the property, in their order. */
	public synchronized String[] getProperties(String key)
	{
		Vector values = new Vector();
		for (Enumeration e = properties.elements(); e.hasMoreElements();)
		{
			String[] p = (String[]) e.nextElement();
			if (p[0].equalsIgnoreCase(key))
				values.addElement(p[1]);
		}
		return (String[]) values.toArray(new String[values.size()]);
	}

	/** Gives the property this one value; a null value removes it. */
	public synchronized void setProperty(String key, String value)
	{
		for (int i = 0; i < properties.size(); i++)
		{
			String[] p = (String[]) properties.elementAt(i);
			if (p[0].equalsIgnoreCase(key))
			{
				if (value == null)
				{
					deleteProperty(key);
				}
				else
				{
					// The first entry keeps its position, and the later values of the key after it
					// are dropped.
					p[1] = value;
					removeFrom(key, i + 1);
				}
				return;
			}
		}
		if (value != null)
			properties.addElement(new String[] { key, value });
	}

	/** Gives the property the value "true" or "false". */
	public void setProperty(String key, Boolean value)
	{
		setProperty(key, value == null ? null : value.toString());
	}

	/** Adds a value to the property, after its other values. */
	public synchronized void addProperty(String key, String value)
	{
		properties.addElement(new String[] { key, value });
	}

	/** Removes all values of the property. */
	public synchronized void deleteProperty(String key)
	{
		removeFrom(key, 0);
	}

	private void removeFrom(String key, int start)
	{
		// Walks backwards so that removing an element does not shift the ones still to visit.
		for (int i = properties.size() - 1; i >= start; i--)
			if (((String[]) properties.elementAt(i))[0].equalsIgnoreCase(key))
				properties.removeElementAt(i);
	}

	/**
	 * The subgroup of the given name, created if missing. A name with backslashes is a path of
	 * subgroups.
	 */
	public synchronized AppSettingsGroup getSubGroup(String path)
	{
		int separator = path.indexOf('\\');
		// For the path A\B this finds or creates A here and B below it by recursion. Each missing
		// level is created, even when the caller only looks something up.
		String first = separator < 0 ? path : path.substring(0, separator);
		AppSettingsGroup group = findSubGroup(first);
		if (group == null)
		{
			group = new AppSettings(this, first);
			subGroups.addElement(group);
		}
		return separator < 0 ? group : group.getSubGroup(path.substring(separator + 1));
	}

	private AppSettingsGroup findSubGroup(String groupName)
	{
		for (Enumeration e = subGroups.elements(); e.hasMoreElements();)
		{
			AppSettingsGroup group = (AppSettingsGroup) e.nextElement();
			if (group.name.equalsIgnoreCase(groupName))
				return group;
		}
		return null;
	}

	/** The names of the subgroups that hold properties, in their order. */
	public synchronized String[] getSubGroupNames()
	{
		Vector names = new Vector();
		for (Enumeration e = subGroups.elements(); e.hasMoreElements();)
		{
			AppSettingsGroup group = (AppSettingsGroup) e.nextElement();
			// Groups that getSubGroup created but nobody filled are left out of this list.
			if (!group.isEmpty())
				names.addElement(group.name);
		}
		return (String[]) names.toArray(new String[names.size()]);
	}

	/** Removes the subgroup with its properties and subgroups. */
	public synchronized void deleteSubGroup(String groupName)
	{
		AppSettingsGroup group = findSubGroup(groupName);
		if (group != null)
			subGroups.removeElement(group);
	}

	/** Writes all settings into the settings file. */
	public void save()
	{
		// Writes every group, not only this one.
		AppSettings.saveAll();
	}

	/** The path of the group from the top, parts separated by backslashes. */
	String getPath()
	{
		if (parent == null)
			return "";
		String above = parent.getPath();
		// Children of the top group get their bare name. Below that, Net and then Proxy gives
		// Net\Proxy.
		return above.length() == 0 ? name : above + "\\" + name;
	}

	/** True if neither the group nor its subgroups hold a property. */
	synchronized boolean isEmpty()
	{
		if (!properties.isEmpty())
			return false;
		for (Enumeration e = subGroups.elements(); e.hasMoreElements();)
			if (!((AppSettingsGroup) e.nextElement()).isEmpty())
				return false;
		return true;
	}

	/** Removes the properties of the group and its subgroups; the groups themselves stay. */
	synchronized void clear()
	{
		properties.removeAllElements();
		for (Enumeration e = subGroups.elements(); e.hasMoreElements();)
			((AppSettingsGroup) e.nextElement()).clear();
	}

	/** Appends the group and its subgroups that hold properties, as in the settings file. */
	synchronized void write(StringBuffer out)
	{
		// Groups with nothing below them write no header, so groups that were looked up but never
		// filled leave no trace in the file.
		if (isEmpty())
			return;
		if (parent != null)
			out.append('[').append(getPath()).append("]\n");
		// Properties come before subgroups, so each key=value line falls under the header just
		// written.
		for (Enumeration e = properties.elements(); e.hasMoreElements();)
		{
			String[] p = (String[]) e.nextElement();
			out.append(p[0]).append('=').append(p[1]).append('\n');
		}
		for (Enumeration e = subGroups.elements(); e.hasMoreElements();)
			((AppSettingsGroup) e.nextElement()).write(out);
	}

	/** The settings file and the path of the group in it. */
	public String toString()
	{
		return AppSettings.getSettingsFile() + " [" + getPath() + "]";
	}
}
