/*
 * Checked exception that holds only a message supplied by the caller.
 */
package com.hp.ifc.install.database;

public class DatabaseConnectionClosedException extends Exception {
	public DatabaseConnectionClosedException(	String msg ) {
		super( msg );
	}
}
