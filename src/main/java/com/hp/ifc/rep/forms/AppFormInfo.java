package com.hp.ifc.rep.forms;

import com.hp.ifc.rep.AppAbstractInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.types.AppPoint;

/**
 * A form of an entity (entity 208): its name, its size, whether it is the entity's default form,
 * and its pages.
 */
public class AppFormInfo extends AppAbstractInfo
{
	private static final long serialVersionUID = 1L;

	private String name;
	private AppOID entityID;
	private AppPoint size;
	private boolean isDefault;
	private AppPageInfo[] pages;

	/**
	 * @param size	the width (x) and height (y)
	 */
	public AppFormInfo(AppOID id, String name, AppOID entityID, AppPoint size, boolean isDefault, AppPageInfo[] pages)
	{
		setID(id);
		this.name = name;
		this.entityID = entityID;
		this.size = size;
		this.isDefault = isDefault;
		// The pages array is stored as given, not copied, so changes the caller makes to it
		// afterwards show in this form.
		this.pages = pages;
	}
}
