package com.hp.ifc.install.common;

import java.io.File;
import java.text.NumberFormat;

/**
 General utility methods for use during installation.
*/

public abstract class AppUtil
{
	/**
	 * Shared static working fields make these methods unsafe to call from several threads at once.
	 */
	private static String sType = "";
	private static long division = 1l;
	private static double roundBytes = 0;
	private static NumberFormat byteFormat = NumberFormat.getInstance();
	private static StringBuffer aBuffer = new StringBuffer();
	private static long seconds = 0l;
	private static long minutes = 0l;
	private static long hours = 0l;

	private static char array[] = null;
	private static boolean success = true;
	private static String returnString = null;
	private static int tempint = 0;
	
	/**
	 * private constructor for AppUtil
	 */
	private AppUtil()
	{
	}
	
	/**
	 * Check if the given file name is a Repository file:
	 * it has to end with repo.sql and have digits at
	 * positions 0-2 and 5-7.
	 */
	 public static boolean isRepoFile(String aFilename)
	 {
		array = aFilename.toCharArray();
		success = true;

		try
		{
			// Positions 3-4 may be any character; e.g. "001__002repo.sql" passes.
			success = success && aFilename.toLowerCase().endsWith("repo.sql");
			success = success && isNumber(array[0]);
			success = success && isNumber(array[1]);
			success = success && isNumber(array[2]);
			success = success && isNumber(array[5]);
			success = success && isNumber(array[6]);
			success = success && isNumber(array[7]);
		}
		catch(IndexOutOfBoundsException batex)
		{
			success = false;
		}
		
		return success;
	 }
	 
	 /**
		 * Check if the given file name is a Data file:
		 * it has to end with ds.sql and have digits at
		 * positions 0-2 and 5-7.
		 */
	 public static boolean isDataFile(String aFilename)
	 {
		array = aFilename.toCharArray();
		success = true;

		try
		{
			success = success && aFilename.toLowerCase().endsWith("ds.sql");
			success = success && isNumber(array[0]);
			success = success && isNumber(array[1]);
			success = success && isNumber(array[2]);
			success = success && isNumber(array[5]);
			success = success && isNumber(array[6]);
			success = success && isNumber(array[7]);
		}
		catch(IndexOutOfBoundsException batex)
		{
			success = false;
		}
		
		return success;
	 }


	 public static boolean isNumber(char aChar)
	 {
		 return (aChar <= '9' && aChar >= '0');
	 }
	 
	 /*
	  * Appends "prefix" to the filename contained in path.
	  * path is e.g. c:/example/example.txt
	  * prefix is e.g. cat_
	  * the result shall be c:/example/cat_example.txt
	  */
	 public static String appendToFilename(String path, String prefix)
	 {
	 	int separatorIndex = path.lastIndexOf(File.separatorChar);

		// A separator at index 0 is handled by the else branch too, e.g. "/a.txt" gives
		// "cat_/a.txt".
		if(separatorIndex > 0)
		{
			returnString =
				path.substring(0, separatorIndex + 1)
				+ prefix
				+ path.substring(separatorIndex + 1);
		}
		else
		{
			returnString = prefix + path;
		}
		
		return returnString;
	 }
	 
	 /*
	  * Returns a String representation of the supplied
	  * duration in milliseconds.
	  */
	 public static String getTimeFormat(long aMillisecondsSince1970)
	 {
		aBuffer.setLength(0);

		// Expressed in seconds
	 	seconds = aMillisecondsSince1970/1000;

		// Expressed in minutes
		minutes = seconds/60;

		// Expressed in hours
		hours = minutes/60;

		// Do the mod here
		seconds = seconds - minutes*60;
		minutes = minutes - hours*60;

		// Add hours if not 0
		if(hours > 0)
		{
			if(hours == 1)
			{
				aBuffer.append(hours + " hour ");
			}
			else
			{
				aBuffer.append(hours + " hours ");
			}
		}

		// Add minutes if not 0
		if(minutes > 0)
		{
			if(minutes == 1)
			{
				aBuffer.append(minutes + " minute ");
			}
			else
			{
				aBuffer.append(minutes + " minutes ");
			}
		}

		// "and" appears only after minutes, so 1 hour 5 seconds prints without it.
		if(minutes > 0 && seconds > 0)
		{
			aBuffer.append("and ");
		}

		// Add seconds if not 0
		if(seconds > 0)
		{
			if(seconds == 1)
			{
				aBuffer.append(seconds + " second.");
			}
			else
			{
				aBuffer.append(seconds + " seconds.");
			}
		}

		// Durations under one second print raw milliseconds, e.g. 450 gives "450 milliseconds.".
		if(hours == 0 && minutes == 0 && seconds == 0)
		{
			aBuffer.append(aMillisecondsSince1970 + " milliseconds.");
		}

		// Return the string buffer contents
		return(aBuffer.toString());

	 }	
	 /**
	   * Checks for illigal characters in a string
		* that will be used as a schema name or SID.
		* Returns true if none of them is found.
		*/
	 public static boolean containsIlligalCharacters(String aString)
	 {
		// Returns true when the string is free of all listed characters, despite the method name;
		// an empty string returns true.
		return(aString.indexOf(" ")<0 && aString.indexOf(".")<0
				 && aString.indexOf("/")<0 && aString.indexOf("\\")<0
				 && aString.indexOf("@")<0 && aString.indexOf("#")<0
				 && aString.indexOf("*")<0 && aString.indexOf("%")<0
				 && aString.indexOf("^")<0 && aString.indexOf("+")<0
				 && aString.indexOf("=")<0 && aString.indexOf("[")<0
				 && aString.indexOf("]")<0 && aString.indexOf("{")<0
				 && aString.indexOf("}")<0 && aString.indexOf("&")<0
				 && aString.indexOf("(")<0 && aString.indexOf(")")<0);
	 }
	 
	 /**
		Get a short description of the given byte count in megabytes, in the form 99.9 Mb.
		At least two integer digits are shown, prefixing with zeros if needed
	 */
	 public static String showBytes(long bytes){
	 	sType = "";
	 	division = 1l;
	 	roundBytes = 0;
	 	// Uses decimal megabytes: 1500000 bytes prints "01.5 Mb" in a locale using dots.
	 	division = 1000000;
	 	sType = "Mb";
		roundBytes = bytes;
		roundBytes /= division;
		// Setting both fraction limits each call keeps one decimal even if the shared format was
		// changed elsewhere.
		byteFormat.setMaximumFractionDigits(1);
		byteFormat.setMinimumFractionDigits(1);
		byteFormat.setMinimumIntegerDigits(2);
		return byteFormat.format(roundBytes)+" "+sType;
	 }
}
