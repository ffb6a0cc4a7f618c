package com.hp.ifc.rep.functions;

import java.io.Serializable;

import com.hp.ifc.types.AppOID;

/**
 * A value as a rule or template gives it: a fixed value, the value at a path of attributes of the
 * item, or the result of a value function.
 */
public class AppValueContainer implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * The fixed value is serialized with the container, so it must be Serializable or writing the
	 * container fails.
	 */
	private Object value;
	private AppOID[] attribute;
	private AppValueFunctionInfo functionInfo;

	/**
	 * @param value	the fixed value, or null
	 * @param attribute	the path of attributes the value is read from, or null
	 * @param functionInfo	the function that computes the value, or null
	 */
	public AppValueContainer(Object value, AppOID[] attribute, AppValueFunctionInfo functionInfo)
	{
		this.value = value;
		this.attribute = attribute;
		this.functionInfo = functionInfo;
	}

	/** The fixed value, or null. */
	public Object getValue()
	{
		return value;
	}

	/** The path of attributes the value is read from, or null. */
	public AppOID[] getAttribute()
	{
		return attribute;
	}

	/** The function that computes the value, or null. */
	public AppValueFunctionInfo getFunctionInfo()
	{
		return functionInfo;
	}
}
