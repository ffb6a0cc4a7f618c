package com.hp.ifc.rep.db;

import com.hp.ifc.da.AppQueryManager;
import com.hp.ifc.io.AppStreamer;
import com.hp.ifc.io.IAppDataStream;
import com.hp.ifc.rep.AppAbstractInfo;
import com.hp.ifc.rep.ext.extr.AppSortOrderEnum;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppDebug;
import com.hp.ifc.util.AppList;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.marshal.recordset.AppField;
import com.hp.ifc.util.marshal.recordset.AppRecordset;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * All mapping information about an entity is stored in an instance of this
 * class. The class stores two types of information; data-driven and derived.
 * The data-driven part is loaded from the DB model or a stream, while the
 * derived part is built from it at runtime.
 */
public final class AppMapEntityInfo extends AppAbstractInfo
{
	/********************************************************************/
	//	Data-driven parts
	/********************************************************************/
	/**
	 * A descriptive name for the entity
	 */
	private String name;
	/**
	 * If this entity is abstract or not
	 */
	private boolean isAbstract;
	/**
	 * The module ID this entity is related to
	 */
	private long module;
	/**
	 * The entity from which this entity inherits all its non polymorphic attributes.
	 */
	private AppOID inheritedFromID;
	/**
	 * The maximum number of rows this entity is allowed to return via a query.
	 */
	private int queryRestriction;
	/**
	 * The sort order used when querying/createing a query restriction.
	 */
	private long queryRestrictionDirection;
	/**
	 * Attributes on this entity
	 */
	private AppMapAttributeInfo[] sAttributes;
	/**
	 * An attribute used for hierarchically structured data (like category). If this is
	 * specified for an entity then that means the data is a tree structure.
	 */
	private AppOID parentAttributeID;


	/********************************************************************/
	//	Non-data-driven parts
	/********************************************************************/
	/**
	 * The instance of the AppMapEntityInfo that this entity inherits from
	 */
	private transient AppMapEntityInfo inheritedFromInfo;
	/**
	 * The sub-entities that inherit this entity
	 */
	private transient Vector vInheritingEntities = new Vector();
	/**
	 * The column used for localization of this entity. Used instead of every
	 * localized column having the locale-column reference.
	 */
	private transient AppColumnInfo localeColumn;
	/**
	 * If this entity has an attribute that is multiple mapped to another
	 * entity than this is true.
	 */
	private transient boolean bMultipleMapped;
	/**
	 * The table that this entity uses to save its primary attributes into
	 */
	private transient AppTableInfo tLeadingTableInfo;
	/**
	 * Will hold all leading tables for this entity.
	 */
	private transient Hashtable mLeadingTableInfo;
	/**
	 * An array containing the attributes that this entity uses. It's based
	 * on the sAttributes array and if this entity inherits from other
	 * entities then the inherited attributes are added here.
	 */
	private transient AppMapAttributeInfo[] sAttributesWithParentAttributes;
	/**
	 * The attributes of this entity that reference another entity.
	 */
	private transient AppMapAttributeInfo[] sAssociations;
	/**
	 * An array of the tables this entity reads from
	 */
	private transient AppTableInfo[] sTables;


	/********************************************************************/
	//	CTORS
	/********************************************************************/
	private static final int CLASSVERSION = 3;


	/**
	 * Builds an entity from one database row and registers it in the mapping model before its
	 * attributes are attached, so the model holds entities whose attribute array is still null
	 * until loadFromDB assigns it.
	 */
	private AppMapEntityInfo (final AppOID id, final String name, final long inherits,
							  final int queryRestriction,
							  final long queryRestrictionDirection,
							  final boolean isAbstract, final long module,
							  final long parentAttributeID)
	{
		super.setID(id);
		this.name = name;
		// An inherits value of 0 means no parent entity; any other value, negative included,
		// becomes a parent OID.
		this.inheritedFromID = (inherits == 0 ? null : new AppOID(inherits));
		this.queryRestriction = queryRestriction;
		// Goes through the setter so that a sort order AppSortOrderEnum rejects leaves the field
		// at its default of 0.
		setQueryRestrictionDirection(queryRestrictionDirection);
		this.isAbstract = isAbstract;
		this.module = module;
		// Only positive IDs name a parent attribute, so 0 and the -1 that save writes both read
		// back as null.
		this.parentAttributeID = (parentAttributeID > 0 ? new AppOID(parentAttributeID) : null);
		AppDataMappingModel.putMapEntityInfo (this);
	}


	public AppMapEntityInfo ()
	{
		super();
	}


	/********************************************************************/
	//	LOADING
	/********************************************************************/
	public void load (final IAppDataStream stream)
	{
		// The version is read first. The field order below must match save exactly, and the sort
		// direction at the end is read only from version 3 and up.
		final int nVersion = stream.readInt();

		super.setID(AppStreamer.readOID(stream));
		this.name = AppStreamer.readString(stream);
		this.inheritedFromID = AppStreamer.readOID(stream);
		this.queryRestriction = stream.readInt();
		this.isAbstract = stream.readBoolean();
		this.module = stream.readLong();
		final long parentAttributeID = stream.readLong();
		this.parentAttributeID = (parentAttributeID > 0 ? new AppOID(parentAttributeID) : null);

		final int nNoOfAttributes = stream.readInt();
		// A negative count marks a null attribute array on save. Then sAttributes is left
		// unassigned rather than set to an empty array.
		if (nNoOfAttributes >= 0)
		{
			this.sAttributes = new AppMapAttributeInfo[nNoOfAttributes];
			for (int i = 0; i < nNoOfAttributes; ++i)
			{
				this.sAttributes[i] = new AppMapAttributeInfo (this, stream);
			}
		}
		// Streams older than version 3 carry no sort direction, so the field keeps whatever value
		// it already had.
		if (nVersion >= 3)
		{
			setQueryRestrictionDirection (stream.readLong());
		}
	}


	/********************************************************************/
	//	SAVING
	/********************************************************************/
	public void save (final IAppDataStream stream)
	{
		// Whatever is written after this is appended at the end and read under a version check in
		// load, so older streams still load.
		stream.writeInt(CLASSVERSION);
		AppStreamer.writeOID (stream, super.getID());
		AppStreamer.writeString(stream, this.name);
		AppStreamer.writeOID (stream, this.inheritedFromID);
		stream.writeInt(this.queryRestriction);
		stream.writeBoolean(this.isAbstract);
		stream.writeLong(this.module);
		// A missing parent attribute is written as -1, which load turns back into null because it
		// is not positive.
		stream.writeLong(this.parentAttributeID != null ? this.parentAttributeID.longValue() : -1);

		if (this.sAttributes == null)
		{
			// -1 tells load that the attribute array was null, as opposed to empty.
			stream.writeInt (-1);
		}
		else
		{
			final int nNoOfAttributes = this.sAttributes.length;
			stream.writeInt(nNoOfAttributes);
			for (int i = 0; i < nNoOfAttributes; ++i)
			{
				this.sAttributes[i].save (stream);
			}
		}
		stream.writeLong (getQueryRestrictionDirection());
	}


	/********************************************************************/
	//	PUBLIC METHODS
	/********************************************************************/
	public String getName()
	{
		return this.name;
	}


	public AppMapEntityInfo getInheritedFromInfo()
	{
		return (this.inheritedFromInfo);
	}


	public boolean isInherited()
	{
		return (this.inheritedFromID != null);
	}


	public int getQueryRestriction()
	{
		return (this.queryRestriction);
	}


	public void setQueryRestriction (final int numberOfHits)
	{
		this.queryRestriction = numberOfHits;
	}


	public long getQueryRestrictionDirection()
	{
		return (this.queryRestrictionDirection);
	}


	public void setQueryRestrictionDirection (final long sortOrder)
	{
		// Sort orders that AppSortOrderEnum does not accept are ignored without any notice, and
		// the previous direction is kept.
		if (AppSortOrderEnum.valid(sortOrder) == true)
		{
			this.queryRestrictionDirection = sortOrder;
		}
	}


	public boolean isAbstract()
	{
		return (this.isAbstract);
	}


	/**
	 * @return <code>true</code> if this is a designer entity.
	 */
	public boolean isUsedInDesigner()
	{
		// An entity counts as a designer entity only when its module OID equals this fixed value.
		// AppTableInfo makes the same test against the same value.
		return (this.module == 281478385500256L);
	}


	/**
	 * @param entOID - the OID of the desired entity
	 * @return - the main/leading table for that entity
	 */
	public AppTableInfo getLeadingTableInfo (final AppOID entOID)
	{
		AppMapAttributeInfo[] attributes;
		Hashtable columns;
		AppOID column;
		AppTableInfo oReturnObject = null;

		// The map is built once and cached. It is never rebuilt, even when the lookup below finds
		// nothing, so it reflects the attributes and inheritance as they were on the first call.
		if (this.mLeadingTableInfo == null)
		{
			this.mLeadingTableInfo = new Hashtable();
			// try pk first
			attributes = getAttributes();
			// Only the first primary-key attribute is used. Its columns are mapped to their
			// tables, and the loop stops even if that attribute has no columns.
			for (int i = 0; i < attributes.length; ++i)
			{
				if (attributes[i].isPrimaryKey() == false)
				{
					continue;
				}
				columns = attributes[i].getColumns();
				if (columns.isEmpty() == false)
				{
					final Enumeration enum_ = columns.keys();
					while (enum_.hasMoreElements() == true)
					{
						column = (AppOID) enum_.nextElement();
						this.mLeadingTableInfo.put(column, ((AppColumnInfo) columns.get(column)).getTableInfo());
					}
				}
				break;
			}
			// When no primary-key column was found, the map falls back to the first attribute
			// whose column table is non-null.
			if (this.mLeadingTableInfo.isEmpty() == true)
			{
				attributes = getAttributes();
				for (int i = 0; i < attributes.length; ++i)
				{
					columns = attributes[i].getColumns();
					if (columns != null)
					{
						for (Enumeration enum_ = columns.keys(); enum_.hasMoreElements();)
						{
							column = (AppOID) enum_.nextElement();
							this.mLeadingTableInfo.put(column, ((AppColumnInfo) columns.get(column)).getTableInfo());
						}
						break;
					}
				}
			}
		}
		// The map is keyed by column OID, so entOID is looked up among the column keys gathered
		// above.
		oReturnObject = (AppTableInfo) this.mLeadingTableInfo.get(entOID);
		if (oReturnObject == null)
		{
			AppDebug.println("No leading table for entity: " + getName() + "(" + getID() + ")");
			return (null);
		}
		return (oReturnObject);
	}


	public AppTableInfo getLeadingTableInfo()
	{
		// The result is cached. Because of the check on line 379, a null result is not cached, and
		// the search runs again on each call.
		if (this.tLeadingTableInfo == null)
		{
			AppColumnInfo colInfo;
			final AppMapAttributeInfo[] attributes = getAttributes();
			for (int i = 0; i < attributes.length; ++i)
			{
				if (attributes[i].isPrimaryKey() == false)
				{
					continue;
				}
				colInfo = null;
				// A multiple-mapped key attribute can have different columns per entity. The
				// search starts at this entity and walks up the inheritance chain until one entity
				// has a column for it.
				if (attributes[i].isMultipleMapped() == true)
				{
					// The entity where the attribute is "owned"
					AppMapEntityInfo entity = this;
					// Keep trying to find a mapping for the attr until lowest entity.
					while ((colInfo == null) && (entity != null))
					{
						colInfo = attributes[i].getColumnInfo(entity.getID());
						entity = entity.getInheritedFromInfo();
					}
				}
				else
				{
					colInfo = attributes[i].getColumnInfo();
				}
				if (colInfo != null)
				{
					this.tLeadingTableInfo = colInfo.getTableInfo();
				}
				// Only the first primary-key attribute is considered, whether or not a column was
				// found for it.
				break;
			}
		}
		// Still no table found? Do it the old way...
		if ((this.tLeadingTableInfo == null) && (isAbstract() == false))
		{
			final AppMapAttributeInfo[] attributes = getAttributes();
			AppColumnInfo colInfo;
			for (int i = 0; i < attributes.length; ++i)
			{
				colInfo = attributes[i].getColumnInfo();
				if (colInfo != null)
				{
					this.tLeadingTableInfo = colInfo.getTableInfo();
					break;
				}
			}
		}
		if (this.tLeadingTableInfo == null)
		{
			AppDebug.println("No leading table for entity: " + getName() + "(" + getID() + ")");
			return (null);
		}
		return (this.tLeadingTableInfo);
	}


	/**
	 * Return all tables which contains the mappings for the main types.
	 *
	 * @return the tables holding columns mapped for this entity
	 */
	public AppTableInfo[] getTables()
	{
		// Computed once and cached. Only columns whose owning entity is this entity count, so
		// columns that come from a parent entity are left out.
		if (this.sTables == null)
		{
			final AppList list = new AppList();
			final AppMapAttributeInfo[] attributes = getAttributes();
			AppColumnInfo colInfo;
			final AppOID entityID = getID();
			for (int i = 0; i < attributes.length; ++i)
			{
				colInfo = attributes[i].getColumnInfo(entityID);
				if (colInfo == null)
				{
					continue;
				}
				if (colInfo.getEntityID().equals(entityID) == false)
				{
					continue;
				}
				// A table backing several attributes is listed once, in the order it was first
				// seen.
				if (list.containsItem(colInfo.getTableInfo()) == false)
				{
					list.addItem(colInfo.getTableInfo());
				}
			}
			this.sTables = (AppTableInfo[]) list.getAllItems(AppTableInfo.class);
		}
		return (this.sTables);
	}


	public Vector getInheritingEntities()
	{
		return (this.vInheritingEntities);
	}


	public boolean isMultipleMapped()
	{
		return (this.bMultipleMapped);
	}


	public AppMapAttributeInfo[] getAttributes()
	{
		// The merged array is cached on the first call. It therefore depends on inheritedFromInfo,
		// which setRedundantFields sets, being linked before this runs.
		if (this.sAttributesWithParentAttributes != null)
		{
			return (this.sAttributesWithParentAttributes);
		}
		if (this.inheritedFromInfo != null)
		{
			// Parent attributes come first, recursively up the chain, followed by this entity's
			// own. For example, 3 parent and 2 own attributes give indexes 0–2 for the parent's
			// and 3–4 for this entity's.
			final AppMapAttributeInfo[] inheretedAttributes = this.inheritedFromInfo.getAttributes();
			final AppMapAttributeInfo[] allAttributes = new AppMapAttributeInfo[inheretedAttributes.length
																				+ this.sAttributes.length];
			int i = 0;
			for ( ; i < inheretedAttributes.length; ++i)
			{
				allAttributes[i] = inheretedAttributes[i];
			}
			for (i = 0; i < this.sAttributes.length; ++i)
			{
				allAttributes[inheretedAttributes.length + i] = this.sAttributes[i];
			}
			this.sAttributesWithParentAttributes = allAttributes;
			return (this.sAttributesWithParentAttributes);
		}

		// Without a parent, the cache is the same array object as sAttributes, not a copy.
		this.sAttributesWithParentAttributes = this.sAttributes;
		return (this.sAttributesWithParentAttributes);
	}


	public AppMapAttributeInfo[] getAssociations()
	{
		// Cached after the first call. It holds only attributes whose getEntityToInfo is non-null,
		// in the order getAttributes returns them.
		if (this.sAssociations != null)
		{
			return (this.sAssociations);
		}

		// Loop all attributes
		final AppList list = new AppList();
		final AppMapAttributeInfo[] allAttributes = getAttributes();
		for (AppMapAttributeInfo element: allAttributes)
		{
			// If there is a relevant entity to info
			if (element.getEntityToInfo() != null)
			{
				list.addItem(element);
			}
		}

		this.sAssociations = (AppMapAttributeInfo[]) list.getAllItems(AppMapAttributeInfo.class);
		return (this.sAssociations);
	}


	public AppColumnInfo getLocalizationColumn()
	{
		return (this.localeColumn);
	}


	public AppOID getParentAttributeID()
	{
		if (this.parentAttributeID != null)
		{
			return (this.parentAttributeID);
		}

		// When this entity has no parent attribute of its own, the one from the nearest ancestor
		// that has one is used.
		if (getInheritedFromInfo() != null)
		{
			return (getInheritedFromInfo().getParentAttributeID());
		}

		return (null);
	}


	void setLocalizationColumn (final AppColumnInfo column)
	{
		this.localeColumn = column;
	}


	/**
	 * @param isAttributeTransferedThroughBackplane
	 *            True if one of this entity's attributes map to the same
	 *            table and row as another entity's attribute.
	 */
	void setMultipleMapped (final boolean isAttributeTransferedThroughBackplane)
	{
		this.bMultipleMapped = isAttributeTransferedThroughBackplane;
	}


	public String toString()
	{
		return (getName());
	}


	/********************************************************************/
	//	PRIVATE STATICS
	/********************************************************************/
	/**
	 * Static method that needs to be called by the mapping model only! 
	 * 
	 * Issues two queries to the database, on tables: ifc_entities, rep_labels  
	 * and ifc_attributes. The result is returned into AppRecordsets. Each record in 
	 * each recordset is assigned to an AppMapEntityInfo and its correspondent 
	 * AppMapAttributeInfo respectively.
	 * 
	 * This code is used instead of creating each AppMapEntityInfo and 
	 * AppMapAttributeInfo from each corresponsing row in the database 
	 * separately through OID's, to limit the number of queries to the database. 
	 * 
	 * Each created AppMapEntityInfo registers itself in the AppDataMappingModel.
	 */
	static void loadFromDB()
	{
		// Both queries are sorted by entity OID, so each result set is walked only once. The
		// attribute cursor moves forward in step with the entity cursor.
		final AppRecordset oEntityRS = AppQueryManager.executeQuery (
				"select ent_oid, lbl_java_constant, ent_ent_inherited_from, ent_querymax, " +
				"ent_queryrestrictiondirection, ent_abstract, ent_mod_oid, ent_atr_oid " +
				" from ifc_entities, rep_labels " +
				"where lbl_oid = ent_lbl_oid " +
				"order by ent_oid", 1);
		final AppField[] fEntityData = oEntityRS.getFields();

		final AppRecordset oAttributeRS = AppQueryManager.executeQuery (
				"select atr_oid, atr_ent_oid, atr_name, atr_att_oid, atr_alwaysrequired, atr_computed, " +
				"atr_entity_to_oid, atr_dependent, atr_atr_relation_oid from ifc_attributes " +
				"order by atr_ent_oid, atr_oid", 1);
		final AppField fAttributesData[] = oAttributeRS.getFields();

		// These indexes follow the column order in the select lists above. Any change to a query
		// must keep them in line.
		final AppField fEntOID = fEntityData[0];
		final AppField fEntDescription = fEntityData[1];
		final AppField fEntInheritedFromID = fEntityData[2];
		final AppField fEntQueryRestriction = fEntityData[3];
		final AppField fEntQueryRestrictionDirection = fEntityData[4];
		final AppField fEntIsAbstract = fEntityData[5];
		final AppField fEntModuleID = fEntityData[6];
		final AppField fEntParentAttributeID = fEntityData[7];

		final AppField fAtrOID = fAttributesData[0];
		final AppField fAtrEntityID = fAttributesData[1];
		final AppField fAtrDescription = fAttributesData[2];
		final AppField fAtrAttributeID = fAttributesData[3];
		final AppField fAtrIsRequired = fAttributesData[4];
		final AppField fAtrIsComputed = fAttributesData[5];
		final AppField fAtrEntityToID = fAttributesData[6];
		final AppField fAtrIsDependent = fAttributesData[7];
		final AppField fAtrRelationID = fAttributesData[8];

		final int nRecords = oEntityRS.getRecordCount();
		for (int iCounter = 0; iCounter < nRecords; ++iCounter)
		{
			final long nEntityOID = fEntOID.getLong();
			try
			{
				final AppMapEntityInfo oEntityInfo = new AppMapEntityInfo (
						new AppOID(nEntityOID), fEntDescription.getString(), fEntInheritedFromID.getLong(),
						fEntQueryRestriction.getInt(), fEntQueryRestrictionDirection.getLong(),
						fEntIsAbstract.getBoolean(), fEntModuleID.getLong(), fEntParentAttributeID.getLong());

				final AppList list = new AppList();
				// Skips attribute rows whose entity OID has no matching entity row.
				while ((oAttributeRS.getEOF() == false) && (fAtrEntityID.getLong() < nEntityOID))
				{
					oAttributeRS.moveNext();
				}
				// Takes in every attribute row belonging to the current entity.
				while ((oAttributeRS.getEOF() == false) && (fAtrEntityID.getLong() == nEntityOID))
				{
					final long atrOID = fAtrOID.getLong();
					list.addItem(new AppMapAttributeInfo (new AppOID(atrOID), oEntityInfo, fAtrDescription.getString(), 
							fAtrAttributeID.getLong(), fAtrIsRequired.getBoolean(), fAtrIsComputed.getBoolean(), 
							fAtrEntityToID.getLong(), fAtrIsDependent.getBoolean(), fAtrRelationID.getLong()));
					oAttributeRS.moveNext();
				}
				oEntityInfo.sAttributes = (AppMapAttributeInfo[]) list.getAllItems(AppMapAttributeInfo.class);
			}
			catch (final Exception e)
			{
				AppDebug.println("Error loading entity: " + nEntityOID + " : " + fEntDescription.getString());
				AppLog.log(e);
			}
			// The entity cursor always advances, even after a failure, so a bad row cannot repeat
			// forever.
			oEntityRS.moveNext();
		}
		oEntityRS.release();
		oAttributeRS.release();
	}


	/**
	 * Must run after every entity has been loaded. It links each child to its parent object and
	 * adds the child to that parent's list of inheriting entities.
	 */
	static void setRedundantFields()
	{
		AppMapEntityInfo infoTo, infoFrom;
		for (Enumeration enum_ = AppDataMappingModel.getEntities().elements(); enum_.hasMoreElements();)
		{
			infoFrom = (AppMapEntityInfo) enum_.nextElement();
			if (infoFrom.inheritedFromID != null)
			{
				// The parent is looked up in the model. A parent OID with no registered entity
				// gives a null infoTo, and the call below then fails.
				infoTo = AppDataMappingModel.getMapEntityInfo(infoFrom.inheritedFromID);
				infoFrom.inheritedFromInfo = infoTo;
				infoTo.vInheritingEntities.addElement(infoFrom);
			}
		}
	}

}
