package com.hp.ifc.util;

import java.io.Serializable;

import com.hp.ifc.types.AppCalendar;

/**
 * A decoded licence key: its text and annotation, when it starts and expires, the address it is
 * bound to, and the number of users of the product it allows.
 */
public class AppKey implements Serializable
{
	/**
	 * Fixed, so keys serialized earlier stay readable while the fields keep their names and types.
	 */
	private static final long serialVersionUID = 1L;

	private final String key;
	private final String annotation;
	private final AppCalendar start;
	private final AppCalendar expiration;
	private final String ip;
	private final int numberOfUsers;
	private final int productId;

	public AppKey(String key, String annotation, AppCalendar start, AppCalendar expiration, String ip, int numberOfUsers,
		int productId)
	{
		this.key = key;
		this.annotation = annotation;
		this.start = start;
		this.expiration = expiration;
		this.ip = ip;
		this.numberOfUsers = numberOfUsers;
		this.productId = productId;
	}

	public int getNumberOfUsers()			{ return numberOfUsers; }
	public int getProductId()				{ return productId; }
	public String getAnnotation()			{ return annotation; }
	public AppCalendar getExpiration()		{ return expiration; }
}
