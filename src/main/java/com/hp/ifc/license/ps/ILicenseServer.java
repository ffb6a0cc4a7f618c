package com.hp.ifc.license.ps;

import com.hp.ifc.types.AppCalendar;
import com.hp.ifc.util.AppKey;

/**
 * The remote service that makes and checks licence keys.
 */
public interface ILicenseServer
{
	/**
	 * makeKey and decodeKey both take an ip, while makeDemoKey needs only the product.
	 */
	AppKey makeKey(AppCalendar expires, String ip, int number, int product, String annotation);
	/** The decoded key, or null if it is not valid. */
	AppKey decodeKey(String key, String ip);
	AppKey makeDemoKey(int product);
}
