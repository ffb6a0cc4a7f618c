package com.hp.ifc.util.marshal;

import java.io.Serializable;

import com.hp.ifc.types.AppOID;

/**
 * A query on the items of an entity, as AppQueryManager runs it: its action (see
 * AppQueryActionEnum), the entity, the selected attributes and where clause, the values to insert
 * or update, the identifiers to update or delete, and how it is run (locale, time zone, grouping,
 * column functions, row restriction and the names of views).
 */
public class AppQuery implements Serializable, Cloneable
{
	private static final long serialVersionUID = 1L;

	private int action;
	private AppOID entityID;
	private AppAttributeSelection attributeSelection;
	private AppWhere where;
	private AppAttributeValues attributeValues;
	private AppIdSet idSet;
	private AppAttributeSelection groupBy;
	private AppMap function;
	private int locale;
	private AppOID timeZone;
	/**
	 * useQueryRestriction, localizedLabels and useLanguageIdInViewName start true; the other two
	 * flags start false.
	 */
	private boolean useQueryRestriction = true;
	private boolean localizedLabels = true;
	private boolean useLanguageIdInViewName = true;
	private boolean useLocalizedViewName;
	private boolean useLocalizedColumnName;

	/** A select of the attributes of the entity's items that meet the where clause (null for all). */
	public void setSelectQuery(AppOID entity, AppAttributeSelection selection, AppWhere where)
	{
		set(AppQueryActionEnum.SELECT, entity);
		attributeSelection = selection;
		// An absent where clause becomes an empty one, so getWhere is not null after a select.
		// toStringEx then prints no where part.
		this.where = where == null ? new AppWhere() : where;
	}

	/** A count of the entity's items that meet the where clause (null for all). */
	public void setCountQuery(AppOID entity, AppWhere where)
	{
		set(AppQueryActionEnum.COUNT, entity);
		// As for a select, null becomes an empty where clause.
		this.where = where == null ? new AppWhere() : where;
	}

	public void setInsertQuery(AppOID entity, AppAttributeValues values)
	{
		set(AppQueryActionEnum.INSERT, entity);
		attributeValues = values;
	}

	public void setUpdateQuery(AppOID entity, AppAttributeValues values, AppIdSet ids)
	{
		set(AppQueryActionEnum.UPDATE, entity);
		attributeValues = values;
		idSet = ids;
	}

	public void setDeleteQuery(AppOID entity, AppIdSet ids)
	{
		set(AppQueryActionEnum.DELETE, entity);
		idSet = ids;
	}

	/**
	 * Sets only the action and the entity. Fields set by an earlier set...Query call are kept, not
	 * cleared; for example, the where clause of a select stays after setDeleteQuery.
	 */
	private void set(int action, AppOID entity)
	{
		this.action = action;
		this.entityID = entity;
	}

	public int getAction()									{ return action; }
	public void setAction(int action)						{ this.action = action; }
	public AppOID getEntityID()								{ return entityID; }
	public void setEntityID(AppOID entity)					{ entityID = entity; }
	public AppAttributeSelection getAttributeSelection()	{ return attributeSelection; }
	public void setAttributeSelection(AppAttributeSelection s) { attributeSelection = s; }
	public AppWhere getWhere()								{ return where; }
	public void setWhere(AppWhere where)					{ this.where = where; }
	public AppAttributeValues getAttributeValues()			{ return attributeValues; }
	public AppIdSet getIdSet()								{ return idSet; }
	public void setIdSet(AppIdSet ids)						{ idSet = ids; }
	public AppAttributeSelection getGroupBy()				{ return groupBy; }
	public AppMap getFunction()								{ return function; }
	public void setFunction(AppMap function)				{ this.function = function; }
	/** The locale of the texts; 0 for the default one. */
	public int getLocale()									{ return locale; }
	public void setLocale(int locale)						{ this.locale = locale; }
	/** The time zone in which dates are given, or null for UTC. */
	public AppOID getTimeZone()								{ return timeZone; }
	public void setTimeZone(AppOID zone)					{ timeZone = zone; }
	/** Whether a select returns at most the entity's query restriction of rows. */
	public boolean getUseQueryRestriction()					{ return useQueryRestriction; }
	public void setUseQueryRestriction(boolean use)			{ useQueryRestriction = use; }
	public boolean getLocalizedLabels()						{ return localizedLabels; }
	public boolean getUseLanguageIdInViewName()				{ return useLanguageIdInViewName; }
	public void setUseLanguageIdInViewName(boolean use)		{ useLanguageIdInViewName = use; }
	public boolean getUseLocalizedViewName()				{ return useLocalizedViewName; }
	public void setUseLocalizedViewName(boolean use)		{ useLocalizedViewName = use; }
	public boolean getUseLocalizedColumnName()				{ return useLocalizedColumnName; }
	public void setUseLocalizedColumnName(boolean use)		{ useLocalizedColumnName = use; }

	/** A copy whose selection and where clause can be changed without changing this query. */
	public Object clone()
	{
		try
		{
			// super.clone copies every field by reference. Only the selection and the where clause
			// get their own copies below. The values, id set, group by and function map stay
			// shared with this query.
			AppQuery copy = (AppQuery) super.clone();
			if (attributeSelection != null)
				copy.attributeSelection = (AppAttributeSelection) attributeSelection.clone();
			if (where != null)
				copy.where = (AppWhere) where.clone();
			return copy;
		}
		catch (CloneNotSupportedException e)
		{
			// Does not happen, since the class implements Cloneable.
			throw new IllegalStateException(e);
		}
	}

	/** The query as text, for the log. */
	public String toStringEx()
	{
		// The action is printed as its number; see AppQueryActionEnum.
		StringBuffer text = new StringBuffer("action ").append(action).append(" on ").append(entityID);
		if (attributeSelection != null)
			text.append(" select ").append(attributeSelection);
		// An empty where clause is left out of the text.
		if (where != null && !where.isEmpty())
			text.append(" where ").append(where);
		if (attributeValues != null)
			text.append(" values ").append(attributeValues);
		if (idSet != null)
			text.append(" ids ").append(idSet);
		return text.toString();
	}
}
