package com.hp.ifc.wf;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import com.hp.ifc.bus.ps.IAppIDGenerator;
import com.hp.ifc.bus.ps.IAppServerEntity;
import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.AppPrimitiveTypeEnum;
import com.hp.ifc.sys.AppORB;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppOIDPool;
import com.hp.ifc.util.AppUtilities;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppAttributeValues;
import com.hp.ifc.util.marshal.AppIdSet;
import com.hp.ifc.util.marshal.AppQuery;
import com.hp.ifc.util.marshal.AppWhere;

/**
 * An item of an entity opened in a session. It keeps the values it was loaded with and the ones
 * set since, and saves its changes, with those transferred to it by the items of its sets, in one
 * call of the server entity. A subclass named by the repository for the entity may check values:
 * a public method set&lt;AttributeName&gt;(Object) is called for the attribute's values, and
 * beforeInsert and beforeUpdate before a save.
 * <p>
 * An attribute that the item was not opened with is read from the server when it is first asked
 * for. The item of a dependent reference (an aggregated item, such as the assignment of a work
 * item) is part of its owner: it has the owner's identifier and row, a new owner gets a new one,
 * and its changes are saved with the owner's, as values nested under the reference. A new item
 * whose functional id is a number gets the next one of its entity when it is saved.
 */
public class AppEntity implements IAppEntity, Serializable
{
	private static final long serialVersionUID = 1L;

	/** The primary key and lock sequence attributes that every entity has. */
	static final long PRIMARY_KEY = 21L;
	static final long LOCKSEQ = 29L;

	/** The system types of reference and set attributes. */
	private static final long ST_REFERENCE = 372965377L;
	static final long ST_SET = 372965378L;

	private AppEntityHome home;
	private AppOID id;
	private Integer lockseq;
	private boolean isNew;
	private boolean editing;
	private AppAttributeSelection selection;
	private final Hashtable values = new Hashtable();
	private final Vector changed = new Vector();
	private final Hashtable sets = new Hashtable();
	private final Hashtable setFactories = new Hashtable();
	private final Vector transferred = new Vector();
	private AppEntitySet parent;
	/** The attributes read from the server, also those without a value. */
	private final Hashtable loadedAttributes = new Hashtable();
	/** For an aggregated item: the item it is part of, and the reference to it. */
	private AppEntity ownerItem;
	private AppOID ownerAttribute;

	/** Called by the home before the item gets its values; subclasses register their sets. */
	protected void register()
	{
	}

	final void init(AppEntityHome home, AppOID id, boolean isNew, AppAttributeSelection selection)
	{
		this.home = home;
		this.id = id;
		this.isNew = isNew;
		this.selection = selection;
		register();
	}

	final void setParentSet(AppEntitySet parent)
	{
		this.parent = parent;
	}

	/** Makes this item the aggregated item of the owner's reference. */
	final void setOwner(AppEntity owner, AppOID ownerAttribute)
	{
		this.ownerItem = owner;
		this.ownerAttribute = ownerAttribute;
	}

	/** Takes a value as loaded, without marking it changed. */
	final void load(AppOID attribute, Object value)
	{
		// The lock sequence is kept apart from the values and sent with every update; a null
		// loaded value clears it.
		if (attribute.longValue() == LOCKSEQ)
			lockseq = value == null ? null : new Integer(((Number) value).intValue());
		// Marked as read even without a value, so ensureLoaded does not read an attribute that has
		// none again.
		loadedAttributes.put(attribute, Boolean.TRUE);
		if (value != null)
			values.put(attribute, value);
	}

	/** The value as loaded or set, without opening referred items. */
	final Object getLoaded(AppOID attribute)
	{
		return values.get(attribute);
	}

	public AppOID getID()					{ return id; }
	public AppEntityHome getHome()			{ return home; }
	public AppSession getSession()			{ return home.getSession(); }
	public AppEntityInfo getEntityInfo()	{ return home.getEntityInfo(); }
	public AppAttributeSelection getSelection() { return selection; }
	public boolean isNew()					{ return isNew; }
	public boolean isChanged()
	{
		// Items transferred to this one, and changes of its aggregated items, also count as
		// changes.
		if (!changed.isEmpty() || !transferred.isEmpty())
			return true;
		for (Enumeration e = aggregates().elements(); e.hasMoreElements();)
			if (((AppEntity) e.nextElement()).isChanged())
				return true;
		return false;
	}

	/** The set this item belongs to, or null. */
	protected IAppAttributeSet getParent()
	{
		return parent;
	}

	/** Makes the set of the set attribute with the factory. */
	protected void registerSpecificSet(long attribute, IAppSpecializedSetFactory factory)
	{
		setFactories.put(AppOIDPool.getOID(attribute), factory);
	}

	/** Checks before a new item is saved; subclasses add their checks. */
	public void beforeInsert()
	{
	}

	/** Checks before a changed item is saved; subclasses add their checks. */
	public void beforeUpdate()
	{
	}

	private static AppAttributeInfo attribute(AppOID id)
	{
		AppAttributeInfo info = AppObjectModel.getAttributeInfo(id);
		if (info == null)
			throw new AppException("Unknown attribute " + id);
		return info;
	}

	public Object getValue(long attribute)
	{
		return getValue(AppOIDPool.getOID(attribute));
	}

	public Object getValue(AppOID attribute)
	{
		// Sets and references are looked at first, so they come back as a set or an item and not
		// as the stored identifier.
		long systemType = attribute(attribute).getSystemType();
		if (systemType == ST_SET)
			return getValueAsSet(attribute.longValue());
		if (systemType == ST_REFERENCE)
			return getValueAsEntity(attribute.longValue());
		// The primary key is never kept in values; the identifier field stands for it.
		if (attribute.longValue() == PRIMARY_KEY)
			return id;
		ensureLoaded(attribute);
		return values.get(attribute);
	}

	public AppOID getSubOID(long attribute)
	{
		AppOID oid = AppOIDPool.getOID(attribute);
		ensureLoaded(oid);
		Object value = values.get(oid);
		// A reference already opened is held as an item; either way its identifier is returned.
		if (value instanceof IAppEntity)
			return ((IAppEntity) value).getID();
		return (AppOID) value;
	}

	/**
	 * Reads the attribute from the server if the item is saved and neither read nor changed it: an
	 * aggregated item through its owner's row.
	 */
	private void ensureLoaded(AppOID attribute)
	{
		// New items, items without identifier and attributes not of the entity are never read; a
		// changed value is not overwritten by the server's.
		if (isNew || id == null || attribute.longValue() == PRIMARY_KEY || loadedAttributes.containsKey(attribute)
			|| changed.contains(attribute) || !hasAttribute(getEntityInfo(), attribute))
			return;
		// Marked before the read, so a read that gives no value, or fails, is not tried again.
		loadedAttributes.put(attribute, Boolean.TRUE);
		AppAttributeSelection selection = new AppAttributeSelection();
		AppEntity fresh;
		if (ownerItem != null)
		{
			// An aggregated item has no row of its own: its attribute is selected nested under the
			// owner's reference and taken from the fresh owner's aggregated item.
			selection.putValue(ownerAttribute, new AppAttributeSelection(attribute));
			fresh = (AppEntity) ((AppEntity) ownerItem.getHome().open(ownerItem.getID(), selection)).getLoaded(ownerAttribute);
		}
		else
		{
			selection.putValue(attribute);
			fresh = (AppEntity) home.open(id, selection);
		}
		Object value = fresh == null ? null : fresh.getLoaded(attribute);
		if (value != null && !(value instanceof AppEntity))
			values.put(attribute, value);
	}

	private static boolean hasAttribute(AppEntityInfo entity, AppOID attribute)
	{
		AppAttributeInfo[] attributes = entity.getAttributes();
		for (int i = 0; i < attributes.length; i++)
			if (attributes[i].getID().equals(attribute))
				return true;
		return false;
	}

	/** True for a dependent reference, whose item is part of the owner. */
	private static boolean isAggregated(AppAttributeInfo info)
	{
		return info.getSystemType() == ST_REFERENCE && info.isDependent() && info.getEntityToInfo() != null;
	}

	/** The aggregated items of this item that exist so far. */
	private Vector aggregates()
	{
		Vector result = new Vector();
		for (Enumeration e = values.elements(); e.hasMoreElements();)
		{
			Object value = e.nextElement();
			// Only items owned by this item; a referred item held after getValueAsEntity is not
			// one of them.
			if (value instanceof AppEntity && ((AppEntity) value).ownerItem == this)
				result.addElement(value);
		}
		return result;
	}

	public boolean getValueAsBoolean(long attribute)
	{
		Object value = getValue(attribute);
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue();
		// A number counts as true when it is not zero, so 0.5 gives true; null and other types
		// give false.
		return value instanceof Number && ((Number) value).doubleValue() != 0;
	}

	public int getValueAsInt(long attribute)
	{
		Object value = getValue(attribute);
		// Null and values that are not numbers give 0; fractions are cut, so 2.9 gives 2.
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public Double getValueAsDouble(long attribute)
	{
		Object value = getValue(attribute);
		return value instanceof Number ? new Double(((Number) value).doubleValue()) : null;
	}

	public String getValueAsString(long attribute)
	{
		AppOID oid = AppOIDPool.getOID(attribute);
		return attribute(oid).valueToString(getSession(), getValue(oid));
	}

	public String getValueAsString(AppOID[] path)
	{
		IAppEntity item = this;
		// Follows the references up to the last element: {a, b, c} reads c of the item of b of the
		// item of a. A null reference on the way gives null.
		for (int i = 0; i < path.length - 1 && item != null; i++)
			item = item.getValueAsEntity(path[i].longValue());
		return item == null ? null : item.getValueAsString(path[path.length - 1].longValue());
	}

	public IAppEntity getValueAsEntity(long attribute)
	{
		AppOID oid = AppOIDPool.getOID(attribute);
		if (isAggregated(attribute(oid)))
			return aggregate(oid);
		ensureLoaded(oid);
		Object value = values.get(oid);
		// A reference read or set is held as an identifier; the first call opens the item and
		// keeps it, so later calls return the same item.
		if (value instanceof AppOID)
		{
			AppEntityInfo to = attribute(oid).getEntityToInfo();
			value = getSession().getEntityHome(to.getID()).open((AppOID) value, new AppAttributeSelection());
			values.put(oid, value);
		}
		return (IAppEntity) value;
	}

	/** The item of the dependent reference, made the first time: a new one for a new item. */
	private AppEntity aggregate(AppOID attribute)
	{
		Object value = values.get(attribute);
		if (value instanceof AppEntity)
			return (AppEntity) value;
		// The aggregated item takes the owner's identifier and new state; for a new owner it is a
		// new item, not read from the server.
		AppEntity item = getSession().getEntityHome(attribute(attribute).getEntityToInfo().getID()).newEntity(id, isNew,
			new AppAttributeSelection());
		item.setOwner(this, attribute);
		values.put(attribute, item);
		return item;
	}

	public IAppEntitySet getValueAsSet(long attribute)
	{
		AppOID oid = AppOIDPool.getOID(attribute);
		IAppEntitySet set = (IAppEntitySet) sets.get(oid);
		if (set == null)
		{
			IAppSpecializedSetFactory factory = (IAppSpecializedSetFactory) setFactories.get(oid);
			// A factory registered in register() takes the place of the plain set; each set is
			// made once and kept.
			set = factory != null ? factory.create(this, oid) : new AppEntitySet(this, oid);
			sets.put(oid, set);
		}
		return set;
	}

	public String getFunctionalId()
	{
		AppOID functionalId = getEntityInfo().getFunctionalIDAttributeID();
		// Without a functional id attribute the identifier is given as text.
		return functionalId == null ? String.valueOf(id) : getValueAsString(functionalId.longValue());
	}

	/** The identifiers of the items whose parent attribute refers to this item, and of theirs. */
	public Vector getChildren()
	{
		Vector children = new Vector();
		AppOID parentAttribute = getEntityInfo().getParentAttributeID();
		if (parentAttribute != null)
			collectChildren(id, parentAttribute, children);
		return children;
	}

	private void collectChildren(AppOID item, AppOID parentAttribute, Vector children)
	{
		AppOID[] ids = home.find(new AppAttributeSelection(), new AppWhere(parentAttribute.longValue(), item)).getIdList();
		for (int i = 0; i < ids.length; i++)
		{
			children.addElement(ids[i]);
			collectChildren(ids[i], parentAttribute, children);
		}
	}

	/**
	 * Sets the value through the entity class's method set&lt;AttributeName&gt;(Object) if it
	 * has one.
	 */
	public void setValue(long attribute, Object value)
	{
		Method setter = findSetter(attribute(AppOIDPool.getOID(attribute)).getName());
		if (setter == null)
		{
			standardSetValue(attribute, value);
			return;
		}
		try
		{
			setter.invoke(this, new Object[] { value });
		}
		catch (InvocationTargetException e)
		{
			// Runtime exceptions of the setter pass unchanged; checked ones become an AppException
			// with their text.
			if (e.getTargetException() instanceof RuntimeException)
				throw (RuntimeException) e.getTargetException();
			throw new AppException(String.valueOf(e.getTargetException()));
		}
		catch (IllegalAccessException e)
		{
			throw new AppException(e.toString());
		}
	}

	private Method findSetter(String attributeName)
	{
		// The plain class has no setters of its own, so reflection is skipped.
		if (getClass() == AppEntity.class)
			return null;
		try
		{
			Method m = getClass().getMethod("set" + AppUtilities.capitalize(attributeName), new Class[] { Object.class });
			// A match declared in AppEntity itself is not a setter of the entity class and would
			// otherwise call itself back.
			return m.getDeclaringClass() == AppEntity.class ? null : m;
		}
		catch (NoSuchMethodException e)
		{
			return null;
		}
	}

	public void setValue(AppOID attribute, Object value)
	{
		setValue(attribute.longValue(), value);
	}

	public void setValue(long attribute, Object value, boolean validate)
	{
		if (validate)
			setValue(attribute, value);
		else
			standardSetValue(attribute, value);
	}

	/**
	 * Sets the value without the checks of the entity class; items are kept by identifier. A new
	 * item takes a value of the primary key as its identifier.
	 */
	protected void standardSetValue(long attribute, Object value)
	{
		AppOID oid = AppOIDPool.getOID(attribute);
		// The primary key is not recorded as a change; aggregated items take the new identifier
		// because they share the owner's.
		if (attribute == PRIMARY_KEY)
		{
			if (!isNew)
				throw new AppException("The identifier of the saved item " + this + " cannot change");
			id = value instanceof IAppEntity ? ((IAppEntity) value).getID() : (AppOID) value;
			for (Enumeration e = aggregates().elements(); e.hasMoreElements();)
				((AppEntity) e.nextElement()).id = id;
			return;
		}
		// Items are stored by identifier, except for set attributes.
		if (value instanceof IAppEntity && attribute(oid).getSystemType() != ST_SET)
			value = ((IAppEntity) value).getID();
		// Setting null removes the value but still counts as a change, so the save sends null.
		if (value == null)
			values.remove(oid);
		else
			values.put(oid, value);
		// Each attribute is listed once, in the order it was first set.
		if (!changed.contains(oid))
			changed.addElement(oid);
	}

	public void beginEdit()
	{
		beginEdit(true);
	}

	public void beginEdit(boolean checkLock)
	{
		// While an item is edited, the items of its sets are transferred to it rather than saved
		// on their own.
		editing = true;
	}

	public void saveEdit()
	{
		save(true);
	}

	public void transferChanges()
	{
		transfer(true);
	}

	public void transferWithoutValidation()
	{
		transfer(false);
	}

	private void transfer(boolean validate)
	{
		if (ownerItem != null)
			return;		// an aggregated item is saved with its owner
		// Items of a set whose owner is new or being edited wait to be saved with the owner; their
		// checks run now.
		AppEntity owner = parent == null ? null : (AppEntity) parent.getParent();
		if (owner != null && (owner.isNew || owner.editing))
		{
			if (validate)
				validate();
			// An item transferred again is still saved only once.
			if (!owner.transferred.contains(this))
				owner.transferred.addElement(this);
		}
		else
			save(validate);
	}

	private void validate()
	{
		if (isNew)
			beforeInsert();
		else
			beforeUpdate();
	}

	/** Saves this item and the items transferred to it in one transaction. */
	private void save(boolean validate)
	{
		if (validate)
			validate();
		Vector queries = new Vector();
		collectQueries(queries);
		// With nothing to save there is no server call, but saved() still runs and ends the edit.
		if (!queries.isEmpty())
		{
			AppQuery[] all = (AppQuery[]) queries.toArray(new AppQuery[queries.size()]);
			IAppServerEntity server = (IAppServerEntity) AppORB.proxyOf(IAppServerEntity.class, getSession().getServerURL());
			// All queries go in one call: this item's first, then those of the items transferred
			// to it, depth first.
			server.save(getSession().getID(), getEntityInfo().getID().longValue(), null, all);
		}
		saved();
	}

	private void collectQueries(Vector queries)
	{
		// The functional id is given before the values are collected, so the new number is
		// inserted with them.
		if (isNew)
			giveFunctionalId();
		AppQuery query = new AppQuery();
		AppAttributeValues changedValues = changedValues();
		if (isNew)
		{
			// A new item is always inserted, also with no changes, with its identifier and the
			// relation to the set's owner.
			changedValues.setValue(PRIMARY_KEY, id);
			if (parent != null && parent.getRelationAttribute() != null)
				changedValues.setValue(parent.getRelationAttribute(), parent.getParent().getID());
			query.setInsertQuery(getEntityInfo().getID(), changedValues);
			queries.addElement(query);
		}
		else if (changedValues.getSize() > 0)
		{
			AppIdSet ids = new AppIdSet();
			// The update is checked against the lock sequence as loaded; an unknown one is sent as
			// 0.
			ids.setValue(id, lockseq == null ? new Integer(0) : lockseq);
			query.setUpdateQuery(getEntityInfo().getID(), changedValues, ids);
			queries.addElement(query);
		}
		collectTransferred(queries);
	}

	/** The changed values, with those of the aggregated items nested under their references. */
	private AppAttributeValues changedValues()
	{
		AppAttributeValues changedValues = new AppAttributeValues();
		for (Enumeration e = changed.elements(); e.hasMoreElements();)
		{
			AppOID attribute = (AppOID) e.nextElement();
			Object value = values.get(attribute);
			changedValues.setValue(attribute, value instanceof IAppEntity ? ((IAppEntity) value).getID() : value);
		}
		for (Enumeration e = aggregates().elements(); e.hasMoreElements();)
		{
			AppEntity item = (AppEntity) e.nextElement();
			AppAttributeValues nested = item.changedValues();
			// An aggregated item without changes adds nothing to the owner's values.
			if (nested.getSize() > 0)
				changedValues.setValue(item.ownerAttribute, nested);
		}
		return changedValues;
	}

	/** The queries of the items transferred to this one and to its aggregated items. */
	private void collectTransferred(Vector queries)
	{
		for (Enumeration e = transferred.elements(); e.hasMoreElements();)
			((AppEntity) e.nextElement()).collectQueries(queries);
		for (Enumeration e = aggregates().elements(); e.hasMoreElements();)
			((AppEntity) e.nextElement()).collectTransferred(queries);
	}

	/** Gives a new item whose functional id is a number and not set the next one of its entity. */
	private void giveFunctionalId()
	{
		AppOID functionalId = getEntityInfo().getFunctionalIDAttributeID();
		// A functional id already set, or one that is not an integer, is left as it is.
		if (functionalId == null || values.get(functionalId) != null
			|| attribute(functionalId).getPrimitiveType() != AppPrimitiveTypeEnum.INTEGER)
			return;
		IAppIDGenerator generator = (IAppIDGenerator) AppORB.proxyOf(IAppIDGenerator.class, getSession().getServerURL());
		standardSetValue(functionalId.longValue(),
			attribute(functionalId).toObject(getSession(), generator.getNextID(getEntityInfo().getID().longValue())));
	}

	private void saved()
	{
		// A saved item loaded with 4 goes to 5 and a new one starts at 1; a saved item without a
		// known sequence stays without.
		if (lockseq != null && !isNew)
			lockseq = new Integer(lockseq.intValue() + 1);
		else if (isNew)
			lockseq = new Integer(1);
		isNew = false;
		editing = false;
		// Saved values count as read, so ensureLoaded does not read them from the server.
		for (Enumeration e = changed.elements(); e.hasMoreElements();)
			loadedAttributes.put(e.nextElement(), Boolean.TRUE);
		changed.removeAllElements();
		for (Enumeration e = transferred.elements(); e.hasMoreElements();)
			((AppEntity) e.nextElement()).saved();
		transferred.removeAllElements();
		for (Enumeration e = aggregates().elements(); e.hasMoreElements();)
			((AppEntity) e.nextElement()).saved();
	}

	public String toString()
	{
		return home.getEntityInfo().getName() + " " + id;
	}
}
