package com.hp.ifc.rep.rules;

import java.util.Vector;

/**
 * A compound of the parts of a rule's condition, which holds if all of its parts that are not
 * blocked hold, or, for an or-compound, if one of them does.
 */
public class AppRuleConditionCompound implements IRuleExpression
{
	private static final long serialVersionUID = 1L;

	private IRuleExpression[] expressions;
	private boolean and;
	private boolean blocked;

	/**
	 * @param and	true if all parts must hold, false if one is enough
	 */
	public AppRuleConditionCompound(IRuleExpression[] expressions, boolean and, boolean blocked)
	{
		this.expressions = expressions;
		this.and = and;
		this.blocked = blocked;
	}

	/** All parts, blocked ones too. */
	public IRuleExpression[] getExpressions()
	{
		return expressions;
	}

	/** The parts that are not blocked. */
	public IRuleExpression[] getExpressionsExlusiveBlocked()
	{
		// A null part list gives null, not an empty array; callers must test for both.
		if (expressions == null)
			return null;
		Vector parts = new Vector();
		for (int i = 0; i < expressions.length; i++)
			if (expressions[i] != null && !expressions[i].getBlocked())
				parts.addElement(expressions[i]);
		IRuleExpression[] result = new IRuleExpression[parts.size()];
		parts.copyInto(result);
		return result;
	}

	/** True if all parts must hold, false if one is enough. */
	public boolean isAnd()
	{
		return and;
	}

	/**
	 * Read by the parent compound to leave this whole compound out; this compound's own
	 * getExpressionsExlusiveBlocked does not consult it.
	 */
	public boolean getBlocked()
	{
		return blocked;
	}
}
