/*
 * Generates and checks the database schema described by the data mapping model. It turns
 * AppTableInfo and AppColumnInfo metadata into CREATE TABLE, primary key and foreign key DDL text,
 * and writes per-table and aggregate script files. It compares repository column and index
 * definitions with the live database catalog and logs the differences. It also builds cascade
 * delete queries and answers existence checks for tables and columns. The static initializer loads
 * the type-name map, reads the dialect of connection 1 and creates the type converter, so every
 * method needs a working query manager when the class loads. The static mCascadeCols vector is
 * shared: listCascadingRelations fills it and writeCreateDbScript clears it, and the generators
 * read it on their non-primary-key cascade path.
 */
package com.hp.ifc.da;

import com.hp.ifc.io.AppFile;
import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppAttributeTypeInfo;
import com.hp.ifc.rep.AppConnectionInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.AppInfoManager;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.db.AppColumnInfo;
import com.hp.ifc.rep.db.AppDataMappingModel;
import com.hp.ifc.rep.db.AppMapAttributeInfo;
import com.hp.ifc.rep.db.AppMapEntityInfo;
import com.hp.ifc.rep.db.AppTableInfo;
import com.hp.ifc.types.AppCalendar;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppCompilerDirectives;
import com.hp.ifc.util.AppCustomFieldNamingScheme;
import com.hp.ifc.util.AppDebug;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.AppOIDPool;
import com.hp.ifc.util.AppUtilities;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppCriterium;
import com.hp.ifc.util.marshal.AppIdSet;
import com.hp.ifc.util.marshal.AppQuery;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.IAppIterator;
import com.hp.ifc.util.marshal.recordset.AppField;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.wf.AppWorkflowManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This is a utility class with useful functions to ascertain the state of the database.
 **/
public class AppDbUtil {
	/**
	 * Statement prefixes used by the generators; the static initializer rewrites all three with a
	 * DBO. schema qualifier when the dialect is 1.
	 */
	public static String CREATE_TABLE = "CREATE TABLE ";
	public static String ALTER_TABLE = "ALTER TABLE ";
	public static String DROP_TABLE = "DROP TABLE ";

	/**
	 * Read by generateTableScripts and writeConstraint to choose statement terminators and
	 * constraint form; it is separate from sqlDialect, which the other generators and checks
	 * consult.
	 */
	private static boolean oracle = true; // set to 'true' when using oracle sql, otherwise (MSSQL) set to 'false'
	/**
	 * Maps an attribute type AppOID to its SQL data type name; filled once by fillColumnTypes and
	 * read by getDataType, which yields null for an unmapped id.
	 */
	private static Hashtable mColumnTypes = null;
    /**
     * Holds "TABLE:COLUMN" strings naming foreign-key columns whose constraint gets ON DELETE
     * CASCADE; it is null until listCascadingRelations runs and is reset to null at the end of
     * writeCreateDbScript.
     */
    private static Vector mCascadeCols = null;
    /**
     * Dialect of connection 1, where 0 is Oracle and 1 is MSSQL per the comments below; any other
     * value makes the existence checks throw.
     */
    private static int sqlDialect = 0;
    /**
     * Used only when a caller asks for converted (vargTyper) column types.
     */
    private static AppColumnTypeConverter columnTypeConverter = null;
    /**
     * Cached at class load from expandSpaceForNonLatinTextApplied and exposed through
     * usingExraSpaceForNonLatinText.
     */
    private static boolean usingExtraSpaceForNonLatinText = false;

	public static final String REVISION = "$Revision: 63 $";

	/**
	 * Initializes internal variables.
	 **/
	static {
		mColumnTypes = fillColumnTypes();
        // The dialect must be set before the converter is built and before
        // expandSpaceForNonLatinTextApplied runs, because both depend on it.
        sqlDialect = AppConnectionInfo.get(1).getSQLDialect();
        columnTypeConverter = new AppColumnTypeConverter(sqlDialect);
	    usingExtraSpaceForNonLatinText = expandSpaceForNonLatinTextApplied();

        // dialect 1 is MSSQL
        if(sqlDialect == 1) {
			// Only these three prefix fields get the DBO. qualifier; statements built from literal
			// "ALTER TABLE " or "DROP TABLE " text elsewhere keep the unqualified name.
			CREATE_TABLE = "CREATE TABLE DBO.";
			ALTER_TABLE = "ALTER TABLE DBO.";
			DROP_TABLE = "DROP TABLE DBO.";
		}
	}


	/**
  	 * Generates SQL scripts that build all tables and create all constraints for the tables of one application module.
	 */
	public static void writeCreateDbScript(String parPath, AppOID appID) throws IOException {
		// Six buffers collect the aggregate scripts, split into repository tables
		// (isUsedInDesigner) and the rest: drop statements, start lines for each table script, and
		// start lines for each constraint script.
		StringBuffer fCreateDB    		= new StringBuffer();
		StringBuffer fCreateDBRepo 		= new StringBuffer();
		StringBuffer fConstrDB 			= new StringBuffer();
		StringBuffer fConstrDBRepo 		= new StringBuffer();
		StringBuffer fDropTables 		= new StringBuffer();
		StringBuffer fDropTablesRepo	= new StringBuffer();

		// File names are appended directly to parPath, so it needs its trailing separator; an
		// empty path means the working directory and nothing is created.
		checkDir(parPath);

		// Exceptions from initialization and from the cascade listing are discarded, so script
		// generation continues on a partly loaded model.
		try {
			AppInfoManager.initialize(AppWorkflowManager.getSystemSession());
		} catch (Exception e){}

		// looks into all entity ojects to see what relations are cascading deletes.
		try {
			// This must run before the table loop, because generateTableScripts (called with
			// forDesigner true) looks foreign keys up in mCascadeCols; the vector is assigned
			// first, so it is non-null even if the listing fails part way.
			listCascadingRelations();
		} catch (Exception e) {}

		AppTableInfo table;
		FileWriter out;
		FileWriter outRepo;

		// ITSM
		File ifile = new File(parPath + "IndexItsm.sql");

		// Repository
		File rfile = new File(parPath + "IndexRepo.sql");

		// An IOException while opening either writer is rethrown as an AppException, which stops
		// the whole run.
		try {
		    out = new FileWriter(ifile);
            outRepo = new FileWriter(rfile);
		} catch (IOException e) {
			throw new AppException("PROGRAMMERS ERROR: " + e);
		}

        FileWriter fw;

		// The first pass keeps only tables whose module matches appID. Each kept table gets its
		// own NAME.sql and NAME_constraints.sql, one DROP line and one start line. An error in one
		// table is logged, and the loop moves on to the next table.
		Enumeration en = AppDataMappingModel.getTables().elements();
		while (en.hasMoreElements()) {
			table = (AppTableInfo)en.nextElement();

			try {
                // Module ids are compared as longs; for example, an appID of 5 keeps only the
                // tables whose getModule() returns 5.
                if(table.getModule()!=appID.longValue()) continue;
				AppDebug.println(table.getName());

                // Repository tables and other tables go to separate index writers and separate
                // aggregate buffers.
                fw = table.isUsedInDesigner() ? outRepo : out;
				writeCreateTableScript(table.getID(), parPath, fw);

				// write to the drop table script
				String drop = "DROP TABLE " + table.getName() + " CASCADE CONSTRAINTS;\r\n";

				// write to the create db script
				String def = "start " + table.getName() + "\r\n";

				if (table.isUsedInDesigner()) {
					fDropTablesRepo.append(drop);
					fCreateDBRepo.append(def);
				} else {
					fDropTables.append(drop);
					fCreateDB.append(def);
				}
			} catch (Exception e) {
                AppDebug.println("Error in table: " + table.getID() + " (" + table.getName() + ") " + e);
                AppLog.log(e);
			}
		}

		// write constraint script
		Enumeration ten = AppDataMappingModel.getTables().elements();
		// The second pass has no module filter, so constrDB.sql and constrDBRepo.sql list a start
		// line for the constraint script of every table in the model.
		while (ten.hasMoreElements()) {
			table = (AppTableInfo)ten.nextElement();

			// write to the create db script
			String def = "start " + table.getName() + "_constraints\r\n";

			if (table.isUsedInDesigner())fConstrDBRepo.append(def);
			else fConstrDB.append(def);

		}

        // Both writers are closed before the six aggregate files are written.
        out.close();
        outRepo.close();

		// Each aggregate file is overwritten through writeToFile; a write failure surfaces as an
		// AppException.
		writeToFile(parPath + "droptables.sql", fDropTables);
		writeToFile(parPath + "createDB.sql", fCreateDB);
		writeToFile(parPath + "constrDB.sql", fConstrDB);
		writeToFile(parPath + "droptablesRepo.sql", fDropTablesRepo);
		writeToFile(parPath + "createDBRepo.sql", fCreateDBRepo);
		writeToFile(parPath + "constrDBRepo.sql", fConstrDBRepo);

        // After this, generateTableScripts and generateAddColumnScript need a fresh
        // listCascadingRelations call before they take the mCascadeCols path for a foreign-key
        // column.
        mCascadeCols = null;
	}

	/**
	 * Generates scripts for table creation.
	 * @param table The table information object
	 * @param forDesigner Boolean value, true if this script is intended for the designer repository
	 * @param vargTyper Boolean value, true if the data types should be converted by the column type converter
	 * @return String array containing two strings: The first of which contains the "CREATE TABLE ..."-SQL statements
	 * and the second contains the corresponding "ALTER TABLE ADD CONSTRAINT ..."-sql statements.
	 */
	public static String[] generateTableScripts(AppTableInfo table, boolean forDesigner, boolean vargTyper) {
		// Columns are de-duplicated by name through v. With columns A, B, A the body lists A and B
		// once each, but the foreign-key check below still runs for every occurrence, so a
		// repeated foreign-key column yields its constraint twice.
		StringBuffer tab = new StringBuffer(128);
		StringBuffer constrs = new StringBuffer(128);

		tab.append(CREATE_TABLE + table.getName() + "\r\n");
        int colnum = table.getColumns().length;
        AppColumnInfo[] fdfLCols = new AppColumnInfo[colnum];
        Vector v = new Vector(colnum);
		AppColumnInfo[] aCols = table.getColumns();
		boolean first = true;

        for (int i = 0; i < colnum; i++){
			AppColumnInfo col = aCols[i];

            if (!v.contains(col.getName())) {
                if (first) {
                    tab.append("( ");
                    first = false;
                } else {
                    tab.append(", ");
                }

				// Add expanded space after column name and type specifier
				tab.append(AppUtilities.postfill(col.getName(), ' ', 32));


                tab.append(' ');
				AppAttributeTypeInfo type = col.getAttributeTypeInfo();
				// A column without an attribute type falls back to the type info for OID 37
				// instead of failing.
				if (type == null) type = AppObjectModel.getAttributeTypeInfo(new AppOID(37L));

				// Add space after data type name
				String dt = null;
				// With vargTyper the converter picks the type for the dialect. Otherwise the name
				// comes from mColumnTypes, and an unmapped type makes StringBuffer append the text
				// "null".
				if (vargTyper) {
					dt = columnTypeConverter.convertDataType(type);
				}
				else {
					dt = getDataType(type.getID());
				}
				tab.append(dt);


                // Only the primary key column gets NOT NULL; nullability of all other columns is
                // left to the database default.
                if (col.getID().equals(table.getPrimaryKeyColumn().getID()))
                    tab.append(" NOT NULL");
                tab.append("\r\n");
                v.addElement(col.getName());
            }

            if (col.isForeignKey()) {
				// If this is not meant for Designer but for vargtyper, the cascading "on delete" clause goes on the
				// primary key column only. Otherwise it is added to all child tables referencing tables that are
				// deleted by this table.
                boolean isCascadeOnDelete = (!forDesigner && vargTyper) == true ? table.getPrimaryKeyColumn().getID().equals(col.getID()) : mCascadeCols.contains(table.getName() + ":" + col.getName());

				constrs.append(writeConstraint(col, table, isCascadeOnDelete, forDesigner));
            }
		}

		// The primary key is added by a separate ALTER TABLE statement after the body, not inline.
		tab.append(")\r\n");

		// Write a separator and create the primary key constraint statement.
		tab.append(";\r\n\r\n");

		tab.append(ALTER_TABLE + table.getName() + " ADD CONSTRAINT ");
		// Designer scripts name the key by the table acronym plus "_pk"; otherwise
		// AppCustomFieldNamingScheme derives the name from the table name.
		if(forDesigner) {
			tab.append(table.getAcronym());
			tab.append("_pk");
		}
		else {
			tab.append(AppCustomFieldNamingScheme.getPrimaryKeyName(table.getName()));
		}
		tab.append(" PRIMARY KEY(");
		tab.append(table.getPrimaryKeyColumn().getName());
		tab.append(")\r\n");
		// With oracle true the statement ends in ";" and a blank line; otherwise a GO batch
		// separator with no line break closes the block.
		if (oracle) tab.append(";\r\n\r\n");

		else tab.append("GO");

		return new String[]{tab.toString(), constrs.toString()};
	}

	/**
	 * Builds one statement with no terminator. For table T and column C, dialect 0 gives "ALTER
	 * TABLE T DROP COLUMN C CASCADE CONSTRAINTS", which removes the dependent constraints too,
	 * while dialect 1 gives "ALTER TABLE DBO.T DROP COLUMN C".
	 */
	public static String generateDropColumnScript(AppColumnInfo argColumnInfo) {
		StringBuffer out = new StringBuffer();

		out.append(ALTER_TABLE);
		out.append(argColumnInfo.getTableInfo().getName());
		out.append(" DROP COLUMN ").append(argColumnInfo.getName());
        // dialect 0 is Oracle
        if(sqlDialect == 0) {
		    out.append(" CASCADE CONSTRAINTS");
        }

		return out.toString();
	}

	/**
	 * Same pattern as generateDropColumnScript: no terminator, and CASCADE CONSTRAINTS only for
	 * dialect 0.
	 */
	public static String generateDropTableScripts(AppTableInfo argTableInfo) {
		StringBuffer out = new StringBuffer();

		out.append(DROP_TABLE).append(argTableInfo.getName());
        if(sqlDialect == 0) {
		    out.append(" CASCADE CONSTRAINTS");
        }

		return out.toString();
	}

	/**
	 * For dialect 0 and a column C of type X this gives "ALTER TABLE T ADD  (C X );"; otherwise it
	 * gives "ALTER TABLE DBO.T ADD C X ;". Any foreign-key constraint from writeConstraint follows
	 * directly after, with no separator. Unlike generateTableScripts, there is no fallback type,
	 * so the column must have an attribute type.
	 */
	public static String generateAddColumnScript(AppColumnInfo argColumnInfo, boolean forDesigner, boolean vargTyper) {
		AppTableInfo table = argColumnInfo.getTableInfo();

		StringBuffer out = new StringBuffer();

		out.append(ALTER_TABLE);
		out.append(argColumnInfo.getTableInfo().getName());
        out.append(" ADD ");
        if (sqlDialect == 0) out.append(" (");
		out.append(argColumnInfo.getName()).append(" ");
        String type = null;
        if(vargTyper) {
           type = columnTypeConverter.convertDataType(argColumnInfo.getAttributeTypeInfo());
        } else {
            type = AppDbUtil.getDataType(argColumnInfo.getAttributeTypeInfo().getID());
        }
        out.append(type);

        if (sqlDialect == 0) out.append(" );");
        else out.append(" ;");

        // deal with constraints below..

		if (argColumnInfo.isForeignKey()) {
			// If this is not meant for Designer but for vargtyper, the cascading "on delete" clause goes on the
			// primary key column only. Otherwise it is added to all child tables referencing tables that are
			// deleted by this table.
			boolean isCascadeOnDelete = (!forDesigner && vargTyper) == true ? table.getPrimaryKeyColumn().getID().equals(argColumnInfo.getID()) : mCascadeCols.contains(table.getName() + ":" + argColumnInfo.getName());

			out.append(writeConstraint(argColumnInfo, table, isCascadeOnDelete, forDesigner));
		}

		return out.toString();
	}

	/**
	 * Creates a table definition
	 */
	public static void writeCreateTableScript(AppOID id, String parPath, FileWriter out) {
		// Always generates with forDesigner true and without the converter, so constraint names
		// follow the acronym conventions and types come from mColumnTypes. The table and
		// constraint texts go to NAME.sql and NAME_constraints.sql under parPath.
		AppTableInfo table = AppDataMappingModel.getTableInfo(id);
		String[] defs = generateTableScripts(table, true, false);

		StringBuffer tab = new StringBuffer(defs[0]);
		StringBuffer constrs = new StringBuffer(defs[1]);

		writeToFile(parPath + table.getName() + ".sql", tab);
		writeToFile(parPath + table.getName() + "_constraints.sql", constrs);

	}

	// builds the foreign key constraint statement for a column
	private static String writeConstraint(AppColumnInfo col, AppTableInfo table, boolean cascadeOnDelete, boolean forDesigner) {
		// Designer names take the acronym plus "_" as a prefix, unless the column already starts
		// with the first three acronym characters (case-insensitive). For acronym ABC, column
		// ABC_X gives ABC_X_FK and column X_ID gives ABC_X_ID_FK. Both names need at least three
		// characters for substring(0, 3).
		StringBuffer out = new StringBuffer();
		String prefix = "";
        String name = "";

		if (forDesigner) {
        	prefix = table.getAcronym() + "_";

			if (col.getName().substring(0, 3).toUpperCase().equals(table.getAcronym().substring(0, 3).toUpperCase())) {
	            prefix = "";
			}

			name = prefix + col.getName() + "_FK";
		} else {
			name = AppCustomFieldNamingScheme.getForeignKeyName(col.getName());
        }

		// The Oracle form names only the referenced table, so its primary key is the implied
		// target, and it can add ON DELETE CASCADE. The MSSQL form names the referenced primary
		// key column, does not use cascadeOnDelete, and ends with GO.
		if (oracle) {
			out.append("" + "ALTER TABLE " + table.getName() + " ADD CONSTRAINT " +
			     			name + " FOREIGN KEY (" + col.getName()
					  		+ ") REFERENCES " + col.getForeignKey().getTableInfo().getName()
	                        + (cascadeOnDelete ? " ON DELETE CASCADE;\r\n\r\n" : ";\r\n\r\n"));
		} else {			// MSSQL
			out.append(""
						+ "ALTER TABLE " + table.getName() + " ADD CONSTRAINT " +
	                    name + " FOREIGN KEY (" +
	                    col.getName() +
	                    ") REFERENCES " +
	                    col.getForeignKey().getTableInfo().getName() +
	                    "(" + col.getForeignKey().getTableInfo().getPrimaryKeyColumn().getName() + ")" +
			            "\r\nGO\r\n");
		}

		return out.toString();
	}

	/**
	 * Collects cascading foreign keys from two sources. The first is the foreign key from each
	 * non-leading table of a non-abstract, multi-table entity to its leading table. The second is,
	 * for each one-to-many aggregation, the foreign key from the child's leading table back to one
	 * of the parent entity's tables. Entries are appended without a duplicate check.
	 */
	private static void listCascadingRelations() {
        mCascadeCols = new Vector();

		AppEntityInfo[] entities = AppObjectModel.getAllEntities();

		for (int i = 0; i < entities.length; i++) {
			AppMapEntityInfo currentEntity = AppDataMappingModel.getMapEntityInfo(entities[i].getID());
			AppTableInfo currentTable = null;
			AppTableInfo[] tInfos = currentEntity.getTables();

			if (tInfos.length > 0) {

				// Any Throwable, for example from getLeadingTableInfo, skips only this entity's
				// table part; its associations are still processed below.
				try {
					currentTable = currentEntity.getLeadingTableInfo();

					if (currentTable != null) {

						for(int nTab = 0; nTab < tInfos.length; nTab++) {
							AppTableInfo tab = tInfos[nTab];

							// The abstract check does not depend on the table, so an abstract
							// entity contributes no entries from this part.
							if (!entities[i].isAbstract() && !tab.equals(currentTable)) {

								AppColumnInfo fKey = tab.getForeignKey(currentTable.getID());

								if (fKey != null) {
									mCascadeCols.addElement(fKey.getTableInfo().getName() + ":" + fKey.getName());
								}
							}
						}
					}
				} catch (Throwable e) {}
			}

			AppMapAttributeInfo[] aInfos = currentEntity.getAssociations();

			if (aInfos.length > 0) {

			   for(int an = 0; an < aInfos.length; an++) {

				AppMapAttributeInfo attInfo = aInfos[an];

				if (attInfo.isAggregationOneToMany()) {
					AppTableInfo ownTab = null;
					AppColumnInfo col = null;
					AppColumnInfo colRel = null;
					AppTableInfo tab = null;
					AppMapEntityInfo oRelEnt = attInfo.getEntityToInfo();

					// The related entity's leading table, resolved relative to the current entity;
					// the foreign key is searched for on this child table.
					tab = AppQueryBuilder.getLeadingTable(oRelEnt, currentEntity.getID());

					AppOID oRel = null;

					try {
						// The relation-to-parent column is used only when the single-argument
						// getForeignKey throws, to pick the key by column id instead; a lookup
						// failure here leaves it null.
						oRel = attInfo.getRelationToParent();

						if (oRel != null) colRel = AppDataMappingModel.getColumnInfo(oRel);
					} catch (AppException e) {}

					// The entity's tables are tried in order, and the first one the child table
					// references wins.
					for (int nTab = 0; nTab < tInfos.length; nTab++) {
						ownTab = tInfos[nTab];

						try {
							col = tab.getForeignKey(ownTab.getID());
						} catch (AppException ae) {
							if (colRel != null) col = tab.getForeignKey(ownTab.getID(), colRel.getID());
						}

						if (col != null) break;
					}

					if (col != null) {
						mCascadeCols.addElement(col.getTableInfo().getName() + ":" + col.getName());
                    }
				}
				}
			}
		}
	}

	// Create queries that delete all foreign key references to objects deleted by the main query object.
	static Vector getCascadeEntities(AppQuery oQuery, AppTransContext oContext, Vector result) {

		// For each one-to-many aggregation of the queried entity, this finds the child rows whose
		// parent relation matches an id in oQuery's id set. It groups the child oids and lock
		// sequences by the value of the parent id attribute. It then appends one action-4 query
		// per group and per batch of at most 25 ids, using that value as the query's entity id.
		// result is created on first append, so null comes back when nothing is found and null was
		// passed.
		AppMapEntityInfo oEntity = AppDataMappingModel.getMapEntityInfo(oQuery.getEntityID());

		AppMapAttributeInfo[] aInfos = oEntity.getAssociations();

		Hashtable hash = new Hashtable();

		if (aInfos.length > 0) {

			for (int nAssociation = 0; nAssociation < aInfos.length; nAssociation++) {
				AppMapAttributeInfo oAttribute = aInfos[nAssociation];

				if (oAttribute.isAggregationOneToMany()) {

					AppMapEntityInfo oRelEnt = oAttribute.getEntityToInfo();
                    AppOID oAtr = null;

					if (oRelEnt != null) {
						AppMapEntityInfo[] oRelEntsTmp;
						// A child entity with no leading table is replaced by its nearest
						// descendants that have one, so that each query targets a mapped table.
						if(oRelEnt.getLeadingTableInfo() == null) {
							oRelEntsTmp = getSubEntities(oRelEnt);
						} else {
							oRelEntsTmp = new AppMapEntityInfo[] {oRelEnt};
						}

						for (int nEntity = 0; nEntity < oRelEntsTmp.length; nEntity++) {
							oRelEnt = oRelEntsTmp[nEntity];
							if (AppCompilerDirectives.DADEBUGSHOWQUERY) {
								AppDebug.println("oRelEnt: " + oRelEnt.getName());
								AppDebug.println("oAtr: " + oAttribute.getEntityInfo().getName() + "." + oAttribute.getName());
							}


							AppQuery queryCheck = new AppQuery();

							AppOID[] ids = null;

							if (ids == null) {
								int i = 0;
								try {
									// Copies the keys of oQuery's id set into an array for the
									// AppWhere below; the id set's values are not needed for the
									// lookup.
									ids = new AppOID[oQuery.getIdSet().getSize()];
								} catch (Exception e) {}

								IAppIterator itr = oQuery.getIdSet().begin();

								while (!itr.atEnd()) {
									Object o = itr.key();
									ids[i++] = (AppOID)o;

									itr.advance();
								}
							}

							String idList = "Content of list: ";

							for (int a = 0; a < ids.length; a++)
								idList += ids[a];

							// queryCheck selects children of type oRelEnt whose relation-to-parent
							// column matches any id in ids.
							queryCheck.setEntityID(oRelEnt.getID());
							queryCheck.setAction(1);
							queryCheck.setWhere(new AppWhere(oAttribute.getRelationToParent().longValue(), ids));

							// The field order is relied on below: 0 is the child primary key, 1
							// the lock sequence and 2 the parent id attribute.
							AppAttributeSelection oAttribSel = new AppAttributeSelection(2);

							oAttribSel.putValue(oRelEnt.getLeadingTableInfo().getPrimaryKeyColumn().getAttributeID());
							oAttribSel.putValue(oRelEnt.getLeadingTableInfo().getLockseqColumn().getAttributeID());
							// parent id attribute
							oAttribSel.putValue(28L);
							queryCheck.setAttributeSelection(oAttribSel);

							AppRecordset oRs = (AppRecordset)AppQueryManager.execute(queryCheck, oContext);

							if (oRs.getRecordCount() > 0) {

								AppField[] aFields = oRs.getFields();

								AppField fOid = aFields[0];
								AppField fLockSeq = aFields[1];
								AppField fParent = aFields[2];

								oRs.moveFirst();

								AppAttributeInfo ai = AppObjectModel.getAttributeInfo(AppOIDPool.getOID(28L));

					            while (!oRs.getEOF()) {

						            // The raw parent value is converted to the attribute's object
						            // form so that equal parents map to the same hash bucket; the
						            // keys are later cast to AppOID.
						            Object parent = ai.toObject(null, fParent.getValue());

									AppIdSet iSetTmp = (AppIdSet)hash.get(parent);

									if (iSetTmp == null) {
										iSetTmp = new AppIdSet();
										hash.put(parent, iSetTmp);
									}

									// Each group's AppIdSet maps a child oid to its lock sequence,
									// the form distribute expects.
									iSetTmp.setValue(new AppOID(fOid.getLong()), new Integer(fLockSeq.getInt()));

			                        oRs.moveNext();
								}
							}
		                }
					}
				}
			}
		}

		// Groups are visited in Hashtable key order, so the order of queries across parents is not
		// fixed.
		Enumeration en = hash.keys();

		while(en.hasMoreElements() ) {
			AppOID key = (AppOID)en.nextElement();
			AppIdSet iSet = (AppIdSet)hash.get(key);

			// Split list in pieces of no more than 25 ids each
			AppIdSet[] isets = distribute(iSet);

			for(int i=0;i<isets.length;i++) {
				AppQuery query = new AppQuery();

				// Each query carries one batch as its id set and targets the entity given by the
				// grouping value.
				query.setEntityID(key);
				query.setAction(4);
				query.setIdSet(iSet);
				query.setIdSet(isets[i]);

				// result Vector is created on first use
		        if (result == null) {
			        result = new Vector(5, 1);
		        }
		        result.addElement(query);
			}
		}


		return result;
	}

	/**
	 * Returns the concrete descendants found by getInheritingEntities as an array; if no
	 * descendant has a leading table the array is empty and the caller issues no lookup for this
	 * child.
	 */
	private static AppMapEntityInfo[] getSubEntities(AppMapEntityInfo parentEntity) {
		Vector vec = new Vector();

		getInheritingEntities(parentEntity, vec);

		// Copy the collected entities into an array.
		AppMapEntityInfo[] mRetIn = new AppMapEntityInfo[vec.size() ];
		vec.copyInto(mRetIn);

		return mRetIn;
	}

	/**
	 * Depth-first walk: an entity with a leading table is collected and not descended into, and an
	 * entity without one is descended into and not collected.
	 */
	private static void getInheritingEntities(AppMapEntityInfo parentEntity, Vector vec) {
		Enumeration en = parentEntity.getInheritingEntities().elements();

		while (en.hasMoreElements() ) {
			AppMapEntityInfo appMapEntityInfo = (AppMapEntityInfo)en.nextElement();

			if (appMapEntityInfo.getLeadingTableInfo() == null) {
				getInheritingEntities(appMapEntityInfo, vec);
			} else {
				vec.addElement(appMapEntityInfo);
			}
		}
	}

	/**
	 * Rounds the batch count up. For 60 ids, 60/25 is 2 with remainder 10, giving 3 batches of 25,
	 * 25 and 10 in iterator order. An empty set gives 0 batches, so no queries are built for it.
	 */
	private static AppIdSet[] distribute(AppIdSet isetIn) {
		int sBatchSize = 25;
		int sSetSize = isetIn.getSize();
		int snb = sSetSize/sBatchSize;

		if (sSetSize%sBatchSize != 0)snb++;

		AppIdSet[] retVal = new AppIdSet[snb];
		IAppIterator itr = isetIn.begin();

		for(int n=0;n < retVal.length; n++) {
			retVal[n] = new AppIdSet();

			for (int i=0; i < sBatchSize && !itr.atEnd(); i++) {
				AppOID key = (AppOID)itr.key();
				Integer val = (Integer)itr.value();

				retVal[n].setValue(key, val.intValue());
				itr.advance();
			}
		}

		return retVal;
	}

	// Supposed to check for relation integrity; does nothing.
	public static void checkRelations(boolean forDesigner, String parPath) throws IOException {}


	/**
	 * Compares repository column definitions with user_tab_columns for tables matching the applId
	 * pattern, by merging two sorted recordsets. It logs repository columns with no real column,
	 * real columns with no definition, and tables without a primary key. The log goes to parPath
	 * plus "tablesITSM.log" or "tablesREP.log".
	 */
	public static void checkTables(boolean forDesigner, String parPath) throws IOException {
		AppRecordset repRs = new AppRecordset();
		AppRecordset actRs = new AppRecordset();
		AppField[] repFields = null;
		AppField[] actFields = null;
		AppAttributeSelection selection = new AppAttributeSelection();
		AppWhere where = new AppWhere();
		AppQuery query = new AppQuery();
		String sql = "";

		long repColumnId = 0;
		String repTableName = null; String actTableName = null;
		String repColumnName = null; String actColumnName = null;
		boolean isPrimaryKey = false;
		boolean primaryKeyFound = false;
		boolean columnFound = false;
		boolean actColumnFound = false;

		boolean repEOF = false;
		boolean actEOF = false;
		String applId = null;
		StringBuffer log = null;

		checkDir(parPath);
		String[] applIds = checkApplId(forDesigner, "tables");
		applId = applIds[0];
		log = new StringBuffer(applIds[1]);

		// define repository query
		selection.putValue(21L);
		selection.putValue(1052L);
		selection.putValue(new AppOID[] {AppOIDPool.getOID(1053L), AppOIDPool.getOID(1032L)});
		selection.putValue(329580546L);

		AppWhere oWhere = new AppWhere();

		query.setSelectQuery(AppOIDPool.getOID(105L), selection, oWhere);

		try {
			repRs = (AppRecordset)AppQueryManager.execute(query);
			repFields = repRs.getFields();
			// Sorted by table then column, the same order as the catalog's C1,C2 sort; the merge
			// depends on both sides sharing this order.
			int[] sorting = {2, 1};
			repRs.setSort(sorting);
		} catch (Exception e2) {
			StringBuffer sb = new StringBuffer("Exception occurred querying repository:\r\n");
			sb.append(e2.getMessage() + "\r\n");
			log.append(sb);
		}

		// compile actual query
		try {
			// Names are lower-cased and column names cut to 50 characters; the connection argument
			// is 11 for the ITSM% pattern and 1 otherwise. A failed query is only logged, and the
			// merge below then fails and logs the pass number.
			actRs = (AppRecordset)AppQueryManager.executeQuery("select " +
			/*-  0 */							"lower(t1.table_name) C1\r\n" +
			/*-  1 */							",substr(lower(t1.column_name),1,50) C2\r\n" +
			"from user_tab_columns t1\r\n" +
			"where t1.table_name like '" +
			applId +
			"'" + "\r\n",
			(applId.equals("ITSM%")) ? 11 : 1);

			actFields = actRs.getFields();
			actRs.setSort("C1,C2");
		} catch (Exception ex) {
			StringBuffer sb = new StringBuffer("Exception occurred querying actual database:\r\n");
			sb.append(ex.getMessage() + "\r\n");
			log.append(sb);
		}

		boolean getNewRepRec = true; boolean getNewActRec = true;
		int counter = 0;

		try {
			repRs.moveFirst();
			actRs.moveFirst();

			// merge both sorted recordsets until both are exhausted
			while (!actEOF | !repEOF) {
				counter++;
				if (getNewRepRec) {
					String repTableNameOld = repTableName;
					String repColumnNameOld = repColumnName;
					repColumnId = repFields[0].getLong();
					repTableName = repFields[2].getString();
					repColumnName = repFields[1].getString();
					isPrimaryKey = (repFields[3].getInt() == 1) ? true : false;
				// A change of table name while primaryKeyFound is false means that the previous
				// table had no primary key. primaryKeyFound is then cleared for the new table.
				if (counter != 1) if (!repTableNameOld.equals(repTableName) && !primaryKeyFound) log.append("No primary key has been defined for table " + repTableNameOld + ".\r\n\r\n");
				if (counter != 1) if (!repTableNameOld.equals(repTableName)) primaryKeyFound = false;
				// The first pass seeds the old values so that the comparison below never sees
				// null.
				if (counter == 1) {
						repTableNameOld = repTableName;
						repColumnNameOld = repColumnName;
						columnFound = false;
						getNewRepRec = false;
					}

					// A repository row repeating the previous table and column keeps getNewRepRec
					// and columnFound, so an already matched duplicate is skipped instead of
					// logged.
					if (!(repTableNameOld.equals(repTableName) & repColumnNameOld.equals(repColumnName))) {
						columnFound = false;
						getNewRepRec = false;
					}
				}

				if (getNewActRec) {
					actTableName = actFields[0].getString();
					actColumnName = actFields[1].getString();
					actColumnFound = false;
					getNewActRec = false;
				}

				if (counter == 1 | (!columnFound | repEOF)) {

					int sTabCheck = repTableName.compareTo(actTableName);
					int sColCheck = repColumnName.compareTo(actColumnName);

					// The flag is set when any row of the current table is a primary key column
					// and is checked when the table name changes.
					if (isPrimaryKey) primaryKeyFound = true;
					if (actEOF) {
						getNewRepRec = true;
					} else {
						if (repEOF) {
							getNewActRec = true;
						} else { 
							if(sTabCheck < 0 | ((sTabCheck == 0) & (sColCheck < 0))) {
								getNewRepRec = true;
							} else { if(sTabCheck > 0 | ((sTabCheck == 0) & (sColCheck > 0))) {
								getNewActRec = true;
							} else {
								getNewRepRec = true;
								getNewActRec = true;
								columnFound = true;
								actColumnFound = true;
							}}
						}
					}


					if (getNewRepRec & !columnFound) {
						log.append("No actual column is found for column definition " + repColumnId + ": " + repTableName
								+ ":" + repColumnName + ".\r\n\r\n");
					}

					if (getNewActRec & !actColumnFound) {
						log.append("No definition is found for column: " + actTableName + ":" + actColumnName + ".\r\n\r\n");
					}
				}

				// Once a side reaches EOF its cursor is not moved again; the loop runs until both
				// sides have ended, logging what remains on the other.
				if (repEOF & getNewRepRec) getNewRepRec = false;
				if (getNewRepRec & !repRs.getEOF()) {
					repRs.moveNext();
					if (repRs.getEOF()) {
						getNewRepRec = false;
						repEOF = true;
					}
				}
				if (actEOF & getNewActRec) getNewActRec = false;
				if (getNewActRec & !actRs.getEOF()) {
					actRs.moveNext();
					if (actRs.getEOF()) {
						getNewActRec = false;
						actEOF = true;
					}
				}
			}

		} catch (Exception ex) {
			StringBuffer sb = new StringBuffer("Exception looping Recordsets at loop " + counter + ":\r\n");

			sb.append(ex.getMessage() + "\r\n");
			log.append(sb);
		}

		// The trailing % is removed from the pattern for the file name, so "ITSM%" gives
		// "tablesITSM.log".
		writeToFile(parPath + "tables" + applId.substring(0, applId.length() - 1) + ".log", log);
	}


	/**
	 * Performs the same merge for index columns. It compares repository index columns with
	 * user_indexes joined to user_ind_columns. Rows are matched on index name and column, and the
	 * log goes to "indexesITSM.log" or "indexesREP.log".
	 */
	public static void checkIndexes(boolean forDesigner, String parPath) throws IOException {
		AppRecordset repRs = new AppRecordset();
		AppRecordset actRs = new AppRecordset();
		AppField[] repFields = null;
		AppField[] actFields = null;
		AppAttributeSelection selection = new AppAttributeSelection();
		AppWhere where = new AppWhere();
		AppQuery query = new AppQuery();
		String sql = "";

		long repColumnId = 0;
		String repIndexName = null; String repTableName = null;
		String repColumnName = null; String actIndexName = null;
		String actTableName = null; String actColumnName = null;
		boolean isUnique = false;
		boolean columnFound = false;
		boolean actColumnFound = false;

		boolean repEOF = false;
		boolean actEOF = false;
		String applId = null;
		StringBuffer log = null;

		checkDir(parPath);
		String[] applIds = checkApplId(forDesigner, "indexes");
		applId = applIds[0];
		log = new StringBuffer(applIds[1]);

		// define repository query
		selection.putValue(21L);
		// repFields positions read later: 0 is the id, 1 the index name, 2 the unique flag, 3 the
		// column name and 4 the table name.
		selection.putValue(new AppOID[] {AppOIDPool.getOID(1132L), AppOIDPool.getOID(1122L)});
		selection.putValue(new AppOID[] {AppOIDPool.getOID(1132L), AppOIDPool.getOID(1123L)});
		selection.putValue(new AppOID[] {AppOIDPool.getOID(1134L), AppOIDPool.getOID(1052L)});
		selection.putValue(new AppOID[] {AppOIDPool.getOID(1134L), AppOIDPool.getOID(1053L), AppOIDPool.getOID(1032L)});

		query.setSelectQuery(AppOIDPool.getOID(113L), selection, where);

		try {
			repRs = (AppRecordset)AppQueryManager.execute(query);
			repFields = repRs.getFields();
			// Sorted by index name, then unique flag, then column; the catalog side is sorted by
			// index, table and column, so both lead with the index name used in the comparison.
			int[] sorting = {1, 2, 3};
			repRs.setSort(sorting);
		} catch (Exception e2) {
			StringBuffer sb = new StringBuffer("Exception occurred querying repository:\r\n");
			sb.append(e2.getMessage() + "\r\n");
			log.append(sb);
		}

		// compile actual query
		try {
			actRs = (AppRecordset)AppQueryManager.executeQuery("select " +
															"lower(t2.index_name) C0\r\n" +
															",lower(t2.table_name) C1\r\n" +
			/*-  1 */							",substr(lower(t2.column_name),1,50) C2\r\n" +
			/*- */								",t1.uniqueness C3\r\n" +
			"from user_indexes t1\r\n" +
			",user_ind_columns t2\r\n" +
			"where t2.table_name like '" +
			applId +
			"'" + "\r\n" +
			"and t1.index_name = t2.index_name",
			(applId.equals("ITSM%")) ? 11 : 1);

			actFields = actRs.getFields();
			actRs.setSort("C0,C1,C2");
		} catch (Exception ex) {
			StringBuffer sb = new StringBuffer("Exception occurred querying actual database:\r\n");
			sb.append(ex.getMessage() + "\r\n");
			log.append(sb);
		}

		boolean getNewRepRec = true; boolean getNewActRec = true;
		int counter = 0;

		try {
			repRs.moveFirst();
			actRs.moveFirst();

			// merge both sorted recordsets until both are exhausted
			while (!actEOF | !repEOF) {
				counter++;
				if (getNewRepRec) {
					String repIndexNameOld = repIndexName;
					String repColumnNameOld = repColumnName;
					repColumnId = repFields[0].getLong();
					repIndexName = repFields[1].getString();
					repTableName = repFields[4].getString();
					repColumnName = repFields[3].getString();
					isUnique = (repFields[2].getInt() == 1) ? true : false;
				if (counter == 1) {
						repIndexNameOld = repIndexName;
						repColumnNameOld = repColumnName;
						columnFound = false;
						getNewRepRec = false;
					}

					// A repeat of the same index and column is skipped, as in checkTables.
					if (!(repIndexNameOld.equals(repIndexName) & repColumnNameOld.equals(repColumnName))) {
						columnFound = false;
						getNewRepRec = false;
					}
				}

				if (getNewActRec) {
					actIndexName = actFields[0].getString();
					actTableName = actFields[1].getString();
					actColumnName = actFields[2].getString();
					isUnique = (actFields[3].getString().equals("UNIQUE")) ? true : false;
					actColumnFound = false;
					getNewActRec = false;
				}

				if (counter == 1 | (!columnFound | repEOF)) {

					int sRepIndCheck = repIndexName.compareTo(actIndexName);
					int sColCheck = repColumnName.compareTo(actColumnName);

					if (actEOF) {
						getNewRepRec = true;
					} else {
						if (repEOF) {
							getNewActRec = true;
						} else {
							if(sRepIndCheck < 0 | ((sRepIndCheck == 0) & (sColCheck < 0))) {
								getNewRepRec = true;
							} else { if(sRepIndCheck > 0 | ((sRepIndCheck == 0) & (sColCheck > 0))) {
								getNewActRec = true;
							} else {
								getNewRepRec = true;
								getNewActRec = true;
								columnFound = true;
								actColumnFound = true;
							}}
						}
					}

					if (getNewRepRec & !columnFound) {
						StringBuffer sb = new StringBuffer("No actual index column is found for column definition ");

						sb.append("" + repColumnId + ": " + repTableName);
						sb.append(":" + repColumnName + " on index " + repIndexName + ".\r\n\r\n");

						log.append(sb);
					}

					if (getNewActRec & !actColumnFound) {
						StringBuffer sb = new StringBuffer("No definition is found for index column: ");

						sb.append(actTableName);
						sb.append(":" + actColumnName + " on index " + actIndexName + ".\r\n\r\n");

						log.append(sb);
					}
				}

				if (repEOF & getNewRepRec) getNewRepRec = false;
				if (getNewRepRec & !repRs.getEOF()) {
					repRs.moveNext();
					if (repRs.getEOF()) {
						getNewRepRec = false;
						repEOF = true;
					}
				}
				if (actEOF & getNewActRec) getNewActRec = false;
				if (getNewActRec & !actRs.getEOF()) {
					actRs.moveNext();
					if (actRs.getEOF()) {
						getNewActRec = false;
						actEOF = true;
					}
				}
			}

		} catch (Exception ex) {
			StringBuffer sb = new StringBuffer("Exception looping Recordsets at loop " + counter + ":\r\n");

			sb.append(ex.getMessage() + "\r\n");
			log.append(sb);
		}

		writeToFile(parPath + "indexes" + applId.substring(0, applId.length() - 1) + ".log", log);
	}


	/**
	 * Returns {pattern, log header}. The pattern is "REP%" for designer checks and "ITSM%"
	 * otherwise; its trailing % is the SQL LIKE wildcard used in the catalog queries.
	 */
	private static String[] checkApplId(boolean forDesigner, String check) {
		String[] result = new String[2];
		String applId = null;
		String log = "Checking " + check + " on " + ((forDesigner) ? "Designer" : "ITSM") + " at " + new AppCalendar().toString()+
		             " " + new AppCalendar().toString() + ".\r\n\r\n";

		applId = (forDesigner) ? "REP%" : "ITSM%";
		result[0] = applId;
		result[1] = log;
		return result;
	}

	/**
	 * Hashtable lookup; an unmapped id gives null, and a null id throws NullPointerException.
	 */
	public static String getDataType(AppOID id) {
		return ((String)mColumnTypes.get(id));
	}

    public static int getSQLDialect() {
        return sqlDialect;
    }


	/**
	 * Runs once at class load. Field 0 is the type name and field 1 its OID, which becomes the
	 * key. A row that cannot be read is logged and skipped, and a later row with the same OID
	 * replaces an earlier one.
	 */
	private static Hashtable fillColumnTypes() {
		AppAttributeSelection selection = new AppAttributeSelection();

		selection.putValue(370671623L);
		selection.putValue(373227539L);

		AppQuery oQuery = new AppQuery();
		AppWhere oWhere = new AppWhere();

		oWhere.putValue(1, new AppCriterium(new AppOID[] {AppOIDPool.getOID(370671620L)}, AppOIDPool.getOID(0L)));

		oQuery.setSelectQuery(AppOIDPool.getOID(370671617L), selection, oWhere);

		AppRecordset oRS = (AppRecordset)AppQueryManager.execute(oQuery);

        Hashtable colTypes = new Hashtable();
		AppField[] aFields = oRS.getFields();

        while (!oRS.getEOF()) {
			try {
				long typOID = aFields[1].getLong();
				String typName = aFields[0].getString();

	            colTypes.put(new AppOID(typOID), typName);
			} catch (Exception e) {
				AppLog.log(e);
			}

			oRS.moveNext();
		}

        return colTypes;
	}

	/**
	 * Creates the directory, with any missing parents, only when a non-empty path does not exist
	 * yet.
	 */
	private static void checkDir(String parPath) throws IOException {
		if (!parPath.equals("") && !AppFile.isDirectory(parPath)) AppFile.createDirectories(parPath);
	}

	/*! Writes data to a file. */
	private static void writeToFile(String argFilePath, StringBuffer argStrBuf) {
		File file = new File(argFilePath);

		try {
			FileWriter out = new FileWriter(file);

			out.write(argStrBuf.toString());
			out.close();
		} catch (IOException e) {
			throw new AppException("PROGRAMMERS ERROR: " + e);
		}
	}

	/** Inserts data into tables IFC_INDEXES and IFC_INDEX_COLUMNS. New indexes are created for all primary keys
	    and for all columns marked as foreign keys that are not primary keys (with one index column each). The names
	    of the indexes are derived from the column and/or table names. ID's are generated using the formulas:<p>
	    index id = 1 + column id * 10<br>
	    idx column id = 1 + column id * 100<br><p> */
    public static void fillStandardIndexes() {
		// For primary key column 42 this gives index id 421 and index column id 4201. Foreign-key
		// indexes leave out primary key columns, so their ids 1+col_id*10 never collide with the
		// primary key index ids. These statements use decode and ||, so they assume Oracle SQL.
		AppQueryManager.executeQuery(""+
						"insert into ifc_indexes(idx_id,idx_lockseq,idx_tab_id,idx_unique,idx_name)" +
					  "select 1+tab_col_primary_key*10,1,tab_id,1,acr_acronym||'_pk' " +
					  "from ifc_tables,ifc_acronyms " +
					  "where acr_id = tab_acr_id", 1);

		AppQueryManager.executeQuery(""+
						"insert into ifc_index_columns(idc_id,idc_idx_id,idc_lockseq,idc_col_id,idc_ordering)" +
					  " select 1+tab_col_primary_key*100,1+tab_col_primary_key*10,1,tab_col_primary_key,1 " +
					  "from ifc_tables", 1);

		// The decode drops the acronym when it equals the first three characters of the column
		// name: acronym ABC with column ABC_X gives ABC_X_ix, and with column X_ID gives
		// ABCX_ID_ix.
		AppQueryManager.executeQuery(""+
							"insert into ifc_indexes(idx_id,idx_lockseq,idx_tab_id,idx_unique,idx_name)" +
                          "select 1+col_id*10,1,col_tab_id,0,decode(acr_acronym,substr(col_name,1,3),'',acr_acronym)||col_name||'_ix' " +
                          "from ifc_columns,ifc_tables,ifc_acronyms " +
                          "where acr_id = tab_acr_id " +
						  " and tab_id = col_tab_id " +
						  " and rel_col_to is not null " +
						  "and not exists (select tab_col_primary_key from ifc_tables where tab_col_primary_key = col_id)", 1);

		AppQueryManager.executeQuery(""+
					        "insert into ifc_index_columns(idc_id,idc_idx_id,idc_lockseq,idc_col_id,idc_ordering)" +
					  "select 1+col_id*100,1+col_id*10,1,col_id,1 " +
					  "from ifc_columns " +
					  "where rel_col_to is not null " +
					  "and not exists (select tab_col_primary_key from ifc_tables where tab_col_primary_key = col_id)", 1);

    }

    /**
     * The name is trimmed, upper-cased and has its single quotes doubled before being inlined,
     * then compared with upper-cased catalog names. For dialect 1, SYSOBJECTS lists every object
     * kind, so any object with that name counts.
     */
    public static boolean checkTableExists(String TableName) {
        // Check if table exists
        StringBuffer sql_str = new StringBuffer();
                int varSQLDialect = getSQLDialect();
                if (varSQLDialect == 0) {
                        sql_str.append("SELECT TABLE_NAME FROM USER_TABLES WHERE UPPER(TABLE_NAME)='");
                } else if (varSQLDialect == 1) {
                        sql_str.append("SELECT NAME FROM SYSOBJECTS WHERE UPPER(NAME)='");
                } else {
                        throw new AppException("Programming error, invalid database type");
                }
                // Doubling quotes keeps a name such as O'X inside the literal as 'O''X'.
                sql_str.append(TableName.trim().toUpperCase().replace("'", "''"));
                sql_str.append("'");
                AppRecordset rs = AppQueryManager.executeQuery(sql_str.toString(), 11);
                boolean returnVal = (rs.getRecordCount() > 0);
                rs.release();
                return returnVal;
    }

    /**
     * Checks the repository model table IFC_TABLES instead of the database catalog. The name is
     * upper-cased and quote-doubled but not trimmed.
     */
    public static boolean checkTableModelExists(String TableName) {
        AppRecordset rs = AppQueryManager.executeQuery("SELECT TAB_NAME FROM IFC_TABLES WHERE UPPER(TAB_NAME)='" + TableName.toUpperCase().replace("'", "''") + "'", 1);
        boolean returnVal = (rs.getRecordCount() > 0);
        rs.release();
        return returnVal;
    }

    /**
     * Returns false without a column query when the table is absent. In the Oracle branch the
     * table name is not trimmed while the column name is.
     */
    public static boolean checkColumnExists(String TableName, String ColumnName) {
        if (checkTableExists(TableName)) {
            // Check if column exists
            StringBuffer sql_str = new StringBuffer();
            int varSQLDialect = getSQLDialect();
            if (varSQLDialect == 0) {
                sql_str.append("SELECT TABLE_NAME, COLUMN_NAME FROM USER_TAB_COLUMNS ")
                        .append("WHERE UPPER(TABLE_NAME)='").append(TableName.toUpperCase().replace("'", "''")).append("' AND ")
                        .append("UPPER(COLUMN_NAME)='").append(ColumnName.trim().toUpperCase().replace("'", "''")).append("'");
            } else if (varSQLDialect == 1) {
                sql_str.append("SELECT b.NAME, a.NAME FROM SYSCOLUMNS b, SYSOBJECTS a ")
                        .append("WHERE b.ID = a.ID AND UPPER(a.NAME)='")
                        .append(TableName.trim().toUpperCase().replace("'", "''")).append("' AND UPPER(b.NAME)='")
                        .append(ColumnName.trim().toUpperCase().replace("'", "''")).append("'");
            } else {
                throw new AppException("Programming error, invalid database type");
            }
            AppRecordset rs = AppQueryManager.executeQuery(sql_str.toString(), 11);
            boolean returnVal = (rs.getRecordCount() > 0);
            rs.release();
            return returnVal;
        }
        return false;
    }

    /**
     * For Oracle, returns true when any CHA_SOLUTION column in the user's tables has DATA_LENGTH
     * 768. MSSQL always gives false, and any other dialect throws during class initialization.
     */
    private static boolean expandSpaceForNonLatinTextApplied() {
        int varSQLDialect = getSQLDialect();
        StringBuffer sql_str = new StringBuffer();
        if (varSQLDialect == 0) {
            sql_str.append("SELECT DATA_LENGTH FROM USER_TAB_COLUMNS WHERE UPPER(COLUMN_NAME)='CHA_SOLUTION'");
            AppRecordset rs = AppQueryManager.executeQuery(sql_str.toString(), 11);
            boolean returnVal = false;
            int recCt = rs.getRecordCount();
            // At most getRecordCount rows are read, and the scan stops at the first match.
            for (int i = 0; i < recCt; i++) {
                if (rs.getFields()[0].getInt() == 768) {
                    returnVal = true;
                    break;
                }
                rs.moveNext();
            }
            rs.release();
            return returnVal;
        } else if (varSQLDialect == 1) {
            return false;
        } else {
            throw new AppException("Programming error, invalid database type");
        }
    }

    /**
     * Returns the flag cached at class load; the method name is spelled as it stands.
     */
    public static boolean usingExraSpaceForNonLatinText() {
        return usingExtraSpaceForNonLatinText;
    }
}
