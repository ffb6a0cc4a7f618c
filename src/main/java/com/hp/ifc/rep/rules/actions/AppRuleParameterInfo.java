package com.hp.ifc.rep.rules.actions;

import java.io.Serializable;

import com.hp.ifc.types.AppOID;

/**
 * A part of a text a rule action makes (an e-mail address, subject or body): a fixed text, or the
 * value at a path of attributes of the item.
 */
public class AppRuleParameterInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String text;
	private AppOID[] attribute;

	/**
	 * @param text	the fixed text, or null
	 * @param attribute	the path of attributes whose value is taken, or null
	 */
	public AppRuleParameterInfo(String text, AppOID[] attribute)
	{
		this.text = text;
		this.attribute = attribute;
	}

	/** The fixed text, or null. */
	public String getText()
	{
		return text;
	}

	/** The path of attributes whose value is taken, or null. */
	public AppOID[] getAttribute()
	{
		return attribute;
	}
}
