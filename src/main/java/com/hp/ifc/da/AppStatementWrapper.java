package com.hp.ifc.da;

import com.hp.ifc.util.AppCompilerDirectives;
import com.hp.ifc.util.AppDebug;

import java.util.Vector;

/**
 *
 * Used to store  a parameterized query together with its parameters.
 */
class AppStatementWrapper {
	static final String OPENER = "\r\nValues:";
	static final String SEPARATOR = "\r\n";
	
	/**
	 * The wrapped query text.
	 */
	private String theQuery;
	/** 
	 * The contained Parameters.
	 */
	private IAppParameter[] theParameters;
	/** Is this statement parameterized.
	 */
	private boolean parameterized;
	
	/**
	 * Use SCM to update this in your workspace.
	 */
	public static final String REVISION = "$Revision: 23 $";

	/**
	 * Basic constructor.
	 */	
	AppStatementWrapper(String queryText,AppSQLTextsLib sqlLibrary) {
		// Start with an empty parameter array so the wrapper counts as non-parameterized unless
		// parsing finds parameters.
		setParameters(new IAppParameter[0]);
		parseQuery(queryText,sqlLibrary);
	}

	/**
	 * Set the parameterized query text.
	 * @param query The query.
	 */
	protected void setQuery(String query) {
		theQuery = query;
	}
	
	/**
	 * Get the query text.
	 * @return The query text.
	 */
	protected String getQuery() {
		return theQuery;
	}
	
	/**
	 * Set the parameters of the parameterized query.
	 * 
	 * @param parameters The parameters to be used.
	 */
	protected void setParameters(IAppParameter[] parameters) {
		this.theParameters = parameters;
		// The parameterized flag follows the array length; a null array throws
		// NullPointerException here.
		this.parameterized = theParameters.length > 0;
	}
	 
	/**
	 * Get the contained parameters.
	 *
	 * @return The parameters.
	 */
	IAppParameter[] getParameters() {
		return theParameters;
	}
	
	/**
	 * Is this a parameterized query.
	 * @return True if this is a parameterized query
	 */
	boolean isParameterized() {
		return parameterized;
	}
	 
	/**
	 * Get a string representation of the contained parameters.
	 * 
	 * @return A non-persistent string version.
	 */
	String getParameterString() {
		// Sized from the query length only as a capacity guess; the returned text holds the
		// parameters only, not the query.
		StringBuffer result = new StringBuffer(2*getQuery().length());
		IAppParameter[] parameters = getParameters();
		
		int size = parameters.length;
		if (size > 0) {
			result.append(OPENER);	
		   for (int i = 0; i < size; i++) {
		   		 result.append(SEPARATOR+parameters[i]);
		   }
		}
		return result.toString();
	}
	
	/**
	 * Return a String to display the query and all parameters.
	 */
	public String toString() {
		String result = getQuery();
		if (isParameterized()) {
			result = result + getParameterString();
		}
		return result;
	}
	
	/**
	 * Parse the query text and search for contained parameters.
	 * If a parameter is contained in the query, its represented by token parameter and parameterClosure.
	 * The concrete query uses a vendor specific representation of parameters.
	 * @param queryText the query text
	 * @param sqlLibrary the SQL texts library
	 */
	protected void parseQuery(String queryText, AppSQLTextsLib sqlLibrary) {
        if(sqlLibrary.useParameterQueries) {
    		if (AppCompilerDirectives.DEBUGCLOB){
    			AppDebug.println("QueryText in AppStatementWrapper is "+queryText);
    		}
        	String parameterToken      = sqlLibrary.sParameter;
        	String parameterClosure    = sqlLibrary.sParameterClosure;
        	int posFrom        = 0;
        	int posTo          = 0;
        	int lastTo         = 0;
        	Vector parameters  = new Vector();
        	
        	// Parameters are written as token, value, closure. For example "a=<T>5<C>" becomes
        	// "a=<T>" with one parameter whose value is 5. Each value runs from the token after
        	// the previous closure to the next closure.
        	posTo       = queryText.indexOf(parameterClosure,lastTo);
        	
        	// When no closure is found, the loop below does not run and the text is copied
        	// unchanged.
        	if(posTo == -1) { //non-parameterized statement
        		setQuery(queryText);
        	}
        
        	StringBuffer query      = new StringBuffer(queryText.length());
        	
        	while (posTo > -1) {
        	   posFrom     = queryText.indexOf(parameterToken,lastTo);
        	   query.append(queryText.substring(lastTo,posFrom)+parameterToken);
        	   AppDefaultParameter parameter = new AppDefaultParameter();
        	   parameter.setRealValue(queryText.substring(posFrom+parameterToken.length(), posTo));
        	   parameters.addElement(parameter);
        	   lastTo    = posTo + parameterClosure.length();
        	   // The next search starts one character past the previous closure, so a closure
        	   // immediately following the previous one is not found.
        	   posTo     = queryText.indexOf(parameterClosure, lastTo+1);
        	}
        	query.append(queryText.substring(lastTo));
        	setQuery(query.toString()    );
        	IAppParameter[] parameterList = new IAppParameter[parameters.size()];
        	parameters.copyInto(parameterList);
        	setParameters(parameterList);
        } else {
        	setQuery(queryText);
        }
	}
	
	/**
	 * The protected default constructor.
	 * This constructor is provided as to enable overriding of query and parameters setting.
	 */
	protected AppStatementWrapper() {
		super();
	}
	 
}
