package com.hp.ifc.rep.views;

import com.hp.ifc.rep.AppAbstractInfoManager;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppUtilities;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.wf.AppEntityHome;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.IAppEntity;

/**
 * Keeps the views, which the repository stores serialized in attribute 2898919518 of entity
 * 476381185. They are loaded through AppSrvRepository.loadInfos on first use and again once the
 * entity was changed; saveInfo and removeInfo change them in the repository.
 */
public class AppViews extends AppAbstractInfoManager
{
	/** The entity of the views. */
	private static final long ENTITY = 476381185L;
	/** The attribute holding the serialized view. */
	private static final long INFO_ATTRIBUTE = 2898919518L;

	private static final AppViews self = new AppViews();

	public static AppViews getSingleton()
	{
		return self;
	}

	/** The view of the identifier, or null. */
	public static IAppViewInfo getView(AppOID id)
	{
		self.loadIfNeeded(ENTITY, IAppViewInfo.class);
		return (IAppViewInfo) self.getInfo(id);
	}

	/** All views. */
	public static IAppViewInfo[] getViews()
	{
		self.loadIfNeeded(ENTITY, IAppViewInfo.class);
		return (IAppViewInfo[]) self.getInfos(new IAppViewInfo[0]);
	}

	/** Stores the view in the repository, as a new item if it is not kept yet, and keeps it. */
	public void saveInfo(AppSession session, AppAbstractViewInfo info)
	{
		// Loads first, so the getInfo test below sees the stored views and a kept view does not
		// get a second item.
		loadIfNeeded(ENTITY, IAppViewInfo.class);
		AppEntityHome home = session.getEntityHome(ENTITY);
		IAppEntity item;
		if (info.getID() == null)
		{
			// A view without an identifier takes the identifier of its new item.
			item = home.openNew(new AppAttributeSelection());
			info.setID(item.getID());
		}
		else if (getInfo(info.getID()) == null)
		{
			// The identifier is not kept yet: a new item is made and attribute 21 is set to the
			// view's identifier, so the view and its item share it.
			item = home.openNew(new AppAttributeSelection());
			item.setValue(21L, info.getID());
		}
		else
		{
			// A kept view: its item is opened and changed in place.
			item = home.open(info.getID(), new AppAttributeSelection());
			item.beginEdit();
		}
		// The whole view is stored as one serialized string, which is why the view classes are
		// Serializable.
		item.setValue(INFO_ATTRIBUTE, AppUtilities.objectToSerializedString(info));
		item.saveEdit();
		// Kept only after saveEdit returns, so a failed save leaves the kept views unchanged.
		keep(info, false);
	}

	/** Deletes the view from the repository and no longer keeps it. */
	public void removeInfo(AppSession session, IAppViewInfo info)
	{
		removeStored(session, ENTITY, info);
	}
}
