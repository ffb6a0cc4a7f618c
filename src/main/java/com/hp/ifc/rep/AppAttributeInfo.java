package com.hp.ifc.rep;

import com.hp.ifc.types.AppCalendar;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.IAppEntity;

/**
 * An attribute of an entity of the repository's object model (entity 104): its type, its label,
 * the entity it refers to, the attribute that relates it to a parent, and its custom field and
 * calculation settings.
 */
public class AppAttributeInfo extends AppAbstractInfo
{
	private static final long serialVersionUID = 1L;

	private final AppEntityInfo entity;
	private final String name;
	private final AppOID attributeTypeID;
	private final boolean dependent;
	private final AppOID relationToParent;
	private AppOID labelID;
	private Number minValue;
	private Number maxValue;
	private final boolean showInFieldSelector;
	private boolean activateCustomField;
	private boolean enableCustomFieldForAllCategories;
	private final boolean aggregation;
	private final boolean computed;
	private final Long maxLength;
	private AppOID calculationBasedOnAttributeID;
	private double calculationValue;
	private int calculationOperator;
	private final AppOID entityToID;
	private final boolean customField;
	private final long whatsThisHelpID;

	/**
	 * An attribute as the repository loader reads it; identifiers of value 0 stand for none.
	 *
	 * @param orderingAttribute, alignment, formatted read by the loader for the entity and the
	 *        views; the attribute keeps none of them
	 */
	public AppAttributeInfo(AppOID id, AppEntityInfo entity, String name, AppOID attributeTypeID, boolean dependent,
		AppOID relationToParent, AppOID labelID, Long minValue, Long maxValue, boolean orderingAttribute,
		boolean showInFieldSelector, boolean activateCustomField, boolean enableCustomFieldForAllCategories, boolean aggregation,
		int alignment, boolean computed, Long maxLength, AppOID calculationBasedOnAttributeID, double calculationValue,
		int calculationOperator, long entityToID, boolean customField, boolean formatted, long whatsThisHelpID)
	{
		setID(id);
		this.entity = entity;
		this.name = name;
		this.attributeTypeID = attributeTypeID;
		this.dependent = dependent;
		// none turns an identifier of value 0 into null, so these getters return null for none and
		// never an AppOID of value 0.
		this.relationToParent = none(relationToParent);
		this.labelID = none(labelID);
		// The constructor takes Long and the setters take Integer; the Number fields hold either.
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.showInFieldSelector = showInFieldSelector;
		this.activateCustomField = activateCustomField;
		this.enableCustomFieldForAllCategories = enableCustomFieldForAllCategories;
		this.aggregation = aggregation;
		this.computed = computed;
		this.maxLength = maxLength;
		this.calculationBasedOnAttributeID = none(calculationBasedOnAttributeID);
		this.calculationValue = calculationValue;
		this.calculationOperator = calculationOperator;
		// Arrives as a plain long; 0 or less means no referred entity.
		this.entityToID = entityToID > 0 ? new AppOID(entityToID) : null;
		this.customField = customField;
		this.whatsThisHelpID = whatsThisHelpID;
	}

	private static AppOID none(AppOID oid)
	{
		return oid == null || oid.longValue() == 0 ? null : oid;
	}

	public AppEntityInfo getEntityInfo()			{ return entity; }
	public String getName()							{ return name; }
	public AppOID getLabelID()						{ return labelID; }
	public AppOID getRelationToParent()				{ return relationToParent; }
	public boolean isDependent()					{ return dependent; }
	public boolean isAggregation()					{ return aggregation; }
	public boolean isComputed()						{ return computed; }
	public boolean isCustomField()					{ return customField; }
	public boolean isShowInFieldSelector()			{ return showInFieldSelector; }
	public long getWhatsThisHelpID()				{ return whatsThisHelpID; }

	/**
	 * Unlike the constructor, these setters store the given identifier as it is, 0 included.
	 */
	public void setNameLabel(AppOID labelID)							{ this.labelID = labelID; }
	public void setMinValue(Integer value)								{ minValue = value; }
	public void setMaxValue(Integer value)								{ maxValue = value; }
	public void setActivateCustomField(boolean activate)				{ activateCustomField = activate; }
	public void setEnableCustomFieldForAllCategories(boolean enable)	{ enableCustomFieldForAllCategories = enable; }
	public void setCalculationBasedOnAttributeID(AppOID id)				{ calculationBasedOnAttributeID = id; }
	public void setCalculationValue(double value)						{ calculationValue = value; }
	public void setCalculationOperator(int operator)					{ calculationOperator = operator; }

	public AppAttributeTypeInfo getAttributeTypeInfo()
	{
		return AppObjectModel.getAttributeTypeInfo(attributeTypeID);
	}

	public int getPrimitiveType()
	{
		return getAttributeTypeInfo().getPrimitiveType();
	}

	public long getSystemType()
	{
		return getAttributeTypeInfo().getSystemType();
	}

	/** The attribute's own maximum length, else its type's. */
	public int getMaxLength()
	{
		// Example: an attribute length of 50 on a type of length 4000 gives 50; with no attribute
		// length it gives 4000.
		return maxLength != null ? maxLength.intValue() : getAttributeTypeInfo().getMaxLength();
	}

	/** The name of the data type class of the values. */
	public String getTypeClassName()
	{
		return getAttributeTypeInfo().getClassName();
	}

	public Class getTypeClass()
	{
		try
		{
			// A missing class becomes an AppException, which callers need not declare.
			return Class.forName(getTypeClassName());
		}
		catch (ClassNotFoundException e)
		{
			throw new AppException("Data type class " + getTypeClassName() + " not found");
		}
	}

	/** The text of the attribute's label in the current locale. */
	public String getText()
	{
		// Without a label, the raw name is returned untranslated.
		return labelID == null ? name : AppDictionary.getInstance().getLabelText(labelID.longValue());
	}

	/** The entity that the attribute refers to, or null. */
	public AppEntityInfo getEntityToInfo()
	{
		// Looked up in the object model on every call.
		return entityToID == null ? null : AppObjectModel.getEntityInfo(entityToID);
	}

	/** The attribute of the other entity that relates this set to its parent, or null. */
	public AppAttributeInfo getReferenceAttribute()
	{
		return relationToParent == null ? null : AppObjectModel.getAttributeInfo(relationToParent);
	}

	/** The set attribute of the referred entity whose relation to parent is this attribute, or null. */
	public AppOID getParentOfRelation()
	{
		AppEntityInfo to = getEntityToInfo();
		if (to == null)
			return null;
		AppAttributeInfo[] atts = to.getAttributes();
		// Compares each attribute's relation to parent with this attribute's identifier; the first
		// match wins.
		for (int i = 0; i < atts.length; i++)
			if (getID().equals(atts[i].relationToParent))
				return atts[i].getID();
		return null;
	}

	/** The value as the attribute's type holds it (see AppAttributeTypeInfo.toObject). */
	public Object toObject(AppSession session, Object raw)
	{
		return getAttributeTypeInfo().toObject(session, raw);
	}

	/** The value as text: a date as yyyy-MM-dd HH:mm:ss, an item by its identifier. */
	public String valueToString(AppSession session, Object value)
	{
		if (value == null)
			return null;
		// Checked first, so an item always becomes its identifier.
		if (value instanceof IAppEntity)
			return String.valueOf(((IAppEntity) value).getID());
		// A number for a date is formatted at once, without going through toObject.
		if (getPrimitiveType() == AppPrimitiveTypeEnum.DATE && value instanceof Number)
			return new AppCalendar(((Number) value).doubleValue()).toString();
		Object typed = toObject(session, value);
		// Covers values such as a Date, which toObject turns into a Double.
		if (getPrimitiveType() == AppPrimitiveTypeEnum.DATE && typed instanceof Number)
			return new AppCalendar(((Number) typed).doubleValue()).toString();
		// Whole numbers lose their fraction: 42.0 gives "42", and 42.5 stays "42.5".
		if (typed instanceof Double && ((Double) typed).doubleValue() == Math.rint(((Double) typed).doubleValue()))
			return Long.toString(((Double) typed).longValue());
		return typed.toString();
	}

	public String toString()
	{
		return name;
	}

	/** Entity, name and identifier, for the log. */
	public String toStringEx()
	{
		// With no entity, only the name and the identifier are shown.
		return (entity == null ? "" : entity.getName() + ".") + name + " (" + getID() + ")";
	}
}
