/*
 * Loads repository metadata for the business layer: messages, labels, forms, entities with their
 * attributes, roles and access rights, application accounts, templates, time zones, actions,
 * external load mappings and categories. Nearly every loader builds an AppAttributeSelection, and
 * the order of its putValue calls fixes the column indexes of the result. The loader runs it
 * through AppQueryManager and walks the AppRecordset cursor with moveNext, reading AppField
 * objects bound to those columns. Parent and child data come from separate recordsets that the
 * get...Recordset helpers sort with setSort, and the loaders merge them in one forward pass,
 * advancing each child cursor only while its parent key matches; changing a sort order or a column
 * position breaks the pairing. Most loaders return fresh tables or arrays, while loadInfos and
 * loadLocalScheduleTaskInfos hand their result to an info manager singleton found by reflection.
 */
package com.hp.ifc.bus;

import com.hp.ifc.da.AppQueryManager;
import com.hp.ifc.ev.dbrules.AppScheduledRuleActionsInfo;
import com.hp.ifc.ev.rules.AppScheduledRuleTask;
import com.hp.ifc.io.AppStreamException;
import com.hp.ifc.rep.AppAbstractInfoManager;
import com.hp.ifc.rep.AppApplAccount;
import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppAttributeTypeInfo;
import com.hp.ifc.rep.AppCacheManager;
import com.hp.ifc.rep.AppCalendarEnum;
import com.hp.ifc.rep.AppCartridgeInfo;
import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.AppGeneralSettings;
import com.hp.ifc.rep.AppItemFolderAccess;
import com.hp.ifc.rep.AppMessage;
import com.hp.ifc.rep.AppMsg;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.AppRoleInfo;
import com.hp.ifc.rep.AppTimeZoneInfo;
import com.hp.ifc.rep.AppUIAccess;
import com.hp.ifc.rep.AppUIItemInfo;
import com.hp.ifc.rep.IAppInfo;
import com.hp.ifc.rep.actions.AppOverviewActionInfo;
import com.hp.ifc.rep.actions.AppOverviewConditionInfo;
import com.hp.ifc.rep.actions.AppSmartLinkActionInfo;
import com.hp.ifc.rep.actions.AppSmartLinkParameterInfo;
import com.hp.ifc.rep.actions.IAppActionInfo;
import com.hp.ifc.rep.db.AppDataMappingModel;
import com.hp.ifc.rep.db.AppMapEntityInfo;
import com.hp.ifc.rep.ext.AppExternalAttributeInfo;
import com.hp.ifc.rep.ext.AppExternalEntityInfo;
import com.hp.ifc.rep.ext.AppExternalLoadSetting;
import com.hp.ifc.rep.ext.AppValueMappingInfo;
import com.hp.ifc.rep.forms.AppFormInfo;
import com.hp.ifc.rep.forms.AppPageAttributeInfo;
import com.hp.ifc.rep.forms.AppPageInfo;
import com.hp.ifc.rep.rules.AppRuleCategoryInfo;
import com.hp.ifc.rep.rules.actions.AppRuleNotificationActionInfo;
import com.hp.ifc.rep.rules.uirules.AppUIRuleInfo;
import com.hp.ifc.rep.templates.AppTemplateEntitySetValueInfo;
import com.hp.ifc.rep.templates.AppTemplateInfo;
import com.hp.ifc.rep.templates.AppTemplateValueInfo;
import com.hp.ifc.rep.templates.AppTemplates;
import com.hp.ifc.rep.views.AppFieldInfo;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.sys.AppTimeZone;
import com.hp.ifc.types.AppCalendar;
import com.hp.ifc.types.AppDataTypes;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.types.AppPoint;
import com.hp.ifc.types.IAppDataType;
import com.hp.ifc.util.AppARM;
import com.hp.ifc.util.AppBase64;
import com.hp.ifc.util.AppCompilerDirectives;
import com.hp.ifc.util.AppCryptor;
import com.hp.ifc.util.AppDebug;
import com.hp.ifc.util.AppHashTable;
import com.hp.ifc.util.AppList;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.AppLongList;
import com.hp.ifc.util.AppOIDPool;
import com.hp.ifc.util.AppUtilities;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppCriterium;
import com.hp.ifc.util.marshal.AppQuery;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppField;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.wf.AppWorkflowManager;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *	This class is responsible for loading all repository information
 *	for the business layer.
 *
 */
public final class AppSrvRepository {
	/**
	 * Single instance created when the class loads; loadInfos, loadLocalScheduleTaskInfos and
	 * loadExternalMapping are instance methods and need an object to be called on.
	 */
	public static final AppSrvRepository self = new AppSrvRepository();
	public static final String REVISION = "$Revision: 74 $";
	
	//=================================================================

	public static AppHashTable loadMessages(int Locale) {
		// Builds a table from message OID to AppMessage holding text, replaceable flag and
		// component number. When the requested locale is not the default one, default-locale rows
		// are put first and requested-locale rows afterwards, so the later put replaces the
		// default entry of the same ID. Example: default rows for IDs 7 and 8 and requested rows
		// only for 8 leave ID 7 with the default text and give ID 8 the translated text. For the
		// default locale only one query runs.
		AppHashTable ret_val = new AppHashTable();
		
		AppQuery l_qry = new AppQuery();

		l_qry.setLocale(Locale);

		AppAttributeSelection attr_sel;

		// The order of the putValue calls sets the field indexes read below: 0 message ID, 1 text,
		// 2 replaceable flag, 3 component.
		attr_sel = new AppAttributeSelection(3);
		attr_sel.putValue(21L);
		attr_sel.putValue(281478465519712L);
		attr_sel.putValue(2066L);
		attr_sel.putValue(372716L);

		long l_ObjId = 206;

        l_qry.setSelectQuery(AppOIDPool.getOID(l_ObjId), attr_sel, null);

		AppRecordset rs = null;
        // Runs while the query still carries the requested locale; the same query object is reused
        // below with the locale switched, so this recordset has to be fetched first.
        rs = AppQueryManager.execute(l_qry);

		if (Locale != AppDictionary.getDefaultLocale()) {
			// read the default locale first so if no data is found in the language,
			// then the default data is available.
			l_qry.setLocale(AppDictionary.getDefaultLocale());

			AppRecordset rs_en = null;
            rs_en = AppQueryManager.execute(l_qry);

			// The record count drives the loop; the fields stay bound to the recordset and return
			// the values of whatever row the cursor is on, which is why moveNext follows every
			// put.
			int n = rs_en.getRecordCount();
			if (n > 0) {
				AppField f_id = rs_en.getField(0);
				AppField f_txt = rs_en.getField(1);
				AppField f_Replaceable = rs_en.getField(2);
				AppField f_Component = rs_en.getField(3);

				// move the record cursor to the first record
				rs_en.moveFirst();
				for(int i=0; i<n; i++) {
					ret_val.put(new AppOID(f_id.getLong()),new AppMessage(f_txt.getString(), f_Replaceable.getBoolean(), f_Component.getInt()));
					rs_en.moveNext();
				}
			}
			rs_en.release();
		}

		// Read the text for that Locale
		int n = rs.getRecordCount();
		// Requested-locale rows are applied last so they win over the defaults put above; for the
		// default locale they are the only rows in the table.
		if (n > 0) {
			AppField f_id = rs.getField(0);
			AppField f_txt = rs.getField(1);
			AppField f_Replaceable = rs.getField(2);
			AppField f_Component = rs.getField(3);
			// move the record cursor to the first record
			rs.moveFirst();

			for(int i=0; i<n; i++) {
				ret_val.put(new AppOID(f_id.getLong()),new AppMessage(f_txt.getString(), f_Replaceable.getBoolean(), f_Component.getInt()));
				rs.moveNext();
			}
		}
		// Released only after both passes, because rs was fetched before the default-locale query
		// ran.
		rs.release();

		return ret_val;
	}

	/**
	 * Looks up a single label text by ID in the requested locale and falls back to the default
	 * locale when nothing is found. Returns null when neither locale yields text.
	 */
	public static String getLabelText(AppOID labelId, int Locale) {
		String txt = null;

		AppAttributeSelection attr_sel;
		attr_sel = new AppAttributeSelection(3);
		attr_sel.putValue(21L);
		attr_sel.putValue(281478465519712L);

		AppQuery l_qry = new AppQuery();
		AppWhere w = new AppWhere();

		l_qry.setLocale(Locale);
		// Restricts the query to the row whose ID attribute equals labelId; only field 1, the
		// text, is read from the result.
		w.putValue(1, new AppCriterium(21L, labelId));
		// Queries entity 205, the same one loadLabels reads in full.
		l_qry.setSelectQuery(new AppOID(205L), attr_sel, w);

		AppRecordset rs = null;
        rs = AppQueryManager.execute(l_qry);

		if (rs.getRecordCount() > 0) {
			txt = rs.getField(1).getString();
		}

		// The fallback also covers a row that exists but whose text is null; for the default
		// locale no second query runs, since it would repeat the first one.
		if (txt == null && Locale != AppDictionary.getDefaultLocale()) {
			// no text in the language, read the default locale
			l_qry.setLocale(AppDictionary.getDefaultLocale());

			AppRecordset rs_en = null;
            rs_en = AppQueryManager.execute(l_qry);

			if (rs_en.getRecordCount() > 0) {
				txt = rs_en.getField(1).getString();
			}
			rs_en.release();
		}
		rs.release();

		return txt;
	}

	/**
	 * Same two-pass scheme as loadMessages, but the values are plain label strings keyed by label
	 * OID: default-locale rows first, then requested-locale rows overwriting them.
	 */
	public static AppHashTable loadLabels(int Locale) {
		AppHashTable ret_val = new AppHashTable();
		AppQuery l_qry = new AppQuery();

		l_qry.setLocale(Locale);

		AppAttributeSelection attr_sel;

		attr_sel = new AppAttributeSelection(3);
		attr_sel.putValue(21L);
		attr_sel.putValue(281478465519712L);

		long l_ObjId = 205;

		l_qry.setSelectQuery(AppOIDPool.getOID(l_ObjId), attr_sel, null);

		AppRecordset rs = null;
        rs = AppQueryManager.execute(l_qry);

		if (Locale != AppDictionary.getDefaultLocale()) {
			// read the default locale first so if no data is found in the language,
			// then the default data is available.
			l_qry.setLocale(AppDictionary.getDefaultLocale());

			AppRecordset rs_en = null;
            rs_en = AppQueryManager.execute(l_qry);

			int n = rs_en.getRecordCount();
			if (n > 0) {
				AppField f_id = rs_en.getField(0);
				AppField f_txt = rs_en.getField(1);

				// move the record cursor to the first record
				rs_en.moveFirst();
				for(int i=0; i<n; i++) {
					ret_val.put(new AppOID(f_id.getLong()), f_txt.getString());
					rs_en.moveNext();
				}
			}
			rs_en.release();
		}

		// Read the text for that Locale
		int n = rs.getRecordCount();
		// This second pass overwrites any default text stored above for the same OID.
		if (n > 0) {
			AppField f_id = rs.getField(0);
			AppField f_txt = rs.getField(1);
			// move the record cursor to the first record
			rs.moveFirst();

			for(int i=0; i<n; i++) {
				ret_val.put(new AppOID(f_id.getLong()), f_txt.getString());
				rs.moveNext();
			}
		}
		rs.release();

		return ret_val;
	}
	
	/**
	 * Builds AppFormInfo objects with their pages and page attributes from three recordsets: forms
	 * sorted by form, pages by form and page, and attributes by form, page and tab order. The
	 * forms are walked once; for each form the page cursor, and inside each page the attribute
	 * cursor, only move forward, so each child row is visited once overall. A failure while
	 * building one form is logged and that form is left out; any other failure, such as a query
	 * error, makes the method return null.
	 */
	public static AppHashTable loadForms(int Locale){
		AppHashTable ret_val = null;
		try{
			AppRecordset forms = getFormsRecordset(Locale);
			AppRecordset form_pages = getFormPagesRecordset(Locale);
			AppRecordset form_page_atts = getFormPagesAttributesRecordset(Locale);
			
			AppField f_form_id = forms.getField(0);
			AppField f_form_entity_id = forms.getField(1);
			AppField f_form_name = forms.getField(2);
			AppField f_form_width = forms.getField(3);
			AppField f_form_height = forms.getField(4);
			AppField f_form_default = forms.getField(5);
			
			AppField f_frm_page_form_id = form_pages.getField(0);
            AppField f_frm_page_page_id = form_pages.getField(1);
            AppField f_frm_page_name = form_pages.getField(2);
            AppField f_frm_page_oid = form_pages.getField(3);
            
            AppField f_frm_att_page_form_id = form_page_atts.getField(0);
            AppField f_frm_att_page_id = form_page_atts.getField(1);
            AppField f_frm_att_seq_number = form_page_atts.getField(2);
            AppField f_frm_att_id = form_page_atts.getField(3);
            AppField f_frm_att_cb = form_page_atts.getField(4);
            AppField f_frm_att_ssb = form_page_atts.getField(5);
            AppField f_frm_att_dsb = form_page_atts.getField(6);
            AppField f_frm_att_def_txt = form_page_atts.getField(7);
			// The page and attribute cursors are not reset between forms; the merge depends on
			// forms being visited in ascending ID, matching the sort on the child recordsets.
			int n = forms.getRecordCount();
			long formOid = 0l;
			long pageOid = 0l;
			int width = 0;
			int height = 0;
			boolean def = false;
			AppOID entity_id = null;
			String name = null;
			ret_val = new AppHashTable();
			AppPageAttributeInfo attribute;
			Vector pageAttsVec;
			AppPageInfo page;
			// Reused for every form and emptied at the start of each one, so pages never carry
			// over from the previous form.
			AppList pagesList = new AppList();
			
			for (int i = 0; i < n; i++)	{
				// get every single column data from the data set
				
				formOid = f_form_id.getLong();
				width = f_form_width.getInt();
				height = f_form_height.getInt();
				def = f_form_default.getBoolean();
				entity_id = new AppOID(f_form_entity_id.getLong());
				
				try{
					pagesList.removeAllItems();
					// Collects the pages of the current form; rows whose form ID is lower than the
					// current one match no form and are passed over by moveNext.
					while(!form_pages.getEOF()){
						if(f_frm_page_form_id.getLong() == formOid){
							pageOid = f_frm_page_page_id.getLong();
							name = f_frm_page_name.getString();		
							pageAttsVec = new Vector();
							// Turns the attribute rows of this form and page into
							// AppPageAttributeInfo; rows of earlier pages or forms that never
							// matched are skipped over.
							while(!form_page_atts.getEOF()){
								if(f_frm_att_page_id.getLong() == pageOid && f_frm_att_page_form_id.getLong() == formOid){
									// Type derivation: 1 when the sequence number is not positive
									// and none of the three flags is set; otherwise each set flag
									// overrides the earlier ones, with cb giving 2, ssb 3 and dsb
									// 4. Example: cb and dsb both true give 4, and a positive
									// sequence number with no flag leaves 0.
									int type = 0;
									
									if(f_frm_att_seq_number.getLong() <= 0 
										&& !f_frm_att_cb.getBoolean()
										&& !f_frm_att_ssb.getBoolean()
										&& !f_frm_att_dsb.getBoolean())
										
											type = 1;
									
									if(f_frm_att_cb.getBoolean())
									  type = 2;
									
									if(f_frm_att_ssb.getBoolean())
									  type = 3;
									
									if(f_frm_att_dsb.getBoolean())
									  type = 4;
									// A positive sequence number becomes an OID reference; zero or
									// a negative value becomes null.
									attribute = new AppPageAttributeInfo(new AppOID(f_frm_att_id.getLong()), f_frm_att_def_txt.getString() 
										, f_frm_att_seq_number.getLong() > 0 ? new AppOID(f_frm_att_seq_number.getLong()) : null 
										, type);
									
									pageAttsVec.addElement(attribute);
								}
								// stop at the first attribute behind the current page
								if(f_frm_att_page_form_id.getLong() >= formOid
										&& (f_frm_att_page_id.getLong() > f_frm_page_page_id.getLong() || f_frm_att_page_form_id.getLong() > formOid)) {
									// Worked case for form 10, page 2: an attribute row for form
									// 10 page 3, or for form 11 page 1, stops here and stays under
									// the cursor for the next page or form. A row for form 10 page
									// 1 fails the test and is skipped by moveNext.
									break;
								}
																
								form_page_atts.moveNext();
							}
							
							// The Vector is copied into a typed array; a page without attributes
							// gets an empty array, not null.
							AppPageAttributeInfo[] pageAttsArray = new AppPageAttributeInfo[pageAttsVec.size()];
							pageAttsVec.copyInto(pageAttsArray);	
							
							page = new AppPageInfo(new AppOID(f_frm_page_oid.getLong()), name, pageAttsArray);
							pagesList.addItem(page);
						}
						
						// stop at the first page of the next form
						if(f_frm_page_form_id.getLong() > formOid) {
							// Leaves the page cursor on the first page of the next form, which the
							// next outer iteration then matches.
							break;
						}
						form_pages.moveNext();
					}
					
					// Built even when no page matched, in which case the pages array is empty.
					AppFormInfo frm = new AppFormInfo(new AppOID(formOid), f_form_name.getString(), entity_id, new AppPoint(width, height), def,
						(AppPageInfo [])pagesList.getAllItems(AppPageInfo.class));
					ret_val.put(frm.getID(), frm);
				} catch(Exception e){
					AppLog.log("System", "Error in loading form : " + formOid);
				}
				forms.moveNext();
			}
			
			// release the record set
			forms.release();
			form_pages.release();
			form_page_atts.release();
			
		} catch (Exception e) {
			AppLog.log("Error in loading forms", e);
			// Null rather than an empty table signals the failed load to the caller.
			return null;
		}
			return ret_val;
	}
	
	/**
	 * Column order must match the six indexes read in loadForms: form ID, entity ID, name, width,
	 * height and default flag.
	 */
	private static AppRecordset getFormsRecordset(int locale){
        AppAttributeSelection forms = new AppAttributeSelection();
        forms.putValue(21L); // form id
        forms.putValue(2083L); // entity id
        forms.putValue(281478465519712L); // form name
        forms.putValue(281479473922049L); // f_width
        forms.putValue(281479473922050L); // f_height
        forms.putValue(633318797803600L); // f_default
        
        AppQuery l_qry = new AppQuery();
        
        l_qry.setLocale(locale);
        l_qry.setSelectQuery(AppOIDPool.getOID(208L), forms, null);
        
        AppRecordset rs = AppQueryManager.execute(l_qry);
		// Sorting by form ID is what lets loadForms walk pages and attributes in the same order as
		// the forms.
		rs.setSort(new int[]{0});
        return rs;
	}
	
	/**
	 * Columns are form ID, page ID, name and page OID, in the order loadForms reads them.
	 */
	private static AppRecordset getFormPagesRecordset(int locale){
		AppAttributeSelection form_pages = new AppAttributeSelection();
		form_pages.putValue(2095L);
		form_pages.putValue(2092L);
		form_pages.putValue(281478465519712L);
		form_pages.putValue(21L);
		
        AppQuery l_qry = new AppQuery();
        
        l_qry.setLocale(locale);
        l_qry.setSelectQuery(AppOIDPool.getOID(209L), form_pages, null);
        
        AppRecordset rs = AppQueryManager.execute(l_qry);
		// Sorted by form and then by page ID, so the pages of one form are contiguous and in page
		// order.
		rs.setSort(new int[]{0, 1});
        return rs;
	}
	
	/**
	 * The first two columns follow attribute 2122 through nested selections to reach the form and
	 * page IDs of the attribute row's page.
	 */
	private static AppRecordset getFormPagesAttributesRecordset(int locale){
		AppAttributeSelection form_page_atts = new AppAttributeSelection();
		
		//f_form_oid
		form_page_atts.putValue(2122L, new AppAttributeSelection(2095L));
		//f_page_id
		form_page_atts.putValue(2122L, new AppAttributeSelection(2092L));
		//f_seq_number
		form_page_atts.putValue(2123L);
		//f_att_oid
		form_page_atts.putValue(21L);
		//f_cb
		form_page_atts.putValue(281478970868174L);
		//f_ssb
		form_page_atts.putValue(281478970868178L);
		//f_dsb
		form_page_atts.putValue(281478307184718L);
		//f_def_txt
		form_page_atts.putValue(281478465519712L);
		//f_page_tab_order
		form_page_atts.putValue(2124L);

        AppQuery l_qry = new AppQuery();
        
        l_qry.setLocale(locale);
        l_qry.setSelectQuery(AppOIDPool.getOID(212L), form_page_atts, null);
        
        AppRecordset rs = AppQueryManager.execute(l_qry);
        // Sorts by form, page and then column 8, the tab-order column selected last; column 8 only
        // orders the rows and is not read by loadForms.
        rs.setSort(new int[]{0,1,8});
        return rs;
	}

	/**
	 *	This method reads and instantiates the serialized infos of a repository entity
	 *	and hands them to the singleton of the given info manager class.
	 *
	 *	@param	locale	the locale of the user notification texts
	 *	@param	repository_id	the ID of the entity holding the serialized infos
	 *	@param	info_class	the class name of the infos
	 *	@param	info_mgr_class	the class name of the info manager
	 *	@exception	InstantiationException
	 */
	public IAppInfo[] loadInfos(int local_repository_revision, int locale, AppOID repository_id, String info_class, String info_mgr_class)
		throws InstantiationException
	{
		// The local_repository_revision argument is not read. Each row's serialized string is
		// turned back into an object and stored at the row's index, and the whole array is passed
		// to the manager's setInfos. A row that fails to deserialize is logged and leaves its slot
		// null, so the caller and the manager may see null entries.
		IAppInfo[]	ifcrinfo = null;
		try {
            AppAttributeSelection a_att_sel = new AppAttributeSelection();
            a_att_sel.putValue(2898919518L);
			a_att_sel.putValue(21L);

            AppWhere a_where = new AppWhere();

			AppQuery a_que = new AppQuery();
			a_que.setUseQueryRestriction(false);
			a_que.setSelectQuery(repository_id, a_att_sel, a_where);

            AppRecordset rsI = null;
			rsI = AppQueryManager.execute(a_que);

			int n = rsI.getRecordCount();
			// The array's runtime element type is info_class, so every stored object must be an
			// instance of it; an unknown class name raises ClassNotFoundException, which ends in a
			// null return.
			ifcrinfo = (IAppInfo[])Array.newInstance(Class.forName(info_class), n);
            // loaded infos by ID, used for the user notification texts below
            Hashtable rule_cache = new Hashtable();
			AppField fObj = rsI.getFields()[0];
			AppField fID = rsI.getFields()[1];
			AppOID curId;
			try {
				for (int i=0; i<n; i++) {
					curId = new AppOID(fID.getLong());
					try {
						// the following is deserialization by AppUtilities
						Object o = AppUtilities.serializedStringToObject(fObj.getString());
                        // Scheduled rule action infos are stored in their converted form and are
                        // not put into rule_cache, so the notification-text pass below cannot find
                        // them.
                        if (o instanceof AppScheduledRuleActionsInfo) {
                            ifcrinfo[i] = ((AppScheduledRuleActionsInfo)o).convert();
                        }
						else {
                            ifcrinfo[i] = (IAppInfo)o;
                            rule_cache.put(curId, ifcrinfo[i]);
                        }
						// The ID column of the row wins: if the deserialized object carries
						// another ID, it is overwritten with the row's ID.
						if (!curId.equals(ifcrinfo[i].getID())) {
							ifcrinfo[i].setID(curId);
						}
					} catch (Throwable rt) {
						AppLog.log("AppSrvRepository", "load of repository items failed for id: "+curId);
						AppDebug.println("ID: " + curId + " " + rt);
					}
					rsI.moveNext();
				}
				rsI.release();	// Note that this release is never done if an exception is thrown...
			} catch (AppStreamException se) {
				// Outside debug builds the stream exception leaves the method; in debug builds the
				// stack trace and a hint are printed, and loading goes on with the rows read so
				// far.
				if (!AppCompilerDirectives.DEBUG) {
					throw se;
				}
				// in debug mode print a stack trace
				se.printStackTrace();
				System.out.println("\n/**\n * You probably changed a class in a such a way that it is not\n * backwards compatible with the data in the database.\n */\n");
			}

            // add the text of the user defined notification actions to the UI rule actions
            if (repository_id.longValue() == 281481206431748L) {
                // Applies to one fixed repository ID only. A second query, run in the requested
                // locale, returns rows of action entry ID, rule ID and text. Each text is copied
                // into the notification action of the cached rule whose action ID equals the entry
                // ID, and the first match ends the search for that entry.
                a_att_sel = new AppAttributeSelection();
                a_att_sel.putValue(21L);
                a_att_sel.putValue(281478317736014L);
                a_att_sel.putValue(281478465519712L);
                a_que = new AppQuery();
                a_que.setUseQueryRestriction(false);
                a_que.setLocale(locale);
                a_que.setSelectQuery(AppOIDPool.getOID(281478317736013L), a_att_sel, new AppWhere());
                AppRecordset rs = AppQueryManager.execute(a_que);
                n = rs.getRecordCount();
                AppField f_entry_oid = rs.getFields()[0];
                AppField f_rule_oid = rs.getFields()[1];
                AppField f_def_txt = rs.getFields()[2];
                for (int i = 0; i < n; i++) {
                    AppOID entry_oid = new AppOID(f_entry_oid.getLong());
                    AppOID rule_oid  = new AppOID(f_rule_oid.getLong());
                    String text      = f_def_txt.getString();
                    // The rule is looked up among the infos cached above; it is null when that
                    // rule failed to load or was stored in converted form, and that case is
                    // logged.
                    AppUIRuleInfo rule_info  = (AppUIRuleInfo)rule_cache.get(rule_oid);
                    if (rule_info != null) {
                        IAppActionInfo action_info[] = rule_info.getActions();
                        for (int j = 0; j < action_info.length; j++) {
                            if (action_info[j].getID().equals(entry_oid) && action_info[j] instanceof AppRuleNotificationActionInfo) {
                                ((AppRuleNotificationActionInfo)action_info[j]).setMessageText(text);
                                break;
                            }
                        }
                    }
                    else {
                        AppLog.log("AppSrvRepository", "no ui rule found for user notification text "+entry_oid);
                    }
                    rs.moveNext();
                }
            }

			// getSingleton is found and invoked reflectively as a static method with no arguments.
			// The array returned to the caller is the same object handed to setInfos, so changes
			// through one are seen through the other.
			AppAbstractInfoManager infomgr =
				(AppAbstractInfoManager)Class.forName(info_mgr_class).getMethod("getSingleton", null).invoke(null, null);
			infomgr.setInfos(ifcrinfo);
			return ifcrinfo;

		} catch (ClassNotFoundException ce) {
			AppDebug.error(ce);
		} catch (NoSuchMethodException me) {
			AppDebug.error(me);
		} catch (IllegalAccessException ae) {
			AppDebug.error(ae);
		} catch (InvocationTargetException te) {
			AppDebug.error(te);
			AppDebug.error(te.getTargetException());
		}
		return null;
	}

	/**
	 *	Like loadInfos, but only loads the scheduled tasks of the local server.
	 */
	public IAppInfo[] loadLocalScheduleTaskInfos(int local_repository_revision, int new_revision, AppOID repository_id, String info_class, String info_mgr_class)
		throws InstantiationException
	{
        // Returns null for every repository other than one fixed ID. Unlike loadInfos, scheduled
        // rule tasks are kept only when their URL names this server, other infos are kept
        // unconditionally, and the result array is sized to the kept items. Neither revision
        // argument is read, and there is no locale-dependent notification-text pass.
        if (repository_id.longValue() != 281478464602119L) {
            return null;
        }
		IAppInfo[]	ifcrinfo = null;
		try {
            AppAttributeSelection a_att_sel = new AppAttributeSelection();
            a_att_sel.putValue(2898919518L);
			a_att_sel.putValue(21L);

            AppWhere a_where = new AppWhere();

			AppQuery a_que = new AppQuery();
			a_que.setUseQueryRestriction(false);
			a_que.setSelectQuery(repository_id, a_att_sel, a_where);

            AppRecordset rsI = null;
			rsI = AppQueryManager.execute(a_que);

			int n = rsI.getRecordCount();
            Vector ifclist = new Vector();
			// One-slot array that is replaced by a correctly sized one once the row loop finishes.
			ifcrinfo = (IAppInfo[])Array.newInstance(Class.forName(info_class), 1);
            Hashtable rule_cache = new Hashtable();
			AppField fObj = rsI.getFields()[0];
			AppField fID = rsI.getFields()[1];
			AppOID curId;
			try {
                // Two spellings of this server: IP address and port, and host name and port, each
                // joined with a colon. A task URL must equal one of them exactly; any other form
                // of the same host does not match.
                String local_url = AppSystem.getLocalIPAddress() + ":" + AppSystem.getServerPort();
                String local_url2 = AppSystem.getLocalHostname() + ":" + AppSystem.getServerPort();
				for (int i=0; i<n; i++) {
					curId = new AppOID(fID.getLong());
					try {
						// the following is deserialization by AppUtilities
						Object o = AppUtilities.serializedStringToObject(fObj.getString());
                        // Cast before any type test: an object that is not an IAppInfo throws here
                        // and is handled by the per-row catch.
                        IAppInfo info = (IAppInfo)o;
                        if (o instanceof AppScheduledRuleTask) {
                            AppScheduledRuleTask task = (AppScheduledRuleTask)o;
                            // Tasks for other servers are dropped without logging; kept tasks are
                            // not cached, and their IDs are not compared with the row ID.
                            if (local_url.equals(task.getURL()) || local_url2.equals(task.getURL())) {
                                ifclist.addElement(task);
                            }
                        }
						else {
                            if (o instanceof AppScheduledRuleActionsInfo) {
                                ifclist.addElement(((AppScheduledRuleActionsInfo)o).convert());
                            }
                            else {
                                ifclist.addElement(info);
                                rule_cache.put(curId, info);
                            }
                            // Here info is still the deserialized object, so for scheduled actions
                            // the ID check runs on that object, not on the converted one added to
                            // the list.
                            if (!curId.equals(info.getID())) {
                                info.setID(curId);
                            }
                        }
					} catch (Throwable rt) {
						AppLog.log("AppSrvRepository", "load of repository items failed for id: "+curId);
						AppDebug.println("ID: " + curId + " " + rt);
					}
					rsI.moveNext();
				}
                // The final array is sized to the kept items, so a server with no matching tasks
                // gets an empty array rather than null.
                ifcrinfo = (IAppInfo[])Array.newInstance(Class.forName(info_class), ifclist.size());
                ifclist.copyInto(ifcrinfo);
                // The count is logged only when the first kept item is exactly of class
                // AppScheduledRuleTask, not a subclass.
                if (ifclist.size() > 0 && ifclist.elementAt(0).getClass().equals(AppScheduledRuleTask.class)) {
                    AppLog.log("AppSrvRepository", "number of scheduled tasks loaded for this server: "+ifclist.size());
                }
				rsI.release();	// Note that this release is never done if an exception is thrown...
			} catch (AppStreamException se) {
				if (!AppCompilerDirectives.DEBUG) {
					throw se;
				}
				// in debug mode print a stack trace
				se.printStackTrace();
				System.out.println("\n/**\n * You probably changed a class in a such a way that it is not\n * backwards compatible with the data in the database.\n */\n");
			}

			AppAbstractInfoManager infomgr =
				(AppAbstractInfoManager)Class.forName(info_mgr_class).getMethod("getSingleton", null).invoke(null, null);
			infomgr.setInfos(ifcrinfo);
			return ifcrinfo;

		} catch (ClassNotFoundException ce) {
			AppDebug.error(ce);
		} catch (NoSuchMethodException me) {
			AppDebug.error(me);
		} catch (IllegalAccessException ae) {
			AppDebug.error(ae);
		} catch (InvocationTargetException te) {
			AppDebug.error(te);
			AppDebug.error(te.getTargetException());
		}
		return null;
	}

	/**
	 *	This method reads an entry in the table REP_APPL_ACCOUNTS
	 *	and compares the password given by user with the db record.
	 *
	 *	@param username			the display name of the application account
	 *	@param password			the password
	 *	@return	the application account
	 *	@exception AppException
	 */
	public static AppApplAccount getApplAccountFromDB(String username, String password, boolean getAlternateAccount)
		throws AppException {
		// Delegates with getDanksAccount false; the boolean given here becomes
		// getSecondaryAccount.
		return getApplAccountFromDB(username, password, getAlternateAccount, false);				                    
	}
        
	/**
	 *	This method reads an entry in the table REP_APPL_ACCOUNTS
	 *	and compares the password given by user with the db record.
	 *
	 *	@param username			the display name of the application account
	 *	@param password			the password
	 *  @param getSecondaryAccount flag indicates a secondary application account
	 *	@param getDanksAccount flag indicates another secondary application account
	 *	@return	the application account
	 *	@exception AppException
	 */
	public static AppApplAccount getApplAccountFromDB(String username, String password, boolean getSecondaryAccount, boolean getDanksAccount)
		throws AppException {

		// In debug builds only, the current stack trace text is searched for a path written with
		// backslash separators, and an Error is thrown when that path is found; other builds skip
		// the check.
		if (AppCompilerDirectives.DEBUG) {
			String stackString = AppUtilities.getStackTraceText();
			if (stackString.indexOf("com\\hp\\ifc\\bus\\AppServerSession") != -1) {
				throw new Error("Call to AppApplAccount.getAccount is only allowed by AppServerSession class");
			}
		}

		AppQuery l_qry = new AppQuery();

		AppAttributeSelection attr_sel;

		// The putValue order fixes the 37 field indexes, 0 to 36, read below; three entries reach
		// attribute 351478 through nested selections on referenced attributes.
		attr_sel = new AppAttributeSelection();
		attr_sel.putValue(21L);
		attr_sel.putValue(29L);
		attr_sel.putValue(71343L);
		attr_sel.putValue(150875L);
		attr_sel.putValue(281483296244209L);
		attr_sel.putValue(281483296244214L);
		attr_sel.putValue(281483499077639L);
		attr_sel.putValue(3557883912L);
		attr_sel.putValue(281483615010818L);
		attr_sel.putValue(28L);
		
		attr_sel.putValue(281479105347732L, new AppAttributeSelection(351478L));
		attr_sel.putValue(281479105347729L, new AppAttributeSelection(351478L));
		attr_sel.putValue(281479105347735L, new AppAttributeSelection(351478L));
		attr_sel.putValue(281479105347693L);
		attr_sel.putValue(281479105347699L);
		attr_sel.putValue(281479105347705L);
		attr_sel.putValue(281479105347711L);
		attr_sel.putValue(281479105347717L);
		attr_sel.putValue(281479105347723L);

		attr_sel.putValue(281479141720547L);
		attr_sel.putValue(281479141720538L);
		
		attr_sel.putValue(281479141720551L);
		attr_sel.putValue(281479141720563L);
		attr_sel.putValue(281479141720566L);

		attr_sel.putValue(281479141720548L);
		attr_sel.putValue(281479141720554L);
		attr_sel.putValue(281479141720557L);
		attr_sel.putValue(281479141720560L);

		attr_sel.putValue(281479141720591L);
		attr_sel.putValue(281479141720587L);
		attr_sel.putValue(281479141720597L);
		attr_sel.putValue(281479141720609L);
		attr_sel.putValue(281479141720612L);
		attr_sel.putValue(281479141720594L);
		attr_sel.putValue(281479141720600L);
		attr_sel.putValue(281479141720603L);
		attr_sel.putValue(281479141720606L);
		
		AppWhere w = new AppWhere();
		// The display name must equal username. A non-null password adds a second criterion in the
		// same group 1, and passwords that isPasswordEmpty accepts are compared as the empty
		// string. With a null password the account is found by name alone.
		AppCriterium critUserName = new AppCriterium();
		critUserName.putValue(2012L, username);	// DisplayName

		w.putValue(1, critUserName);

		if (password != null) {
			AppCriterium critPwd = new AppCriterium();
			critPwd.putValue(2013L, AppApplAccount.isPasswordEmpty(password) ? "" : password);
			w.putValue(1, critPwd);
		}

		// Either flag switches the query to a different entity; with both flags false, entity 201
		// is queried.
		if (getSecondaryAccount || getDanksAccount) {
			l_qry.setSelectQuery(AppOIDPool.getOID(281481481158663L), attr_sel, w);
		} else {                                                                    
			l_qry.setSelectQuery(AppOIDPool.getOID(201L), attr_sel, w);
		}

		AppRecordset rs = null;
        rs = AppQueryManager.execute(l_qry);
        
		try {
			// Exactly one row is required: no match, several matches or a null recordset all raise
			// message 69765.
			if(rs == null || (rs.getRecordCount() != 1)){
				throw AppMsg.create(69765L);
			}

			AppField[] flds = rs.getFields();
			AppField f_id = flds[0];
			AppField f_lock = flds[1];
			AppField f_name = flds[2];
			AppField f_disabled = flds[3];
			AppField f_lang = flds[4];
			AppField f_timezone = flds[5];

			AppField f_concurrent = flds[6];
			AppField f_integration = flds[7];
			AppField f_password_modification_date = flds[8];
			AppField f_accountType = flds[9];

			AppField f_DateFormat = flds[10];
			AppField f_DateTimeFormat = flds[11];
			AppField f_TimeFormat = flds[12];
			AppField f_ShortDateStyle = flds[13];
			AppField f_MediumDateStyle = flds[14];
			AppField f_LongDateStyle = flds[15];
			AppField f_ShortTimeStyle = flds[16];
			AppField f_MediumTimeStyle = flds[17];
			AppField f_LongTimeStyle = flds[18];
			AppField f_CurrencyDecimalSymbol = flds[19];
			AppField f_CurrencyDisplayLeadingZero = flds[20];
			AppField f_CurrencyGroupingSymbol = flds[21];
			AppField f_CurrencyNegativePrefix = flds[22];
			AppField f_CurrencyNegativeSuffix = flds[23];
			AppField f_CurrencyNoOfDigitsAfterDecimal = flds[24];
			AppField f_CurrencyNoOfDigitsInGroup = flds[25];
			AppField f_CurrencyPositivePrefix = flds[26];
			AppField f_CurrencyPositiveSuffix = flds[27];
			AppField f_NumberDecimalSymbol = flds[28];
			AppField f_NumberDisplayLeadingZero = flds[29];
			AppField f_NumberGroupingSymbol = flds[30];
			AppField f_NumberNegativePrefix = flds[31];
			AppField f_NumberNegativeSuffix = flds[32];
			AppField f_NumberNoOfDigitsAfterDecimal = flds[33];
			AppField f_NumberNoOfDigitsInGroup = flds[34];
			AppField f_NumberPositivePrefix = flds[35];
			AppField f_NumberPositiveSuffix = flds[36];
			
			// Positions the cursor on the single row before any field value is read.
			rs.moveFirst();

			if (f_disabled.getBoolean()){
				// this is a disabled account
				throw AppMsg.create(359960L);
			}
			// The account type decides which general settings control password expiry below, and
			// it is also stored on the returned account.
			long a_type = f_accountType.getLong();
			
			boolean check_expiring = false;
			int expiry_days = 0;
			// Account ID 1 and integration accounts never expire. For other accounts, each of two
			// account types reads its own pair of general settings, an enable flag and a number of
			// days; any other type leaves the expiry check off.
			if (f_id.getLong() != 1 && !f_integration.getBoolean()){
		 		
				if (a_type == 281481481158663L){
					check_expiring = AppGeneralSettings.getValueAsBoolean(281483750408222L);
					expiry_days = AppGeneralSettings.getValueAsInt(281483750408223L);
				}
				else {
					if (a_type == 281481481158664L){
						check_expiring = AppGeneralSettings.getValueAsBoolean(281483673010178L);
						expiry_days = AppGeneralSettings.getValueAsInt(281483673010183L);
					}
				}
					
			}
			// The raw field value is converted through the attribute's own info into a Double UTC
			// date. It is read even when no expiry check follows, because it is also stored on the
			// account.
			Object o = f_password_modification_date.getValue();
			Double pwd_mod_date_utc = (Double)AppObjectModel.getAttributeInfo(AppOIDPool.getOID(281483615010818L)).toObject(null,o);
			
			if (check_expiring){
				// The expiry date is the modification date plus expiry_days, and the login fails
				// with message 281484356681731 only when now is strictly after it. Example: with
				// 30 days allowed and a modification at noon on day D, a login at noon on day D+30
				// passes and one a minute later fails.
				AppCalendar pwd_mod_date = new AppCalendar(pwd_mod_date_utc.doubleValue());
				AppCalendar current_date = AppTimeZone.getCurrentUTC();
				AppCalendar expiring_date = new AppCalendar(pwd_mod_date.toLong());
				expiring_date.addDays(expiry_days);
				if (current_date.compareTo(expiring_date) > 0){
					throw AppMsg.create(281484356681731L);	
				}
			}
				// The account name is the username given by the caller, while the display name
				// comes from the database row.
				AppApplAccount ret_val = new AppApplAccount();
			
			ret_val.setID(new AppOID(f_id.getLong()));
			ret_val.setApplAccountName(username);
			ret_val.setLockseq(f_lock.getInt());
			ret_val.setDisplayName(f_name.getString());
			

			long langOid = f_lang.getLong();
			// Non-positive OIDs mean not set and become null, for the language and the time zone
			// alike.
			ret_val.setLanguage(langOid > 0 ? new AppOID(langOid) : null);

			long timezone = f_timezone.getLong();
			ret_val.setTimeZone(timezone > 0 ? new AppOID(timezone) : null);
			ret_val.setConcurrent(f_concurrent.getBoolean());
			ret_val.setIntegration(f_integration.getBoolean());
			ret_val.setDateFormat(f_DateFormat.getInt());
			ret_val.setDateTimeFormat(f_DateTimeFormat.getInt());
			ret_val.setTimeFormat(f_TimeFormat.getInt());
			ret_val.setShortDateStyle(f_ShortDateStyle.getString());
			ret_val.setMediumDateStyle(f_MediumDateStyle.getString());
			ret_val.setLongDateStyle(f_LongDateStyle.getString());
			ret_val.setShortTimeStyle(f_ShortTimeStyle.getString());
			ret_val.setMediumTimeStyle(f_MediumTimeStyle.getString());
			ret_val.setLongTimeStyle(f_LongTimeStyle.getString());
			ret_val.setCurrencyDisplayLeadingZero(f_CurrencyDisplayLeadingZero.getBoolean());
			ret_val.setCurrencyDecimalSymbol(f_CurrencyDecimalSymbol.getString());
			ret_val.setCurrencyNoOfDigitsAfterDecimal(f_CurrencyNoOfDigitsAfterDecimal.getInt());
			ret_val.setCurrencyGroupingSymbol(f_CurrencyGroupingSymbol.getString());
			ret_val.setCurrencyNoOfDigitsInGroup(f_CurrencyNoOfDigitsInGroup.getInt());
			ret_val.setCurrencyPositivePrefix(f_CurrencyPositivePrefix.getString());
			ret_val.setCurrencyPositiveSuffix(f_CurrencyPositiveSuffix.getString());
			ret_val.setCurrencyNegativePrefix(f_CurrencyNegativePrefix.getString());
			ret_val.setCurrencyNegativeSuffix(f_CurrencyNegativeSuffix.getString());
		
			ret_val.setNumberDisplayLeadingZero(f_NumberDisplayLeadingZero.getBoolean());
			ret_val.setNumberDecimalSymbol(f_NumberDecimalSymbol.getString());
			ret_val.setNumberNoOfDigitsAfterDecimal(f_NumberNoOfDigitsAfterDecimal.getInt());
			ret_val.setNumberGroupingSymbol(f_NumberGroupingSymbol.getString());
			ret_val.setNumberNoOfDigitsInGroup(f_NumberNoOfDigitsInGroup.getInt());
			ret_val.setNumberPositivePrefix(f_NumberPositivePrefix.getString());
			ret_val.setNumberPositiveSuffix(f_NumberPositiveSuffix.getString());
			ret_val.setNumberNegativePrefix(f_NumberNegativePrefix.getString());
			ret_val.setNumberNegativeSuffix(f_NumberNegativeSuffix.getString());
			ret_val.setPasswordModificationDate(pwd_mod_date_utc);
			// These three values are database-wide settings from AppBusinessManager, copied onto
			// every account.
			ret_val.setCharacterSetTypeDatabase(AppBusinessManager.getCharacterSetTypeDatabase());
			ret_val.setAllow64kFind(AppBusinessManager.isAllow64kFind());
			ret_val.setVarchar4KToClob(AppBusinessManager.isVarchar4KToClob());
			ret_val.setAccountType(a_type);
			
			return ret_val;
		} finally {
			rs.release();
		}
	}

	/**
	 *	Reads the attribute types.
	 *
	 *	@return	the attribute types
	 */
	public static AppAttributeTypeInfo[] loadAttributeTypes() {
		// Reads the attribute types with plain SQL instead of an attribute selection; the
		// select-list order fixes the seven field indexes, and one info is built per row in result
		// order.
		AppRecordset	rsAttb = AppQueryManager.executeQuery("select att_oid, att_name, att_class, att_column_length, att_pty_oid, att_syt_oid, att_def_uii_oid from ifc_attrib_types", 1);

		int n = rsAttb.getRecordCount();
        AppAttributeTypeInfo[] ifcat = new AppAttributeTypeInfo[n];
		AppField[] aFldsAttb = rsAttb.getFields();
		AppField f_att_oid = aFldsAttb[0];
		AppField f_att_name = aFldsAttb[1];
		AppField f_att_class = aFldsAttb[2];
		AppField f_att_length = aFldsAttb[3];
		AppField f_att_prim_type = aFldsAttb[4];
		AppField f_att_store = aFldsAttb[5];
		AppField f_att_def_ui = aFldsAttb[6];
		for (int i = 0; i < n; i++) {
			ifcat[i] = new AppAttributeTypeInfo(
							f_att_oid.getLong(),			// ID
							f_att_name.getString(),			// name
							f_att_class.getString(),		// class name
							f_att_length.getInt(),			// length
							f_att_prim_type.getInt(),		// primitive type
							f_att_store.getLong(),			// store in...
							f_att_def_ui.getLong()			// default UI
						);
			rsAttb.moveNext();
		}
		rsAttb.release();

		return ifcat;
	}

	/**
	 *	Reads the cartridges.
	 */
	public static AppCartridgeInfo[] loadCartridges() {
		// Reads all cartridges with their ID, vendor ID and name; the array has one entry per row
		// and is empty when there are none.
		AppCartridgeInfo[] ifcrinfo = null;
		AppAttributeSelection attr_sel = new AppAttributeSelection();
		attr_sel.putValue(21L);
		attr_sel.putValue(756350984L);
		attr_sel.putValue(756350986L);

		AppQuery l_qry = new AppQuery();
		l_qry.setSelectQuery(AppOIDPool.getOID(756350981L), attr_sel, new AppWhere());

		AppRecordset rsC;
		rsC = AppQueryManager.execute(l_qry);

		AppField[] fFlds;
		AppField fObjectId;
		AppField fVendorId;
		AppField fName;

		fFlds = rsC.getFields();
		fObjectId = fFlds[0];
		fVendorId = fFlds[1];
		fName = fFlds[2];
		int n = rsC.getRecordCount();
		ifcrinfo = new AppCartridgeInfo[n];
		for(int i=0; i<n; i++) {
			ifcrinfo[i] = new AppCartridgeInfo(	new AppOID(fObjectId.getLong()),	// cart ID
												new AppOID(fVendorId.getLong()),	// vendor ID
												fName.getString()					// cart name
											  );
			rsC.moveNext();
		}
		rsC.release();

		return ifcrinfo;
	}
	
	/**
	 * Reads the UI items by plain SQL; each row gives ID, name and module OID, in select-list
	 * order.
	 */
	public static AppUIItemInfo[] loadUIItems() {
		
          AppRecordset   rsi = AppQueryManager.executeQuery("select uii_oid, uii_name, uii_mod_oid from rep_ui_items", 1);
          
          int n = rsi.getRecordCount();
          AppUIItemInfo[] infos = new AppUIItemInfo[n];
          
          AppField[] flds = rsi.getFields();
          AppField fOID = flds[0];
          AppField fName = flds[1];
          AppField fModOID = flds[2];
          for(int i=0; i<n; i++) {
	          infos[i] = new AppUIItemInfo(new AppOID(fOID.getLong()),	// entry ID
	                                       fName.getString(),				// entry name
										   new AppOID(fModOID.getLong()));	// mod oid
              rsi.moveNext();
          }
          rsi.release();

          return infos;
	}

	/**
	 * Returns the entities already held in AppObjectModel when the cache manager reports entity
	 * 102 fresh; otherwise rebuilds them here, and the rebuilt array is returned but not stored by
	 * this method. Being static synchronized, it holds the class lock, so it cannot run at the
	 * same time as the other static synchronized loaders of this class.
	 */
	public static synchronized AppEntityInfo[] loadEntities() {
        
		AppEntityInfo[] ent_info = AppObjectModel.getAllEntities();
					
		if(ent_info != null && AppCacheManager.isFresh(102L)){
			return ent_info;
		}
		
        // Six recordsets are read up front: entities sorted by ID, attributes sorted by entity and
        // ID, and, for two table views, the field lists and their attribute rows, each sorted by
        // entity first so they can be merged entity by entity.
        AppRecordset entity_rs = getEntityRecordset();
        AppRecordset attribute_rs = getAttributeRecordset();
        
		AppRecordset quick_view_rs = getFieldInfoRecordset(AppOIDPool.getOID(428670987L));
		AppRecordset quick_view_order_rs = getSortedAttributeRecordset(AppOIDPool.getOID(428670987L));
		
		AppRecordset standard_search_rs = getFieldInfoRecordset(AppOIDPool.getOID(428670992L));
		AppRecordset standard_search_order_rs = getSortedAttributeRecordset(AppOIDPool.getOID(428670992L));
        
		AppField[] fi_flds = quick_view_rs.getFields();
		AppField[] qvs_flds = quick_view_order_rs.getFields();
		
		AppField[] ss_fi_flds = standard_search_rs.getFields();
		AppField[] ss_qvs_flds = standard_search_order_rs.getFields();
		
		final int E_ENTITYID = 0;
		AppField[] entity_flds = entity_rs.getFields();
		AppField fEntityId = entity_flds[E_ENTITYID];
		AppField fEntityName = entity_flds[1];
		AppField fEntityDataSourceId = entity_flds[2];
		AppField fEntityPreferenceBuffer = entity_flds[3];
		AppField fEntityQueryRestriction = entity_flds[4];
		AppField fEntityDefOrderAtt = entity_flds[5];
		AppField fEntityDefShowAtt = entity_flds[6];
		AppField fEntityIconName = entity_flds[7];
		AppField fEntityTableName = entity_flds[8];
		AppField fEntityTableIdName = entity_flds[9];
		AppField fEntityTableVersionName = entity_flds[10];
		AppField fEntityModificationOID = entity_flds[11];
		AppField fEntityChangeLogRequired = entity_flds[12];
		AppField fEntityTableIdValueRequired = entity_flds[13];
		AppField fEntityIdAttributeID = entity_flds[14];
		AppField fEntitySearchAttributeID = entity_flds[15];
		AppField fEntityCompletionShowDescription = entity_flds[16];
		AppField fEntityVolatile = entity_flds[17];
		AppField fEntityFlexibleAttributeAccess = entity_flds[18];
		AppField fEntityFindTableViewOid = entity_flds[19];
		AppField fEntityAdministrationFilterDisable = entity_flds[20];
		AppField fEntityCustomIconName = entity_flds[21];
		AppField fEntityRequiredImplementedInterfaces = entity_flds[22];
		
		// Column 2 of the attribute recordset holds the owning entity; getAttributeRecordset sorts
		// by it first.
		final int A_ENTITYID = 2;
		AppField[] attribute_fld = attribute_rs.getFields();
		AppField fAttributeId = attribute_fld[0];
		AppField fAttributeName = attribute_fld[1];
		AppField fAttributeColumnName = attribute_fld[3];
		AppField fAttributeDefinesFieldIds = attribute_fld[4];
		AppField fAttributeNameLabel = attribute_fld[5];
		AppField fAttributeDataType = attribute_fld[6];
		AppField fAttributeDefaultShowAttribute = attribute_fld[7]; 
		AppField fAttributeOrderingAttribute = attribute_fld[8];
		AppField fAttributeDataSourceId = attribute_fld[9];
		AppField fAttributeColumnId = attribute_fld[10];
		AppField fAttributeRequired = attribute_fld[11];
		AppField fAttributeUnique = attribute_fld[12];
		AppField fAttributeInheritable = attribute_fld[13];
		AppField fAttributeCanBeUpdated = attribute_fld[14];
		AppField fAttributeAlignment = attribute_fld[15];
		AppField fAttributeActivateCustomField = attribute_fld[16];
		AppField fAttributeMinValue = attribute_fld[17];
		AppField fAttributeReferenceEntity = attribute_fld[18];
		AppField fAttributeCalculationOperator = attribute_fld[19];
		AppField fAttributeCalculationValue = attribute_fld[20];
		AppField fAttributeCalculationBasedOnAttributeID = attribute_fld[21];
		AppField fAttributeEnableCustomFieldForAllCategories = attribute_fld[22];
		AppField fAttributeFormatId = attribute_fld[23];
		AppField fAttributeAccessModifier  = attribute_fld[24];
		
        // Two maps from entity OID to a Vector of attribute OIDs, one for required fields and one
        // for show-related-data fields; an entity with no entry gets null passed to its
        // constructor.
        Hashtable required_fields = new Hashtable();
        Hashtable set_fields = new Hashtable();
        
        fillAttributeProperties(required_fields, set_fields);
		
		int n = entity_rs.getRecordCount();
		ent_info = new AppEntityInfo[n];
		// Entities are visited in ascending ID, the same order as the attribute and field-list
		// recordsets, which the merges below rely on.
		for( int i = 0; i < n; i++){
			AppList attributelist = new AppList();
			long entity_id = fEntityId.getLong();
			AppOID entityId = new AppOID(entity_id);

            Vector required_fields_v = (Vector) required_fields.get(entityId);
            Vector set_fields_v = (Vector) set_fields.get(entityId);
            
            try {
                AppEntityInfo entity = new AppEntityInfo(entityId
                , fEntityName.getString()				// Entity Name
                , new AppOID(fEntityDataSourceId.getLong())
                , fEntityPreferenceBuffer.getBoolean()
                , fEntityQueryRestriction.getInt()
                , fEntityDefOrderAtt.getLong()
                , new AppOID(fEntityDefShowAtt.getLong())
                , fEntityIconName.getString()
                , fEntityTableName.getString()
                , fEntityTableIdName.getString()
                , new AppOID(fEntityTableVersionName.getLong())
                , new AppOID(fEntityModificationOID.getLong())
                , fEntityChangeLogRequired.getString()
                , fEntityTableIdValueRequired.getBoolean()
                , new AppOID(fEntityIdAttributeID.getLong())
                , new AppOID(fEntitySearchAttributeID.getLong())
                , fEntityCompletionShowDescription.getBoolean()
                , fEntityVolatile.getBoolean()
                , fEntityFlexibleAttributeAccess.getBoolean()
                , new AppOID(fEntityFindTableViewOid.getLong())
                , fEntityAdministrationFilterDisable.getBoolean()
                , fEntityCustomIconName.getString()
                , required_fields_v
                , set_fields_v
                , fEntityRequiredImplementedInterfaces.getBoolean()
                );
            
				// Attributes belonging to entities with a smaller ID than the current one have no
				// entity in the entity recordset and are skipped.
				while(!attribute_rs.getEOF() && attribute_fld[A_ENTITYID].getLong() < entity_id)
					attribute_rs.moveNext();
				// Consumes every attribute row of this entity; the cursor ends on the first row of
				// a later entity, ready for the next iteration.
				while(!attribute_rs.getEOF() && attribute_fld[A_ENTITYID].getLong() == entity_id){
					long att_id = fAttributeId.getLong();
					Long length = null;
					Long precision = null;
	                Long minValue = null;
					// Columns 9, 10 and 17 give optional numbers; a null database value leaves the
					// Long null instead of turning it into zero.
					if(fAttributeDataSourceId.getValue()!= null){
						length = new Long(fAttributeDataSourceId.getLong());
					}
					if(fAttributeColumnId.getValue()!= null){
						precision = new Long(fAttributeColumnId.getLong());
					}
	                if(fAttributeMinValue.getValue()!= null){
	                    minValue = new Long(fAttributeMinValue.getLong());  
	                }
					boolean defaultShow = fAttributeDefaultShowAttribute.getBoolean();
					boolean orderingAttribute = fAttributeOrderingAttribute.getBoolean();

					// Each attribute with one of these flags overwrites the entity's setting, so
					// when several attributes are flagged, the last one in ID order wins.
					if(defaultShow){
						entity.setDefaultShowAttributeID(new AppOID(att_id));
					}
					if(orderingAttribute){
						entity.setOrderingAttributeID(new AppOID(att_id));
					}
					
					// A non-positive reference means the attribute refers to no entity.
					long at = fAttributeReferenceEntity.getLong();
					AppOID ref_entity = at > 0 ? new AppOID(at) : null;
	                
					attributelist.addItem(new AppAttributeInfo(new AppOID(att_id)
							, entity
							, fAttributeName.getString()
							, new AppOID(fAttributeColumnName.getLong())
							, fAttributeDefinesFieldIds.getBoolean()
							, new AppOID(fAttributeNameLabel.getLong())
							, new AppOID(fAttributeDataType.getLong())
							, length
							, precision
							, orderingAttribute
							, fAttributeRequired.getBoolean()
							, fAttributeUnique.getBoolean()
							, fAttributeInheritable.getBoolean()
							, fAttributeCanBeUpdated.getBoolean()
							, fAttributeAlignment.getInt()
							, fAttributeActivateCustomField.getBoolean()
							, minValue
							, ref_entity
							, fAttributeCalculationValue.getDouble()						
							, fAttributeCalculationOperator.getInt()
							, fAttributeCalculationBasedOnAttributeID.getLong()
							, fAttributeEnableCustomFieldForAllCategories.getBoolean()
							, fAttributeFormatId.getBoolean()
							, fAttributeAccessModifier.getLong()
						));

					attribute_rs.moveNext();
				}
				
				// The array keeps attribute ID order within the entity, the order of the sorted
				// recordset.
				entity.setAttributes((AppAttributeInfo[])attributelist.getAllItems(AppAttributeInfo.class));								

				// getFieldInfo consumes this entity's rows from each table-view recordset and
				// leaves the cursors at the next entity.
				entity.setQuickView(getFieldInfo(entity_id, quick_view_rs, fi_flds, quick_view_order_rs, qvs_flds));
				entity.setStandardSearch(getFieldInfo(entity_id, standard_search_rs, ss_fi_flds, standard_search_order_rs, ss_qvs_flds));
				ent_info[i] = entity;
            } catch (Exception e) {
                AppLog.error("Error in loading entity: "+entity_id);
                AppDebug.println("Error in loading entity: "+entity_id);
                AppLog.log(e);
            }
			
			entity_rs.moveNext();
		}
		
		// cleaning
		entity_rs.release();
		attribute_rs.release();
		quick_view_rs.release();
		quick_view_order_rs.release();
        standard_search_rs.release();
        standard_search_order_rs.release();
        
		return ent_info;		
	}
    
    /**
     * Reads the attribute property rows and groups the column 1 OIDs under the column 0 OID, which
     * callers look up by entity OID. Rows flagged required go to required_fields, rows flagged
     * show related data go to set_fields, and a row with both flags lands in both. Vectors are
     * created on first use, so keys without flagged rows stay absent, and nothing happens when
     * there are no rows.
     */
    private static void fillAttributeProperties(Hashtable required_fields, Hashtable set_fields) {
        // AttributeProperties
        AppRecordset att_prop_rs = getAttributePropertiesRecordset();
        AppField[] aprop_fields = att_prop_rs.getFields();
        
		AppField fPropAttId = aprop_fields[0];
		AppField fPropAType = aprop_fields[1];
        
        AppField fRequired = aprop_fields[2];
        AppField fShowRelatedData = aprop_fields[3];
        
        int n = att_prop_rs.getRecordCount();
        
        if (n > 0) {
        
            AppOID temp_id;
            AppOID attr_id;
                    
            Vector temp_v;
            while(!att_prop_rs.getEOF()){
                
                if(fRequired.getBoolean()) {
                    temp_id = new AppOID(fPropAttId.getLong());
                    attr_id = new AppOID(fPropAType.getLong());
                    
                    // Repeated rows add repeated OIDs; the Vector does not check for duplicates.
                    temp_v = (Vector) required_fields.get(temp_id);
                    if(temp_v == null) {
                        temp_v = new Vector();
                        required_fields.put(temp_id, temp_v);
                    }
                    temp_v.addElement(attr_id);
                }
                    
                if(fShowRelatedData.getBoolean()) {
                    temp_id = new AppOID(fPropAttId.getLong());
                    attr_id = new AppOID(fPropAType.getLong());
                    
                    temp_v = (Vector) set_fields.get(temp_id);
                    if(temp_v == null) {
                        temp_v = new Vector();
                        set_fields.put(temp_id, temp_v);
                    }
                    temp_v.addElement(attr_id);
                }
    
                att_prop_rs.moveNext();
            }
        }
    }
    
	// merge is possible because recordset is sorted by entity and position
	private static AppFieldInfo[] getFieldInfo(long attList_entity_id
								, AppRecordset attlist_rs, AppField[] attlist_flds
								, AppRecordset attlist_sorted_atts_rs, AppField[] attln_flds
								){
		
        // Merges two cursors for one entity: for each field-list row of attList_entity_id, the
        // attribute rows whose field-list field equals that row's list field are gathered in
        // order. Both cursors start where the previous call left them and stop at the first
        // non-matching row, so callers must pass entities in ascending ID. Column positions start
        // at 0 per call and count only the field infos produced. Example: field rows A, B and C
        // with no attributes for B give A position 0 and C position 1.
        AppList fi_infos = new AppList();
		// Indexes follow getFieldInfoRecordset: 0 is compared with the entity ID, 2 access, 3
		// alignment, 4 width, 5 the row's own ID used as the field-list key, and 6 display format.
		final short AFLDLIST_ENTITYID = 0;
		final short AFLDLIST_ACCESS = 2;
		final short AFLDLIST_ALIGNMENT = 3;
		final short AFLDLIST_COL_WIDTH = 4;
		final short AFLDLIST_LIST_FIELD = 5;
		final short AFLDLIST_FLD_FORMAT = 6;

		short position = 0;
        
		AppField fAListEntityId = attlist_flds[AFLDLIST_ENTITYID];
		AppField fAListAccess =  attlist_flds[AFLDLIST_ACCESS];
 		AppField fAListAlignment = attlist_flds[AFLDLIST_ALIGNMENT];
		AppField fAListColumnWidth = attlist_flds[AFLDLIST_COL_WIDTH];
		AppField fAListListField = attlist_flds[AFLDLIST_LIST_FIELD];
		AppField fAListFldFormat = attlist_flds[AFLDLIST_FLD_FORMAT];
		
		// Indexes 1 and 3 follow the nested selection of getSortedAttributeRecordset: the
		// field-list field and the attribute.
		final int AA_FIELDLISTFIELDID = 1;
		final int AA_ATTRIBUTEID = 3;
		
		AppField fAAttAttId = attln_flds[AA_ATTRIBUTEID];
		AppField fAAtt_FieldListFld = attln_flds[AA_FIELDLISTFIELDID];
		
        while (!attlist_rs.getEOF() && fAListEntityId.getLong() == attList_entity_id){
        	
        	AppList permutableAttVector = new AppList();
        	long fieldListOid = fAListListField.getLong();
        	// Stops at the first attribute row of another field list without consuming it, leaving
        	// it for the matching field-list row.
        	while (!attlist_sorted_atts_rs.getEOF()) {
        		if(fAAtt_FieldListFld.getLong() == fieldListOid) {
	        		permutableAttVector.addItem(new AppOID(fAAttAttId.getLong()));
	        		attlist_sorted_atts_rs.moveNext();
        		} else {
        			break;
        		}
        	}
        	// A field-list row with no attributes is logged and skipped, but the outer cursor
        	// still advances past it.
        	if(permutableAttVector.getSize() == 0){
        		AppDebug.println("Error: no attribute for FieldInfo " + fieldListOid + " entity: "+attList_entity_id);
        	} else {
	        	AppOID [] updatableAttribute_array = (AppOID [])permutableAttVector.getAllItems(AppOID.class);
	        	AppFieldInfo fld_info = new AppFieldInfo(updatableAttribute_array,new AppOID(fieldListOid));
	            fld_info.setAlignment(fAListAlignment.getInt());
	            fld_info.setColPosition(position++);
	            // Visibility comes straight from the access flag of the field-list row.
	            fld_info.setVisible(fAListAccess.getBoolean());
	            fld_info.setWidth(fAListColumnWidth.getInt());
	            fld_info.setDisplayFormat(fAListFldFormat.getInt());
	            
	            fi_infos.addItem(fld_info);
        	}
            attlist_rs.moveNext();
        }
        return (AppFieldInfo[])fi_infos.getAllItems(AppFieldInfo.class);
        
	}
	
    /**
     * The 23 putValue calls fix the indexes 0 to 22 that loadEntities reads, so inserting a column
     * shifts every later index there. reloadCustomEntitySettings re-reads four of these attributes
     * separately and must stay consistent with them.
     */
    private static AppRecordset getEntityRecordset(){
		
        AppAttributeSelection entity_att = new AppAttributeSelection();

		// primary key
		entity_att.putValue(21L);

		// entity name
		entity_att.putValue(236781569L, new AppAttributeSelection(281478465847387L));
		entity_att.putValue(1023L);
		entity_att.putValue(1025L);
		// query restriction
		entity_att.putValue(1141833729L);
		entity_att.putValue(633318803702292L);
		entity_att.putValue(281478384844902L);
		entity_att.putValue(10213L);
		entity_att.putValue(10214L);
		entity_att.putValue(10215L);
		entity_att.putValue(236781569L);
		entity_att.putValue(757727236L);
		entity_att.putValue(10210L);
		entity_att.putValue(987955203L);
		entity_att.putValue(81142L);
		// search attribute
		entity_att.putValue(154719L);
		entity_att.putValue(155681L);
		entity_att.putValue(3474259972L);
		entity_att.putValue(4753260545L);
		// find table view
		entity_att.putValue(281478354174046L);
		entity_att.putValue(281478371147870L);
		// icon name
		entity_att.putValue(281478647382017L);
        entity_att.putValue(281484145459933L);
        
        AppQuery l_qry = new AppQuery();
		l_qry.setSelectQuery(
			AppOIDPool.getOID(102L)  // entities
			, entity_att
			, null	// no where condition, all objects returned
			);

		AppRecordset entity_rs;
        entity_rs = AppQueryManager.execute(l_qry);
		// Ascending entity ID is required by the attribute and field-list merges in loadEntities.
		entity_rs.setSort(new int[] { 0 });
        
        return entity_rs;
    }
    
    /**
     * loadEntities reads these 25 columns by position only, so a new column has to be added at the
     * end, or every later index there has to move with it.
     */
    private static AppRecordset getAttributeRecordset(){
		
        AppAttributeSelection attr_sel = new AppAttributeSelection();

		// primary key
		attr_sel.putValue(21L);
		attr_sel.putValue(236781571L, new AppAttributeSelection(281478465847387L));
		attr_sel.putValue(1043L);
		attr_sel.putValue(281478372131283L);
		attr_sel.putValue(1047L);
		attr_sel.putValue(281478372131285L);
		// name label
		attr_sel.putValue(236781571L);
		attr_sel.putValue(329580550L);
		attr_sel.putValue(329580551L);
		// min value
		attr_sel.putValue(10412L);
		// max value
		attr_sel.putValue(10413L);
       	attr_sel.putValue(1080295425L);
        // activate custom field
		attr_sel.putValue(1080295428L);
        // enable custom field for all categories
		attr_sel.putValue(69471L);
		attr_sel.putValue(71495L);
		attr_sel.putValue(352039L, new AppAttributeSelection(351478L));
		attr_sel.putValue(369245L);
		attr_sel.putValue(10414L);
		//CALCULATION BASED ON ATTRIBUTE
		attr_sel.putValue(281484035489799L);
		//CALCULATION OPERATOR
		attr_sel.putValue(281484041126182L);
		//CALCULATION VALUE
		attr_sel.putValue(281484041126184L);
		attr_sel.putValue(281478380519522L);
		attr_sel.putValue(281478380519520L);
		attr_sel.putValue(281478380519521L);
		attr_sel.putValue(281478380519524L);

		final int FIRST_ATT_ID = 2;
		AppQuery l_qry = new AppQuery();
        l_qry.setSelectQuery(
			AppOIDPool.getOID(104L)
			, attr_sel
			, null	// no where condition, all objects returned
		);

		AppRecordset rsatt = AppQueryManager.execute(l_qry);
		// Sorts by the owning entity and then by attribute ID; loadEntities merges on the
		// entity-first order.
		rsatt.setSort(new int[] { FIRST_ATT_ID, 0 });
        
        return rsatt;
    }
    
    /**
     * Selects the field-list rows of one table view; loadEntities calls it for two table views,
     * and getFieldInfo reads columns 0, 2, 3, 4, 5 and 6, so the position column serves only the
     * sort.
     */
    private static AppRecordset getFieldInfoRecordset(AppOID tableview_id){
		final long AFL_TABLE_ID = 428671011L;
		final long AFL_POSITION_ID = 428015639L;
		final long AFL_ACCESS_ID = 428015630L;
		final long AFL_ALIGNMENT_ID = 428015633L;
		final long AFL_COL_WIDTH_ID = 428015636L;

        AppAttributeSelection atts = new AppAttributeSelection();
		atts.putValue(AFL_TABLE_ID);
		atts.putValue(AFL_POSITION_ID);
		atts.putValue(AFL_ACCESS_ID);
		atts.putValue(AFL_ALIGNMENT_ID);
		atts.putValue(AFL_COL_WIDTH_ID);
		atts.putValue(21L);
		atts.putValue(232572L); // display format
		
		AppQuery l_qry = new AppQuery();
        l_qry.setSelectQuery(
			tableview_id
			, atts
			, null
		);
		AppRecordset recs = AppQueryManager.execute(l_qry);
		// table columns are sorted by the position in the display list
		recs.setSort(new int[] { 0, 1 });
		return recs;
    }
    
    /**
     * Selects, for one table view, the attribute entries of each field-list row through a nested
     * selection; sorting by columns 0, 1 and 2 groups the rows by owner and field list in the
     * order getFieldInfo consumes them.
     */
    private static AppRecordset getSortedAttributeRecordset(AppOID tableview_id){
        AppAttributeSelection attributes = new AppAttributeSelection();
		AppAttributeSelection attributes_listed = new AppAttributeSelection();

		final long AA_FIELDLISTFIELDID = 428277767L;
		final long AA_FIELDLISTFIELD = 428277764L;
		final long AA_ATTRIBUTE = 428277765L;

		final long QVLOIDS = 428671011L;
		final long QVOSATTRIBUTE = 428539906L;

		attributes_listed.putValue(AA_FIELDLISTFIELDID);
		attributes_listed.putValue(AA_FIELDLISTFIELD);
		attributes_listed.putValue(AA_ATTRIBUTE);

		attributes.putValue(QVLOIDS);
		attributes.putValue(QVOSATTRIBUTE, attributes_listed);

		AppQuery l_qry = new AppQuery();
        l_qry.setSelectQuery(
			tableview_id
			, attributes
			, null
		);
		AppRecordset recs = AppQueryManager.execute(l_qry);
		recs.setSort(new int[] { 0, 1, 2 });
		
		return recs;
    }

    /**
     * Unsorted: fillAttributeProperties groups the rows by key into maps, so row order only
     * affects the order inside each Vector.
     */
    private static AppRecordset getAttributePropertiesRecordset(){
        AppAttributeSelection tables = new AppAttributeSelection();
		
		tables.putValue(281481099018248L);
		tables.putValue(281481099935745L);
		tables.putValue(281481099935747L); // required
		tables.putValue(281481099935748L); // show related data

		AppQuery l_qry = new AppQuery();
		l_qry.setSelectQuery(
			AppOIDPool.getOID(281481099018241L)
			, tables
			, null
		);

		return AppQueryManager.execute(l_qry);
    }
	
	/**
	 * Builds the full role table. Base roles come first, then entity access, included roles, form,
	 * action, view and template access, and attribute access, each read from its own recordset and
	 * attached to the role found by OID. The whole load is timed as one AppARM transaction named
	 * LoadRoles. Every access row has to name a role from the base role query, because getRole
	 * returns the stored role or null.
	 */
	public static AppHashTable loadRoles() {
		AppARM a_rm;
        a_rm = new AppARM( "LoadRoles" );
        a_rm.initTransaction();
        a_rm.startTransaction();
        AppHashTable ret_val = new AppHashTable();

        //Reading the roles
        loadRoles(ret_val);

		//----------------------------------------------------------------------------
		//Reading the Access rules for every (accessed) entity in the roles
		//----------------------------------------------------------------------------

		AppRecordset rsaccess = getEntityAccess();

        AppField[] flds2 = rsaccess.getFields();
		AppField fAAAItemFolderOID = flds2[0];	// Primary ID
		AppField fAAARoleID = flds2[1];
		AppField fAAAEntityID = flds2[2];
		AppField fAAAViewAllowed = flds2[3];
		AppField fAAAModify = flds2[4];
		AppField fAAAInsert = flds2[5];
		AppField fAAADelete = flds2[6];
		AppField fAAAModifyTemplateAllowed = flds2[7];
		AppField fAAAFolderID = flds2[8];
		AppField fAAAViewAssignedUser = flds2[9];
		AppField fAAAViewAssignedWGroup = flds2[10];
		AppField fAAAModifyAssignedUser = flds2[11];
		AppField fAAAModifyAssignedWGroup = flds2[12];
		AppField fAAAInsertHistory = flds2[13];
		AppField fAAAViewHistory = flds2[14];
		AppField fAAADeleteHistory = flds2[15];
		AppField fAAAModifyHistory = flds2[16];
		AppField fAAADeleteHistoryUser = flds2[17];
		AppField fAAADeleteHistoryWGroup = flds2[18];
		AppField fAAAModifyHistoryUser = flds2[19];
		AppField fAAAModifyHistoryWGroup = flds2[20];
		AppField fAAAFolderDeleted = flds2[21];
		AppField fAAAStatusFrom = flds2[22];
		AppField fAAAStatusTo = flds2[23];

		int n = rsaccess.getRecordCount();
        int i;
		for( i = 0; i < n; i++){

			// Rows whose folder is flagged deleted are skipped entirely.
			if(!fAAAFolderDeleted.getBoolean()){				
				AppItemFolderAccess a_folder = new AppItemFolderAccess(new AppOID(fAAAItemFolderOID.getLong()));
				
				a_folder.roleID = new AppOID(fAAARoleID.getLong());
				long fOID = fAAAFolderID.getLong();
				
				// A non-positive folder ID means the row applies to the entity as a whole. With
				// general setting 281480611561473 off, only such entity-wide rows are applied;
				// with it on, folder-specific rows are applied as well.
				a_folder.folderID = fOID > 0 ? new AppOID(fOID) : null;
				if (AppGeneralSettings.getValueAsBoolean(281480611561473L) || (a_folder.folderID == null)){
					a_folder.entityID = new AppOID(fAAAEntityID.getLong());
					a_folder.setViewAllowed(fAAAViewAllowed.getBoolean());
			        a_folder.setModifyAllowed(fAAAModify.getBoolean());
			        a_folder.setInsertAllowed(fAAAInsert.getBoolean());
			        a_folder.setDeleteAllowed(fAAADelete.getBoolean());
					a_folder.setModifyTemplateAllowed(fAAAModifyTemplateAllowed.getBoolean());
					a_folder.setViewWhenAssignedToUser(fAAAViewAssignedUser.getBoolean());
					a_folder.setViewWhenAssignedToWG(fAAAViewAssignedWGroup.getBoolean());
					a_folder.setModifyWhenAssignedToUser(fAAAModifyAssignedUser.getBoolean());
					a_folder.setModifyWhenAssignedToWG(fAAAModifyAssignedWGroup.getBoolean());
					a_folder.setHistoryLineInsertAllowed(fAAAInsertHistory.getBoolean());
					a_folder.setHistoryLineViewAllowed(fAAAViewHistory.getBoolean());
					a_folder.setHistoryLineDeleteAllowed(fAAADeleteHistory.getBoolean());	
			        a_folder.setHistoryLineModifyAllowed(fAAAModifyHistory.getBoolean());
			        a_folder.setHistoryDeleteWhenCreatedByUser(fAAADeleteHistoryUser.getBoolean());
			        a_folder.setHistoryDeleteWhenCreatedByWG(fAAADeleteHistoryWGroup.getBoolean());
			        a_folder.setHistoryModifyWhenCreatedByUser(fAAAModifyHistoryUser.getBoolean());
			        a_folder.setHistoryModifyWhenCreatedByWG(fAAAModifyHistoryWGroup.getBoolean());
					// Status bounds are set only when positive, so zero leaves them unset on the
					// access object.
					long fAAA = fAAAStatusFrom.getLong();
					if (fAAA > 0){
						a_folder.setStatusFrom(new AppOID(fAAA));
					}

			        fAAA = fAAAStatusTo.getLong();
					if (fAAA > 0){
						a_folder.setStatusTo(new AppOID(fAAA));
					}

			        // Each applied access row is added to its role, and a role can collect many
			        // such rows.
			        getRole(ret_val, a_folder.roleID).setItemFolderAccess(a_folder);
				}
			}
			rsaccess.moveNext();
		}
        rsaccess.release();

        //------------------------------------------
        //Reading the Included roles for the role
		AppRecordset rsrolesincl = getRolesInclude();
		AppField[] fldsIncl = rsrolesincl.getFields();
		AppField fTRoleId = fldsIncl[0];		// Primary ID
		AppField fTIncludeRoleId = fldsIncl[1];
		
		int r_incl = rsrolesincl.getRecordCount();
        for( i = 0; i < r_incl; i++){
			// The included role is recorded by its plain long ID; it is resolved into rights
			// later, when roles are merged.
			AppRoleInfo a_role = getRole(ret_val,new AppOID(fTRoleId.getLong()));
			a_role.addRoleToInclude(fTIncludeRoleId.getLong());
			rsrolesincl.moveNext();
        }
        rsrolesincl.release();
        
		//----------------------------------------------------------------------------
		// Default forms for roles
        //----------------------------------------------------------------------------
		AppRecordset rsforms =getFormAccess();

		AppField z_role = rsforms.getField(0);
		AppField z_form = rsforms.getField(1);
		AppField z_default = rsforms.getField(2);
		AppField z_def_form = rsforms.getField(3);

		n = rsforms.getRecordCount();
		for( i = 0;  i < n; i++){

			//Reading role item
			AppRoleInfo a_role = getRole(ret_val, new AppOID(z_role.getLong()));
			AppOID form = new AppOID(z_form.getLong());
			a_role.getUIAccess().setFormAccess(form);
			// Every form row grants access; only rows with the default flag also set the form as
			// default, paired with column 3, the form's entity reached through a nested selection.
			if (z_default.getBoolean()){
				a_role.getUIAccess().setDefaultForm(new AppOID(z_def_form.getLong()), form);
			}
			rsforms.moveNext();
		}
		rsforms.release();
		
		//----------------------------------------------------------------------------
		// Action mapping access
		//----------------------------------------------------------------------------
		AppRecordset rsactions = getActionAccess();

		AppField action_role = rsactions.getField(0);
		AppField a_action = rsactions.getField(1);

		n = rsactions.getRecordCount();
		for( i = 0;  i < n; i++){

			//Reading role item
			AppRoleInfo a_role_1 = getRole(ret_val, new AppOID(action_role.getLong()));
			
			AppOID action = new AppOID(a_action.getLong());
			a_role_1.getUIAccess().setActionAccess(action);
			rsactions.moveNext();
		}
		rsactions.release();

		//----------------------------------------------------------------------------
		// View mapping access
		//----------------------------------------------------------------------------

		AppRecordset rsviews =getViewAccess();
		AppField view_role = rsviews.getField(0);
		AppField view = rsviews.getField(1);
		AppField view_default = rsviews.getField(2);
			
		n = rsviews.getRecordCount();
		for( i = 0;  i < n; i++){

			//Reading role item
			AppRoleInfo a_role = getRole(ret_val, new AppOID(view_role.getLong()));
			AppOID view_oid = new AppOID(view.getLong());
			a_role.getUIAccess().setViewAccess(view_oid);
			// A view flagged default is both accessible and the role's default view.
			if (view_default.getBoolean()){
				a_role.getUIAccess().setDefaultView(view_oid);
			}

		rsviews.moveNext();
		}
		rsviews.release();
		//----------------------------------------------------------------------------
		// Template access & defaults
		//----------------------------------------------------------------------------
		AppRecordset rstemplates =getTemplateAccess();
		AppField template_role = rstemplates.getField(0);
		AppField template = rstemplates.getField(1);
		AppField template_default =  rstemplates.getField(2);
		AppField template_n_def = rstemplates.getField(3);

		n = rstemplates.getRecordCount();
		for( i = 0;  i < n; i++){

			//Reading role item
			AppRoleInfo a_role = getRole(ret_val, new AppOID(template_role.getLong()));
			AppOID template_oid = new AppOID(template.getLong());
			a_role.getUIAccess().setTemplateAccess(template_oid);
			// Column 3 reaches attribute 81692 of the template through a nested selection and is
			// passed together with the template as the default pair.
			if(template_default.getBoolean()){
				a_role.getUIAccess().setDefaultTemplate(new AppOID(template_n_def.getLong()), template_oid);
			}
			rstemplates.moveNext();
		}
		rstemplates.release();

		//----------------------------------------------------------------------------
		// Read Attribute-access: Separately for view and modify
		//----------------------------------------------------------------------------
	
		AppRecordset rs3tier = getAttributeAccess();
	
		AppField iacc_role = rs3tier.getField(0);
		AppField attributeItemFolderOID = rs3tier.getField(1);
		AppField attributeID = rs3tier.getField(2);
		AppField f_ViewAttributeAccess = rs3tier.getField(3);

		n = rs3tier.getRecordCount();
		for( i = 0;  i < n; i++){
			// Access is encoded as 0 when the view flag is set and as 1 otherwise.
			int access = f_ViewAttributeAccess.getBoolean() ? 0 : 1;

            AppRoleInfo a_role = getRole(ret_val, new AppOID(iacc_role.getLong()));

			a_role.setAttributeAccess(new AppOID(attributeItemFolderOID.getLong()),
                                      new AppOID(attributeID.getLong() )
                                      , access
                                      );

			rs3tier.moveNext();
		}
		rs3tier.release();
		//---------------------------------------------------------------

		a_rm.stopTransaction();

        return ret_val;
	}
	
	/**
	 * Creates one AppRoleInfo per role row with the ten UI flags of columns 1 to 10, mapped in
	 * selection order, and puts it under its OID; a later row with the same OID replaces the
	 * earlier role.
	 */
	private static void loadRoles(AppHashTable roles) {
		AppAttributeSelection attr_sel = new AppAttributeSelection();

		attr_sel.putValue(21L);
		attr_sel.putValue(281480598061261L); //change options allowed
		attr_sel.putValue(281480598061257L);  //customize toolbar allowed
		attr_sel.putValue(281480598061253L); //define short cut group allowed
		attr_sel.putValue(281480598061249L); //define short cuts allowed
		attr_sel.putValue(281480598061245L); //define views allowed
		attr_sel.putValue(281480598061265L); //internet browser allowed
		attr_sel.putValue(281480975155201L); //update all allowed
		attr_sel.putValue(281485031506263L); //customize system views allowed
		attr_sel.putValue(633318797083133L); //OR filter allowed
        attr_sel.putValue(633318795772415L); //deputy approver
		
        AppQuery a_que = new AppQuery();
        a_que.setSelectQuery(AppOIDPool.getOID(202L), attr_sel, null);

        AppRecordset rsITF = null;
        rsITF = AppQueryManager.execute(a_que);

		AppField f_iid = rsITF.getField(0);
		AppField f_change_option = rsITF.getField(1);
		AppField f_customize = rsITF.getField(2);
		AppField f_define_shortcut_g = rsITF.getField(3);
		AppField f_define_short_cut = rsITF.getField(4);
		AppField f_define_view = rsITF.getField(5);
		AppField f_internet_browser = rsITF.getField(6);
		AppField f_update_all = rsITF.getField(7);
		AppField f_cust_s_views = rsITF.getField(8);
		AppField f_OR_access = rsITF.getField(9);
		AppField f_deputyAappr_vs = rsITF.getField(10);

		while (!rsITF.getEOF()) 
        {
			AppOID rid = new AppOID(f_iid.getLong());
			AppRoleInfo role = new AppRoleInfo(rid);
			
			role.getUIAccess().setChangeOptionsAllowed(f_change_option.getBoolean());
			role.getUIAccess().setCustomizeToolbarAllowed(f_customize.getBoolean());
			role.getUIAccess().setDefineShortcutGroupAllowed(f_define_shortcut_g.getBoolean());				
			role.getUIAccess().setDefineShortcutsAllowed(f_define_short_cut.getBoolean());
			role.getUIAccess().setDefineViewsAllowed(f_define_view.getBoolean());
			role.getUIAccess().setInternetBrowserAllowed(f_internet_browser.getBoolean());
			role.getUIAccess().setUpdateAllAllowed(f_update_all.getBoolean());
			role.getUIAccess().setCustomizeSystemViewsAllowed(f_cust_s_views.getBoolean());
			role.getUIAccess().setORFilterAllowed(f_OR_access.getBoolean());
            role.getUIAccess().setDeputyApprover( f_deputyAappr_vs.getBoolean());
			roles.put(rid, role);
			rsITF.moveNext();
		}
	}
 
    /**
     * Builds the effective role for a set of role rows. A synthetic role with OID 0 includes every
     * role ID from column 0 of roleRecs and is then merged with the full role table through the
     * system session. roleRecs is released here, so the caller must not use it afterwards. The
     * folder recordset is passed to initialize only when general setting 281480611561473 is on,
     * otherwise null; baseAccount is not read.
     */
    public static AppRoleInfo loadRoles(AppRecordset roleRecs, AppHashTable roles, AppOID baseAccount) {
		AppARM a_rm;
        a_rm = new AppARM( "MergeRoles" );
        a_rm.initTransaction();
        a_rm.startTransaction();

		int i;
		AppRoleInfo r_select = new AppRoleInfo(AppOIDPool.getOID(0L));

		//Reading the Included roles in r_select
		AppField fTRoleId = roleRecs.getField(0);		// Primary ID

		int r_incl = roleRecs.getRecordCount();
		if (r_incl > 0){
			roleRecs.moveFirst();
			for( i = 0; i < r_incl; i++){
				r_select.addRoleToInclude(fTRoleId.getLong());
				roleRecs.moveNext();
			}
		}
		roleRecs.release();
		r_select.merge(AppWorkflowManager.getSystemSession(), roles);
		
		AppRecordset repositoryItems = AppGeneralSettings.getValueAsBoolean(281480611561473L) ? getFolders() : null;
		
        r_select.initialize(AppWorkflowManager.getSystemSession(), repositoryItems);
		
		a_rm.stopTransaction();

		return r_select;
    }
    
    private static AppRoleInfo getRole(AppHashTable roles, AppOID oid){
        // Plain lookup that returns null when the table holds no role for the OID.
        return (AppRoleInfo)roles.get(oid);
    }
    
    /**
     * Clears the account-specific defaults the role's UI access already holds, then loads this
     * account's role-specific defaults: through the system session's entity home on a 3-tier
     * server that has a session, and by a direct query otherwise. Each row naming a positive role
     * sets the form, template and view defaults for that role, passing non-positive values as
     * null; rows without a role are ignored.
     */
    public static void loadDefaults(AppRoleInfo a_role, AppOID accountID){

        // reset the account specific defaults of the role
        AppUIAccess ui_access = a_role.getUIAccess();
        if (ui_access != null) {
            ui_access.resetAccountDefault();
        }
        
        AppRecordset objs = null;

        AppAttributeSelection attr_sel = new AppAttributeSelection();
        attr_sel.putValue(281481151971340L);  // default form
        attr_sel.putValue(281481151971342L);  // default template
        attr_sel.putValue(281481151971344L);  // default view
        attr_sel.putValue(281481151971348L);  // role specific
        
        AppWhere w = new AppWhere(281481151971346L, accountID); // Application account
        
        if (AppSystem.is3TierServer() && (AppWorkflowManager.getSystemSession() != null)) {
            objs = AppWorkflowManager.getSystemSession().getEntityHome(281481151971329L).load(attr_sel, w);
        }
        else {
            AppQuery q = new AppQuery();
            
            q.setSelectQuery(AppOIDPool.getOID(281481151971329L), attr_sel, w); // REP_ROLE_SPECIFIC_DEFAULTS
            objs = AppQueryManager.execute(q);
        }
        
        if (objs != null && objs.getRecordCount() > 0) {
            AppField af_default_form = objs.getField(0);
            AppField af_default_template = objs.getField(1);
            AppField af_default_view = objs.getField(2);
            AppField af_role = objs.getField(3);
            for(objs.moveFirst(); !objs.getEOF();objs.moveNext()){
                AppOID default_form = af_default_form.getLong() > 0 ? new AppOID(af_default_form.getLong()) : null;
                AppOID default_template = af_default_template.getLong() > 0 ? new AppOID(af_default_template.getLong()) : null;
                AppOID default_view = af_default_view.getLong() > 0 ? new AppOID(af_default_view.getLong()) : null;
                AppOID role_oid = af_role.getLong() > 0 ? new AppOID(af_role.getLong()) : null;

                if(role_oid != null){
                    a_role.getUIAccess().setDefaultFormAccount(role_oid, default_form);
                    a_role.getUIAccess().setDefaultTemplateAccount(role_oid, default_template);
                    a_role.getUIAccess().setDefaultViewAccount(role_oid, default_view);
                }
            }
        }
    }

    /**
     * Sorts the caller's recordset by role ID in place and joins the IDs with commas, without a
     * trailing comma; rows 5, 9 and 12 give 5,9,12. An empty recordset gives the empty string, and
     * the recordset is not released here.
     */
    public static String getRolesAsString(AppRecordset rolesRS){
		rolesRS.setSort (new int[] { 0 });
		AppField fID = rolesRS.getField(0); // f_role_oid

		int nfield = rolesRS.getRecordCount();
		String role_list = new String();

		if (nfield > 0){
			rolesRS.moveFirst();
			for(int j=0; j<nfield; j++){
				long l = fID.getLong();
				if (j < nfield - 1){
					role_list += String.valueOf(l) + ",";
				}
				else {
					role_list += String.valueOf(l) ;
				}
				rolesRS.moveNext();
			}
		}
		return role_list;
	}

    /**
     * Returns the role column of every row linking a role to the given account; the caller owns
     * the recordset and must release it.
     */
    public static AppRecordset getRolesPerAccount(AppOID applAccountID){
        AppAttributeSelection entity_att5 = new AppAttributeSelection();
        
        entity_att5.putValue(2223L);
        AppWhere w_incl = new AppWhere(2222L, applAccountID);

        AppQuery l_qry3 = new AppQuery();
        l_qry3.setSelectQuery(
                AppOIDPool.getOID(222L)
                , entity_att5
                , w_incl
        );
        AppRecordset rolesRoles = AppQueryManager.execute(l_qry3);
        return rolesRoles;
    }
	
	    /**
	     * Returns the primary key and parent of every item folder whose attribute 281480895201284
	     * is false; getEntityAccess reads the same attribute through the folder as its
	     * folder-deleted flag.
	     */
	    private static AppRecordset getFolders(){
        AppEntityInfo einfo = AppObjectModel.getEntityInfo(AppOIDPool.getOID(396748L)); //Item folder
        
        AppAttributeSelection entity_folders = new AppAttributeSelection();
        entity_folders.putValue(einfo.getPrimaryKeyID());
        entity_folders.putValue(einfo.getParentAttributeID());

        AppQuery l_flds = new AppQuery();
		AppWhere w = new AppWhere(
			281480895201284L
			, Boolean.FALSE
		);

        l_flds.setSelectQuery(
			einfo.getID(),
			entity_folders
			, w
			);
        return AppQueryManager.execute(l_flds);
    }
	
	    /**
	     * Two columns, role and included role, unsorted; shared by loadRoles,
	     * LoadRolesForTemplates and the per-account loadTemplates.
	     */
	    private static AppRecordset getRolesInclude() {
		//Reading the Included roles for the role
		AppQuery l_qry2 = new AppQuery();
		AppAttributeSelection entity_att4 = new AppAttributeSelection();
		entity_att4.putValue(2232L);
		entity_att4.putValue(2233L);
		l_qry2.setSelectQuery(
			AppOIDPool.getOID(223L)
			, entity_att4
			, null
		);
		 return AppQueryManager.execute(l_qry2);
	
	}
	
	    /**
	     * The 24 columns are read by position in loadRoles and LoadRolesForTemplates; column 21
	     * follows the folder reference to its deleted flag. Rows are sorted by the access row ID.
	     */
	    private static AppRecordset getEntityAccess(){
			AppQuery l_qry;

		AppAttributeSelection a_select = new AppAttributeSelection();
		
		//Id
		a_select.putValue(21L);
		//Role
        a_select.putValue(2242L);
		//Entity
		a_select.putValue(2243L);
		//View
		a_select.putValue(2244L);
		//Modify
        a_select.putValue(2245L);
		//insert
		a_select.putValue(2246L);
		//delete
		a_select.putValue(2247L);
		//modify template
		a_select.putValue(281478735659009L);
		//folder
		a_select.putValue(281481166520321L);
		//view assigned user
		a_select.putValue(281481166520354L);
		//view assigned wg
		a_select.putValue(281481166520361L);
		//modify assigned user
		a_select.putValue(281481166520368L);
		//modify assigned wg
		a_select.putValue(281481166520375L);
		//insert history
		a_select.putValue(281481166520330L);
		//view history
		a_select.putValue(281481166520323L);
		//delete history
		a_select.putValue(281481166520347L);
		//modify history
		a_select.putValue(281481166520340L);
		//delete history user
		a_select.putValue(281481166520382L);
		//delete history wg
		a_select.putValue(281481166520389L);
		//modify history user
		a_select.putValue(281481166520396L);
		//modify history wg
		a_select.putValue(281481166520403L);
		//folder deleted
		a_select.putValue(281481166520321L, new AppAttributeSelection(281480895201284L));		
		//status from
		a_select.putValue(281484113871527L);		
		//status to
		a_select.putValue(281484113871530L);		
		l_qry = new AppQuery();
		AppWhere where = new AppWhere();
		
		l_qry.setSelectQuery(
			AppOIDPool.getOID(224L)	// App_Entity_Access
			, a_select
			, where
		);
		AppRecordset rsaccess = AppQueryManager.execute(l_qry);
		rsaccess.setSort (new int[] { 0 });
		return rsaccess;
	}
	
		    /**
		     * Columns 0 and 1 come through attribute 2252 with a nested selection of two
		     * attributes; sorting by these two groups the rows per role.
		     */
		    private static AppRecordset getAttributeAccess(){
			//Reading the Role-Attribute-specific rules for every role
		AppAttributeSelection a_select4 = new AppAttributeSelection();
		a_select4.putValue(2242L);	// Role
		a_select4.putValue(2243L);
		
		AppAttributeSelection attr_iacc = new AppAttributeSelection();
		attr_iacc.putValue(2252L,a_select4);
		attr_iacc.putValue(2253L);
		attr_iacc.putValue(2255L);

		AppQuery a_que4 = new AppQuery();
		a_que4.setSelectQuery(AppOIDPool.getOID(225L), attr_iacc, null);
		 AppRecordset rs = AppQueryManager.execute(a_que4);
		
         rs.setSort(new int[] { 0, 1 });
		return rs;

	}
    
	/**
	 * Column 3 follows the form reference to its entity, the same attribute getFormsRecordset
	 * reads as the form's entity.
	 */
	private static AppRecordset getFormAccess() {
		//----------------------------------------------------------------------------
		// Default forms for roles
		//----------------------------------------------------------------------------
		AppAttributeSelection forms = new AppAttributeSelection();

		forms.putValue(2842427414L); //Role
		forms.putValue(2845376631L); //formoid
		forms.putValue(281478444154990L); //DF
		forms.putValue(2845376631L, new AppAttributeSelection(2083L));

		AppQuery q3 = new AppQuery();
		q3.setSelectQuery(AppOIDPool.getOID(2842427410L), forms, null);

		return AppQueryManager.execute(q3);
	}
	/**
	 * Role and action columns; every row grants one action to one role.
	 */
	private static AppRecordset getActionAccess() {
		//----------------------------------------------------------------------------
		// Action mapping access
		//----------------------------------------------------------------------------
		AppAttributeSelection a_select5 = new AppAttributeSelection();

		a_select5.putValue(2857959519L); //Role
		a_select5.putValue(2857959521L);	// Action

		AppQuery a_que5 = new AppQuery();
		a_que5.setSelectQuery(AppOIDPool.getOID(2857959516L), a_select5, null);

		return AppQueryManager.execute(a_que5);
	}
	
	/**
	 * Columns are role, view and default flag, in the order loadRoles reads them.
	 */
	private static AppRecordset getViewAccess() {
		//----------------------------------------------------------------------------
		// View mapping access
		//----------------------------------------------------------------------------
		AppAttributeSelection a_select3 = new AppAttributeSelection();

		a_select3.putValue(2848784391L); //Role
		a_select3.putValue(2848784393L);
		a_select3.putValue(281478444154994L);
		AppQuery q2 = new AppQuery();
		q2.setSelectQuery(AppOIDPool.getOID(2848784388L), a_select3, null);

		return AppQueryManager.execute(q2);
	}
	
	/**
	 * Column 3 follows the template reference through attribute 81692 and is read by loadRoles as
	 * the partner OID of a default template.
	 */
	private static AppRecordset getTemplateAccess() {
		//----------------------------------------------------------------------------
		// Template access & defaults
		//----------------------------------------------------------------------------
		AppAttributeSelection a_select2 = new AppAttributeSelection();

		a_select2.putValue(2858156059L); //Role
		a_select2.putValue(2858156061L);
		a_select2.putValue(281478444154992L);
		a_select2.putValue(2858156061L, new AppAttributeSelection(81692L));
		AppQuery q = new AppQuery();
		q.setSelectQuery(AppOIDPool.getOID(2858156056L), a_select2, null);

		return AppQueryManager.execute(q);
	}
	
	/**
	 * Builds a table from setting OID to its converted value: column 1 names the attribute type of
	 * the value, and that type's toObject turns the text into an object. Rows with an unknown type
	 * or null text are left out, and a conversion failure of any kind drops only that setting.
	 */
	public static AppHashTable loadGeneralSettings() throws Exception{
		AppHashTable generalSettings = new AppHashTable();
		AppAttributeSelection attr_sel = new AppAttributeSelection();
		attr_sel.putValue(21L);
		attr_sel.putValue(281478377112020L);
		attr_sel.putValue(155826L);
		AppQuery l_qry = new AppQuery();
		l_qry.setSelectQuery(AppOIDPool.getOID(155814L), attr_sel, null);
		AppRecordset rs = null;
		rs = AppQueryManager.execute(l_qry);
		AppField[] flds = rs.getFields();
		AppField att_oid = flds[0];
		AppField val_att_oid = flds[1];
		AppField txt = flds[2];

		while (!rs.getEOF()){

			AppOID id = new AppOID(att_oid.getLong());
			// The value type is looked up per row in the object model; a null result skips the
			// row.
			AppAttributeTypeInfo ati = AppObjectModel.getAttributeTypeInfo(new AppOID(val_att_oid.getLong()));
			String s = txt.getString();
			if(ati != null && s != null){
				try {
				 // Values of primitive type 2 are stored Base64-encoded after the AppCryptor
				 // transform: they are decoded and transformed back before conversion. All other
				 // types are converted from the raw text.
				 if(ati.getPrimitiveType() == 2){
					// The decoded bytes are read as UTF-8 before conversion.
					generalSettings.put(id, ati.toObject(null, new String(AppCryptor.transform("CRYPTOR_KEY_PLACEHOLDER",AppBase64.decode(s)), "UTF-8")));  
				 }
				 else {
					 generalSettings.put(id, ati.toObject(null, s));
				 }
				}
				catch (Throwable e) {
					// settings that cannot be converted are skipped
				}
			}

			rs.moveNext();
		}
		rs.release();
		return generalSettings;
	}
	
    /**
     * Runs only on a 3-tier server: reads the default time zone setting, fetches that zone's short
     * name and sets it as the process time zone. Any Throwable raised along the way falls back to
     * UTC.
     */
    public static void setDefaultTimeZone(){
        if(AppSystem.is3TierServer()) {
			try {
				AppOID defaultTimeZone = AppGeneralSettings.getValueAsOID(2735931395L);
				AppQuery q = new AppQuery();
				AppAttributeSelection attSel = new AppAttributeSelection();
				attSel.putValue(2690908179L);
				AppWhere where = new AppWhere();
				AppCriterium crit = new AppCriterium();
				crit.putValue(21L, defaultTimeZone);
				where.putValue(1,crit);
            
				q.setSelectQuery(AppOIDPool.getOID(2690908176L), attSel, where);
				AppRecordset rs = AppQueryManager.execute(q);
				AppField f = rs.getField(0);
				AppTimeZone.setTimeZone(f.getString());
				rs.release();
			}
			catch(Throwable t){
            	AppTimeZone.setTimeZone("UTC");
			}
		}
	}

    /**
     * Builds one AppTimeZoneInfo per time zone row with its names, offset and daylight saving
     * rules; month and weekday columns hold OIDs that AppCalendarEnum turns into calendar values.
     * The array length equals the row count, so an empty result gives an empty array.
     */
    public static synchronized AppTimeZoneInfo[] loadZones() {

		// Base offset added to every field index below; all 18 columns are read relative to it.
		final int ATT_FIRST = 0;

		AppAttributeSelection tz_att = new AppAttributeSelection();
		tz_att.putValue(2690908179L); // short name
		tz_att.putValue(2690908180L); // long name
		tz_att.putValue(2730885129L); // additional
		tz_att.putValue(21L); // Primary key
		tz_att.putValue(2690908184L); // utc difference

		tz_att.putValue(281476946395249L); //DST usable

		tz_att.putValue(281476946395250L); //DST start month
		tz_att.putValue(281476946395253L); //DST start dow
		tz_att.putValue(281476946395251L); //DST start week of month
		tz_att.putValue(281476946395252L); //DST start week of month reverse
		tz_att.putValue(281476946395254L); //DST start hour
		tz_att.putValue(281476946395255L); //DST start minute
		tz_att.putValue(281476946395256L); //DST end month
		tz_att.putValue(281476946395259L); //DST end dow
		tz_att.putValue(281476946395257L); //DST end week of month
		tz_att.putValue(281476946395258L); //DST end week of month reverse
		tz_att.putValue(281476946395260L); //DST end hour
		tz_att.putValue(281476946395261L); //DST end minute

		AppWhere tz_where = new AppWhere();
		// both settings are read, but no restriction is added to the query
		if (AppTimeZoneInfo.getShowAdditionalTimeZones()) {
		}
		if (AppGeneralSettings.getValueAsOID(2735931395L) != null) {
		}
		
		AppQuery tz_query = new AppQuery();

		tz_query.setSelectQuery(
			AppOIDPool.getOID(2690908176L)
			, tz_att
			, tz_where
			);

		AppRecordset rs_timezones = AppQueryManager.execute(tz_query);

		int n = rs_timezones.getRecordCount();
		AppTimeZoneInfo[] timezones = new AppTimeZoneInfo[n];
		int j=0;
		if(n > 0){
			AppField[] attFlds = rs_timezones.getFields();
			AppField fShortName = attFlds[ATT_FIRST + 0];
			AppField fLongName = attFlds[ATT_FIRST + 1];
			AppField fAdditional = attFlds[ATT_FIRST + 2];
			AppField fId = attFlds[ATT_FIRST + 3];
			AppField fUTCDifference = attFlds[ATT_FIRST + 4];

			AppField ftDSTAvailable = attFlds[ATT_FIRST + 5];

			AppField ftDSTStartMonthOid = attFlds[ATT_FIRST + 6];
			AppField ftDSTStartDOWOid = attFlds[ATT_FIRST + 7];
			AppField ftDSTStartWOM = attFlds[ATT_FIRST + 8];
			AppField ftDSTStartWOMReverse = attFlds[ATT_FIRST + 9];
			AppField ftDSTStartHour = attFlds[ATT_FIRST + 10];
			AppField ftDSTStartMinute = attFlds[ATT_FIRST + 11];

			AppField ftDSTEndMonthOid = attFlds[ATT_FIRST + 12];
			AppField ftDSTEndDOWOid = attFlds[ATT_FIRST + 13];
			AppField ftDSTEndWOM = attFlds[ATT_FIRST + 14];
			AppField ftDSTEndWOMReverse = attFlds[ATT_FIRST + 15];
			AppField ftDSTEndHour = attFlds[ATT_FIRST + 16];
			AppField ftDSTEndMinute = attFlds[ATT_FIRST + 17];

			// Rows are filled in cursor order, so the array keeps the order in which the query
			// returns the zones.
			rs_timezones.moveFirst();

			while(!rs_timezones.getEOF()){
				AppTimeZoneInfo z = new AppTimeZoneInfo(new AppOID(fId.getLong()));
				z.setLongName(fLongName.getString());
				z.setAdd(fAdditional.getBoolean());
				z.setShortName(fShortName.getString());
				z.setOffset(fUTCDifference.getFloat());

			 	z.setDstUsable(ftDSTAvailable.getBoolean());

				z.setDstStartMonth(AppCalendarEnum.MonthEnum.getMonth(ftDSTStartMonthOid.getLong()));
				z.setDstStartWeekOfMonth(ftDSTStartWOM.getInt());
				z.setDstStartWeekOfMonthReverse(ftDSTStartWOMReverse.getBoolean());
				z.setDstStartDayOfWeek(AppCalendarEnum.WeekDayEnum.getWeekDay(ftDSTStartDOWOid.getLong()));
				z.setDstStartHour(ftDSTStartHour.getInt());
				z.setDstStartMinute(ftDSTStartMinute.getInt());
				z.setDstEndMonth(AppCalendarEnum.MonthEnum.getMonth(ftDSTEndMonthOid.getLong()));
				z.setDstEndWeekOfMonth(ftDSTEndWOM.getInt());
				z.setDstEndWeekOfMonthReverse(ftDSTEndWOMReverse.getBoolean());
				z.setDstEndDayOfWeek(AppCalendarEnum.WeekDayEnum.getWeekDay(ftDSTEndDOWOid.getLong()));
				z.setDstEndHour(ftDSTEndHour.getInt());
				z.setDstEndMinute(ftDSTEndMinute.getInt());

				timezones[j++] = z;

				rs_timezones.moveNext();
			}
		}
		rs_timezones.release();

		return timezones;
	}

	/**
	 * Smart-link actions are loaded first and overview actions second, so an overview action with
	 * the same ID replaces the smart-link one.
	 */
	public static synchronized AppHashTable loadActions(int Locale){
		AppHashTable ret_val = new AppHashTable();
		loadSmartActions(ret_val, Locale);
		loadOverViewActions(ret_val, Locale);
		
		return ret_val;
	}

	/**
	 * Merges actions sorted by ID with conditions sorted by parent: conditions are consumed while
	 * their parent equals the current action ID, and the collected ones become the action's
	 * condition array, which is empty when none match.
	 */
	static void loadOverViewActions(AppHashTable ret_val, int n_Locale){
		AppRecordset actions = getOverViewActionsRecordset(n_Locale);
		AppRecordset conditions = getConditionsRecordset();
		
		AppField [] fields = actions.getFields();
		
		AppField f_id = fields[0];
		AppField f_name = fields[1];
		AppField category_id = fields[2];
		AppField f_defined = fields[3];
		AppField f_text = fields[4];
		AppField f_using = fields[5];
		
		AppField [] condition_fields = conditions.getFields();
		AppField f_parent = condition_fields[0];
		AppField f_cId = condition_fields[1];
		AppField f_sign = condition_fields[2];
		AppField f_modif = condition_fields[3];
		AppField f_level_2_modif = condition_fields[4];
		AppField f_level_3_modif = condition_fields[5];
		AppField f_exp_modif = condition_fields[6];
		AppField f_exp_level_2_modif = condition_fields[7];
		AppField f_exp_level_3_modif = condition_fields[8];

		while(!actions.getEOF()){
			Vector conditionsVector = new Vector();
			while(!conditions.getEOF() && f_parent.getLong() == f_id.getLong()){
				AppOID modif = f_modif.getLong() > 0 ? new AppOID(f_modif.getLong()) : null;
				AppOID level_2_modif = f_level_2_modif.getLong() > 0 ? new AppOID(f_level_2_modif.getLong()) : null;
				AppOID level_3_modif = f_level_3_modif.getLong() > 0 ? new AppOID(f_level_3_modif.getLong()) : null;
				
				AppOID exp_modif = f_exp_modif.getLong() > 0 ? new AppOID(f_exp_modif.getLong()) : null;
				AppOID exp_level_2_modif = f_exp_level_2_modif.getLong() > 0 ? new AppOID(f_exp_level_2_modif.getLong()) : null;
				AppOID exp_level_3_modif = f_exp_level_3_modif.getLong() > 0 ? new AppOID(f_exp_level_3_modif.getLong()) : null;

				AppOID []cond_name_oids;
				AppOID []cond_val_name_oids;
				
				// The name path length follows the deepest level set. Example: levels A and B with
				// no third level give {A, B}; a third level C set while the second is not gives
				// {A, null, C}.
				if(level_3_modif != null){
					cond_name_oids = new AppOID[]{modif, level_2_modif, level_3_modif};
				}
				else if(level_2_modif != null){
					cond_name_oids = new AppOID[]{ modif, level_2_modif};
				}
				else {
					cond_name_oids = new AppOID[] { modif};
				}
				// The value path is built the same way from the three expression levels.
				if(exp_level_3_modif != null){
					cond_val_name_oids = new AppOID[]{exp_modif, exp_level_2_modif, exp_level_3_modif};
				}
				else if(exp_level_2_modif != null){
					cond_val_name_oids = new AppOID[]{ exp_modif, exp_level_2_modif};
				}
				else {
					cond_val_name_oids = new AppOID[] { exp_modif};
				}
            
				conditionsVector.addElement(new AppOverviewConditionInfo(f_cId.getLong(), cond_name_oids, cond_val_name_oids, f_sign.getInt()));
				conditions.moveNext();
			}
			
			AppOverviewConditionInfo[] conditionsArray = new AppOverviewConditionInfo[conditionsVector.size()];
			conditionsVector.copyInto(conditionsArray);
			
			// Column 4 is read as a long and passed as the action's text argument.
			AppOverviewActionInfo action = new AppOverviewActionInfo(f_id.getLong(), f_defined.getBoolean(), category_id.getLong(), f_name.getString(), f_text.getLong(), f_using.getBoolean(), conditionsArray);
			ret_val.put(action.getID(), action);
			actions.moveNext();
		}
		
		actions.release();
		conditions.release();
	}
	
	/**
	 * Six columns read by position in loadOverViewActions; the query carries the requested locale.
	 */
	private static AppRecordset getOverViewActionsRecordset(int locale){
		AppAttributeSelection attr_sel = new AppAttributeSelection();

		// id
		attr_sel.putValue(21L);
		// name
		attr_sel.putValue(281478465519712L);
		attr_sel.putValue(416189L);
		//defined
	    attr_sel.putValue(416191L);
		attr_sel.putValue(2720202761L);
		attr_sel.putValue(2720268290L);
		// query
		AppQuery l_qry = new AppQuery();
		l_qry.setLocale(locale);
		l_qry.setSelectQuery(
			AppOIDPool.getOID(2720202755L)
			, attr_sel
			, null
		);

		AppRecordset rs = AppQueryManager.execute(l_qry);
		rs.setSort(new int[] { 0 });
		return rs;
	}
	
	/**
	 * Parent first, then ID and the six path levels; sorting only by parent leaves the conditions
	 * of one action in the order the query returns them.
	 */
	private static AppRecordset getConditionsRecordset(){
		AppAttributeSelection attr_sel = new AppAttributeSelection();

		// parent oid
		attr_sel.putValue(2807365757L);
		// oid
		attr_sel.putValue(21L);

		attr_sel.putValue(2807365726L);
	    attr_sel.putValue(2807365727L);
		attr_sel.putValue(2807365732L);
		attr_sel.putValue(2807365737L);
		attr_sel.putValue(2807365742L);
		attr_sel.putValue(2807365752L);
		attr_sel.putValue(2807365747L);
		// query
		AppQuery l_qry = new AppQuery();
		l_qry.setSelectQuery(
			AppOIDPool.getOID(2807365720L)
			, attr_sel
			, null
		);

		AppRecordset rs = AppQueryManager.execute(l_qry);
		rs.setSort(new int[] { 0 });
		return rs;
	}
	
	/**
	 * Three-level merge of smart-link actions by ID, their parameters, and each parameter's
	 * attributes. Parameters are consumed while their lookup entry equals the action ID;
	 * attributes are consumed while both their entry and their parameter ID match the current
	 * parameter. Each level stops on the first non-matching row, which stays for the next parent.
	 */
	static void loadSmartActions(AppHashTable ret_val, int n_Locale) {
		
		AppRecordset actions = getSmartActionsRecordset(n_Locale);
		AppRecordset params = getParamsRecordset();
		AppRecordset attributes = getSortedAttributeRecordset();
		
		AppField [] actionsFields = actions.getFields();
		
		AppField f_id = actionsFields[0];
		AppField f_name = actionsFields[1];
		AppField f_entity_id = actionsFields[2];
		AppField f_defined = actionsFields[3];
		AppField f_action_name = actionsFields[4];
		AppField f_show_all = actionsFields[5];
		
		AppField [] params_fields = params.getFields();
		AppField f_lpar_lookup_table_entry_oid = params_fields[0];
		AppField f_lpar_list = params_fields[1];
		AppField f_lpar_label = params_fields[2];
		AppField f_lpar_variable = params_fields[3];
		AppField f_lpar_oid = params_fields[4];
		
		AppField [] attributesFields = attributes.getFields();
		AppField f_lpat_lookup_parameter_oid = attributesFields[0];
		// Index 2 is the parameter's own ID, reached through the nested selection; index 4 is the
		// attribute added to the parameter.
		AppField f_lpat_lookup_parameter_att = attributesFields[2];
		AppField f_lpat_ea_oid = attributesFields[4];
		while(!actions.getEOF()){
			Vector paramVector = new Vector();
			while(!params.getEOF() && f_lpar_lookup_table_entry_oid.getLong() == f_id.getLong() ){
				
				Vector attsVector = new Vector();
				while(!attributes.getEOF() && f_lpat_lookup_parameter_oid.getLong() == f_lpar_lookup_table_entry_oid.getLong() 
						&& f_lpat_lookup_parameter_att.getLong() == f_lpar_oid.getLong()){
					attsVector.addElement(new AppOID(f_lpat_ea_oid.getLong()));
					attributes.moveNext();
				}
				
				AppOID[] attsArray = new AppOID[attsVector.size()];
				attsVector.copyInto(attsArray);
				paramVector.addElement(new AppSmartLinkParameterInfo(f_lpar_oid.getLong(), f_lpar_list.getInt(), f_lpar_label.getString(), f_lpar_variable.getString(), attsArray));
				params.moveNext();
			}
			
			AppSmartLinkParameterInfo[] parArray = new AppSmartLinkParameterInfo[paramVector.size()];
			paramVector.copyInto(parArray);
			AppSmartLinkActionInfo action = new AppSmartLinkActionInfo(f_id.getLong(), f_defined.getBoolean(), f_entity_id.getLong(), f_name.getString(), f_action_name.getLong(), parArray, f_show_all.getBoolean());
			ret_val.put(action.getID(), action);
			actions.moveNext();
		}
		
		actions.release();
		params.release();
		attributes.release();
	}
	
	/**
	 * Columns 0 to 5 as loadSmartActions reads them; the query carries the locale, and rows are
	 * sorted by action ID.
	 */
	private static AppRecordset getSmartActionsRecordset(int locale){
		AppAttributeSelection attr_sel = new AppAttributeSelection();

		// id
		attr_sel.putValue(21L);
		// name
		attr_sel.putValue(281478465519712L);
		// entity id
		attr_sel.putValue(416189L);
		//defined
	    attr_sel.putValue(416191L);
		// action name
		attr_sel.putValue(416364L);
		// show all
		attr_sel.putValue(281478304039032L);
		// query
		AppQuery l_qry = new AppQuery();
		l_qry.setLocale(locale);
		l_qry.setSelectQuery(
			AppOIDPool.getOID(416361L)
			, attr_sel
			, null
		);

		AppRecordset rs = AppQueryManager.execute(l_qry);
		rs.setSort(new int[] { 0 });
		return rs;
	}
	
	/**
	 * Columns lookup entry, list, label, variable and ID, in the order loadSmartActions reads
	 * them.
	 */
	private static AppRecordset getParamsRecordset(){
		AppAttributeSelection attr_sel = new AppAttributeSelection();

		// lookup table entry oid
		attr_sel.putValue(416489L);
		// list
		attr_sel.putValue(416487L);
		// label
		attr_sel.putValue(416488L);
		// variable
	    attr_sel.putValue(2795175938L);
		// id
		attr_sel.putValue(21L);

		// query
		AppQuery l_qry = new AppQuery();
		l_qry.setSelectQuery(
			AppOIDPool.getOID(416477L)
			, attr_sel
			, null
		);

		AppRecordset rs = AppQueryManager.execute(l_qry);
		// Sorted by lookup entry and then the list column, so the parameters of one action are
		// contiguous.
		rs.setSort(new int[] { 0, 1 });
		return rs;
	}
	
	/**
	 * No-argument overload for smart-link parameters, separate from the table-view overload. The
	 * nested selection on 416491 supplies columns 0 to 2 (entry, list, parameter ID), followed by
	 * two more columns; sorting by entry, list and column 3 keeps parameters in the order of
	 * getParamsRecordset.
	 */
	private static AppRecordset getSortedAttributeRecordset(){
		AppAttributeSelection attr_sel = new AppAttributeSelection();

		attr_sel.putValue(416489L);
		attr_sel.putValue(416487L);
		attr_sel.putValue(21L);

		AppAttributeSelection attr_sel_atts_sort = new AppAttributeSelection();
		attr_sel_atts_sort.putValue(416491L, attr_sel);	// lpat_lookup_parameter_att
		//f_ple_position
		attr_sel_atts_sort.putValue(428277764L);
		//f_ple_alignment
	    attr_sel_atts_sort.putValue(428277765L);

		// query
		AppQuery l_qry = new AppQuery();
		l_qry.setSelectQuery(AppOIDPool.getOID(416469L) // lookup_parameter_atts_table
			, attr_sel_atts_sort			// att
			, null							// where without restrictions
			);
		AppRecordset recs = AppQueryManager.execute(l_qry);
		recs.setSort(new int[] { 0, 1, 3 });

		return recs;		
	}
 
    /**
     * Builds every template with its values and entity-set values from three recordsets sorted by
     * template, by template and value, and by template, value and row ID. An empty template
     * recordset ends the method early with an empty table. Child cursors only move forward, so
     * each value and entity-set row is consumed by the first parent whose key matches.
     */
    public static synchronized AppHashTable loadTemplates() {

		AppHashTable ret_val = new AppHashTable();
        AppRecordset rsTemplates = getRsTemplates();
		if (rsTemplates.getRecordCount() <= 0) {
			rsTemplates.release();
			return ret_val;
		}
        rsTemplates.moveFirst();

        AppField tField = rsTemplates.getField(0);    //TPL_ID
        AppField tRSTempl = rsTemplates.getField(1);
        AppField tName = rsTemplates.getField(2);
		AppField tEntityOID = rsTemplates.getField(3);
        AppField tSecAccess = rsTemplates.getField(4);
        AppField tMasterTemplate = rsTemplates.getField(5);

        //fetching all values from the templateS_VALUES table
        AppRecordset rsTempl_values = getRsTemplateValues();

        //(1) templates value
        AppField tvField = rsTempl_values.getField(0);    //TVL_TPL_OID
        AppField tvRef = rsTempl_values.getField(1);     //TVL_ID
        AppField tvRef_ID = rsTempl_values.getField(2);
        AppField tvPtyRef = rsTempl_values.getField(3);
        AppField tvFileName = rsTempl_values.getField(4);
		AppField tvSourceList = rsTempl_values.getField(5);
		AppField tvLockSeq = rsTempl_values.getField(6);

        // templatevalue entity sets
        AppRecordset rsTempl_value_es = getRsTemplateEsValues();

        //(2) templates_entityset value
		AppField tvEsParent = rsTempl_value_es.getField(1);
        AppField tvEsRef = rsTempl_value_es.getField(2);
		AppField tvEsValue = rsTempl_value_es.getField(3);

        int n = rsTemplates.getRecordCount();

        for (int i = 0; i < n; i++) {
            //Fetching the attributes from templates-table

            AppOID aoTemplateOID = new AppOID(tField.getLong());
            AppTemplateValueInfo TemplateValue = null;
            Vector vpTempl_values = new Vector();

            // Consumes the values of the current template; the cursor stops on the first value of
            // a later template.
            while (!rsTempl_values.getEOF() && tvField.getLong()
                    == aoTemplateOID.longValue()) {

                AppOID aoTREF_ID = new AppOID(tvRef.getLong());
                Vector vpTempl_value_es = new Vector();

                // Entity-set rows are matched by column 1, their value ID, and consumed while it
                // equals the current value.
                while (!rsTempl_value_es.getEOF() && tvEsParent.getLong()
                        == aoTREF_ID.longValue()) {
					vpTempl_value_es.addElement(new AppTemplateEntitySetValueInfo(new AppOID(tvEsRef.getLong()), new AppOID(tvEsValue.getLong())));
                    rsTempl_value_es.moveNext();
                }
				AppTemplateEntitySetValueInfo[] ifc_tes_array =
					new AppTemplateEntitySetValueInfo[vpTempl_value_es.size()];
				vpTempl_value_es.copyInto(ifc_tes_array);

                vpTempl_value_es= null;

                TemplateValue = new AppTemplateValueInfo(aoTREF_ID,
						new AppOID(tvRef_ID.getLong()),
						new AppOID(tvPtyRef.getLong()), tvFileName.getString(),
						tvSourceList.getString(),
						new AppOID(tvLockSeq.getLong()),
						ifc_tes_array);
                vpTempl_values.addElement(TemplateValue);
                rsTempl_values.moveNext(); //get next templatevalue

            }
            AppTemplateValueInfo ifc_tm_array[] = new AppTemplateValueInfo[vpTempl_values.size()];
            vpTempl_values.copyInto(ifc_tm_array);

            vpTempl_values = null;

            // Two OIDs are passed, column 1 first and then the template row ID; the table key is
            // whatever getID of the built template returns.
            AppTemplateInfo Template = new AppTemplateInfo(new AppOID(tRSTempl.getLong()),
					aoTemplateOID,
					tName.getString(),
					new AppOID(tEntityOID.getLong()),
					tSecAccess.getBoolean(),
					ifc_tm_array,
					new AppOID(tMasterTemplate.getLong()));
            ret_val.put(Template.getID(), Template);
            rsTemplates.moveNext();
        }

		// cleaning
		rsTempl_values.release();
		rsTempl_value_es.release();
        rsTemplates.release();

		return ret_val;
	}

	/**
	 * Reduced form of loadRoles for template access checks: base roles, entity access, included
	 * roles and template access only, with no form, action, view or attribute access. It is timed
	 * under the same AppARM transaction name as loadRoles.
	 */
	private static AppHashTable LoadRolesForTemplates(){
		AppARM a_rm;
        a_rm = new AppARM( "LoadRoles" );
        a_rm.initTransaction();
        a_rm.startTransaction();
        AppHashTable ret_val = new AppHashTable();

        //Reading the roles
        loadRoles(ret_val);

		//----------------------------------------------------------------------------
		//Reading the Access rules for every (accessed) entity in the roles
		//----------------------------------------------------------------------------

		AppRecordset rsaccess = getEntityAccess();

        AppField[] flds2 = rsaccess.getFields();
		AppField fAAAItemFolderOID = flds2[0];	// Primary ID
		AppField fAAARoleID = flds2[1];
		AppField fAAAEntityID = flds2[2];
		AppField fAAAViewAllowed = flds2[3];
		AppField fAAAModify = flds2[4];
		AppField fAAAInsert = flds2[5];
		AppField fAAADelete = flds2[6];
		AppField fAAAModifyTemplateAllowed = flds2[7];
		AppField fAAAFolderID = flds2[8];
		AppField fAAAViewAssignedUser = flds2[9];
		AppField fAAAViewAssignedWGroup = flds2[10];
		AppField fAAAModifyAssignedUser = flds2[11];
		AppField fAAAModifyAssignedWGroup = flds2[12];
		AppField fAAAInsertHistory = flds2[13];
		AppField fAAAViewHistory = flds2[14];
		AppField fAAADeleteHistory = flds2[15];
		AppField fAAAModifyHistory = flds2[16];
		AppField fAAADeleteHistoryUser = flds2[17];
		AppField fAAADeleteHistoryWGroup = flds2[18];
		AppField fAAAModifyHistoryUser = flds2[19];
		AppField fAAAModifyHistoryWGroup = flds2[20];
		AppField fAAAFolderDeleted = flds2[21];
		AppField fAAAStatusFrom = flds2[22];
		AppField fAAAStatusTo = flds2[23];

		int n = rsaccess.getRecordCount();
        int i;
		for( i = 0; i < n; i++){

			if(!fAAAFolderDeleted.getBoolean()){				
				AppItemFolderAccess a_folder = new AppItemFolderAccess(new AppOID(fAAAItemFolderOID.getLong()));
				
				a_folder.roleID = new AppOID(fAAARoleID.getLong());
				long fOID = fAAAFolderID.getLong();
				
				a_folder.folderID = fOID > 0 ? new AppOID(fOID) : null;
				if (AppGeneralSettings.getValueAsBoolean(281480611561473L) || (a_folder.folderID == null)){
					a_folder.entityID = new AppOID(fAAAEntityID.getLong());
					a_folder.setViewAllowed(fAAAViewAllowed.getBoolean());
			        a_folder.setModifyAllowed(fAAAModify.getBoolean());
			        a_folder.setInsertAllowed(fAAAInsert.getBoolean());
			        a_folder.setDeleteAllowed(fAAADelete.getBoolean());
					a_folder.setModifyTemplateAllowed(fAAAModifyTemplateAllowed.getBoolean());
					a_folder.setViewWhenAssignedToUser(fAAAViewAssignedUser.getBoolean());
					a_folder.setViewWhenAssignedToWG(fAAAViewAssignedWGroup.getBoolean());
					a_folder.setModifyWhenAssignedToUser(fAAAModifyAssignedUser.getBoolean());
					a_folder.setModifyWhenAssignedToWG(fAAAModifyAssignedWGroup.getBoolean());
					a_folder.setHistoryLineInsertAllowed(fAAAInsertHistory.getBoolean());
					a_folder.setHistoryLineViewAllowed(fAAAViewHistory.getBoolean());
					a_folder.setHistoryLineDeleteAllowed(fAAADeleteHistory.getBoolean());	
			        a_folder.setHistoryLineModifyAllowed(fAAAModifyHistory.getBoolean());
			        a_folder.setHistoryDeleteWhenCreatedByUser(fAAADeleteHistoryUser.getBoolean());
			        a_folder.setHistoryDeleteWhenCreatedByWG(fAAADeleteHistoryWGroup.getBoolean());
			        a_folder.setHistoryModifyWhenCreatedByUser(fAAAModifyHistoryUser.getBoolean());
			        a_folder.setHistoryModifyWhenCreatedByWG(fAAAModifyHistoryWGroup.getBoolean());
					long fAAA = fAAAStatusFrom.getLong();
					if (fAAA > 0){
						a_folder.setStatusFrom(new AppOID(fAAA));
					}

			        fAAA = fAAAStatusTo.getLong();
					if (fAAA > 0){
						a_folder.setStatusTo(new AppOID(fAAA));
					}

			        getRole(ret_val, a_folder.roleID).setItemFolderAccess(a_folder);
				}
			}
			rsaccess.moveNext();
		}
        rsaccess.release();

        //------------------------------------------
        //Reading the Included roles for the role
		AppRecordset rsrolesincl = getRolesInclude();
		AppField[] fldsIncl = rsrolesincl.getFields();
		AppField fTRoleId = fldsIncl[0];		// Primary ID
		AppField fTIncludeRoleId = fldsIncl[1];
		
		int r_incl = rsrolesincl.getRecordCount();
        for( i = 0; i < r_incl; i++){
			AppRoleInfo a_role = getRole(ret_val,new AppOID(fTRoleId.getLong()));
			a_role.addRoleToInclude(fTIncludeRoleId.getLong());
			rsrolesincl.moveNext();
        }
        rsrolesincl.release();
        
		//----------------------------------------------------------------------------
		// Template access & defaults
		//----------------------------------------------------------------------------
		AppRecordset rstemplates =getTemplateAccess();
		AppField template_role = rstemplates.getField(0);
		AppField template = rstemplates.getField(1);
		AppField template_default =  rstemplates.getField(2);
		AppField template_n_def = rstemplates.getField(3);

		n = rstemplates.getRecordCount();
		for( i = 0;  i < n; i++){

			//Reading role item
			AppRoleInfo a_role = getRole(ret_val, new AppOID(template_role.getLong()));
			AppOID template_oid = new AppOID(template.getLong());
			a_role.getUIAccess().setTemplateAccess(template_oid);
			if(template_default.getBoolean()){
				a_role.getUIAccess().setDefaultTemplate(new AppOID(template_n_def.getLong()), template_oid);
			}
			rstemplates.moveNext();
		}
		rstemplates.release();

		a_rm.stopTransaction();

        return ret_val;
	}
	/**
	 * Returns every role reachable from the direct roles through include rows, followed by the
	 * direct roles not already in the list. Example: direct role A, with A including B and B
	 * including C, gives [B, C, A]. A null array gives an empty Vector.
	 */
	public static Vector mergeIncludeAndAccountRoles(AppOID [] directAssignedRoles, AppRecordset allRoles) {
   		Vector includedRoles = new Vector();
		if(directAssignedRoles != null){
			for (int i=0; i<directAssignedRoles.length; i++){
				mergeIncludeAndAccountRoles(directAssignedRoles[i], allRoles, includedRoles);
			}
			int k = directAssignedRoles.length;
			for (int i=0; i<k; i++){
				if (!includedRoles.contains(directAssignedRoles[i])){
					includedRoles.add(directAssignedRoles[i]);
				}
			}
		}
		return includedRoles;
   	}
   	
   	/**
   	 * Scans all include rows from the first; for each row whose role is directRole, the included
   	 * role is added once and then searched recursively. The contains check also ends include
   	 * cycles: with A including B and B including A, starting at A yields B and then A, after which
   	 * nothing new is added.
   	 */
   	private static void mergeIncludeAndAccountRoles(AppOID directRole, AppRecordset allRolse, Vector includedRoles) {
		int i = allRolse.getRecordCount();
	
		if(i > 0){
			AppOID roleID =  null;
			AppOID roleIncludeID = null;
			AppField an_roleID = allRolse.getFields()[0];
			AppField an_roleIncludeID = allRolse.getFields()[1];
		
			allRolse.moveFirst();
			for(int j = 0; j<i; j++){
				roleID = new AppOID(an_roleID.getLong());
				roleIncludeID = new AppOID(an_roleIncludeID.getLong());
				
				if(directRole.equals(roleID)){
					if(includedRoles == null || includedRoles != null && !includedRoles.contains(roleIncludeID)) {
						includedRoles.add(roleIncludeID);
						// The recursion works on a clone of the recordset instead of the one this
						// loop is walking.
						mergeIncludeAndAccountRoles(roleIncludeID, (AppRecordset)allRolse.clone(), includedRoles);
					}
				}
				allRolse.moveNext();
			}
		
		}	
    }

    /**
     * Returns the templates the account may use. Its direct and included roles are resolved, a
     * template-only role table is loaded, and each cached template is taken when one of those
     * roles grants template access, modify-template rights or delete rights on its entity and that
     * entity is not a predecessor entity. For each taken template, related templates are added
     * recursively, which is the only way templates of predecessor entities enter the table.
     */
    public static synchronized AppHashTable loadTemplates(AppOID applAccount) {

        AppTemplateInfo[] ifc_templ = AppTemplates.getTemplates();
        
		AppHashTable ret_val = new AppHashTable();

        AppRecordset applAccountRoles = getRolesPerAccount(applAccount);
        AppRecordset allRolesIncludes = getRolesInclude();

        // One OID per direct role row; this list is replaced below by the direct plus included
        // roles.
        int i = applAccountRoles.getRecordCount();
        AppOID [] assignedRolesOID = new AppOID[i];
        
        applAccountRoles.moveFirst();

        AppField an_roleID = applAccountRoles.getFields()[0];
        for(int j = 0; j<i; j++){
     	   assignedRolesOID[j] = new AppOID(an_roleID.getLong());
     	   applAccountRoles.moveNext();
        }

		Vector includeRolseV = mergeIncludeAndAccountRoles(assignedRolesOID, allRolesIncludes);
		applAccountRoles.release();
		allRolesIncludes.release();
		
	    assignedRolesOID = new AppOID[includeRolseV.size()];
	    includeRolseV.copyInto(assignedRolesOID);
	    
        if (assignedRolesOID == null)
            return ret_val;

        AppRoleInfo a_role = null;
        AppHashTable roles = LoadRolesForTemplates();

        for (int j = 0; j < ifc_templ.length; j++) {
            AppTemplateInfo a_templ = ifc_templ[j];
            boolean b = false;
            
            // The search over roles stops at the first role that leads to adding the template.
            for (int k = 0; k < assignedRolesOID.length && !b; k++) {
                a_role = getRole(roles, assignedRolesOID[k]);

                if (a_role.accessToTemplate(a_templ) || a_role.modifyTemplateAllowed(a_templ.getEntityInfo()) 
                        || a_role.deleteAllowed(a_templ.getEntityInfo())) {

                    AppOID entID = a_templ.getEntityInfo().getID();
                    
                    if (!AppWorkflowManager.getSystemSession().getEntityHome(entID).isPredecessorEntity()) {
                        ret_val.put(a_templ.getID(), a_templ);
                        ret_val = getRelatedTemplates(ifc_templ, ret_val, a_templ);
                        b = true;
                    }
                }
            }
        }

        return ret_val;
    }

    /**
     * Follows one template's references and adds the referenced templates through getFoundTemp.
     * For a predecessor entity it follows each value's value template; otherwise it follows the
     * template of each entity-set value. An empty table is returned unchanged.
     */
    private static AppHashTable getRelatedTemplates(AppTemplateInfo[] templates, AppHashTable foundTemplates, AppTemplateInfo a_template){
        int i = 0;
        if(foundTemplates.isEmpty() || foundTemplates.size() == 0){
            return foundTemplates;
        }else{
            AppTemplateValueInfo[] a_values = a_template.getValues();
            AppOID entID = a_template.getEntityInfo().getID();
            if (AppWorkflowManager.getSystemSession().getEntityHome(entID).isPredecessorEntity()) {
                for (i = 0; i < a_values.length; i++) {
                    AppOID value_template = a_values[i].getValueTemplate();
                    if(value_template != null){
                        foundTemplates = getFoundTemp(templates, foundTemplates, value_template);
                    }
                }
            }else{
                for (i = 0; i < a_values.length; i++) {
                    AppTemplateEntitySetValueInfo[] a_set_values = a_values[i].getEntitySetValues();
                    if(a_set_values.length > 0){
                    for (int j = 0; j < a_set_values.length; j++) {
                        foundTemplates = getFoundTemp(templates, foundTemplates, a_set_values[j].getTemplate());
                    }
                    }
                }
            }

            return foundTemplates;
        }
    }

    /**
     * Ignores null and zero references. Otherwise it searches the array for the template with that
     * ID, adds it when not yet present and continues with that template's own references; the
     * presence check stops repeated visits and reference cycles.
     */
    private static AppHashTable getFoundTemp(AppTemplateInfo[] templates, AppHashTable foundTemplates, AppOID value_template){
        if(value_template != null && value_template.longValue() != 0){
            for (int i = 0; i < templates.length; i++) {
                AppTemplateInfo a_template = templates[i];
                if (a_template.getID().longValue() == value_template.longValue()) {
                    if(!foundTemplates.containsKey(value_template)){
                        foundTemplates.put(value_template, a_template);
                        return getRelatedTemplates(templates, foundTemplates, a_template);
                    }
                }
            }

        }
        return foundTemplates;
    }

 	/**
 	 * Six columns read by position in loadTemplates; sorted by template ID so that the value
 	 * recordsets can be merged in the same order.
 	 */
 	private static AppRecordset getRsTemplates() {

       // Reading all templates existing
       AppAttributeSelection attr_sel = new AppAttributeSelection();

       // template ID
       attr_sel.putValue(21L);
       attr_sel.putValue(81692L);
       attr_sel.putValue(81694L);
       attr_sel.putValue(281480851816637L);
	    attr_sel.putValue(281484479693080L);
		attr_sel.putValue(633318810911259L);
       
       // query
       AppQuery l_qry = new AppQuery();
       l_qry.setSelectQuery(AppOIDPool.getOID(81687L), attr_sel, null);

       AppRecordset rsTemplates = AppQueryManager.execute(l_qry);
       rsTemplates.setSort(new int[] { 0 });
       return rsTemplates;
   }
    
    /**
     * Template, value ID and five value columns; sorted by template and then value ID, the order
     * in which loadTemplates walks the values.
     */
    private static AppRecordset getRsTemplateValues() {
        //      Reading all templateS_VALUES
    	AppAttributeSelection attr_sel = new AppAttributeSelection();

        // template
        attr_sel.putValue(81769L);

        //ID
        attr_sel.putValue(21L);

        attr_sel.putValue(81771L);
		attr_sel.putValue(151676L);
		attr_sel.putValue(81776L);
        attr_sel.putValue(281478300958846L);
		attr_sel.putValue(281478711672833L);

        // query
        AppQuery l_qry = new AppQuery();
        l_qry.setSelectQuery(AppOIDPool.getOID(81764L), attr_sel, null);

        AppRecordset rsTemplates_values = AppQueryManager.execute(l_qry);
        rsTemplates_values.setSort(new int[] { 0, 1 });
        return rsTemplates_values;
    }
    
    /**
     * Column 0 follows the value to its template, column 1 is the value, column 2 the row ID and
     * column 3 the referenced OID; sorting by the first three lines the rows up with the value
     * recordset.
     */
    private static AppRecordset getRsTemplateEsValues() {
        //      Reading all templates_entityset value
        AppAttributeSelection attr_sel = new AppAttributeSelection();
        
        attr_sel.putValue(152671L, new AppAttributeSelection(81769L));
        
        // template value
        attr_sel.putValue(152671L);

		//ID
        attr_sel.putValue(21L);

        attr_sel.putValue(152674L);
       
        // query
		AppQuery l_qry = new AppQuery();
        l_qry.setSelectQuery(AppOIDPool.getOID(152665L), attr_sel, null);

		AppRecordset rsTemplates_entityset_values = AppQueryManager.execute(l_qry);
        rsTemplates_entityset_values.setSort(new int[] { 0, 1, 2 });
        return rsTemplates_entityset_values;
    }

   /**
     *	Examines the classes of the attribute types and registers
     *	the corresponding data types.
     */
	public static IAppDataType[] loadDataTypes()
	{
		// For each attribute type, the class named in column 1 is loaded and looked up in
		// AppDataTypes, and the result is stored under the type OID. A class that cannot be loaded
		// or resolved is logged and skipped. The returned array holds the values of the table.
		AppRecordset rs = AppQueryManager.executeQuery("select att_oid, att_class from ifc_attrib_types", 1);

		int n = rs.getRecordCount();
        AppHashTable attTypes = new AppHashTable(n);
		AppField f_att_oid = rs.getFields()[0];
		AppField f_att_class_name = rs.getFields()[1];
		for(int i = 0; i < n; i++) {
			try {
				attTypes.put(new AppOID(f_att_oid.getLong()), AppDataTypes.get(Class.forName(f_att_class_name.getString())));
			} catch (Throwable t) {
				AppLog.log("System", t);
			}
			rs.moveNext();
		}
        return (IAppDataType[])attTypes.getValueList(IAppDataType.class);
	}

    //external loading

    public synchronized AppExternalLoadSetting[] loadExternalMapping() {
        // fetch all external load mapping
        AppRecordset ext_load_settings = getExtLoadSettingRecordset();
        AppField [] ext_load_fields = ext_load_settings.getFields();
        AppField ls_id = ext_load_fields[0];
        AppField ls_name = ext_load_fields[1];
        
        // external entities
        AppRecordset ext_entities = getExtEntityRecordset();
        AppField [] ext_entity_fields = ext_entities.getFields();
        AppField e_id = ext_entity_fields[0];
        AppField e_ls = ext_entity_fields[1];
        AppField e_name = ext_entity_fields[2];
        AppField as_flag = ext_entity_fields[3];
        
        AppField e_ensrc = ext_entity_fields[4];
        
        // external attributes
        AppRecordset ext_atts = getExtAttributeRecordset();
        AppField [] ext_att_fields = ext_atts.getFields();
        AppField a_id = ext_att_fields[0];
        AppField a_name = ext_att_fields[1];
        AppField a_required = ext_att_fields[2];
        AppField a_e_id = ext_att_fields[3];
        AppField a_ls = ext_att_fields[4];
        AppField a_def_val = ext_att_fields[5];
        
        // mapped attributes
        AppRecordset mapped_atts = getMappedAttributeRecordset();
        AppField [] m_att_fields = mapped_atts.getFields();
        AppField am_value = m_att_fields[0];
        AppField am_a_id = m_att_fields[2];
        AppField am_e_id = m_att_fields[3];
        AppField am_ls = m_att_fields[4];
        
        // external value mapping
        AppRecordset value_mapping = getValueMappingRecordset();
        AppField [] v_mapping_fields = value_mapping.getFields();
        AppField v_id = v_mapping_fields[0];
        AppField vap_name = v_mapping_fields[1];
        AppField vap_sys_oid = v_mapping_fields[2];
        AppField v_a_id = v_mapping_fields[3];
        AppField v_e_id = v_mapping_fields[4];
        AppField v_ls = v_mapping_fields[5];
        
        // Each cursor is positioned on its first row only when it has rows.
        if (ext_load_settings.getRecordCount() > 0) ext_load_settings.moveFirst();
        if (ext_entities.getRecordCount() > 0) ext_entities.moveFirst();
        if (ext_atts.getRecordCount() > 0) ext_atts.moveFirst();
        if (mapped_atts.getRecordCount() > 0) mapped_atts.moveFirst();
        if (value_mapping.getRecordCount() > 0) value_mapping.moveFirst();
        
        // Sized by the number of settings; a setting that fails is logged and left out, so the
        // trailing slots of the array stay null.
        AppExternalLoadSetting[] ret = new AppExternalLoadSetting [ext_load_settings.getRecordCount()];
        int index = 0;
        long current_set_id = 0;
        long current_entity_id = 0;
        long current_attribute_id = 0;
        while (!ext_load_settings.getEOF()){
            try {
                current_set_id = ls_id.getLong();
                AppExternalLoadSetting set_data = new AppExternalLoadSetting(new AppOID(current_set_id), ls_name.getString());
                
                while (!ext_entities.getEOF() && e_ls.getLong() <= current_set_id) {
                    current_entity_id = e_id.getLong();
                    AppExternalEntityInfo entity = new AppExternalEntityInfo(new AppOID(current_entity_id), e_name.getString(), new AppOID(e_ensrc.getLong()), new AppOID(as_flag.getLong()));
                    set_data.addExternalEntity(entity);
                    
                    // Attribute rows are taken while both their setting and entity keys are not
                    // greater than the current ones.
                    while (!ext_atts.getEOF() && a_ls.getLong() <= current_set_id && a_e_id.getLong() <= current_entity_id){
                        current_attribute_id = a_id.getLong();
                        // mapping
                        Vector avo = new Vector();
                        // Mapped values are consumed while all three keys are not greater than the
                        // current ones, but only rows whose three keys all match are added; rows
                        // with smaller keys are stepped over.
                        while (!mapped_atts.getEOF() && am_ls.getLong() <= current_set_id && am_e_id.getLong() <= current_entity_id && am_a_id.getLong() <= current_attribute_id) {
                            if (am_ls.getLong() == current_set_id && am_e_id.getLong() == current_entity_id && am_a_id.getLong() == current_attribute_id){
                                avo.addElement(new AppOID(am_value.getLong()));
                            }
                            mapped_atts.moveNext();
                        }
                        AppOID [] temp_array = new AppOID[avo.size()];
                        avo.copyInto(temp_array);
                        AppOID def = null;
                        // A non-positive default value means no default.
                        if (a_def_val.getLong() > 0){
                            def = new AppOID(a_def_val.getLong());
                        }
                        
                        // The attribute is required only when the column holds exactly 1.
                        AppExternalAttributeInfo attribute = new AppExternalAttributeInfo(new AppOID(current_attribute_id), a_name.getString(), temp_array, a_required.getInt() == 1, def);
                        entity.addExternalAttribute(attribute);
                        
                        // Value mappings are consumed with the same not-greater test but without
                        // an equality check, so every row passed here is attached to the current
                        // attribute.
                        while (!value_mapping.getEOF() && v_ls.getLong() <= current_set_id && v_e_id.getLong() <= current_entity_id && v_a_id.getLong() <= current_attribute_id) {
                            AppValueMappingInfo mapping = new AppValueMappingInfo(new AppOID(v_id.getLong()), vap_name.getString(), new AppOID(vap_sys_oid.getLong()));
                            attribute.addValueMapping(mapping);
                            value_mapping.moveNext();
                        }
                        // setRedundantFields runs after all children of an attribute, entity or
                        // setting have been added, from the innermost level outwards.
                        attribute.setRedundantFields();
                        ext_atts.moveNext();
                    }
                    entity.setRedundantFields();
                    ext_entities.moveNext();
                }
                set_data.setRedundantFields();
                ret[index++] = set_data;
            } catch (Exception e) {
                AppLog.error("Error in loading external settings: " + current_set_id);
                AppDebug.println("Error in loading external settings: " + current_set_id);
                AppLog.log(e);
            }
            ext_load_settings.moveNext();
        }
        return ret;
    }
    
    /**
     * Uses setEntityID, setAction(1) and setAttributeSelection instead of setSelectQuery; selects
     * ID and name, sorted by ID.
     */
    private AppRecordset getExtLoadSettingRecordset(){
        AppQuery q = new AppQuery();
        AppAttributeSelection ext_load_mapping_att = new AppAttributeSelection();
        q.setEntityID(AppOIDPool.getOID(381184L));//ent ext set
        q.setAction(1);
        
        ext_load_mapping_att.putValue(21L);
        ext_load_mapping_att.putValue(381190L);
        q.setAttributeSelection(ext_load_mapping_att);
        
        AppRecordset rs_ext_loaders = AppQueryManager.execute(q);
        rs_ext_loaders.setSort(new int[] { 0 });
        return rs_ext_loaders;
    }
    
    /**
     * Column 1 is the setting; column 4 is an attribute path of two OIDs that follows column 3's
     * reference to attribute 81692. Sorted by setting, then entity ID.
     */
    private AppRecordset getExtEntityRecordset() {
        AppQuery q = new AppQuery();
        AppAttributeSelection ext_entity_mapping_att = new AppAttributeSelection();
        q.setEntityID(AppOIDPool.getOID(381193L));//ent ext entity
        q.setAction(1);
        
        ext_entity_mapping_att.putValue(21L);
        ext_entity_mapping_att.putValue(381211L);
        ext_entity_mapping_att.putValue(381198L);
        ext_entity_mapping_att.putValue(381332L);
        ext_entity_mapping_att.putValue(new AppOID[]{AppOIDPool.getOID(381332L),AppOIDPool.getOID(81692L)});
        
        q.setAttributeSelection(ext_entity_mapping_att);
        
        AppRecordset rs_ext_ent = AppQueryManager.execute(q);
        rs_ext_ent.setSort(new int[] { 1, 0 });
        return rs_ext_ent;
    }
    
    /**
     * Column 3 is the owning entity and column 4 follows it to its setting; sorting by 4, 3 and 0
     * gives setting, entity, attribute order.
     */
    private AppRecordset getExtAttributeRecordset() {
        AppQuery q = new AppQuery();
        AppAttributeSelection ext_att_mapping_att = new AppAttributeSelection();
        q.setEntityID(AppOIDPool.getOID(381221L));//ent ext attribute
        q.setAction(1);
        
        ext_att_mapping_att.putValue(21L);
        ext_att_mapping_att.putValue(381230L);
        ext_att_mapping_att.putValue(381234L);
        ext_att_mapping_att.putValue(381235L);
        ext_att_mapping_att.putValue(new AppOID[]{AppOIDPool.getOID(381235L),AppOIDPool.getOID(381211L)}); // for sort
        ext_att_mapping_att.putValue(281479509835777L); // DEFAULT_VALUE
        
        q.setAttributeSelection(ext_att_mapping_att);
        
        AppRecordset rs_ext_att = AppQueryManager.execute(q);
        rs_ext_att.setSort(new int[] { 4, 3, 0 });
        return rs_ext_att;
    }
    
    /**
     * Column 2 is the attribute, 3 its entity and 4 its setting, reached through attribute paths;
     * sorting by 4, 3, 2 and 1 follows the nesting in loadExternalMapping.
     */
    private AppRecordset getMappedAttributeRecordset() {
        AppQuery q = new AppQuery();
        AppAttributeSelection mapped_att_mapping_att = new AppAttributeSelection();
        q.setEntityID(AppOIDPool.getOID(423348L));//ent ext value mapping
        q.setAction(1);
        
        mapped_att_mapping_att.putValue(423356L);
        mapped_att_mapping_att.putValue(423425L);
        mapped_att_mapping_att.putValue(423354L);
        mapped_att_mapping_att.putValue(new AppOID[]{AppOIDPool.getOID(423354L),AppOIDPool.getOID(381235L)});
        mapped_att_mapping_att.putValue(new AppOID[]{AppOIDPool.getOID(423354L),AppOIDPool.getOID(381235L),AppOIDPool.getOID(381211L)});
        
        q.setAttributeSelection(mapped_att_mapping_att);
        
        AppRecordset rs_m_vmapping_att = AppQueryManager.execute(q);
        rs_m_vmapping_att.setSort(new int[] { 4, 3, 2, 1 });
        return rs_m_vmapping_att;
    }
    
    /**
     * Columns 3, 4 and 5 are attribute, entity and setting; sorted by setting, entity, attribute
     * and then row ID.
     */
    private AppRecordset getValueMappingRecordset() {
        AppQuery q = new AppQuery();
        AppAttributeSelection val_mapping_att = new AppAttributeSelection();
        q.setEntityID(AppOIDPool.getOID(381334L));//ent string external value
        q.setAction(1);
        
        val_mapping_att.putValue(21L);
        val_mapping_att.putValue(381341L);
        val_mapping_att.putValue(281484219581157L);
        val_mapping_att.putValue(381339L);
        val_mapping_att.putValue(new AppOID[]{AppOIDPool.getOID(381339L),AppOIDPool.getOID(381235L)});
        val_mapping_att.putValue(new AppOID[]{AppOIDPool.getOID(381339L),AppOIDPool.getOID(381235L),AppOIDPool.getOID(381211L)});
        
        q.setAttributeSelection(val_mapping_att);
        
        AppRecordset rs_val_mapping = AppQueryManager.execute(q);
        rs_val_mapping.setSort(new int[] { 5, 4, 3, 0 });
        return rs_val_mapping;
    }

//////////////////////////////////////////////////////////////////////
//	categories

    public static synchronized AppHashTable loadRuleCategories(int locale) {
        // Builds rule categories keyed by ID, queried in the given locale. The column order fixes
        // the fields: name, dependency, permanent flag, read-only column and ID; the read-only
        // column is passed as a string and the dependency as an int.
        AppHashTable ret_val = new AppHashTable();
        AppAttributeSelection attr_sel = new AppAttributeSelection();

        //RC_EN_NAME
        attr_sel.putValue(281478465519712L);

        //RC_DEP_EN_OID
        attr_sel.putValue(281481141616857L);

        //RC_USED_FOR_PERMANENT_ENTITY_FLAG
        attr_sel.putValue(281480895201284L);

        //RC_USED_FOR_RO_ENTITY_FLAG
        attr_sel.putValue(281480895201285L);

        // id for db access
        attr_sel.putValue(21L);
        // query
        AppQuery l_qry = new AppQuery();
        l_qry.setSelectQuery(
			AppOIDPool.getOID(281484043091970L),   // === ENTITY ruleCategories
			attr_sel,
			new AppWhere());
        l_qry.setLocale(locale);
        AppRecordset rs = null;
        rs = AppQueryManager.execute(l_qry);
        int n = rs.getRecordCount();
        if (n > 0) {
            AppField[] fields = rs.getFields();

            AppField f_ruleCategoriesNAME = fields[0];
            AppField f_ruleCategoriesDEPOID = fields[1];

            AppField f_ruleCategoriesPERMANENTENT = fields[2];
            AppField f_ruleCategoriesREADONLYENT = fields[3];

            AppField f_ruleCategoriesId = fields[4];
            rs.moveFirst();

            for (int i = 0; i < n; i++) {
                AppRuleCategoryInfo ifc_mid_data = new
                        AppRuleCategoryInfo(new AppOID(f_ruleCategoriesId.
                        getLong()),
                                       f_ruleCategoriesNAME.getString(), //categoryName
                                       f_ruleCategoriesDEPOID.
                                       getInt(), //n_dependencyOid
                                       f_ruleCategoriesREADONLYENT.getString(),
                                       f_ruleCategoriesPERMANENTENT.getBoolean());
                ret_val.put(ifc_mid_data.getID(), ifc_mid_data);
                rs.moveNext();
            }
        }
        rs.release();
        return ret_val;
    }

    // reloads the custom field and calculation settings of the attributes
    public static void reloadCustomAttributeSettings() {
        // Updates in place the custom field and calculation settings of attributes already in
        // AppObjectModel, without rebuilding them. Attributes not found there are skipped, and a
        // failing row is logged without stopping the loop. Unlike reloadCustomEntitySettings, this
        // method is not synchronized.
        AppQuery q = new AppQuery();
        AppAttributeSelection att = new AppAttributeSelection();
        
        att.putValue(21L);
        att.putValue(1080295428L);
        att.putValue(69471L);
        att.putValue(10412L);
        att.putValue(10413L);
		
		att.putValue(236781571L);
		att.putValue(281484035489799L);
		att.putValue(281484041126182L);
		att.putValue(281484041126184L);		
        
		q.setSelectQuery(AppOIDPool.getOID(104L), att, null);
        AppRecordset rs= null;
        rs = AppQueryManager.execute(q);

        AppField [] flds = rs.getFields();
        AppField att_id, act, for_all, min_val, max_val, name_label, f_based_on_OID, percentage, operator;

		// Indexes follow the putValue order above; 6, 7 and 8 are used directly for the based-on
		// attribute, the operator and the calculation value.
		final short ATTRIBUTEID = 0;
		final short ACTIVATE = 1;
		final short FOR_ALL = 2;
		final short MIN_VALUE = 3;
		final short MAX_VALUE = 4;
		final short NAME_LABEL = 5;

		att_id = flds[ATTRIBUTEID ];
        act = flds[ACTIVATE];
        for_all = flds[FOR_ALL];
        min_val = flds[MIN_VALUE];
        max_val = flds[MAX_VALUE];
        name_label = flds[NAME_LABEL];
		f_based_on_OID = flds[6];
		operator = flds[7];
		percentage = flds[8];
		
		AppAttributeInfo attinfo;
		
        int n = rs.getRecordCount();
        for(int i = 0; i < n; i++){
        	try {
				attinfo = AppObjectModel.getAttributeInfo(new AppOID(att_id.getLong()));
				if(attinfo != null){
					attinfo.setActivateCustomField(act.getBoolean());
					attinfo.setEnableCustomFieldForAllCategories(for_all.getBoolean());
					// A null column clears the bound instead of setting it to zero.
					attinfo.setMinValue(min_val.isNull()? null :new Integer(min_val.getInt()));
					attinfo.setMaxValue(max_val.isNull() ? null : new Integer(max_val.getInt()));
					attinfo.setNameLabel(new AppOID(name_label.getLong()));
	
					// A non-positive based-on attribute means none.
					AppOID calBasedOnAtt = f_based_on_OID.getLong() > 0 ? new AppOID(f_based_on_OID.getLong()) : null;
					attinfo.setCalculationBasedOnAttributeID(calBasedOnAtt);
					attinfo.setCalculationValue(percentage.getDouble());
					attinfo.setCalculationOperator( operator.getInt());
				}
			} catch (Throwable t) {
				AppLog.log(t);
			}
			rs.moveNext();
        }
        rs.release();
    }
    
    // reloads the custom entity settings, the required fields and the show related data options
    public static synchronized void reloadCustomEntitySettings() {
        // The first pass updates each entity already in AppObjectModel: search attribute and find
        // table view, where 0 means none; query restriction, on both the entity and its data
        // mapping entry; and icon name, only when non-empty. The second pass re-reads the required
        // and show-related-data fields and sets them on every entity, passing null for entities
        // without entries.
        AppQuery q = new AppQuery();
        AppAttributeSelection ent = new AppAttributeSelection();
        ent.putValue(21L);
        ent.putValue(154719L);
        ent.putValue(1141833729L);
        ent.putValue(281478354174046L);
        ent.putValue(281478647382017L);

        q.setSelectQuery(AppOIDPool.getOID(102L), ent, null);
        AppRecordset rs= null;
        rs = AppQueryManager.execute(q);

        AppField [] flds = rs.getFields();
        AppField ent_id, find_id, search_id, find_table_view_oid, icon;
		final short ENTITYID = 0;
		final short FINDATTRIBUTEID = 1;
		final short STANDARDSEARCH = 2;
		final short FINDTABLEVIEWOID = 3;
		final short ICONOID = 4;

        ent_id = flds[ENTITYID];
        find_id = flds[FINDATTRIBUTEID];
		search_id = flds[STANDARDSEARCH];
		find_table_view_oid = flds[FINDTABLEVIEWOID];
		icon = flds[ICONOID];

        int n = rs.getRecordCount();
    
		AppEntityInfo entinfo;
		AppMapEntityInfo mainKeyDataMappingModel;
		AppOID entID;
		String iconname;
        for(int i = 0; i < n; i++){
        	try {
				entID = new AppOID(ent_id.getLong());
				entinfo = AppObjectModel.getEntityInfo(entID);
		
				// Zero clears the search attribute; the find table view below follows the same
				// rule.
				entinfo.setSearchAttributeID(find_id.getLong() == 0 ? null : new AppOID(find_id.getLong()));
				entinfo.setQueryRestriction(search_id.getInt());
				mainKeyDataMappingModel = AppDataMappingModel.getMapEntityInfo(entID);
			    mainKeyDataMappingModel.setQueryRestriction( search_id.getInt());
				entinfo.setFindTableViewID(find_table_view_oid.getLong() == 0 ? null : new AppOID(find_table_view_oid.getLong()));
				
				iconname = icon.getString();
				if(iconname != null && iconname.length() > 0)
					entinfo.setIconName(iconname);
			} catch (Throwable t) {
				// entities that cannot be updated are skipped
			}
			rs.moveNext();
        }
        rs.release();
         // entity fields
        Hashtable required_fields = new Hashtable();
        Hashtable set_fields = new Hashtable();
        
        fillAttributeProperties(required_fields, set_fields) ;
    		
		AppEntityInfo [] allEntities = AppObjectModel.getAllEntities();
		AppOID entId;
		Vector required_fieldsV;
		Vector shown_fieldsV;
		
		// Covers every entity of the object model, so an entity whose property rows were removed
		// gets null and loses its previous lists.
		for(int i = 0; i < allEntities.length; i++){
			entId = allEntities[i].getID();
			required_fieldsV = (Vector) required_fields.get(entId);
			shown_fieldsV = (Vector) set_fields.get(entId);
			allEntities[i].setRequiredFields(required_fieldsV);
			allEntities[i].setShowRelatedDataInLookup(shown_fieldsV);	        
		}
        
    }
    
    /* LOAD STATUS DEFINITIONS
     * 
     * Loads the status definitions into a hashtable keyed by the first column,
     * each value is the list of the OIDs of the second column.
     */
    public static AppHashTable loadStatusDefinitions() {
		// Groups column 1 values under column 0 OIDs, and repeated pairs stay as repeated items.
		// Example: rows (A, 1), (A, 2) and (B, 3) give A to [1, 2] and B to [3].
		AppHashTable result = new AppHashTable();
		AppAttributeSelection attr_sel = new AppAttributeSelection();
        attr_sel.putValue(231631L);	// STATUS_DEF_TOO_AC
        attr_sel.putValue(231633L);	// STATUS_DEF_TOO_EA
        AppQuery q = new AppQuery();
        q.setSelectQuery(AppOIDPool.getOID(231626L), attr_sel, null);
        AppRecordset rs = AppQueryManager.execute(q);
        
        AppField [] flds = rs.getFields();
		
		AppField fStatusDefTooAc = flds[0];
		AppField fStatusDefTooEa = flds[1];
		
		while(!rs.getEOF()){
			AppOID atc_id = new AppOID(fStatusDefTooAc.getLong());
			if(result.containsKey(atc_id)){
				((AppLongList)result.get(atc_id)).addItem(fStatusDefTooEa.getLong());
			}else{
				AppLongList statusDefOIDList = new AppLongList();
				statusDefOIDList.addItem(fStatusDefTooEa.getLong());
				result.put(atc_id, statusDefOIDList);
			}
			rs.moveNext();
		}
		rs.release();
		return result;
	}
	/* LOAD CATEGORY DEFINITIONS
	 *
	 * Loads the attributes of every category, including the attributes
	 * inherited from the parent categories.
	 */
	private static final class Category {
		/**
		 * Category OID, also its key in the category table.
		 */
		AppOID id;
		/**
		 * Null for a root category; the constructor turns a zero parent OID into null.
		 */
		AppOID parent;
		/**
		 * The category's own attribute IDs, followed after merge by the inherited ones.
		 */
		AppLongList attributes;
		/**
		 * Set once merge has run, so a category reached as the parent of several children is
		 * merged only once.
		 */
		boolean merged;
		
		/**
		 * The parent argument must be non-null; only a parent value of zero marks a root.
		 */
		Category(AppOID id, AppOID parent){
			attributes = new AppLongList();
			merged = false;
			this.id = id;
			this.parent = parent.longValue() == 0 ? null : parent;
		}
		
		/**
		 * Merges the parent first so its list already holds the attributes of all ancestors, then
		 * appends those not yet present, keeping the category's own attributes first. Example:
		 * grandparent [1], parent [2] and child [3, 2] give parent [2, 1] and child [3, 2, 1].
		 */
		void merge(AppHashTable cats){
			if (merged || parent == null) {
				merged = true;
				return;
			}
			Category categ = (Category) cats.get(parent);
			categ.merge(cats);
			int n = categ.attributes.getSize();
			for(int i = 0; i < n; i++){
				long attId = categ.attributes.getItem(i);
				if(!attributes.containsItem(attId)) {
					attributes.addItem(attId);
				}
			}
			merged = true;
			
		}
	}
    /**
     * Reads categories and their parents, then each category's attribute rows, merges inheritance,
     * and returns a table from category OID to its AppLongList. The same AppQuery object is reused
     * for the second query with a new selection.
     */
    public static AppHashTable loadCategoryDefinitions() {
        AppHashTable accs = new AppHashTable();
		AppQuery q = new AppQuery();
		AppAttributeSelection attr = new AppAttributeSelection();
		attr.putValue(21L);
		attr.putValue(281480895856641L); // parent
		q.setSelectQuery(AppOIDPool.getOID(553451521L), attr, null);
		AppRecordset atcs = AppQueryManager.execute(q);
		atcs.setSort(new int[] {0 });
		AppField fAtcId = atcs.getField(0);
		AppField fParentId = atcs.getField(1);
		AppHashTable categories = new AppHashTable();
		while (!atcs.getEOF()){
			AppOID acc = new AppOID(fAtcId.getLong());
			// Every category is created before any attribute is assigned, so attribute rows can
			// reach any category whatever their order.
			categories.put(acc, new Category(acc, new AppOID(fParentId.getLong())));
			atcs.moveNext();
		}
		atcs.release();
		
		attr = new AppAttributeSelection();
		attr.putValue(68431L);
		attr.putValue(68433L);

		q.setSelectQuery(AppOIDPool.getOID(68424L), attr, null);
		AppRecordset aocs = AppQueryManager.execute(q);
		aocs.setSort(new int[] {0 });
		AppField fOcAtcId = aocs.getField(0);
		AppField fAocId = aocs.getField(1);
		// An attribute row whose category is not in the table raises NullPointerException on the
		// lookup, and the catch skips that row.
		while (!aocs.getEOF()){
			try {
				AppOID acc = new AppOID(fOcAtcId.getLong());
				long aoc = fAocId.getLong();
				((Category)categories.get(acc)).attributes.addItem(aoc);
				aocs.moveNext();				
			}catch(NullPointerException e){
				// the category is no longer existing
				aocs.moveNext();
			}
		}
		aocs.release();
		// Enumeration order does not matter: merge resolves parents recursively, and the merged
		// flag prevents repeated work.
		for (Enumeration catEnum = categories.elements(); catEnum.hasMoreElements();) {
			Category category = (Category) catEnum.nextElement();
			category.merge(categories);
			
			// The returned lists are the categories' own AppLongList objects, not copies.
			accs.put(category.id, category.attributes);
		}
		return accs;
    }
    
}
