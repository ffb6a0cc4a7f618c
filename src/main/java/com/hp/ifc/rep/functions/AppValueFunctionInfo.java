package com.hp.ifc.rep.functions;

import java.io.Serializable;

/**
 * A use of a value function: the function with the values of its two parameters.
 */
public class AppValueFunctionInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private AppValueFunction function;
	/**
	 * A parameter is itself a value container that may hold a function, so functions can nest to
	 * any depth.
	 */
	private AppValueContainer parameter1;
	private AppValueContainer parameter2;

	/**
	 * The parameters are not checked against the function's parameter list; unused ones may be
	 * null.
	 */
	public AppValueFunctionInfo(AppValueFunction function, AppValueContainer parameter1, AppValueContainer parameter2)
	{
		this.function = function;
		this.parameter1 = parameter1;
		this.parameter2 = parameter2;
	}

	public AppValueFunction getFunction()
	{
		return function;
	}

	/** The value of the first parameter, or null. */
	public AppValueContainer getParameter1()
	{
		return parameter1;
	}

	/** The value of the second parameter, or null. */
	public AppValueContainer getParameter2()
	{
		return parameter2;
	}
}
