package com.hp.ifc.rep.db;

import com.hp.ifc.da.AppQueryManager;
import com.hp.ifc.io.AppStreamer;
import com.hp.ifc.io.IAppDataStream;
import com.hp.ifc.rep.AppAbstractInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppCompilerDirectives;
import com.hp.ifc.util.AppDebug;
import com.hp.ifc.util.marshal.recordset.AppField;
import com.hp.ifc.util.marshal.recordset.AppRecordset;

/**
* Info about the type of column that could be used in the specified database.
*/
public class AppColumnTypeInfo extends AppAbstractInfo
{
	private String columnType;		// data base type for this column
	private AppOID attTypeId;		// attribute type id

	/**
	 * Get the database type for this column.
	 */
	public String getColumnType()
	{
		return columnType;
	}

	/**
	 * @param    id         oid.
	 * @param    attTypeId  attribute type id
	 * @param    columnType data base type for this column.
	 */
	public AppColumnTypeInfo(AppOID id, AppOID attTypeId, String columnType)
	{
		super.setID(id);
		this.attTypeId = attTypeId;
		this.columnType = columnType;
	}

	public void load(IAppDataStream stream)
	{
		// The format version is read and discarded.
		stream.readInt();
		super.setID(AppStreamer.readOID(stream));
		this.attTypeId = AppStreamer.readOID(stream);
		this.columnType = AppStreamer.readString(stream);
	}

	/**
	 * Get the attribute type id.
	 */
	public AppOID getAttTypeId()
	{
		return attTypeId;
	}

	public void save(IAppDataStream stream)
	{
		stream.writeInt(1);
		AppStreamer.writeOID(stream, super.getID());
		AppStreamer.writeOID(stream, this.attTypeId);
		AppStreamer.writeString(stream, this.columnType);
	}

	// load all column types from the database into AppDataMappingModel
	static void loadFromDB()
	{
		if(AppCompilerDirectives.DEBUGCLOB) AppDebug.println("load column type");
		// The field indices below depend on the column order in this select.
		AppRecordset rst = AppQueryManager.executeQuery("select cty_oid, cty_columntype, cty_att_oid from ifc_columntype", 1);

		try {
			AppField[] f = rst.getFields();
			AppField fid = f[0];
			AppField fct = f[1];
			AppField fat = f[2];
			int rc = rst.getRecordCount();
			for(int i = 0; i < rc; i++) {
				AppDataMappingModel.putColumnTypeInfo(
					new AppColumnTypeInfo(new AppOID(fid.getLong()), new AppOID(fat.getLong()),
										fct.getString().trim().toUpperCase()));
				// Advance only after this row's fields are read.
				rst.moveNext();
			}
		} finally {
			// The recordset is released even if reading a row throws.
			rst.release();
		}
	}
}
