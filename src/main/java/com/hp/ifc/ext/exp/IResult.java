package com.hp.ifc.ext.exp;

/**
 * The rows a data connection returns for the query of one section.
 */
public interface IResult {

	/**
	 * The column names of the result, in column order.
	 */
	public String[] getMetaData();

	/**
	 * Moves to the next row; false when there is none.
	 */
	public boolean next();

	/**
	 * The values of the current row, in column order.
	 */
	public Object[] getRowData();

	/**
	 * The text written for a value: "NULL" for no value, control characters become blanks.
	 */
	public Object itemToString(Object oItem, int iColumnType);

	/**
	 * Releases the result.
	 */
	public void close();
}
