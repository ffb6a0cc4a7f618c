package com.hp.itsm.srv.reports;

import com.hp.ifc.rep.AppGeneralSettings;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The settings of the analysed data: the item types whose analysed data is made, with the entity
 * of their analysed-data records and the attribute by which those refer to the item, the reports
 * that make the records, and whether saving an item makes its records again.
 */
public class ReportingSettings
{
	public static final String REVISION = "$Revision: 1 $";

	/**
	 * General setting: true if saving an item makes its analysed data again. The code names no
	 * setting for it, so this one is chosen here.
	 */
	public static final long ON_SAVE_REFRESH_SETTING = 9200101L;

	/**
	 * The item types and, for each, the entity of its analysed data and the attribute of that
	 * entity that refers to the item.
	 */
	private static final long[][] ITEM_TYPES = {
		{ 563019801L, 281482755375112L, 281482755375117L },			// service call
		{ 743309320L, 281482755375133L, 281482755375138L },			// incident
		{ 717488173L, 281482755375126L, 281482755375131L },			// problem
		{ 724041768L, 281482755375119L, 281482755375124L },			// change
		{ 556859410L, 281482755375140L, 281482755375145L },			// work order
		{ 281478598230022L, 281482755375147L, 281482755375152L },	// project
	};

	private static ReportingSettings self;

	private final Hashtable itemSettings = new Hashtable();
	private final AppOID[] itemTypes;
	private final IReport[] activeReports;

	/**
	 * The settings of an item type's analysed data. An item type is active when the repository
	 * has both the item type and the entity of its analysed data.
	 */
	public static class ItemSetting
	{
		private final long itemTypeAnalyzedData;
		private final long parentAttributeIDAnalyzedData;
		private final boolean active;

		ItemSetting(long itemType, long itemTypeAnalyzedData, long parentAttributeIDAnalyzedData)
		{
			this.itemTypeAnalyzedData = itemTypeAnalyzedData;
			this.parentAttributeIDAnalyzedData = parentAttributeIDAnalyzedData;
			// Active needs all three in the repository: the item type, the analysed-data entity
			// and the referring attribute.
			this.active = AppObjectModel.getEntityInfo(itemType) != null && AppObjectModel.getEntityInfo(itemTypeAnalyzedData) != null
				&& AppObjectModel.getAttributeInfo(parentAttributeIDAnalyzedData) != null;
		}

		public boolean isActive()						{ return active; }
		/** The entity of the item type's analysed-data records. */
		public long getItemTypeAnalyzedData()			{ return itemTypeAnalyzedData; }
		/** The attribute by which the analysed-data records refer to their item. */
		public long getParentAttributeIDAnalyzedData()	{ return parentAttributeIDAnalyzedData; }
	}

	private ReportingSettings()
	{
		Vector active = new Vector();
		for (int i = 0; i < ITEM_TYPES.length; i++)
		{
			ItemSetting setting = new ItemSetting(ITEM_TYPES[i][0], ITEM_TYPES[i][1], ITEM_TYPES[i][2]);
			// Every listed type is kept, active or not, so getItemSetting answers for inactive
			// types too and callers check isActive.
			itemSettings.put(new AppOID(ITEM_TYPES[i][0]), setting);
			if (setting.isActive())
				active.addElement(new AppOID(ITEM_TYPES[i][0]));
		}
		itemTypes = new AppOID[active.size()];
		active.copyInto(itemTypes);
		activeReports = new IReport[] { RepAssignmentTime.getSingleton() };
	}

	/**
	 * Made once, under the class lock, on first use; the static getItemSetting goes through here
	 * as well.
	 */
	public static synchronized ReportingSettings getSingleton()
	{
		if (self == null)
			self = new ReportingSettings();
		return self;
	}

	/** The settings of the item type's analysed data, or null for a type that has none. */
	public static ItemSetting getItemSetting(AppOID itemType)
	{
		return itemType == null ? null : (ItemSetting) getSingleton().itemSettings.get(itemType);
	}

	/** The active item types. */
	public AppOID[] getItemTypes()
	{
		// The array itself is returned, so a change by one caller shows for all.
		return itemTypes;
	}

	/** The reports that make the analysed data: those the server has (report 6, assignment time). */
	public IReport[] getActiveReports()
	{
		return activeReports;
	}

	/** True if saving an item makes its analysed data again (general setting 9200101). */
	public boolean onSaveRefreshEnabled()
	{
		// Read on each call rather than kept in the singleton.
		return AppGeneralSettings.getValueAsBoolean(ON_SAVE_REFRESH_SETTING);
	}
}
