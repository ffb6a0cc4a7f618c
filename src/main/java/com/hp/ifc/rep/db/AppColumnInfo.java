package com.hp.ifc.rep.db;

import com.hp.ifc.io.AppStreamer;
import com.hp.ifc.io.IAppDataStream;
import com.hp.ifc.rep.AppAbstractInfo;
import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppAttributeTypeInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.sys.AppOIDFactory;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.AppOIDPool;

import java.util.Enumeration;

/**
*	A mapped db table column.
*/
public class AppColumnInfo extends AppAbstractInfo
{
	public static final String REVISION = "$Revision: 11 $";

	private AppTableInfo 				tableInfo;
	private String						name;
	private AppOID						entityID;
	private AppOID						attributeID;
	private AppOID						foreignKeyID;
	/**
	 * Transient fields are not saved; setRedundantFields derives them again.
	 */
	private transient AppColumnTypeInfo	columnType;
	private transient boolean			isLocalizationColumn;
	private transient boolean			isRequired;
	private transient AppAttributeTypeInfo	attributeType;
	private transient AppColumnInfo			foreignKey;

	/**
	 *	Creates a column info.
	 *
	 *	@param       oid          oid.
	 *	@param       tableInfo    the table to which this column belongs.
	 *	@param       name	      the column name.
	 *	@param       entityID     oid of the entity.
	 *	@param       attributeID  oid of the attribute whose value is put in this column.
	 *	@param       foreignKeyID oid of the column which this column refers if it is a foreign key.
	 *	@param       isPrimaryKey true if this is the primary key column of the table.
	 */
	public AppColumnInfo(AppOID oid, AppTableInfo tableInfo, String name, long entityID, long attributeID, long foreignKeyID, boolean isPrimaryKey)
	{
		super.setID(oid);
		this.tableInfo = tableInfo;
		this.name = name;
		// 0 means absent and is stored as null, so isForeignKey and the other null checks depend
		// on this.
		this.entityID = entityID == 0 ? null : new AppOID(entityID);
		this.attributeID = attributeID == 0 ? null : new AppOID(attributeID);
		this.foreignKeyID = foreignKeyID == 0 ? null : new AppOID(foreignKeyID);
		// Registers this column with its table and with AppDataMappingModel, so construction has
		// side effects.
		commonConstruct(isPrimaryKey);
	}

	/**
	 *	Creates an empty column info.
	 */
	public AppColumnInfo()
	{
	}

	/**
	 *	Creates a column info loaded from the stream.
	 */
	public AppColumnInfo(AppTableInfo tableInfo, IAppDataStream stream)
	{
		// tableInfo must be set before load, because commonConstruct uses it.
		this();
		this.tableInfo = tableInfo;
		load(stream);
	}

	/**
	 *	Loads the column info.
	 */
	public void load(IAppDataStream stream)
	{
		// Format version 1 is written by save. Any other value is read and ignored.
		if(stream.readInt() != 1) {
		}
		super.setID(AppStreamer.readOID(stream));
		this.name = AppStreamer.readString(stream);
		this.entityID = AppStreamer.readOID(stream);
		this.attributeID = AppStreamer.readOID(stream);
		this.foreignKeyID = AppStreamer.readOID(stream);
		// The primary-key flag is the last field, in the same order save writes it.
		commonConstruct(stream.readBoolean());
	}

	/**
	 *	Saves the column info.
	 */
	public void save(IAppDataStream stream)
	{
		stream.writeInt(1);
		AppStreamer.writeOID(stream, super.getID());
		AppStreamer.writeString(stream, this.name);
		AppStreamer.writeOID(stream, this.entityID);
		AppStreamer.writeOID(stream, this.attributeID);
		AppStreamer.writeOID(stream, this.foreignKeyID);
		// The flag is derived from the table's current primary key column, not from a stored
		// field.
		stream.writeBoolean(tableInfo.getPrimaryKeyColumn() == this);
	}

	/**
	 *	Get the table to which this column belongs.
	 */
	public AppTableInfo getTableInfo()
	{
		return tableInfo;
	}

	/**
	 *	Get the name.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 *	Get the oid of the entity.
	 */
	public AppOID getEntityID()
	{
		return entityID;
	}

	/**
	 *	Get the oid of the attribute stored in this column.
	 */
	public AppOID getAttributeID()
	{
		return attributeID;
	}

	/**
	 *	Get the column which this column refers to as a foreign key.
	 */
	public AppColumnInfo getForeignKey()
	{
		return foreignKey;
	}

	/**
	 *	Returns true if the attribute has to be non-null.
	 */
	public boolean isRequired()
	{
		return isRequired;
	}

	/**
	 *	Returns true if the attribute is localization column.
	 */
	public boolean isLocalizationColumn()
	{
		return isLocalizationColumn;
	}

	/**
	 *	Returns true if this column refers to another column.
	 */
	public boolean isForeignKey()
	{
		return foreignKeyID != null;
	}

	/**
	 *	Get the attribute type info.
	 */
	public AppAttributeTypeInfo getAttributeTypeInfo()
	{
		// Filled on first use. If the attribute lookup fails, the field stays null and is retried
		// on each call.
		if(attributeType == null) setRedundantFields(this);
		return attributeType;
	}

	/**
	 *	Get the column type info that describes the database data type that this
	 *  column is using.
	 */
	public AppColumnTypeInfo getColumnTypeInfo()
	{
		if(columnType == null) setRedundantFields(this);
		return columnType;
	}

	/// Set attribute type, column type and foreign key of all columns.
	static void setRedundantFields()
	{
		// First pass resolves foreignKey for every column. The second pass needs this, because
		// setLocalizationColumn reads c.foreignKey of other columns.
		Enumeration e = AppDataMappingModel.getColumns().elements();
		while(e.hasMoreElements()) {
			setRedundantFields((AppColumnInfo)e.nextElement());
		}

		// link the localization columns with the
		// maped entities
		e = AppDataMappingModel.getColumns().elements();
		while(e.hasMoreElements()) {
			AppColumnInfo column = (AppColumnInfo)e.nextElement();
			if(column.isLocalizationColumn()) {
				setLocalizationColumn(column);
			}
		}
	}

	private static void setRedundantFields(AppColumnInfo column)
	{
		if(column.attributeID != null) {
			try {
				AppMapAttributeInfo attributeInfo = AppDataMappingModel.getMapAttributeInfo(column.attributeID);
				// An unknown attribute leaves type, required flag and column type unset.
				if(attributeInfo == null) return;
				column.attributeType = attributeInfo.getAttributeTypeInfo();
				column.isRequired = attributeInfo.isRequired();
				column.columnType = AppDataMappingModel.getColumnTypeByAttrTypeID(column.attributeType.getID());
				attributeInfo.addColumn(column);
			}
			catch(Throwable t) {
				AppLog.log("Data Access", column.getName());
				AppLog.log("Data Access", t);
			}
		} else {
			// A column with no attribute gets the type with OID 37 and is never required.
			column.attributeType = AppObjectModel.getAttributeTypeInfo(AppOIDPool.getOID(37L));
			column.isRequired = false;
		}

		if(column.foreignKeyID != null) {
			column.foreignKey = AppDataMappingModel.getColumnInfo(column.foreignKeyID);
		}
	}

	private static void setLocalizationColumn(AppColumnInfo column)
	{
		AppColumnInfo[] columns = column.getTableInfo().getColumns();
		for(int i = 0; i < columns.length; i++) {
			AppColumnInfo c = columns[i];
			// Only the first matching sibling foreign key column is used; the method returns after
			// it.
			if(c != column && c.isForeignKey()) {
				if(c.attributeID != null &&
					c.attributeID.longValue() == 281478465716323L) {
					AppMapEntityInfo entityInfo = AppDataMappingModel.getMapEntityInfo(c.foreignKey.entityID);
					entityInfo.setLocalizationColumn(column);
					setInheritingEntities(entityInfo, column);
					return;
				}
			}
		}
	}

	// Recursively set the localization column for all inheriting mapped entities
	private static void setInheritingEntities(AppMapEntityInfo entityInfo, AppColumnInfo localizationColumn)
	{
		Enumeration e = entityInfo.getInheritingEntities().elements();
		while(e.hasMoreElements()) {
			AppMapEntityInfo ei = (AppMapEntityInfo)e.nextElement();
			ei.setLocalizationColumn(localizationColumn);
			setInheritingEntities(ei, localizationColumn);
		}
	}

	private void commonConstruct(boolean isPrimaryKey)
	{
		if(isPrimaryKey) {
			tableInfo.setPrimaryKeyColumn(this);
			isRequired = true;
		}
		// attributeID 28 marks the subtype column, and 29 marks the lockseq column further down.
		if(this.attributeID != null && this.attributeID.longValue() == 28) {		// subtype
			tableInfo.setSubTypeColumn(this);
		}
		if(this.name == null) {
			isLocalizationColumn = false;
		} else {
			// A foreign key to OID 2041 makes this a localization column and marks the whole table
			// as localized. An unnamed column never is one.
			isLocalizationColumn = this.foreignKeyID != null &&
				this.foreignKeyID.longValue() == 2041;
			if(isLocalizationColumn) tableInfo.setLocalized(true);
			if(attributeID != null && this.attributeID.longValue() == 29) { // lockseq
				tableInfo.setLockseqColumn(this);
			}
		}
		// Registered last, after every flag above is set.
		AppDataMappingModel.putColumnInfo(this);
	}

	public String toString()
	{
		if (tableInfo != null) {
			return tableInfo.getName() + '.' + this.getName();
		} else {
			return this.getName();
		}
	}

	/**
	 *	Builds a custom column mapping.
	 */
	public static AppColumnInfo buildCustomColumn(AppEntityInfo entityInfo, AppTableInfo tableInfo,
		AppAttributeInfo attributeInfo, boolean isID, String columnName)
	{
		AppOID columnId = AppOIDFactory.create();
		AppOID entityId = entityInfo.getID();
		long foreignKeyId = 0;
		long attributeId = 0;
		// An ID column is a foreign key to the primary key column of the entity's leading table,
		// and it is passed as the primary key itself.
		if(isID) {
			foreignKeyId = AppDataMappingModel.getMapEntityInfo(entityId).
							getLeadingTableInfo().getPrimaryKeyColumn().getID().longValue();
		} else if(attributeInfo != null) {
			attributeId = attributeInfo.getID().longValue();
			if(attributeInfo.getAttributeTypeInfo().getSystemType() == 372965377L) {
				foreignKeyId = AppDataMappingModel.getMapEntityInfo(attributeInfo.
							getEntityToInfo().getID()).
							getLeadingTableInfo().getPrimaryKeyColumn().getID().longValue();
			}
		}
		AppColumnInfo columnInfo = new AppColumnInfo(columnId,
			tableInfo, columnName, entityId.longValue(), attributeId, foreignKeyId, isID);
		if(!isID) {
			// For a non-ID column attributeInfo must not be null.
			columnInfo.attributeType = attributeInfo.getAttributeTypeInfo();
		}
		// Resolved here because setRedundantFields is not run for custom columns.
		if(foreignKeyId != 0) {
			columnInfo.foreignKey = AppDataMappingModel.getColumnInfo(
								new AppOID(foreignKeyId));
		}
		return columnInfo;
	}

	public AppOID getForeignKeyID() {
		return foreignKeyID;
	}
}
