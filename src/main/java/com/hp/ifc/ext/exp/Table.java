package com.hp.ifc.ext.exp;

import java.sql.Types;
import java.util.Vector;

/**
 * One class (section) of the configuration: runs its query and writes each record as a named
 * instance to the XML, with a reference to the parent record; after each record the child
 * listener extracts the child classes, which read the record's values through
 * getCurrentColumnValueOf. A reusable table (ReUse) reads its rows once and, for each parent
 * record, writes those whose child column holds the parent's value.
 */
public class Table {

	/** The last record id given out; ids are unique over a run. */
	private static int iLastId = 0;

	private String sName;
	private TableLogSummary oLogSummary;
	private IDataConnection oDataConnection;
	private boolean bHasChilds;
	private boolean bReUseable;

	private IResult oResult = null;
	private String saColumnNames[] = null;
	private Object oaCurrentValues[] = null;
	private int iCurrentId = 0;
	private int iRecords = 0;

	// rows of a reusable table
	private Vector vRows = null;
	private Relation oRelation = null;
	private int iChildColumn = -1;

	public static final String REVISION = "$Revision: 1 $";

	public Table(String sName, ConfigFileReader oConfReader, TableLogSummary oLogSummary,
				 IDataConnection oDataConnection) {

		this.sName = sName;
		this.oLogSummary = oLogSummary;
		this.oDataConnection = oDataConnection;

		// This is true as soon as any listed class names this one as parent.
		bHasChilds = !oConfReader.getChild(sName).equals("");
		// All three are needed. A ReUse table without a parent relation, or on a connection
		// without the memory model, is queried for each parent record.
		bReUseable = oConfReader.getTableReUse(sName)
					 && oDataConnection.isMemoryModelSupported()
					 && !oConfReader.getParentRelation(sName).equals("");
	}

	public String getName() {
		return sName;
	}

	public TableLogSummary getLogSummary() {
		return oLogSummary;
	}

	/** True if other classes name this one as parent. */
	public boolean hasChilds() {
		return bHasChilds;
	}

	/** True if the table keeps its rows for the next parent record. */
	public boolean isReUseable() {
		return bReUseable;
	}

	/**
	 * The value, as written, of a column of the current record; null if there is no such column
	 * or no current record. Case and a table prefix of the name do not count.
	 */
	public Object getCurrentColumnValueOf(String sColumnName) {

		// This is null between calls of toXml, because toXml clears it at the end.
		if (oaCurrentValues == null) {
			return null;
		}
		int iColumn = indexOf(sColumnName);
		return (iColumn == -1) ? null : oaCurrentValues[iColumn];
	}

	/** The id of the current record. */
	int getCurrentId() {
		return iCurrentId;
	}

	/**
	 * Writes the records of the table that belong to the current record of the parent (all records
	 * for a top-level table) and has the listener extract the children of each.
	 */
	public void toXml(IChildListener oChildListener, Table oParent, ProgressIndicator oProgressor,
					  LogWriter oLog, XmlWriter oXml) {

		if (bReUseable) {

			// The rows are read at the first parent record and kept until close, so later parents
			// filter the same rows.
			if (vRows == null) {
				loadRows(oParent);
			}

			// The parent holds its values as written text, with "NULL" for no value, so the
			// child's value is turned into text the same way before comparing.
			Object oParentValue = oParent.getCurrentColumnValueOf(oRelation.getParentColumn());

			for (int i = 0; i < vRows.size(); i++) {
				Object oaRow[] = (Object[]) vRows.elementAt(i);
				// Null child values are skipped. Otherwise their text "NULL" would match a parent
				// whose value is NULL.
				if ((oaRow[iChildColumn] != null)
					&& oResult.itemToString(oaRow[iChildColumn], Types.VARCHAR).equals(oParentValue)) {

					writeRecord(oaRow, oChildListener, oParent, oProgressor, oXml);
				}
			}
		}
		else {

			// Without a parent, the query runs as a root query, with no parent relation.
			oResult = oDataConnection.executeQuery(sName, oParent, (oParent == null), oLogSummary);
			saColumnNames = oResult.getMetaData();

			while (oResult.next()) {
				writeRecord(oResult.getRowData(), oChildListener, oParent, oProgressor, oXml);
			}
			// oResult stays set. The reusable path keeps using the closed result of loadRows, for
			// itemToString only, which in SQLResult reads nothing from it.
			oResult.close();
		}

		// Once this table's records are done, there is no current record for
		// getCurrentColumnValueOf.
		oaCurrentValues = null;
	}

	/**
	 * Reads all rows of a reusable table, without the parent relation.
	 */
	private void loadRows(Table oParent) {

		// A root query reads every row, not only the current parent's. They are matched in memory
		// in toXml.
		oResult = oDataConnection.executeQuery(sName, oParent, true, oLogSummary);
		saColumnNames = oResult.getMetaData();

		vRows = new Vector();
		while (oResult.next()) {
			vRows.addElement(oResult.getRowData());
		}
		oResult.close();

		oRelation = oDataConnection.makeParentRelation(sName);
		// The lookup ignores case and a table prefix. If the column is not found, the run ends
		// with error 2003.
		iChildColumn = indexOf(oRelation.getChildColumn());

		if (iChildColumn == -1) {
			OnException.exit(new Exception("Cannot find child column name"),
							 2003,
							 sName,
							 oRelation.getChildColumn());
		}
	}

	private void writeRecord(Object oaRow[], IChildListener oChildListener, Table oParent,
							 ProgressIndicator oProgressor, XmlWriter oXml) {

		// Cancellation is checked before each record, also inside nested children, so it takes
		// effect at the next record.
		if (Extractor.bCancelled) {
			OnException.exit(new Exception("Process Cancelled"), 1002);
		}
		String sep = XmlWriter.lineSep;
		String sClass = oXml.encode(sName);

		// Values are kept as written text, so children compare their relation against the written
		// form.
		oaCurrentValues = new Object[saColumnNames.length];
		for (int i = 0; i < oaCurrentValues.length; i++) {
			oaCurrentValues[i] = oResult.itemToString(oaRow[i], Types.VARCHAR);
		}
		// The id is given before writing, so the children that run below can read it through
		// getCurrentId. Ids start at 1 and are unique over all tables.
		iCurrentId = ++iLastId;

		oXml.write("<VALUE.NAMEDOBJECT>" + sep
				   + " <INSTANCENAME CLASSNAME=\"" + sClass + "\">" + sep
				   + "  <KEYBINDING NAME=\"ID\">" + sep
				   + "  <KEYVALUE VALUETYPE=\"string\">" + iCurrentId + "</KEYVALUE>" + sep
				   + "  </KEYBINDING>" + sep
				   + " </INSTANCENAME>" + sep
				   + " <INSTANCE CLASSNAME=\"" + sClass + "\">" + sep);

		for (int i = 0; i < saColumnNames.length; i++) {
			oXml.columnValue(saColumnNames[i], oaCurrentValues[i].toString());
		}

		if (oParent != null) {
			// The parent class names the reference, and the parent's current record id is its
			// value.
			oXml.relation(oXml.encode(oParent.getName()), oXml.encode(oParent.getName()), oParent.getCurrentId());
		}

		oXml.write(" </INSTANCE>" + sep + "</VALUE.NAMEDOBJECT>" + sep + sep);

		oLogSummary.addRecord();
		iRecords++;
		if (oProgressor != null) {
			oProgressor.setRecordState(iRecords);
		}

		// The record is closed in the XML before its children run, so child instances follow it
		// rather than nest inside it.
		if (oChildListener != null) {
			oChildListener.extractChildsOf(this);
		}
	}

	private int indexOf(String sColumnName) {

		String sColumn = sColumnName.trim();
		// For example, " T.Col " becomes "Col".
		sColumn = sColumn.substring(sColumn.lastIndexOf('.') + 1);

		for (int i = 0; i < saColumnNames.length; i++) {
			if (saColumnNames[i].equalsIgnoreCase(sColumn)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Drops the rows the table keeps.
	 */
	public void close() {
		// After close, the next toXml of a reusable table reads its rows again.
		vRows = null;
		oRelation = null;
		oaCurrentValues = null;
	}
}
