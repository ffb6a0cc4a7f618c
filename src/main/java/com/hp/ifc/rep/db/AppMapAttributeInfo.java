package com.hp.ifc.rep.db;

import com.hp.ifc.io.AppStreamer;
import com.hp.ifc.io.IAppDataStream;
import com.hp.ifc.rep.AppAbstractInfo;
import com.hp.ifc.rep.AppAttributeTypeInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppClassVersionException;
import com.hp.ifc.util.AppDebug;
import com.hp.ifc.util.AppOIDPool;

import java.util.Enumeration;
import java.util.Hashtable;

/**
	Map attributes describe how the attributes of an entity will be
	mapped into the database.

	These contain the name, information pertaining to the attribute,
	the map entity it belongs to, table information, etc
 **/

public final class AppMapAttributeInfo extends AppAbstractInfo
{
	private AppMapEntityInfo 	entityInfo;	// map entity to which belongs
	private String 						name;				// name
	private AppAttributeTypeInfo 	attributeType;
	private boolean 					bRequired;	// true if can not be null
	private boolean 					bComputed;	// true if it is a computed attribute
	protected boolean 				bAggregationOneToOne;
	protected boolean 				bAggregationOneToMany;
	protected AppOID 					relationToParent;
	protected AppOID 					entityToID;

	private transient boolean 				bEntityRef;		// true if it is a reference
	private transient boolean 				bEntitySetRef;		// true if it is a collection
	private transient boolean 				bPrimaryKey;	// true if it is the primary key
	private transient boolean 				bLockseq;	// true if it is the lock sequence
	// if the var is mapped in a table which is localized, or has a max length of 4000 or more
	private transient boolean bOtherTable;

	// true if none of the reference, key, lock sequence or other table flags is set
	private transient boolean 				bSimpleValue;
	// for multuple mapped atts (mapped into more than one column)
	private transient boolean 				bMultipleMapped;
	private transient AppColumnInfo 	cColumn;	//column in the table
	//every value has one hColumn, but in case of multiple mapped
	//there are more columns. AppMapAttributeInfo.getColumnInfo()
	//returns only the last one added.
	private transient Hashtable				hColumns = new Hashtable();
	/**	Constructs an AppMapAttributeInfo with the given id, name, attribute type,
	 	required, relationToParent, entityToValue, oneToVarious
	 **/
	AppMapAttributeInfo(  AppOID id, AppMapEntityInfo entityInfo,
										 									 String name, long attributeTypeId,
										 									 boolean bRequired, boolean bComputed,
										 									 long entityToValue,
										 									 boolean oneToVarious,
										 									 long relationToParentValue )
	{
		super.setID(id);

		this.entityInfo = entityInfo;
		this.name = name;
		this.attributeType = AppObjectModel.getAttributeTypeInfo(AppOIDPool.getOID(attributeTypeId));
		this.bRequired = bRequired;
		this.bComputed = bComputed;
		this.bAggregationOneToMany = false;
		this.bAggregationOneToOne = false;

		// Must run before the reference checks below, since isEntitySetRef() reads a flag that
		// commonConstruct() sets.
		commonConstruct();

		// Only a positive entityToValue sets a target entity; zero or negative leaves entityToID
		// and relationToParent null.
		if(entityToValue > 0)
		{
			// For a one-to-various aggregation the target and relation are kept only when the
			// attribute is a set reference; a single aggregated reference keeps neither.
			if( !oneToVarious || isEntitySetRef() )
			{
				entityToID = AppOIDPool.getOID(entityToValue);
				relationToParent = AppOIDPool.getOID(relationToParentValue);
			}
			if( oneToVarious )
			{
				bAggregationOneToMany = isEntitySetRef();
				bAggregationOneToOne = !isEntitySetRef();
			}
		}
	}

	/** Default constructor for streamers **/
	public AppMapAttributeInfo() {}

	/** Constructs an AppMapAttributeInfo using the information contained in the stream **/

	public AppMapAttributeInfo(AppMapEntityInfo entInfo, IAppDataStream dis)
	{
		entityInfo = entInfo;
		load(dis);
	}

	/**	Loads the entity from a data stream.

			@param dis	the input stream from where the attribute has to be loaded.
	 **/
	public void load(IAppDataStream dis)
	{
		int classVersionId = dis.readInt();

		// Only stream version 2 is accepted; save() writes 2, so changing the field layout means
		// changing both numbers.
		if (classVersionId != 2)
		{
			throw new AppClassVersionException();
		}

		// Field order must match save() exactly.
		super.setID(AppStreamer.readOID(dis));

		name = AppStreamer.readString(dis);
		attributeType = AppObjectModel.getAttributeTypeInfo(AppStreamer.readOID(dis));
		bRequired = dis.readBoolean();
		bComputed = dis.readBoolean();
		relationToParent = AppStreamer.readOID(dis);
		entityToID = AppStreamer.readOID(dis);
		bAggregationOneToOne = dis.readBoolean();
		bAggregationOneToMany = dis.readBoolean();

		// Rebuilds the transient flags and registers this attribute in the model, since those
		// flags are not streamed.
		commonConstruct();
	}

 	public void save(IAppDataStream dos)
 	{
		dos.writeInt(2);

		AppStreamer.writeOID(dos, super.getID());
		AppStreamer.writeString(dos, name);
		// Requires attributeType to be set; an attribute whose type lookup returned null cannot be
		// saved.
		AppStreamer.writeOID(dos, attributeType.getID());
		dos.writeBoolean(bRequired);
		dos.writeBoolean(bComputed);
	  	AppStreamer.writeOID(dos, relationToParent);
	  	AppStreamer.writeOID(dos, entityToID);
	  	dos.writeBoolean(bAggregationOneToOne);
	  	dos.writeBoolean(bAggregationOneToMany);
	}

	/** Returns the entity info**/
	public AppMapEntityInfo getEntityInfo()	{ return entityInfo; }

	/** Returns the name **/
	public String getName()	{ return name; }

	/** Returns the attribute type info **/
	public AppAttributeTypeInfo getAttributeTypeInfo() { return attributeType; }

	/** Returns true if it is required **/
	public boolean isRequired	() { return bRequired; }

	/** Returns true if it is computed **/
	public boolean isComputed	() { return bComputed; }

	/** Returns true if it is the entity reference **/
	public boolean isEntityRef()	{	return bEntityRef; }

	/** Returns true if it is the entity set reference **/
	public boolean isEntitySetRef()	{	return bEntitySetRef; }

	/** Returns true if it is the primary key **/
	public boolean isPrimaryKey()	{	return bPrimaryKey; }

	/** Returns true if it is the lock sequence **/
	public boolean isLockseq() { return bLockseq; }

	/** Returns true in case if the var is mapped
	    in a table which is localized**/
	public boolean isInOtherTable() {	return bOtherTable; }

	/** Returns true if it is not a reference, a set reference, the primary key,
	 	the lock sequence or mapped in another table **/
	public boolean isSimpleValue()	{	return bSimpleValue; }

	public boolean isAggregationOneToOne()	{	return bAggregationOneToOne; }

	public boolean isAggregationOneToMany()	{	return bAggregationOneToMany; }

	public boolean isMultipleMapped	()	{	return bMultipleMapped; }

	/** Returns the column this att is mapped to **/
	public AppColumnInfo getColumnInfo()	{	return cColumn; }

	/** Returns the column this att is mapped to for to the specified entity. **/
	public AppColumnInfo getColumnInfo(AppOID entityID)
	{
		return (AppColumnInfo)hColumns.get(entityID);
	}

	public int getPrimitiveType() { return getAttributeTypeInfo().getPrimitiveType(); }

	/** Returns the info of the entity to which this *-TO-1 belongs **/
	public AppMapEntityInfo getEntityToInfo()
	{
	  return (entityToID == null)?
	    null:AppDataMappingModel.getMapEntityInfo(entityToID);
	}

	/** Returns the id of the relation to parent. **/
	public AppOID getRelationToParent()
	{
		return relationToParent;
	}

	Hashtable getColumns()
	{
		return hColumns;
	}

	void addColumn( AppColumnInfo column )
	{
			// A column in a localized table marks the attribute as mapped in another table even
			// when its max length is under 4000.
			if (column.getTableInfo().getLocalized())
			{
				bOtherTable = true;
				bSimpleValue = false;
			}
			// The last column added becomes the default column, whatever its entity.
			cColumn = column;
			if(column.getEntityID()!=null)
			{
				//skip lockSeq if it is for another entity
				if(column.getAttributeID()!=null && column.getAttributeID().longValue() == 281478465519712L &&
					column.getEntityID().longValue()==208L)
				{
					// For this specific attribute and entity pair, a column already stored with
					// that particular id takes priority and is not replaced.
					if (hColumns.get(column.getEntityID())!=null &&
						((AppColumnInfo)hColumns.get(column.getEntityID())).getID().longValue()==281478506086531L)
					{
						//lockSeq is already there
						return;
					}
				}
				// One column per entity id; a second column for the same entity replaces the
				// first.
				hColumns.put(column.getEntityID(), column);
				// More than one entity key means the attribute maps into columns of several
				// entities.
				if (hColumns.size()>1)
				{
					bMultipleMapped = true;
				}
			}
	}

	static void setRedundantFields()
	{
		Enumeration enumeration = AppDataMappingModel.getAttributes().elements();
		while( enumeration.hasMoreElements() )
		{
			AppMapAttributeInfo att = (AppMapAttributeInfo)enumeration.nextElement();

			try
			{
				// Must run after all columns are added, since bMultipleMapped is set only in
				// addColumn().
				if(att.isMultipleMapped())
				{
					att.entityInfo.setMultipleMapped(true);
				}
			}
			catch(Exception e)
			{
				// A failure here usually comes from a missing entity, and this lookup can itself
				// throw in that case.
				String entityName =  AppDataMappingModel.getMapEntityInfo(att.getEntityInfo().getID()).getName();
				AppDebug.println("Unknow error in definition for attribute: " +
						att.getID() + " (" +  entityName + "." + att.name + ")");
			}
		}
	}

	private void commonConstruct()
	{
		long systemTypeId = attributeType.getSystemType();

		bEntityRef        = (systemTypeId == 372965377L);
		bEntitySetRef     = (systemTypeId == 372965378L);
		bPrimaryKey       = (systemTypeId == 372965381L);
		bLockseq          = (systemTypeId == 372965379L);
		// Long values (max length 4000 or more) are treated as stored in another table, so they
		// are never simple values.
		bOtherTable       = (attributeType.getMaxLength() >= 4000);
		bSimpleValue	  = !(bEntityRef || bEntitySetRef || bPrimaryKey || bLockseq ||  bOtherTable);

		// Every constructed or loaded attribute registers itself in the model; a duplicate id
		// replaces the earlier entry.
		AppDataMappingModel.putMapAttributeInfo(this);
	}

	public String toString()
	{
		if (entityInfo != null)
		{
			return entityInfo.getName() + "." + getName();
		}
		else
		{
			return getName();
		}
	}

}
