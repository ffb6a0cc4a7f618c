package com.hp.ifc.da;

import java.util.StringTokenizer;

/**
 *
 * Same as AppStatementWrapper but creates from an instance of AppDMLAction.
 */
public class AppStatementWrapperForAction extends AppStatementWrapper {

   private AppDMLAction dmlAction;
	/**
	 * Creates the wrapper from the given DML action.
	 */
	AppStatementWrapperForAction(AppDMLAction action, AppSQLTextsLib sqlLibrary) {
		super();
		if (action.isParameterized()) {
			String query = action.getDMLString();
			StringBuffer buf = new StringBuffer();
			// StringTokenizer treats every character of the closure as a separate delimiter and
			// drops them all. The parameter tokens stay in the query, and the values are taken
			// from the action, not from the text.
			StringTokenizer tokenizer = new StringTokenizer(query,sqlLibrary.sParameterClosure);
			while( tokenizer.hasMoreTokens()) {
				buf.append(tokenizer.nextToken());	
			}
			setQuery( buf.toString());
			setParameters(((AppParameterizedDMLAction)action).getParameters());
		} else {
		   // Without parameters, the action's DML text is parsed like a plain query.
		   setParameters(new IAppParameter[0]);
		   parseQuery(action.getDMLString(),sqlLibrary);
		}
		dmlAction = action;
	}
	
	/**
	 * Retrieve the action for the query.
	 * @return The dmlAction
	 */
	public AppDMLAction getDmlAction() {
		return dmlAction;
	}

}
