package com.hp.ifc.rep;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import com.hp.ifc.bus.AppSrvRepository;
import com.hp.ifc.da.DatabaseStandIn;
import com.hp.ifc.rep.templates.AppTemplateInfo;
import com.hp.ifc.rep.templates.AppTemplates;
import com.hp.ifc.rep.views.AppAbstractViewInfo;
import com.hp.ifc.rep.views.AppViews;
import com.hp.ifc.rep.views.IAppViewInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppWorkflowManager;

/** Views and templates through the repository loaders the server uses and their managers. */
public class AppInfoLoadersTest
{
	private static final AppOID PERSON = new AppOID(7001L), VIEWS = new AppOID(476381185L);

	/** A view as a client makes one: the kinds of view are the clients' classes. */
	static class PersonView extends AppAbstractViewInfo
	{
		PersonView()
		{
			super(null, "All persons", null, PERSON, false, null, null, null, null);
		}
	}

	@BeforeClass
	public static void boot() throws Exception
	{
		// Booted once for the class; both tests share the business layer and its database.
		DatabaseStandIn.bootBusinessLayer();
	}

	@Test
	public void storedViewComesBackThroughLoaderAndManager() throws Exception
	{
		AppViews.getSingleton().saveInfo(AppWorkflowManager.getSystemSession(), new PersonView());

		IAppInfo[] loaded = AppSrvRepository.self.loadInfos(0, 1033, VIEWS, IAppViewInfo.class.getName(), AppViews.class.getName());
		// Only the view saved above is stored.
		assertEquals(1, loaded.length);
		AppCacheManager.setAsUnFresh(VIEWS);
		IAppViewInfo view = AppViews.getView(loaded[0].getID());
		assertEquals("All persons", view.toString());
		assertEquals(PERSON, view.getEntityInfo().getID());
	}

	@Test
	public void seededTemplateComesBackThroughLoaderAndManager()
	{
		assertEquals(2, AppSrvRepository.loadTemplates().size());		// and the service call template of the e-mail
		AppTemplateInfo[] templates = AppTemplates.getTemplates();
		assertEquals(2, templates.length);
		// The templates come in no fixed order, so the one wanted is picked by its name.
		AppTemplateInfo person = templates[templates[0].toString().equals("New person") ? 0 : 1];
		assertEquals("New person", person.toString());
		assertEquals(PERSON, person.getEntityInfo().getID());
	}
}
