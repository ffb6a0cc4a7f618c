package com.hp.ifc.wf;

import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppAttributeValues;
import com.hp.ifc.util.marshal.recordset.AppRecordset;

/**
 * Turns records of a query into attribute values.
 */
public class AppQueryResultUtil
{
	/**
	 * The values of the current record by attribute, as the attributes' types hold them; the
	 * attributes of a nested selection as nested values of their parent attribute.
	 */
	public static AppAttributeValues toAttributeValues(AppRecordset rs, AppAttributeSelection selection)
	{
		AppAttributeValues values = new AppAttributeValues();
		AppOID[][] paths = selection.getAttribsSet();
		for (int i = 0; i < paths.length; i++)
		{
			AppAttributeValues level = values;
			// Every attribute of the path but the last is a nested level; a level made for an
			// earlier path is reused, so paths {A,B} and {A,C} give one nested A holding B and C.
			for (int depth = 0; depth < paths[i].length - 1; depth++)
			{
				Object nested = level.getValue(paths[i][depth]);
				// A plain value already stored under the attribute is replaced by the nested
				// values.
				if (!(nested instanceof AppAttributeValues))
				{
					nested = new AppAttributeValues();
					level.setValue(paths[i][depth], nested);
				}
				level = (AppAttributeValues) nested;
			}
			AppOID attribute = paths[i][paths[i].length - 1];
			// Field i belongs to path i; no session is passed for the conversion.
			level.setValue(attribute, AppObjectModel.getAttributeInfo(attribute).toObject(null, rs.getField(i).getValue()));
		}
		return values;
	}
}
