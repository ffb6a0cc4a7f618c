package com.hp.ifc.install.database;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Progress window of a column conversion: a message, the user, table and column being worked on
 * with their captions, the current step, and two bars, the first for the tables of a user and
 * the second for the columns of a table. The caller fills in all texts.
 */
public class AppProgressFrame extends JFrame
{
	/**
	 * Label1 holds the message, above the names and the bars.
	 */
	public JLabel Label1 = new JLabel();
	public JLabel UsernameLabel = new JLabel();
	public JLabel UsernameField = new JLabel();
	public JLabel TableNameLabel = new JLabel();
	public JLabel TableName = new JLabel();
	public JLabel ColumnNameLabel = new JLabel();
	public JLabel ColumnName = new JLabel();
	public JLabel CurrentProgressLabel = new JLabel();
	public JLabel ProgressLabel = new JLabel();
	public JProgressBar ProgressBar1 = new JProgressBar();
	public JProgressBar ProgressBar2 = new JProgressBar();

	/**
	 * Builds the window at its preset size; it is not shown until setVisible is called.
	 */
	public AppProgressFrame()
	{
		JPanel content = (JPanel) getContentPane();
		content.setLayout(new BorderLayout());
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

		// Three rows of caption and value: user, table, column.
		JPanel names = new JPanel(new GridLayout(3, 2));
		names.add(UsernameLabel);
		names.add(UsernameField);
		names.add(TableNameLabel);
		names.add(TableName);
		names.add(ColumnNameLabel);
		names.add(ColumnName);

		// The column bar (ProgressBar2) stands above the table bar (ProgressBar1), each under its
		// caption label.
		JPanel bars = new JPanel(new GridLayout(4, 1));
		bars.add(CurrentProgressLabel);
		bars.add(ProgressBar2);
		bars.add(ProgressLabel);
		bars.add(ProgressBar1);

		content.add(Label1, BorderLayout.NORTH);
		content.add(names, BorderLayout.CENTER);
		content.add(bars, BorderLayout.SOUTH);

		// The conversion must run to its end, so the window cannot be closed by the user.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// A fixed size rather than pack, so the window does not grow with the texts set later.
		setSize(new Dimension(420, 240));
	}
}
