package com.hp.ifc.ext.exp;

/**
 * A connection to the data source the sections are read from.
 */
public interface IDataConnection {

	/**
	 * Opens the connection to the data source named by the configuration.
	 */
	public void initializeConnection();

	/**
	 * Runs the query of a section. oTable is the parent table, whose current row resolves the
	 * parent relation unless isRootQuery is set.
	 */
	public IResult executeQuery(String hostname, Table oTable, boolean isRootQuery, TableLogSummary oLog);

	/**
	 * True if a section's rows may be read once and filtered in memory for each parent row.
	 */
	public boolean isMemoryModelSupported();

	/**
	 * The parent relation of a section, as child column and parent column.
	 */
	public Relation makeParentRelation(String sSectionName);

	/**
	 * Closes the connection.
	 */
	public void close();
}
