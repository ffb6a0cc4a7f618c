package com.hp.ifc.net.http;

import java.io.IOException;
import java.io.InputStream;

/**
 * A service that AppHttpRequestHandler runs for the POST requests of its path.
 */
public interface IAppHttpServlet
{
	/**
	 * Serves a request: the query string of its path (the text after '?', or "") and its body.
	 * Gives the text of the reply, or "" for none.
	 */
	String serve(String query, InputStream body) throws IOException;
}
