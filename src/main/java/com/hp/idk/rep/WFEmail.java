package com.hp.idk.rep;

import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;

/**
 * The e-mails kept with an item: the mails that came in about it and the notices sent about it.
 * An e-mail entity is one with the sender attribute of the e-mails (633318790267019); an item's
 * e-mails are the items of its set attribute of such an entity (for a service call: 633318790267038).
 */
public class WFEmail extends Entity
{
	private static final long serialVersionUID = 1L;

	public static final String REVISION = "$Revision: 1 $";

	/** The sender attribute, which every e-mail entity has. */
	private static final long FROM = 633318790267019L;
	/**
	 * The system type of set attributes; getEmailSet looks only at attributes of this type.
	 */
	private static final long ST_SET = 372965378L;

	/**
	 * Where a mail comes from: the items of the e-mail source codes, the value of the e-mail's
	 * source attribute (633318790267002) and the source of the mail account's context. The code
	 * names no identifiers for them, so these are chosen here.
	 */
	public static class EmailSourceEnum
	{
		/** A mail that came in from outside. */
		public static final AppOID emEmailFromOutside = new AppOID(9200601L);
		/** A notice of an assignment. */
		public static final AppOID emEmailByAssignment = new AppOID(9200602L);
		/** A notice that an approval waits for a vote. */
		public static final AppOID emEmailByApproval = new AppOID(9200603L);
	}

	/** The set of the item's e-mails, or null if there is no item or it keeps no e-mails. */
	public static IAppEntitySet getEmailSet(IAppEntity item)
	{
		if (item == null)
			return null;
		// The first set attribute whose target entity has the sender attribute is taken, so
		// attribute order decides when an item has several.
		AppAttributeInfo[] attributes = item.getEntityInfo().getAttributes();
		for (int i = 0; i < attributes.length; i++)
		{
			if (attributes[i].getSystemType() != ST_SET)
				continue;
			AppEntityInfo to = attributes[i].getEntityToInfo();
			// A set attribute without a target entity is skipped rather than failing.
			if (to != null && hasAttribute(to, FROM))
				return item.getValueAsSet(attributes[i].getID().longValue());
		}
		return null;
	}

	private static boolean hasAttribute(AppEntityInfo entity, long attribute)
	{
		AppAttributeInfo[] attributes = entity.getAttributes();
		for (int i = 0; i < attributes.length; i++)
			if (attributes[i].getID().longValue() == attribute)
				return true;
		return false;
	}
}
