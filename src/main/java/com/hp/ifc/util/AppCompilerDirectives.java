package com.hp.ifc.util;

/**
 * The build switches: each one turns on the debug output or the behaviour it names.
 */
public final class AppCompilerDirectives
{
	/**
	 * Constants, so the compiler drops code guarded by a false switch; changing one needs a
	 * recompile of every class that reads it.
	 */
	public static final boolean DEBUG = false;
	public static final boolean DADEBUG = false;
	public static final boolean DADEBUGSHOWQUERY = false;
	public static final boolean DEBUGCLOB = false;
	public static final boolean AGENTDEBUG = false;
	public static final boolean HTTPDEBUG = false;
	public static final boolean MAILDEBUG = false;
	public static final boolean MEMDEBUG = false;
	public static final boolean RULEMANAGERDEBUG = false;
	/** Log every data change of the repository into DMLlog.sql. */
	public static final boolean DMLLOG = false;
	/** Write SQL Server text literals without the N prefix. */
	public static final boolean DONOTUSEUNICODE = false;
	/** Delay each query, to test with a slow database. */
	public static final boolean SLOWDB = false;
	/** Use the JDBC calls of Java 1.1. */
	public static final boolean USEJDK11 = false;
}
