package com.hp.ifc.ev.tmpl;

import java.util.Vector;

import com.hp.ifc.ev.rul.AppEvaluationEngine;
import com.hp.ifc.ev.rules.AppExecuteDataUpdate;
import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.functions.AppValueContainer;
import com.hp.ifc.rep.rul.AppUpdateDataTemplateInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppAttributeValues;
import com.hp.ifc.util.marshal.AppIdSet;
import com.hp.ifc.util.marshal.AppMap;
import com.hp.ifc.util.marshal.AppQuery;
import com.hp.ifc.util.marshal.AppVector;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppWorkflowManager;
import com.hp.ifc.wf.IAppEntity;

/**
 * The update data action template: it sets attributes of an item, or of items it refers to, to a
 * fixed value or to the value at a path of attributes that the agent manager looked up, and saves
 * the changed items. A value computed by a value function is not set (it is logged).
 */
public class AppExecuteUpdateData
{
	private static final String _context = "AgentManager";
	/**
	 * setPrimaryKey reads and fills the query's value under this attribute id.
	 */
	private static final long PRIMARY_KEY = 21L;

	/** Adds the paths whose values the changes take to the values to look up. */
	public static void addParamsToSelect(AppUpdateDataTemplateInfo[] infos, AppAttributeSelection selection,
		AppVector paths, AppQuery query, AppMap map)
	{
		for (int i = 0; infos != null && i < infos.length; i++)
		{
			AppValueContainer value = infos[i] == null ? null : infos[i].getValue();
			// Only values taken from a path need a lookup. Fixed values are already known, and
			// function values are skipped by execute.
			if (value != null && value.getFunctionInfo() == null && value.getAttribute() != null)
				AppEvaluationEngine.lookupValue(value.getAttribute(), selection, paths, query, map);
		}
	}

	/**
	 * Gives the query the identifier of its item as the value of the primary key, when only its
	 * id set holds it.
	 */
	public static void setPrimaryKey(AppQuery query)
	{
		AppAttributeValues values = query.getAttributeValues();
		AppIdSet ids = query.getIdSet();
		// An existing value is kept. Otherwise the first id of a non-empty id set is used.
		if (values != null && values.getValue(PRIMARY_KEY) == null && ids != null && ids.getSize() > 0)
			values.setValue(PRIMARY_KEY, ids.getFirstID());
	}

	/**
	 * Makes the changes to the item in the session and saves the changed items.
	 *
	 * @param map	the looked up values by path
	 * @param sessionId	the session the item is changed in
	 * @param oid	the item
	 */
	public static void execute(AppUpdateDataTemplateInfo[] infos, AppMap map, int sessionId, AppOID oid)
	{
		// With no changes or no item there is nothing to open or save.
		if (infos == null || infos.length == 0 || oid == null)
			return;
		AppSession session = AppWorkflowManager.getSession(sessionId);
		IAppEntity item = null;
		Vector changed = new Vector();
		for (int i = 0; i < infos.length; i++)
		{
			// A change without a target path is skipped, and the later changes still run.
			AppOID[] target = infos[i] == null ? null : infos[i].getAttribute();
			if (target == null || target.length == 0)
				continue;
			AppValueContainer container = infos[i].getValue();
			// A function value is logged and skipped, and the remaining changes are still made.
			if (container != null && container.getFunctionInfo() != null)
			{
				AppLog.log(_context, "The value of a function is not set in " + oid);
				continue;
			}
			// A path gives the value looked up for it in the map, and otherwise the fixed value is
			// used. A change without a value container sets null.
			Object value = container == null ? null
				: container.getAttribute() != null ? map.getValue(container.getAttribute()) : container.getValue();
			// The item is opened only once, and only when some change applies. Its selection holds
			// the references of every path, so one open serves all the changes.
			if (item == null)
			{
				// the entity of the item is the one of the first attribute of the paths
				AppAttributeInfo attribute = AppObjectModel.getAttributeInfo(target[0]);
				AppAttributeSelection selection = new AppAttributeSelection();
				for (int j = 0; j < infos.length; j++)
					if (infos[j] != null)
						AppExecuteDataUpdate.selectReferences(selection, infos[j].getAttribute());
				item = session.getEntityHome(attribute.getEntityInfo().getID()).open(oid, selection);
			}
			AppExecuteDataUpdate.setValue(item, target, value, changed);
		}
		// Saving waits until every change is set. The items are saved in the order setValue
		// collected them.
		for (int i = 0; i < changed.size(); i++)
			((IAppEntity) changed.elementAt(i)).saveEdit();
	}
}
