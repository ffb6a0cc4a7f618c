/*
 * Stores one link between two service entities, one on each side, and validates it whenever a side
 * is set and before each insert or update. Both side attributes get indexed attribute sets through
 * the factories registered in register. Validation runs through checkConsistency, which resolves
 * both sides to OIDs and finds the set of sibling links. It then checks that the related entity's
 * service type is allowed by the parent's service type and, unless the other side is a new entity
 * object, rejects a second link to the same counterpart.
 */
package com.hp.itsm.slm.cl;

import com.hp.idk.rep.Entity;
import com.hp.ifc.rep.AppMsg;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppOIDPool;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.wf.AppEntity;
import com.hp.ifc.wf.AppEntityHome;
import com.hp.ifc.wf.IAppAttributeSet;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;
import com.hp.ifc.wf.IAppSpecializedSetFactory;

import java.util.Vector;

public class WFUnderpinningServiceRelation extends Entity {
  public static final String REVISION = "$Revision: 5 $";
  
  
  protected void register() {
    super.register();
    // The two registrations differ only in attribute OID, so either side's values are held in an
    // IndexedAttributeSet.
    registerSpecificSet( 281484155814222L,   // childAttr = serviceTo
         new IAppSpecializedSetFactory() {
           public IAppAttributeSet create(IAppEntity parent,
                                          AppOID parentAttrOID) {
             return new IndexedAttributeSet(parent, parentAttrOID);
           } // create
    });
    registerSpecificSet( 281484155814215L,   // childAttr = serviceFrom
         new IAppSpecializedSetFactory() {
           public IAppAttributeSet create(IAppEntity parent,
                                          AppOID parentAttrOID) {
             return new IndexedAttributeSet(parent, parentAttrOID);
           } // create
    });
  } // register
  
  
  
  public void setServiceFrom(Object value) {
    standardSetValue( 281484155814215L, value);
    AppOID oid = getSubOID(281484155814222L);
    // Validation needs both sides, so setting only one side of a fresh link skips it; the other
    // side's setter, or beforeSave, checks the pair later.
    if( oid == null ) return;
    checkConsistency(value, oid);
  }
  
  public void setServiceTo(Object value) {
    standardSetValue( 281484155814222L, value);
    AppOID oid = getSubOID(281484155814215L);
    if( oid == null ) return;
    checkConsistency(oid, value);
  }
  
  private void checkConsistency(Object ci1, Object ci2){
	  AppOID oid1 = null;
	  AppOID oid2 = null;
	  IAppEntity rel;
	  boolean ok = false;
	  
	  if(ci1 == null || ci2 == null){
		  throw AppMsg.create(281484575506765L);
	  }
	  
	  
	  // Each side may arrive as an entity object or as a bare OID; any other type leaves its OID
	  // null.
	  if(ci1 instanceof IAppEntity)
		  oid1 = ((IAppEntity) ci1).getID();
	  else if(ci1 instanceof AppOID)
		  oid1 = (AppOID) ci1;
	  
	  if(ci2 instanceof IAppEntity)
		  oid2 = ((IAppEntity) ci2).getID();
	  else if(ci2 instanceof AppOID)
		  oid2 = (AppOID) ci2;
	  
	  // a relation needs a known "from" side that differs from the "to" side
	  if(oid1 == null)
		  throw AppMsg.create(281484381126983L);
	  
	  if(oid1.equals(oid2))
		  throw AppMsg.create(281484381126983L);
	  
	  // The lookup also requires the from side to have one specific service type, else it throws
	  // before any further check.
	  IAppEntitySet parentSet2 = getThisParentSet(oid1);
	  
	  
	  IAppEntity conn = parentSet2.getParent();
	  AppOID oid = conn.getID();
	  
	  if(oid == null){
		  throw AppMsg.create(281484575506763L);
	  }else if(oid.equals(oid1)){
		  if(ci2 instanceof IAppEntity){
			  rel = ((IAppEntity) ci2);
			  // A new entity object cannot already be linked, so the duplicate scan is skipped for
			  // it; an OID argument leaves ok false.
			  ok = rel.isNew();
		  }
		  else if(ci2 instanceof AppOID){
			  AppEntityHome home = this.getSession().getEntityHome(281478419251378L);
		      AppAttributeSelection attrSelect = new AppAttributeSelection();
		      attrSelect.putValue(281484135235657L);
		      rel = home.open((AppOID) ci2, attrSelect);
		  }else
			  throw AppMsg.create(281484575506761L);
		  
	  }else if(oid.equals(oid2)){
		  if(ci1 instanceof IAppEntity){
			  rel = ((IAppEntity) ci1);
			  ok = rel.isNew();
		  }
		  else if(ci1 instanceof AppOID){
			  AppEntityHome home = this.getSession().getEntityHome(281478419251378L);
		      AppAttributeSelection attrSelect = new AppAttributeSelection();
		      attrSelect.putValue(281484135235657L);
		      rel = home.open((AppOID) ci1, attrSelect);
		  }else
			  throw AppMsg.create(281484575506761L);
		  
	  }else
		  throw AppMsg.create(281484575506761L);
	  
	  if(rel == null)
		  throw AppMsg.create(281484575506761L);
	  
	  checkServiceType(conn, rel);
	  
	  if(ok)
		  return;
	  
	  checkAlreadyRelated(parentSet2);
  }
  
  
  /**  Checks that the service type of the related entity is one of the
   * 	types that the parent's service type allows for relations
   * 	(WF ServiceType^allowedTypesForRelations).
   *  */
  private void checkServiceType(IAppEntity parentEntity, IAppEntity StrippedOriginalReceivingEntity){
	 
	  if(parentEntity == null || StrippedOriginalReceivingEntity == null)
		  throw AppMsg.create(281484575506765L);
	  
	  // Both entities must carry a service type, and the related one must appear in the parent
	  // type's allowed list, or the check throws.
	  AppOID reOID = StrippedOriginalReceivingEntity.getSubOID(281484135235657L); //ServiceType
	  AppOID pOID = parentEntity.getSubOID(281484135235657L); //ServiceType
	  IServiceType sType = WFServiceType.getType(pOID);
	  boolean ok = false;
	  AppOID[] oids;
	  
	  if(sType!= null && reOID != null){
		  oids = sType.getAllowedServiceTypesForRelations();
	  
	  
		  for(int i = 0; i < oids.length; i++){
			  if(reOID.equals(oids[i]))
				  ok = true;
		  } 
	  }
	  
	  if(ok)
		  return;
	  
	  throw AppMsg.create(281484575506767L);
	   
  }
  
 
  private void checkAlreadyRelated(IAppEntitySet parentSet2){
	  
	  int i = 0;
	  
	  // An empty or missing list of sibling links has nothing to compare.
	  AppOID[] oids = parentSet2.getIdList();
	  if(oids == null || oids.length <= 0)
		  return;
		  
	  // The parent attribute tells which side the siblings share, so the other side is read from
	  // each one.
	  AppOID selectWhich = parentSet2.getParentAttribute();
	  Vector otherCis = new Vector(oids.length);
	  
	  for(i = 0; i< oids.length; i++){
		  IAppEntity rel = parentSet2.open(oids[i]);
		  AppOID other = null;
		  
		  if(selectWhich.equals(AppOIDPool.getOID(281484158894392L))) // underpinned entity
			  other = rel.getSubOID(281484155814222L); // service to
		  else
			  other = rel.getSubOID(281484155814215L);
		  
		  // For example, siblings whose other sides are A, B, A throw on the third entry.
		  if(otherCis.contains(other)){
			  throw AppMsg.create(281484575506771L);
		  }else{
			  otherCis.insertElementAt(other, i);
		  }
	  }
  }
  
  
  
  public void beforeInsert() {
    super.beforeInsert();
    beforeSave();
  } // beforeInsert
  
  
  public void beforeUpdate() {
    super.beforeUpdate();
    beforeSave();
  } // beforeUpdate
  
  public void beforeSave(){
	  // Runs the same check on the stored OIDs, so a link saved without the setters is still
	  // validated.
	  checkConsistency(getSubOID(281484155814215L), getSubOID(281484155814222L));
  }
  
  private IAppEntitySet getThisParentSet(AppOID oid){
	  IAppEntity conn = null;
	  
	  if(oid != null){
		  AppEntityHome home = this.getSession().getEntityHome(281478419251378L);
	      AppAttributeSelection attrSelect = new AppAttributeSelection();
	      attrSelect.putValue(281484135235657L);
	      AppAttributeSelection childAttrSelect = new AppAttributeSelection();
	      // Requests the child link set with the opened entity, so the fallback below can read it
	      // without another load.
	      attrSelect.putValue(281484158894392L, childAttrSelect);
	      conn = home.open(oid, attrSelect);
	      
	      if(!AppOIDPool.getOID(281484180390194L).equals(conn.getSubOID(281484135235657L)))
	    	  throw AppMsg.create(281484575506767L);
	  }
	  
	 
	  // A link already held in a parent set uses that set; otherwise the set is taken from the
	  // opened from-side entity.
	  IAppEntitySet parentSet2 = (IAppEntitySet) getParent();
	  
	  if(parentSet2 == null && conn != null)
		  parentSet2 = conn.getValueAsSet(281484158894392L);
	  
	  return parentSet2;
	  }
}
