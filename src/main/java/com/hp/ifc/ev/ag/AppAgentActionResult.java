package com.hp.ifc.ev.ag;

import java.io.Serializable;

/**
 * The result that an agent reports for an action (IAppAgentManager.actionResult): a code, 0
 * for success, and a text.
 */
public class AppAgentActionResult implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final int result;
	private final String text;

	public AppAgentActionResult(int result, String text)
	{
		this.result = result;
		this.text = text;
	}

	/** The result code, 0 for success. */
	public int result()
	{
		return result;
	}

	/** The text of the result. */
	public String toString()
	{
		// Gives the result's text itself, which may be null.
		return text;
	}
}
