package com.hp.itsm.servicedesk.cqf;

import com.hp.ifc.ui.cqf.CustomQuickFind;
import com.hp.ifc.ui.cqf.CustomQuickFindManagerBase;

/**
 * Implementation of the QuickFindManager interface. This class should be used to define a app's
 * custom quickfinds.
 */
public class CustomQuickFindManager extends CustomQuickFindManagerBase {
    /** Constructor. */
    public CustomQuickFindManager() {
        // The quickfind is registered while the manager is being built, so it is available as soon
        // as an instance exists.
        define();
    }
 
    /**
     * Method to define the custom quickfinds.
     */
    private void define() {
    	//Registers a CustomQuickFind definition for the attribute with the OID
        //281478535249927, with no explicit open context; 281478295060801 identifies
        //the transaction used for the find.
        addCustomQuickFind(new CustomQuickFind(
        					281478535249927L, null,0L,
        					281478295060801L));
    }
    
}
