package com.hp.ifc.rep.rules.actions;

import java.io.Serializable;

import com.hp.ifc.rep.actions.AppSmartLinkActionInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.wf.IAppEntity;

/**
 * A part of a text a rule action makes (an e-mail address, subject or body): a fixed text, or the
 * value at a path of attributes of the item.
 */
public class AppRuleParameterInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String text;
	private AppOID[] attribute;

	/**
	 * @param text	the fixed text, or null
	 * @param attribute	the path of attributes whose value is taken, or null
	 */
	public AppRuleParameterInfo(String text, AppOID[] attribute)
	{
		this.text = text;
		this.attribute = attribute;
	}

	/** The fixed text, or null. */
	public String getText()
	{
		return text;
	}

	/** The path of attributes whose value is taken, or null. */
	public AppOID[] getAttribute()
	{
		return attribute;
	}

	/**
	 * The item opened again with the attributes the lists of parameters read, if they read any;
	 * else the item itself.
	 *
	 * @param entity	the item, or null for a deleted item (null is returned then)
	 */
	public static IAppEntity withValues(IAppEntity entity, AppRuleParameterInfo[][] lists)
	{
		if (entity == null)
			return null;
		// Cloned so that adding paths leaves the selection the item itself holds unchanged.
		AppAttributeSelection selection = entity.getSelection() == null ? new AppAttributeSelection()
			: (AppAttributeSelection) entity.getSelection().clone();
		boolean paths = false;
		// The lists array itself must not be null; null lists and null parameters inside it are
		// skipped, as are empty paths.
		for (int l = 0; l < lists.length; l++)
			for (int i = 0; lists[l] != null && i < lists[l].length; i++)
				if (lists[l][i] != null && lists[l][i].attribute != null && lists[l][i].attribute.length > 0)
				{
					selection.putValueIfNotExists(lists[l][i].attribute);
					// Set even when the path was already in the selection, so the item is then
					// opened again anyway.
					paths = true;
				}
		// Opened again only if a parameter reads a path; otherwise the given item is returned
		// unchanged.
		return paths ? entity.getHome().open(entity.getID(), selection) : entity;
	}

	/**
	 * The text of the parameters: their fixed texts and the values of the item, one after another.
	 *
	 * @param item	the item with the values (see withValues), or null for the fixed texts only
	 * @param oneLine	true to make the line breaks in the values spaces
	 */
	public static String toText(IAppEntity item, AppRuleParameterInfo[] params, boolean oneLine)
	{
		StringBuffer text = new StringBuffer();
		for (int i = 0; params != null && i < params.length; i++)
		{
			if (params[i] == null)
				continue;
			// A parameter's fixed text comes before its value, so "Ticket " with a path reading 42
			// gives "Ticket 42".
			if (params[i].text != null)
				text.append(params[i].text);
			AppOID[] path = params[i].attribute;
			// Without an item only the fixed texts are written; path parts add nothing.
			if (item != null && path != null && path.length > 0)
			{
				String value = AppSmartLinkActionInfo.getValueAsString(item, path);
				// A null value adds nothing rather than the text "null".
				if (value != null)
					text.append(oneLine ? value.replace("\r\n", " ").replace('\n', ' ').replace('\r', ' ') : value);
			}
		}
		return text.toString();
	}
}
