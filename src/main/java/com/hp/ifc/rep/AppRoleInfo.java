package com.hp.ifc.rep;

import java.util.Hashtable;
import java.util.Vector;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppHashTable;
import com.hp.ifc.util.AppLongList;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.wf.AppSession;

/**
 * A role (entity 202), or the merge of the roles of an account: what it may do with the items of
 * each entity or item folder, with the attributes, and in the user interface, and which other
 * roles it includes.
 */
public class AppRoleInfo extends AppAbstractInfo
{
	private static final long serialVersionUID = 1L;

	private final AppUIAccess uiAccess = new AppUIAccess();
	/** Item folder accesses by entity, and by folder for folder accesses. */
	private final Hashtable entityAccess = new Hashtable();
	/**
	 * Keyed by folder. deleteAllowed and modifyTemplateAllowed read only entityAccess.
	 */
	private final Hashtable folderAccess = new Hashtable();
	/** Attribute accesses by folder-attribute key: 0 view allowed, 1 not. */
	private final Hashtable attributeAccess = new Hashtable();
	private final AppLongList includedRoles = new AppLongList();

	public AppRoleInfo(AppOID id)
	{
		setID(id);
	}

	public AppUIAccess getUIAccess()
	{
		return uiAccess;
	}

	public void addRoleToInclude(long role)
	{
		// An included role is listed only once.
		if (!includedRoles.containsItem(role))
			includedRoles.addItem(role);
	}

	/** Adds the access to the items of an entity, or of a folder of items. */
	public void setItemFolderAccess(AppItemFolderAccess access)
	{
		// folderID wins when both are set. With neither set, Hashtable.put throws
		// NullPointerException on the null key.
		if (access.folderID != null)
			folderAccess.put(access.folderID, access);
		else
			entityAccess.put(access.entityID, access);
	}

	public void setAttributeAccess(AppOID folderAccess, AppOID attribute, int access)
	{
		// The key is the text of both ids joined by '/', and lookups have to build the same
		// string.
		attributeAccess.put(folderAccess + "/" + attribute, new Integer(access));
	}

	/** True if the role may use the template. */
	public boolean accessToTemplate(IAppInfo template)
	{
		return uiAccess.getTemplateAccess().containsKey(template.getID());
	}

	/** True if the role may change the templates of the entity's items. */
	public boolean modifyTemplateAllowed(AppEntityInfo entity)
	{
		AppItemFolderAccess access = (AppItemFolderAccess) entityAccess.get(entity.getID());
		return access != null && access.isModifyTemplateAllowed();
	}

	/** True if the role may delete the entity's items. */
	public boolean deleteAllowed(AppEntityInfo entity)
	{
		AppItemFolderAccess access = (AppItemFolderAccess) entityAccess.get(entity.getID());
		return access != null && access.isDeleteAllowed();
	}

	/**
	 * Takes in what the included roles allow, and the roles they include, from the loaded roles.
	 */
	public void merge(AppSession session, AppHashTable roles)
	{
		Vector done = new Vector();
		// Starting with this role's own id stops a cycle that leads back to it.
		done.addElement(getID());
		for (int i = 0; i < includedRoles.getSize(); i++)
			mergeRole(new AppOID(includedRoles.getItem(i)), roles, done);
	}

	private void mergeRole(AppOID roleId, AppHashTable roles, Vector done)
	{
		AppRoleInfo role = (AppRoleInfo) roles.get(roleId);
		// Unknown roles are skipped. Each role is merged at most once, even when it is included
		// through several paths, which also ends cycles.
		if (role == null || done.contains(roleId))
			return;
		done.addElement(roleId);
		uiAccess.merge(role.uiAccess);
		AppUIAccess.putMissing(entityAccess, role.entityAccess);
		AppUIAccess.putMissing(folderAccess, role.folderAccess);
		AppUIAccess.putMissing(attributeAccess, role.attributeAccess);
		// Depth first: an included role's own inclusions are merged before the next role of this
		// list.
		for (int i = 0; i < role.includedRoles.getSize(); i++)
			mergeRole(new AppOID(role.includedRoles.getItem(i)), roles, done);
	}

	/**
	 * Gives the folders without an access of their own the access of their parent folder.
	 *
	 * @param folders the item folders (identifier, parent), or null if folders are not used
	 */
	public void initialize(AppSession session, AppRecordset folders)
	{
		if (folders == null)
			return;
		// Passes repeat until one adds nothing, so rows listed child before parent still fill in.
		// A chain of three folders given child first needs three passes plus a last one that adds
		// nothing. Folders with their own access keep it, and inherited ones share the parent's
		// object.
		boolean added = true;
		while (added)
		{
			added = false;
			for (folders.moveFirst(); !folders.getEOF(); folders.moveNext())
			{
				AppOID folder = new AppOID(folders.getLong(0));
				Object parentAccess = folderAccess.get(new AppOID(folders.getLong(1)));
				if (parentAccess != null && !folderAccess.containsKey(folder))
				{
					folderAccess.put(folder, parentAccess);
					added = true;
				}
			}
		}
	}
}
