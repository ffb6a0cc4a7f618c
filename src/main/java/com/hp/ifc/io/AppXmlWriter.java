package com.hp.ifc.io;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Stack;

/**
 * Writes an XML document in UTF-8, element by element. Attributes follow startElement;
 * write adds text to the current element, or to the attribute opened by startAttribute.
 */
public class AppXmlWriter
{
	private final Writer out;
	/**
	 * This holds the names of open elements, innermost on top, and endElement checks against it.
	 */
	private final Stack elements = new Stack();
	/**
	 * This is true while "<name" is written but not yet closed by ">", so attributes may still
	 * follow.
	 */
	private boolean tagOpen;
	private boolean inAttribute;

	public AppXmlWriter(OutputStream output) throws IOException
	{
		out = new OutputStreamWriter(output, "UTF-8");
		out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
	}

	/** Opens an element; its attributes may follow. */
	public void startElement(String name) throws IOException
	{
		// The parent's start tag is closed before a child begins.
		closeTag();
		out.write("<" + name);
		tagOpen = true;
		elements.push(name);
	}

	/** Closes the element opened last, which must have the given name. */
	public void endElement(String name) throws IOException
	{
		// The pop happens before the compare, so a mismatch still removes the element. With
		// nothing open, the Stack throws EmptyStackException.
		Object open = elements.pop();
		if (!open.equals(name))
			throw new IOException("End of " + name + " inside " + open);
		// An element with no content is written as <name/>.
		if (tagOpen)
		{
			out.write("/>");
			tagOpen = false;
		}
		else
			out.write("</" + name + ">");
	}

	/** Adds an attribute to the element just opened. */
	public void attribute(String name, String value) throws IOException
	{
		startAttribute(name);
		write(value);
		endAttribute();
	}

	/** Opens an attribute of the element just opened; write gives its value. */
	public void startAttribute(String name) throws IOException
	{
		if (!tagOpen)
			throw new IOException("Attribute " + name + " outside a start tag");
		out.write(" " + name + "=\"");
		inAttribute = true;
	}

	public void endAttribute() throws IOException
	{
		out.write("\"");
		inAttribute = false;
	}

	/** Writes text, escaped, into the open attribute or the current element. */
	public void write(String text) throws IOException
	{
		// Inside an attribute the start tag stays open. Elsewhere, text closes it, so no attribute
		// may follow.
		if (!inAttribute)
			closeTag();
		if (text == null)
			return;
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '<': out.write("&lt;"); break;
				case '>': out.write("&gt;"); break;
				case '&': out.write("&amp;"); break;
				// Double quotes are escaped because attribute values are quoted with them;
				// apostrophes pass through as they are.
				case '"': out.write("&quot;"); break;
				default: out.write(c);
			}
		}
	}

	public void flush() throws IOException
	{
		out.flush();
	}

	public void close() throws IOException
	{
		out.close();
	}

	private void closeTag() throws IOException
	{
		if (tagOpen)
		{
			out.write(">");
			tagOpen = false;
		}
	}
}
