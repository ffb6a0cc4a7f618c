package com.hp.ifc.net.mq.ps;

import com.hp.ifc.net.mq.IAppMessage;

/**
 * The remote service that receives the messages of AppMessageQueue.
 */
public interface IAppMessageQueue
{
	/** Receives a message. */
	void receive(IAppMessage message);
}
