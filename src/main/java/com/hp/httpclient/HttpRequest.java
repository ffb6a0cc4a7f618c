package com.hp.httpclient;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

class HttpRequest {
    private int method = GET;
    private byte [] postdata = null;
    /**
     * Used by the POST constructor that takes no type.
     */
    private String content_type = "application/x-www-form-urlencoded; charset=utf-8";
    private static final int cr = 13;
    private static final int lf = 10;
    private static final int GET = 1;
    private static final int POST = 2;

    private int content_length () {
	return postdata.length;
    }

    private void write_post_data (OutputStream out) throws IOException {
	out.write (postdata);
    }

    /**
     * Writes each char as its low 8 bits, so only ISO-8859-1 text survives intact. fileName and
     * header values must already be encoded.
     */
    private static void write_string (OutputStream out, String s) throws IOException {
        for (int i = 0; i < s.length (); i ++)
            out.write (s.charAt (i));
    }

    private static void write_eol (OutputStream out) throws IOException {
        out.write (cr);
        out.write (lf);
    }

    private static void write_header_line (OutputStream out, String s) throws IOException {
        write_string (out, s);
        write_eol (out);
    }

    HttpRequest (byte [] postdata) {
	this.method = POST;
	this.postdata = postdata;
    }

    HttpRequest (byte [] postdata, String contentType) {
	this.method = POST;
	this.postdata = postdata;
	this.content_type = contentType;
    }

    HttpRequest () {
	this.postdata = null;
	this.method = GET;
    }

    void do_write_request (OutputStream out, String server, int port,
			   String fileName, Hashtable cookies)
	throws IOException
    {
	// Built up front but written only when cookies exist. Order follows Hashtable enumeration,
	// which is unspecified; a=1 and b=2 give "Cookie: a=1; b=2" in some order.
	StringBuffer buf = new StringBuffer ();
	buf.append ("Cookie: ");
	Enumeration en = cookies.keys ();
	while (en.hasMoreElements ()) {
	    String key = (String)en.nextElement ();
	    String value = (String)cookies.get (key);
	    buf.append (key);
	    buf.append ("=");
	    buf.append (value);
	    if (en.hasMoreElements ())
		buf.append ("; ");
	}
	switch (method) {
	  case GET:
              write_header_line (out, "GET " + fileName + " HTTP/1.1");
              write_header_line (out, "Host: " + server + ":" + port);
	      if (cookies.size () > 0)
		  write_header_line (out, buf.toString ());
              write_header_line (out, "Connection: close");
              // The blank line ends the headers; for POST the body follows directly.
              write_eol (out);
            break;
	  case POST:
              write_header_line (out, "POST " + fileName + " HTTP/1.1");
              write_header_line (out, "Host: " + server + ":" + port);
              // POST requires non-null postdata; the length is its byte count.
              write_header_line (out, "Content-Length: " + content_length ());
	      write_header_line (out, "Content-Type: "+ content_type);
	      if (cookies.size () > 0)
		  write_header_line (out, buf.toString ());
              write_header_line (out, "Connection: close");
              write_eol (out);
	      write_post_data (out);
            break;
	}
        // Needed because the stream is buffered. Without it the server may wait for the request
        // while this side waits for the response.
        out.flush ();
	
    }
}
