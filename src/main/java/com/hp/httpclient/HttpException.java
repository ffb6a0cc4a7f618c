package com.hp.httpclient;

public class HttpException extends Exception
{
    /**
     * The message holds the status line, or the code and reason. Only this package creates it.
     */
    HttpException (String message) {
	super (message);
    }
}
