package com.hp.ifc.rep.db;

import com.hp.ifc.bus.AppServer;
import com.hp.ifc.io.IAppDataStream;
import com.hp.ifc.io.IAppPersistable;
import com.hp.ifc.rep.AppCacheManager;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppArrays;
import com.hp.ifc.util.AppCompilerDirectives;
import com.hp.ifc.util.AppDebug;
import com.hp.ifc.util.AppHashTable;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.AppUtilities;
import com.hp.ifc.util.IAppComparable;

import java.util.Enumeration;

/**
	Caches the Object to DB Mapping Model in memory.

	The DMM contains the following information:<BR>
	- table information: id, name, db name (table.tbl_name)<BR>
	- column information: id, name, type (column.col_name)<BR>
	- map entity information: id, name, table id (AppMapEntityInfo)<BR>
	- map attribute informaton: id, name, entity id,<BR> attribute type id,
		required, entity ref, object to various, parent2 to value,<BR> table
		id, column id, column name, attribute id, parent type (AppMapAttributeInfo)<BR>

	@see AppMapEntityInfo
	@see AppMapAttributeInfo
 */

public final class AppDataMappingModel implements IAppPersistable   {

	private static AppDataMappingModel mySelf = null;

	private static AppHashTable		hTables;		// AppTableInfo objects -> table id, name
	private static AppHashTable		hColumns;	// AppColumnInfo objects -> table id, column id, name
	private static AppHashTable		hEntities;	// AppMapEntityInfo objects -> table id, 
																					// entity id, name
	private static AppHashTable		hAttributes;	// AppMapAttributeInfo objects
	private static AppTableInfo[]	tables;			// array of all AppTableInfo objects
	private static AppHashTable		hColumnTypes; // AppColumnTypeInfo indexed by att type id

	public static final String REVISION = "$Revision: 20 $";

	/**	Default constructor for Streamers.
	 **/
	public AppDataMappingModel()
	{
		// The constructor replaces all static tables, so creating an instance (by refresh or a
		// streamer) discards whatever model was loaded before.
		hTables     = new AppHashTable(150,  0.2f);
		hColumns    = new AppHashTable(1500, 0.4f);
		hEntities   = new AppHashTable(250,  0.2f);
		tables = null;
		hAttributes = new AppHashTable(1000, 0.4f);
		hColumnTypes = new AppHashTable();
	}

  public void load(IAppDataStream dis)
  {
    // Columns and attributes are not in the saved stream; they start empty here and are rebuilt as
    // the streamed tables and entities are loaded, so only tables, entities and column types need
    // to be read back.
    hColumns    = new AppHashTable(1500, 0.4f);
    hAttributes = new AppHashTable(1000, 0.4f);
		hTables = new AppHashTable();
		tables = null;
		// Read order must match save(): tables, then entities, then column types. Changing one
		// side without the other corrupts the cache file.
		hTables.load(dis);
		hEntities = new AppHashTable();
		hEntities.load(dis);
		hColumnTypes = new AppHashTable();
		hColumnTypes.load(dis);
  }

  public void save(IAppDataStream dos)
  {
		hTables.save(dos);
		hEntities.save(dos);
		hColumnTypes.save(dos);
  }

	public String getExtension()
	{
		return null;
	}

	/**
		Loads the Data Mapping Model in memory so that the information is
		readily available.
	 **/

	public static void initialize()
	{
		// Once loaded, the model is kept for the life of the process; call refresh() to reload it.
		if (mySelf != null) return;

		String	fileName = AppSystem.getCacheFolder() + "dmm.rep";

		if ( AppCompilerDirectives.DEBUGCLOB )
			AppDebug.println("Cache file: " + fileName );

		// use the cache file only if both cache ids are fresh
		if ( !AppSystem.is3TierServer() &&
				AppCacheManager.isFresh(103L) &&
				AppCacheManager.isFresh(102L))
		{
		  try	{
				mySelf = (AppDataMappingModel)AppUtilities.loadObject(fileName);
				// Transient derived flags are not stored in the cache file, so they must be
				// recomputed after every load, from file or database.
				AppDataMappingModel.setRedundantFields();

				return;
			}
			catch(Exception e)
			{
				AppDebug.println("Data Mapping Model not cached.");
				AppDebug.println("Data Mapping Model will be loaded "+
					"from the data base.");
			}
		}

		// Reached when the cache is stale, the process is a 3-tier server, or reading the file
		// failed.
		refresh();
	}

	/**
		Forces re-loading data mapping model from the database independent
		of the state of the cache file.
	 **/

	public static void refresh()
	{
		String fileName = AppSystem.getCacheFolder() + "dmm.rep";

		try
		{
	    if ( AppCompilerDirectives.DEBUGCLOB )
	    	AppDebug.println("Load DMM from database");

			mySelf = new AppDataMappingModel();

			// Tables load first because entities and attributes look up table and column
			// information through this model.
			AppTableInfo.loadFromDB();
	    AppMapEntityInfo.loadFromDB();
	    AppColumnTypeInfo.loadFromDB();

	    AppDataMappingModel.setRedundantFields();

			try
			{
				if (!AppSystem.is3TierServer()) // don't save in a 3-tier env
				{
						AppUtilities.saveObject(mySelf, fileName);

						// Only id 103 is marked fresh here; id 102 must also be fresh for
						// initialize() to read the file later.
						AppCacheManager.setAsFresh(103L);
				}
			}
			catch(Exception e)
			{
				AppDebug.error("Error saving Data Mapping Model: " +
						"it's probably not serializable anymore, " +
						"or the file system is full", e);
			}
		}
		catch(Exception e)
		{
		  AppLog.log("System", "Error loading Data Mapping Model from the database");
	      AppLog.log(e);

	      // Without a mapping model no persistence can work, so a load failure ends the server
	      // with exit code 1.
	      AppServer.terminate(1);
		}
	}

	/** Returns the table information specified by the given id **/
	public static AppTableInfo getTableInfo(AppOID lTableId)
	{
		return (AppTableInfo)(hTables.get(lTableId));
	}

	/** Returns the column information specified by the given id **/
	public static AppColumnInfo getColumnInfo(AppOID lColumnId)
	{
	 	return (AppColumnInfo)(hColumns.get(lColumnId));
	}

	/** Returns the map entity information specified by the given id **/
	public static AppMapEntityInfo getMapEntityInfo(AppOID lEntityId)
	{
	  try
		{
			return (AppMapEntityInfo)(hEntities.get(lEntityId));
	  }
	  catch(Throwable throwable)
		{
			// A lookup before initialize() leaves hEntities null; that case is reported as an
			// unloaded repository, while other failures fall through and return null.
			if ( hEntities == null )

				throw new AppException("The repository is not loaded");

	  }

	  return null;
	}

	/** Returns the map attribute information specified by the given id **/
	public static AppMapAttributeInfo getMapAttributeInfo(AppOID lAttributeId)
	{
		if (lAttributeId == null)
			return null;
	 	return (AppMapAttributeInfo)(hAttributes.get(lAttributeId));
	}

  //sets for the hash-tables

	static void putTableInfo(AppTableInfo table)
	{
		hTables.put(table.getID(), table);
	}

	static void putColumnInfo(AppColumnInfo column)
	{
		hColumns.put(column.getID(), column);
	}

	static void putMapEntityInfo(AppMapEntityInfo ent)
	{
			hEntities.put(ent.getID(), ent);
	}

	static void putMapAttributeInfo(AppMapAttributeInfo att)
	{
			hAttributes.put(att.getID(), att);
	}

	/** Returns the hashtable containing the table information **/
	public static AppHashTable getTables()	{ return hTables; }

	/** Returns the tables concordance, which is an array that holds the same objects that
		is contained in hTables **/
	public static AppTableInfo[] getAllTables()
	{
		// The sorted array is built once and cached; tables added later through putTableInfo() do
		// not appear in it until load() or refresh() resets it.
		if (tables == null)
		{
			tables = new AppTableInfo[hTables.size()];
	  	int i = 0;

			for (Enumeration enumeration = hTables.elements();
					enumeration.hasMoreElements();)

				tables[i++]=(AppTableInfo)enumeration.nextElement();

			// Sorted through IAppComparable, so the order depends on AppTableInfo's comparison,
			// not on hash order.
			AppArrays.sort((IAppComparable[]) (Object) tables);
		}
		return tables;
	}

	/** Returns the hashtable containing the column information **/
	static AppHashTable getColumns()	{ return hColumns; }

	/** Returns the hashtable containing the map entity information **/
	static AppHashTable getEntities()	{ return hEntities; }

	/** Returns the hashtable containing the map attribute information **/
	static AppHashTable getAttributes()	{ return hAttributes; }

	private static void setRedundantFields()
	{
		// Entity fields are set before attribute fields; the attribute pass marks entities as
		// multiple mapped.
		AppMapEntityInfo.setRedundantFields();
		AppColumnInfo.setRedundantFields();
		AppMapAttributeInfo.setRedundantFields();
	}

	/** Adds a AppColumnTypeInfo object to the hashtable of column types */
	static void putColumnTypeInfo(AppColumnTypeInfo colTypeInf)
	{
		// Keyed by attribute type id, not by the column type's own id, so one entry exists per
		// attribute type.
		hColumnTypes.put(colTypeInf.getAttTypeId(), colTypeInf);
	}

	/** Returns a AppColumnTypeInfo object indexed by the associated Att Type ID */
	public static AppColumnTypeInfo getColumnTypeByAttrTypeID(AppOID lAttTypeId)
	{
		return (AppColumnTypeInfo)(hColumnTypes.get(lAttTypeId));
	}

}
