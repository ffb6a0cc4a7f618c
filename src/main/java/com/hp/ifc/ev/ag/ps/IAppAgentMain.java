package com.hp.ifc.ev.ag.ps;

import com.hp.ifc.ev.ag.AppAgentAction;

/**
 * The remote service of an agent, at ITP port 50998 of its host.
 */
public interface IAppAgentMain
{
	/** Runs the action on the agent's host. */
	void execute(AppAgentAction action);
}
