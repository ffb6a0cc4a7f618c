package com.hp.ifc.sys;

/**
 * The version of the application: major.minor.build.servicepack, the service pack as two digits
 * of pack and two of sub pack (4.5.0556.0204 is build 556, service pack 2, sub pack 4). The
 * repository's <code>ifc_system.sys_version</code> must hold the same long version string.
 */
public class AppVersionInfo
{
	private static final AppVersionInfo application = new AppVersionInfo("4.5.0556.0204");

	private final String version;
	/**
	 * Always four numbers: missing parts are 0 and unreadable ones are -1.
	 */
	private final int[] parts;

	private AppVersionInfo(String version)
	{
		this.version = version;
		this.parts = parse(version);
	}

	/** The version of this application. */
	public static AppVersionInfo getApplicationVersion()
	{
		return application;
	}

	public String getProductName()
	{
		return "Service Desk";
	}

	/** major.minor, as 4.5. */
	public String toShortVersionString()
	{
		// The parts are ints, so leading zeros drop: "04.05" gives 4.5.
		return parts[0] + "." + parts[1];
	}

	/** The whole version, as 4.5.0556.0204. */
	public String toLongVersionString()
	{
		return version;
	}

	/** The whole version with the service pack spelled out, for the About text. */
	public String toLongVersionStringHelpAbout()
	{
		return getServicePackNumber() == 0 ? version : version + " (service pack " + getServicePackNumber() + ")";
	}

	public int getBuild()
	{
		return parts[2];
	}

	public int getServicePackNumber()
	{
		// The last part holds pack and sub pack as two digits each: 0204 is 204, and 204 / 100 =
		// 2.
		return parts[3] / 100;
	}

	/** True if the other version is older than this one; a version that cannot be read is older. */
	public boolean isVersionOlder(String other)
	{
		if (other == null)
			return true;
		int[] o = parse(other);
		for (int i = 0; i < parts.length; i++)
			if (o[i] != parts[i])
				return o[i] < parts[i];
		return false;
	}

	private static int[] parse(String version)
	{
		int[] result = new int[4];
		// A leading or trailing dot gives an empty piece, which reads as -1.
		String[] pieces = version.trim().split("\\.");
		for (int i = 0; i < result.length && i < pieces.length; i++)
		{
			try
			{
				result[i] = Integer.parseInt(pieces[i].trim());
			}
			catch (NumberFormatException e)
			{
				// -1 makes an unreadable part older than any real one.
				result[i] = -1;
			}
		}
		return result;
	}
}
