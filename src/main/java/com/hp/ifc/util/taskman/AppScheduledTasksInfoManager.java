package com.hp.ifc.util.taskman;

import java.util.Vector;

import com.hp.ifc.bus.AppSrvRepository;
import com.hp.ifc.rep.AppAbstractInfoManager;
import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.rep.IAppInfo;
import com.hp.ifc.sys.AppOIDFactory;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.AppOIDPool;
import com.hp.ifc.util.AppUtilities;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.IAppEntity;

/**
 * Keeps the stored scheduled tasks. The repository stores each task serialized in attribute
 * 2898919518 of an item of entity 281478464602119, whose identifier is the task's identifier;
 * the servers load them at startup, each the tasks of its own URL.
 */
public class AppScheduledTasksInfoManager extends AppAbstractInfoManager
{
	/** The entity of the scheduled tasks. */
	private static final long ENTITY = 281478464602119L;
	/** The attribute holding the serialized task. */
	private static final long INFO_ATTRIBUTE = 2898919518L;
	private static final long PRIMARY_KEY = 21L;

	private static final String _context = "AppScheduledTasksInfoManager";

	private static final AppScheduledTasksInfoManager self = new AppScheduledTasksInfoManager();

	public static AppScheduledTasksInfoManager getSingleton()
	{
		return self;
	}

	/** Loads the stored tasks of this server and keeps them. */
	public static IAppScheduledTask[] getLocalScheduledTasks()
	{
		try
		{
			// loadLocalScheduleTaskInfos hands the tasks to getSingleton() itself
			IAppInfo[] infos = AppSrvRepository.self.loadLocalScheduleTaskInfos(0, 0, AppOIDPool.getOID(ENTITY),
				IAppScheduledTask.class.getName(), AppScheduledTasksInfoManager.class.getName());
			// Entries that are not tasks are dropped here.
			return toTasks(infos);
		}
		catch (InstantiationException e)
		{
			AppLog.log(_context, e);
			// Failing to instantiate a stored task is logged and gives no tasks instead of an
			// exception. Other exceptions pass through to the caller.
			return new IAppScheduledTask[0];
		}
	}

	/** Loads the stored tasks of all servers and keeps them. */
	public static IAppScheduledTask[] getScheduledTasks()
	{
		try
		{
			// loadInfos hands the tasks to getSingleton() itself
			IAppInfo[] infos = AppSrvRepository.self.loadInfos(0, AppDictionary.getDefaultLocale(), AppOIDPool.getOID(ENTITY),
				IAppScheduledTask.class.getName(), AppScheduledTasksInfoManager.class.getName());
			return toTasks(infos);
		}
		catch (InstantiationException e)
		{
			AppLog.log(_context, e);
			return new IAppScheduledTask[0];
		}
	}

	/** The tasks among the infos, without the empty entries. */
	private static IAppScheduledTask[] toTasks(IAppInfo[] infos)
	{
		Vector tasks = new Vector();
		// A null array gives an empty result.
		for (int i = 0; infos != null && i < infos.length; i++)
			if (infos[i] instanceof IAppScheduledTask)
				tasks.addElement(infos[i]);
		IAppScheduledTask[] result = new IAppScheduledTask[tasks.size()];
		tasks.copyInto(result);
		return result;
	}

	/**
	 * Stores the task as a new item, under its identifier or, if it has none, under a new one
	 * that it gets, and keeps it.
	 */
	public static void addScheduledTask(AppSession session, IAppScheduledTask task)
	{
		// The identifier is set before serializing, so the stored key and the serialized task hold
		// the same identifier.
		if (task.getID() == null)
			task.setID(AppOIDFactory.create());
		IAppEntity item = session.getEntityHome(ENTITY).openNew(new AppAttributeSelection());
		item.setValue(PRIMARY_KEY, task.getID());
		item.setValue(INFO_ATTRIBUTE, AppUtilities.objectToSerializedString(task));
		// If saveEdit throws, the task is not kept.
		item.saveEdit();
		// Kept only after the item was saved.
		self.keep(task, false);
	}

	/** Deletes the stored task, if it is stored, and no longer keeps it. */
	public static void removeScheduledTask(AppSession session, IAppScheduledTask task)
	{
		// A task without an identifier is ignored.
		if (task != null && task.getID() != null)
			self.removeStored(session, ENTITY, task);
	}

	/** No longer keeps the task; the stored one stays. */
	public void removeInfo(IAppScheduledTask task)
	{
		// Only the kept copy is dropped.
		if (task != null && task.getID() != null)
			keep(task, true);
	}
}
