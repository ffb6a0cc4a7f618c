/*
 * Turns one AppQuery into SQL text through the AppSQL dialect object stored at a given position in
 * AppSQL.sqlClass. All the work happens at construction: createQueryBuilder reads the action,
 * entity, locale and selections, resolves the entity's leading table, and registers one
 * AppStatementData per joined table in mComponents, keyed by alias. vJoinTabSequence keeps the
 * join order, and vSequence and vWhereSequence hold "alias,index" positions of the selected
 * columns and of the conditions. Abstract entities without a subtype column are split into one
 * nested builder per concrete subtype, and their selects are combined with the dialect's union
 * operator. getSQLString is called afterwards and passes the collected components to the AppSQL
 * build methods.
 */
package com.hp.ifc.da;

import com.hp.ifc.rep.AppConnectionInfo;
import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.db.AppColumnInfo;
import com.hp.ifc.rep.db.AppDataMappingModel;
import com.hp.ifc.rep.db.AppMapAttributeInfo;
import com.hp.ifc.rep.db.AppMapEntityInfo;
import com.hp.ifc.rep.db.AppTableInfo;
import com.hp.ifc.rep.ext.extr.AppSortOrderEnum;
import com.hp.ifc.sys.AppOIDFactory;
import com.hp.ifc.sys.AppTimeZone;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppCompilerDirectives;
import com.hp.ifc.util.AppDebug;
import com.hp.ifc.util.AppList;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.AppLongList;
import com.hp.ifc.util.AppOIDPool;
import com.hp.ifc.util.marshal.AppAggregateFunctionsEnum;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppAttributeValues;
import com.hp.ifc.util.marshal.AppCriterium;
import com.hp.ifc.util.marshal.AppCriteriumOperatorEnum;
import com.hp.ifc.util.marshal.AppIdSet;
import com.hp.ifc.util.marshal.AppMap;
import com.hp.ifc.util.marshal.AppQuery;
import com.hp.ifc.util.marshal.AppVector;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.IAppIterator;
import com.hp.ifc.wf.AppWorkflowManager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

 /**
  * A QueryBuilder builds the query and is used in the Data Access.
  * Defines data and methods specifying a Query
  */
public final class AppQueryBuilder {


    /**
     * Default map key and alias of the leading table. A builder created with an alias offset
     * replaces it with "T" plus offset plus one in sLeadingAlias.
     */
    private static final String LEADINGALIAS = "T1";
    /**
     * Action code copied from the query; it picks the branch in createQueryBuilder and
     * getSQLString. The code handles 1 select, 2 insert, 3 update, 4 delete, 5 count, 6 create
     * view and 7 drop view, and throws for any other code when the SQL is built.
     */
    private int iAction;
    private AppOID entityId;
    /**
     * Set only for inserts, from the value of the leading table's primary key attribute.
     * addInsertTables and addDMLComponent write it into secondary tables as their id.
     */
    private AppOID recordId; //sometimes we need the id of the record to be inserted
    private boolean bAbstract = false;
    /**
     * Shared dialect object taken from AppSQL.sqlClass at the given position; nested builders get
     * the same position and so work on the same object. Its parameter-query setting is switched on
     * only while createQueryBuilder runs.
     */
    private AppSQL oSql;
    /**
     * The leading table of the queried entity
     */
    private AppTableInfo oLeadingTable;
    /**
     * Statement components keyed by table alias
     */
    private Hashtable mComponents;
    /**
     * Sequence of table aliases to be joined
     */
    private AppList vJoinTabSequence;
    private AppVector vTabSequence;
    /** Sequence of "alias,index" entries of the selected columns */
    private Vector vSequence;
    /** Sequence of "alias,index" entries of the join and restriction conditions */
    private Vector vWhereSequence;
    /**
     * The column used for localization, e.g. night is localized (night, nuit, nacht, noche) 
     * per language. This vector holds the columns to be joined on.
     */
    private AppVector vLocCol = new AppVector();
    /**
     * The tables holding the localization columns.
     */
    private AppVector vLocTab = new AppVector();
    /**
     * Pending opening-brace text. addBrace appends to it, the next leaf where part receives it,
     * and listWhereParts then resets it to empty so each brace is emitted once.
     */
    private StringBuffer braces;
    /**
     * Offset added to every generated table alias. It is 0 for a top-level builder and 100 times
     * the offset argument for nested ones, so nested statements get aliases such as T101 instead
     * of reusing T1.
     */
    private int iAliasOffset;
    /**
     * Key of the leading component in mComponents. createKey maps it to "T", which makes
     * secondary-table keys of the form "T_<id>".
     */
    private String sLeadingAlias;
    /**
     * Locale used for localization joins and view names. It starts as the dictionary default and
     * is replaced by the query's locale only when that locale is non-zero.
     */
    private Integer iLoc;
    /**
     * Passed to buildSelectString. For create view (action 6) it is overwritten with
     * useLocalizedColumnName before the select is built.
     */
    private boolean useLocalizedLabels;
    private boolean useLanguageIdInViewName;
    private boolean useLocalizedViewName;
    private boolean useLocalizedColumnName;
    
    /**
     * Nested builders, one per distinct leading table of the subtypes of an abstract entity. Only
     * createAbstractQuery fills it, and a non-empty list makes getSQLString union their selects
     * instead of building its own.
     */
    private Vector vQueries;
    
    /**
     * AppWhere Tree construction elements.
     */
    private AppAttributeSelection groupBy;
    /**
     * Selected attributes, kept so getSQLString can pass them to buildSelectString after
     * listAttributes has registered the columns.
     */
    private AppAttributeSelection attributeSelection;
    /**
     * Hours offset of the query's time zone, 0 when the query has none; passed to
     * buildSelectString.
     */
    private float timeZoneOffset;
    /**
     * Maps the running counter of internal selected columns to a function code. It is never null
     * after construction, so getSQLString can iterate it directly to detect aggregates.
     */
    private AppMap function;
    /**
     * Root of the where tree that listWhereParts fills with AppWhereUnit entries referencing
     * "alias,index" condition positions; passed to buildSelectString.
     */
    private AppWhereTree rootWhereTree;
    
    /**
     * Incremented once for each internal column that listAttributes selects, across all recursion
     * levels. Its value before the increment is the key looked up in function, so the first
     * internal column is key 0.
     */
    private int counter = 0;
    /**
     * When true, addIdSet receives false as its second argument.
     */
    private boolean forLogging;

   /** Revision of this source file */
    public static final String REVISION = "$Revision: 142 $";

    /** Creates an empty QueryBuilder */
    AppQueryBuilder() {
        // Base state shared by every constructor; all the others call this first so that the
        // collections exist before createQueryBuilder fills them.
        braces = new StringBuffer();
        iAliasOffset = 0;
        sLeadingAlias = LEADINGALIAS;
        
        // Default locale; createQueryBuilder overrides it only when the query carries a non-zero
        // locale.
        iLoc = new Integer(AppDictionary.getDefaultLocale());
        useLocalizedLabels = true;
        useLanguageIdInViewName = true;
        useLocalizedViewName = false;
        useLocalizedColumnName = false;
        
        bAbstract = false;
        mComponents = new Hashtable();
        vJoinTabSequence = new AppList();
        vTabSequence = new  AppVector();
        vSequence = new Vector();
        vWhereSequence = new Vector();
        vLocCol = new  AppVector();
        vLocTab = new  AppVector();
        vQueries = new Vector();
    }

    /**
     * Builds with an explicit logging flag and with insertTables set to true, so always-inserted
     * secondary tables are added on insert.
     */
    public AppQueryBuilder(AppQuery query, boolean forLogging, int position) {
        this();
        createQueryBuilder(query,position, forLogging, true);
    }

    ///////////////////////////////////////////////////////////////////////////
    //                         CONSTRUCTORS
    ///////////////////////////////////////////////////////////////////////////
    /**
     *      Constructor for create(queryData) call
     *      creates complete querybuilder structure
     *      Used to create QueryBuilder in a DA.executeQuery method call.
     *      <BR>
     *      A queryBuilder is representative for one query : this means that for each executed query
     *      a new queryBuilder will be produced.
     *     <P>
     *      @see com.hp.ifc.util.marshal.AppQuery
     *      @param query is the AppQuery which it must fill up. It also contains complete AppWhere trees, AppAttributeSelections,...
     *      @param position is the position for this query in the AppSQL[] -> no pointer
     */
    public AppQueryBuilder(AppQuery query, int position) {
        this();
        createQueryBuilder(query,position, false, true);
    }

   /**
    * Exposes every flag; insertTables is used only by the insert branch of createQueryBuilder.
    */
   public AppQueryBuilder(AppQuery query, int position, boolean forLogging, boolean insertTables) {
        this();
        createQueryBuilder(query, position, forLogging, insertTables);
    }

/**
 * Constructor for nested builders, which use alias offset 100 times offset. For example, offset 1
 * gives iAliasOffset 100 and leading alias T101. Always-inserted tables are never added here.
 */
private AppQueryBuilder(AppQuery query, int position, int offset) {
        this();
        // For example, createAbstractQuery passes 1 + i * 100, so the second subtype (i = 1) gets
        // offset 101, iAliasOffset 10100 and leading alias T10101.
        iAliasOffset = 100 * offset;
        sLeadingAlias = "T" + (iAliasOffset + 1);
        createQueryBuilder(query, position, false, false);
    }

/**
 * Creates a builder; insertTables tells whether the always inserted tables are added on insert.
 */
    AppQueryBuilder(AppQuery query,  int position, boolean insertTables) {
        this();
        createQueryBuilder(query, position, false, insertTables);
    }

/**
 * Fills all builder state from the query. It first selects the dialect and copies the query
 * settings, then takes either the abstract-entity path, which creates sub-builders, or builds the
 * leading component and branches on the action to register columns, values, joins and conditions.
 * The dialect's parameter-query setting is active only inside this method.
 */
private void createQueryBuilder(AppQuery query, int position, boolean forLogging, boolean insertTables) {
        if (AppCompilerDirectives.DEBUGCLOB) {
            AppDebug.println("createQueryBuilder: queryData<" + query.toStringEx() + ">");
        }
        // A locale of 0 means the query has no locale, so the default from the constructor stays.
        if (query.getLocale() != 0) {
            iLoc = new Integer(query.getLocale());
        }
        iAction = query.getAction();
        entityId = query.getEntityID();
        groupBy = query.getGroupBy();
        useLocalizedLabels = query.getLocalizedLabels();
        useLanguageIdInViewName = query.getUseLanguageIdInViewName();
        useLocalizedViewName = query.getUseLocalizedViewName();
        useLocalizedColumnName = query.getUseLocalizedColumnName();
        // A null time zone counts as offset 0 rather than being passed to AppTimeZone.
        timeZoneOffset = (query.getTimeZone() == null) ? 0 : AppTimeZone.getHoursOffset(query.getTimeZone()); 
        attributeSelection = query.getAttributeSelection();
        function = query.getFunction();
        
        // Substitutes an empty map so getSQLString and listAttributes can use function without
        // null checks.
        if (function == null) {
            function = new AppMap();
        }
        
        this.forLogging = forLogging;
        AppMapEntityInfo mappedEntity = AppDataMappingModel.getMapEntityInfo(entityId);

        // Parameter queries are used only when the SQL library supports them and the action is
        // none of 4, 6, 8 or 9. For example, a delete (4) is always built with literal values.
        oSql = AppSQL.sqlClass[position];
        oSql.setUseParameterQueries(oSql.getSQLLib().useParameterQueries 
                                    && ((iAction != 6)
                                         & (iAction != 4) 
                                         & (iAction != 9)
                                         & (iAction != 8))
                                     );
        
        // Abstract entities whose leading table is missing or has no subtype column cannot be read
        // from one table, so a clone of the query is split into per-subtype sub-builders. In that
        // case this builder registers no components of its own.
        if (mappedEntity.isAbstract() & isAbstractQuery(mappedEntity)) {
             createAbstractQuery((AppQuery) query.clone(), position);
        } else {
            oLeadingTable = getLeadingTable(mappedEntity, entityId);
            // Must run before createComponent so that the leading component picks up the entity's
            // localization column when that column sits in the leading table.
            testLocalization(mappedEntity.getID());
            // Registers the leading component under sLeadingAlias as a required inner join with no
            // parent; it is always the first entry of vJoinTabSequence.
            AppStatementData components = createComponent(oLeadingTable, sLeadingAlias, null, null, false, true);
            // Restricts rows to the entity and its inheritors, except for update (3) and delete
            // (4), which already target rows through the id set.
            if (components.hasSubtypeColumn()
                && ((iAction != 3) & (iAction != 4))) {
                setSubtypeWhere(components, sLeadingAlias, mappedEntity);
            }

         rootWhereTree = new AppWhereTree();
            switch (iAction) {
                // query records or create view
                case 1:
                // Select and create view share column listing and where handling; the view prefix
                // is added later in getSQLString.
                case 6:
                    listAttributes(query.getAttributeSelection());
                    if (!(query.getWhere().isEmpty())) {
                        // The opening brace is queued before listWhereParts so that the first leaf
                        // condition receives it.
                        addBrace();
                    listWhereParts(query.getWhere(), sLeadingAlias, entityId, false, rootWhereTree, query.getWhere().getMatchCase());
                }
                break;

            // insert
            case 2: {
                // The record id is read from the value of the leading table's primary key
                // attribute, so an insert needs that value in the attribute values.
                AppAttributeValues values = query.getAttributeValues();
                    recordId = (AppOID) values.getValue(oLeadingTable.getPrimaryKeyColumn().getAttributeID());
                    if (insertTables) {
                        // Always-inserted secondary tables get a row keyed by the same id, even
                        // when no attribute of theirs is being set.
                        addInsertTables(mappedEntity, recordId);
                    }
                    listAttributeValues(query.getEntityID(), values, query.getIdSet(), 1);
                    break;
            }
            // update
            case 3:
                // Values are registered first, creating a component for each table that is
                // touched; listIdValues then restricts every one of those components to the id
                // set.
                listAttributeValues(query.getEntityID(), query.getAttributeValues(), query.getIdSet(), 2);
                listIdValues(query.getIdSet(), true);
                break;
            // delete
	    case 4: {
                    // Without cascading deletes in the database, every other table of the entity
                    // gets its own component so that the dialect can build a delete for each
                    // table. Their keys are "T" plus the current component count plus one.
                    if (!oSql.supportsCascadingDelete()) {
                        AppTableInfo[] oAllTables = AppDataMappingModel.getMapEntityInfo(entityId).getTables();
                        for (int i = 0; i < oAllTables.length; i++) {
                            AppTableInfo table = oAllTables[i];
                            if (!table.equals(oLeadingTable)) {
                                components = createComponent(table, ("T" + (1 + mComponents.size())), "", null, false, false);
                            }
                        }
                    }
                    // With cascading deletes only the leading component is restricted, and the
                    // database removes the dependent rows.
                    listIdValues(query.getIdSet(), !oSql.supportsCascadingDelete());
                    break;
                }
            // count
            case 5:
                // A count selects only the dialect's count expression on the leading component;
                // "alias,0" records it as the first selected column.
                components = (AppStatementData) mComponents.get(sLeadingAlias);
                components.addColumnName(oSql.getSQLLib().sCountSemiColumn);
                //added this to have the column sequence list
                vSequence.addElement(sLeadingAlias + "," + 0);
                if (!(query.getWhere().isEmpty())) {
                    addBrace();
                    listWhereParts(query.getWhere(), sLeadingAlias, entityId, false, rootWhereTree, query.getWhere().getMatchCase());
                }
                break;
            default: break;
            }
 
         }
         // Switches parameter queries off again, because the dialect object is shared with other
         // builders at the same position.
         oSql.removeUseParamterQueries();
         if (AppCompilerDirectives.DEBUGCLOB) {
            AppDebug.println("QueryBuilder created...");
        }
    }

    /**
     * @return 1 when all tables of the statement are used in the designer, 11 otherwise
     */
    public int getConnectionIdForSelectOrInsert() {
        // Returns 1 only when every registered table is used in the designer; the loop stops at
        // the first table that is not, returning 11. While no component exists yet, for example
        // during the first createComponent call, the entity's leading table decides. A statement
        // over tables A (used) and B (not used) yields 11.
        if (!mComponents.isEmpty()) {
            int iConnId = 1;
            Enumeration components = mComponents.elements();
            while (components.hasMoreElements() && iConnId == 1) {
                AppStatementData s = (AppStatementData) components.nextElement();
                AppTableInfo table = AppDataMappingModel.getTableInfo(s.getTableOID());
                if (!table.isUsedInDesigner()) {
                    iConnId = 11;
                }
            }
            return iConnId;
        }
        return (getLeadingTable(AppDataMappingModel.getMapEntityInfo(entityId), entityId).isUsedInDesigner()) ? 1 : 11;
    }

/**
 * Appends one dialect left brace to the pending brace text; it is consumed by the next leaf
 * condition.
 */
private void addBrace() {
    braces.append(oSql.getSQLLib().sLeftBrace);
}

/**
 * True when the entity's leading table is missing or lacks a subtype column, meaning rows of its
 * subtypes cannot be told apart in one table.
 */
private boolean isAbstractQuery(AppMapEntityInfo mappedEntity) {
     return (mappedEntity.getLeadingTableInfo() == null || mappedEntity.getLeadingTableInfo().getSubTypeColumn() == null);
}

/**
 * Builds one sub-builder per distinct leading table among the subtypes. A where criterion on an
 * attribute of system type 157308L narrows the subtypes; otherwise the entity and all its
 * inheritors are used. Each sub-builder gets a copy of the where with subtype-specific groups
 * filtered, and the query's entity id is reset to the subtype before construction. The same query
 * object is reused and mutated for every subtype.
 */
private void createAbstractQuery(AppQuery modifiedQuery, int position) {

    AppOID[] subtypes = null;
    AppQuery query = null;
    AppWhere where = null;
    AppWhere copy = null;
    AppCriterium criterium;
    AppWhere newWhere = null;
    AppLongList min;

// predetermined using the subtype:
    query = modifiedQuery;
    where = query.getWhere();
    // Only the first matching top-level criterion is used. It is removed from the where so that it
    // is not rendered as a column condition, and the break stops the loop before the index shift
    // from the removal matters.
    if (where != null) {
        for (int i=0;i < where.getSize();i++) {
            criterium = where.getValue(i);
            if (criterium.getAttribute() != null) {
                if (AppDataMappingModel.getMapAttributeInfo(criterium.getAttribute()[0]).getAttributeTypeInfo().getSystemType() == 157308L) {
                    // A single OID also becomes the query entity, so topEntity below is looked up
                    // for that subtype.
                    if (criterium.getFromValue() instanceof AppOID) {
                        query.setEntityID((AppOID) criterium.getFromValue());
                        subtypes = new AppOID[1];
                        subtypes[0] = (AppOID) criterium.getFromValue();
                    } else { //array
                        subtypes = (AppOID[]) criterium.getFromValue();
                    }
                    
                    where.removeValueAt(i);
                    
                    break;
                }
            }
        }
    }
    AppMapEntityInfo topEntity = AppDataMappingModel.getMapEntityInfo(query.getEntityID());
    // Without an explicit subtype criterion, all inheritors are queried, starting with the entity
    // itself (see getInheritors).
    if (subtypes == null) {
        Vector subs = getInheritors(topEntity, null);
        subtypes = new AppOID[subs.size()];
        for (int i=0;i < subtypes.length;i++) {
            subtypes[i] = (AppOID) subs.elementAt(i);
        }
    }
    if (subtypes != null) {

   // Create a queryBuilder for each subtype with its own leading table
        min = new AppLongList(subtypes.length);
        for (int i = 0; i < subtypes.length; i++) {
            AppOID subtype = subtypes[i];
            AppTableInfo table = AppDataMappingModel.getMapEntityInfo(subtype).getLeadingTableInfo(subtype);
            long id = (table == null) ? 0 : table.getID().longValue();
            if (id == 0 || min.containsItem(id)) {
                subtypes[i] = AppOIDPool.getOID(0);
            } else {
                min.addItem(id);
                newWhere = null;
                // The where is rebuilt from a copy for each subtype, so that filtering for one
                // subtype does not affect the others.
                if (where != null) {
                    copy = (AppWhere) where.clone();
                    newWhere = new AppWhere();
                    newWhere.setMatchCase(copy.getMatchCase());
                    for (int index2 = 0; index2 < copy.getSize(); index2++) {
                        criterium = copy.getValue(index2);
                        AppWhere whereCriterium = criterium.getSubWhere();
                        boolean copyRemaining = true;
                        // A nested group whose first criterion is on a subtype attribute applies
                        // to particular subtypes only. On a match the subtype criterion itself is
                        // dropped and the rest of the group kept; otherwise the whole group is
                        // left out for this subtype.
                        if (whereCriterium != null && whereCriterium.getValue(0) != null) {
                            AppCriterium firstCriterium = whereCriterium.getValue(0);
                            if (firstCriterium.getAttribute() != null) {
                                if (AppDataMappingModel.getMapAttributeInfo(firstCriterium.getAttribute()[0]).getAttributeTypeInfo().getSystemType() == 157308L) {
                                    Object value = firstCriterium.getFromValue();
                                    boolean isEq = false;
                                    if (value instanceof AppOID) {
                                        isEq = (subtypes[i].equals(value));
                                    } else if (value instanceof AppOID[]) {
                                        AppOID[] values = (AppOID[]) value;
                                        for (int y=0;y < values.length;y++) {
                                            isEq = (subtypes[i].equals(values[y]));
                                            if (isEq) {
                                                break;
                                            }
                                        }
                                    }
                                    if (isEq) {
                                        whereCriterium.removeValueAt(0);
                                    } else {
                                        copyRemaining = false;
                                    }
                                }
                            }
                        }
                        if (copyRemaining) {
                            newWhere.putValue(criterium.getWhereOperator(), criterium);
                        }
                    }
                    query.setWhere(newWhere);
                }
                query.setEntityID(subtypes[i]);
                // Offset 1 + i * 100 keeps the alias ranges of the sub-builders apart, for example
                // T101 for i = 0 and T10101 for i = 1.
                AppQueryBuilder subBuilder = new AppQueryBuilder(query, position, 1+ i * 100);
                vQueries.addElement(subBuilder);
            }
        }
    }
}

/**
 * Creates a statement component for a table and registers it under the given alias.
 */
private AppStatementData createComponent(AppTableInfo table, String oSqlColumnTableAlias, String alias, AppStatementData parent, boolean bOuterJoin, boolean required) {

    // The statement's own SQL alias is "T" plus offset plus the current component count plus one,
    // which is separate from the map key oSqlColumnTableAlias. The component is flagged as an
    // outer join when bOuterJoin is set or the table is not required. The connection info is
    // computed before this component is added.
    AppStatementData oAppStatementDataK =
            new AppStatementData(oSql ,
                new String("T" +  (iAliasOffset + mComponents.size() + 1)) , table.getID() , iAction, parent, (bOuterJoin || !required), oSqlColumnTableAlias, AppConnectionInfo.get(getConnectionIdForSelectOrInsert()));

	//enter the localization-jointable, if needed
     int iLocalizationPosition = vLocTab.getSize();
     if (iLocalizationPosition > 0) {
       if (table == vLocTab.getValue(iLocalizationPosition - 1)) {
            AppColumnInfo column = (AppColumnInfo) vLocCol.getValue(iLocalizationPosition - 1);
            int iPos = oAppStatementDataK.setLocalization(column, iLoc);
            if (iPos != -1) {
                vWhereSequence.addElement(oSqlColumnTableAlias + "," + iPos);
			}
           //deleting this join table; it should be combined with the leadingtable
           vLocTab.removeValue(table);
           vLocCol.removeValue(column);
       }
    }
    

    // On a key clash the earlier component is kept under key + "_" + the new component's SQL
    // alias, and the new component takes the plain key. For example, an old "T_55" becomes
    // "T_55_T4" when the new component is T4.
    Object oOldComponent = mComponents.get(oSqlColumnTableAlias);
    if (mComponents.containsKey(oSqlColumnTableAlias)) {
        // keep the old component under a new key
        AppLog.log("Data Access", "Resolve the conflict to put the same table alias into the SQL statement");
        AppLog.log("Data Access", "If you use database rules, please check if the rule is right.");
        String sOldTableAlias = oAppStatementDataK.getTableAlias();
        mComponents.put(oSqlColumnTableAlias + "_" + sOldTableAlias, oOldComponent);
    }
    mComponents.put(oSqlColumnTableAlias, oAppStatementDataK);

    // Outer joins are placed directly after their parent in the join order, or at index 0 when
    // there is no parent; inner joins are appended at the end.
    if (oAppStatementDataK.getOuterJoin()) {
        int iJoinPosition = -1;
        if (parent != null) {
            iJoinPosition = vJoinTabSequence.findIndex(parent.getKey());
        }
        vJoinTabSequence.insertItem(iJoinPosition + 1, oSqlColumnTableAlias);
    } else {
        vJoinTabSequence.addItem(oSqlColumnTableAlias);
    }
    return oAppStatementDataK;
}
/**
 * Creates, under alias, an intermediary component for a table that joins to the component under parentAlias.
 */
private AppStatementData createIntermediairyComponent(AppTableInfo table, String alias, String parentAlias, String parentTableName) {
    AppColumnInfo newAssign2 = null;
    AppStatementData components = null;
    int iJoin = -1;

    // Creates the component only once per alias; a repeated call returns the registered one, so
    // shared intermediate tables are joined a single time.
    if (!(mComponents.containsKey(alias))) {
        AppStatementData owner = (AppStatementData) mComponents.get(parentAlias);
        // The intermediate join is optional, and therefore outer, unless the table is always
        // inserted; it also stays outer when the owner is outer, so outer joins propagate along
        // the chain.
        boolean mandatory = table.isAlwaysInserted();
        components = createComponent(table, alias, parentAlias, owner, (owner.getOuterJoin() || !mandatory), true);

        //By definition it will contain a foreign key to the previous table in the chain

        AppTableInfo currentTable = AppDataMappingModel.getTableInfo(owner.getTableOID());
        // The intermediate table must hold a foreign key to the owner's table. Without one the
        // query cannot be built and an AppException names both table ids; a NullPointerException
        // while adding names only drops the detail text.
        newAssign2 = table.getForeignKey(currentTable.getID());
        if (newAssign2 == null) {
            StringBuffer detail = null;
            try {
                detail = new StringBuffer("\r\nCheck relations between ").append(table.getName());
                detail.append(" and ").append(currentTable.getName()).append('.');
            } catch (NullPointerException e) {
                detail = null;
            }
            throw new AppException("Query Builder can not join tables "
                +table.getID()+" and "+currentTable.getID()+"."+
                ((detail == null) ? "" : detail.toString()));
        }
        // A negative result means the dialect added no condition, so nothing is recorded in
        // vWhereSequence.
        iJoin = oSql.addJoinCondition(components, owner, newAssign2.getForeignKey().getName());
        if (iJoin > -1) {
            vWhereSequence.addElement(alias + "," + iJoin);
        }
    } else {
        components = (AppStatementData) mComponents.get(alias);
    }
    return components;
}

/**
 * Builds a map key from a parent key and an id; the leading alias is shortened to "T". For
 * example, ("T1", 55) gives "T_55", and ("T_55", 77) gives "T_55_77". listWhereParts relies on the
 * "T_<pk id>" form when it looks up a column's table directly.
 */
private String createKey(String alias, AppOID id) {
    StringBuffer oSqlColumnTableAlias = new StringBuffer(alias.equals(sLeadingAlias) ? "T" : alias);
    oSqlColumnTableAlias.append("_").append(id);
    return oSqlColumnTableAlias.toString();
}

// Joins the table holding the attribute's column to the component under alias
private void createSimpleJoinTable(String entityAttrAlias, String alias, AppMapAttributeInfo attributeInfo, AppOID entityInfo) {
    // Finds the join column between the attribute's table and the owner by trying, in order: the
    // table's foreign key to the owner (an AppException here is swallowed), the attribute's own
    // column when it is a foreign key, the table's primary key when it is a foreign key, and the
    // owner's foreign key to the table. If all of them fail, an AppException is thrown.
    AppColumnInfo columnToAssign = null;
    int iJoin = -1;

    //who joins (refers) to whom?
    if (!(mComponents.containsKey(entityAttrAlias))) {
        AppColumnInfo colInfo = getColumnMapping(attributeInfo, entityInfo);
        AppTableInfo table = colInfo.getTableInfo();
        AppStatementData owner = (AppStatementData) mComponents.get(alias);
        try {
            columnToAssign = table.getForeignKey(owner.getTableOID());
        } catch (AppException aexc) { //no foreign key in this table

            if (attributeInfo.getColumnInfo().isForeignKey()) {
                columnToAssign = attributeInfo.getColumnInfo();
            }
        }

        if (columnToAssign == null) {
            if (table.getPrimaryKeyColumn().isForeignKey()) {
                //primary key is also foreignkey, check for foreignkey on primary key
                columnToAssign = table.getPrimaryKeyColumn();
            }
        }

        if (columnToAssign == null) {
            //how is the current table connected to the previous?
            columnToAssign = AppDataMappingModel.getTableInfo(owner.getTableOID()).getForeignKey(table.getID());
        }
        
        if (columnToAssign == null) {
            StringBuffer detail = null;
            try {
                detail = new StringBuffer("\r\nCheck relations between ").append(table.getName());
                detail.append(" and ").append(owner.getTableName()).append(" and on primary key.");
            } catch (NullPointerException e) {
                detail = null;
            }
            throw new AppException("Query Builder can not join tables "
                +table.getID()+" and "+owner.getTableOID()+"."+
                ((detail == null) ? "" : detail.toString()));
        }
        // See if we have to change the table
        AppColumnInfo newAssign2 = columnToAssign.getForeignKey();
        AppTableInfo foreignTable = newAssign2.getTableInfo();
        
        // When the referenced column is not in the owner's table, an intermediate component is
        // registered first under the same key. The following createComponent with that key then
        // moves it to a suffixed key through the clash handling in createComponent.
        if (!((foreignTable.getName()).equals(owner.getTableName()))) {
            //we need a new owner
            owner = createIntermediairyComponent(foreignTable, entityAttrAlias, alias, owner.getTableAlias());
        }
        // The joined table counts as required only when it is not always inserted and the
        // attribute is required; anything else is joined as an outer join.
        AppStatementData subComponents = createComponent(table, entityAttrAlias, alias, owner, owner.getOuterJoin(), (!(table.isAlwaysInserted()) & attributeInfo.isRequired()));
	
        iJoin = oSql.addJoinCondition(subComponents, owner, newAssign2.getName());
        if (iJoin > -1) {
            vWhereSequence.addElement(entityAttrAlias + "," + iJoin);
        }
    }
}

/**
 * A relationships with an other table is found, this table will have to be joined
 */
private String createReferencedTable(String entityAttrAlias, String alias, AppMapAttributeInfo attributeInfo, AppOID entityInfo) {
    // Joins the table referenced by an entity reference or entity-set reference to the component
    // under alias and returns the key of the joined component, which callers use as the new parent
    // alias. For an entity reference the attribute's column and its foreign key give the join
    // columns. For a set reference the target entity's leading table must hold a foreign key to
    // the parent's table, narrowed to the column of the relation-to-parent attribute when that
    // attribute is mapped.
    AppMapAttributeInfo relInfo = null;
    AppColumnInfo newAssign2 = null;
    AppColumnInfo columnToAssign = null;
    AppTableInfo table;
    AppMapEntityInfo moreConcreteEntity;
    AppStatementData parent = (AppStatementData) mComponents.get(alias);
    AppTableInfo foreignTable = null;
    int iJoin = -1;
    if (attributeInfo.isEntityRef()) {
        columnToAssign = getColumnMapping(attributeInfo, entityInfo);

        if (columnToAssign == null) {

            throw new AppException("Bug in mapping for "+attributeInfo.getName()+" ("+attributeInfo.getID()+")");
        }
        newAssign2 = columnToAssign.getForeignKey();
    } else if (attributeInfo.isEntitySetRef()) {

        moreConcreteEntity = attributeInfo.getEntityToInfo();
        table = getLeadingTable(moreConcreteEntity, moreConcreteEntity.getID());

        // with aggregation on aggregation-type, the other side has more then one aggregation-parents
        // find a column with the right type, entityID and refToID
        AppColumnInfo colInfo;
        relInfo = AppDataMappingModel.getMapAttributeInfo(attributeInfo.getRelationToParent());

        if (relInfo != null) {
        	colInfo = getColumnMapping(relInfo, relInfo.getEntityInfo());

                if (colInfo != null) {
                        newAssign2 = table.getForeignKey(parent.getTableOID(), colInfo.getID());

                        // For this particular attribute id, when no matching foreign key exists,
                        // the relation column itself is joined against the parent's primary key.
                        if (newAssign2 == null && colInfo.getAttributeID().equals(281478244794387L)) {
                                newAssign2 = colInfo;
                                columnToAssign = parent.getPrimaryKey();
                        }
                } else { //relation is a non-persistent attribute
			newAssign2 = table.getForeignKey(((AppStatementData) mComponents.get(alias)).getTableOID());
		}
        } else {
           	newAssign2 = table.getForeignKey(((AppStatementData) mComponents.get(alias)).getTableOID());
        }
        if (newAssign2 == null) {
            StringBuffer detail = null;
            try {
                detail = new StringBuffer("\r\nCheck relations between ").append(table.getName());
                detail.append(" on one hand, and ");
                detail.append(AppDataMappingModel.getTableInfo(parent.getTableOID()).getName());
                detail.append(" and ").append(((AppStatementData) mComponents.get(alias)).getTableName());
                detail.append(" on the other.");
            } catch (NullPointerException e) {
                detail = null;
            }
            throw new AppException("Query Builder can not join tables "
                +table.getID()+" and "+parent.getTableOID()+"."+
                ((detail == null) ? "" : detail.toString()));
        }
        if (columnToAssign == null) {
            columnToAssign = newAssign2.getForeignKey();
        }
    }
    // find out if we have to change the table and create intermediary tables

    foreignTable = newAssign2.getTableInfo();
    AppTableInfo currentTable = (columnToAssign.getTableInfo());

    // When the local join column is not in the parent's table, an intermediate component is joined
    // first, and the key is rebuilt from that table's primary key id so that later lookups find
    // the target table.
    if (!((currentTable.getName()).equals(parent.getTableName()))) {
        //Creates a intermediary table
        parent = createIntermediairyComponent(currentTable, entityAttrAlias, alias, parent.getTableAlias());
        entityAttrAlias = createKey(parent.getTableAlias().equals(sLeadingAlias) ? sLeadingAlias : entityAttrAlias, currentTable.getPrimaryKeyColumn().getID());
    }

    if (!(mComponents.containsKey(entityAttrAlias))) {
        // A required-flag from the relation-to-parent attribute takes precedence over the
        // attribute's own flag when a relation attribute was found.
        AppStatementData subComponents = ((relInfo == null) ?
            createComponent(foreignTable, entityAttrAlias, alias, parent, parent.getOuterJoin(), attributeInfo.isRequired()) : createComponent(foreignTable, entityAttrAlias, alias, parent, parent.getOuterJoin(), relInfo.isRequired()));

        iJoin = oSql.addJoinCondition(subComponents, parent, newAssign2.getName(), columnToAssign.getName());
            
            // For outer joins the plain join condition is also kept in vNoOuterWhere of the joined
            // component, for the dialect to use.
            if (subComponents.getOuterJoin()) {
                StringBuffer sJoinCondition = oSql.oWhere.getRelationCondition(subComponents.getTableAlias(), newAssign2.getName(), true, parent.getTableAlias(), columnToAssign.getName());
                subComponents.vNoOuterWhere.addElement(sJoinCondition.toString());
            }
        if (iJoin > -1) {
            vWhereSequence.addElement(entityAttrAlias + "," + iJoin);
        }
    }
    return entityAttrAlias;
}

/**
 * Restricts the component to the entity and all of its inheritors; entities that do not take part
 * in inheritance get no condition.
 */
private void setSubtypeWhere(AppStatementData components, String alias, AppMapEntityInfo mappedEntity) {
    AppOID[] ids;
    Vector subs;
    int iSubtypeWhere = -1;
    if (mappedEntity.isInherited()) {
        subs = getInheritors(mappedEntity, null);
        ids = new AppOID[subs.size()];
        for (int i=0;i < ids.length;i++) {
            ids[i] = (AppOID) subs.elementAt(i);
        }
        iSubtypeWhere = oSql.addSubtypeCondition(components, ids);
        if (iSubtypeWhere > -1) {
            vWhereSequence.addElement(alias + "," + iSubtypeWhere);
        }
    }
}

/**
 * Collects the id of the entity and of all entities inheriting from it, depth first.
 */
private static Vector getInheritors(AppMapEntityInfo entity, Vector oldVector) {
    // Returns the entity's id followed by all inheritor ids, depth first. For example, A with
    // inheritors B and C, where B has D, yields [A, B, D, C]. The recursive calls add to the same
    // vector.
    Vector inheritingL = entity.getInheritingEntities();
    int size = inheritingL.size();
    Vector entities;
    if (oldVector == null) {
        entities = new Vector(inheritingL.size() + 1);
        entities.addElement(entity.getID());
    } else {
        entities = oldVector;
        entities.ensureCapacity(entities.size() + size);
    }
    AppMapEntityInfo next;
    for (int i = 0;i < size;i++) {
        next = (AppMapEntityInfo) inheritingL.elementAt(i);
        entities.addElement(next.getID());
        entities = getInheritors(next, entities);
    }
    return entities;
}

/**
 * Queues the entity's localization column and its table; createComponent consumes the entry when
 * it creates a component for that table.
 */
private void testLocalization(AppOID entityId) {
    //if there are translatable attributes or entities then the enity belonging to
    //the default locale need to be joined
    AppColumnInfo column = AppDataMappingModel.getMapEntityInfo(entityId).getLocalizationColumn();
    if (column != null) {
        vLocCol.putValue(column);
        vLocTab.putValue(column.getTableInfo());
    }
}
/**
 * For attributes mapped in several entities, walks up from the given entity through
 * getInheritedFromInfo until a column is found, and returns null if none up the chain has one.
 * Otherwise the attribute's single column is returned.
 */
AppColumnInfo getColumnMapping(AppMapAttributeInfo attributeInfo, AppOID entityId) {
    AppColumnInfo columnToAssign = null;
    AppMapEntityInfo currentEntity = null;

    if (attributeInfo.isMultipleMapped()) {
        currentEntity = AppDataMappingModel.getMapEntityInfo(entityId);
             if (currentEntity == null) {
                 throw new AppException("Program error : Non existing entity");
             }
        //go to the top.
        while (columnToAssign == null & currentEntity != null) {
            columnToAssign = attributeInfo.getColumnInfo(currentEntity.getID());
            currentEntity = currentEntity.getInheritedFromInfo();
        }
    } else {
        columnToAssign = attributeInfo.getColumnInfo();
    }
    return columnToAssign;
}

/**
 * Same lookup as the OID overload, starting from an entity info that is already resolved; a null
 * entity throws only for multiply mapped attributes.
 */
AppColumnInfo getColumnMapping(AppMapAttributeInfo attributeInfo, AppMapEntityInfo mappedEntity) {
    AppColumnInfo columnToAssign = null;
    AppMapEntityInfo currentEntity = null;

    if (attributeInfo.isMultipleMapped()) {
        currentEntity = mappedEntity;
        if (currentEntity == null) {
            throw new AppException("Program error : Non existing entity");
	}
        //go to the top.
        while (columnToAssign == null & currentEntity != null) {
            columnToAssign = attributeInfo.getColumnInfo(currentEntity.getID());
            currentEntity = currentEntity.getInheritedFromInfo();
        }
    } else {
        columnToAssign = attributeInfo.getColumnInfo();
    }
    return columnToAssign;
}

/**
 * Abstract entities have no leading table of their own, so the loop descends through the first
 * inheriting entity until it reaches a concrete one, and throws if an abstract entity has no
 * inheritors. Multiply mapped entities resolve the table for the given entity id.
 */
static AppTableInfo getLeadingTable(AppMapEntityInfo mappedEntity, AppOID entityID) {
    AppMapEntityInfo oEntityInfo = mappedEntity;
    //leading tables are not defined for abstract entities
    while (oEntityInfo.isAbstract()) {
        if (oEntityInfo.getInheritingEntities().isEmpty()) {
            throw new AppException("Query not possible on entity "+oEntityInfo.getID()+",\r\n"+ oEntityInfo.getName()+" is an abstract entity.");
        }
        oEntityInfo = (AppMapEntityInfo) oEntityInfo.getInheritingEntities().firstElement();
    }

    return ((oEntityInfo.isMultipleMapped())) ? oEntityInfo.getLeadingTableInfo(entityID) : oEntityInfo.getLeadingTableInfo();

}
/**
 * @return SQL statement
 */
public Object[] getSQLString() {
    
    // The result of getSQLString(false) is post-processed: if no aggregate function is present and
    // the query is a select (1) on an entity with a positive query restriction and a valid sort
    // direction, an ORDER BY is appended to the first statement.
    Object[] rets = getSQLString(false);
    
    boolean aggFunc = false;
    // A single valid aggregate code in function is enough to skip ordering, since ordering by a
    // non-aggregated column would conflict with the aggregate.
    IAppIterator it = function.begin();
    while (!aggFunc && !it.atEnd()) {
        aggFunc = AppAggregateFunctionsEnum.valid((Integer) it.value());
        it.advance();
    }    
    if (!aggFunc) {
        if (iAction == 1) {
            AppEntityInfo entityInfo = AppObjectModel.getEntityInfo(entityId);
            if (entityInfo != null && (entityInfo.getQueryRestriction() > 0) && 
                AppSortOrderEnum.valid(entityInfo.getQueryRestrictionDirection())) {
                
                String column = "";
                AppOID restrictionId = entityInfo.getFunctionalIDAttributeID();
                AppColumnInfo[] columns = oLeadingTable.getColumns();
                // The sort column is the leading-table column mapped to the entity's functional id
                // attribute, or, when the entity has none, to attribute 555024388L; the first
                // match wins.
                for (int i = 0; i < columns.length; i++) {
                    if ((restrictionId != null && columns[i].getAttributeID().equals(restrictionId)) 
                        || (restrictionId == null && columns[i].getAttributeID().equals(555024388L))) {
                        column = columns[i].getName();
                        break;
                    }
                }
                String ret = (String) rets[0];
                // When no column matched, the statement is returned unchanged. The ORDER BY names
                // the alias "T1", which is the leading alias of a top-level builder.
                if (column != null && !column.equals("")) {
                    ret += "\r\n" + oSql.buildOrderByString(entityInfo.getQueryRestrictionDirection(), "T1." + column);
                }
                rets[0] = ret;
            }
        }
    }
    return rets;
}    

/**     
 * @param subQuery true when built as part of a union of sub queries
 * @return the SQL statements
 */
private Object[] getSQLString(boolean subQuery) {
    if (AppCompilerDirectives.DEBUGCLOB) {
        AppDebug.println("entry getSQLString...");
        AppDebug.println("iAction is " + iAction);
    }
    // Starts with one slot per registered component, and at least one slot. Select, count and view
    // statements use slot 0 only, while insert, update and delete replace the array with the
    // dialect's per-table statements.
    Object[] oStmt = new Object[0];
    Object[] oReturn = new String[mComponents.size() > 1 ? mComponents.size() : 1];
    StringBuffer sql = new StringBuffer();
    
    switch (iAction) {
        case 6:
            // Sub-builders are called with subQuery true, so the CREATE VIEW prefix appears once,
            // before the union.
            if (!subQuery) {
                sql.append(oSql.buildCreateViewString(entityId, iLoc.intValue(),useLanguageIdInViewName, useLocalizedViewName));
                useLocalizedLabels = useLocalizedColumnName;
            }
            // falls through to the select
        case 1:
        case 5:
            // Without sub-builders the select is built from this builder's own components; the
            // join order is copied into a fresh AppVector for the dialect.
            if (vQueries.size() == 0) {
                AppVector vTabSequence = new AppVector(vJoinTabSequence.getSize());
                for (int i = 0; i < vJoinTabSequence.getSize(); i++) {
                    vTabSequence.putValue(vJoinTabSequence.getItem(i));
                }
                
                sql.append(oSql.buildSelectString(mComponents, vSequence, vWhereSequence, vTabSequence, rootWhereTree, iAction, (iLoc == null) ? -1 : iLoc.intValue(), attributeSelection, timeZoneOffset, useLocalizedLabels)[0]);
            } else { // there are sub queries
                // Each sub-builder contributes its select; the union operator is placed between
                // selects but not after the last one. With three subtypes this gives S1 U S2 U S3.
                for (int i = 0;i < vQueries.size();i++) {
                    AppQueryBuilder subFragment = (AppQueryBuilder) vQueries.elementAt(i);
                    Object[] result = subFragment.getSQLString(true);
                    String resultSQL = (String) result[0];
                    sql.append(resultSQL);
                    if (i < vQueries.size() - 1) {
                        sql.append(oSql.getUnionOperator());
                    }
                }
            }
            oReturn[0] = sql.toString();
            break;
        case 2:
            if (AppCompilerDirectives.DEBUGCLOB) {
                AppDebug.println("Going to build insert string");
                AppDebug.println("SQLLib: " + oSql);
                AppDebug.println("leadingTable is " + oLeadingTable);
            }
            oReturn = oSql.buildInsertString(mComponents, oLeadingTable.getName());
            break;
        case 3:
            oReturn = oSql.buildUpdateString(mComponents, oLeadingTable.getName());
            if (AppCompilerDirectives.DEBUGCLOB) {
                AppDebug.println("built Update String: nbOfActions " + oReturn.length);
            }
            break;
        case 4:
            oReturn = oSql.buildDeleteString(mComponents, oLeadingTable.getName());
            break;
        case 7:
            oReturn[0] = oSql.buildDropViewString(entityId, iLoc, useLanguageIdInViewName, useLocalizedViewName);
            break;
        default:
            // Any action other than 1 to 7 ends the build with an AppException.
            throw new AppException("Query builder got unknown query type: " + iAction + " not a value in AppQueryActionEnum");
    }
    // GROUP BY is appended to the first statement only, built from the same column sequence that
    // the select used.
    if (groupBy != null) {
        String s = (String) oReturn[0];
        oReturn[0] = s + "\r\n" + oSql.buildGroupByString(mComponents, vSequence);
    }
    return oReturn;
}

/**
 * Starts the column listing at the leading component with the queried entity and without the
 * one-to-one flag.
 */
private void listAttributes(AppAttributeSelection attributes) {
    listAttributes(attributes, sLeadingAlias, entityId, false);
}

/**
 * Walks an attribute selection. Plain attribute ids become columns on the component for their
 * table, joining that table if needed. Nested selections join the referenced table and recurse
 * with its alias and entity. Each selected column adds an "alias,index" entry to vSequence, where
 * index is the component's column count before the add; for example, a third column on T1 is
 * recorded as "T1,2".
 */
private void listAttributes(AppAttributeSelection attributes, String componentAlias, AppOID entityId, boolean bUseAllAttributes) {

    AppColumnInfo oColumnInfoM = null;
    AppStatementData components;
    String alias = componentAlias;
    String oSqlColumnTableAlias = null;
    AppOID attributeId = null;
    String prefix = alias;
    boolean convertNumericToChar = false;
    boolean internal = false;
    
    IAppIterator list = attributes.begin();
    while (!(list.atEnd())){
        oSqlColumnTableAlias = oLeadingTable.getName();
        oSqlColumnTableAlias = componentAlias;
        convertNumericToChar = false;
        internal = false;
        
        Object value = list.value();
        // An attribute counts as internal when it is mapped and either is not of system type
        // 157308L or the leading table has a subtype column. Type 157308L without a subtype column
        // is selected as a converted constant of entityId. An unknown attribute id is treated as a
        // type id whose type column is selected.
        if (value instanceof AppOID) {
            attributeId = (AppOID) value;
            AppMapAttributeInfo attrInfo = AppDataMappingModel.getMapAttributeInfo(attributeId);
            
	    if (attrInfo != null) {
                if (attrInfo.getAttributeTypeInfo().getSystemType() == 157308L) {
	        	convertNumericToChar = true;
	            AppTableInfo tableInfo = AppDataMappingModel.getMapEntityInfo(entityId).getLeadingTableInfo();
	            if (tableInfo != null) {
	                // a leading table with subtype column holds the entity type itself
	                if (tableInfo.getSubTypeColumn() != null) {
	                    convertNumericToChar = false;
	                    internal = true;
	                }
	            }
                } else {
                    internal = true;
                }
            }
            if (internal) {
                String tableName;
                try {
                    if (!attrInfo.isAggregationOneToOne()) {
                        oColumnInfoM = getColumnMapping(attrInfo, entityId);
                        // An attribute without a column mapping selects the type column of its
                        // primitive type on the leading component, and continue skips the shared
                        // bookkeeping below because the sequence entry is already added.
                        if (oColumnInfoM == null) {
                            // unmapped attribute: select the type column of its primitive type
                            int primitiveType = attrInfo.getAttributeTypeInfo().getPrimitiveType();
                            String oTypeColumnName = oSql.getTypeColumn(primitiveType).toString();
                            String unmappedColumn = sLeadingAlias + "," + new Integer(((AppStatementData) mComponents.get(sLeadingAlias)).getColumnNames().size());
                            ((AppStatementData) mComponents.get(sLeadingAlias)).addColumnName(oSql.oWhere.getColumn(sLeadingAlias, oTypeColumnName, false).toString());
                            vSequence.addElement(unmappedColumn);
                            list.advance();
                            continue;
                        }
                    }
                    tableName = oColumnInfoM.getTableInfo().getName();
                } catch (NullPointerException ex) {
                    StringBuffer detail = null;
                    try {
                        detail = new StringBuffer("\r\nCheck mapping for ").append(attrInfo.getName());
                        detail.append(" on ").append(attrInfo.getEntityInfo().getName()).append('.');
                    } catch (NullPointerException e) {
                        detail = null;
                    }
                    throw new AppException("Query Builder got non-persistent attribute "+attributeId+" in attribute selection."+((detail == null) ? "" : detail.toString()));
                }

                String joinTable = oLeadingTable.getName();
                if (!(alias.equals(sLeadingAlias))) {
                    joinTable = ((AppStatementData) mComponents.get(alias)).getTableName();
                }

                // A column in another table needs a join. The key uses the column table's primary
                // key id when the attribute belongs to the queried entity, and the attribute id
                // otherwise, so attributes of one table share a single join.
                if (!(attrInfo.isAggregationOneToOne()) && !tableName.equals(((AppStatementData) mComponents.get(alias)).getTableName())) {
                    testLocalization(entityId);
                    AppOID joinId = (attrInfo.getEntityInfo().getID().equals(entityId)) ? oColumnInfoM.getTableInfo().getPrimaryKeyColumn().getID() : attributeId;
                    oSqlColumnTableAlias = createKey(alias, joinId);
                    createSimpleJoinTable(oSqlColumnTableAlias, alias, attrInfo, entityId);
                }
            }
            components = (AppStatementData) mComponents.get(oSqlColumnTableAlias);

            prefix = oSqlColumnTableAlias;
            String currentColumn = prefix + "," + components.getColumnNames().size();
            if (internal) {
                Integer countValue = new Integer(counter++);
                // When the function map holds an entry for this column's counter value, the column
                // is wrapped in that function.
                if (function.containsKey(countValue)) {
                    int columnFunc = ((Integer) function.getValue(countValue)).intValue();
                    components.addColumnName(oSql.getWhereBuilder().getColumn(components.getTableAlias(), oColumnInfoM.getName(), true, columnFunc).toString());
                } else {
                    components.addColumnName(oSql.getWhereBuilder().getColumn(components.getTableAlias(), oColumnInfoM.getName(), true).toString());
                }
            } else {
                // The converted constant and the type column always go on the leading component,
                // so the sequence entry is recomputed for the leading alias instead of the joined
                // one.
                if (convertNumericToChar) {                    
                    currentColumn = sLeadingAlias + "," + new Integer(((AppStatementData) mComponents.get(sLeadingAlias)).getColumnNames().size());
                    ((AppStatementData) mComponents.get(sLeadingAlias)).addColumnName(oSql.getSQLLib().sConvNumericOperator + entityId + oSql.getSQLLib().sConvNumericClosure);
                } else {
                    int oAttributeType = (new Long(attributeId.longValue())).intValue();
                    Integer oAttributeTypeK = new Integer(oAttributeType);
                    if (oAttributeTypeK == null) {
                        throw new AppException("Query Builder got non-persistent attribute/attribute type " + attributeId + " in attribute selection.");
                    }
                    String oTypeColumnName = oSql.getTypeColumn(oAttributeType).toString();
                    currentColumn = sLeadingAlias + "," + new Integer(((AppStatementData) mComponents.get(sLeadingAlias)).getColumnNames().size());
                    ((AppStatementData) mComponents.get(sLeadingAlias)).addColumnName(oSql.oWhere.getColumn(sLeadingAlias, oTypeColumnName, false).toString()); // do not add ..RECID. around the column
                }
            }

            //add the sequence of columns to be retrieved
            vSequence.addElement(currentColumn);
        } else {
            if (value instanceof AppAttributeSelection) {
                AppMapAttributeInfo attrInfo = AppDataMappingModel.getMapAttributeInfo(((AppAttributeSelection) value).getParentId());
                // Entity-set references and one-to-one aggregations do not get a column mapping
                // here; createReferencedTable resolves their join itself.
                if (!(attrInfo.isEntitySetRef() || attrInfo.isAggregationOneToOne())) {
                    oColumnInfoM = getColumnMapping(attrInfo, entityId);
                }

                String parentAlias = alias;
                //we need to join the tables with respect to the relation
                if (attrInfo.isEntitySetRef() || (attrInfo.isEntityRef() & !(attrInfo.isAggregationOneToOne()))) { //create jointable
                    parentAlias = createKey(alias, attrInfo.getID());
                    parentAlias = createReferencedTable(parentAlias, alias, attrInfo, entityId);
                }
                // entity of the nested selection
                AppOID subEntityId;
                // A nested selection stays on the current entity unless it follows a reference or
                // the caller asked for all attributes. An abstract target is resolved through the
                // foreign key's entity, otherwise the target entity is used.
                if (!bUseAllAttributes && !(attrInfo.isEntityRef() & !(attrInfo.isAggregationOneToOne())) && !attrInfo.isEntitySetRef()) {
                    subEntityId = entityId;
                } else if (attrInfo.getEntityToInfo().isAbstract()) {
                    subEntityId = oColumnInfoM.getForeignKey().getEntityID();
                } else {
                    subEntityId = attrInfo.getEntityToInfo().getID();
                }
                listAttributes((AppAttributeSelection) value, parentAlias, subEntityId, attrInfo.isAggregationOneToOne());
            }
        }
        list.advance();
    }
}

/**
 * Translates a where into condition parts on the components and mirrors its structure in
 * whereTree. Non-empty sub-wheres open a brace and a subtree. A single-attribute criterion becomes
 * one or two condition parts, after joining the column's table if needed. A path of several
 * attributes first joins the relation of the first attribute, then recurses with a criterion on
 * the remaining path.
 */
private void listWhereParts(AppWhere whereData, String entityAttrAlias, AppOID entityId, boolean negationPreviousGroup, AppWhereTree whereTree, boolean caseSensitive) {
     AppMapAttributeInfo attributeInfo = null;
     AppCriterium criterium;
    String alias = null;
    AppOID entityToInfo = entityId;

    boolean bHasBrace = (braces.length() != 0);
    int size = whereData.getSize();

    for (int i = 0; i < size; i++) {
        criterium = whereData.getValue(i);
        alias = entityAttrAlias;
        entityToInfo = entityId;

        try {
            // A nested group gets its own subtree and brace and is recursed with the criterion's
            // negator, so its conditions are grouped together.
            if (criterium.getSubWhere() != null && !criterium.getSubWhere().isEmpty()) {
                addBrace();
                
                AppWhereTree subTree = new AppWhereTree();
                whereTree.addElement(new AppWhereUnit(criterium.getWhereOperator(), subTree));
                listWhereParts(criterium.getSubWhere(), entityAttrAlias, entityId, criterium.getNegator(), subTree, caseSensitive);
            } else {
                AppOID[] attrArray = criterium.getAttribute();
                attributeInfo = AppDataMappingModel.getMapAttributeInfo(attrArray[0]);

                // On an entity whose leading table has a subtype column, a criterion of system
                // type 157308L is redirected to the attribute of that subtype column.
                if (attributeInfo.getAttributeTypeInfo().getSystemType() == 157308L) {
                    AppMapEntityInfo oEntityAttrInfo = AppDataMappingModel.getMapEntityInfo(entityId);
                    AppTableInfo table = oEntityAttrInfo.getLeadingTableInfo();
                    if (table.getSubTypeColumn() != null) {
                        attributeInfo = AppDataMappingModel.getMapAttributeInfo(table.getSubTypeColumn().getAttributeID());
                    }
                }
                if (attrArray.length == 1) {
                    AppColumnInfo oColumnInfoM = getColumnMapping(attributeInfo, entityId);
                    // A column outside the current component's table is joined under the key
                    // createKey(entityAttrAlias, attribute id), and localization for the
                    // attribute's entity is queued first.
                    if (!oColumnInfoM.getTableInfo().getName().equals(((AppStatementData) mComponents.get(alias)).getTableName())) {
                        testLocalization(attributeInfo.getEntityInfo().getID());
                        //make a new alias and retrieve the entityInfo
                        alias = createKey(entityAttrAlias, attributeInfo.getID());
                        //create join conditions
                        createSimpleJoinTable(alias, entityAttrAlias, attributeInfo, entityId);
                    }

                    // a sub query is replaced by its own builder
                    if (criterium.getFromValue() instanceof AppQuery) {
                        // A sub-query value is replaced in the criterion by a nested builder,
                        // whose alias offset continues from this builder's component count. For
                        // example, offset 0 with 3 components gives nested aliases starting at
                        // T301.
                        criterium.putValue(attributeInfo.getID().longValue(), new AppQueryBuilder((AppQuery) criterium.getFromValue(), oSql.getSqlDialect(), iAliasOffset + mComponents.size()));
                    }

                    Object fromValue = criterium.getFromValue();
                    Object toValue = criterium.getToValue();
                    //New operators for subtype query
                    if (criterium.getCriteriumOperator() == 27 ||
                        criterium.getCriteriumOperator() == 28) {
                        // Operators 27 and 28 are rewritten: 27 without negator, or 28 with
                        // negator, becomes 8; every other combination becomes 9.
                        criterium.setCriteriumOperator((criterium.getCriteriumOperator() == 27 && !criterium.getNegator()) ||
                                    (criterium.getCriteriumOperator() == 28 && criterium.getNegator()) ? 8 : 9);
                        
                        AppMapAttributeInfo parentAttrInfo = AppDataMappingModel.getMapAttributeInfo(attributeInfo.getEntityToInfo().getParentAttributeID());
                        // For a target whose parent attribute has system type 372965377L, the
                        // value is expanded to the children of the opened record plus the value
                        // itself, or to a one-element array. Any failure is only logged, and the
                        // original value is kept.
                        if (parentAttrInfo != null && parentAttrInfo.getAttributeTypeInfo().getSystemType() == 372965377L) {
                            try {
                                Vector subLevels = AppWorkflowManager.getSystemSession().getEntityHome(attributeInfo.getEntityToInfo().getID()).open((AppOID) fromValue, new AppAttributeSelection()).getChildren();
                                if (subLevels.size() > 0) {
                                    subLevels.addElement(fromValue);
                                    AppOID[] oids = new AppOID[subLevels.size()];
                                    subLevels.copyInto(oids);
                                    
                                    fromValue = oids;
                                } else {
                                    AppOID[] oids = new AppOID[1];
                                    oids[0] = (AppOID) fromValue;
                                    
                                    fromValue = oids;
                                }
                            } catch (Throwable t) {
                                AppLog.log(t);
                            }
                        
                        }
                    }    
                    // For primitive types 4 and 0, string values are parsed as long ids, so "123"
                    // becomes the OID 123. A parse failure leaves the strings as they were.
                    if (attributeInfo.getPrimitiveType() == 4 || attributeInfo.getPrimitiveType() == 0) {
                    	AppOID fromRef = null;
                        AppOID toRef = null;
                        try {
                            
                            if (fromValue != null && fromValue instanceof String) {
                                fromRef = AppOIDPool.getOID(Long.parseLong((String) fromValue));
                            }
                            if (toValue != null && toValue instanceof String) {
                                toRef = AppOIDPool.getOID(Long.parseLong((String) toValue));
                            }
                        } catch (Exception ex) {   
                        }
                        if (fromRef != null) {
                            fromValue = fromRef;
                        }
                        if (toRef != null) {
                            toValue = toRef;
                        }
                    }
                    AppStatementData oAppStatementData = (AppStatementData) mComponents.get(alias.toString());
                
                    // When the column's table still differs from the component's table, the
                    // component is looked up under "T_" plus the table's primary key id, the key
                    // that createKey gives a join from the leading alias.
                    if ((oAppStatementData.getTableName() != null && oColumnInfoM.getTableInfo() != null 
                        && !(oAppStatementData.getTableName()).equals(oColumnInfoM.getTableInfo().getName())
                        && oColumnInfoM.getTableInfo() != null)) {
                        if (oColumnInfoM.getTableInfo() != null && oColumnInfoM.getTableInfo().getPrimaryKeyColumn() != null) {
                            alias = "T_" + oColumnInfoM.getTableInfo().getPrimaryKeyColumn().getID().longValue();
                            oAppStatementData = (AppStatementData) mComponents.get(alias);
                        }
                    }
                    
                    // Operator 13 produces two parts with the negator inverted: one with operator
                    // 0 opening "(" and one with operator 11 closing ")". They are connected by
                    // where operator 1 or 2 depending on the inverted negator, and both positions
                    // go into whereTree.
                    if (criterium.getCriteriumOperator() == 13) {
                        criterium.setNegator(!(criterium.getNegator())); //inverting
                        int index1 = -1;
                        int index2 = -1;
                        index1 = oAppStatementData.addWhereTreePartNotEqualOrNull(criterium.getWhereOperator(), 0, oColumnInfoM, fromValue, toValue, braces, !(criterium.getNegator()), (attributeInfo.getPrimitiveType() == 1), false, true, caseSensitive, criterium.getFunction(), "(", "");
                        whereTree.addElement(new AppWhereUnit(criterium.getWhereOperator(), alias + ',' + index1));
                        index2 = oAppStatementData.addWhereTreePartNotEqualOrNull(criterium.getNegator() ? 1 : 2, 11, oColumnInfoM, fromValue, toValue, braces, criterium.getNegator(), (attributeInfo.getPrimitiveType() == 1), false, true, caseSensitive, criterium.getFunction(), "", ")");
                        whereTree.addElement(new AppWhereUnit(criterium.getNegator() ? 1 : 2, alias + ',' + index2));
                    } else {
                        int index = oAppStatementData.addWhereTreePart(criterium.getWhereOperator(), criterium.getCriteriumOperator(), oColumnInfoM, fromValue, toValue, braces, criterium.getNegator(), (attributeInfo.getPrimitiveType() == 1), false, true, caseSensitive, criterium.getFunction());
                        whereTree.addElement(new AppWhereUnit(criterium.getWhereOperator(), alias + ',' + index));
                    }
                    // The pending brace was handed to this criterion, so it is cleared for the
                    // next one.
                    braces = new StringBuffer();
                } else {
                    String oSqlColumnTableAlias = oLeadingTable.getName();
                    if (!(alias.equals(sLeadingAlias))) {
                        oSqlColumnTableAlias = ((AppStatementData) mComponents.get(alias)).getTableName();
                    }

                    // The relation of the first path step is joined unless it is a one-to-one
                    // aggregation, which stays on the current alias, and the recursion continues
                    // on the target entity.
                    if (!(attributeInfo.isAggregationOneToOne())) {
                        alias = createKey(entityAttrAlias, attrArray[0]);
                        entityToInfo = attributeInfo.getEntityToInfo().getID();
                        if (attributeInfo.isEntityRef() || attributeInfo.isEntitySetRef()) { //perform a join for the attribute
                            alias = createReferencedTable(alias, entityAttrAlias, attributeInfo, entityId);
                        }
                    }
                    AppWhere newWhere = new AppWhere();
                    // The remaining path drops the first attribute. For example, [a, b, c]
                    // continues with [b, c] on the joined alias.
                    AppOID[] subOids = new AppOID[attrArray.length-1];
                    for ( int j=1;j < attrArray.length;j++) {
                        subOids[(j-1)] = attrArray[j];
                    }
                    int operator = criterium.getCriteriumOperator();
                    boolean isNonRel = false;
                    // Operators that AppCriteriumOperatorEnum accepts are rebuilt through
                    // AppCriterium.create with the system session, so the operator is kept; other
                    // criteria use the plain constructors.
                    if (AppCriteriumOperatorEnum.valid(operator)) {
                        isNonRel = true;
                    }
                    AppCriterium currentCriterium;
                    if (criterium.getToValue() == null) {
                        if (isNonRel) {
                            currentCriterium = AppCriterium.create(subOids, operator, criterium.getFromValue(), null, AppWorkflowManager.getSystemSession());
                        } else {
                            currentCriterium = new AppCriterium(subOids, criterium.getFromValue());
                        }
                    } else {
                        if (isNonRel) {
                            currentCriterium = AppCriterium.create(subOids, operator, criterium.getFromValue(), criterium.getToValue(), AppWorkflowManager.getSystemSession());
                        } else {
                            currentCriterium = new AppCriterium(subOids, criterium.getFromValue(), criterium.getToValue());
                        }
                    }
                    currentCriterium.setNegator(criterium.getNegator());
                    currentCriterium.setFunction(criterium.getFunction());
                    newWhere.putValue(criterium.getWhereOperator(), currentCriterium);
                    if (!(newWhere.isEmpty())) {
                        addBrace();
                        listWhereParts(newWhere, alias, entityToInfo, criterium.getNegator(), whereTree, caseSensitive);
                    }
                }
            }
        } catch (NullPointerException ex) {
            // A NullPointerException in any step is reported as an unknown attribute, with a
            // detail naming a computed field or the mapping to check. It is logged and rethrown as
            // an AppException.
            AppMapAttributeInfo attrInfo = null;
            StringBuffer detail;
            try {
                 attrInfo = AppDataMappingModel.getMapAttributeInfo(criterium.getAttribute()[0]);
                 if (attrInfo.isComputed()) {
                    detail = new StringBuffer("\r\nComputed field ").append(attrInfo.getName());
                    detail.append(" not allowed in where");
                 } else {
                    detail = new StringBuffer("\r\nCheck mapping for ").append(attrInfo.getName());
                    detail.append(" on ").append(attrInfo.getEntityInfo().getName()).append('.');
                 }
            } catch (NullPointerException ex2) {
                detail = null;
            }
            
            String detailStr = "Query Builder got unknown attribute "+criterium.getAttribute()[0]+" in where clause."+((detail == null) ? "" : detail.toString());
            AppLog.log("Debug", detailStr);
            throw new AppException(detailStr);
        }
    }
}

/**
 * Adds every always-inserted table other than the leading one under the key "T_<primary key id>",
 * with its primary key set to the record id. Tables that already have a component keep it.
 */
private void addInsertTables(AppMapEntityInfo topEntity, AppOID id) {
    AppTableInfo[] tables = topEntity.getTables();
    AppTableInfo table;
    AppColumnInfo primeKey;
    String initialKey;
    for (int i = 0; i < tables.length; i++) {
        table = tables[i];
        if (table.isAlwaysInserted() && table != oLeadingTable) {
            primeKey = table.getPrimaryKeyColumn();
            initialKey = createKey(sLeadingAlias, primeKey.getID());
            if (!mComponents.containsKey(initialKey)) {
                AppStatementData components = createComponent(table, initialKey, "", null, false, true);
                components.addValuePair(table.getPrimaryKeyColumn(), id);
            }
        }
    }
}

/**
 * Returns the component for a table written by an insert or update, creating it on first use under
 * the same key that listAttributeValues computes. A new component is passed required false, so it
 * carries the outer-join flag, and it must have an id key linking it to the leading table or an
 * AppException is thrown.
 */
private AppStatementData addDMLComponent(AppTableInfo table, AppMapAttributeInfo attributeInfo, AppAttributeValues values, AppIdSet oAppIdSetC, int dataAction) {
    AppColumnInfo idKey;
    String key;
    AppTableInfo leadingTableInfo;

    leadingTableInfo = oLeadingTable;
    AppStatementData oAppStatementDataT;
    key = ((table.getName()).equals(leadingTableInfo.getName()) ? sLeadingAlias : (createKey(sLeadingAlias, table.getPrimaryKeyColumn().getID())));
    if (!(mComponents.containsKey(key))) {
        testLocalization(attributeInfo.getEntityInfo().getID());
        oAppStatementDataT = createComponent(table, key, sLeadingAlias, (AppStatementData) mComponents.get(sLeadingAlias), false, false);
        idKey = oAppStatementDataT.getIdKey();
        if (idKey == null) {
            StringBuffer detail = null;
            try {
                detail = new StringBuffer("\r\nCheck relation between attribute ").append(attributeInfo.getName());
                detail.append(" and table ").append(leadingTableInfo.getName()).append('.');
            } catch (NullPointerException e) {
                detail = null;
            }
            throw new AppException("Query Builder can not link attribute " + attributeInfo.getID()
                + " to table " + leadingTableInfo.getID() + "."
                + ((detail == null) ? "" : detail.toString()));
        }

        //take id from Values
        Object idValue = values.getValue(oAppStatementDataT.getIdKey().getForeignKey().getAttributeID());
        idValue = (idValue == null) ? recordId : idValue;
        if (idValue == null) {
            IAppIterator iter = oAppIdSetC.begin();
            while (!iter.atEnd()) {
                //only a single id can be used
                if (oAppIdSetC.getSize() == 1) {
                    idValue = iter.key();
                }
                iter.advance();
            }
        }

        // On insert the id key is filled, and when the id key is not the table's primary key, the
        // primary key gets a fresh OID from AppOIDFactory.
        if (dataAction == 1) {
            oAppStatementDataT.addValuePair(oAppStatementDataT.getIdKey(), idValue);
            if (oAppStatementDataT.getIdKey() != oAppStatementDataT.getPrimaryKey()) {
                oAppStatementDataT.addValuePair(oAppStatementDataT.getPrimaryKey(), AppOIDFactory.create());
            }
        }
    } else {
        oAppStatementDataT = (AppStatementData) mComponents.get(key);
        }
    return oAppStatementDataT;
}

/**
 * Top-level entry point; nested value groups are recursed with nestedValues true, so the
 * lock-sequence pass runs only once.
 */
private void listAttributeValues(AppOID entityId, AppAttributeValues attrValues, AppIdSet keys, int dataAction) {
     listAttributeValues(entityId, attrValues, keys, dataAction, false);
}


/**
 * Adds the attribute values to the components; dataAction 1 inserts, 2 updates.
 */
private void listAttributeValues(AppOID entityId, AppAttributeValues attrValues, AppIdSet keys, int dataAction, boolean nestedValues) {
    Object value;
    AppColumnInfo column;
    AppTableInfo table;
    String sKey = "";
    IAppIterator myIterator;
    AppAttributeValues entries = attrValues;
    AppMapAttributeInfo attributeInfo = null;

    if (AppCompilerDirectives.DEBUGCLOB) {
        AppDebug.println("Values: " + entries.toString());
    }

    myIterator = entries.begin();
    while (!myIterator.atEnd()) {
        value = myIterator.value();
        if (value instanceof AppAttributeValues) {
            listAttributeValues(entityId, (AppAttributeValues) value, keys, dataAction, true);
        } else {
            attributeInfo = AppDataMappingModel.getMapAttributeInfo((AppOID) myIterator.key());
            if (attributeInfo == null) {
                throw new AppException("Query Builder got undefined attribute "+(AppOID) myIterator.key()+" in attribute-value list.");
            }

            if (attributeInfo.getAttributeTypeInfo().getSystemType() != 157308L) {
                column = getColumnMapping(attributeInfo, entityId);
                value = myIterator.value();
                
                if (AppCompilerDirectives.DEBUGCLOB) {
                    AppDebug.println("ColumnType is: " + column.getColumnTypeInfo().getColumnType());
                    AppDebug.println("Value is: "+ value);
                }
            
                // An attribute that maps to no column ends the build with an AppException naming
                // the attribute.
                if (column == null) {
                    throw new AppException("Query Builder got attribute \r\n"+attributeInfo.getName()+"\r\n in attribute-value list which was not mapped to any db-column");
                }
        
                table = column.getTableInfo();
                // Same key rule as in addDMLComponent: the leading alias for the leading table,
                // otherwise "T_<primary key id>".
                sKey = (table.getName()).equals(oLeadingTable.getName()) ? sLeadingAlias : (createKey(sLeadingAlias, table.getPrimaryKeyColumn().getID()));
                if (iAction == 2 && attributeInfo.getID().longValue() == 281478465519712L) {
                    // this attribute is not written on insert
                } else {                
                    addDMLComponent(table, attributeInfo, entries, keys, dataAction);
                    ((AppStatementData) mComponents.get(sKey)).addValuePair(column, value, attributeInfo.getPrimitiveType());
                }
            }
        }

        myIterator.advance();
    }

    // Runs only at the outermost level, after all values are placed, so every component that was
    // created, including always-inserted ones, gets its lock-sequence value. The argument is true
    // for insert.
    if (!nestedValues) {
        for (Enumeration e = mComponents.elements(); e.hasMoreElements();) {
        	AppStatementData oAppStatementData = (AppStatementData) e.nextElement();
                if (oAppStatementData.hasLockseqColumn()) {
                        oAppStatementData.addLockseqValue(dataAction == 1);
                }
        }
    }
    // On insert the leading component records the entity id in its subtype column when it has one.
    if (dataAction == 1) {
    
        //Insert the type index -> add it to the columns and values list
        AppStatementData oAppStatementDataT = (AppStatementData) mComponents.get(sLeadingAlias);
         if (oAppStatementDataT.hasSubtypeColumn()) {
             oAppStatementDataT.addSubtypeValue(entityId);
         }
    }
}

/**
 * Restricts components to the id set: all components when bAllTables is true, otherwise only the
 * first component whose table is the leading table, after which the loop stops. Hashtable
 * enumeration order decides which components are visited first.
 */
private void listIdValues(AppIdSet keys, boolean bAllTables) {
     // add the idset restriction
    AppStatementData oAppStatementDataT;
    boolean bTable = false;

    //set the restriction for each component, or only for the leading table
    for (Enumeration e = mComponents.elements(); e.hasMoreElements();) {
            oAppStatementDataT = (AppStatementData) e.nextElement();
            bTable = (oAppStatementDataT.getTableName()).equals(oLeadingTable.getName());
            if (!(bAllTables)) {
                    if (bTable) {
                        oAppStatementDataT.addIdSet(keys, !forLogging);
                        break;
                    }
            } else {
                oAppStatementDataT.addIdSet(keys, !forLogging);
            }
    }
}

}
