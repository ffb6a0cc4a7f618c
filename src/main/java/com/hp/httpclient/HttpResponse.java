package com.hp.httpclient;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.ListIterator;

class HttpResponse {

    private static int sp = ' ';
    private static int ht = '\t';

    private Hashtable hdrs;

    private String method;
    private String uri;
    private String httpVersion;
    byte [] payload;

    // collecting possibly repeated headers is not supported!
    HttpResponse (InputStream in) throws IOException, HttpException {
	// Counts lines read; only the first is parsed as the status line.
	int rc = 0;
	hdrs = new Hashtable ();
	for ( String line = HTTPUtil.read_line_from_InputStream (in);
	      line.length () > 0;
	      line = HTTPUtil.read_line_from_InputStream (in)) {
	    if (rc == 0) {
		// this is the status line
		if (line.equalsIgnoreCase ("HTTP/1.1 100 Continue")) {
		    // After an interim 100 Continue, lines are skipped up to the next status line starting
		    // with "HTTP/1.1".
		    while(true) {
			line = HTTPUtil.read_line_from_InputStream (in);
			if (line.startsWith ("HTTP/1.1"))
			    break;
		    }
		}
		int s1 = line.indexOf (sp);
		if (s1 < 0)
		    throw new HttpException (line);
		int s2 = line.indexOf (sp, s1 + 1);
		if (s2 < 0)
		    throw new HttpException (line);
		// Example: "HTTP/1.1 404 Not Found" gives code "404" and message "Not Found". Any status
		// outside 200–299 throws with those two.
		String code = line.substring (s1 + 1, s2);
		String message = line.substring (s2 + 1);
		int codeInt = -1;
		try {
		    codeInt = Integer.parseInt (code);
		}
		catch (NumberFormatException ex) {
		    throw new HttpException (line);
		}
		if (codeInt < 200 || codeInt >= 300)
		    throw new HttpException (code + " " + message);
	    }
	    // compute index of first colon
	    int colon = line.indexOf (':');
	    if (colon >= 0) {
		String key = line.substring (0, colon).toLowerCase ();
		// Skips spaces and tabs after the colon. Names are lower-cased, so "Content-Length: 12" is
		// stored as "content-length" → "12". A repeated header keeps its last value.
		while (colon + 1 < line.length () &&
		       ((line.charAt (colon + 1) == sp) ||
		        (line.charAt (colon + 1) == ht)))
		    colon++;
		String value = line.substring (colon + 1);
		hdrs.put (key, value);
	    }
	    rc ++;
	}
	String content_length = (String)hdrs.get ("content-length");
	String connection = (String)hdrs.get ("connection");
	String transfer_encoding = (String)hdrs.get ("transfer-encoding");
	// Body framing order: Content-Length, then chunked, then read until close. With none of these,
	// payload stays null.
	if (content_length != null) {
	    payload = new byte [Integer.parseInt (content_length)];
	    HTTPUtil.read_bytes (in, payload);
	}
	else {
	    if ("chunked".equals (transfer_encoding)) {
		LinkedList chunks = new LinkedList ();
		int size = 0;
		while(true) {
		    // The size line is hex, so "1a" gives 26. Anything after the digits, such as a chunk
		    // extension, makes parseInt throw NumberFormatException.
		    int chunk_size = Integer.parseInt (HTTPUtil.read_line_from_InputStream (in), 16);
		    byte [] buffer = new byte [chunk_size];
		    if (chunk_size == 0) {
			// assemble
			payload = new byte [size];
			ListIterator li = chunks.listIterator ();
			int t = 0;
			while (li.hasNext ()) {
			    byte [] buf = (byte [])li.next ();
			    int i = 0;
			    while (i < buf.length && t < size) {
				payload [t++] = buf [i++];
			    }
			}
			// read trailers into the header table
			for ( String line = HTTPUtil.read_line_from_InputStream (in);
			      line.length () > 0;
			      line = HTTPUtil.read_line_from_InputStream (in)) {
			    // compute index of first colon
			    int colon = line.indexOf (':');
			    if (colon >= 0) {
				String key = line.substring (0, colon).toLowerCase ();
				while (colon + 1 < line.length () &&
				       ((line.charAt (colon + 1) == sp) ||
				        (line.charAt (colon + 1) == ht)))
				    colon++;
				String value = line.substring (colon + 1);
				hdrs.put (key, value);
			    }
			}
			return;
		    }
		    HTTPUtil.read_bytes (in, buffer);
		    chunks.addLast (buffer);
		    size += chunk_size;
		    // Discards the CRLF that follows each chunk's data.
		    in.read ();
		    in.read (); // read CRLF
		}
	    }
	    else if ("close".equals (connection)) {
		LinkedList chunks = new LinkedList ();
		int size = 0;
		while(true) {
		    byte [] buffer = new byte [4096];
		    // Reads until end of stream. Each piece is trimmed to n bytes, so size matches the
		    // bytes stored.
		    int n = in.read (buffer);
		    if (n <= 0) {
			// assemble
			payload = new byte [size];
			ListIterator li = chunks.listIterator ();
			int t = 0;
			while (li.hasNext ()) {
			    byte [] buf = (byte [])li.next ();
			    int i = 0;
			    while (i < buf.length && t < size) {
				payload [t++] = buf [i++];
			    }
			}
			return;
		    }
		    chunks.addLast (java.util.Arrays.copyOf (buffer, n));
		    size += n;
		}
	    }
	}
    }

    public byte [] bpayload () {
	return payload;
    }

    /**
       Obtain the response from the server.
       
       @return a string representing the utf-8 encoded object returned by this request.
     */
    public String payload () {
	final String encoding = "utf-8";

	// No body yields "" rather than null.
	if (payload == null)
	    return "";
        if (encoding == null)
            return new String (payload);
        try {
            return new String (payload, encoding);
        }
        catch (UnsupportedEncodingException e) {
	    return new String (payload);
	}
    }

    /**
        Obtain the value returned by the specified header from the server.
	
	@param name name of the http reponse header of which the value is desired.
      * @return the value of the header, null if it isn't in the response.
      */
    public String get_header (String name)
    {
	// The name must be lower case, because keys are stored lower-cased.
	return (String)hdrs.get (name);
    }
}
