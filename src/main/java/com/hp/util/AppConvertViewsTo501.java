/*
 * Walks all registered views: those without entity info are removed, and those with a label ID get
 * the dictionary text of that label as their name and are saved again. A failure on a single view
 * is logged and the loop moves on to the next one. go returns false only when the log file cannot
 * be set or an error escapes the loop.
 */
package com.hp.util;

import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.rep.views.AppAbstractViewInfo;
import com.hp.ifc.rep.views.AppViews;
import com.hp.ifc.rep.views.IAppViewInfo;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppWorkflowManager;

import java.io.IOException;

public class AppConvertViewsTo501 {

	public static boolean go (String logFileName)
	{
		boolean ok = true;
		try{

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
	        IAppViewInfo[] views = AppViews.getViews();
	        if(views != null) {
		        for(int i=0;i<views.length;i++) {
		            if(views[i] instanceof AppAbstractViewInfo) {
		                AppAbstractViewInfo view = (AppAbstractViewInfo)views[i];
		                if(view.getEntityInfo() == null) {
		                	//views without entity info are removed
		                	try {
		                		AppViews.getSingleton().removeInfo(session, views[i]);
		                	}
		                	catch (Throwable e)
		                	{
		        				AppLog.log ("Convert Views", "While removing view " + view.toString() + " The following error occured " + e.getLocalizedMessage());
		                	}
		                } else {
			                // Views with entity info but no label ID are left unchanged.
			                if(view.getLabelID() != null) {
			    				AppLog.log ("Convert Views", "Converting view nr:" + i + " with name:" + view.toStringEx() );
			    				try
			    				{
			            			// The name is set before saveInfo so that the stored view
			            			// carries the new name.
			            			view.setName(AppDictionary.getInstance().getLabelText(view.getLabelID().longValue()));
		            				AppViews.getSingleton().saveInfo(session, view);
			    				}
			    				catch (Throwable e)
			    				{
			        				AppLog.log ("Convert Views", "While converting view " + view.toStringEx() + " The following error occured " + e.getLocalizedMessage());
			    				}
			                }
		                }
		            }
		        }
	        }
		}
		catch (Throwable e){
			AppLog.error("Exception in ConvertViews:"+ e.getMessage());
			ok = false;
		}
		return ok;
	}

	public static void main(String[] args) {
		// Exit code 0 on success, 1 otherwise.
		System.exit(go("logConvertViews.txt") ? 0 : 1);
	}
}
