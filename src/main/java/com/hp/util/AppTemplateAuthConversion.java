package com.hp.util;

import com.hp.ifc.install.common.AppDBLog;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppCriterium;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.AppEntityHome;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppWorkflowManager;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;

import java.io.IOException;

public class AppTemplateAuthConversion {
    
	/**
	 * The same template and access values are used for every authorization written here.
	 */
	final AppOID templateOID = new AppOID(81687L);
	final AppOID templateForm = new AppOID(281484480217373L);
	final Boolean accessAllowed = Boolean.TRUE;
	
	final AppOID[] templateViews = new AppOID[]
	{ 
		new AppOID(371278L),
		new AppOID(281484440502279L),
		new AppOID(633318812876879L),
		new AppOID(633318812876889L)
	};
	/**
	 * This method looks for organization entries with allowed access and will
	 * create full template authorizations for those organizations, together with
	 * authorizations on the template views and the template form, if there are
	 * none yet.
	 * It will also create read authorizations on the templates for all roles.
	 * Nothing is done when the template views are already authorized.
	 * 
	 * @param logFileName name of the log file
	 * @return false if the log file could not be set, true otherwise
	 */
	public boolean go (String logFileName)
	{
		boolean ok = true;
		try
		{
			AppLog.setLogFile(logFileName);
		}
		catch (IOException ex)
		{
			AppLog.log(ex);
			ok = false;
		}
		
		AppSession session = AppWorkflowManager.getSystemSession();
		AppEntityHome entityHomeAuth = 
			session.getEntityHome(new AppOID(2848784388L));
		
		AppAttributeSelection as = new AppAttributeSelection(
						21L);
        as.putValue(2848784393L);
        AppCriterium cr1 = new AppCriterium(
        	2848784393L, 
        	new AppOID(633318812876879L) );
        AppWhere whereClause = new AppWhere();
        whereClause.putValue(1, cr1);
        
		//if this template view is already authorized,
		//then everything is already converted to the new mechanism
		if(entityHomeAuth.find(as,whereClause).getIdList().length>0) {
			return true; 
		}
		
		AppDBLog.writeLog("Converting Template authorizations");

		//retrieve IDs to organizations for OE authorizations
		AppEntityHome coh = session.getEntityHome(new AppOID(224L));
		
        as = new AppAttributeSelection(
				21L);
        as.putValue(2242L);
        as.putValue(2243L);
        as.putValue(2244L);
        as.putValue(2246L);
        as.putValue(2245L);
        as.putValue(2247L);

        cr1 = new AppCriterium(281478735659009L, accessAllowed );
        whereClause = new AppWhere();
        whereClause.putValue(1, cr1);
      
		IAppEntitySet organizations = coh.find(as,whereClause);
		// Sorting by organization puts duplicate entries next to each other, so comparing with the
		// last one handles each organization only once.
		organizations.setSort(1);  //sort by organization
		AppOID orgEntries[] = organizations.getIdList();

		long lastOrg = 0L;
		
		for (int i=0; i< orgEntries.length; i++)
		{
			// The same selection is reused later to open existing authorizations in updateAuth.
			AppOID org = organizations.open(orgEntries[i],as).getSubOID(2242L);

			// Compares an AppOID with a long.
			if(org.equals(lastOrg) == false)
			{
				lastOrg = org.longValue();

				setAuth( org, coh, as, true);

				authorizeTemplateViews(session, org);

				authorizeTemplateForm(session, org);
			}
		}
		
		//for each Role, authorize read access to all Templates
        AppEntityHome roleHome = session.getEntityHome(new AppOID(202L));
        IAppEntitySet roleEntities =
            roleHome.find(
                new AppAttributeSelection(),
                new AppWhere());
        AppOID roleIds[] = roleEntities.getIdList();
        // Roles get only read access; their update and delete flags are set false.
        for (int j = 0; j< roleIds.length; j++) {
            setAuth(roleEntities.open(roleIds[j]).getID(), coh, as, false);
        }

        
		AppDBLog.writeLog("Finished converting Template authorizations");
		return ok;
	}
	
	
	/**
	 * Set template authorization for the given organization or role
	 * 
	 * @param oid oid of the organization or role
	 * @param entityHomeAuth
	 * @param as
	 * @param fullAccess
	 */
	private void setAuth(
		AppOID oid, 
		AppEntityHome entityHomeAuth, 
		AppAttributeSelection as,
		boolean fullAccess)
	{
        AppOID redirectedOid = oid;
        // The same field index is passed three times, so how the criteria combine depends on
        // AppWhere.
        AppCriterium cr1Org = 
            new AppCriterium(
                2242L, redirectedOid);
        AppCriterium cr2Temp = 
            new AppCriterium(2243L, templateOID);
        AppCriterium cr3NotRedirect = 
            new AppCriterium(281481166520321L, null);
        AppWhere whereClause = new AppWhere();
        whereClause.putValue(1, cr1Org);
        whereClause.putValue(1, cr2Temp);
        whereClause.putValue(1, cr3NotRedirect);
        IAppEntitySet authSet =
            entityHomeAuth.find(as,whereClause);
        AppOID idList[] = authSet.getIdList();
        // With no existing entry a new one is inserted; otherwise only the first match is checked
        // and updated.
        if (idList.length == 0) {
            insertAuth(oid, entityHomeAuth, fullAccess);
        } else {
            //update auth
            updateAuth(authSet, idList[0], as, fullAccess);
        }
	}
	
	/**
	 * Insert authorization information into database
	 * @param oid
	 * @param entityHomeAuth
	 * @param fullAccess
	 */
	private void insertAuth(AppOID oid, AppEntityHome entityHomeAuth, 
		boolean fullAccess)
	{
        IAppEntity auth = entityHomeAuth.openNew(new AppAttributeSelection());

        auth.beginEdit();
        auth.setValue(2242L,oid);
        auth.setValue(2243L ,templateOID, false);
        auth.setValue(2244L,accessAllowed);
        // Since accessAllowed is TRUE, each of these flags equals fullAccess.
        auth.setValue(2246L,new Boolean(accessAllowed.booleanValue() && fullAccess));
        auth.setValue(2245L,new Boolean(accessAllowed.booleanValue() && fullAccess));
        auth.setValue(2247L,new Boolean(accessAllowed.booleanValue() && fullAccess));

        auth.saveEdit();
	}
	
	/**
	 * Update authorization information into database
	 * @param authSet
	 * @param uid
	 * @param as
	 * @param fullAccess
	 */
	private void updateAuth(IAppEntitySet authSet, AppOID uid, AppAttributeSelection as,
		boolean fullAccess)
	{
        IAppEntity auth = authSet.open(uid, as);
        // The record is rewritten only if it differs. For read access that means only the access
        // flag is checked; for full access all four flags must be true.
        if (
            (!fullAccess && 
             ((Boolean)auth.getValue(2244L)).equals(accessAllowed) == false) ||
            (   fullAccess &&
                !( 
                (((Boolean)auth.getValue(2244L)).equals(accessAllowed)) && 
                (((Boolean)auth.getValue(2246L)).equals(accessAllowed)) && 
                (((Boolean)auth.getValue(2245L)).equals(accessAllowed)) &&
                (((Boolean)auth.getValue(2247L)).equals(accessAllowed))
                )
                )
            )
        {
            //authorization differs from the wanted one, so update it
            auth.beginEdit();
            auth.setValue(2244L,accessAllowed);
            auth.setValue(2246L,new Boolean(accessAllowed.booleanValue() && fullAccess));
            auth.setValue(2245L,new Boolean(accessAllowed.booleanValue() && fullAccess));
            auth.setValue(2247L,new Boolean(accessAllowed.booleanValue() && fullAccess));
            auth.saveEdit();
        }
		
	}
	
	
	/**
	 * Create authorization for all templateViews 
	 * @param session 
	 * @param oid
	 */
	private void authorizeTemplateViews(AppSession session, AppOID oid)
	{
		AppEntityHome entityHomeAuth = 
			session.getEntityHome(new AppOID(2848784388L));

		AppAttributeSelection as = new AppAttributeSelection(
				21L);
		IAppEntity auth = null;
		
		//for each template view authorize this organization to read the view
		for(int i=0; i<templateViews.length; i++){

	        AppCriterium cr1Org = new AppCriterium(2848784391L, oid);
	        AppCriterium cr2Temp = new AppCriterium(2848784393L, templateViews[i] );
	        AppWhere whereClause = new AppWhere();
	        whereClause.putValue(1, cr1Org);
	        whereClause.putValue(1, cr2Temp);

			//if auth not already exist
	        if (entityHomeAuth.find(as,whereClause).getIdList().length==0) {
	        	//insert new auth
                auth = entityHomeAuth.openNew(new AppAttributeSelection());
        
                auth.beginEdit();
                auth.setValue(2848784391L,oid);
                auth.setValue(2848784393L,templateViews[i]);
                auth.setValue(281478444154994L,Boolean.FALSE);
                auth.saveEdit();
	        }
		}	
	}
	

	/**
	 * create authorization for organzation on the template form
	 */
	private void authorizeTemplateForm(AppSession session, AppOID oid)
	{
		AppEntityHome entH =  session.getEntityHome(new AppOID(2842427410L));
		IAppEntity newAuth;

        AppCriterium cr1Org = new AppCriterium(
        	2842427414L, oid);
        AppCriterium cr2Temp = new AppCriterium(
        	2845376631L, templateForm );
        AppWhere whereClause = new AppWhere();
        whereClause.putValue(1, cr1Org);
        whereClause.putValue(1, cr2Temp);

		// if auth not already exists, add it
        if (entH.find(new AppAttributeSelection(),whereClause).getIdList().length==0) {
        	//insert new auth
            newAuth = entH.openNew(new AppAttributeSelection());
    
            newAuth.beginEdit();
            newAuth.setValue(2845376631L,templateForm);
            newAuth.setValue(2842427414L,oid);
            newAuth.setValue(281478444154990L, Boolean.FALSE);
            newAuth.saveEdit();
        }
	}
	
	
	/**
	 * Runs the conversion and ends the program: 0, or 1 when the log file could not be set.
	 */
	public static void main(String[] args) {
		System.exit(new AppTemplateAuthConversion().go("logSumbawaConversion.txt") ? 0 : 1);
	}
	
}
