package com.hp.ifc.da;

import com.hp.ifc.io.IAppPersistable;
import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.db.AppDataMappingModel;
import com.hp.ifc.rep.db.AppMapAttributeInfo;
import com.hp.ifc.rep.ext.extr.AppSortOrderEnum;
import com.hp.ifc.types.AppCalendar;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppCompilerDirectives;
import com.hp.ifc.util.AppDebug;
import com.hp.ifc.util.AppUtilities;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppVector;

import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Abstract base class for the common SQL functionalities. The 
 * AppSQLTextsLib holds the texts that differ between the databases.
 */
 abstract class AppSQL
  {  
     /**
      * Indexed by dialect number, so the order must stay Oracle (0), then SQL Server (1). This
      * array and sqlWhereClass are declared before sqlClass so that they are filled before the
      * constructors of sqlClass read them.
      */
     public static AppSQLTextsLib[] sqlTextsClass = {
		new AppSqlTextsLibOracle() 
	  		,new AppSqlTextsLibSqlServer() 
     };

     /**
      * Same dialect order as sqlTextsClass. Each builder is given its own dialect number.
      */
     public static AppWhereSQL[] sqlWhereClass = {
		new AppWhereOracle(0)
		,new AppWhereSqlServer(1)
	  };

     /**
      * One shared instance per dialect. Its constructor reads the two arrays above, which are
      * already initialized because static fields are initialized in declaration order.
      */
     public static AppSQL[] sqlClass = {
    	new AppSqlOracle(0)
		,new AppSqlSqlServer(1)
     };
    
        
    int iDial = 0;
    AppSQLTextsLib oLib = null;
    AppWhereSQL oWhere = null;
    boolean bANSIJoin = false;
    boolean bCascadingDelete = true;
	boolean parameterQueriesOn = true;
	/**
	 * Keyed by Thread, so each thread keeps its own setting. An entry stays until
	 * removeUseParamterQueries runs on that same thread.
	 */
	private static Hashtable htUseParameterQueries = new Hashtable();
	public static final String REVISION = "$Revision: 89 $";

    /**
     * iDial must be 0 or 1. Any other value makes the array lookups below throw
     * ArrayIndexOutOfBoundsException.
     */
    AppSQL(int iDial) { 
        this.iDial = iDial; 
        oLib = (AppSQLTextsLib) sqlTextsClass[this.iDial];
        oWhere = (AppWhereSQL) sqlWhereClass[this.iDial];
    }
    AppWhereSQL getWhereBuilder() { return oWhere; }
    AppSQLTextsLib getSQLLib() { return oLib; }
	
	/**
	 * Returns the used sql dialect: 
	 * oracle (0), sql server (1)
	 */
	int getSqlDialect() {
		return iDial;
	}
    

    /** 
     * Adds the join condition between the master table column and the
     * related table column to the where parts of the master table.
     */
    int addJoinCondition(
        AppStatementData masterPart,
        AppStatementData relatedTablePart,
        String columnNameMasterTable,
        String columnNameRelatedTable)
    {
        return masterPart.addWherePart(
            oWhere
            	.getRelationCondition(
                masterPart.getTableAlias(),
                columnNameMasterTable,
                masterPart.getOuterJoin(),
                relatedTablePart.getTableAlias(),
                columnNameRelatedTable)
            	.toString());
    }

    int addJoinCondition(
        AppStatementData masterPart,
        AppStatementData relatedTablePart,
        String columnNameRelatedTable)
    {
        return addJoinCondition(
            masterPart,
            relatedTablePart,
            masterPart.getIdKey().getName(),
            columnNameRelatedTable);
    }

    /**
     * Adds a condition on the subtype column of the given table.
     */
     int addSubtypeCondition(
     	AppStatementData masterPart
     	, Object subname)
	 {
		return masterPart.addWherePart(
			1
			, -1
			, masterPart.getSubtypeColumn()
			, subname
			, null
			, new StringBuffer("") 
			, false
			, false
			, masterPart.getOuterJoin()
			, true
			, -1);
            
    }
    
    boolean supportsANSIJoin() {
        return bANSIJoin;
    }

    boolean supportsCascadingDelete() {
        return bCascadingDelete;
    }
    
    int getMaxStringLiteral() {
    	return 0;
    }

    String getUnionOperator() {
        return oLib.sUnionOperator;
    }

    /**
     * Returns the placeholder column expression for the given attribute type.
     */
    StringBuffer getTypeColumn(int iType) {
		// Type 2 gets the empty string value, type 1 the system date and types 0, 3 and 4 a
		// converted empty number. Any other type is rejected by the exception below.
		StringBuffer result = new StringBuffer();
        switch (iType) {
            case 2 : 
                result.append(oLib.sEmptyStringValue);
                break;
            case 1 :
				result.append(oLib.sSystemDate);
                break;
            case 0 :
            case 3 :
            case 4 :
                result.append(oLib
                    .sConvNumericOperator)
						.append(oLib.sEmptyNumberValue)
						.append(oLib.sConvNumericClosure);
                break;
            default :
                throw new AppException(
                    "Query Builder got non-persistable attribute type "  +
                    iType + " in attribute selection.");
        }
        return result;
    }


    /**
     * Builds a select string.<br> 
     * Example:<br> 
     * "Select &lt;columnName1&gt;, &lt;columnName2&gt;, ...<br> 
     * FROM &lt;tableName1&gt;, &lt;tableName2&gt;, ...<br> 
     * WHERE &lt;columnNameTable1&gt; = &lt;columnNameTable2&gt;<br> 
     * AND (&lt;columnNameTable3&gt; = &lt;columnNameTable4&gt;<br> 
     * AND &lt;columnNameTable5&gt; = &lt;columnNameTable6&gt;<br> 
     * (&lt;...&gt;))<br> 
     * AND (&lt;columnNameTable7&gt; = &lt;columnNameTable8&gt;<br> 
     * AND &lt;columnNameTable9&gt; = &lt;columnNameTable10&gt;<br> 
     * &lt;...&gt;)" ...
     */
    final Object[] buildSelectString(
        Hashtable htTables,
        Vector selectBranches,
        Vector vColumns,
        AppVector vTables,
        AppWhereTree query,
        int iStatementType,
        int iDictionary,
        AppAttributeSelection attrSel,
        float localTimezone,
        boolean bAttrText)
    {
       
       Object[] result = null;
        Vector vInitialBranches = new Vector();
        Vector selectWheres = new Vector();
        Vector vTableParts = new Vector();
        StringBuffer buf = new StringBuffer();
        Enumeration enm = selectBranches.elements();
        Enumeration enmWhere = vColumns.elements();
        // Mapping for query: scan all mapping data of the query
        int iAttrIndex = 0;
        AppOID[][] oSet = null;
        // Labels already used in this view
        Vector selectedAttrLabels = new Vector();
        
        // oSet is filled only for mapping statements (type 6). Both the timezone step and the
        // label step below index into it, so a non-zero localTimezone needs type 6 as well.
        if (iStatementType == 6)
        	{
        	oSet = attrSel.getAttribsSet(); 
        	}

        /*
         * Build the select column list.
         */
        while (enm.hasMoreElements()) 
        	{
            buf = new StringBuffer();
            // Each entry has the form "alias,columnIndex", for example "t1,3". The alias is the
            // text before the first comma and the rest must parse as an integer.
            String openedTable = ((String) enm.nextElement());          
		    String tableAlias = 
		    	openedTable.substring(0, openedTable.indexOf(","));										
		    Integer colIndex  =
		    	new Integer(openedTable.substring(
		    	openedTable.indexOf(",")+1));
		   
		    AppStatementData masterPart =
		    	(AppStatementData) 
		    	htTables.get(tableAlias);
		    String s = (String)masterPart.getColumnNames().elementAt(colIndex.intValue());
            buf.append(s);
			// For primitive type 1 columns the timezone offset is added after being divided by 24.
			// An offset of 2 adds 2/24 to the column value.
			if (localTimezone != 0.0f) {
				// Row iAttrIndex of oSet belongs to the iAttrIndex-th select branch, so the two
				// sequences must stay in step.
				AppOID[] oMapAttr = oSet[iAttrIndex];
				AppMapAttributeInfo mapAttr = AppDataMappingModel
				.getMapAttributeInfo(oMapAttr[oMapAttr.length-1]);
				if (mapAttr != null) {
					int iPrimitiveType = mapAttr.getPrimitiveType();
					if (iPrimitiveType == 1) {
						buf.append(""+
						oLib.sAddition 
						+ oLib.sConvAtTimezone 
						+ (localTimezone) 
						+ oLib.sConvAtTimezoneClose
						+ oLib.sDivide + "24");
					
					}
				}
			}
		    
			// Mapping statements get readable column labels
			if (iStatementType == 6)
			{
				buf.append(oLib.sColumnAliasAs);
				AppOID[] oMapAttr = oSet[iAttrIndex];
				String sAttrLabel = (bAttrText) 
					? AppDictionary
						.getInstance(iDictionary).getAttributeText(oMapAttr,true)
					: AppDictionary
						.getInstance(iDictionary).getAttributeText(oMapAttr,true,false);
				// Binary attributes are labelled with the object id column,
				// object references get a suffix
				long lSysType = AppObjectModel.getAttributeInfo(
					oMapAttr[oMapAttr.length-1]).getSystemType();
				if (lSysType == 372965381L) {
					sAttrLabel = oLib.sViewObjectID;
				}
				else if (lSysType == 372965377L) {
					sAttrLabel = sAttrLabel + oLib.sViewAddToEntityRef;
				}
				// Check if the attribute label is already used in this view.
				sAttrLabel = makeValidTableOrColumnName(sAttrLabel);
				if (selectedAttrLabels.contains(sAttrLabel)) {
					sAttrLabel = makeValidTableOrColumnName(
						AppDictionary.getInstance(iDictionary)
						.getAttributeText(oMapAttr,false,false));
				}
				if (selectedAttrLabels.contains(sAttrLabel)) {
					String sShortName = s.substring(s.indexOf(".")+1);
					AppDebug.println("Label " + sAttrLabel + " already used in "
						+ "this view, use column name " + sShortName + " instead");
					sAttrLabel = sShortName;
					// A column name at or above the view name limit loses its last three
					// characters, and the attribute index is appended instead. "abcdefghij" at
					// index 7 becomes "abcdefg7".
					if (sAttrLabel.length() >= oLib.maxLengthViewName) {
						sAttrLabel = sAttrLabel.substring(0,sAttrLabel.length()-3)
								+ iAttrIndex;
					}
				}
				// Labels are recorded after cleanup, so later duplicates are compared against the
				// names that actually appear in the view.
				selectedAttrLabels.addElement(sAttrLabel);
				buf.append(sAttrLabel);
			} else {
			    // Non-mapping statements label columns by position: the alias prefix followed by
			    // 0, 1, 2, and so on.
			    buf.append(oLib.sColumnAlias)
			    		.append(iAttrIndex);
			}
		    vInitialBranches.addElement(buf);
			
			iAttrIndex++;
			}
		    
        /**
         * Collect the where clauses from queries.
         */
        while (enmWhere.hasMoreElements()) 
        	{
		    // Same "alias,index" format as the select branches. Here the index points into the
		    // table's where parts.
		    String openedTable = ((String) enmWhere.nextElement());          
		    String tableAlias = 
		    	openedTable.substring(0, openedTable.indexOf(","));										
		    Integer colIndex  =
		    	new Integer(openedTable.substring(
		    	openedTable.indexOf(",")+1));
		   
		    AppStatementData masterPart =
		    	(AppStatementData) 
		    	htTables.get(tableAlias);
		    Vector resultV = masterPart.getWhereParts();
	  		selectWheres.addElement((String) resultV.elementAt(colIndex.intValue()));
        	}
        
        /*
         * Handling for the From clause. A table can only be added once per 
         * statement.
         */
        Hashtable htStmtData = new Hashtable();
        AppVector vSelectTables = new AppVector();

        /**
         * Get every table only once and check if the table should be opened 
         * more than once in different aliases.
         */
        for (int i = 0; i < vTables.getSize(); i++) 
        	{
        	String tableName = (String) vTables.getValue(i);	
            // When a table name repeats, the plain name is moved to the end and an "name_alias"
            // key is added just before it. htTables must hold a statement part under that combined
            // key, because it is looked up by that key below.
            if (htStmtData.containsKey(tableName)) 
            	{                
                vSelectTables
                    .removeValue(tableName);
 
 		        String alias = 
		        	((AppStatementData) htTables.get(tableName))
		        		.getTableAlias();
                htStmtData.put(
                    tableName+"_"+alias,
                    tableName);
 
                vSelectTables.putValue(
                    tableName+"_"+alias);
                vSelectTables.putValue(tableName);
            	}
             else 
            	{
                htStmtData.put(tableName, tableName);
                vSelectTables.putValue(tableName);
            	}
        	}
        	
            
        StringBuffer startJoin = null;
            	
        for (int i = 0; i < vSelectTables.getSize(); i++) 
        	{
            AppStatementData dataPart =
                (AppStatementData) htTables.get(vSelectTables.getValue(i));
                
            Vector vWhere = dataPart.getWhereParts();
            String nextTableAlias = dataPart.getTableAlias();
            StringBuffer clause = dataPart.getFromLines();
            // Oracle holds back the first table, formats the others from position 0 onward, and
            // appends the first table last. Other dialects format tables in list order.
            if (getSqlDialect() == 0) 
            	{
            	/*
            	* Start join tables with first elem and join further.
            	*/                        
            	if (i == 0) 
            		{
            		startJoin = clause;
            		} 
            	else 
            		{                   
            		vTableParts.addElement(formatFrom(clause, i-1, vSelectTables.getSize()));
            		}
            	} 
            else 
            	{
					vTableParts.addElement(
						formatFrom(clause, i, vSelectTables.getSize()));

            	}      
        	}
        	
		// Passing the last position keeps the held-back Oracle table from receiving the opening
		// parentheses. With ANSI joins it gets a closing parenthesis instead.
		if (startJoin != null) {
			// For ORACLE to get correct parantheis for join condition!
			vTableParts.addElement(formatFrom(startJoin,
				vTables.getSize()-1, vTables.getSize()));
		}    	
        
        /**
         * Build the select statement.
         */
        buf = new StringBuffer();
        buf.append(
		    	buildCommaList(
		   			oLib.sSelectOperator
					, false
			        ,vInitialBranches));
		buf.append(
					buildList(
				   		oLib.sFromOperator
				   		, true
						, vTableParts));

         // True when no column where parts exist. In that case the query tree opens the WHERE
         // clause itself. Otherwise its conditions are added with a logical operator inside
         // braces.
         boolean boolWhereStarted = selectWheres.isEmpty();

        if (!boolWhereStarted) 
        	{
            buf.append(
			    buildWhere(selectWheres));
        	}   
                   
        buf.append(
        	buildWhere(
        		query
        		, htTables
        		, iDial
        		, boolWhereStarted));
 
		// Single-element array holding the statement text.
		result = new Object[1];
		result[0] = buf.toString();
		return result;
    	}
    	
    /**
     * Method is used by {@link com.hp.ifc.da.AppSQL#buildSelectString} to format the table list in 
     * the FROM clause.  It takes fromLines, the current index and the maximum number of tables. With ANSI joins the join list has the 
     * form "( ( .. ( T1 join T2 ) join T3 ) ... join Tn )".
     *
     * @param fromLines the from string buffer, containing the current join
     * @param iPos the number of the current selected element (zero based)
     * @param maxPos the maximum number of selections.
     * @return new StringBuffer with the modified format of the TableParts list
     */    
    private StringBuffer formatFrom(StringBuffer fromLines, int iPos, int maxPos) {
		// Works on a copy, so the caller's fromLines buffer is never changed.
		StringBuffer newFrom = new StringBuffer(fromLines.toString());
    	// With ANSI joins and maxPos 3, the first entry gets "((" in front and each later entry
    	// gets ")" after it. This gives "((T1 join T2) join T3)".
    	if (iPos == 0) { // first element in the select list
			if (supportsANSIJoin()) {
				String s = new String();
				for (int i = 0; i < maxPos-1; i++) {
					s = s + "(";
				}
				newFrom = new StringBuffer(s).append(newFrom);
			} else {
		        // Without ANSI joins the first character of the first entry is overwritten with a
		        // space. This expects a non-empty buffer.
		        newFrom.setCharAt(0, ' ');
			}
		} else if (supportsANSIJoin()) {
			newFrom.append(")");
		}
	    return newFrom;
     }
    	     
    /**
     * Makes a valid SQL table or column name out of a string.
     */
    
    String makeValidTableOrColumnName(String sName) {
    	
    	String s = null;
    	
    	if (sName != null) {
    		// Lower-cases the name, then replaces every character that is not a letter, digit or
    		// underscore with '_'. "Order Date" becomes "order_date".
    		s = sName.trim().toLowerCase();
			char c;
			for (int i = 0; i < s.length(); i++) {	
				c = s.charAt(i);
				if (!Character.isLetterOrDigit(c) && c != '_') {
					s = s.replace(c,'_');
				}
			}
			// Names that match these words get a trailing underscore, so "date" becomes "date_".
			if (s.equals("number")
				|| s.equals("to")
				|| s.equals("from")
				|| s.equals("unique")
				|| s.equals("date")
				|| s.equals("default")
				|| s.equals("exists")
				|| s.equals("comment")
				|| s.equals("delete")
				|| s.equals("add")
				|| s.equals("modify")
				|| s.equals("view")
				|| s.equals("start")
				|| s.equals("end")
				|| s.equals("read")
				|| s.equals("primary")
				|| s.equals("check")
				) {
				s +=  "_";
			}
			// Double underscores are collapsed only when found after the first character.
			if (s.indexOf("__") > 0) {
				s = AppUtilities.replace(s, "__", "_", false);
			}
			// Only one leading underscore is removed. The trimmed name must not be empty, or
			// charAt(0) throws.
			if (s.charAt(0) == '_') {
				s = s.substring(1);
			}
			// Truncated to oLib.maxLengthViewName characters. A null input returns null.
			if (s.length() > oLib.maxLengthViewName) {
				// name shortened to the maximum length
				s = s.substring(0,oLib.maxLengthViewName);
			}
		} 
    	return s;
   	} 
    
    /**
     * Returns a string like 'DROP VIEW <name_of_view>'.
     */
    String buildDropViewString(
    	AppOID root
		, int index
		, boolean sub
		, boolean attr) {
		     
		StringBuffer result = new StringBuffer();         
		result.append(oLib.sDropView);
		result.append(
			buildViewName(   
				root                                        
				, index
				, sub
				, attr));  
		return result.toString();                	
    }
    
    
    /**
     * Returns the head of the create view statement for the view of the
     * given entity.
     */
    String buildCreateViewString(
      	AppOID root,
		int index, 
		boolean sub, 
		boolean attr) {
                    	
    	StringBuffer result = new StringBuffer();         
		result.append(oLib.sCreateView);
		result.append(
			buildViewName(   
				root                                        
				, index
				, sub
				, attr));  
		result.append(oLib.sCreateViewClosure);
		result.append(oLib.sLineFeed);
		return result.toString();                   
    }
    
    /**
     * The result is the first prefix, the optional index, the second prefix, then the entity text
     * or name, all cleaned by makeValidTableOrColumnName.
     */
    private String buildViewName(	
    		AppOID root,
    		int index, 
    		boolean sub, 
    		boolean attr)
    {
		AppOID[] oSuperTypes = new AppOID[1];
		oSuperTypes[0] = root;
     	String sViewName = (sub ? new Integer(index).toString() : "") + oLib.sStartViewName2 + 
    	(attr ? AppObjectModel.getEntityInfo(root).getText() : AppObjectModel.getEntityInfo(root).getName());
    	
     	
    	// Make valid SQL name
    	sViewName = makeValidTableOrColumnName(oLib.sStartViewName1+sViewName);
    	// Only text-based names are retried. A name-based one is left at whatever length the
    	// cleanup produced.
    	if (sViewName.length() >= oLib.maxLengthViewName && attr) {
			// Name too long: use the entity name instead of its text
			sViewName = (sub ? new Integer(index).toString() : "") 
				+ oLib.sStartViewName2
				+ AppObjectModel.getEntityInfo(root).getName();
    		sViewName = makeValidTableOrColumnName(oLib.sStartViewName1+sViewName);
    	}		


    	return sViewName;
    }   
    
    String buildGroupByString(
        Hashtable htTabs,
        Vector vGroupByColumns)
    {
        StringBuffer result =
            new StringBuffer(getSQLLib().sGroupBy);
        // Starts at 1, so element 0 is never output. Each entry uses the "alias,index" format and
        // is looked up among the table's column names.
        for (int i = 1; i < vGroupByColumns.size(); i++)
                {
			    if (i > 1)
			    	result.append(getSQLLib().sGroupBySeperator);
			    String openedTable = ((String) vGroupByColumns.elementAt(i));      
			    String tableAlias = 
			    	openedTable.substring(0, openedTable.indexOf(","));										
			    Integer colIndex  =
			    	new Integer(openedTable.substring(
			    	openedTable.indexOf(",")+1));
		   
			    AppStatementData masterPart =
			    	(AppStatementData) 
			    	htTabs.get(tableAlias);
			    String s = (String) masterPart.getColumnNames().elementAt(colIndex.intValue());
                result.append(s);
		        }				        
        return result.toString();
    }
    
	/**
	 * Builds the order by clause for the given sort expression.
	 * 
	 * @param sortOrder
	 * @param sSortExpression 
	 */
	String buildOrderByString(long sortOrder,
	String sSortExpression )
		{
		StringBuffer result =
		new StringBuffer();
		// A null or empty expression gives an empty string, so no ORDER BY is emitted.
		if (sSortExpression != null&& sSortExpression.length()>0 )
			{
			result.append(getSQLLib().sOrderBy);
			result.append(sSortExpression);
			result.append(" ");
			result.append(AppSortOrderEnum.toSQL(sortOrder));
			result.append(" ");
			}
		return result.toString();
		} 

   /**
    * Builds an array of insert actions for each entry in the
    * statement data store. The action of the table with the given
    * name is put first.
    */
  Object[] buildInsertString(Hashtable htTables, String tableName)
    {     
	if (AppCompilerDirectives.DEBUGCLOB)
	   AppDebug.println("entry AppSQL.buildInsertString....");
	boolean diff = false;
	AppInsertAction oInsAction = null;
	Object[] oActions = null;
	// One slot per table. The action for tableName goes to slot 0. Entries seen before it are
	// shifted one slot up, and entries after it keep their enumeration index. For A, B (match), C
	// this gives B at 0, A at 1 and C at 2. The Hashtable enumeration order decides which entries
	// come before the match.
	oActions = new Object[htTables.size()];
	AppStatementData oDataStore = null;
	int index = 0;
	int indx = 0;
	for (Enumeration enm = htTables.elements(); enm.hasMoreElements();
		 index++)
		{
		oDataStore = (AppStatementData) enm.nextElement();
		oInsAction = new AppInsertAction(this, oDataStore);
		if (oDataStore.getTableName().equals(tableName))
			{
			oActions[0] = oInsAction;
			indx = index + 1;
			diff = true;
			}
		else if (diff == true)
			oActions[index] = oInsAction;
		else
			{
			indx = index + 1;
			oActions[indx] = oInsAction;
			}
		}
	if (AppCompilerDirectives.DEBUGCLOB)
	   AppDebug.println("exit AppSQL.buildInsertString...");
	return oActions;
    } 
  
  
    /**
     * Builds an array of update actions for each entry in the
     * statement data store. The action of the table with the given
     * name is put first.
     */
   Object[] buildUpdateString(Hashtable htTables, String tableName)
    {     
      Object[] oActions = null;
      // Same slot layout as buildInsertString, with update actions.
      oActions = new Object[htTables.size()];
      boolean diff = false;
      int indx = 0;
      int index = 0;
      for (Enumeration enm = htTables.elements(); enm.hasMoreElements(); index++)
       {
       AppStatementData oDataStore = (AppStatementData) enm.nextElement();
       AppUpdateDMLAction oUpdAction = new AppUpdateDMLAction(this,oDataStore);
       if (oDataStore.getTableName().equals(tableName))
         {
		   oActions[0] = oUpdAction;
		   indx = index + 1;
		   diff = true;
		 }
	   else if (diff == true)
	     oActions[index] = oUpdAction;
	   else
	     {
		   indx = index + 1;
		   oActions[indx] = oUpdAction;
	     }
	  }
      
	     
	return oActions;
    } 
  
  
   
    /**
     * Builds array of delete commands based on the foreign keys.
     * The command of the table with the given name is put first.
     */
    Object[] buildDeleteString(
        Hashtable htTables,
        String tableName)
    {     
      Object[] oActions = null;
        
        // With cascading delete only one slot is allocated, for the delete on tableName.
        if (supportsCascadingDelete()) 
        	{     
        	oActions = new Object[1]; 
        	} 
        else  
        	{   
        	oActions = new Object[htTables.size()];
        	}
       boolean diff = false;
       int indx = 0;
       int index = 0;
       for (Enumeration enm = htTables.elements(); enm.hasMoreElements(); index++)
       	{
         AppStatementData oDataStore = (AppStatementData) enm.nextElement();
         // Each delete uses only that table's own where parts. buildWhere requires at least one of
         // them.
         StringBuffer oBuff = new StringBuffer(oLib.sDeleteOperator);
         oBuff.append(oDataStore.getTableName());
         oBuff.append(this.buildWhere(oDataStore.getWhereParts()));
         AppDelAction oDelAction = 
         	new AppDelAction(oDataStore.getTableOID(), oBuff.toString());
         if (oDataStore.getTableName().equals(tableName))
            {
         	oActions[0] = oDelAction;
		    indx = index + 1;
		    diff = true;
		    }
	     else if (diff == true)
	        oActions[index] = oDelAction;
	     else
	        {
		    indx = index + 1;
		    oActions[indx] = oDelAction;
	        }
	    }  
	    
      return oActions;
    }

   /**
    * Builds a list of the elements, one per line.
    */
    private StringBuffer buildList(String operation,
            boolean newline,
            Vector collection)
        {
        return buildList(operation, "", newline, collection);
        }

   /**
    * Builds a list of the elements, one per line, each following line
    * starting with the separator.
    */
    private StringBuffer buildList(String operation,
    		String seperator,
            boolean newline,
            Vector collection)
        {
 
        int i = 0;
        // An empty collection yields only the optional line feed, the operation and a space.
        int lastelem =
            collection.size() - 1;
            
        StringBuffer result =
            new StringBuffer();
        // Every element after the first starts on a new line that begins with the separator.
        StringBuffer break_string =
            new StringBuffer(oLib.sLineFeed).append(seperator);
            
        if (newline) result.append(oLib.sLineFeed);
        result.append(operation);
        result.append(oLib.sSpace);

        for (i = 0; i <= lastelem; i++) {
            result.append(collection.elementAt(i));
            if (i != lastelem) {
                result
                    .append(break_string);
            }
        }

        return result;
    }

    StringBuffer buildCommaList(String operation,
            boolean newline,
            Vector collection)
    	{
        return buildList(operation, ",", newline, collection);
    	}

    /**
     * Emits quote + selection + is + value for each pair. values must have at least as many
     * elements as selection.
     */
    StringBuffer buildCommaList(
        String operation,
        boolean newline,
        String quote,
        Vector selection,
        String is,
        Vector values) 
    	{
        int i = 0;
        int lastelem =
            selection.size() - 1;
        StringBuffer result =
            new StringBuffer();
        StringBuffer break_string =
            new StringBuffer(oLib.sLineFeed).append(",");

        if (newline) 
        	{
            result.append(oLib.sLineFeed);
        	}

        result.append(operation);
        result.append(oLib.sSpace);
        for (i = 0; i <= lastelem; i++) 
        	{
	        result.append(quote).append(selection.elementAt(i));
	        result.append(is).append(values.elementAt(i));
	        if (i != lastelem) 
	        	{
	            result.append(break_string);
	        	}
        	}
        return result;
    	}

    private StringBuffer buildWhere(AppWhereTree query,
        Hashtable htTables,
        int iDial,
        boolean add) {
        
        StringBuffer result = new StringBuffer();
        
        if (query.size() > 0)
        	{
            // add true starts a new WHERE. Otherwise the tree is joined with logical operator 1
            // and wrapped in braces.
            if (add) 
            	{
	            result.append(oLib.sLineFeed).append(oLib.sWhereOperator);                                    
 	            query.getWhere(result,htTables, iDial); 
            	}
            else 
            	{
	            result.append(oLib.sLineFeed);
	            result.append(oWhere.getLogicalOperator(1));
	            result.append(oLib.sLeftBrace);
     	        query.getWhere(result, htTables, iDial); 
            	result.append(oLib.sRightBrace);
            	}
        	}     
        
        return result;
    }

    StringBuffer buildWhere(Vector vWhereClause) {
    	
    	int iStart = 0;
    	// The list must not be empty. Element 0 is overwritten in the caller's vector.
    	String firstCond = (String)vWhereClause.elementAt(0);
				
		StringBuffer result = new StringBuffer(oLib.sLineFeed).append(oLib.sWhereOperator);   
		int iSize = vWhereClause.size();
		// Strips the leading text of the first condition up to its first space, or up to a brace
		// that comes before the space or right after it. With "(" as the brace and " " as the
		// space, "AND (a=b)" becomes "(a=b)".
		int indexB = firstCond.indexOf(oLib.sLeftBrace);
		int indexS = firstCond.indexOf(oLib.sSpace);
		if (indexS != -1)
			{
			iStart = indexS;
			if (indexB != -1 && (indexB < indexS | indexB == indexS+1))
				iStart = indexB;
			}
		vWhereClause.setElementAt(firstCond.substring(iStart), 0);
 
		result.append(oLib.sLeftBrace);   
	    for (int i = 0; i < iSize; i++) 
	    	{	   	
	       	if (i > 0)
				result.append(oLib.sLineFeed);
			
	        result.append(vWhereClause.elementAt(i));	
	     	} 
	    result.append(oLib.sRightBrace);		    	
	        
	    return result;
    	}
 
    /**
     * Encloses a string for taking it as parameter in a query.
     * If the use of parameter queries is switched off then this method
     * does nothing.
     */
    private final String toSqlParameter(String s)
    	{
    	// Defaults to true when the current thread has set nothing.
    	if (useParameterQueries())
    		{
    		s = oLib.sParameter + s + oLib.sParameterClosure;
    		}
    	return s;
    	}

 
 
    /**
     * Converts an atomic value to an SQL equivalent string.
     */
    public final String toSql (Object val) 
    	{
        // Both null and the empty string map to the SQL null literal.
        if (val == null) 
        	{
            return oLib.sNullValue;
        	}
        
        if (val instanceof AppOID) 
        	{   
        		return toSqlParameter(val.toString());
        	}
        else if (val instanceof Object[]) 
        	{  
            Object[] objs = (Object[])val;
            // A single element is wrapped as a parameter. Several elements are joined with the
            // separator and are not wrapped. An empty array returns null.
            if (objs.length == 1)
            	return toSqlParameter(objs[0].toString());
            else if (objs.length > 1) 
            	{
	            StringBuffer result = new StringBuffer(objs[0].toString());
	            for (int i = 1; i < objs.length; i++)
	            	result.append(oLib.sEnumerationSeparator).
	            		append(objs[i].toString());
	            return result.toString();
            	}
            else
      		 	return null;
        	}
       
        else if (val instanceof String) 
        	{
        	StringBuffer a = null;
            String s = (String) val;
            int l = s.length();
            
            if (l == 0)
            	return oLib.sNullValue;

            // Use the largest possible size for the StringBuffer to
        	// decrease the number of copy operations in cases where
        	// the string contains a quote.
            a = new StringBuffer(l + 10);
            // With parameter queries the raw text is passed as it is. Otherwise it is quoted and
            // every embedded quote is doubled, so it's becomes 'it''s'.
            if (useParameterQueries())
            	{
            	a.append(s);
            	}
            else
            	{
	    		// Without parameter queries the quotes need to be escaped
	            char[] buf = new char[l];
	           	s.getChars(0, l, buf, 0);
	           	// The Unicode marker goes in front of the opening quote unless DONOTUSEUNICODE is
	           	// set.
	           	if (!AppCompilerDirectives.DONOTUSEUNICODE)
	           		a.append(oLib.cUnicode);
	        	a.append(oLib.cQuote);
	            int start = 0;
	            for (int i = 0; i < l; i++) 
	            	{
		            if (buf[i] == oLib.cQuote) 
		            	{
		                a
		                    .append(buf, start, i - start + 1)
	                        .append(oLib.cQuote);
		                start = i + 1;
		            	}
	        		}

				if (start != l)
					a.append(buf, start, l - start);
	            a.append(oLib.cQuote);
            	}
            return toSqlParameter(a.toString());
        	}
        	
     	
        else if (val instanceof Integer) 
        	{
        	return toSqlParameter(val.toString());
        	}
        else if (val instanceof Boolean) 
            {
        	return toSql(((Boolean) val).booleanValue());
            }
        else if (val instanceof Long) 
            {
        	return toSqlParameter(val.toString());
            }
        else if (val instanceof Float) 
        	{
        	return toSqlParameter(toSqlNumber(val.toString()));
        	}
        else if (val instanceof Double) 
        	{
        	return toSqlParameter(toSqlNumber(val.toString()));
        	}
        else if (val instanceof IAppPersistable)
			{
			String serialized = AppUtilities.objectToSerializedString(val);
			// Serialized objects are quoted only when they are sent as literals.
			if (!useParameterQueries()) {
				serialized = oLib.cQuote + serialized + oLib.cQuote;
			}
        	return toSqlParameter(serialized);
			}
    	// Unsupported types produce this marker text, which is not valid SQL, instead of throwing.
    	return "*** INVALID-TYPE ***";
    	}
  
    /**
     * Converts a boolean value to an SQL equivalent string
     */
    public static final String toSql (boolean val) 
    	{
        // Booleans are stored as 1 and 0.
        return val ? "1" : "0";
    	}

    /**
     * Converts a double value to an SQL equivalent date time string.
     */
    public final String toSqlTimeStamp(Object val) 
    	{
        if (val == null) 
        	{
            return oLib.sNullValue;
        	}
		if (val instanceof String)
			{
			// A String must be a decimal number. Otherwise Double.valueOf throws
			// NumberFormatException.
			Double d = Double.valueOf((String)val);
			return toSqlTimeStamp(new AppCalendar(d.doubleValue()));
			}
        if (val instanceof Double) 
        	{
        	return toSqlTimeStamp(new AppCalendar(((Double) val).doubleValue()));
        	}
      	return "*** INVALID-TYPE ***";
		}

    /**
     * Converts a AppCalendar to an SQL equivalent date time string.
     */
    public final String toSqlTimeStamp(AppCalendar cal) 
    	{
	    	if (useParameterQueries())
	    		{
		        // Date parts are not zero-padded, so month 3 appears as "3". The format string in
		        // sConvDateOperator must accept that.
		        return  oLib.sConvDateOperator 
	        			+ toSqlParameter(
					     ( "" + cal.getYear() + '/' 
					     + cal.getMonth() + '/'
				         + cal.getDay() + ' '
				         + cal.getHour() + ':'
				         + cal.getMinute() + ':'
				         + cal.getSecond()))
	    			+ oLib.sConvDateClosure;
	    		}
	    	else
	    		{
				/*
				 * If parameterQueries had been switched off then we need
	    		 * to surround by quotes
	    		 */
	    		return oLib.sConvDateOperator 
	    			+ oLib.sConvDateQuote
				    + cal.getYear() + '/' 
				    + cal.getMonth() + '/'
				    + cal.getDay() + ' '
				    + cal.getHour() + ':'
				    + cal.getMinute() + ':'
				    + cal.getSecond()
				    + oLib.sConvDateQuote
				    + oLib.sConvDateClosure;
    			}
	}
    
    /**
     * Converts a String to a SQL equivalent number string
     * according to the default locale.
     */
    private final String toSqlNumber(String s)
        {
    	String result = s;
    	
    	// On Oracle a '.' after the first character is replaced with the default locale's decimal
    	// separator. "-.5" is left unchanged because pos is 0.
    	if (getSqlDialect() == 0) {
	       	DecimalFormatSymbols dfs = (new DecimalFormatSymbols());
	        char decimalSeperator = dfs.getDecimalSeparator();
			int pos = s.indexOf(".");
			if (pos > 0 && decimalSeperator!='.')
				{
				AppDebug.println("Replace decimal seperator . with: "+
					decimalSeperator);
				result = result.replace('.',decimalSeperator);
			}
		}
		// SQL Server gets numbers in exponent notation written out plainly
		if (getSqlDialect() == 1) 
		{
			// On SQL Server, exponent notation is written out in full: "1.0E-5" becomes
			// "0.000010".
			if (s.contains("E")) {
				BigDecimal bd = new BigDecimal(result);
				result = bd.toPlainString();
			}
		}
        return result;
	}


	boolean useParameterQueries() {
		boolean result = true;
		
		Object o = htUseParameterQueries.get(Thread.currentThread());
		if (o != null)
			{
			result = ((Boolean)o).booleanValue();
			}
		return result;
	}
    
    /**
     * Ignored entirely when parameterQueriesOn is false. Callers should call
     * removeUseParamterQueries afterwards so that the entry does not keep the thread referenced.
     */
    void setUseParameterQueries(boolean b) {
    	// The setting is stored per thread
		if (parameterQueriesOn)
			{
	    	htUseParameterQueries.put(Thread.currentThread(), new Boolean(b));	
			}
    	}
    
    void removeUseParamterQueries() {
    	htUseParameterQueries.remove(Thread.currentThread());
    }
    
  }
