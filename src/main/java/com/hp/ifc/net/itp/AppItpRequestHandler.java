package com.hp.ifc.net.itp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.hp.ifc.net.AppRemoteException;
import com.hp.ifc.net.tcp.AppItpTransaction;
import com.hp.ifc.net.tcp.AppRequestHandler;
import com.hp.ifc.net.tcp.AppTcpConnection;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.sys.AppORB;
import com.hp.ifc.util.AppLog;

/**
 * Serves ITP, the remote calls of the ps interfaces (see AppORB, which makes the calls).
 * <p>
 * Wire format: a message is a 4-byte big-endian length followed by that many bytes, which hold
 * one Object[] in Java serialization. A request is {interface name (String), method name
 * (String), parameter types (Class[]), arguments (Object[])}; its reply is {Boolean.TRUE,
 * result} or {Boolean.FALSE, the Throwable the call threw}. A connection carries one request
 * after another until the client closes it.
 * <p>
 * Each request runs on the connection's AppTcpThread, inside an AppItpTransaction, on the
 * local implementation of the interface (AppORB.local). A client whose address the ITP
 * settings do not accept gets an AppException "Access denied" and the connection is closed.
 */
public class AppItpRequestHandler extends AppRequestHandler
{
	/** The classes a message may hold: the project's own and the Java ones of its values and exceptions. */
	private static final ObjectInputFilter MESSAGE_CLASSES = ObjectInputFilter.Config.createFilter(
		"java.lang.*;java.util.*;java.math.*;java.sql.*;java.io.*;java.net.*;java.text.*;com.hp.**;!*");

	public String getProtocol()
	{
		return "ITP";
	}

	/** The ITP port 30999. */
	public int getDefaultPort()
	{
		return 30999;
	}

	/** False: the connection serves the client's next request too. */
	public boolean closeAfterProcess()
	{
		return false;
	}

	/**
	 * Serves one request of the connection and sends its reply.
	 *
	 * @throws java.io.EOFException when the client closed the connection
	 */
	public void process(AppTcpConnection connection) throws IOException
	{
		byte[] request = readMessage(connection.getInputStream());
		OutputStream out = connection.getOutputStream();
		if (!accept(connection))
		{
			AppLog.log(getProtocol(), "Access denied: " + connection.getRemoteURL());
			out.write(toMessage(new Object[] { Boolean.FALSE, new AppException("Access denied: " + connection.getRemoteURL()) }));
			out.flush();
			connection.close();
			return;
		}
		Object[] reply;
		try
		{
			reply = new Object[] { Boolean.TRUE, call(fromMessage(request)) };
		}
		catch (Throwable t)
		{
			reply = new Object[] { Boolean.FALSE, t };
		}
		byte[] answer;
		try
		{
			answer = toMessage(reply);
		}
		catch (IOException e)
		{
			// the result or the exception cannot be serialized
			Object what = reply[1];
			answer = toMessage(new Object[] { Boolean.FALSE, new AppRemoteException("The server cannot send back "
				+ (what == null ? "null" : what.getClass().getName()) + (reply[0] == Boolean.TRUE ? "" : ": " + what) + ": " + e, null) });
		}
		out.write(answer);
		out.flush();
	}

	/** Runs the request on the local implementation of its interface. */
	private Object call(Object[] request) throws Throwable
	{
		String interfaceName = (String) request[0];
		String methodName = (String) request[1];
		Class[] types = (Class[]) request[2];
		Object[] arguments = (Object[]) request[3];
		Class remoteInterface = Class.forName(interfaceName, false, AppItpRequestHandler.class.getClassLoader());
		if (!remoteInterface.isInterface())
			throw new AppException(interfaceName + " is not a remote interface");
		Method method = remoteInterface.getMethod(methodName, types);
		Object implementation = AppORB.local(remoteInterface);
		AppItpTransaction transaction = AppItpTransaction.begin(interfaceName.substring(interfaceName.lastIndexOf('.') + 1), methodName, arguments);
		try
		{
			return method.invoke(implementation, arguments);
		}
		catch (InvocationTargetException e)
		{
			throw e.getTargetException();
		}
		finally
		{
			transaction.end();
		}
	}

	/** The message of the objects: its length and their serialized form. */
	public static byte[] toMessage(Object[] objects) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(bytes);
		data.writeInt(0);
		ObjectOutputStream out = new ObjectOutputStream(data);
		out.writeObject(objects);
		out.close();
		byte[] message = bytes.toByteArray();
		int length = message.length - 4;
		message[0] = (byte) (length >>> 24);
		message[1] = (byte) (length >>> 16);
		message[2] = (byte) (length >>> 8);
		message[3] = (byte) length;
		return message;
	}

	/**
	 * Reads one message, without its length.
	 *
	 * @throws java.io.EOFException if the stream ends before the message starts or ends
	 */
	public static byte[] readMessage(InputStream in) throws IOException
	{
		DataInputStream data = new DataInputStream(in);
		int length = data.readInt();
		if (length < 0)
			throw new IOException("Not an ITP message (length " + length + ")");
		// readNBytes allocates as the bytes arrive, not the announced length at once.
		byte[] message = data.readNBytes(length);
		if (message.length < length)
			throw new EOFException();
		return message;
	}

	/** The objects of a message read by readMessage; a class outside MESSAGE_CLASSES is refused. */
	public static Object[] fromMessage(byte[] message) throws IOException, ClassNotFoundException
	{
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(message));
		in.setObjectInputFilter(MESSAGE_CLASSES);
		try
		{
			return (Object[]) in.readObject();
		}
		finally
		{
			in.close();
		}
	}
}
