package com.hp.ifc.rep.templates;

import com.hp.ifc.rep.AppAbstractInfo;
import com.hp.ifc.types.AppOID;

/**
 * An item of a set value of a template (entity 152665): the template the item is made from.
 */
public class AppTemplateEntitySetValueInfo extends AppAbstractInfo
{
	private static final long serialVersionUID = 1L;

	private AppOID template;

	/**
	 * id is the set item's own identifier; template is that of the template the item is built
	 * from.
	 */
	public AppTemplateEntitySetValueInfo(AppOID id, AppOID template)
	{
		setID(id);
		this.template = template;
	}

	/** The template the item of the set is made from. */
	public AppOID getTemplate()
	{
		return template;
	}
}
