package com.hp.ifc.rep.actions;

import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.IAppEntity;

/**
 * An action that starts an application (a smart link, entity 416361) with parameters taken from
 * the item it is started on.
 */
public class AppSmartLinkActionInfo extends AppAbstractActionInfo
{
	private static final long serialVersionUID = 1L;

	private AppOID applicationID;
	private AppSmartLinkParameterInfo[] parameters;
	private boolean showAll;

	/**
	 * @param applicationID	the application the link starts (entity 415961)
	 * @param showAll	the action's flag of attribute 281478304039032
	 */
	public AppSmartLinkActionInfo(long id, boolean blocked, long entityID, String name, long applicationID,
		AppSmartLinkParameterInfo[] parameters, boolean showAll)
	{
		super(id, blocked, entityID, name);
		this.applicationID = new AppOID(applicationID);
		this.parameters = parameters;
		this.showAll = showAll;
	}

	public AppOID getApplicationID()
	{
		return applicationID;
	}

	public AppSmartLinkParameterInfo[] getParameters()
	{
		return parameters;
	}

	public int getType()
	{
		return AppActionTypeEnum.SMART_LINK;
	}

	/**
	 * The value at the end of a path of attributes, as far as the item has it loaded (the items
	 * it refers to are followed along the path), or null if it is not there.
	 */
	public static Object getValue(IAppEntity entity, AppOID[] path)
	{
		if (entity == null || path == null || path.length == 0)
			return null;
		IAppEntity item = entity;
		// Every step but the last must yield an item. For the path {A, B}, A's value must be an
		// item, and that item's B is returned.
		for (int i = 0; i < path.length - 1; i++)
		{
			Object value = item.getValue(path[i]);
			// A null or non-item value partway along ends the walk with null instead of an
			// exception.
			if (!(value instanceof IAppEntity))
				return null;
			item = (IAppEntity) value;
		}
		return item.getValue(path[path.length - 1]);
	}

	/**
	 * The value at the end of a path of attributes as text (see AppAttributeInfo.valueToString),
	 * or null if the item does not have it loaded.
	 */
	public static String getValueAsString(IAppEntity entity, AppOID[] path)
	{
		Object value = getValue(entity, path);
		if (value == null)
			return null;
		// The value is formatted by the last attribute of the path, using the session of the
		// starting item.
		return AppObjectModel.getAttributeInfo(path[path.length - 1]).valueToString(entity.getSession(), value);
	}
}
