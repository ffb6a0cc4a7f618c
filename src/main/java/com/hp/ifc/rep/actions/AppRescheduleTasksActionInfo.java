package com.hp.ifc.rep.actions;

/**
 * An action that reschedules the scheduled tasks of the item it is started on.
 */
public class AppRescheduleTasksActionInfo extends AppAbstractActionInfo
{
	private static final long serialVersionUID = 1L;

	/**
	 * Carries only the base fields; the type alone sets this action apart.
	 */
	public AppRescheduleTasksActionInfo(long id, boolean blocked, long entityID, String name)
	{
		super(id, blocked, entityID, name);
	}

	public int getType()
	{
		return AppActionTypeEnum.RESCHEDULE_TASKS;
	}
}
