package com.hp.ifc.install.database;

import com.hp.ifc.install.common.AppBufferedVector;
import com.hp.ifc.install.common.AppDBLog;
import com.hp.ifc.install.common.AppExit;

import java.util.Vector;

/**
* Class implements the IStatement interface. It  is an abstract class and
* all its method should be overwritten by the subclasses
* for specific database vendors.
*/
public abstract class AppStatementTemplate implements IStatement {

	/**
	* databaseProvider = the vendor of the database.
	*/
	public String databaseProvider = null;

	/**
	* databaseType = the type of the database.
	*/
	public int databaseType = -1;

	/**
	* databaseTypeName = the detailed name of the database type.
	*/
	public String databaseTypeName = null;

	/**
	 * When true, subclasses may append the cascade clause to generated constraints; it defaults to
	 * off so deletes do not cascade unless asked.
	 */
	public boolean useDeleteCascadeConstraints = false;
	/**
	 * Empty by default, so nothing is prefixed to referenced names until a caller sets a user.
	 */
	public String referenceUsername = "";

	// reserved database words
	public String   vReplace		  = null;
	/**
	 * Every keyword field starts null and must be filled by the vendor subclass before any
	 * statement is built; concatenating a null field would put the text "null" into the SQL.
	 */
	public String   vSelect		  = null;
	public String   vInsert		  = null;
	public String   vTable		  = null;
	public String   vLeftParentheses   = null;
	public String   vRightParentheses  = null;
	public String   vEndStatement	  = null;
	/**
	 * Separator placed between column entries in generated column and value lists.
	 */
	public String   vColumnSeperator   = null;
	public String   vValues		  = null;
	public String   vUpdate		  = null;
	public String   vNewValueSet	  = null;
	public String   vNewValueAssign    = null;
	/**
	 * Binder placed around string literals in generated value lists.
	 */
	public String   vValueStringBinder = null;
	public String   vSpace		  = null;
	public String   vFor			  = null;
	public String   vFrom			  = null;
	public String   vDot			  = null;
	public String   vWhere			  = null;
	public String   vDelete			  = null;
	public String   vAlterTable		  = null;
	public String   vModify			  = null;
	public String   vAdd			  = null;
	public String   vOn			  = null;
	public String   vCreateTable       = null;
	public String   vCreateView        = null;
	public String   vTruncateTable	= null;
	public String   vCreateIndex 	= null;
	public String   vCreateUniqueIndex = null;
	public String   vCreateSynonym	  = null;
	public String   vGrant        	  = null;
	public String   vTableSpace        = null;
	public String   vVarchar		  = null;
	/**
	 * Kept apart from vVarchar so a vendor can map both type names to distinct keywords.
	 */
	public String   vVarchar2	  = null;
    public String   vNVarchar2     = null;
	public String   vNumber		  = null;
	public String   vDate			  = null;
	public String   vChar			  = null;
	public String   vNChar			  = null;
	public String   vFloat			  = null;
	public String   vLong			  = null;
    public String   vCLOB              = null;
	/**
	 * The storage fields are only meaningful for vendors whose create statements carry storage
	 * clauses; others can leave them null.
	 */
	public String   vStorage			  = null;
	public String   vStorageInitial    = null;
	public String   vStorageNext       = null;
	public String   vStorageMin        = null;
	public String   vStorageMax        = null;
	public String   vStorageIncrease   = null;
	public String   vDropConstraint    = null;
	public String   vAddConstraint	  = null;
	public String   vForeignKey		  = null;
	public String   vPrimaryKey		  = null;
	public String   vReferences		  = null;
	public String   vCommit            = null;
	public String   vTo                = null;
	public String   vWithAdminOption   = null;
	public String   vOnDeleteCascade   = null;
	public String   vDropTable         = null;
	public String   vDropIndex         = null;
	public String   vDropColumn        = null;
	/**
	 * Paired with useDeleteCascadeConstraints and vOnDeleteCascade when building drop and foreign
	 * key statements.
	 */
	public String   vCascadeConstraints= null;
	public String   vConstraint        = null;

	/**
	 * Brackets are distinct from the parentheses above, so a vendor can give them different
	 * characters.
	 */
	public String   vLeftBracket		  = null;
	public String   vRightBracket	  = null;

	/**
	 * Date formats used when converting date values between database types; they must match the
	 * format the vendor's conversion function expects.
	 */
	public String   vDateFormat	      = null;
	public String   vJDBCDateFormat    = null;
	public String   vJDBCTimeFormat    = null;
	public String   vToDate			  = null;
	public String   vNotNull		  	  = null;
	public String   vRename			  = null;
	public String   vUsingIndex		  = null;

	// Views
	public String vNoLicenseKeyWhereClause = "WHERE SET_UIT_OID != 3";


	// comment string array
	public String commentStrings[] = new String[11];

	// conversion arrays for texts between different database types
	public final int iConversionArrayLenght = 3;

	/**
	 * Conversion texts for one vendor; each i constant below is the fixed slot number of its text
	 * in a conversion array of length iConversionArrayLenght (3).
	 */
	public String cToDate = null;
	/**
	 * Slots are numbered 1 to 3, so any zero-based array use must subtract one.
	 */
	public final int iToDate = 1;
	public String cToChar = null;
	public final int iToChar = 2;
	public String cSysdate = null;
	public final int iSysdate = 3;

	/**
	 * Column type codes reported in the "column value types" vectors; 1 to 10 must stay unique
	 * because a type is identified only by its number.
	 */
	public static int dateType		= 1;
	public static int numberType	= 2;
	public static int charType		= 3;
	public static int varcharType	= 4;
	public static int floatType		= 5;
	public static int varchar2Type	= 6;
	public static int longType		= 7;
    /**
     * These static fields are not final, so any assignment changes the code for every instance.
     */
    public static int ncharType      = 8;
    public static int nvarchar2Type  = 9;
    public static int clobType       = 10;

	/**
	 * Static and shared by all vendor subclasses; changing it changes line endings in every
	 * generated statement.
	 */
	public static String vNewLine = "\n";

	/**
	 * Keyword text expanded by the version control system; the string form must be kept for that
	 * to work.
	 */
	public static final String REVISION = "$Revision: 1 $";

	/**
	* Function filters the insert statement. It does necessary
	* transformations (e.g. replace keywords, convert dates times, etc.)
	*
	* @return a vector containing following:
	*        v.elemetAt(0) = string: table name
	*        v.elemetAt(1) = vector: column names
	*        v.elemetAt(2) = vector: column values
	*        v.elemetAt(3) = vector: column value types
	*/
	public Vector filterInsertStatement(String tableName) {
		// Every template method logs and stops the installer instead of returning a value, so a
		// subclass that misses an override fails at once rather than later with a null statement.
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		// The return after this exit only satisfies the compiler.
		AppExit.error();
		return null;
	}


	/**
	* Function filters the create statement. It does necessary
	* transformations (e.g. replace keywords, convert dates times, etc.)
	*
	* @return a vector containing following:
	*        v.elemetAt(0) = string: table name
	*        v.elemetAt(1) = vector: column names
	*        v.elemetAt(2) = vector: column types
	*        v.elemetAt(3) = vector: column sizes
	*/
	public Vector filterCreateStatement(String tableName) {
		// Same contract as the other filters: the returned vector holds the table name at index 0
		// and parallel name, type and size vectors at 1 to 3, all of equal length.
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}


	/**
	* Function filters the delete statement. It does necessary
	* transformations (e.g. replace keywords, convert dates times, etc.)
	*
	* @return a vector containing following:
	*        v.elemetAt(0) = string: table name
	*        v.elemetAt(1) = vector: column names
	*        v.elemetAt(2) = vector: column values
	*        v.elemetAt(3) = vector: column value types
	*/
	public Vector filterDeleteStatement(String tableName) {
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}


	/**
	* Function filters the update statement. It does necessary
	* transformations (e.g. replace keywords, convert dates times, etc.)
	*
	* @return a vector containing following:
	*        v.elemetAt(0) = string: table name
	*        v.elemetAt(1) = vector: column names
	*        v.elemetAt(2) = vector: column values
	*        v.elemetAt(3) = vector: column value types
	*/
	public Vector filterUpdateStatement(String tableName) {
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}


	/**
	* Function filters the alter table statement. It does necessary
	* transformations (e.g. replace keywords, convert dates times, etc.)
	*
	* @return a vector containing following:
	*        v.elemetAt(0) = string: table name
	*        v.elemetAt(1) = vector: column names
	*        v.elemetAt(2) = vector: column types
	*        v.elemetAt(3) = vector: column sizes
	*/
	public Vector filterAlterTableStatement(String tableName) {
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}

	/**
	* Function filters the rename statement. It does necessary
	* transformations (e.g. replace keywords, convert dates times, etc.)
	*
	* @return a vector containing following:
	*        v.elemetAt(0) = string: old table name
	*        v.elemetAt(1) = vector: new table name
	*/
	public Vector filterRenameStatement(String oldName) {
		// Index 1 of the result holds the new name, which pairs with the old name at index 0 for
		// makeRenameStatement.
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}


	/**
	* Function filters the create index statement. It does necessary
	* transformations (e.g. replace keywords, convert dates times, etc.)
	*
	* @return a vector containing following:
	*        v.elemetAt(0) = string: table name
	*        v.elemetAt(1) = vector: index column names
	*        v.elemetAt(2) = string: index name
	*/
	public Vector filterCreateIndexStatement(String tableName) {
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}


	/**
	* Function filters the create unique index statement. It does necessary
	* transformations (e.g. replace keywords, convert dates times, etc.)
	* @return a vector containing following:
	*        v.elemetAt(0) = string: table name
	*        v.elemetAt(1) = vector: index column names
	*        v.elemetAt(2) = string: index name
	*/
	public Vector filterCreateUniqueIndexStatement(String tableName) {
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}


	/**
	* Function filters the create synonym statement. It does necessary
	* transformations (e.g. replace keywords, convert dates times, etc.)
	* @return a vector containing following:
	*        v.elemetAt(0) = string: table name
	*        v.elemetAt(1) = string: synonym name
	*/
	public Vector filterCreateSynonymStatement(String tableName) {
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}


	/**
	* Function filters the grant statement. It does necessary
	* transformations (e.g. replace keywords, convert dates times, etc.)
	* @return a vector containing following:
	*        v.elemetAt(0) = string: object name
	*        v.elemetAt(1) = string: username
	*        v.elemetAt(2) = string: grant type
	*/
	public Vector filterGrantStatement(String objectName) {
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}


	/**
	* Function filters the select statement. It does necessary
	* transformations (e.g. replace keywords, convert dates times, etc.)
	* @return a vector containing following:
	*        v.elemetAt(0) = string: table name
	*        v.elemetAt(1) = vector: column names
	*        v.elemetAt(2) = string: where clause
	*/
	public Vector filterSelectStatement(String tableOrObjectName) {
		// The where clause at index 2 may be left out, so the matching make method has to check
		// the vector size.
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}


	/**
	* Function filters the drop table statement. It does necessary
	* transformations (e.g. replace keywords, convert dates times, etc.)
	* @return a vector containing following:
	*        v.elemetAt(0) = string: table name
	*/
	public Vector filterDropTableStatement(String tableName) {
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}


	/**
	* Function filters the drop index statement. It does necessary
	* transformations (e.g. replace keywords, convert dates times, etc.)
	* @return a vector containing following:
	*        v.elemetAt(0) = string: table name
	*        v.elemetAt(1) = string: index name
	*/
	public Vector filterDropIndexStatement(String indexName) {
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}


	/**
	* Function filters the truncate table statement. It does necessary
	* transformations (e.g. replace keywords, convert dates times, etc.)
	* @return a vector containing following:
	*        v.elemetAt(0) = string: table name
	*/
	public Vector filterTruncateTableStatement(String tableName) {
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}


	/**
	* Function filters the create view statement. It does necessary
	* transformations (e.g. replace keywords, convert dates times, etc.)
	* @return a vector containing following:
	*        v.elemetAt(0) = string: table viewName
	*        .
	*        .
	*/
	public Vector filterCreateViewStatement(String viewName) {
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}

	/**
	* Function makes an SQL create table statement out of the parameters.
	*
	* @param ptParameter = vector containing following:
	*        v.elemetAt(0) = string: table name
	*        v.elemetAt(1) = vector: column names
	*        v.elemetAt(2) = vector: column types
	*        v.elemetAt(3) = vector: column sizes
	* @return SQL query string
	*/
	public String makeCreateTableStatement(Vector ptParameter) {
		// The column name, type and size vectors must be the same length; entry i of each
		// describes the same column.
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}

	/**
	* Function makes an SQL delete statement out of the parameters.
	*
	*/
	public String makeDeleteStatement(Vector ptParameter) {
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}


	/**
	* Function makes an SQL alter table statement out of the parameters.
	*
	* @param ptParameter = vector containing following:
	*        v.elemetAt(0) = string: table name
	*        v.elemetAt(1) = vector: column names
	*        v.elemetAt(2) = vector: column types
	*        v.elemetAt(3) = vector: column sizes
	* @return SQL query string
	*/
	public String makeAlterTableStatement(Vector ptParameter) {
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}


	/**
	* Function makes an SQL update statement out of the parameters.
	*
	*/
	public String makeUpdateStatement(Vector ptParameter) {
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}


	/**
	* Function makes an SQL insert statement out of the parameters.
	* @param ptParameter = vector containing following:
	*        v.elemetAt(0) = string: table name
	*        v.elemetAt(1) = vector: column names
	*        v.elemetAt(2) = vector: column values
	*        v.elemetAt(3) = vector: column value types
	* @return SQL query string
	*/
	public String makeInsertStatement(Vector ptParameter) {
		// Column values are matched to types by position, using the type codes declared above.
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}


	/**
	* Function makes an SQL create index statement out of the parameters.
	* @param ptParameter = vector containing following:
	* v.elemetAt(0) = string: table name
	* v.elemetAt(1) = vector: index column names
	* v.elemetAt(2) = string: index name
	* @return SQL query string
	*/
	public String makeCreateIndexStatement(Vector ptParameter) {
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}

	/**
	* Function makes an SQL create view statement out of the parameters.
	* @param ptParameter = vector containing following:
	* v.elemetAt(0) = string: view name
	* .
	* .
	* @return SQL query string
	*/
	public String makeCreateViewStatement(Vector ptParameter) {
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}


	/**
	* Function makes an SQL create unique index statement out of the parameters.
	* @param ptParameter = vector containing following:
	* v.elemetAt(0) = string: table name
	* v.elemetAt(1) = vector: index column names
	* v.elemetAt(2) = string: index name
	* @return SQL query string
	*/
	public String makeCreateUniqueIndexStatement(Vector ptParameter) {
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}


	/**
	* Function makes an SQL create synonym statement out of the parameters.
	* @param ptParameter = vector containing following:
	* v.elemetAt(0) = string: table name
	* v.elemetAt(1) = string: synonym name
	* @return SQL query string
	*/
	public String makeCreateSynonymStatement(Vector ptParameter) {
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}


	/**
	* Function makes an SQL grant statement out of the parameters.
	* @param ptParameter = vector containing following:
	*        v.elemetAt(0) = string: object name
	*        v.elemetAt(1) = string: username
	*        v.elemetAt(2) = string: grant type
	* @return SQL query string
	*/
	public String makeGrantStatement(Vector ptParameter) {
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}

	/**
	* Function makes an SQL select statement out of the parameters.
	* @param ptParameter = vector containing following:
	*        v.elemetAt(0) = string: table or object name
	*        v.elemetAt(1) = vector: column names
	*        v.elemetAt(2) = string: where clause (optional)
	*/
	public String makeSelectStatement(Vector ptParameter) {
		// Index 2 is optional; a subclass must test the vector size before reading it.
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}


	/**
	* Function makes an SQL drop table statement out of the parameters.
	* @param ptParameter = vector containing following:
	*        v.elemetAt(0) = string: table name
	*/
	public String makeDropTableStatement(Vector ptParameter) {
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}


	/**
	* Function makes an SQL drop index statement out of the parameters.
	* @param ptParameter = vector containing following:
	*        v.elemetAt(0) = string: table name
	*        v.elemetAt(1) = string: index name
	*/
	public String makeDropIndexStatement(Vector ptParameter) {
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}


	/**
	* Function makes an SQL rename statement out of the parameters.
	* @param ptParameter = vector containing following:
	*        v.elemetAt(0) = string: old name
	*        v.elemetAt(1) = string: new name
	*/
	public String makeRenameStatement(Vector ptParameter) {
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}



	/**
	* Function makes an SQL truncate table statement out of the parameters.
	* @param ptParameter = vector containing following:
	*        v.elemetAt(0) = string: table name
	* @return SQL query string
	*/
	public String makeTruncateTableStatement(Vector ptParameter) {
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}


	/**
	* Function makes an SQL primary key alter table statement out of the parameters.
	* @param ptParameter = vector containing following:
	*        v.elemetAt(0) = string: table name
	*        v.elemetAt(1) = string: constraint name
	*        v.elemetAt(2) = string: primary key column name
	* @return SQL query string
	*/
	public String makePrimaryKeyStatement(Vector ptParameter) {
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}


	/**
	* Function makes an SQL foreign key alter table statement out of the parameters.
	* @param ptParameter = vector containing following:
	*        v.elemetAt(0) = string: table name
	*        v.elemetAt(1) = string: constraint name
	*        v.elemetAt(2) = string: primary key column name
	*        v.elemetAt(3) = string: referencing table name
	*        v.elemetAt(4) = string: referencing key column name
	*        v.elemetAt(5) = string: delete cascade?
	* @return SQL query string
	*/
	public String makeForeignKeyStatement(Vector ptParameter) {
		// Index 5 is a string flag, not a boolean, and sets whether the delete cascade clause is
		// added.
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}


	/**
	* Function makes an SQL drop column statement out of the parameters.
	* @param ptParameter = vector containing following:
	*        v.elemetAt(0) = string: tablename
	*        v.elemetAt(1) = string: column name
	*        v.elemetAt(2) = string: delete cascade?
	* @return SQL query string
	*/
	public String makeDropColumnStatement(Vector ptParameter) {
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}



	/**
	* Function fetches an SQL create table statement and manipulates the string according to the original
	* statement's argument list.
	* @param ptParameter = vector containing following:
	*        v.elemetAt(0) = string: current sql create table statement
	* @return the resulting buffered vector
	*/
	public AppBufferedVector fetchCreateTableStatement(AppBufferedVector ptParameter) {
		// Index 0 carries the current statement text, which the subclass rewrites and returns in
		// the buffered vector.
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}

	/**
	* Function fetches an SQL create view statement and manipulates the string according to the original
	* statement's argument list.
	* @param ptParameter = vector containing following:
	*        v.elemetAt(0) = string: current sql create view statement
	*.
	*.
	* @return the resulting buffered vector
	*/
	public AppBufferedVector fetchCreateViewStatement(AppBufferedVector ptParameter) {
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}


	/**
	* Function fetches an SQL alter table statement and manipulates the string according to the original
	* statement's argument list.
	* @param ptParameter = vector containing following:
	*        v.elemetAt(0) = string: current sql alter table statement
	* @return the resulting buffered vector
	*/
	public AppBufferedVector fetchAlterTableStatement(AppBufferedVector ptParameter) {
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}


	/**
	* Function fetches an SQL create index statement and manipulates the string according to the original
	* statement's argument list.
	* @param ptParameter = vector containing following:
	*        v.elemetAt(0) = string: current sql create index statement
	* @return the resulting buffered vector
	*/
	public AppBufferedVector fetchCreateIndexStatement(AppBufferedVector ptParameter) {
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}


	/**
	* Function fetches an SQL grant statement and manipulates the string according to the original
	* statement's argument list.
	* @param ptParameter = vector containing following:
	*        v.elemetAt(0) = string: current sql grant statement
	* @return the resulting buffered vector
	*/
	public AppBufferedVector fetchGrantStatement(AppBufferedVector ptParameter) {
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}

	/**
	* Function fetches an SQL insert statement and manipulates the string according to the original
	* statement's argument list.
	* @param ptParameter = vector containing following:
	*        v.elemetAt(0) = string: current sql insert statement
	* @return the resulting buffered vector
	*/
	public AppBufferedVector fetchInsertStatement(AppBufferedVector ptParameter) {
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}


	/**
	* Function fetches an SQL create synonym statement and manipulates the string according to the original
	* statement's argument list.
	* @param ptParameter = vector containing following:
	*        v.elemetAt(0) = string: current sql create synonym statement
	* @return the resulting buffered vector
	*/
	public AppBufferedVector fetchCreateSynonymStatement(AppBufferedVector ptParameter) {
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}



	/**
	* Function fetches an SQL primary key statement and manipulates the string according to the original
	* statement's argument list.
	* @param ptParameter = vector containing following:
	*        v.elemetAt(0) = string: current sql primary key statement
	* @return the resulting buffered vector
	*/
	public AppBufferedVector fetchPrimaryKeyStatement(AppBufferedVector ptParameter) {
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}


	/**
	* Function fetches an SQL foreign key statement and manipulates the string according to the original
	* statement's argument list.
	* @param ptParameter = vector containing following:
	*        v.elemetAt(0) = string: current sql foreign key statement
	* @return the resulting buffered vector
	*/
	public AppBufferedVector fetchForeignKeyStatement(AppBufferedVector ptParameter) {
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}


	/**
	* Function fetches the available TABLESPACEs of a database.
	*/
	public String[] getTablespaces() {
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return null;
	}


	/**
	* Function creates a new database app user.
	*/
	public boolean createUser(AppTablespace firstTablespace,AppTablespace secondTablespace,AppTablespace thirdTablespace) {
		// Reports failure by a false return only if the exit below does not end the program.
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return false;
	}

	/**
	* Function tests the connection to the database.
	*/
	public boolean testConnection() {
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return false;
	}

	/**
	* Sets the individual tablespace for every index of the tables
	*/
	public void fetchIndexTablespace() {
      // This method has no return value, so the exit call alone stops the caller from going on.
      AppDBLog.writeLog(new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
      AppExit.error();
	}

	/**
	* Sets the individual tablespace for every table
	*/
	public void fetchTableTablespace() {
      AppDBLog.writeLog(new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
      AppExit.error();
	}

	/**
	* Filters some errors
	*/
	public boolean filterErrors(String logError, Exception exception, String statement) {
      // A subclass returns true to mark the given error as one to ignore; the default never gets
      // that far.
      AppDBLog.writeLog(new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
      AppExit.error();
      return false;
	}


	/**
	* Checks if the servers to use are active; if not, tries to activate them
	*/
	public boolean checkActiveServers() {
		// A false return means no active server could be found or started.
		AppDBLog.writeLog( new Exception("FATAL ERROR:method should not be called but must have been overwritten in subclass !"));
		AppExit.error();
		return false;
	}


}
