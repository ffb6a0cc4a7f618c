/*
 * Stand-in for the form import of the service editor, outside code of its maker that cannot be
 * had. The module loader of the database wizard calls it by name once the modules are loaded. It
 * reads the forms file it is given as XML and logs how many forms (elements under its root) it
 * holds; a file that is not well-formed XML fails the import. It stores no forms.
 */
package com.hp.ov.cadm.wpf.formexporter;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.hp.ifc.install.common.AppDBLog;

/**
 * Reads a forms file.
 */
public class ImportManager
{
	/** Reads the forms file; throws when it cannot be read or is not well-formed XML. */
	public void importXML(String filename) throws Exception
	{
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(filename)).getDocumentElement();
		int forms = 0;
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE)
				forms++;
		AppDBLog.writeLog("Read " + forms + " forms from " + filename);
	}
}
