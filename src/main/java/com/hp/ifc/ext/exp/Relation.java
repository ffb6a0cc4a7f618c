package com.hp.ifc.ext.exp;

/**
 * The link of a child section to its parent: a column of the child that holds the value of a
 * column of the parent.
 */
public class Relation {

	private String sChildColumn;
	private String sParentColumn;

	public static final String REVISION = "$Revision: 1 $";

	/**
	 * Both names are held as given, with no check.
	 */
	public Relation(String sChildColumn, String sParentColumn) {
		this.sChildColumn = sChildColumn;
		this.sParentColumn = sParentColumn;
	}

	/**
	 * The column of the child section.
	 */
	public String getChildColumn() {
		return sChildColumn;
	}

	/**
	 * The column of the parent section.
	 */
	public String getParentColumn() {
		return sParentColumn;
	}
}
