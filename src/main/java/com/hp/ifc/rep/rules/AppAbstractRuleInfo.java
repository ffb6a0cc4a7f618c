package com.hp.ifc.rep.rules;

import com.hp.ifc.rep.AppAbstractInfo;
import com.hp.ifc.rep.actions.IAppActionInfo;
import com.hp.ifc.types.AppOID;

/**
 * The base of the rules: the name, the category (entity 281484043091970), the condition and the
 * actions that run when it holds.
 */
public abstract class AppAbstractRuleInfo extends AppAbstractInfo
{
	private static final long serialVersionUID = 1L;

	private String name;
	private AppOID category;
	/**
	 * The field is a compound, so a condition of a single part must be wrapped in a compound of
	 * one.
	 */
	private AppRuleConditionCompound expression;
	private IAppActionInfo[] actions;

	/**
	 * Protected, so rules are made only through subclasses such as the database rule.
	 */
	protected AppAbstractRuleInfo(AppOID id, String name, AppOID category, AppRuleConditionCompound expression,
		IAppActionInfo[] actions)
	{
		setID(id);
		this.name = name;
		this.category = category;
		this.expression = expression;
		// The actions array is kept as given, not copied.
		this.actions = actions;
	}

	public String getName()
	{
		return name;
	}

	public AppOID getCategory()
	{
		return category;
	}

	/** The condition of the rule. */
	public AppRuleConditionCompound getExpression()
	{
		return expression;
	}

	public IAppActionInfo[] getActions()
	{
		return actions;
	}
}
