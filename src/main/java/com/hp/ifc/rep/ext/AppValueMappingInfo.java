package com.hp.ifc.rep.ext;

import com.hp.ifc.rep.AppAbstractInfo;
import com.hp.ifc.types.AppOID;

/**
 * A value mapping of an external attribute (entity 381334): the external value, as text, and the
 * item of the system that stands for it.
 */
public class AppValueMappingInfo extends AppAbstractInfo
{
	private static final long serialVersionUID = 1L;

	private String externalValue;
	private AppOID systemValue;

	public AppValueMappingInfo(AppOID id, String externalValue, AppOID systemValue)
	{
		setID(id);
		this.externalValue = externalValue;
		this.systemValue = systemValue;
	}

	/**
	 * Package-private, so only classes of this package read the external value; the system value
	 * has no getter in this class.
	 */
	String getExternalValue()
	{
		return externalValue;
	}
}
