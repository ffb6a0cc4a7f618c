package com.hp.httpclient;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Hashtable;

//--------------------------------------------------------------------------------
public class HttpClient
{
    String server;
    int port;
    Hashtable cookies;

    /**
     * No connection is made here; each request opens its own socket. Cookies persist across
     * requests on this instance.
     */
    public HttpClient (String server, int port)
	throws java.net.UnknownHostException, java.io.IOException
    {
	this.server = server;
	this.port = port;
	cookies = new Hashtable ();
    }

    //--------------------------------------------------------------------------------
    /**
        A cookie header has the format "set-cookie: name1=value1; expires=date".
        Currently we ignore cookie expiry.
	@param cookie The value of the cookie header in the http response.
      */
    private void add_cookie (String cookie)
    {
	if (cookie == null)
	    return;
	// Example: "id=42; path=/" gives name "id" and value "42". Without ';' the rest after '=' is
	// the value. Attributes after the first ';' are ignored, and a later cookie with the same name
	// replaces the earlier one.
	int semi = cookie.indexOf (';');
	int equals = cookie.indexOf ('=');
	if (equals < 0)
	    return;
	String name = cookie.substring (0, equals);
	String value;
	if (semi > equals)
	    value = cookie.substring (equals + 1, semi);
	else
	    value = cookie.substring (equals + 1);
	cookies.put (name, value);
    }

    private HttpResponse send_request_and_receive_response
    (HttpRequest httpRequest, String fileName, int timeoutInMilli)  throws java.io.IOException, HttpException
    {
	// One socket per request, matching the "Connection: close" header the request always sends.
	Socket socket = new Socket (InetAddress.getByName (server), port);
	try {
	OutputStream out = new BufferedOutputStream (socket.getOutputStream ());
	InputStream in = new BufferedInputStream (socket.getInputStream ());
	// Applies to every read, including the body; 0 means wait forever.
	socket.setSoTimeout (timeoutInMilli);
	httpRequest.do_write_request (out, server, port, fileName, cookies);
	// The response is read completely in its constructor, so closing the socket in finally
	// afterwards loses nothing.
	HttpResponse httpResponse = new HttpResponse (in);
	// Only one Set-Cookie per response is seen, since the response keeps one value per header
	// name.
	add_cookie (httpResponse.get_header ("set-cookie"));
	return httpResponse;
	} finally {
	    socket.close ();
	}
    }


    /**
        Contact the Http server and send a post request with a specific
        filename. Make sure to set a meaningful soTimeout value to avoid
        the call hanging indefinitely.

	@param fileName the name of the file we want to post to, eg '/necis.html'.
	@param soTimeoutInMilli the value in milliseconds for the SO_TIMEOUT socket option.
      */
    public byte [] post (String fileName, String type, byte [] postdata, int soTimeoutInMilli) 
	throws java.io.IOException, HttpException
    {
	return send_request_and_receive_response (new HttpRequest (postdata, type), fileName, soTimeoutInMilli).bpayload ();
    }

    public byte [] get (String fileName, int soTimeoutInMilli) 
    throws java.io.IOException, HttpException
    {
	return send_request_and_receive_response (new HttpRequest (), fileName, soTimeoutInMilli).bpayload ();
    }


}
