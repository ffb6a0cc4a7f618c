/*
 * Checked exception that can be built with or without a message; the no-argument form leaves the
 * message null.
 */
package com.hp.ifc.install.database;

public class UnknownDataTypeException extends Exception {
	public UnknownDataTypeException() {
		super();
	}

	public UnknownDataTypeException(String msg) {
		super( msg );
	}
}
