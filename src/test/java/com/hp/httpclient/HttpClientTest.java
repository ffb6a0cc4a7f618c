package com.hp.httpclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * HttpClient against small HTTP servers on this machine.
 */
public class HttpClientTest
{
	private HttpServer server;
	private String receivedType;

	@Before
	public void startServer() throws Exception
	{
		// Port 0 lets the system choose a free port; client() reads it back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler()
		{
			public void handle(HttpExchange exchange) throws java.io.IOException
			{
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				for (int c; (c = in.read()) >= 0;)
					body.write(c);
				receivedType = exchange.getRequestHeaders().getFirst("Content-Type");
				// The reply echoes method, URI and body; a GET sends no body, hence the trailing
				// space expected in getReturnsThePayload.
				byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body).getBytes("UTF-8");
				exchange.sendResponseHeaders(200, reply.length);
				exchange.getResponseBody().write(reply);
				exchange.close();
			}
		});
		server.start();
	}

	@After
	public void stopServer()
	{
		server.stop(0);
	}

	private HttpClient client() throws Exception
	{
		return new HttpClient("127.0.0.1", server.getAddress().getPort());
	}

	@Test
	public void getReturnsThePayload() throws Exception
	{
		assertEquals("GET /page.html ", new String(client().get("/page.html", 5000), "UTF-8"));
	}

	@Test
	public void postSendsTheDataWithItsType() throws Exception
	{
		byte[] reply = client().post("/form", "text/plain", "a=1&b=2".getBytes("UTF-8"), 5000);
		assertEquals("POST /form a=1&b=2", new String(reply, "UTF-8"));
		assertEquals("text/plain", receivedType);
	}

	@Test(expected = HttpException.class)
	public void anErrorStatusThrows() throws Exception
	{
		// Without a context the server answers 404, which the client must turn into HttpException.
		server.removeContext("/");
		client().get("/missing", 5000);
	}

	@Test
	public void aPayloadReadUntilCloseKeepsShortReadsIntact() throws Exception
	{
		final ServerSocket raw = new ServerSocket(0);
		Thread serverThread = new Thread()
		{
			public void run()
			{
				try
				{
					Socket s = raw.accept();
					InputStream in = s.getInputStream();
					// Waits for the request before answering, so the reply is not sent before the
					// client has written.
					while (in.available() == 0)
						Thread.sleep(10);
					OutputStream out = s.getOutputStream();
					// There is no Content-Length, so the client must read until close; the 200 ms
					// pause splits the payload over two reads, both of which must be kept.
					out.write("HTTP/1.1 200 OK\r\nConnection: close\r\n\r\nfirst,".getBytes("ISO-8859-1"));
					out.flush();
					Thread.sleep(200);
					out.write("second".getBytes("ISO-8859-1"));
					s.close();
				}
				catch (Exception e)
				{
					throw new RuntimeException(e);
				}
			}
		};
		serverThread.start();
		byte[] payload = new HttpClient("127.0.0.1", raw.getLocalPort()).get("/", 5000);
		raw.close();
		assertArrayEquals("first,second".getBytes("ISO-8859-1"), payload);
	}
}
