package com.hp.ifc.util.marshal;

import java.io.Serializable;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppOIDPool;

/**
 * One condition of a where clause: a path of attributes compared with a value, or with a range
 * from-to, by an operator (-1: chosen from the value, see AppCriteriumOperatorEnum), possibly
 * negated; or a group of conditions (a sub where). The where operator joins it to the condition
 * before it: 1 AND, 2 OR.
 */
public class AppCriterium implements Serializable, Cloneable
{
	private static final long serialVersionUID = 1L;

	private AppOID[] attribute;
	private Object fromValue;
	private Object toValue;
	/**
	 * -1 until set: the comparison is then chosen from the value.
	 */
	private int criteriumOperator = -1;
	private boolean negator;
	/**
	 * AND unless set otherwise.
	 */
	private int whereOperator = 1;
	private int function = -1;
	private AppWhere subWhere;

	public AppCriterium()
	{
	}

	/** A group of conditions. */
	public AppCriterium(AppWhere subWhere)
	{
		this.subWhere = subWhere;
	}

	/** The attribute equals the value. */
	public AppCriterium(long attribute, Object value)
	{
		putValue(attribute, value);
	}

	/** The attribute at the end of the path equals the value. */
	public AppCriterium(long[] path, Object value)
	{
		putValue(path, value);
	}

	public AppCriterium(AppOID[] path, Object value)
	{
		putValue(path, value);
	}

	/** The attribute at the end of the path lies between the values. */
	public AppCriterium(AppOID[] path, Object from, Object to)
	{
		putValue(path, from);
		// putValue sets only the from value, so the upper bound is set after it.
		this.toValue = to;
	}

	/** A condition with an explicit operator. */
	public static AppCriterium create(AppOID[] path, int operator, Object from, Object to)
	{
		AppCriterium criterium = new AppCriterium(path, from, to);
		criterium.criteriumOperator = operator;
		return criterium;
	}

	/** A condition with an explicit operator, made for a session. */
	public static AppCriterium create(AppOID[] path, int operator, Object from, Object to, Object session)
	{
		return create(path, operator, from, to);
	}

	public void putValue(long attribute, Object value)
	{
		putValue(new AppOID[] { AppOIDPool.getOID(attribute) }, value);
	}

	public void putValue(long[] path, Object value)
	{
		AppOID[] oids = new AppOID[path.length];
		for (int i = 0; i < path.length; i++)
			oids[i] = AppOIDPool.getOID(path[i]);
		putValue(oids, value);
	}

	public void putValue(AppOID[] path, Object value)
	{
		// The path array is kept as given, not copied.
		attribute = path;
		fromValue = value;
	}

	/** Makes this criterium a group of the conditions of the where. */
	public void putValue(AppWhere where)
	{
		// The path and values stay as they were; toString shows the group when there is one.
		subWhere = where;
	}

	public AppOID[] getAttribute()				{ return attribute; }
	public Object getFromValue()				{ return fromValue; }
	public Object getToValue()					{ return toValue; }
	public int getCriteriumOperator()			{ return criteriumOperator; }
	public void setCriteriumOperator(int op)	{ criteriumOperator = op; }
	public boolean getNegator()					{ return negator; }
	public void setNegator(boolean negator)		{ this.negator = negator; }
	/** 1 AND, 2 OR: how the condition joins the one before it. */
	public int getWhereOperator()				{ return whereOperator; }
	void setWhereOperator(int op)				{ whereOperator = op; }
	/** The function applied to the column before comparing (-1 none). */
	public int getFunction()					{ return function; }
	public void setFunction(int function)		{ this.function = function; }
	public AppWhere getSubWhere()				{ return subWhere; }

	/** A copy; a sub where is copied too. */
	public Object clone()
	{
		try
		{
			// A shallow copy: the path array and the values are shared with the original; only the
			// sub where is copied.
			AppCriterium copy = (AppCriterium) super.clone();
			if (subWhere != null)
				copy.subWhere = (AppWhere) subWhere.clone();
			return copy;
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public String toString()
	{
		if (subWhere != null)
			return (negator ? "NOT " : "") + "(" + subWhere + ")";
		StringBuffer text = new StringBuffer(negator ? "NOT " : "");
		for (int i = 0; attribute != null && i < attribute.length; i++)
			text.append(i == 0 ? "" : ".").append(attribute[i]);
		// Array values print as lists rather than as array identities.
		text.append(" op ").append(criteriumOperator).append(' ').append(fromValue instanceof Object[]
			? java.util.Arrays.asList((Object[]) fromValue).toString() : String.valueOf(fromValue));
		if (toValue != null)
			text.append(" .. ").append(toValue);
		return text.toString();
	}
}
