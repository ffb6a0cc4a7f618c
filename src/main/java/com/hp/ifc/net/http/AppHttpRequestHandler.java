package com.hp.ifc.net.http;

import com.hp.ifc.bus.AppBusinessManager;
import com.hp.ifc.io.AppFile;
import com.hp.ifc.net.tcp.AppRequestHandler;
import com.hp.ifc.net.tcp.AppTcpConnection;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.sys.AppVersionInfo;
import com.hp.ifc.util.AppCompilerDirectives;
import com.hp.ifc.util.AppDebug;
import com.hp.ifc.util.AppLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Handler for HTTP requests.
 */
 public final class AppHttpRequestHandler extends AppRequestHandler
{
	/** Revision information */
	public static final String REVISION = "$Revision: 11 $";
	/**
	 * Built once, when the class loads, from the application version.
	 */
	private static final String serverHeader = "hp OpenView service desk HTTP server (v"+ (AppVersionInfo.getApplicationVersion()).toLongVersionString() + ")"; 
	/** Available IAppHttpServlet's for the GET method. */
	private final static Vector getServices = new Vector();
	
	/** Available IAppHttpServlet's for the POST method. */
	private final static Hashtable postServices = new Hashtable();

	/** Add a service to the available list for GET */
	public static void addGetService( IAppHttpServlet abService )
	{
		getServices.addElement( abService );
	}
	
	/** Add a service to the available list for POST */
	public static void addPostService( String serviceName, IAppHttpServlet abService )
	{
		// A second servlet under the same name replaces the first. Hashtable rejects a null name
		// or servlet with NullPointerException.
		postServices.put( serviceName, abService );
	}
	

	//////// General for all modes
	/** Returns the protocol name : "HTTP" */
	public String getProtocol()
	{
		return "HTTP";
	}

	/** Returns the default port to listen to : 80 */
	public int getDefaultPort()
	{
		return 80;
	}
			
	// /////// Thread mode		

	/**
	 * Process HTTP requests. 
	 * 
	 * POST requests are passed to the servlet registered for the requested path,
	 * GET requests are served from the web folder. HTTP/1.1 requests and requests
	 * with a keep-alive connection header are handled in a loop on the same connection.
	 */
	public void process(AppTcpConnection connection) throws java.io.IOException {
		
		try {
			AppBusinessManager.Ping();
		
			DataInputStream in = new DataInputStream(
										new BufferedInputStream(
												connection.getInputStream() ));
	
			// output stream must be buffered
			BufferedOutputStream outstream = new BufferedOutputStream (connection.getOutputStream());
			
			// Used in the loop to decide about keepalive
			boolean	keepaliveEnabled;
			
			do {
				// Content length is 0 unless a content-length header is received
				int contentLength = 0;
				// At end of stream readLine returns null and the tokenizer throws. A request line
				// with fewer than three tokens throws NoSuchElementException. Both end in the 500
				// reply below.
				String inLine = in.readLine();
				StringTokenizer st = new StringTokenizer( inLine );
				String command = st.nextToken();
				String filename = st.nextToken();
				String version = st.nextToken();
				
				// HTTP/1.1 defaults to keep-alive. A Connection header read below can override
				// this either way.
				keepaliveEnabled = "HTTP/1.1".equals( version );
				
				AppDebug.println("\r\nGot HTTP request from " + connection.getRemoteURL() + " : " + inLine + "\r\n" );
				if (AppCompilerDirectives.HTTPDEBUG)
				{
					AppLog.log( "Http Monitor", "Got HTTP request from " + connection.getRemoteURL() + " : " + inLine );
				}
				
				// Receive all headers
				do{
					inLine = in.readLine();
					if (inLine!=null)
					{
						// Lowercased so the header prefixes below match regardless of case.
						inLine = inLine.toLowerCase();
						if (AppCompilerDirectives.HTTPDEBUG)
						{
							AppLog.log( "Http Monitor", "Received: " + inLine );
						}						
						
						// "content-length:" is 15 characters, so substring(15) is the value:
						// "content-length: 42" gives 42. A value that is not a number throws
						// NumberFormatException and leads to a 500.
						if (inLine!=null && inLine.startsWith("content-length:"))
						{
							// read length of content remaining after headers
							contentLength = Integer.parseInt(inLine.substring(15).trim());
						}
						
						if (inLine!=null && inLine.startsWith("connection:"))
						{
							// Any Connection header without "keep-alive" ends the loop after this
							// request, even for HTTP/1.1.
							keepaliveEnabled = (inLine.indexOf("keep-alive")!=-1);
						}
					}
				} while (inLine !=null && !inLine.equals("") );
				
				// Access is checked only after all headers are consumed. Clearing the command
				// routes the request to the 400 branch with "Access denied."
				if ( ! super.accept( connection )) {
					AppLog.log(getProtocol(), "Access denied: " + connection.getRemoteURL());
					command = "";
				}
				
				if ("POST".equals( command )) {
					String queryString = "";
					// The query string is split off so the servlet lookup uses the path alone.
					int questionMark = filename.indexOf('?');
					if (questionMark >= 0) {
						queryString = filename.substring(questionMark+1);
						filename = filename.substring(0, questionMark);
					}
					IAppHttpServlet servlet = (IAppHttpServlet) postServices.get(filename);
					if (servlet == null) {
						throw new AppException("Could not start POST servlet. This could indicate that the integrations are not installed.");
					}
					// The body stream is bounded by the Content-Length value; it is 0 when no such
					// header was sent.
					String response = servlet.serve(queryString, new ServerInputStream(in, contentLength));
					OutputStreamWriter writer = new OutputStreamWriter(outstream);
					writer.write(version);
					writer.write(" 200 OK\r\n");
					writer.write(serverHeader + "\r\n");
					if (keepaliveEnabled) {
						writer.write("Connection: keep-alive\r\n");
					}
					if (!"".equals(response)) {
						writer.write("Content-Type: application/sd\r\n");
						writer.write("Content-Length: " + response.length() + "\r\n\r\n");
						writer.write(response);
					}
					else {
						writer.write("Content-Length: 0\r\n\r\n");
					}
					writer.flush();
					// Consumes an optional blank line after the body before the next request line is read.
					if (keepaliveEnabled) {
						// Anything other than a line break is left in the stream for the next request.
						in.mark(2);
						int c = in.read();
						if (c == '\r') {
							c = in.read();
						}
						if (c != '\n') {
							in.reset();
						}
					}
				}
				else if ("GET".equals( command )) {
					doGet(outstream, filename);
					outstream.flush();
				}
				else {
					OutputStreamWriter writer = new OutputStreamWriter(outstream);
					writer.write(version);
					writer.write(" 400 Bad Request\r\n");
					writer.write(serverHeader + "\r\n\r\n");
					if (command.equals("")) {
						writer.write("Access denied.");
					}
					else {
						writer.write("Only GET and POST methods allowed.");
					}								
					writer.flush();
					// An unsupported or denied request always ends the connection.
					keepaliveEnabled=false;
				}
			} while (keepaliveEnabled);
			return;
		}
		catch (Throwable e)
		{
			AppDebug.println(e);
			if (AppCompilerDirectives.HTTPDEBUG)
			{
				AppLog.log( "Http Monitor", "Exception handling the HTTP event: ");
				AppLog.log(e);
			}			
			// The error status line is always HTTP/1.0, whatever version the client sent.
			BufferedOutputStream outstream = new BufferedOutputStream (connection.getOutputStream());
			OutputStreamWriter writer = new OutputStreamWriter(outstream);
			writer.write("HTTP/1.0");
			writer.write(" 500 Internal Server Error\r\n");
			writer.write(serverHeader + "\r\n\r\n");		
			try {
			// Severity is read by reflection, so any exception type with getSeverity() is handled.
			// A severity of 2 gives "ERROR: ", anything else gives "WARNING: ".
			int severity = ((Integer)e.getClass().getMethod("getSeverity", null).invoke(e, null)).intValue();
			if (severity == 2)
			{
				writer.write("ERROR: ");
			}
			else
			{
				writer.write("WARNING: ");
			}
			writer.write(e.getMessage());					
			}
			catch(IllegalAccessException iae)
			{
				writer.write("ERROR: getSeverity IllegalAccessException");
			}
			catch(InvocationTargetException ite)
			{
				writer.write("ERROR: getSeverity InvocationTargetException");
			}
			catch(NoSuchMethodException nsm)
			{
				// Without getSeverity, only an AppException gets a message body.
				if (e instanceof AppException) {
					String errMessage = ((AppException)e).getMessage();
					writer.write("ERROR: " + errMessage );
				}
			}									
			writer.flush();
		}
		finally	{
			// Runs on every path, so the connection closes once the keep-alive loop ends.
			connection.close();
		}
		return;
	}

	public boolean closeAfterProcess() {
		return true;
	}

	/**
	 * Get data specified in a "GET" HTTP command.
	 */
	public void doGet(OutputStream outstream, String pg_uri) throws IOException  {
		// the request for a file
		AppDebug.println("Serving page : "+pg_uri);
		
		// write headers
		outstream.write(new String("HTTP/1.0 200 OK\r\n").getBytes());
		outstream.write(new String("Content-Type: text/html\r\n").getBytes());
			
		// The request path is appended directly to the root folder plus "web".
		String filename = AppSystem.getRootFolder()+"web"+pg_uri;
		AppDebug.println("filename : "+filename);
		if (AppCompilerDirectives.HTTPDEBUG)
		{
			AppLog.log("Http Monitor", "Opening file: "+filename);
		}
		AppFile pgFile = null;
		try {
			try
			{
				// paths leading out of the web folder are answered with the "not found page"
				if (pg_uri.indexOf("..") >= 0)
				{
					// Paths containing ".." are answered with the not-found page instead of the
					// requested file.
					throw new IOException("Invalid path: " + pg_uri);
				}
				pgFile = new AppFile(filename, AppFile.FILEMODE_OPEN, AppFile.FILEACCESS_READ);
			}
			catch( Exception e )
			{
				// if not found, return a "not found page"
				String notfoundstr = AppSystem.getRootFolder()+"web"+File.separator+"notfound.htm";
				// If the not-found page cannot be opened either, the exception propagates to
				// process.
				pgFile = new AppFile(notfoundstr, AppFile.FILEMODE_OPEN, AppFile.FILEACCESS_READ);				
			}
			// Content-Length mandatory for Keep-Alive
			outstream.write(new String("Content-Length: "+pgFile.length()+"\r\n").getBytes());
			outstream.write(new String("\r\n").getBytes());
			int i=0;
			byte[] buffer = new byte[4096];
			do
			{
				
				// Reading stops when read returns 0.
				i = pgFile.read(buffer, 0, buffer.length);
				if (i!=0)
				{
					outstream.write(buffer, 0, i);
				}
			}
			while (i!=0);
		} finally {
			// pgFile may still be null here; any exception from close is discarded.
			try { pgFile.close(); } catch (Exception e) {}
		}
	}
}
