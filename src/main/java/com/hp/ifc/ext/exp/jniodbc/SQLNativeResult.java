/*
 * Reads a result set through a native statement handle supplied by the caller, using functions
 * from the ODBCNativeConnection library. getMetaData fetches the column count and names, next
 * advances the cursor, and getRowData reads the current row. getRowData calls getMetaData first if
 * no names are cached, so that the column count is set. Columns are addressed from 1 on the native
 * side. close releases the handle, after which the stored handle must not be used again.
 */
package com.hp.ifc.ext.exp.jniodbc;

import com.hp.ifc.ext.exp.IResult;
import com.hp.ifc.ext.exp.OnException;

public class SQLNativeResult implements IResult {

    private String sSectionName;

    /**
     * Native statement handle passed to every native call; it is not changed after construction.
     */
    private long oRs;

    private String saColumnNames[] = null;

    private int iNumResultCols = 0;

    public static final String REVISION = "$Revision: 2 $";

    static {
        System.loadLibrary("ODBCNativeConnection");
    }

    private native int getNumResultCols(long lStmt);

    private native String getColumnName(long lStmt, int iColumn);

    private native boolean next(long lStmt);

    private native Object getObject(long lStmt, int iColumn);

    private native void release(long lStmt);

    public SQLNativeResult(String sSectionName, long lStmt) {
        this.sSectionName = sSectionName;
        oRs = lStmt;
    }

    public String[] getMetaData() {
        try {
            iNumResultCols = getNumResultCols(oRs);
            saColumnNames = new String[iNumResultCols];
            for (int i = 0; i < iNumResultCols; i++) saColumnNames[i] = getColumnName(oRs, i + 1);

            if (sSectionName == null) throw new SQLNativeException("dummy");
        } catch (SQLNativeException e) {
            // OnException.exit ends the process with error 5005, passing the section name and the
            // exception message as the first two message arguments.
            OnException.exit(e, 5005, sSectionName, e.getMessage());
        }
        return saColumnNames;
    }

    public boolean next() {
        try {
            if (sSectionName == null) throw new SQLNativeException("dummy");
            return next(oRs);
        } catch (SQLNativeException e) {
            OnException.exit(e, 5005, sSectionName, e.getMessage());
            return false;
        }
    }

    public Object[] getRowData() {
        if (saColumnNames == null) getMetaData();
        // The array length comes from the cached column count; columns whose value is neither a
        // String nor a byte[] stay null.
        Object[] oaRowValues = new Object[iNumResultCols];
        try {
            for (int i = 0; i < iNumResultCols; i++) {
                Object oTemp = getObject(oRs, i + 1);
                // Byte arrays are decoded with the platform default charset.
                if (oTemp instanceof String) oaRowValues[i] = oTemp; else if (oTemp instanceof byte[]) oaRowValues[i] = new String((byte[]) oTemp);
            }
            if (sSectionName == null) throw new SQLNativeException("dummy");
        } catch (SQLNativeException e) {
            OnException.exit(e, 5005, sSectionName, e.getMessage());
        }
        return oaRowValues;
    }

    public Object itemToString(Object oItem, int iColumnType) {
        if (oItem == null) return "NULL";
        StringBuffer sbNew = new StringBuffer(oItem.toString());
        int iLength = sbNew.length();
        // Characters 1 to 31 become spaces, so "a\tb" yields "a b"; the NUL character is kept, and
        // a null item yields the text NULL.
        for (int i = 0; i < iLength; i++) if (sbNew.charAt(i) > '\0' && sbNew.charAt(i) < ' ') sbNew.setCharAt(i, ' ');

        return sbNew.toString();
    }

    public void close() {
        try {
            release(oRs);
            if (sSectionName == null) throw new SQLNativeException("dummy");
        } catch (SQLNativeException e) {
            OnException.exit(e, 5005, sSectionName, e.getMessage());
        }
    }
}
