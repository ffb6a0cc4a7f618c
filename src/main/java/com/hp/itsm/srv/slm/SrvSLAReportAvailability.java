/*
 * Computes availability and MTBF figures for an SLA report from service calls and incidents. The
 * two calculate methods mark each record whose impact ordering reaches the metric's threshold as a
 * failure. They add it as a supported event with start and end dates to the overall result and,
 * when the metric asks for it, to per-organization results. beforeSave then turns each result's
 * events into availability and MTBF, over either the whole evaluation window or only support-hour
 * intervals. Dates are doubles in days, as the logging's multiplication by 24 for hours shows.
 */
package com.hp.itsm.srv.slm;

import com.hp.ifc.rep.AppGeneralSettings;
import com.hp.ifc.sys.AppTimeZone;
import com.hp.ifc.types.AppCalendar;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.IAppEntitySet;

/**
 * For each notification calculate if it contributes to negative availability/MTBF
 */
public class SrvSLAReportAvailability extends SrvSLAReportAbstract {
	/**
	 * Raw support-hour intervals from the service level, with row 0 holding starts and row 1 ends.
	 * They are fetched once on the first getSupportDateIntervals call and reused for every result
	 * and time zone afterwards.
	 */
	private Double supportDateIntervals[][] = null;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void calculateServicecall(IAppEntitySet serviceCalls, SrvSLAReportResult output) {
		// All records are counted here, including ones dropped later by the adjusted-date check.
		output.increaseNumberOfCalls(serviceCalls.getEntityCount());
		
		AppOID callOids[] = serviceCalls.getIdList();
		for (int c = 0; c < callOids.length; c++) {
			AppOID callOid = callOids[c];
			boolean isFailure = false;
			// A missing impact ordering reads as 0, so such a record is a failure only when the
			// threshold is 0 or below.
			int failureImpact = getImpactOrdering(serviceCalls, callOid);
			if (failureImpact >= getMetric().getFailureImpactServicecall()) {
				isFailure = true;
			}
			
			boolean useAdjustedDates = AppGeneralSettings.getValueAsBoolean(281478294798660L);
			Double startDate;
			if (useAdjustedDates) {
				Double adjustedStartDate = (Double)serviceCalls.getAttributeValue(callOid, 556335108L);
				if (adjustedStartDate != null) {
					startDate = adjustedStartDate;
				} else {
					// Without an adjusted date, the start is read through the two-step attribute
					// path, exactly as in the non-adjusted branch.
					startDate = (Double)serviceCalls.getAttributeValue(callOid, new AppOID[] { new AppOID(555679750L), new AppOID(555024388L) });
				}
			} else {
				startDate = (Double)serviceCalls.getAttributeValue(callOid, new AppOID[] { new AppOID(555679750L), new AppOID(555024388L) });
			}
			
			Double endDate = (Double)serviceCalls.getAttributeValue(callOid, 556335112L);
			if (endDate == null) {
				// A record with no end date is treated as running until the evaluation end.
				endDate = getEvaluationEnd();
			}
			
			if (useAdjustedDates) {
				// Only in adjusted mode is a record starting after its end skipped, so it adds no
				// events although it was already counted as a call.
				if (startDate - endDate > 0) {
					// issue ignored;
					// adjusted incident creation date is after close date
					continue;
				}
			}
			
			// Check for customer specific values
			if (getMetric().evaluateForEachCustomer()) {
				// getting customers
				AppOID customer = (AppOID)serviceCalls.getAttributeValue(callOid, 70378L);
				// set customer specific SLA
				if (customer != null) {
					// A record with no customer gets no per-organization entry but still counts
					// towards the overall output below.
					SrvSLAReportResult customerResult = getOrganizationResult(customer);
					customerResult.increaseNumberOfCalls(1);
					if (isFailure) {
						customerResult.addNegativeIndicationServiceCall(callOid);
						// An event counts as an outage only if it overlaps a support interval, but
						// it is stored as a supported event either way.
						if (!outOfSupportHours(customerResult, startDate, endDate)) {
							customerResult.increaseNumberOfCallsWithOutage();
						}
						customerResult.addSupportedEvent(callOid, startDate, endDate);
					}
				}
			}
			
			if (isFailure) {
				output.addNegativeIndicationServiceCall(callOid);
				if (!outOfSupportHours(output, startDate, endDate)) {
					output.increaseNumberOfCallsWithOutage();
				}
				output.addSupportedEvent(callOid, startDate, endDate);
			}
		}
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void calculateIncident(IAppEntitySet incidents, SrvSLAReportResult output) {
		// As for service calls, every incident is counted before any is skipped.
		output.increaseNumberOfCalls(incidents.getEntityCount());
		
		AppOID incidentOids[] = incidents.getIdList();
		for (int i = 0; i < incidentOids.length; i++) {
			AppOID incidentOid = incidentOids[i];
			boolean isFailure = false;
			int failureImpact = getImpactOrdering(incidents, incidentOid);
			if (failureImpact >= getMetric().getFailureImpactIncident()) {
				isFailure = true;
			}
			
			boolean useAdjustedDates = AppGeneralSettings.getValueAsBoolean(281478294798660L);
			Double startDate;
			if (useAdjustedDates) {
				Double adjustedStartDate = (Double)incidents.getAttributeValue(incidentOid, 556335108L);
				if (adjustedStartDate != null) {
					startDate = adjustedStartDate;
				} else {
					startDate = (Double)incidents.getAttributeValue(incidentOid, new AppOID[] { new AppOID(555679750L), new AppOID(555024388L) });
				}
			} else {			
				startDate = (Double)incidents.getAttributeValue(incidentOid, new AppOID[] { new AppOID(555679750L), new AppOID(555024388L) });
			}
			
			Double endDate = (Double)incidents.getAttributeValue(incidentOid, 556335112L);
			if (endDate == null) {
				endDate = getEvaluationEnd();
			}
			
			if (useAdjustedDates) {
				// Same adjusted-date guard as for service calls.
				if (startDate - endDate > 0) {
					// issue ignored;
					// adjusted incident creation date is after close date
					continue;
				}
			}
	
			
			// Check for customer specific values
			if (getMetric().evaluateForEachCustomer()) {
				// getting customer
				AppOID[] customerList = getMetric().getReceivingOrganizations();
				// set a customer specific SLA for each customer
				for (int j = 0; j < customerList.length; j++) {
					// Each incident is charged to every receiving organization of the SLA, so one
					// failure appears in several organization results.
					SrvSLAReportResult customerResult = getOrganizationResult(customerList[j]);
					customerResult.increaseNumberOfCalls(1);
					if (isFailure) {
						customerResult.addNegativeIndicationIncident(incidentOid);
						if (!outOfSupportHours(customerResult, startDate, endDate)) {
							customerResult.increaseNumberOfCallsWithOutage();
						}
						customerResult.addSupportedEvent(incidentOid, startDate, endDate);
					}
				}
			}
			
			if (isFailure) {
				output.addNegativeIndicationIncident(incidentOid);
				if (!outOfSupportHours(output, startDate, endDate)) {
					output.increaseNumberOfCallsWithOutage();
				}
				output.addSupportedEvent(incidentOid, startDate, endDate);
			}				
		}

	}

	/**
	 * Shared by service calls and incidents; it reads the impact ordering through a two-step
	 * attribute path.
	 */
	private int getImpactOrdering(IAppEntitySet incidents, AppOID incidentOid) {
		// determine failure impact
		Integer impactOrdering = (Integer)incidents.getAttributeValue(incidentOid, new AppOID[] { new AppOID(281478611337217L), new AppOID(2918711390L) });
		if (impactOrdering == null) {
			impactOrdering = new Integer(0);
		}
		return impactOrdering;
	}

		
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void beforeSave(SrvSLAReportResult output) {
		String organizationLog = "";
		if (output.getOrganization() != null) {
			organizationLog = "" + output.getOrganization().longValue();
		}
		
		log("Organization: " + organizationLog);
		
		// Calendar mode measures the whole evaluation window; otherwise only support-hour
		// intervals count.
		if (getMetric().calendarHours()) {
			calculateAvailabilityCalendarHours(output);
		} else {
			// we don't take into account mtbf and availability for periods without "service hours"
			calculateAvailabilitySupportHours(output);
		}		
	}
	
	/**
	 * Sweeps events in array order, with curDate marking how far failure time has covered. Gaps
	 * before each event add to availability, and gaps after the first event also add to MTBF.
	 * Example, window 0–10 with events [2,4], [3,6], [8,9]: dur_a = 2+2+1 = 5, dur_m = 2, tt_m =
	 * 1, tt_a = 10.
	 */
	private void calculateAvailabilityCalendarHours(SrvSLAReportResult output) {
		double dur_a = 0.0; // availability
		double tt_a = 0.0; // total time
		double dur_m = 0.0; // mtbf availability
		int tt_m = 0; // total mtbf failures
		
		tt_a = getEvaluationEnd() - getEvaluationStart();
		
		SrvSLAReportResult.SupportedEventData supportedEvents[] = output.getSupportedEventData();
		
		if (supportedEvents != null && supportedEvents.length > 0) {
			double curDate = getEvaluationStart();
			boolean failureIndication = false;
			for (int s = 0; s < supportedEvents.length; s++) {
				SrvSLAReportResult.SupportedEventData evt = supportedEvents[s];
				double dif = evt.startDate - curDate;
				// Overlapping events give a negative gap and add nothing.
				if (dif > 0) {
					if (failureIndication) {
						// calculate mtbf
						dur_m += dif;
						tt_m++;
					}
					
					// calculate availability
					dur_a += dif;
				}
				// Only a later end moves curDate, so overlapping events merge into one failure
				// span.
				if (evt.endDate > curDate) {
					curDate = evt.endDate;
					failureIndication = true;
				}						
			}
			
			// Up-time after the last event to the window end counts towards availability but not
			// MTBF.
			if (getEvaluationEnd() > curDate) {
				dur_a += getEvaluationEnd() - curDate;
			}
		} else {
			// no problems reported in the evaluation period; 100% availability and no mtbf failures
			dur_a = tt_a;
		}
		
		output.setAvailability(dur_a, tt_a, getMetric().getMinimumAvailability());
		output.setMTBF(dur_m, tt_m, getMetric().getMinimumMTBF());
		
		log("Duration availability: " + dur_a + ", total availability: " + tt_a);
		log("Duration mtbf: " + dur_m + ", count mtbf: " + tt_m);
	}
	
	/**
	 * Walks the support intervals in order, sharing the event index and evtStartDate (the time
	 * covered so far) across intervals, and sums the gaps between events inside each interval.
	 * ign_a1 keeps the up-time before the first event and ign_a2 the up-time after the last one;
	 * both are removed from the MTBF duration. Example, interval [0,10] with events [2,3], [5,6]:
	 * dur_a = 8, ign_a1 = 2, ign_a2 = 4, MTBF duration 2, tt_m 1.
	 */
	private void calculateAvailabilitySupportHours(SrvSLAReportResult output) {
		double dur_a = 0.0; // available
		double tt_a = 0.0; // total time
		double ign_a1 = 0.0; // ignore no availability first period
		double ign_a2 = 0.0; // ignore no availability last period
		int tt_m = 0;
		
		AppTimeZone metricTz = getMetric().getTimeZone(output.getOrganization());
		log("Timezone: " + metricTz.toString());
		
		Double intervals[][] = getSupportDateIntervals(metricTz);		
		if (intervals != null) {
			Double startDates[] = intervals[0];
			Double endDates[] = intervals[1];
			
			SrvSLAReportResult.SupportedEventData supportedEvents[] = output.getSupportedEventData();
			int currentSupportedEvent = 0;
			double evtStartDate = 0.0;
			
			for (int c = 0; c < startDates.length; c++) {
				double startDate = startDates[c];
				double endDate = endDates[c];
				double dur_s = 0.0;
	
				tt_a += endDate - startDate;
				
				// Jumping to the interval start keeps time between support intervals out of the
				// sums.
				if (startDate > evtStartDate) evtStartDate = startDate;
				if (supportedEvents != null && supportedEvents.length > 0) {
					// The index is not reset per interval. An event reaching into a later interval
					// still covers it through evtStartDate, and events starting after the last
					// interval's end are never visited.
					for ( ; supportedEvents != null && currentSupportedEvent < supportedEvents.length && supportedEvents[currentSupportedEvent].startDate < endDate; currentSupportedEvent++) {
						SrvSLAReportResult.SupportedEventData evt = supportedEvents[currentSupportedEvent];
						log("  service event: " + new AppCalendar(evt.startDate).toStringUTC() + " - " + new AppCalendar(evt.endDate).toStringUTC());
						if (supportedEvents[currentSupportedEvent].startDate > evtStartDate) {
							dur_s += supportedEvents[currentSupportedEvent].startDate - evtStartDate;
							
							if (currentSupportedEvent == 0) {
								ign_a1 = dur_a + dur_s;
							} else {
								// A gap is counted as an MTBF failure only when its event starts
								// after the interval start.
								if (supportedEvents[currentSupportedEvent].startDate > startDate) {
									// there are no MTBF failures earlier than the the start date of
									// an interval. So total number of MTBF failures is equal to all supported events
									// within an interval + 1 (for get the delta from service hours 
									// start date to the first supported event)
									tt_m++;
								}
							}
						}
						if (supportedEvents[currentSupportedEvent].endDate > evtStartDate) {
							evtStartDate = supportedEvents[currentSupportedEvent].endDate;
						}
						
					}
				}
	
				if (endDate > evtStartDate) {
					dur_s += endDate - evtStartDate;
					// Time after the last event is recorded only once every event has been
					// visited.
					if (supportedEvents != null && currentSupportedEvent == supportedEvents.length) {
						// this is the last supported event detected
						ign_a2 += endDate - evtStartDate;
					}
				}
				dur_a += dur_s;
				
				
				// Logs the interval in hours and the share of it that was available, as a
				// percentage.
				log("From: " + new AppCalendar(startDate).toStringUTC() + " - " + new AppCalendar(endDate).toStringUTC() + ": " + 100 + " * " + (dur_s * 24) + " hrs/" + (24*(endDate - startDate)) + " h = " + (100 * dur_s) / (endDate - startDate) + " %");
			}
		}
		
		output.setAvailability(dur_a, tt_a, getMetric().getMinimumAvailability());
		// MTBF uses only up-time between failures, without the lead-in before the first event or
		// the tail after the last.
		output.setMTBF(dur_a - ign_a1 - ign_a2, tt_m, getMetric().getMinimumMTBF());
		
		log("Duration availability: " + (dur_a * 24) + " h, total availability: " + (tt_a * 24) +  " h");
		log("First Ignore: " + (ign_a1 * 24) + " h, last Ignore: " + (ign_a2 * 24) + " h");
		log("Duration mtbf: " + ((dur_a - ign_a1 - ign_a2) * 24) + "h, count mtbf: " + tt_m);
	}
	
	/**
	 * Converts the cached local intervals to UTC with the given zone, clips them to the evaluation
	 * window, and drops empty ones. It returns null when the service level gave none or the zone
	 * is null.
	 */
	private Double[][] getSupportDateIntervals(AppTimeZone metricTz) {
		double startDate = getEvaluationStart();
		double endDate = getEvaluationEnd();
		
		if (supportDateIntervals == null) {
			// Fetching one day wider on each side lets intervals that move into the window after
			// the local-to-UTC shift still be kept; the clipping below trims the excess.
			supportDateIntervals = getMetric().getServiceLevel().getSupportDateIntervals(startDate - 1, endDate + 1);
		}
		
		if (supportDateIntervals != null && metricTz != null) {
			java.util.Vector startDates = new java.util.Vector();
			java.util.Vector endDates = new java.util.Vector();
			// get the baseline
			for (int c = 0; c < supportDateIntervals[0].length; c++) {
				Double start = supportDateIntervals[0][c];
				Double end = supportDateIntervals[1][c];
				
				// transform the support hour dates
				double fixedStart = metricTz.LocalToUTC(new AppCalendar(start)).toDouble();
				double fixedEnd = metricTz.LocalToUTC(new AppCalendar(end)).toDouble();

				// only evaluate the intervals within the requested dates
				if (fixedStart < startDate) {
					// start date before the requested interval
					fixedStart = startDate;
				}
				if (fixedEnd > endDate) {
					// end date after the requested interval
					fixedEnd = endDate;
				}
				// Keeps only intervals of positive length that overlap the window.
				if (fixedEnd > startDate && fixedStart < endDate && fixedEnd > fixedStart) {
					startDates.addElement(new Double(fixedStart));
					endDates.addElement(new Double(fixedEnd));
				}
			}
			
			Double out[][] = new Double[2][startDates.size()];
			startDates.copyInto(out[0]);
			endDates.copyInto(out[1]);
			
			return out;
		}
		
		return null;
	}
	
	/**
	 * Returns true when the event lies wholly outside every support interval, judged against
	 * intervals in ascending order. Example, intervals [1,2] and [4,5]: event [2.5,3.5] sits in
	 * the gap and returns true, while [1.5,3] overlaps and returns false.
	 */
	private boolean outOfSupportHours(SrvSLAReportResult output, double startDateInput, double endDateInput) {
		AppTimeZone metricTz = getMetric().getTimeZone(output.getOrganization());
		Double[][] supportHours = getSupportDateIntervals(metricTz);
		// no support hours: always out of hours
		if (supportHours == null || supportHours != null && supportHours.length == 0) {
			return true;
		}
		
		// get the start and end dates of the support periods
		Double startDates[] = supportHours[0];
		Double endDates[] = supportHours[1];
		
		if (startDates == null || startDates != null && startDates.length == 0) {
			return true;
		}
		// event ending before the first support period is out of hours
		if (endDateInput <= startDates[0]) {
			return true;
		}
		
		// event lying completely between two support periods is out of hours
		for (int i = 0; i < startDates.length - 1; i++) {
			double sd = endDates[i];
			double ed = startDates[i + 1];
			// Touching interval edges still counts as outside.
			if (startDateInput >= sd && endDateInput <= ed) {
				return true;
			}			
		}

		// event starting after the last support period is out of hours
		if (startDateInput >= endDates[startDates.length - 1]) {
			return true;
		}
				
		// otherwise it is within hours
		return false;
	}
}
