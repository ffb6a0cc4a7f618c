package com.hp.itsm.slm.cl;

import com.hp.idk.rep.Entity;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.AppWorkflowManager;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;

import java.util.Vector;

/**
 * The entity class of the service types (entity 281484135235654). A service type lists the types
 * that services of its type may be related to in its set "allowed types for relations" (9200701):
 * items of entity 9200700 that refer to the service type (9200702) and to an allowed type
 * (9200703). The code names no identifiers for them, so these are chosen here.
 */
public class WFServiceType extends Entity implements IServiceType
{
	private static final long serialVersionUID = 1L;

	public static final String REVISION = "$Revision: 1 $";

	private static final long ENTITY = 281484135235654L;
	/** The entity of the allowed types of the service types. */
	public static final long ALLOWED_TYPE_ENTITY = 9200700L;
	/** The set of a service type's allowed types. */
	public static final long ALLOWED_TYPES = 9200701L;
	/** The service type of an allowed type. */
	public static final long SERVICE_TYPE = 9200702L;
	/** The allowed type. */
	public static final long ALLOWED_TYPE = 9200703L;

	/** The service type, opened in the current session, or null if none is given. */
	public static IServiceType getType(AppOID serviceType)
	{
		// No service type gives null, and the session is not touched.
		if (serviceType == null)
			return null;
		IAppEntity type = AppWorkflowManager.getCurrentSession().getEntityHome(ENTITY).open(serviceType, new AppAttributeSelection());
		// The home opens whatever class the repository names for entity ENTITY. A mismatch fails
		// here with a readable error instead of a ClassCastException at the cast.
		if (!(type instanceof IServiceType))
			throw new AppException("The repository does not name " + WFServiceType.class.getName()
				+ " as the entity class of the service types");
		return (IServiceType) type;
	}

	public AppOID[] getAllowedServiceTypesForRelations()
	{
		IAppEntitySet allowed = getSession().getEntityHome(ALLOWED_TYPE_ENTITY).find(new AppAttributeSelection(ALLOWED_TYPE),
			new AppWhere(SERVICE_TYPE, getID()), false);
		AppOID[] ids = allowed.getIdList();
		Vector types = new Vector();
		for (int i = 0; i < ids.length; i++)
		{
			Object value = allowed.getAttributeValue(ids[i], ALLOWED_TYPE);
			// Items without an allowed type are skipped, and a type listed twice is returned once,
			// in the order of the first item naming it. With no items the result is an empty
			// array.
			if (value != null && !types.contains(value))
				types.addElement(value);
		}
		AppOID[] result = new AppOID[types.size()];
		types.copyInto(result);
		return result;
	}
}
