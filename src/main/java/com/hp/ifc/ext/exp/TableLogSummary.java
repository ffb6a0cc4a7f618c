package com.hp.ifc.ext.exp;

import java.util.Vector;

/**
 * Collects what the log tells of one section: its queries, the number of records written and the
 * summaries of its child sections. A top-level summary is written to the log when its section is
 * done.
 */
public class TableLogSummary {

	private String sName;
	private LogWriter oLog;
	private String sTableHeader;
	private StringBuffer sbHeader = new StringBuffer();
	private int iRecords = 0;
	private Vector vChilds = new Vector();

	public static final String REVISION = "$Revision: 1 $";

	/**
	 * Starts the summary of a section; its start time is now.
	 */
	public TableLogSummary(String sName, LogWriter oLog) {
		this.sName = sName;
		this.oLog = oLog;
		// The table header is fetched once, when the summary is made; the footer is fetched anew
		// at each toString.
		sTableHeader = oLog.getTableHeader(sName);
	}

	public String getName() {
		return sName;
	}

	/**
	 * Adds a line to the header of the section.
	 */
	public void addToHeader(String sText) {
		// The text is appended as given, with no line separator, so the caller ends its own lines.
		sbHeader.append(sText);
	}

	/**
	 * Counts a record written.
	 */
	public void addRecord() {
		iRecords++;
	}

	/**
	 * The summary of a child section; null if there is none yet.
	 */
	public TableLogSummary getChild(String sChildName) {
		for (int i = 0; i < vChilds.size(); i++) {
			TableLogSummary oChild = (TableLogSummary) vChilds.elementAt(i);
			if (oChild.getName().equals(sChildName)) {
				return oChild;
			}
		}
		return null;
	}

	/**
	 * Adds the summary of a child section, once.
	 */
	public void setChild(TableLogSummary oChild) {
		// contains compares with equals, which this class does not override. Only the same object
		// is kept out; a second summary with the same name is added as well.
		if (!vChilds.contains(oChild)) {
			vChilds.addElement(oChild);
		}
	}

	/**
	 * Writes the summary and those of the child sections to the log.
	 */
	public void flush() {
		// Nothing is reset, so a second flush writes the whole summary again, children included.
		oLog.write(toString());
	}

	public String toString() {
		StringBuffer txt = new StringBuffer();
		txt.append(sTableHeader);
		txt.append(sbHeader.toString());
		txt.append("Records written       : ");
		txt.append(iRecords);
		txt.append(LogWriter.lineSep);
		// Each child writes its own header, records and footer. The children nest between this
		// header and this footer, in the order they were added.
		for (int i = 0; i < vChilds.size(); i++) {
			txt.append(vChilds.elementAt(i).toString());
		}
		txt.append(oLog.getTableFooter(sName));
		return txt.toString();
	}
}
