package com.hp.itsm.common.cl;

import com.hp.idk.rep.EntityHome;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppOIDPool;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.wf.AppEntityHome;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.IAppEntitySet;

import java.util.Vector;

/**
 * 
 * Business Logic for the ITSM Common services related to
 * Support Hours.
 * 
 *
 */
public class WFSupportHoursHome extends EntityHome
{   
    public WFSupportHoursHome ()
    {
        
    }
    
    /**
     * Returns a two-row array: row 0 holds start times and row 1 end times of support hours split
     * into pieces that each stay within one day. When no record matches, both rows are null, not
     * empty arrays.
     */
    public static final Double[][] getSupportHours(AppSession session, AppWhere where)
    {
        Double [][] startEndTimes;
        // Get the Support Hour Entity Home
        AppEntityHome supportHours = session.getEntityHome(AppOIDPool.getOID(414429L));
        // Create the Attribute Selection Mapping of the Application Entity Recordset & the SupportHour Entity
        // (414622 = start time, 414628 = end time)
        AppAttributeSelection attribSelection = new AppAttributeSelection(414622L);
        attribSelection.putValue(414628L);
        // Get the SupportHours Entity for the day passed in the where clause.
        IAppEntitySet entitySet = supportHours.find(attribSelection, where, false);
        // Retrieve the Recordset cursor from the Entity set.
        AppRecordset recSet = entitySet.getRecordset();
        
        if (recSet.getRecordCount() != 0)
        {
            // Sorting on field 0, the start time, makes the last OID in appOIDRec the latest
            // start. That ordering is what the wrap check below depends on.
            int [] sortAtts = {0};  // Since the recordSet sortAtts take an array
            recSet.setSort(sortAtts);
 
 
            // Get the OID of the records present in the recordSet and store them in array
            AppOID [] appOIDRec = new AppOID[recSet.getRecordCount()];
            int recIndex = 0;
            recSet.moveFirst();
            while(!recSet.getEOF())
            {
                // Get the OID of the current record
                long longOID = recSet.getField(2).getLong();
                AppOID appOID = new AppOID(longOID);
                appOIDRec[recIndex++] = appOID;
                recSet.moveNext();
            }
            
            // Check if one record spans two days 
            boolean bSpanDays = false;
            int recSetLen = appOIDRec.length;
            
            // Get the start and end time of the last record
            Double firstStartTime = (Double) entitySet.getAttributeValue(appOIDRec[appOIDRec.length-1], 414622L);
            Double lastEndTime = (Double) entitySet.getAttributeValue(appOIDRec[appOIDRec.length-1], 414628L);
            
            // A last record whose start is later than its end wraps past the end of the week, so
            // one extra slot is reserved for the part that wraps round to the start.
            if (firstStartTime.doubleValue() > lastEndTime.doubleValue())
            {
                    recSetLen = recSetLen + 1;
                    bSpanDays = true;
            }

            Double [] arrayStartTime = new Double[recSetLen];
            Double [] arrayEndTime = new Double[recSetLen];

            for (int i=0; i < appOIDRec.length; i++)
            {
                Double startTime = (Double) entitySet.getAttributeValue(appOIDRec[i], 414622L);
                Double endTime = (Double) entitySet.getAttributeValue(appOIDRec[i], 414628L);
                
                // Initialize the Array with the appropriate Days of the week
                if (appOIDRec.length-1 == i && bSpanDays)
                {
                    // The wrapping record is split in two. Its first part runs up to 8, the end of
                    // the last day, and its second part runs from 1, the first day, into slot 0.
                    // This is why every other record shifts up one slot.
                    arrayStartTime[i+1] = startTime;
                    arrayEndTime[i+1] = new Double (8);
                    arrayStartTime[0] = new Double (1);
                    arrayEndTime[0] = endTime;
                }
                else
                    if (bSpanDays)
                    {
                        arrayStartTime[i+1] = startTime;
                        arrayEndTime[i+1] = endTime;
                    }
                    else
                    {
                        arrayStartTime[i] = startTime;
                        arrayEndTime[i] = endTime;
                    }
            }


            Vector splitStartTimes = new Vector();
            Vector splitEndTimes = new Vector();

                //Check if only one record exists and its start equals its end, i.e. it covers the whole week.
                if (arrayStartTime.length == 1 && (arrayStartTime[0].doubleValue() == arrayEndTime[0].doubleValue()))
                {
                    // Populate the vector with all the days of a week
                    for (int i=1; i<8;i++)
                    {
                        splitStartTimes.addElement(new Double(new Integer(i).doubleValue()));
                        splitEndTimes.addElement(new Double(new Integer(i+1).doubleValue()));
                    }
                }
                else
                {
                    int len = arrayStartTime.length;
                    for (int i=0; i< len ;i++)
                    {
                        // checking if Start Time and End Time belongs to the same day
                        if ((Math.floor(arrayStartTime[i].doubleValue()) == Math.floor(arrayEndTime[i].doubleValue())) ||
                            (Math.ceil(arrayStartTime[i].doubleValue()) == Math.ceil(arrayEndTime[i].doubleValue())))
                        {
                            splitStartTimes.addElement(arrayStartTime[i]);
                            splitEndTimes.addElement(arrayEndTime[i]);
                        }
                        else // Start Time and End Time don't belong to the same day
                        {
                            // cut the first part off at 12:00 am of the following day
                            splitStartTimes.addElement(arrayStartTime[i]);
                            // Example: 2.75 to 4.25 becomes 2.75 to 3, then 3 to 4 from the loop,
                            // then 4 to 4.25 from the remainder step below.
                            splitEndTimes.addElement(new Double(Math.floor(arrayStartTime[i].doubleValue()) + 1 ));
                            for (double k=Math.floor(arrayStartTime[i]) + 1; k + 1 <= arrayEndTime[i]; k++)
                            {
                                splitStartTimes.addElement(new Double(k));
                                splitEndTimes.addElement(new Double(k + 1));
                            }
                            
                            // An end that is a whole day number is already covered by the loop, so
                            // no zero-length piece is added.
                            if (Math.floor(arrayEndTime[i].doubleValue()) != arrayEndTime[i].doubleValue())
                            {
                                splitStartTimes.addElement(new Double(Math.floor(arrayEndTime[i].doubleValue())));
                                splitEndTimes.addElement(new Double(arrayEndTime[i].doubleValue()));
                            }
                        }
                    }
                }
            
            // rounding the time of day to whole minutes
            startEndTimes = new Double[2][];
            startEndTimes[0] = new Double[splitStartTimes.size()];
            startEndTimes[1] = new Double[splitEndTimes.size()];
            for (int i=0; i<splitStartTimes.size(); i++)
            {
                    Double time = (Double) splitStartTimes.elementAt(i);
                    // Null entries are copied through unchanged, without rounding.
                    if (time != null)
                    {
                        double minutes = time.doubleValue() - Math.floor(time.doubleValue());
                        // The fraction of a day is rounded to the nearest of 1440 minutes. For
                        // example, 0.50035 becomes 720/1440 = 0.5.
                        minutes = Math.rint(minutes * 1440) / 1440;
                        time = new Double(Math.floor(time.doubleValue()) + minutes);
                    }
                    startEndTimes[0][i] = time;
            }
    
            for (int i=0; i<splitEndTimes.size(); i++)
            {
                    Double time = (Double) splitEndTimes.elementAt(i);
                    if (time != null)
                    {
                        double minutes = time.doubleValue() - Math.floor(time.doubleValue());
                        minutes = Math.rint(minutes * 1440) / 1440;
                        time = new Double(Math.floor(time.doubleValue()) + minutes);
                    }
                    startEndTimes[1][i]  = time;
            }
        }
        else
        {
            startEndTimes =  new Double[2][];
            startEndTimes[0] = null;
            startEndTimes[1] = null;
        }
        return startEndTimes;
    }
}
