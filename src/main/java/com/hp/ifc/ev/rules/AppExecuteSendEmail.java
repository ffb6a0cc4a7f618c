package com.hp.ifc.ev.rules;

import com.hp.ifc.rep.AppMailAccount;
import com.hp.ifc.rep.actions.AppSmartLinkActionInfo;
import com.hp.ifc.rep.rules.actions.AppRuleEmailInfo;
import com.hp.ifc.rep.rules.actions.AppRuleParameterInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.wf.IAppEntity;

/**
 * The e-mail action of a database rule: the addresses, subject and body are made of the fixed
 * texts and the values of the item that their parameters give, and the mail goes out through the
 * default mail account.
 */
public class AppExecuteSendEmail
{
	private static final String _context = "DBRuleManager";

	/**
	 * Sends the e-mail of the action.
	 *
	 * @param debug	true to log the mail
	 * @param entity	the item the rule fired for, or null for a deleted item (only the fixed
	 * 	texts are used then)
	 * @param ruleName	the rule, for the log
	 */
	public static void execute(boolean debug, IAppEntity entity, AppRuleEmailInfo action, String ruleName)
	{
		IAppEntity item = withValues(entity, action);
		String to = text(item, action.getToParams());
		String subject = text(item, action.getSubjectParams());
		String body = text(item, action.getBodyParams());
		if (to.trim().length() == 0)
		{
			AppLog.log(_context, "Rule \"" + ruleName + "\": no address to send the e-mail to"
				+ (entity == null ? "" : " for " + entity));
			return;
		}
		if (debug)
			AppLog.log(_context, "Rule \"" + ruleName + "\" sends e-mail to " + to + ": " + subject);
		AppMailAccount.getDefaultMailAccount().setContext(entity, null).sendMail(to, null, subject, body, 0, null);
	}

	/** The item opened again with the attributes the parameters read, if it lacks one of them. */
	private static IAppEntity withValues(IAppEntity entity, AppRuleEmailInfo action)
	{
		if (entity == null)
			return null;
		AppAttributeSelection selection = entity.getSelection() == null ? new AppAttributeSelection()
			: (AppAttributeSelection) entity.getSelection().clone();
		boolean paths = addPaths(selection, action.getToParams());
		paths |= addPaths(selection, action.getSubjectParams());
		paths |= addPaths(selection, action.getBodyParams());
		return paths ? entity.getHome().open(entity.getID(), selection) : entity;
	}

	/** Adds the paths of the parameters to the selection; true if there is one. */
	private static boolean addPaths(AppAttributeSelection selection, AppRuleParameterInfo[] params)
	{
		boolean found = false;
		for (int i = 0; params != null && i < params.length; i++)
			if (params[i] != null && params[i].getAttribute() != null && params[i].getAttribute().length > 0)
			{
				selection.putValueIfNotExists(params[i].getAttribute());
				found = true;
			}
		return found;
	}

	/** The text of the parameters: their fixed texts and the values of the item, one after another. */
	private static String text(IAppEntity item, AppRuleParameterInfo[] params)
	{
		StringBuffer text = new StringBuffer();
		for (int i = 0; params != null && i < params.length; i++)
		{
			if (params[i] == null)
				continue;
			if (params[i].getText() != null)
				text.append(params[i].getText());
			AppOID[] path = params[i].getAttribute();
			if (item != null && path != null && path.length > 0)
			{
				String value = AppSmartLinkActionInfo.getValueAsString(item, path);
				if (value != null)
					text.append(value);
			}
		}
		return text.toString();
	}
}
