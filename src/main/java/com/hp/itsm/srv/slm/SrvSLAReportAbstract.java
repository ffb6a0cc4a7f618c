package com.hp.itsm.srv.slm;

import com.hp.ifc.bus.AppServer;
import com.hp.ifc.types.AppCalendar;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppHashTable;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppCriterium;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.AppEntityHome;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppWorkflowManager;
import com.hp.ifc.wf.IAppEntitySet;

/**
 * Abstract class to calculate values of an service level for one SLA metric.
 */

public abstract class SrvSLAReportAbstract implements ISrvSLAReport {

    private final static String logContext = "SLAReport";
    private SrvSLAReportMetric metric;
    private SrvSLAReportResult globalResult;
    private AppHashTable organizationResults;
    private IAppEntitySet esServiceCalls;
    private IAppEntitySet esIncidents;
    private boolean prerun;
    private Double startDate;
    private Double endDate;

    public SrvSLAReportAbstract() {
        organizationResults = new AppHashTable();
    }

    /**
     * All failures are logged and swallowed, so a failing metric does not stop the caller from
     * running other metrics.
     */
    public void run(SrvSLAReportMetric metric, boolean prerun, double dlbDateFrom, double dlbDateTill) {
        try {
            this.metric = metric;
            this.prerun = prerun;
            this.startDate = new Double(dlbDateFrom);
            this.endDate = new Double(dlbDateTill);

            AppLog.log(logContext, "Start evaluation '" + metric.toString() + "'" + ", period: " + new AppCalendar(this.getEvaluationStart()).toStringUTC()
                    + " - " + new AppCalendar(this.getEvaluationEnd()).toStringUTC());

            // The global result is created before retrieval so the subclass calculations always
            // have a target.
            globalResult = new SrvSLAReportResult(metric.getID(), metric.getSLA(), startDate, endDate, prerun);

            // for each customer evaluate KPI customer  
            if (metric.evaluateForEachCustomer()) {
                // Empty results are made up front so every receiving organization gets a saved
                // result, even one with no calls or incidents.
                AppOID[] orgOids = this.getMetric().getReceivingOrganizations();
                for (int i = 0; i < orgOids.length; i++) {
                    // create the empty results
                    getOrganizationResult(orgOids[i]);
                }
            }

            // retrieve all servicecalls
            if (metric.includeServicecalls()) {
                // Each set stays null when its type is not included, which skips the matching
                // calculation below.
                this.retrieveServicecalls();
            }
            // retrieve all incidents
            if (metric.includeIncidents()) {
                this.retrieveIncidents();

            }

            // calculate the servicecalls
            if (this.esServiceCalls != null) {
                this.calculateServicecall(this.esServiceCalls, this.globalResult);
            }

            // calculate the incidents
            if (this.esIncidents != null) {
                this.calculateIncident(this.esIncidents, this.globalResult);
            }

            save();

            AppLog.log(logContext, "End evaluation '" + metric.toString() + "' without errors.");

        } catch (Throwable e) {
            AppLog.log(logContext, e);
            AppLog.log(logContext, "End evaluation '" + metric.toString() + "' with errors.");
        }
    }

    /**
     * Retrieve Servicecalls belonging to this SLA metric.
     * 
     */
    private final void retrieveServicecalls() {

        // service calls used for measurement
        AppSession session = AppWorkflowManager.getSystemSession();
        AppAttributeSelection select = this.getSelection();
        // Service calls add attribute 70378 to the shared selection; incidents use the shared
        // selection as is.
        select.putValue(70378L);
        AppEntityHome home = session.getEntityHome(563019801L);

        AppWhere where = this.getFilter();
        where.putValue(1, new AppCriterium(281478535249929L, this.metric.getSLA()));

        this.esServiceCalls = home.find(select, where);

    }

    /**
     * Retrieve Incidents belonging to this SLA metric.
     * 
     */
    private final void retrieveIncidents() {

        // incidents used for measurement
        AppSession session = AppWorkflowManager.getSystemSession();
        AppEntityHome home = session.getEntityHome(743309320L);

        AppWhere where = this.getFilter();
        AppCriterium slaCrit = new AppCriterium(281478535249929L, this.metric.getSLA());
        AppCriterium servCrit = new AppCriterium(281478535249927L, this.metric.getService());
        AppWhere compositeWhere = new AppWhere();
        compositeWhere.putValue(1, slaCrit);
        // Both conditions sit in one nested criterion, joined with OR (2), which joins the period
        // filter with AND (1).
        compositeWhere.putValue(2, servCrit);
        AppCriterium compositeCriterium = new AppCriterium(compositeWhere);
        where.putValue(1, compositeCriterium);
        // The selection is built anew on each call, so changes made for service calls do not carry
        // over.
        this.esIncidents = home.find(this.getSelection(), where);
    }

    private AppAttributeSelection getSelection() {

        AppAttributeSelection selection = new AppAttributeSelection();
        selection.putValue(281478611337217L, new AppAttributeSelection(2918711390L));
        selection.putValue(555679750L, new AppAttributeSelection(555024388L));
        selection.putValue(556335108L);
        selection.putValue(556335110L);
        selection.putValue(689504406L);
        selection.putValue(556335112L);
        selection.putValue(556335111L);

        return selection;
    }

    /**
     * Build the filter on the evaluation period.
     * 
     * @return
     */
    private AppWhere getFilter() {

        AppWhere where = new AppWhere();
        AppCriterium date = new AppCriterium();
        // The first condition compares the nested date with the period end using operator 3.
        date.putValue(new long[] { 555679750L, 555024388L }, this.endDate);
        date.setCriteriumOperator(3);

        where.putValue(1, date);

        date = new AppCriterium();
        // With operator 11 on a null value, this matches records where attribute 556335112 has no
        // value.
        date.putValue(556335112L, null);
        date.setCriteriumOperator(11);

        AppCriterium date1 = new AppCriterium();
        date1.putValue(556335112L, this.startDate);
        // The null check and the comparison with the period start form one nested criterion, so
        // either can let a record through.
        date1.setCriteriumOperator(2);

        AppWhere combinedDate = new AppWhere();
        combinedDate.putValue(1, date);
        combinedDate.putValue(2, date1);
        where.putValue(1, new AppCriterium(combinedDate));

        return where;
    }

    /**
     * Register the results calculated for the Servicecalls
     * 
     * @param esServiceCalls
     * @param result
     */
    protected abstract void calculateServicecall(IAppEntitySet esServiceCalls, SrvSLAReportResult result);

    /**
     * Register the results calculated for the Incidents
     * 
     * @param esIncidents
     * @param result
     */
    protected abstract void calculateIncident(IAppEntitySet esIncidents, SrvSLAReportResult result);

    /**
     * Get the result for one organization
     * 
     * @param orgOid
     * @return
     */
    protected SrvSLAReportResult getOrganizationResult(AppOID orgOid) {

        // Results are created on first use and cached per organization, so each organization is
        // saved once.
        SrvSLAReportResult result = (SrvSLAReportResult) organizationResults.get(orgOid);
        if (result == null) {
            result = new SrvSLAReportResult(metric.getID(), metric.getSLA(), startDate, endDate, prerun);
            result.setOrganization(orgOid);
            organizationResults.put(orgOid, result);
        }
        return result;
    }

    /**
     * Get the start of the evaluation period.
     * 
     * @return Double
     */
    public Double getEvaluationStart() {
        return this.startDate;
    }

    /**
     * Get the end of the evaluation period.
     * 
     * @return Double
     */
    public Double getEvaluationEnd() {
        return this.endDate;
    }

    /**
     * Save generated result
     */
    private void save() {
        // save global result
        beforeSave(globalResult);
        // The global result is saved before the organization results, each after its beforeSave
        // hook.
        globalResult.save();

        // save organization results
        SrvSLAReportResult[] allOrgResults = (SrvSLAReportResult[]) organizationResults.getValueList(SrvSLAReportResult.class);
        for (int i = 0; i < allOrgResults.length; i++) {
            beforeSave(allOrgResults[i]);
            allOrgResults[i].save();
        }
    }

    /**
     * Does nothing by default; subclasses may adjust a result before it is saved.
     */
    protected void beforeSave(SrvSLAReportResult result) {

    }

    protected SrvSLAReportMetric getMetric() {
        return this.metric;
    }

    /**
     * Wrapper around the AppLog for debug logging
     * 
     * @param info
     */
    protected void log(String info) {
        // Messages are written only when server debug is on.
        if (AppServer.getDebug()) {
            AppLog.log(logContext, info);
        }
    }
}
