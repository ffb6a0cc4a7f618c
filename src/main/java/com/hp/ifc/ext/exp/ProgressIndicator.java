package com.hp.ifc.ext.exp;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;

/**
 * The progress window of a run that is not silent: the top-level class being extracted and the
 * number of its records written. Closing it cancels the run.
 */
public class ProgressIndicator extends Frame {

	private Label lblQuery = new Label("", Label.LEFT);
	private Label lblRecords = new Label("", Label.LEFT);

	public static final String REVISION = "$Revision: 1 $";

	public ProgressIndicator(String sTitle) {
		super(sTitle);
		setLayout(new GridLayout(2, 1));
		add(lblQuery);
		add(lblRecords);
		// The window has a fixed size and place.
		setSize(400, 100);
		setLocation(50, 50);
		// The window shows as soon as it is made.
		setVisible(true);
	}

	/**
	 * Shows the class being extracted.
	 */
	public void setQueryState(String sClass) {
		lblQuery.setText("Extracting : " + sClass);
		// The count of the previous class is cleared when a new class starts.
		lblRecords.setText("");
	}

	/**
	 * Shows the number of records written for the class.
	 */
	public void setRecordState(int iRecords) {
		lblRecords.setText("Records    : " + iRecords);
	}
}
