package com.hp.ifc.util;

import com.hp.ifc.types.AppOID;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/** AppOIDPool implementation.<p>
The pooled AppOID instances are softly referenced, so the pool is garbage collected.
*/
class AppOIDPoolImpl extends AppOIDPool
{
private final ReferenceQueue      queue = new ReferenceQueue();
private final HashMap pool = new HashMap(1000);


/** return the AppOID instance for the entity OID value.
*/
@Override
protected synchronized AppOID getAppOID(long oid)
{
	// Entries whose AppOID was collected are dropped first, so a dead reference is never returned
	// from the map.
	processQueue();
	Long ol = new Long(oid);
	RefValue refOID = (RefValue) pool.get(ol);
	AppOID oidValue = null;		
	if (refOID != null){				
		oidValue = (AppOID)refOID.get();		
	}
	
	// When the pooled instance is collected or missing, a new one replaces it, so the same oid
	// value gets one shared AppOID while it is reachable.
	if (oidValue == null)
	{
		oidValue = new AppOID(oid);
		refOID = new RefValue(oidValue, queue, ol);
		pool.put(ol, refOID);
	}
	return oidValue;
}

protected synchronized void dumpRole(){
}

// removes the entries whose AppOID has been garbage collected
private void processQueue() {
	RefValue ref;
	while ((ref = (RefValue) queue.poll()) != null) {
		pool.remove(ref.keyLong);		
	}
}

/**
 * Keeps the map key so that processQueue can remove the entry once its referent is collected.
 */
private static final class RefValue extends SoftReference {
    private Long keyLong = new Long(0); 	   	
	public RefValue(Object referent, ReferenceQueue q) {
		super(referent, q);
	}

	public RefValue(Object referent, ReferenceQueue q, Long k) {
		super(referent, q);
		keyLong = k;
	}
}




} // end
