/*
 * Converts a repository attribute's column type into the type text of a target SQL dialect.
 * getDataType fetches the stored type string for the attribute ID from AppDbUtil. Under a specific
 * set of conditions, and only for dialect 0, it triples the length written between the braces.
 * convertDataType returns dialect-0 results unchanged. For any other dialect it replaces the
 * leading default-dialect keyword (texts at index 0 of AppSQL.sqlTextsClass) with the target
 * dialect's keyword and keeps the rest of the text.
 */
package com.hp.ifc.da;

import com.hp.ifc.rep.AppAttributeTypeInfo;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.util.AppLog;

/**
 * Translates a repository data type into the equivalent data type of the
 * target SQL dialect.
 */
public class AppColumnTypeConverter {

    /**
     * Index into AppSQL.sqlTextsClass; dialect 0 is also the source dialect whose keywords the
     * stored types are matched against.
     */
    private int dialect = 0;
    private AppSQLTextsLib defaultSqlTextsLib = AppSQL.sqlTextsClass[0];
    private AppSQLTextsLib sqlTextsLib = null;

    /**
     * Read once when the class is initialised and shared by every converter instance.
     */
    private static final int characterSetTypeDatabase = AppQueryManager.getCharacterSetType();

    /**
     * Creates a converter for the given SQL dialect.
     */
    public AppColumnTypeConverter(int dialect) {
        this.dialect = dialect;
        sqlTextsLib = AppSQL.sqlTextsClass[dialect];
    }

    /**
     * Returns the data type of the attribute expressed in the SQL texts of the
     * converter's dialect.
     *
     * @param t AppAttributeTypeInfo
     * @return String
     */
    public String convertDataType(AppAttributeTypeInfo t) {
        String dataType = getDataType(t);
        if (dialect == 0) {
            return dataType;
        }
        // A null type from getDataType skips all matching and is returned as null.
        if (null != dataType) {
            dataType = dataType.toUpperCase().trim();
            // The first matching prefix wins, so this order decides the result whenever one
            // keyword begins with another. All three varchar forms map to the target's vNVarchar2
            // and both char forms to vNChar. The text after the keyword, such as a length in
            // braces, is carried over unchanged, e.g. keyword K followed by "(50)" becomes the
            // target keyword followed by "(50)".
            if (dataType.indexOf(defaultSqlTextsLib.vNVarchar2) == 0) {
                return sqlTextsLib.vNVarchar2
                        + dataType.substring(defaultSqlTextsLib.vNVarchar2.length());
            }
            if (dataType.indexOf(defaultSqlTextsLib.vVarchar2) == 0) {
                return sqlTextsLib.vNVarchar2
                        + dataType.substring(defaultSqlTextsLib.vVarchar2.length());
            }
            if (dataType.indexOf(defaultSqlTextsLib.vVarchar) == 0) {
                return sqlTextsLib.vNVarchar2
                        + dataType.substring(defaultSqlTextsLib.vVarchar.length());
            }
            if (dataType.indexOf(defaultSqlTextsLib.vNChar) == 0) {
                return sqlTextsLib.vNChar
                        + dataType.substring(defaultSqlTextsLib.vNChar.length());
            }
            if (dataType.indexOf(defaultSqlTextsLib.vChar) == 0) {
                return sqlTextsLib.vNChar
                        + dataType.substring(defaultSqlTextsLib.vChar.length());
            }
            if (dataType.indexOf(defaultSqlTextsLib.vNumber) == 0) {
                return sqlTextsLib.vNumber
                        + dataType.substring(defaultSqlTextsLib.vNumber.length());
            }
            if (dataType.indexOf(defaultSqlTextsLib.vDate) == 0) {
                return sqlTextsLib.vDate
                        + dataType.substring(defaultSqlTextsLib.vDate.length());
            }
            if (dataType.indexOf(defaultSqlTextsLib.vFloat) == 0) {
                return sqlTextsLib.vFloat
                        + dataType.substring(defaultSqlTextsLib.vFloat.length());
            }
            if (dataType.indexOf(defaultSqlTextsLib.vLong) == 0) {
                return sqlTextsLib.vLong
                        + dataType.substring(defaultSqlTextsLib.vLong.length());
            }
            // A type that starts with none of the listed keywords is logged and raised as an
            // AppException rather than passed through.
            String errMsg = "Unrecognizable data type received.";
            AppLog.log("Data Access", errMsg);
            throw new AppException(errMsg);
        }
        return dataType;
    }

    /**
     * This method returns datatype as per character set type
     */
    private String getDataType(AppAttributeTypeInfo t) {
        String actualDataType = AppDbUtil.getDataType(t.getID());
        // All five conditions must hold, including dialect 0, so the widened length only ever
        // reaches callers through the dialect-0 early return in convertDataType.
        if (t.getPrimitiveType() == 2
                && t.getMaxLength() < 1333
                && dialect == 0
                && characterSetTypeDatabase == 3
                && AppDbUtil.usingExraSpaceForNonLatinText()) {
            StringBuffer strBuff = new StringBuffer();
            // Precondition: the type text holds a number between the first left-brace and first
            // right-brace texts; otherwise substring or parseInt throws.
            int leftBraceIndex = actualDataType.indexOf(sqlTextsLib.sLeftBrace);
            int rightBraceIndex = actualDataType.indexOf(sqlTextsLib.sRightBrace);
            String dataTypeNumberStr = actualDataType.substring(
                    leftBraceIndex + 1, rightBraceIndex).trim();
            int dataTypeLength = Integer.parseInt(dataTypeNumberStr);
            // triple the length to leave room for multi-byte characters
            int newDataTypeLength = dataTypeLength * 3;
            // Rebuilds the text as everything up to and including the left brace, then the new
            // number, then everything from the right brace on.
            strBuff.append(actualDataType.substring(0, leftBraceIndex + 1));
            strBuff.append(newDataTypeLength);
            strBuff.append(actualDataType.substring(rightBraceIndex));
            actualDataType = strBuff.toString();
        }
        return actualDataType;
    }

}
