package com.hp.ifc.rep.rul;

import java.io.Serializable;

import com.hp.ifc.rep.actions.AppSmartLinkParameterInfo;
import com.hp.ifc.rep.rules.actions.AppRuleEmailInfo;

/**
 * An action template that the agent manager dispatches, of one of three types: 1 runs a command
 * (application, parameters and host name made of parameters), 2 sends an e-mail, 3 updates data.
 */
public class AppActionTemplateInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * The value is stored unchecked; numbers other than 1, 2 and 3 pass through as they are.
	 */
	private int actionTemplateType;
	private boolean enabled;
	private String application;
	private AppSmartLinkParameterInfo[] params;
	private AppSmartLinkParameterInfo[] hostNameEx;
	/**
	 * The e-mail template reuses the rule action class, so it carries its own ID, entity and
	 * enabled flag besides this template's.
	 */
	private AppRuleEmailInfo emailTemplateInfo;
	private AppUpdateDataTemplateInfo[] updateDataTemplateInfos;

	/**
	 * @param actionTemplateType	1 command, 2 e-mail, 3 update data; the fields of the other
	 * 	types are not used
	 */
	public AppActionTemplateInfo(int actionTemplateType, boolean enabled, String application,
		AppSmartLinkParameterInfo[] params, AppSmartLinkParameterInfo[] hostNameEx, AppRuleEmailInfo emailTemplateInfo,
		AppUpdateDataTemplateInfo[] updateDataTemplateInfos)
	{
		// No check ties the type to the fields: the fields of the other types are stored too,
		// whatever the type.
		this.actionTemplateType = actionTemplateType;
		this.enabled = enabled;
		this.application = application;
		this.params = params;
		this.hostNameEx = hostNameEx;
		this.emailTemplateInfo = emailTemplateInfo;
		this.updateDataTemplateInfos = updateDataTemplateInfos;
	}

	/** 1 command, 2 e-mail, 3 update data. */
	public int getActionTemplateType()
	{
		return actionTemplateType;
	}

	public boolean getEnabled()
	{
		return enabled;
	}

	/** The application a command runs. */
	public String getApplication()
	{
		return application;
	}

	/** The parameters of a command. */
	public AppSmartLinkParameterInfo[] getParams()
	{
		// The arrays are returned as stored, not copied; callers share them with this template.
		return params;
	}

	/** The parts of the name of the host a command runs on. */
	public AppSmartLinkParameterInfo[] getHostNameEx()
	{
		return hostNameEx;
	}

	/** The e-mail that is sent. */
	public AppRuleEmailInfo getEmailTemplateInfo()
	{
		return emailTemplateInfo;
	}

	/** The changes of an update data action. */
	public AppUpdateDataTemplateInfo[] getUpdateDataTemplateInfos()
	{
		return updateDataTemplateInfos;
	}
}
