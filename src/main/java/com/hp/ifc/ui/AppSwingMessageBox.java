package com.hp.ifc.ui;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
 * A message in a modal Swing window. The type is 1 for an error, 2 for a warning, 3 for
 * information, 4 for a question with an OK button and 5 for a question answered with Yes or No.
 * The result is 2 when the user answers OK or Yes, 3 for No and 0 when the window is closed
 * otherwise. Without a display the message goes to standard error and a question is answered No.
 */
public class AppSwingMessageBox
{
	/**
	 * These are the numbers of the type parameter, not JOptionPane's.
	 */
	public static final int ERROR = 1;
	public static final int WARNING = 2;
	public static final int INFORMATION = 3;
	public static final int QUESTION = 4;
	public static final int YES_NO = 5;

	/** The result for OK or Yes. */
	public static final int OK = 2;
	/** The result for No. */
	public static final int NO = 3;

	/** Shows a message with an OK button. */
	public static int show(String message, String title)
	{
		return show(message, title, INFORMATION);
	}

	/** Shows the message and waits for the answer. */
	public static int show(String message, String title, int type)
	{
		if (GraphicsEnvironment.isHeadless())
		{
			System.err.println(title + ": " + message);
			// Headless, a Yes/No question counts as No; any other type counts as OK.
			return type == YES_NO ? NO : OK;
		}
		if (type == YES_NO)
		{
			int answer = JOptionPane.showConfirmDialog(null, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			// Closing the window without an answer gives 0.
			return answer == JOptionPane.YES_OPTION ? OK : answer == JOptionPane.NO_OPTION ? NO : 0;
		}
		int messageType;
		switch (type)
		{
			case ERROR:
				messageType = JOptionPane.ERROR_MESSAGE;
				break;
			case WARNING:
				messageType = JOptionPane.WARNING_MESSAGE;
				break;
			case QUESTION:
				messageType = JOptionPane.QUESTION_MESSAGE;
				break;
			// An unknown type is shown as information.
			default:
				messageType = JOptionPane.INFORMATION_MESSAGE;
		}
		JOptionPane.showMessageDialog(null, message, title, messageType);
		// Always OK; a plain message has no other answer.
		return OK;
	}
}
