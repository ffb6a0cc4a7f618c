package com.hp.ifc.ev.ag;

import java.io.Serializable;

import com.hp.ifc.net.AppURL;

/**
 * An action that the agent manager sends to an agent (IAppAgentMain.execute), with the ITP
 * address of the server that sent it, to which the agent reports the result.
 */
public abstract class AppAgentAction implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Null until setURL; the agent reports its result to this address, so it is set before the
	 * action is sent.
	 */
	private AppURL url;

	/** Sets the ITP address of the server that sends the action. */
	public void setURL(AppURL url)
	{
		this.url = url;
	}

	/** The ITP address of the server that sent the action. */
	public AppURL getURL()
	{
		return url;
	}

	/** A description of the action for the log. */
	public abstract String getInfoString();
}
