package com.hp.ifc.ext.exp;

/**
 * Is told by a table to extract the child sections of its current row.
 */
public interface IChildListener {

	/**
	 * Extracts the child sections of the given table for its current row; null extracts the
	 * top-level sections.
	 */
	public void extractChildsOf(Table oParent);
}
