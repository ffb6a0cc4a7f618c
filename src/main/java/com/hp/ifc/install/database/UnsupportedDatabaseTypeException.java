/*
 * Checked exception that holds only a message supplied by the caller, with no extra state.
 */
package com.hp.ifc.install.database;

public class UnsupportedDatabaseTypeException extends Exception {
	public UnsupportedDatabaseTypeException( String msg ) {
		super( msg );
	}
}
