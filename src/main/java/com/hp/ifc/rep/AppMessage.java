package com.hp.ifc.rep;

import java.io.Serializable;

/**
 * A message of the repository: its text, whether it has placeholders to replace, and the
 * component it belongs to.
 */
public class AppMessage implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String text;
	private final boolean replaceable;
	private final int component;

	/**
	 * All fields are final, so a message does not change after it is built.
	 */
	public AppMessage(String text, boolean replaceable, int component)
	{
		this.text = text;
		this.replaceable = replaceable;
		this.component = component;
	}

	public String getText()
	{
		return text;
	}
}
