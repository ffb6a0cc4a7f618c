package com.hp.ifc.net.tcp;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.StringTokenizer;

import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.AppSettings;
import com.hp.ifc.util.AppLog;

/**
 * Serves the connections of an end point (AppEndPoint) for one protocol. The settings of the
 * protocol are the server's settings group of its name (ITP, HTTP, SMTP): "port" and
 * "activated", and the subgroups "accept" and "deny" whose values "IP" are address masks.
 */
public abstract class AppRequestHandler
{
	/** The protocol name, which is also the name of its settings group. */
	public abstract String getProtocol();

	/** The port to listen on when the settings name none. */
	public abstract int getDefaultPort();

	/**
	 * Serves the connection on the connection's thread (AppTcpThread). It is called again for
	 * the same connection while closeAfterProcess is false and the connection is open.
	 */
	public abstract void process(AppTcpConnection connection) throws IOException;

	/** True if the connection ends after one call of process. */
	public abstract boolean closeAfterProcess();

	/**
	 * True if the protocol's settings let the connection's address in: it matches one of the
	 * "accept" masks (or there are none) and none of the "deny" masks. A bad mask in the
	 * settings is logged and left out.
	 */
	public boolean accept(AppTcpConnection connection)
	{
		// The settings are looked up on every call.
		AppSettings settings = AppSettings.getServerSettings().getSubGroup(getProtocol());
		InetAddress address = connection.getInetAddress();
		String[] accepted = settings.getSubGroup("accept").getProperties("IP");
		// An empty "accept" list lets every address past this step. "deny" is checked afterwards,
		// so an address that matches both lists is refused.
		if (accepted.length > 0 && !matches(accepted, address))
			return false;
		return !matches(settings.getSubGroup("deny").getProperties("IP"), address);
	}

	private boolean matches(String[] masks, InetAddress address)
	{
		for (int i = 0; i < masks.length; i++)
		{
			// Blank mask values are skipped without a log entry.
			if (masks[i].trim().length() == 0)
				continue;
			try
			{
				// Masks are parsed again for each connection, so a bad mask is logged once per
				// connection.
				if (new AddressMatcher(masks[i]).matches(address))
					return true;
			}
			catch (AppException e)
			{
				// A bad mask matches nothing: under "accept" it admits no one, and under "deny" it
				// refuses no one.
				AppLog.log(getProtocol(), e.getMessage());
			}
		}
		return false;
	}

	/**
	 * An IPv4 address mask: four parts separated by dots, each a number from 0 to 255 or * for
	 * any number, e.g. 10.*.*.* or 192.168.1.*. The constructor rejects a bad mask with an
	 * AppException whose message says why.
	 */
	public static class AddressMatcher
	{
		/** The four parts, -1 for *. */
		private final int[] parts = new int[4];

		public AddressMatcher(String mask)
		{
			// Dots come back as tokens, so an empty part can be told from a missing one. For
			// example, "10..1.2" has two dots in a row, and "10.1.2." ends on a dot.
			StringTokenizer st = new StringTokenizer(mask.trim(), ".", true);
			int count = 0;
			// True at the start and after each dot. A dot read now means an empty part, and a
			// number read while it is false means a missing dot.
			boolean expectPart = true;
			while (st.hasMoreTokens())
			{
				String token = st.nextToken();
				if (token.equals("."))
				{
					if (expectPart)
						throw invalid(mask, "a part is empty");
					expectPart = true;
					continue;
				}
				if (!expectPart)
					throw invalid(mask, "a dot is missing");
				// Checked before storing, so the array of four is never overrun.
				if (count == 4)
					throw invalid(mask, "it has more than four parts");
				parts[count++] = part(mask, token.trim());
				expectPart = false;
			}
			// The count > 0 test gives an empty mask the message "0 parts instead of four" rather
			// than "a part is empty".
			if (expectPart && count > 0)
				throw invalid(mask, "a part is empty");
			if (count != 4)
				throw invalid(mask, "it has " + count + " parts instead of four");
		}

		private static int part(String mask, String token)
		{
			if (token.equals("*"))
				return -1;
			try
			{
				int value = Integer.parseInt(token);
				// The length test rejects forms such as "0255" that parse to a number in range.
				if (value >= 0 && value <= 255 && token.length() <= 3)
					return value;
			}
			catch (NumberFormatException e)
			{
			}
			throw invalid(mask, "\"" + token + "\" is neither a number from 0 to 255 nor *");
		}

		private static AppException invalid(String mask, String reason)
		{
			return new AppException("Invalid IP address mask \"" + mask + "\": " + reason
				+ ". A mask has four parts separated by dots, each a number from 0 to 255 or *, like 192.168.1.*");
		}

		/** True if the address is an IPv4 address that the mask matches. */
		public boolean matches(InetAddress address)
		{
			// An IPv6 address matches no mask.
			if (!(address instanceof Inet4Address))
				return false;
			byte[] bytes = address.getAddress();
			// & 0xff turns the signed byte into 0..255; for example, byte -64 is 192.
			for (int i = 0; i < 4; i++)
				if (parts[i] != -1 && parts[i] != (bytes[i] & 0xff))
					return false;
			return true;
		}
	}
}
