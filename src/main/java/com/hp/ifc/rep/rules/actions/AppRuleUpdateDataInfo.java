package com.hp.ifc.rep.rules.actions;

import java.io.Serializable;

import com.hp.ifc.rep.functions.AppValueContainer;
import com.hp.ifc.types.AppOID;

/**
 * One change of a data update: the path of attributes that is set and the value it gets.
 */
public class AppRuleUpdateDataInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private AppOID[] attribute;
	/**
	 * A value container, so the new value may be fixed, read from a path of the item or computed
	 * by a function.
	 */
	private AppValueContainer valueFromField;

	public AppRuleUpdateDataInfo(AppOID[] attribute, AppValueContainer valueFromField)
	{
		this.attribute = attribute;
		this.valueFromField = valueFromField;
	}

	/** The path of attributes that is set. */
	public AppOID[] getAttribute()
	{
		return attribute;
	}

	/** The value the attribute gets. */
	public AppValueContainer getValueFromField()
	{
		return valueFromField;
	}
}
