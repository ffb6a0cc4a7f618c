package com.hp.ifc.ext.exp;

/**
 * Reads the parent relation of a section ("child_column=[parent_column]") into a Relation.
 */
public class SQLRelationAnalyser {

	private ConfigFileReader oConfReader;

	public static final String REVISION = "$Revision: 1 $";

	public SQLRelationAnalyser(ConfigFileReader oConfReader) {
		this.oConfReader = oConfReader;
	}

	/**
	 * The relation of the section; null if it has none. Brackets and table prefixes
	 * ("c.parent_id") are left out of the column names.
	 */
	public Relation getRelation(String sSectionName) {

		String sParentRel = oConfReader.getParentRelation(sSectionName);
		// A relation without "=" (an empty one too) gives null. Only the first "=" splits.
		int pos = sParentRel.indexOf("=");

		if (pos == -1) {
			return null;
		}

		return new Relation(columnName(sParentRel.substring(0, pos)),
							columnName(sParentRel.substring(pos + 1)));
	}

	private String columnName(String sColumn) {

		// This drops every bracket, not only the outer ones.
		String sName = StringEx.remove(StringEx.remove(sColumn, "["), "]").trim();
		// With no dot, lastIndexOf gives -1 and the whole name stays. For example, "[c.parent_id]"
		// gives "parent_id".
		return sName.substring(sName.lastIndexOf('.') + 1);
	}
}
