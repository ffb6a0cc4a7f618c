package com.hp.ifc.ev.ag;

import static org.junit.Assert.*;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

import com.hp.ifc.rep.actions.IAppActionInfo;
import com.hp.ifc.rep.rules.AppRuleConditionCompound;
import com.hp.ifc.rep.rules.IRuleExpression;
import com.hp.ifc.rep.rules.actions.AppRuleCmdExecInfo;
import com.hp.ifc.rep.rules.actions.AppRuleParameterInfo;
import com.hp.ifc.rep.rules.dbrules.AppDBRuleInfo;
import com.hp.ifc.sys.AppOIDFactory;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.AppUtilities;
import com.hp.itsm.ServerStandIn;

/**
 * The server's agent manager with the stand-in agent (AppAgentMain) in a JVM of its own: the
 * command actions of a database rule on host localhost run on the agent once per new person, and
 * the result of a failing command reaches the server's log.
 */
public class AppAgentManagerTest
{
	private static final long PERSON = 7001L, NAME = 7002L, DB_RULES = 281481595191297L, INFO = 2898919518L;

	@Test
	public void ruleCommandsRunOnTheAgentOncePerTrigger() throws Exception
	{
		ServerStandIn.startServer();
		File out = new File(AppSystem.getRootFolder(), "agent.txt");
		// The localhost host parameter sends both actions to the agent.
		AppRuleParameterInfo[] host = { new AppRuleParameterInfo("localhost", null) };
		AppRuleParameterInfo name = new AppRuleParameterInfo(null, new AppOID[] { new AppOID(NAME) });
		// The log check expects "/no/such/" and the name joined with no space. " >> " carries its
		// own spaces, so echo appends the name to agent.txt.
		IAppActionInfo[] actions = {
			new AppRuleCmdExecInfo(AppOIDFactory.create(), new AppOID(PERSON), true, "echo",
				new AppRuleParameterInfo[] { name, new AppRuleParameterInfo(" >> " + out, null) }, host),
			new AppRuleCmdExecInfo(AppOIDFactory.create(), new AppOID(PERSON), true, "ls",
				new AppRuleParameterInfo[] { new AppRuleParameterInfo("/no/such/", null), name }, host) };
		AppOID rule = AppOIDFactory.create();
		// The compound holds no expressions, and the test expects the actions for every new
		// person.
		ServerStandIn.save(DB_RULES, new Object[] { 21L, rule, INFO, AppUtilities.objectToSerializedString(new AppDBRuleInfo(rule,
			"Persons on the agent", null, new AppOID(PERSON), new int[] { 2 }, null, new AppRuleConditionCompound(new IRuleExpression[0], true, false), actions, false)) });

		// The agent's output goes to agent.log in the root folder, for diagnosis.
		Process agent = new ProcessBuilder(new String[] { System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
			AppAgentMain.class.getName() }).redirectErrorStream(true).redirectOutput(new File(AppSystem.getRootFolder(), "agent.log")).start();
		try
		{
			// The test waits up to 200 × 100 ms = 20 s for the agent's port.
			for (int i = 0; !listening(); i++, Thread.sleep(100))
				assertTrue("no agent on port 50998", i < 200);
			ServerStandIn.save(PERSON, new Object[] { NAME, "Ann" });
			ServerStandIn.save(PERSON, new Object[] { NAME, "Bob" });
			String log = "";
			String[] lines = {};
			// The loop waits up to 20 s for Bob's ls failure in the log and two lines in
			// agent.txt. The log is flushed before each read.
			for (int i = 0; i < 200 && (log.indexOf("/no/such/Bob") < 0 || lines.length < 2); i++, Thread.sleep(100))
			{
				AppLog.flush();
				log = new String(Files.readAllBytes(new File(AppLog.getLogfile()).toPath()), "UTF-8");
				lines = out.exists() ? new String(Files.readAllBytes(out.toPath()), "UTF-8").split("\n") : lines;
			}
			// Ann's failure must be in the log too, with ls exit status 2.
			assertTrue(log, log.indexOf("agent command ls Agent: localhost: exit status 2: ls: cannot access '/no/such/Ann'") >= 0);
			Thread.sleep(500);	// no third line comes
			lines = new String(Files.readAllBytes(out.toPath()), "UTF-8").split("\n");
			// The two persons may be handled in either order, so the lines are sorted before
			// comparing.
			Arrays.sort(lines);
			assertEquals("[Ann, Bob]", Arrays.asList(lines).toString());
		}
		finally
		{
			// The agent is destroyed in finally, so its JVM never outlives the test.
			agent.destroy();
		}
	}

	private static boolean listening()
	{
		try
		{
			// The connect succeeds only once the agent listens.
			new Socket("localhost", 50998).close();
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}
}
