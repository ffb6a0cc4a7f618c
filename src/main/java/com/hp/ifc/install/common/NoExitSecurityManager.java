package com.hp.ifc.install.common;

import java.security.Permission;

/**
 *	Security manager that forbids exiting the JVM and permits everything else.
 */
public class NoExitSecurityManager extends SecurityManager
{
	/**
	 * Turns every System.exit into a SecurityException, so code can run in this JVM without ending
	 * it.
	 */
	public void checkExit(int status)
	{
		throw new SecurityException("Illegal Exit call");
	}
	
	/**
	 * Empty override grants every other permission.
	 */
	public void checkPermission(Permission p){}
}
