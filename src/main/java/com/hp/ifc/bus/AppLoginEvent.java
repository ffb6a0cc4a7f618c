package com.hp.ifc.bus;

import com.hp.ifc.ev.AppEvent;
import com.hp.ifc.wf.AppSession;

/**
 * An account logged in and got a session.
 */
public class AppLoginEvent extends AppEvent
{
	private static final long serialVersionUID = 1L;

	private final String accountName;
	/**
	 * The event keeps the session object itself, not its number.
	 */
	private final AppSession session;

	public AppLoginEvent(String accountName, AppSession session)
	{
		this.accountName = accountName;
		this.session = session;
	}
}
