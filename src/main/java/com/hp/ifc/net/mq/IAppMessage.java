package com.hp.ifc.net.mq;

import java.io.Serializable;

/**
 * A message that AppMessageQueue sends to another server or to a client's in-tray over ITP.
 */
public interface IAppMessage extends Serializable
{
}
