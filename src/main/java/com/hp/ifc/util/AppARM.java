package com.hp.ifc.util;

/**
 * Times a transaction of the server and logs its duration when debugging.
 */
public class AppARM
{
	private final String name;
	private long start;

	public AppARM(String name)
	{
		this.name = name;
	}

	public AppARM(String application, String name)
	{
		this(application + ": " + name);
	}

	public void initTransaction()
	{
		// Zero means not started; stopTransaction then logs nothing.
		start = 0;
	}

	public void startTransaction()
	{
		start = System.currentTimeMillis();
	}

	public void stopTransaction()
	{
		// Logs only with DEBUG on and after a start; start is kept, so a second stop measures from
		// the same start.
		if (AppCompilerDirectives.DEBUG && start != 0)
			AppLog.debug(name + " took " + (System.currentTimeMillis() - start) + " ms");
	}
}
