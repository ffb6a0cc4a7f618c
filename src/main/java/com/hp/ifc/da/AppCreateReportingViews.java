/*
 * For every entity in the object model that has a primary key and is not both abstract and used in
 * the designer, builds an attribute selection and sends two queries to AppQueryManager: action 7
 * first, then action 6 carrying the selection and the time zone. Both queries carry the same
 * locale and naming flags. The selection starts from the entity's key, display, functional-ID,
 * search, ordering and icon attributes plus attribute 28. It gains qualifying attributes in a
 * first pass and nested selections for dependent relation attributes in a second pass; a throwable
 * for one entity is caught and the loop continues.
 */
package com.hp.ifc.da;

import com.hp.ifc.da.ps.IAppCreateReportingViews;
import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppQuery;

public class AppCreateReportingViews implements IAppCreateReportingViews {
	public static final String REVISION = "$Revision: 17 $";

	public AppCreateReportingViews() {
	}

	public void createReportingViews(int localeID, AppOID timeZone, boolean createLocalizedViews, boolean viewsWithLocalizedName, boolean colsWithLocalizedName) {
		AppEntityInfo[] entities = AppObjectModel.getAllEntities();
		for (int e = 0; e < entities.length; e++) {
			AppEntityInfo ei = entities[e];
			// An entity that is abstract but not used in the designer still gets views.
			if (ei.isUsedInDesigner() && ei.isAbstract())
				continue;
			if (ei.getPrimaryKeyID() == null)
				continue;
			AppAttributeSelection sel = new AppAttributeSelection();
			try {
				if (ei.getPrimaryKeyID() != null)
					sel.putValue(ei.getPrimaryKeyID());
				if (ei.getDefaultShowAttributeID() != null)
					sel.putValueIfNotExists(ei.getDefaultShowAttributeID());
				if (ei.getFunctionalIDAttributeID() != null)
					sel.putValueIfNotExists(ei.getFunctionalIDAttributeID());
				// Attribute 28 is added unconditionally; nested selections below exclude it along
				// with IDs 21 and 25.
				sel.putValue(28L);
				if (ei.getSearchAttributeID() != null)
					sel.putValueIfNotExists(ei.getSearchAttributeID());
				if (ei.getOrderingAttributeID() != null) {
					AppAttributeInfo ai = AppObjectModel.getAttributeInfo(ei.getOrderingAttributeID());
					// A dependent ordering attribute is left out of the top-level selection.
					if (!ai.isDependent())
						sel.putValueIfNotExists(ei.getOrderingAttributeID());
				}
				if (ei.getIconAttributeID() != null)
					sel.putValueIfNotExists(ei.getIconAttributeID());

				AppAttributeInfo[] attributes = (AppAttributeInfo[])ei.getAttributes();
				for (int i = 0; i < attributes.length; i++) {
					AppAttributeInfo a = attributes[i];
					long szt = a.getSystemType();
					// An attribute qualifies if shown in the field selector, of system type
					// 372965381, or linked to a parent relation either way; the fixed ID, system
					// types 372965378 and 157308 and computed attributes are then dropped.
					if (!(a.isShowInFieldSelector() || szt == 372965381L || a.getRelationToParent() != null || a.getParentOfRelation() != null))
						continue;
					if (a.getID().longValue() == 281478465847387L)
						continue;
					if (szt == 372965378L)
						continue;
					if (szt == 157308L)
						continue;
					if (a.isComputed())
						continue;
					// Non-dependent attributes of system type 372965377 with a target entity get a
					// nested selection of the target's display and functional-ID attributes;
					// dependent ones are handled in the second pass.
					if (szt == 372965377L) {
						if (a.isDependent() || a.getEntityToInfo() == null)
							continue;
						AppAttributeSelection selDep = new AppAttributeSelection();
						if (a.getEntityToInfo().getDefaultShowAttributeID() != null)
							selDep.putValue(a.getEntityToInfo().getDefaultShowAttributeID());
						if (a.getEntityToInfo().getFunctionalIDAttributeID() != null)
							selDep.putValue(a.getEntityToInfo().getFunctionalIDAttributeID());
						sel.putValue(a.getID(), selDep);
						sel.putValueIfNotExists(a.getID());
					} else
						sel.putValueIfNotExists(a.getID());
				}
				// Second pass applies the same filters but keeps only dependent attributes of
				// system type 372965377, expanding the target entity's qualifying attributes into
				// a nested selection.
				for (int i = 0; i < attributes.length; i++) {
					AppAttributeInfo a = attributes[i];
					long szt = a.getSystemType();
					if (!(a.isShowInFieldSelector() || szt == 372965381L || a.getRelationToParent() != null || a.getParentOfRelation() != null))
						continue;
					if (a.getID().longValue() == 281478465847387L)
						continue;
					if (szt == 372965378L)
						continue;
					if (szt == 157308L)
						continue;
					if (a.isComputed())
						continue;
					if (!(szt == 372965377L && a.isDependent()))
						continue;
					AppAttributeSelection selDep = new AppAttributeSelection();
					AppAttributeInfo[] depAttributes = (AppAttributeInfo[]) a.getEntityToInfo().getAttributes();
					for (int j = 0; j < depAttributes.length; j++) {
						AppAttributeInfo da = depAttributes[j];
						long dszt = da.getSystemType();
						// Parent-relation links do not qualify a nested attribute; only the field
						// selector or system type 372965381 do.
						if (!(da.isShowInFieldSelector() || dszt == 372965381L))
							continue;
						if (da.getID().longValue() == 281478465847387L)
							continue;
						if (da.getID().longValue() == 21)
							continue;
						if (da.getID().longValue() == 25)
							continue;
						if (da.getID().longValue() == 28)
							continue;
						if (dszt == 372965378L)
							continue;
						if (dszt == 157308L)
							continue;
						if (da.isComputed())
							continue;
						if (dszt == 372965377L) {
							// Dependent relations at this depth are skipped, so nesting stops two
							// levels below the entity.
							if (da.isDependent())
								continue;
							AppAttributeSelection selSubDep = new AppAttributeSelection();
							if (da.getEntityToInfo().getDefaultShowAttributeID() != null)
								selSubDep.putValue(da.getEntityToInfo().getDefaultShowAttributeID());
							if (da.getEntityToInfo().getFunctionalIDAttributeID() != null)
								selSubDep.putValue(da.getEntityToInfo().getFunctionalIDAttributeID());
							selDep.putValue(da.getID(), selSubDep);
							selDep.putValueIfNotExists(da.getID());
						} else
							selDep.putValueIfNotExists(da.getID());
					}
					sel.putValue(a.getID(), selDep);
				}
				AppQuery q = new AppQuery();
				// Action 7 carries no attribute selection or time zone and runs before action 6
				// for the same entity.
				q.setAction(7);
				q.setLocale(localeID);
				q.setEntityID(ei.getID());
				q.setUseLanguageIdInViewName(createLocalizedViews);
				q.setUseLocalizedViewName(viewsWithLocalizedName);
				q.setUseLocalizedColumnName(colsWithLocalizedName);
				AppQueryManager.execute(q);

				q = new AppQuery();
				q.setTimeZone(timeZone);
				q.setLocale(localeID);
				q.setAction(6);
				q.setEntityID(ei.getID());
				q.setUseLanguageIdInViewName(createLocalizedViews);
				q.setUseLocalizedViewName(viewsWithLocalizedName);
				q.setUseLocalizedColumnName(colsWithLocalizedName);
				q.setAttributeSelection(sel);
				AppQueryManager.execute(q);
			} catch (Throwable exc) {
			}
		}
	}
}
