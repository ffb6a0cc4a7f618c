package com.hp.ifc.rep;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

import com.hp.ifc.types.AppOID;

/**
 * The texts of labels and messages in one locale. They come from the repository (labels of
 * entity 205, messages of entity 206) once the server has booted; before that, and for texts the
 * repository lacks, from the file AppDictionary.properties shipped beside this class
 * ("L&lt;id&gt;=text" for labels, "M&lt;id&gt;=text" for messages). In a text, %1, %2, ... stand
 * for the values that fill it.
 */
public class AppDictionary
{
	/** The locale of the texts that every other locale falls back to (1033, US English). */
	private static final int DEFAULT_LOCALE = 1033;

	/**
	 * One dictionary per locale, created on its first request and kept until reset.
	 */
	private static final Hashtable instances = new Hashtable();
	private static Properties shipped;

	private final int locale;
	private Hashtable labels = new Hashtable();
	private Hashtable messages = new Hashtable();

	private AppDictionary(int locale)
	{
		this.locale = locale;
	}

	public static int getDefaultLocale()
	{
		return DEFAULT_LOCALE;
	}

	/** The dictionary of the default locale. */
	public static AppDictionary getInstance()
	{
		return getInstance(DEFAULT_LOCALE);
	}

	/** The dictionary of the locale, with the repository's texts if the server has booted. */
	public static synchronized AppDictionary getInstance(int locale)
	{
		// The whole method holds the class lock, so each locale is loaded only once, even with
		// callers on several threads.
		AppDictionary dictionary = (AppDictionary) instances.get(new Integer(locale));
		if (dictionary == null)
		{
			dictionary = new AppDictionary(locale);
			// Filled before it is stored and reused. reset drops it, so the next call loads it
			// again.
			AppInfoManager.loadDictionary(dictionary);
			instances.put(new Integer(locale), dictionary);
		}
		return dictionary;
	}

	/** Drops the loaded dictionaries, so that they are loaded again. */
	static synchronized void reset()
	{
		instances.clear();
	}

	public int getLocale()
	{
		return locale;
	}

	/** Takes over the texts loaded from the repository: labels as String, messages as AppMessage. */
	synchronized void setTexts(Hashtable labelTexts, Hashtable messageTexts)
	{
		// The tables are taken as they are, not copied, so later changes the caller makes to them
		// show here.
		labels = labelTexts;
		messages = messageTexts;
	}

	public synchronized void putLabelText(AppOID id, String text)
	{
		labels.put(id, text);
	}

	public String getLabelText(long id)
	{
		String text = (String) labels.get(new AppOID(id));
		// Falls back to the shipped file, and failing that to "L" plus the id, for example
		// "L1234". The result is never null.
		return text != null ? text : shippedText("L", id);
	}

	public String getLabelText(AppOID id)
	{
		return getLabelText(id.longValue());
	}

	/** The label's text with %1, %2, ... replaced by the values. */
	public String getLabelText(long id, String[] values)
	{
		return fill(getLabelText(id), values);
	}

	public String getMessageText(long id)
	{
		AppMessage message = (AppMessage) messages.get(new AppOID(id));
		// A message that is present but has no text still falls back to the shipped file.
		return message != null && message.getText() != null ? message.getText() : shippedText("M", id);
	}

	/** The message's text with %1, %2, ... replaced by the values. */
	public String getMessageText(long id, Object[] values)
	{
		// Values are turned to text first, so a null value shows as "null" here rather than as the
		// empty text that fill gives.
		String[] texts = new String[values.length];
		for (int i = 0; i < values.length; i++)
			texts[i] = String.valueOf(values[i]);
		return fill(getMessageText(id), texts);
	}

	/** The label of the entity. */
	public String getEntityText(AppOID entityId)
	{
		AppEntityInfo entity = AppObjectModel.getEntityInfo(entityId);
		return entity == null ? String.valueOf(entityId) : entity.getText();
	}

	/** The label of the attribute. */
	public String getAttributeText(AppOID attributeId)
	{
		AppAttributeInfo attribute = AppObjectModel.getAttributeInfo(attributeId);
		return attribute == null ? String.valueOf(attributeId) : attribute.getText();
	}

	/** The labels of a path of attributes: all joined by ".", or only the last one. */
	public String getAttributeText(AppOID[] path, boolean wholePath)
	{
		return getAttributeText(path, wholePath, true);
	}

	/**
	 * The labels, or the names, of a path of attributes: all joined by ".", or only the last one.
	 */
	public String getAttributeText(AppOID[] path, boolean wholePath, boolean labels)
	{
		StringBuffer text = new StringBuffer();
		// Starts at the last element unless wholePath is set. An empty path gives an empty text.
		for (int i = wholePath ? 0 : path.length - 1; i < path.length; i++)
		{
			if (text.length() > 0)
				text.append('.');
			AppAttributeInfo attribute = AppObjectModel.getAttributeInfo(path[i]);
			// An attribute that is not in the object model shows as its id.
			text.append(attribute == null ? String.valueOf(path[i]) : labels ? attribute.getText() : attribute.getName());
		}
		return text.toString();
	}

	private static String fill(String text, String[] values)
	{
		if (values != null)
			for (int i = values.length; i > 0; i--)
				text = text.replace("%" + i, values[i - 1] == null ? "" : values[i - 1]);
		return text;
	}

	/** The text shipped for the label (prefix L) or message (prefix M), or the prefixed id. */
	private static synchronized String shippedText(String prefix, long id)
	{
		// Loaded once per class. If the file is missing or unreadable, the set stays empty and
		// every lookup gives the prefixed id.
		if (shipped == null)
		{
			shipped = new Properties();
			InputStream in = AppDictionary.class.getResourceAsStream("AppDictionary.properties");
			if (in != null)
			{
				try
				{
					// Reads the file as UTF-8 rather than as the ISO-8859-1 that Properties
					// assumes for a stream, so the texts may be in any language.
					shipped.load(new java.io.InputStreamReader(in, "UTF-8"));
					in.close();
				}
				catch (IOException e)
				{
					// no shipped texts
				}
			}
		}
		return shipped.getProperty(prefix + id, prefix + id);
	}
}
