package com.hp.ifc.rep;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppHashTable;

/**
 * What a role may use of the user interface: the forms, actions, views and templates it has
 * access to, its defaults (per entity, and those an account chose per role), and the options of
 * the client it may change.
 */
public class AppUIAccess implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * The four access tables map each identifier to itself, so they act as sets. Adding an
	 * identifier twice changes nothing.
	 */
	private final AppHashTable formAccess = new AppHashTable();
	private final AppHashTable actionAccess = new AppHashTable();
	private final AppHashTable viewAccess = new AppHashTable();
	private final AppHashTable templateAccess = new AppHashTable();
	private final Hashtable defaultForms = new Hashtable();
	private final Hashtable defaultTemplates = new Hashtable();
	private AppOID defaultView;
	/**
	 * Keyed by role. merge leaves these untouched, so they come only from this object's own
	 * setters.
	 */
	private final Hashtable accountDefaultForms = new Hashtable();
	private final Hashtable accountDefaultTemplates = new Hashtable();
	private final Hashtable accountDefaultViews = new Hashtable();
	private boolean changeOptionsAllowed, customizeToolbarAllowed, defineShortcutGroupAllowed, defineShortcutsAllowed;
	private boolean defineViewsAllowed, internetBrowserAllowed, updateAllAllowed, customizeSystemViewsAllowed;
	private boolean orFilterAllowed, deputyApprover;

	/** The forms the role may use, by identifier. */
	public AppHashTable getFormAccess()		{ return formAccess; }
	/**
	 * Like getFormAccess, these return the tables themselves, so changes made through them change
	 * this access.
	 */
	public AppHashTable getActionAccess()	{ return actionAccess; }
	public AppHashTable getViewAccess()		{ return viewAccess; }
	public AppHashTable getTemplateAccess()	{ return templateAccess; }

	public void setFormAccess(AppOID form)			{ add(formAccess, form); }
	public void setActionAccess(AppOID action)		{ add(actionAccess, action); }
	public void setViewAccess(AppOID view)			{ add(viewAccess, view); }
	public void setTemplateAccess(AppOID template)	{ add(templateAccess, template); }

	private static void add(AppHashTable list, AppOID id)
	{
		list.put(id, id);
	}

	/** The form of the entity that opens by default. */
	public void setDefaultForm(AppOID entity, AppOID form)				{ defaultForms.put(entity, form); }
	public void setDefaultTemplate(AppOID entity, AppOID template)		{ defaultTemplates.put(entity, template); }
	public void setDefaultView(AppOID view)								{ defaultView = view; }

	/** The default form that the account chose for the role; null for none. */
	public void setDefaultFormAccount(AppOID role, AppOID form)			{ put(accountDefaultForms, role, form); }
	public void setDefaultTemplateAccount(AppOID role, AppOID template)	{ put(accountDefaultTemplates, role, template); }
	public void setDefaultViewAccount(AppOID role, AppOID view)			{ put(accountDefaultViews, role, view); }

	private static void put(Hashtable table, AppOID key, AppOID value)
	{
		if (value == null)
			table.remove(key);
		else
			table.put(key, value);
	}

	/** Drops the defaults an account chose. */
	public void resetAccountDefault()
	{
		// The per-entity defaults and defaultView stay.
		accountDefaultForms.clear();
		accountDefaultTemplates.clear();
		accountDefaultViews.clear();
	}

	public void setChangeOptionsAllowed(boolean b)			{ changeOptionsAllowed = b; }
	public void setCustomizeToolbarAllowed(boolean b)		{ customizeToolbarAllowed = b; }
	public void setDefineShortcutGroupAllowed(boolean b)	{ defineShortcutGroupAllowed = b; }
	public void setDefineShortcutsAllowed(boolean b)		{ defineShortcutsAllowed = b; }
	public void setDefineViewsAllowed(boolean b)			{ defineViewsAllowed = b; }
	public void setInternetBrowserAllowed(boolean b)		{ internetBrowserAllowed = b; }
	public void setUpdateAllAllowed(boolean b)				{ updateAllAllowed = b; }
	public void setCustomizeSystemViewsAllowed(boolean b)	{ customizeSystemViewsAllowed = b; }
	public void setORFilterAllowed(boolean b)				{ orFilterAllowed = b; }
	public void setDeputyApprover(boolean b)				{ deputyApprover = b; }

	/** Adds what the other role allows: accesses, defaults it lacks, and the options. */
	void merge(AppUIAccess other)
	{
		// Accesses become the union of both roles.
		formAccess.putAll(other.formAccess);
		actionAccess.putAll(other.actionAccess);
		viewAccess.putAll(other.viewAccess);
		templateAccess.putAll(other.templateAccess);
		// Defaults already here win, so when several roles are merged, the first one to set an
		// entity's default keeps it.
		putMissing(defaultForms, other.defaultForms);
		putMissing(defaultTemplates, other.defaultTemplates);
		if (defaultView == null)
			defaultView = other.defaultView;
		// An option is allowed if either role allows it. Merging can only grant an option, never
		// withdraw one.
		changeOptionsAllowed |= other.changeOptionsAllowed;
		customizeToolbarAllowed |= other.customizeToolbarAllowed;
		defineShortcutGroupAllowed |= other.defineShortcutGroupAllowed;
		defineShortcutsAllowed |= other.defineShortcutsAllowed;
		defineViewsAllowed |= other.defineViewsAllowed;
		internetBrowserAllowed |= other.internetBrowserAllowed;
		updateAllAllowed |= other.updateAllAllowed;
		customizeSystemViewsAllowed |= other.customizeSystemViewsAllowed;
		orFilterAllowed |= other.orFilterAllowed;
		deputyApprover |= other.deputyApprover;
	}

	/** Puts the entries of from whose keys to lacks into to. */
	static void putMissing(Hashtable to, Hashtable from)
	{
		for (Enumeration e = from.keys(); e.hasMoreElements();)
		{
			Object key = e.nextElement();
			// Keys already present in to keep their value, even where from holds a different one.
			if (!to.containsKey(key))
				to.put(key, from.get(key));
		}
	}
}
