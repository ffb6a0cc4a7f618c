/*
 * Refreshes analyzed report data for items whose history changed since the last run, either in
 * bulk or for a single saved item. In bulk, main reads the last-run setting, then calls
 * calculateReports through an ORB proxy; that method walks each configured item type, queries its
 * changed item IDs with getNotActualItems and rebuilds each one with createAnalyzedDataRecords.
 * The last-run setting key is shared: main reads it and calculateReports writes it after a
 * successful pass.
 */
package com.hp.itsm.srv.reports;

import com.hp.ifc.da.AppQueryManager;
import com.hp.ifc.rep.AppApplAccount;
import com.hp.ifc.rep.AppGeneralSettings;
import com.hp.ifc.sys.AppORB;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.sys.AppTimeZone;
import com.hp.ifc.types.AppCalendar;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppAwtMessageBox;
import com.hp.ifc.util.AppDebug;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.AppUtilities;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppCriterium;
import com.hp.ifc.util.marshal.AppQuery;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppField;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.wf.AppWorkflowManager;
import com.hp.itsm.srv.reports.ps.IReportingManager;

public class ReportingManager implements IReportingManager {

	public static final String REVISION = "$Revision: 9 $";

	/**
	 * ORB-Method -> refresh the reports of all items changed since the given date
	 */
	public void calculateReports(Double oLastRunDate) {
		// The run time is taken before any item is processed, so an item changed while the loop
		// runs has a later date and is picked up again next time.
		try {
			ReportingSettings settings = ReportingSettings.getSingleton();

			double dblNow = AppTimeZone.getCurrentUTC().toDouble();
			AppOID[] arrItemTypes = settings.getItemTypes();

			for (int i = 0; i < arrItemTypes.length; i++) {
				// get items that are not actual (compared to last run date)
				AppOID oid = arrItemTypes[i];
				AppOID[] items = getNotActualItems(oid, oLastRunDate);

				// refresh each item
				if (items != null)
					for (int j = 0; j < items.length; j++)
						createAnalyzedDataRecords(oid, items[j]);
			}
			// save date of last update
			AppGeneralSettings.saveDoubleSetting(AppWorkflowManager.getSystemSession(), 281483292377090L, dblNow);
		} catch (Throwable e) {
			// Any failure skips saving the run date, so the next run starts again from the
			// previous date.
			AppLog.log("System", e);
			AppDebug.println(e);
			e.printStackTrace();
		}
	}
	/**
	 * recalculate reports for one item
	 */
	public void calculateReportsForItem(AppOID itemType, AppOID itemId, AppOID category1, AppOID category1_new, AppOID category2, AppOID category2_new, AppOID category3,
			AppOID category3_new, Double plannedStartDate, Double plannedEndDate, long dbAction, String listOfChangedFields) {

		// Recalculation needs an active setting for the item type, on-save refresh enabled and at
		// least one active report; otherwise the call does nothing.
		if (ReportingSettings.getItemSetting(itemType) != null && ReportingSettings.getItemSetting(itemType).isActive()
				&& ReportingSettings.getSingleton().onSaveRefreshEnabled() && ReportingSettings.getSingleton().getActiveReports() != null && ReportingSettings.getSingleton()
				.getActiveReports().length > 0) {
			// Only a change in one of the three category pairs triggers recalculation; if all
			// pairs are equal by AppUtilities.equals, the stored data is left alone.
			if (itemId == null)
				return;

			// If a category is modified, refresh values
			if (!AppUtilities.equals(category1, category1_new) || !AppUtilities.equals(category2, category2_new) || !AppUtilities.equals(category3, category3_new))
				createAnalyzedDataRecords(itemType, itemId);
		}
	}

	/**
	 * Recalculate all reports based on one item.
	 */
	private void createAnalyzedDataRecords(AppOID itemType, AppOID itemId) {
		ReportingSettings set = ReportingSettings.getSingleton();

		// Old records for the item are removed before the reports run, so every report computes
		// from the same freshly loaded history lines and the new records are not removed.
		AnalyzedData.removeDataForID(itemType, itemId);
		HistoryLineData hldata = HistoryLineData.getHistoryLines(itemType, itemId);

		for (int i = 0; i < set.getActiveReports().length; i++)
			set.getActiveReports()[i].calculateForItem(itemType, hldata);
	}

	/**
	 * Get all items (of given type ID) that not up-to-date
	 */
	private static AppOID[] getNotActualItems(AppOID oItemsType, Double oLastRunDate) {
		// Stays null when the query finds nothing, which is why calculateReports checks for null
		// before looping.
		AppOID[] arrItems = null;

		AppQuery oQuery = new AppQuery();
		AppWhere oWhere = new AppWhere();
		// don't use advanced query restrictions...
		oQuery.setUseQueryRestriction(false);

		// With no last-run date no criteria are added, so every item of the type is selected.
		if (oLastRunDate != null) {
			AppCriterium crit = new AppCriterium(new AppOID[] { new AppOID(555679750L), new AppOID(555024389L) }, oLastRunDate);
			crit.setCriteriumOperator(4);
			// OR
			oWhere.putValue(2, crit);

			crit = new AppCriterium(new AppOID[] { new AppOID(555679750L), new AppOID(555024388L) }, oLastRunDate);
			crit.setCriteriumOperator(4);
			// OR
			oWhere.putValue(2, crit);
		}

		oQuery.setSelectQuery(oItemsType, new AppAttributeSelection(21L), oWhere);
		AppRecordset oRS = AppQueryManager.execute(oQuery);

		if (oRS != null && oRS.getRecordCount() > 0) {
			// Only attribute 21 is selected, so field 0 holds each item's ID, read as a long on
			// each row while the cursor advances.
			AppField oFieldIDs = oRS.getField(0);
			oRS.moveFirst();

			arrItems = new AppOID[oRS.getRecordCount()];

			for (int i = 0; i < oRS.getRecordCount(); i++) {
				arrItems[i] = new AppOID(oFieldIDs.getLong());
				oRS.moveNext();
			}
		}
		return arrItems;
	}

	/**
	 * Run method refreshes analyzed data
	 */
	public static void main(String args[]) {
		try {
			boolean bAllItems = false;
			for (int i = 0; i < args.length; i++) {
				// Lower-casing makes the options case-insensitive, so "/HELP" and "/AllItems"
				// match as well.
				String arg = args[i].toLowerCase();

				if (arg.equals("-h") || arg.equals("-help") || arg.equals("--help") || arg.equals("/h") || arg.equals("/?")) {
					String strMessage = new String();
					strMessage = strMessage.concat("Usage: RefreshAnalyzedData [options]\n\n");
					strMessage = strMessage.concat("  Refresh all items which are modified/inserted after last batch\n\n");
					strMessage = strMessage.concat("Options:\n");
					strMessage = strMessage.concat("   /help       displays this help information\n");
					strMessage = strMessage.concat("   /allitems   refresh all items (not only inserted/changed items)\n");

					AppAwtMessageBox.show(3, strMessage);
					// System.exit stops the JVM here, so the finally block below does not run for
					// the help path.
					System.exit(0);
				}

				// Option: All items
				if (arg.startsWith("/allitems") || arg.startsWith("-allitems"))
					bAllItems = true;
			}

			AppSystem.runAsClient(args);
			AppWorkflowManager.begin(true, AppApplAccount.getDefaultApplAccount(), 0);

			AppLog.log("System", "Start refresh Analyzed data");

			Double oLastUpdateDate = null;

			// Last run time
			if (!bAllItems) {
				// A stored value of zero or less counts as no earlier run, so every item is
				// refreshed; for example, a first run with the setting unset passes null to
				// calculateReports.
				double dblLastUpdate = AppGeneralSettings.getValueAsDouble(281483292377090L);
				if (dblLastUpdate > 0)
					oLastUpdateDate = new Double(dblLastUpdate);
				else
					oLastUpdateDate = null;
			}

			if (oLastUpdateDate != null) {
				AppCalendar oCal = new AppCalendar(oLastUpdateDate.doubleValue());
				AppLog.log("System", "Refresh all items inserted/modified after: " + oCal.toString());
			} else
				AppLog.log("System", "Refresh all items");

			// Do update
			((IReportingManager) AppORB.proxyOf(IReportingManager.class)).calculateReports(oLastUpdateDate);

			AppLog.log("System", "Refresh Done");
			System.out.println("Refresh Done");
		} catch (Throwable ex) {
			System.out.println("Error when calculate analyzed data, see logfile");
			AppLog.log("Error when calculate analyzed data", ex);
			return;
		} finally {
			// Will make sure the AppLog entry will be written to the log file
			AppLog.flush();

			// This finally block runs after success and after the caught error alike, so the
			// process ends with status 1 in both cases.
			try {
				// Will give the Logging Server a chance to process the log entries
				Thread.sleep(100);
			} catch (Exception e) {
				// Do nothing
			}

			// Make JVM to exit
			System.exit(1);
		}
	}
}
