package com.hp.ifc.rep;

import java.util.StringTokenizer;
import java.util.Vector;

import com.hp.ifc.rep.db.AppDataMappingModel;
import com.hp.ifc.types.AppOID;

/**
 * An entity of the repository's object model (entity 102): its attributes, where it inherits
 * from, its module, the classes that implement it, and the attributes with a special role
 * (primary key, lock sequence, default show, ordering, search, functional id, ...).
 */
public class AppEntityInfo extends AppAbstractInfo
{
	private static final long serialVersionUID = 1L;

	/** System types of attributes with a special role. */
	private static final long ST_LOCKSEQ = 372965379L;
	private static final long ST_PRIMARY_KEY = 372965381L;
	private static final long ST_ICON = 372965385L;
	/** The attribute "History lines" of the work items. */
	private static final String HISTORY_LINES = "historylines";

	private final String name;
	private final AppOID inheritedFromID;
	private final boolean isAbstract;
	private int queryRestriction;
	private final long queryRestrictionDirection;
	private final AppOID module;
	private final String entityClassName;
	private final String homeClassName;
	private final String serverEntityClassName;
	private final AppOID labelID;
	private final AppOID attributeIDLocalizedData;
	private final String description;
	private final boolean cached;
	private final AppOID functionalIDAttributeID;
	private AppOID searchAttributeID;
	private final boolean trackVersion;
	private final boolean code;
	private final boolean onlyDetail;
	private AppOID findTableViewID;
	private final boolean customEntity;
	private String iconName;
	private Vector requiredFields;
	private Vector showRelatedDataInLookup;
	private final boolean authorizable;

	/**
	 * Holds only the attributes declared on this entity; getAttributes puts the inherited ones in
	 * front of them.
	 */
	private AppAttributeInfo[] attributes = new AppAttributeInfo[0];
	private AppOID defaultShowAttributeID;
	private AppOID orderingAttributeID;
	private Object[] quickView;
	private Object[] standardSearch;

	/**
	 * An entity as the repository loader reads it; identifiers of value 0 stand for none.
	 */
	public AppEntityInfo(AppOID id, String name, AppOID inheritedFromID, boolean isAbstract, int queryRestriction,
		long queryRestrictionDirection, AppOID module, String entityClassName, String homeClassName, String serverEntityClassName,
		AppOID labelID, AppOID attributeIDLocalizedData, String description, boolean cached, AppOID functionalIDAttributeID,
		AppOID searchAttributeID, boolean trackVersion, boolean code, boolean onlyDetail, AppOID findTableViewID,
		boolean customEntity, String iconName, Vector requiredFields, Vector showRelatedDataInLookup, boolean authorizable)
	{
		setID(id);
		this.name = name;
		// An id of value 0 becomes null for the parent, the localized data, the functional id, the
		// search attribute and the find table view. The module and label ids are kept as given.
		this.inheritedFromID = none(inheritedFromID);
		this.isAbstract = isAbstract;
		this.queryRestriction = queryRestriction;
		this.queryRestrictionDirection = queryRestrictionDirection;
		this.module = module;
		this.entityClassName = entityClassName;
		this.homeClassName = homeClassName;
		this.serverEntityClassName = serverEntityClassName;
		this.labelID = labelID;
		this.attributeIDLocalizedData = none(attributeIDLocalizedData);
		this.description = description;
		this.cached = cached;
		this.functionalIDAttributeID = none(functionalIDAttributeID);
		this.searchAttributeID = none(searchAttributeID);
		this.trackVersion = trackVersion;
		this.code = code;
		this.onlyDetail = onlyDetail;
		this.findTableViewID = none(findTableViewID);
		this.customEntity = customEntity;
		this.iconName = iconName;
		this.requiredFields = requiredFields;
		this.showRelatedDataInLookup = showRelatedDataInLookup;
		this.authorizable = authorizable;
	}

	private static AppOID none(AppOID oid)
	{
		// Null and 0 both mean none, so callers only need to test for null.
		return oid == null || oid.longValue() == 0 ? null : oid;
	}

	public String getName()								{ return name; }
	public AppOID getModule()							{ return module; }
	public boolean isAbstract()							{ return isAbstract; }
	public boolean isCached()							{ return cached; }
	public boolean isCode()								{ return code; }
	public boolean isOnlyDetail()						{ return onlyDetail; }
	public boolean isAuthorizable()						{ return authorizable; }
	public boolean isCustomEntity()						{ return customEntity; }
	public boolean trackVersion()						{ return trackVersion; }
	public int getQueryRestriction()					{ return queryRestriction; }
	public long getQueryRestrictionDirection()			{ return queryRestrictionDirection; }
	public AppOID getAttributeIDLocalizedData()			{ return attributeIDLocalizedData; }
	public AppOID getFunctionalIDAttributeID()			{ return functionalIDAttributeID; }
	public AppOID getSearchAttributeID()				{ return searchAttributeID; }
	public AppOID getDefaultShowAttributeID()			{ return defaultShowAttributeID; }
	public AppOID getOrderingAttributeID()				{ return orderingAttributeID; }
	/** The attributes of the entity, those it inherits first. */
	public AppAttributeInfo[] getAttributes()
	{
		// Walks up the parent chain and builds a new array on each call. For example, a parent
		// with 5 attributes and this entity with 3 give 8, the parent's first.
		AppEntityInfo from = getInheritedFromInfo();
		if (from == null)
			return attributes;
		AppAttributeInfo[] inherited = from.getAttributes();
		AppAttributeInfo[] all = new AppAttributeInfo[inherited.length + attributes.length];
		System.arraycopy(inherited, 0, all, 0, inherited.length);
		System.arraycopy(attributes, 0, all, inherited.length, attributes.length);
		return all;
	}
	/** The class of the entity's items, or null for the standard one. */
	public String getEntityClassName()					{ return entityClassName; }
	/** The class of the entity's home, or null for the standard one. */
	public String getHomeClassName()					{ return homeClassName; }

	public void setAttributes(AppAttributeInfo[] attributes)		{ this.attributes = attributes; }
	public void setDefaultShowAttributeID(AppOID id)				{ defaultShowAttributeID = id; }
	public void setOrderingAttributeID(AppOID id)					{ orderingAttributeID = id; }
	public void setSearchAttributeID(AppOID id)						{ searchAttributeID = id; }
	public void setQueryRestriction(int queryRestriction)			{ this.queryRestriction = queryRestriction; }
	public void setFindTableViewID(AppOID id)						{ findTableViewID = id; }
	public void setIconName(String iconName)						{ this.iconName = iconName; }
	public void setRequiredFields(Vector fields)					{ requiredFields = fields; }
	public void setShowRelatedDataInLookup(Vector fields)			{ showRelatedDataInLookup = fields; }
	public void setQuickView(Object[] fields)						{ quickView = fields; }
	public void setStandardSearch(Object[] fields)					{ standardSearch = fields; }

	/** True for an entity that keeps its texts per locale. */
	public boolean isLocalized()
	{
		return attributeIDLocalizedData != null;
	}

	/** True if the entity belongs to the designer's module. */
	public boolean isUsedInDesigner()
	{
		// Compares only the module id; an entity with a null module is never counted here.
		return module != null && module.longValue() == 281478385500256L;
	}

	/** The text of the entity's label in the current locale. */
	public String getText()
	{
		// Always uses the default locale's dictionary, whatever the caller's locale, and needs a
		// label id.
		return AppDictionary.getInstance().getLabelText(labelID.longValue());
	}

	/** The entity this one inherits from, or null. */
	public AppEntityInfo getInheritedFromInfo()
	{
		return inheritedFromID == null ? null : AppObjectModel.getEntityInfo(inheritedFromID);
	}

	/** True if this entity is the other one or inherits from it. */
	public boolean isInheritedFrom(AppEntityInfo other)
	{
		// Starts with this entity itself, so an entity counts as inherited from itself.
		for (AppEntityInfo e = this; e != null; e = e.getInheritedFromInfo())
			if (e.getID().equals(other.getID()))
				return true;
		return false;
	}

	/** The entities that inherit directly from this one, or null if none does. */
	public AppEntityInfo[] getChildren()
	{
		// Scans every entity on each call. Null slots are skipped, and only direct children are
		// found, not their descendants.
		AppEntityInfo[] all = AppObjectModel.getAllEntities();
		Vector children = new Vector();
		for (int i = 0; i < all.length; i++)
			if (all[i] != null && getID().equals(all[i].inheritedFromID))
				children.addElement(all[i]);
		// Returns null rather than an empty array when nothing inherits, so callers must test for
		// null.
		return children.isEmpty() ? null : (AppEntityInfo[]) children.toArray(new AppEntityInfo[children.size()]);
	}

	/** The class of the server entity that saves this entity's items; AppServerEntity if none is named. */
	public Class getServerEntityClass()
	{
		// A missing or blank class name falls back to AppServerEntity; any other name is trimmed
		// before it is loaded.
		String className = serverEntityClassName == null || serverEntityClassName.trim().length() == 0
			? "com.hp.ifc.bus.AppServerEntity" : serverEntityClassName.trim();
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			// A class that cannot be found becomes an unchecked AppException naming the class and
			// the entity.
			throw new AppException("Server entity class " + className + " of entity " + name + " not found");
		}
	}

	public AppOID getPrimaryKeyID()
	{
		return attributeOfSystemType(ST_PRIMARY_KEY);
	}

	public AppOID getLockseqID()
	{
		return attributeOfSystemType(ST_LOCKSEQ);
	}

	public AppOID getIconAttributeID()
	{
		return attributeOfSystemType(ST_ICON);
	}

	private AppOID attributeOfSystemType(long systemType)
	{
		// Inherited attributes are searched first, so a parent's attribute of the same system type
		// wins over one declared here.
		AppAttributeInfo[] all = getAttributes();
		for (int i = 0; i < all.length; i++)
			if (all[i].getSystemType() == systemType)
				return all[i].getID();
		return null;
	}

	/** The attribute holding the item's history lines, or null. */
	public AppOID getHistoryLineAttributeID()
	{
		// The name is matched ignoring case, so "HistoryLines" also counts.
		return attributeNamed(HISTORY_LINES);
	}

	/** The attribute holding the parent item in a tree of items, as the data mapping model has it, or null. */
	public AppOID getParentAttributeID()
	{
		// Comes from the data mapping model, not from this entity's attributes.
		return AppDataMappingModel.getMapEntityInfo(getID()).getParentAttributeID();
	}

	private AppOID attributeNamed(String attributeName)
	{
		AppAttributeInfo[] all = getAttributes();
		for (int i = 0; i < all.length; i++)
			if (all[i].getName().equalsIgnoreCase(attributeName))
				return all[i].getID();
		return null;
	}

	/**
	 * The path of attributes that a dotted name such as "caller.name" describes, starting at this
	 * entity and following references; null if a part is not found.
	 */
	public AppOID[] getAttribute(String path)
	{
		// The tokenizer skips empty parts: "a..b" is read as two parts, and an empty path gives an
		// empty array, not null.
		StringTokenizer parts = new StringTokenizer(path, ".");
		AppOID[] result = new AppOID[parts.countTokens()];
		AppEntityInfo entity = this;
		for (int i = 0; i < result.length; i++)
		{
			// When the previous attribute leads to no entity, the remaining parts cannot be
			// resolved, and the whole result is null.
			if (entity == null)
				return null;
			String part = parts.nextToken().trim();
			AppAttributeInfo found = null;
			AppAttributeInfo[] atts = entity.getAttributes();
			for (int j = 0; j < atts.length && found == null; j++)
				if (atts[j].getName().equalsIgnoreCase(part))
					found = atts[j];
			if (found == null)
				return null;
			result[i] = found.getID();
			// The next part is looked up on the entity this attribute refers to; for
			// "caller.name", "name" is found on the caller's entity.
			entity = found.getEntityToInfo();
		}
		return result;
	}

	/** The attributes that are custom fields. */
	public AppAttributeInfo[] getCustomFieldAttributes()
	{
		Vector result = new Vector();
		AppAttributeInfo[] all = getAttributes();
		for (int i = 0; i < all.length; i++)
			if (all[i].isCustomField())
				result.addElement(all[i]);
		return (AppAttributeInfo[]) result.toArray(new AppAttributeInfo[result.size()]);
	}

	/**
	 * This overloads rather than overrides Object.equals, so it is chosen only when the argument's
	 * static type is AppEntityInfo.
	 */
	public boolean equals(AppEntityInfo other)
	{
		return other != null && getID().equals(other.getID());
	}

	public String toString()
	{
		return name;
	}
}
