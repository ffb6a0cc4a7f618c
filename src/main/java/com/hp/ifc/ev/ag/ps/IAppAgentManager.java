package com.hp.ifc.ev.ag.ps;

import com.hp.ifc.ev.ag.AppAgentActionResult;

/**
 * The remote service of the server for its agents.
 */
public interface IAppAgentManager
{
	/** The servers an agent may use ("host:port"), or null in 2-tier; the agent's failed jobs are queued again. */
	String[] getServers(String hostName);

	/** The byte code of the class, from the server's class path. */
	byte[] loadClassData(String name) throws ClassNotFoundException;

	/** Takes the result of an action that an agent ran. */
	void actionResult(AppAgentActionResult result);
}
