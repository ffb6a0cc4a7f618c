package com.hp.ifc.util.marshal;

/**
 * The actions of a query.
 */
public class AppQueryActionEnum
{
	public static final int SELECT = 1;
	public static final int INSERT = 2;
	public static final int UPDATE = 3;
	public static final int DELETE = 4;
	public static final int COUNT = 5;
	public static final int CREATE_VIEW = 6;
	public static final int DROP_VIEW = 7;

	public static boolean valid(int action)
	{
		// Relies on the codes running without gaps from SELECT to DROP_VIEW. A new action must lie
		// within that range.
		return action >= SELECT && action <= DROP_VIEW;
	}
}
