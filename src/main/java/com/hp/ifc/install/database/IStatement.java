package com.hp.ifc.install.database;

import com.hp.ifc.install.common.AppBufferedVector;

import java.util.Vector;

/**
 * The statements of one database dialect: parsing a script into statement vectors (filter),
 * building SQL from statement vectors (make), reading the objects of a database user into them
 * (fetch), and the user, tablespace and error handling the wizard needs.
 */
public interface IStatement
{
	/** Parses a statement of a script into its statement vector (the marker first). */
	public Vector filterInsertStatement(String tableName);
	/**
	 * The other filters follow the same rule as the insert filter: the argument names the table or
	 * object the statement acts on.
	 */
	public Vector filterCreateStatement(String tableName);
	public Vector filterDeleteStatement(String tableName);
	public Vector filterUpdateStatement(String tableName);
	public Vector filterAlterTableStatement(String tableName);
	/**
	 * This filter takes the old name of the renamed object.
	 */
	public Vector filterRenameStatement(String oldName);
	public Vector filterCreateIndexStatement(String tableName);
	public Vector filterCreateUniqueIndexStatement(String tableName);
	public Vector filterCreateSynonymStatement(String tableName);
	public Vector filterGrantStatement(String objectName);
	public Vector filterSelectStatement(String tableOrObjectName);
	public Vector filterDropTableStatement(String tableName);
	public Vector filterDropIndexStatement(String indexName);
	public Vector filterTruncateTableStatement(String tableName);
	public Vector filterCreateViewStatement(String viewName);

	/** Builds the SQL text of the database from a statement vector. */
	public String makeCreateTableStatement(Vector ptParameter);
	/**
	 * Each make method takes a statement vector such as a filter or fetch gives, and returns the
	 * SQL of this dialect.
	 */
	public String makeDeleteStatement(Vector ptParameter);
	public String makeAlterTableStatement(Vector ptParameter);
	public String makeUpdateStatement(Vector ptParameter);
	public String makeInsertStatement(Vector ptParameter);
	public String makeCreateIndexStatement(Vector ptParameter);
	public String makeCreateViewStatement(Vector ptParameter);
	public String makeCreateUniqueIndexStatement(Vector ptParameter);
	public String makeCreateSynonymStatement(Vector ptParameter);
	public String makeGrantStatement(Vector ptParameter);
	public String makeSelectStatement(Vector ptParameter);
	public String makeDropTableStatement(Vector ptParameter);
	public String makeDropIndexStatement(Vector ptParameter);
	public String makeRenameStatement(Vector ptParameter);
	public String makeTruncateTableStatement(Vector ptParameter);
	/**
	 * Primary key, foreign key and drop column have make methods but no filter in this interface.
	 */
	public String makePrimaryKeyStatement(Vector ptParameter);
	public String makeForeignKeyStatement(Vector ptParameter);
	public String makeDropColumnStatement(Vector ptParameter);

	/** Reads the objects of the connected user into statement vectors. */
	public AppBufferedVector fetchCreateTableStatement(AppBufferedVector ptParameter);
	/**
	 * Each fetch method takes an AppBufferedVector and returns one holding the statement vectors
	 * it read from the connected user.
	 */
	public AppBufferedVector fetchCreateViewStatement(AppBufferedVector ptParameter);
	public AppBufferedVector fetchAlterTableStatement(AppBufferedVector ptParameter);
	public AppBufferedVector fetchCreateIndexStatement(AppBufferedVector ptParameter);
	public AppBufferedVector fetchGrantStatement(AppBufferedVector ptParameter);
	public AppBufferedVector fetchInsertStatement(AppBufferedVector ptParameter);
	public AppBufferedVector fetchCreateSynonymStatement(AppBufferedVector ptParameter);
	/**
	 * Primary and foreign keys are fetched on their own, apart from the create table vectors.
	 */
	public AppBufferedVector fetchPrimaryKeyStatement(AppBufferedVector ptParameter);
	public AppBufferedVector fetchForeignKeyStatement(AppBufferedVector ptParameter);

	/** Takes the tablespace for indexes from the connected user. */
	public void fetchIndexTablespace();

	/** Takes the tablespace for tables from the connected user. */
	public void fetchTableTablespace();

	/** The tablespaces of the database. */
	public String[] getTablespaces();

	/** Creates the database user of this statement set with its tablespaces. */
	public boolean createUser(AppTablespace firstTablespace,AppTablespace secondTablespace,AppTablespace thirdTablespace);

	/** True when the user of this statement set can be made. */
	public boolean testConnection();

	/** True when the error of the statement is a known one that can be ignored. */
	public boolean filterErrors(String logError, Exception exception, String statement);

	/** False when application servers still run on the database and the user stops. */
	public boolean checkActiveServers();
}
