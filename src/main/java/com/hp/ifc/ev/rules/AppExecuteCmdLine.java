package com.hp.ifc.ev.rules;

import com.hp.ifc.rep.actions.AppSmartLinkActionInfo;
import com.hp.ifc.rep.rules.actions.AppRuleCmdExecInfo;
import com.hp.ifc.rep.rules.actions.AppRuleParameterInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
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
		String host = text(entity, cmdExecInfo.getHostName()).trim();
		return host.length() == 0 ? null : host;
	}

	/** The application the command runs. */
	public static String getCommandApplication(IAppEntity entity, AppRuleCmdExecInfo cmdExecInfo,
		boolean isTargetLocalHost)
	{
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
		return " " + text(entity, cmdExecInfo.getParams());
	}

	/** The fixed texts and the values of the item of the parameters, one after another. */
	private static String text(IAppEntity entity, AppRuleParameterInfo[] params)
	{
		IAppEntity item = withValues(entity, params);
		StringBuffer text = new StringBuffer();
		for (int i = 0; params != null && i < params.length; i++)
		{
			if (params[i] == null)
				continue;
			if (params[i].getText() != null)
				text.append(params[i].getText());
			AppOID[] path = params[i].getAttribute();
			if (item != null && path != null && path.length > 0)
			{
				String value = AppSmartLinkActionInfo.getValueAsString(item, path);
				if (value != null)
					text.append(value.replace("\r\n", " ").replace('\n', ' ').replace('\r', ' '));
			}
		}
		return text.toString();
	}

	/** The item opened again with the attributes the parameters read, if they read any. */
	private static IAppEntity withValues(IAppEntity entity, AppRuleParameterInfo[] params)
	{
		if (entity == null)
			return null;
		AppAttributeSelection selection = entity.getSelection() == null ? new AppAttributeSelection()
			: (AppAttributeSelection) entity.getSelection().clone();
		boolean paths = false;
		for (int i = 0; params != null && i < params.length; i++)
			if (params[i] != null && params[i].getAttribute() != null && params[i].getAttribute().length > 0)
			{
				selection.putValueIfNotExists(params[i].getAttribute());
				paths = true;
			}
		return paths ? entity.getHome().open(entity.getID(), selection) : entity;
	}
}
