package com.hp.ifc.rep.functions;

import java.io.Serializable;

/**
 * A function that computes a value from up to two parameters, known by its name.
 */
public class AppValueFunction implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String name;
	private AppValueFunctionParameter[] parameters;

	public AppValueFunction(String name, AppValueFunctionParameter[] parameters)
	{
		this.name = name;
		this.parameters = parameters;
	}

	/** The parameters the function takes. */
	public AppValueFunctionParameter[] getParameters()
	{
		// The array itself is returned, not a copy, so changes made by the caller alter this
		// function's parameters.
		return parameters;
	}
}
