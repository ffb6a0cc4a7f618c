package com.hp.ifc.rep.views;

import java.io.Serializable;

import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppCriteriumOperatorEnum;

/**
 * A condition on the items of an entity: the value at a path of attributes compared, by a
 * criterium operator (AppCriteriumOperatorEnum), with the condition's values.
 */
public class AppConditionInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private AppOID[] attribute;
	private int operator;
	private Object[] values;

	/**
	 * @param operator	the criterium operator, 0 to 35 (see AppCriteriumOperatorEnum)
	 */
	public AppConditionInfo(AppOID[] attribute, int operator, Object[] values)
	{
		this.attribute = attribute;
		this.operator = operator;
		this.values = values;
	}

	/** The path of attributes whose value is compared. */
	public AppOID[] getAttribute()
	{
		return attribute;
	}

	/** The attribute at the end of the path, or null. */
	public AppAttributeInfo getAttributeInfo()
	{
		// Only the last attribute of the path counts. A missing or empty path gives null instead
		// of an index error.
		return attribute == null || attribute.length == 0 ? null : AppObjectModel.getAttributeInfo(attribute[attribute.length - 1]);
	}

	/** The operator of the condition, or null if it has no valid one. */
	public CriteriumOperator getCriteriumOperator()
	{
		// A new object on each call. An operator outside the valid range gives null, so callers
		// must check for it.
		return AppCriteriumOperatorEnum.valid(operator) ? new CriteriumOperator(operator) : null;
	}

	/** The values compared with, for an item a link attribute refers to its AppOID. */
	public Object[] getValues()
	{
		return values;
	}

	/**
	 * A criterium operator of a condition, with whether it compares with a value: all do but the
	 * tests for an empty value (11 and 12).
	 */
	public static class CriteriumOperator
	{
		public final int operator;
		public final boolean required;

		public CriteriumOperator(int operator)
		{
			this.operator = operator;
			// required is false only for 11 and 12; every other operator compares with the
			// condition's values.
			this.required = operator != 11 && operator != 12;
		}
	}
}
