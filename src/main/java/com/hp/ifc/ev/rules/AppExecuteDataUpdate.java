package com.hp.ifc.ev.rules;

import java.util.Vector;

import com.hp.ifc.rep.actions.AppSmartLinkActionInfo;
import com.hp.ifc.rep.functions.AppValueContainer;
import com.hp.ifc.rep.rules.actions.AppRuleDataUpdatesInfo;
import com.hp.ifc.rep.rules.actions.AppRuleUpdateDataInfo;
import com.hp.ifc.rep.rules.dbrules.AppDBRuleInfo;
import com.hp.ifc.rep.rules.dbrules.AppDBRules;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.IAppEntity;

/**
 * The data update action of a database rule: it sets attributes of the item, or of items the item
 * refers to, to a fixed value or to the value at a path of attributes of the item, and saves the
 * changed items. A value computed by a value function is not set (it is logged).
 */
public class AppExecuteDataUpdate
{
	private static final String _context = "DBRuleManager";

	/** The value of a container that cannot be given. */
	private static final Object NO_VALUE = new Object();

	/**
	 * Runs the data update for the item.
	 *
	 * @param debug	true to log each change
	 * @param entity	the item the rule fired for
	 * @param ruleID	the rule
	 * @param primaryKeyID	the identifier of the item
	 * @param ruleName	the rule, for the log
	 * @param markUpdatedByRule	true to keep the rule from firing again on the save of this update
	 * @param originalSession	the session whose change fired the rule, or null; named in the debug log
	 */
	public static void execute(boolean debug, IAppEntity entity, AppRuleDataUpdatesInfo action, long ruleID,
		long primaryKeyID, String ruleName, boolean markUpdatedByRule, AppSession originalSession)
	{
		AppRuleUpdateDataInfo[] updates = action.getUpdateDataInfos();
		// Without an item or updates nothing is opened or saved.
		if (entity == null || updates == null || updates.length == 0)
			return;

		// the item again, with the attributes the update reads and the references it follows
		AppAttributeSelection selection = entity.getSelection() == null ? new AppAttributeSelection()
			: (AppAttributeSelection) entity.getSelection().clone();
		for (int i = 0; i < updates.length; i++)
		{
			// The references along each target path are read too, so setValue finds them on the
			// opened item.
			selectReferences(selection, updates[i].getAttribute());
			AppValueContainer source = updates[i].getValueFromField();
			if (source != null && source.getAttribute() != null && source.getAttribute().length > 0)
				selection.putValueIfNotExists(source.getAttribute());
		}
		// The item is opened again with the wider selection; the updates read and write this
		// opened item, not the given entity.
		IAppEntity item = entity.getHome().open(entity.getID(), selection);

		// Each item is edited once and saved once, in the order it was first changed.
		Vector changed = new Vector();
		for (int i = 0; i < updates.length; i++)
		{
			AppOID[] target = updates[i].getAttribute();
			if (target == null || target.length == 0)
				continue;
			// Updates run in order, so a source path that an earlier update set on the item reads
			// the new value.
			Object value = value(updates[i].getValueFromField(), item);
			if (value == NO_VALUE)
			{
				AppLog.log(_context, "Rule \"" + ruleName + "\": the value of a function is not set in " + item);
				continue;
			}
			// An empty reference on the path gives null: nothing is set, and only the debug log
			// shows it.
			IAppEntity changedItem = setValue(item, target, value, changed);
			if (debug)
				AppLog.log(_context, "Rule \"" + ruleName + "\" sets " + target[target.length - 1] + " of " + changedItem
					+ " to " + value);
		}

		for (int i = 0; i < changed.size(); i++)
		{
			IAppEntity changedItem = (IAppEntity) changed.elementAt(i);
			AppUpdatedByDBRuleEntry entry = null;
			// Only the rule's own item is marked, and only if the rule fires on updates of its
			// entity; the mark keeps the save of this update from firing the rule again.
			if (changedItem == item && markUpdatedByRule && firesOnUpdate(ruleID, item))
			{
				entry = new AppUpdatedByDBRuleEntry(ruleID, primaryKeyID);
				// Queued before the save, so the mark is in place when the save fires the rules.
				AppUpdatedByDBRuleQueue.put(entry);
			}
			try
			{
				changedItem.saveEdit();
			}
			catch (RuntimeException e)
			{
				// A failed save takes the mark back, so a later change of the item still fires the
				// rule; items saved before stay saved, the rest are not saved.
				if (entry != null)
					AppUpdatedByDBRuleQueue.remove(entry);
				throw e;
			}
		}
		if (debug)
			AppLog.log(_context, "Rule \"" + ruleName + "\" updated " + changed.size() + " item(s) for " + item
				+ (originalSession == null ? "" : " changed by " + originalSession.getAccountDisplayName()));
	}

	/**
	 * Adds the references that setValue follows along the path (all its attributes but the last)
	 * to the selection.
	 *
	 * @param path	the path of attributes that is set, or null
	 */
	public static void selectReferences(AppAttributeSelection selection, AppOID[] path)
	{
		// A path of one attribute sets the item itself and needs no references. Example: the path
		// a.b.c adds a.b.
		if (path != null && path.length > 1)
		{
			AppOID[] references = new AppOID[path.length - 1];
			System.arraycopy(path, 0, references, 0, references.length);
			selection.putValueIfNotExists(references);
		}
	}

	/**
	 * Sets the attribute at the end of the path: of the item, or of the item the references of
	 * the path lead to, opened again; adds the item it sets to changed if it is not there yet.
	 *
	 * @return	the item whose attribute is set, or null if a reference of the path is empty
	 */
	public static IAppEntity setValue(IAppEntity item, AppOID[] path, Object value, Vector changed)
	{
		IAppEntity target = item;
		for (int i = 0; i < path.length - 1 && target != null; i++)
		{
			Object next = target.getValue(path[i]);
			// A reference that is empty or not an item ends the path, and nothing is set.
			if (!(next instanceof IAppEntity))
				return null;
			// An item already changed is reused, so two updates through the same reference edit
			// one object that is saved once.
			target = known(changed, (IAppEntity) next);
			if (target == null)
				target = ((IAppEntity) next).getHome().open(((IAppEntity) next).getID(), new AppAttributeSelection());
		}
		if (target == null)
			return null;
		// beginEdit runs once per item, when it is first changed.
		if (!changed.contains(target))
		{
			target.beginEdit();
			changed.addElement(target);
		}
		target.setValue(path[path.length - 1].longValue(), value);
		return target;
	}

	/** The item of changed that is the same item as the given one, or null. */
	private static IAppEntity known(Vector changed, IAppEntity item)
	{
		for (int i = 0; i < changed.size(); i++)
		{
			IAppEntity other = (IAppEntity) changed.elementAt(i);
			// Both the identifier and the entity have to match.
			if (other.getID().equals(item.getID()) && other.getEntityInfo().getID().equals(item.getEntityInfo().getID()))
				return other;
		}
		return null;
	}

	/** The value of the container for the item: fixed, at a path of the item, or NO_VALUE. */
	private static Object value(AppValueContainer container, IAppEntity item)
	{
		// Without a container the attribute is set to null.
		if (container == null)
			return null;
		// A function comes before a path and a fixed value; its NO_VALUE makes execute skip the
		// update and log it.
		if (container.getFunctionInfo() != null)
			return NO_VALUE;
		if (container.getAttribute() != null && container.getAttribute().length > 0)
			return AppSmartLinkActionInfo.getValue(item, container.getAttribute());
		return container.getValue();
	}

	/** True if the rule fires on updates of the item's entity, and so would see this save. */
	private static boolean firesOnUpdate(long ruleID, IAppEntity item)
	{
		// Looks the rule up among the rules of the item's entity for action 3, comparing its ID by
		// long value.
		AppDBRuleInfo[] rules = AppDBRules.getInfosForEntityAndAction(item.getEntityInfo().getID(), 3);
		for (int i = 0; i < rules.length; i++)
			if (rules[i].getID() != null && rules[i].getID().longValue() == ruleID)
				return true;
		return false;
	}
}
