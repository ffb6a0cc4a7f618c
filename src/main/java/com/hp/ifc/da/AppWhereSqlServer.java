package com.hp.ifc.da;

import com.hp.ifc.util.AppUtilities;

/**
 *
 * Extends parent class by dialect-specific methods for SqlServer DB.
 *
 **/
class AppWhereSqlServer extends AppWhereSQL {
	


	public static final String REVISION = "$Revision: 6 $";

    AppWhereSqlServer(int sDialect) {
    	super(sDialect);
    }
    
    /**
     * 
     * @return generates a string like <blockquote>
     * table1.column1 = table2.column2 </blockquote>
     * 
     */
    @Override
	StringBuffer getRelationCondition(String sTable1,
					  String sColumn1,
					  boolean fullJoin,
					  String sTable2,
					  String sColumn2){
    	// Code 0 leaves out the logical operator, and false for fullJoin skips the IS NULL
    	// alternative, so this join is a plain inner equality.
    	StringBuffer sb = new StringBuffer(getLeftWhere(
    			0, // no logical operator prefix
				sTable1,
				sColumn1,
				true,
				false));
    	
		sb.append(getEqualityOperator(false));
		sb.append(getColumn(sTable2, sColumn2, true));
		sb.append(getRightWhere());
		return sb;
    }

	/**
	 * For outer joins an "<code>IS NULL OR</code>" alternative on the column
	 * is generated instead of an outer join operator.
	 * 
	 * @return a string to use in construction of the SQL where clause.
	 * @see #getLeftWhere(int, String, String, StringBuffer, boolean, boolean)
	 * @see #getTextWhere(Object, boolean)
	 *
	 */
	@Override
	String getLeftWhere (int operator, 
			 String sTable, 
			 String sColumn, 
			 StringBuffer sACLcol, 
			 Object args,
			 boolean addAlias,
			 boolean fullJoin,
			 boolean nullPermitted){
		StringBuffer logicalParameter = getColumn(sTable,  sColumn,  addAlias);
		StringBuffer sb = new StringBuffer(30);
		
		/**
		 * The following code building the resulting sql String.
		 **/
		sb.append(getLogicalOperator(operator)).
		append(sACLcol).
		append(getTextsLib().sLeftBrace);
		
		// Instead of an outer join operator, an IS NULL alternative is put before the column,
		// giving "(T.C IS NULL OR T.C = ...".
		if (fullJoin) {
			sb.append(logicalParameter).
			append(getTextsLib().sSpace).
			append(getTextsLib().sEqualityNullOperator).
			append(getTextsLib().sNullValue).
			append(getTextsLib().sSpace).
			append(getTextsLib().sOrOperator);
		}
		
		sb.append(logicalParameter);

		if (args != null && nullPermitted){
			sb.append(getTextsLib().sSpace).
			append(getTextsLib().sEqualityNullOperator).
			append(getTextsLib().sNullValue).
			append(getTextsLib().sSpace).
			append(getTextsLib().sOrOperator).
			append(logicalParameter);
		}
		
		sb.append(getTextsLib().sSpace);
		
		return sb.toString();
	}
	
	@Override
	String replaceWildcard (String text) {
		// Escapes an unmatched '[' so it is not taken as a LIKE character class
		if (text.indexOf("[") != -1 &&
				text.indexOf("]") == -1) {
			text = AppUtilities.replace(text, "[", "[ [ ]", false);
		}
		
		return text;
	}	
	
}
