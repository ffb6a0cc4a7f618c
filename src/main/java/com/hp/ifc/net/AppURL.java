package com.hp.ifc.net;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The address of a server's end point: protocol, host and port.
 */
public class AppURL implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String protocol;
	private final String host;
	private final int port;
	private final InetAddress address;

	/**
	 * The end point of the protocol on the host and port; fails if the host is unknown. A host
	 * given as "host:port", as the servers of the server group are listed, is read as the host.
	 */
	public AppURL(String protocol, String host, int port) throws UnknownHostException
	{
		// A single ":port" is stripped and the port argument is kept, so "srv:8080" becomes "srv".
		// Several colons, as in an IPv6 address, are left alone.
		if (host != null && host.indexOf(':') > 0 && host.indexOf(':') == host.lastIndexOf(':'))
			host = host.substring(0, host.indexOf(':'));
		this.protocol = protocol;
		this.host = host;
		this.port = port;
		// The host is resolved here, so an unknown host throws at construction.
		this.address = InetAddress.getByName(host);
	}

	public String getProtocol()			{ return protocol; }
	public String getHost()				{ return host; }
	public int getPort()				{ return port; }
	public InetAddress getAddress()		{ return address; }

	public boolean equals(Object other)
	{
		if (!(other instanceof AppURL))
			return false;
		AppURL o = (AppURL) other;
		// Resolved addresses are compared, so two host names for one address are equal.
		return protocol.equalsIgnoreCase(o.protocol) && address.equals(o.address) && port == o.port;
	}

	public int hashCode()
	{
		// The protocol is left out of the hash because equals ignores its case.
		return address.hashCode() ^ port;
	}

	public String toString()
	{
		return protocol + "://" + host + ":" + port;
	}
}
