package com.hp.ifc.bus.ps;

/**
 * The remote service that runs a public static method of a class of the server by name.
 */
public interface IAppSrvDispatch
{
	/**
	 * Runs the public static method of the class that takes the arguments (a wrapper such as
	 * Boolean stands for its primitive) and gives its result.
	 */
	Object invoke(String className, String methodName, Object[] args);
}
