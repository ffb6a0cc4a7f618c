package com.hp.itsm.slm.cl;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppEntitySet;
import com.hp.ifc.wf.IAppEntity;

/**
 * The set of items of a parent's attribute, with the identifiers of its items read once: the
 * checks of a relation ask for them again and again.
 */
public class IndexedAttributeSet extends AppEntitySet
{
	private static final long serialVersionUID = 1L;

	public static final String REVISION = "$Revision: 1 $";

	private AppOID[] ids;

	public IndexedAttributeSet(IAppEntity parent, AppOID parentAttrOID)
	{
		super(parent, parentAttrOID);
	}

	/** The identifiers of the items as the set loaded them. */
	public AppOID[] getIdList()
	{
		if (ids == null)
			ids = super.getIdList();
		// Each caller gets a copy, so changing it leaves the list read once unchanged.
		AppOID[] copy = new AppOID[ids.length];
		System.arraycopy(ids, 0, copy, 0, ids.length);
		return copy;
	}
}
