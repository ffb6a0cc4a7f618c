package com.hp.httpclient;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

class HTTPUtil {

    private static int cr = 13;
    private static int lf = 10;
    private static String western_encoding = "iso-8859-1";

    /**
     * Reads up to CRLF and returns the line without it, decoded as ISO-8859-1 so each byte maps to
     * one char. At end of stream it returns what was read so far, possibly "", which callers treat
     * as a blank line.
     */
    static String read_line_from_InputStream (InputStream in) throws IOException {
	ByteArrayOutputStream b = new ByteArrayOutputStream ();
	try {
	    while(true) {
		int c = in.read ();
		if ( c == -1 ) {
		    // end of stream
		    try {
			return b.toString (western_encoding);
		    }
		    catch (UnsupportedEncodingException e) {
			return b.toString ();
		    }
		}
		else {
		    if ( c == cr ) {
			// A CR not followed by LF is dropped, and the byte after it is kept.
			int d = in.read ();
			if ( d == lf ) {
			    // end of line
			    try {
				return b.toString (western_encoding);
			    }
			    catch (UnsupportedEncodingException e) {
				return b.toString ();
			    }
			}
			else
			    b.write (d);
		    }
		    else
			b.write (c);
		}
	    }
		    
	}
	catch (EOFException e) {
	    try {
		return b.toString (western_encoding);
	    }
	    catch (UnsupportedEncodingException ex) {
		return b.toString ();
	    }
	}
    }

    static int minimum (int a, int b) { return ((a < b) ? a : b); }

    /**
     * Either fills the whole array or throws. End of stream before that gives an IOException with
     * no message.
     */
    static void read_bytes (InputStream in, byte [] bytes) throws IOException {
	int remaining = bytes.length;
	int bytes_read = 0;
	while(remaining > 0) {
	    int n = in.read (bytes, bytes_read, remaining);
	    if (n > 0) {
		remaining -= n;
		bytes_read += n;
	    }
	    else
		throw new IOException ();
	}
    }
    
}
