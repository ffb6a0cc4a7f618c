/*
 * Assignment-time report (report ID 6) that records how long each person or workgroup held an
 * item. calculateForItem replays history lines in order and, on each reassignment, creates a
 * record for the period that the new value ends. calculateReportsForItem handles a single live
 * reassignment: it closes the previous assignee's open record and opens a new one with no end
 * date. Because usePreviousAnalyzedData returns true, getAnalyzedData loads this report's earlier
 * records so that they can be closed.
 */
package com.hp.itsm.srv.reports;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppUtilities;

class RepAssignmentTime extends AbstractReport
{
    /**
     * Created lazily by getSingleton and reused for every later call.
     */
    private static RepAssignmentTime self;
    
    public static IReport getSingleton()
    {
        if (RepAssignmentTime.self == null) self = new RepAssignmentTime ();
        return RepAssignmentTime.self;
    }

    /**
     * Tracks the current person and workgroup and their start dates. For example, with person A
     * assigned at 1.0 and person B at 3.0, B's line creates a record for A from 1.0 to 3.0, with B
     * passed as the next person. The last assignment stays open and gets no record, and lines with
     * a null new value neither close nor start a period.
     */
    public void calculateForItem(AppOID _itemType, HistoryLineData _historyLines)
    {
        int recs = _historyLines.getRecordCount();
        double date_assign_person;
        AppOID id_assign_person;
        double date_assign_workgroup;
        AppOID id_assign_workgroup;
        
        
        // -1.0 and null mean that no assignment has been seen yet.
        date_assign_person = -1.0;
        id_assign_person = null;
        date_assign_workgroup = -1.0;
        id_assign_workgroup = null;

        _historyLines.moveFirst();
        /**
         * Assignments within the History lines are analyzed; each change closes the previous assignment
         */
        for (int i = 0; i < recs; i++)
        {
            if (_historyLines.getValueTo() != null)
            {
                if (_historyLines.getAttribute() == 665649185L)  //assign_person
                {
                    // The first assignment seen has no earlier period to close.
                    if (id_assign_person != null)
                    {
                        createAssignmentRecord(_itemType, _historyLines.getParentID(), date_assign_person, 
                                                          _historyLines.getDate(), id_assign_person, null, _historyLines.getValueTo(), null, _historyLines.getSubject(),_historyLines.getFunctionalID(), _historyLines.getParentDescription());
                    }
                    date_assign_person = _historyLines.getDate();
                    id_assign_person = _historyLines.getValueTo();
                } 
                else if (_historyLines.getAttribute() == 665649183L)  //assign_workgroup
                {
                    if (id_assign_workgroup != null)
                    {
                        createAssignmentRecord(_itemType, _historyLines.getParentID(), date_assign_workgroup, 
                                                          _historyLines.getDate(), null, id_assign_workgroup, null, _historyLines.getValueTo(), _historyLines.getSubject(),_historyLines.getFunctionalID(), _historyLines.getParentDescription());
                    }
                    date_assign_workgroup = _historyLines.getDate();
                    id_assign_workgroup = _historyLines.getValueTo();
                }
            }            
            // Advances on every line, including lines skipped by the checks above.
            _historyLines.moveNext();
        }
    }    

    /**
     * For each of person and workgroup that changed, it looks up this report's open record for the
     * previous value (Date to of -1). It closes that record at _date, naming the new value, and
     * then creates a record starting at _date with -1.0 as its end. If no open record is found,
     * only the new record is created.
     */
    public void calculateReportsForItem(AppOID _itemType, AppOID _itemID, 
                                        AppOID _assignedPerson, AppOID _assignedWorkgroup,
                                        AppOID _fromPerson, AppOID _toPerson, 
                                        AppOID _fromWorkgroup, AppOID _toWorkgroup, 
                                        double _now, double _date, AnalyzedData _analyzedData, 
                                        long lFunctionalID,  String strParentDescription)
    {
        
        // Person handling runs only when the old and new person differ.
        if (AppUtilities.equals(_fromPerson, _toPerson) != true)
        {
            AnalyzedData analyzedData = _analyzedData;
            
            //Update assignment time for previous currentPerson
            if (_fromPerson != null)
            {
                // -1.0 matches the record whose Date to is still empty.
                if (analyzedData.moveToPersonFrom(this.getReportID(), _fromPerson.longValue(), -1.0))
                {
                    updateAssignmentRecord(_itemType, analyzedData.getIdSet(), 
                                           analyzedData.getDateFrom(), _date, 
                                           null, null, _toPerson, null);
                }
            }
            //Create assignment time for new currentPerson
            createAssignmentRecord(_itemType, _itemID, _date, -1.0, _toPerson, null, null, null, null, lFunctionalID, strParentDescription);
        }

        // Workgroup handling runs independently of the person branch, so one call may close and
        // open records for both.
        if (AppUtilities.equals(_fromWorkgroup, _toWorkgroup) != true)
        {
            AnalyzedData analyzedData = _analyzedData;

            //Update assignment time for previous currentWorkgroup
            if (_fromWorkgroup != null)
            {
                // Same open-record lookup as for persons, filtered on the from-workgroup column.
                if (analyzedData.moveToWorkgroupFrom(this.getReportID(), _fromWorkgroup.longValue(), -1.0))
                {
                    updateAssignmentRecord(_itemType, analyzedData.getIdSet(), 
                                           analyzedData.getDateFrom(), _date, 
                                           null, null, null, _toWorkgroup);
                }
            }

            //Create assignment time for new currentWorkgroup
            createAssignmentRecord(_itemType, _itemID, _date, -1.0, null, _toWorkgroup, null, null, null, lFunctionalID,  strParentDescription);
        }
    }
    
    /**
     * True makes getAnalyzedData include this report's records, which calculateReportsForItem
     * needs to find open periods.
     */
    public boolean usePreviousAnalyzedData()
    {
            return true;
    }
    
    /**
     * Used to filter rows in the moveTo* searches and compared with the Report column of the
     * loaded analyzed data.
     */
    public long getReportID()
    {
            return 6L;
    }    

    public static final String REVISION = "$Revision: 3 $";
}
