package com.hp.ifc.ext.exp.jniodbc;

/**
 * An error reported by the native ODBC connection; the native code throws it with the ODBC
 * diagnostic text as message.
 */
public class SQLNativeException extends Exception {

	public static final String REVISION = "$Revision: 1 $";

	/**
	 * The message is the diagnostic text exactly as the native code passes it.
	 */
	public SQLNativeException(String sMessage) {
		super(sMessage);
	}
}
