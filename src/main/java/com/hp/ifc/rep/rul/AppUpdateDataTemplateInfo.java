package com.hp.ifc.rep.rul;

import java.io.Serializable;

import com.hp.ifc.rep.functions.AppValueContainer;
import com.hp.ifc.types.AppOID;

/**
 * One change of an update data action template: the path of attributes that is set and the value
 * it gets.
 */
public class AppUpdateDataTemplateInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private AppOID[] attribute;
	private AppValueContainer value;

	/**
	 * Neither argument is checked; a null path or value is kept as given. The value may be fixed,
	 * read from a path or computed.
	 */
	public AppUpdateDataTemplateInfo(AppOID[] attribute, AppValueContainer value)
	{
		this.attribute = attribute;
		this.value = value;
	}

	/** The path of attributes that is set. */
	public AppOID[] getAttribute()
	{
		return attribute;
	}

	/** The value the attribute gets. */
	public AppValueContainer getValue()
	{
		return value;
	}
}
