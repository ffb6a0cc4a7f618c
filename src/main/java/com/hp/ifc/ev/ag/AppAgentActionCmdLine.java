package com.hp.ifc.ev.ag;

/**
 * An action that runs a command line on the agent's host: the application, its parameters,
 * and a text that says where the action comes from (may be empty).
 */
public class AppAgentActionCmdLine extends AppAgentAction
{
	private static final long serialVersionUID = 1L;

	private final String application;
	private final String parameters;
	private final String info;

	public AppAgentActionCmdLine(String application, String parameters, String info)
	{
		this.application = application;
		this.parameters = parameters;
		this.info = info;
	}

	/** The application the command runs. */
	public String getApplication()
	{
		return application;
	}

	/** The parameters of the command, after the application. */
	public String getParameters()
	{
		return parameters;
	}

	/** The text of the action's origin, else the command line. */
	public String getInfoString()
	{
		// An info made of blanks counts as empty.
		if (info != null && info.trim().length() > 0)
			return info;
		// No space is added between the application and the parameters;
		// AppExecuteCmdLine.getCommandParameters supplies a leading one. Example: "app" and " -x"
		// give "Command: app -x".
		return "Command: " + application + (parameters == null ? "" : parameters);
	}
}
