package com.hp.ifc.rep;

import java.io.Serializable;

import com.hp.ifc.io.AppStreamer;
import com.hp.ifc.io.IAppDataStream;
import com.hp.ifc.io.IAppPersistable;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.IAppComparable;

/**
 * The base of the repository's info objects: an identifier, ordered and compared by it, and
 * persistable; subclasses save and load their own fields.
 */
public abstract class AppAbstractInfo implements IAppInfo, IAppPersistable, IAppComparable, Serializable
{
	private static final long serialVersionUID = 1L;

	private AppOID id;

	public AppOID getID()
	{
		return id;
	}

	public void setID(AppOID id)
	{
		this.id = id;
	}

	/** Saves the identifier; subclasses save their fields after it. */
	public void save(IAppDataStream stream)
	{
		AppStreamer.writeOID(stream, id);
	}

	/** Loads the identifier; subclasses load their fields after it. */
	public void load(IAppDataStream stream)
	{
		// Must read in the order save wrote: the identifier first, then the subclass fields.
		id = AppStreamer.readOID(stream);
	}

	public String getExtension()
	{
		return null;
	}

	/** Orders infos by identifier. */
	public int compareTo(Object other)
	{
		// A missing identifier orders like an identifier of value 0.
		long a = id == null ? 0 : id.longValue();
		// Comparing with an object that is not an AppAbstractInfo throws ClassCastException.
		AppOID o = ((AppAbstractInfo) other).id;
		long b = o == null ? 0 : o.longValue();
		return a < b ? -1 : (a == b ? 0 : 1);
	}

	/** True for an info of the same class with the same identifier. */
	public boolean equals(Object other)
	{
		// The class must be exactly the same, so a subclass instance never equals a base instance.
		// An info without an identifier equals nothing, not even itself.
		return other != null && other.getClass() == getClass() && id != null && id.equals(((AppAbstractInfo) other).id);
	}

	public int hashCode()
	{
		return id == null ? 0 : id.hashCode();
	}

	public String toString()
	{
		return getClass().getName() + " " + id;
	}
}
