package com.hp.itsm.srv.slm;

import com.hp.ifc.sys.AppTimeZone;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppArrays;
import com.hp.ifc.util.IAppComparable;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.wf.AppEntityHome;
import com.hp.ifc.wf.AppWorkflowManager;
import com.hp.ifc.wf.IAppEntity;

import java.util.Vector;

/**
 * A class used to generate the result of an SLA report.
 * An object of this class should be used by the class that generates the result
 * of an SLA report.  For each calculated SLA, the result is stored in an 
 * object of this class, while the SLA is calculated that updates the object.
 * When the SLA is finished calculation the result is saved for this specific SLA
 */
public class SrvSLAReportResult 
{
	/**
	 * Backing record for this result; created unsaved in the constructor and written to the
	 * database only by save().
	 */
	private final IAppEntity entity;
	
	private int numberOfCalls = 0;
	private int numberOfCallsWithOutage = 0;
	private int numberOfCallsOverDuration = 0;
	private int numberOfCallsPassedDeadline = 0;

	private double totalPickupTime = 0d;
	private int countPickupTime = 0;
	private double totalSolutionTime = 0d;
	private int countSolutionTime = 0;

	/**
	 * Holds SupportedEventData entries in insertion order; getSupportedEventData returns a sorted
	 * copy, so this vector itself is never reordered.
	 */
	private final Vector supportedEventData = new Vector();

	/**
	 * Ordering uses startDate only, so two events with the same start compare as equal whatever
	 * their end or id.
	 */
	static class SupportedEventData implements IAppComparable 
	{
		public AppOID id;
		public double startDate;
		public double endDate;

		public SupportedEventData(AppOID id, double startDate, double endDate) 
		{
			this.id = id;
			this.startDate = startDate;
			this.endDate = endDate;
		}

		// We use the compareTo from this class to order the 
		//  supportedEventData vector in order of start date
		public int compareTo(Object obj) 
		{
			// Any object that is not a SupportedEventData compares as equal (0) rather than
			// throwing.
			if (obj instanceof SupportedEventData) 
			{
				SupportedEventData supportedEventData2 
				= (SupportedEventData) obj;

				if (supportedEventData2.startDate < this.startDate) 
				{
					return 1;
				} 
				else if (supportedEventData2.startDate > this.startDate) 
				{
					return -1;
				}
			}
			return 0;
		}
	}


	/** 
	 * Create a new Result object for the calculation of an SLA
	 * Entry is saved for a call with the analyzed SLA, the SLA Target the 
	 * service realizes which is used as selection criterium, a timestamp 
	 * of this run and the desired targets
	 *
	 * @param serviceId Used as a search criterium for the call
	 * @param slaId Used as a search criterium for the call
	 * @param minAvailability Used for the calculation of success rate
	 * @param maxResponseDeadline Used for the calculation of success rate
	 * @param customReport Whether this is a custom report
	 */
	public SrvSLAReportResult(AppOID serviceId, AppOID slaId, Double minAvailability,
			Double maxResponseDeadline, boolean customReport) 
	{
		// The new record is opened with the negative indication sub-entity set selected, so the
		// add methods below can append to it.
		AppEntityHome newHome
		= AppWorkflowManager.getSystemSession().getEntityHome
		(281479084966362L);

		AppAttributeSelection sels = new AppAttributeSelection();

		AppAttributeSelection supportedEventDataAttributeSelection 
		= new AppAttributeSelection();

		supportedEventDataAttributeSelection.putValue
		(281479084966407L);
		supportedEventDataAttributeSelection.putValue
		(281479084966406L);

		//  negative indication sub-entities
		sels.putValue(
				281479084966408L,
				supportedEventDataAttributeSelection
		);
		// Opened without saving; nothing is persisted until save() calls saveEdit.
		this.entity = newHome.openNew(sels, false);

		entity.setValue(281479084966366L, serviceId);
		entity.setValue(281479084966365L, slaId);
		entity.setValue(281479084966368L, 
				new Double(
						AppTimeZone.getCurrentUTC().toDouble()));
		entity.setValue(281479084966371L, 
				minAvailability);
		entity.setValue(281479084966374L,
				maxResponseDeadline);
		entity.setValue(
				281479207649755L, 
				new Boolean(customReport)
		);
	}


	/**
	 * Save the organization for this report result
	 * 
	 * @param o Organization for this result
	 */
	public void setOrganization(AppOID o)
	{
		entity.setValue(
				281479084966367L, 
				o);
	}


	/**
	 * Get the organization for this report result
	 * 
	 * @return Orgnization for this result
	 */
	public AppOID getOrganization()
	{
		return entity.getSubOID(281479084966367L);
	}


	/**
	 * Calculate average avilability and save it in the object
	 * 
	 * @param availableTime Time in which the service was available
	 * @param totalTime Duration of the evaluation period
	 * @param minAvailability Target availability for this SLA
	 */
	public void setAvailability(double availableTime, double totalTime, 
			Double minAvailability) 
	{
		// Rounded to three decimals: available 18 of total 24 gives 100*1000*18/24 = 75000, so av =
		// 75.0. With totalTime 0 the division yields Infinity, and the int cast turns that into
		// Integer.MAX_VALUE.
		double av = ((int) Math.round((100d * 1000d * availableTime) / totalTime)) / 1000d;
		// An availability of 0 with no outage calls is stored as -1 instead of 0.
		if (av == 0 && numberOfCallsWithOutage == 0) 
		{
			entity.setValue(281479084966380L, new Double(-1));
		}
		else
		{
			entity.setValue(281479084966380L, new Double(av));
		}
		// The flag is written only when the target is missed; otherwise it keeps whatever value it
		// had. It depends on numberOfCallsWithOutage, so increaseNumberOfCallsWithOutage must be
		// called before this method.
		if (minAvailability != null && minAvailability > av) 
		{
			if (numberOfCallsWithOutage == 0) 
			{
				entity.setValue(
						281479327908325L, Boolean.FALSE);
			} 
			else 
			{
				entity.setValue(
						281479327908325L, Boolean.TRUE);
			}
		}
	}


	/**
	 * Calculate MTBF value and save it in object
	 *   Value is only set if number of failures >0
	 * 
	 * @param elapsedMinutes Duration of SLA
	 * @param nbrOfFailures Number of failures during the SLA run
	 * @param minMtbf Target MTBF value
	 */
	public void setMTBF(double elapsedMinutes, int nbrOfFailures, Double minMtbf) 
	{
		// With no failures the MTBF is cleared to null, which also avoids dividing by zero.
		if (nbrOfFailures > 0) 
		{
			double avg = elapsedMinutes / nbrOfFailures;
			// Example: 600 minutes and 3 failures gives avg 200; a target of 250 misses. The flag
			// depends on the outage call count, as in setAvailability.
			if (minMtbf != null && minMtbf > avg) 
			{
				if (numberOfCallsWithOutage == 0) 
				{
					entity.setValue(
							281479327908328L, Boolean.FALSE);
				} 
				else 
				{
					entity.setValue(
							281479327908328L, Boolean.TRUE);
				}
			}
			// The target check above runs on the real average, before a zero average is replaced
			// by -1.
			if (avg == 0 && numberOfCallsWithOutage == 0) 
			{
				avg = -1;
			}
			entity.setValue(
					281479084966381L, new Double(avg));
		} 
		else 
		{
			entity.setValue(
					281479084966381L, null);
		}
	}


	/**
	 * Add the given service call as negative indication
	 * 
	 * @param callID A service call
	 */
	public void addNegativeIndicationServiceCall(AppOID callID) 
	{
		// Each call creates a new sub-entity in the set, so adding the same call twice gives two
		// entries.
		IAppEntity newNegInd = entity.getValueAsSet(
				281479084966408L).
				addNew(new AppAttributeSelection(), false);
		// Only the call reference is filled; incidents use the other attribute of the same
		// sub-entity set.
		newNegInd.setValue(
				281479084966406L, callID);
		newNegInd.transferChanges();
	}


	/**
	 * Add the givel incident as negative indication
	 * 
	 * @param incidentId An incident
	 */
	public void addNegativeIndicationIncident(AppOID incidentId) 
	{
		IAppEntity newNegInd = 
			entity.getValueAsSet(
					281479084966408L).addNew(
							new AppAttributeSelection(), false);
		newNegInd.setValue(
				281479084966407L, 
				incidentId);
		newNegInd.transferChanges();
	}


	/**
	 * Increase number of calls with given value
	 * 
	 * @param cntSelectedCalls increase value
	 */
	public void increaseNumberOfCalls(int cntSelectedCalls) 
	{
		this.numberOfCalls+=cntSelectedCalls;
	}


	/**
	 * Increase total pickup time with given value
	 * 
	 * @param pickupTime increase value
	 */
	public void increaseTotalPickupTime(Double pickupTime) 
	{
		// Null times are skipped and do not count, so the saved average covers only the calls that
		// had a value.
		if (pickupTime != null) 
		{
			totalPickupTime+=pickupTime;
			countPickupTime++;
		}
	}


	/**
	 * Increase total solution time with given value
	 * 
	 * @param solutionTime increase value
	 */
	public void increaseTotalSolutionTime(Double solutionTime) 
	{
		if (solutionTime != null) 
		{
			totalSolutionTime+=solutionTime;
			countSolutionTime++;
		}
	}


	/**
	 * return true if duration > deadline, false otherwise
	 * 
	 * @param elapsedMinutes Duration of the calculation
	 * @param durationTarget target value
	 * @return true if duration > target, false otherwise
	 */
	public boolean increaseNumberOfCallsOverDuration(
			Double elapsedMinutes, Double durationTarget) 
	{
		// If either value is null, the call is not counted and false is returned.
		if (elapsedMinutes != null && durationTarget != null) 
		{
			// Strictly greater: a duration equal to the target does not count as over.
			if (elapsedMinutes > durationTarget) 
			{
				numberOfCallsOverDuration++;
				return true;
			}
		}

		return false;
	}


	/**
	 * return true if date>deadline, false otherwise
	 * 
	 * @param checkDate Check Date
	 * @param deadline Deadline 
	 * @return true if date > deadline, false otherwise
	 */
	public boolean increaseNumberOfCallsPassedDeadline(
			Double checkDate, Double deadline) 
	{
		if (checkDate != null && deadline != null) 
		{
			// Strictly greater: a date equal to the deadline is not counted as passed.
			if (checkDate > deadline) 
			{
				numberOfCallsPassedDeadline++;

				return true;
			}
		}

		return false;
	}


	/**
	 * Increase number of calls with outage	 
	 */
	public void increaseNumberOfCallsWithOutage() 
	{
		numberOfCallsWithOutage++;
	}


	/**
	 * Append <start,end,entity> tupel to the supported event data
	 * 
	 * @param entity Entity causing the outage
	 * @param start Start time of the outage
	 * @param end End time of the outage
	 */
	public void addSupportedEvent(AppOID entity, Double start, Double end) 
	{
		// Events with any null part are dropped silently.
		if (start != null &&
				entity != null &&
				end != null)
		{
			supportedEventData.addElement(
					new SupportedEventData(entity, start, end));
		}
	}


	/**
	 * Get the supported event data
	 * 
	 * @return Supported event data
	 */
	public SupportedEventData[] getSupportedEventData() 
	{
		// Returns a new sorted array each call, in ascending order of start date.
		SupportedEventData[] supportedEventDataArray 
		= new SupportedEventData[supportedEventData.size()];
		supportedEventData.copyInto(supportedEventDataArray);

		// Sort the array
		AppArrays.sort(supportedEventDataArray);

		return supportedEventDataArray;
	}


	/**
	 * Save the data for this result to the database
	 */
	public void save() 
	{
		// The call count is always written. The other counts are written only when greater than 0,
		// so a count of zero leaves the attribute unset.
		entity.setValue(
				281479084966384L, new Integer(numberOfCalls));

		if (numberOfCallsWithOutage > 0) 
		{
			entity.setValue(
					281479084966387L, new Integer(numberOfCallsWithOutage));
		}

		if (numberOfCallsOverDuration > 0) 
		{
			entity.setValue(
					281479084966396L, new Integer(numberOfCallsOverDuration));
		}

		if (numberOfCallsPassedDeadline > 0) 
		{
			entity.setValue(
					281479084966399L, new Integer(numberOfCallsPassedDeadline));
		}

		// The averages are written only when at least one value was added, which avoids dividing
		// by zero. Example: pickup times 10 and 20 save 15.
		if (countPickupTime > 0) 
		{
			entity.setValue(
					281479084966390L, 
					new Double(totalPickupTime / countPickupTime));
		}

		if (countSolutionTime > 0) 
		{
			entity.setValue(
					281479084966393L, 
					new Double(totalSolutionTime / countSolutionTime));
		}

		// Persists everything set on the entity, including the negative indication sub-entities.
		entity.saveEdit();
	}
}
