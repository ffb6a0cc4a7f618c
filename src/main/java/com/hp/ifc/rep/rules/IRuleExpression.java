package com.hp.ifc.rep.rules;

import java.io.Serializable;

/**
 * A part of the condition of a rule: a single condition (AppRuleConditionInfo) or a compound of
 * parts (AppRuleConditionCompound).
 */
public interface IRuleExpression extends Serializable
{
	/** True if the part is blocked, and so left out of the condition. */
	boolean getBlocked();
}
