package com.hp.ifc.types;

import java.io.Serializable;

/**
 * A point or size with integer coordinates.
 */
public class AppPoint implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Public and mutable; values are never checked.
	 */
	public int x;
	public int y;

	/** Creates the point (x, y). */
	public AppPoint(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
}
