package com.hp.ifc.bus;

import com.hp.ifc.bus.ps.IAppAssociationsCheck;
import com.hp.ifc.da.AppQueryManager;
import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppDebug;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.AppOIDPool;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppAttributeValues;
import com.hp.ifc.util.marshal.AppCriterium;
import com.hp.ifc.util.marshal.AppIdSet;
import com.hp.ifc.util.marshal.AppQuery;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.IAppIterator;
import com.hp.ifc.util.marshal.recordset.AppField;
import com.hp.ifc.util.marshal.recordset.AppFieldFactory;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.wf.AppWfQuery;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This is the ChangeManagement Task specific implementation (SS) of Associations Check. 
 * It defines the Entity class vector and the related search-attribute pairs 
 * for generic Association Check (BS)
 * 
 * @version 	$Revision: 33 $
 * @see AppAttributeInfo
 */

public class AppAssociationsCheck implements IAppAssociationsCheck
{
	
	/**
	 * Parallel to templateFields: element i of entities is searched through the attribute path at
	 * element i of templateFields, so both must always grow together.
	 */
	private static final Vector entities = new Vector();
	private static final Vector templateFields = new Vector();
	private AppIdSet idSet;
	private AppEntityInfo deleteEntity;
	private AppRecordset references;
	private boolean onlyDependencies;
	public static final String REVISION = "$Revision: 33 $";
	
	/* Entity + an array of IDs representing a Path incl. the search field.
	 * Order: Attribute ... Attribute + Search Field 
	 */
	
	static {
		// One extra entity checked for Template references, searched through the two-step path
		// added to templateFields on the next line.
		entities.add(AppOIDPool.getOID(381184L));
		templateFields.add(new AppOID [] {AppOIDPool.getOID(381214L), AppOIDPool.getOID(381332L)});
	}
	
	/**
	 * Checks the Associations for an Entity/Entities.
	 * If the check is successful then a recordset of items which reside in Managment Base and 
	 * are related to the checked items are returned.
	 *
	 * @param   entityID  Entity ID
	 * @param   ids  IDs or Name of the Entities
	 * @param   onlyDependencies  Only dependency check or otherwise complete etensive check
	 * @return   AppRecordset if the check is successful and 'null' otherwise
	 */
	public AppRecordset checkAssociations (long entityID, AppIdSet ids, boolean onlyDependencies) {
		
		// State is kept in instance fields across one call, so a single instance must not run two
		// checks at the same time.
		this.idSet = ids;
		//retrieve the first EntityInfo
		this.deleteEntity = AppObjectModel.getEntityInfo(new AppOID(entityID));
		//reset the recordset
		references = null;
		//set the test type flag
		this.onlyDependencies = onlyDependencies;
		//check for Template references
		checkTemplates();
		
		//check whether the source (deleted) entity is Template 
		//if yes, additionally check for Template references in other entities
		IAppIterator iter = ids.begin();
		// The Template entity takes a separate path: each AppOID key in the set is checked against
		// template fields instead of walking the object model associations.
		if (81687L == deleteEntity.getID().longValue()) {										
			while(!iter.atEnd()) {										
				Object iter_key = iter.key();										
											
				// Keys that are not AppOID are skipped here, although queryCount and
				// checkTemplates cast every key to AppOID.
				if (iter_key instanceof AppOID) {
					checkTemplateAssociations(deleteEntity, (AppOID)iter_key);					
				}
				iter.advance();
			}			
		} else {
			//perform association test
			checkAssociations(deleteEntity, new Vector());
		}
		
		// Stays null when no query found any row, because createRecordset is only called on the
		// first non-empty result.
		return references;			
	}
	
	
	/**
	 * Checks for an Entity/Entities.
	 * If the check is successful then a recordset of items which reside in Managment Base and 
	 * are related to the checked items are returned.
	 *
	 * @param   entityID  Entity ID
	 * @param   ids  IDs or Name of the Entities
	 * @return   AppRecordset if the check is successful and 'null' otherwise
	 */
	public AppRecordset checkDependencies(	long entityID, AppIdSet ids ) {
		
		// Dependency mode keeps only non-recurrent associations; see the filter at the end of
		// getAssociations.
		return checkAssociations (entityID, ids, true);
	}
	
	
	/**
	 * Get all the aggregated Entities from the Model.
	 * 
	 * @param    oid  Entity ID 
	 * @return   Vector all Aggregation Relations found
	 */	
	private Vector getAggregatedAssociations (AppOID oid) {
		
		// Only aggregation attributes whose target is the given entity are collected; other
		// associations are ignored here.
		Vector aggrs = new Vector();
		
		AppAttributeInfo [] atr = AppObjectModel.getAllAssociations();
			
		for (int i = 0; i < atr.length; i++) {
			AppAttributeInfo a = atr [i];
			
			//check whether a relation is aggregation first			
			if (a.isAggregation()) {
				
				if (a.getEntityToInfo().getID().equals(oid)) {																	
					aggrs.addElement(a);					
				}
			}																		
		}
		return aggrs;		
	}
	
	
	/**
	 *
	 * Get all the Entities associated with the one to be deleted from the Model.
	 * @param    oid  Entity ID 
	 * @return   Vector all Associations found
	 */
	private Vector getAssociations(AppOID oid) {
		// Fails with a NullPointerException if the OID has no entity info, before any association
		// is looked at.
		AppDebug.println("entity: " + AppObjectModel.getEntityInfo(oid).getText());
		Vector asss = new Vector();
		
		AppAttributeInfo [] atr = AppObjectModel.getAllAssociations();
			
		for (int i = 0; i < atr.length; i++) {
			AppAttributeInfo a = atr [i];
			//remove recurrent Entities which cannot be deleted by the deletion of the source Entity
			if (a.getSystemType() != 372965378L) {
				
				// Only attributes that point at the entity being deleted are candidates; the inner
				// loop then looks for the opposite attribute.
				if (a.getEntityToInfo().getID().longValue() == oid.longValue()) {					
					AppDebug.println(a.getEntityInfo().getName()+ "." + a.getName());
					//now check if this attribute is a recurrent relation
					boolean isRecurrent = false;
						
					//try to find a matching opposite attribute in the other entity
					for(int j=0; j<atr.length; j++) {
						AppAttributeInfo at2;
						at2=atr[j];
							
						// A backpointer is an attribute of the deleted entity that points back to
						// the entity owning attribute a.
						if (	at2.getEntityToInfo().getID().longValue() == a.getEntityInfo().getID().longValue() && 
								at2.getEntityInfo().getID().equals(oid)) 
						{
							//matching backpointer found: now check parent relation
							//if id of parent relation is == id of this attribute and the
							//	backpointer is dependent then isRecurrent = true
							try {
								AppOID parentId;
								// When the backpointer is not of the system type excluded above,
								// the parent relation defaults to a itself, so only the dependency
								// test decides.
								if (at2.getSystemType() != 372965378L) {
									parentId = a.getID();
								} else {
									parentId = at2.getRelationToParent();
									if (parentId==null) {
										parentId = a.getID();
									}
								}
								// Recurrent only if the backpointer's parent relation is exactly
								// attribute a and it is a dependent relation of another system
								// type.
								if (parentId.longValue() == a.getID().longValue()) {
									// check for dependance
									if (at2.getSystemType()!=372965377L) {	
										if (at2.isDependent()) {											
											isRecurrent = true;											
											break;
										}
									}								
								}									
							} catch (Exception e) {
								//log the error and treat the relation as recurrent
								AppLog.log(e);
								AppDebug.println(at2.getEntityToInfo().getName());
								// Any error while inspecting a pair counts as recurrent, so in
								// dependency mode such attributes are left out rather than
								// reported.
								isRecurrent = true;
							}
						}					
					}
					
					// In a full check every association is kept; in dependency mode recurrent ones
					// are dropped.
					if (!isRecurrent || !onlyDependencies) {
						AppDebug.println("attribute: " + a.toStringEx());
						asss.addElement(a);					
					}
				}
			}																		
		}		
		
		return asss;
		
	}
	
	/**
	 * Remove Entity Part in the Whole-Part relationship to dinstiguish from the list all the
	 * super-entities, leaving only the ones necessary to be checked
	 * 
	 * @param	   rel_attr Vector representing a path to check
	 * @param    e	 EntityInfo of the end of the path to check
	 */  		
	private void eliminateWholePart (Vector rel_attr, AppEntityInfo e) {
		
		// Each branch gets its own copy of the path so sibling aggregations do not see each
		// other's attributes.
		Vector rel_attr1 = (Vector) rel_attr.clone();
		Vector aggrs = getAggregatedAssociations (e.getID());								
		//Once we find Detail Entity as an end of Whole-Part relation, miss all available entities in the
		//OM related by Aggregation and end this check in here 
		
		if (e.isOnlyDetail() && aggrs.size() > 0) {
		
			Enumeration en = aggrs.elements();
			while (en.hasMoreElements()) {																										
				Vector rel_attr2 = (Vector) rel_attr1.clone();
				AppAttributeInfo atr = (AppAttributeInfo) en.nextElement();
				AppEntityInfo ent = atr.getEntityInfo();
			
				rel_attr2.addElement(atr);																							
				// Recursion climbs whole-part chains until an entity is not only-detail or has no
				// aggregations; a cycle of aggregations would not end.
				eliminateWholePart(rel_attr2, ent);									
			
			}
			
				//We got to the leaf and we can retrieve records or explore further subclasses 
		} else if (e.isAbstract()) { //for all individual subclasses/leaves
			// explore
			countAssociations(e, rel_attr);
		} else {
			//perform the Query on the leaf Entity
			queryCount(rel_attr, e);		
		} 
		
	}
	
	/**
	 * Go over the Concrete Entities related to the abstract parent class to run the Query
	 * 
	 * @param	   e	 EntityInfo of the parent class
	 * @param   rel_attr Vector representing a path to check 	 
	 */
	
	private void countAssociations(AppEntityInfo e, Vector rel_attr) {		
		
		// Leaf concrete entities reach eliminateWholePart; abstract entities with no children are
		// dropped.
		AppEntityInfo [] ch = e.getChildren();
		Vector rel_attr1 = (Vector) rel_attr.clone();
		
		if (ch != null) {
			for (int j = 0; j < ch.length; j++) {
					countAssociations(ch[j], rel_attr1);	
			}				
		} else if (!e.isAbstract()){
			eliminateWholePart(rel_attr1, e);
		}			
		
	}
	
	/**
	 * Check the Associations for the single parent and then its super classes 
	 * 
	 * @param    e		EntityInfo of the parent class
	 * @param	   rel_attr Vector representing a path to check  	 
	 */
	
	private void checkAssociations(AppEntityInfo e, Vector rel_attr) {
	    		
		// Associations are collected for the entity and then each superclass, since attributes
		// defined on a parent also point at instances of the child.
		AppEntityInfo parent = e;
		Vector rel_attr1;
		
		do {								 
			//get all the associations
			Vector asss = getAssociations(parent.getID());
				
			Enumeration en = asss.elements();		
		 	
			while (en.hasMoreElements()) {
				// Fresh copy per attribute so each path holds exactly one step from this level.
				rel_attr1 = (Vector) rel_attr.clone();				
				AppAttributeInfo atr = (AppAttributeInfo) en.nextElement();		
				AppEntityInfo ent = atr.getEntityInfo();	
				rel_attr1.addElement(atr);
				countAssociations(ent, rel_attr1);
			}
					
			parent = parent.getInheritedFromInfo();
				 
		} while (parent != null);  
				
	}
	
	
	/**
	 * Performs the final Query and obtain the data
	 * 
	 * @param	   rel_attr Vector representing a path to check	
	 * @param	   ent EntityInfo of the end of the path to check	
     */
		
	private void queryCount (Vector rel_attr, AppEntityInfo ent) {						
									
		AppRecordset r = null;
										
		// The path is stored in reverse: the attribute added last, nearest the queried entity,
		// goes first in ID. With path [A, B], ID is [B, A] and the text reads "B.A".
		AppOID ID [] = new AppOID[rel_attr.size()];
		int j = ID.length -1;
		String path = "";	 	  				
						 				 	
 		Enumeration ena = rel_attr.elements();
 		
 		while (ena.hasMoreElements()) {
 			AppAttributeInfo ai = (AppAttributeInfo) ena.nextElement();
 			ID[j--] = ai.getID();
 			
 			if (path.equals("")) {
 				path = ai.getText();
 			} else {
 				path = ai.getText() + "." + path;
 			}
 		}						  																
																								
		IAppIterator iter1 = idSet.begin();
		  				
		while(!iter1.atEnd()) {
									
			AppOID id = (AppOID) iter1.key();							
			// Each key is cast to AppOID, so a non-AppOID key in the set would throw here.
			AppCriterium c = new AppCriterium (ID, id);
			 							
			AppWhere swhere = new AppWhere();
			swhere.putValue(1, c);
			  								  								
			boolean hasShowDefault = false;
			boolean hasFID = false;
			AppAttributeSelection s = new AppAttributeSelection();											
			s.putValue(ent.getPrimaryKeyID());
			s.putValue(ent.getLockseqID());
			AppOID oidShowDefault = ent.getDefaultShowAttributeID();
			// The default show attribute is only selected when it differs from the primary key,
			// which is already selected.
			a : {
				if ((oidShowDefault == null) ||		//unable to find default Show attribute
								//primary key is equal to the default show attribute OID, do not add to selection
								(oidShowDefault.longValue() == ent.getPrimaryKeyID().longValue()))
				{
					//do nothing
					break a;
				}
				s.putValue(oidShowDefault);
				hasShowDefault = true;
			}
			f : {
			//if there's a functional ID attribute, add to selection
				if (ent.getFunctionalIDAttributeID()==null) {
				//do nothing
					break f;
				} else {
					s.putValue(ent.getFunctionalIDAttributeID());
					hasFID = true;
				}	
			}			
					 
			AppQuery q = new AppQuery();
			q.setSelectQuery(ent.getID(), s, swhere);										
			  
			AppWfQuery query;
			try {
				r = AppQueryManager.execute(q);
				query = new AppWfQuery (r, s);
			} catch (Exception rce) {
				//no data returned: go on with the next ID
				iter1.advance();
				continue;
			}
				                                               
			AppAttributeValues [] result = query.getResult();		
				
			// The recordset is created lazily so the method still returns null when nothing refers
			// to the checked items.
			if ((result.length > 0) && (references == null)) createRecordset();
				
			Object currentPrimaryKey = null;
			Vector currentPrimaryKeyList = new Vector();
			
			/**
			 * Remove duplicates of PK
			 */
				 
			for (int i=0; i<result.length; i++ ) {
				try {
					currentPrimaryKey = result[i].getValue(ent.getPrimaryKeyID());
					// Duplicates are only skipped within the results of one ID; the same row can
					// appear again for another ID or path.
					if (currentPrimaryKeyList.contains(currentPrimaryKey)) { 								
						continue;
					}
				} catch (Exception regular) {
					AppDebug.println(ent.getName());
					AppDebug.println(""+ent.getPrimaryKeyID().longValue());
				}
				  						
			  /**
			   * For the records with unique PK do the following
			   */ 						  															
				references.addNew();
					
				//set entity name
				references.getField(0).setValue(ent.getText());
				//set attribute path
				references.getField(3).setValue(path);					
				//set entity Id
				references.getField(4).setValue(new Long(ent.getID().longValue()));
				// Rows without a show attribute leave field 2 unset.
				if (hasShowDefault) {
					String defaultShAtStrVal = convertToString(result[i].getValue(oidShowDefault));
						
					//!!!Truncate the string value to the length of 99 since 100 is the size of the Available DB field
						
					if (defaultShAtStrVal.length()>99) {
						// Cut to 99 characters, for example a 150 character value keeps characters
						// 0 to 98.
						defaultShAtStrVal = defaultShAtStrVal.substring(0, 99);  
					}
						
					references.getField(2).setValue(defaultShAtStrVal);
				}
				if (hasFID) {
					Object data = result[i].getValue(ent.getFunctionalIDAttributeID());
					if (data!=null) {
						String fv = data.toString();
						if (fv.length() > 0) {
							references.getField(1).setValue(fv);
						}
					}
				}
				//set primary key
				currentPrimaryKey = result[i].getValue(ent.getPrimaryKeyID());
				currentPrimaryKeyList.addElement(currentPrimaryKey);
				references.getField(5).setValue(convertToString(currentPrimaryKey));
					
				Object lockseq = result[i].getValue(ent.getLockseqID());
				references.getField(6).setValue(convertToString(lockseq));
					
			}
							  				  			 							
			iter1.advance();
						  				
		} //end while (Query)				
			  											
		// Only the recordset of the last executed query is released; earlier ones in the loop are
		// replaced without release.
		if (r != null) {
			r.release();			
		}
	}
	
	/**
	 * Create a recordset to be shown in advanced mode
	 * 
	 */
	private void createRecordset() {
		AppFieldFactory ff = AppFieldFactory.getInstance();
		references = new AppRecordset();
		// Field order fixes the indexes used everywhere else: 0 entity, 1 functional id, 2 show
		// value, 3 attribute path, 4 entity OID, 5 primary key, 6 lock.
		AppField[] fields = new AppField[7];
								
		fields[0] = ff.createField (7, "Entity", 100);
		fields[1] = ff.createField(7, "Id",  20);
		fields[2] = ff.createField(7, "Show attribute",  100);
		fields[3] = ff.createField(7, "Attribute",  100);
		fields[4] = ff.createField(7, "Entity OID",  20);
		fields[5] = ff.createField(7, "Primary Key",  20);
		fields[6] = ff.createField(7, "Lock",  20);		
		references.setFields(fields);  
				  	
		// Must be opened before addNew is called by the callers.
		references.open();		
	}
	
	/**
	 * For given entity: find all Template instances which are associated with it,
	 * find the attributes within Templates where the association is present
	 * 
	 */
	private void checkTemplates() {

		AppRecordset tmp_recordSet = null;
		AppRecordset tmp_recordSet2 = null;
		AppRecordset rs2 = null;
		
		AppWfQuery query = null;
		AppQuery q3 = null;					
		AppAttributeSelection s3 = null;
		AppAttributeValues [] result2 = null;
				
		AppAttributeSelection s = new AppAttributeSelection();											
		s.putValue(81776L);
		s.putValue(81771L);
		s.putValue(151676L);
		s.putValue(81769L);
		s.putValue(21L);
		s.putValue(29L);		
				 
		s3 = new AppAttributeSelection();					
		s3.putValue(81692L);
		s3.putValue(81694L);
		s3.putValue(21L);
		s3.putValue(29L);							
		
		AppWhere swhere = new AppWhere();
								
		IAppIterator iter1 = idSet.begin();
		  											
		while(!iter1.atEnd()) {
								
			AppQuery q2 = null;						
			AppQuery q = null;
			AppQuery q1 = null;
								
//			get next ID
			AppOID id = (AppOID) iter1.key();
			// The ID is passed as its decimal text because the criteria below compare against
			// string values.
			String tid = ""+id.longValue();
											
//			instance relation
			q = new AppQuery ();
			AppCriterium templatecrit = new AppCriterium ();
								
			AppWhere W2 = new AppWhere ();																				
			 
			AppAttributeSelection s22 = new AppAttributeSelection ();
			s22.putValue(152671L);										
					 				 
			AppWhere w22 = new AppWhere (152674L, tid);
								
			templatecrit.putValue(152665L, null);
			templatecrit.putValue(w22);															
			q.setSelectQuery(new AppOID (152665L),s22, w22);										
			// Nests the instance-relation query q as a sub-query criterion inside templatecrit.
			templatecrit.putValue(21L, q);
			
			q1 = new AppQuery();
			AppWhere W11 = new AppWhere ();
													
			W11.putValue(1, templatecrit);												
			q1.setSelectQuery (AppOIDPool.getOID(81764L), s, W11);									
														
//			templates used in tools\configs
			swhere = new AppWhere (281478711672833L, tid);
			q3 = new AppQuery();
			q3.setSelectQuery(AppOIDPool.getOID(81764L), s, swhere);									
			
//			combinining result for both queries
			try {								
				// Both queries must succeed; a failure of either one skips the current ID
				// entirely.
				tmp_recordSet = AppQueryManager.execute(q1);						
				query = new AppWfQuery(tmp_recordSet, s);
			} catch (Exception e) {
				iter1.advance();
				continue;
			}
				
			AppAttributeValues [] result = query.getResult();
		
			try {								
				tmp_recordSet2= AppQueryManager.execute(q3);						
				query = new AppWfQuery(tmp_recordSet2, s);
			} catch (Exception e) {
				iter1.advance();
				continue;
			}
		
			result2 = query.getResult();
								
			AppAttributeValues [] ar_result = null;
											
			if (result != null && result2 != null) {
				// Rows from both queries are combined; the same template row may appear twice.
				ar_result = new AppAttributeValues [result.length + result2.length];
				System.arraycopy(result, 0, ar_result, 0, result.length);
				System.arraycopy(result2, 0, ar_result, result.length, result2.length);
											
			} else if (result != null) {
				ar_result = result;
			} else if (result2 != null) {
				ar_result = result2;
			}

			if (ar_result != null && ar_result.length > 0) {
				if (references == null) createRecordset();
											
				for (int k=0; k<ar_result.length; k++) {								
					
					AppAttributeValues rv = ar_result[k];
					// A row is added before the lookup below, so a failed lookup leaves an empty
					// row in the recordset.
					references.addNew();
					
					AppOID entid = (AppOID)ar_result[k].getValue(AppOIDPool.getOID(81769L));
												
					W2 = new AppWhere (21L, entid);					
					q2 = new AppQuery();
					q2.setSelectQuery (AppOIDPool.getOID(81687L), s3, W2);							
														
					try {
						rs2 = AppQueryManager.execute(q2);
						query = new AppWfQuery(rs2, s3);
					} catch (Exception e) {
						continue;
					}
												
					AppAttributeValues rv2[] = query.getResult();
												
					// Assumes the lookup returned at least one row; an empty result throws
					// ArrayIndexOutOfBoundsException.
					AppAttributeValues r3 = rv2[0];
					AppOID entId = (AppOID)r3.getValue(AppOIDPool.getOID(81692L));										
					String entName = AppObjectModel.getEntityInfo(entId).getText();
					String tmplName = AppObjectModel.getEntityInfo(AppOIDPool.getOID(81687L)).getName();
					String compoundName = entName + "." + tmplName;											
					//!!!Truncate the string value to the size of 99 since 100 is the size of the corresponding DB field
					if (compoundName.length()>99) {
						compoundName = compoundName.substring(0, 99);   
					}										
					references.getField(0).setValue(compoundName);											
					
					String show_field = convertToString(r3.getValue(AppOIDPool.getOID(81694L)));
					AppOID attr1Id = (AppOID) rv.getValue(AppOIDPool.getOID(81771L));
					AppOID attr2Id = (AppOID) rv.getValue(AppOIDPool.getOID(151676L));
				
					String attrNames = AppObjectModel.getAttributeInfo(attr1Id).getText();
					if (attr2Id != null) {
						// The second attribute is put in front, giving text such as
						// "Second.First".
						attrNames = AppObjectModel.getAttributeInfo(attr2Id).getText() + "." +attrNames;
					}
				
				
					references.getField(3).setValue(attrNames);
												
					// A null show field becomes an empty string above.
					if (show_field.length()>99) {
						show_field = show_field.substring(0, 99);   
					}																			
					
					references.getField(2).setValue(show_field);
											
					AppOID ent_id = (AppOID) r3.getValue(AppOIDPool.getOID(21L));
					Integer ent_lock = (Integer) r3.getValue(AppOIDPool.getOID(29L));
											
//					add description of querying
					references.getField(4).setValue(new Long(81687L));

//					add found entity
					references.getField(5).setValue(convertToString(ent_id));
					references.getField(6).setValue(convertToString(ent_lock));
				}
			}
							
			iter1.advance();
								
		} // end of While
											
		// Only the last recordset from each query is released; earlier ones in the loop are
		// replaced.
		if (tmp_recordSet != null) tmp_recordSet.release();
		if (tmp_recordSet2 != null) tmp_recordSet2.release();
		if (rs2 != null) rs2.release();								
	}
	
	
	/**
	 * Perform association test of specific entity to Templates 
	 * 
	 * @param	   ent EntityInfo rerpersenting Template entity.
	 * @param	   idEn OID the ID of the entity to be checked for associations
     */
	private void checkTemplateAssociations(AppEntityInfo ent, AppOID idEn) {
		
		
		
		AppAttributeSelection s = new AppAttributeSelection();											
		s.putValue(81692L);
		s.putValue(81694L);
		s.putValue(281480851816637L);
		s.putValue(29L);
		s.putValue(21L);

		AppWhere swhere = new AppWhere(21L, idEn);
		
		AppQuery query1 = new AppQuery();
		query1.setSelectQuery(AppOIDPool.getOID(81687L), s, swhere);
		
		AppRecordset tmp_recordSet = null;
		
		AppWfQuery query = null;
		
		try {								
			tmp_recordSet= AppQueryManager.execute(query1);						
			query = new AppWfQuery(tmp_recordSet, s);
		} catch (Exception e) {
			AppLog.log(e);
			return;
						
		}
			
		// Only reached when the query succeeded, so query is set here.
		AppAttributeValues [] result1 = query.getResult();
		/**
		 * For each found Template 
		 */
		for (int l = 0; l < result1.length; l++) {
		  	
			// The fixed entities from the static block come first, then the entity referenced by
			// this Template, so en2 and en3 stay in step.
			Vector oids = (Vector)entities.clone();
			oids.add(result1[l].getValue(AppOIDPool.getOID(81692L)));
			  	
			Vector attrs = (Vector)templateFields.clone();
			// The appended path has one element, so it is itself the search field.
			attrs.add(new AppOID[] {AppOIDPool.getOID(25L)});
				
			Enumeration en2 = oids.elements();
			Enumeration en3 = attrs.elements();

			while (en2.hasMoreElements()) {
					
				AppOID [] rel_attr = (AppOID [])en3.nextElement();													
				AppEntityInfo ee = AppObjectModel.getEntityInfo((AppOID)en2.nextElement());
	      
			    //build a string representing path from this entity to searched attribute
			    String sAttrDisplayList = "";
			    // Attribute names are joined with ", " except the last, for example "A, B, C" for
			    // a three-step path.
			    for (int anI = 0; anI<rel_attr.length-1; anI++) {
			    	sAttrDisplayList += AppObjectModel.getAttributeInfo(rel_attr[anI]).getText() + ", ";  
			    }
			    sAttrDisplayList+= AppObjectModel.getAttributeInfo(rel_attr[rel_attr.length-1]).getText();
					
				AppCriterium c = new AppCriterium (rel_attr, idEn);
				 							
				AppWhere swhere1 = new AppWhere();
				swhere1.putValue(1, c);
	
				boolean hasShowDefault = false;
				boolean hasFID = false;
				AppAttributeSelection s1 = new AppAttributeSelection();											
				s1.putValue(ee.getPrimaryKeyID());
				s1.putValue(ee.getLockseqID());
				AppOID oidShowDefault = ee.getDefaultShowAttributeID();
				a : {
					if ((oidShowDefault == null) ||		//unable to find default Show attribute
						//primary key is equal to the default show attribute OID, do not add to selection
						(oidShowDefault.longValue() == ee.getPrimaryKeyID().longValue())) {
					//do nothing
						break a;
					}
					s1.putValue(oidShowDefault);
					hasShowDefault = true;
				}
				f : {
					//if there's a functional ID attribute, add to selection
					if (ee.getFunctionalIDAttributeID()==null) {
						//do nothing
						break f;
					} else {
						s1.putValue(ee.getFunctionalIDAttributeID());
						hasFID = true;
					}	
				}
					 
				AppQuery q = new AppQuery();
				q.setSelectQuery(ee.getID(), s1, swhere1);																		  
			  
				try {
					tmp_recordSet = AppQueryManager.execute(q);
					query = new AppWfQuery (tmp_recordSet, s1);	
				} catch (Exception e) {
					// A failed query moves on to the next entity and path pair for this Template.
					continue;
				}
			  
				AppAttributeValues [] rs_data = query.getResult();
				
				if ((rs_data.length > 0) && (references == null)) createRecordset();
				
				Object currentPrimaryKey = null;
				Vector currentPrimaryKeyList = new Vector();
			
				/**
				 * Remove duplicates of PK
				 */
				 
				for (int i=0; i<rs_data.length; i++ ) {
					try {
						currentPrimaryKey = rs_data[i].getValue(ee.getPrimaryKeyID());
						if (currentPrimaryKeyList.contains(currentPrimaryKey)) { 								
							continue;
						}
					} catch (Exception regular) {								
						AppDebug.println(ee.getName());
						AppDebug.println(""+ee.getPrimaryKeyID().longValue());
					}

					  /**
					   * For the records with unique PK do this following
					   */
					references.addNew();
				  					  															
					references.getField(0).setValue(ee.getText());
					references.getField(3).setValue(sAttrDisplayList);
					references.getField(4).setValue(new Long(ee.getID().longValue()));
				  	
				  
					if (hasShowDefault) {
						String defaultShAtStrVal = convertToString(rs_data[i].getValue(oidShowDefault));
					  
					  //!!!Truncate the string value to the length of 99 since 100 is the size of the Available DB field
					  
						if (defaultShAtStrVal.length()>99) {
							defaultShAtStrVal = defaultShAtStrVal.substring(0, 99); 
						}
					  
						references.getField(2).setValue(defaultShAtStrVal);
					}
					if (hasFID) {
						Object data = rs_data[i].getValue(ee.getFunctionalIDAttributeID());
						if (data!=null) {
							String fv = data.toString();
							if (fv.length() > 0) {
								references.getField(1).setValue(fv);
							}
						}
					}
					//set primary key
					currentPrimaryKey = rs_data[i].getValue(ee.getPrimaryKeyID());
					currentPrimaryKeyList.addElement(currentPrimaryKey);
					references.getField(5).setValue(convertToString(currentPrimaryKey));
					
					Object lockseq = rs_data[i].getValue(ee.getLockseqID());
					references.getField(6).setValue(convertToString(lockseq));

				}
									  
			}					
	  										
		}		
		
		// Only the last recordset is released; earlier ones are replaced without release.
		if (tmp_recordSet != null) tmp_recordSet.release();
		
		
	}
	
	/**
	 * Null maps to an empty string so record fields never receive null from this helper.
	 */
	private String convertToString (Object val) {
		String sVal = "";
		if (val != null) {
			sVal = val.toString();
		}
		return sVal;
	}
	
	
}
