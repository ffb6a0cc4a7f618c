package com.hp.ifc.sys;

/**
 * A part of the server that is started by its class name.
 */
public interface IAppService
{
	/**
	 * No throws clause, so a failure can leave only as an unchecked exception.
	 */
	void startup();
}
