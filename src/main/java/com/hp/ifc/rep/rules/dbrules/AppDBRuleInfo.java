package com.hp.ifc.rep.rules.dbrules;

import com.hp.ifc.rep.actions.IAppActionInfo;
import com.hp.ifc.rep.rules.AppAbstractRuleInfo;
import com.hp.ifc.rep.rules.AppRuleConditionCompound;
import com.hp.ifc.rep.rules.AppRuleConditionInfo;
import com.hp.ifc.rep.rules.IRuleExpression;
import com.hp.ifc.rep.views.AppConditionInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppAttributeValues;
import com.hp.ifc.wf.AppSession;

/**
 * A database rule (entity 281481595191297): it fires when an item of its entity is created, saved
 * or deleted (the query actions of AppQueryActionEnum it is set for), on a save only if one of its
 * trigger attributes changed; its actions run if its condition holds. A blocked rule does not
 * fire.
 */
public class AppDBRuleInfo extends AppAbstractRuleInfo
{
	private static final long serialVersionUID = 1L;

	private AppOID entityID;
	private int[] triggerActions;
	private AppOID[] triggerAttributes;
	private boolean blocked;
	/**
	 * Transient and built lazily, so after deserialization it is null and gets rebuilt from the
	 * condition on first use.
	 */
	private transient AppAttributeSelection attributeSelection;

	/**
	 * @param triggerActions	the query actions the rule fires on: 2 insert, 3 update, 4 delete
	 * @param triggerAttributes	the attributes whose change makes the rule fire on an update or
	 * 	insert; null or none for any change
	 */
	public AppDBRuleInfo(AppOID id, String name, AppOID category, AppOID entityID, int[] triggerActions,
		AppOID[] triggerAttributes, AppRuleConditionCompound expression, IAppActionInfo[] actions, boolean blocked)
	{
		// The rule's blocked flag is kept here, apart from the blocked flags of the condition's
		// parts.
		super(id, name, category, expression, actions);
		this.entityID = entityID;
		this.triggerActions = triggerActions;
		this.triggerAttributes = triggerAttributes;
		this.blocked = blocked;
	}

	public boolean getBlocked()
	{
		return blocked;
	}

	/** True if the rule is for the entity and fires on the query action. */
	boolean isTriggeredBy(AppOID entity, int action)
	{
		// A null entity or trigger list never fires; equals is called on the stored ID, so a null
		// argument gives false.
		if (entityID == null || !entityID.equals(entity) || triggerActions == null)
			return false;
		for (int i = 0; i < triggerActions.length; i++)
			if (triggerActions[i] == action)
				return true;
		return false;
	}

	/** True if the rule has no trigger attributes or one of them is among the changed values. */
	public boolean triggerAttributesInChangedValues(AppAttributeValues changedValues)
	{
		// No trigger attributes means any change fires, even with null changed values.
		if (triggerAttributes == null || triggerAttributes.length == 0)
			return true;
		// With trigger attributes, null changed values never fire.
		if (changedValues == null)
			return false;
		for (int i = 0; i < triggerAttributes.length; i++)
			if (changedValues.containsKey(triggerAttributes[i]))
				return true;
		return false;
	}

	/**
	 * The attributes the condition reads: the paths of its conditions that are not blocked, with
	 * their timed attributes. The selection is shared; clone it to change it.
	 */
	public synchronized AppAttributeSelection getAttributeSelection()
	{
		if (attributeSelection == null)
		{
			AppAttributeSelection selection = new AppAttributeSelection();
			addAttributes(getExpression(), selection);
			// Assigned only after it is filled, so no caller is handed a half-built selection.
			attributeSelection = selection;
		}
		return attributeSelection;
	}

	/**
	 * Recurses into the parts that are not blocked; the blocked flag of the top compound passed in
	 * is not checked here.
	 */
	private static void addAttributes(IRuleExpression expression, AppAttributeSelection selection)
	{
		if (expression instanceof AppRuleConditionCompound)
		{
			IRuleExpression[] parts = ((AppRuleConditionCompound) expression).getExpressionsExlusiveBlocked();
			for (int i = 0; parts != null && i < parts.length; i++)
				addAttributes(parts[i], selection);
		}
		else if (expression instanceof AppRuleConditionInfo)
		{
			AppRuleConditionInfo condition = (AppRuleConditionInfo) expression;
			// A null or empty path adds nothing; the timed attribute is added even when the
			// condition has no path.
			if (condition.getAttribute() != null && condition.getAttribute().length > 0)
				selection.putValueIfNotExists(condition.getAttribute());
			if (condition.getTimedAttribute() != null)
				selection.putValueIfNotExists(condition.getTimedAttribute());
		}
	}

	/** The condition as text, with the attributes in the session's language, for the log. */
	public String getConditionsString(AppSession session)
	{
		return conditionText(getExpression(), session);
	}

	/**
	 * Builds text such as "(A operator 5 x and B operator 3 y, z offset 7200000 ms)", with blocked
	 * parts left out.
	 */
	private static String conditionText(IRuleExpression expression, AppSession session)
	{
		StringBuffer text = new StringBuffer();
		if (expression instanceof AppRuleConditionCompound)
		{
			AppRuleConditionCompound compound = (AppRuleConditionCompound) expression;
			IRuleExpression[] parts = compound.getExpressionsExlusiveBlocked();
			text.append('(');
			for (int i = 0; parts != null && i < parts.length; i++)
				text.append(i == 0 ? "" : compound.isAnd() ? " and " : " or ").append(conditionText(parts[i], session));
			text.append(')');
		}
		else if (expression instanceof AppRuleConditionInfo)
		{
			AppRuleConditionInfo condition = (AppRuleConditionInfo) expression;
			AppOID[] path = condition.getAttribute();
			// "?" replaces a missing path or operator so the text still shows the structure of the
			// condition.
			text.append(path == null || path.length == 0 ? "?" : session.getDictionary().getAttributeText(path, true));
			AppConditionInfo.CriteriumOperator operator = condition.getCriteriumOperator();
			text.append(" operator ").append(operator == null ? "?" : String.valueOf(operator.operator));
			Object[] values = condition.getValues();
			for (int i = 0; values != null && i < values.length; i++)
				text.append(i == 0 ? " " : ", ").append(values[i]);
			// An offset is printed only for timed conditions, in milliseconds as stored.
			if (condition.getWhen() != 0)
				text.append(" offset ").append(condition.getWhen()).append(" ms");
		}
		return text.toString();
	}

	/** The name of the rule with the text of its entity in the session's language. */
	public String toString(AppSession session)
	{
		// The session's dictionary gives the entity text in the session's language; the name is
		// used as stored.
		return getName() + " (" + session.getDictionary().getEntityText(entityID) + ")";
	}
}
