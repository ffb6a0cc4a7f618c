/*
 * Inserts a parent-child link between two configuration items only after a hierarchy check finds
 * no cycle it would close; a found cycle is reported as a message naming its endpoints and full
 * path.
 */
package com.hp.itsm.srv;

import com.hp.ifc.bus.AppServerEntity;
import com.hp.ifc.bus.ps.IAppHierarchyCheck;
import com.hp.ifc.da.AppQueryManager;
import com.hp.ifc.da.AppTransContext;
import com.hp.ifc.rep.AppMsg;
import com.hp.ifc.sys.AppORB;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppOIDPool;
import com.hp.ifc.util.marshal.AppAttributeValues;
import com.hp.ifc.util.marshal.AppQuery;
import com.hp.ifc.wf.AppSession;

import java.util.Vector;

/**
This class extends standard insert functionality with a check for
 potential circular dependencies.
*/
public class SrvCiComponents extends AppServerEntity  {


    public final static String REVISION = "$Revision: 2 $";

    @Override
    protected void trueInsert(AppTransContext tctx, AppSession sess,
			      Object src, AppQuery q) {

	// Query the candidate link...
	AppAttributeValues vals = q.getAttributeValues();
	AppOID entityOID = AppOIDPool.getOID(801767433L);
	AppOID ciRecOID =   AppOIDPool.getOID(801767440L);
	AppOID ciChildrenOID = AppOIDPool.getOID(801767438L);
	// Both endpoint OIDs come from the pending insert's attribute values, before anything is
	// written.
	AppOID childCIOID = (AppOID)vals.getValue(ciChildrenOID);
	AppOID parentCIOID = (AppOID)vals.getValue(ciRecOID);

	// ...and check for circular dependencies.
	Vector cycle = ((IAppHierarchyCheck)AppORB.proxyOf(IAppHierarchyCheck.class)).
	    checkNMSubTree(entityOID, ciRecOID, ciChildrenOID, childCIOID, parentCIOID);

	// A non-null result is the cycle as a list of names, first the parent and last the child.
	if (cycle != null) {
	    String parentIFCName = (String) cycle.firstElement();
	    String childIFCName = (String) cycle.lastElement();
	    String cyclePath = parentIFCName;
	    // Joins the names in order, so a cycle of X, Y, X becomes "X -> Y -> X".
	    for (int i = 1; i < cycle.size(); i++) {
		cyclePath = cyclePath + " -> " + cycle.elementAt(i);
	    }
	    throw AppMsg.create(281484638420997L,
				new Object[] { parentIFCName,
					       childIFCName,
					       cyclePath,
					       });
	}

	// If we made it through without incident, perform the insert
	AppQueryManager.execute(q, tctx);

    }


}
