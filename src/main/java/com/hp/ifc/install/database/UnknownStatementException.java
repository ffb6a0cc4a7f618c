/*
 * Passes its message up to StatementException, so handlers that catch StatementException also
 * catch this type.
 */
package com.hp.ifc.install.database;

public class UnknownStatementException extends StatementException {
	public UnknownStatementException(  String msg ) {
		super( msg );
	}
}
