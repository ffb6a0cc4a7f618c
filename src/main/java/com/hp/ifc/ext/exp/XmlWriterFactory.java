package com.hp.ifc.ext.exp;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Makes the XML writer of a run: CIM-XML, one named instance a record, whose values are strings
 * and whose reference names the parent record.
 */
public class XmlWriterFactory {

	public static final String REVISION = "$Revision: 1 $";

	/**
	 * The XML writer for the configuration.
	 */
	public static XmlWriter createWriter(ConfigFileReader oConfReader) {
		// The configuration does not pick the format; every run gets a CimXmlWriter.
		return new CimXmlWriter(oConfReader);
	}

	/**
	 * Writes the document frame and the properties in CIM-XML.
	 */
	static class CimXmlWriter extends XmlWriter {

		/**
		 * Shared by all writers of this class; the quoted space separates the date from the time.
		 */
		private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss");

		CimXmlWriter(ConfigFileReader oConfReader) {
			super(oConfReader);
		}

		public void header(Date dateOfCreation) {
			// Opens CIM, DECLARATION and DECLGROUP.WITHNAME, which footer closes in reverse order,
			// so each is written once around all records.
			write("<?xml version=\"1.0\" encoding=\"" + getsXmlEncoding() + "\"?>" + lineSep
				+ "<!-- " + encode(getApplicationName()) + ", extracted " + sdf.format(dateOfCreation) + " -->" + lineSep
				+ "<CIM CIMVERSION=\"2.0\" DTDVERSION=\"2.0\">" + lineSep
				+ "<DECLARATION>" + lineSep
				+ "<DECLGROUP.WITHNAME>" + lineSep + lineSep);
		}

		public void footer() {
			write("</DECLGROUP.WITHNAME>" + lineSep
				+ "</DECLARATION>" + lineSep
				+ "</CIM>" + lineSep);
		}

		public void valueHead(String sColumnName, int iColumnType) {
			// The column type is ignored and every property is declared as string. The value
			// follows VALUE on the same line, so valueFoot comes right after it.
			write(" <PROPERTY NAME=\"" + encode(sColumnName) + "\" TYPE=\"string\">" + lineSep + "  <VALUE>");
		}

		public void valueFoot() {
			write("</VALUE>" + lineSep + " </PROPERTY>" + lineSep);
		}

		public void columnValue(String sColumnName, String oColumnValue) {
			// VARCHAR is passed only because valueHead ignores the type.
			valueHead(sColumnName, java.sql.Types.VARCHAR);
			write(encode(oColumnValue));
			valueFoot();
		}
	}
}
