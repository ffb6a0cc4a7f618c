/*
 * Checked exception with a message only; UnknownStatementException extends it, so catching this
 * type also catches that one.
 */
package com.hp.ifc.install.database;

public class StatementException extends Exception {
	public StatementException(	String msg ) {
		super( msg );
	}
}
