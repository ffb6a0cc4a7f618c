/*
 * Builds a parameterised UPDATE statement: getQuery assembles the table, a SET list and a
 * bracketed WHERE clause. While it does so it collects every parameterised SET value and where
 * part into paramList in text order and publishes them as the parameters array. buildCommaList and
 * buildWhere both append to paramList, so they rely on getQuery resetting it first.
 * getOriginalDMLString renders the statement through appSQL's own builders instead.
 */
package com.hp.ifc.da;

import com.hp.ifc.util.AppCompilerDirectives;
import com.hp.ifc.util.AppDebug;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * DML action that builds a parameterised UPDATE statement.
 */

public class AppUpdateDMLAction extends AppParameterizedDMLAction {

    /**
     * Parameterised values in the order their placeholders appear: SET values first, then where
     * parts; rebuilt on each getQuery call.
     */
    private List paramList;
    
	protected AppUpdateDMLAction (AppSQL appSQL, AppStatementData oStatementData) {
    	super (appSQL, oStatementData);
    }

	@Override
	String getDMLString() {
		return getQuery();
	}
	
	/**
	 * used to build a LOB version of the where list
	 */
	StringBuffer buildWhere(Vector whereParts /* Object (Equal, theValue) */){
		String myTmpString;
		int oldStartPos;
		int newStartPos;
		int oldBrace;
    	StringBuffer oWhere = new StringBuffer(appSQL.oLib.sLineFeed).append(appSQL.oLib.sWhereOperator);
    	int size = whereParts.size();
    	
   		//now what if the first item starts with a '(' or if the first item is separated by two spaces
   		//from a '(' then that '(' the whole thing should be 'anded' or 'or'ed' so treat both cases below
		// otherwise the first item is cut at its first space
   		myTmpString = (String)whereParts.elementAt(0);
		// The first part loses its leading word: the cut starts at its first space, or at a '('
		// that comes before that space or right after it. E.g. "AND (a = 1)" has its space at 3
		// and its brace at 4, so it becomes "(a = 1)"; "AND x = 1" becomes " x = 1"; a part with
		// no space stays whole. At least one part is required.
		oldBrace = myTmpString.indexOf(appSQL.oLib.sLeftBrace);
		oldStartPos = myTmpString.indexOf(appSQL.oLib.sSpace);
		newStartPos = 0;
		if (oldStartPos != -1) {
			newStartPos = oldStartPos;
			if (oldBrace != -1) {
				if (oldBrace < oldStartPos | oldBrace == oldStartPos + 1) {
					newStartPos = oldBrace;
				}
			}
		}		
		myTmpString = myTmpString.substring(newStartPos);
		// The trimmed text is written back into the caller's Vector.
		whereParts.setElementAt(myTmpString, 0);
		// build the parts
		oWhere.append(appSQL.oLib.sLeftBrace);
        for (int i = 0; i < size; i++) {
            if (i > 0)
                oWhere.append(appSQL.oLib.sLineFeed);
			// Each part is wrapped so values that need binding join paramList while its SQL text
			// goes into the clause; parts after the first keep their own leading connector.
			AppDefaultParameter param = new AppDefaultParameter();
			param.setValue(whereParts.elementAt(i));
			if (param.isParameterised()) {
				paramList.add(param);
			}
			oWhere.append(param.getSqlString());
			if (AppCompilerDirectives.DEBUGCLOB) {
				AppDebug.println("AppUpdate: where part: "+param.getSqlString());
			}
        }
        oWhere.append(appSQL.oLib.sRightBrace);
		return oWhere;
	}

    private String getQuery(){
		// Reset before building, because buildCommaList and buildWhere both append to it.
		this.paramList = new ArrayList();
		StringBuffer oUpdate = new StringBuffer(appSQL.oLib.sUpdateOperator);
        oUpdate.append(statementData.getTableName());
		oUpdate.append(this.buildCommaList(appSQL.oLib.sUpdateSetOperator, true, "", statementData.getColumnNames(), appSQL.oLib.sEqualityOperator, statementData.getColumnValues()));
		oUpdate.append(this.buildWhere(statementData.getWhereParts()));
		if (AppCompilerDirectives.DEBUGCLOB) {
			AppDebug.println("AppUpdateDMLAction: query is "+oUpdate);
		}
		// Replaces the inherited parameters array so that binding order matches the SQL text just
		// built.
		parameters = (IAppParameter[])this.paramList.toArray(new IAppParameter[0]);
		return oUpdate.toString();
    }

    private StringBuffer buildCommaList(String sOperator, boolean bFirstLine, String sPreColumnName, Vector oColumnNames, String sPostColumnName, Vector oValues){
        // oValues must hold an IAppParameter for each column name; an empty name list yields only
        // the operator.
        int nUpperBound = oColumnNames.size() -1;
        StringBuffer oList = new StringBuffer();
        // Items are separated by a line feed and a comma, with none after the last.
        StringBuffer oComma = new StringBuffer(appSQL.oLib.sLineFeed).append(",");
        if (bFirstLine)
            oList.append(appSQL.oLib.sLineFeed);
        oList.append(sOperator);
        oList.append(appSQL.oLib.sSpace);
        for (int i = 0; i <= nUpperBound; i++) {
			IAppParameter theParam = (IAppParameter)oValues.elementAt(i);
			if (theParam.isParameterised()) {
				paramList.add(theParam);
			}
            oList.append(sPreColumnName).append(oColumnNames.elementAt(i));
            oList.append(sPostColumnName).append(theParam.getSqlString());
            if (i != nUpperBound)
                oList.append(oComma);
        }
        return oList;
    }

	/**
	 * Gets the SQL representation 
	 */
    @Override
    String getOriginalDMLString(){
        // Uses appSQL's builders, not this class's, so paramList and parameters stay as getQuery
        // left them.
        StringBuffer oUpdate = new StringBuffer(appSQL.oLib.sUpdateOperator);
        oUpdate.append(statementData.getTableName());
		Vector columnNames = statementData.getColumnNames(); 
		Vector columnValues = statementData.getColumnValues(); 
        oUpdate.append(appSQL.buildCommaList(appSQL.oLib.sUpdateSetOperator, true, "", columnNames, appSQL.oLib.sEqualityOperator, columnValues));
        oUpdate.append(appSQL.buildWhere(statementData.getWhereParts()));
        return oUpdate.toString();
    }
}
