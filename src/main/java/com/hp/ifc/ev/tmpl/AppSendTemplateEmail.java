package com.hp.ifc.ev.tmpl;

import com.hp.ifc.ev.rul.AppEvaluationEngine;
import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppMailAccount;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.rules.actions.AppRuleEmailInfo;
import com.hp.ifc.rep.rules.actions.AppRuleParameterInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppMap;
import com.hp.ifc.util.marshal.AppQuery;
import com.hp.ifc.util.marshal.AppVector;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppWorkflowManager;

/**
 * The e-mail action template: the addresses, subject and body are made of the fixed texts and the
 * values that the agent manager looked up for the parameters, and the mail goes out through the
 * default mail account.
 */
public class AppSendTemplateEmail
{
	private static final String _context = "AgentManager";

	/** Adds the paths of the parameters of the e-mail to the values to look up. */
	public static void addParamsToSelect(AppRuleEmailInfo emailInfo, AppAttributeSelection selection, AppVector paths,
		AppQuery query, AppMap map)
	{
		if (emailInfo == null)
			return;
		addParams(emailInfo.getToParams(), selection, paths, query, map);
		addParams(emailInfo.getSubjectParams(), selection, paths, query, map);
		addParams(emailInfo.getBodyParams(), selection, paths, query, map);
	}

	private static void addParams(AppRuleParameterInfo[] params, AppAttributeSelection selection, AppVector paths,
		AppQuery query, AppMap map)
	{
		// Parameters of fixed text only need no lookup.
		for (int i = 0; params != null && i < params.length; i++)
			if (params[i] != null && params[i].getAttribute() != null)
				AppEvaluationEngine.lookupValue(params[i].getAttribute(), selection, paths, query, map);
	}

	/**
	 * Sends the e-mail with the looked up values, as text in the language of the session.
	 *
	 * @param map	the looked up values by path
	 * @param sessionId	the session whose language the values are shown in
	 */
	public static void SendEmail(AppRuleEmailInfo emailInfo, AppMap map, int sessionId)
	{
		if (emailInfo == null)
			return;
		AppSession session = AppWorkflowManager.getSession(sessionId);
		String to = text(emailInfo.getToParams(), map, session);
		// An address of blanks only counts as none. It is logged and nothing is sent.
		if (to.trim().length() == 0)
		{
			AppLog.log(_context, "No address to send the e-mail of the action template to");
			return;
		}
		// Unlike the rule e-mail, no item context is set on the account here.
		AppMailAccount.getDefaultMailAccount().sendMail(to, null, text(emailInfo.getSubjectParams(), map, session),
			text(emailInfo.getBodyParams(), map, session), 0, null);
	}

	/** The fixed texts and the looked up values of the parameters, one after another. */
	private static String text(AppRuleParameterInfo[] params, AppMap map, AppSession session)
	{
		StringBuffer text = new StringBuffer();
		for (int i = 0; params != null && i < params.length; i++)
		{
			if (params[i] == null)
				continue;
			// Each parameter adds its fixed text before its value. For example, text "Order " with
			// a path whose value is 42 gives "Order 42".
			if (params[i].getText() != null)
				text.append(params[i].getText());
			AppOID[] path = params[i].getAttribute();
			// A parameter without a path adds its text only.
			if (path != null && path.length > 0)
			{
				// The last attribute of the path formats the value, in the session's language. An
				// unknown attribute or a null result adds nothing.
				AppAttributeInfo attribute = AppObjectModel.getAttributeInfo(path[path.length - 1]);
				String value = attribute == null ? null : attribute.valueToString(session, map.getValue(path));
				if (value != null)
					text.append(value);
			}
		}
		return text.toString();
	}
}
