package com.hp.itsm.srv.slm;

import com.hp.idk.rep.WFRecurrence;
import com.hp.ifc.bus.AppServerEntity;
import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.types.AppCalendar;
import com.hp.ifc.types.AppDataTypes;
import com.hp.ifc.types.AppDateTime;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppIdSet;
import com.hp.ifc.util.marshal.AppQuery;
import com.hp.ifc.util.marshal.IAppIterator;
import com.hp.ifc.util.taskman.AppScheduledTasksQueue;
import com.hp.ifc.wf.AppEntityHome;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppWorkflowManager;
import com.hp.ifc.wf.IAppEntity;
import com.hp.itsm.slm.cl.SLAReportTask;
import com.hp.itsm.srv.ps.IScheduleSLAReport;

public class SrvSLA extends AppServerEntity implements IScheduleSLAReport {

    @Override
    protected void postCommit(AppSession session, long action, Object source, AppQuery[] queries) {
        super.postCommit(session, action, source, queries);

        if (queries != null) {

            // find all queries on this entity
            for (int i = 0; i < queries.length; i++) {

                // Only queries on this SLA entity are handled; queries on other entities in the
                // same commit are skipped.
                if (queries[i].getEntityID() != null && queries[i].getEntityID().longValue() == 281478983975472L) {

                    AppOID primaryKeyOid = null;

                    // Actions 3 and 4 remove the queued report task of every ID in the query's ID
                    // set.
                    if ((queries[i].getAction() == 3) || (queries[i].getAction() == 4)) {

                        // a delete job remove the job in the queue
                        AppIdSet idSet = queries[i].getIdSet();

                        if (idSet != null) {
                            IAppIterator it = idSet.begin();

                            // After a single delete, primaryKeyOid still holds the last ID from
                            // the set, so a report is rescheduled for that ID below.
                            while (!it.atEnd()) {

                                primaryKeyOid = (AppOID) it.key();
                                AppScheduledTasksQueue.removeByPrimaryKeyValue(primaryKeyOid, new AppOID(281478983975463L), null, true);

                                it.advance();
                            }
                        }

                        // nothing is rescheduled for a batch delete
                        if (queries[i].getAction() == 4) {
                            // Action 4 clears the key so nothing is rescheduled.
                            primaryKeyOid = null;
                        }
                    }

                    if (queries[i].getAction() == 2) {

                        // Action 2 reads the primary key from attribute 21 of the written values;
                        // a non-OID value leaves nothing to schedule.
                        Object idValue = queries[i].getAttributeValues().getValue(21L);

                        if (idValue instanceof AppOID) {
                            primaryKeyOid = (AppOID) idValue;
                        }
                    }

                    if (primaryKeyOid != null) {

                        WFRecurrence frequency = WFRecurrence.getInstance(AppWorkflowManager.getSystemSession(), primaryKeyOid, 281478983975472L,
                                281478983975468L);

                        Double nextDate = frequency.getNextDate();
                        Double previousDate = frequency.getPreviousDate();
                        // The task starts at the next recurrence date and covers the span from the
                        // previous date up to it.
                        Double when = nextDate;

                        // don't use pre run here
                        SrvSLA.scheduleSLAReport(primaryKeyOid, when, previousDate, nextDate, false);
                    }
                }
            }
        }
    }

    /**
     * Schedule the sla report at the given time. The report will be build till the given date.
     * 
     * @param slaOid
     *            the sla
     * @param when
     *            the due date that the engine start the report
     * @param dateTill
     *            the due date of the report
     */
    public void scheduleSLAReport(AppOID slaOid, Double when, Double dateFrom, Double dateTill) {
        // Through the interface this is always scheduled as a pre-run.
        SrvSLA.scheduleSLAReport(slaOid, when, dateFrom, dateTill, true);
    }

    /**
     * Schedule the sla report at the given time. The report will be build till the given date.
     * 
     * @param slaOid
     *            the sla
     * @param when
     *            the due date that the engine start the report
     * @param dateTill
     *            the due date of the report
     * @param preRun
     *            indicate that we have a pre run
     */
    public static void scheduleSLAReport(AppOID slaOid, Double when, Double dateFrom, Double dateTill, boolean preRun) {
        // Any null date means nothing is queued; no error is raised.
        if ((when != null) && (dateFrom != null) && (dateTill != null)) {

            AppEntityHome slaHome = AppWorkflowManager.getSystemSession().getEntityHome(281478983975472L);
            AppAttributeSelection select = new AppAttributeSelection();
            select.putValue(281478983975467L);
            select.putValue(281478990135399L, new AppAttributeSelection(281478432555124L));
            IAppEntity sla = slaHome.open(slaOid, select);

            // create the description
            StringBuffer descrBuf = new StringBuffer();

            if (preRun) {
                // The pre-run label leads the description so pre-run tasks can be told apart from
                // regular ones.
                descrBuf.append(AppDictionary.getInstance().getLabelText(281479207649756L));
                descrBuf.append(" ");
            }

            descrBuf.append(AppDictionary.getInstance().getLabelText(281479210926561L) + " ");
            descrBuf.append(sla.getValueAsString(new AppOID[] { new AppOID(281478990135399L), new AppOID(281478432555124L) }));
            descrBuf.append(AppDictionary.getInstance().getLabelText(281479210926563L) + " ");
            descrBuf.append(sla.getValueAsString(281478983975467L));
            descrBuf.append(AppDictionary.getInstance().getLabelText(281479210926565L) + " ");
            descrBuf.append(AppDataTypes.get(AppDateTime.class).format(AppWorkflowManager.getSystemSession(), dateFrom));
            descrBuf.append(" - ");
            descrBuf.append(AppDataTypes.get(AppDateTime.class).format(AppWorkflowManager.getSystemSession(), dateTill));

            // put the job in the queue
            SLAReportTask slaTask = new SLAReportTask();
            // The entity ID here matches the one used when a delete removes queued tasks, so
            // queued tasks are found by this pair of entity and key.
            slaTask.setEntityID(new AppOID(281478983975463L));
            slaTask.setPrimaryKeyIDValue(slaOid);
            slaTask.setDescription(descrBuf.toString());
            // The start time is converted from the double date to the long form the task queue
            // uses.
            slaTask.setWhen(new AppCalendar(when).toLong());
            slaTask.setStartDate(dateFrom);
            slaTask.setEndDate(dateTill);
            slaTask.setPreRun(preRun);
            AppScheduledTasksQueue.putSLAReport(slaTask);
        }
    }

}
