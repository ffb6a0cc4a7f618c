package com.hp.ifc.wf;

import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppAttributeValues;
import com.hp.ifc.util.marshal.recordset.AppRecordset;

/**
 * The records of a query with their selection, as attribute values.
 */
public class AppWfQuery
{
	private final AppRecordset recordset;
	private final AppAttributeSelection selection;

	public AppWfQuery(AppRecordset recordset, AppAttributeSelection selection)
	{
		this.recordset = recordset;
		this.selection = selection;
	}

	/** The values of every record, in order. */
	public AppAttributeValues[] getResult()
	{
		// One entry per record; an empty recordset gives an empty array.
		AppAttributeValues[] result = new AppAttributeValues[recordset.getRecordCount()];
		for (int i = 0; i < result.length; i++)
		{
			// toAttributeValues reads the current record, so each record is moved to first.
			recordset.move(i);
			result[i] = AppQueryResultUtil.toAttributeValues(recordset, selection);
		}
		return result;
	}
}
