package com.hp.ifc.rep;

import com.hp.ifc.types.AppOID;

/**
 * An application account (entity 201): its name and password, its kind, and the regional
 * settings its user works with.
 */
public class AppApplAccount extends AppAbstractInfo
{
	private static final long serialVersionUID = 1L;

	private long accountType;
	private boolean allow64kFind;
	private String applAccountName;
	private String applPassword;
	private int characterSetTypeDatabase;
	private boolean concurrent;
	private String currencyDecimalSymbol;
	private boolean currencyDisplayLeadingZero;
	private String currencyGroupingSymbol;
	private String currencyNegativePrefix;
	private String currencyNegativeSuffix;
	private int currencyNoOfDigitsAfterDecimal;
	private int currencyNoOfDigitsInGroup;
	private String currencyPositivePrefix;
	private String currencyPositiveSuffix;
	private int dateFormat;
	private int dateTimeFormat;
	private String displayName;
	private boolean integration;
	private AppOID language;
	private int lockseq;
	private String longDateStyle;
	private String longTimeStyle;
	private String mediumDateStyle;
	private String mediumTimeStyle;
	private String numberDecimalSymbol;
	private boolean numberDisplayLeadingZero;
	private String numberGroupingSymbol;
	private String numberNegativePrefix;
	private String numberNegativeSuffix;
	private int numberNoOfDigitsAfterDecimal;
	private int numberNoOfDigitsInGroup;
	private String numberPositivePrefix;
	private String numberPositiveSuffix;
	/**
	 * Boxed, so it can be null.
	 */
	private Double passwordModificationDate;
	private String shortDateStyle;
	private String shortTimeStyle;
	private int timeFormat;
	private AppOID timeZone;
	private boolean varchar4KToClob;

	/**
	 * Every field has a setter; only some have a getter.
	 */
	public void setAccountType(long accountType)	{ this.accountType = accountType; }
	public long getAccountType()	{ return accountType; }
	public void setAllow64kFind(boolean allow64kFind)	{ this.allow64kFind = allow64kFind; }
	public void setApplAccountName(String applAccountName)	{ this.applAccountName = applAccountName; }
	public String getApplAccountName()	{ return applAccountName; }
	public void setApplPassword(String applPassword)	{ this.applPassword = applPassword; }
	public String getApplPassword()	{ return applPassword; }
	public void setCharacterSetTypeDatabase(int characterSetTypeDatabase)	{ this.characterSetTypeDatabase = characterSetTypeDatabase; }
	public void setConcurrent(boolean concurrent)	{ this.concurrent = concurrent; }
	public boolean getConcurrent()	{ return concurrent; }
	public void setCurrencyDecimalSymbol(String currencyDecimalSymbol)	{ this.currencyDecimalSymbol = currencyDecimalSymbol; }
	public void setCurrencyDisplayLeadingZero(boolean currencyDisplayLeadingZero)	{ this.currencyDisplayLeadingZero = currencyDisplayLeadingZero; }
	public void setCurrencyGroupingSymbol(String currencyGroupingSymbol)	{ this.currencyGroupingSymbol = currencyGroupingSymbol; }
	public void setCurrencyNegativePrefix(String currencyNegativePrefix)	{ this.currencyNegativePrefix = currencyNegativePrefix; }
	public void setCurrencyNegativeSuffix(String currencyNegativeSuffix)	{ this.currencyNegativeSuffix = currencyNegativeSuffix; }
	public void setCurrencyNoOfDigitsAfterDecimal(int currencyNoOfDigitsAfterDecimal)	{ this.currencyNoOfDigitsAfterDecimal = currencyNoOfDigitsAfterDecimal; }
	public void setCurrencyNoOfDigitsInGroup(int currencyNoOfDigitsInGroup)	{ this.currencyNoOfDigitsInGroup = currencyNoOfDigitsInGroup; }
	public void setCurrencyPositivePrefix(String currencyPositivePrefix)	{ this.currencyPositivePrefix = currencyPositivePrefix; }
	public void setCurrencyPositiveSuffix(String currencyPositiveSuffix)	{ this.currencyPositiveSuffix = currencyPositiveSuffix; }
	public void setDateFormat(int dateFormat)	{ this.dateFormat = dateFormat; }
	public void setDateTimeFormat(int dateTimeFormat)	{ this.dateTimeFormat = dateTimeFormat; }
	public void setDisplayName(String displayName)	{ this.displayName = displayName; }
	public String getDisplayName()	{ return displayName; }
	public void setIntegration(boolean integration)	{ this.integration = integration; }
	public boolean getIntegration()	{ return integration; }
	public void setLanguage(AppOID language)	{ this.language = language; }
	public void setLockseq(int lockseq)	{ this.lockseq = lockseq; }
	public void setLongDateStyle(String longDateStyle)	{ this.longDateStyle = longDateStyle; }
	public void setLongTimeStyle(String longTimeStyle)	{ this.longTimeStyle = longTimeStyle; }
	public void setMediumDateStyle(String mediumDateStyle)	{ this.mediumDateStyle = mediumDateStyle; }
	public void setMediumTimeStyle(String mediumTimeStyle)	{ this.mediumTimeStyle = mediumTimeStyle; }
	public void setNumberDecimalSymbol(String numberDecimalSymbol)	{ this.numberDecimalSymbol = numberDecimalSymbol; }
	public void setNumberDisplayLeadingZero(boolean numberDisplayLeadingZero)	{ this.numberDisplayLeadingZero = numberDisplayLeadingZero; }
	public void setNumberGroupingSymbol(String numberGroupingSymbol)	{ this.numberGroupingSymbol = numberGroupingSymbol; }
	public void setNumberNegativePrefix(String numberNegativePrefix)	{ this.numberNegativePrefix = numberNegativePrefix; }
	public void setNumberNegativeSuffix(String numberNegativeSuffix)	{ this.numberNegativeSuffix = numberNegativeSuffix; }
	public void setNumberNoOfDigitsAfterDecimal(int numberNoOfDigitsAfterDecimal)	{ this.numberNoOfDigitsAfterDecimal = numberNoOfDigitsAfterDecimal; }
	public void setNumberNoOfDigitsInGroup(int numberNoOfDigitsInGroup)	{ this.numberNoOfDigitsInGroup = numberNoOfDigitsInGroup; }
	public void setNumberPositivePrefix(String numberPositivePrefix)	{ this.numberPositivePrefix = numberPositivePrefix; }
	public void setNumberPositiveSuffix(String numberPositiveSuffix)	{ this.numberPositiveSuffix = numberPositiveSuffix; }
	public void setPasswordModificationDate(Double passwordModificationDate)	{ this.passwordModificationDate = passwordModificationDate; }
	public void setShortDateStyle(String shortDateStyle)	{ this.shortDateStyle = shortDateStyle; }
	public void setShortTimeStyle(String shortTimeStyle)	{ this.shortTimeStyle = shortTimeStyle; }
	public void setTimeFormat(int timeFormat)	{ this.timeFormat = timeFormat; }
	public void setTimeZone(AppOID timeZone)	{ this.timeZone = timeZone; }
	public AppOID getTimeZone()	{ return timeZone; }
	public void setVarchar4KToClob(boolean varchar4KToClob)	{ this.varchar4KToClob = varchar4KToClob; }

	/**
	 * The account that the batch programs (such as RefreshAnalyzedData) log in with: the server's
	 * own account "system", which has no password (null: the repository keeps none for it, and an
	 * empty text would be compared with a stored empty one, which Oracle keeps as null).
	 */
	public static AppApplAccount getDefaultApplAccount()
	{
		// A new account: the identifier is null, so it equals no other info and orders as 0. Every
		// field except the name keeps its default: null, 0 or false.
		AppApplAccount account = new AppApplAccount();
		account.setApplAccountName("system");
		// Null is already the default; isPasswordEmpty treats it as no password.
		account.setApplPassword(null);
		return account;
	}

	/** True if the password, as stored, stands for no password. */
	public static boolean isPasswordEmpty(String password)
	{
		// Null and blank-only passwords count as none: "   " gives true, " a " gives false.
		return password == null || password.trim().length() == 0;
	}
}
