package com.hp.ifc.rep.functions;

import java.io.Serializable;

import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.types.AppOID;

/**
 * A parameter of a value function, known to the user by its label.
 */
public class AppValueFunctionParameter implements Serializable
{
	private static final long serialVersionUID = 1L;

	private AppOID labelID;

	public AppValueFunctionParameter(AppOID labelID)
	{
		this.labelID = labelID;
	}

	/** The text of the parameter's label, or null if it has none. */
	public String getLabelText()
	{
		// Looked up in the dictionary on each call rather than stored, so only the label ID is
		// serialized.
		return labelID == null ? null : AppDictionary.getInstance().getLabelText(labelID);
	}
}
