package com.hp.ifc.install.common;

/**
   Used to exit the JVM with the appropriate system code.
*/
public class AppExit
{
	public static final String REVISION = "$Revision: 6 $";
	
	/**
		System exit code used when successful.
	*/
	private static int Ok = 0;
	
	/**
		System exit code used when not successful.
	*/
	private static int NotOk = 1;
	
	/**
		System exit code used when not successful and the program
		has determined that it is fatal.
	*/
	private static int Fatal = -1;
	
	/**
		Call this method when the program successfully finishes.
		Exits with the system exit code defined by Ok.
		
		@see #Ok
	*/
	public static void ok()
	{
		exit(Ok);
	}
	
	/**
		Call this method when the program fails and is generally ok
		with continuing installation operations.
		Exits with the system exit code defined by NotOk.
		
		@see #NotOk
	*/
	public static void error()
	{
		exit(NotOk);
	}
	
	/**
		Call this method when the program fails and it thinks that things
		should not continue.
		Exits with the system exit code defined by Fatal.
		
		@see #Fatal
	*/
	public static void fatal()
	{
		// The -1 code is seen as 255 by shells on most Unix systems.
		exit(Fatal);
	}
	
	/**
		Exits with the given exit code.
		
		@param i_code int exit code when exiting JVM
	*/
	private static void exit(int i_code)
	{
		// Under NoExitSecurityManager this throws SecurityException instead of exiting.
		System.exit(i_code);
	}
}
