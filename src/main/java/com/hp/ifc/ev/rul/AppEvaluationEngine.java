package com.hp.ifc.ev.rul;

import com.hp.ifc.rep.actions.AppSmartLinkActionInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppAttributeValues;
import com.hp.ifc.util.marshal.AppIdSet;
import com.hp.ifc.util.marshal.AppMap;
import com.hp.ifc.util.marshal.AppQuery;
import com.hp.ifc.util.marshal.AppVector;
import com.hp.ifc.wf.AppWorkflowManager;
import com.hp.ifc.wf.IAppEntity;

/**
 * Looks up the values that the action templates use, for the item a query saved. A value is kept
 * in the map under its path of attributes (the same array the template holds): a value the query
 * itself sets is taken from the query, the others are read from the item in one go by
 * completeAttributes.
 */
public class AppEvaluationEngine
{
	private static final String _context = "AgentManager";
	private static final long PRIMARY_KEY = 21L;

	/**
	 * Takes the value at the path from the query, or, if the query does not set it, adds the path
	 * to the selection and the list of paths to read.
	 *
	 * @param attributes	the path of attributes; the key of the value in the map
	 * @param selection	the attributes to read from the item
	 * @param paths	the paths to read from the item
	 * @param query	the query that saved the item
	 * @param map	the values by path
	 */
	public static void lookupValue(AppOID[] attributes, AppAttributeSelection selection, AppVector paths,
		AppQuery query, AppMap map)
	{
		// The path array itself is the key, as in the templates; a path already in the map is not
		// looked up again.
		if (attributes == null || attributes.length == 0 || map.containsKey(attributes))
			return;
		AppAttributeValues values = query == null ? null : query.getAttributeValues();
		// Only a path of one attribute can come from the query's values; longer paths go through
		// references and are read from the item.
		if (attributes.length == 1 && values != null && values.containsKey(attributes[0]))
		{
			map.setValue(attributes, values.getValue(attributes[0]));
			return;
		}
		// Added to both: the selection decides what open reads, paths decides what
		// completeAttributes puts in the map.
		selection.putValueIfNotExists(attributes);
		paths.putValue(attributes);
	}

	/**
	 * Reads the item of the query with the selection and puts the value at each of the paths in
	 * the map; a value that cannot be read stays out of the map.
	 */
	public static void completeAttributes(AppAttributeSelection selection, AppVector paths, AppQuery query, AppMap map)
	{
		AppOID id = primaryKey(query);
		// Without an identifier or an entity nothing is read, and the paths stay out of the map.
		if (id == null || query.getEntityID() == null)
			return;
		try
		{
			IAppEntity item = AppWorkflowManager.getSystemSession().getEntityHome(query.getEntityID()).open(id,
				selection);
			for (int i = 0; i < paths.getSize(); i++)
			{
				AppOID[] path = (AppOID[]) paths.getValue(i);
				Object value = AppSmartLinkActionInfo.getValue(item, path);
				// A referenced item is kept in the map by its AppOID.
				if (value instanceof IAppEntity)
					value = ((IAppEntity) value).getID();
				map.setValue(path, value);
			}
		}
		catch (RuntimeException e)
		{
			// A failed read leaves out the remaining paths; the values put in before the failure
			// stay.
			AppLog.log(_context, "Cannot read the values of " + id + " for the action templates: " + e);
		}
	}

	/** The identifier of the item of the query: from its values or the first of its id set. */
	static AppOID primaryKey(AppQuery query)
	{
		if (query == null)
			return null;
		AppAttributeValues values = query.getAttributeValues();
		// The value under PRIMARY_KEY counts only if it is an AppOID; otherwise the first of the
		// id set is used.
		if (values != null && values.getValue(PRIMARY_KEY) instanceof AppOID)
			return (AppOID) values.getValue(PRIMARY_KEY);
		AppIdSet ids = query.getIdSet();
		// A missing or empty id set gives null, so completeAttributes reads nothing.
		return ids == null || ids.getSize() == 0 ? null : ids.getFirstID();
	}
}
