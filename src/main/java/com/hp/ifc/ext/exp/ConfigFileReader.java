package com.hp.ifc.ext.exp;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reads the extractor's configuration file, an INI file (UTF-8) of sections "[NAME]" with lines
 * "Key=Value"; lines starting with ";" or "#" are comments. Section names and keys are looked up
 * without regard to case.
 * <ul>
 * <li>[SYSTEM] holds the run settings: Language, ApplicationName, Database (the ODBC data source),
 * User, Password, Dbq, Server, SysProps, Namespaces, JdbcOdbcDriver, XmlFile, LogFile, XmlOutput,
 * LogOutput, ZipXmlFile, ClassToXml, Silent, Encoding, SQLToUpperCase, MaxRecursionDepth,
 * UseMultipleConnections and Classes (the sections to extract, comma separated, in order).
 * <li>A section per class: Table (one table or a JOIN), Columns, Condition (the WHERE filter, or
 * the ON clause of a JOIN), Parent (the parent section; none for a top-level class),
 * ParentRelation ("child_column=[parent_column]"), OrderBy, GroupBy, Having and ReUse (read the
 * rows once and filter them in memory for each parent row).
 * <li>[ERRORS.language] holds the error texts by number; %1, %2, ... stand for the arguments.
 * </ul>
 */
public class ConfigFileReader {

	/** The section of the run settings. */
	private static final String SYSTEM = "SYSTEM";

	/** Maps the XML encoding names to the Java encoding names of the output. */
	public EncodingMap oEncMap = new EncodingMap();

	/**
	 * This maps upper-case section names to tables that map upper-case keys to values.
	 */
	private Hashtable mSections = new Hashtable();
	private String sXmlFileName;
	private String sLogFileName;
	private boolean bSilent;

	public static final String REVISION = "$Revision: 1 $";

	/**
	 * Reads the configuration file.
	 */
	public ConfigFileReader(String sFileName) throws IOException {

		BufferedReader oReader = new BufferedReader(
			new InputStreamReader(new FileInputStream(sFileName), "UTF-8"));
		try {
			Hashtable mSection = null;
			String sLine;
			while ((sLine = oReader.readLine()) != null) {
				// Java's UTF-8 reader keeps a byte order mark as U+FEFF at the start of the first
				// line. Without this step, a first line "[SYSTEM]" would not be seen as a section.
				if (sLine.startsWith("\uFEFF")) {
					sLine = sLine.substring(1);
				}
				// Trimming comes first, so indented comments and sections are recognized too.
				sLine = sLine.trim();
				if (sLine.equals("") || sLine.startsWith(";") || sLine.startsWith("#")) {
					continue;
				}
				// A section named twice is merged into the first one, and a later key overwrites
				// an earlier one.
				if (sLine.startsWith("[") && sLine.endsWith("]")) {
					String sName = sLine.substring(1, sLine.length() - 1).trim().toUpperCase();
					mSection = (Hashtable) mSections.get(sName);
					if (mSection == null) {
						mSection = new Hashtable();
						mSections.put(sName, mSection);
					}
					continue;
				}
				int pos = sLine.indexOf('=');
				// Lines before any section, lines without "=", and lines starting with "=" are
				// ignored. Only the first "=" splits the line, so
				// "ParentRelation=child_id=[parent_id]" stores "child_id=[parent_id]".
				if ((pos > 0) && (mSection != null)) {
					mSection.put(sLine.substring(0, pos).trim().toUpperCase(), sLine.substring(pos + 1).trim());
				}
			}
		}
		finally {
			// The file is closed even when reading fails.
			oReader.close();
		}

		// These three are copied into fields so that the setters can override them (for the
		// command line) without changing the file's values.
		sXmlFileName = getValue(SYSTEM, "XmlFile", "");
		sLogFileName = getValue(SYSTEM, "LogFile", "");
		bSilent = getSilentInConfFile();
	}

	/**
	 * The value of a key in a section, or the default if either is missing.
	 */
	private String getValue(String sSection, String sKey, String sDefault) {

		// Names are upper-cased here, which matches how the constructor stored them.
		Hashtable mSection = (Hashtable) mSections.get(sSection.toUpperCase());
		if (mSection == null) {
			return sDefault;
		}
		String sValue = (String) mSection.get(sKey.toUpperCase());
		return (sValue == null) ? sDefault : sValue;
	}

	private boolean getFlag(String sSection, String sKey, boolean bDefault) {

		String sValue = getValue(sSection, sKey, "");
		if (sValue.equals("")) {
			return bDefault;
		}
		// Only true, yes (in any case) and 1 count as true. Any other non-empty value, such as
		// "no", "on" or "0", is false, and the default applies only to a missing or empty value.
		return sValue.equalsIgnoreCase("true") || sValue.equalsIgnoreCase("yes") || sValue.equals("1");
	}

	// --- run settings ---

	public String getLanguage(String sSection) {
		return getValue(sSection, "Language", "ENGLISH");
	}

	/**
	 * The text of an error number in a language; empty if there is none.
	 */
	public String getErrorMessage(int iErrorNumber, String sLanguage) {
		// For example, error 5005 in ENGLISH is the key 5005 of section [ERRORS.ENGLISH].
		return getValue("ERRORS." + sLanguage, String.valueOf(iErrorNumber), "");
	}

	public String getApplicationName() {
		return getValue(SYSTEM, "ApplicationName", "");
	}

	/** The ODBC data source name. */
	public String getDatabaseName() {
		return getValue(SYSTEM, "Database", "");
	}

	public String getUserName() {
		return getValue(SYSTEM, "User", "");
	}

	public String getUserPwd() {
		return getValue(SYSTEM, "Password", "");
	}

	/** True if a user name is given. */
	public boolean getUidPwdDefined() {
		// Only the user name counts here; a password alone does not.
		return !getUserName().equals("");
	}

	public String getDbq() {
		return getValue(SYSTEM, "Dbq", "");
	}

	public String getServer() {
		return getValue(SYSTEM, "Server", "");
	}

	public String getSysProps() {
		return getValue(SYSTEM, "SysProps", "");
	}

	public String getNamespaces() {
		return getValue(SYSTEM, "Namespaces", "");
	}

	/** The JDBC-ODBC bridge class; empty for the one of the Java runtime. */
	public String getJdbcOdbcDriver() {
		return getValue(SYSTEM, "JdbcOdbcDriver", "");
	}

	public String getXmlFileName() {
		return sXmlFileName;
	}

	public void setXmlFileName(String sXmlFileName) {
		this.sXmlFileName = sXmlFileName;
	}

	public String getLogFileName() {
		return sLogFileName;
	}

	public void setLogFileName(String sLogFileName) {
		this.sLogFileName = sLogFileName;
	}

	public boolean generateXmlOutput() {
		return getFlag(SYSTEM, "XmlOutput", true);
	}

	public boolean generateLogOutput() {
		return getFlag(SYSTEM, "LogOutput", true);
	}

	public boolean getZipXmlFile() {
		return getFlag(SYSTEM, "ZipXmlFile", false);
	}

	/** True for one XML file per top-level class. */
	public boolean getClassToXml() {
		return getFlag(SYSTEM, "ClassToXml", false);
	}

	/** True if the file or the command line asks for no progress window and no message boxes. */
	public boolean getSilent() {
		return bSilent;
	}

	public void setSilent(boolean bSilent) {
		this.bSilent = bSilent;
	}

	public boolean getSilentInConfFile() {
		return getFlag(SYSTEM, "Silent", false);
	}

	/** The XML encoding name of the output. */
	public String getEncoding() {
		return getValue(SYSTEM, "Encoding", "UTF-8");
	}

	public boolean SQLToUpperCase() {
		return getFlag(SYSTEM, "SQLToUpperCase", false);
	}

	public int getMaxRecursionDepth() {
		// A value that is not a whole number makes parseInt throw NumberFormatException.
		return Integer.parseInt(getValue(SYSTEM, "MaxRecursionDepth", "3"));
	}

	/** True for a connection per nesting depth. */
	public boolean getUseMutltipleConnections() {
		return getFlag(SYSTEM, "UseMultipleConnections", false);
	}

	// --- classes ---

	/**
	 * The sections to extract, in the order of the Classes setting.
	 */
	public Vector getClasses() {

		Vector vClasses = new Vector();
		// Empty entries are dropped, so "A, ,B" gives A and B. Names keep their case as written.
		StringTokenizer st = new StringTokenizer(getValue(SYSTEM, "Classes", ""), ",");
		while (st.hasMoreTokens()) {
			String sClass = st.nextToken().trim();
			if (!sClass.equals("")) {
				vClasses.addElement(sClass);
			}
		}
		return vClasses;
	}

	/** The parent section of a section; empty for a top-level section. */
	public String getParentClass(String sSectionName) {
		return getValue(sSectionName, "Parent", "");
	}

	/**
	 * The first class whose parent is the given section ("" for the top-level classes); empty if
	 * there is none.
	 */
	public String getChild(String sSectionName) {
		// An empty section name finds the classes whose Parent is missing or empty.
		return findChild(getClasses(), sSectionName, 0);
	}

	/**
	 * The class after the given one that has the same parent; empty if there is none.
	 */
	public String getNextChild(String sChild) {
		Vector vClasses = getClasses();
		// A class that is not listed gives -1 + 1 = 0, so the search starts at the first class. A
		// class listed twice continues after its first place.
		return findChild(vClasses, getParentClass(sChild), vClasses.indexOf(sChild) + 1);
	}

	private String findChild(Vector vClasses, String sParent, int iFrom) {

		for (int i = iFrom; i < vClasses.size(); i++) {
			String sClass = (String) vClasses.elementAt(i);
			// This compares with case, so Parent must be spelled exactly as the class is in
			// Classes.
			if (getParentClass(sClass).equals(sParent)) {
				return sClass;
			}
		}
		return "";
	}

	public String getTableName(String sSectionName) {
		return getValue(sSectionName, "Table", "");
	}

	/** The column list of a section; all columns if none is given. */
	public String getTableColumns(String sSectionName) {
		String sColumns = getValue(sSectionName, "Columns", "");
		return sColumns.equals("") ? "*" : sColumns;
	}

	public String getTableFilter(String sSectionName) {
		return getValue(sSectionName, "Condition", "");
	}

	public String getParentRelation(String sSectionName) {
		return getValue(sSectionName, "ParentRelation", "");
	}

	public String getTableOrderBy(String sSectionName) {
		return getValue(sSectionName, "OrderBy", "");
	}

	public String getTableGroupBy(String sSectionName) {
		return getValue(sSectionName, "GroupBy", "");
	}

	public String getTableHaving(String sSectionName) {
		return getValue(sSectionName, "Having", "");
	}

	/** True if the rows of a section are read once and filtered in memory for each parent row. */
	public boolean getTableReUse(String sSectionName) {
		return getFlag(sSectionName, "ReUse", false);
	}

	/**
	 * Maps XML encoding names to Java encoding names. UTF-16 becomes "UnicodeBig", which writes a
	 * byte order mark; other names are handed on as they are.
	 */
	public static class EncodingMap {

		private Hashtable mMap = new Hashtable();

		public EncodingMap() {
			mMap.put("UTF-8", "UTF8");
			// UnicodeBig writes a byte order mark before the text.
			mMap.put("UTF-16", "UnicodeBig");
			mMap.put("ISO-8859-1", "ISO8859_1");
		}

		public String mapToJavaEncoding(String sXmlEncoding) {
			// The lookup ignores case, so "utf-8" maps too. Unknown names are handed on unchanged.
			String sJavaEncoding = (String) mMap.get(sXmlEncoding.toUpperCase());
			return (sJavaEncoding == null) ? sXmlEncoding : sJavaEncoding;
		}
	}
}
