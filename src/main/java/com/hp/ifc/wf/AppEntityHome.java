package com.hp.ifc.wf;

import java.io.Serializable;

import com.hp.ifc.bus.ps.IAppServerEntity;
import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.templates.AppTemplateInfo;
import com.hp.ifc.rep.templates.AppTemplateValueInfo;
import com.hp.ifc.rep.templates.AppTemplates;
import com.hp.ifc.sys.AppOIDFactory;
import com.hp.ifc.sys.AppORB;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppOIDPool;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppQuery;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppRecordset;

/**
 * The items of one entity in a session: finds, counts and opens them, and makes new ones, through
 * the server entity of the session's server. The repository may name a subclass for the entity.
 */
public class AppEntityHome implements Serializable
{
	private static final long serialVersionUID = 1L;

	private AppSession session;
	private AppOID entityID;

	/** A home; the session gives it its entity. */
	public AppEntityHome()
	{
	}

	final void init(AppSession session, AppOID entityID)
	{
		this.session = session;
		this.entityID = entityID;
	}

	public AppSession getSession()			{ return session; }
	public AppOID getID()					{ return entityID; }

	public AppEntityInfo getEntityInfo()
	{
		return AppObjectModel.getEntityInfo(entityID);
	}

	private IAppServerEntity server()
	{
		return (IAppServerEntity) AppORB.proxyOf(IAppServerEntity.class, session.getServerURL());
	}

	/** The records of the items that meet the where clause, with the selected attributes. */
	public AppRecordset load(AppAttributeSelection selection, AppWhere where)
	{
		return select(selection, where, true);
	}

	private AppRecordset select(AppAttributeSelection selection, AppWhere where, boolean restricted)
	{
		AppQuery query = new AppQuery();
		query.setLocale(session.getLocale());
		// load and find apply the query restriction by default; open and query do not.
		query.setUseQueryRestriction(restricted);
		query.setSelectQuery(entityID, selection, where);
		return server().find(session.getID(), query);
	}

	/** The items that meet the where clause, loaded with the selected attributes. */
	public IAppEntitySet find(AppAttributeSelection selection, AppWhere where)
	{
		return find(selection, where, true);
	}

	/** The items that meet the where clause; restricted to the entity's query restriction if asked. */
	public IAppEntitySet find(AppAttributeSelection selection, AppWhere where, boolean restricted)
	{
		AppAttributeSelection full = querySelection(selection);
		return new AppEntitySet(this, full, select(full, where, restricted));
	}

	/** The set of items for AppEntitySet: the selection with identifier and lock sequence last. */
	AppEntitySet query(AppAttributeSelection selection, AppWhere where)
	{
		return (AppEntitySet) find(selection, where, false);
	}

	/**
	 * The selection as queried: nested selections of sets left out (sets load on their own),
	 * nested selections of references with the identifier of the referred item, and the item's
	 * identifier and lock sequence as the last two columns.
	 */
	private AppAttributeSelection querySelection(AppAttributeSelection selection)
	{
		// Cloned, so the caller's selection is not changed.
		AppAttributeSelection full = selection == null ? new AppAttributeSelection() : (AppAttributeSelection) selection.clone();
		withoutSets(full);
		full.putValue(AppEntity.PRIMARY_KEY);
		full.putValue(AppEntity.LOCKSEQ);
		return full;
	}

	private static void withoutSets(AppAttributeSelection selection)
	{
		// Walks backwards, so a deletion does not shift the entries not yet visited.
		for (int i = selection.getSize() - 1; i >= 0; i--)
		{
			if (!(selection.getValue(i) instanceof AppAttributeSelection))
				continue;
			AppAttributeSelection nested = (AppAttributeSelection) selection.getValue(i);
			if (AppObjectModel.getAttributeInfo(nested.getParentId()).getSystemType() == AppEntity.ST_SET)
				selection.delete(i);
			else
			{
				withoutSets(nested);
				// A nested reference carries the referred item's identifier, which nested() needs
				// to make that item.
				nested.putValueIfNotExists(AppOIDPool.getOID(AppEntity.PRIMARY_KEY));
			}
		}
	}

	public int count(AppWhere where)
	{
		return count(where, true);
	}

	/** The number of items that meet the where clause. */
	public int count(AppWhere where, boolean restricted)
	{
		AppQuery query = new AppQuery();
		query.setLocale(session.getLocale());
		query.setCountQuery(entityID, where);
		return server().count(session.getID(), query);
	}

	/** The item with its selected attributes; fails if there is none. */
	public IAppEntity open(AppOID id, AppAttributeSelection selection)
	{
		AppAttributeSelection full = querySelection(selection);
		AppRecordset rs = select(full, new AppWhere(AppEntity.PRIMARY_KEY, id), false);
		// Both no record and more than one record give an exception.
		if (rs.getRecordCount() != 1)
			throw new AppException("No item " + id + " of " + getEntityInfo().getName());
		rs.moveFirst();
		// The item keeps the caller's selection, not the one with the added columns.
		AppEntity item = newEntity(id, false, selection);
		fill(item, full.getAttribsSet(), rs);
		return item;
	}

	/** The item; the lock flag is not needed to read it. */
	public IAppEntity open(AppOID id, AppAttributeSelection selection, boolean lock)
	{
		return open(id, selection);
	}

	/** A new item with a new identifier. */
	public IAppEntity openNew(AppAttributeSelection selection)
	{
		return openNew(selection, true);
	}

	public IAppEntity openNew(AppAttributeSelection selection, boolean check)
	{
		return newEntity(AppOIDFactory.create(), true, selection);
	}

	/**
	 * A new item with a new identifier and the values of the template (one of this entity's
	 * templates): a value for an attribute of an aggregated item goes to the owner's aggregated
	 * item; the items of sets and the templates of references are not made. To give a new item an
	 * identifier of one's own, set its primary key (attribute 21) before it is saved.
	 */
	public IAppEntity openNew(AppOID templateID, AppAttributeSelection selection)
	{
		AppTemplateInfo template = null;
		AppTemplateInfo[] templates = AppTemplates.getTemplates();
		for (int i = 0; i < templates.length && template == null; i++)
			if (templates[i].getID().equals(templateID))
				template = templates[i];
		// The template must be of this entity or of one it inherits from.
		if (template == null || !getEntityInfo().isInheritedFrom(template.getEntityInfo()))
			throw new AppException("No template " + templateID + " of " + getEntityInfo().getName());
		IAppEntity item = newEntity(AppOIDFactory.create(), true, selection);
		AppTemplateValueInfo[] values = template.getValues();
		for (int i = 0; i < values.length; i++)
		{
			AppAttributeInfo attribute = AppObjectModel.getAttributeInfo(values[i].getAttributeID());
			// Unknown attributes, null values and set attributes are skipped.
			if (attribute == null || values[i].getValue() == null || attribute.getSystemType() == AppEntity.ST_SET)
				continue;
			AppOID parent = values[i].getParentAttributeID();
			// A parent of null or 0 means an attribute of the item itself; otherwise the value
			// goes to the item of that reference.
			IAppEntity target = parent == null || parent.longValue() == 0 ? item : item.getValueAsEntity(parent.longValue());
			// Set with the checks of the entity class, as any other value.
			if (target != null)
				target.setValue(attribute.getID().longValue(), attribute.toObject(session, values[i].getValue()));
		}
		return item;
	}

	/** True for an entity that others inherit from. */
	public boolean isPredecessorEntity()
	{
		return getEntityInfo().getChildren() != null;
	}

	/** An item of the class the repository names for the entity. */
	AppEntity newEntity(AppOID id, boolean isNew, AppAttributeSelection selection)
	{
		String className = getEntityInfo().getEntityClassName();
		AppEntity item;
		try
		{
			// An empty or blank class name gives a plain AppEntity; a given name is trimmed.
			item = className == null || className.trim().length() == 0 ? new AppEntity()
				: (AppEntity) Class.forName(className.trim()).newInstance();
		}
		catch (Exception e)
		{
			// Any failure to load or make the class, also one that is not an AppEntity, becomes an
			// AppException.
			throw new AppException("Entity class " + className + " of " + getEntityInfo().getName() + ": " + e);
		}
		item.init(this, id, isNew, selection);
		return item;
	}

	/** Gives the item the values of the current record, nested items those of their columns. */
	private void fill(AppEntity item, AppOID[][] paths, AppRecordset rs)
	{
		for (int i = 0; i < paths.length; i++)
		{
			AppEntity target = item;
			// A path of n steps follows n-1 references and loads the last attribute: {assignment,
			// x} loads x into the assignment item.
			for (int depth = 0; depth < paths[i].length - 1; depth++)
				target = nested(target, paths[i][depth], paths, rs);
			AppOID attribute = paths[i][paths[i].length - 1];
			// The primary key column is not loaded; the identifier comes from open or from
			// nested().
			if (attribute.longValue() != AppEntity.PRIMARY_KEY)
				target.load(attribute, AppObjectModel.getAttributeInfo(attribute).toObject(session, rs.getField(i).getValue()));
		}
	}

	/** The item that the reference of the target refers to, made from its identifier's column. */
	private AppEntity nested(AppEntity target, AppOID reference, AppOID[][] paths, AppRecordset rs)
	{
		Object existing = target.getLoaded(reference);
		if (existing instanceof AppEntity)
			return (AppEntity) existing;
		AppAttributeInfo attribute = AppObjectModel.getAttributeInfo(reference);
		AppOID id = null;
		// The identifier is the column whose path ends with this reference and then the primary
		// key.
		for (int i = 0; i < paths.length && id == null; i++)
			if (paths[i].length > 1 && paths[i][paths[i].length - 2].equals(reference)
				&& paths[i][paths[i].length - 1].longValue() == AppEntity.PRIMARY_KEY && rs.getField(i).getValue() != null)
				id = new AppOID(rs.getField(i).getLong());
		AppEntity sub = session.getEntityHome(attribute.getEntityToInfo().getID()).newEntity(id, false, new AppAttributeSelection());
		// An item of a dependent reference is owned by the target, so it is read and saved through
		// it.
		if (attribute.isDependent())
			sub.setOwner(target, reference);
		// Only a reference with an identifier in the record is kept by the target.
		if (id != null)
			target.load(reference, sub);
		return sub;
	}
}
