/*
 * Stand-in for the agent, another program of the product that is not in this code. It serves
 * IAppAgentMain over ITP at port 50998 of this machine, where the server's agent manager sends
 * the actions of the rules. An AppAgentActionCmdLine is run here as a command line of the shell
 * (sh -c); its exit status and output go to IAppAgentManager.actionResult of the server whose
 * address the action carries. Start: java -cp $CP com.hp.ifc.ev.ag.AppAgentMain
 */
package com.hp.ifc.ev.ag;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import com.hp.ifc.ev.ag.ps.IAppAgentMain;
import com.hp.ifc.ev.ag.ps.IAppAgentManager;
import com.hp.ifc.net.itp.AppItpRequestHandler;
import com.hp.ifc.net.tcp.AppEndPoint;
import com.hp.ifc.rep.AppSettings;
import com.hp.ifc.sys.AppORB;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.util.AppLog;

/**
 * The agent: runs the command lines that the server sends and reports their results.
 */
public class AppAgentMain implements IAppAgentMain
{
	/** Opens the agent's ITP end point on port 50998; it serves until the program is stopped. */
	public static void main(String[] args) throws Exception
	{
		AppSystem.runAsClient(args);
		AppSettings.getItpSettings().setProperty("port", "50998");
		new AppEndPoint(new ThreadGroup("Agent"), new AppItpRequestHandler()).start();
	}

	/** Runs the command line of the action on its own thread and reports the result to the server. */
	public void execute(AppAgentAction action)
	{
		final AppAgentActionCmdLine command = (AppAgentActionCmdLine) action;
		new Thread("Agent command")
		{
			public void run()
			{
				AppAgentActionResult result;
				try
				{
					String line = command.getApplication() + (command.getParameters() == null ? "" : command.getParameters());
					AppLog.log("Agent", "Running " + line);
					Process process = new ProcessBuilder(new String[] { "sh", "-c", line }).redirectErrorStream(true).start();
					process.getOutputStream().close();
					ByteArrayOutputStream output = new ByteArrayOutputStream();
					InputStream in = process.getInputStream();
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) > 0;)
						output.write(buffer, 0, n);
					int status = process.waitFor();
					result = new AppAgentActionResult(status, command.getInfoString() + ": exit status " + status + ": " + output.toString().trim());
				}
				catch (Exception e)
				{
					result = new AppAgentActionResult(-1, command.getInfoString() + ": " + e);
				}
				try
				{
					((IAppAgentManager) AppORB.proxyOf(IAppAgentManager.class, command.getURL())).actionResult(result);
				}
				catch (RuntimeException e)
				{
					AppLog.log("Agent", e);
				}
			}
		}.start();
	}
}
