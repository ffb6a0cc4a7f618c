package com.hp.ifc.da;

/**
 * 
 * Class Info....... Superclass for a generally parameterized statement.
 * 
 */

abstract class AppParameterizedDMLAction extends AppDMLAction {

	protected AppStatementData statementData;
	protected AppSQL appSQL;
	/**
	 * The parameter list is filled by subclasses while they build the DML string, and it stays
	 * null until then.
	 */
	protected IAppParameter[] parameters;

	//////////////////////////////////////////////////////////////////////////////
	// Constructors
	//////////////////////////////////////////////////////////////////////////////

	/**
	 * Constructor for AppParameterizedDMLAction.
	 */
	protected AppParameterizedDMLAction(AppSQL q, AppStatementData aTableData) {
		// The table OID is taken from the statement data, which must not be null.
		super(aTableData.getTableOID());
		this.appSQL = q;
		this.statementData = aTableData;
	}

	public IAppParameter[] getParameters() {
		return this.parameters;
	}

	/**
	 * Returns the insert operator as the statement prefix, and subclasses build on it.
	 */
	protected String getSQLQueryIndicator() {
		return this.appSQL.oLib.sInsertOperator;
	}

	/**
	 * @see com.hp.ifc.da.AppDMLAction#isParameterized()
	 */
	protected boolean isParameterized() {
		return true;
	}

	//////////////////////////////////////////////////////////////////////////////
	// forward of abstract methods implementation
	//////////////////////////////////////////////////////////////////////////////

	/**
	 * for log-use, there is a method to get a readable string without parameter tokens
	 */
	abstract String getOriginalDMLString();
}
