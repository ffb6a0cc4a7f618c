package com.hp.itsm.srv.reports;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppIdSet;

/**
 * The base of the reports of the analysed data: writes the report's records.
 */
abstract class AbstractReport implements IReport
{
	public static final String REVISION = "$Revision: 1 $";

	/**
	 * Writes a record of this report for the item: the interval from-to (days since 30 December
	 * 1899; -1 for none, e.g. an open end) in which the item was assigned as given.
	 *
	 * @param subject	the subject of the record, e.g. of the history line that ended the interval
	 * @param functionalID	the functional identifier of the item
	 * @param parentDescription	the description of the item
	 */
	protected void createAssignmentRecord(AppOID itemType, AppOID itemID, double dateFrom, double dateTo,
		AppOID fromPerson, AppOID fromWorkgroup, AppOID toPerson, AppOID toWorkgroup, String subject,
		long functionalID, String parentDescription)
	{
		// The two nulls fill the two values after toWorkgroup, which an assignment record leaves
		// empty.
		AnalyzedData.createRecord(getReportID(), itemType, itemID, dateFrom, dateTo, fromPerson, fromWorkgroup, toPerson,
			toWorkgroup, null, null, subject, functionalID, parentDescription);
	}

	/** Changes records of this report: the values given (not null, dates above 0) replace theirs. */
	protected void updateAssignmentRecord(AppOID itemType, AppIdSet ids, double dateFrom, double dateTo,
		AppOID fromPerson, AppOID fromWorkgroup, AppOID toPerson, AppOID toWorkgroup)
	{
		// No report identifier is passed here, unlike on creation; the two trailing nulls match
		// the two left empty there.
		AnalyzedData.updateRecord(itemType, ids, dateFrom, dateTo, fromPerson, fromWorkgroup, toPerson, toWorkgroup, null, null);
	}
}
