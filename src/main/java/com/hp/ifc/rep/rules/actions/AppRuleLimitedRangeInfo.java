package com.hp.ifc.rep.rules.actions;

import java.io.Serializable;

import com.hp.ifc.types.AppOID;

/**
 * A limited range: the path of attributes whose values are limited and the value (an AppOID or
 * an AppOID[]) they are limited to.
 */
public class AppRuleLimitedRangeInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private AppOID[] attribute;
	/**
	 * Typed Object because it is either one AppOID or an AppOID[]; test with instanceof before
	 * casting.
	 */
	private Object value;

	public AppRuleLimitedRangeInfo(AppOID[] attribute, Object value)
	{
		this.attribute = attribute;
		this.value = value;
	}

	public AppOID[] getAttribute()
	{
		return attribute;
	}

	public Object getValue()
	{
		return value;
	}
}
