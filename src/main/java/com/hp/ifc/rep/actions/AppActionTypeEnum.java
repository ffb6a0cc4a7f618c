package com.hp.ifc.rep.actions;

/**
 * The types of the actions (IAppActionInfo.getType()).
 */
public class AppActionTypeEnum
{
	/**
	 * These are the values getType returns. They must stay distinct, since toString switches on
	 * them.
	 */
	public static final int OVERVIEW = 1;
	public static final int SMART_LINK = 2;
	public static final int EXTERNAL_UPDATE = 3;
	public static final int NOTIFICATION = 4;
	public static final int PRINT = 5;
	public static final int COMMAND_EXECUTION = 6;
	public static final int DATA_UPDATE = 7;
	public static final int LIMITED_RANGES = 8;
	public static final int EMAIL = 9;
	public static final int RESCHEDULE_TASKS = 10;

	/** The name of the action type. */
	public static String toString(int type)
	{
		switch (type)
		{
			case OVERVIEW :
				return "Overview";
			case SMART_LINK :
				return "Smart link";
			case EXTERNAL_UPDATE :
				return "External system update";
			case NOTIFICATION :
				return "Notification";
			case PRINT :
				return "Print";
			case COMMAND_EXECUTION :
				return "Agent command";
			case DATA_UPDATE :
				return "Data update";
			case LIMITED_RANGES :
				return "Limited ranges";
			case EMAIL :
				return "E-mail";
			case RESCHEDULE_TASKS :
				return "Reschedule tasks";
			default :
				// Unknown types give text such as "Action type 11" rather than null.
				return "Action type " + type;
		}
	}
}
