/*
 * Analyzed-data records for one parent item, read through a recordset cursor, plus static helpers
 * that create, update and delete such records through the query and workflow managers.
 * getAnalyzedData loads only the rows that belong to active reports using previous analyzed data.
 * The move methods and moveTo* searches then position the row that every getter reads. Column
 * positions follow the order of the shared static selection, so the constructor's indexes must
 * stay in step with it. createRecord and checkValue share the static reInserted flag, which drives
 * a single retry of a failed save.
 */
package com.hp.itsm.srv.reports;

import com.hp.ifc.da.AppQueryManager;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppCalendar;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppAttributeValues;
import com.hp.ifc.util.marshal.AppCriterium;
import com.hp.ifc.util.marshal.AppIdSet;
import com.hp.ifc.util.marshal.AppQuery;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppField;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.wf.AppWorkflowManager;
import com.hp.ifc.wf.IAppEntity;

import java.util.Vector;

class AnalyzedData
{
    /**
     * Built once on the first getAnalyzedData call and shared by every instance; the order of
     * putValue calls fixes the column index of each attribute.
     */
    private static AppAttributeSelection selection;
    
    private final AppOID        parentID;
    private final AppRecordset  recordset;

    private final AppField fOID;
    private final AppField fReportID;
    private final AppField fDateFrom;
    private final AppField fDateTo;
    private final AppField fAssFromPerson;
    private final AppField fAssFromWG;
    private final AppField fAssToPerson;    
    private final AppField fAssToWG;    
    private final AppField fStatusFrom;
    private final AppField fStatusTo;
    private final AppField fLockseq;

    /**
     * True only while createRecord's one retry is running; checkValue reads it to decide whether
     * referenced entities must be verified.
     */
    private static boolean reInserted = false;

    /**
     * Binds fields by position: index 0 is the first selected attribute (21L) and index 10 the
     * last (29L). Inserting or reordering attributes in the selection shifts every index here.
     */
    private AnalyzedData(AppOID _parentID, AppRecordset _recordset)
    {
        recordset = _recordset;
        parentID = _parentID;
        
        fOID             = recordset.getField(0);
        fReportID        = recordset.getField(1);
        fDateFrom        = recordset.getField(2);
        fDateTo          = recordset.getField(3);
        fAssFromPerson   = recordset.getField(4);
        fAssFromWG       = recordset.getField(5);
        fAssToPerson     = recordset.getField(6);
        fAssToWG         = recordset.getField(7);
        fStatusFrom      = recordset.getField(8);
        fStatusTo        = recordset.getField(9);
        fLockseq         = recordset.getField(10);
    }

    /**
     * Returns null in two cases: the item type has no history line attribute, or no active report
     * returns true from usePreviousAnalyzedData. Otherwise it selects the analyzed-data records
     * whose parent attribute equals _ID and whose Report is one of those reports. For example, if
     * two of five active reports use previous data, criterion 1 lists just those two report IDs.
     */
    public static AnalyzedData getAnalyzedData(AppOID _itemType, AppOID _ID) 
    {
        if (AnalyzedData.selection == null)
        {
            AnalyzedData.selection = new AppAttributeSelection();
            AnalyzedData.selection.putValue(21L);
            AnalyzedData.selection.putValue(281482637017109L); //"Report"
            AnalyzedData.selection.putValue(281483731140688L); //"Date from"
            AnalyzedData.selection.putValue(281483731140692L); //"Date to"
            AnalyzedData.selection.putValue(281482637017113L); //"Assignment from person"
            AnalyzedData.selection.putValue(281482637017126L); //"Assignment from workgroup"
            AnalyzedData.selection.putValue(281482637017120L); //"Assignment to person"
            AnalyzedData.selection.putValue(281482637017132L); //"Assignment to workgroup"
            AnalyzedData.selection.putValue(281482637017153L); //"Status from"
            AnalyzedData.selection.putValue(281482637017159L); //"Status to"
            AnalyzedData.selection.putValue(29L);
        }

        // Without a history line attribute there is nothing to analyze, so no query is run.
        if (AppObjectModel.getEntityInfo(_itemType).getHistoryLineAttributeID() != null)
        {
            AnalyzedData nullRecordset = null;
            AppQuery query = new AppQuery();

            // Criterion 0 restricts the query to the analyzed-data records of this parent item.
            AppWhere where = new AppWhere(ReportingSettings.getItemSetting(_itemType).getParentAttributeIDAnalyzedData(), _ID);

            //Get IDs of all active reports that use previous analyzed data
            Vector vReportIDs = new Vector();
            IReport[] activeReports = ReportingSettings.getSingleton().getActiveReports();
            for (int i = 0; i < activeReports.length; i++)
            {
                if (activeReports[i].usePreviousAnalyzedData())
                {
                    vReportIDs.addElement(new AppOID(activeReports[i].getReportID()));
                }
            }
            
            // With an empty report list, no analyzed data is loaded and the caller receives null
            // instead of an empty recordset.
            if (vReportIDs.size() > 0)
            {
                AppOID reportIDs[] = new AppOID[vReportIDs.size()];
                vReportIDs.copyInto(reportIDs);
                where.putValue(1, new AppCriterium(281482637017109L, reportIDs));

                query.setSelectQuery(new AppOID(ReportingSettings.getItemSetting(_itemType).getItemTypeAnalyzedData()), AnalyzedData.selection, where);
                AppRecordset recordset = AppQueryManager.execute(query);
                return new AnalyzedData(_ID, recordset);
            }
            else
            {
                return nullRecordset;
            }
        }
        else //History Lines not supported for this itemtype
        {
            return null;
        }
    }
    
    public AppOID getParentID() { return parentID; }

    /**
     * All four move methods skip the cursor call on an empty recordset, so callers can move
     * without first checking the record count.
     */
    public void moveFirst()     
    { 
        if (recordset.getRecordCount() > 0) //skip if no data available
        {
            recordset.moveFirst();  
        }
    }
    public void moveLast()      
    { 
        if (recordset.getRecordCount() > 0) //skip if no data available
        {
            recordset.moveLast();   
        }
    }
    public void movePrevious()  
    { 
        if (recordset.getRecordCount() > 0) //skip if no data available
        {
            recordset.movePrevious();   
        }
    }
    public void moveNext()      
    { 
        if (recordset.getRecordCount() > 0) //skip if no data available
        {
            recordset.moveNext();   
        }
    }
    public int getRecordCount() { return recordset.getRecordCount(); }

    /**
     * Builds a new AppOID on each call, wrapping the ID column of the current row.
     */
    public AppOID getID()   { return new AppOID(fOID.getLong()); }
    public long getReportID()	{ return fReportID.getLong(); }
    public long getAssFromPerson() { return fAssFromPerson.getLong(); }
    public long getAssFromWG()     { return fAssFromWG.getLong(); }
    /**
     * Both date getters return -1 when the stored date is empty; the moveTo* searches rely on this
     * to find records that are still open.
     */
    public double getDateFrom() { return getDate(fDateFrom); }
    public long getAssToPerson()   { return fAssToPerson.getLong(); }
    public long getAssToWG()       { return fAssToWG.getLong(); }    
    public double getDateTo()   { return getDate(fDateTo); }
    public long getStatusFrom() { return fStatusFrom.getLong(); }
    public long getStatusTo()   { return fStatusTo.getLong(); }    
    public int getLockseq() { return fLockseq.getInt(); }    

    /**
     * Converts a stored date into the double form through AppCalendar, giving -1 when the field
     * holds no date.
     */
    private double getDate(AppField _fDate)
    {
        if (_fDate.getDate() != null)
        {
            AppCalendar ac = new AppCalendar(_fDate.getDate());
            if (ac != null)
            {
                return ac.toDouble();
            }
        }
        return (double)-1;
    }
    
    /**
     * Opens a new analyzed-data entity in the system session and sets the report, functional ID
     * and parent. It writes only dates greater than zero and only non-null references that pass
     * checkValue, then saves. If the save throws, it sets reInserted and calls itself once, so the
     * retry drops references to entities that no longer exist. The flag is cleared after a success
     * or after the second failure, which returns without rethrowing, so the next call again starts
     * without checks.
     */
    public static void createRecord(long _reportID, AppOID _itemType, AppOID _parentID, double _dateFrom, double _dateTo, 
                                    AppOID _assFromPerson, AppOID _assFromWorkgroup, 
                                    AppOID _assToPerson, AppOID _assToWorkgroup, 
                                    AppOID _statusFrom, AppOID _statusTo,
                                    String _functionalID, long _AssignedPersonID, String _AssignedPersonName)
    {
        long itemTypeAnalyzedData = ReportingSettings.getItemSetting(_itemType).getItemTypeAnalyzedData();
        long parentAttribute = ReportingSettings.getItemSetting(_itemType).getParentAttributeIDAnalyzedData();        

        // The nested selection loads the reference attributes as entities, so setValue below can
        // edit them in place.
        IAppEntity entity = AppWorkflowManager.getSystemSession().getEntityHome(itemTypeAnalyzedData).openNew(getSelectionAnalyzedData(_itemType), false);
        setValue(entity, 281482637017109L, new AppOID(_reportID));                              //Report
        entity.setValue(281483287789572L, _functionalID);                                        //Functional ID
        setValue(entity, parentAttribute, _parentID);               //Parent ID
        // The -1 sentinel and zero both fail the > 0.0 test, so a missing date leaves the
        // attribute unset.
        if (_dateFrom > 0.0) entity.setValue(281483731140688L, new Double(_dateFrom));              //Date from
        if (_dateTo > 0.0) entity.setValue(281483731140692L, new Double(_dateTo));                  //Date to
        // Each reference is checked against its own entity type ID; on the first attempt
        // checkValue always passes.
        if ((_assFromPerson != null) && (checkValue(555155484L, _assFromPerson)))            
        { 
        	setValue(entity, 281482637017113L, _assFromPerson);                         //Assignment from person
        }
        if ((_assFromWorkgroup != null) && (checkValue(555679840L, _assFromWorkgroup)))      
        { 
        	setValue(entity, 281482637017126L, _assFromWorkgroup);                      //Assignment from workgroup
        }
        if ((_assToPerson != null) && (checkValue(555155484L, _assToPerson)))            
        { 
        	setValue(entity, 281482637017120L, _assToPerson);                           //Assignment to person
        }
        if ((_assToWorkgroup != null) && (checkValue(555679840L, _assToWorkgroup)))          
        { 
        	setValue(entity, 281482637017132L, _assToWorkgroup);                        //Assignment to workgroup
        }
        // Elapsed time needs both ends; for example, dateFrom 10.0 and dateTo 12.5 store 2.5.
        if ((_dateFrom > 0.0) && (_dateTo > 0.0))
        {
            entity.setValue(281483731140696L, new Double(_dateTo - _dateFrom));                     //Elapsed time
        }
        if ((_statusFrom != null) && (checkValue(670760961L, _statusFrom)))                  
        { 
        	setValue(entity, 281482637017153L, _statusFrom);                            //Status from
        }
        if ((_statusTo != null) && (checkValue(670760961L, _statusTo)))                        
        { 
        	setValue(entity, 281482637017159L, _statusTo);                              //Status to
        }
        // Concatenates the ID and the name with a space, for example 42 and "Name" give "42 Name";
        // a null name becomes the text "null".
        entity.setValue(281484544245761L, _AssignedPersonID + " " + _AssignedPersonName);
       
        try
        {
            entity.saveEdit();
            // Clears the flag after a successful save, including one made on the retry.
            AnalyzedData.reInserted = false;
        }
        catch (Exception ex)
        {
            //Retry once; on the retry referenced entities are checked for existence
            if (AnalyzedData.reInserted == false)
            {
                // Set before the recursive call so that checkValue inside it queries the
                // referenced entities.
                AnalyzedData.reInserted = true;
                AnalyzedData.createRecord(_reportID, _itemType, _parentID, _dateFrom, _dateTo, _assFromPerson, _assFromWorkgroup, _assToPerson, _assToWorkgroup,
                _statusFrom, _statusTo,_functionalID,  _AssignedPersonID, _AssignedPersonName);
            }
            else
            {
                // The second failure ends the attempt and clears the flag; no further retry is
                // made.
                AnalyzedData.reInserted = false;
            }
        }
    }

    /**
     * Updates one date attribute on every record in _idSet. When _date is not positive the value
     * set is empty, and the update query still runs.
     */
    public static void updateDate(AppOID _itemType, AppIdSet _idSet, long _attributeID, double _date)
    {
        AppQuery query = new AppQuery();
        AppAttributeValues av = new AppAttributeValues();
        if (_date > 0.0) av.setValue(_attributeID, new Double(_date));
        query.setUpdateQuery(new AppOID(ReportingSettings.getItemSetting(_itemType).getItemTypeAnalyzedData()), av, _idSet);
        AppQueryManager.execute(query);
    }

    /**
     * Writes only the values supplied: a null reference or a non-positive date leaves the stored
     * value unchanged. Elapsed time is recomputed only when both dates are given in this call, for
     * example, a stored start of 5.0 and an end of 8.0 give 3.0.
     */
    public static void updateRecord(AppOID _itemType, AppIdSet _idSet, double _dateFrom, double _dateTo, 
                                    AppOID _assFromPerson, AppOID _assFromWorkgroup, 
                                    AppOID _assToPerson, AppOID _assToWorkgroup, 
                                    AppOID _statusFrom, AppOID _statusTo)
    {
        AppQuery query = new AppQuery();
        AppAttributeValues av = new AppAttributeValues();
        if (_assFromPerson != null) av.setValue(281482637017113L, _assFromPerson);    //Assignment from person
        if (_assFromWorkgroup != null) av.setValue(281482637017126L, _assFromWorkgroup);  //Assignment from workgroup
        if (_dateFrom > 0.0) av.setValue(281483731140688L, new Double(_dateFrom));        //Date from
        if (_dateTo > 0.0) av.setValue(281483731140692L, new Double(_dateTo));            //Date to
        if ((_dateFrom > 0.0) && (_dateTo > 0.0))
        {
            av.setValue(281483731140696L, new Double(_dateTo - _dateFrom));               //Elapsed time
        }
        if (_assToPerson != null) av.setValue(281482637017120L, _assToPerson);        //Assignment to person
        if (_assToWorkgroup != null) av.setValue(281482637017132L, _assToWorkgroup);      //Assignment to workgroup
        if (_statusFrom != null) av.setValue(281482637017153L, _statusFrom);              //Status from
        if (_statusTo != null) av.setValue(281482637017159L, _statusTo);                  //Status to
        query.setUpdateQuery(new AppOID(ReportingSettings.getItemSetting(_itemType).getItemTypeAnalyzedData()), av, _idSet);
        AppQueryManager.execute(query);
    }

    /**
     * Requests each reference attribute with an empty nested selection, including the parent
     * attribute configured for the item type, so that openNew returns those references as
     * entities.
     */
    private static AppAttributeSelection getSelectionAnalyzedData(AppOID _itemType)
    {
        AppAttributeSelection selection = new AppAttributeSelection();
        selection.putValue(281482637017113L, new AppAttributeSelection());    //Assignment from person
        selection.putValue(281482637017120L, new AppAttributeSelection());    //Assignment to person
        selection.putValue(281482637017126L, new AppAttributeSelection());    //Assignment from workgroup
        selection.putValue(281482637017132L, new AppAttributeSelection());       //Assignment to workgroup
        selection.putValue(281482637017153L, new AppAttributeSelection());       //Status from
        selection.putValue(281482637017159L, new AppAttributeSelection());       //Status to
        selection.putValue(ReportingSettings.getItemSetting(_itemType).getParentAttributeIDAnalyzedData(), new AppAttributeSelection());       //Parent ID
        return selection;
    }    
    
    /**
     * On the first attempt it accepts every ID without a query. On the retry it counts entities of
     * the given type whose attribute 21L equals the ID, and it rejects the ID when the count is
     * zero.
     */
    private static boolean checkValue(long _entityTypeID, AppOID _entityID)
    {
        if (AnalyzedData.reInserted)
        {
            if (AppWorkflowManager.getSystemSession().getEntityHome(_entityTypeID).count(new AppWhere(21L, _entityID)) > 0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return true; //Never check on first attempt
        }
    }

    /**
     * If the attribute already holds a loaded entity, it edits that sub-entity's attribute 21L;
     * otherwise it sets the reference on the parent entity directly.
     */
    private static void setValue(IAppEntity _entity, long _attributeID, AppOID _id)
    {
        Object obj = _entity.getValue(_attributeID);
        
        if (obj instanceof IAppEntity)
        {
            IAppEntity entity = (IAppEntity)obj;
            // The sub-entity is put into edit mode before its value is changed.
            entity.beginEdit(false);
            entity.setValue(21L, _id, false);   
        }
        else
        {  
            _entity.setValue(_attributeID, _id);
        }
    }    

    /**
     * Same search as moveToReport, so it also leaves the cursor on the matching row.
     */
    public boolean reportRecordExists(long _reportID)
    {
        return moveToReport(_reportID);
    }

    /**
     * Scans linearly from the first row and stops on the first row of the report. When nothing
     * matches, the cursor is left where the last moveNext put it.
     */
    public boolean moveToReport(long _reportID)
    {
        if (getRecordCount() > 0)
        {
            moveFirst();
            for (int i=0; i < getRecordCount(); i++)
            {
                if (this.getReportID() == _reportID)
                {
                    return true;
                }
                this.moveNext();
            }
        }
        return false;
    }
    
    /**
     * Compares dates with exact equality; passing -1.0 matches rows whose Date to is empty,
     * because getDate returns -1 for those.
     */
    public boolean moveToStatusFrom(long _reportID, long _statusFrom, double _dateTo)
    {
        if (getRecordCount() > 0)
        { 
            moveFirst();
            for (int i=0; i < getRecordCount(); i++)
            {
                if (  (this.getReportID() == _reportID) 
                    &&(this.getStatusFrom() == _statusFrom)
                    &&(this.getDateTo() == _dateTo)
                    )
                {
                    return true;
                }
                this.moveNext();
            }
        }
        return false;
    }

    /**
     * Finds the row of a report with the given from-person and end date; with -1.0 as the date
     * this is the still-open period of that person.
     */
    public boolean moveToPersonFrom(long _reportID, long _personFrom, double _dateTo)
    {
        if (getRecordCount() > 0)
        { 
            moveFirst();
            for (int i=0; i < getRecordCount(); i++)
            {
                if (  (this.getReportID() == _reportID) 
                    &&(this.getAssFromPerson() == _personFrom)
                    &&(this.getDateTo() == _dateTo)
                    )
                {
                    return true;
                }
                this.moveNext();
            }
        }
        return false;
    }

    /**
     * Workgroup counterpart of moveToPersonFrom, using the same -1.0 convention for open periods.
     */
    public boolean moveToWorkgroupFrom(long _reportID, long _workgroupFrom, double _dateTo)
    {
        if (getRecordCount() > 0)
        { 
            moveFirst();
            for (int i=0; i < getRecordCount(); i++)
            {
                if (  (this.getReportID() == _reportID) 
                    &&(this.getAssFromWG() == _workgroupFrom)
                    &&(this.getDateTo() == _dateTo)
                    )
                {
                    return true;
                }
                this.moveNext();
            }
        }
        return false;
    }

    /**
     * Selects the ID and lock sequence of every analyzed-data record of the parent, then deletes
     * them all in one query. The delete is skipped when nothing is found.
     */
    public static void removeDataForID(AppOID _itemType, AppOID _parentID)
    {
        AppQuery query = new AppQuery();
        query.setUseQueryRestriction(false);

        AppWhere where = new AppWhere(ReportingSettings.getItemSetting(_itemType).getParentAttributeIDAnalyzedData(), _parentID);

        AppAttributeSelection sel = new AppAttributeSelection();
        sel.putValue(21L);
        sel.putValue(29L);

        query.setSelectQuery(new AppOID(ReportingSettings.getItemSetting(_itemType).getItemTypeAnalyzedData()), sel, where);
        AppRecordset resultset = AppQueryManager.execute(query);
        AppIdSet idSet = new AppIdSet();
        
        AppField fID        = resultset.getField(0);
        AppField fLockSeq   = resultset.getField(1);

        if ((resultset != null) && (resultset.getRecordCount() > 0)) 
        {
            resultset.moveFirst();
            for (int i = 0; i < resultset.getRecordCount(); i++)
            {
                AppOID ID = new AppOID(fID.getLong());
                int lockseq = fLockSeq.getInt();
                // The lock sequence travels with each ID in the set passed to the delete query.
                idSet.setValue(ID, lockseq);
                resultset.moveNext();
            }
        }

        if ((idSet != null) && (idSet.getSize() > 0))
        {
            AppQuery deleteQuery = new AppQuery();
            deleteQuery.setDeleteQuery(new AppOID(ReportingSettings.getItemSetting(_itemType).getItemTypeAnalyzedData()), idSet);
            AppQueryManager.execute(deleteQuery);
        }
    }
    
    /**
     * Builds a one-element set from the current row's ID and lock sequence, in the form that the
     * update helpers take.
     */
    public AppIdSet getIdSet()
    {
        AppIdSet idSet = new AppIdSet();
        idSet.setValue(this.getID(), this.getLockseq());        
        return idSet;
    }

    public static final String REVISION = "$Revision: 8 $";
}
