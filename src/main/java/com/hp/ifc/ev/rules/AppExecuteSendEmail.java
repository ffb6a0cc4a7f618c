package com.hp.ifc.ev.rules;

import com.hp.ifc.rep.AppMailAccount;
import com.hp.ifc.rep.rules.actions.AppRuleEmailInfo;
import com.hp.ifc.rep.rules.actions.AppRuleParameterInfo;
import com.hp.ifc.util.AppLog;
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
		// One item serves the address, the subject and the body. It takes the values of all three
		// parameter lists together, so the three texts agree with each other.
		IAppEntity item = AppRuleParameterInfo.withValues(entity, new AppRuleParameterInfo[][] { action.getToParams(),
			action.getSubjectParams(), action.getBodyParams() });
		String to = AppRuleParameterInfo.toText(item, action.getToParams(), false);
		String subject = AppRuleParameterInfo.toText(item, action.getSubjectParams(), false);
		String body = AppRuleParameterInfo.toText(item, action.getBodyParams(), false);
		// An address of blanks only counts as none: the rule is logged and nothing is sent. An
		// empty subject or body does not stop the mail.
		if (to.trim().length() == 0)
		{
			AppLog.log(_context, "Rule \"" + ruleName + "\": no address to send the e-mail to"
				+ (entity == null ? "" : " for " + entity));
			return;
		}
		if (debug)
			AppLog.log(_context, "Rule \"" + ruleName + "\" sends e-mail to " + to + ": " + subject);
		// The fired item becomes the mail's context. It is null for a deleted item.
		AppMailAccount.getDefaultMailAccount().setContext(entity, null).sendMail(to, null, subject, body, 0, null);
	}
}
