package com.hp.ifc.util;

import com.hp.ifc.da.AppDbUtil;
import com.hp.ifc.da.AppQueryManager;
import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.db.AppColumnInfo;
import com.hp.ifc.rep.db.AppDataMappingModel;
import com.hp.ifc.rep.db.AppMapAttributeInfo;
import com.hp.ifc.rep.db.AppMapEntityInfo;
import com.hp.ifc.rep.db.AppTableInfo;
import com.hp.ifc.sys.AppOIDFactory;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppQuery;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppField;
import com.hp.ifc.util.marshal.recordset.AppRecordset;

/**
 * The naming scheme for custom field related tables
 * custom field parent table naming scheme :
 * [module acronym]_[table acronym]_CFT[001...999]
 * [module acronym]_[table acronym]_CFT_64K[001...999]
 * [module acronym]_[table acronym]_CFT_4K[001...999]
 */
public class AppCustomFieldNamingScheme {
	private AppMapEntityInfo entity; // the entity.

	// the reserved custom fields table ids
	private static final long[] reservedCustomTables = {
        166095L, 1076953091L, 1080164435L, 1082392592L,
        1082392743L, 1082392765L, 1082392787L, 1082392812L, 1082392834L, 281479021461601L,
        281479040925697L, 281479041777740L, 281478373703725L,
	};

	// the ATT_TYPE id for var char 4k CF.
	private static final long ATT_TYPE_4K_ID = 14L;
	// the ATT_TYPE id for CLOB CF.
	private static final long ATT_TYPE_64K_ID = 376744L;

	private static final String UNDER_SCORE = "_"; //$NON-NLS-1$

	// the custom field table acronym part
	private static final String CUSTOM_TABLE_AB = "CFT"; //$NON-NLS-1$
	private static final String PART_NAME_64K = "64K"; //$NON-NLS-1$
	private static final String PART_NAME_4K = "4K"; //$NON-NLS-1$
	private static final String PART_NAME_OID = "OID"; //$NON-NLS-1$

	// primary key and foreign key postfix name
	private static final String POSTFIX_FK = "FK"; //$NON-NLS-1$
	private static final String POSTFIX_PK = "PK"; //$NON-NLS-1$

	// the maximum number of customized fields per table
	public static final int MAX_CUSTOM_FIELDS_PER_TABLE = 1000;
	public static final int MAX_RECORD_SIZE = 8000;

	// the maximum column name length, also the size counted for a non-string column
	public static final int FIXED_COL_MAX_LENGTH = 30;

	// the key name length must be at most 30 characters.
	public static final int NAME_MAX_LENGTH = 30;

	/**
	 * create the <code>AppCustomFieldNamingScheme</code>
	 * 
	 * @param entity the mapping model for the entity.
	 */
	public AppCustomFieldNamingScheme(AppMapEntityInfo entity) {
		this.entity = entity;
	}

	/**
	 * check whether any of the reserved, custom field table which is used by
	 * the server actually.
	 * 
	 * @param anID the table id to be checked.
	 * @return <code>true</code> if it is a reserved table id, false else.
	 */
	public static boolean isReservedCustomTables(long anID) {
		for (int i = 0; i < reservedCustomTables.length; i++) {
			if (reservedCustomTables[i] == anID) {
				return true;
			}
		}

		return false;
	}

	/**
	 * get the next custom field table name
	 * 
	 * @param attr the attribute which will be using the custom field table
	 * @return the real table name, which can be used for further table creation
	 */
	public String getNextTableName(AppAttributeInfo attr) {
		// Table names that are missing a valid number give -1 or stay unparsed and are ignored, so
		// with no custom tables numbering starts at 001.
		int max = 0;
		String postfix = ""; //$NON-NLS-1$
		// for the var char 4k field and the CLOB field, find the max number under it.
		if (attr.getAttributeTypeInfo().getID().longValue() == ATT_TYPE_4K_ID) {
			AppTableInfo[] tables = get4KCustomTables();

			for (int i = 0; i < tables.length; i++) {
				int tableNumber = getPostFixNumber(tables[i].getName(), PART_NAME_4K);

				if (tableNumber > 0) {
					if (tableNumber > max) {
						max = tableNumber;
					}
				}
			}

			postfix = PART_NAME_4K;
		} else if (attr.getAttributeTypeInfo().getID().longValue() ==
			ATT_TYPE_64K_ID) {
			AppTableInfo[] tables = get64KCustomTables();

			for (int i = 0; i < tables.length; i++) {
				int tableNumber = getPostFixNumber(tables[i].getName(),
						PART_NAME_64K);

				if (tableNumber > 0) {
					if (tableNumber > max) {
						max = tableNumber;
					}
				}
			}

			postfix = PART_NAME_64K;
		} else { // for normal custom fields

			AppTableInfo[] standardCFParentTables = getNormalCustomTables();

			for (int i = 0; i < standardCFParentTables.length; i++) {
				String tableName = standardCFParentTables[i].getName();
				// The lastIndexOf search also matches the _CFT_4K and _CFT_64K forms; their
				// suffixes start with an underscore, fail to parse, and are ignored.
				int pos = tableName.lastIndexOf(UNDER_SCORE + CUSTOM_TABLE_AB);
				if (pos > 0) { // <table_name>_CFT<number>
					String sbr = tableName.substring(pos + CUSTOM_TABLE_AB.length() + 1); // plus UNDER_SCORE

					int num = -1;

					try {
						num = Integer.parseInt(sbr);
					} catch (Exception ignore) {
					}

					if (num > 0) { // means it is a valid number
						if (num > max) {
							max = num;
						}
					}
				}
			}
		}

		// separate the type part with an underscore
		if (!postfix.equals("")) { //$NON-NLS-1$
			postfix = UNDER_SCORE + postfix;
		}

		// The name is built as prefix_CFT[_4K|_64K] plus three digits, for example
		// SALES_ORD_CFT_4K004 when the highest existing 4K table is 003.
		String possibleName = getCustomTablePrefix() + UNDER_SCORE +
			CUSTOM_TABLE_AB + postfix;
		String tableName = null;
		// Numbers are tried upward from one past the current maximum, skipping any name already
		// used by a database table or by the table model. Passing 999 throws AppException.
		do {
			max++;
			if (max > (MAX_CUSTOM_FIELDS_PER_TABLE - 1)) { // table postFix is invpalid
				String msg = "Fatal error!, Maximum number of custom fields exceeded or Custom Table naming conflict."; //$NON-NLS-1$
				AppLog.log("Debug", msg);
				throw new AppException(msg);
			}

			tableName = possibleName + getNumberPostfix(max);
		} while ((tableName!=null) && (AppDbUtil.checkTableExists(tableName) || AppDbUtil.checkTableModelExists(tableName)));
		return tableName.toUpperCase();
	}

	/**
	 * get the postfix use "001, 002 ... 999" mode.
	 * 
	 * @param number the number to be formated.
	 * @return the formated string, e.g. 001, 132, 999
	 */
	private String getNumberPostfix(int number) {
		// Pads to three digits, for example 7 becomes "007" and 42 becomes "042". Numbers of 1000
		// or more are left unpadded.
		String s = String.valueOf(number);
		if (s.length() == 1) {
			s = "00" + s; //$NON-NLS-1$
		} else if (s.length() == 2) { // add 0
			s = '0' + s;
		}

		return s;
	}

	/**
	 * get the prefix of the custom field parent table name. the pattern is
	 * defined here.
	 * 
	 * @return the prefix of the custom field table name.
	 */
	private String getCustomTablePrefix() {
		AppTableInfo primaryTable = entity.getLeadingTableInfo();

		String moduleAcronym = getModuleAcronym(new AppOID(primaryTable.getModule()));
		return moduleAcronym + UNDER_SCORE + primaryTable.getAcronym();
	}

	/**
	 * Retrieve Acronym of the Module to which this EntityModel belongs to.
	 * 
	 * @param moduleID OID of the module.
	 * @return the acronym of the module.
	 */
	private String getModuleAcronym(AppOID moduleID) {
		AppAttributeSelection attrsel = new AppAttributeSelection();
		attrsel.putValue(21L);
		attrsel.putValue(281478384255455L);

		// here's the query:
		AppQuery query = new AppQuery();
		AppWhere where = new AppWhere(21L, moduleID);
		query.setSelectQuery(new AppOID(281478384255451L), attrsel, where);
		AppRecordset rs = AppQueryManager.execute(query);
		// The second selected field holds the module acronym. Its value is read after release(),
		// so this relies on the field keeping its current value.
		AppField nameField = rs.getFields()[1];
		int recCount = rs.getRecordCount();
		rs.release();
		// An unknown module gives an empty acronym, and the table name then starts with an
		// underscore.
		if (recCount > 0) {
			return nameField.getString();
		} else {
			return ""; //$NON-NLS-1$
		}
	}

	/**
	 * get the next column name for a custom field attribute.
	 *
	 * @param tableName the table which the attribute will be added to.
	 * @param tablePrefix the generated table prefix, used for cutting off.
	 *				note that the tablePrefix shall <b>Not</b> end with an
	 *				UNDER_SCORE
	 * @param attr the attribute which will be using this column.
	 * @param checkDBExistance a boolean str that also require the column to be not
	 *				already used in the database.
	 * @return a processed string for regular column name.
	 */
	public String getNextColumnName(String tableName, String tablePrefix,
		AppAttributeInfo attr,
		boolean checkDBExistance) {
		String origName = toJavaIdentifier(attr.getName());

		// first attempt: prefix plus the attribute name
		String possibleName = tablePrefix + UNDER_SCORE + origName;

		// Attributes of this system type get an _OID suffix on their column name.
		if (attr.getAttributeTypeInfo().getSystemType() == 372965377L) { // if this is a foreign key
			possibleName += UNDER_SCORE + PART_NAME_OID;
		}

		boolean conflicting = false;
		if (checkDBExistance) {
			// check whether the column name already exists
			if ((possibleName.length() <= FIXED_COL_MAX_LENGTH) && AppDbUtil.checkColumnExists(tableName, possibleName))
			 { // the possible conflict
				conflicting = true;
			}
		}

		// second process : if the possible name exceed the maximum size or is conflicting,
		// replace the whole part (after module_table_) with a ID
		if ((possibleName.length() > FIXED_COL_MAX_LENGTH) || conflicting) {
			// get an OID
			String oidStr = String.valueOf(AppOIDFactory.create().longValue());

			// Keeps the last digits of the OID so the name fits in 30 characters. For example, a
			// 15-character prefix plus 1 underscore plus 19 digits is 35, so 5 leading digits are
			// dropped.
			if ((tablePrefix.length() + UNDER_SCORE.length() + oidStr.length()) >
					FIXED_COL_MAX_LENGTH){ // oidStr's length too long, cut it
				oidStr = oidStr.substring(
					(tablePrefix.length() + UNDER_SCORE.length() +
					oidStr.length()) - FIXED_COL_MAX_LENGTH);
			}

			possibleName = tablePrefix + UNDER_SCORE + oidStr;
		}

		return possibleName.toUpperCase();
	}

	/**
	 * keep only the characters of the given name that are valid Java
	 * identifier parts
	 * @param name the name to clean up
	 * @return the name without the other characters
	 */
	private String toJavaIdentifier(String name) {
		StringBuffer sbr = new StringBuffer();
		for (int i = 0; i < name.length(); i++) {
			char oneChar = name.charAt(i);
			if (Character.isJavaIdentifierPart(oneChar)) {
				sbr.append(oneChar);
			}
		}

		return sbr.toString();
	}

	/**
	 * get the postfix number of the given table name with the select prefix
	 * 
	 * @param tableName the table name
	 * @param prefix the prefix
	 * @return an <code>int</code> represents the current pos. -1 means invalid
	 * table name.
	 */
	private int getPostFixNumber(String tableName, String prefix) {
		// <table_name>_64K<number> or <table_name>_4K<number>
		int pos = tableName.lastIndexOf(UNDER_SCORE);
		if (pos > 0) {
			String sbr = tableName.substring(pos + 1); // plus UNDER_SCORE

			// The prefix check uppercases the suffix, so a lowercase "4k" also matches.
			if (sbr.toUpperCase().startsWith(prefix)) {
				String restValue = sbr.substring(prefix.length());
				// Only an exact three-character number counts. For example, "_4K012" gives 12,
				// while "_4K12" gives -1.
				if (restValue.length() == 3) { // last 3 is the number
					int num = -1;

					try {
						num = Integer.parseInt(restValue);
					} catch (Exception ignore) {
					}

					return num;
				}
			}
		}

		return -1;
	}

	/**
	 * Get all the tables which are related to the custom fields of current
	 * <code>AppEntity</code>.
	 * 
	 * @return the custom fields tables for the current table.
	 */
	private AppTableInfo[] getAllCustomTables() {
		AppList tables = new AppList();

		AppMapAttributeInfo[] attrs = entity.getAttributes();

		for (int i = 0; i < attrs.length; i++) {
			AppAttributeInfo attrInfo = AppObjectModel.getAttributeInfo(attrs[i].getID());

			if (attrInfo.isCustomField()) {
				AppColumnInfo column = attrs[i].getColumnInfo(entity.getID());

				// Only columns that belong to this entity count, and each table is listed once
				// even when it holds several custom fields.
				if (column!=null && column.getEntityID().equals(entity.getID()) &&
						!tables.containsItem(column.getTableInfo())) {
					tables.addItem(column.getTableInfo());
				}
			}
		}

		return (AppTableInfo[]) tables.getAllItems(AppTableInfo.class);
	}

	/**
	 * get all the tables which are related to the var char 4k custom fields of
	 * current <code>AppEntity</code>
	 * 
	 * @return the var char custom fields tables for the current table.
	 */
	private AppTableInfo[] get4KCustomTables() {
		AppList tables = new AppList();

		AppMapAttributeInfo[] attrs = entity.getAttributes();

		for (int i = 0; i < attrs.length; i++) {
			AppAttributeInfo attrInfo = AppObjectModel.getAttributeInfo(attrs[i].getID());

			// the filter that check the var char field
			if (attrInfo.isCustomField() && (attrInfo.getAttributeTypeInfo().getID().longValue() == ATT_TYPE_4K_ID)) {
				AppColumnInfo column = attrs[i].getColumnInfo(entity.getID());

				if ((column!=null) && column.getEntityID().equals(entity.getID()) && !tables.containsItem(column.getTableInfo())) {
					tables.addItem(column.getTableInfo());
				}
			}
		}

		return (AppTableInfo[]) tables.getAllItems(AppTableInfo.class);
	}

	/**
	 * get all the tables which are related to the clob custom fields of current
	 * <code>AppEntity</code>
	 * 
	 * @return the clob custom fields tables for the current table.
	 */
	private AppTableInfo[] get64KCustomTables() {
		AppList tables = new AppList();

		AppMapAttributeInfo[] attrs = entity.getAttributes();

		for (int i = 0; i < attrs.length; i++) {
			AppAttributeInfo attrInfo = AppObjectModel.getAttributeInfo(attrs[i].getID());

			// the filter that check the CLOB field
			if (attrInfo.isCustomField() &&
					(attrInfo.getAttributeTypeInfo().getID().longValue() == ATT_TYPE_64K_ID)) {
				AppColumnInfo column = attrs[i].getColumnInfo(entity.getID());

				if ((column!=null) && column.getEntityID().equals(entity.getID()) &&
						!tables.containsItem(column.getTableInfo())) {
					tables.addItem(column.getTableInfo());
				}
			}
		}

		return (AppTableInfo[]) tables.getAllItems(AppTableInfo.class);
	}

	/**
	 * get all the tables which are related to the standard custom fields of current
	 * <code>AppEntity</code>
	 *
	 * @return the standard custom fields tables for the current table.
	 */
	private AppTableInfo[] getNormalCustomTables() {
		AppList tables = new AppList();

		AppMapAttributeInfo[] attrs = entity.getAttributes();

		for (int i = 0; i < attrs.length; i++) {
			AppAttributeInfo attrInfo = AppObjectModel.getAttributeInfo(attrs[i].getID());

			// the filter that skips the var char 4k and CLOB fields
			if (attrInfo.isCustomField() &&
					(attrInfo.getAttributeTypeInfo().getID().longValue() != ATT_TYPE_4K_ID) &&
					(attrInfo.getAttributeTypeInfo().getID().longValue() != ATT_TYPE_64K_ID) ) {
				AppColumnInfo column = attrs[i].getColumnInfo(entity.getID());

				if ((column!=null) && column.getEntityID().equals(entity.getID()) &&
						!tables.containsItem(column.getTableInfo())) {
					tables.addItem(column.getTableInfo());
				}
			}
		}

		return (AppTableInfo[]) tables.getAllItems(AppTableInfo.class);
	}

	/**
	 * Get foreign key name of the custom field table for the given entity and
	 * custom field table name.
	 *
	 * @param tableName the custom field table name
	 * @return the foreign key name
	 */
	public static String getForeignKeyName(String tableName) {
		String fkName = tableName + UNDER_SCORE + POSTFIX_FK;

		//the FK name is longer than the max length of oracle identifier
		if(fkName.length() > NAME_MAX_LENGTH){
			String oidStr = String.valueOf(AppOIDFactory.create().longValue());
			// The OID is cut so that "CFT" plus the digits plus "_FK" stays within 30 characters.
			// For example, a 19-digit OID gives 19+3+4=26, so it is left whole.
			if ((oidStr.length() + CUSTOM_TABLE_AB.length() + 4) >
			NAME_MAX_LENGTH){ // oidStr's length too long, cut it
				oidStr = oidStr.substring(
					(oidStr.length() + CUSTOM_TABLE_AB.length() + 4) - NAME_MAX_LENGTH);
			}
			fkName = CUSTOM_TABLE_AB+oidStr + UNDER_SCORE + POSTFIX_FK;
		}
		return fkName.toUpperCase();
	}

	/**
	 * Get primary key name of the custom field table for the given entity and
	 * custom field table name.
	 *
	 * @param tableName the custom field table name
	 * @return the primary key name
	 */
	public static String getPrimaryKeyName(String tableName) {
		// Same scheme as getForeignKeyName, with a PK suffix.
		String fkName = tableName + UNDER_SCORE + POSTFIX_PK;

		//the PK name is longer than the max length of oracle identifier
		if(fkName.length() > NAME_MAX_LENGTH){
			String oidStr = String.valueOf(AppOIDFactory.create().longValue());
			if ((oidStr.length() + CUSTOM_TABLE_AB.length() + 4) >
			NAME_MAX_LENGTH){ // oidStr's length too long, cut it
				oidStr = oidStr.substring(
					(oidStr.length() + CUSTOM_TABLE_AB.length() + 4) - NAME_MAX_LENGTH);
			}
			fkName = CUSTOM_TABLE_AB+oidStr + UNDER_SCORE + POSTFIX_PK;
		}
		return fkName.toUpperCase();
	}
/**
	 * Finds a CFT that can be reused for the given entity.  If no such CFT is found,
	 * null is returned.
	 * The attribute with additionalLen is not taken into consideration
	 * @param entityID the entity whose custom field tables are searched
	 * @param additionalLen the record size the new column needs
	 * @return a custom field table with enough room, or null
	 */
	public static AppTableInfo findCustomTable(AppOID entityID, int additionalLen){
		// Columns of 4000 or more need their own table, so no existing table is offered for them.
		if(additionalLen>=4000){
			return null;// do not look for this big columns
		}
		AppMapAttributeInfo[] attributeInfos = AppDataMappingModel.getMapEntityInfo(entityID).getAttributes();
		AppHashTable customTables = new AppHashTable();
		for(int i=0;i< attributeInfos.length; i++){
			AppAttributeInfo attributeInfo = AppObjectModel.getAttributeInfo(attributeInfos[i].getID());
			// Only tables that hold custom fields shorter than 4000 are candidates. Tables already
			// at 1000 columns and reserved tables are skipped.
			if(attributeInfo.isCustomField() &&	attributeInfo.getAttributeTypeInfo().getMaxLength() < 4000 ) {
				if(attributeInfos[i].getColumnInfo() == null ) continue;
				AppTableInfo tableInfo = attributeInfos[i].getColumnInfo().getTableInfo();
				AppColumnInfo[] cols = tableInfo.getColumns();
				if(cols.length >= MAX_CUSTOM_FIELDS_PER_TABLE || isReservedCustomTable(tableInfo.getID().longValue())) continue;
				customTables.put(tableInfo.getID(), tableInfo);
			}
		}
		AppTableInfo[] tArray =  (AppTableInfo[])customTables.getValueList(AppTableInfo.class);
		for(int i=0;i<tArray.length;i++){
			int sum = 0;
			AppColumnInfo[] cols = tArray[i].getColumns();
			// The estimated row size adds each string column's maximum length and 30 for any other
			// column. For example, two 100-character strings plus one number give 230.
			for(int colindex=0; colindex < cols.length; colindex++){
				// string columns count their maximum length, others a fixed size
				if(2 == cols[colindex].getAttributeTypeInfo().getPrimitiveType()){
					sum = sum+cols[colindex].getAttributeTypeInfo().getMaxLength();
				} else {
					sum = sum+FIXED_COL_MAX_LENGTH;
				}
			}
			// The first table whose estimate plus the new column stays within 8000 is returned;
			// the table order is whatever the hash table yields.
			if((sum+additionalLen) <= MAX_RECORD_SIZE ) return tArray[i];
		}
		return null;
	}
	/**
	 * Checks if the given table is reserved by server, custom fields cannot be added to it
	 * @param tableID the table id to be checked
	 * @return true if the table is reserved
	 */
	public static boolean isReservedCustomTable(long tableID) {
		for (int i = 0; i < reservedCustomTables.length; i++) {
			if (reservedCustomTables[i] == tableID) {
				return true;
			}
		}
		return false;
	}
	public static String getNextCustomFieldTableAcronym() {
			return (AppCustomFieldTableAcronymGenerator.getNextAcronym());
	}
	/**
	 * A 3 char acronym generator for custom field table
	 *
	 */
	private static class AppCustomFieldTableAcronymGenerator {
		final static private String reservedAcronymChar =  "$";
		final static private String maxAcronym = "ZZ" + reservedAcronymChar;
		final static private String nextAcronym = "A0" + reservedAcronymChar;
		private static boolean initialized = false;
		private static AppHashTable htAcronyms = new AppHashTable();

		private static void initialize() {
			// Add all existing table acronyms to the hash table
			AppTableInfo [] listTables = AppDataMappingModel.getAllTables();
			for (int i = 0; i < listTables.length; i++)
				htAcronyms.put(listTables[i].getAcronym(), listTables[i].getAcronym());
		}
		private static boolean needCarry(char c) {
			return (c == 'Z');
		}
		/**
		 * Each character counts 0-9 and then A-Z; Z wraps to 0.
		 */
		private static char increase(char c) {
			char retc;
			if ( c == '9')
				retc = 'A';
			else if ( c == 'Z')
				retc =  '0';
			else retc = (char)((int) c +1);
			return retc;
		}
		/**
		 * Adds one to the acronym, rightmost character first, and carries only past Z. For
		 * example, "A0$" becomes "A1$", "A9$" becomes "AA$", and "AZ$" becomes "B0$". "ZZ$" is the
		 * last value and throws AppException.
		 */
		private static String calculateNextAcronym(String baseAcronym) { // base = last acronym
		if (baseAcronym.equals(maxAcronym))
				throw new AppException("All table acronyms are consumed");
			boolean carry = true;
			StringBuffer sb = new StringBuffer();
			// get the base acronymn w/o reserved char
			String base = baseAcronym.substring(0, baseAcronym.length() - reservedAcronymChar.length());

			for (int i = 0; i < base.length(); i++) {
				char cur = base.charAt(base.length() - i - 1);
				if (carry)
					sb.append(increase(cur));
				else
					sb.append(cur); // no carry, just append

				carry = needCarry(cur);
			}
			return (sb.reverse().toString() + reservedAcronymChar);
		}

		static String getNextAcronym() {
			// The first call loads every existing table acronym once. Later calls rely on the
			// table also holding the acronyms handed out since then.
			if (!initialized) {
				initialize();
				initialized = true;
			}

			// get the next available value
			String strNewAcronym = nextAcronym;
			// Starts from A0$ each time and steps past every acronym already taken.
			while (htAcronyms.containsKey(strNewAcronym)) {
				strNewAcronym = calculateNextAcronym(strNewAcronym);
			}
			// The new acronym is recorded at once, so the next call does not return it again.
			htAcronyms.put(strNewAcronym, strNewAcronym);
			if (AppCompilerDirectives.DADEBUG)
				AppLog.log("Data Access", "Custom field acronym " +
						strNewAcronym + " generated");
		    return strNewAcronym;
		}

	};

}
