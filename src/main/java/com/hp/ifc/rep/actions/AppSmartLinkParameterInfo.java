package com.hp.ifc.rep.actions;

import com.hp.ifc.rep.AppAbstractInfo;
import com.hp.ifc.types.AppOID;

/**
 * A parameter of a smart link or of a command (entity 416477): the value at a path of
 * attributes of the item, with the text put before it and the text put after it.
 */
public class AppSmartLinkParameterInfo extends AppAbstractInfo
{
	private static final long serialVersionUID = 1L;

	private int list;
	private String preText;
	private String postText;
	private AppOID[] attribute;

	/**
	 * @param list	the position of the parameter in the list of its action
	 */
	public AppSmartLinkParameterInfo(long id, int list, String preText, String postText, AppOID[] attribute)
	{
		setID(new AppOID(id));
		// list orders the parameter within its action; it is stored as given and not checked.
		this.list = list;
		this.preText = preText;
		this.postText = postText;
		this.attribute = attribute;
	}

	/** The path of attributes whose value the parameter passes. */
	public AppOID[] getAttribute()
	{
		// Returns the stored array itself, so changes to it change the parameter.
		return attribute;
	}

	public String getPreText()
	{
		return preText;
	}

	public String getPostText()
	{
		return postText;
	}
}
