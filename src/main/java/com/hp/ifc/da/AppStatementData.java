package com.hp.ifc.da;

import com.hp.ifc.rep.AppConnectionInfo;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.db.AppColumnInfo;
import com.hp.ifc.rep.db.AppDataMappingModel;
import com.hp.ifc.rep.db.AppTableInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppCompilerDirectives;
import com.hp.ifc.util.AppDebug;
import com.hp.ifc.util.marshal.AppIdSet;
import com.hp.ifc.util.marshal.IAppIterator;

import java.util.Vector;

/**
 * Data structure for additional meta data necessary to build a query string or a 
 * DML operation.
 */
final class AppStatementData {
	public static int nrOfInstances = 0;
	/**
	 * The owning processor instance.
	 */
	private AppSQL oProcessor;
	/**
	 * The DML action this instance of AppStatementData processes.
	 */
	private int iAction = 1;
	/**
	 * Reference to the parent AppStatementData instance or null if there is none.
	 */
	private AppStatementData oParentStat = null;
	/**
	 * The TPXTable associated with this data set of all DML parts.
	 */
	private AppOID oTabOID;
	/**
	 * The associated base table name.
	 */
	private String sTable;
	/** 
	 * The table name in a join context.
	 */
	private StringBuffer sTableJoin;
	/**
	 * Were there selection conditions added to this statement?
	 */
	private boolean bConditions = false;
	/** The table name in this statement.  This is mostly different to the table name because
     * of recursive joins.
	 */
	private String sAlias;
	/**
	 * The identifier of the current AppDial rediretion point into the statement.
	 */
	private int iDial;
	/**
	 * Primary Key column info.
	 */
	private AppColumnInfo oPrimKey = null;
	/** 
	 * Own ID column for selection and for parenthood anchoring. */
	private AppColumnInfo oIdKey = null;
	/**
	 * optional subtype column reference.
	 */
	private AppColumnInfo oTypeCol = null;
	/** 
	 * optional lock sequence column reference.
	 */
	private AppColumnInfo oLockCol = null;
	/**
	 * is this a recursive join?
	 */
	private boolean bOuterJoin = false;
	
	/**
	 * The collection of all column names and - in case of an write action - the 
	 * associated (ordered) row values.
	 */
	private Vector vColumnNames = new Vector();
	
	/**
	 * The columns' value quotes and escape sequences for reserved quotes.
	 * Vector of IAppParameter objects
	 */
	private Vector vColumnValues = new Vector();
	
	/**
	 * The Vector containing all SQL WHERE parts.
	 */
	private Vector vWhereParts = new Vector();
	
	/**
	 * The Vector containing all non- outer join SQL WHERE parts.
	 * This is a temporary set that might collapse into vWhereParts.
	 */
	protected Vector vNoOuterWhere = new Vector();

	/**
	 * The identifier for the additional AppView, the query was applied to.
	 * The default is a general view without attributes.
	 */
	private String key;
	
	/**
	 * The connection information.
	 */
	private AppConnectionInfo connInfo;
	/** 
	 * Use SCM to update this in your workspace.
	 */
	static final public String REVISION = "$Revision: 27 $";

	/**
	 * Standard constructor for create, delete, select.
	 *
	 * @param  oProcessor     Reference to the owner.
	 * @param  sAlias         table alias.
	 * @param  oTabOID        The TPXTable OID for this structure.
	 * @param  iAction        The action associated with this data structure.
	 * @param  oParentStat    The parent QueryStructure (in cases of joins) or null.
	 * @param  bOuterJoin     Has this QueryStructure been outer-joined?
	 * @param  keyValue       idetifier for the addtional AppView, will be a copy
	 * @param  connInfo       connection information, will be a NOT copied!
	 */
	AppStatementData(AppSQL oProcessor, String sAlias, AppOID oTabOID, int iAction, AppStatementData oParentStat, boolean bOuterJoin, String keyValue, AppConnectionInfo connInfo) {
		super();
		
		this.iAction                = iAction;
		this.oProcessor             = oProcessor;
		this.oTabOID                = oTabOID;
		this.sAlias                 = sAlias;
		this.oParentStat            = oParentStat;
		this.bOuterJoin             = bOuterJoin;
		// The view key is copied into a new String; a null keyValue fails here with a
		// NullPointerException before any table lookup.
		this.key                    = new String( keyValue );
		this.connInfo               = connInfo;
		AppTableInfo oTable = AppDataMappingModel.getTableInfo( oTabOID );
		sTable                      = oTable.getName();

		// With ANSI joins the FROM entry carries its own join keyword: outer join when bOuterJoin
		// is set, inner join when there is a parent, otherwise just a leading space for the root
		// table. Without ANSI joins every table is only appended after the enumeration separator.
		if ( oProcessor.supportsANSIJoin() ) {
			if(bOuterJoin) {
				sTableJoin = new StringBuffer(oProcessor.getSQLLib().sANSIOuterJoin).append(sTable);
			} else if (oParentStat != null){
				sTableJoin = new StringBuffer(oProcessor.getSQLLib().sANSIInnerJoin).append(sTable);
			} else {
				sTableJoin = new StringBuffer(64).append(' ').append(sTable);
			}
		} else {
			sTableJoin = new StringBuffer(oProcessor.getSQLLib().sEnumerationSeparator).append(sTable);
		}
		// The alias always follows the table name, so later ON conditions from addFromJoin attach
		// to "table alias".
		sTableJoin.append(' ').append(this.sAlias);
		oPrimKey = oTable.getPrimaryKeyColumn();
		if (oTable.hasLockseqColumn()) {
			oLockCol = oTable.getLockseqColumn();
		}
		if (oTable.hasSubTypeColumn()) {
			oTypeCol = oTable.getSubTypeColumn();
		}
		// With a parent, the id column is the foreign key pointing back to the parent table. If no
		// such key exists, the primary key is used only when it is itself a foreign key; otherwise
		// oIdKey stays null and later where parts on it fail.
		if(oParentStat != null) {
			// Get the column name of the "backward" join column
			try {
				oIdKey = oTable.getForeignKey(oParentStat.getTableOID());
			} catch (AppException e) {
				// failed -> single table query, maybe with self join.
				if(oTable.getPrimaryKeyColumn().isForeignKey()) {
					oIdKey = oTable.getPrimaryKeyColumn();
				}
			}
		} else {
			oIdKey = oTable.getPrimaryKeyColumn();
		}
		// The instance counter is only kept when MEMDEBUG is on; finalize decrements it under the
		// same flag so the two stay balanced.
		if (AppCompilerDirectives.MEMDEBUG) {
			nrOfInstances++;
		}
	}

    /**
     * Get the current AppView key.
     * @return  The identifier for the AppView.
     */
    public String getKey() {
        return key;
    }

    
    /**
     * Finalizes this AppStatementData instance.
     */
    public void finalize() throws Throwable {
        super.finalize();
		if (AppCompilerDirectives.MEMDEBUG) {
			nrOfInstances--;
		}
    }

	
	/**
	 * Adds localization information to the current WHERE part
	 *
	 * @param oParam     reference to the localization column, normally it's "languageCode"
	 * @param languageCode       the country specific language code as string
	 */
    int setLocalization(AppColumnInfo oParam, Integer languageCode) { 
		int iOffset = -1;
		// Actions 2 and 4 get no language condition and return -1. Action 3 never uses the outer
		// join form, while all other actions follow this statement's outer join flag.
		switch(iAction) {
			case 2:
			case 4:
				// no localization condition for these actions
			break;
			case 3:
				iOffset = addWherePart(1,
									   -1,
									   oParam             /*prop.*/,
									   languageCode       /*local code*/,
									   null                /*value2*/,
									   new StringBuffer() /*prefix*/, 
									   false              /*not*/, 
									   false              /*paramized*/, 
									   false               /*outer join*/,
									   false              /*with outer join*/,
									   -1                 /*sensitivity*/);  
			break;
			default:
				iOffset = addWherePart(1,
									   -1,
									   oParam             /*prop.*/,
									   languageCode       /*local code*/,
									   null                /*value2*/,
									   new StringBuffer() /*prefix*/, 
									   false              /*not*/, 
									   false              /*paramized*/, 
									   bOuterJoin         /*bOuterJoin*/,
									   true               /*bWithOuterJoin*/,
									   -1                 /*sensitivity*/); 
		}
		return iOffset;
	}
	/**
     * Get the table OID.
	 *
     * @return   The table's unique idnetifier.
     */
    AppOID getTableOID() {
        return oTabOID;
    }

	/**
	 * Returns whether a lock sequence column exists.
	 */
    boolean hasLockseqColumn() { return oLockCol != null; }
     
    /**
	 * Adds the lock sequence column to the internal column set.
	 */
    void addLockseqValue(boolean bNew) { // new copy or existing
		// A new row starts its lock sequence at 1. An existing row gets the expression "<lockcol>
		// + 1" so the database increments the stored value.
		if (bNew) {
			addValuePair(oLockCol, new Integer(1));
		} else {
			try {
				if (AppCompilerDirectives.DEBUGCLOB){
					AppDebug.println("entry AppStatementData.addLockseqValue");
				}
				// The null value only reserves the column name and the matching value slot,
				// keeping both vectors the same length; the slot is overwritten just below. If the
				// lock column is already listed, nothing is added and the setElementAt replaces
				// the last value present, which belongs to a different column.
				addValuePair(oLockCol, null);
				IAppParameter theParameter = AppParameterFactory
						.createParameter(oLockCol == null ? null : oLockCol
								.getColumnTypeInfo());
				// oLockCol must be set here; without a lock column this throws
				// NullPointerException, which is logged and rethrown.
				theParameter.setValue(new String(oLockCol.getName()
						+ " + 1"));
				// Replace the value just added by an increment of the lock column
				vColumnValues.setElementAt(theParameter,
						vColumnValues.size() - 1);
			} catch (RuntimeException e) {
				AppDebug.println(e.getMessage());
				AppDebug.printStackTrace(e);
				throw e;
			}
			if (AppCompilerDirectives.DEBUGCLOB){
				AppDebug.println("exit AppStatementData.addLockseqValue");
			}
		}
    }
    
    
    /**
	 * Adds a set of IDs to the where clause.
	 * All IDs (including lock sequences) are the result of a previous operation and
	 * added to the where clause one by one.
	 *
	 * @param oIDset  the collected objects, order of elements ascending by id.
	 * @param bLock   add the sequence column else omit it.
     */
    void addIdSet(AppIdSet oIDset, boolean bLock) {
    	// Despite its name, sAnd holds the left brace text.
    	final String sAnd = oProcessor.oLib.sLeftBrace;
		StringBuffer sbBrace = new StringBuffer(sAnd);
		StringBuffer sbDoubleBrace = new StringBuffer(sAnd).append(sAnd);
		boolean bLockNow = false;
		// Lock sequences are only matched when the id column is the primary key, because the
		// iterator values are lock sequences of primary keys.
		if (bLock)
			bLockNow = hasLockseqColumn() && oIdKey == oPrimKey;
		// Custom bra-ket's around every lock sequence id in a where clause per ID:
		IAppIterator oIter = oIDset.begin();
		addWherePart(1, -1, oIdKey,
				oIter.key(), null, /* the id */
		(bLockNow ? sbDoubleBrace /* controlled bracket */
				          : sbBrace),
		false, false, false, false, -1);
		if (bLockNow) {
			addWherePart(1, -1, oLockCol,
					oIter.value(), null, /* the lockseq */
					new StringBuffer(), false, false, false, false, -1);
			addWhereEndBrace();
		}
		// Each following id is joined with operator code 2. With locking, every id opens its own
		// pair brace, closed after its lock sequence; without locking no extra braces are opened.
		for (oIter.advance(); !oIter.atEnd(); oIter.advance()) {
			addWherePart(2, -1, oIdKey, oIter.key(),
					null, /* id */
					(bLockNow ? sbBrace /* controlled bracket */
							          : new StringBuffer()),
					false, false, false, false, -1);
			if (bLockNow) {
				addWherePart(1, -1, oLockCol,
						oIter.value(), null, /* the lockseq */
						new StringBuffer(), false, false, false, false, -1);
				addWhereEndBrace();
			}
		}
		// Closes the single outer brace opened before the first id, so the whole id list forms one
		// bracketed group.
		addWhereEndBrace(); // for full or broken open single where.
    }

	/**
	 * Has this DML component a subtype column?
	 *
	 * @return boolean
	 */
	boolean hasSubtypeColumn() {
		return oTypeCol != null;
	}

	/**
	 * Returns the TPXColumnInfo(system!) for the subtype column or null if not present.
	 */
	AppColumnInfo getSubtypeColumn() { return oTypeCol; }

	void addSubtypeValue(AppOID oSubTypeOID) {
		addValuePair(oTypeCol, oSubTypeOID);
	}

	/**
	 * @return the current table alias.
	 */
	String getTableAlias() { return sAlias; }
		

    /**
     * returns the current table name.
	 *
	 * @return the current table name.
	 */
	String getTableName() { return sTable; }

    /**
	 * Get the TPXColumnInfo(system!) for the primary key column.
	 *
	 * @return The primary key column.
	 */
	AppColumnInfo getPrimaryKey() {
		return oPrimKey;
	}
		
	/**
	 * Add constraints to the given SQL FROM table list "sTableJoin"
	 *
	 * @param relation table relation join string.
	 * @return always -1
	 */
    int addFromJoin(StringBuffer relation) { 
		// The ON keyword is emitted only before the first join condition; later conditions are
		// appended directly.
		if (!bConditions) {
			sTableJoin.append(oProcessor.getSQLLib().sANSIOuterJoinWhere);
		}
		sTableJoin.append(relation); 
		bConditions = true;
		return -1; // no secondary "dial"
	}

    /**
	 * Makes an outer join an inner join.
	 */
    void undoOuterJoin() {
		// The FROM entry is rebuilt as the bare table name without join keyword or alias, and
		// outer-joined parents are converted recursively up the chain.
		sTableJoin = new StringBuffer(44).append(sTable.toString());
		if (oParentStat != null && oParentStat.getOuterJoin()) {
			oParentStat.undoOuterJoin();
		}
    }

    /**
	 * Retrieve the FROM String buffer.
	 *
	 * @return The From string buffer.
	 */
    StringBuffer getFromLines() {
		return sTableJoin;
    }

	/**
	 * Get the TPXColumnInfo(system!) for the column
	 * where the parent OID should be kept, e.g. where to join 
	 * on recursion.
	 *
	 * @return a reference to the column informations.
	 */
	AppColumnInfo getIdKey() { return oIdKey; }
	
	/**
	 * Is this data set an outer join.
	 */
	boolean getOuterJoin() { return bOuterJoin;}

	///////////////////////////////////////////////////////////////////////
	// Column names section
	///////////////////////////////////////////////////////////////////////
	void addColumnName(String sItem) {
		vColumnNames.addElement(sItem);
	}


	Vector getColumnNames() { return vColumnNames; }
	
	///////////////////////////////////////////////////////////////////////
	// Values section
	///////////////////////////////////////////////////////////////////////
    /**
	 * Adds a value pair to the statement. Column is necessary for sensitivity.
	 *
	 * @param column                               the column for the value
	 * @param value                   the value to be inserted or updated
	 * @param valueType   type of value.
	 */
    void addValuePair(AppColumnInfo column, Object value, int valueType ) {
		String formattedValue;//the value for the SQL Statement
        final String methodName = "addValuePare(AppColumnInfo,Object,int)";
		// Names and values are parallel vectors; any mismatch means an earlier caller broke the
		// pairing, so the add is refused.
		if(vColumnNames.size() != vColumnValues.size()) {
			throw new AppException("Number of values does not equal number of columns");
		}
		// A column that is already present is skipped silently; the first value given for it is
		// kept.
		if(!vColumnNames.contains(column.getName())) {
            if (AppCompilerDirectives.DEBUGCLOB) {
                AppDebug.println("entry AppStatementData." + methodName);
                AppDebug.println("Column is " + column);
                AppDebug.println("Value type is : " + ( null == value ? "NULL" : "" + value.getClass() ));
                AppDebug.println("value is " + value );
            }
			vColumnNames.addElement(column.getName());
			// value type 1 is formatted as timestamp
			if (valueType == 1) {
				formattedValue = oProcessor.toSqlTimeStamp(value);
			} else {
				formattedValue = oProcessor.toSql(value);
			}
			IAppParameter theParameter = AppParameterFactory.createParameter(column.getColumnTypeInfo());
			theParameter.setValue(formattedValue);
			vColumnValues.addElement(theParameter);
		}            
	}
    
    
    /**
	 * Adds a value pair to the statement. Column is necessary for sensitivity.
	 *
	 * @param column                               the column for the value
	 * @param value                   the value to be inserted or updated
	 */
    void addValuePair(AppColumnInfo column, Object value) {
		Object formattedValue;//the value for the SQL Statement
        final String methodName = "addValuePare(AppColumnInfo,Object)";
		if(vColumnNames.size() != vColumnValues.size()) {
			throw new AppException("Number of values does not equal number of columns");
		}
        if (AppCompilerDirectives.DEBUGCLOB) {
            AppDebug.println("entry AppStatementData." + methodName);
            AppDebug.println("Column is " + column);
            AppDebug.println("Value type is : " + ( null == value ? "NULL" : "" + value.getClass() ));
            AppDebug.println("value is " + value );
        }
		// Duplicate columns are ignored, as in the three-argument form. Exceptions from parameter
		// creation are logged and rethrown, and nothing has been added to the values vector by
		// then, so the name vector is one entry longer afterwards.
		if(!vColumnNames.contains(column.getName())) {
			vColumnNames.addElement(column.getName());
            IAppParameter theParameter = null;
            try {
	             theParameter = AppParameterFactory.createParameter(column.getColumnTypeInfo());
	            theParameter.setValue(oProcessor.toSql(value));
	        } catch (RuntimeException e) {
	            AppDebug.println(e.getMessage());
	            AppDebug.printStackTrace(e);
	            throw e;
	        }
			vColumnValues.addElement(theParameter);
		}            
	}

	/**
	 * @return the column values (IAppParameter objects)
	 */
	Vector getColumnValues() {
		return vColumnValues; 
	}

	///////////////////////////////////////////////////////////////////////
	// WHERE section
	///////////////////////////////////////////////////////////////////////

	/**
	 * Returns the lefthand side of a where condition.
	 *
	 * @param oAsSep       table relation code.
	 * @param strColName   Explicit columnname. When given, columnCase is not considered.
	 * @param value        The top of the value tree on the right side. It's the USER's value !!
	 * @param oColumnCase  overwrites the current column-case.
	 * @param bParam       format the value as timestamp.
	 * @param bKeyworded   build the left side together with the value.
	 * @param bInternal   if this is an internal call, e.g., constructing a filter.
	 * @return      The left side or a parameter place holder.   
	 */
	private StringBuffer getLeftWhere(
		int             oAsSep,
		String  		strColName,
		Object          value,
		StringBuffer oColumnCase,
		boolean         bParam,
		boolean         bKeyworded,
		boolean			bInternal)
	{
		boolean bIsArray = false;
		// An AppOID array counts as a single key only when it has exactly one element; a longer
		// array passes only its first element as the value, with the multi-key flag set.
		if(value instanceof AppOID[]) {
			bIsArray = true;
		}
		StringBuffer oResult;
		AppWhereSQL     oWhereBuilder;

		AppSQL oAdapter = oProcessor;
		
		if(bKeyworded) {
			// single keys: Integer, AppOID or an AppOID array with one element
			boolean bSingleKey = (value instanceof Integer) 
								|| (value instanceof AppOID)
								|| (value instanceof AppOID[]) && 
								(((AppOID[])value).length == 1);
			oWhereBuilder = oAdapter.getWhereBuilder();
			oResult = new StringBuffer(oWhereBuilder.getLeftWhere(oAsSep, 
													getTableAlias(), 
													strColName, 
													oColumnCase, 
													bIsArray ? oProcessor.toSql(((AppOID[])value)[0]) : (bParam ? oAdapter.toSqlTimeStamp(value) : oAdapter.toSql(value)),
													bInternal,
													bSingleKey,
													!bSingleKey));
		} else {
			oResult = new StringBuffer(oAdapter.getWhereBuilder().getLeftWhere(oAsSep, sAlias, strColName, oColumnCase, bInternal, false));
		}
		return oResult;
	}

	/**
	 * Overloaded short version, bWithOuterJoin is set for the actions 1 and 5.
	 * Adds a table column, an operator and possibly a value on a where clause of current table context. 
	 * This method sets defaults and delegates to a more general method below.
	 *
	 * @param oAsSep  the code for the operator, e.g. equal/in/starts-with etc.
	 * @param oAsCon		Connector type. OR or AND.
	 * @param strColName the advanced columnname
	 * @param value                 the value for the right site of the operator
	 * @param value2                  the value for the right site of the operator for the BETWEEN operato. 
	 * @param oColumnCase   the column case sensitivity
	 * @param bNot          is this part to be used in a "not x"
	 * @param bParameter    is this part to be used in a parameterized query 
	 * @param bOuterJoin    are parent tables (AppTableInfo's) outer joined to this one?
	 * @param iAppendix     an additional code for the operator.
	 * @return              The offset in the vector.
	 */
	int addWherePart(
		int             oAsSep,
		int	        oAsCon,
		AppColumnInfo  strColName,
		Object          value,
		Object          value2,
		StringBuffer oColumnCase,
		boolean         bNot,
		boolean         bParameter,
		boolean         bOuterJoin,
		int             iAppendix)
	{
		return addWherePart(oAsSep,
							oAsCon,
							strColName,
							value, 
							value2,
							oColumnCase,
							bNot, 
							bParameter,
							bOuterJoin,
							iAction == 5 || iAction == 1,
							iAppendix);
	}

	/**
	 * Adds a table column, an operator and possibly a value on a where clause of current table context. 
	 *
	 * @param oAsSep     	the code for the operator, e.g. equal/in/starts-with etc.
	 * @param oAsCon		Connector type. OR or AND
	 * @param oColumn       the simple columnname at current table context
	 * @param value      	the value for the right site of the operator
	 * @param value2		the value for the right side of the operator for the BETWEEN operator
	 * @param oColumnCase   the column case sensitivity
	 * @param bNot          is this part to be used a "not x"
	 * @param bParameter    is this part to be used in a parameterized query 
	 * @param bOuterJoin    are parent tables (AppTableInfo's) outer joined to this one?
	 * @param bWithOuterJoin   replace the outer join
	 * @param iAppendix 	an additional code for the operator
	 * @return              The offset in the vector
	 */
	int addWherePart(
		int             oAsSep,
		int				oAsCon,
		AppColumnInfo  oColumn,
		Object          value,
		Object		   	value2,
		StringBuffer oColumnCase,
		boolean         bNot,
		boolean         bParameter,		
		boolean         bOuterJoin,
		boolean         bWithOuterJoin,
		int             iAppendix)
		
	{
		AppWhereSQL   oWhereBuilder;
		StringBuffer sWherePart;
		int iOffset;
	
		oWhereBuilder     = oProcessor.getWhereBuilder();
		// The returned offset is the index the new part gets, taken before the move above; the
		// move keeps the vector size unchanged.
		iOffset           = vWhereParts.size();

		// If there is already exactly one element, then
		// it is the one with the outer-join relations. 
		// And it was surrounded by brackets.
		if(vNoOuterWhere.size() == 1 && !bOuterJoin && !oProcessor.supportsANSIJoin()) {
			// We have to move the saved element to the end before THE probably last element.
			vWhereParts.removeElementAt(0);
			vWhereParts.addElement(vNoOuterWhere.elementAt(0));
			vNoOuterWhere.removeAllElements();
		}	
		sWherePart = getLeftWhere(oAsSep, oColumn.getName() /*the advanced columnname*/, value, oColumnCase, bParameter, bOuterJoin, bWithOuterJoin);
		StringBuffer oWhereClause = new StringBuffer(); 
		oWhereClause.append(oWhereBuilder.getWherePart(sWherePart, oAsCon, value, value2, bNot, bParameter, iAppendix, oColumn, connInfo));
		oWhereClause.append(oWhereBuilder.getRightWhere());
		vWhereParts.addElement(oWhereClause.toString());

		return iOffset;
	}
	
	/**
	 * For the Tree Table: Adds a table column, an operator and possibly a value on a where clause of current table context.
	 * Considers the "extended" column name for joined columns
	 * @param oAsSep	the code for the operator
	 * @param oAsCon	Connector type. OR or AND
	 * @param oColumn	The attribute column.
	 * @param value		The left side value
	 * @param value2		The rigth side value (or set for BETWEEN statement) 
	 * @param oColumnCase   the column case sensitivity
	 * @param bNot          is this part to be used a "not x"
	 * @param bParameter    is this part to be used in a parameterized query
	 * @param bOuterJoin    are parent tables (AppTableInfo's) outer joined to this one?
	 * @param bWithOuterJoin replaces the outer join
	 * @param bNoCase       do not compare string values in upper case
	 * @param iAppendix     an additional code for the operator
	 * @return              The offset in the vector
	 */
	public int addWhereTreePart(
		int             oAsSep,
		int				oAsCon,
		AppColumnInfo  oColumn,
		Object          value,
		Object		   	value2,
		StringBuffer oColumnCase,
		boolean         bNot,
		boolean         bParameter,		
		boolean         bOuterJoin,
		boolean         bWithOuterJoin,
		boolean			bNoCase,
		int             iAppendix)
	{
		boolean bUpper = false;
		
		AppWhereSQL   oWhereBuilder;
		StringBuffer sWherePart;
		int iOffset;
	
		oWhereBuilder     = oProcessor.getWhereBuilder();
		iOffset           = vWhereParts.size();

		// If there is already exactly one element, then
		// it is the one with the outer-join relations. 
		// And it was surrounded by brackets.
		if(vNoOuterWhere.size() == 1 && !bOuterJoin && !oProcessor.supportsANSIJoin()) {
			// We have to move the saved element to the end before THE probably last element.
			vWhereParts.removeElementAt(0);
			vWhereParts.addElement(vNoOuterWhere.elementAt(0));
			vNoOuterWhere.removeAllElements();
		}	

		// String columns (primitive type 2) are compared in upper case unless bNoCase is set. In
		// SQL dialect 1, 64K text columns are left unchanged, so their values are not uppercased
		// either.
		if (!bNoCase && (oColumn.getAttributeTypeInfo().getPrimitiveType() == 2)) {
			// upper ?
			if( (oProcessor.getSqlDialect() == 1  &&  oColumn.getAttributeTypeInfo().isText64KType() ) ) {
				bUpper = false;
			} else {
				bUpper = true;
				if (value instanceof String) {
					value = ((String)value).toUpperCase();
				}
				if (value2 instanceof String) {
					value2 = ((String)value2).toUpperCase();
				}
			}
		}
		sWherePart = new StringBuffer(oProcessor.getWhereBuilder().getNakedLeftWhere(sAlias, oColumn, /*the advanced columnname*/bWithOuterJoin, /*columnCase*/ bUpper, iAppendix));
		StringBuffer oWhereClause = oWhereBuilder.getWherePart(sWherePart, oAsCon, value, value2, bNot, bParameter, iAppendix, oColumn, connInfo );

		// For a non-parameterized string value with connector code 9, the condition becomes "(col
		// IS NULL OR condition)", so rows with a null column also match.
		if (( ! bParameter ) && ( oAsCon == 9) && (value instanceof String)) {
			// also accept NULL values in the column
			final AppSQLTextsLib oLib = oWhereBuilder.getTextsLib();
			StringBuffer replaceString = new StringBuffer( oLib.sLeftBrace );
			replaceString.append( sWherePart.toString() );
			replaceString.append( oLib.sEqualityNullOperator );
			replaceString.append( oLib.sNullValue );
			replaceString.append( oLib.sSpace );
			replaceString.append( oLib.sOrOperator );
			replaceString.append( oWhereClause.toString() );
			replaceString.append( oLib.sRightBrace );
			replaceString.append( oLib.sSpace );
			vWhereParts.addElement( replaceString.toString() );
		} else {
			vWhereParts.addElement( oWhereClause.toString() );
		}

		return iOffset;
	}


	/**
	 * For the Tree Table: Adds a table column, an operator and possibly a value on a where clause of current table context.
	 * The resulting where part is surrounded by the given prefix and suffix.
	 */
	public int addWhereTreePartNotEqualOrNull(
		int             oAsSep,
		int				oAsCon,
		AppColumnInfo  oColumn,
		Object          value,
		Object		   	value2,
		StringBuffer oColumnCase,
		boolean         bNot,
		boolean         bParameter,		
		boolean         bOuterJoin,
		boolean         bWithOuterJoin,
		boolean			bNoCase,
		int             iAppendix,
		String sPrefix,
		String sSuffix
		)
	{
		boolean bUpper = false;

		AppWhereSQL   oWhereBuilder;
		StringBuffer sWherePart;
		int iOffset;
	
		oWhereBuilder     = oProcessor.getWhereBuilder();
		iOffset           = vWhereParts.size();

		// If there is already exactly one element, then
		// it is the one with the outer-join relations. 
		// And it was surrounded by brackets.
		if(vNoOuterWhere.size() == 1 && !bOuterJoin && !oProcessor.supportsANSIJoin()) {
			// We have to move the saved element to the end before THE probably last element.
			vWhereParts.removeElementAt(0);
			vWhereParts.addElement(vNoOuterWhere.elementAt(0));
			vNoOuterWhere.removeAllElements();
		}	

		// Unlike addWhereTreePart, there is no dialect exception here: every string column is
		// uppercased unless bNoCase is set.
		if (!bNoCase && (oColumn.getAttributeTypeInfo().getPrimitiveType() == 2)) {
			// upper ?
			bUpper = true;
			if (value instanceof String) {
				value = ((String)value).toUpperCase();
			}
			if (value2 instanceof String) {
				value2 = ((String)value2).toUpperCase();
			}
		}
		sWherePart = new StringBuffer(oProcessor.getWhereBuilder().getNakedLeftWhere(sAlias, oColumn, /*the advanced columnname*/bWithOuterJoin, /*columnCase*/ bUpper, iAppendix));
		StringBuffer oWhereClause = oWhereBuilder.getWherePart(sWherePart, oAsCon, value, value2, bNot, bParameter, iAppendix, oColumn, connInfo );
		// Prefix and suffix are concatenated as given; a null prefix or suffix turns into the text
		// "null".
		vWhereParts.addElement( sPrefix + oWhereClause.toString() + sSuffix );

		return iOffset;
	}

	
	/**
	 * Adds a complete where statement to the current list.
	 *
	 * @param strWhereLine the full line of the statement.
	 * @return             The offset.
	 */
	int addWherePart(String strWhereLine) {
		// Get offset and add part to tail of vector.
		int iOffset = vWhereParts.size();
		vWhereParts.addElement(strWhereLine);
		return iOffset;	
	}

	/**
	 * Appends a closing brace to the last where part.
	 */
	void addWhereEndBrace() {
		// The brace is appended to the last where part, so at least one part must exist; an empty
		// vector throws NoSuchElementException.
		vWhereParts.setElementAt(((String)vWhereParts.lastElement()).concat(oProcessor.oLib.sRightBrace), 			
										vWhereParts.size() - 1);
	}
	/**
	 * Returns the where part vector.
	 *
	 * @return the where conditions
	 */
	Vector getWhereParts() {
		return vWhereParts; 
	}
	
}
