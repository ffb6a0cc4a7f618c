package com.hp.ifc.rep.actions;

import com.hp.ifc.rep.AppAbstractInfo;
import com.hp.ifc.types.AppOID;

/**
 * A condition of an overview action (entity 2807365720): the path of attributes of the listed
 * items that is compared, by the operator, with the value at a path of attributes of the item the
 * action starts from.
 */
public class AppOverviewConditionInfo extends AppAbstractInfo
{
	private static final long serialVersionUID = 1L;

	private AppOID[] attribute;
	private AppOID[] valueAttribute;
	private int operator;

	public AppOverviewConditionInfo(long id, AppOID[] attribute, AppOID[] valueAttribute, int operator)
	{
		setID(new AppOID(id));
		// attribute is the path on the listed items and valueAttribute the path on the starting
		// item. Both arrays are kept as passed.
		this.attribute = attribute;
		this.valueAttribute = valueAttribute;
		this.operator = operator;
	}
}
