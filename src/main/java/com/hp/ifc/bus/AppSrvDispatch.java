package com.hp.ifc.bus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import com.hp.ifc.bus.ps.IAppSrvDispatch;
import com.hp.ifc.rep.AppException;

/**
 * Runs a public static method of a class of this server by name, for other servers (e.g.
 * util.taskman.AppScheduledTasksQueue removes the copies of a scheduled task on its peers).
 */
public class AppSrvDispatch implements IAppSrvDispatch
{
	/** Package prefix of the classes of this server. */
	private static final String SERVER_PACKAGE = "com.hp.ifc.";
	/**
	 * Runs the public static method of the class whose parameters take the arguments, the
	 * first one found of that name and number of parameters. An exception of the method is
	 * thrown on: a RuntimeException or Error as it is, another one inside an AppException.
	 */
	public Object invoke(String className, String methodName, Object[] args)
	{
		if (args == null)
			args = new Object[0];
		Class target;
		// Only classes in the server's package can be named; any other fails as if it did not
		// exist, before a class is loaded.
		if (className == null || !className.startsWith(SERVER_PACKAGE))
			throw new AppException("No class " + className);
		try
		{
			target = Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new AppException("No class " + className);
		}
		// getMethods lists public methods, inherited ones too, so the declaring class must also
		// lie in the server package.
		Method[] methods = target.getMethods();
		// getMethods returns methods in no set order, so with overloads of the same count the one
		// picked may vary.
		for (int i = 0; i < methods.length; i++)
		{
			Method method = methods[i];
			if (!method.getName().equals(methodName) || !Modifier.isStatic(method.getModifiers()) || !method.getDeclaringClass().getName().startsWith(SERVER_PACKAGE) || !fits(method.getParameterTypes(), args))
				continue;
			try
			{
				return method.invoke(null, args);
			}
			catch (InvocationTargetException e)
			{
				// The method's own exception is rethrown, not the reflection wrapper around it.
				Throwable t = e.getTargetException();
				if (t instanceof RuntimeException)
					throw (RuntimeException) t;
				if (t instanceof Error)
					throw (Error) t;
				throw new AppException(className + "." + methodName + " failed: " + t);
			}
			catch (IllegalAccessException e)
			{
				throw new AppException("Cannot call " + className + "." + methodName + ": " + e.getMessage());
			}
		}
		throw new AppException("No public static method " + className + "." + methodName + " for " + args.length + " such arguments");
	}

	/** True if the parameters take the arguments. */
	private static boolean fits(Class[] types, Object[] args)
	{
		if (types.length != args.length)
			return false;
		for (int i = 0; i < types.length; i++)
		{
			Class type = types[i].isPrimitive() ? wrapper(types[i]) : types[i];
			// A null argument fits any object parameter but no primitive one; a wrapper fits only
			// its own primitive, so a Short does not fit an int.
			if (args[i] == null ? types[i].isPrimitive() : !type.isInstance(args[i]))
				return false;
		}
		return true;
	}

	private static Class wrapper(Class primitive)
	{
		if (primitive == Boolean.TYPE) return Boolean.class;
		if (primitive == Integer.TYPE) return Integer.class;
		if (primitive == Long.TYPE) return Long.class;
		if (primitive == Double.TYPE) return Double.class;
		if (primitive == Float.TYPE) return Float.class;
		if (primitive == Short.TYPE) return Short.class;
		if (primitive == Byte.TYPE) return Byte.class;
		if (primitive == Character.TYPE) return Character.class;
		// Only void is left, which is never a parameter type.
		return Void.class;
	}
}
