package com.hp.ifc.sys;

/**
 * An object that says whether it may be used again after its task.
 */
public interface IAppObjectControl
{
	/**
	 * The answer comes from the object itself; the caller cannot force it.
	 */
	boolean mayRecycle();
}
