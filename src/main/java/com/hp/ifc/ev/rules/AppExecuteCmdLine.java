package com.hp.ifc.ev.rules;

import com.hp.ifc.rep.rules.actions.AppRuleCmdExecInfo;
import com.hp.ifc.rep.rules.actions.AppRuleParameterInfo;
import com.hp.ifc.wf.IAppEntity;

/**
 * Builds the command line of the agent command action of a database rule: the host it runs on,
 * the application and the parameters, made of the fixed texts and the values of the item that
 * the action's parameters give. Line breaks in values become spaces, so that the command stays
 * one line. The command is built the same for the local host and for the agents on other hosts.
 */
public class AppExecuteCmdLine
{
	/**
	 * The host the command runs on, or null for the local host (no host parts, or all empty).
	 *
	 * @param entity	the item the rule fired for, or null for a deleted item
	 */
	public static String getHostString(IAppEntity entity, AppRuleCmdExecInfo cmdExecInfo)
	{
		if (cmdExecInfo == null)
			return null;
		// The host is built from parts like the parameters, so it may come from the item's values;
		// a host of blanks means the local host.
		String host = text(entity, cmdExecInfo.getHostName()).trim();
		return host.length() == 0 ? null : host;
	}

	/** The application the command runs. */
	public static String getCommandApplication(IAppEntity entity, AppRuleCmdExecInfo cmdExecInfo,
		boolean isTargetLocalHost)
	{
		// The application is only trimmed; the item and the target host do not change it.
		if (cmdExecInfo == null || cmdExecInfo.getApplication() == null)
			return "";
		return cmdExecInfo.getApplication().trim();
	}

	/** The parameters of the command, after a space, for the command line "application parameters". */
	public static String getCommandParameters(IAppEntity entity, AppRuleCmdExecInfo cmdExecInfo,
		boolean isTargetLocalHost)
	{
		if (cmdExecInfo == null)
			return "";
		// The leading space separates the parameters from the application when the two are joined;
		// it is there even when the parameters are empty.
		return " " + text(entity, cmdExecInfo.getParams());
	}

	/** The fixed texts and the values of the item of the parameters, one after another, on one line. */
	private static String text(IAppEntity entity, AppRuleParameterInfo[] params)
	{
		// The item is first given the values the parameters need; toText then reads them from it.
		IAppEntity item = AppRuleParameterInfo.withValues(entity, new AppRuleParameterInfo[][] { params });
		return AppRuleParameterInfo.toText(item, params, true);
	}
}
