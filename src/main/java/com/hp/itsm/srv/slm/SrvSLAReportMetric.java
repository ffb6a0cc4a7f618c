/*
 * Loads a metric record, together with attributes of its SLA, in one open and copies the settings
 * into mostly final fields. The time zone used when receiver zones are off is fixed in the
 * constructor. Receiving organizations are queried on first request and then cached.
 */
package com.hp.itsm.srv.slm;

import com.hp.ifc.rep.AppTimeZoneInfo;
import com.hp.ifc.sys.AppTimeZone;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.wf.AppEntityHome;
import com.hp.ifc.wf.AppWorkflowManager;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;
import com.hp.itsm.slm.cl.WFServiceLevel;

/*
 * Settings of an SLA report metric, read from the metric record and its SLA.
 */
public class SrvSLAReportMetric {
	private final IAppEntity entity;
	private final AppOID sla;
	private final AppOID service;
	private final boolean evaluateForEachCustomer;
	private final boolean includeServicecalls;
	private final boolean includeIncidents;
	private final boolean serviceHours;
	private final boolean calendarHours;
	private final int failureImpactServicecall;
	private final int failureImpactIncident;
	private final AppOID metricType;
	private final boolean useReceiverTimeZone;
	private final AppOID providerOrganization;
	private final WFServiceLevel serviceLevel;
	private final Double minimumMTBF;
	private final Double minimumAvailability;
	private AppTimeZone timezone;
	private AppOID[] receivingOrganizations;
	
	public SrvSLAReportMetric(AppOID metricId) {
		// Opened through the system session, so the read does not depend on a caller's session.
		AppEntityHome metricHome = AppWorkflowManager.getSystemSession().getEntityHome(281478983975472L);
		
		AppAttributeSelection metricsSel = new AppAttributeSelection();
		AppAttributeSelection slaSel = new AppAttributeSelection();
		
		slaSel.putValue(281478510018672L);
		slaSel.putValue(281478453133424L, new AppAttributeSelection());
		slaSel.putValue(281480902279174L);
		slaSel.putValue(281478432555133L);
		
		// Nesting the SLA selection brings the SLA's attributes back with the metric record, read
		// below through getValueAsEntity.
		metricsSel.putValue(281478990135399L, slaSel);
		metricsSel.putValue(281478983975474L);
		metricsSel.putValue(281478983975483L);
		metricsSel.putValue(281478983975480L);
		metricsSel.putValue(281478985613780L);
		metricsSel.putValue(281478985613783L);
		// Both impact thresholds are sub-entities fetched with one attribute, read as ints when
		// the fields are set below.
		metricsSel.putValue(281478983975486L, new AppAttributeSelection(2918711390L));
		metricsSel.putValue(281478983975489L, new AppAttributeSelection(2918711390L));
		metricsSel.putValue(281478983975473L);
        metricsSel.putValue(281478985613774L);
        metricsSel.putValue(281478985613777L);
        metricsSel.putValue(281478983975473L);
        metricsSel.putValue(281478983975467L);
		
		entity = metricHome.open(metricId, metricsSel);
		
		// get the contained sla and service information
		IAppEntity slaEntity = entity.getValueAsEntity(281478990135399L);
		sla = slaEntity.getID();
		service = slaEntity.getSubOID(281478510018672L);
		useReceiverTimeZone = slaEntity.getValueAsBoolean(281480902279174L);
		providerOrganization = slaEntity.getSubOID(281478432555133L);
		serviceLevel = (WFServiceLevel)slaEntity.getValueAsEntity(281478453133424L);
				
		evaluateForEachCustomer = entity.getValueAsBoolean(281478983975474L);
		// Both flags are stored negated: a true record value means the records are excluded.
		includeServicecalls = !entity.getValueAsBoolean(281478983975483L);
		includeIncidents = !entity.getValueAsBoolean(281478983975480L);
		serviceHours = entity.getValueAsBoolean(281478985613780L);
		calendarHours = entity.getValueAsBoolean(281478985613783L);
		failureImpactServicecall = entity.getValueAsEntity(281478983975486L).getValueAsInt(2918711390L);
		failureImpactIncident = entity.getValueAsEntity(281478983975489L).getValueAsInt(2918711390L);
        minimumAvailability = (Double)entity.getValue(281478985613774L);
        minimumMTBF = entity.getValueAsDouble(281478985613777L);
        metricType = entity.getSubOID(281478983975473L);
                
		// Starts from the primary zone and switches to the provider organization's zone only when
		// the SLA does not use receiver zones.
		timezone = new AppTimeZone(AppTimeZoneInfo.getPrimaryTimeZone().getShortName());
		if (!useReceiverTimeZone && providerOrganization != null) {			
			// Passing false skips the SLA check, which would otherwise return the not-yet-final
			// default.
			timezone = getTimeZone(providerOrganization, false);
		}
			
	}
	
	public AppOID getSLA() {
		return sla;
	}
	
	public AppOID getService() {
		return service;
	}
		
	public boolean evaluateForEachCustomer() {
		return evaluateForEachCustomer;
	}
	
	public boolean includeServicecalls() {
		return includeServicecalls;
	}
	
	public boolean includeIncidents() {
		return includeIncidents;
	}
	
	public boolean serviceHours() {
		return serviceHours;
	}
	
	public boolean calendarHours() {
		return calendarHours;
	}
	
	public int getFailureImpactServicecall() {
		return failureImpactServicecall;
	}
	
	public int getFailureImpactIncident() {
		return failureImpactIncident;
	}
		
	public AppOID getMetricType() {
		return metricType;
	}
	
	public AppOID getID() {
		return entity.getID();
	}
	
	private boolean useReceiverTimeZone() {
		return useReceiverTimeZone;
	}
	
	public WFServiceLevel getServiceLevel() {
		return serviceLevel;
	}
	
	private AppTimeZone getTimeZone() {
		return timezone;
	}

	/**
	 * Ignores the customer when the SLA does not use receiver zones and returns the constructor's
	 * zone; otherwise it looks up that customer's zone.
	 */
	public AppTimeZone getTimeZone(AppOID customer) {
		return getTimeZone(customer, true);
	}
	
	public Double getMinimumMTBF() {
		return minimumMTBF;
	}

	public Double getMinimumAvailability() {
		return minimumAvailability;
	}
	
	/**
	 * Finds receiver records whose SLA attribute equals this metric's SLA and collects each one's
	 * organization. The array is built once and the same one is returned afterwards, empty when
	 * none match.
	 */
	public AppOID[] getReceivingOrganizations() {
		if (receivingOrganizations == null) {
			AppAttributeSelection select = new AppAttributeSelection(281478574440484L);
			AppWhere where = new AppWhere(281478574440482L, sla);
			IAppEntitySet receiverSet = entity.getSession().getEntityHome(281478574440477L).find(select, where);
			
			AppOID[] serviceReceivers = receiverSet.getIdList();
			receivingOrganizations = new AppOID[serviceReceivers.length];
			for (int c = 0; c < serviceReceivers.length; c++) {
				AppOID receivingOrganization = (AppOID)receiverSet.getAttributeValue(serviceReceivers[c], 281478574440484L);
				receivingOrganizations[c] = receivingOrganization;
			}
		}
 		return receivingOrganizations;
	}
	
	/**
	 * Reads the time-zone short name from the organization's address sub-entity. It falls back to
	 * the primary zone when the customer is null, there is no address, or there is no name.
	 */
	private AppTimeZone getTimeZone(AppOID customer, boolean checkSla) {
		if (checkSla && !useReceiverTimeZone()) {
			return getTimeZone();
		}

		if (customer != null) {
			AppEntityHome orgHome = AppWorkflowManager.getSystemSession().getEntityHome(555155488L);
			AppAttributeSelection select = new AppAttributeSelection();
			select.putValue(281480860008570L, new AppAttributeSelection(2690908179L));
			IAppEntity organization = orgHome.open(customer, select);
			IAppEntity address = organization.getValueAsEntity(281480860008570L);
			if (address != null) {
				String tzShortName = address.getValueAsString(2690908179L);
				if (tzShortName != null) {
					return new AppTimeZone(tzShortName);
				}
			}
		}

		// record not found or no timezone found; return primary timezone
		return new AppTimeZone(AppTimeZoneInfo.getPrimaryTimeZone().getShortName());
	}
	
	@Override
	public String toString() {
		// Returns a string attribute that was selected in the constructor.
		return entity.getValueAsString(281478983975467L);
	}
}
