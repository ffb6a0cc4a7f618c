package com.hp.ifc.install.common;

import com.hp.ifc.rep.AppDictionary;

import javax.swing.JOptionPane;

/**
	A class that is used to pop-up messages to the user.
	If the installation is running in console mode then
	all information goes to stdout.
*/
public class AppMessage
{
	private static boolean console = false;
	private static String oldString = "";
	
	/**
	 * Definitions of YES and NO operators
	 */
   public static int YES = JOptionPane.YES_OPTION;
   public static int NO = JOptionPane.NO_OPTION;
   
   /**
	 * Option type for yes/no questions
	 */
	public static int YESNO = JOptionPane.YES_NO_OPTION;
	private static int OK = JOptionPane.OK_OPTION;
	
	
	/**
		Set whether the installation is running in console mode or not.
		If it is then only put messages to stdout.
		
		@param boolean_in If true the program running in console mode
	*/
	public static void setconsole(boolean boolean_in)
	{
		console = boolean_in;
	}

	/**
		Let the user know that there was an error.
		@param throwable_in The object to be reported.
	*/
	public static void showError(Throwable throwable_in)
	{
		// toString gives the class name plus the message, so errors without a message still show
		// their type.
		showError(throwable_in.toString());
	}
	
	/**
		Let the user know that there was an error.
		@param string_in The object to be reported.
	*/
	public static void showError(String string_in)
	{
		if(!console)
		{
         JOptionPane.showMessageDialog(
            null,
            string_in,
            AppDictionary.getInstance().getLabelText(281480244035721L),
            JOptionPane.ERROR_MESSAGE);
      }
		else
		{
			System.out.println(string_in);
		}
   }

	/**
		Let the user know something.
		@param string_in The message to be shown.
	*/
	public static void showMessage(String string_in)
	{
		if(!console)
		{
         JOptionPane.showMessageDialog(
            null,
            string_in,
            AppDictionary.getInstance().getLabelText(281480244035720L),
            JOptionPane.INFORMATION_MESSAGE);
      }
      else
      {
	   	System.out.println(string_in);
      }
   }
	
	/**
		Display a question with the given option type; returns -1 in console mode
	*/
	public static int showMessage(String string_in, int i)
	{
		if(!console)
		{
         return JOptionPane.showConfirmDialog(
            null,
            string_in,
            AppDictionary.getInstance().getLabelText(281480244035720L),
            i,  // option
            JOptionPane.QUESTION_MESSAGE);
      }
      else
      {
			// -1 matches none of YES, NO or OK, so callers treat a console answer as no choice.
			return(-1);
      }
	}
	
	
}
