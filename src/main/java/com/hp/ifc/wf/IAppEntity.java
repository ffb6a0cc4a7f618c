package com.hp.ifc.wf;

import java.util.Vector;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;

/**
 * An item of an entity, opened in a session: its values, which it changes and saves.
 */
public interface IAppEntity
{
	/**
	 * AppEntitySet keys the items it opened by this identifier, read when the item joins the set.
	 */
	AppOID getID();
	AppEntityInfo getEntityInfo();
	AppEntityHome getHome();
	/**
	 * An AppEntitySet of a set attribute reaches the home of its items through the parent's
	 * session.
	 */
	AppSession getSession();
	AppAttributeSelection getSelection();
	boolean isNew();
	boolean isChanged();

	/** The value; an IAppEntity for a reference, an IAppEntitySet for a set. */
	Object getValue(long attribute);
	Object getValue(AppOID attribute);
	/** The identifier of the item a reference refers to, or null. */
	AppOID getSubOID(long attribute);
	boolean getValueAsBoolean(long attribute);
	int getValueAsInt(long attribute);
	Double getValueAsDouble(long attribute);
	String getValueAsString(long attribute);
	/** The text of the value at the end of a path of references. */
	String getValueAsString(AppOID[] path);
	IAppEntity getValueAsEntity(long attribute);
	IAppEntitySet getValueAsSet(long attribute);
	/** The value of the item's functional id, as text. */
	String getFunctionalId();
	/** The identifiers of the items below this one in its tree of items. */
	Vector getChildren();

	void setValue(long attribute, Object value);
	/**
	 * As setValue(long, Object), with the attribute given by its identifier.
	 */
	void setValue(AppOID attribute, Object value);
	/** Sets the value; with validate false, without the entity's own checks. */
	void setValue(long attribute, Object value, boolean validate);

	void beginEdit();
	/** Starts changing the item; with checkLock false, also when another session edits it. */
	void beginEdit(boolean checkLock);
	/** Saves the item, with the changes transferred to it. */
	void saveEdit();
	/** Hands the changes to the item this one belongs to, or saves them if it has none to save. */
	void transferChanges();
	/** As transferChanges, without the entity's own checks. */
	void transferWithoutValidation();
}
