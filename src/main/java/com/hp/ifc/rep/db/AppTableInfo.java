package com.hp.ifc.rep.db;

import com.hp.ifc.da.AppQueryManager;
import com.hp.ifc.io.AppStreamer;
import com.hp.ifc.io.IAppDataStream;
import com.hp.ifc.rep.AppAbstractInfo;
import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.sys.AppOIDFactory;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppArrays;
import com.hp.ifc.util.AppCompilerDirectives;
import com.hp.ifc.util.AppHashTable;
import com.hp.ifc.util.AppList;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.IAppComparable;
import com.hp.ifc.util.marshal.recordset.AppField;
import com.hp.ifc.util.marshal.recordset.AppRecordset;

import java.util.Enumeration;

/**
 * All mapping information about a table is stored in an instance of this
 * class. The class stores two types of information; data-driven and derived.
 * The data-driven part is loaded from the DB model or a stream, while the
 * derived part is set up at runtime.
 */
public final class AppTableInfo extends AppAbstractInfo
{
	/********************************************************************/
	//	Data-driven parts
	/********************************************************************/
	/**
	 * The full name of the table
	 */
	private String name;
	/**
	 * The short name of the table
	 */
	private String acronym;
	/**
	 * If a row will always get inserted or not.
	 */
	private boolean isAlwaysInserted;
	/**
	 * The module this table is related to
	 */
	private long module;
	/**
	 * If this table is only filled when demo data is loaded, or not.
	 */
	private boolean onlyFillWhenDemoData;
	/**
	 * Columns on this table
	 */
	private AppColumnInfo[] columns;


	/********************************************************************/
	//	Non-data-driven parts
	/********************************************************************/
	/**
	 * The mapping column info instance for the primary key column of this table
	 */
	private transient AppColumnInfo primaryKeyCol;
	/**
	 * The mapping info instance for the sub-type column (if any is present) of this table
	 */
	private transient AppColumnInfo subTypeCol;
	/**
	 * The mapping column info instance for the lockseq column (if any is present) of this table
	 */
	private transient AppColumnInfo lockseqCol;
	/**
	 * True if this table contains localized information
	 */
	private transient boolean isLocalized;
	/**
	 * The foreign keys this table has, grouped by the referenced table
	 */
	private transient AppHashTable foreignKeys;
	
	public static final String REVISION = "$Revision: 9 $";


	/********************************************************************/
	//	CTORS
	/********************************************************************/
	private AppTableInfo (final AppOID oid, final String name, final String acronym,
						  final long module, final boolean alwaysInsert, final boolean onlyDemo)
	{
		super.setID(oid);
		this.name = name;
		this.acronym = acronym;
		this.isAlwaysInserted = alwaysInsert;
		this.module = module;
		this.onlyFillWhenDemoData = onlyDemo;
		AppDataMappingModel.putTableInfo(this);
	}


	public AppTableInfo()
	{
		super();
	}


	/********************************************************************/
	//	LOADING
	/********************************************************************/
	/**
	 * Load the data-driven parts of this table from a stream (e.g. a byte array)
	 *
	 * @param stream - the stream to load from
	 */
	public void load (final IAppDataStream stream)
	{
		// Every version is read with the same layout. Save always writes version 1.
		final int nVersion = stream.readInt();
		if (nVersion != 1)
		{
			// Other versions are read the same way
		}

		super.setID(AppStreamer.readOID(stream));
		this.name = AppStreamer.readString(stream);
		this.acronym = AppStreamer.readString(stream);
		this.isAlwaysInserted = stream.readBoolean();
		this.module = stream.readLong();
		this.onlyFillWhenDemoData = stream.readBoolean();
		final int nNoOfColumns = stream.readInt();
		// A negative count means the column array was null when saved, and the field is then left
		// unassigned.
		if (nNoOfColumns >= 0)
		{
			this.columns = new AppColumnInfo[nNoOfColumns];
			for (int i = 0; i < nNoOfColumns; ++i)
			{
				// Each column is built with this table as its owner, which links the two in both
				// directions.
				this.columns[i] = new AppColumnInfo (this, stream);
			}
		}
	}


	/********************************************************************/
	//	SAVING
	/********************************************************************/
	/**
	 * Save the data-driven parts of this table into a stream (e.g. a byte array)
	 *
	 * @param stream - the stream to save to
	 */
	public void save (final IAppDataStream stream)
	{
		// The field order below must match load exactly.
		stream.writeInt(1);
		AppStreamer.writeOID (stream, super.getID());
		AppStreamer.writeString(stream, this.name);
		AppStreamer.writeString(stream, this.acronym);
		stream.writeBoolean(this.isAlwaysInserted);
		stream.writeLong(this.module);
		stream.writeBoolean(this.onlyFillWhenDemoData);

		if (this.columns == null)
		{
			// -1 marks a null column array, as opposed to an empty one.
			stream.writeInt (-1);
		}
		else
		{
			final int nEntries = this.columns.length;
			stream.writeInt(nEntries);
			for (int i = 0; i < nEntries; ++i)
			{
				this.columns[i].save(stream);
			}
		}
	}


	/********************************************************************/
	//	API
	/********************************************************************/
	/**
	 * Return the full name of this table. 
	 */	
	public String getName()
	{
		return (this.name);
	}


	/**
	 * Return the short name of this table. 
	 */	
	public String getAcronym()
	{
		return (this.acronym);
	}


	/**
	 * @return <code>true</code> if a row will always get inserted
	 * into this table when a "main-type" is inserted into the DB.
	 * <code>false</code> if no row will get inserted.
	 */
	public boolean isAlwaysInserted()
	{
		return (this.isAlwaysInserted);
	}


	/**
	 * @return <code>true</code> if this is a designer table. 
	 */	
	public boolean isUsedInDesigner()
	{
		// A table counts as a designer table only when its module OID equals this fixed value, the
		// same one AppMapEntityInfo tests.
		return (this.module == 281478385500256L);
	}


	/**
	 * @return The module this table is related to.
	 */	
	public long getModule()
	{
		return (this.module);
	}


	/**
	 * @return <code>true</code> if this table is only filled when demo data
	 * does get loaded.
	 */	
	public boolean isOnlyFilledWhenDemoData()
	{
		return (this.onlyFillWhenDemoData);
	}


	/**
	 * Return all columns this table uses (primary key, foreign keys and attributes).
	 *
	 * @return See method description.
	 */
	public AppColumnInfo[] getColumns()
	{
		return (this.columns);
	}


	/**
	 * Return the primary key column of this table.
	 */
	public AppColumnInfo getPrimaryKeyColumn()
	{
		return (this.primaryKeyCol);
	}


	/**
	 * @return The lockseq column, or <code>null</code> if this table has none. 
	 */	
	public AppColumnInfo getLockseqColumn()
	{
		return (this.lockseqCol);
	}


	/**
	 * @return true if there is a lockseq column in this table.
	 */
	public boolean hasLockseqColumn()
	{
		return (this.lockseqCol != null);
	}


	/**
	 * If this table is used for a sub-typed entity then this column contains
	 * the sub-type.
	 */
	public AppColumnInfo getSubTypeColumn()
	{
		return (this.subTypeCol);
	}


	/**
	 * Tells you if this table has a sub-type column or not.
	 */
	public boolean hasSubTypeColumn()
	{
		return (this.subTypeCol != null);
	}


	private void buildForeignKeyList()
	{
		// Groups the foreign-key columns first by the OID of the referenced table and then by
		// column OID. This runs once, on the first lookup.
		this.foreignKeys = new AppHashTable();
		for (int i = 0; i < this.columns.length; i++)
		{
			final AppColumnInfo col = this.columns[i];
			if (col.isForeignKey())
			{
				final AppOID tableID = col.getForeignKey().getTableInfo().getID();
				AppHashTable tableFKs = (AppHashTable) this.foreignKeys.get(tableID);
				if (tableFKs == null)
				{
					tableFKs = new AppHashTable();
					this.foreignKeys.put (tableID, tableFKs);
				}
				tableFKs.put (col.getID(), col);
			}
		}
	}


	/**
	 * Returns the foreign key column with the given ID that points to the given table.
	 * Useful when this table has more than one column pointing to the same table.
	 *
	 * @param tableID - the table you want the foreign keys for
	 * @param columnID - the ID of the foreign key column
	 */
	public AppColumnInfo getForeignKey (final AppOID tableID, final AppOID columnID)
	{
		// The grouping is built lazily and never rebuilt, so columns added afterwards are not
		// seen.
		if (this.foreignKeys == null)
		{
			buildForeignKeyList();
		}
		final AppHashTable tableFKs = (AppHashTable) this.foreignKeys.get(tableID);
		return (tableFKs != null ? (AppColumnInfo) tableFKs.get(columnID) : null);
	}


	/**
	 * @param tableID - the table you want the foreign keys for
	 */
	public AppColumnInfo getForeignKey (final AppOID tableID)
	{
		if (this.foreignKeys == null)
		{
			buildForeignKeyList();
		}
		// No foreign key to the table gives null, and exactly one gives that column. With several,
		// the choice is resolved below or an exception is thrown.
		final AppHashTable tableFKs = (AppHashTable) this.foreignKeys.get(tableID);
		if (tableFKs == null)
		{
			return (null);
		}
		else if (tableFKs.size() == 1)
		{
			final Enumeration enum_ = tableFKs.elements();
			return ((AppColumnInfo) enum_.nextElement());
		}
		else if ((tableID != null) && (tableID.longValue() == 281478485114985L))
		{
			// Special case: this table is referenced by more than one column, use a fixed one
			return (AppDataMappingModel.getColumnInfo(new AppOID(281478485180519L)));
		}
		else
		{
			// With several candidates, this table's primary key is returned when it is itself a
			// foreign key to the referenced table's primary key.
			final AppOID currentPKColID = AppDataMappingModel.getTableInfo(tableID).getPrimaryKeyColumn().getID();
			// If our primary key points to the primary key of the given table
			if ((this.primaryKeyCol.isForeignKey()) && (this.primaryKeyCol.getForeignKeyID().equals(currentPKColID)))
			{
				return (getPrimaryKeyColumn());
			}
			// We give up, too many matches...
			throw new AppException ("More than one relation found between " + getName() + " and "
									+ AppDataMappingModel.getTableInfo(tableID).getName());
		}
	}


	public String toString()
	{
		return (getName());
	}


	/********************************************************************/
	//	PACKAGE ACCESS
	/********************************************************************/
	void setPrimaryKeyColumn (final AppColumnInfo info)
	{
		this.primaryKeyCol = info;
	}


	void setSubTypeColumn (final AppColumnInfo info)
	{
		this.subTypeCol = info;
	}


	void setLockseqColumn (final AppColumnInfo info)
	{
		this.lockseqCol = info;
	}


	void setLocalized (final boolean localized)
	{
		this.isLocalized = localized;
	}


	/**
	 * Tells you if this table does contain localized information or not.
	 */
	boolean getLocalized()
	{
		return (this.isLocalized);
	}


	static void loadFromDB()
	{
		// Tables and columns are both sorted by table OID, so the column cursor moves forward in
		// step with the table cursor and each set is read only once.
		final AppRecordset oTableRS = AppQueryManager.executeQuery (
				"select tab_oid, tab_name, tab_acronym, tab_mod_oid, tab_fill_always, tab_onlyfillwhendemodata " +
				"from ifc_tables order by tab_oid", 1);

		final AppField[] fTableData = oTableRS.getFields();

		final AppRecordset oColumnRS = AppQueryManager.executeQuery (
				"select col_oid, col_name, col_tab_oid, col_ent_ref, " +
				"col_atr_oid, rel_col_to, col_primarykey from ifc_columns " +
				"order by col_tab_oid", 1);

		final AppField[] fColumnData = oColumnRS.getFields();

		// These indexes follow the column order in the select lists. Any change to a query must
		// keep them in line.
		final AppField fTabOID = fTableData[0];
		final AppField fTabName = fTableData[1];
		final AppField fTabAcronym = fTableData[2];
		final AppField fTabModuleID = fTableData[3];
		final AppField fTabAlwaysInserted = fTableData[4];
		final AppField fTabOnlyFillWhenDemoData = fTableData[5];

		final AppField fColOID = fColumnData[0];
		final AppField	fColName = fColumnData[1];
		final AppField fColTabOID = fColumnData[2];
		final AppField fColEntRef = fColumnData[3];
		final AppField fColAtrOID = fColumnData[4];
		final AppField fColRelColTo = fColumnData[5];
		final AppField fColPrimaryKey = fColumnData[6];

		final int nRecords = oTableRS.getRecordCount();
		long nTableOID;
		for (int iCounter = 0; iCounter < nRecords; ++iCounter)
		{
			final AppList list = new AppList();
			nTableOID = fTabOID.getLong();
			try
			{
				final AppTableInfo oTableInfo = new AppTableInfo (new AppOID(nTableOID), fTabName.getString(),
																  fTabAcronym.getString(), fTabModuleID.getLong(),
																  fTabAlwaysInserted.getBoolean(),
																  fTabOnlyFillWhenDemoData.getBoolean());
				// Skips column rows of a table that has no row of its own or failed to load.
				while ((oColumnRS.getEOF() == false) && (fColTabOID.getLong() < nTableOID))
				{
					oColumnRS.moveNext();
				}
				// Takes in every column row for the current table.
				while ((oColumnRS.getEOF() == false) && (fColTabOID.getLong() == nTableOID))
				{
					list.addItem(new AppColumnInfo (new AppOID(fColOID.getLong()), oTableInfo, fColName.getString(),
													fColEntRef.getLong(), fColAtrOID.getLong(),
													fColRelColTo.getLong(), fColPrimaryKey.getBoolean()));
					oColumnRS.moveNext();
				}
				oTableInfo.columns = (AppColumnInfo[]) list.getAllItems(AppColumnInfo.class);
				// Keep the columns sorted
				AppArrays.sort((IAppComparable[]) oTableInfo.columns);

				// The primary-key column is filled in from elsewhere, so this check is only a
				// debug-build warning.
				if (AppCompilerDirectives.DEBUG && (oTableInfo.primaryKeyCol == null))
				{
					AppLog.log ("System", "No primary key for table: " + nTableOID
								+ "(" + fTabName.getString() + ")");
				}
			}
			catch (final Exception e)
			{
				AppLog.log ("System", "Error in loading table: " + nTableOID + " = " + fTabName.getString());
				AppLog.log (e);
			}
			oTableRS.moveNext();
		}
		oTableRS.release();
		oColumnRS.release();
	}


	/********************************************************************/
	//	PUBLIC STATICS
	/********************************************************************/
	/**
	 * A utility method to create a new table for an attribute.
	 * 
	 * @param custAttribute - the attribute to create a table for
	 * @param tableName - the internal name of the new table
	 * @param tableAcronym - the short name of the new table
	 * @param columnName - the name of the column for the custom attribute
	 * @return - a new table info
	 */
	public static AppTableInfo buildCustomTable (final AppAttributeInfo custAttribute, final String tableName,
												 final String tableAcronym, final String columnName)
	{
		AppTableInfo tableInfo = null;

		// Create table
		final AppOID oidTable = AppOIDFactory.create();
		final AppEntityInfo entity = custAttribute.getEntityInfo();
		// The new table takes the attribute's entity module. It is never always-inserted and is
		// marked as filled only with demo data.
		tableInfo = new AppTableInfo (oidTable, tableName, tableAcronym, entity.getModule().longValue(), false, true);

		// Create columns
		final AppColumnInfo pkCol = AppColumnInfo.buildCustomColumn (entity, tableInfo, null, true, tableName + "_oid");
		final AppColumnInfo attributeCol = AppColumnInfo.buildCustomColumn (entity, tableInfo, custAttribute, false,
																			columnName);

		// Put into table info
		tableInfo.columns = new AppColumnInfo[]
		{
			pkCol, attributeCol
		};

		return (tableInfo);
	}

}
