package com.hp.ifc.rep.rules.actions;

import com.hp.ifc.rep.actions.AppActionTypeEnum;
import com.hp.ifc.types.AppOID;

/**
 * A rule action that has an agent run a command: the application, its parameters and the host,
 * the last two made of parameters.
 */
public class AppRuleCmdExecInfo extends AppAbstractRuleActionInfo
{
	private static final long serialVersionUID = 1L;

	private String application;
	/**
	 * Both the parameters and the host name are lists of parts, each part a fixed text or a path
	 * of the item.
	 */
	private AppRuleParameterInfo[] params;
	private AppRuleParameterInfo[] hostName;

	public AppRuleCmdExecInfo(AppOID id, AppOID entityID, boolean enabled, String application,
		AppRuleParameterInfo[] params, AppRuleParameterInfo[] hostName)
	{
		super(id, entityID, enabled);
		this.application = application;
		this.params = params;
		this.hostName = hostName;
	}

	/** The application the agent runs. */
	public String getApplication()
	{
		return application;
	}

	/** The parts of the parameters of the command. */
	public AppRuleParameterInfo[] getParams()
	{
		return params;
	}

	/** The parts of the name of the host the command runs on. */
	public AppRuleParameterInfo[] getHostName()
	{
		return hostName;
	}

	public int getType()
	{
		return AppActionTypeEnum.COMMAND_EXECUTION;
	}

	/** The application of the action, for the log; it starts with a space. */
	public String toStringEx()
	{
		// The leading space lets the text follow other log text directly; a null application
		// appears as "null".
		return " agent command " + application;
	}
}
